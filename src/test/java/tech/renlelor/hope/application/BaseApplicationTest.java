/*
 * Tests the application's device and push bookkeeping against the loopback AppServer. Before each
 * test, Servers.start sets the hope.server property so ShadowOkHttpClient sends every OkHttp call
 * to that server, and tearDown clears it again. Each test drives the app through its handler's
 * message codes, the clipboard, a device.json file in the files dir or JPushService intents. It
 * then idles the main looper and checks the app's device fields, the devices the server recorded
 * or the saved file.
 */
package tech.renlelor.hope.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.AppServer;
import tech.renlelor.hope.App;
import tech.renlelor.hope.jpush.JPushService;
import testing.Servers;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    /**
     * A new server for each test, so devices recorded in one test never show up in another.
     */
    AppServer server;
    /**
     * Robolectric builds a fresh application for each test; the cast holds because the runtime
     * application is App, which the assertions also cast to.
     */
    BaseApplication app;

    @Before
    public void setUp() throws Exception {
        server = Servers.start();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Servers.stop(server);
    }

    @Test
    public void startsWithANewDeviceOrTheSavedOne() throws Exception {
        assertNull(app.device.getUser_id());
        assertSame(app.handler, ((App) app).userHandler);
        // Writing the file and then calling onCreate again makes the app reload the device from
        // disk, replacing the blank one it began with.
        Files.writeString(new File(app.getFilesDir(), "device.json").toPath(), "{\"id\":5,\"user_id\":77,\"temp_user\":\"t\"}");
        app.onCreate();
        assertEquals(Integer.valueOf(77), app.device.getUserId());
        assertEquals(Integer.valueOf(5), ((App) app).device.getId());
    }

    @Test
    public void grantedPermissionReportsAndSavesTheDevice() throws Exception {
        app.device.setUser_id(42);
        // Without READ_PHONE_STATE, message 0 runs but sends nothing, which the empty server list
        // on the next lines proves.
        app.handler.sendEmptyMessage(0);
        ShadowLooper.idleMainLooper();
        assertTrue(server.devices.isEmpty());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        app.handler.sendEmptyMessage(0);
        // The report travels over OkHttp off the main thread, so the test idles the looper until
        // the app stores the id the server assigned.
        Servers.waitFor(() -> app.device.getId() != null);
        // The server keeps the posted devices keyed by the id it assigned, and the user id set
        // before the report must have arrived there.
        assertEquals(42, server.devices.get(app.device.getId()).get("user_id").getAsInt());
        String saved = Files.readString(new File(app.getFilesDir(), "device.json").toPath());
        // The saved text is passed as the failure message, so a mismatch prints the whole file.
        assertTrue(saved, saved.contains("\"id\":" + app.device.getId()) && saved.contains("\"os_type\":\"Android\""));
        // After a report, message 0 is queued again, so reporting repeats.
        assertTrue(app.handler.hasMessages(0));
    }

    @Test
    public void inviteCodeOnTheClipboardSetsTheUserOrTheTempUser() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // An invite code inside %%cq=…%% markers: all digits sets the user id, while the
        // 32-character hex value below sets temp_user and leaves the user id null.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "%%cq=1234%%"));
        app.onCreate();
        // The clipboard is only read by posted main-looper work, which this one second of looper
        // time lets run.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(Integer.valueOf(1234), app.device.getUser_id());
        String temp = "0123456789abcdef0123456789abcdef";
        clipboard.setPrimaryClip(ClipData.newPlainText("", "%%cq=" + temp + "%%"));
        app.onCreate();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(temp, app.device.getTemp_user());
        assertNull(app.device.getUser_id());
    }

    @Test
    public void failedReportRetries() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With the property cleared, OkHttp calls go to the real hosts and fail as on a phone
        // without network.
        System.clearProperty(testing.ShadowOkHttpClient.SERVER);
        // Message 1 with arg1 9 starts a report; after the failure the test waits for message 2 to
        // be queued, and no device id is stored.
        app.handler.sendMessage(android.os.Message.obtain(app.handler, 1, 9, 0));
        Servers.waitFor(() -> app.handler.hasMessages(2));
        assertNull(app.device.getId());
    }

    @Test
    public void pushAliasAndTagResultsSetTheFlagsOnlyOnSuccess() {
        // Error code 6002 must leave aliasSet false; only a code of 0 sets it.
        Intent alias = new Intent().putExtra("operation", "alias").putExtra("errorCode", 6002);
        Robolectric.buildService(JPushService.class, alias).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        assertFalse(app.aliasSet);
        // putExtra replaces errorCode on the same intent, and each start gets a new startId.
        Robolectric.buildService(JPushService.class, alias.putExtra("errorCode", 0)).create().startCommand(0, 2);
        // A tag intent without any errorCode still ends with tagsSet true.
        Robolectric.buildService(JPushService.class, new Intent().putExtra("operation", "tag")).create().startCommand(0, 3);
        ShadowLooper.idleMainLooper();
        assertTrue(app.aliasSet);
        assertTrue(app.tagsSet);
    }
}

/*
 * Drives AsoTaskBoostTestActivity and ImageViewerActivity under Robolectric with a fixed
 * AsoTaskInfo, checking what the screen shows, the toasts and dialogs it raises, and what reaches
 * the local AppServer. The tests expect each step report in taskSteps as the task id and step
 * joined by colons: "7:3" is step 3 of task 7, "7:7:..." carries uploaded screenshot paths and
 * "7:-1" an abandoned task. Step buttons are found by resource name and clicked; toast idles the
 * main looper before reading, so Servers.waitFor polling it sees toasts posted by network
 * callbacks.
 */
package com.yj.mcsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.module.aso.list.ImageViewerActivity;
import com.yj.mcsdk.module.aso.list.detail.AsoTaskBoostTestActivity;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;

import mc.sdk.core.module.aso.list.detail.StepView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;
import testing.Servers;

@RunWith(RobolectricTestRunner.class)
public class TaskSdkTest {

    AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Servers.start();
    }

    @After
    public void tearDown() {
        Servers.stop(server);
    }

    /**
     * Task 7 with two sample screenshots, two tips and three steps; the three steps give the three
     * StepViews the first test counts.
     */
    static AsoTaskInfo task() {
        AsoTaskInfo task = new AsoTaskInfo();
        task.id = 7;
        task.keyword = "hope";
        // Shown as 10分钟, i.e. 600 / 60 = 10.
        task.taskLockingTime = 600;
        task.screenshot = true;
        task.screenshotSimples = new ArrayList<>(Arrays.asList("https://img.example/1.png", "https://img.example/2.png"));
        // The first tip holds HTML; the viewer is expected to show it as plain "first".
        task.screenshotTips = new ArrayList<>(Arrays.asList("<b>first</b>", "second"));
        task.screenshotSteps = new ArrayList<>(Arrays.asList("search", "install", "open"));
        return task;
    }

    static AsoTaskBoostTestActivity open(AsoTaskInfo task) {
        // The task travels as the "data" extra that both activities read.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AsoTaskBoostTestActivity.class).putExtra("data", task);
        return Robolectric.buildActivity(AsoTaskBoostTestActivity.class, intent).setup().get();
    }

    static Button step(Activity screen, String name) {
        // The id is looked up by name at run time; getIdentifier returns 0 for an unknown name.
        return screen.findViewById(screen.getResources().getIdentifier(name, "id", screen.getPackageName()));
    }

    static String toast() {
        // Idling first runs any toast that callbacks posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void stepsAreReportedUntilTheTaskIsDone() throws Exception {
        AsoTaskBoostTestActivity screen = open(task());
        assertEquals("10分钟", ((TextView) screen.findViewById(R.id.lock_time)).getText().toString());
        assertEquals("hope", ((TextView) screen.findViewById(R.id.tv_copykeyword)).getText().toString());
        ViewGroup steps = screen.findViewById(R.id.steps);
        assertEquals(3, steps.getChildCount());
        assertEquals("hope", ((StepView) steps.getChildAt(0)).keyword.getText().toString());
        step(screen, "step3").performClick();
        // Each poll calls toast, which idles the looper, so the server's answer can post its
        // toast.
        Servers.waitFor(() -> "上报步骤成功".equals(toast()));
        assertEquals("7:3", server.taskSteps.get(0));
        // The progress line follows the step just reported.
        assertEquals("当前任务进度：3", screen.stepText.getText().toString());
        step(screen, "step8").performClick();
        // Step 8 ends the task with a dialog whose 继续赚钱 button finishes the activity.
        Servers.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        findButton(done.getWindow().getDecorView(), "继续赚钱").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        // With the property cleared a second screen cannot reach the server and must show the
        // failure toast.
        System.clearProperty(testing.ShadowOkHttpClient.SERVER);
        AsoTaskBoostTestActivity offline = open(task());
        step(offline, "step2").performClick();
        Servers.waitFor(() -> "上报步骤失败".equals(toast()));
    }

    @Test
    public void screenshotsAreUploadedBeforeStepSeven() throws Exception {
        AsoTaskBoostTestActivity screen = open(task());
        step(screen, "step7").performClick();
        // Step 7 with no screenshots is refused with a toast asking for more.
        assertEquals("上传截图数量不够，请重新选择", toast());
        for (int slot = 0; slot < 2; slot++) {
            Uri picked = Uri.parse("content://com.example.gallery/pick/" + slot);
            // Each slot gets a content Uri backed by three bytes; then its iv_upload view is
            // clicked and the Uri is returned as the result of the picker it started.
            shadowOf(screen.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3}));
            screen.findViewById(screen.getResources().getIdentifier("iv_upload" + (slot + 1), "id", screen.getPackageName())).performClick();
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        }
        // Both images must reach the server before step 7 is tried again.
        Servers.waitFor(() -> server.uploads.size() == 2);
        step(screen, "step7").performClick();
        Servers.waitFor(() -> server.taskSteps.stream().anyMatch(s -> s.startsWith("7:7:")));
        String reported = server.taskSteps.stream().filter(s -> s.startsWith("7:7:")).findFirst().get();
        // The step-7 report must name both uploaded files; the report itself is the failure
        // message.
        assertTrue(reported, reported.contains("/task/files/shot1.png") && reported.contains("/task/files/shot2.png"));
    }

    @Test
    public void leavingAfterStepOneAsksAndAbandons() throws Exception {
        AsoTaskInfo task = task();
        // A current step of 2 is past step one, so back press must ask before leaving.
        task.currentStep = 2;
        AsoTaskBoostTestActivity screen = open(task);
        screen.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        findButton(ask.getWindow().getDecorView(), "放弃任务").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        // Abandoning reports step -1 for task 7.
        Servers.waitFor(() -> server.taskSteps.contains("7:-1"));
    }

    static View findButton(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains the string, ignoring case; get(0)
        // throws IndexOutOfBoundsException when nothing matches.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void exampleOpensTheViewerWhichPagesEachSource() {
        AsoTaskBoostTestActivity screen = open(task());
        // Tapping the second example opens the viewer with from = "1" at that image: page 2 of 2,
        // with no right arrow on the last page.
        screen.findViewById(R.id.iv_example2).performClick();
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("1", viewer.getStringExtra("from"));
        ImageViewerActivity aso = Robolectric.buildActivity(ImageViewerActivity.class, viewer).setup().get();
        assertEquals("2", aso.tv_current_page.getText().toString());
        assertEquals("second", aso.tv_notes.getText().toString());
        assertEquals(View.GONE, aso.iv_right.getVisibility());
        // Paging left reaches page 1 with the first tip shown without its tags, and the left arrow
        // hides.
        aso.iv_left.performClick();
        assertEquals("1", aso.tv_current_page.getText().toString());
        assertEquals("first", aso.tv_notes.getText().toString());
        assertEquals(View.GONE, aso.iv_left.getVisibility());

        // With from = "2" the data is a CpaTaskInfo, and both pages share its one tip.
        CpaTaskInfo cpa = new CpaTaskInfo();
        cpa.cpaTaskSubmitStepsImageUrls = new ArrayList<>(Arrays.asList("https://img.example/a.png", "https://img.example/b.png"));
        cpa.submitScreenshotTips = "upload both";
        ImageViewerActivity two = Robolectric.buildActivity(ImageViewerActivity.class, new Intent(screen, ImageViewerActivity.class)
                .putExtra("from", "2").putExtra("data", cpa)).setup().get();
        assertEquals("2", two.tv_sum_page.getText().toString());
        two.iv_right.performClick();
        assertEquals("2", two.tv_current_page.getText().toString());
        assertEquals("upload both", two.tv_notes.getText().toString());

        // With from = "3" the data is a plain list of URLs and no notes are shown.
        ImageViewerActivity three = Robolectric.buildActivity(ImageViewerActivity.class, new Intent(screen, ImageViewerActivity.class)
                .putExtra("from", "3").putStringArrayListExtra("data", new ArrayList<>(Arrays.asList("https://img.example/x.png")))).setup().get();
        assertEquals(View.GONE, three.tv_notes.getVisibility());
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point form a tap on the pager, which closes this viewer.
        three.viewPager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        three.viewPager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(three.isFinishing());
    }
}

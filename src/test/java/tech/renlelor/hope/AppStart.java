/*
 * Starts one activity with the local server running, lets its main looper settle, and walks the
 * visible view tree depth-first to print each non-empty text. start picks and builds the activity,
 * prints and stops the server; print recurses through ViewGroups.
 */
package tech.renlelor.hope;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command, not part of the test run: launches an activity under Robolectric
 * (-Dactivity=class name, by default the manifest's launcher) with the manifest's application and
 * the server stand-in on loopback, and prints the texts its screen shows, each with its view id.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        server.AppServer server = testing.Servers.start();
        // An empty property means no activity was named, so the first launcher match in the app's
        // own package is used; get(0) throws if there is none.
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(main, 0).get(0);
            name = info.activityInfo.name;
        }
        // asSubclass throws ClassCastException when the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // Runs what the activity posted during setup so its texts are filled before printing.
        ShadowLooper.idleMainLooper();
        System.out.println("== " + name);
        print(activity.getWindow().getDecorView());
        // Reached only if nothing above threw.
        testing.Servers.stop(server);
    }

    private static void print(View view) {
        // isShown also checks every ancestor, so a hidden view ends the walk for its whole
        // subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Views without an id print "-", the others their resource entry name.
            String id = view.getId() == View.NO_ID ? "-"
                    : view.getResources().getResourceEntryName(view.getId());
            System.out.println(id + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}

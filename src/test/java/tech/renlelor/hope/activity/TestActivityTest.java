/*
 * Checks under Robolectric that clicking the h5_open_wechat button in TestActivity starts an
 * ACTION_VIEW intent, which the test reads back from the shadow's record of started activities.
 */
package tech.renlelor.hope.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tech.renlelor.hope.R;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void buttonStartsTheMiniProgramIntent() {
        TestActivity activity = Robolectric.setupActivity(TestActivity.class);
        activity.findViewById(R.id.h5_open_wechat).performClick();
        // This is null if the click started nothing, so the next line throws and the test fails
        // instead of passing silently.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(true, started.getDataString().startsWith("sslocal://microapp?"));
    }
}

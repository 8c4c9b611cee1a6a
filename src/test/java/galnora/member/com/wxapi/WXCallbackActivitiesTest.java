/*
 * Checks that each WeChat callback activity, built with a _wxapi_command_type extra in its intent,
 * is already finishing after onCreate.
 */
package galnora.member.com.wxapi;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXCallbackActivitiesTest {
    @Test
    public void bothCallbackActivitiesTakeWeChatsIntentAndFinish() {
        for (Class<? extends Activity> type : new Class[]{WXEntryActivity.class, WXPayEntryActivity.class}) {
            Intent intent = new Intent().putExtra("_wxapi_command_type", 1);
            // Only create runs, so the finish has to come from onCreate.
            Activity activity = Robolectric.buildActivity(type, intent).create().get();
            assertTrue(type.getSimpleName(), activity.isFinishing());
        }
    }
}

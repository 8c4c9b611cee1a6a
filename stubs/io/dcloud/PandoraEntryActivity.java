/* Stand-in for the uni-app runtime (DCloud SDK): its entry activity, which hosts the pages. */
package io.dcloud;

import android.app.Activity;

public class PandoraEntryActivity extends Activity {
}

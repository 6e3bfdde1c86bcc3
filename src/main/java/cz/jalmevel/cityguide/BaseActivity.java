/*
 * Gives activities a no-op action-bar click handler that subclasses override.
 */
package cz.jalmevel.cityguide;

import android.app.Activity;
import android.view.View;

public class BaseActivity extends Activity {

    public void onActionClicked(View v) {
    }
}

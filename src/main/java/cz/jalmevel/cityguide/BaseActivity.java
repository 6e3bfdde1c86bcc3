package cz.jalmevel.cityguide;

import android.app.Activity;
import android.view.View;

public class BaseActivity extends Activity {

    /**
     * A tap on the action bar's action text or image.
     */
    public void onActionClicked(View v) {
    }
}

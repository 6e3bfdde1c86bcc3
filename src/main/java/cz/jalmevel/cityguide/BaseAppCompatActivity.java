package cz.jalmevel.cityguide;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class BaseAppCompatActivity extends AppCompatActivity {

    /**
     * A tap on the action bar's action text or image.
     */
    public void onActionClicked(View v) {
    }
}

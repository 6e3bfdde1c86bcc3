package cz.jalmevel.cityguide;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cz.jalmevel.action.ActionResult;

import org.importer.Parameters;

/**
 * Base of the forms: the action bar's action sends what the user entered through ActionActivity,
 * and on SUCCESS the form returns that result with "finished" set.
 */
public class BaseAppCompatActivity extends AppCompatActivity {

    private static final int REQ_CODE_SEND = 55346;

    protected void setContentForm(int layoutId, int titleId) {
        setContentView(layoutId);
        ActionBar actionBar = new ActionBar(this);
        actionBar.setTitle(titleId);
        actionBar.setAction1Text(R.string.text_send);
        actionBar.enableAction1Text(true);
    }

    protected void send(int urlId, Parameters params) {
        ActionActivity.show(this, REQ_CODE_SEND, getString(urlId), params, ActionResult.createHandler());
    }

    public void onActionClicked(View v) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActionResult result = ActionActivity.onActionResult(REQ_CODE_SEND, requestCode, resultCode, data);
        if (result != null && result.is("SUCCESS")) {
            setResult(RESULT_OK, data.putExtra("finished", true));
            finish();
        }
    }
}

package cz.jalmevel.cityguide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cz.jalmevel.action.ActionResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.importer.Parameter;
import org.importer.Parameters;

/**
 * The form for a new event: its title and start.
 */
public class AddEventActivity extends BaseAppCompatActivity {

    private static final int REQ_CODE_SEND = 55347;

    public static Intent intent(Context context) {
        return new Intent(context, AddEventActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_event);

        ActionBar actionBar = new ActionBar(this);
        actionBar.setTitle(R.string.title_new_event);
        actionBar.setAction1Text(R.string.text_send);
        actionBar.enableAction1Text(true);
    }

    @Override
    public void onActionClicked(View v) {
        EditText start = (EditText) findViewById(R.id.event_start);
        Parameters params = new Parameters();
        params.add(new Parameter("title", ((EditText) findViewById(R.id.event_title)).getText().toString()));
        try {
            long startMs = new SimpleDateFormat("d.M.yyyy H:mm").parse(start.getText().toString()).getTime();
            params.add(new Parameter("start", String.valueOf(startMs)));
        } catch (ParseException e) {
            start.setError(getString(R.string.error_date));
            return;
        }
        ActionActivity.show(this, REQ_CODE_SEND, getString(R.string.api_url_add_event), params, ActionResult.createHandler());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActionResult result = ActionActivity.onActionResult(REQ_CODE_SEND, requestCode, resultCode, data);
        if (result != null && result.is("SUCCESS")) {
            finish();
        }
    }
}

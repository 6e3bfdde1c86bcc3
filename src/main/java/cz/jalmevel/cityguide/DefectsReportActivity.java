package cz.jalmevel.cityguide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cz.jalmevel.action.ActionResult;

import org.importer.Parameter;
import org.importer.Parameters;

/**
 * The form for a new defect report.
 */
public class DefectsReportActivity extends BaseAppCompatActivity {

    private static final int REQ_CODE_SEND = 55346;

    public static Intent intent(Context context) {
        return new Intent(context, DefectsReportActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defect_report);

        ActionBar actionBar = new ActionBar(this);
        actionBar.setTitle(R.string.title_new_defect);
        actionBar.setAction1Text(R.string.text_send);
        actionBar.enableAction1Text(true);
    }

    @Override
    public void onActionClicked(View v) {
        Parameters params = new Parameters();
        params.add(new Parameter("userId", Application.App.getOneSignalId()));
        params.add(new Parameter("text", ((EditText) findViewById(R.id.defect_text)).getText().toString()));
        ActionActivity.show(this, REQ_CODE_SEND, getString(R.string.defect_new_url), params, ActionResult.createHandler());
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

/*
 * Form for reporting a defect: sends the entered text together with the OneSignal id from
 * Application.App through the shared form base to the defect URL.
 */
package cz.jalmevel.cityguide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import org.importer.Parameter;
import org.importer.Parameters;

public class DefectsReportActivity extends BaseAppCompatActivity {

    public static Intent intent(Context context) {
        return new Intent(context, DefectsReportActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentForm(R.layout.activity_defect_report, R.string.title_new_defect);
    }

    @Override
    public void onActionClicked(View v) {
        Parameters params = new Parameters();
        params.add(new Parameter("userId", Application.App.getOneSignalId()));
        // The text is sent as entered, including when it is empty.
        params.add(new Parameter("text", ((EditText) findViewById(R.id.defect_text)).getText().toString()));
        send(R.string.defect_new_url, params);
    }
}

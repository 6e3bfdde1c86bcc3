/*
 * Collects a new event's title and start time from the form and submits them to the add-event
 * endpoint. onActionClicked puts the raw title and the start, converted to epoch milliseconds,
 * into Parameters, and calls send only once the start text parses.
 */
package cz.jalmevel.cityguide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.importer.Parameter;
import org.importer.Parameters;

public class AddEventActivity extends BaseAppCompatActivity {

    public static Intent intent(Context context) {
        return new Intent(context, AddEventActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentForm(R.layout.activity_add_event, R.string.title_new_event);
    }

    @Override
    public void onActionClicked(View v) {
        EditText start = findViewById(R.id.event_start);
        Parameters params = new Parameters();
        params.add(new Parameter("title", ((EditText) findViewById(R.id.event_title)).getText().toString()));
        try {
            // The pattern reads day.month.year hour:minutes, with single-digit day, month and hour
            // allowed, in the device's default time zone.
            long startMs = new SimpleDateFormat("d.M.yyyy H:mm").parse(start.getText().toString()).getTime();
            params.add(new Parameter("start", String.valueOf(startMs)));
        } catch (ParseException e) {
            start.setError(getString(R.string.error_date));
            // Returning here means nothing is sent without a valid start parameter.
            return;
        }
        send(R.string.api_url_add_event, params);
    }
}

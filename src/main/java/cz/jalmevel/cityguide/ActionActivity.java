/*
 * Shows a spinner while an ImportAction posts the given parameters to a URL through ActionService,
 * then finishes with the outcome. show() packs the URL, parameters and message handler into the
 * intent. onCreate unpacks them and starts the action with this activity as listener.
 * onActionEvent turns the event into an ActionResult, takes the handler's message for that status
 * if one exists, toasts it unless the status is SUCCESS, and returns status and message to the
 * caller, which reads them back with onActionResult.
 */
package cz.jalmevel.cityguide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import cz.jalmevel.action.Action;
import cz.jalmevel.action.ActionEvent;
import cz.jalmevel.action.ActionResult;
import cz.jalmevel.action.ActionService;
import cz.jalmevel.cityguide.entity.Item;
import cz.jalmevel.util.Toasts;

import java.util.Date;

import org.importer.Parameters;
import org.json.JSONArray;
import org.json.JSONObject;

public class ActionActivity extends Activity implements ActionService.Listener {

    private ImportAction action;

    public static void show(Activity activity, int requestCode, String url, Parameters parameters, ActionResult.Handler handler) {
        Intent intent = new Intent(activity, ActionActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("parameters", parameters);
        intent.putExtra("handler", handler);
        activity.startActivityForResult(intent, requestCode);
    }

    public static ActionResult onActionResult(int expectedCode, int requestCode, int resultCode, Intent data) {
        // Null means the result belongs to another request, came back without data, or carries no
        // status; resultCode is not checked.
        if (expectedCode != requestCode || data == null || !data.hasExtra("status")) {
            return null;
        }
        return new ActionResult(data.getStringExtra("status"), data.getStringExtra("message"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(this));

        action = new ImportAction(getIntent().getStringExtra("url"),
                (Parameters) getIntent().getSerializableExtra("parameters"));
        ActionService.start(this, action, this);
    }

    @Override
    public void onActionEvent(ActionEvent event) {
        // A failure becomes status ERROR with the exception's message; on success the status and
        // message come from the server's answer.
        ActionResult result = event.exception == null ? action.result
                : new ActionResult("ERROR", event.exception.getMessage());
        ActionResult.Handler handler = (ActionResult.Handler) getIntent().getSerializableExtra("handler");
        // Example: with a handler mapping ERROR to a fixed text, a failed import returns and
        // toasts that text instead of the exception message.
        String message = handler != null && handler.containsKey(result.status) ? handler.get(result.status) : result.message;
        if (!result.is("SUCCESS")) {
            Toasts.showLongToast(message);
        }
        setResult(RESULT_OK, new Intent().putExtra("status", result.status).putExtra("message", message));
        finish();
    }

    static class ImportAction extends Action {

        private final String url;
        private final Parameters parameters;
        ActionResult result;

        ImportAction(String url, Parameters parameters) {
            this.url = url;
            this.parameters = parameters;
        }

        @Override
        protected void onExecution() throws Exception {
            JSONObject answer = new JSONObject(http.post(url, parameters));
            JSONArray items = answer.optJSONArray("items");
            // A missing items array imports nothing; each item is written to the local database
            // through update() before the answer's status is read.
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject json = items.getJSONObject(i);
                Item item = new Item();
                item.setGuid(json.getLong("guid"));
                item.setSectionGuid(json.getLong("sectionGuid"));
                item.setTitle(json.optString("title"));
                item.setSubtitle(json.optString("subtitle", null));
                // startDate is read as epoch milliseconds; a missing key stores no date.
                item.setStartDate(json.has("startDate") ? new Date(json.getLong("startDate")) : null);
                item.update();
            }
            result = new ActionResult(answer.getString("status"), answer.optString("message", null));
        }
    }
}

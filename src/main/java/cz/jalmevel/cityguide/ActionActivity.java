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

/**
 * Posts parameters to a url through ActionService, stores the answer's items and returns the
 * answer's status and message.
 */
public class ActionActivity extends Activity implements ActionService.Listener {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_PARAMETERS = "parameters";
    private static final String EXTRA_HANDLER = "handler";
    private static final String EXTRA_STATUS = "status";
    private static final String EXTRA_MESSAGE = "message";

    private ImportAction action;

    public static void show(Activity activity, int requestCode, String url, Parameters parameters, ActionResult.Handler handler) {
        Intent intent = new Intent(activity, ActionActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_PARAMETERS, parameters);
        intent.putExtra(EXTRA_HANDLER, handler);
        activity.startActivityForResult(intent, requestCode);
    }

    public static ActionResult onActionResult(int expectedCode, int requestCode, int resultCode, Intent data) {
        if (expectedCode != requestCode || data == null || !data.hasExtra(EXTRA_STATUS)) {
            return null;
        }
        return new ActionResult(data.getStringExtra(EXTRA_STATUS), data.getStringExtra(EXTRA_MESSAGE));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(this));

        action = new ImportAction(getIntent().getStringExtra(EXTRA_URL),
                (Parameters) getIntent().getSerializableExtra(EXTRA_PARAMETERS));
        ActionService.start(this, action, this);
    }

    @Override
    public void onActionEvent(ActionEvent event) {
        ActionResult result = event.exception == null ? action.result
                : new ActionResult("ERROR", event.exception.getMessage());
        ActionResult.Handler handler = (ActionResult.Handler) getIntent().getSerializableExtra(EXTRA_HANDLER);
        String message = handler != null && handler.containsKey(result.status) ? handler.get(result.status) : result.message;
        if (!result.is("SUCCESS")) {
            Toasts.showLongToast(message);
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_STATUS, result.status).putExtra(EXTRA_MESSAGE, message));
        finish();
    }

    /**
     * Posts the parameters and stores the items of the answer.
     */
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
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject json = items.getJSONObject(i);
                Item item = new Item();
                item.setGuid(json.getLong("guid"));
                item.setSectionGuid(json.getLong("sectionGuid"));
                item.setTitle(json.optString("title"));
                item.setSubtitle(json.optString("subtitle", null));
                item.setStartDate(json.has("startDate") ? new Date(json.getLong("startDate")) : null);
                item.update();
            }
            result = new ActionResult(answer.getString("status"), answer.optString("message", null));
        }
    }
}

/*
 * Lists the user's reported defects and lets them open a form to report a new one. onLoadData
 * checks the connection, waits for OneSignal to supply the push user id, and passes it to
 * requestDefects, which runs the fetch through ActionActivity under REQ_CODE_DEFECTS. The
 * action-bar button starts DefectsReportActivity under REQ_CODE_NEW_DEFECT. onActivityResult tells
 * the two results apart by request code and reloads the list when either succeeds.
 */
package cz.jalmevel.cityguide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.onesignal.OneSignal;

import cz.jalmevel.action.ActionResult;
import cz.jalmevel.cityguide.constant.DashboardItem;
import cz.jalmevel.cityguide.entity.Item;
import cz.jalmevel.util.Intents;
import cz.jalmevel.util.NetworkUtils;
import cz.jalmevel.util.Toasts;
import cz.jalmevel.widget.dynamics.DynamicWidgetListModel;

import org.importer.Parameter;
import org.importer.Parameters;

public class DefectsActivity extends ListItemActivity {

    /**
     * The two request codes let onActivityResult tell the defects fetch apart from the new-defect
     * form, so they must stay distinct.
     */
    protected static final int REQ_CODE_DEFECTS = 55344;

    protected static final int REQ_CODE_NEW_DEFECT = 55345;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBar.setAction1Text(getString(R.string.text_new));
        actionBar.enableAction1Text(true);
    }

    @Override
    public void onLoadData() {
        super.onLoadData();

        if (NetworkUtils.checkConnection(this)) {
            // The fetch waits until OneSignal reports its ids, and only the user id is sent; the
            // registration id is ignored.
            OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
                @Override
                public void idsAvailable(String userId, String registrationId) {
                    requestDefects(userId);
                }
            });
        } else {
            Toasts.showLongToast(getString(R.string.error_defects_nointernet));
        }
    }

    @Override
    protected CharSequence getEmptyListText() {
        return getString(R.string.defects_empty_text);
    }

    public void requestDefects(final String userId) {
        String url = getString(R.string.defect_my_url);

        Parameters params = new Parameters();
        params.add(new Parameter("userId", userId));

        // A "CONFLICT" result message is replaced with the general defects error text before it is
        // shown.
        ActionActivity.show(this, REQ_CODE_DEFECTS, url, params,
                ActionResult.createHandler().replaceMessage("CONFLICT", getString(R.string.error_defects_general)));
    }

    @Override
    public void onActionClicked(View v) {
        startActivityForResult(DefectsReportActivity.intent(this), REQ_CODE_NEW_DEFECT);
    }

    public static Intent intent(Context context) {
        Intent intent = Intents.intent(context, R.string.activity_defects);
        intent.putExtra("PARAM_SECTION_GUID", DashboardItem.FAULTS.guid);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result is first read as a defects fetch; on SUCCESS the model is cleared, so the
        // reload starts from an empty list.
        ActionResult result = ActionActivity.onActionResult(REQ_CODE_DEFECTS, requestCode, resultCode, data);

        if (result != null && result.is("SUCCESS")) {
            DynamicWidgetListModel model = adapter.getModel();
            model.clear();

            loadAsyncData(null);
        } else {
            // Otherwise it is read as a new-defect result, and the list reloads only when the form
            // set the "finished" extra to true; a null result here shows the general error toast.
            result = ActionActivity.onActionResult(REQ_CODE_NEW_DEFECT, requestCode, resultCode, data);

            if (result != null) {
                if (result.is("SUCCESS")) {
                    boolean finished = data.getBooleanExtra("finished", false);
                    if (finished) {
                        loadData();
                    }
                }
            } else {
                Toasts.showShortToast(getString(R.string.error_defects_general));
            }
        }
    }

    @Override
    protected DashboardItem getDashboardType(Item item) {
        return DashboardItem.FAULTS;
    }
}

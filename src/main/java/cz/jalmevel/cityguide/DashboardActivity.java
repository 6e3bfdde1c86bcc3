/*
 * Shows the app's start list with one row per DashboardItem constant, sends taps to the events or
 * defects screen, and opens search from the action-bar icon. The same showNotification path runs
 * on first creation and in onNewIntent. An intent carrying notification extras therefore pops a
 * dialog. When the extras name an item whose section maps to a DashboardItem, that section's
 * screen is opened too. Row positions are used directly as DashboardItem.values() indices, so the
 * adapter order and the enum order must stay the same.
 */
package cz.jalmevel.cityguide;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cz.jalmevel.cityguide.constant.DashboardItem;
import cz.jalmevel.cityguide.entity.Item;
import cz.jalmevel.cityguide.util.AppUtils;

public class DashboardActivity extends BaseActivity {

    public static Intent intent(Context context) {
        return new Intent(context, DashboardActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_list);

        ActionBar actionBar = new ActionBar(this);
        actionBar.setTitle(R.string.app_name);
        actionBar.setAction1Img(R.drawable.ic_search);
        actionBar.enableAction1Img(true);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        // Rows are added in enum declaration order, which lets the click listener turn a position
        // back into its constant.
        for (DashboardItem item : DashboardItem.values()) {
            adapter.add(getString(item.titleId));
        }
        ListView listView = findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(DashboardItem.values()[position]);
            }
        });
        showNotification(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showNotification(intent);
    }

    private void showNotification(Intent intent) {
        // Intents without the notificationReceived flag, such as an ordinary launch, show nothing.
        if (!intent.getBooleanExtra("notificationReceived", false)) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(intent.getStringExtra("notificationTitle"))
                .setMessage(intent.getStringExtra("notificationMessage"))
                .show();
        String guid = intent.getStringExtra("notificationItemGuid");
        // The guid arrives as a string extra and is parsed to a long. If the guid is missing, the
        // item is not found, or bySection gives no constant, only the dialog appears.
        Item item = guid == null ? null : AppUtils.loadItem(Long.parseLong(guid));
        DashboardItem section = item == null ? null : DashboardItem.bySection(item.getSectionGuid());
        if (section != null) {
            open(section);
        }
    }

    private void open(DashboardItem item) {
        // Only EVENTS opens the events list; every other constant opens the defects list.
        startActivity(item == DashboardItem.EVENTS ? EventsActivity.intent(this) : DefectsActivity.intent(this));
    }

    @Override
    public void onActionClicked(View v) {
        startActivity(new Intent(this, SearchActivity.class));
    }
}

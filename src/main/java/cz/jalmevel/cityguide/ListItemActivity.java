/*
 * Base list screen that fills a DynamicWidgetAdapter with data loaded off the main thread,
 * flattening sections into a single widget list. onCreate wires the layout, action bar, adapter
 * and empty view, then calls loadData. onLoadData clears the model and starts an AsyncTask: its
 * background half calls onLoadAsyncData, and its main-thread half appends each returned ListItem.
 * Subclasses can replace the layout, mapper, empty text, loaded data and dashboard type, and share
 * the actionBar, adapter and listView fields, which are assigned only in onCreate.
 */
package cz.jalmevel.cityguide;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cz.jalmevel.cityguide.constant.DashboardItem;
import cz.jalmevel.cityguide.entity.Item;
import cz.jalmevel.cityguide.entity.Section;
import cz.jalmevel.cityguide.util.AsyncResult;
import cz.jalmevel.cityguide.util.DB;
import cz.jalmevel.cityguide.widget.DelimiterWidget;
import cz.jalmevel.cityguide.widget.ListItemWidget;
import cz.jalmevel.cityguide.widget.SectionWidget;
import cz.jalmevel.widget.dynamics.DynamicWidget;
import cz.jalmevel.widget.dynamics.DynamicWidgetAdapter;
import cz.jalmevel.widget.dynamics.DynamicWidgetListModel;
import cz.jalmevel.widget.dynamics.MapperContext;

import java.util.List;

public class ListItemActivity extends BaseActivity {

    protected ActionBar actionBar;
    protected DynamicWidgetAdapter adapter;
    protected ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getListLayoutId());

        actionBar = new ActionBar(this);
        actionBar.setTitle(getTitle().toString());

        adapter = new DynamicWidgetAdapter(createMapper());
        listView = findViewById(R.id.list);
        listView.setAdapter(adapter);
        TextView empty = findViewById(R.id.empty);
        empty.setText(getEmptyListText());
        // The empty text shows whenever the model has no widgets, including while a reload is
        // running after the model was cleared.
        listView.setEmptyView(empty);

        loadData();
    }

    protected int getListLayoutId() {
        return R.layout.activity_general_list;
    }

    protected MapperContext createMapper() {
        // These are exactly the three widget classes that appendListItem and createListableWidget
        // produce.
        MapperContext mc = new MapperContext();
        mc.register(DelimiterWidget.class);
        mc.register(SectionWidget.class);
        mc.register(ListItemWidget.class);
        return mc;
    }

    protected CharSequence getEmptyListText() {
        return getString(R.string.list_empty_text);
    }

    public void loadData() {
        onLoadData();
    }

    public void onLoadData() {
        // onPostExecute only appends, so the model must be cleared first, or a reload would
        // duplicate the rows.
        adapter.getModel().clear();
        adapter.notifyDataSetChanged();
        loadAsyncData();
    }

    public void loadAsyncData(final Object... data) {
        // The varargs are handed unchanged to onLoadAsyncData, which the base version ignores.
        new AsyncTask<Void, Void, AsyncResult>() {
            @Override
            protected AsyncResult doInBackground(Void... params) {
                return onLoadAsyncData(data);
            }

            @Override
            protected void onPostExecute(AsyncResult result) {
                // The result must hold a List under "listables" whose elements are ListItem, or
                // the casts fail. The adapter is notified once, after every item is appended.
                for (Object listable : (List<?>) result.get("listables")) {
                    appendListItem(false, (ListItem) listable);
                }
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    public AsyncResult onLoadAsyncData(Object... data) {
        AsyncResult result = new AsyncResult();
        // A section guid of -1 is used when the intent has no PARAM_SECTION_GUID extra.
        result.put("listables", DB.loadSectionItems(getIntent().getLongExtra("PARAM_SECTION_GUID", -1)));
        return result;
    }

    /**
     * A Section adds its own widget, then its items, with a delimiter before every item but the
     * first. For items A, B and C this gives SectionWidget, A, Delimiter, B, Delimiter, C.
     */
    public void appendListItem(boolean delimiter, ListItem listable) {
        DynamicWidgetListModel model = adapter.getModel();
        if (delimiter) {
            model.add(new DelimiterWidget());
        }
        model.add(createListableWidget(listable));
        if (listable instanceof Section) {
            List<Item> items = ((Section) listable).getSectionItems();
            for (int i = 0; i < items.size(); i++) {
                appendListItem(i > 0, items.get(i));
            }
        }
    }

    protected DynamicWidget<?> createListableWidget(ListItem listable) {
        if (listable instanceof Section) {
            return new SectionWidget((Section) listable);
        }
        // Anything that is not a Section is cast to Item, so any other ListItem type would fail
        // here.
        return new ListItemWidget((Item) listable, getDashboardType((Item) listable));
    }

    protected DashboardItem getDashboardType(Item item) {
        return DashboardItem.bySection(item.getSectionGuid());
    }
}

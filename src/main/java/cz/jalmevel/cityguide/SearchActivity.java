/*
 * List screen that searches stored items by title and reloads the list on every query change.
 */
package cz.jalmevel.cityguide;

import android.os.Bundle;

import cz.jalmevel.cityguide.util.AsyncResult;
import cz.jalmevel.cityguide.util.DB;

public class SearchActivity extends ListItemActivity {

    /**
     * Starts empty, so the first load matches every item whose title is not null.
     */
    private String query = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.enableSearch(true);
    }

    public void onQueryTextChange(String text) {
        // The field is set before loadData because the background load reads it.
        query = text;
        loadData();
    }

    @Override
    public AsyncResult onLoadAsyncData(Object... data) {
        AsyncResult result = new AsyncResult();
        result.put("listables", DB.searchItems(query));
        return result;
    }
}

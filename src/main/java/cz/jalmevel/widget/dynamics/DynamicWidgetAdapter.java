/*
 * Feeds a list of DynamicWidgets to an AdapterView. Each row's view type is the index of its
 * widget class in the MapperContext, so a recycled view goes only to a widget of the same class,
 * whose bindView puts new data into it. Register every class before the adapter is attached, since
 * the list sizes its recycler from getViewTypeCount.
 */
package cz.jalmevel.widget.dynamics;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class DynamicWidgetAdapter extends BaseAdapter {

    private final DynamicWidgetListModel model = new DynamicWidgetListModel();
    private final MapperContext mapper;

    public DynamicWidgetAdapter(MapperContext mapper) {
        this.mapper = mapper;
    }

    public DynamicWidgetListModel getModel() {
        return model;
    }

    @Override
    public int getCount() {
        return model.size();
    }

    @Override
    public Object getItem(int position) {
        return model.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter needs at least one type, hence 1 when no class is registered.
        return Math.max(1, mapper.size());
    }

    @Override
    public int getItemViewType(int position) {
        // An unregistered class gives -1, which AdapterView treats as a type whose views are not
        // recycled.
        return mapper.indexOf(model.get(position).getClass());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DynamicWidget<?> widget = model.get(position);
        View view = convertView != null ? convertView : widget.createView(parent.getContext());
        widget.bindView(view);
        return view;
    }
}

/*
 * List row for an item showing its title and, in the subtitle view, either the start time for
 * events or the item's subtitle.
 */
package cz.jalmevel.cityguide.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cz.jalmevel.cityguide.R;
import cz.jalmevel.cityguide.constant.DashboardItem;
import cz.jalmevel.cityguide.entity.Item;
import cz.jalmevel.util.CalendarUtils;
import cz.jalmevel.widget.dynamics.DynamicWidget;

public class ListItemWidget extends DynamicWidget<Item> {

    /**
     * Copied from the item at construction; a null guid makes this unboxing throw.
     */
    public final long guid;
    private final DashboardItem type;

    public ListItemWidget(Item item, DashboardItem type) {
        super(item);
        this.guid = item.getGuid();
        this.type = type;
    }

    @Override
    public View createView(Context context) {
        // Inflated without a parent, so the list supplies the row's layout params.
        return LayoutInflater.from(context).inflate(R.layout.widget_row, null);
    }

    @Override
    public void bindView(View view) {
        ((TextView) view.findViewById(R.id.row_title)).setText(data.getTitle());
        // Events with a start date show it as day.month. hour:minute with no year; events without
        // one, and all other types, show the subtitle.
        String right = type == DashboardItem.EVENTS && data.getStartDate() != null
                ? CalendarUtils.format(data.getStartDate(), "d.M. H:mm") : data.getSubtitle();
        ((TextView) view.findViewById(R.id.row_subtitle)).setText(right);
    }
}

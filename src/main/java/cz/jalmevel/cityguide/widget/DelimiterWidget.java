/*
 * Row with no data drawn as a full-width line in the delimiter color, placed between a section's
 * items.
 */
package cz.jalmevel.cityguide.widget;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import cz.jalmevel.cityguide.R;
import cz.jalmevel.widget.dynamics.DynamicWidget;

public class DelimiterWidget extends DynamicWidget<Void> {

    public DelimiterWidget() {
        super(null);
    }

    @Override
    public View createView(Context context) {
        View view = new View(context);
        // ListView rows need AbsListView params; the height is 2 pixels, not density-independent
        // units.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 2));
        view.setBackgroundResource(R.color.delimiter);
        return view;
    }

    @Override
    public void bindView(View view) {
    }
}

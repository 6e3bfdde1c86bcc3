/*
 * Shows a Section as a list row. createView inflates the shared row layout and paints it with the
 * section background color. bindView then writes the section's title and subtitle into that
 * layout's two text views by id, so it needs a view that createView built.
 */
package cz.jalmevel.cityguide.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cz.jalmevel.cityguide.R;
import cz.jalmevel.cityguide.entity.Section;
import cz.jalmevel.widget.dynamics.DynamicWidget;

public class SectionWidget extends DynamicWidget<Section> {

    public SectionWidget(Section section) {
        super(section);
    }

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_row, null);
        view.setBackgroundResource(R.color.section_bgcolor);
        return view;
    }

    @Override
    public void bindView(View view) {
        ((TextView) view.findViewById(R.id.row_title)).setText(data.getTitle());
        ((TextView) view.findViewById(R.id.row_subtitle)).setText(data.getSubtitle());
    }
}

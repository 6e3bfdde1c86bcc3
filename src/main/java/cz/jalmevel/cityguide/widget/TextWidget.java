/*
 * Shows a plain string as a list row. createView inflates the platform's simple_list_item_1, whose
 * root is itself the TextView, so bindView casts the whole view and sets the string on it.
 */
package cz.jalmevel.cityguide.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cz.jalmevel.widget.dynamics.DynamicWidget;

public class TextWidget extends DynamicWidget<String> {

    public TextWidget(String text) {
        super(text);
    }

    @Override
    public View createView(Context context) {
        return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null);
    }

    @Override
    public void bindView(View view) {
        ((TextView) view).setText(data);
    }
}

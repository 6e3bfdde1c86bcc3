/*
 * A list row that owns its data: createView builds a fresh row view, and bindView fills a view
 * that createView of the same class produced.
 */
package cz.jalmevel.widget.dynamics;

import android.content.Context;
import android.view.View;

public abstract class DynamicWidget<T> {

    protected final T data;

    public DynamicWidget(T data) {
        this.data = data;
    }

    public abstract View createView(Context context);

    public abstract void bindView(View view);
}

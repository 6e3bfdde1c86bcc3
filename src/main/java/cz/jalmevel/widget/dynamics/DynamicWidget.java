package cz.jalmevel.widget.dynamics;

import android.content.Context;
import android.view.View;

/**
 * One row of a list: makes its view once per view type and binds its data into it.
 */
public abstract class DynamicWidget<T> {

    protected final T data;

    public DynamicWidget(T data) {
        this.data = data;
    }

    public abstract View createView(Context context);

    public abstract void bindView(View view);
}

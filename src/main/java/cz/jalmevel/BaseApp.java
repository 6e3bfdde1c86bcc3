/*
 * Keeps the application context and the most recently constructed BaseApp in static fields, so any
 * code can reach them without holding a context.
 */
package cz.jalmevel;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class BaseApp {

    private static BaseApp instance;

    private final Context context;

    protected Picasso picasso;

    public BaseApp(Context context) {
        this.context = context.getApplicationContext();
        instance = this;
    }

    public static BaseApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        // Reads the static instance, so calling this before any BaseApp is constructed throws a
        // NullPointerException.
        return instance.context;
    }
}

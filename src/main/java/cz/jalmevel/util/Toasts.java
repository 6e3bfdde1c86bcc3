/*
 * Shows long or short toasts with BaseApp's context, so callers need no Context; as with any
 * Toast, the calling thread needs a Looper.
 */
package cz.jalmevel.util;

import android.widget.Toast;

import cz.jalmevel.BaseApp;

public class Toasts {

    public static void showLongToast(String text) {
        Toast.makeText(BaseApp.getContext(), text, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(String text) {
        Toast.makeText(BaseApp.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}

package cz.jalmevel.util;

import android.content.Context;
import android.content.Intent;

public class Intents {

    /**
     * The string resource holds the full class name of the activity.
     */
    public static Intent intent(Context context, int activityClassNameId) {
        return new Intent().setClassName(context, context.getString(activityClassNameId));
    }
}

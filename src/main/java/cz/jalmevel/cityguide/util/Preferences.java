/*
 * Wraps a private SharedPreferences file with typed accessors for the last app version, the
 * preparator name and per-segment subscriptions.
 */
package cz.jalmevel.cityguide.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    private static final String LAST_APP_VERSION = "last_app_version";
    private static final String PREPARATOR_NAME = "preparator_name";
    /**
     * Each segment's flag is stored under this prefix plus its name, for example segment_news for
     * news.
     */
    private static final String SEGMENT = "segment_";

    private final SharedPreferences prefs;

    public Preferences(Context context) {
        prefs = context.getSharedPreferences("cz.jalmevel.cityguide.preferences", Context.MODE_PRIVATE);
    }

    public String getLastAppVersion() {
        return prefs.getString(LAST_APP_VERSION, null);
    }

    public void putLastAppVersion(String version) {
        // apply writes to disk asynchronously, but later reads in this process already see the
        // value.
        prefs.edit().putString(LAST_APP_VERSION, version).apply();
    }

    public void putPreparatorName(String name) {
        prefs.edit().putString(PREPARATOR_NAME, name).apply();
    }

    /**
     * @return null when the user has never chosen the segment
     */
    public Boolean isSegmentSubscribed(String segment) {
        // Checking contains first tells an unset key apart from a stored false, which getBoolean
        // alone would return as the default.
        return prefs.contains(SEGMENT + segment) ? prefs.getBoolean(SEGMENT + segment, false) : null;
    }

    public void putSegmentSubscribed(String segment, boolean subscribed) {
        prefs.edit().putBoolean(SEGMENT + segment, subscribed).apply();
    }
}

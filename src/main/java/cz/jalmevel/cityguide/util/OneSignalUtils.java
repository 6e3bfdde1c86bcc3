/*
 * Keeps the user's notification segment choices in step with OneSignal tags. One method reads the
 * device's tags into preferences; the other sends a tag for each segment the user has checked or
 * never chosen.
 */
package cz.jalmevel.cityguide.util;

import android.content.Context;

import com.onesignal.OneSignal;

import cz.jalmevel.BaseApp;
import cz.jalmevel.cityguide.Application;
import cz.jalmevel.cityguide.R;

import org.json.JSONObject;

public class OneSignalUtils {

    public static void loadSubscribedSegments() {
        OneSignal.getTags(new OneSignal.GetTagsHandler() {
            @Override
            public void tagsAvailable(JSONObject tags) {
                Preferences preferences = Application.App.getPreferences();
                for (String segment : BaseApp.getContext().getResources().getStringArray(R.array.notification_segments)) {
                    // A segment counts as subscribed only when a tag with its name exists,
                    // whatever its value.
                    preferences.putSegmentSubscribed(segment, tags.has(segment));
                }
            }
        });
    }

    public static void subscribeCheckedOrMissingSegments(Context context) {
        Preferences preferences = new Preferences(context);
        for (String segment : context.getResources().getStringArray(R.array.notification_segments)) {
            Boolean subscribed = preferences.isSegmentSubscribed(segment);
            // Segments never chosen, which read as null, get subscribed by default.
            if (subscribed == null || subscribed) {
                OneSignal.sendTag(segment, "1");
            }
        }
    }
}

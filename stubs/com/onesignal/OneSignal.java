// Stand-in for the OneSignal push SDK, which is not served here. It keeps a user id made once per
// install and the tags in the app's own preferences, answers later on the main looper, and
// openNotification plays the push service's part when the user taps a notification.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class OneSignal {

    public enum OSInFocusDisplayOption { Notification }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public interface GetTagsHandler {
        void tagsAvailable(JSONObject tags);
    }

    private static SharedPreferences prefs;
    private static NotificationOpenedHandler openedHandler;

    public static class Builder {
        private final Context context;
        private NotificationOpenedHandler handler;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder disableGmsMissingPrompt(boolean disable) {
            return this;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            prefs = context.getSharedPreferences("onesignal", Context.MODE_PRIVATE);
            openedHandler = handler;
            if (!prefs.contains("userId")) {
                prefs.edit().putString("userId", UUID.randomUUID().toString()).apply();
            }
        }
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    /** Answers only after init, as the service does. */
    public static void idsAvailable(final IdsAvailableHandler handler) {
        later(new Runnable() {
            @Override
            public void run() {
                handler.idsAvailable(prefs.getString("userId", null), null);
            }
        });
    }

    public static void sendTag(String key, String value) {
        if (prefs != null) {
            prefs.edit().putString("tag:" + key, value).apply();
        }
    }

    public static void getTags(final GetTagsHandler handler) {
        later(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> tags = new HashMap<>();
                for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                    if (entry.getKey().startsWith("tag:")) {
                        tags.put(entry.getKey().substring(4), entry.getValue());
                    }
                }
                handler.tagsAvailable(new JSONObject(tags));
            }
        });
    }

    /** The push service's part: the user opened a notification with this payload. */
    public static void openNotification(String title, String body, JSONObject additionalData) {
        openedHandler.notificationOpened(new OSNotificationOpenResult(title, body, additionalData));
    }

    private static void later(Runnable runnable) {
        if (prefs != null) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}

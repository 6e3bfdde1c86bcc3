// Stand-in for OneSignal's opened-notification result (see OneSignal.java).
package com.onesignal;

import org.json.JSONObject;

/**
 * Holds one notification whose payload carries the title, body and additional data passed in.
 */
public class OSNotificationOpenResult {

    public static class OSNotification {
        public OSNotificationPayload payload = new OSNotificationPayload();
    }

    public static class OSNotificationPayload {
        public String title;
        public String body;
        public JSONObject additionalData;
    }

    public OSNotification notification = new OSNotification();

    OSNotificationOpenResult(String title, String body, JSONObject additionalData) {
        notification.payload.title = title;
        notification.payload.body = body;
        notification.payload.additionalData = additionalData;
    }
}

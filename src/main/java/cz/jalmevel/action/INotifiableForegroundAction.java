/*
 * Supplies the notification, and the id to show it under, for a service running an action in the
 * foreground.
 */
package cz.jalmevel.action;

import android.app.Notification;
import android.content.Context;

public interface INotifiableForegroundAction {

    Notification getForegroundNotification(Context context);

    int getNotifyId();
}

/*
 * Posts a reminder for each subscribed cleaning item that starts between now and the end of
 * tomorrow, and prunes the subscription list. handleAlarm walks the guids in Application.App's
 * cleaning list and loads each item. It drops a guid once its item is missing, undated, already
 * started or notified, so an item is announced at most once. Items further ahead stay listed for a
 * later run.
 */
package cz.jalmevel.cityguide.workmanager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import cz.jalmevel.cityguide.Application;
import cz.jalmevel.cityguide.R;
import cz.jalmevel.cityguide.entity.Item;
import cz.jalmevel.cityguide.util.AppUtils;
import cz.jalmevel.util.CalendarUtils;

import java.util.Date;

public class NotificationCreator {

    private static final String CHANNEL_ID = "cleaning";

    public static void handleAlarm(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_cleaning), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Example: at Monday 14:00, dayEnd() is Monday 23:59:59.999 and tomorrowEnd is Tuesday
        // 23:59:59.999, so a Tuesday 20:00 start is notified and a Wednesday start is kept.
        Date now = new Date();
        Date tomorrowEnd = CalendarUtils.shiftDays(CalendarUtils.dayEnd(), 1);
        for (Long guid : Application.App.getNotificationForCleaningList()) {
            Item item = AppUtils.loadItem(guid);
            if (item == null || item.getStartDate() == null || item.getStartDate().before(now)) {
                Application.App.removeNotificationForCleaning(guid);
            } else if (CalendarUtils.is1BeforeSame2(item.getStartDate(), tomorrowEnd)) {
                // The notification id is the guid's int value, so item 1 is posted under id 1.
                manager.notify(guid.intValue(), new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setContentTitle(item.getTitle())
                        .setContentText(CalendarUtils.format(item.getStartDate(), "EEEE d. MMMM H:mm"))
                        .setSmallIcon(R.drawable.ic_notif_sync)
                        .build());
                Application.App.removeNotificationForCleaning(guid);
            }
        }
    }
}

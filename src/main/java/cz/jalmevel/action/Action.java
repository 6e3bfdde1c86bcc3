/*
 * Runs one unit of background work through execute(), which opens a fresh SingleThreadHttpClient
 * with the optional interceptor, calls the onExecution() hook that subclasses override, and then
 * publishes a success or failure ActionEvent through ActionService. The client is closed in every
 * case once the hook ends. The class also builds the foreground notification, on a low-importance
 * channel, and supplies the fixed notification id that INotifiableForegroundAction asks for.
 */
package cz.jalmevel.action;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cz.jalmevel.http.HttpInterceptor;
import cz.jalmevel.http.SingleThreadHttpClient;
import cz.jalmevel.utils.R;

public class Action implements INotifiableForegroundAction {

    private static final String TAG = Action.class.getSimpleName();

    /**
     * Passed to every client that execute() creates; it is null when the no-argument constructor
     * is used.
     */
    protected HttpInterceptor httpInterceptor;
    protected SingleThreadHttpClient http;

    public Action() {
        this(null);
    }

    public Action(HttpInterceptor httpInterceptor) {
        this.httpInterceptor = httpInterceptor;
    }

    public void execute() {
        try {
            // A new client is made on each call, so onExecution() must use this field and not keep
            // one across runs.
            http = new SingleThreadHttpClient(httpInterceptor);
            Log.i(TAG, "Action started");
            onExecution();
            Log.i(TAG, "Action finished");
            // Reached only if onExecution() returned normally.
            ActionService.publish(ActionEvent.success());
        } catch (InterruptedException e) {
            Log.e(TAG, "Action interrupted", e);
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
            ActionService.publish(ActionEvent.failure(e));
        } finally {
            if (http != null) {
                http.close();
            }
        }
    }

    /**
     * Default does nothing, so a plain Action publishes success at once; subclasses put their work
     * here and may throw.
     */
    protected void onExecution() throws Exception {}

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification getForegroundNotification(Context context) {
        String CHANNEL_ID = "channel_01";// The id of the channel.
        CharSequence name = "Aktualizační služba";// The user-visible name of the channel.
        int importance = NotificationManager.IMPORTANCE_LOW;
        // The channel is created only when the notification service is available, but the builder
        // uses the channel id either way.
        if (context.getSystemService(Context.NOTIFICATION_SERVICE) != null) {
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle("Aktualizace") // title for notification
                .setContentText("Probíhá aktualizace dat v aplikaci.") // message for notification
                .setSmallIcon(R.drawable.ic_notif_sync) // small icon for notification
                .build();
    }

    @Override
    public int getNotifyId() {
        return 8726;
    }
}

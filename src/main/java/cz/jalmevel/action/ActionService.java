/*
 * Runs queued actions one at a time in a foreground service and passes their events to a single
 * listener on the main thread. start() queues the action, stores the listener and starts the
 * service. Each onStartCommand takes the next queued action, promotes the service to the
 * foreground on Android O and later using the action's notification, and runs the action on a
 * single-thread executor, so actions never overlap.
 */
package cz.jalmevel.action;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ActionService extends Service {

    public interface Listener {
        void onActionEvent(ActionEvent event);
    }

    private static final Queue<Action> actions = new ConcurrentLinkedQueue<>();
    /**
     * Each start() call replaces this, so publish reaches only the listener from the latest call.
     */
    private static Listener listener;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void start(Context context, Action action, Listener actionListener) {
        actions.add(action);
        listener = actionListener;
        ContextCompat.startForegroundService(context, new Intent(context, ActionService.class));
    }

    public static void publish(final ActionEvent event) {
        // Posting to the main looper makes the listener run on the UI thread whichever thread
        // calls publish.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onActionEvent(event);
                }
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final Action action = actions.poll();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(action.getNotifyId(), action.getForegroundNotification(this));
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                action.execute();
                // Stopping with this start id leaves the service running if a later start command
                // has arrived meanwhile.
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

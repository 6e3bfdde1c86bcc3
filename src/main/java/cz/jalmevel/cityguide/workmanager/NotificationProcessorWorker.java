/*
 * Runs NotificationCreator.handleAlarm with the application context on a repeating WorkManager
 * job. reschedule sets up that job, and the start worker calls it at the configured hour.
 */
package cz.jalmevel.cityguide.workmanager;

import android.support.annotation.NonNull;
import android.util.Log;

import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;

import java.util.concurrent.TimeUnit;

public class NotificationProcessorWorker extends Worker {
    @NonNull
    @Override
    public WorkerResult doWork() {
        Log.i("NotificationProcessor", "doWork() of periodic job");
        NotificationCreator.handleAlarm(getApplicationContext());
        return WorkerResult.SUCCESS;
    }

    public static void reschedule() {
        Log.i("NotificationProcessor", "cancelling periodic job");
        // Cancelling by the same tag that is added below removes earlier periodic jobs, so calling
        // reschedule again does not stack parallel jobs.
        WorkManager.getInstance().cancelAllWorkByTag("NotificationProcessorWorker");

        PeriodicWorkRequest mywork =
                new PeriodicWorkRequest.Builder(NotificationProcessorWorker.class, 16L, TimeUnit.MINUTES)
                        .addTag("NotificationProcessorWorker")
                        .build();

        WorkManager.getInstance().enqueue(mywork);
    }
}

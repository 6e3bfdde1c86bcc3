/*
 * Defers the start of the periodic notification job until a configured hour of the day in Prague
 * time. schedule() turns that hour into a delay and enqueues a one-time run of this worker; when
 * it runs, doWork() hands off to NotificationProcessorWorker.reschedule().
 */
package cz.jalmevel.cityguide.workmanager;

import android.support.annotation.NonNull;
import android.util.Log;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;

import cz.jalmevel.cityguide.Application;
import cz.jalmevel.cityguide.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class NotificationProcessorStartWorker extends Worker {

    public static void schedule() {

        // The hour comes from an integer resource and is used as HOUR_OF_DAY, so it is read as a
        // 24-hour value.
        long diff = getRemainingTimeInMsToSpecificHour(Application.App.getContext().getResources().getInteger(R.integer.notification_hour));

        OneTimeWorkRequest mywork =
                new OneTimeWorkRequest.Builder(NotificationProcessorStartWorker.class)
                        .setInitialDelay(diff, TimeUnit.MILLISECONDS)
                        .build();

        // Each call enqueues a new, unnamed request, so calling schedule() twice queues two runs.
        WorkManager.getInstance().enqueue(mywork);
    }

    // Milliseconds until the next occurrence of the given hour in Prague time (today or tomorrow).
    private static long getRemainingTimeInMsToSpecificHour(int hour) {
        Locale locale = new Locale("cs","CZ");
        // A fixed zone makes the target hour Czech local time whatever the device's own zone is.
        TimeZone tz = TimeZone.getTimeZone("Europe/Prague");

        Calendar now = Calendar.getInstance(tz, locale);
        now.setTime(new Date());
        long nowMs = now.getTimeInMillis();

        Calendar todayAtSpecificHour = Calendar.getInstance(tz, locale);
        todayAtSpecificHour.setTime(new Date());
        todayAtSpecificHour.set(Calendar.HOUR_OF_DAY, hour);
        todayAtSpecificHour.set(Calendar.MINUTE, 0);
        todayAtSpecificHour.set(Calendar.SECOND, 0);
        todayAtSpecificHour.set(Calendar.MILLISECOND, 0);
        long todayAtSpecificHourMs = todayAtSpecificHour.getTimeInMillis();

        long remainingMs;

        // If now is exactly on the hour, before() is false and the delay runs to tomorrow.
        // Example: at 14:30 with hour 9, today's 09:00 has passed, so the delay is 18.5 hours,
        // 66,600,000 ms.
        if (now.before(todayAtSpecificHour)) {
            remainingMs = todayAtSpecificHourMs - nowMs;
        }
        else
        {
            Calendar tomorrowAtSpecificHour = Calendar.getInstance(tz, locale);
            tomorrowAtSpecificHour.setTime(new Date());
            tomorrowAtSpecificHour.set(Calendar.HOUR_OF_DAY, hour);
            tomorrowAtSpecificHour.set(Calendar.MINUTE, 0);
            tomorrowAtSpecificHour.set(Calendar.SECOND, 0);
            // Calendar rolls over month and year ends, and keeps the wall-clock hour across a
            // daylight-saving change, so the delay can be nearly 23 or 25 hours.
            tomorrowAtSpecificHour.add(Calendar.DATE, 1);
            long tomorrowAtSpecificHourMs = tomorrowAtSpecificHour.getTimeInMillis();

            remainingMs = tomorrowAtSpecificHourMs - nowMs;
        }

        return remainingMs;
    }

    @NonNull
    @Override
    public WorkerResult doWork() {
        Log.i("NotificationProcessorSt", "rescheduling periodic job");
        // The periodic job is only set up once the delayed start time is reached.
        NotificationProcessorWorker.reschedule();
        return WorkerResult.SUCCESS;
    }
}

// Stand-in for WorkManager's periodic request (see WorkManager.java).
package androidx.work;

import java.util.concurrent.TimeUnit;

/**
 * The interval is stored in milliseconds as given, with no fifteen-minute minimum, unlike
 * WorkManager, which raises shorter intervals.
 */
public class PeriodicWorkRequest extends WorkRequest {

    PeriodicWorkRequest(Class<? extends Worker> workerClass) {
        super(workerClass);
    }

    public static class Builder {
        private final PeriodicWorkRequest request;

        public Builder(Class<? extends Worker> workerClass, long repeatInterval, TimeUnit unit) {
            request = new PeriodicWorkRequest(workerClass);
            request.intervalMs = unit.toMillis(repeatInterval);
        }

        public Builder addTag(String tag) {
            request.tags.add(tag);
            return this;
        }

        public PeriodicWorkRequest build() {
            return request;
        }
    }
}

// Stand-in for WorkManager's one-time request (see WorkManager.java).
package androidx.work;

import java.util.concurrent.TimeUnit;

/**
 * Builder fills one request with the delay in milliseconds; build returns that instance.
 */
public class OneTimeWorkRequest extends WorkRequest {

    OneTimeWorkRequest(Class<? extends Worker> workerClass) {
        super(workerClass);
    }

    public static class Builder {
        private final OneTimeWorkRequest request;

        public Builder(Class<? extends Worker> workerClass) {
            request = new OneTimeWorkRequest(workerClass);
        }

        public Builder setInitialDelay(long duration, TimeUnit unit) {
            request.delayMs = unit.toMillis(duration);
            return this;
        }

        public OneTimeWorkRequest build() {
            return request;
        }
    }
}

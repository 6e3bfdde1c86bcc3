// Stand-in for WorkManager's request (see WorkManager.java): a worker, its delay, its repeat
// interval (0 for one-time work) and its tags.
package androidx.work;

import java.util.HashSet;
import java.util.Set;

public abstract class WorkRequest {

    final Class<? extends Worker> workerClass;
    long delayMs;
    long intervalMs;
    final Set<String> tags = new HashSet<>();

    WorkRequest(Class<? extends Worker> workerClass) {
        this.workerClass = workerClass;
    }
}

// Stand-in for the alpha WorkManager API (android.arch.work), which is not served here; see
// WorkManager.java.
package androidx.work;

import android.content.Context;

public abstract class Worker {

    public enum WorkerResult { SUCCESS, FAILURE, RETRY }

    public abstract WorkerResult doWork();

    public final Context getApplicationContext() {
        return WorkManager.applicationContext();
    }
}

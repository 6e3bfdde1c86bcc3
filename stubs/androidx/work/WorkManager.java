// Stand-in for the alpha WorkManager (android.arch.work), which is not served here. It runs each
// worker on the main looper after its delay and repeats periodic work at its interval, until it is
// cancelled by tag. Like the real library it finds the application context itself.
package androidx.work;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WorkManager {

    private static WorkManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Job> jobs = new ArrayList<>();

    public static synchronized WorkManager getInstance() {
        if (instance == null) {
            instance = new WorkManager();
        }
        return instance;
    }

    static Context applicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application", e);
        }
    }

    public void enqueue(WorkRequest request) {
        Job job = new Job(request);
        jobs.add(job);
        handler.postDelayed(job, request.delayMs);
    }

    public void cancelAllWorkByTag(String tag) {
        for (Iterator<Job> it = jobs.iterator(); it.hasNext(); ) {
            Job job = it.next();
            if (job.request.tags.contains(tag)) {
                handler.removeCallbacks(job);
                it.remove();
            }
        }
    }

    private class Job implements Runnable {
        final WorkRequest request;

        Job(WorkRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            if (request.intervalMs > 0) {
                handler.postDelayed(this, request.intervalMs);
            } else {
                jobs.remove(this);
            }
            try {
                request.workerClass.newInstance().doWork();
            } catch (ReflectiveOperationException e) {
                Log.e("WorkManager", "Cannot create worker", e);
            }
        }
    }
}

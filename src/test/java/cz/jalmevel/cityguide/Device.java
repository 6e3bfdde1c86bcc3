/*
 * Drives the app like a small activity manager: started activities form a stack with the top at
 * peek. settle pumps the main looper and hands over started services, finishing activities and
 * activity results until 30 rounds in a row find nothing to do. start and click act on the top
 * screen, then settle.
 */
package cz.jalmevel.cityguide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Plays Android's part: a phone with Play services and storage that starts the app again, then the
 * activities and services it asks for, and runs them until they are quiet.
 */
public class Device {

    public final Deque<Activity> activities = new ArrayDeque<>();
    /**
     * Maps each activity opened for a result to its request, so that when it finishes its result
     * goes back to the activity below.
     */
    private final Map<Activity, IntentForResult> starts = new HashMap<>();
    /**
     * One service instance, built from the first started intent; every later start goes to it.
     */
    public Service service;

    public Device() throws Exception {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RuntimeEnvironment.getApplication().onCreate();
        settle();
    }

    public Activity start(Intent intent) throws Exception {
        activities.push(Robolectric.buildActivity(type(intent), intent).setup().get());
        settle();
        return activities.peek();
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> type(Intent intent) throws ClassNotFoundException {
        return (Class<T>) Class.forName(intent.getComponent().getClassName());
    }

    public void settle() throws Exception {
        int waits = 0;
        // quiet counts idle rounds in a row and any handled event resets it, so settle returns
        // only after 30 idle rounds, each with a 10 ms sleep.
        for (int quiet = 0; quiet < 30; quiet++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            Activity top = activities.peek();
            IntentForResult next;
            if (started != null) {
                if (service == null) {
                    service = Robolectric.buildService(this.<Service>type(started), started).create().get();
                }
                service.onStartCommand(started, 0, 1);
            } else if (top != null && top.isFinishing()) {
                activities.pop();
                IntentForResult start = starts.remove(top);
                // A result is delivered only when this activity was opened for a result and an
                // activity is still below it.
                if (start != null && !activities.isEmpty()) {
                    shadowOf(activities.peek()).receiveResult(start.intent, shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
                }
            } else if (top != null && (next = shadowOf(top).getNextStartedActivityForResult()) != null) {
                activities.push(Robolectric.buildActivity(type(next.intent), next.intent).setup().get());
                starts.put(activities.peek(), next);
            } else {
                Thread.sleep(10);
                // With an ActionActivity on top, an idle round does not count as quiet, which
                // gives its background work time. This holds for at most 1000 such waits, about 10
                // seconds, per settle call.
                if (!(top instanceof ActionActivity) || ++waits > 1000) {
                    continue;
                }
            }
            quiet = 0;
        }
    }

    public Activity click(int id) throws Exception {
        activities.peek().findViewById(id).performClick();
        settle();
        return activities.peek();
    }

    /** The texts that the top screen shows. */
    public String texts() {
        return texts(activities.peek().getWindow().getDecorView());
    }

    private static String texts(View view) {
        String texts = view instanceof TextView && view.isShown() && ((TextView) view).length() > 0
                ? ((TextView) view).getText() + "\n" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }
}

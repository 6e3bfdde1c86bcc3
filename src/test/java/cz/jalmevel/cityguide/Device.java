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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Plays Android's part under Robolectric: a phone with Play services and mounted storage, that
 * starts the activities and services the app asks for, hands results back, and runs the main
 * looper and the app's threads until they are quiet.
 */
public class Device {

    public final Deque<Activity> activities = new ArrayDeque<>();
    private final Map<Activity, ShadowActivity.IntentForResult> starts = new HashMap<>();

    public Device() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RuntimeEnvironment.getApplication().onCreate();
        settle();
    }

    public Activity start(Intent intent) {
        activities.push(build(intent));
        settle();
        return activities.peek();
    }

    private static Activity build(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public void settle() {
        for (int quiet = 0; quiet < 30; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (step()) {
                quiet = 0;
            } else {
                quiet++;
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private boolean step() throws RuntimeException {
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (service != null) {
            try {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                        .create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            return true;
        }
        Activity top = activities.peek();
        if (top == null) {
            return false;
        }
        if (top.isFinishing()) {
            activities.pop();
            ShadowActivity.IntentForResult start = starts.remove(top);
            if (start != null && start.requestCode >= 0 && !activities.isEmpty()) {
                shadowOf(activities.peek()).receiveResult(start.intent, shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
            }
            return true;
        }
        ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
        if (next != null) {
            Activity activity = build(next.intent);
            starts.put(activity, next);
            activities.push(activity);
        }
        return next != null;
    }

    /** The texts that the top screen shows. */
    public String texts() {
        StringBuilder texts = new StringBuilder();
        collect(activities.peek().getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}

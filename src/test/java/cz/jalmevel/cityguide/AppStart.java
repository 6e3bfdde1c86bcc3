/*
 * Starts the app in Robolectric against a CityGuideServer and moves to the screen named by the
 * "screen" system property. It prints that screen's texts and saves a PNG of it under target. The
 * default is the dashboard and "search" opens search. Any other name opens a dashboard row, and
 * for "report" or "event" that screen's form as well.
 */
package cz.jalmevel.cityguide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.CityGuideServer;

/**
 * The README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "dashboard");
        CityGuideServer server = new CityGuideServer();
        Device device = new Device();
        device.start(DashboardActivity.intent(RuntimeEnvironment.getApplication()));
        if (screen.equals("search")) {
            device.click(R.id.actionbar_imgAction1);
        } else if (!screen.equals("dashboard")) {
            ListView list = (ListView) device.activities.peek().findViewById(R.id.list);
            // Row 0 leads to EventsActivity and row 1 to DefectsActivity, as ScreensTest asserts,
            // so "report" ends on the defects form.
            list.performItemClick(null, screen.matches("events|event") ? 0 : 1, 0);
            device.settle();
            if (screen.matches("report|event")) {
                device.click(R.id.actionbar_txtAction1);
            }
        }
        System.out.println("== " + screen + " ==\n" + device.texts());
        View decor = device.activities.peek().getWindow().getDecorView();
        // Drawing the decor view needs its laid-out size and the native graphics mode, under which
        // the canvas holds real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/screen-" + screen + ".png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        server.stop();
    }
}

package cz.jalmevel.cityguide;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsAndDashboardOpens() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Application);
        Device device = new Device();
        device.start(new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class));
        assertSame(RuntimeEnvironment.getApplication(), Application.App.getContext());
        assertTrue(device.texts(), device.texts().contains("Akce\nZávady"));
    }
}

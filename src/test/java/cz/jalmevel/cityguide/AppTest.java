/*
 * Robolectric tests of app-wide behavior: the asset cache copy, calls made without Play services,
 * the Picasso disk cache, the OneSignal id and segment tags, an opened notification, cleaning
 * reminders and the stored login answer. Tests that need Play services create a Device, which runs
 * the application's onCreate again. item() stores an Item through update() so that later lookups
 * by guid find it.
 */
package cz.jalmevel.cityguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;

import com.crashlytics.android.Crashlytics;
import com.onesignal.OneSignal;

import cz.jalmevel.cityguide.Application.App;
import cz.jalmevel.cityguide.entity.Item;
import cz.jalmevel.cityguide.util.ItemChangeListener;
import cz.jalmevel.cityguide.util.Preferences;
import cz.jalmevel.cityguide.utils.LoginPrefs;
import cz.jalmevel.et_kutils.tickets.Data;
import cz.jalmevel.et_kutils.tickets.TicketProfiLoginRes;
import cz.jalmevel.picasso.PicassoDiskCache;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.importer.StorageHelper;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    static Item item(long guid, long section, String title, Date start) {
        Item item = new Item();
        item.setGuid(guid);
        item.setSectionGuid(section);
        item.setTitle(title);
        item.setStartDate(start);
        item.update();
        return item;
    }

    @Test
    public void startCopiesAssetCacheAfterVersionChange() throws Exception {
        // Device's launch copies sections.json into the Caches folder. Another onCreate with the
        // same stored version copies nothing, while an older stored version makes the next
        // onCreate copy it again.
        File copied = new File(StorageHelper.getFolder("Caches"), "sections.json");
        new Device();
        assertTrue(copied.exists());
        assertEquals("4.0.4", App.getPreferences().getLastAppVersion());
        copied.delete();
        app.onCreate();
        assertFalse(copied.exists());
        App.getPreferences().putLastAppVersion("4.0.3");
        app.onCreate();
        assertTrue(copied.exists());
    }

    @Test
    public void publicCallsWithoutPlayServices() {
        // Without the Play services package that Device installs, the id is a local "X_" one with
        // 32 letters or digits, and the launch still counts as the first.
        assertTrue(App.getOneSignalId().matches("X_[A-Za-z0-9]{32}"));
        assertTrue(App.isFirstLaunch());

        final List<Item> changed = new ArrayList<>();
        ItemChangeListener listener = new ItemChangeListener() {
            @Override
            public void onItemChange(Item item) {
                changed.add(item);
            }
        };
        App.addItemChangeListener(listener);
        // Only the fire before removal reaches the listener.
        App.fireItemChangeListeners(new Item());
        App.removeItemChangeListener(listener);
        App.fireItemChangeListeners(new Item());
        assertEquals(1, changed.size());

        // Putting 5 twice keeps one entry, and removing 7 leaves only 5.
        App.putNotificationForCleaning(5);
        App.putNotificationForCleaning(5);
        App.putNotificationForCleaning(7);
        App.removeNotificationForCleaning(7);
        assertEquals(Arrays.asList(5L), App.getNotificationForCleaningList());
    }

    @Test
    public void diskCacheKeepsBitmapsInFiles() {
        // Each step uses a new cache with an empty memory LRU, so get must decode the file.
        // clearKeyUri gets the bare uri, whose hash prefix equals that of the key with its
        // trailing newline, so the file is deleted.
        new PicassoDiskCache(app).set("http://a/b.png\n", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        assertNotNull(new PicassoDiskCache(app).get("http://a/b.png\n"));
        new PicassoDiskCache(app).clearKeyUri("http://a/b.png");
        assertNull(new PicassoDiskCache(app).get("http://a/b.png\n"));
    }

    @Test
    public void oneSignalIdAndSegmentsOnFirstAndLaterLaunch() throws Exception {
        // With "doprava" stored as unsubscribed before the launch, the asserts expect no tag for
        // it, a tag for "cisteni" and "kultura" stored as subscribed.
        new Preferences(app).putSegmentSubscribed("doprava", false);
        new Device();
        // With Play services present the id is no longer the local one, and Crashlytics gets it as
        // the user identifier.
        assertFalse(App.getOneSignalId().startsWith("X_"));
        assertEquals(App.getOneSignalId(), Crashlytics.getUserIdentifier());
        assertFalse(App.isFirstLaunch());
        SharedPreferences tags = app.getSharedPreferences("onesignal", Context.MODE_PRIVATE);
        assertTrue(tags.contains("tag:cisteni"));
        assertFalse(tags.contains("tag:doprava"));
        assertEquals(Boolean.TRUE, App.getPreferences().isSegmentSubscribed("kultura"));

        // After the "kultura" tag is removed, a new launch leaves it absent and stores that
        // segment as unsubscribed, so the stored segments follow the tags. Idling the main looper
        // first lets the work posted by onCreate finish.
        tags.edit().remove("tag:kultura").commit();
        app.onCreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tags.contains("tag:kultura"));
        assertEquals(Boolean.FALSE, App.getPreferences().isSegmentSubscribed("kultura"));
    }

    @Test
    public void openedNotificationShowsOnDashboardAndOpensItsItem() throws Exception {
        Device device = new Device();
        device.start(DashboardActivity.intent(app));
        item(42, 1, "Koncert", new Date());
        OneSignal.openNotification("Pozvánka", "Koncert dnes", new JSONObject().put("guid", "42"));
        device.settle();
        // The dialog shows the notification's text, and EventsActivity is expected on top for guid
        // 42, whose item was created before the notification was opened.
        assertEquals("Koncert dnes", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(device.activities.peek() instanceof EventsActivity);
    }

    @Test
    public void workersNotifySubscribedCleaningOnce() throws Exception {
        new Device();
        // Item 1 starts in one day, inside handleAlarm's window up to tomorrow's end, so it is
        // notified under id 1 and dropped. Item 2, seven days ahead, stays listed. Item 3 has
        // already started and guid 4 has no item, so both are dropped.
        long day = Duration.ofDays(1).toMillis();
        App.putNotificationForCleaning(item(1, 3, "Čištění Vodičkova", new Date(System.currentTimeMillis() + day)).getGuid());
        App.putNotificationForCleaning(item(2, 3, "Čištění Spálená", new Date(System.currentTimeMillis() + 7 * day)).getGuid());
        App.putNotificationForCleaning(item(3, 3, "Včera", new Date(System.currentTimeMillis() - day)).getGuid());
        App.putNotificationForCleaning(4);
        // The asserts expect the scheduled work to have run within 25 hours of looper time; a
        // later run adds nothing, as item 1 has left the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(25));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        assertEquals("Čištění Vodičkova", shadowOf(shadowOf(manager).getNotification(1)).getContentTitle());
        assertEquals(Arrays.asList(2L), App.getNotificationForCleaningList());

        ShadowLog.clear();
        // Exactly one entry under the NotificationProcessor tag is expected in the next 16
        // minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
        assertEquals(1, ShadowLog.getLogsForTag("NotificationProcessor").size());
    }

    @Test
    public void loginAnswerRoundTripsAndMalformedThrows() {
        LoginPrefs.Companion.setResponse(new TicketProfiLoginRes("OK", null, new Data("t1", "jan", "jan@example.cz")));
        assertEquals("jan", LoginPrefs.Companion.getResponse().getData().getUserName());
        LoginPrefs.Companion.setResponse(null);
        assertNull(LoginPrefs.Companion.getResponse());
        // A stored answer and a stored null read back as written, but truncated JSON under the
        // "DATA" key makes getResponse throw rather than return null.
        LoginPrefs.Companion.getPrefsLogin().edit().putString("DATA", "{\"status\": [").apply();
        try {
            LoginPrefs.Companion.getResponse();
            fail();
        } catch (Exception expected) {
        }
    }
}

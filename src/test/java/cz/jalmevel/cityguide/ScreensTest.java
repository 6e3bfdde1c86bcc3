/*
 * Robolectric screen tests that drive the app from the dashboard against a local CityGuideServer.
 * Before each test, start creates a fresh server and a Device started on DashboardActivity; after
 * it, stop shuts that server down. open clicks a dashboard row and returns whichever activity is
 * then on top of device.activities. type fills an EditText on that top activity. The tests cover
 * action service events, defect submission and its error toasts, the sectioned events list with
 * swipe-to-hide and undo, adding an event, the action bar and search.
 */
package cz.jalmevel.cityguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import cz.jalmevel.action.Action;
import cz.jalmevel.action.ActionEvent;
import cz.jalmevel.action.ActionResult;
import cz.jalmevel.action.ActionService;
import cz.jalmevel.cityguide.entity.Item;
import cz.jalmevel.cityguide.util.DB;
import cz.jalmevel.cityguide.widget.ListItemWidget;
import cz.jalmevel.cityguide.widget.SectionWidget;
import cz.jalmevel.cityguide.widget.TextWidget;
import cz.jalmevel.util.CalendarUtils;
import cz.jalmevel.widget.dynamics.DynamicWidget;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.importer.Parameters;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.CityGuideServer;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private CityGuideServer server;
    private Device device;

    @Before
    public void start() throws Exception {
        server = new CityGuideServer();
        device = new Device();
        device.start(DashboardActivity.intent(app));
    }

    @After
    public void stop() {
        server.stop();
    }

    private Activity open(int dashboardPosition) throws Exception {
        ((ListView) device.activities.peek().findViewById(R.id.list)).performItemClick(null, dashboardPosition, 0);
        device.settle();
        return device.activities.peek();
    }

    private void type(int id, String text) {
        ((EditText) device.activities.peek().findViewById(id)).setText(text);
    }

    @Test
    public void interruptedActionPublishesNothing() throws Exception {
        final List<ActionEvent> events = new ArrayList<>();
        // onExecution throws InterruptedException, and the test expects the listener to receive no
        // event at all.
        ActionService.start(app, new Action() {
            @Override
            protected void onExecution() throws Exception {
                throw new InterruptedException();
            }
        }, new ActionService.Listener() {
            @Override
            public void onActionEvent(ActionEvent event) {
                events.add(event);
            }
        });
        device.settle();
        assertTrue(events.isEmpty());
    }

    @Test
    public void defectReportsSentThroughFormAreListed() throws Exception {
        // Position 1 is the second dashboard row, which opens DefectsActivity.
        Activity defects = open(1);
        assertTrue(device.texts().contains(app.getString(R.string.defects_empty_text)));
        for (String text : new String[] {"Díra v silnici", "Rozbitá lampa"}) {
            // The first action click opens the new-defect form and the second submits it.
            device.click(R.id.actionbar_txtAction1);
            type(R.id.defect_text, text);
            device.click(R.id.actionbar_txtAction1);
        }
        // After both submissions the defects list is on top again, meaning each form closed after
        // sending.
        assertTrue(device.activities.peek() == defects);
        // Both reports are listed in the order sent, each followed by its status text. texts() is
        // passed as the failure message.
        assertTrue(device.texts(), device.texts().contains("Díra v silnici\nPřijato\nRozbitá lampa\nPřijato"));
        assertEquals(8726, shadowOf(device.service).getLastForegroundNotificationId());
        assertEquals("Aktualizace", shadowOf(shadowOf(device.service).getLastForegroundNotification()).getContentTitle());
    }

    @Test
    public void defectsBranches() throws Exception {
        DefectsActivity defects = (DefectsActivity) open(1);
        device.click(R.id.actionbar_txtAction1);
        // Submitting empty text gives an error toast and keeps the form open, so the test pops it
        // by hand.
        type(R.id.defect_text, "");
        Activity form = device.click(R.id.actionbar_txtAction1);
        assertEquals("Chybí parametr", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        device.activities.pop();

        // The handler replaces the CONFLICT message. Its text is shown, and the general defects
        // error is the latest toast. Together with the empty-form toast, that makes three.
        ActionActivity.show(defects, DefectsActivity.REQ_CODE_DEFECTS, app.getString(R.string.defect_my_url), new Parameters(),
                ActionResult.createHandler().replaceMessage("CONFLICT", "Jiná zpráva"));
        device.settle();
        assertTrue(ShadowToast.showedToast("Jiná zpráva"));
        assertEquals(app.getString(R.string.error_defects_general), ShadowToast.getTextOfLatestToast());
        assertEquals(3, ShadowToast.shownToastCount());

        // A RESULT_OK carrying a CONFLICT status adds no toast, while RESULT_CANCELED with null
        // data adds one, taking the count from 3 to 4.
        defects.onActivityResult(DefectsActivity.REQ_CODE_NEW_DEFECT, Activity.RESULT_OK, new Intent().putExtra("status", "CONFLICT"));
        assertEquals(3, ShadowToast.shownToastCount());
        defects.onActivityResult(DefectsActivity.REQ_CODE_NEW_DEFECT, Activity.RESULT_CANCELED, null);
        assertEquals(4, ShadowToast.shownToastCount());

        // With the server stopped, reloading shows a connection-failure toast. A new server is
        // then started, so the @After stop still has one to stop.
        server.stop();
        defects.loadData();
        device.settle();
        assertTrue(ShadowToast.showedToast("Failed to connect to /127.0.0.1:18089"));
        server = new CityGuideServer();

        // With no active network, loadData shows the no-internet toast and the defects screen
        // stays on top.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        defects.loadData();
        device.settle();
        assertEquals(app.getString(R.string.error_defects_nointernet), ShadowToast.getTextOfLatestToast());
        assertTrue(device.activities.peek() == defects);
    }

    /**
     * Encodes the model: "|" for a section, "-" for a TextWidget, guid plus "," for an item, and
     * nothing for other widgets such as delimiters. So "|2,1,|3,|-|4,|5,|6," is a section with
     * items 2 and 1, a section with 3, a section holding a text widget, then sections with 4, 5
     * and 6.
     */
    private String rows(EventsActivity events) {
        String rows = "";
        for (DynamicWidget<?> widget : events.adapter.getModel()) {
            rows += widget instanceof SectionWidget ? "|" : widget instanceof TextWidget ? "-"
                    : widget instanceof ListItemWidget ? ((ListItemWidget) widget).guid + "," : "";
        }
        return rows;
    }

    @Test
    public void eventsInSectionsHideUndoAndAdd() throws Exception {
        // Dates are placed around the end of today. Item 3 is one millisecond past it and so falls
        // in the next day, and hidden item 7 never appears in rows.
        Date today = CalendarUtils.dayEnd();
        AppTest.item(1, 1, "Včera", CalendarUtils.shiftDays(today, -1));
        AppTest.item(2, 1, "Dnes", today);
        AppTest.item(3, 1, "Zítra", new Date(today.getTime() + 1));
        AppTest.item(4, 1, "Za 4 dny", CalendarUtils.shiftDays(today, 4));
        AppTest.item(5, 1, "Za 10 dní", CalendarUtils.shiftDays(today, 10));
        AppTest.item(6, 1, "Za 20 dní", CalendarUtils.shiftDays(today, 20));
        Item hidden = AppTest.item(7, 1, "Skrytá", today);
        hidden.setHidden(true);
        hidden.update();
        EventsActivity events = (EventsActivity) open(0);
        assertEquals("|2,1,|3,|-|4,|5,|6,", rows(events));

        // Widget index 1 is item 2 and index 5 is item 3 (section, 2, delimiter, 1, section, 3). A
        // touch dragged from x 10 to x 300 on that row hides the item.
        for (int child : new int[] {1, 5}) {
            View row = events.listView.getChildAt(child);
            long now = SystemClock.uptimeMillis();
            events.listView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, row.getTop() + 5, 0));
            events.listView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 300, row.getTop() + 5, 0));
            device.settle();
            // Hiding item 3 leaves its section empty, which shows as "||".
            assertEquals(child == 1 ? "|1,|3,|-|4,|5,|6," : "|2,1,||-|4,|5,|6,", rows(events));
            long guid = child == 1 ? 2 : 3;
            assertEquals(Boolean.TRUE, DB.loadItem(guid).getHidden());
            // The snackbar action undoes the hide, restoring the row and clearing the stored
            // hidden flag.
            device.click(android.support.design.R.id.snackbar_action);
            assertEquals("|2,1,|3,|-|4,|5,|6,", rows(events));
            assertEquals(Boolean.FALSE, DB.loadItem(guid).getHidden());
        }

        // Adds an event for tomorrow at 10:00 through the form, then pops the events screen and
        // reopens it so the list reloads. The new event, guid 1000, should follow item 3 in
        // tomorrow's section.
        device.click(R.id.actionbar_txtAction1);
        type(R.id.event_title, "Trhy");
        type(R.id.event_start, CalendarUtils.format(CalendarUtils.shiftDays(today, 1), "d.M.yyyy") + " 10:00");
        device.click(R.id.actionbar_txtAction1);
        device.activities.pop();
        assertTrue(rows((EventsActivity) open(0)).startsWith("|2,1,|3,1000,|"));
    }

    @Test
    public void appStartsOnDashboardWhichOpensEachScreenAndSearch() throws Exception {
        // The dashboard shows the app title followed by its two rows.
        assertTrue(device.texts(), device.texts().contains("Průvodce městem\nAkce\nZávady"));
        ActionBar actionBar = new ActionBar(device.activities.peek());
        TextView title = (TextView) device.activities.peek().findViewById(R.id.actionbar_txtTitle);
        // With the flag set, the markup is rendered, so only "Akce" is shown and the style stays
        // normal. Without the flag, the text is shown literally.
        actionBar.setTitle("<b>Akce</b>", true);
        assertEquals("Akce", title.getText().toString());
        assertEquals(Typeface.NORMAL, title.getTypeface() == null ? Typeface.NORMAL : title.getTypeface().getStyle());
        actionBar.setTitle("1 &amp; 2");
        assertEquals("1 &amp; 2", title.getText());
        actionBar.hide();
        assertEquals(View.GONE, device.activities.peek().findViewById(R.id.actionbar).getVisibility());

        assertTrue(open(0) instanceof EventsActivity);
        device.activities.pop();
        assertTrue(open(1) instanceof DefectsActivity);
        device.activities.pop();

        // Two items in sections 1 and 2. The query "onc" should match only the first, and "xyz"
        // should leave the list showing its empty text.
        AppTest.item(1, 1, "Koncert", new Date());
        AppTest.item(2, 2, "Díra", new Date());
        Activity search = device.click(R.id.actionbar_imgAction1);
        SearchView searchView = search.findViewById(R.id.actionbar_search);
        assertFalse(searchView.isIconified());
        searchView.setQuery("onc", false);
        device.settle();
        assertTrue(device.texts(), device.texts().contains("Koncert") && !device.texts().contains("Díra"));
        searchView.setQuery("xyz", false);
        device.settle();
        assertTrue(device.texts().contains(app.getString(R.string.list_empty_text)));
    }
}

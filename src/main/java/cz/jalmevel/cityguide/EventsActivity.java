/*
 * Shows stored events grouped into six time sections and lets the user swipe an event away to hide
 * it, with a snackbar offering to bring it back. onLoadAsyncData reads events from DB, skips
 * hidden ones and those without a start date, and files each into the first section whose bound it
 * fits. appendListItem shows a section with no events as its header plus a "no event" text.
 * onShouldSwipe allows swipes only on ListItemWidget rows; onDismiss saves hidden=true and removes
 * the row together with the delimiter just before it, and the snackbar action reverses both.
 */
package cz.jalmevel.cityguide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.AdapterView;

import cz.jalmevel.cityguide.constant.DashboardItem;
import cz.jalmevel.cityguide.constant.SectionType;
import cz.jalmevel.cityguide.entity.Item;
import cz.jalmevel.cityguide.entity.Section;
import cz.jalmevel.cityguide.util.AppUtils;
import cz.jalmevel.cityguide.util.AsyncResult;
import cz.jalmevel.cityguide.util.DB;
import cz.jalmevel.cityguide.widget.DelimiterWidget;
import cz.jalmevel.cityguide.widget.ListItemWidget;
import cz.jalmevel.cityguide.widget.TextWidget;
import cz.jalmevel.util.Bool;
import cz.jalmevel.util.CalendarUtils;
import cz.jalmevel.util.Intents;
import cz.jalmevel.util.StringUtils;
import cz.jalmevel.widget.dynamics.DynamicWidget;
import cz.jalmevel.widget.dynamics.DynamicWidgetListModel;
import cz.jalmevel.widget.dynamics.MapperContext;

import de.timroes.android.listview.EnhancedListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class EventsActivity extends ListItemActivity implements EnhancedListView.OnDismissCallback, EnhancedListView.OnShouldSwipeCallback, AdapterView.OnItemClickListener {

    private static final long NO_EVENT_AVAILABLE_GUID = -10L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EnhancedListView enhancedListView = getEnhancedListView();
        // The library's undo popup is off because onDismiss offers undo through a Snackbar and
        // returns an empty Undoable.
        enhancedListView.setDismissCallback(this);
        enhancedListView.disableUndoPopup();
        enhancedListView.setUndoStyle(EnhancedListView.UndoStyle.SINGLE_POPUP);
        enhancedListView.enableSwipeToDismiss();
        enhancedListView.setSwipeDirection(EnhancedListView.SwipeDirection.END);
        enhancedListView.setSwipingLayout(0);

        enhancedListView.setShouldSwipeCallback(this);

        enhancedListView.setOnItemClickListener(this);

        // The "Nová" button appears only when the add-event API url resource is non-empty;
        // onActionClicked then opens AddEventActivity.
        if (StringUtils.isNotEmpty(getString(R.string.api_url_add_event))) {
            actionBar.setAction1Text("Nová");
            actionBar.enableAction1Text(true);
        }
    }

    @Override
    protected MapperContext createMapper() {
        MapperContext mc = super.createMapper();
        // Registers TextWidget, the row type that appendListItem adds under empty sections.
        mc.register(TextWidget.class);
        return mc;
    }

    @Override
    public void onDestroy() {
        // Pending undo state and the swipe callback are released before the base class tears down
        // the activity.
        EnhancedListView enhancedListView = getEnhancedListView();
        if (enhancedListView != null) {
            enhancedListView.discardUndo();
            enhancedListView.unregisterSwipeStateCallback();
        }
        super.onDestroy();
    }

    @Override
    protected int getListLayoutId() {
        return R.layout.activity_general_enhanced_list;
    }

    @Override
    public AsyncResult onLoadAsyncData(Object... data) {
        AsyncResult result = new AsyncResult();

        // Section bounds are end-of-day times: today, then today shifted by 1, 2, 6 and 13 days.
        // Example: if today is Monday, "in one week" covers Thursday to Sunday and "in two weeks"
        // covers the following Monday to Sunday.
        Date today = CalendarUtils.dayEnd();
        Date tomorrow = CalendarUtils.shiftDays(today, 1);
        Date afterTomorrow = CalendarUtils.shiftDays(today, 2);
        Date inOneWeek = CalendarUtils.shiftDays(today, 6);
        Date inTwoWeeks = CalendarUtils.shiftDays(today, 13);

        String interval1 = CalendarUtils.formatDayInterval(
                CalendarUtils.dayStart(CalendarUtils.shiftDays(afterTomorrow, 1)),
                CalendarUtils.dayStart(inOneWeek),
                "d.MMMM"
        );
        String interval2 = CalendarUtils.formatDayInterval(
                CalendarUtils.dayStart(CalendarUtils.shiftDays(inOneWeek, 1)),
                CalendarUtils.dayStart(inTwoWeeks),
                "d.MMMM"
        );

        // The order matters, because the loop below addresses the sections by index 0 to 5.
        List<Section> items = new ArrayList<>();
        items.add(createSection(R.string.today, CalendarUtils.format(today, "EEEE d. MMMM"), new ArrayList<Item>()));
        items.add(createSection(R.string.tomorrow, CalendarUtils.format(tomorrow, "EEEE d. MMMM"), new ArrayList<Item>()));
        items.add(createSection(R.string.afterTomorrow, CalendarUtils.format(afterTomorrow, "EEEE d. MMMM"), new ArrayList<Item>()));
        items.add(createSection(R.string.inOneWeek, interval1, new ArrayList<Item>()));
        items.add(createSection(R.string.inTwoWeeks, interval2, new ArrayList<Item>()));
        items.add(createSection(R.string.later, null, new ArrayList<Item>()));

        for (Item event : DB.loadEvents()) {
            // Only events whose hidden flag passes Bool.isFalse are kept; dismissed events fall
            // out here on reload.
            if (!Bool.isFalse(event.getHidden())) {
                continue;
            }
            Date start = event.getStartDate();
            if (start == null) {
                continue;
            }

            // The branches are tried in order and the first bound that matches wins; an event
            // beyond inTwoWeeks goes to "later" at index 5.
            if (CalendarUtils.is1BeforeSame2(start, today)) {
                items.get(0).getSectionItems().add(event);
            } else if (CalendarUtils.is1BeforeSame2(start, tomorrow)) {
                items.get(1).getSectionItems().add(event);
            } else if (CalendarUtils.is1BeforeSame2(start, afterTomorrow)) {
                items.get(2).getSectionItems().add(event);
            } else if (CalendarUtils.is1BeforeSame2(start, inOneWeek)) {
                items.get(3).getSectionItems().add(event);
            } else if (CalendarUtils.is1BeforeSame2(start, inTwoWeeks)) {
                items.get(4).getSectionItems().add(event);
            } else {
                items.get(5).getSectionItems().add(event);
            }
        }

        // Only today's events are sorted, latest start first; the other sections keep the order
        // returned by DB.loadEvents.
        Collections.sort(items.get(0).getSectionItems(), new Comparator<Item>() {
            @Override
            public int compare(Item lhs, Item rhs) {
                return (lhs.getStartDate() == null) ? 1 :
                        ((rhs.getStartDate() == null) ? -1 : rhs.getStartDate().compareTo(lhs.getStartDate()));
            }
        });

        result.put("listables", items);
        return result;
    }

    private Section createSection(int stringResourceId, String subtitle, List<Item> items) {
        Section section = new Section();
        section.setGuid(-1L);
        section.setTitle(getString(stringResourceId));
        section.setSubtitle(subtitle);

        // The TITLE type and the non-null empty sub-section list let appendListItem detect a
        // section with no events without a null check.
        section.setType(SectionType.TITLE.type);
        section.setSectionItems(items);
        section.setSectionSections(new ArrayList<Section>());
        return section;
    }

    @Override
    public void appendListItem(boolean delimiter, ListItem listable) {
        if (listable instanceof Section) {
            Section section = (Section) listable;
            // An empty title section is drawn as its header plus a "no event" text, and base
            // rendering is skipped.
            if (SectionType.isTitle(section) && section.getSectionItems().isEmpty() && section.getSectionSections().isEmpty()) {
                DynamicWidgetListModel model = adapter.getModel();
                model.add(createListableWidget(section));
                model.add(new TextWidget(getString(R.string.noEvent)));
                return;
            }
        }
        super.appendListItem(delimiter, listable);
    }

    @Override
    public EnhancedListView.Undoable onDismiss(EnhancedListView listView, final int position) {
        final int positionFinal = position;

        // The cast relies on onShouldSwipe allowing swipes only on ListItemWidget rows.
        ListItemWidget listItemWidget = (ListItemWidget) adapter.getModel().remove(position);

        // The item is reloaded by guid and saved with hidden=true, so it stays hidden after the
        // next load.
        final Item item = AppUtils.loadItem(listItemWidget.guid);
        item.setHidden(true);
        item.update();

        // remove the delimiter in front of the dismissed item
        int i = position - 1;
        // After the removal, index position - 1 still points to the row just above the dismissed
        // one, so only a delimiter right there is removed.
        final boolean delimiterRemoved = i >= 0 && i < adapter.getModel().size()
                && adapter.getModel().get(i) instanceof DelimiterWidget;
        if (delimiterRemoved) {
            adapter.getModel().remove(i);
        }
        adapter.notifyDataSetChanged();

        // The snackbar action undoes the dismissal by un-hiding the item and re-inserting its rows
        // at their old positions.
        Snackbar.make(findViewById(R.id.fl_container), R.string.snackbar_back_text, Snackbar.LENGTH_LONG)
                .setAction(R.string.snackbar_back_action, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        item.setHidden(false);
                        item.update();

                        // A removed delimiter is put back too. Example: item 5 with delimiter 4 is
                        // restored by inserting the item at 4, then the delimiter at 4, which
                        // pushes the item back to 5.
                        int position = positionFinal;
                        if (delimiterRemoved) {
                            position--;
                        }
                        adapter.getModel().add(position, createListableWidget(item));
                        if (delimiterRemoved) {
                            adapter.getModel().add(position, new DelimiterWidget());
                        }
                        adapter.notifyDataSetChanged();
                    }
                }).show();

        // Undo is handled by the snackbar, so the Undoable returned to the list view does nothing.
        return new EnhancedListView.Undoable() {
            @Override
            public void undo() {
            }
        };
    }

    @Override
    public boolean onShouldSwipe(EnhancedListView listView, int position) {
        // Section headers, delimiters and placeholder texts cannot be swiped; only event rows can.
        DynamicWidget<?> widget = (DynamicWidget<?>) adapter.getItem(position);
        if (widget instanceof ListItemWidget) {
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A click is passed to the row's widget only if that widget implements
        // View.OnClickListener.
        if (adapter.getItem(position) instanceof View.OnClickListener) {
            View.OnClickListener widget = (View.OnClickListener) adapter.getItem(position);
            widget.onClick(view);
        }
    }

    private EnhancedListView getEnhancedListView() {
        return (EnhancedListView) listView;
    }

    public static Intent intent(Context context) {
        Intent intent = Intents.intent(context, R.string.activity_events);
        // The extra carries the EVENTS section guid under the same key that DefectsActivity uses
        // for its own section.
        intent.putExtra("PARAM_SECTION_GUID", DashboardItem.EVENTS.guid);
        return intent;
    }

    @Override
    public void onActionClicked(View v) {
        // Only the first action text is handled; other action views are ignored.
        if (v.getId() == R.id.actionbar_txtAction1) {
            startActivity(AddEventActivity.intent(this));
        }
    }
}

/*
 * Ties each dashboard entry to a section guid and a title string; bySection finds the entry for a
 * stored item's section.
 */
package cz.jalmevel.cityguide.constant;

import cz.jalmevel.cityguide.R;

/**
 * The dashboard's entries; guid is the server's section of their items.
 */
public enum DashboardItem {
    EVENTS(1L, R.string.title_events),
    FAULTS(2L, R.string.title_defects);

    public final long guid;
    public final int titleId;

    DashboardItem(long guid, int titleId) {
        this.guid = guid;
        this.titleId = titleId;
    }

    public static DashboardItem bySection(Long sectionGuid) {
        for (DashboardItem item : values()) {
            // A null guid, or one with no entry such as 3, makes the method return null.
            if (sectionGuid != null && item.guid == sectionGuid) {
                return item;
            }
        }
        return null;
    }
}

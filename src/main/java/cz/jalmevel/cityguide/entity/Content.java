/*
 * Shared base of stored list entries with a guid, title and subtitle; the title also serves as the
 * ListItem title.
 */
package cz.jalmevel.cityguide.entity;

import cz.jalmevel.cityguide.ListItem;

public class Content implements ListItem {

    /**
     * Boxed, so a guid that was never set stays null.
     */
    private Long guid;
    private String title;
    private String subtitle;

    public Long getGuid() {
        return guid;
    }

    public void setGuid(Long guid) {
        this.guid = guid;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}

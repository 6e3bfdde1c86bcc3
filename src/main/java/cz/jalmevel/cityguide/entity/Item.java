/*
 * List entry in a section, with an optional start date and hidden flag, stored as a row of the
 * local item table.
 */
package cz.jalmevel.cityguide.entity;

import java.util.Date;

import cz.jalmevel.cityguide.util.DB;

public class Item extends Content {

    private Long sectionGuid;
    private Date startDate;
    private Boolean hidden;

    public Long getSectionGuid() {
        return sectionGuid;
    }

    public void setSectionGuid(Long sectionGuid) {
        this.sectionGuid = sectionGuid;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Inserts or replaces the row with this guid, so saving the same item again overwrites it.
     */
    public void update() {
        DB.saveItem(this);
    }
}

/*
 * Groups items and nested sections under a numeric type that SectionType checks.
 */
package cz.jalmevel.cityguide.entity;

import java.util.List;

public class Section extends Content {

    private int type;
    /**
     * ListItemActivity expands these items under the section's row; it does not read the nested
     * sections.
     */
    private List<Item> sectionItems;
    private List<Section> sectionSections;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Item> getSectionItems() {
        return sectionItems;
    }

    public void setSectionItems(List<Item> sectionItems) {
        this.sectionItems = sectionItems;
    }

    public List<Section> getSectionSections() {
        return sectionSections;
    }

    public void setSectionSections(List<Section> sectionSections) {
        this.sectionSections = sectionSections;
    }
}

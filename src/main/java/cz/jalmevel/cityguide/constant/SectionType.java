/*
 * Names the numeric section types; isTitle tells whether a section's type equals TITLE's value, 1.
 */
package cz.jalmevel.cityguide.constant;

import cz.jalmevel.cityguide.entity.Section;

public enum SectionType {
    TITLE(1);

    public final int type;

    SectionType(int type) {
        this.type = type;
    }

    public static boolean isTitle(Section section) {
        return section.getType() == TITLE.type;
    }
}

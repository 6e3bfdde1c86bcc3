package cz.jalmevel.cityguide;

/**
 * Common view of anything shown as a row in the item lists, giving its title.
 */
public interface ListItem {

    String getTitle();
}

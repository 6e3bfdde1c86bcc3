package cz.jalmevel.cityguide;

/**
 * Something a list screen shows: a section with its items, or one item.
 */
public interface ListItem {

    String getTitle();
}

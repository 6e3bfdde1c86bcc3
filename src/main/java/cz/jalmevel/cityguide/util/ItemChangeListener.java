/*
 * Callback for code that reacts when an item changes.
 */
package cz.jalmevel.cityguide.util;

import cz.jalmevel.cityguide.entity.Item;

public interface ItemChangeListener {

    void onItemChange(Item item);
}

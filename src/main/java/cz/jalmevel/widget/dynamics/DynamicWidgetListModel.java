/*
 * A mutable list of widgets in display order, which DynamicWidgetAdapter reads.
 */
package cz.jalmevel.widget.dynamics;

import java.util.ArrayList;

public class DynamicWidgetListModel extends ArrayList<DynamicWidget<?>> {
}

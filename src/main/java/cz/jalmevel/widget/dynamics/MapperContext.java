/*
 * Numbers widget classes in registration order, and that index becomes the adapter's view type.
 * Registering a class twice keeps the first index, since indexOf finds the first match.
 */
package cz.jalmevel.widget.dynamics;

import java.util.ArrayList;
import java.util.List;

public class MapperContext {

    private final List<Class<?>> widgetClasses = new ArrayList<>();

    public void register(Class<? extends DynamicWidget> widgetClass) {
        widgetClasses.add(widgetClass);
    }

    public int size() {
        return widgetClasses.size();
    }

    public int indexOf(Class<?> widgetClass) {
        return widgetClasses.indexOf(widgetClass);
    }
}

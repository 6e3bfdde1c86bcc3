package cz.jalmevel.cityguide.util;

import java.util.HashMap;

/**
 * What a list screen's background load hands back to the main thread, by name.
 */
public class AsyncResult extends HashMap<String, Object> {
}

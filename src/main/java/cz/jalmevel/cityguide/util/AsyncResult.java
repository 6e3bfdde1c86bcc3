/*
 * String-keyed map carrying a background load's results back to the main thread.
 */
package cz.jalmevel.cityguide.util;

import java.util.HashMap;

public class AsyncResult extends HashMap<String, Object> {
}

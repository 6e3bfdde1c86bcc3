/*
 * isEmpty is true for null and for a zero-length string; whitespace counts as content.
 */
package cz.jalmevel.util;

public class EmptinessChecker {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}

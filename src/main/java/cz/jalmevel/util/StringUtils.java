/*
 * isNotEmpty negates EmptinessChecker.isEmpty, so null counts as empty.
 */
package cz.jalmevel.util;

public class StringUtils {

    public static boolean isNotEmpty(String text) {
        return !EmptinessChecker.isEmpty(text);
    }
}

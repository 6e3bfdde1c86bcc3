/*
 * Treats null as false: isFalse is true for null or FALSE and false only for TRUE.
 */
package cz.jalmevel.util;

public class Bool {

    public static boolean isFalse(Boolean value) {
        return value == null || !value;
    }
}

/*
 * Makes random strings of a fixed length from the 62 ASCII letters and digits, using SecureRandom.
 */
package cz.jalmevel.cityguide.util;

import java.security.SecureRandom;

public class RandomString {

    private static final String SYMBOLS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final SecureRandom random = new SecureRandom();
    /**
     * Reused on every call, so one instance must not be shared between threads.
     */
    private final char[] buffer;

    public RandomString(int length) {
        buffer = new char[length];
    }

    public String nextString() {
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = SYMBOLS.charAt(random.nextInt(SYMBOLS.length()));
        }
        return new String(buffer);
    }
}

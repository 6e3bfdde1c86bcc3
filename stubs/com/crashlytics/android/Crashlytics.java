// Stand-in for the Crashlytics crash reporter, which is not served here: it keeps the identifier.
package com.crashlytics.android;

public class Crashlytics {

    private static String userIdentifier;

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static String getUserIdentifier() {
        return userIdentifier;
    }
}

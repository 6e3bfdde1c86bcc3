/*
 * Reads this app's versionName from the package manager; a missing package reaches the caller as
 * NameNotFoundException.
 */
package cz.jalmevel.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class Platform {

    public static String getAppVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}

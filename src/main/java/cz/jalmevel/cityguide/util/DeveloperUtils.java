/*
 * Tells whether this is a debug build, and copies a name string resource into preferences.
 */
package cz.jalmevel.cityguide.util;

import cz.jalmevel.BaseApp;
import cz.jalmevel.cityguide.Application;
import cz.jalmevel.cityguide.R;
import cz.jalmevel.template.BuildConfig;
import cz.jalmevel.util.StringUtils;

public class DeveloperUtils {

    public static boolean isDeveloper() {
        // True only in debug builds.
        return BuildConfig.DEBUG;
    }

    public static void savePreparatorNameIfNotEmpty() {
        String name = BaseApp.getContext().getString(R.string.preparator_name);
        // An empty resource leaves any stored name as it was.
        if (StringUtils.isNotEmpty(name)) {
            Application.App.getPreferences().putPreparatorName(name);
        }
    }
}

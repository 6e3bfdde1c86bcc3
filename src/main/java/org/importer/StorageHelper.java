/*
 * Holds one root folder for app files, chosen by init as internal files or external app files.
 * getFolder resolves names under that root, so init must run first.
 */
package org.importer;

import android.content.Context;

import java.io.File;

public class StorageHelper {

    private static File root;

    public static void init(Context context, boolean internal) {
        root = internal ? context.getFilesDir() : context.getExternalFilesDir(null);
    }

    public static File getFolder(String name) {
        return new File(root, name);
    }
}

/*
 * Small static helpers: check for Google Play services, empty or fill storage folders, and load an
 * item from the local database.
 */
package cz.jalmevel.cityguide.util;

import android.content.Context;
import android.content.pm.PackageManager;

import cz.jalmevel.BaseApp;
import cz.jalmevel.cityguide.entity.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.importer.StorageHelper;

public class AppUtils {

    public static boolean handleGooglePlayServices() {
        try {
            // Only checks that the package is installed, not its version or whether it is enabled.
            BaseApp.getContext().getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void deleteFilesInFolder(String folder) {
        File[] files = StorageHelper.getFolder(folder).listFiles();
        // listFiles returns null when the folder is missing or unreadable; subfolders that still
        // hold files stay, since delete fails on them.
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public static void copyAssetsNonImage(Context context, String folder) throws IOException {
        File target = StorageHelper.getFolder(folder);
        target.mkdirs();
        for (String name : context.getAssets().list(folder)) {
            // Skips images by extension regardless of case: logo.PNG and photo.jpeg are skipped,
            // data.json is copied.
            if (name.matches("(?i).*\\.(png|jpe?g|gif|webp)")) {
                continue;
            }
            InputStream in = context.getAssets().open(folder + "/" + name);
            OutputStream out = new FileOutputStream(new File(target, name));
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read reports the end of the asset.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
        }
    }

    public static Item loadItem(long guid) {
        return DB.loadItem(guid);
    }
}

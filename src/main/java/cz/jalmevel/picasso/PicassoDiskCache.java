/*
 * get looks in memory first; on a miss it decodes the PNG file and puts the bitmap back into
 * memory, and set writes to both. Every file name starts with a hex hash of the key's uri part.
 * clearKeyUri deletes all files for one uri by that prefix, and clear deletes every file.
 */
package cz.jalmevel.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.squareup.picasso.Cache;
import com.squareup.picasso.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picasso's memory cache, backed by files in the app's cache folder so that bitmaps outlive the
 * process. A file is named by its key's uri and the whole key.
 */
public class PicassoDiskCache implements Cache {

    private final LruCache memory;
    private final File folder;

    public PicassoDiskCache(Context context) {
        memory = new LruCache(context);
        folder = new File(context.getCacheDir(), "picasso");
        folder.mkdirs();
    }

    private static String uriPrefix(String key) {
        int newLine = key.indexOf('\n');
        return Integer.toHexString((newLine < 0 ? key : key.substring(0, newLine)).hashCode()) + "_";
    }

    private File file(String key) {
        return new File(folder, uriPrefix(key) + Integer.toHexString(key.hashCode()));
    }

    @Override
    public Bitmap get(String key) {
        Bitmap bitmap = memory.get(key);
        // A file that fails to decode yields null and is not put into memory.
        if (bitmap == null && file(key).exists()) {
            bitmap = BitmapFactory.decodeFile(file(key).getPath());
            if (bitmap != null) {
                memory.set(key, bitmap);
            }
        }
        return bitmap;
    }

    @Override
    public void set(String key, Bitmap bitmap) {
        memory.set(key, bitmap);
        try {
            // A failed write deletes the partial file so that get will not find it; the memory
            // copy stays.
            FileOutputStream out = new FileOutputStream(file(key));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            file(key).delete();
        }
    }

    @Override
    public int size() {
        // size and maxSize count only the memory cache, not the files.
        return memory.size();
    }

    @Override
    public int maxSize() {
        return memory.maxSize();
    }

    @Override
    public void clear() {
        memory.clear();
        deleteFiles("");
    }

    @Override
    public void clearKeyUri(String uri) {
        memory.clearKeyUri(uri);
        deleteFiles(uriPrefix(uri));
    }

    private void deleteFiles(String prefix) {
        for (File file : folder.listFiles()) {
            if (file.getName().startsWith(prefix)) {
                file.delete();
            }
        }
    }
}

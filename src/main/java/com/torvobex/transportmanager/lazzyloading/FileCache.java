/*
 * Maps names to files under the app cache directory. Tones sit directly in it; images sit in an
 * images subfolder, named by the URL's hashCode, and clear empties that subfolder.
 */
package com.torvobex.transportmanager.lazzyloading;

import android.content.Context;

import java.io.File;

/** Files kept in the app's cache directory: downloaded images and copied notification tones. */
public class FileCache {

    private final Context context;

    public FileCache(Context context) {
        this.context = context;
    }

    public File getaudioFile(String name) {
        return new File(context.getCacheDir(), name);
    }

    File getFile(String url) {
        File dir = new File(context.getCacheDir(), "images");
        // mkdirs returns false when the folder already exists. The result is ignored, so the
        // folder is simply created on first use.
        dir.mkdirs();
        return new File(dir, String.valueOf(url.hashCode()));
    }

    void clear() {
        File[] files = new File(context.getCacheDir(), "images").listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}

/*
 * Loads bitmaps by URL through three tiers: a shared in-memory LruCache, the FileCache image
 * folder, and an HTTP download written into that folder. display runs the load on a shared
 * three-thread pool and posts the result to the main thread; getBitmap_with_actualsize runs the
 * same load on the caller's thread. Memory entries are keyed by the target size followed by the
 * URL, so a thumbnail and a full-size copy of one URL are cached separately while sharing one
 * downloaded file.
 */
package com.torvobex.transportmanager.lazzyloading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images by URL: memory cache, then the file cache, then a download into the file cache.
 * The constructor only keeps the context (it may run before an Activity is attached).
 */
public class ImageLoader {

    private static final int THUMB_SIZE = 160;
    /**
     * The budget is one eighth of the heap limit in bytes, and sizeOf counts each bitmap's byte
     * count, so eviction follows memory use rather than entry count. The cache is static, so every
     * ImageLoader shares it.
     */
    private static final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Holds the last URL requested for each view. Weak keys let discarded views be collected, and
     * the check in display drops results for a view that has since been given another URL, as
     * happens with recycled list rows.
     */
    private static final Map<ImageView, String> views = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    private final FileCache fileCache;

    public ImageLoader(Context context) {
        fileCache = new FileCache(context);
    }

    /** Shows the image, scaled down for list rows, in the view once it is loaded. */
    public void DisplayImage(String url, ImageView imageView) {
        display(url, imageView, THUMB_SIZE);
    }

    /** Shows the image at its full size (map info windows). */
    public void DisplaycustomImage(String url, ImageView imageView) {
        display(url, imageView, 0);
    }

    /** Loads the full-size image now, on the calling thread; null when it cannot be had. */
    public Bitmap getBitmap_with_actualsize(String url) {
        return load(url, 0);
    }

    public void clearCache() {
        memoryCache.evictAll();
        fileCache.clear();
    }

    private void display(final String url, final ImageView imageView, final int size) {
        // This is recorded before the cache lookup so that a still-running load for an older URL
        // cannot overwrite this view later.
        views.put(imageView, url);
        Bitmap cached = memoryCache.get(size + url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        executor.execute(new Runnable() {
            public void run() {
                final Bitmap bitmap = load(url, size);
                // An ImageView may only be touched on the main thread, so the result is posted to
                // the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (bitmap != null && url.equals(views.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(String url, int size) {
        if (url == null) {
            return null;
        }
        Bitmap bitmap = memoryCache.get(size + url);
        if (bitmap != null) {
            return bitmap;
        }
        File f = fileCache.getFile(url);
        try {
            if (!f.exists()) {
                // The download happens only when the file is missing. An existing file is reused
                // without contacting the server.
                download(url, f);
            }
            bitmap = decode(f, size);
        } catch (Exception e) {
            // On any failure the cache file is deleted, so the next call downloads again instead
            // of decoding a broken file.
            Log.e("ImageLoader", url + " " + e);
            f.delete();
        }
        if (bitmap != null) {
            memoryCache.put(size + url, bitmap);
        }
        return bitmap;
    }

    private static void download(String url, File f) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setInstanceFollowRedirects(true);
        // The body is written to a .part file and renamed only once complete, so an interrupted
        // download never leaves a partial file under the name that load checks for.
        File tmp = new File(f.getPath() + ".part");
        try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(tmp)) {
            byte[] buf = new byte[8192];
            // read returns -1 at end of stream; a return of 0 also ends the loop.
            for (int n; (n = is.read(buf)) > 0; ) {
                os.write(buf, 0, n);
            }
        } finally {
            conn.disconnect();
        }
        // If the rename fails, the temporary file is removed, and the following decode of the
        // absent file yields null.
        if (!tmp.renameTo(f)) {
            tmp.delete();
        }
    }

    // size 0 keeps the full size; otherwise halves the image while both sides stay above size.
    private static Bitmap decode(File f, int size) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        if (size > 0) {
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(f.getPath(), o);
            int scale = 1;
            // Example: a 1000x700 image with size 160. At scale 1, 500 and 350 pass, giving scale
            // 2. At scale 2, 250 and 175 pass, giving 4. At scale 4, 125 is below 160, so the loop
            // stops, and inSampleSize 4 decodes about 250x175.
            while (o.outWidth / (scale * 2) >= size && o.outHeight / (scale * 2) >= size) {
                scale *= 2;
            }
            // A fresh Options clears inJustDecodeBounds, so the second decode returns pixels and
            // not only sizes.
            o = new BitmapFactory.Options();
            o.inSampleSize = scale;
        }
        return BitmapFactory.decodeFile(f.getPath(), o);
    }
}

/*
 * Shows bitmaps from URLs in ImageViews. A static memory cache is checked first, then a file
 * cache, then the network on a four-thread pool. Each view's latest requested URL is kept, so a
 * finished load is applied only if the view still wants that URL. Results are set on the UI thread
 * through the activity.
 */
package ws.e2m.main.imageloader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
 * Loads images from URLs into ImageViews off the UI thread, keeping them in a memory cache and in
 * files under the app's cache folder. A view that was given another URL meanwhile is left alone.
 */
public class ImageLoader {
    /**
     * Static, so all instances share the cache. Its budget is one eighth of the maximum heap,
     * counted in bitmap bytes through sizeOf.
     */
    private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final Activity activity;
    private final File cacheDir;
    /**
     * Each view's most recent URL, written from the UI thread and read from pool threads, hence
     * the synchronized map. Weak keys let views that are no longer used drop out.
     */
    private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final ExecutorService executorService = Executors.newFixedThreadPool(4);

    public ImageLoader(Activity activity) {
        this.activity = activity;
        cacheDir = new File(activity.getCacheDir(), "imageloader");
        cacheDir.mkdirs();
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        // The URL is recorded before the cache check, so an older pending load for this view is
        // ignored when it finishes.
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = getBitmap(url);
                if (loaded != null)
                    memoryCache.put(url, loaded);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed load leaves the view with whatever it showed before.
                        if (loaded != null && url.equals(imageViews.get(imageView)))
                            imageView.setImageBitmap(loaded);
                    }
                });
            }
        });
    }

    /** From the file cache, else downloaded into it; null when the URL cannot be read as an image. */
    private Bitmap getBitmap(String url) {
        // The cache file is named from the URL's hashCode.
        File file = new File(cacheDir, String.valueOf(url.hashCode()));
        // decodeFile gives null for a missing or unreadable file, which falls through to the
        // download.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap != null)
            return bitmap;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            InputStream is = conn.getInputStream();
            OutputStream os = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            for (int n; (n = is.read(buffer)) != -1; )
                os.write(buffer, 0, n);
            os.close();
            is.close();
            conn.disconnect();
            // The downloaded file is decoded, so the result is null when the bytes are not an
            // image.
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        } catch (Exception e) {
            // Any failure deletes the partly written file, so the next request downloads again.
            file.delete();
            return null;
        }
    }

    public void clearCache() {
        // Clears the shared memory cache for every instance, then the files. Loads already queued
        // still run.
        memoryCache.evictAll();
        File[] files = cacheDir.listFiles();
        if (files != null)
            for (File f : files)
                f.delete();
    }
}

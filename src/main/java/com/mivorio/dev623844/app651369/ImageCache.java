/*
 * Process-wide LRU of thumbnails weighed by bitmap bytes. A miss in get starts the supplied
 * ImageLoadTask, and that task later calls put. Callers therefore show nothing on null and rely on
 * the task to fill the view.
 */
package com.mivorio.dev623844.app651369;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Decoded thumbnails by asset path, bounded to an eighth of the memory the app may use.
 */
public final class ImageCache {
    private static ImageCache instance;
    private final LruCache<String, BitmapDrawable> cache;

    private ImageCache() {
        // The budget is in bytes because sizeOf reports getByteCount; for example, a 256 MB heap
        // limit gives 32 MB.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * Gives the cached drawable, or runs the task that loads it and gives null.
     */
    public BitmapDrawable get(String path, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(path);
        if (drawable == null) {
            // Each miss starts the given task, so two gets for the same uncached path start two
            // decodes.
            task.executeOnExecutor(ImageLoadTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        cache.put(path, drawable);
    }
}

/*
 * Reads the asset twice. The first pass decodes bounds only, to pick a power-of-two sample size
 * from the ImageView's layout width; the second pass decodes the pixels. On the main thread,
 * onPostExecute stores the result in ImageCache. It shows the result only if the view's tag still
 * equals the path, so a view that has since been rebound to another photo is left alone.
 */
package com.mivorio.dev623844.app651369;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset for a thumbnail off the main thread, keeps it in the ImageCache and shows it
 * while the view's tag still names the asset.
 */
public final class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String path;
    private final Resources resources;
    private final int size;

    public ImageLoadTask(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
        this.resources = imageView.getResources();
        // A missing or non-positive layout width, such as MATCH_PARENT or WRAP_CONTENT, makes size
        // zero or negative, which skips downsampling and decodes at full size.
        this.size = imageView.getLayoutParams() != null ? imageView.getLayoutParams().width : 0;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(options);
            // Halves the size while the photo stays at least as large as the thumbnail.
            options.inSampleSize = 1;
            // Trace for a 2000x1500 photo and size 300: 1000x750 fits, so the sample becomes 2;
            // 500x375 fits, so it becomes 4; 250 is below 300, so the loop stops and the photo
            // decodes at 500x375.
            while (size > 0 && options.outWidth / (options.inSampleSize * 2) >= size
                    && options.outHeight / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return new BitmapDrawable(resources, decode(options));
        } catch (IOException e) {
            // An unreadable asset gives null, which onPostExecute ignores.
            return null;
        }
    }

    private android.graphics.Bitmap decode(BitmapFactory.Options options) throws IOException {
        // Each decode opens a fresh stream, because the bounds pass has already consumed the first
        // one.
        InputStream in = resources.getAssets().open(path);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // A failed decode still comes back as a BitmapDrawable with a null bitmap; neither that
        // nor null is cached.
        if (drawable == null || drawable.getBitmap() == null) {
            return;
        }
        ImageCache.getInstance(imageView.getContext()).put(path, drawable);
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Clearing the tag marks the view as filled, so later tasks for this path no longer
            // match it.
            imageView.setTag(null);
        }
    }
}

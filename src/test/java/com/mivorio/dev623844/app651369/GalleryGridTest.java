/*
 * Robolectric tests of the launcher grid: thumbnails decoded by ImageLoadTask and kept in
 * ImageCache, item spacing, the load task's tag check, and a tap opening the viewer. waitFor polls
 * because decoding runs on the AsyncTask pool while results arrive through the main looper.
 */
package com.mivorio.dev623844.app651369;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryGridTest {

    /** Waits until the condition holds, running the main looper while Glide or a task works. */
    static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // The deadline is 10 seconds. Each pass sleeps 20 ms, then runs posted main-thread work
        // such as onPostExecute, and the final assert turns a timeout into a failure.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    static int thumbnailsShown(RecyclerView grid) {
        int shown = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumb = grid.getChildAt(i).findViewById(R.id.thumbnail);
            // Only BitmapDrawables count, so a child whose image has not arrived yet is not
            // counted.
            if (thumb.getDrawable() instanceof BitmapDrawable) shown++;
        }
        return shown;
    }

    /** Also the README's start: the launcher from the manifest, set going, and what it shows. */
    @Test
    public void launcherShowsOneDecodedThumbnailPerPhoto() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher class is read from the manifest's launch intent; asSubclass throws
        // ClassCastException if that class is not a Gallery211546.
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        final Gallery211546 activity = (Gallery211546) Robolectric
                .buildActivity(launcher.asSubclass(Gallery211546.class), launch).setup().get();
        final RecyclerView grid = activity.findViewById(R.id.recycler);
        final String[] photos = activity.getResources().getStringArray(R.array.Gallery211546_photo_index_files);
        // Expects every photo's row to be laid out at once, since the shown count is compared with
        // the total photo count.
        waitFor(() -> thumbnailsShown(grid) == photos.length);

        System.out.println("Screen: " + launcher.getSimpleName() + ", title \"" + activity.getTitle() + "\"");
        // Prints each decoded size for inspection only; nothing here is asserted.
        for (int i = 0; i < grid.getChildCount(); i++) {
            BitmapDrawable thumb = (BitmapDrawable) ((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable();
            System.out.println("  thumbnail " + photos[i] + ": " + thumb.getBitmap().getWidth() + "x"
                    + thumb.getBitmap().getHeight() + " decoded");
        }
        assertEquals("New York Photos", activity.getTitle().toString());
        assertEquals(photos.length, grid.getAdapter().getItemCount());
        // The column count and width come from the display.
        assertTrue(((GridLayoutManager) grid.getLayoutManager()).getSpanCount() >= 3);

        // A second bind of the same photo is a cache hit: shown at once, nothing pending.
        RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
        // By now ImageCache holds photo 0, so this bind is a hit: the drawable is set and no tag
        // is left pending.
        grid.getAdapter().bindViewHolder(holder, 0);
        ImageView thumbnail = holder.itemView.findViewById(R.id.thumbnail);
        assertNotNull(thumbnail.getDrawable());
        assertNull(thumbnail.getTag());

        // GridSpacingDecoration: 4 dp between items, half on each side.
        Rect offsets = new Rect();
        grid.getLayoutManager().calculateItemDecorationsForChild(grid.getChildAt(0), offsets);
        // The expected total is 4 dp rounded to pixels, compared with the two half offsets added
        // together.
        int spacing = Math.round(4 * activity.getResources().getDisplayMetrics().density);
        assertEquals(spacing, offsets.left + offsets.right);
    }

    @Test
    public void loadTaskShowsItsPhotoOnlyWhileTheTagNamesIt() throws Exception {
        // The asset folder prefix plus the file name give a path under assets.
        final String path = Gallery211546.ASSET_FOLDER_NAME + "blue_sky.jpg";
        final ImageView stale = new ImageView(RuntimeEnvironment.getApplication());
        stale.setTag("another photo");
        final ImageView current = new ImageView(RuntimeEnvironment.getApplication());
        current.setTag(path);
        // Two tasks decode the same asset; the stale view's tag names another photo, so only the
        // current view may be filled.
        new ImageLoadTask(stale, path).execute();
        new ImageLoadTask(current, path).execute();
        waitFor(() -> current.getDrawable() != null);
        // A cleared tag shows that onPostExecute filled this view.
        assertNull(current.getTag());
        // The stale view stays empty even though its task decoded and cached the photo.
        assertNull(stale.getDrawable());
        // The cache returns the very drawable the current view got, so the task passed here is not
        // started.
        assertSame(current.getDrawable(), ImageCache.getInstance(stale.getContext()).get(path, new ImageLoadTask(stale, path)));
    }

    @Test
    public void tappingAThumbnailOpensTheViewerOnThatPhotoOnce() throws Exception {
        Gallery211546 activity = Robolectric.buildActivity(Gallery211546.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // The third child, at position 2.
        grid.getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery211546_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // A second read returns null, which shows that exactly one activity was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

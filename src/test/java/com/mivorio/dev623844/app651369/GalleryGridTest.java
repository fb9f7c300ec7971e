package com.mivorio.dev623844.app651369;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryGridTest {

    @Test
    public void showsOneDecodedThumbnailPerPhoto() throws Exception {
        Gallery211546 activity = Robolectric.buildActivity(Gallery211546.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        int photos = activity.getResources().getStringArray(R.array.Gallery211546_photo_index_files).length;
        assertEquals(photos, grid.getAdapter().getItemCount());
        long deadline = System.currentTimeMillis() + 10000;
        int shown = 0;
        while (shown < photos && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            shown = 0;
            for (int i = 0; i < grid.getChildCount(); i++) {
                ImageView thumb = grid.getChildAt(i).findViewById(R.id.thumbnail);
                if (thumb.getDrawable() instanceof BitmapDrawable) shown++;
            }
        }
        assertEquals(photos, shown);
        assertEquals("New York Photos", activity.getTitle().toString());
    }
}

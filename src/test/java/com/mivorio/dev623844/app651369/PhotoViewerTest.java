/*
 * Robolectric tests of the full-screen viewer Gallery211546_Content. It opens on the position
 * passed in the intent and pages with a view pager. A captions menu item hides or shows the
 * caption panel on every page, and that choice is kept across recreation. The static helpers here
 * are also used by WallpaperAndShareTest.
 */
package com.mivorio.dev623844.app651369;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    /**
     * Runs the viewer through create, start and resume, with "index_position" naming the first
     * page shown.
     */
    static ActivityController<Gallery211546_Content> viewerOn(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery211546_Content.class)
                .putExtra("index_position", position);
        return Robolectric.buildActivity(Gallery211546_Content.class, intent).setup();
    }

    static View page(Gallery211546_Content viewer, int position) {
        // Reaches the page fragment through the viewer's adapter and pager fields and returns that
        // fragment's view.
        Fragment fragment = (Fragment) viewer.adapter.instantiateItem(viewer.viewPager, position);
        return fragment.getView();
    }

    static String title(View page) {
        return ((TextView) page.findViewById(R.id.title)).getText().toString();
    }

    static View captionPanel(Gallery211546_Content viewer, int position) {
        return page(viewer, position).findViewById(R.id.caption_panel);
    }

    @Test
    public void opensOnThePhotoAndSwipesToAnother() throws Exception {
        final Gallery211546_Content viewer = viewerOn(1).get();
        assertEquals(1, viewer.viewPager.getCurrentItem());
        final View page = page(viewer, 1);
        assertEquals("Green Field", title(page));
        assertEquals("A plain green placeholder photo.",
                ((TextView) page.findViewById(R.id.caption)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.caption_panel).getVisibility());
        // The photo loads asynchronously, so the test polls until the image view has a drawable
        // instead of checking at once.
        GalleryGridTest.waitFor(() -> ((ImageView) page.findViewById(R.id.photo)).getDrawable() != null);

        // Draining the main looper after the page change lets the pager build the page for
        // position 2 before it is read.
        viewer.viewPager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals("Blue Sky", title(page(viewer, 2)));
        // The viewer's theme is the pinned override of the base's.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, viewer.getThemeResId());
    }

    @Test
    public void captionsToggleOnEveryPageAndSurviveARecreate() {
        ActivityController<Gallery211546_Content> controller = viewerOn(0);
        Gallery211546_Content viewer = controller.get();
        // The click acts on the first page, the one the viewer opened on.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        // The current page slides its caption away; the neighbour hides at once.
        assertNotNull(captionPanel(viewer, 0).getAnimation());
        assertEquals(View.GONE, captionPanel(viewer, 1).getVisibility());
        ShadowLooper.idleMainLooper();
        // Once the looper runs, the slide-out ends and the current page's panel is gone too.
        assertEquals(View.GONE, captionPanel(viewer, 0).getVisibility());

        Bundle state = new Bundle();
        // State is saved before the teardown so the hidden-captions choice can reach the new
        // instance.
        controller.saveInstanceState(state).pause().stop().destroy();
        Gallery211546_Content recreated = Robolectric.buildActivity(Gallery211546_Content.class,
                controller.getIntent()).setup(state).get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, captionPanel(recreated, 0).getVisibility());
        // The page that the system recreated got its values back.
        assertEquals("Red Square", title(page(recreated, 0)));

        // A second click turns the captions back on for the current page and its neighbour alike.
        shadowOf(recreated).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, captionPanel(recreated, 0).getVisibility());
        assertEquals(View.VISIBLE, captionPanel(recreated, 1).getVisibility());
    }
}

/*
 * Robolectric tests of the app's custom views. They cover an image view that sizes itself to its
 * image's ratio within a cap taken from a tagged ancestor, and a panel that slides in at the
 * bottom with a timed animation. They also cover an image view tinted from an attribute, a
 * recycler view that drops its adapter once detached, a grid manager that picks its column count
 * from the width, and a Glide target that applies a colour matrix. Every test instance gets its
 * own bare activity, which hosts the views.
 */
package com.mivorio.dev623844.app651369;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    /**
     * The bare activity gives the views a themed context and a window to attach to.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Packs the measured size into one int, width times 10000 plus height, so one assertEquals
     * checks both: 300 by 200 becomes 3000200. The packing only works while heights stay below
     * 10000.
     */
    private static int measure(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        return view.getMeasuredWidth() * 10000 + view.getMeasuredHeight();
    }

    /**
     * The drawable is 600 by 400, a 3:2 ratio. The ratio view attribute names R.id.photo, so an
     * ancestor with that id can cap the size.
     */
    private AspectRatioImageView aspectView(String fit, String ratio) {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectFit, fit)
                .addAttribute(R.attr.aspectRatioView, "@id/photo")
                .addAttribute(R.attr.aspectWidthRatio, ratio)
                .addAttribute(R.attr.aspectHeightRatio, ratio).build();
        AspectRatioImageView view = new AspectRatioImageView(activity, attrs);
        ShapeDrawable image = new ShapeDrawable();
        image.setIntrinsicWidth(600);
        image.setIntrinsicHeight(400);
        view.setImageDrawable(image);
        return view;
    }

    @Test
    public void aspectRatioImageViewFitsTheImageAndTheAncestorsCap() {
        // Fitting both ways into 300 by 300: 300 wide at 3:2 gives 200 high, which fits.
        assertEquals(300 * 10000 + 200, measure(aspectView("width|height", "1.0"), 300, 300));
        // Fitting by width keeps 300 and derives 200 high, ignoring the 500 offered.
        assertEquals(300 * 10000 + 200, measure(aspectView("width", "1.0"), 300, 500));
        // Fitting by height keeps 300 and derives 450 wide, going past the 100 offered.
        assertEquals(450 * 10000 + 300, measure(aspectView("height", "1.0"), 100, 300));
        // An ancestor with the ratio view id, 400 wide and high, at 0.5 caps the wanted size at 200.
        AspectRatioImageView capped = aspectView("width|height", "0.5");
        FrameLayout ancestor = new FrameLayout(activity);
        ancestor.setId(R.id.photo);
        ancestor.setLayoutParams(new ViewGroup.LayoutParams(400, 400));
        FrameLayout parent = new FrameLayout(activity);
        // The view sits in a plain FrameLayout inside the tagged one, so the lookup must go past
        // the direct parent.
        ancestor.addView(parent);
        parent.addView(capped);
        // 200 wide at 3:2 gives 133.3 high, truncated to 133.
        assertEquals(200 * 10000 + 133, measure(capped, 300, 300));
    }

    @Test
    public void slidingPanelSlidesInAtTheBottomAndHidesWhenAsked() {
        // The slideDuration attribute sets the animation length checked below.
        SlidingPanel panel = new SlidingPanel(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.slideDuration, "120").build());
        panel.addView(new View(activity), new ViewGroup.LayoutParams(100, 50));
        RelativeLayout parent = new RelativeLayout(activity);
        parent.addView(panel);
        activity.setContentView(parent);
        // Showing it inside a RelativeLayout also adds the align-parent-bottom rule to the panel's
        // layout params.
        panel.setPanelVisible(true, true);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(RelativeLayout.TRUE,
                ((RelativeLayout.LayoutParams) panel.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(120, panel.getAnimation().getDuration());
        // With the animation cleared, showing an already visible panel starts no new one.
        panel.clearAnimation();
        panel.setPanelVisible(true, true);
        assertNull(panel.getAnimation());

        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Hiding with animation keeps the panel visible while it slides away.
        panel.setPanelVisible(false, true);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // A start time of 0 and a transformation asked for far later drive the animation to its
        // end, after which the panel is GONE.
        panel.getAnimation().setStartTime(0);
        panel.getAnimation().getTransformation(Long.MAX_VALUE / 2, new android.view.animation.Transformation());
        assertEquals(View.GONE, panel.getVisibility());

        // Off screen, hiding skips the animation; the duration defaults to 300 ms.
        SlidingPanel offScreen = new SlidingPanel(activity, Robolectric.buildAttributeSet().build());
        // This panel has no parent and is not attached, yet showing still animates.
        offScreen.setPanelVisible(true, true);
        assertEquals(300, offScreen.getAnimation().getDuration());
        offScreen.setPanelVisible(false, true);
        assertEquals(View.GONE, offScreen.getVisibility());
    }

    @Test
    public void tintableImageViewTintsWithItsAttribute() {
        TintableImageView inline = new TintableImageView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.tintColor, "#FFFF0000").build());
        // A plain colour attribute gives a SRC_IN filter in that colour.
        assertEquals(new PorterDuffColorFilter(Color.RED, android.graphics.PorterDuff.Mode.SRC_IN), inline.getColorFilter());

        TintableImageView stateful = new TintableImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tintColor, "@android:color/primary_text_light").build());
        int enabled = ((PorterDuffColorFilter) stateful.getColorFilter()).getColor();
        stateful.setEnabled(false);
        assertTrue(enabled != ((PorterDuffColorFilter) stateful.getColorFilter()).getColor());
    }

    @Test
    public void recyclerViewsDropTheirAdapterAndPickTheirSpanCount() {
        DetachingRecyclerView list = new DetachingRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new Gallery211546.PhotoAdapter(activity, 10, null));
        activity.setContentView(list);
        // Replacing the content view detaches the list, and that alone must clear its adapter.
        activity.setContentView(new View(activity));
        assertNull(list.getAdapter());

        // A phone keeps the minimum.
        assertEquals(2, attachedGrid(900).getSpanCount());
        // A 600 px tablet screen with a minimum of 2 aims at 300 px columns: 900 px gives 3.
        RuntimeEnvironment.setQualifiers("w600dp-h1000dp-xlarge-mdpi");
        assertEquals(3, attachedGrid(900).getSpanCount());
        // Laid out later: the minimum first, then the count once the width is known.
        ColumnGridLayoutManager later = attachedGrid(0);
        assertEquals(2, later.getSpanCount());
        // The manager holds the view it is attached to. Laying the view out at 900 wide and firing
        // a global layout pass, as after a first real layout, lets the manager recompute its
        // count.
        RecyclerView view = later.recyclerViewRef.get();
        view.layout(0, 0, 900, 100);
        view.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(3, later.getSpanCount());
    }

    /**
     * Lays the view out at the given width before attaching the manager, so a width of 0 leaves
     * the count to be settled later. The minimum of 2 goes to the constructor.
     */
    private ColumnGridLayoutManager attachedGrid(int width) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView view = new RecyclerView(host);
        view.layout(0, 0, width, 100);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(host, 2);
        view.setLayoutManager(manager);
        host.setContentView(view);
        return manager;
    }

    @Test
    public void glideShowsThePhotoThroughTheColourMatrixTarget() throws Exception {
        final ImageView view = new ImageView(activity);
        view.setLayoutParams(new ViewGroup.LayoutParams(64, 64));
        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0);
        ColorMatrixImageTarget target = new ColorMatrixImageTarget(view, grey);
        // The android_asset file URL lets Glide read the photo from the app's bundled assets.
        Glide.with(activity).load(Uri.parse("file:///android_asset/" + Gallery211546.ASSET_FOLDER_NAME + "red_square.jpg"))
                .into(target);
        // Polls until the final drawable arrives; a TransitionDrawable here would be a cross-fade,
        // not the drawable whose paint holds the filter.
        GalleryGridTest.waitFor(() -> view.getDrawable() != null && !(view.getDrawable() instanceof android.graphics.drawable.TransitionDrawable));
        assertArrayEquals(grey.getArray(), filterOf(view).getArray(), 0);
        // Each colour channel becomes 255 minus itself, and alpha is kept.
        ColorMatrix inverted = new ColorMatrix(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
        // Setting a new matrix reapplies it to the drawable already shown, with no reload.
        target.setColorMatrix(inverted);
        assertArrayEquals(inverted.getArray(), filterOf(view).getArray(), 0);

        // The app's Glide module makes Glide decode as ARGB_8888.
        assertEquals(DecodeFormat.PREFER_ARGB_8888, ReflectionHelpers.getField(Glide.get(activity), "decodeFormat"));
    }

    /**
     * Copies out the matrix of the ColorMatrixColorFilter on the shown drawable, reached through
     * the drawable's state and paint fields.
     */
    private static ColorMatrix filterOf(ImageView view) {
        ColorMatrix matrix = new ColorMatrix();
        // Glide's drawable keeps its filter in its paint.
        android.graphics.Paint paint = ReflectionHelpers.getField(ReflectionHelpers.getField(view.getDrawable(), "state"), "paint");
        ((ColorMatrixColorFilter) paint.getColorFilter()).getColorMatrix(matrix);
        return matrix;
    }
}

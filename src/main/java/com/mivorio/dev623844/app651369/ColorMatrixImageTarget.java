package com.mivorio.dev623844.app651369;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Glide target that applies the colour matrix as a colour filter to what it shows and keeps the
 * last resource for later matrix changes.
 */
public class ColorMatrixImageTarget extends com.bumptech.glide.f.b.c<com.bumptech.glide.load.resource.a.b> {

	private com.bumptech.glide.load.resource.a.b animation;
	private int loopCount = -1;
	private ColorMatrix colorMatrix;

	public ColorMatrixImageTarget(ImageView view, ColorMatrix colorMatrix) {
		super(view);
		this.colorMatrix = colorMatrix;
	}

	public final void setColorMatrix(ColorMatrix colorMatrix) {
		this.colorMatrix = colorMatrix;
		// A null matrix is stored but leaves the filter on the current image unchanged.
		if (animation != null && colorMatrix != null) {
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
			// mutate() keeps the filter off other drawables that share the same constant state.
			animation.mutate();
			animation.setColorFilter(filter);
			animation.a(loopCount);

			showDrawable(animation);
		}
	}

	@Override
	public void a(Drawable drawable) {
		super.a(drawable);
	}

	@Override
	public void a(com.bumptech.glide.load.resource.a.b resource, com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> transition) {
		if (!resource.a()) {
			// Example: a 102x100 view gives 1.02, which is within the 0.05 tolerance. A zero
			// height gives Infinity or NaN, which fails the check, so the resource is not wrapped.
			float viewAspect = (float)((ImageView)h).getWidth() / ((ImageView)h).getHeight();
			float imageAspect = (float)resource.getIntrinsicWidth() / resource.getIntrinsicHeight();

			// Nearly square image in a nearly square view: wrap it so it is drawn square
			if (Math.abs(viewAspect - 1) <= 0.05f && Math.abs(imageAspect - 1) <= 0.05f) {
				resource = new com.bumptech.glide.f.b.h(resource, ((ImageView)h).getWidth());
			}
		}
		if (resource != null && colorMatrix != null) {
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
			resource.mutate();
			resource.setColorFilter(filter);
		}
		super.a(resource, transition);
		// Kept for setColorMatrix and for the start and stop overrides below.
		animation = resource;
		resource.a(loopCount);
		resource.start();
	}

	@Override
	public void a(Exception e, Drawable drawable) {
		super.a(e, drawable);
	}

	@Override
	protected final void a(com.bumptech.glide.load.resource.a.b resource) {
		showDrawable(resource);
	}

	@Override
	public final void b(Drawable drawable) {
		super.b(drawable);
	}

	@Override
	public final void c(Drawable drawable) {
		// These drawables get the same filter; with no matrix they are shown unfiltered.
		if (colorMatrix != null) {
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
			drawable.mutate();
			drawable.setColorFilter(filter);
		}
		((ImageView)h).setImageDrawable(drawable);
	}

	@Override
	public final void a() {
		if (animation != null) {
			animation.start();
		}
	}

	@Override
	public final void b() {
		if (animation != null) {
			animation.stop();
		}
	}

	private void showDrawable(Drawable drawable) {
		ImageView view = (ImageView)h;
		view.setImageDrawable(drawable);
	}
}

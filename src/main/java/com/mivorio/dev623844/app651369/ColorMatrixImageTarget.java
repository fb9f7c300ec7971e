/*
 * Glide image target for GlideDrawable resources that runs every drawable through an optional
 * ColorMatrix color filter before showing it. The last loaded resource is stored, so a later
 * setColorMatrix can re-filter and re-show it, and onStart/onStop start and stop its animation.
 * Non-animated, nearly square images in nearly square views are wrapped in a SquaringDrawable.
 */
package com.mivorio.dev623844.app651369;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ColorMatrixImageTarget extends com.bumptech.glide.request.target.ImageViewTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable> {

	/**
	 * Last resource delivered by onResourceReady; null before the first load, in which case
	 * setColorMatrix, onStart and onStop only store state or do nothing.
	 */
	private com.bumptech.glide.load.resource.drawable.GlideDrawable animation;
	private int loopCount = com.bumptech.glide.load.resource.drawable.GlideDrawable.LOOP_FOREVER;
	private ColorMatrix colorMatrix;

	public ColorMatrixImageTarget(ImageView view, ColorMatrix colorMatrix) {
		super(view);
		this.colorMatrix = colorMatrix;
	}

	public final void setColorMatrix(ColorMatrix colorMatrix) {
		this.colorMatrix = colorMatrix;
		// A matrix set before any resource arrives is only stored and takes effect in
		// onResourceReady or setDrawable.
		if (animation != null && colorMatrix != null) {
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
			// mutate() gives this drawable its own state, so the filter does not leak into other
			// drawables sharing the same constant state.
			animation.mutate();
			animation.setColorFilter(filter);
			animation.setLoopCount(loopCount);

			showDrawable(animation);
		}
	}

	@Override
	public void onLoadStarted(Drawable drawable) {
		super.onLoadStarted(drawable);
	}

	@Override
	public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> transition) {
		if (!resource.isAnimated()) {
			// Before layout the height is 0, so this gives Infinity or NaN (0/0); both fail the
			// square check below.
			float viewAspect = (float) view.getWidth() / view.getHeight();
			float imageAspect = (float)resource.getIntrinsicWidth() / resource.getIntrinsicHeight();

			// Nearly square image in a nearly square view: wrap it so it is drawn square
			if (Math.abs(viewAspect - 1) <= 0.05f && Math.abs(imageAspect - 1) <= 0.05f) {
				// Tolerance is 0.05 either way: a 210x200 image (1.05) still counts as square.
				resource = new com.bumptech.glide.request.target.SquaringDrawable(resource, view.getWidth());
			}
		}
		if (resource != null && colorMatrix != null) {
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
			resource.mutate();
			resource.setColorFilter(filter);
		}
		super.onResourceReady(resource, transition);
		// Kept after display so later matrix changes and lifecycle calls act on the drawable
		// currently shown.
		animation = resource;
		resource.setLoopCount(loopCount);
		resource.start();
	}

	@Override
	public void onLoadFailed(Exception e, Drawable drawable) {
		super.onLoadFailed(e, drawable);
	}

	@Override
	protected final void setResource(com.bumptech.glide.load.resource.drawable.GlideDrawable resource) {
		// No filter here because onResourceReady already filtered the resource before passing it
		// to super.
		showDrawable(resource);
	}

	@Override
	public final void onLoadCleared(Drawable drawable) {
		super.onLoadCleared(drawable);
	}

	@Override
	public final void setDrawable(Drawable drawable) {
		// With no matrix the drawable is shown unchanged.
		if (colorMatrix != null) {
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
			drawable.mutate();
			drawable.setColorFilter(filter);
		}
		view.setImageDrawable(drawable);
	}

	@Override
	public final void onStart() {
		// Ties the stored resource's animation to the target's lifecycle callbacks.
		if (animation != null) {
			animation.start();
		}
	}

	@Override
	public final void onStop() {
		if (animation != null) {
			animation.stop();
		}
	}

	private void showDrawable(Drawable drawable) {
		view.setImageDrawable(drawable);
	}
}

/*
 * Bottom panel that slides up into view and slides down with a fade when hidden, over a duration
 * read from the slideDuration attribute. setPanelVisible tracks the requested state in a field,
 * and an animation listener sets GONE only once the slide-out ends. SavedState parcels a single
 * int after the superclass state.
 */
package com.mivorio.dev623844.app651369;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SlidingPanel extends LinearLayout {
	
	private int animationDuration = 300;
	/**
	 * Requested state, not actual visibility; it starts false whatever visibility the layout XML
	 * gives.
	 */
	private boolean visible = false;
	private Animation fadeAnimation = null;
	

	public SlidingPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingPanel, 0, 0);
		// Animation duration comes from slideDuration and defaults to 300 ms.
		animationDuration = a.getInt(R.styleable.SlidingPanel_slideDuration, 300);
		a.recycle();
		
		fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
	}
	
	public final void setPanelVisible(boolean visible, boolean animation) {
		// A repeat call with the same state does nothing, even if the animation flag differs.
		if (visible == this.visible)
			return;
		
		// True if any part of the panel is on screen now; if none is, hiding skips the animation
		// and goes straight to GONE.
		boolean wasVisible = getLocalVisibleRect(new Rect());
		
		Animation anim = null;
		// The argument true makes all children share the set's interpolator; the set's duration
		// also applies to every child.
		AnimationSet animSet = new AnimationSet(true);
		
		this.visible = visible;
		if (visible)
		{
			// Replaces the layout params with full-width, wrap-height RelativeLayout params pinned
			// to the parent's bottom edge.
			RelativeLayout.LayoutParams newLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			newLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			setLayoutParams(newLayoutParams);
			setVisibility(VISIBLE);
			
			if (animation) {
				// Slides up from one panel height below its place; if the panel has never been
				// laid out, getHeight() is 0 and it does not move.
				anim = new TranslateAnimation(0.0f, 0.0f, getHeight(), 0.0f);
			}
		}
		else {
			if (animation && wasVisible) {
				anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, getHeight());
				// A translate animation does not move the view itself, so without this listener
				// setting GONE the panel would reappear at its place.
				anim.setAnimationListener(animationListener);
				animSet.addAnimation(fadeAnimation);
			}
			else {
				setVisibility(GONE);
			}
		}
		
		// Without animation only the layout and visibility changes above take effect.
		if (animation && anim != null) {
			animSet.addAnimation(anim);
			animSet.setDuration(animationDuration);
			animSet.setInterpolator(new AccelerateInterpolator(1.0f));
			this.startAnimation(animSet);
		}
	}
	
	Animation.AnimationListener animationListener = new Animation.AnimationListener()
	{
		@Override
		public void onAnimationStart(Animation animation) {}

		@Override
		public void onAnimationEnd(Animation animation) {
			// A show() made while the slide-out ran keeps the panel on screen.
			if (!visible)
				setVisibility(GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}
	};
	
	static class SavedState extends View.BaseSavedState {
		
		int savedValue;
		
		/**
		 * Private, so instances are created only through CREATOR; it reads the int in the same
		 * order writeToParcel writes it.
		 */
		private SavedState(Parcel in) {
			super(in);
			
			savedValue = in.readInt();
		}	

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(savedValue);
		}
		
		public static final Parcelable.Creator<SavedState> CREATOR
			= new Parcelable.Creator<SavedState>() {
				  	 
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}
	 
			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}
}

/*
 * ImageView that tints its drawable with a colour state list read from the tintColor attribute.
 * The tint is applied as a colour filter using the current drawable state and is reapplied on
 * state changes when the list is stateful.
 */
package com.mivorio.dev623844.app651369;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TintableImageView extends ImageView {

	private ColorStateList tintList;
	/**
	 * SRC_IN keeps the drawable's alpha shape and replaces its colours with the tint.
	 */
	private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

	public TintableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadTint(context, attrs, 0);
	}

    public TintableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadTint(context, attrs, defStyle);
    }

	private void applyTint() {
		if (tintList != null){
			// A state with no matching colour gives transparent, which under SRC_IN hides the
			// drawable entirely.
			setColorFilter(tintList.getColorForState(getDrawableState(), Color.TRANSPARENT), tintMode);
		}
	}
	
    @Override
    protected void drawableStateChanged() {
    	super.drawableStateChanged();
    	
    	// Non-stateful lists give the same colour in every state, so they are applied only once,
    	// at load.
    	if (tintList != null && tintList.isStateful()) {
			applyTint();
		}
    }

    private void loadTint(Context context, AttributeSet attrs, int defStyle) {
        if (context == null) {
            return;
        }
        try {
			TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, attrs,
					R.styleable.TintableImageView, defStyle, 0);

			int resourceId = a.getResourceId(R.styleable.TintableImageView_tintColor, 0);
			// A resource reference is resolved through AppCompatResources; otherwise the attribute
			// is read directly as an inline colour or left null.
			if (resourceId != 0) {
				tintList = android.support.v7.content.res.AppCompatResources.getColorStateList(context, resourceId);
	        }
	        else {
	            tintList = a.getColorStateList(R.styleable.TintableImageView_tintColor);
	        }

	        a.recycle();

	        applyTint();
        }
        catch (Resources.NotFoundException e) {
        	// Ignore errors resolving style
        }
    }
}

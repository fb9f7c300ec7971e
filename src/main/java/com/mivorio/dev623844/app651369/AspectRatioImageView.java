/*
 * Sizes the image view so its drawable keeps its own proportions. At construction it reads the fit
 * mode, an ancestor id and two ratios from XML attributes. In onMeasure it first shrinks the
 * available width and height to a fraction of the matching ancestor's size. It then derives an
 * exact width, height or both from the drawable's intrinsic size and passes exact specs on to
 * ImageView's onMeasure. Any case it cannot handle falls back to the incoming specs.
 */
package com.mivorio.dev623844.app651369;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    private final int ratioViewId;
    private final boolean fitWidth;
    private final double heightRatio;
    private final double widthRatio;
    private final boolean fitHeight;
    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes( attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // aspectFit is a bit set: bit 1 turns on width fitting and bit 2 height fitting, and both
        // may be set together.
        fitWidth = (a.getInt(R.styleable.AspectRatioImageView_aspectFit, 0) & 1) == 1;
        fitHeight = (a.getInt(R.styleable.AspectRatioImageView_aspectFit, 0) & 2) == 2;
        // Stays -1 when the attribute is absent, which turns off the ancestor cap in onMeasure.
        ratioViewId = a.getResourceId(R.styleable.AspectRatioImageView_aspectRatioView, -1);
        // Both ratios default to 1.0, and a pair of 1.0 ratios also turns off the ancestor cap.
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_aspectWidthRatio, 1.0f);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_aspectHeightRatio, 1.0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specModeW = MeasureSpec.getMode(widthMeasureSpec);
        int specModeH = MeasureSpec.getMode(heightMeasureSpec);

        int specSizeW = MeasureSpec.getSize(widthMeasureSpec);
        int specSizeH = MeasureSpec.getSize(heightMeasureSpec);

        int paddingW = getPaddingLeft() + getPaddingRight();
        int paddingH = getPaddingTop() + getPaddingBottom();

        double wantedWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingW;
        double wantedHeight = MeasureSpec.getSize(heightMeasureSpec) - paddingH;

        // The cap applies only when an ancestor id is set and at least one ratio differs from 1.0.
        if (ratioViewId != -1 && (widthRatio != 1.0 || heightRatio != 1.0)) {
            ViewParent parent = getParent();
            while (parent != null) {
                View view = ((View) parent);
                if (view.getId() == ratioViewId) {
                    ViewGroup.LayoutParams params = view.getLayoutParams();

                    if (params != null) {
                        // Positive layout params win; MATCH_PARENT and WRAP_CONTENT are negative,
                        // so the ancestor's last measured size is used instead. Example:
                        // params.width 600, widthRatio 0.5, padding 20 gives maxWidth 280.
                        double maxWidth = ((params.width > 0) ? params.width
                                : view.getMeasuredWidth()) * widthRatio - paddingW;
                        double maxHeight = (params.height > 0) ?
                                (params.height * heightRatio) - paddingH :
                                (view.getMeasuredHeight() * heightRatio - paddingH);

                        // The cap only shrinks the wanted size, never grows it, and a non-positive
                        // maximum is ignored.
                        if (maxWidth > 0 && wantedWidth > maxWidth) {
                            wantedWidth = maxWidth;
                        }
                        if (maxHeight > 0 && wantedHeight > maxHeight) {
                            wantedHeight = maxHeight;
                        }
                    }
                    // The search stops at the first ancestor with the id; if none matches, the
                    // wanted sizes stay as the specs gave them.
                    break;
                }
                parent = view.getParent();
            }
        }

        Drawable drawable = getDrawable();
        if (drawable != null) {
            if (fitWidth && fitHeight) {
                double intrinsicWidth = drawable.getIntrinsicWidth();
                double intrinsicHeight = drawable.getIntrinsicHeight();
                // Drawables without a natural size report -1 here, so scaling would be
                // meaningless.
                if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }

                // Takes the smaller of the two scales so the image fits inside both limits.
                // Example: wanted 300x300 and intrinsic 600x400 give min(0.5, 0.75) = 0.5, so the
                // content is 300x200 plus padding.
                double scale = Math.min(Math.abs(wantedWidth / intrinsicWidth), Math.abs(wantedHeight / intrinsicHeight));

                // Adding 0.5 before the int cast rounds to the nearest pixel rather than
                // truncating.
                int w = (int) (scale * intrinsicWidth + 0.5) + paddingW;
                int h = (int) (scale * intrinsicHeight + 0.5) + paddingH;
                super.onMeasure(
                        MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            }
            else if (fitWidth) {
                double intrinsicWidth = drawable.getIntrinsicWidth();
                double intrinsicHeight = drawable.getIntrinsicHeight();
                if (intrinsicWidth <= 0) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
                else {
                    // Keeps the width spec and derives the height. Example: wanted width 300 with
                    // intrinsic 600x400 gives 200 plus vertical padding.
                    int h = (int) (0.5 + wantedWidth * intrinsicHeight / intrinsicWidth) + paddingH;
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                }
            }
            else if (fitHeight) {
                double intrinsicWidth = drawable.getIntrinsicWidth();
                double intrinsicHeight = drawable.getIntrinsicHeight();
                if (intrinsicHeight <= 0) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
                else {
                    // Mirror of the width-fit case: keeps the height spec and derives the width
                    // from the intrinsic proportions.
                    int w = (int) (0.5 + wantedHeight * intrinsicWidth / intrinsicHeight) + paddingW;
                    super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), heightMeasureSpec);
                }
            }
            else {
                // With no fit bit set, the drawable does not affect the measurement.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

/*
 * Sizes an ImageView to its drawable's intrinsic aspect ratio within the space its parent offers.
 * The constructor reads flag bits, an ancestor id and two ratios from styled attributes. onMeasure
 * narrows the available space by a fraction of that ancestor's size, derives an exact size from
 * the drawable and passes it to ImageView's own measuring. Without a drawable, a set flag or
 * positive intrinsic sizes, the incoming specs pass through unchanged.
 */
package com.mivorio.dev588515.app828672;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * An ImageView that sizes itself to keep the aspect ratio of its drawable,
 * optionally bounded by a fraction of an ancestor view's size.
 */
public class AspectRatioImageView extends ImageView {


    /**
     * Bits 1 and 2 of the first styled attribute, so a value of 3 sets both; together they choose
     * the branch taken in onMeasure.
     */
    private final boolean adjustWidth, adjustHeight;
    /**
     * Ancestor whose size can bound this view; View.NO_ID, the default, turns that bound off.
     */
    private final int parentId;
    /**
     * Fractions of the ancestor's width and height, both defaulting to 1; the ancestor is only
     * consulted when at least one of them differs from 1.
     */
    private final double widthRatio, heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, ViewAttrs.Styleable.AspectRatioImageView, defStyleAttr, 0);
        adjustWidth = (a.getInt(0, 0) & 1) == 1;
        adjustHeight = (a.getInt(0, 0) & 2) == 2;
        parentId = a.getResourceId(2, View.NO_ID);
        widthRatio = a.getFloat(3, 1f);
        heightRatio = a.getFloat(1, 1f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int hPadding = getPaddingLeft() + getPaddingRight();
        int vPadding = getPaddingTop() + getPaddingBottom();

        double maxWidth = MeasureSpec.getSize(widthMeasureSpec) - hPadding;
        double maxHeight = MeasureSpec.getSize(heightMeasureSpec) - vPadding;

        if (parentId != View.NO_ID && (widthRatio != 1f || heightRatio != 1f)) {
            ViewParent p = getParent();
            // Walks up the parents to the view whose id is parentId, stopping at the first parent
            // that is not a View.
            do {
                View view = p instanceof View ? (View)p : null;
                if (view == null) break;
                if (view.getId() == parentId) {
                    ViewGroup.LayoutParams p2 = view.getLayoutParams();
                    if (p2 != null) {
                        // A positive layout-param size is used directly, otherwise the measured
                        // size. An ancestor 1000 px wide with widthRatio 0.5 and 20 px of padding
                        // gives 480, which replaces maxWidth only if it is smaller.
                        double w = p2.width > 0 ? p2.width : view.getMeasuredWidth();
                        w = w * widthRatio - hPadding;
                        double h = p2.height > 0 ? p2.height * heightRatio - vPadding : view.getMeasuredHeight() * heightRatio - vPadding;
                        if (w > 0 && maxWidth > w) maxWidth = w;
                        if (h > 0 && maxHeight > h) maxHeight = h;
                    }
                    break;
                } else {
                    p = view.getParent();
                    continue;
                }
            } while (true);
        }

        Drawable d = getDrawable();
        if (d != null) {
            if (adjustWidth && adjustHeight) {
                double dW = d.getIntrinsicWidth(), dH = d.getIntrinsicHeight();
                if (dW > 0 && dH > 0) {
                    // Scale to fit within the available bounds
                    double scaleFactor = Math.min(Math.abs(maxWidth / dW), Math.abs(maxHeight / dH));

                    // The smaller ratio keeps both sides in bounds. With 400 by 300 available and
                    // a 200 by 100 drawable the ratios are 2 and 3, so 2 wins and the content is
                    // 400 by 200 before padding; adding .5 rounds to the nearest pixel.
                    int finalWidth = (int)(dW * scaleFactor + .5);
                    int finalHeight = (int)(dH * scaleFactor + .5);

                    // Add padding as appropriate
                    finalWidth += hPadding;
                    finalHeight += vPadding;

                    super.onMeasure(MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY));
                    return;
                }
            } else if (adjustWidth) {
                double dW = d.getIntrinsicWidth();
                if (dW > 0) {
                    double dH = d.getIntrinsicHeight();
                    // With the width flag alone the height comes from the available width:
                    // maxWidth 300 and a 200 by 100 drawable give 150 plus vertical padding. The
                    // width spec passes through unchanged.
                    int finalWidth = (int) (maxWidth * dH / dW + .5);
                    finalWidth += vPadding;
                    super.onMeasure(widthMeasureSpec,
                            MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY));
                    return;
                }
            } else if (adjustHeight) {
                double dH = d.getIntrinsicHeight();
                if (dH > 0) {
                    double dW = d.getIntrinsicWidth();
                    // With the height flag alone the width comes from the available height in the
                    // same way, and the height spec passes through unchanged.
                    int finalWidth = (int)(maxHeight * dW / dH + .5);
                    finalWidth += hPadding;
                    super.onMeasure(MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY),
                            heightMeasureSpec);
                    return;
                }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

}

/*
 * Sizes a RecyclerView grid to its content width. Before each layout pass the column count is
 * recomputed from the width, and whenever an item's layout params are checked its height is set
 * from the resulting column width. The dp values given to the constructor are turned into pixels
 * once, so every later step works in pixels.
 */
package com.mivorio.dev588515.app828672;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A grid whose span count follows its width: as many columns as fit at the minimum span width
 * (in dp, with a gutter in dp between columns), a multiple of the span step, at most the maximum
 * count. Unless their height is fixed, items are as tall as their width times the item ratio.
 */
public class AdaptiveGridLayoutManager extends GridLayoutManager {

    private final float minSpanWidth, gutterWidth, itemRatio;
    private final int maxSpanCount, spanStep;
    private final boolean fixedHeight;

    public AdaptiveGridLayoutManager(Context context, int minSpanWidth, int maxSpanCount, int spanStep,
                                     float gutterWidth, float itemRatio, boolean fixedHeight) {
        // Starts with one column, and onLayoutChildren replaces that count once the width is
        // known.
        super(context, 1);
        float density = context.getResources().getDisplayMetrics().density;
        this.minSpanWidth = minSpanWidth * density;
        this.gutterWidth = gutterWidth * density;
        this.maxSpanCount = maxSpanCount;
        // A step below 1 becomes 1, so the modulo in calculateSpanCount never divides by zero.
        this.spanStep = Math.max(1, spanStep);
        this.itemRatio = itemRatio;
        this.fixedHeight = fixedHeight;
    }

    /**
     * For example, 1080 px at a minimum of 300 and no gutter fit 3 columns; a step of 2 makes
     * that 2. There is always at least one column.
     */
    int calculateSpanCount(int width) {
        // Every column but the last needs its minimum plus one gutter. Adding one gutter to the
        // width therefore counts the columns exactly: (320 + 10) / (100 + 10) = 3.
        int count = (int) ((width + gutterWidth) / (minSpanWidth + gutterWidth));
        count -= count % spanStep;
        // A maximum of zero or less means no limit.
        if (maxSpanCount > 0) count = Math.min(count, maxSpanCount);
        return Math.max(1, count);
    }

    private int getContentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Before the view is measured its width is zero, and the count then stays as it was.
        if (getContentWidth() > 0) setSpanCount(calculateSpanCount(getContentWidth()));
        super.onLayoutChildren(recycler, state);
    }

    /**
     * Gives each item that is bound its height, from the column width less the gutters.
     */
    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        if (!fixedHeight && getContentWidth() > 0) {
            // For example, 320 px of content with 3 columns and 10 px gutters gives (320 - 20) / 3
            // = 100 px of width, and a ratio of 0.5 makes that 50 px tall.
            float itemWidth = (getContentWidth() - gutterWidth * (getSpanCount() - 1)) / getSpanCount();
            lp.height = Math.round(itemWidth * itemRatio);
        }
        return super.checkLayoutParams(lp);
    }

}

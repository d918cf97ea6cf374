/*
 * Grid layout manager that, on large screens, raises the span count so each column stays close to
 * the width it would have if the requested count were spread over the full screen. The count is
 * recomputed when the manager is attached to a RecyclerView, which it holds through a weak
 * reference. If that view has no width yet, a one-shot global-layout listener repeats the
 * calculation after layout.
 */
package com.mivorio.dev588515.app828672;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * This {@link GridLayoutManager} overrides the number of columns to be displayed in one row in order to maintain the same column width.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {
    
    /**
     * Cleared on detach so the view is not kept; calculateSpanCount then simply returns its
     * argument.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);
    /**
     * Kept equal to the superclass span count through the setSpanCount override.
     */
    protected int spanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    protected final int calculateSpanCount(int spanCount) {
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) return spanCount;
        final int recyclerViewWidth = recyclerView.getWidth();
        // A width of zero means the view is not laid out yet, so the current count is kept and the
        // listener retries later.
        if (recyclerViewWidth == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return spanCount;
        }
        Context context = recyclerView.getContext();
        int newSpanCount = spanCount;
        if (ScreenUtils.isLargeScreen(context)) {
            // Determine screen layout and set grid accordingly
            int screenWidth = ScreenUtils.getScreenWidth(context);
            int requestedColumnWidth = screenWidth / spanCount;
            int actualColumnWidth;
            int minDiff = Integer.MAX_VALUE, prevDiff = Integer.MAX_VALUE;
            // Selection algorithm tries spanCounts in a reasonable range from the original
            for (int sc = spanCount; sc < spanCount + 9; sc++) {
                // Tries up to nine counts from spanCount upward, keeping the one whose column
                // width is closest to the target and stopping once the difference grows. For a
                // screen 1200 px wide and 3 spans the target is 400; a 900 px view then gives a
                // difference of 100 at 3 columns and 175 at 4, so 3 is kept.
                actualColumnWidth = recyclerViewWidth / sc;
                int diff = Math.abs(actualColumnWidth - requestedColumnWidth);
                if (diff < minDiff) {// Found one which matches column width better
                    newSpanCount = sc;
                    minDiff = diff;
                } else if (diff > prevDiff) {// Started to get worse - no use in continuing
                    break;
                }
                prevDiff = diff;
            }
        }
        return newSpanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerViewRef = new WeakReference<>(view);
        // Recomputes the count from the stored value as soon as the view is known.
        setSpanCount(calculateSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            // Use removeOnGlobalLayoutListener on API 16+, the deprecated call below that
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                // The listener removes itself before recalculating, so each registration runs at
                // most once.
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(calculateSpanCount(spanCount));
        }

    }

}

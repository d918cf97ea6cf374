/*
 * Sets up a RecyclerView from abstract configuration methods. The layout type picks a column grid,
 * an adaptive grid or a linear list, the decoration type adds spacing or dividers, and the
 * subclass supplies the adapter. After setup, onStartupReady runs unless startup is deferred and
 * not yet ready. On reentry with transitions supported, the enter transition waits until the list
 * is about to draw.
 */
package com.mivorio.dev588515.app828672;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

public abstract class MivorioRecyclerActivity extends MivorioActivity {
    
    /**
     * Assigned in onCreate and null before then, which onBackPressed allows for.
     */
    protected RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    protected abstract int getLayoutType();

    protected abstract int getMinSpanWidth();

    protected abstract int getSpanCount();

    protected abstract int getMaxSpanCount();

    protected abstract RecyclerView.Adapter createAdapter();

    protected abstract int getSpanStep();

    protected abstract int getDecorationType();

    protected abstract float getDecorationSpacing();

    protected abstract float getGutterWidth();

    protected abstract float getItemRatio();

    protected abstract boolean isFixedHeight();

    @Override
    public void onActivityReenter(int requestCode, final Intent data) {
        super.onActivityReenter(requestCode, data);
        if (supportsTransitions) {
            // Postponing until the first pre-draw lets the list lay out its items before the
            // transition starts; the listener removes itself so it runs only once.
            supportPostponeEnterTransition();
            recyclerView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                            supportStartPostponedEnterTransition();
                            return true;
                        }

                    });
        }
    }

    @Override
    public void onBackPressed() {
        // Stops any fling before leaving.
        if (recyclerView != null) recyclerView.stopScroll();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A view with id recycler must exist after the superclass onCreate, or the next call
        // fails.
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        // Layout type 1 is the column grid, 2 the adaptive grid and 0 a linear list; any other
        // value sets no layout manager.
        if (getLayoutType() == 1) {
            layoutManager = new ColumnGridLayoutManager(this, getSpanCount());
            recyclerView.setLayoutManager(layoutManager);
            addItemDecoration(recyclerView, getDecorationType(), getDecorationSpacing());
        } else if (getLayoutType() == 2) {
            layoutManager = new AdaptiveGridLayoutManager(this,
                    getMinSpanWidth(), getMaxSpanCount(), getSpanStep(),
                    getGutterWidth(), getItemRatio(), isFixedHeight());
            recyclerView.setLayoutManager(layoutManager);
            addItemDecoration(recyclerView, getDecorationType(), getDecorationSpacing());
        } else if (getLayoutType() == 0) {
            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
            // In a list only decoration type 2 applies, as a divider matching the list's
            // orientation; type 1 spacing is not added here.
            if (getDecorationType() == 2)
                recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), llm.getOrientation()));
        }
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        // Returns early when startup is deferred and not yet ready, skipping onStartupReady here.
        if (isStartupDeferred(this) && !(startupReady)) return;
        onStartupReady();
    }

    private static void addItemDecoration(RecyclerView recyclerView, int decorationType, float decorationSpacing) {
        Context context = recyclerView.getContext();
        RecyclerView.ItemDecoration decoration;
        // Type 1 adds grid spacing of the given size and type 2 adds list dividers; any other
        // value adds nothing.
        if (decorationType == 1) {
            decoration = new GridSpacingDecoration(context, decorationSpacing);
            recyclerView.addItemDecoration(decoration);
        } else if (decorationType == 2) {
            recyclerView.addItemDecoration(new ListDividerDecoration(context));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}

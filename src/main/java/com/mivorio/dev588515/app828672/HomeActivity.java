/*
 * Lists the category titles in a recycler grid and opens the category that is tapped. Titles come
 * from activity_000_titles, and a row's position is also the category's index in
 * activity_000_classes, so both arrays must list the categories in the same order. The overrides
 * set the recycler layout and the screen features that the base class reads.
 */
package com.mivorio.dev588515.app828672;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The launcher: a dashboard of the photo categories, two to a row.
 */
public class HomeActivity extends DashboardActivity {

    @Override protected boolean isActionBarHidden() { return false; }
    @Override protected boolean isAdEnabled() { return true; }
    /**
     * Layout type 1 gives the column grid and decoration type 1 the spacing decoration, as
     * LayoutPartsTest checks.
     */
    @Override protected int getLayoutType() { return 1; }
    @Override protected int getMinSpanWidth() { return 0; }
    @Override protected int getSpanCount() { return 2; }
    @Override protected int getMaxSpanCount() { return 0; }
    @Override protected int getSpanStep() { return 1; }
    @Override protected int getDecorationType() { return 1; }
    @Override protected float getDecorationSpacing() { return 8f; }
    @Override protected float getGutterWidth() { return 0f; }
    @Override protected float getItemRatio() { return 1f; }
    @Override protected boolean isFixedHeight() { return true; }
    @Override protected void initLayout() { setContentView(R.layout.photo_index_main); }
    @Override protected String getActivityTitle() { return getString(R.string.app_name); }
    @Override protected String getActivityLabel() { return "Dashboard"; }
    @Override protected boolean shouldShowAds() { return false; }
    @Override protected boolean shouldShowRating() { return false; }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The titles are read once, so the adapter's count and texts stay those of this array.
        final String[] titles = getResources().getStringArray(R.array.activity_000_titles);
        return new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_1, parent, false);
                // Made as an empty anonymous subclass, because RecyclerView.ViewHolder is
                // abstract.
                final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
                };
                // The listener is set once per holder and reads the position only when clicked, so
                // it still opens the right category after the holder is rebound to another row.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CategoryIndex.open(HomeActivity.this, holder.getAdapterPosition());
                    }
                });
                return holder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(titles[position]);
            }

            @Override
            public int getItemCount() {
                return titles.length;
            }
        };
    }

}

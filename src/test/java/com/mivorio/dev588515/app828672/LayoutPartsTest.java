/*
 * Drives the dashboard's recycler set-up, AspectRatioImageView's measuring and AudioItem's
 * parcelling under Robolectric. The Dashboard subclass reads its layout type, decoration type,
 * maximum span count and span step from static fields. recycler() sets these before building the
 * activity, so each build uses that call's values. The fixed minimum span width of 100, gutter of
 * 10 and item ratio of 0.5 produce the pixel numbers that the assertions check at a density of 1.
 */
package com.mivorio.dev588515.app828672;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LayoutPartsTest {

    /** A dashboard whose recycler set-up the test chooses. */
    public static class Dashboard extends HomeActivity {
        /**
         * These are static because Robolectric, not the test, creates the activity, so recycler()
         * must set all four before each build.
         */
        static int layoutType, decorationType, maxSpanCount, spanStep;

        @Override protected int getLayoutType() { return layoutType; }
        @Override protected int getDecorationType() { return decorationType; }
        @Override protected int getMinSpanWidth() { return 100; }
        @Override protected int getMaxSpanCount() { return maxSpanCount; }
        @Override protected int getSpanStep() { return spanStep; }
        @Override protected float getGutterWidth() { return 10f; }
        @Override protected float getItemRatio() { return 0.5f; }
        /**
         * Heights are not fixed, so AdaptiveGridLayoutManager sets each item's height from its
         * width.
         */
        @Override protected boolean isFixedHeight() { return false; }
    }

    private static RecyclerView recycler(int layoutType, int decorationType, int maxSpanCount, int spanStep) {
        Dashboard.layoutType = layoutType;
        Dashboard.decorationType = decorationType;
        Dashboard.maxSpanCount = maxSpanCount;
        Dashboard.spanStep = spanStep;
        return Robolectric.buildActivity(Dashboard.class).setup().get().findViewById(R.id.recycler);
    }

    @Test
    public void theLayoutTypesGiveAListAColumnGridAndAnAdaptiveGrid() {
        // Type 0 with decoration 2 should give a plain LinearLayoutManager with the support
        // library's divider decoration.
        RecyclerView list = recycler(0, 2, 0, 1);
        assertEquals(LinearLayoutManager.class, list.getLayoutManager().getClass());
        assertEquals(DividerItemDecoration.class, list.getItemDecorationAt(0).getClass());

        RecyclerView grid = recycler(1, 1, 0, 1);
        assertEquals(ColumnGridLayoutManager.class, grid.getLayoutManager().getClass());
        assertEquals(GridSpacingDecoration.class, grid.getItemDecorationAt(0).getClass());

        // 320 px wide: three columns of at least 100 with gutters of 10, each 100 wide and 50 tall.
        RecyclerView adaptive = recycler(2, 2, 0, 1);
        assertEquals(AdaptiveGridLayoutManager.class, adaptive.getLayoutManager().getClass());
        assertEquals(ListDividerDecoration.class, adaptive.getItemDecorationAt(0).getClass());
        // (320 + 10) / (100 + 10) gives exactly 3 columns.
        assertEquals(3, ((GridLayoutManager) adaptive.getLayoutManager()).getSpanCount());
        assertEquals(50, adaptive.getChildAt(0).getHeight());
    }

    @Test
    public void theAdaptiveSpanCountKeepsToTheStepAndTheMaximum() {
        // Three columns would fit, and a step of 2 rounds that down to 2.
        assertEquals(2, ((GridLayoutManager) recycler(2, 0, 0, 2).getLayoutManager()).getSpanCount());
        // A maximum of 1 caps the three columns that fit.
        assertEquals(1, ((GridLayoutManager) recycler(2, 0, 1, 1).getLayoutManager()).getSpanCount());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void aLargeLandscapeScreenGetsMoreColumnsOfThePortraitWidth() {
        // 960 px wide, 720 in portrait: two columns of 360 there become three of 320.
        RecyclerView grid = recycler(1, 1, 0, 1);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void aDetachingRecyclerViewDropsItsAdapter() {
        RecyclerView recycler = recycler(1, 1, 0, 1);
        assertNotNull(recycler.getAdapter());
        ((ViewGroup) recycler.getParent()).removeView(recycler);
        // The removal alone clears the adapter, while the activity is still alive.
        assertNull(recycler.getAdapter());
    }

    /** An AspectRatioImageView showing a 200 x 100 drawable. */
    private static AspectRatioImageView imageView(AttributeSet attrs) {
        // Built on the application context outside any window, so only the given attributes, the
        // measure specs and any parent the caller adds matter.
        AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication(), attrs);
        view.setImageDrawable(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        return view;
    }

    private static View measure(String adjust, int widthSpec, int heightSpec) {
        // The adjust flags are given by name, as in XML, and parsed by the attribute set.
        View view = imageView(Robolectric.buildAttributeSet().addAttribute(R.attr.adjust, adjust).build());
        view.measure(widthSpec, heightSpec);
        return view;
    }

    @Test
    public void anAspectRatioImageViewTakesTheShapeOfItsDrawable() {
        int at400 = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST);
        int at300 = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST);
        // With both flags and at most 400 x 400, the 2:1 drawable takes the full 400 of width, and
        // the height follows at 200.
        View both = measure("width|height", at400, at400);
        assertEquals(400, both.getMeasuredWidth());
        assertEquals(200, both.getMeasuredHeight());
        // An exact width of 480 gives a height of 480 / 2 = 240 for the 2:1 drawable.
        View width = measure("width", View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), at400);
        assertEquals(240, width.getMeasuredHeight());
        // An exact height of 150 gives a width of 150 * 2 = 300.
        View height = measure("height", at400, View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        assertEquals(300, height.getMeasuredWidth());
    }

    private static AttributeSet halfOfThePhotoPage() {
        // Asks for half the width of the ancestor with id photo_page, keeping the drawable's 2:1
        // shape.
        return Robolectric.buildAttributeSet().addAttribute(R.attr.adjust, "width|height")
                .addAttribute(R.attr.parentId, "@id/photo_page").addAttribute(R.attr.widthRatio, "0.5").build();
    }

    @Test
    public void anAspectRatioImageViewKeepsToItsShareOfAnAncestor() {
        FrameLayout ancestor = new FrameLayout(RuntimeEnvironment.getApplication());
        ancestor.setId(R.id.photo_page);
        // The layout params give the ancestor a width of 300 without it being measured.
        ancestor.setLayoutParams(new ViewGroup.LayoutParams(300, 1000));
        View view = imageView(halfOfThePhotoPage());
        ancestor.addView(view);
        int at400 = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST);
        view.measure(at400, at400);
        // Half of the ancestor's 300 is 150, and the 2:1 shape makes the height 75.
        assertEquals(150, view.getMeasuredWidth());
        assertEquals(75, view.getMeasuredHeight());

        // In a window with no such ancestor the walk ends at the window's root, and the bounds stay.
        View inWindow = imageView(halfOfThePhotoPage());
        Robolectric.buildActivity(HomeActivity.class).setup().get()
                .addContentView(inWindow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 100));
        // Runs the queued layout pass, so the view is measured in the window.
        shadowOf(Looper.getMainLooper()).idle();
        // With the height of 100 from the layout params, the 2:1 shape gives a width of 200.
        assertEquals(200, inWindow.getMeasuredWidth());
    }

    @Test
    public void anAudioItemParcelsAndUnparcels() {
        Parcel parcel = Parcel.obtain();
        // Reading the empty parcel yields an item, which is written back so that the round trip
        // below has data to read.
        AudioItem.CREATOR.createFromParcel(parcel).writeToParcel(parcel, 0);
        // Rewinds so that the read starts at the written data.
        parcel.setDataPosition(0);
        assertSame(AudioItem.class, AudioItem.CREATOR.createFromParcel(parcel).getClass());
        // Nothing left over means the reader consumes exactly what the writer wrote.
        assertEquals(0, parcel.dataAvail());
        assertEquals(3, AudioItem.CREATOR.newArray(3).length);
        parcel.recycle();
    }
}

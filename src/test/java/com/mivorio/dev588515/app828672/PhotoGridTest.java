/*
 * Robolectric tests of the two photo galleries: the grid's columns and thumbnails, the guard
 * against late image loads, a tap opening the viewer, the wallpaper and share context actions, and
 * the asset content provider behind sharing. Most tests get a gallery through open, which starts
 * it the way the dashboard does, so it receives the same intent extras. Each test then drives the
 * activity's public callbacks directly and reads what it started from the shadow's queue of
 * started activities. The static helpers waitFor, contextItem and read are also used by
 * PhotoViewerTest.
 */
package com.mivorio.dev588515.app828672;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifiers fix the screen at 360 by 640 dp at xxhdpi, which is 3 px per dp, so the display
 * is 1080 px wide; the column and width assertions below rely on that.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PhotoGridTest {

    /**
     * The test application; it gives access to assets, the content resolver and the permission
     * shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The gallery as the dashboard starts it. */
    private <T extends Activity> T open(Class<T> gallery) {
        // The dashboard is built first because CategoryIndex.open needs a live activity to start
        // the gallery from.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Index 0 stands for Gallery160343 and every other class gets 1, so this helper only makes
        // sense for the two gallery classes.
        CategoryIndex.open(home, gallery == Gallery160343.class ? 0 : 1);
        // getNextStartedActivity takes the intent CategoryIndex.open just started off the queue,
        // and the gallery is built with that exact intent.
        return Robolectric.buildActivity(gallery, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about 5 seconds in all, idling the main looper each
     * time so that results posted back by the image loader are delivered; on timeout it returns
     * quietly and the caller's assertion reports the failure.
     */
    static void waitFor(ImageView view) throws InterruptedException {
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The item id carries the photo's position and the group id picks the action; these tests use
     * group 1 for wallpaper and group 3 for share, so contextItem(1, 1) asks to set the second
     * photo, photo_02, as wallpaper.
     */
    static RoboMenuItem contextItem(int group, int position) {
        RoboMenuItem item = new RoboMenuItem(position);
        item.setGroupId(group);
        return item;
    }

    /**
     * Reads the stream to its end in 4096-byte chunks; try-with-resources closes it even when a
     * read throws.
     */
    static byte[] read(InputStream in) throws Exception {
        try (InputStream input = in) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    @Test
    public void gridsShowSquareThumbnailsInColumnsFromTheDisplay() throws Exception {
        // Both galleries must show the same grid.
        for (Class<? extends Activity> gallery : Arrays.asList(Gallery160343.class, Gallery205540.class)) {
            RecyclerView recycler = open(gallery).findViewById(R.id.recycler);
            // 1080 px wide: three columns of 360.
            assertEquals(3, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
            assertEquals(3, recycler.getChildCount());
            // The third child is the last cell of the first row, at column index 2.
            ImageView thumbnail = recycler.getChildAt(2).findViewById(R.id.thumbnail);
            waitFor(thumbnail);
            // 1080 px divided over three columns gives 360 px per thumbnail.
            assertEquals(360, thumbnail.getLayoutParams().width);
            assertNotNull(gallery.getSimpleName(), thumbnail.getDrawable());
            // A tag set while a load is pending is expected to be gone once the drawable is in
            // place.
            assertNull(thumbnail.getTag());
        }
    }

    @Test
    public void aStaleLoadLeavesAReboundViewAlone() {
        // The view is tagged with thumb_02 as though it had been rebound to another cell while
        // thumb_01 was still loading.
        ImageView view = new ImageView(app);
        view.setTag("Gallery160343/gallery_0/thumb_02.jpg");
        // The callback still targets thumb_01, so the finished load does not match the view's
        // current tag and must not set the bitmap; the 4 by 4 size of the bitmap does not matter.
        new ImageLoadCallback(view, "Gallery160343/gallery_0/thumb_01.jpg")
                .onImageLoaded(new android.graphics.drawable.BitmapDrawable(app.getResources(),
                        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)));
        assertNull(view.getDrawable());
    }

    @Test
    public void aTapOpensTheViewerAtThatPhotoOnlyInTheFirstGallery() {
        Gallery160343 first = open(Gallery160343.class);
        RecyclerView recycler = first.findViewById(R.id.recycler);
        // A click on the third cell should open the viewer at index 2.
        recycler.getChildAt(2).performClick();
        Intent viewer = shadowOf(first).getNextStartedActivity();
        assertEquals(Gallery160343_Content.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, viewer.getIntExtra("index_position", -1));

        // In the second gallery a tap opens nothing.
        Gallery205540 second = open(Gallery205540.class);
        ((RecyclerView) second.findViewById(R.id.recycler)).getChildAt(1).performClick();
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void wallpaperAsksForStorageThenCopiesThePhotoAndOffersSetAs() throws Exception {
        Gallery205540 gallery = open(Gallery205540.class);
        ShadowActivity shadow = shadowOf(gallery);
        // No permission has been granted yet, so choosing the wallpaper action first asks for
        // storage access with request code 2.
        assertTrue(gallery.onContextItemSelected(contextItem(1, 1)));
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Drains anything started so far, so the next read of the queue returns only what follows
        // the grant.
        shadow.getNextStartedActivity();

        // The permission is also granted in the shadow, so any check the gallery makes after the
        // callback sees it as granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // A "media" authority means the copied file is handed to the Set as chooser through a
        // MediaStore content URI.
        assertEquals("media", setAs.getData().getAuthority());

        // The copy goes into a folder under the public Pictures directory, and its bytes must
        // match photo_02, the photo at position 1.
        File copy = new File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_PICTURES), "DP Kata-Kata Bijak/wallpaper.jpg");
        assertArrayEquals(read(app.getAssets().open("Gallery205540/gallery_1/photo_02.jpg")), read(new java.io.FileInputStream(copy)));
        // A second copy takes the next free name.
        gallery.onContextItemSelected(contextItem(1, 0));
        assertTrue(new File(copy.getParentFile(), "wallpaper1.jpg").exists());
    }

    @Test
    public void withoutAnAppForSetAsThePickerOrTheWallpaperManagerSetsIt() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for any intent
        // that nothing resolves, so both the chooser and the wallpaper picker fail and the gallery
        // falls back to setting the wallpaper itself.
        shadowOf(app).checkActivities(true);
        Gallery160343 gallery = open(Gallery160343.class);
        // Nothing takes the chooser, nor is there a picker: the wallpaper is set directly.
        gallery.onContextItemSelected(contextItem(1, 0));
        // No toast is shown at once; success is only reported when the system broadcasts the
        // change.
        assertNull(ShadowToast.getLatestToast());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        // Changes that the app did not ask for show nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The count is still 1, so the toast appears once per wallpaper the app sets, not once per
        // broadcast.
        assertEquals(1, ShadowToast.shownToastCount());

        // Registers a fake activity for ACTION_SET_WALLPAPER so the picker path can resolve.
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new android.content.pm.ActivityInfo();
        picker.activityInfo.packageName = "picker";
        picker.activityInfo.name = "Picker";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        // Now that a picker resolves, the gallery starts it rather than setting the wallpaper
        // itself.
        gallery.onContextItemSelected(contextItem(1, 0));
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void shareOffersTheAssetThroughTheProviderThatServesIt() throws Exception {
        Gallery160343 gallery = open(Gallery160343.class);
        // Group 3 at position 1 shares photo_02; the chooser wraps the actual send intent in
        // EXTRA_INTENT.
        assertTrue(gallery.onContextItemSelected(contextItem(3, 1)));
        Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the provider's authority followed by the asset path unchanged.
        assertEquals("content://com.mivorio.dev588515.app828672.provider.FileAssetProvider/Gallery160343/gallery_0/photo_02.jpg",
                uri.toString());

        byte[] photo = read(app.getAssets().open("Gallery160343/gallery_0/photo_02.jpg"));
        assertArrayEquals(photo, read(app.getContentResolver().openInputStream(uri)));
        assertEquals("image/jpeg", app.getContentResolver().getType(uri));
        // The typed descriptor must report the full asset size, so receivers see a length equal to
        // the file's bytes.
        assertEquals(photo.length, app.getContentResolver().openTypedAssetFileDescriptor(uri, "image/*", null).getLength());
        try (android.database.Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The provider answers the OpenableColumns query with the file name and its size in
            // bytes.
            assertEquals("photo_02.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
            assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex("_size")));
        }
        Uri missing = Uri.parse("content://com.mivorio.dev588515.app828672.provider.FileAssetProvider/none.jpg");
        try {
            app.getContentResolver().openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            // A missing asset fails with FileNotFoundException, whose message is the
            // unable_to_open_file string formatted with the URI.
            assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
        try (android.database.Cursor cursor = app.getContentResolver().query(missing, null, null, null, null)) {
            // A query for a missing asset still returns a cursor, but one without a _size column.
            assertEquals(-1, cursor.getColumnIndex("_size"));
        }
    }
}

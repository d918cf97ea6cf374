/*
 * Robolectric tests of Gallery160343_Content, the paged photo viewer: it opens at the photo that
 * was tapped, shows a title and caption, keeps the caption toggle across pages and recreation,
 * shares through a FileProvider copy, and handles the wallpaper flow with its rationale dialog and
 * long-press menu. open builds the first gallery, calls onItemClick and starts the viewer with the
 * intent the gallery queued. The tests read the viewer's pager and its adapter's fragment
 * references directly to find each page's views. The menu, start-queue and permission handling
 * mirror PhotoGridTest, whose waitFor and read helpers are reused here.
 */
package com.mivorio.dev588515.app828672;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * FileProvider keeps the roots of the first files dir that it saw in a static map, and each
     * test has a files dir of its own.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Clearing the map makes FileProvider rebuild its roots from the current test's files dir;
        // otherwise a copy written in a later test could fall outside the cached roots.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The viewer as a tap on the photo at index in the first gallery starts it. */
    private ActivityController<Gallery160343_Content> open(int index) {
        // Here the gallery is built without the dashboard's intent, and onItemClick is called
        // directly in place of a tap.
        Gallery160343 gallery = Robolectric.buildActivity(Gallery160343.class).setup().get();
        gallery.onItemClick(index);
        return Robolectric.buildActivity(Gallery160343_Content.class, shadowOf(gallery).getNextStartedActivity()).setup();
    }

    private static View page(Gallery160343_Content viewer, int position) {
        // Looks up the page's fragment through the adapter's stored reference; the tests only ask
        // for the current page or one beside it.
        Fragment fragment = viewer.photoAdapter.fragmentRefs.get(position).get();
        return fragment.getView();
    }

    private static boolean captionShown(Gallery160343_Content viewer, int position) {
        return page(viewer, position).findViewById(R.id.caption_panel).getVisibility() == View.VISIBLE;
    }

    private static void select(Gallery160343_Content viewer, int itemId) {
        // PopupMenu supplies a real Menu, so the activity's own menu is inflated and findItem
        // resolves its ids.
        Menu menu = new PopupMenu(viewer, null).getMenu();
        viewer.onCreateOptionsMenu(menu);
        assertTrue(viewer.onOptionsItemSelected(menu.findItem(itemId)));
    }

    private static void settle() {
        // Under Robolectric this sleep moves the fake clock forward by one second, and idling then
        // runs anything that was due in that time.
        SystemClock.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensAtTheTappedPhotoWithTitleAndCaption() throws Exception {
        Gallery160343_Content viewer = open(2).get();
        assertEquals(2, viewer.pager.getCurrentItem());
        // The viewer's theme must be the pinned variant without an image.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, viewer.getThemeResId());
        View page = page(viewer, 2);
        assertEquals("Blue Lake", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A calm blue lake in the morning.", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        assertTrue(captionShown(viewer, 2));
        ImageView photo = page.findViewById(R.id.photo);
        PhotoGridTest.waitFor(photo);
        // A width of 640 shows the full photo was loaded, not the thumbnail.
        assertEquals(640, photo.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void captionsToggleOnEveryPageAndKeepTheirStateWhenPagingAndRecreated() {
        ActivityController<Gallery160343_Content> controller = open(1);
        Gallery160343_Content viewer = controller.get();
        // Hiding the caption on page 1 must hide it on the pages beside it too, once pending work
        // has run.
        select(viewer, R.id.captions);
        assertTrue(!captionShown(viewer, 1));
        settle();
        assertTrue(!captionShown(viewer, 0) && !captionShown(viewer, 2));

        viewer.pager.setCurrentItem(2);
        settle();
        assertTrue(!captionShown(viewer, 2));

        // Recreating the activity must bring back the hidden state, and selecting the same item
        // again shows the caption.
        viewer = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!captionShown(viewer, viewer.pager.getCurrentItem()));
        select(viewer, R.id.captions);
        assertTrue(captionShown(viewer, viewer.pager.getCurrentItem()));
    }

    @Test
    public void shareSendsACopyOfThePhotoThroughTheFileProvider() throws Exception {
        Gallery160343_Content viewer = open(0).get();
        select(viewer, R.id.share);
        // Sharing copies the photo into app storage and sends it with a read grant, so the
        // receiver can open the FileProvider URI.
        Intent send = lastChooserTarget(viewer);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev588515.app828672.provider", uri.getAuthority());
        // Position 0 is photo_01, and the shared bytes must match that asset exactly.
        assertArrayEquals(PhotoGridTest.read(app.getAssets().open("Gallery160343/gallery_0/photo_01.jpg")),
                PhotoGridTest.read(app.getContentResolver().openInputStream(uri)));
    }

    @Test
    public void shareStartsNothingWhenThePhotoCannotBeCopied() throws Exception {
        Gallery160343_Content viewer = open(0).get();
        File filesDir = viewer.getFilesDir();
        // The files dir is replaced by a plain file, so the copy cannot be written; the assertTrue
        // makes sure this setup worked.
        assertTrue(filesDir.delete() && filesDir.createNewFile());
        select(viewer, R.id.share);
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void wallpaperFromTheMenuExplainsAsksAndOffersSetAs() {
        // With the rationale flag set, the viewer explains first and asks only after the dialog's
        // positive button.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery160343_Content viewer = open(1).get();
        select(viewer, R.id.set_as_wallpaper);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 0 equals PERMISSION_GRANTED, so the result lets the viewer go on to the Set as chooser.
        viewer.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals(Intent.ACTION_ATTACH_DATA, lastChooserTarget(viewer).getAction());
    }

    @Test
    public void longPressOnThePhotoOffersWallpaperAndShare() {
        // The permission is granted up front, so the wallpaper action from the long-press menu
        // goes straight to the chooser.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery160343_Content viewer = open(0).get();
        View photo = page(viewer, 0).findViewById(R.id.photo);
        assertTrue(photo.isLongClickable());
        // The menu that a long press builds, by group: 1 wallpaper, 3 share.
        Menu menu = new ContextMenuBuilder(viewer);
        photo.createContextMenu((ContextMenuBuilder) menu);
        List<Integer> groups = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) groups.add(menu.getItem(i).getGroupId());
        assertEquals(java.util.Arrays.asList(1, 3), groups);

        // Item 1 is share and item 0 is wallpaper; each call's chooser is taken off the queue
        // before the next one.
        assertTrue(viewer.onContextItemSelected(menu.getItem(1)));
        assertEquals(Intent.ACTION_SEND, lastChooserTarget(viewer).getAction());
        assertTrue(viewer.onContextItemSelected(menu.getItem(0)));
        assertEquals(Intent.ACTION_ATTACH_DATA, lastChooserTarget(viewer).getAction());
    }

    /**
     * Takes the next started activity, fails if there is none, and unwraps the intent the chooser
     * carries.
     */
    private static Intent lastChooserTarget(Gallery160343_Content viewer) {
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertNotNull(chooser);
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}

/*
 * Runs HomeActivity under Robolectric. It checks that the grid lists the two categories, that a
 * tap or the category's options-menu item starts that category's activity, and that the share item
 * starts a chooser around a text send. Each test gets a fresh activity, created, started and
 * resumed by setup().
 */
package com.mivorio.dev588515.app828672;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

    @Test
    public void listsTheCategoriesAndATapOpensOne() {
        RecyclerView recycler = home.findViewById(R.id.recycler);
        assertTrue(recycler.getLayoutManager() instanceof ColumnGridLayoutManager);
        // Two children means every category title was bound in the test window.
        assertEquals(2, recycler.getChildCount());
        assertEquals("Landscapes", ((TextView) recycler.getChildAt(0)).getText().toString());
        assertEquals("Portraits", ((TextView) recycler.getChildAt(1)).getText().toString());

        // The second row is index 1, which CategoryIndex maps to Gallery205540.
        recycler.getChildAt(1).performClick();
        assertEquals(Gallery205540.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void optionsMenuOpensACategoryAndSharesTheApp() {
        ShadowActivity shadow = shadowOf(home);
        // A PopupMenu supplies a real Menu to inflate into without showing anything.
        Menu menu = new PopupMenu(home, null).getMenu();
        home.onCreateOptionsMenu(menu);
        assertTrue(home.onOptionsItemSelected(menu.findItem(R.id.category_Gallery205540)));
        assertEquals(Gallery205540.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        assertTrue(home.onOptionsItemSelected(menu.findItem(R.id.share)));
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text is the assertion message, shown when it lacks the app name or the package.
        assertTrue(text, text.contains("Photo Gallery") && text.contains(home.getPackageName()));
    }
}

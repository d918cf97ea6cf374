/*
 * Builds one viewer page from its arguments and asks ImageLoader for the photo at the given asset
 * path. The arguments bundle holds the page's state, so setCaptionVisible writes the new
 * visibility back into it and a rebuilt page starts in that state. The loader passed to
 * newInstance is kept only in a field, so a page recreated by the system uses the shared instance
 * instead.
 */
package com.mivorio.dev588515.app828672;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String PATH = "path", TITLE = "title", CAPTION = "caption",
            CAPTION_VISIBLE = "captionVisible";

    private ImageLoader imageLoader;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionVisible, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(PATH, path);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        captionPanel.setVisibility(args.getBoolean(CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);

        // A page restored by the pager was not made by newInstance.
        if (imageLoader == null) imageLoader = ImageLoader.getInstance(getActivity());
        String path = args.getString(PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // The path is tagged before the load, so ImageLoadCallback can tell whether this view
        // still wants that path when the image arrives.
        photo.setTag(path);
        BitmapDrawable drawable = imageLoader.loadDrawable(path, new ImageLoadCallback(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // On a cache hit the image is shown at once and no callback is scheduled; the cleared
            // tag marks the view as served.
            photo.setTag(null);
        }
        // A long press on the photo opens the activity's context menu.
        registerForContextMenu(photo);
        return view;
    }

    /**
     * Shows or hides the title and caption, fading them unless immediate.
     */
    public void setCaptionVisible(final boolean visible, boolean immediate) {
        // Returns when the state already matches, so a repeated call does not restart the fade.
        if (getArguments().getBoolean(CAPTION_VISIBLE) == visible) return;
        getArguments().putBoolean(CAPTION_VISIBLE, visible);
        // Before onCreateView the new state is only stored, and it is applied when the view is
        // made.
        if (captionPanel == null) return;
        // Stops a fade still running from an earlier call, so the two do not fight over alpha.
        captionPanel.animate().cancel();
        if (immediate) {
            // Alpha is reset in case a fade was stopped midway.
            captionPanel.setAlpha(1f);
            captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
            return;
        }
        if (visible) {
            // A fade-in starts fully transparent but already visible.
            captionPanel.setAlpha(0f);
            captionPanel.setVisibility(View.VISIBLE);
        }
        captionPanel.animate().alpha(visible ? 1f : 0f).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (!visible) {
                    captionPanel.setVisibility(View.GONE);
                    // After hiding, alpha goes back to 1, so a later immediate show is not
                    // invisible.
                    captionPanel.setAlpha(1f);
                }
            }
        });
    }

}

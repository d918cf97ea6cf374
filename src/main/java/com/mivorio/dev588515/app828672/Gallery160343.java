/*
 * Shows a grid of photos bundled as app assets and lets the user open one in a viewer, share it,
 * or set it as wallpaper from a long-press context menu. PhotoAdapter lists thumbnails from a
 * string-array resource, and each PhotoViewHolder reports taps to the activity through
 * ItemClickListener. The holder also builds the context menu, where the group id picks the action
 * and the item id carries the adapter position. Setting a wallpaper first checks storage write
 * permission, then either streams the asset straight to WallpaperManager or copies it into public
 * Pictures storage and offers an attach-data chooser. wallpaperPending is raised before a direct
 * set, and the receiver registered in onCreate clears it and shows a success toast when the
 * wallpaper-changed broadcast arrives.
 */
package com.mivorio.dev588515.app828672;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery160343 extends MivorioActivity implements ItemClickListener {

    /**
     * Static so the static nested view holder can read them; wallpaper actions are offered only
     * when the device capability check allows them.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private static boolean shareEnabled = true;
    /**
     * Used only to decide whether the rating prompt is shown.
     */
    private static MenuHelper menuHelper = new MenuHelper();
    
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter photoAdapter;
    /**
     * Set to 2 before a wallpaper permission request, so the rationale dialog's OK button asks
     * with the code that onRequestPermissionsResult handles.
     */
    int pendingRequestCode;

    /**
     * -1 means not loaded yet; onCreate fills it from CategoryIndex.
     */
    int contentIndex = -1;
    private int selectedIndex = -1;
    /**
     * Kept across the asynchronous permission request so the result callback knows which photo to
     * use.
     */
    private int selectedPosition;
    /**
     * Raised just before a wallpaper is applied and cleared on failure or when the change
     * broadcast arrives, so the success toast appears once per set.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing; 0 or any other value selects a plain vertical list.
     */
    private int layoutType = 1;
    
    private Uri saveImageToGallery(int position, boolean saveAsWallpaper) {
        final String assetPath = assetPath(position);
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String name = assetUri.getLastPathSegment();
                // The extension keeps its dot, and a name without a dot gets an empty extension.
                String extension = name.contains(".") ? name.substring(name.lastIndexOf(".")) : "";
                if (saveAsWallpaper) {
                    // An empty last segment falls back to a fixed name with a .jpg extension.
                    if(name == null || "".equals(name)) {
                        name = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = name.contains(".") ? name.substring(name.lastIndexOf(".")) : "";
                        name = "wallpaper";
                    }
                } else {
                    if(name == null || "".equals(name)) {
                        name = "image";
                        extension = ".jpg";
                    }
                }
                File directory;
                // From API 8 the public Pictures directory comes from the platform; older builds
                // assemble the same path from the external storage root.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "DP Kata-Kata Bijak");
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "DP Kata-Kata Bijak");
                    directory.mkdirs();
                }
                String path = directory.getAbsolutePath();
                if (path != null) {
                    path = uniqueFileUri(path, name, extension);
                }
                Uri dest = null;
                File file = null;
                if (path != null) {
                    dest = Uri.parse(path);
                    if (dest != null) {
                        file = new File(dest.getPath());
                    }
                }
                if (file != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the APK; otherwise
                        // it throws an IOException and this method returns null.
                        copyAsset(getResources().getAssets().openFd(assetPath), file);
                        // Tell the media scanner about the new file so that it is
                        // immediately available to the user.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dest);
                        sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Callers treat null as failure and show the failed-to-set-wallpaper
                        // toast.
                        return null;
                    }
                }
                return dest;
            }
        }
        return null;
    }

    /**
     * Finds the MediaStore image row whose DATA column equals the file's absolute path and returns
     * its content Uri, so a row with id 42 gives EXTERNAL_CONTENT_URI + "/42". If there is no row
     * yet but the file exists, a new row holding only the path is inserted and its Uri returned.
     * It returns null if neither holds.
     */
    private static Uri findMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.ImageColumns._ID },
                MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[] {filePath}, null);
        if (cur != null && cur.moveToFirst()) {
            int id = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
            // The cursor is closed on both the found and not-found paths before returning.
            cur.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cur != null) cur.close();
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DATA, filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    private static String uniqueFileUri(String path, String baseName, String extension) {
        String name = baseName + extension;
        File file = new File(path, name);
        int number = 0;
        while (file.exists()) {
            ++number;
            name = baseName + number + extension;
            file = new File(path, name);
        }
        return "file://" + path + File.separator + name;
    }

    /**
     * Streams the asset into dest through an 8 KB buffer. Failures are printed and rethrown so
     * saveImageToGallery can return null.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File dest) throws IOException {

        InputStream input = null;
        OutputStream output = null;
        try {
            byte[] buf = new byte[8192];

            input = new BufferedInputStream(assetFileDescriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(dest));

            int n;
            while ((n = input.read(buf)) != -1) {
                output.write(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    
    /**
     * Maps a grid position to "Gallery160343/gallery_0/<entry>" from the photo_files array, or ""
     * for an empty entry. The position must be within the array, and it is the same position used
     * to index the thumbnail array in PhotoAdapter.
     */
    private String assetPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery160343_photo_files);
        if(!TextUtils.isEmpty(photoFiles[position])) {
            return "Gallery160343/gallery_0/" + photoFiles[position];
        } else {
            return "";
        }
    }

    /**
     * Chooses between two routes. Before Gingerbread, and when the helper reports no set-as
     * chooser, the asset is streamed straight into WallpaperManager. Otherwise the image is saved
     * and handed to other apps through openSetAsChooser.
     */
    private void setAsWallpaper(int position) {
        if(wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsSetAsChooser()) {
                String assetPath = assetPath(position);
                if(assetPath != "") {
                    try {
                        // Raised before setStream so the wallpaper-changed broadcast that follows
                        // is recognised as this activity's doing; reset when opening or setting
                        // fails.
                        wallpaperPending = true;
                        try (InputStream is = getResources().getAssets().open(assetPath)) {
                            WallpaperManager.getInstance(Gallery160343.this)
                                    .setStream(is);
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                openSetAsChooser(position);
            }
        }
    }

    /**
     * Saves the image, resolves its MediaStore Uri and opens an ACTION_ATTACH_DATA chooser for it.
     * If no activity can handle the chooser, it uses the helper's fallback when there is one, and
     * otherwise sets the wallpaper directly from the asset.
     */
    private void openSetAsChooser(int position) {
        if(wallpaperEnabled) {
            final String assetPath = assetPath(position);
            if(assetPath != "") {
                // wallpaperEnabled is true on this path, so the copy is saved under the
                // "wallpaper" base name.
                Uri file = saveImageToGallery(position, wallpaperEnabled);
                if (file == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                Uri dataUri = findMediaUri(this, new File(file.getPath()));
                if (dataUri != null) {
                    Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA).setDataAndType(dataUri, "image/*");
                    setAs.putExtra("mimeType", "image/*");
                    // The grant flags let the chosen app open the MediaStore content Uri.
                    setAs.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(setAs, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // Reached only when no activity handles the chooser intent.
                        if(WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        } else {
                            try {
                                if(assetPath != "") {
                                    wallpaperPending = true;
                                    try (InputStream is = getResources().getAssets().open(assetPath)) {
                                        WallpaperManager.getInstance(Gallery160343.this).setStream(is);
                                    }
                                }
                            } catch (IOException e1) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                        Toast.LENGTH_LONG).show();
                            } catch (NullPointerException e2) {
                            }
                        }
                    }
                }
            }
        }
    }
    
    

    // Opens the photo viewer at the clicked position
    @Override public final void onItemClick(int position) {
        Intent i;
        try {
            // The viewer activity is looked up by name at run time; if the class is missing the
            // tap does nothing. CLEAR_TOP brings back an existing viewer instance, and
            // "index_position" tells it which photo to show.
            i = new Intent(this, Class.forName("com.mivorio.dev588515.app828672.Gallery160343_Content"));
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("index_position", position);
            ActivityLauncher.start(this, i);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override protected final boolean shouldShowAds() {
        return false;
    }

    @Override public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override protected final String getActivityLabel() {
        return "Photo Index";
    }

    @Override protected final String getActivityTitle() {
        return getString(R.string.Gallery160343_activity_title);
    }

    @Override protected final boolean shouldShowRating() {
        // Whether the rating prompt appears is left to menuHelper, using the key "none".
        return menuHelper.isEnabled(this, "none");
    }

    @Override protected final void initLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override public final void initAds() {
        super.initAds();
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // Ads are loaded into the contentAdLayout container of photo_index_main.
        AdManager.loadAds(this, adLayout);
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
    }

    @Override public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * onCreateContextMenu encodes the action as the group id (1 for wallpaper, 3 for share) and
     * the adapter position as the item id. NO_POSITION and unknown groups go to the superclass.
     * Groups 1 to 3 return true even when nothing was done.
     */
    @Override public boolean onContextItemSelected(MenuItem item) {
        int groupId = item.getGroupId();
        int position = item.getItemId();
        if(position != RecyclerView.NO_POSITION) {
            switch (groupId) {
                case 1: {
                    if(wallpaperEnabled) {
                        // selectedPosition survives the permission round trip, and code 2 routes
                        // the result to the matching case in onRequestPermissionsResult.
                        pendingRequestCode = 2;
                        selectedPosition = position;
                        // Three outcomes are possible: show a rationale dialog, request the
                        // permission directly, or set the wallpaper at once when it is already
                        // granted.
                        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener =
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Both buttons share this listener; only OK goes on
                                                // to request the permission, and Cancel just closes
                                                // the dialog.
                                                if(which == DialogInterface.BUTTON_POSITIVE) {
                                                    ActivityCompat.requestPermissions(Gallery160343.this,
                                                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                            pendingRequestCode);
                                                }
                                            }
                                        };
                                new AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();

                            } else {

                                // No explanation needed, we can request the permission.

                                ActivityCompat.requestPermissions(this,
                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            // Permission has already been granted
                            setAsWallpaper(selectedPosition);
                        }
                    }
                    break;
                }

                case 2:
                    break;

                case 3: {
                    if (shareEnabled) {
                        Intent chooser = null;
                        if (shareEnabled) {
                            // Shares through the app's FileAssetProvider authority with the asset
                            // path appended, for example
                            // ".../FileAssetProvider/Gallery160343/gallery_0/a.png". The MIME type
                            // stays image/jpeg whatever the file's extension.
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String assetPath = assetPath(position);
                            if (assetPath != "") {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri
                                        .parse("content://com.mivorio.dev588515.app828672.provider.FileAssetProvider/" + assetPath));
                                chooser = Intent.createChooser(shareIntent,
                                        getString(R.string.share_using));
                            }
                        }
                        // chooser stays null when the asset entry is empty, and then nothing is
                        // started.
                        if (chooser != null) {
                            startActivity(chooser);
                        }
                    }
                    break;
                }

                default: return super.onContextItemSelected(item);
            }
            return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        IntentFilter intent = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intent);
        if(contentIndex == -1) {
            contentIndex = CategoryIndex.getIndex(this);
        }

        setActivityTitle(R.string.Gallery160343_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            // Aims for about three columns on the shorter side, then rounds the count up and
            // spreads the width evenly. For example, at 1000x1800, min(333, 600) gives 333 and
            // 1000/333 gives 3. Because 1000/333.0 is about 3.003, which is above 3, the count
            // becomes 4 and the width 1000/4 = 250. At 1080x1920 the result is 3 columns of 360.
            columnWidth = Math.min(display.getWidth()/3, display.getHeight()/3);
            columnCount = display.getWidth()/columnWidth;
            if (columnCount < display.getWidth()/(double)columnWidth) {
                ++columnCount;
            }
            columnWidth = display.getWidth()/columnCount;

            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0: layoutManager = new LinearLayoutManager(this); break;
                case 1: layoutManager = new GridLayoutManager(this, columnCount); break;
                default: layoutManager = new LinearLayoutManager(this); break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // The adapter sizes each square thumbnail to the final column width and sends taps
            // back to this activity.
            photoAdapter = new PhotoAdapter(this, columnWidth, this);
            if(layoutType == 1) {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(photoAdapter);
        }

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdManager.loadAds(this, adLayout);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void onStart() {
        super.onStart();
    }

    @Override public void onStop() {
        super.onStop();
    }


    /**
     * Wallpaper-changed broadcasts arrive whatever set the wallpaper; the toast appears only when
     * this activity raised wallpaperPending, and clearing the flag first limits it to one toast
     * per set.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                wallpaperPending = false;
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * For code 2, a grant runs setAsWallpaper on the position saved before the request. A denial,
     * or the empty arrays of a cancelled request, does nothing, and other codes go to the
     * superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedPosition);
                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    
    /**
     * Item count equals the length of the photo_index_files array, and each thumbnail path is
     * built with the same asset folder prefix as assetPath, so a position means the same photo in
     * both.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageLoader thumbnailLoader = null;
        Resources resources;
        int photoFilesRes = R.array.Gallery160343_photo_index_files;
        String[] fileNames;
        private int thumbnailWidth;
        private ItemClickListener clickListener;
    
        public PhotoAdapter(Context context, int thumbnailWidth, ItemClickListener onClickListener) {
            this.inflater = LayoutInflater.from(context);
            this.thumbnailLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            this.fileNames = resources.getStringArray(photoFilesRes);
            this.thumbnailWidth = thumbnailWidth;
            clickListener = onClickListener;
        }

        @Override public final int getItemCount() {
            return fileNames.length;

        }

        @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, this.thumbnailWidth, clickListener);
        }

        @Override public final void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            PhotoViewHolder holder = ((PhotoViewHolder)vh);
            if (holder != null && holder.thumbnail != null) {
                // The tag records the path the view is waiting for. When loadDrawable returns a
                // drawable right away, it is shown at once and the tag is cleared.
                String filePath = "Gallery160343/gallery_0/" + fileNames[position];
                ImageLoadCallback cb = new ImageLoadCallback(holder.thumbnail, filePath);
                holder.thumbnail.setTag(filePath);
                BitmapDrawable bmp = thumbnailLoader.loadDrawable(filePath, cb);
                if (bmp != null) {
                    holder.thumbnail.setImageDrawable(bmp);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Sends plain taps to the item click listener and builds the per-item context menu. Its
         * view is sized square in the constructor.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener, View.OnClickListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public PhotoViewHolder(View convertView, int thumbnailWidth, ItemClickListener onClickListener) {

                super(convertView);
                clickListener = onClickListener;
                convertView.setOnClickListener(this);
                // The long-press menu is attached only when at least one of its actions is
                // enabled.
                if(wallpaperEnabled || shareEnabled) {
                    convertView.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = convertView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // The thumbnail becomes a square as wide as one grid column.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailWidth, thumbnailWidth));
                }

            }

            @Override public final void onClick(final View v) {
                if (clickListener != null) {
                    // getAdapterPosition can return NO_POSITION while the list is changing, and
                    // that value is passed on as is.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }


            /**
             * Each entry carries the action as its group id (1 for wallpaper, 3 for share) and the
             * adapter position as its item id; onContextItemSelected decodes both.
             */
            @Override public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }

        }
        
    }

}

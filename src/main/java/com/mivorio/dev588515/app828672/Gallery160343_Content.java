/*
 * Shows a swipeable pager of bundled photo assets and lets the user toggle captions, share the
 * current photo or set it as wallpaper. Each page is built from three parallel string arrays (file
 * names, titles, captions) indexed by pager position, and the caption flag is kept in one activity
 * field that is pushed to every page and saved in the instance state. Sharing copies the asset
 * into private storage and hands out a provider Uri. Setting a wallpaper first goes through the
 * storage permission flow, then copies the asset into the public Pictures folder and opens an
 * attach-data chooser, or streams the asset straight to WallpaperManager. A receiver registered in
 * onCreate and unregistered in onDestroy turns the pending-wallpaper flag into a success toast.
 */
package com.mivorio.dev588515.app828672;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery160343_Content extends MivorioActivity implements
		ViewPager.OnPageChangeListener {

	/**
	 * Context-menu group ids: every context item is added with item id 0, so onContextItemSelected
	 * tells them apart only by group.
	 */
	private static final int MENU_GROUP_WALLPAPER = 1;
	private static final int MENU_GROUP_SHARE = 3;
	/**
	 * Passed to requestPermissions and matched again in onRequestPermissionsResult; both sides
	 * must use the same value.
	 */
	private static final int REQUEST_CODE_SET_WALLPAPER = 2;

	@Override
	protected final boolean shouldShowAds() {
		return true;
	}

	@Override
	protected final boolean shouldShowRating() {
		return menuHelper.isEnabled(this, "none");
	}


	/*
	 * Pager setup
     */
	PhotoPagerAdapter photoAdapter;
	PhotoViewPager pager;

	@Override
	protected final void initLayout() {
		setContentView(R.layout.photo_main);
	}

	/**
	 * Maps the two unpinned detail themes from the base class to their pinned equivalents; any
	 * other theme id is returned unchanged.
	 */
	@Override
	public final int getThemeResId() {
		int theme = super.getThemeResId();
		if(theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if(theme == R.style.DetailOverrides_UnpinnedNoImage) {
			theme = R.style.DetailOverrides_PinnedNoImage;
		}
		return theme;
	}


	/*
	 *Menu handling
     */
	private static MenuHelper menuHelper = new MenuHelper();

	/*
	 *Pager listener
     */
	int pendingIndex = -1;
	/**
	 * Set only here, so onCreate always honours the "index_position" extra.
	 */
	private boolean scrollToIntentIndex = true;


	/*
	 * Permissions
     */
	private int permissionRequestCode;

	/*
	 * Wallpaper config & handling
     */
	private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
	private boolean shareEnabled = true;

	/**
	 * Registered for ACTION_WALLPAPER_CHANGED, it shows the success toast only while
	 * wallpaperPending is set, so wallpaper changes made elsewhere stay silent, and it clears the
	 * flag so one set produces one toast.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	private final WallpaperSetReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set true just before a WallpaperManager.setStream call and reset either by the receiver or
	 * by the IOException handler around that call.
	 */
	private boolean wallpaperPending = false;

	/**
	 * Re-reads the file-name array on every call and returns an asset-relative path; e.g. position
	 * 0 with entry "a.jpg" gives "Gallery160343/gallery_0/a.jpg". An out-of-range position or an
	 * empty entry gives the empty string, which callers check before using the path.
	 */
	private String photoPath(int position) {
		String[] fileNames = getResources().getStringArray(
				R.array.Gallery160343_photo_files);
		if (position >= 0
				&& position < fileNames.length
				&& !TextUtils.isEmpty(fileNames[position])) {
			return "Gallery160343/gallery_0/" + fileNames[position];
		}
		return "";
	}

	/**
	 * Copies the asset into the app's internal files directory under a name built from the current
	 * time in milliseconds plus the original extension, then wraps it in a Uri from the
	 * "<package>.provider" authority with read permission granted. Returns null when sharing is
	 * off, the path is empty, or any step throws.
	 */
	private Intent buildShareIntent(int position) {
		if (shareEnabled) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			// Prepare stream to file
			String location = photoPath(position);
			if (location != "") {
				InputStream input = null;
				OutputStream output = null;
				// The extension keeps its dot, e.g. "x.png" gives ".png"; a name without a dot
				// gives "".
				String fileExt = location.contains(".") ? location.substring(location.lastIndexOf(".")) : "";
				String fileName = String.valueOf(System.currentTimeMillis())
						+ fileExt;
				File local = new File(getFilesDir(), fileName);
				try {
					input = getAssets().open(location);
					byte[] buffer = new byte[1024];
					int bytesRead = 0;
					output = new FileOutputStream(local);
					// Copies in 1 KiB chunks until read signals end of stream.
					while ((bytesRead = input.read(buffer, 0, buffer.length)) > 0) {
						output.write(buffer, 0, bytesRead);
					}
					// Both streams are closed before the Uri is built, so the receiving app sees
					// the complete file.
					output.close();
					input.close();
					Uri sendUri = FileProviderWrapper.getUriForFile(
							getApplicationContext(),
							getPackageName() + ".provider", local);
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, sendUri);
					return shareIntent;
				} catch (Exception e) {
					// Closes whichever stream was opened before the failure; errors from closing
					// are ignored and the method still returns null.
					try {
						if (output != null) output.close();
						if (input != null) input.close();
					} catch (IOException ignored) {
					}
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * A null share intent propagates as null, which both callers check before calling
	 * startActivity.
	 */
	private Intent buildShareChooser(int position) {
		if (shareEnabled) {
			Intent shareIntent = buildShareIntent(position);
			if (shareIntent != null) {
				return Intent.createChooser(shareIntent,
						getString(R.string.share_using));
			}
		}
		return null;
	}

	private Uri copyPhotoToPictures(final int position, boolean saveAsWallpaper) {
		final String location = photoPath(position);
		Uri path = null;
		File storage = null;
		if (location != "") {
			path = Uri.parse(location);
			if (path != null) {
				// The last segment of the asset path, e.g. "a.jpg" for
				// "Gallery160343/gallery_0/a.jpg".
				String fileName = path.getLastPathSegment();
				String fileExt = fileName.contains(".")
						? fileName.substring(fileName.lastIndexOf(".")) : "";
				if (saveAsWallpaper) {
					if (fileName != null && !"".equals(fileName)) {
						fileExt = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
						fileName = "wallpaper";
					} else {
            /*
             * Fall back to a default name and extension.
             */
						fileName = "wallpaper";
						fileExt = ".jpg";
					}
				} else if (fileName == null || "".equals(fileName)) {
            /*
             * Fall back to a default name and extension.
             */
					fileName = "image";
					fileExt = ".jpg";
				}
				File gallery;
				// From API 8 the platform supplies the public Pictures directory; older builds
				// assemble the same location by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					gallery = new File(
							Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "DP Kata-Kata Bijak");
				} else {
					gallery = new File(Environment.getExternalStorageDirectory()
							+ File.separator + "Pictures" + File.separator
							+ "DP Kata-Kata Bijak");
				}
				if (!gallery.exists()) {
					gallery.mkdirs();
				}
				String storagePath = gallery.getAbsolutePath();
				if (storagePath != null) {
					storagePath = uniqueFileUri(storagePath, fileName, fileExt);
				}
				if (storagePath != null) {
					path = Uri.parse(storagePath);
					if (path != null) {
						storage = new File(path.getPath());
					}
				} else {
					path = null;
				}
				// Copy asset to storage location
				if (storage != null) {
					try {
						// Open the *original* asset...
						AssetFileDescriptor assetFd = getResources().getAssets()
								.openFd(location);
						// openFd throws an IOException for an asset stored compressed in the
						// package; that lands in the catch below and the method returns null.
						copyAsset(assetFd, storage);
						// Inform media services, so gallery will see the copied
						// asset
						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, path));
					} catch (IOException e) {
						e.printStackTrace();
						return null;
					}
				}
			}
		}
		return path;
	}

	/**
	 * Looks up the image row whose _data column equals the file's absolute path and returns the
	 * content Uri with its id appended. If no row matches, because the scanner may not have
	 * indexed the file yet, it inserts a row holding only the path and returns the inserted Uri.
	 * It returns null when the file does not exist.
	 */
	private static Uri findMediaUri(Context ctx, File file) {
		String path = file.getAbsolutePath();
		// Find the id of the media in MediaStore
		Cursor cursor = ctx.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID }, "_data=? ",
				new String[] { path }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor
					.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					String.valueOf(id));
		} else {
			if (cursor != null) cursor.close();
			if (file.exists()) {
				// File exists, create a MediaStore entry and return the uri
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DATA, path);
				return ctx.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}
	}

	private static String uniqueFileUri(String folder, String name, String ext) {
		int i = 0;
		String fileName = name + ext;
		File file = new File(folder, fileName);
		while (file.exists()) {
			i++;
			fileName = name + i + ext;
			file = new File(folder, fileName);
		}
		return "file://" + folder + File.separator + fileName;
	}

	/*
	 * Options menu
	 */
	private boolean captionsDefault = true;
	/**
	 * The live caption state, toggled from the options menu and saved under "CaptionState";
	 * captionsDefault also decides whether the captions menu item is kept.
	 */
	private boolean captionsVisible = captionsDefault;

	private ImageLoader imageLoader = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityTitle(R.string.Gallery160343_activity_title);

		// A saved state without the key falls back to true, which matches captionsDefault.
		captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsDefault;

		imageLoader = ImageLoader.getInstance(this);

		// Register for the particular broadcast based on ACTION string
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(wallpaperReceiver, filter);

		photoAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		pager = findViewById(R.id.pager);

		// Converts 16 dp to pixels for the gap between pages, e.g. 32 px at a density of 2.0.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 16,
				getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		pager.setAdapter(photoAdapter);

		pager.setOnPageChangeListener(this);
		// An index of -1 means no extra was given; otherwise the pager jumps to that page without
		// animation.
		if (scrollToIntentIndex) {
			Bundle extras = getIntent().getExtras();
			int index = extras != null ? extras.getInt("index_position", -1): -1;
			if (index != -1) {
				pager.setCurrentItem(index, false);
			}
		}

		AdLoader.load(this,
                findViewById(R.id.contentAdLayout),
                AdConfig.Position.CONTENT);
	}

	@Override
	public final void refreshAds() {
		super.refreshAds();
		AdLoader.load(this,
				findViewById(R.id.contentAdLayout),
				AdConfig.Position.CONTENT);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			menu.add(MENU_GROUP_WALLPAPER, 0, 0,
					R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(MENU_GROUP_SHARE, 0, 0,
					R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Acts on the page currently shown by the pager rather than on the view the menu was
		// opened from.
		int position = pager.getCurrentItem();
		if (position != -1) {
			switch (item.getGroupId()) {
			case MENU_GROUP_WALLPAPER:
				if (wallpaperEnabled) {
					requestStoragePermissionAndSet();
				}
				return true;
			case 2:
				return true;
			case MENU_GROUP_SHARE:
				if (shareEnabled) {
					Intent intent = buildShareChooser(position);
					if (intent != null) {
						startActivity(intent);
					}
				}
				return true;
			}
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Inflates the menu and then drops captions and wallpaper items that are disabled. The share
	 * item is added in code with id R.id.share and always shown as an action, so
	 * onOptionsItemSelected can handle it alongside the inflated items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			if (!captionsDefault) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if (shareEnabled) {
			MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE,
					R.string.options_menu_share);
			if (shareMenuItem != null) {
				shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case R.id.share: {
			Intent intent = buildShareChooser(pager.getCurrentItem());
			if (intent != null) {
				startActivity(intent);
			}
			return true;
		}
		case R.id.set_as_wallpaper: {
			requestStoragePermissionAndSet();
			return true;
		}
		// The current page is updated immediately; the loop below updates the other cached pages
		// without the immediate flag.
		case R.id.captions: {
			captionsVisible = !captionsVisible;
			int currentItem = pager.getCurrentItem();
			updateFragment(currentItem, captionsVisible, true);
			// The current page was already updated with immediate set to true. Other cached pages
			// follow with immediate set to false. Their weak references may be cleared, so null fragments
			// are skipped.
			for (int i = 0; i < photoAdapter.getCount(); i++) {
				Fragment cached = null;
				// fragmentRefs is keyed by position; a missing key or a cleared reference leaves
				// cached null, and that page is skipped.
				WeakReference<Fragment> reference = photoAdapter.fragmentRefs.get(i);
				if (reference != null) {
					cached = reference.get();
				}
				PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
				if (i != currentItem && fragment != null) {
					fragment.setCaptionVisible(captionsVisible, false);
				}
			}
			return true;
		}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Both buttons share one listener, so the listener must check which button was pressed.
	 */
	private void showDialog(String message, final DialogInterface.OnClickListener onClickListener) {
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, onClickListener)
				.setNegativeButton(android.R.string.cancel, onClickListener)
				.create().show();
	}

	/**
	 * Runs the wallpaper action straight away when the storage write permission is already held.
	 * Otherwise it requests the permission, first showing a rationale dialog if the system asks
	 * for one, and the grant arrives in onRequestPermissionsResult, which calls applyWallpaper for
	 * the current page.
	 */
	private void requestStoragePermissionAndSet() {
		permissionRequestCode = REQUEST_CODE_SET_WALLPAPER;
		int permissionCheck = ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showDialog(getString(R.string.file_save_permission_request),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == Dialog.BUTTON_POSITIVE) {
									ActivityCompat.requestPermissions(Gallery160343_Content.this,
											new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
											permissionRequestCode);
								}
							}
						});
			} else {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						REQUEST_CODE_SET_WALLPAPER);
			}
		} else {
			applyWallpaper(pager.getCurrentItem());
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		switch (requestCode) {
			case REQUEST_CODE_SET_WALLPAPER: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					applyWallpaper(pager.getCurrentItem());
				}
				break;
			}

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	/**
	 * From API 9, or when WallpaperHelper reports chooser support, this delegates to
	 * setAsWallpaper; only below API 9 without that support does it stream the asset straight to
	 * WallpaperManager.
	 */
	private void applyWallpaper(int currentItem) {
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
					|| WallpaperHelper.supportsSetAsChooser()) {
				setAsWallpaper(currentItem);
			} else {
				/*
				 * Legacy method for older devices...
				 */
				String location = photoPath(currentItem);
				if (location != "") {
					try {
						// Raised before setStream so the wallpaper-changed broadcast that follows
						// is reported as this activity's success.
						wallpaperPending = true;
						try (InputStream instream = getResources().getAssets().open(
								location)) {
							WallpaperManager wallpaperManager = WallpaperManager
									.getInstance(this);
							wallpaperManager.setStream(instream);
						}
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
						return;
					}
				}
			}
		}
	}

	/**
	 * Copies the photo into Pictures, resolves its MediaStore Uri and offers an ACTION_ATTACH_DATA
	 * chooser with read and write grants. If no activity can handle it, it uses WallpaperHelper's
	 * fallback when one exists, or else streams the asset to WallpaperManager. If no media Uri can
	 * be resolved, the method returns without any message.
	 */
	private void setAsWallpaper(int currentItem) {
		if (wallpaperEnabled) {
			String path = photoPath(currentItem);
			if (path != "") {
				Uri copiedUri = copyPhotoToPictures(currentItem, wallpaperEnabled);
				if (copiedUri == null) {
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}
				Uri photoUri = findMediaUri(this, new File(copiedUri.getPath()));
				if (photoUri != null) {
					Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
					setAs.setDataAndType(photoUri, "image/*");
					setAs.putExtra("mimeType", "image/*");
					setAs.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
							| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooser = Intent.createChooser(
							setAs,
							getString(R.string.set_as_chooser_title));
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException e) {
						// Nobody can handle that kind of Intent!
						if (WallpaperHelper.hasFallback()) {
							WallpaperHelper.showFallback(this);
						} else {
							// Fall back to legacy method...
							try {
								if (path != "") {
									try {
										wallpaperPending = true;
										try (InputStream instream = getResources()
												.getAssets().open(path)) {
											WallpaperManager wallpaperManager = WallpaperManager
													.getInstance(this);
											wallpaperManager.setStream(instream);
										}
									} catch (IOException e2) {
										wallpaperPending = false;
										Toast.makeText(
												this,
												R.string.failed_to_set_wallpaper,
												Toast.LENGTH_LONG).show();
										return;
									}
								}
							} catch (NullPointerException e2) {
								return;
							}
						}
					}
				}
			}
		}
	}


	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityLabel() {
		return "Photo";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery160343_activity_title);
	}

	/*
	 * Page change callbacks
	 */
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a swipe both the page at position and the one after it are visible, so both get
		// the caption state; updateFragment ignores position+1 past the last page.
		updateFragment(position, captionsVisible, false);
		updateFragment(position+1, captionsVisible, false);
	}

	@Override
	public final void onPageSelected(int position) {
		pager.selectedView = null;
		updateFragment(position, captionsVisible, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {

	}

	/**
	 * The bounds check keeps getItem from indexing past the arrays. For the given position,
	 * instantiateItem returns the fragment the adapter already holds or creates a new one, and it
	 * also refreshes that position's entry in fragmentRefs.
	 */
	private void updateFragment(int position, boolean captionsVisible, boolean immediate) {
		if( position >= 0 && position < photoAdapter.getCount()) {
			PhotoViewerFragment fragment = (PhotoViewerFragment) photoAdapter
					.instantiateItem(pager, position);
			if (fragment != null) {
				fragment.setCaptionVisible(captionsVisible, immediate);
			}
		}
	}

	/*
	 * Necessary boilerplate
     */
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Uses the same "CaptionState" key and default as onCreate.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			savedInstanceState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	public void onDestroy() {
		/*
		 * Unregister the wallpaper broadcast receiver.
		 */
		super.onDestroy();
		// Stops wallpaper-change broadcasts from reaching this destroyed activity.
		unregisterReceiver(wallpaperReceiver);
	}

	/**
	 * Copies through an 8 KiB buffer. Every IOException is printed and rethrown, so
	 * copyPhotoToPictures returns null. The finally block closes input then output, and closing
	 * output flushes the buffered tail, so a failure there is rethrown too.
	 */
	private static void copyAsset(AssetFileDescriptor assetFd, File dstPath)
			throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new BufferedInputStream(assetFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dstPath));
			byte[] buffer = new byte[8192];
			int bytesRead = 0;
			while ((bytesRead = in.read(buffer)) != -1) {
				out.write(buffer, 0, bytesRead);
			}
		} catch (final IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (final IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Builds each page from the file, title and caption arrays at the same index; getCount uses
	 * the file array, so the title and caption arrays must be at least as long.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Weak references let the caption toggle reach pages that are still alive without keeping
		 * destroyed fragments in memory.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final Fragment getItem(int position) {
			Resources resources = getResources();
			if (resources != null) {
				String[] fileNames = resources.getStringArray(R.array.Gallery160343_photo_files);
				String[] titles = resources.getStringArray(R.array.Gallery160343_photo_titles);
				String[] captions = resources.getStringArray(R.array.Gallery160343_photo_captions);
				if (fileNames != null && titles != null && captions != null) {
					return PhotoViewerFragment.newInstance(
							"Gallery160343/gallery_0/"
									+ fileNames[position],
							titles[position],
							captions[position],
							captionsVisible,
							imageLoader);
				}
			}
			return null;
		}

		@Override
		public final int getCount() {
			return getResources().getStringArray(R.array.Gallery160343_photo_files).length;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			Object fragment = super.instantiateItem(container, position);
			if (fragment != null) {
				// The cast requires every page to be a PhotoViewerFragment, which getItem
				// guarantees.
				PhotoViewerFragment f = (PhotoViewerFragment) fragment;
				WeakReference<Fragment> weakReference = fragmentRefs.get(position);
				if (weakReference != null) {
					// Any older reference for this position is cleared before it is replaced.
					weakReference.clear();
				}
				fragmentRefs.put(position, new WeakReference<>(f));
			}
			return fragment;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position,
									  Object object) {
			// The map key stays after destruction, but its cleared reference returns null, so the
			// caption loop skips it.
			super.destroyItem(container, position, object);
			// Release the reference to the destroyed fragment
			WeakReference<Fragment> weakReference = fragmentRefs.get(position);
			if (weakReference != null) {
				weakReference.clear();
			}
		}

	}

}

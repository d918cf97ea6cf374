/*
 * Shows a grid of photos bundled as app assets, and lets the user open, share or set them as
 * wallpaper. GalleryAdapter builds a thumbnail for each entry of a file-name array, and
 * ThumbnailViewHolder reports taps to onItemClick, which opens the content activity with the
 * position. A long press builds a context menu whose item IDs are adapter positions;
 * onContextItemSelected reads them back to share an asset through a content URI, or to start the
 * wallpaper flow. The wallpaper flow may have to wait for a storage permission. selectedPosition
 * carries the item across that request, and wallpaperPending is shared with WallpaperReceiver so
 * that a success toast follows only wallpaper changes this activity started.
 */
package com.mivorio.dev588515.app828672;

import android.Manifest;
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

public class Gallery205540 extends MivorioActivity implements ItemClickListener
{
	/**
	 * Computed once when the class loads; it controls the wallpaper menu entry, whether the
	 * context menu listener is attached, and both wallpaper methods.
	 */
	private static boolean 			wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported(); 
	private static boolean 			shareEnabled = true; 
	
	private static MenuHelper helper = new MenuHelper();
	
	/**
	 * Looked up in onCreate only while it still holds -1, so a value set before onCreate is kept.
	 */
	int						categoryIndex = -1;
	private int 			selectedIndex = -1;
	/**
	 * Set to true just before WallpaperManager.setStream and cleared on IOException or by
	 * WallpaperReceiver after its toast; the chooser path in setAsImage never sets it.
	 */
	private boolean			wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	/**
	 * Both are derived from the display size in onCreate; columnWidth also becomes the thumbnail
	 * size passed to the adapter.
	 */
	private int 						columnWidth = 0;
	private int 						spanCount = 0;
	protected RecyclerView 				recyclerView;
	GalleryAdapter 						adapter;	
	// 0: list layout, 1: grid layout
	private int 						layoutType = 1;	
	protected RecyclerView.LayoutManager layoutManager;

	/**
	 * Keeps the chosen item while a permission request is pending, so onRequestPermissionsResult
	 * can pass it to setWallpaper.
	 */
	private int 						selectedPosition = 0;
	/**
	 * Set to 2 before the rationale dialog is shown; the dialog's positive button sends it as the
	 * request code.
	 */
	int 								permissionRequestCode;
	
/**
 * Main activity class for the Photo Index category item. This is responsible for showing a
 * RecyclerView with each item showing a thumbnail of the photo.  
 * */
	@Override
	public final String[] getActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityLabel()
	{
		return "Photo Index";
	}
	@Override
	protected final String getActivityTitle()
	{
		return getString(R.string.Gallery205540_activity_title);
	}

	@Override
	protected final boolean shouldShowRating()
	{
		return helper.isEnabled(this,"none");
	}

	@Override
	protected final void initLayout()
	{
		setContentView(R.layout.photo_index_main);
	}
	@Override
	protected final boolean shouldShowAds()
	{
		return false;
	}
	@Override
	public final void initAds()
	{
		super.initAds();
		// Fills the same ad container that onCreate also loads into.
		AdManager.loadAds(this, findViewById(R.id.contentAdLayout));
	}

	@Override 
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// Stays true for the wallpaper, no-op and share groups; only the default branches return
		// what the superclass reports.
		boolean		result = true;
		
		int itemId = item.getItemId();
		
		// The item ID is the adapter position stored by onCreateContextMenu; NO_POSITION (-1)
		// means the holder had no position, so the superclass handles it.
		if (itemId != RecyclerView.NO_POSITION)
		{
			switch (item.getGroupId())
			{
				// Group 1 is the wallpaper entry added by ThumbnailViewHolder.
				case 1:
					if (wallpaperEnabled)
					{
						permissionRequestCode = 2;
						selectedPosition = itemId; 							
						// Saving the copy to public Pictures needs WRITE_EXTERNAL_STORAGE. If it
						// is already granted, the wallpaper is set at once; otherwise the flow
						// resumes in onRequestPermissionsResult.
						if (ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
						{
							// The rationale dialog uses one listener for both buttons, and only
							// the positive button asks for the permission; cancel just closes the
							// dialog.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE))
							{
								String message = getString(R.string.file_save_permission_request);
							    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
							    {
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											if (which == DialogInterface.BUTTON_POSITIVE)
											{
												ActivityCompat.requestPermissions(Gallery205540.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
											}
										}
								};
								new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
							}
							else
							{
								// No explanation needed, we can request the permission.
								ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);		
							}
						}
						else
						{
							setWallpaper(selectedPosition);
						}
					}						
					break;
					
				// No menu entry is ever added with group 2, so this branch only consumes the
				// selection.
				case 2:
					break;

				// Group 3 shares the asset. The chooser starts only when getAssetPath returned a
				// file path and not its empty marker.
				case 3:
					if (shareEnabled)							
					{
						Intent intent = null;
						if (shareEnabled)
						{
							final Intent shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("image/jpeg");
							String assetPath = getAssetPath(itemId);
							if (assetPath != "")
							{
								shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev588515.app828672.provider.FileAssetProvider/" + assetPath));
								intent = Intent.createChooser(shareIntent,getString(R.string.share_using));
							}
						}
						if (intent != null)
						{
							startActivity(intent);
						}
					}
					break;
					
				default:
				{
					result = super.onContextItemSelected(item);
				}
			}
		}
		else
		{
			result = super.onContextItemSelected(item);
		}
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//Register the wallpaperReceiver to listen for a change 
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(wallpaperReceiver, intentFilter);
		
		if (categoryIndex == -1)
		{
			categoryIndex = CategoryIndex.getIndex(this);	
		}

		setActivityTitle(R.string.Gallery205540_activity_title);
		recyclerView = findViewById(R.id.recycler);		
		if (recyclerView != null)
		{
			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);	
			Display display = wm.getDefaultDisplay();
			// Example 1000x1600: columnWidth = min(333, 533) = 333, spanCount = 1000/333 = 3, and
			// 3 < 3.003 bumps it to 4, so columnWidth = 1000/4 = 250. Rounding the span up keeps
			// columns no wider than a third of the shorter side.
			columnWidth = Math.min(display.getWidth() / 3,display.getHeight() / 3);
			spanCount = display.getWidth() / columnWidth;
			if (spanCount < display.getWidth() / (double)columnWidth)
			{
				spanCount++;
			}
			columnWidth = display.getWidth()/spanCount;
			
			recyclerView.setHasFixedSize(true);

			// layoutType is fixed at 1, so the grid branch is the one taken.
			switch(layoutType)
			{
				case 0:
					layoutManager = new LinearLayoutManager(this);		
					break;
					
				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
					
				default:
					layoutManager = new LinearLayoutManager(this);
			}

			recyclerView.setLayoutManager(layoutManager);
			adapter = new GalleryAdapter(this,columnWidth, this);
			
			if (layoutType == 1)
			{
				// Spacing is added only for the grid layout.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(adapter);
		}

		AdManager.loadAds(this, findViewById(R.id.contentAdLayout));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}
	
	// Handle the onclick if the item was selected from the menu 
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			// Request code 2 matches the code used for the storage permission in
			// onContextItemSelected.
			case 2:
				// grantResults can be empty when the request is interrupted; a denial or empty
				// result leaves the wallpaper unset without a message.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					// permission was granted, set the wallpaper.
					setWallpaper(selectedPosition);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
	} 
	
	@Override
	public final void onItemClick(int position)
	{
		try
		{
			String	name = "com.mivorio.dev588515.app828672.Gallery205540_Content";
			
			// The content activity is resolved by name. If the class is absent, the exception is
			// swallowed and the tap does nothing.
			Class<?> galleryContentClass = Class.forName(name);
			Intent	intent = new Intent(this,galleryContentClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// CLEAR_TOP reuses an existing instance of the content activity in the task, and the
			// tapped position travels under "index_position".
			intent.putExtra("index_position", position);
			ActivityLauncher.start(this,intent);
		}
		catch (ClassNotFoundException e)
		{
			// safe to ignore
		}
	}

/**
 * Copy an asset image to a public pictures folder in mass storage and ask the media scanner to index it.
 * 
 * @param index position of the photo in the gallery
 * @return the Uri of the file that was written.
 */
	private Uri saveToPictures(int index,boolean saveAsWallpaper)
	{
		// Starts as null and stays null unless a target file is chosen and the copy succeeds.
		Uri		photoFileUri = null;
		File 	photoFile = null;
		String 	assetPath = getAssetPath(index);

		if (assetPath != "")
		{
			Uri path = Uri.parse(assetPath);
			if (path != null)
			{
				// For "Gallery205540/gallery_1/sunset.jpg" the last segment is "sunset.jpg" and
				// ext is ".jpg"; as a wallpaper the base name becomes "wallpaper", giving
				// wallpaper.jpg before the uniqueness check.
				String name = path.getLastPathSegment();
				String ext = name.contains(".") ? name.substring(name.lastIndexOf(".")) : "";
				
				if (saveAsWallpaper)
				{
					if (name != null && !"".equals(name))
					{
						ext = name.contains(".") ? name.substring(name.lastIndexOf(".")) : "";
						name = "wallpaper";
					}
					else
					{
						name = "wallpaper";
						ext = ".jpg";
					}
				}
				else
				{
					if (name == null || "".equals(name))
					{
						name = "image";
						ext = ".jpg";
					}
				}

				File imagesPath = null;
				// From API 8 the public Pictures directory is used; older versions build the same
				// layout under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					imagesPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "DP Kata-Kata Bijak");
				}
				else
				{
					imagesPath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "DP Kata-Kata Bijak");
				}
				// The album folder is created on first use.
				if (!imagesPath.exists()) 
				{
					imagesPath.mkdirs();
				}
					
				String filePath = imagesPath.getAbsolutePath();
				if (filePath != null)
				{
					filePath = buildUniqueFileUri(filePath, name, ext);
					if (filePath != null)
					{
						photoFileUri = Uri.parse(filePath);
						if (photoFileUri != null)
						{
							photoFile = new File(photoFileUri.getPath());
						}
					}
				}

				if (photoFile != null)
				{
					try
					{
						// AssetManager.openFd throws an IOException for assets stored compressed.
						// That lands in the catch below, and no URI is returned.
						copyAssetToFile(getResources().getAssets().openFd(assetPath),photoFile);
						// Tell the media scanner about the new file.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoFileUri);
						// The scan broadcast lets MediaStore index the new file, which getMediaUri
						// later looks up.
						sendBroadcast(mediaScanIntent);
					}
					catch (IOException e)
					{
						e.printStackTrace();
						// Any copy failure turns into a null result, which setAsImage reports with
						// a toast.
						photoFileUri = null;
					}
				}
			}
		}
		return photoFileUri;
	}
	
	/**
	 * Finds the MediaStore row whose DATA column equals the file's absolute path and builds its
	 * content URI from the _ID. If there is no row but the file exists, a row is inserted and its
	 * URI returned; otherwise the result is null. The cursor is closed on every path.
	 */
	private static Uri getMediaUri(Context context, File file)
	{
		String path = file.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { path }, null);
		Uri result = null;
		if (cursor != null && cursor.moveToFirst())
		{
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		else
		{
			if (file.exists())
			{
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, path);
				result = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		}
		if (cursor != null)
		{
			cursor.close();
		}
		return result;
	}
	
	private static String buildUniqueFileUri(String path, String name, String extension)
	{
		String fileName = name + extension;
		File imageFile = new File(path, fileName);		
		int i = 0;
		while (imageFile.exists())
		{
			i++;
			fileName = name + i + extension;
			imageFile = new File(path, fileName);
		}
		return "file://" + path + File.separator + fileName;
	}
	
	/**
	 * Copies in 8192-byte chunks until read returns -1. IOExceptions are printed and rethrown to
	 * saveToPictures, and the finally block closes both streams.
	 */
	private static void copyAssetToFile(AssetFileDescriptor asset,File file) throws IOException
	{
		InputStream in = null;
		OutputStream out = null;
		try
		{
			byte[] buf = new byte[8192];
			in = new BufferedInputStream(asset.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(file));
			int read = 0;
			while ((read = in.read(buf)) != -1)
			{
				out.write(buf,0, read);
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if (in != null)
				{
					in.close();
				}
				if (out != null)
				{
					out.close();
				}
			}
			catch(IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	/**
	 * The index selects from Gallery205540_photo_files, while the adapter draws thumbnails from
	 * Gallery205540_photo_index_files, so one position indexes both arrays. An empty entry yields
	 * "", which callers test before using the path.
	 */
	private String getAssetPath(int index)
	{
		String path;
		final String[] fileNames = getResources().getStringArray(R.array.Gallery205540_photo_files);
		if (!TextUtils.isEmpty(fileNames[index]))
		{
			path = "Gallery205540/gallery_1/" + fileNames[index];
		}
		else
		{
			path = "";
		}
		return path;
	}
	
	private void setWallpaper(int index)
	{
		if (wallpaperEnabled)
		{
			// On Gingerbread and later, or when WallpaperHelper supports the chooser, the work
			// goes through setAsImage; otherwise the asset stream is written directly to
			// WallpaperManager.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsSetAsChooser())
			{
				setAsImage(index);
			}
			else 
			{
				String assetPath = getAssetPath(index);
				if (assetPath != "")
				{
					try
					{
						// Raised before setStream so that the wallpaper-changed broadcast that
						// follows finds it set; it is cleared again if opening or writing the
						// asset fails.
						wallpaperPending = true;
						try (InputStream in = getResources().getAssets().open(assetPath))
						{
							WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
							wallpaperManager.setStream(in);
						}
					}
					catch (IOException e)
					{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Copies the asset into Pictures, resolves a MediaStore URI for the copy, and offers it to
	 * other apps through an ACTION_ATTACH_DATA chooser with read and write grants. If MediaStore
	 * gives no URI, it returns without a message.
	 */
	private void setAsImage(int index)
	{
		if (wallpaperEnabled)
		{
			String assetPath = getAssetPath(index);
			if (assetPath != "")
			{
				// wallpaperEnabled is true here, so the copy is saved under the "wallpaper" base
				// name.
				Uri uri = saveToPictures(index,wallpaperEnabled);
				if (uri == null)
				{
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}
				Uri imageUri = getMediaUri(this, new File(uri.getPath()));
				if (imageUri != null)
				{
					Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);

					setAsIntent.setDataAndType(imageUri, "image/*");
					setAsIntent.putExtra("mimeType", "image/*");

					setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent chooser = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
					// NEW_TASK lets the chooser start as a new task.
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try
					{
						startActivity(chooser);
					}
					catch(ActivityNotFoundException e)
					{
						// No app handles the set-as action: use the helper's alternative if it has one,
						// otherwise set the wallpaper directly with the wallpaper manager.
						if (WallpaperHelper.hasFallback())
						{
							// WallpaperHelper's alternative is used when it has one; otherwise the
							// wallpaper is set directly from the asset stream as in setWallpaper.
							WallpaperHelper.showFallback(this);
						}
						else
						{
							try
							{
								if (assetPath != "")
								{
									try
									{
										wallpaperPending = true;
										try (InputStream in = getResources().getAssets().open(assetPath))
										{
											WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
											wallpaperManager.setStream(in);
										}
									}
									catch (IOException ioException)
									{
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();										
									}
								}
							}
							catch(NullPointerException ex)
							{
								
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Receives ACTION_WALLPAPER_CHANGED and shows the success toast only for changes this activity
	 * started, then clears the flag so a later change from elsewhere shows nothing.
	 */
	final class WallpaperReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
	/**
	 * Binds one square thumbnail per entry of Gallery205540_photo_index_files; the item count is
	 * that array's length.
	 */
	public final static class GalleryAdapter extends RecyclerView.Adapter
	{
		private ImageLoader	imageLoader = null;
		int photoFilesRes = R.array.Gallery205540_photo_index_files;
		private final LayoutInflater inflater;
		Resources resources;
		String[] fileNames;
		private int thumbSize;
		private ItemClickListener clickListener;
				
		public GalleryAdapter(Context context,int thumbnailSize,ItemClickListener itemClickListener)
		{
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);
			resources = context.getResources();
			fileNames = resources.getStringArray(photoFilesRes);
			thumbSize = thumbnailSize;
			clickListener = itemClickListener;
		}
		
		@Override
		public final int getItemCount()
		{
			return fileNames.length;
		}
		
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder,int position)
		{
			ThumbnailViewHolder thumbHolder = (ThumbnailViewHolder)holder;
			if ((thumbHolder != null) && (thumbHolder.thumbnail != null))
			{						
				// The tag records the asset path the view is waiting for. When the loader returns
				// a drawable at once, it is set here and the tag is cleared; otherwise the
				// callback gets the view and path.
				final String imagePath = "Gallery205540/gallery_1/" + fileNames[position];
				ImageLoadCallback callback = new ImageLoadCallback(thumbHolder.thumbnail,imagePath);
				thumbHolder.thumbnail.setTag(imagePath);
				BitmapDrawable bd = imageLoader.loadDrawable(imagePath, callback);
				if (bd != null)
				{
					thumbHolder.thumbnail.setImageDrawable(bd);
					thumbHolder.thumbnail.setTag(null);
				}		
			}			
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			 View itemView = LayoutInflater.
					 from(parent.getContext()).
					 inflate(R.layout.index_grid_entry, parent, false);
			 return new ThumbnailViewHolder(itemView,thumbSize,clickListener);
		}
		
		/**
		 * Sizes the thumbnail to size x size, sends taps to the ItemClickListener, and attaches
		 * the context menu only when wallpaper or sharing is enabled.
		 */
		public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;
			private ItemClickListener clickListener;
			
			public ThumbnailViewHolder(View view,int size,ItemClickListener itemClickListener)
			{
				super(view);
				clickListener = itemClickListener;
				view.setOnClickListener(this);
				if (wallpaperEnabled || shareEnabled)
				{
					view.setOnCreateContextMenuListener(this);
				}
				thumbnail = view.findViewById(R.id.thumbnail);
				if (thumbnail != null)
				{
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
				}
			}

			@Override
			public final void onClick(View view)
			{
				if (clickListener != null)
				{
					// getAdapterPosition can be NO_POSITION (-1), and that value is passed on
					// unchanged.
					int position = getAdapterPosition();
					clickListener.onItemClick(position);
				}
			}
			
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
			{
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
		        if (wallpaperEnabled)
		        {
		            // Group IDs 1 and 3 match the switch in onContextItemSelected, and the item ID
		            // carries the adapter position there.
		            menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
		        }
				if (shareEnabled)
				{
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}		
		}
	}
}

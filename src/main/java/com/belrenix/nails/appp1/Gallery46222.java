/*
 * Shows bundled asset photos as thumbnails in a grid or list and lets the user open, share or set
 * them as wallpaper. The adapter gets its file names from one string array, while the wallpaper
 * and share actions resolve an adapter position against a second array through photoPath. Tapping
 * a thumbnail starts the detail activity with the position. A long press builds a context menu
 * whose item id is the position and whose group id picks the action. For wallpaper, storage
 * permission is checked first, then setAsWallpaper copies the asset to public storage and opens
 * the system "attach data" chooser, or writes the wallpaper directly. The wallpaperPending flag,
 * set in setAsWallpaper and cleared by the receiver registered in onCreate, shows a success toast
 * once the change broadcast arrives.
 */
package com.belrenix.nails.appp1;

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
import android.content.res.AssetManager;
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

public class Gallery46222 extends AndromoActivity implements PhotoClickListener {
	/**
	 * Shared by all instances; only used to test whether the "material" parent can be reached.
	 */
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
	private static boolean wallpaperEnabled = !DeviceCheck.isWallpaperDisabled();
	private static boolean shareEnabled = true;
	/**
	 * Sentinel -1 means the column count has not been fetched yet for this instance.
	 */
	int displayColumnCount = -1;
	PhotoAdapter adapter;
	protected RecyclerView.LayoutManager layoutManager;
	protected RecyclerView recyclerView;

	private int selectedIndex = -1;

	/**
	 * Set only on the direct WallpaperManager path, so the change broadcast toasts just for
	 * wallpapers this screen applied.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	private int thumbnailSize = 0;
	private int spanCount = 0;
	/**
	 * Fixed at 1, so onCreate builds a grid with spacing decoration.
	 */
	private int layoutType = 1; // 0: linear, 1: grid

	private Uri prepareImageUri(int i, boolean isWallpaper) {
		String photoPath = photoPath(i);
		if (photoPath == "")
			return null;
		Uri assetUri = Uri.parse(photoPath);
		if (assetUri == null)
			return null;
		String fileName = assetUri.getLastPathSegment();
		String fileExt = fileName.lastIndexOf(".") < 0 ? ".jpg" : fileName.substring(fileName.lastIndexOf("."));
		String dstDirPath = null;
		File imageFile;
		if (isWallpaper) {
			if (fileName == null || "".equals(fileName))
				fileExt = ".jpg";
			else fileExt = fileName.lastIndexOf(".") < 0 ? ".jpg" : fileName.substring(fileName.lastIndexOf("."));
			fileName = "wallpaper";
		} else {
			if (fileName == null || "".equals(fileName)) {
				fileName = "image";
				fileExt = ".jpg";
			}
		}
		// Both branches resolve to Pictures/Belrenix Nails on external storage. Before FROYO the
		// path is built by hand.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			String dstDir = File.separator + "Belrenix Nails";
			imageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), dstDir);
		} else {
			String dstDir = File.separator + "Pictures" + File.separator + "Belrenix Nails";
			imageFile = new File(Environment.getExternalStorageDirectory() + dstDir);
		}
		// mkdirs must run before copying, because FileOutputStream cannot create missing parent
		// folders.
		if (!imageFile.exists())
			imageFile.mkdirs();
		dstDirPath = imageFile.getAbsolutePath();
		if (dstDirPath != null) {
			dstDirPath = uniqueFilePath(dstDirPath, fileName, fileExt);
		}
		Uri imageUri = null;
		if (dstDirPath != null) {
			imageUri = Uri.parse(dstDirPath);
			if (imageUri != null)
				imageFile = new File(imageUri.getPath());
			else
				imageFile = null;
		} else {
			imageFile = null;
		}
		if (imageFile != null) {
			AssetManager assets = this.getResources().getAssets();
			try {
				// On failure the partial file is deleted so a later call does not find a broken
				// file holding the name.
				copyAssetToFile(assets.openFd(photoPath), imageFile);
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
				sendBroadcast(intent);
			} catch (IOException e) {
				e.printStackTrace();
				imageFile.delete();
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
		return imageUri;
	}
	private static String uniqueFilePath(String dir, String prefix, String ext) {
		String fname = prefix + ext;
		File file = new File(dir, fname);
		int counter = 0;
		while (file.exists()) {
			++counter;
			fname = prefix + counter + ext;
			file = new File(dir, fname);
		}
		return "file://" + dir + File.separator + fname;
	}
	/**
	 * Streams the asset to outFile through an 8 KB buffer. Errors are logged and rethrown so the
	 * caller can clean up, and both streams are closed in the finally block.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File outFile) throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			byte[] buf = new byte[8192];
			is = new BufferedInputStream(afd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(outFile));
			int c;
			while ((c = is.read(buf)) != -1) {
				os.write(buf, 0, c);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (is != null)
					is.close();
				if (os != null)
					os.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	/**
	 * Resolves an index against the photo_files array, so positions coming from the adapter's
	 * photo_index_files array are only correct if both arrays list the photos in the same order.
	 */
	private String photoPath(int i) {
		Resources resources = this.getResources();
		String[] photos = resources.getStringArray(R.array.Gallery46222_photo_files);
		if (!"".equals(photos[i]))
			return "Gallery46222/gallery_391614_385992_46222/" + photos[i];
		else return "";
	}
	/**
	 * Sets photo i as wallpaper. The normal route copies it to public storage, finds or creates
	 * its MediaStore row and offers a "set as" chooser. Direct writing through WallpaperManager is
	 * used before Gingerbread when WallpaperHelper prefers no chooser, or when no activity handles
	 * the chooser and there is no alternative.
	 */
	private void setAsWallpaper(int i) {
		if (!wallpaperEnabled)
			return;
		// Old devices set the wallpaper directly unless the chooser is preferred
		boolean setAsWallpaper = (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
				&& !WallpaperHelper.useChooser();
		if (!setAsWallpaper) {
			String photoPath = photoPath(i);
			if (photoPath == "")
				return;
			Uri wallpaperUri = prepareImageUri(i, wallpaperEnabled);
			String path = wallpaperUri.getPath();
			File file = new File(path);
			Uri uri = null;
			String absolutePath = file.getAbsolutePath();
			// Looks for an existing MediaStore row by absolute file path, so repeated calls reuse
			// its content URI instead of adding a new row.
			Cursor cursor = getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
					new String[] { absolutePath }, null);
			if (cursor != null && cursor.moveToFirst()) {
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			} else if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, absolutePath);
				uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						values);
			}
			if (cursor != null)
				cursor.close();
			if (uri != null) {
				// A content URI plus read/write grants let the receiving app open the image
				// without storage permission of its own.
				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				intent.setDataAndType(uri, "image/*");
				intent.putExtra("mimeType", "image/*");
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
						| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				Intent chooser = Intent.createChooser(intent,
						getString(R.string.set_as_chooser_title));
				// NEW_TASK is added to the chooser intent.
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(chooser);
				} catch (ActivityNotFoundException e) {
					if (WallpaperHelper.hasAlternative()) {
						WallpaperHelper.openAlternative(this);
						return;
					}
					// Falls through to the direct WallpaperManager branch below.
					setAsWallpaper = true;
				}
			}
		}
		if (setAsWallpaper && wallpaperEnabled) {
			try {
				String photoPath = photoPath(i);
				if (photoPath != "") {
					// Raised before setStream so the ACTION_WALLPAPER_CHANGED receiver, which may
					// fire as a result, sees the flag and shows the success toast.
					wallpaperPending = true;
					AssetManager assets = this.getResources().getAssets();
					InputStream is = assets.open(photoPath);
					WallpaperManager.getInstance(this).setStream(is);
					is.close();
				}
			} catch (IOException e) {
				// Cleared on failure so a later unrelated wallpaper change does not trigger the
				// success toast.
				wallpaperPending = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				return;
			} catch (NullPointerException e) {
				return;
			}
		}
	}
	@Override
	public final void onPhotoClick(int pos) {
		try {
			Class<?> cl = Class.forName("com.belrenix.nails.appp1.Gallery46222_Content");
			Intent intent = new Intent(this, cl);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", pos);
			ActivityLauncher.launch(this, intent);
		} catch (ClassNotFoundException e) {
		}
	}
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery46222_activity_title);
	}
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int pos = item.getItemId();
		if (pos == -1)
			return super.onContextItemSelected(item);
		int group = item.getGroupId();
		switch (group) {
		case 1: // wallpaper
			if (wallpaperEnabled) {
				// Request code 2 and the position are kept in fields so onRequestPermissionsResult
				// can resume the same wallpaper request after the permission dialog.
				pendingRequestCode = 2;
				pendingItemPosition = pos;
				if (ContextCompat.checkSelfPermission(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {
					// When a rationale is due, an explanation dialog comes first. Only OK starts
					// the request; Cancel drops the action.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						String message = getString(R.string.file_save_permission_request);
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							public final void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE:
									ActivityCompat.requestPermissions(Gallery46222.this,
											new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
											pendingRequestCode);
									break;
								}
							}
						};
						new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
					} else {
						ActivityCompat.requestPermissions(this,
								new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
								pendingRequestCode);
					}
				} else {
					// Permission is already granted, so the wallpaper is set right away.
					setAsWallpaper(pendingItemPosition);
				}
			}
			break;
		case 2:
			break;
		case 3: // share
			if (shareEnabled) {
				Intent sharableImage = null;
				if (shareEnabled) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/jpeg");
					String photoPath = photoPath(pos);
					if (photoPath != "") {
						// Shares through the app's FileAssetProvider, whose path is the asset
						// path, so no copy to storage is needed. The MIME type is always
						// image/jpeg, whatever the file extension.
						Uri uri = Uri.parse("content://com.belrenix.nails.appp1.provider.FileAssetProvider/" + photoPath);
						intent.putExtra(Intent.EXTRA_STREAM, uri);
						sharableImage = Intent.createChooser(intent,
								getString(R.string.share_using));
					}
				}
				if (sharableImage != null) {
					startActivity(sharableImage);
					// Returns true only when the chooser started. An empty asset entry breaks out
					// and also returns true, so the menu event is consumed either way.
					return true;
				}
			}
			break;
		default:
			return super.onContextItemSelected(item);
		}			
		return true;
	}
	private int pendingItemPosition;
	int pendingRequestCode;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		this.registerReceiver(wallpaperReceiver, intentFilter);
		// The display's column count is fetched once per instance.
		if (displayColumnCount == -1)
			displayColumnCount = ColumnCounter.getCount(this);
		setToolbarTitle(R.string.Gallery46222_activity_title);
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Sizes thumbnails so the screen width divides evenly into whole columns. Example:
			// 1000x1800 gives min(333, 600) = 333, 1000 / 333 = 3, and since 3 < 3.003 the span
			// becomes 4 with 250-pixel thumbnails. At 1080 wide, 360 gives exactly 3 columns.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / thumbnailSize;
			// Rounds the column count up so rounded-down thumbnails never leave a gap at the right
			// edge.
			if (spanCount < (double) display.getWidth() / thumbnailSize)
				++spanCount;
			thumbnailSize = display.getWidth() / spanCount;
			recyclerView.setHasFixedSize(true);
			switch (layoutType) {
			case 0:
				// Linear
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				// Grid
				layoutManager = new GridLayoutManager(this, spanCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}
			recyclerView.setLayoutManager(layoutManager);
			adapter = new PhotoAdapter(this, thumbnailSize, this);
			if (layoutType == 1)
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			recyclerView.setAdapter(adapter);
		}
		// The ad is loaded here and loaded again from onDelayedAdLoad.
		AdLoader.load(this, findViewById(R.id.contentAdLayout));
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.load(this, findViewById(R.id.contentAdLayout));
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
		switch (requestCode) {
		case 2:
			if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
				setAsWallpaper(pendingItemPosition);
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, results);
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}
	/**
	 * Reacts to every system wallpaper change but toasts only while a direct set from this
	 * activity is pending, then clears the flag so the toast shows once.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
						.show();
				wallpaperPending = false;
			}
		}
	}
	/**
	 * Binds the thumbnail file names from the photo_index_files array to square views loaded
	 * through the shared ImageCache. Each holder gets the activity as its click listener.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		int photoArrayId = R.array.Gallery46222_photo_index_files;
		private final LayoutInflater inflater;
		String[] photoFiles;
		Resources resources;
		private ImageCache imageLoader = null;
		private PhotoClickListener clickListener;
		private int thumbnailSize;
		public PhotoAdapter(Context context, int size, PhotoClickListener listener) {
			super();
			this.inflater = LayoutInflater.from(context);
			imageLoader = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayId);
			thumbnailSize = size;
			clickListener = listener;
		}
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements
				View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private PhotoClickListener clickListener;
			/**
			 * The context menu listener is attached only when at least one of its two actions is
			 * enabled, so a long press shows no empty menu.
			 */
			public ThumbnailHolder(View view, int size, PhotoClickListener listener) {
				super(view);
				clickListener = listener;
				view.setOnClickListener(this);
				if (wallpaperEnabled || shareEnabled)
					view.setOnCreateContextMenuListener(this);
				thumbnail = view.findViewById(R.id.thumbnail);
				if (thumbnail != null)
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
			}
			@Override
			public final void onClick(View view) {
				if (clickListener != null) {
					int pos = this.getAdapterPosition();
					clickListener.onPhotoClick(pos);
				}
			}
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view,
					ContextMenu.ContextMenuInfo menuInfo) {
				// Item ids carry the adapter position for onContextItemSelected, and group ids 1
				// and 3 select wallpaper and share.
				int pos = this.getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled)
					menu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
				if (shareEnabled)
					menu.add(3, pos, 0, R.string.photo_context_menu_share);
			}
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;
			if (thumbHolder == null || thumbHolder.thumbnail == null)
				return;
			String imagePath = "Gallery46222/gallery_391614_385992_46222/" + photoFiles[position];
			ImageLoadTask loadTask = new ImageLoadTask(thumbHolder.thumbnail, imagePath);
			thumbHolder.thumbnail.setTag(imagePath);
			BitmapDrawable drawable = imageLoader.getDrawable(imagePath, loadTask);
			if (drawable != null) {
				thumbHolder.thumbnail.setImageDrawable(drawable);
				thumbHolder.thumbnail.setTag(null);
			}			
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(view, thumbnailSize, clickListener);
		}

	}
}

/*
 * Shows a grid of photo thumbnails bundled as app assets and lets the user open a photo, set it as
 * wallpaper or share it. Tapping a cell passes its position to a content activity. Long-pressing
 * opens a context menu whose item id carries the position. The wallpaper action may first ask for
 * storage permission, keeping the position in pendingPosition until the result arrives. It then
 * copies the asset to the public pictures folder, registers it with MediaStore and offers an
 * "attach data" chooser, falling back to WallpaperManager. wallpaperPending links a direct
 * wallpaper write to the broadcast receiver, which shows the success toast.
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

@SuppressWarnings("deprecation")
public class Gallery46217 extends AndromoActivity implements PhotoClickListener {

	/**
	 * Shared by every instance of this activity; isParentReachable asks it about the "material"
	 * parent.
	 */
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

	/**
	 * Read once when the class loads. The adapter's view holders also read it to decide whether to
	 * attach a context menu and which entries to add.
	 */
	private static boolean wallpaperEnabled = !DeviceCheck.isWallpaperDisabled();
	private static boolean shareEnabled = true;
	/**
	 * -1 means not computed yet; onCreate fills it from ColumnCounter on first creation.
	 */
	int displayColumnCount = -1;
	private int selectedIndex = -1;
	/**
	 * Set just before WallpaperManager.setStream and cleared on IOException or by
	 * WallpaperReceiver after it shows the success toast.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Holds the request code for the rationale dialog's listener, which runs later and cannot see
	 * the local value.
	 */
	int permissionRequestCode;
	/**
	 * Remembers which photo was chosen while the permission request is pending;
	 * onRequestPermissionsResult hands it to setWallpaper.
	 */
	private int pendingPosition;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Register wallpaper changed broadcast receiver
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered before any wallpaper can be set so the change broadcast is not missed;
		// onDestroy unregisters it.
		this.registerReceiver(wallpaperReceiver, wallpaperFilter);
		if (displayColumnCount == -1) {
			displayColumnCount = ColumnCounter.getCount(this);
		}
		setToolbarTitle(R.string.Gallery46217_activity_title);

		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			// Cells are a third of the shorter side, then the span is rounded up and cells resized
			// to fill the width. For 1000x1920: min(333,640)=333, span 1000/333=3, and 3<3.003
			// makes it 4, so cells become 250. For 1080x1920 the span stays 3 and cells stay 360.
			itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3 );
			spanCount = display.getWidth() / itemWidth;
			if (spanCount < ((double)display.getWidth()) / itemWidth) {
				spanCount++;
			}
			itemWidth = display.getWidth() / spanCount;


			recyclerView.setHasFixedSize(true);
			// layoutType is fixed to VERTICAL below, so the grid branch is the one taken; the
			// other branches give a single-column list.
			switch (layoutType) {
				case RecyclerView.HORIZONTAL:
					layoutManager = new LinearLayoutManager(this);
					break;
				case RecyclerView.VERTICAL:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);
			// itemWidth becomes the square thumbnail size, and this activity receives cell taps
			// through PhotoClickListener.
			photoAdapter = new PhotoAdapter(this, itemWidth, this);
			// Spacing is only added for the grid layout.
			if (layoutType == RecyclerView.VERTICAL)
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			recyclerView.setAdapter(photoAdapter);
		}
		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		// onDelayedAdLoad repeats this load into the same container.
		AdLoader.load(this, contentAdLayout);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.load(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Pairs with the registration in onCreate; skipping it would leak the receiver.
		this.unregisterReceiver(wallpaperReceiver);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery46217_activity_title);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Code 2 matches the request made in onContextItemSelected. A denied or cancelled
			// request, which can give an empty results array, does nothing.
			case 2 : {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaper(pendingPosition);
				}
				break;
			}
			default: super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		}
	}

	/**
	 * Index into the full-size photo array and prefix the asset folder. A blank entry yields ""
	 * instead of a path, and an index outside the array throws.
	 */
	private String getPhotoPath(int index) {
		String[] photoFiles = getResources().getStringArray(R.array.Gallery46217_photo_files);

		if (!"".equals(photoFiles[index])) {
			return  "Gallery46217/gallery_391614_385992_46217/" + photoFiles[index];
		}
		return "";
	}

	/**
	 * Sets photo index as wallpaper, either through a system chooser on a stored copy or by
	 * streaming the asset straight to WallpaperManager.
	 */
	private void setWallpaper(int index) {
		if (!wallpaperEnabled) {
			return;
		}
		// This chooser path runs on Gingerbread and later, or when WallpaperHelper asks for it.
		// Only older devices without that flag stream the asset directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser()) {
			if (wallpaperEnabled) {
				String photoPath = getPhotoPath(index);
				if (photoPath != "") {
					Uri wallpaperImageUri = copyPhotoToStorage(index, wallpaperEnabled);
					File imageFile = new File(wallpaperImageUri.getPath());
					String filePath = imageFile.getAbsolutePath();

					// A MediaStore row may already exist for the copied file if the scan requested
					// by copyPhotoToStorage has finished; look it up by its absolute path.
					Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
							MediaStore.Images.ImageColumns._ID },
							MediaStore.Images.ImageColumns.DATA + "=? ",
							new String[] { filePath }, null);
					Uri imageUri = null;
					if (c != null && c.moveToFirst()) {
						int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
						imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

					} else if (imageFile.exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, filePath);
						imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					// Closed in either branch so the cursor is released even when no row matched.
					if (c != null) {
						c.close();
					}
					if (imageUri != null) {
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(imageUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						// Lets whichever app the user picks read the content URI.
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							startActivity(chooserIntent);
						} catch (ActivityNotFoundException e) {
							if (WallpaperHelper.hasAlternative()) {
								WallpaperHelper.openAlternative(this);
							} else {
								try {
									if (photoPath != "") {
										try {
											// Set before setStream so the WALLPAPER_CHANGED
											// broadcast that follows produces the success toast.
											wallpaperPending = true;
											InputStream is = this.getResources().getAssets().open(photoPath);
											WallpaperManager.getInstance(this).setStream(is);
											is.close();
										} catch (IOException e1) {
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException ne) {

								}
							}
						}
					}
				}
			}
		} else {
			try {
				String photoPath = getPhotoPath(index);
				if (photoPath != "") {
					wallpaperPending = true;
					InputStream is = this.getResources().getAssets().open(photoPath);
					WallpaperManager.getInstance(this).setStream(is);
					is.close();
				}
			} catch (IOException e) {
				wallpaperPending = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// onCreateContextMenu stores the adapter position as the item id. The group id picks the
		// action: 1 wallpaper, 3 share, 2 nothing.
		final int position = item.getItemId();

		if (position != -1) {
			switch (item.getGroupId()) {
				case 1:
					// Set wallpaper only if it enabled
					if (!wallpaperEnabled) {
						break;
					}
					// Both are stored before any asynchronous request so the dialog listener and
					// onRequestPermissionsResult can use them later.
					permissionRequestCode = 2;
					pendingPosition = position;
					if (ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						// If the user refused before, explain first; only the OK button starts the
						// request, Cancel leaves things as they are.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String message = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									switch (i) {
										case DialogInterface.BUTTON_POSITIVE:
											ActivityCompat.requestPermissions(Gallery46217.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
										break;
									}
								}
							};
							new AlertDialog.Builder(this)
									.setMessage(message)
									.setPositiveButton(android.R.string.ok, listener)
									.setNegativeButton(android.R.string.cancel, listener)
									.create().show();
							// The event is consumed now; the wallpaper is set later in
							// onRequestPermissionsResult if the permission is granted.
							return true;
						} else {
							ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
							return true;
						}
					} else {
						// Permission already held, so no callback will come; set it directly.
						setWallpaper(position);
					}
					break;
				case 2:
					break;
				case 3:
					// Share only if it enabled
					if (!shareEnabled) {
						break;
					}
					Intent shareIntent = null;
					if (shareEnabled) {
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						String photoPath = getPhotoPath(position);
						if (photoPath != "") {
							// The stream points at the content provider with the asset path
							// appended. The MIME type is image/jpeg whatever the file's extension.
							shareIntent.putExtra(Intent.EXTRA_STREAM,
									Uri.parse("content://com.belrenix.nails.appp1.provider.FileAssetProvider/" + photoPath));
							shareIntent = Intent.createChooser(shareIntent,
									getString(R.string.share_using));
						} else {
							shareIntent = null;
						}
					}
					if (shareIntent != null) {
						startActivity(shareIntent);
						break;
					}
					break;
				default:
					return super.onContextItemSelected(item);
			}
			// Any handled group reports the event as consumed, even when it did nothing.
			return true;
		}
		return super.onContextItemSelected(item);
	}

	private static String uniqueFileUri(String dir, String name, String ext) {
		String postfix = name + ext;
		int i = 0;
		for (File file = new File(dir, postfix); file.exists(); file = new File(dir, postfix)) {
			postfix = name + ++i + ext;
		}

		return "file://" + dir + File.separator + postfix;
	}

	private Uri copyPhotoToStorage(int index, boolean isWallpaper) {
		Uri imageUri = null;
		String photoPath = getPhotoPath(index);
		if (photoPath != "") {
			Uri assetUri = Uri.parse(photoPath);
			if (assetUri != null) {
				String filename = assetUri.getLastPathSegment();
				// The extension is everything from the last dot, or ".jpg" for a name without one.
				String postfix = filename.lastIndexOf(".") < 0 ? ".jpg" : filename.substring(filename.lastIndexOf("."));
				// Wallpaper copies keep only the extension: "rose.png" is stored as wallpaper.png,
				// then wallpaper1.png on the next call. Other copies keep the asset's own file
				// name.
				if (isWallpaper) {
					if (filename != null && !"".equals(filename)) {
						postfix = filename.lastIndexOf(".") < 0 ? ".jpg" : filename.substring(filename.lastIndexOf("."));
						filename = "wallpaper";
					} else {
						postfix = ".jpg";
						filename = "wallpaper";
					}
				}  else {
					if (filename == null || "".equals(filename)) {
						postfix = ".jpg";
						filename = "image";
					}

				}
				File mediaStorageDir;
				// The Froyo+ API gives the standard public Pictures directory; older devices build
				// the same path by hand under external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Belrenix Nails");
				} else {
					mediaStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Belrenix Nails");
				}
				if (!mediaStorageDir.exists()) {
					mediaStorageDir.mkdirs();
				}
				String uniqueFile = mediaStorageDir.getAbsolutePath();
				if (uniqueFile != null) {
					uniqueFile = uniqueFileUri(uniqueFile, filename, postfix);
				}
				File targetFile = null;
				if (uniqueFile != null) {
					imageUri = Uri.parse(uniqueFile);
					if (imageUri != null) {
						targetFile = new File(imageUri.getPath());
					}
				}
				if (targetFile != null) {
					try {
						// AssetManager.openFd only works for assets stored uncompressed in the
						// package; otherwise it throws and the catch below runs.
						copyStream(this.getResources().getAssets().openFd(photoPath), targetFile);
						// Asks the media scanner to index the new file so galleries see it and
						// setWallpaper's MediaStore query can find it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
					} catch (IOException e) {
						e.printStackTrace();
						targetFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		return imageUri;
	}

	/**
	 * Copies in 8 KB chunks until read returns -1. Both streams are closed in finally, input
	 * first. Errors are printed and rethrown so the caller can delete the partial file.
	 */
	private static void copyStream(AssetFileDescriptor afd, File outputTo) throws IOException {
		InputStream inputStream = null;
		OutputStream output = null;
		try {
			try {

				byte[] buffer = new byte[8192];
				inputStream = new BufferedInputStream(afd.createInputStream());
				output = new BufferedOutputStream(new FileOutputStream(outputTo));
				int n = 0;

				while ((n = inputStream.read(buffer)) != -1) {
					output.write(buffer, 0, n);
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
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

	protected RecyclerView recyclerView;
	private int itemWidth = 0;
	private int spanCount = 0;
	/**
	 * VERTICAL selects the grid layout and the spacing decoration in onCreate.
	 */
	private int layoutType = RecyclerView.VERTICAL;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter photoAdapter;

	@Override
	public void onPhotoClick(int index) {
		Intent openIntent;
		try {
			openIntent = new Intent(this, Class.forName("com.belrenix.nails.appp1.Gallery46217_Content"));
			openIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			openIntent.putExtra("index_position", index);
			ActivityLauncher.launch(this, openIntent);
		} catch (ClassNotFoundException exception) {

		}
	}

	/**
	 * Binds thumbnails from the index-files array. Positions from this adapter are later used with
	 * the full-size array in getPhotoPath, so both arrays must have the same order and length.
	 */
	public final static class PhotoAdapter
			extends RecyclerView.Adapter {
		private final LayoutInflater inflater;
		String[] photoFiles;
		Resources resources;
		private ImageCache imageLoader = null;
		private int thumbnailSize;
		int photoFilesArrayId = R.array.Gallery46217_photo_index_files;
		private PhotoClickListener clickListener;

		public PhotoAdapter(Context ctx, int thumbnailSize, PhotoClickListener clickListener) {
			inflater = LayoutInflater.from(ctx);
			this.imageLoader = ImageCache.getInstance(ctx);
			resources = ctx.getResources();
			photoFiles = resources.getStringArray(this.photoFilesArrayId);
			this.thumbnailSize = thumbnailSize;
			this.clickListener = clickListener;
		}


		@Override
		public int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
			if (photoHolder != null) {
				if (photoHolder.thumbnail != null) {
					// The tag holds the path for the load task handed to getDrawable. When a
					// cached drawable comes back it is shown at once and the tag cleared.
					String imageFilePath = "Gallery46217/gallery_391614_385992_46217/" + photoFiles[position];
					ImageLoadTask loadTask = new ImageLoadTask(photoHolder.thumbnail, imageFilePath);
					photoHolder.thumbnail.setTag(imageFilePath);
					BitmapDrawable drawable = imageLoader.getDrawable(imageFilePath, loadTask);
					if (drawable != null) {
						photoHolder.thumbnail.setImageDrawable(drawable);
						photoHolder.thumbnail.setTag(null);
					}
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);
			// Each cell gets the square size computed in onCreate and the activity's click
			// listener.
			return new PhotoViewHolder(itemView, thumbnailSize, clickListener);
		}

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private PhotoClickListener clickListener;

			public PhotoViewHolder(View itemView, int thumbnailSize, PhotoClickListener clickListener) {
				super(itemView);
				this.clickListener = clickListener;
				itemView.setOnClickListener(this);
				// The menu is attached only when at least one of its entries would appear.
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				this.thumbnail = itemView.findViewById(R.id.thumbnail);
				if (this.thumbnail != null) {
					ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
					this.thumbnail.setLayoutParams(params);
				}
			}

			@Override
			public void onClick(View v) {
				if (this.clickListener != null) {
					// getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a change
					// is pending; the value is passed on unchanged.
					int position = getAdapterPosition();
					clickListener.onPhotoClick(position);
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

				// The position goes in as the item id and the group ids 1 and 3 match the cases in
				// onContextItemSelected.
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
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Shows the success toast only while wallpaperPending is set, so wallpaper changes made
	 * elsewhere produce no toast.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}

/*
 * Shows the photo assets of one gallery as a grid or list and lets the user open, share or set one
 * as wallpaper. PhotoAdapter binds cached thumbnails into PhotoViewHolder rows. A tap opens the
 * detail activity with the position, and a long press builds a context menu whose group id selects
 * the action. Setting a wallpaper first passes a write-permission check, then copies the asset
 * into the public Pictures folder. It then finds or adds the file's MediaStore row and offers an
 * "attach data" chooser, or writes the wallpaper directly when no chooser target exists. The
 * wallpaperPending flag is shared with WallpaperReceiver so a success toast appears only after a
 * direct write.
 */
package com.belrenix.nails.appp1;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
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

/**
 * Photo index.
 */
public class Gallery46219 extends AndromoActivity implements PhotoClickListener
{
	/**
	 * Static so the static nested PhotoViewHolder can read it when deciding which context-menu
	 * entries to add.
	 */
	private static boolean shareEnabled = true;
    /**
     * Evaluated once, when the class loads. Every later wallpaper check reads this cached result.
     */
    private static boolean wallpaperEnabled = !DeviceCheck.isWallpaperDisabled();

    /**
     * Static parent checker.
     */
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

	/**
	 * The display's column count, resolved on create while it is -1.
	 */
	int displayColumnCount = -1;

	/**
	 * Not read by any code in this class.
	 */
	private int selectedIndex = -1;

	/**
	 * Request code used when asking for the write permission from the rationale dialog.
	 */
	int pendingRequestCode;

	/**
	 * Position waiting to be set as wallpaper once the permission is granted.
	 */
	private int pendingPosition;

	/**
	 * Holds null when the inflated layout has no recycler view, and onCreate then skips all list
	 * setup.
	 */
	protected RecyclerView recycler;
	PhotoAdapter adapter;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Set just before a direct WallpaperManager write and cleared on failure or when the change
	 * broadcast arrives. This limits the success toast to writes started here.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy. These two calls must stay paired, or
	 * the receiver leaks or the unregister throws.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	/**
	 * Thumbnail edge in pixels and grid column count, both computed in onCreate from the display
	 * width.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * 0 selects a vertical list and 1 a grid. It stays at 1 here, so the grid layout and spacing
	 * decoration are used.
	 */
	private int layoutType = 1;

	/**
	 * Copies the asset into the public Pictures/Belrenix Nails folder and asks the media scanner
	 * to index it. Wallpaper copies are named "wallpaper" and keep the source extension. Returns
	 * null when the asset path is empty.
	 */
	private Uri copyToGallery(int position, boolean isAsWallpaper)
	{
		// The full-size photo list is used here. The adapter reads a different array for
		// thumbnails, but both share the same asset folder prefix.
		String uriString = getPhotoPath(position);
		if(uriString!="")
		{
			Uri inUri = Uri.parse(uriString);
			if(inUri!=null)
			{
				String fileName = inUri.getLastPathSegment();
				// The extension is taken from the last dot, with ".jpg" as the default. For
				// "rose.png" that gives ".png".
				String fileExt = fileName.lastIndexOf(".") < 0 ? ".jpg" : fileName.substring(fileName.lastIndexOf("."));
				if (isAsWallpaper)
				{
					if ((fileName != null) && (!"".equals(fileName)))
					{
						fileExt = fileName.lastIndexOf(".") < 0 ? ".jpg" : fileName.substring(fileName.lastIndexOf("."));
						// For a wallpaper, "rose.png" becomes "wallpaper" + ".png", so each
						// wallpaper copy shares one base name and findUniquePath numbers them.
						fileName = "wallpaper";
					} else
					{
						fileName = "wallpaper";
						fileExt = ".jpg";
					}
				}
				else
				{
					if ((fileName != null) && (!"".equals(fileName)))
					{
					} else
					{
						fileName = "image";
						fileExt = ".jpg";
					}
				}
				File targetDir = null;
				// Below API 8 there is no public-directory helper, so the Pictures path is built
				// by hand under external storage.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
				{
					targetDir = new File(
							Environment.getExternalStoragePublicDirectory(
									Environment.DIRECTORY_PICTURES), File.separator + "Belrenix Nails");
				} else
				{
					targetDir = new File(Environment
							.getExternalStorageDirectory()
							+ File.separator + "Pictures" + File.separator + "Belrenix Nails");
				}
				if (targetDir != null)
				{
					if (!targetDir.exists())
					{
						// The result of mkdirs is not checked. If creation fails, the later
						// FileOutputStream throws and the catch below handles it.
						targetDir.mkdirs();
					}
				}
				String saveTo = null;
				if (targetDir != null)
				{
					saveTo = targetDir.getAbsolutePath();
				}
				if (saveTo != null)
				{
					saveTo = findUniquePath(saveTo, fileName, fileExt);
				}
				Uri outUri = null;
				File targetFile = null;
				if (saveTo != null)
				{
					outUri = Uri.parse(saveTo);
					if (outUri != null)
					{
						targetFile = new File(outUri.getPath());
					}
				}
				if (targetFile != null)
				{
					try
					{
						// AssetManager.openFd works only on assets stored uncompressed in the
						// package. For a compressed asset it throws, and that lands in the catch
						// below.
						AssetFileDescriptor src = getResources().getAssets()
								.openFd(uriString);
						copyAsset(src, targetFile);
						Intent i = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								outUri);
						// Asks the media scanner to index the new file so it shows in the gallery.
						// The scan runs on its own, so setAsWallpaper may still find no row yet.
						sendBroadcast(i);
						return outUri;
					} catch (IOException io)
					{
						io.printStackTrace();
						// Removes any partly written copy so a broken file is not left in
						// Pictures.
						targetFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
				return outUri;
			}
		}
		return null;
	}

	private static String findUniquePath(String base, String fileName, String fileExt)
	{
		String result = fileName + fileExt;
		File tested = new File(base, result);
		int t = 0;
		while (tested.exists())
		{
			t++;
			result = fileName + t + fileExt;
			tested = new File(base, result);
		}
		result = "file://" + base + File.separator + result;
		return result;
	}

	/**
	 * Streams the asset into outFile through 8 KB buffered copies. Closing the output in the
	 * finally block also flushes the buffer, so bytes still held there are written only by that
	 * close.
	 */
	private static void copyAsset(AssetFileDescriptor assetFD, File outFile) throws IOException
	{
		InputStream input = null;
		OutputStream output = null;
		try
		{
			byte[] buffer = new byte[8192];
			input = new BufferedInputStream(assetFD.createInputStream());
			output = new BufferedOutputStream(new FileOutputStream(outFile));
			// read returns -1 at end of stream, and each chunk writes only the len bytes actually
			// read.
			for (int len = input.read(buffer); len != -1; len = input.read(buffer))
			{
				output.write(buffer, 0, len);
			}
		} catch (IOException io)
		{
			io.printStackTrace();
			// The exception is rethrown after logging, so copyToGallery still sees the failure and
			// deletes the target.
			throw io;
		} finally
		{
			try
			{
				if (input != null)
					input.close();
				if (output != null)
					output.close();
			} catch (IOException io)
			{
				io.printStackTrace();
				throw io;
			}
		}
	}

	/**
	 * Returns the asset-relative path of the full photo at position, or "" when that array entry
	 * is empty. The position must be within the array bounds.
	 */
	private String getPhotoPath(int position)
	{
		String[] photos = getResources().getStringArray(
				R.array.Gallery46219_photo_files);
		if(!"".equals(photos[position]))
			return "Gallery46219/gallery_391614_385992_46219/"+photos[position];
		else
			return "";
	}

	@SuppressLint("NewApi")
	private void setAsWallpaper(int position)
	{
		if(wallpaperEnabled)
		{
			// From Gingerbread on, or when the helper requests it, the photo goes through a system
			// chooser. Older devices write the asset straight to the wallpaper.
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser())
			{
				if(wallpaperEnabled)
				{
					String uriString = getPhotoPath(position);
					if (uriString != "")
					{
						// wallpaperEnabled is true at this point, so the copy is always named as a
						// wallpaper.
						Uri inUri = copyToGallery(position, wallpaperEnabled);
						File path = new File(inUri.getPath());
						String urlString = path.getAbsolutePath();
						ContentResolver cr = getContentResolver();
						Uri imageUri = null;
						Cursor cursor = cr.query(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[]{MediaStore.Images.ImageColumns._ID},
								MediaStore.Images.ImageColumns.DATA + "=? ",
								new String[]{urlString}, null);
						if ((cursor != null) && (cursor.moveToFirst()))
						{
							int id = cursor.getInt(cursor
									.getColumnIndex(MediaStore.MediaColumns._ID));
							imageUri = Uri.withAppendedPath(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									String.valueOf(id));
						} else
						{
							// If the scanner has not indexed the file yet, a row holding only its
							// path is inserted so a content URI exists at once.
							if (path.exists())
							{
								ContentValues values = new ContentValues();
								values.put(MediaStore.Images.ImageColumns.DATA,
										urlString);
								imageUri = getContentResolver()
										.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
												values);
							}
						}
						if (cursor != null)
						{
							cursor.close();
						}
						if (imageUri != null)
						{
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(imageUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							// Lets the app that handles the chooser pick read and write the image
							// through the content URI.
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
									| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooserIntent = Intent.createChooser(intent,
									getString(R.string.set_as_chooser_title));
							// NEW_TASK lets the chosen app run in its own task.
							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							try
							{
								startActivity(chooserIntent);
							} catch (ActivityNotFoundException ex)
							{
								// Used when no activity handles the chooser intent. A helper
								// alternative comes first, then a direct write of the asset
								// through WallpaperManager.
								if (WallpaperHelper.hasAlternative())
								{
									WallpaperHelper.openAlternative(this);
								} else
								{
									try
									{
										if (uriString != "")
										{
											try
											{
												// Set before setStream so that the
												// ACTION_WALLPAPER_CHANGED broadcast that follows
												// finds it true and shows the success toast.
												wallpaperPending = true;
												InputStream fis = getResources().getAssets()
														.open(uriString);
												WallpaperManager mgr = WallpaperManager
														.getInstance(this);
												mgr.setStream(fis);
												fis.close();
											} catch (IOException io)
											{
												wallpaperPending = false;
												Toast.makeText(this,
														R.string.failed_to_set_wallpaper,
														Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException nex)
									{
										// ignored
									}
								}
							}
						}
					}
				}
			} else
			{ //pre-gingerbread
				// Pre-Gingerbread path: writes the asset directly with no gallery copy or
				// MediaStore row.
				String uri = getPhotoPath(position);
				if (uri != "")
				{
					try
					{
						wallpaperPending = true;
						InputStream fis = getResources().getAssets().open(
								uri);
						WallpaperManager mgr = WallpaperManager.getInstance(this);
						mgr.setStream(fis);
						fis.close();
					} catch (IOException io)
					{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Loads the detail activity class by name. If that class is missing, the exception is
	 * swallowed and the tap does nothing.
	 */
	@Override
	public void onPhotoClick(int position)
	{
		try
		{
			Class<?> intentClass = Class
					.forName("com.belrenix.nails.appp1.Gallery46219_Content");
			Intent intent = new Intent(this, intentClass);
			// CLEAR_TOP returns to an existing detail instance in the back stack instead of
			// stacking another one. The position travels as "index_position".
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.launch(this, intent);
		} catch (ClassNotFoundException cnfe)
		{
		}
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery46219_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	protected boolean isParentReachable()
	{
		// Reachability is checked through the shared static checker, with "material" passed as the
		// argument.
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// The context menu stores the adapter position as the item id and the action as the group
		// id: 1 sets a wallpaper, 3 shares. A position of -1, RecyclerView's NO_POSITION, is
		// passed to the superclass.
		int position = item.getItemId();
		if(position != -1)
		{
			switch(item.getGroupId())
			{
			case 1:
				if(wallpaperEnabled){
					// The position is saved before any permission request so
					// onRequestPermissionsResult can resume the same wallpaper action later. Code
					// 2 matches the case handled there.
					pendingRequestCode = 2;
					pendingPosition = position;
					if (ContextCompat.checkSelfPermission(Gallery46219.this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED)
					{
						// When the system says a rationale should be shown, a dialog explains the
						// need first. Only its OK button goes on to request the permission, and
						// Cancel just closes it.
						if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery46219.this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE))
						{
							String reason = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener closeListener
									= new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog_, int which_)
								{
									switch (which_)
									{
										case DialogInterface.BUTTON_POSITIVE:
											ActivityCompat.requestPermissions(Gallery46219.this,
													new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
													pendingRequestCode);
									}
								}
							};
							AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage(reason)
									.setPositiveButton(android.R.string.ok, closeListener)
									.setNegativeButton(android.R.string.cancel, closeListener)
									.create();
							alertDialog.show();
						} else
						{
							ActivityCompat.requestPermissions(Gallery46219.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									2);
						}
						// Returns at once while the permission is pending. setAsWallpaper then
						// runs from onRequestPermissionsResult only if the user grants it.
						return true;
					} else
					{
						// Already granted
						setAsWallpaper(pendingPosition);
					}
				}
				break;
			case 2:
				break;
			case 3:
				if (shareEnabled)
				{
					Intent shareIntent = null;
					if (shareEnabled)
					{
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						String uriString = getPhotoPath(position);
						if (uriString != "")
						{
							// The photo is shared as a content URI through the app's asset
							// provider authority with the asset path appended, so no copy is
							// written. Other apps read it through that provider.
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
									"content://com.belrenix.nails.appp1.provider.FileAssetProvider/"
											+ uriString));
							shareIntent = Intent.createChooser(shareIntent,
									getString(R.string.share_using));
						} else
						{
							shareIntent = null;
						}
					}
					if (shareIntent != null)
					{
						startActivity(shareIntent);
						return true;
					}
				}
				break;
			default:
				return super.onContextItemSelected(item);
			}
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		// The column count is resolved only while it is still -1, so a value already set on the
		// field is kept.
		if(displayColumnCount == -1){
			displayColumnCount = ColumnCounter.getCount(this);
		}

		setToolbarTitle(R.string.Gallery46219_activity_title);
		recycler = findViewById(R.id.recycler);
		if(recycler != null){
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();

			// Thumbnail size is a third of the shorter screen side
			int optimalWidth = display.getWidth() / 3;
			// Worked example: on a 1000x1920 display the thumbnail starts at min(333, 640) = 333.
			// 1000 / 333 = 3 columns, but 3 < 3.003, so the count rounds up to 4. The final
			// thumbnail is then 1000 / 4 = 250.
			int optimalHeight = display.getHeight() / 3;

			thumbnailSize = Math.min(optimalWidth, optimalHeight);
			columnCount = display.getWidth()/thumbnailSize;
			// Comparing the integer quotient with the floating-point one rounds the column count
			// up whenever the width does not divide evenly. A 1080-wide display with 360-pixel
			// thumbnails stays at exactly 3 columns.
			if(columnCount<(double)display.getWidth()/thumbnailSize)
				columnCount++;
			// The thumbnail is resized to the width divided by the final column count, so the
			// columns fill the full width.
			thumbnailSize = display.getWidth()/columnCount;

			recycler.setHasFixedSize(true);

			// 0 = list, 1 = grid
			switch (layoutType) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
			}
			recycler.setLayoutManager(layoutManager);
			adapter = new PhotoAdapter(this, thumbnailSize, this);
			if (layoutType == 1) {
				// Spacing is added only in grid mode. The list layout gets no decoration.
				recycler.addItemDecoration(new GridSpacingDecoration(this, 4f));
			}
			recycler.setAdapter(adapter);
		}

		// Ads load into the content ad container both here and in onDelayedAdLoad.
		AdLoader.load(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		AdLoader.load(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
				// Write File permission
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(pendingPosition);
					}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}

	private final class WallpaperReceiver extends BroadcastReceiver
	{
		public WallpaperReceiver()
		{
		}

		/**
		 * Shows the toast only for a change this activity wrote directly, then clears the flag so
		 * later wallpaper changes stay silent.
		 */
		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	public static final class PhotoAdapter extends
			    RecyclerView.Adapter
	    {
		private ImageCache thumbnailCache = null;
		private final LayoutInflater inflater;
		private int thumbSize;
		/**
		 * Thumbnails come from this index array, not the full-photo array that getPhotoPath reads.
		 */
		int photoArrayResId = R.array.Gallery46219_photo_index_files;
		Resources resources;
		String[] photoFiles;
		private PhotoClickListener clickListener;

		@SuppressWarnings("deprecation")
		public PhotoAdapter(Context context, int sizeConstraint, @NonNull PhotoClickListener listener)
		{
			super();
			inflater = LayoutInflater.from(context);
			thumbnailCache = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayResId);
			thumbSize = sizeConstraint;
			clickListener = listener;
		}

			@Override
		    public int getItemCount() {
		        // Also sets the row count, so each entry in the thumbnail array gives one row.
		        return photoFiles.length;
		    }

		    @Override
		    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
		                                                  int position) {
		        PhotoViewHolder photoHolder = (PhotoViewHolder) viewHolder;
		        if(photoHolder!=null)
		        {
		        	if(photoHolder.thumbnail!=null)
		        	{
		        		// The path is stored as the view's tag before the cache lookup and cleared
		        		// once a cached drawable is applied at once. When getDrawable returns
		        		// null, the view keeps the tag and its previous image, and the
		        		// ImageLoadTask gets the same view and path.
		        		String thumbUri = "Gallery46219/gallery_391614_385992_46219/"+photoFiles[position];
		        		ImageLoadTask tempTask = new ImageLoadTask(photoHolder.thumbnail, thumbUri);
		        		photoHolder.thumbnail.setTag(thumbUri);
		        		BitmapDrawable loadedImage = thumbnailCache.getDrawable(thumbUri, tempTask);
		        		if(loadedImage!=null)
		        		{
		        			photoHolder.thumbnail.setImageDrawable(loadedImage);
		        			photoHolder.thumbnail.setTag(null);
		        		}
		        	}
		        }
		    }

		    @Override
		    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
		                                                      int viewType) {
		        // Inflate the custom layout
		        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
		        // Return a new holder instance
		        return new PhotoViewHolder(v, thumbSize, clickListener);
		    }

		// Holds the thumbnail view of one grid entry
	    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
    			View.OnCreateContextMenuListener{
	    	ImageView thumbnail = null;
	    	private PhotoClickListener clickListener;

	        public PhotoViewHolder(View itemView, int thumbSize, @NonNull PhotoClickListener clickListener) {
	            super(itemView);
	            this.clickListener = clickListener;
	            itemView.setOnClickListener(this);
	            // The long-press menu is registered only when at least one of its two actions is
	            // enabled.
	            if(wallpaperEnabled||shareEnabled)
	            	itemView.setOnCreateContextMenuListener(this);
		        thumbnail = itemView.findViewById(R.id.thumbnail);
		    	if(thumbnail!=null){
		    		// The thumbnail is forced to a square of thumbSize pixels using LinearLayout
		    		// parameters.
		    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize,
    						thumbSize);
		    		thumbnail.setLayoutParams(params);
		    	}
	        }

	        @Override
	        public void onClick(View v) {
	            if(clickListener!=null){
	            	int position = getAdapterPosition();
	            	clickListener.onPhotoClick(position);
	            }
	        }

	        @Override
	        public void onCreateContextMenu (ContextMenu menu,
        			View v,
        			ContextMenu.ContextMenuInfo menuInfo)
        			{
        				// The position can be -1, RecyclerView's NO_POSITION, while the adapter is
        				// changing. onContextItemSelected ignores that id.
        				int position = getAdapterPosition();
        				menu
        				.setHeaderTitle(R.string.photo_context_menu_title);
        				if(wallpaperEnabled)
        				{
        					// Group ids 1 and 3 are the values that onContextItemSelected switches
        					// on. Keep them in step when adding entries.
        					menu.add(1, position, Menu.NONE,
        							R.string.photo_context_menu_wallpaper);
        				}
        				if(shareEnabled)
        				{
        					menu.add(3, position, Menu.NONE,
        							R.string.photo_context_menu_share);
        				}
        			}
	    }
	}
}

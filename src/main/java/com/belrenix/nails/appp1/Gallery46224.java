/*
 * Shows a grid of thumbnails for a fixed list of image assets and lets the user open a photo,
 * share it, or set it as wallpaper from a long-press context menu. onCreate registers a
 * wallpaper-changed receiver, sizes square columns from the screen, and attaches GalleryAdapter,
 * whose holders report taps to onPhotoClick and put the item position into context menu item ids.
 * onContextItemSelected routes by group id: the wallpaper action checks the storage write
 * permission and then calls setAsWallpaper, which copies the asset into public Pictures storage,
 * finds or inserts its MediaStore row and offers an attach chooser, with WallpaperManager as a
 * fallback. The shared wallpaperPending flag lets the receiver show a success message only for
 * wallpaper changes this activity started.
 */
package com.belrenix.nails.appp1;

import android.Manifest;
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

public class Gallery46224 extends AndromoActivity implements PhotoClickListener {


    /**
     * Request code handed to requestPermissions; it is set to 2 before each wallpaper request so
     * that case 2 in onRequestPermissionsResult recognises the reply.
     */
    int permissionRequestCode;
    GalleryAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * -1 means not yet computed; onCreate fills it once from ColumnCounter. The grid span is not
     * taken from it but from the display width.
     */
    int displayColumnCount = -1;
    /**
     * Static, so it is evaluated once when the class loads and is also read by the adapter's
     * holders when they decide whether to offer the wallpaper menu entry.
     */
    private static boolean wallpaperEnabled = !DeviceCheck.isWallpaperDisabled();

    private static boolean shareEnabled = true;
    private int pendingIndex = -1;
    /**
     * Set just before a direct WallpaperManager.setStream call and cleared on failure or by the
     * receiver, so the success toast appears only for a change made here.
     */
    private boolean wallpaperPending = false;
    /**
     * Position kept across the asynchronous permission request, because onRequestPermissionsResult
     * receives no item position.
     */
    private int selectedPosition;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Computed in onCreate from the display size; the final value becomes the edge length of each
     * square thumbnail.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * Chooses the layout manager in onCreate: 0 gives a list, 1 a grid with spacing decoration,
     * and any other value a list.
     */
    private int layoutType = 1;
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    /**
     * Registered in onCreate for ACTION_WALLPAPER_CHANGED and unregistered in onDestroy. It runs
     * on every wallpaper change but shows the toast only while wallpaperPending is set, then
     * clears the flag so later changes stay silent.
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



    private Uri copyImageToGallery(int which, boolean isWallpaper) {
        String path = getPhotoPath(which);
        Uri targetUrl = null;
        File targetFile = null;
        if (path != "") {
            targetUrl = Uri.parse(path);
            if (targetUrl != null) {
                // The path is asset-relative, so this is just the file name after the gallery
                // folder prefix.
                String filename = targetUrl.getLastPathSegment();
                // The extension is taken from the last dot, so it includes the dot. A name with no
                // dot gets ".jpg".
                String extension = filename.lastIndexOf(".") < 0 ? ".jpg" : filename.substring(filename.lastIndexOf("."));
                // Wallpaper copies replace the base name and keep only the extension, so repeated
                // saves share one stem and get numbered by uniqueFileUri.
                if (isWallpaper) {
                    if (filename != null && !"".equals(filename)) {
                        extension = filename.lastIndexOf(".") < 0 ? ".jpg" : filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    } else {
                        filename = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (filename == null || "".equals(filename)) {
                    filename = "image";
                    extension = ".jpg";
                }


                File storageDir;
                // getExternalStoragePublicDirectory exists from FROYO on; older devices get the
                // same Pictures path built by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Belrenix Nails");
                } else {
                    storageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Belrenix Nails");
                }
                // Creates the whole directory chain so the first save on a device has a folder to
                // write into.
                if (!storageDir.exists())
                    storageDir.mkdirs();
                String dirpath = storageDir.getAbsolutePath();
                if (dirpath != null) {
                    dirpath = uniqueFileUri(dirpath, filename, extension);
                }
                if (dirpath != null) {
                    targetUrl = Uri.parse(dirpath);
                    if (targetUrl != null) {
                        targetFile = new File(targetUrl.getPath());
                    }
                } else {
                    targetUrl = null;
                }
                // targetFile is set only when a unique name was found. On an IOException the
                // partial copy is deleted and the failure shown, but the URI is still returned.
                if (targetFile != null) {
                    try {
                        copyAsset(getResources().getAssets().openFd(path), targetFile);
                        // Asks the media scanner to index the new file so gallery apps can see it;
                        // setAsWallpaper still handles the case where no MediaStore row exists yet
                        // by inserting one.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUrl));
                    } catch (IOException e) {
                        e.printStackTrace();
                        targetFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return targetUrl;
    }

    private static String uniqueFileUri(String dirpath, String filename, String extension) {
        File file = new File(dirpath, filename + extension);
        int counter = 0;
        while (file.exists()) {
            counter++;
            file = new File(dirpath, filename + counter + extension);
        }
        return "file://" + dirpath + File.separator + file.getName();
    }


    /**
     * Streams the asset into targetFile in 8 KB chunks through buffered streams, stopping when
     * read returns -1. Both streams are closed in finally, and any IOException is rethrown so the
     * caller can delete the partial file.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File targetFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            // FileOutputStream creates targetFile or truncates an existing one before writing.
            out = new BufferedOutputStream(new FileOutputStream(targetFile));
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    // Closing the buffered output also flushes its last chunk, so a failure here
                    // still counts as a failed copy for the caller.
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a position to an asset path by prefixing the entry from the photo_files array with the
     * gallery folder; an empty entry yields "", which callers check before use. Positions come
     * from the adapter, which counts a separate index array, so both arrays need the same order
     * and length.
     */
    private String getPhotoPath(int which) {
        String photoPath;
        String[] photos = getResources().getStringArray(R.array.Gallery46224_photo_files);
        if (!"".equals(photos[which])) {
            photoPath = "Gallery46224/gallery_391614_385992_46224/" + photos[which];
        } else {
            photoPath = "";
        }
        return photoPath;
    }

    @SuppressWarnings("deprecation")
    private void setAsWallpaper(int which) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser()) {
                if (wallpaperEnabled) {
                    String photoPath = getPhotoPath(which);
                    if (photoPath != "") {
                        Uri contentUri = copyImageToGallery(which, wallpaperEnabled);

                        File image = new File(contentUri.getPath());

                        String filePath = image.getAbsolutePath();

                        ContentResolver cr = getContentResolver();
                        // Looks up an existing MediaStore row by file path so a file that is
                        // already indexed reuses its id instead of getting a second row.
                        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.ImageColumns._ID},
                                MediaStore.Images.ImageColumns.DATA + "=? ",
                                new String[]{filePath}, null);
                        Uri contentResUri = null;
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor
                                    .getColumnIndex(MediaStore.Images.ImageColumns._ID));
                            // Example: a row with id 42 gives EXTERNAL_CONTENT_URI followed by
                            // /42, a content URI the chosen app can open.
                            contentResUri = Uri.withAppendedPath(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else {
                            // If the scanner has not indexed the file yet, a row holding only the
                            // DATA path is inserted; if no file exists, no URI is made and nothing
                            // is launched.
                            if (image.exists()) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.ImageColumns.DATA, filePath);
                                contentResUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            } else {
                                contentResUri = null;
                            }
                        }
                        // Closed on both branches, after any id has been read from it.
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (contentResUri != null) {
                            Intent setIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            setIntent.setDataAndType(contentResUri, "image/*");
                            setIntent.putExtra("mimeType", "image/*");
                            // The read and write grants let whichever app is picked open the
                            // content URI.
                            setIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooserIntent = Intent.createChooser(setIntent, getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                // ActivityNotFoundException means no activity could take the
                                // chooser; WallpaperHelper's alternative, when present, is tried
                                // before setting the wallpaper directly.
                                if (WallpaperHelper.hasAlternative()) {
                                    WallpaperHelper.openAlternative(this);
                                } else {
                                    // No app handles the chooser: set the wallpaper directly
                                    try {
                                        if (photoPath != "") {
                                            try {
                                                // Set before setStream so the WALLPAPER_CHANGED
                                                // broadcast that setStream causes finds the flag and
                                                // shows the success toast.
                                                wallpaperPending = true;
                                                InputStream stream = getResources().getAssets().open(photoPath);
                                                final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

                                                wallpaperManager.setStream(stream);
                                                stream.close();
                                            } catch (IOException e1) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e1) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Direct path: no copy is written to storage; the asset stream is handed straight
                // to the system wallpaper.
                String photoPath = getPhotoPath(which);
                if (photoPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(photoPath);
                        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

                        wallpaperManager.setStream(stream);
                        stream.close();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

            }
        }
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Supplies the parent activity class names to the base class from a string array resource.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery46224_activity_title);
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
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Matches the code set in onContextItemSelected. Only a grant of the first requested
            // permission continues, using the position saved before the request; a denial ends
            // silently.
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedPosition);
                }
            }
            break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position set in onCreateContextMenu, and the group id
        // picks the action: 1 wallpaper, 3 share, 2 consumed with no action.
        int position = item.getItemId();
        Intent intent;
        // -1 is RecyclerView.NO_POSITION, which getAdapterPosition returns for an unbound holder;
        // such items go to the superclass.
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1: {
                    if (wallpaperEnabled) {
                        permissionRequestCode = 2;
                        selectedPosition = position;
                        // Write access is checked because copyImageToGallery writes into public
                        // storage; when already granted the wallpaper is set at once.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            // When the user has declined before, a dialog explains first; only OK
                            // requests the permission, because the listener's switch handles
                            // BUTTON_POSITIVE alone.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        switch (whichButton) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery46224.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this).
                                        setMessage(getString(R.string.file_save_permission_request))
                                        .setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener)
                                        .create().show();

                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                            }
                        } else {
                            setAsWallpaper(position);
                        }
                    }
                }
                // The wallpaper item is always consumed, even when it only started a permission
                // request.
                return true;
                case 2:
                    return true;
                case 3: {
                    if (shareEnabled) {
                        intent = null;
                        if (shareEnabled) {
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String photoPath = getPhotoPath(position);
                            if (photoPath != "") {

                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.belrenix.nails.appp1.provider.FileAssetProvider/" + photoPath));

                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            } else {
                                intent = null;
                            }
                        }
                        if (intent != null) {
                            this.startActivity(intent);
                            return true;
                        }
                    }
                }
                // Share items return true even when no chooser was started.
                return true;
            }
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Loads ads into the same contentAdLayout that onCreate fills.
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPhotoClick(int which) {
        try {
            // Opens the detail activity, looked up by class name, at the tapped index; CLEAR_TOP
            // removes activities above an existing instance in the task. If the class cannot be
            // found the tap is ignored.
            Intent intent = new Intent(this, Class.forName("com.belrenix.nails.appp1.Gallery46224_Content"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", which);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {

            return;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; the receiver stays registered for the whole
        // activity lifetime.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver,
                wallpaperFilter
        );
        // Only computed when still -1, so a value already set is kept.
        if (displayColumnCount == -1) displayColumnCount = ColumnCounter.getCount(this);
        setToolbarTitle(R.string.Gallery46224_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            final WindowManager window = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            final Display display = window.getDefaultDisplay();
            final int displayWidth = display.getWidth();
            final int displayHeight = display.getHeight();
            // Starts at a third of the shorter side. Example: 1080x1920 gives min(360, 640) = 360
            // and span 3. In landscape 1920x1080, min(640, 360) = 360 and 1920/360 = 5 in integer
            // division.
            columnWidth = Math.min(displayWidth / 3, displayHeight / 3);
            spanCount = displayWidth / columnWidth;
            // Round the column count up, then stretch the columns to fill the width
            if (spanCount < (double) displayWidth / columnWidth) {
                spanCount++;
            }
            // Divides the display width evenly among the columns; this width becomes the thumbnail
            // size handed to the adapter.
            columnWidth = displayWidth / spanCount;

            // Tells RecyclerView that adapter content changes do not change its own size, which
            // lets it skip relayout of itself.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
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
            // The activity serves as both context and PhotoClickListener, so holder taps reach
            // onPhotoClick.
            adapter = new GalleryAdapter(this, columnWidth, this);
            if (layoutType == 1) {
                // Spacing decoration of 4.0F is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        // Runs whether or not the recycler view was found.
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }


    /**
     * Creates one square thumbnail per entry of the photo_index_files array. Binding asks
     * ImageCache for the drawable and passes an ImageLoadTask with the target view; the view tag
     * records which URL the view is waiting for.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ThumbnailHolder> {

        /**
         * Holds one thumbnail view sized thumbSize by thumbSize, forwards taps to the listener and
         * builds the long-press menu.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public ThumbnailHolder(View itemView, int thumbSize, PhotoClickListener pclickListener) {
                super(itemView);
                clickListener = pclickListener;
                itemView.setOnClickListener(this);
                // The menu listener is attached only when at least one action is enabled, so
                // long-press shows no menu otherwise.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The position is read at click time rather than bind time, so it reflects the
                    // holder's current place in the adapter.
                    final int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    // The position goes in as the item id and the group id selects the action,
                    // both read back in onContextItemSelected; group 2 is never added here.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        private ImageCache imageCache = null;
        private final LayoutInflater inflater;
        private int thumbSize;
        /**
         * Thumbnail file list; getPhotoPath reads full photos from another array at the same
         * position.
         */
        int arrayResId = R.array.Gallery46224_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private PhotoClickListener clickListener;

        public GalleryAdapter(final Context context, final int pThumbSize, PhotoClickListener pclickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(arrayResId);
            thumbSize = pThumbSize;
            clickListener = pclickListener;
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public void onBindViewHolder(ThumbnailHolder thumbnailHolder, int position) {
            if ((thumbnailHolder != null) && (thumbnailHolder.thumbnail != null)){
                // Uses the same folder prefix as getPhotoPath, so thumbnail and full photo live in
                // one asset folder.
                String url = "Gallery46224/gallery_391614_385992_46224/" + photoFiles[position];

                final ImageLoadTask task = new ImageLoadTask(thumbnailHolder.thumbnail, url);

                // Tagged before the cache lookup; on a hit the drawable is set at once and the tag
                // cleared, while on a miss nothing is set here and the tag keeps the URL.
                thumbnailHolder.thumbnail.setTag(url);

                final BitmapDrawable cached = imageCache.getDrawable(url, task);

                if (cached != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(cached);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }

        }

        @Override
        public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for correct layout params but not attached; RecyclerView
            // attaches the view itself.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailHolder(view, thumbSize, clickListener);
        }


    }

}

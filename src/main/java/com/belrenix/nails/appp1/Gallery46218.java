/*
 * Shows a grid of photos bundled as assets and lets the user open one, share it, or set it as the
 * wallpaper. onCreate sizes square thumbnails from the display and hands them to PhotoAdapter. Its
 * ThumbnailHolder reports taps to onPhotoClick and builds the long-press menu that
 * onContextItemSelected handles. Setting a wallpaper first needs storage-write permission: the
 * position waits in selectedPosition until onRequestPermissionsResult, then setAsWallpaper either
 * streams the asset to WallpaperManager or copies it under Pictures and offers an attach-data
 * chooser. wallpaperPending links a direct set to WallpaperReceiver, which shows a success toast
 * when the system reports the change.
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

public class Gallery46218 extends AndromoActivity implements PhotoClickListener {
    /**
     * Both flags are fixed once in the static block and read by the activity and by
     * ThumbnailHolder, so they decide which menu actions exist for every instance.
     */
    private static boolean shareEnabled;
    private static boolean wallpaperEnabled;
    private static AndromoActivity.ParentChecker parentChecker;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    /**
     * Set to 2 before any permission request; onRequestPermissionsResult acts only on code 2, and
     * PermissionDialogListener reuses this value when the user accepts the rationale.
     */
    int permissionRequestCode;
    private int selectedIndex = -1;
    /**
     * True only between a direct WallpaperManager.setStream call and the next wallpaper-changed
     * broadcast, so the receiver toasts only for changes this screen started.
     */
    private boolean wallpaperPending = false;
    /**
     * Holds the long-pressed position while the permission request is pending, because the
     * permission callback does not carry it.
     */
    private int selectedPosition;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Computed in onCreate from the display; thumbnailSize is then passed to every ThumbnailHolder
     * as its square edge.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value gives a vertical list.
     */
    private int layoutType = 1;
    /**
     * -1 means not yet computed; onCreate fills it from ColumnCounter once.
     */
    int displayColumnCount = -1;
    
    private Uri copyAssetToPictures(int position, boolean isWallpaper) {
        String photoPath = getPhotoPath(position);
        File file = null;
        Uri uri = null;

        if (photoPath != "") {
            Uri parsedUri = Uri.parse(photoPath);
            if (parsedUri != null) {
                String filename = parsedUri.getLastPathSegment();
                // Takes the extension from the last dot, keeping the dot, e.g. "rose.png" gives
                // ".png"; with no dot it falls back to ".jpg".
                String ext = filename.lastIndexOf(".") < 0 ? ".jpg" : filename.substring(filename.lastIndexOf("."));
                // Wallpaper copies always use the base name "wallpaper" with the source extension,
                // so repeated sets yield wallpaper.png, wallpaper1.png and so on.
                if (isWallpaper) {
                    if (filename == null || "".equals(filename)) {
                        filename = "wallpaper";
                        ext = ".jpg";
                    } else {
                        ext = filename.lastIndexOf(".") < 0 ? ".jpg" : filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                } else if (filename == null || "".equals(filename)) {
                    filename = "image";
                    ext = ".jpg";
                }

                File dir;
                // API 8 and later ask for the public Pictures directory; older builds assemble the
                // same location by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Belrenix Nails");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator +
                            "Pictures" + File.separator + "Belrenix Nails");
                }

                // Created on first use so the copy below has a target directory.
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                String uriPath = dir.getAbsolutePath();
                if (uriPath != null) {
                    uriPath = uniqueFileUri(uriPath, filename, ext);
                }

                if (uriPath != null) {
                    uri = Uri.parse(uriPath);
                    if (uri != null) {
                        file = new File(uri.getPath());
                    }
                }

                if (file != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package;
                        // otherwise it throws an IOException, handled below like any copy failure.
                        copyAsset(getResources().getAssets().openFd(photoPath), file);
                        // The scan runs asynchronously, so setAsWallpaper inserts a MediaStore row
                        // itself when its query does not yet find the file.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return uri;
    }

    private static String uniqueFileUri(String dirPath, String baseName, String extension) {
        String filename = baseName + extension;
        File file = new File(dirPath, filename);
        int counter = 0;
        while (file.exists()) {
            counter++;
            filename = baseName + counter + extension;
            file = new File(dirPath, filename);
        }
        return "file://" + dirPath + File.separator + filename;
    }

    /**
     * Streams the asset into dest in 8 KB chunks. Errors are logged and rethrown so the caller can
     * delete the partial file.
     */
    private static void copyAsset(AssetFileDescriptor afd, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));
            int bytesRead;
            // read returns -1 at end of stream; writing only bytesRead bytes keeps the last,
            // shorter chunk from carrying stale buffer data.
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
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
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Reads the full-size photo list, not the thumbnail list PhotoAdapter uses. Both arrays are
     * indexed by the same adapter position, so their entries must stay in the same order. Returns
     * the asset-relative path, or "" for an empty entry; position is not range-checked here.
     */
    private String getPhotoPath(int position) {
        String[] array = getResources().getStringArray(R.array.Gallery46218_photo_files);

        if (!"".equals(array[position])) {
            return "Gallery46218/gallery_391614_385992_46218/" + array[position];
        }
        return "";
    }

    /**
     * Does nothing unless wallpaperEnabled.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            boolean hasStockSetter = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
            // Before API 9, set the wallpaper directly from the asset
            if (!hasStockSetter && !WallpaperHelper.useChooser()) {
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(photoPath);
                        WallpaperManager.getInstance(this).setStream(is);
                        is.close();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
            // This route runs on API 9 and later, or whenever WallpaperHelper.useChooser() is
            // true.
            if (wallpaperEnabled) {
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    // The asset is copied to shared storage so that another app can open it
                    // through a MediaStore Uri.
                    Uri uri = copyAssetToPictures(position, wallpaperEnabled);
                    File file = new File(uri.getPath());
                    String path = file.getAbsolutePath();
                    Uri imageUri = null;
                    String[] projection = {MediaStore.Images.ImageColumns._ID};

                    // Looks up the MediaStore row whose DATA column equals the copy's absolute
                    // path.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            projection, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{path}, null);

                    // Reuses the existing row's id to build a content Uri, e.g. id 42 gives the
                    // images Uri with "/42" appended.
                    if ((cursor != null) && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                        imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.ImageColumns.DATA, path);
                        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (imageUri != null) {
                        // ATTACH_DATA lets the user pick a wallpaper setter or another "set as"
                        // target for the image.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(imageUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The grant flags let the chosen app open the image Uri.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // Added so the chooser can start even if the context is not treated as an
                        // activity task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(chooser);
                            return;
                        } catch (ActivityNotFoundException e) {
                            // When no activity can take the chooser, WallpaperHelper's alternative
                            // is tried before falling back to setting the asset directly.
                            if (WallpaperHelper.hasAlternative()) {
                                WallpaperHelper.openAlternative(this);
                                return;
                            }
                            try {
                                if (photoPath != "") {
                                    try {
                                        // The flag is raised before setStream so the broadcast
                                        // that follows finds it set and shows the success toast.
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(photoPath);
                                        WallpaperManager.getInstance(this).setStream(is);
                                        is.close();
                                        return;
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e3) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onPhotoClick(int position) {
        try {
            Class<?> activityClass = Class.forName("com.belrenix.nails.appp1.Gallery46218_Content");
            Intent intent = new Intent(this, activityClass);
            // CLEAR_TOP reuses an existing detail screen in the task rather than stacking one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery46218_activity_title);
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
        // Delegates to the shared ParentChecker with the "material" style key.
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
        // The item id carries the adapter position and the group id the action (1 wallpaper, 3
        // share), as written by ThumbnailHolder.onCreateContextMenu; -1 is RecyclerView's
        // no-position value and is passed to the superclass.
        int position = item.getItemId();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        permissionRequestCode = 2;
                        selectedPosition = position;
                        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        // Without the permission, either an explanation dialog is
                        // shown first or permission is requested directly; the wallpaper is set
                        // later from the permission callback.
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener dialogClickListener = new PermissionDialogListener(this);
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                            }
                            return true;
                        }
                        setAsWallpaper(selectedPosition);
                        return true;
                    }
                    // A disabled action falls through to the return true below, so the menu event
                    // is still consumed.
                    break;
                // No menu item is created with group 2 in this file; such an event is consumed
                // without action.
                case 2:
                    return true;
                case 3:
                    if(shareEnabled) {
                        Intent intent = null;
                        if(shareEnabled) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String photoPath = getPhotoPath(position);
                            if(photoPath != "") {
                                // Points the share at FileAssetProvider's authority with the asset
                                // path appended, so the receiving app streams the asset without a
                                // copy on storage. The type is image/jpeg whatever the file
                                // extension.
                                Uri contentUri = Uri.parse("content://com.belrenix.nails.appp1.provider.FileAssetProvider/" + photoPath);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                                intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            }
                        }
                        if(intent != null) {
                            startActivity(intent);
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Listens for wallpaper changes for the whole life of the activity so the toast can appear
        // after setStream.
        registerReceiver(wallpaperReceiver, intentFilter);
        if (displayColumnCount == -1) {
            displayColumnCount = ColumnCounter.getCount(this);
        }

        setToolbarTitle(R.string.Gallery46218_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if(recyclerView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // Starts from a third of the smaller screen side, rounds the column count up, then
            // shrinks the size to fill the width. For 1080x1920: min(360, 640)=360, 1080/360=3
            // exactly, size stays 360. For 1920x1080: size 360, 1920/360=5 with a remainder, so 6
            // columns of 320.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = (display.getWidth() / thumbnailSize);
            // Comparing against the double quotient detects a remainder that the integer division
            // dropped.
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount++;
            }
            thumbnailSize = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(this.layoutManager);
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            if (layoutType == 1) {
                // Spacing is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        // Fills the content ad slot; onDelayedAdLoad repeats this when ads are loaded later.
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the wallpaper request code is handled here; all others go to the superclass.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // An empty result array occurs when the request is interrupted; then, as on denial,
        // nothing is set.
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            setAsWallpaper(selectedPosition);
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
        // The layout must contain R.id.recycler for the grid to be built in onCreate; without it
        // only the ads load.
        setContentView(R.layout.photo_index_main);
    }

    static {
        // Wallpaper actions are hidden when DeviceCheck.isWallpaperDisabled() is true. Sharing is always
        // offered. These statics are also read by ThumbnailHolder.
        wallpaperEnabled = !DeviceCheck.isWallpaperDisabled();

        // Because sharing is on, every ThumbnailHolder registers a context menu listener.
        shareEnabled = true;

        parentChecker = new AndromoActivity.ParentChecker();
    }

    /**
     * Handles the rationale dialog. The OK button requests permission with the activity's current
     * request code, and any other button does nothing, so the wallpaper stays unchanged.
     */
    private static final class PermissionDialogListener implements DialogInterface.OnClickListener {
        final Gallery46218 activity;

        PermissionDialogListener(Gallery46218 activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, activity.permissionRequestCode);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * An inner class, so it reads and clears the owning activity's wallpaperPending; sets made
     * through the chooser never raise the flag and show no toast from here.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Binds thumbnails from the thumbnail file list, while the activity's actions use the
     * full-size list at the same position. Loading goes through the shared ImageCache.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        Resources resources;
        String[] photoFiles;
        private ImageCache imageLoader = null;
        private final LayoutInflater inflater;
        private PhotoClickListener clickListener;
        private int thumbSize;
        int photoFilesRes = R.array.Gallery46218_photo_index_files;

        public PhotoAdapter(Context context, int thumbSize, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesRes);
            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null ) {
                // The view is tagged with its URL before the cache lookup; when the cache returns
                // a drawable at once, it is shown and the tag cleared.
                String photoUrl = "Gallery46218/gallery_391614_385992_46218/" + photoFiles[position];
                ImageLoadTask task = new ImageLoadTask(thumbnailHolder.thumbnail, photoUrl);
                thumbnailHolder.thumbnail.setTag(photoUrl);
                BitmapDrawable drawable = imageLoader.getDrawable(photoUrl, task);
                if (drawable != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(drawable);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches item views itself.
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailHolder(root, thumbSize, clickListener);
        }

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private PhotoClickListener listener = null;
            ImageView thumbnail = null;

            public ThumbnailHolder(View view, int thumbSize, PhotoClickListener listener) {
                super(view);
                this.listener = listener;
                view.setOnClickListener(this);
                // With no action enabled, no listener is set and a long press opens no menu.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces each thumbnail to a thumbSize square so the columns computed in
                    // onCreate fill the screen width.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    int position = getAdapterPosition();
                    this.listener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position is stored as the item id and the action as the group id, the
                // encoding onContextItemSelected decodes.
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

/*
 * Shows a set of packaged image assets as a grid (or list) of thumbnails and lets the user open
 * one, share it, or set it as wallpaper. PhotoAdapter turns a string array of file names into
 * asset paths and gets thumbnails from ImageCache. Each holder sends taps to onPhotoClick and
 * builds a long-press menu whose group ids lead back into onContextItemSelected. Setting wallpaper
 * first checks the storage permission, possibly via a rationale dialog and
 * onRequestPermissionsResult. setAsWallpaper then either streams the asset into WallpaperManager
 * or copies it to a public pictures folder, registers it in MediaStore and offers an
 * ACTION_ATTACH_DATA chooser. The wallpaperPending flag is shared with a receiver registered in
 * onCreate and unregistered in onDestroy.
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

public class Gallery46220 extends AndromoActivity implements PhotoClickListener {

    /**
     * Computed once when the class loads and shared by every instance; it gates the wallpaper menu
     * entry, the context-menu registration in PhotoViewHolder and setAsWallpaper itself.
     */
    private static boolean canSetWallpaper = (!DeviceCheck.isWallpaperDisabled());
    /**
     * Nothing in this class changes it, so the share entry is offered whenever a context menu is
     * built.
     */
    private static boolean canShare = true;
    /**
     * -1 is the "not computed yet" sentinel, so onCreate asks ColumnCounter only once per
     * instance.
     */
    int displayColumnCount = -1;
    /**
     * Set to true just before a direct WallpaperManager write and cleared when that write fails or
     * when WallpaperChangeReceiver reports the change; it decides whether the success toast
     * appears.
     */
    private boolean wallpaperPending = false;
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
    /**
     * Keeps the adapter position while the asynchronous permission request is in flight, so
     * onRequestPermissionsResult can resume with the same photo.
     */
    private int pendingPosition;
    PhotoAdapter photoAdapter;
    protected RecyclerView recyclerView;

    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Written before any permission request so the rationale dialog's listener, which runs later,
     * uses the same code that onRequestPermissionsResult checks.
     */
    int permissionRequestCode;
    /**
     * A single final instance, so the receiver registered in onCreate is the exact object
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Thumbnail edge length in pixels, derived from the display size in onCreate and handed to the
     * adapter.
     */
    private int itemSize = 0;

    private int columnCount = 0;

    /**
     * Read in onCreate to choose the layout manager and to decide whether grid spacing is added.
     */
    private int layoutMode = 1; // 1 = Grid, 0 = List

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static checker with the "material" key as given.
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu item id carries the adapter position, because onCreateContextMenu passes it as
        // the item id; -1 means the holder had no position when the menu was built, so the item is
        // left to the superclass.
        int position = item.getItemId();

        if (position == -1) return super.onContextItemSelected(item);

        // The group id carries the action: 1 is wallpaper and 3 is share, matching
        // onCreateContextMenu; group 2 takes no action but still consumes the event.
        switch (item.getGroupId()) {
            case 1:
                if (canSetWallpaper) {
                    // The code and the position are stored before branching, because both the
                    // dialog path and the permission callback run later and read them from the
                    // fields.
                    this.permissionRequestCode = 2;
                    this.pendingPosition = position;
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        setAsWallpaper(this.pendingPosition);
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        String message = getString(R.string.file_save_permission_request);
                        final DialogInterface.OnClickListener permissionDialogListener = new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialogInterface, int which) {
                                // Only the positive button goes on to request the permission.
                                // Any other button closes the rationale without asking.
                                if (which != DialogInterface.BUTTON_POSITIVE) {
                                    return;
                                }
                                ActivityCompat.requestPermissions(Gallery46220.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery46220.this.permissionRequestCode);
                            }
                        };
                        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, permissionDialogListener).setNegativeButton(android.R.string.cancel, permissionDialogListener).create().show();
                    } else {
                        // Uses the literal 2, the same value handled in
                        // onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    }
                    return true;
                }
                break;
            case 2:
                break;
            case 3:
                if (canShare) {
                    if (canShare) {
                        String photoPath = this.getPhotoPath(position);
                        if (photoPath != "") {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            // The stream points at the app's FileAssetProvider authority followed
                            // by the asset-relative path from getPhotoPath, so the receiving app
                            // reads the asset through that provider; the MIME type is fixed to
                            // JPEG whatever the file's extension.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.belrenix.nails.appp1.provider.FileAssetProvider/" + photoPath));
                            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_using)));
                            return true;
                        } else {
                            return true;
                        }
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperReceiver, intentFilter);
        // The sentinel check keeps an already set count from being recomputed.
        if (this.displayColumnCount == -1) this.displayColumnCount = ColumnCounter.getCount(this);
        setToolbarTitle(R.string.Gallery46220_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Cell size is a third of the shorter screen side. For example, on a 1000x1800
            // display: min(333, 600) = 333, and 1000 / 333 = 3.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / itemSize;
            // The int count is compared with the exact quotient, so any remainder rounds the
            // column count up. In the example, 3 < 3.003, so there are 4 columns.
            if (columnCount < (double) display.getWidth() / itemSize) {
                columnCount += 1;
            }
            // Shrinks the cells so the columns fill the width. In the example, 1000 / 4 gives 250
            // px; on 1080x1920 it stays at 3 columns of 360 px.
            itemSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // The activity itself is the click listener, so holder taps end in onPhotoClick.
            this.photoAdapter = new PhotoAdapter(this, itemSize, this);
            if (layoutMode == 1) {
                // Spacing is added only for the grid layout; the list layout gets none.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4));
            }
            recyclerView.setAdapter(this.photoAdapter);
        }
        // onDelayedAdLoad repeats this same call for the same container.
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }

    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the activity must not outlive its receiver
        // registration.
        this.unregisterReceiver(wallpaperReceiver);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * For code 2, the stored pendingPosition is resumed only when the first result is a grant. A
     * denial, or an empty result array from a cancelled request, does nothing. Other codes go to
     * the superclass.
     */
    public void onRequestPermissionsResult(int requestCode, String permissionRequested[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(this.pendingPosition);
                }
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissionRequested, grantResults);
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void setContentView() {
        // onCreate looks up R.id.recycler and R.id.contentAdLayout in this layout; without the
        // recycler the whole grid setup is skipped.
        this.setContentView(R.layout.photo_index_main);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery46220_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }
    private Uri prepareWallpaperUri(int position, boolean useFileInGallery) {
        // create the file
        String photoPath = this.getPhotoPath(position);
        String targetName;
        String targetNameExt;
        Uri targetUri = null;
        String targetUriStr = null;
        File targetFile = null;

        if (photoPath != "") {
            targetUri = Uri.parse(photoPath);
            if (targetUri != null) {
                targetName = targetUri.getLastPathSegment();
                // The extension falls back to ".jpg" when the last segment has no dot.
                targetNameExt = targetName.lastIndexOf(".") < 0 ? ".jpg" : targetName.substring(targetName.lastIndexOf("."));

                if (useFileInGallery) {
                    if (targetName == null || "".equals(targetName)) {
                        targetName = "wallpaper";
                        targetNameExt = ".jpg";
                    } else {
                        targetNameExt = targetName.lastIndexOf(".") < 0 ? ".jpg" : targetName.substring(targetName.lastIndexOf("."));
                        targetName = "wallpaper";
                    }
                } else {
                    if (targetName == null || "".equals(targetName)) {
                        targetName = "image";
                        targetNameExt = ".jpg";
                    }
                }
                File imageDir = null;
                // FROYO is API 8, where the public Pictures directory API appears; older devices
                // build the same folder under the storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    imageDir = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES
                            ), File.separator + "Belrenix Nails");
                } else {
                    imageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Belrenix Nails");
                }
                // The folder tree is created on first use.
                if (!imageDir.exists()) {
                    imageDir.mkdirs();
                }
                String targetDir = imageDir.getAbsolutePath();
                if (targetDir != null) {
                    // we have target dir, let's create a file...
                    targetUriStr = uniqueFileName(targetDir, targetName, targetNameExt);
                }
                if (targetUriStr != null) {
                    targetUri = Uri.parse(targetUriStr);
                    if (targetUri != null) {
                        targetFile = new File(targetUri.getPath());
                    }
                } else {
                    targetUri = null;
                }
                if (targetFile != null) {
                    try {
                        // copy the wallpaper file there.
                        copyAssetToFile(getResources().getAssets().openFd(photoPath), targetFile);
                        // The scan is asynchronous, so setAsWallpaper's MediaStore lookup may not
                        // see this file yet and falls back to inserting a row itself.
                        sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                targetUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        targetFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return targetUri;
    }

    /**
     * Static nested adapter. It reads the file-name array once in its constructor, so the item
     * count is that array's length.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        String[] photoFiles;
        Resources resources;
        private PhotoClickListener clickListener;
        /**
         * getPhotoPath reads a different array, Gallery46220_photo_files, with the same position,
         * so both arrays must list their entries in the same order and at least this length.
         */
        int photoFilesArrayId = R.array.Gallery46220_photo_index_files;
        private int thumbSize;

        public PhotoAdapter(Context context, int thumbSize, PhotoClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = resources.getStringArray(photoFilesArrayId);
            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;
            if (photoViewHolder == null || photoViewHolder.thumbnail == null) return;

            // The asset path is the fixed folder prefix plus the file name at this position.
            String imageFileName = "Gallery46220/" + "gallery_391614_385992_46220" + "/" + this.photoFiles[position];

            ImageLoadTask asyncLoader = new ImageLoadTask(photoViewHolder.thumbnail, imageFileName);

            // A non-null tag marks the view as still waiting for this path; a synchronous cache
            // hit below clears it straight away.
            photoViewHolder.thumbnail.setTag(imageFileName);

            BitmapDrawable d = this.imageCache.getDrawable(imageFileName, asyncLoader);

            // On a miss the view keeps whatever drawable it already had until the loader delivers.
            if (d != null) {
                photoViewHolder.thumbnail.setImageDrawable(d);
                photoViewHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            // Every holder gets the same thumbnail size and listener.
            return new PhotoViewHolder(view, this.thumbSize, this.clickListener);
        }


        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public PhotoViewHolder(View v, int thumbSize, PhotoClickListener clickListener) {
                super(v);
                this.clickListener = clickListener;
                v.setOnClickListener(this);
                // The long-press menu is registered only when at least one of its two actions is
                // enabled, so an empty menu never opens.
                if (Gallery46220.canSetWallpaper
                        || Gallery46220.canShare)
                    v.setOnCreateContextMenuListener(this);
                this.thumbnail = v.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Forces a square cell of the size computed in onCreate.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (this.clickListener != null) {
                    // getAdapterPosition can be -1 during layout changes, and that value is passed
                    // on unchanged.
                    int pos = this.getAdapterPosition();
                    this.clickListener.onPhotoClick(pos);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position becomes the item id and the action becomes the group id;
                // onContextItemSelected relies on both.
                int pos = this.getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery46220.canSetWallpaper) {
                    contextMenu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery46220.canShare) {
                    contextMenu.add(3, pos, 0, R.string.photo_context_menu_share);
                }
            }
        }

    }

    @Override
    public final void onPhotoClick(int position) {
        // Opens the content activity for this position, looked up by class name; CLEAR_TOP reuses
        // an existing instance in the back stack, and if the class cannot be found the tap does
        // nothing.
        Intent contentActivityIntent = null;

        try {
            contentActivityIntent = new Intent(this, Class.forName("com.belrenix.nails.appp1.Gallery46220_Content"));
            contentActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            contentActivityIntent.putExtra("index_position", position);
            ActivityLauncher.launch(this, contentActivityIntent);
        } catch (ClassNotFoundException e) {

        }
    }


    /**
     * Reads the array on every call; an empty entry yields an empty string, and a position outside
     * the array throws.
     */
    private String getPhotoPath(int position) {
        Resources res = this.getResources();
        String[] photoFiles = res.getStringArray(R.array.Gallery46220_photo_files);

        if (!"".equals(photoFiles[position]))
            return "Gallery46220/" + "gallery_391614_385992_46220" + "/"
                    + photoFiles[position];
        else return "";
    }

    private static String uniqueFileName(String directory, String baseName, String extension) {
        String finalName = baseName + extension;

        File testFile = new File(directory, finalName);

        int n = 0;
        while (testFile.exists()) {
            n++;
            finalName = baseName + n + extension;
            testFile = new File(directory, finalName);
        }
        return "file://" + directory + File.separator + finalName;
    }

    /**
     * Copies the asset in 8 KiB chunks, closes both streams in the finally block, and rethrows any
     * IOException to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor aFd,
                                        File targetFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(aFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(targetFile));
            // Transfer bytes from in to out
            int len;
            // read returns -1 only at the end of the stream; a short read writes just the len
            // bytes it got.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw (e);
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
                throw (e);
            }
        }
    }

    /**
     * Takes one of two paths. Before API 9, when WallpaperHelper does not ask for a chooser, the
     * asset is streamed straight into WallpaperManager and wallpaperPending is set for the
     * receiver. Otherwise the asset is copied out, a MediaStore content Uri is found or created
     * for it, and an ACTION_ATTACH_DATA chooser is started.
     */
    private void setAsWallpaper(int position) {
        if (!canSetWallpaper) return;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useChooser()) {
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                InputStream in = null;
                try {
                    this.wallpaperPending = true;
                    in = getResources().getAssets().open(photoPath);
                    WallpaperManager.getInstance(this).setStream(in);
                    in.close();
                    return;
                } catch (IOException e) {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            if (canSetWallpaper) {
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    // create the file
                    Uri targetUri = prepareWallpaperUri(position, canSetWallpaper);

                    final File file = new File(targetUri.getPath());
                    final String filePath = file.getAbsolutePath();
                    Uri contentUri = null;

                    // Looks for an existing MediaStore row whose DATA column equals the copy's
                    // absolute path, since the earlier scan broadcast may or may not have
                    // finished.
                    Cursor cur =
                            getContentResolver().query(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    new String[]{MediaStore.MediaColumns._ID},
                                    MediaStore.MediaColumns.DATA + "=? ",
                                    new String[]{filePath}, null);
                    if (cur != null && cur.moveToFirst()) {
                        int id = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
                        contentUri = Uri.withAppendedPath(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String
                                        .valueOf(id));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, filePath);
                        contentUri = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                values);
                    }
                    // The cursor is closed on both outcomes once the content Uri is known.
                    if (cur != null) {
                        cur.close();
                    }
                    if (contentUri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(contentUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The grant flags let the app chosen in the chooser open the content Uri.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        String title = getString(R.string.set_as_chooser_title);
                        intent = Intent.createChooser(intent, title);
                        // NEW_TASK is added to the chooser intent after it is wrapped.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // When no app can handle ACTION_ATTACH_DATA, the code first tries the
                            // alternative from WallpaperHelper. Failing that, it falls back to a
                            // direct WallpaperManager write, as in the pre-API-9 branch.
                            if (WallpaperHelper.hasAlternative()) {
                                WallpaperHelper.openAlternative(this);
                            } else {
                                try {
                                    String photoPath2 = getPhotoPath(position);
                                    if (photoPath2 != "") {
                                        InputStream in = null;
                                        try {
                                            this.wallpaperPending = true;
                                            in = getResources().getAssets().open(photoPath2);
                                            WallpaperManager.getInstance(this).setStream(in);
                                            in.close();

                                        } catch (IOException e1) {
                                            this.wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException exc) {

                                }
                            }
                        }
                    }
                }
            }
        }

    }


    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        /**
         * Runs for every wallpaper change, but it toasts only when this activity's direct write
         * set the flag, then clears it so the toast appears once; the chooser path never sets the
         * flag.
         */
        public final void onReceive(Context context, Intent intent) {
            if (Gallery46220.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery46220.this.wallpaperPending = false;
            }
        }
    }

}

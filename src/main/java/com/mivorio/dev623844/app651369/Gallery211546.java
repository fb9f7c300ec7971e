/*
 * Shows the app's bundled photo assets as a scrolling grid of square thumbnails and lets the user
 * open, share, or set a photo as wallpaper. onCreate registers a wallpaper-change receiver, sizes
 * the grid cells from the display, and hands them to PhotoAdapter, which loads thumbnails through
 * an ImageCache keyed by asset path. A long-press builds a context menu whose group id picks the
 * action and whose item id carries the adapter position. onContextItemSelected then shares the
 * photo through a content URI or calls setAsWallpaper after a storage-permission check, whose
 * result comes back through onRequestPermissionsResult. The pendingPosition and wallpaperPending
 * fields carry state across these asynchronous steps.
 */
package com.mivorio.dev623844.app651369;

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
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Taps on grid cells reach onPhotoClick through the ItemClickListener passed to each view holder,
 * and long-press menu choices reach onContextItemSelected.
 */
public class Gallery211546 extends MivorioActivity implements ItemClickListener {

    /**
     * A share URI is this base plus the asset path from assetPath, so the receiving app reads the
     * photo through the provider and nothing is copied to storage first.
     */
    static final String SHARE_FILE_BASE = "content://com.mivorio.dev623844.app651369.provider.FileAssetProvider/";
    /**
     * Every thumbnail and full-size photo name from the string arrays is appended to this prefix
     * to form its asset path; the trailing slash lets names be joined directly.
     */
    static final String ASSET_FOLDER_NAME = "Gallery211546" + "/gallery_651369_623844_" + "211546" + "/";
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult to resume a wallpaper
     * action.
     */
    static final int REQUEST_WALLPAPER_PERMISSION = 2;

    /**
     * Read by each view holder to decide whether to attach a context menu and add the Share item,
     * and checked again before a share intent is built.
     */
    private static boolean canShare = true;
    /**
     * Evaluated once when the class loads, so wallpaper setting is offered only where the platform
     * allows it, and the value is fixed for the process.
     */
    private static boolean canSetWallpaper = !Platform.isWallpaperRestricted();
    private static MivorioActivity.SettingsLoader settingsLoader = new MivorioActivity.SettingsLoader();
    /**
     * Set just before a direct setStream call, so the next ACTION_WALLPAPER_CHANGED broadcast
     * shows a success toast. It is cleared after the toast or on failure, so wallpaper changes
     * started elsewhere raise no toast.
     */
    private boolean wallpaperPending = false;
    /**
     * The same instance is registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * The position chosen for a wallpaper, saved before the permission check because the
     * permission callback only reports the request code.
     */
    private int pendingPosition;
    /**
     * The request code the rationale dialog's OK button passes to requestPermissions.
     */
    int pendingRequestCode;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * -1 means not yet resolved; onCreate fills it once.
     */
    int sourceId = -1;
    private int lastPosition = -1;
    PhotoAdapter adapter;
    private int columnWidth = 0;
    private int columnCount = 0;

    private int layoutType = 1;    // 0 is list, 1 is grid

    /**
     * The item count comes from the thumbnail index array, and each bind asks the shared
     * ImageCache for the cell's drawable, handing it a load task to use when the image is not
     * cached.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageCache imageCache = null;
        /**
         * Thumbnails come from this array, while assetPath reads full-size photos from a different
         * array at the same position, so the two arrays are indexed in parallel.
         */
        int photoIndexArrayRes = R.array.Gallery211546_photo_index_files;
        Resources resources;
        String[] photoIndexFiles;
        private final LayoutInflater inflater;
        private ItemClickListener clickListener;
        private int thumbnailSize;

        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);

            this.resources = context.getResources();
            // Read once at construction, so the item count stays fixed for the adapter's lifetime.
            this.photoIndexFiles = resources.getStringArray(this.photoIndexArrayRes);

            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoIndexFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                String photoFileName = ASSET_FOLDER_NAME + photoIndexFiles[position];
                ImageLoadTask loadTask = new ImageLoadTask(photoViewHolder.thumbnail, photoFileName);
                // Tagging the view with its asset path before the lookup records which image the
                // recycled view is now waiting for.
                photoViewHolder.thumbnail.setTag(photoFileName);
                // A non-null result is a cached drawable, set at once with the tag cleared; a null
                // result leaves the tag and the supplied load task in place.
                BitmapDrawable drawable = this.imageCache.get(photoFileName, loadTask);
                if (drawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(drawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // inflate the row view and create the view holder for the given item
            View rowView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // Every holder gets the same thumbnailSize, so all cells are squares of the column
            // width computed in onCreate.
            return new PhotoViewHolder(rowView, thumbnailSize, clickListener);
        }

        // Photo item view holder class
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            /**
             * Stays null if the inflated layout has no thumbnail view, and every use checks for
             * that.
             */
            ImageView thumbnail = null;
            private ItemClickListener listener;

            public PhotoViewHolder(View v, int size, ItemClickListener clickListener) {
                super(v);
                listener = clickListener;
                v.setOnClickListener(this);
                // The menu listener is attached only when at least one action is enabled, so a
                // long-press never opens a menu holding only a title.
                if (Gallery211546.canSetWallpaper || Gallery211546.canShare) {
                    v.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes the thumbnail a square, e.g. a size of 360 gives a 360 by 360 image.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the layout
                    // is changing, and that value is passed on unchanged.
                    listener.onPhotoClick(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id, which onContextItemSelected reads
                // back with getItemId; -1 (NO_POSITION) there is treated as no photo.
                final int photoId = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery211546.canSetWallpaper) {
                    // Group 1 means wallpaper and group 3 means share; onContextItemSelected
                    // switches on these group ids.
                    menu.add(1, photoId, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery211546.canShare) {
                    menu.add(3, photoId, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    protected final boolean hasTitleImage() {
        return false;
    }

    @Override
    protected final boolean isAdEnabled() {
        return settingsLoader.isEnabled(this, "none");
    }

    @Override
    protected final void setMainLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void reloadAds() {
        super.reloadAds();
        AdController.loadBannerInto(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public final void onPhotoClick(int position) {
        // launch the appropriate Photo/Content Activity
        try {
            // The target activity is looked up by name at run time; if the class cannot be found,
            // the tap does nothing.
            final Class activityClass = Class.forName("com.mivorio.dev623844.app651369.Gallery211546_Content");
            final Intent blockIntent = new Intent(this, activityClass);
            // With CLEAR_TOP, an instance already in the task has the activities above it removed
            // and receives this intent, instead of a new copy being stacked.
            blockIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            blockIntent.putExtra("index_position", position);
            ActivityLauncher.launch(this, blockIntent);
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Maps a position to its full-size asset path. An empty array entry yields "", which callers
     * treat as no photo; an index beyond the array throws. For example, the entry "a.jpg" gives
     * ASSET_FOLDER_NAME + "a.jpg".
     */
    private String assetPath(int index) {
        String[] files = getResources().getStringArray(R.array.Gallery211546_photo_files);
        String photoFileName = "";
        if (!"".equals(files[index])) {
            photoFileName = Gallery211546.ASSET_FOLDER_NAME + files[index];
        }
        return photoFileName;
    }

    /**
     * Copies the asset into destFile, replacing any content, and logs then rethrows any
     * IOException so the caller can report failure. The input is closed before the output, and
     * closing the buffered output flushes its last bytes.
     */
    private static void copyAsset(AssetFileDescriptor srcAsset,
                                  File destFile) throws IOException {

        FileInputStream assetFIS = null;
        InputStream assetIS = null;
        OutputStream assetOS = null;

        try {
            byte[] buf = new byte[8192];

            assetFIS = srcAsset.createInputStream();
            assetIS = new BufferedInputStream(assetFIS);

            assetOS = new BufferedOutputStream(new FileOutputStream(destFile));
            // read returns -1 at end of stream, and each chunk is written with its actual length;
            // a 20000-byte asset goes out as 8192, 8192 and 3616 bytes.
            for (int c; (c = assetIS.read(buf)) != -1; ) {
                assetOS.write(buf, 0, c);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (assetIS != null) {
                    assetIS.close();
                }
                if (assetOS != null) {
                    assetOS.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private static String uniqueFileUri(String dir, String name, String ext) {
        int suffix = 0;
        String suffix_string = "";
        String test_name = name + ext;
        File f = new File(dir, test_name);
        while (f.exists()) {
            ++suffix;
            suffix_string = String.valueOf(suffix);
            test_name = name + suffix_string + ext;
            f = new File(dir, test_name);
        }
        return "file://" + dir + File.separator + test_name;
    }

    /**
     * Copies the photo at a position into an app subfolder of public Pictures under a unique name
     * and asks the media scanner to index it. Returns the new file's URI, or null when the asset
     * path is empty or the copy fails.
     */
    private Uri exportPhotoToPictures(int position, boolean forWallpaper) {
        String photoFileName = assetPath(position);
        File dest_file = null;
        Uri dest_file_uri = null;
        if (photoFileName != "") {
            /* photo exists */
            Uri photo_file_uri = Uri.parse(photoFileName);
            if (photo_file_uri != null) {
                int ext_pos;
                // The last segment of the asset path, e.g. "photo.png", whose extension ".png" is
                // taken from the last dot.
                String file_name = photo_file_uri.getLastPathSegment();
                ext_pos = file_name.lastIndexOf(".");
                String file_name_ext = file_name.substring(ext_pos);
                String parent_name = "image";
                String ext_name = ".jpg";

                // Wallpaper exports are named "wallpaper" plus the photo's own extension, so
                // photo.png becomes wallpaper.png, or wallpaper1.png if that name is taken.
                if (forWallpaper) {
                    parent_name = "wallpaper";
                    if (file_name != null && !"".equals(file_name)) {
                        ext_pos = file_name.lastIndexOf(".");
                        ext_name = file_name.substring(ext_pos);
                    }
                } else {
                    if (file_name != null && !"".equals(file_name)) {
                        parent_name = file_name;
                        ext_name = file_name_ext;
                    }
                }

                File pictures_dir = null;
                // getExternalStoragePublicDirectory exists only from API 8 (FROYO), so older
                // devices build the Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    pictures_dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "New York Wallpaper");
                } else {
                    pictures_dir =
                            new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "New York Wallpaper");
                }
                // mkdirs also creates any missing parent folders, so the first export works on a
                // device without the subfolder.
                if (!pictures_dir.exists()) {
                    pictures_dir.mkdirs();
                }

                String dest_dir_uri = pictures_dir.getAbsolutePath();
                if (dest_dir_uri != null) {
                    dest_dir_uri = uniqueFileUri(dest_dir_uri, parent_name, ext_name);
                }
                if (dest_dir_uri != null) {
                    dest_file_uri = Uri.parse(dest_dir_uri);
                    if (dest_file_uri != null) {
                        dest_file = new File(dest_file_uri.getPath());
                    }
                }

                if (dest_file != null) {
                    try {
                        //Read the image from the asset file
                        AssetFileDescriptor aFD = getResources().getAssets().openFd(photoFileName);
                        copyAsset(aFD, dest_file);
                        // Notify Media Scanner that image was added
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dest_file_uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A null URI tells callers the export failed, even though a partial file
                        // may remain.
                        dest_file_uri = null;
                    }
                }
            }
        }
        return dest_file_uri;
    }

    /**
     * An inner class, so it can read and clear the activity's wallpaperPending flag.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only a wallpaper change started by this activity's direct setStream path produces
            // the toast.
            if (wallpaperPending) {
                Toast.makeText(
                        context,
                        R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG)
                        .show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * On API levels below 9, unless the helper blocks setStream, streams the asset straight into
     * WallpaperManager. Otherwise it exports the photo, resolves a MediaStore content URI for it,
     * and offers an ATTACH_DATA chooser, falling back to the helper's picker or to a direct
     * setStream when no app can handle the chooser.
     */
    private void setAsWallpaper(int position) {
        if (canSetWallpaper) {
            String photoFileName;

            if (Build.VERSION.SDK_INT < 9 && !WallpaperHelper.isSetStreamBlocked()) {
                // set the wallpaper directly from the asset
                photoFileName = assetPath(position);
                if (photoFileName != "") {
                    try {
                        // The flag is set before setStream so that the change broadcast it
                        // triggers finds it set.
                        wallpaperPending = true;

                        //Read the image from the asset file
                        InputStream fileIn = getResources().getAssets().open(photoFileName);
                        try {
                            WallpaperManager.getInstance(this).setStream(fileIn);
                        } finally {
                            // Closing in finally releases the asset stream even when setStream
                            // throws.
                            fileIn.close();
                        }
                        getString(R.string.Gallery211546_activity_title);
                    } catch (IOException ie) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // Returns whether or not the direct path succeeded, so the export path is never
                // also tried on these devices.
                return;
            }

            if (canSetWallpaper) {
                photoFileName = assetPath(position);
                if (photoFileName != "") {
                    // export the wallpaper to the pictures folder
                    Uri wallpaperUri = exportPhotoToPictures(position, canSetWallpaper);
                    if (wallpaperUri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    File wallpaperFile = new File(wallpaperUri.getPath());
                    String wallpaperFilePath = wallpaperFile.getAbsolutePath();
                    Cursor cursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[]{wallpaperFilePath}, null);
                    Uri uri = null;

                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor
                                .getColumnIndex(MediaStore.MediaColumns._ID));
                        uri = Uri.withAppendedPath(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                String.valueOf(id));
                    } else if (wallpaperFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, wallpaperFilePath);
                        uri = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (uri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The grant flags give whichever app the user picks access to the
                        // MediaStore URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getString(R.string.Gallery211546_activity_title);
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            // When no app can handle the chooser, the helper's picker is
                            // preferred; the direct setStream below is used only where that picker
                            // is unsupported.
                            if (WallpaperHelper.isSupported()) {
                                WallpaperHelper.showPicker(this);
                                return;
                            }
                            // fall back to setting the wallpaper directly
                            try {
                                if (photoFileName != "") {
                                    try {
                                        wallpaperPending = true;

                                        //Read the image from the asset file
                                        InputStream fileIn = getResources().getAssets().open(photoFileName);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(fileIn);
                                        } finally {
                                            fileIn.close();
                                        }
                                        getString(R.string.Gallery211546_activity_title);
                                    } catch (IOException ie) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        final int photoId = item.getItemId();
        if (photoId != -1) {
            int itemGroup = item.getGroupId();
            switch (itemGroup) {
                case 1: { //Set as wallpaper
                    if (canSetWallpaper) {
                        // Stored before the permission check, because the dialog button and the
                        // permission callback run later and need both values.
                        pendingRequestCode = REQUEST_WALLPAPER_PERMISSION;
                        pendingPosition = photoId;
                        // Write access to external storage is needed before exportPhotoToPictures
                        // can write into public Pictures.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            // The rationale flag is true when the user has denied the permission
                            // before without choosing not to be asked again; an explanation is
                            // shown first and the request is made only on OK.
                            if (showRationale) {
                                int messageId = R.string.file_save_permission_request;
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                                    @Override
                                    public final void onClick(DialogInterface dialog, int button) {
                                        switch (button) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // Ask for needed permissions
                                                ActivityCompat.requestPermissions(Gallery211546.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        pendingRequestCode);
                                                break;
                                            // Cancel does nothing, so the wallpaper is not set.
                                            default:
                                        }
                                    }
                                };

                                String message = getString(messageId);
                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                                builder.setMessage(message);
                                // prompt for permission
                                builder.setPositiveButton(android.R.string.ok, listener);
                                builder.setNegativeButton(android.R.string.cancel, listener);
                                builder.create().show();
                                return true;
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WALLPAPER_PERMISSION);
                                return true;
                            }
                        } else {
                            // pendingPosition was just set to photoId, so the wallpaper is set at
                            // once when permission is already held.
                            setAsWallpaper(pendingPosition);
                            return true;
                        }
                    }
                    // Reached when wallpaper setting is disabled; the item still counts as handled
                    // through the final return true.
                    break;
                }
                case 2:
                    break;
                case 3: { //share
                    Intent shareIntent = null;
                    if (canShare) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        // The type is always image/jpeg, whatever the photo's real extension.
                        shareIntent.setType("image/jpeg");
                        String photoFileName = assetPath(photoId);
                        if (photoFileName != "") {
                            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse(SHARE_FILE_BASE + photoFileName));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }
                    // When sharing is disabled or the path is empty, nothing starts, yet the item
                    // is still reported as handled.
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                        return true;
                    }
                    break;
                }
                default:
                    return super.onContextItemSelected(item);
            }
        } else {
            // An id of -1 means the view had no adapter position when the menu was built.
            return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before any wallpaper action can start, so the success toast cannot be missed;
        // paired with the unregister in onDestroy.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (sourceId == -1) {
            sourceId = OptionsMenuHelper.resolveSourceId(this);
        }

        initData();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display defaultDisplay = ((WindowManager)
                    getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // Cells start from a third of the shorter screen side, and the column count is width
            // divided by that, rounded up. On 1080x1920 this gives 360, 3 columns of 360. On
            // 1920x1080 it gives 360, then 5.33 rounded up to 6 columns, each 1920/6 = 320 wide.
            int columnWidthSuggestion = Math.min(defaultDisplay.getWidth() / 3,
                    defaultDisplay.getHeight() / 3);
            columnCount = defaultDisplay.getWidth() / columnWidthSuggestion;
            double decColCount = (double) defaultDisplay.getWidth() / (double) columnWidthSuggestion;
            if ((double) columnCount < decColCount) ++columnCount;
            columnWidth = defaultDisplay.getWidth() / columnCount;

            // The RecyclerView's own size does not depend on its content, so adapter changes can
            // skip a full relayout.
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
            }

            recyclerView.setLayoutManager(layoutManager);
            // The column width becomes the thumbnail side, so the square cells fill the screen
            // width; this activity receives the taps.
            adapter = new PhotoAdapter(this, columnWidth, this);

            // grid decorator
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        final LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdController.loadBannerInto(this, layout);

    }

    @Override
    protected final String getTitleText() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery211546_activity_title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate; a receiver left registered would leak past the
        // activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WALLPAPER_PERMISSION:
                // grantResults can be empty when the permission request was interrupted, so its
                // length is checked before the first result is read.
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the position saved in onContextItemSelected, because this callback
                    // carries only the request code.
                    setAsWallpaper(pendingPosition);
                }
                break;
            default:
                // Request codes other than the wallpaper one are passed to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


}

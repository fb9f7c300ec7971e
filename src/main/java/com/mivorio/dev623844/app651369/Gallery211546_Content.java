/*
 * Shows the gallery's bundled asset photos in a swipeable pager, one PhotoViewerFragment per entry
 * of the photo file array, and offers captions, sharing and setting a photo as wallpaper.
 * PhotoPagerAdapter builds each fragment from parallel file, title and caption arrays and keeps
 * weak references to live fragments, so the captions toggle and the page callbacks can reach them
 * through updateFragment. A single captionsVisible flag is shared by every page, passed to new
 * fragments and kept across recreation in the saved-state Bundle. The wallpaper path goes from a
 * menu through ensureStoragePermission to applyWallpaper, which streams the asset directly or
 * copies it with exportPhotoToPictures and offers a MediaStore Uri to a "Set as" chooser. A
 * receiver registered in onCreate and unregistered in onDestroy reacts to wallpaper changes while
 * wallpaperPending is set.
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
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public class Gallery211546_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so all instances share one loader; isAdEnabled queries it.
     */
    private static SettingsLoader settingsLoader = new SettingsLoader();
    /**
     * Bundle key for captionsVisible, written in onSaveInstanceState and read in both onCreate and
     * onRestoreInstanceState.
     */
    private static final String CAPTION_STATE = "CaptionState";
    PhotoViewPager viewPager;
    /**
     * Set by ensureStoragePermission before the rationale dialog, so the dialog's listener can
     * pass the same code to requestPermissions later.
     */
    private int pendingRequestCode;
    int sourceId = -1;
    PhotoPagerAdapter adapter;
    /**
     * When true, onCreate moves the pager to the "index_position" extra of the launching Intent.
     */
    private boolean openAtIndexPosition = true;
    /**
     * Computed once, when the activity object is built; it gates both menus' wallpaper entries and
     * all of applyWallpaper.
     */
    private boolean canSetWallpaper = !Platform.isWallpaperRestricted();
    /**
     * Gates the share entries in both menus and the share intent built by createShareIntent.
     */
    private boolean canShare = true;
    /**
     * When false, onCreateOptionsMenu removes the captions item.
     */
    private boolean canShowCaptions = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperResultReceiver();
    /**
     * Raised just before a direct WallpaperManager.setStream and lowered on failure or by
     * WallpaperResultReceiver, so the success toast appears for wallpapers this screen set itself.
     */
    private boolean wallpaperPending = false;
    /**
     * Defaults to true and is overwritten from the saved Bundle in onCreate; getItem passes the
     * current value to every fragment it creates.
     */
    private boolean captionsVisible = true;
    /**
     * Stays null until onCreate assigns it, which happens before the adapter exists, so every
     * fragment from getItem receives the instance.
     */
    private CaptionManager captionManager = null;

    private Uri exportPhotoToPictures(int position, boolean forWallpaper) {
        String photoFile;
        Uri uri = null;
        if ("" != (photoFile = photoFile(position))) {
            uri = Uri.parse(photoFile);
            if (uri != null) {
                String lastPathSegment = uri.getLastPathSegment();
                // The extension starts at the last dot, e.g. "a.jpg" gives ".jpg".
                String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                // For a wallpaper the base name becomes "wallpaper" while the asset's extension is
                // kept, so repeated copies are named wallpaper.jpg, wallpaper1.jpg and so on.
                if (forWallpaper) {
                    if (lastPathSegment == null || "".equals(lastPathSegment)) {
                        lastPathSegment = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        lastPathSegment = "wallpaper";
                    }
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    lastPathSegment = "image";
                    extension = ".jpg";
                }
                // From FROYO on, the public Pictures directory comes from the platform API. Older
                // builds assemble the same kind of path by hand under the external storage root.
                File file = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "New York Wallpaper") : new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "New York Wallpaper");
                // Creates the folder tree on first use; later calls find it in place.
                if (!file.exists()) {
                    file.mkdirs();
                }
                String absolutePath = file.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = uniqueFileUri(absolutePath, lastPathSegment, extension);
                }
                if (absolutePath != null) {
                    uri = Uri.parse(absolutePath);
                } else {
                    uri = null;
                }
                File file2 = uri != null ? new File(uri.getPath()) : null;
                if (file2 != null) {
                    try {
                        // AssetManager.openFd only works for assets stored uncompressed in the
                        // APK; otherwise it throws IOException. A copy failure is logged, and
                        // null is returned.
                        copyAsset(getResources().getAssets().openFd(photoFile), file2);
                        // The scan broadcast runs asynchronously, so the MediaStore row may not
                        // exist yet when applyWallpaper looks it up; that method then inserts one
                        // itself.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e2) {
                        e2.printStackTrace();
                        uri = null;
                    }
                }
            } else {
                uri = null;
            }
        }
        return uri;
    }

    private static String uniqueFileUri(String dir, String name, String ext) {
        String fileName = name + ext;
        File file = new File(dir, fileName);
        int i = 0;
        while (file.exists()) {
            i++;
            fileName = name + i + ext;
            file = new File(dir, fileName);
        }
        return "file://" + dir + File.separator + fileName;
    }

    /**
     * Out-of-range positions are ignored, which matters when onPageScrolled passes position + 1 on
     * the last page. instantiateItem returns the pager's fragment for the position and records it
     * in adapter.fragments.
     */
    private void updateFragment(int position, boolean visible, boolean animate) {
        PhotoViewerFragment photoViewerFragment;
        if (position >= 0 && position < this.adapter.getCount() && (photoViewerFragment = (PhotoViewerFragment) this.adapter.instantiateItem(viewPager, position)) != null) {
            photoViewerFragment.setCaptionVisible(visible, animate);
        }
    }

    /**
     * Copies the asset into file in 8 KB chunks until read returns -1. An IOException from the
     * copy is printed and rethrown, so exportPhotoToPictures sees it and returns null. The finally
     * block closes both streams whether or not the copy succeeded.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] bArr = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = inputStream.read(bArr);
                if (read == -1) {
                    break;
                }
                // Writes only the bytes just read, since the last chunk is usually shorter than
                // the buffer.
                outputStream.write(bArr, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    /**
     * Returns null when sharing is switched off or the index has no photo. Otherwise it returns a
     * chooser around an ACTION_SEND of type image/jpeg, whose stream Uri is the share base
     * followed by the asset path.
     */
    private Intent createShareIntent(int i) {
        if (!this.canShare) {
            return null;
        }
        Intent shareIntent;
        if (this.canShare) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            String photoFile = photoFile(i);
            if (photoFile != "") {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(Gallery211546.SHARE_FILE_BASE + photoFile));
                shareIntent = intent;
            } else {
                shareIntent = null;
            }
        } else {
            shareIntent = null;
        }
        if (shareIntent != null) {
            return Intent.createChooser(shareIntent, getString(R.string.share_using));
        }
        return null;
    }

    /**
     * Maps a pager index to its asset path, e.g. "a.jpg" gives
     * "Gallery211546/gallery_651369_623844_211546/a.jpg". Returns the literal "" for an
     * out-of-range index or an empty entry, and callers test for that literal.
     */
    private String photoFile(int i) {
        String[] stringArray = getResources().getStringArray(R.array.Gallery211546_photo_files);
        if (i < 0 || i >= stringArray.length || "".equals(stringArray[i])) {
            return "";
        }
        return Gallery211546.ASSET_FOLDER_NAME + stringArray[i];
    }

    /**
     * Below API 9, unless WallpaperHelper.isSetStreamBlocked(), the asset is streamed straight
     * into WallpaperManager. Otherwise the photo is exported, resolved to a MediaStore content Uri
     * and offered through an ATTACH_DATA ("Set as") chooser. If nothing handles the chooser, the
     * code falls back to WallpaperHelper's picker, or else to a direct setStream.
     */
    private void applyWallpaper(int i) {
        Uri uri;
        InputStream open;
        if (this.canSetWallpaper) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isSetStreamBlocked()) {
                String photoFile = photoFile(i);
                if (photoFile != "") {
                    try {
                        // Raised before setStream, because the WALLPAPER_CHANGED broadcast that
                        // setStream triggers is what shows the success toast.
                        this.wallpaperPending = true;
                        open = getResources().getAssets().open(photoFile);
                        try {
                            // The stream is closed in the finally block whether or not setStream
                            // succeeds.
                            WallpaperManager.getInstance(this).setStream(open);
                        } finally {
                            open.close();
                        }
                        getString(R.string.Gallery211546_activity_title);
                    } catch (IOException e2) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (this.canSetWallpaper) {
                String photoFile2 = photoFile(i);
                if (photoFile2 != "") {
                    // canSetWallpaper is true on this branch, so the copy is always named
                    // "wallpaper…".
                    uri = exportPhotoToPictures(i, this.canSetWallpaper);
                    if (uri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    File file = new File(uri.getPath());
                    String absolutePath = file.getAbsolutePath();
                    // Looks up a MediaStore image row whose DATA column equals the copy's path.
                    Cursor query = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absolutePath}, null);
                    if (query != null && query.moveToFirst()) {
                        // Builds the row's content Uri from its _ID, e.g. id 42 gives
                        // EXTERNAL_CONTENT_URI followed by "/42".
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(query.getInt(query.getColumnIndex(MediaStore.Images.Media._ID))));
                    } else if (file.exists()) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.Images.Media.DATA, absolutePath);
                        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    } else {
                        // With no content Uri the method ends here without a toast.
                        uri = null;
                    }
                    if (query != null) {
                        query.close();
                    }
                    if (uri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The grants let the chosen app open the content Uri.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent createChooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chosen app run in its own task.
                        createChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getString(R.string.Gallery211546_activity_title);
                        try {
                            startActivity(createChooser);
                            return;
                        } catch (ActivityNotFoundException e3) {
                            // The first fallback is WallpaperHelper's picker when it reports
                            // support. Otherwise the asset is streamed directly, as on old builds.
                            if (WallpaperHelper.isSupported()) {
                                WallpaperHelper.showPicker(this);
                                return;
                            }
                            try {
                                if (photoFile2 != "") {
                                    this.wallpaperPending = true;
                                    open = getResources().getAssets().open(photoFile2);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(open);
                                    } finally {
                                        open.close();
                                    }
                                    getString(R.string.Gallery211546_activity_title);
                                    return;
                                }
                                return;
                            } catch (IOException e4) {
                                this.wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                return;
                            } catch (NullPointerException e5) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The request code must match its case in onRequestPermissionsResult. When the permission is
     * already held, the wallpaper is applied at once.
     */
    private void ensureStoragePermission() {
        // Records the code that the rationale dialog's listener will reuse.
        this.pendingRequestCode = Gallery211546.REQUEST_WALLPAPER_PERMISSION;
        if (!(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            // True when the user has already denied the permission once, so the reason is shown
            // before asking again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String string = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The same listener serves both dialog buttons. Only the positive one goes
                        // on to request the permission.
                        if (i != DialogInterface.BUTTON_POSITIVE) {
                            return;
                        }
                        ActivityCompat.requestPermissions(Gallery211546_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery211546_Content.this.pendingRequestCode);
                    }
                };
                // Both buttons use the same listener, and the dialog only asks for the permission;
                // the answer comes back through onRequestPermissionsResult.
                new AlertDialog.Builder(this).setMessage(string).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
                return;
            }
            // Asks at once when no explanation is needed; the code is the same one recorded in
            // pendingRequestCode.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery211546.REQUEST_WALLPAPER_PERMISSION);
            return;
        }
        applyWallpaper(this.viewPager.getCurrentItem());
    }

    /**
     * Registered for ACTION_WALLPAPER_CHANGED in onCreate. It shows the success toast and lowers
     * wallpaperPending only while that flag is raised, so wallpaper changes made with the flag
     * down show nothing.
     */
    private final class WallpaperResultReceiver extends BroadcastReceiver {
        private WallpaperResultReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery211546_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery211546_Content.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Supplies one PhotoViewerFragment per entry of the photo file array, and records the fragment
     * last instantiated at each index so that other code can update the live pages.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Index to weak reference of the fragment last instantiated there; weak, so the map does
         * not keep fragments alive after the pager drops them.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * The file, title and caption arrays are read again on each call and indexed with the same
         * i, so the title and caption arrays must be at least as long as the file array. The
         * fragment gets the current captionsVisible and captionManager.
         */
        @Override
        public final Fragment getItem(int i) {
            Resources resources = Gallery211546_Content.this.getResources();
            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Gallery211546_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery211546_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery211546_photo_captions);
                if (files != null && titles != null && captions != null) {
                    return PhotoViewerFragment.newInstance(Gallery211546.ASSET_FOLDER_NAME + files[i], titles[i], captions[i], Gallery211546_Content.this.captionsVisible, Gallery211546_Content.this.captionManager);
                }
            }
            return null;
        }

        @Override
        public final int getCount() {
            // The page count is the length of the file array, and photoFile uses the same array,
            // so pager indexes and share or wallpaper indexes line up.
            return Gallery211546_Content.this.getResources().getStringArray(R.array.Gallery211546_photo_files).length;
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int i) {
            // The superclass returns the fragment it already holds for i, or creates one through
            // getItem.
            Object instantiateItem = super.instantiateItem(viewGroup, i);
            if (instantiateItem != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) instantiateItem;
                WeakReference<Fragment> weakReference = this.fragments.get(Integer.valueOf(i));
                if (weakReference != null) {
                    // The old reference is cleared before being replaced, so a holder of the old
                    // entry sees null instead of a stale fragment.
                    weakReference.clear();
                }
                this.fragments.put(Integer.valueOf(i), new WeakReference(photoViewerFragment));
            }
            return instantiateItem;
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            super.destroyItem(viewGroup, i, obj);
            // Only the reference is cleared, and the key stays in the map, so later lookups find
            // an entry whose get() returns null; the captions loop skips such entries.
            WeakReference weakReference = (WeakReference) this.fragments.get(Integer.valueOf(i));
            if (weakReference != null) {
                weakReference.clear();
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    /**
     * Updates captions on the page at position and the next one, since both can be visible
     * mid-scroll.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateFragment(position, this.captionsVisible, false);
        updateFragment(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Resets the pager's pageState on each page change, before the new page's captions are
        // refreshed.
        this.viewPager.pageState = null;
        updateFragment(position, this.captionsVisible, false);
    }

    @Override
    protected final boolean shouldShowBanner() {
        return true;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getTitleText() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery211546_activity_title);
    }

    @Override
    protected final boolean isAdEnabled() {
        return settingsLoader.isEnabled(this, "none");
    }

    @Override
    protected final void setMainLayout() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Swaps either Unpinned detail style for its Pinned counterpart; any other theme passes
     * through unchanged.
     */
    @Override
    public final int getThemeResId() {
        int g = super.getThemeResId();
        if (g == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        if (g == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return g;
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        AdController.loadBannerInto(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // Acts on the page being shown, not on the view the menu was opened from.
        int currentItem = this.viewPager.getCurrentItem();
        if (currentItem == -1) {
            return super.onContextItemSelected(menuItem);
        }
        // Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share. Group
        // 2 is consumed with no action.
        switch (menuItem.getGroupId()) {
            case 1:
                if (this.canSetWallpaper) {
                    ensureStoragePermission();
                    break;
                }
                break;
            case 2:
                break;
            case 3:
                if (this.canShare) {
                    // createShareIntent can still return null when the page has no photo; then
                    // nothing is started and the item counts as handled.
                    Intent intent = createShareIntent(currentItem);
                    if (intent != null) {
                        startActivity(intent);
                        break;
                    }
                }
                break;
            default:
                return super.onContextItemSelected(menuItem);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initViews();
        // Read from the Bundle on recreation and true on a first launch.
        this.captionsVisible = bundle != null ? bundle.getBoolean(CAPTION_STATE, true) : true;
        this.captionManager = CaptionManager.getInstance(this);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(this.wallpaperReceiver, intentFilter);
        // captionsVisible and captionManager are already set at this point, and getItem copies
        // both into each new fragment.
        this.adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.viewPager = (PhotoViewPager) findViewById(R.id.pager);
        // 16 dp page gap converted to pixels, e.g. 32 px at density 2.0.
        this.viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.viewPager.setAdapter(this.adapter);
        this.viewPager.setOnPageChangeListener(this);
        if (this.openAtIndexPosition) {
            int i;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                i = extras.getInt("index_position", -1);
            } else {
                i = -1;
            }
            // -1 means no position was passed, and the pager then opens on the first photo. For
            // example, index_position 3 opens the fourth photo without a scroll animation.
            if (i != -1) {
                this.viewPager.setCurrentItem(i, false);
            }
        }
        AdController.loadBannerInto(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.canSetWallpaper) {
            // Group ids 1 and 3 are what onContextItemSelected dispatches on; the item id is 0 for
            // both.
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.canShare) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item;
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.canShowCaptions) {
                // Items from the inflated menu are removed rather than hidden, so a disabled
                // feature leaves no menu entry.
                menu.removeItem(R.id.captions);
            }
            if (!this.canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        // Share is added at run time.
        if (this.canShare) {
            item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        } else {
            item = null;
        }
        if (item != null) {
            // The share item always sits in the action bar with its icon, not in the overflow.
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.captions:
                // The current page gets true as the second flag, while other live pages get false.
                // Pages whose fragment is gone pick up captionsVisible when getItem recreates them.
                this.captionsVisible = !this.captionsVisible;
                int currentItem = this.viewPager.getCurrentItem();
                updateFragment(currentItem, this.captionsVisible, true);
                // Walks every index, but only entries whose fragment is still reachable are
                // updated.
                for (int i = 0; i < this.adapter.getCount(); i++) {
                    PhotoPagerAdapter photoPagerAdapter = this.adapter;
                    WeakReference weakReference = (WeakReference) photoPagerAdapter.fragments.get(Integer.valueOf(i));
                    PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) (weakReference != null ? weakReference.get() : null);
                    if (!(i == currentItem || photoViewerFragment == null)) {
                        photoViewerFragment.setCaptionVisible(this.captionsVisible, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                // The same permission flow as the context menu's wallpaper entry; it ends in
                // applyWallpaper for the current page.
                ensureStoragePermission();
                return true;
            case R.id.share:
                startActivity(createShareIntent(this.viewPager.getCurrentItem()));
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the wallpaper request is handled here; any other code goes to the superclass.
        switch (requestCode) {
            case Gallery211546.REQUEST_WALLPAPER_PERMISSION:
                // A denial, or an empty result from a cancelled request, does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(this.viewPager.getCurrentItem());
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            // Reads the same flag onCreate already restored; this runs after onStart, and a
            // missing key gives true.
            this.captionsVisible = bundle.getBoolean(CAPTION_STATE, true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Saved under CAPTION_STATE, where onCreate and onRestoreInstanceState read it back.
            bundle.putBoolean(CAPTION_STATE, this.captionsVisible);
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
}

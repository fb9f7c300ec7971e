/*
 * Robolectric tests of the wallpaper and share actions in the grid activity Gallery211546 and the
 * viewer Gallery211546_Content. A media store double is registered before each test, so exported
 * wallpapers become rows with predictable ids. Helpers build long-press context menus and look up
 * items by title. The tests cover export to the pictures folder, the set-as chooser and the
 * storage permission flow with its rationale dialog. They also cover fallbacks when no chooser
 * resolves, a platform that forbids wallpaper changes, and the content provider that serves shared
 * photos.
 */
package com.mivorio.dev623844.app651369;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperAndShareTest {
    /**
     * Both the shared uri's content and the exported file are compared byte for byte with this
     * asset.
     */
    private static final String ASSET = Gallery211546.ASSET_FOLDER_NAME + "red_square.jpg";

    private final Application app = RuntimeEnvironment.getApplication();

    /** The device's media store, as far as the app uses it: rows found by path, or inserted. */
    public static final class MediaStoreDouble extends ContentProvider {
        /**
         * Paths in insertion order; a row's id is its index plus one, so the first insert gets id
         * 1.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            if (paths.contains(args[0])) cursor.addRow(new Object[]{paths.indexOf(args[0]) + 1});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // Appends the new row count, which equals the id that query later reports for this
            // path.
            return Uri.withAppendedPath(uri, String.valueOf(paths.size()));
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final MediaStoreDouble mediaStore = new MediaStoreDouble();

    @Before
    public void useMediaStoreDouble() {
        // Registered under the media store authority so the app's resolver calls for it reach this
        // double.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
    }

    static ContextMenu longPress(View view) {
        // createContextMenu runs the view's context-menu callbacks and then its parents', filling
        // the builder as a real long press would.
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        return menu;
    }

    static String titles(Menu menu) {
        StringBuilder titles = new StringBuilder();
        // Each title is followed by a semicolon, so a two-item menu reads "A;B;".
        for (int i = 0; i < menu.size(); i++) titles.append(menu.getItem(i).getTitle()).append(';');
        return titles.toString();
    }

    static MenuItem item(Menu menu, String title) {
        // contentEquals compares against the CharSequence title, and the error lists the titles
        // present to explain a miss.
        for (int i = 0; i < menu.size(); i++) if (title.contentEquals(menu.getItem(i).getTitle())) return menu.getItem(i);
        throw new AssertionError(title + " not in " + titles(menu));
    }

    private Gallery211546 grid() {
        return Robolectric.buildActivity(Gallery211546.class).setup().get();
    }

    private ContextMenu gridMenu(Gallery211546 grid, int position) {
        // Takes the grid child at that index, so the position must be among the laid-out children.
        return longPress(((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(position));
    }

    private static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            // try-with-resources closes the stream even when reading fails.
            return stream.readAllBytes();
        }
    }

    private byte[] asset() throws Exception {
        return read(app.getAssets().open(ASSET));
    }

    @Test
    public void bothScreensOfferWallpaperAndShare() {
        assertEquals("Set as wallpaper;Share;", titles(gridMenu(grid(), 0)));
        Gallery211546_Content viewer = PhotoViewerTest.viewerOn(0).get();
        View photo = PhotoViewerTest.page(viewer, 0).findViewById(R.id.photo);
        assertEquals("Set as wallpaper;Share;", titles(longPress(photo)));
        Menu options = shadowOf(viewer).getOptionsMenu();
        assertTrue(options.findItem(R.id.set_as_wallpaper) != null && options.findItem(R.id.share) != null);
    }

    @Test
    public void setAsWallpaperExportsThePhotoAndStartsTheSetAsChooser() throws Exception {
        // The permission is granted first, so the action exports at once instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery211546 grid = grid();
        grid.onContextItemSelected(item(gridMenu(grid, 0), "Set as wallpaper"));
        // Exports go to the "New York Wallpaper" folder under the public pictures directory.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "New York Wallpaper");
        assertArrayEquals(asset(), Files.readAllBytes(new File(dir, "wallpaper.jpg").toPath()));
        Intent chooser = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("image/*", setAs.getType());
        // The set-as intent carries the media store uri of the new row, id 1 because this is the
        // first insert.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), setAs.getData());
        assertEquals(new File(dir, "wallpaper.jpg").getAbsolutePath(), mediaStore.paths.get(0));

        // The viewer's options menu does the same; the name taken gives wallpaper1.
        Gallery211546_Content viewer = PhotoViewerTest.viewerOn(0).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // wallpaper.jpg already exists, so the export takes the next free name, and a second row
        // is inserted.
        assertTrue(new File(dir, "wallpaper1.jpg").exists());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(viewer).getNextStartedActivity().getAction());
        assertEquals(2, mediaStore.paths.size());
    }

    @Test
    public void withoutPermissionItIsAskedForThroughTheRationaleAndAGrantSetsTheWallpaper() {
        // With a rationale due, the action shows an explanation dialog before asking.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery211546 grid = grid();
        grid.onContextItemSelected(item(gridMenu(grid, 1), "Set as wallpaper"));
        // No request has been made yet; the dialog comes first.
        assertNull(shadowOf(grid).getLastRequestedPermission());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button declines, and no request follows.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(grid).getLastRequestedPermission());

        grid.onContextItemSelected(item(gridMenu(grid, 1), "Set as wallpaper"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button requests the permission with request code 2.
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
        // Cleared so the checks below see only what the permission results start.
        shadowOf(grid).clearNextStartedActivities();

        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denial and an empty result array, which the platform sends when a request is
        // interrupted, both start nothing.
        grid.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        grid.onRequestPermissionsResult(2, permissions, new int[0]);
        assertNull(shadowOf(grid).getNextStartedActivity());
        // Only a grant completes the pending wallpaper action and opens the chooser.
        grid.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(grid).getNextStartedActivity().getAction());

        // The viewer asks straight away where no rationale is due.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        Gallery211546_Content viewer = PhotoViewerTest.viewerOn(0).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutAChooserThePickerOrElseSetStreamIsUsedAndItsChangeToastsOnce() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activity checks on, intents that nothing resolves cannot start, so the app sets the
        // wallpaper directly through WallpaperManager.
        shadowOf(app).checkActivities(true);
        Gallery211546 grid = grid();
        grid.onContextItemSelected(item(gridMenu(grid, 0), "Set as wallpaper"));
        WallpaperManager wallpaper = WallpaperManager.getInstance(app);
        assertTrue(shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);

        // The system's wallpaper-changed broadcast triggers the success toast.
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        // A second broadcast adds no second toast, so the success is announced only once.
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowToast.shownToastCount());

        // Once an activity handles ACTION_SET_WALLPAPER in the default category, the viewer starts
        // that picker instead.
        ComponentName picker = new ComponentName("com.example.wallpapers", "Picker");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
        Gallery211546_Content viewer = PhotoViewerTest.viewerOn(0).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
    }

    @Test
    public void whereThePlatformForbidsWallpaperNeitherMenuOffersIt() {
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        // Platform.isWallpaperRestricted reports the refusal set above.
        assertTrue(Platform.isWallpaperRestricted());
        Gallery211546_Content viewer = PhotoViewerTest.viewerOn(0).get();
        View photo = PhotoViewerTest.page(viewer, 0).findViewById(R.id.photo);
        // The item is dropped from both the long-press and the options menus, not just disabled.
        assertEquals("Share;", titles(longPress(photo)));
        assertNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.set_as_wallpaper));
    }

    @Test
    public void shareSendsTheProviderUriWhoseContentIsThePhoto() throws Exception {
        Gallery211546 grid = grid();
        grid.onContextItemSelected(item(gridMenu(grid, 0), "Share"));
        // The started activity is a chooser, and the send intent travels as its EXTRA_INTENT.
        Intent send = shadowOf(grid).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The uri is the FileAssetProvider authority followed by the asset path, so the provider
        // serves the photo straight from the assets.
        assertEquals("content://com.mivorio.dev623844.app651369.provider.FileAssetProvider/" + ASSET, uri.toString());

        ContentResolver resolver = app.getContentResolver();
        // Reading through the resolver gives the asset's exact bytes, and the provider reports
        // image/jpeg.
        assertArrayEquals(asset(), read(resolver.openInputStream(uri)));
        assertEquals("image/jpeg", resolver.getType(uri));
        // The query gives one row with the file name as DISPLAY_NAME and the asset's length as
        // SIZE.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("red_square.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset().length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }

        // The viewer's share item sends the photo on screen.
        Gallery211546_Content viewer = PhotoViewerTest.viewerOn(2).get();
        shadowOf(viewer).clickMenuItem(R.id.share);
        Intent fromViewer = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Position 2 is the Blue Sky page, so its file is the one shared.
        assertTrue(fromViewer.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/blue_sky.jpg"));

        Uri missing = Uri.parse("content://com.mivorio.dev623844.app651369.provider.FileAssetProvider/none.jpg");
        try {
            // A missing asset throws FileNotFoundException, whose message is unable_to_open_file
            // formatted with the uri.
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
        // Querying a missing file still returns a row, but without a SIZE column.
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
    }
}

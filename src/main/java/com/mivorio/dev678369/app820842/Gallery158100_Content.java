/*
 * Full-screen photo viewer that pages through a fixed list of bundled asset images, one
 * PhotoViewerFragment per page, and lets the user toggle captions, share the photo or set it as
 * wallpaper. The pager adapter builds each fragment from three parallel string resources (file
 * names, titles, captions). It keeps weak references to live fragments so that a caption change
 * can be pushed to pages that already exist. Setting a wallpaper first checks the external-storage
 * write permission, exports the asset into the public Pictures folder, registers it with
 * MediaStore and offers an ATTACH_DATA chooser, falling back to WallpaperManager. The
 * captionsVisible flag is shared by the menus, the pager callbacks and saved state, and
 * wallpaperPending links the direct wallpaper path to the receiver that reports success.
 */
package com.mivorio.dev678369.app820842;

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
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

public class Gallery158100_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Shared by every instance of this activity; only isParentReachable uses it.
     */
    private static MivorioActivity.ParentHelper parentHelper = new MivorioActivity.ParentHelper();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int currentIndex = -1;
    /**
     * When true, onCreate moves the pager to the page named by the launching intent's
     * index_position extra.
     */
    private boolean restorePosition = true;
    /**
     * Computed once when the activity object is built; it gates the wallpaper menu item, the
     * wallpaper context entry and setAsWallpaper itself.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * Caption visibility for a fresh launch; when false, onCreateOptionsMenu also removes the
     * captions item, so the user cannot turn captions on.
     */
    private boolean captionsDefault = true;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only lives while the activity
     * exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * True only between a direct WallpaperManager.setStream call and the resulting
     * wallpaper-changed broadcast, so changes made by other apps or through the chooser produce no
     * success toast here.
     */
    private boolean wallpaperPending = false;
    /**
     * Starts from captionsDefault; onCreate and onRestoreInstanceState overwrite it from the
     * CaptionState key, and the captions menu item toggles it.
     */
    private boolean captionsVisible = captionsDefault;
    /**
     * Created in onCreate before the adapter is attached, so the fragments built in getItem
     * receive it.
     */
    private ImageLoader imageLoader = null;
    /**
     * Set to 2 before any permission request; onRequestPermissionsResult recognises the wallpaper
     * request by that same value.
     */
    private int permissionRequestCode;

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery158100_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    private Uri exportImageToPictures(int position, boolean forWallpaper) {
        String imagePath = getPhotoAssetPath(position);
        if (imagePath != "") {
            String exportPath = "";
            Uri contentUri = null;
            File contentFile = null;

            Uri uri = Uri.parse(imagePath);
            if (uri != null) {
                // Get the export filename
                String filename = uri.getLastPathSegment();

                String filenameBase = null;
                // The extension keeps its leading dot, e.g. "photo.jpg" gives ".jpg".
                String fileExtension = filename.substring(filename.lastIndexOf("."));
                if (forWallpaper) {
                    if (filename != null && !"".equals(filename)) {
                        fileExtension = filename.substring(filename.lastIndexOf("."));
                        filenameBase = "wallpaper";
                    } else {
                        filenameBase = "wallpaper";
                        fileExtension = ".jpg";
                    }
                } else {
                    if (filename != null && !"".equals(filename)) {
                        filenameBase = filename;
                    } else {
                        filenameBase = "image";
                        fileExtension = ".jpg";
                    }
                }

                // Get the export folder
                File exportFolder;
                // From API 8 the platform supplies the public Pictures directory; older platforms
                // build the same location by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) exportFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Stitch Wallpapers");
                else exportFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Stitch Wallpapers");
                // Created on demand so that the copy below has a parent folder.
                if (!exportFolder.exists()) exportFolder.mkdirs();

                // Get a unique filename for the output folder
                exportPath = exportFolder.getAbsolutePath();
                if (exportPath != null) exportPath = uniqueFileUrl(exportPath, filenameBase, fileExtension);
                if (exportPath != null) contentUri = Uri.parse(exportPath);
                if (contentUri != null) contentFile = new File(contentUri.getPath());

                if (contentFile != null) {
                    try {
                        // Copy the image to external storage
                        AssetFileDescriptor assetDescriptor = getResources().getAssets().openFd(imagePath);
                        copyAssetToFile(assetDescriptor, contentFile);

                        // Notify the media scanner
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
                        // The scan runs separately, so setAsWallpaper cannot rely on a MediaStore
                        // row existing yet and inserts one itself when its lookup finds none.
                        sendBroadcast(scanIntent);

                        return contentUri;

                    } catch (IOException e) {
                        e.printStackTrace();
                        contentFile.delete();
                    }
                }

                // Reached after an IOException in the copy, whose partial file is deleted;
                // setAsWallpaper checks that the file exists before inserting it into MediaStore.
                return contentUri;
            }
        }
        return null;
    }

    private static String uniqueFileUrl(String folder, String filename, String extension) {
        String uniqueUrl = filename + extension;

        int unusedIndex = 0;
        File outputFile = new File(folder, uniqueUrl);
        while (outputFile.exists()) {
            unusedIndex += 1;
            uniqueUrl = filename + unusedIndex + extension;
            outputFile = new File(folder, uniqueUrl);
        }

        return "file://" + folder + File.separator + uniqueUrl;
    }

    /**
     * When WRITE_EXTERNAL_STORAGE is already granted, sets the current page as wallpaper right
     * away. Otherwise it requests the permission, showing a rationale dialog first when the
     * platform says one is due. After a grant, onRequestPermissionsResult resumes with whichever
     * page is current at that moment.
     */
    private void checkPermissionThenSetWallpaper() {
        // Check if we have write permission
        permissionRequestCode = 2;

        int permissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Cancel, or any button other than the positive one, leaves the permission
                        // unrequested and the wallpaper unset.
                        if (which != DialogInterface.BUTTON_POSITIVE) {
                            return;
                        }
                        ActivityCompat.requestPermissions(Gallery158100_Content.this, new String[]{ android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                    }
                };

                String permissionRationaleDialogMessage = getString(R.string.file_save_permission_request);

                new android.support.v7.app.AlertDialog.Builder(this)
                    .setMessage(permissionRationaleDialogMessage)
                    .setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener)
                    .create().show();

            } else {

                // Request permission to write external data
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        }
        else {
            // Set the wallpaper
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // The wallpaper write-permission request from checkPermissionThenSetWallpaper; any
            // other code goes to the base class.
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Set the wallpaper
                    setAsWallpaper(pager.getCurrentItem());

                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        // Drops the captions item when captions are off by default and the wallpaper item when
        // wallpaper support is disabled; the share action is then appended and always shown in the
        // action bar.
        if (menu != null) {
            if (!captionsDefault) menu.removeItem(R.id.captions);
            if (!wallpaperEnabled) menu.removeItem(R.id.set_as_wallpaper);
        }

        if (shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null){
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null){
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Entries are told apart by group id rather than item id: 1 is wallpaper and 3 is share,
        // matching the switch in onContextItemSelected.
        if (wallpaperEnabled) menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if (shareEnabled) menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = pager.getCurrentItem();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        checkPermissionThenSetWallpaper();
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent intent = createShareIntent(position);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                checkPermissionThenSetWallpaper();
                return true;
            case R.id.captions:
                // Flips the shared flag. The visible page is updated with restart set to true;
                // every other live fragment is updated without it. Pages not yet created read
                // captionsVisible when getItem builds them.
                captionsVisible = !captionsVisible;
                int position = pager.getCurrentItem();
                applyCaptionState(position, captionsVisible, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment result = null;
                    // The entry may be missing, or its referent cleared by destroyItem or
                    // collected by the garbage collector, so result can stay null and that page is
                    // skipped.
                    WeakReference<Fragment> weakRef = pagerAdapter.fragmentRefs.get(i);
                    if (weakRef != null) {
                        result = weakRef.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) result;
                    if (i != position && fragment != null) {
                        fragment.setCaptionsVisible(captionsVisible, false);
                    }
                }
                return true;
            case R.id.share:
                startActivity(createShareIntent(pager.getCurrentItem()));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected int getDetailOverridesResId() {
        int result = super.getDetailOverridesResId();
        // Maps each of the two unpinned detail styles to its pinned counterpart; any other style
        // passes through unchanged.
        if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        if (result == R.style.DetailOverrides_UnpinnedNoImage)
            return R.style.DetailOverrides_PinnedNoImage;
        return result;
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
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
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
    protected void onRestoreInstanceState(Bundle savedState) {
        if (savedState != null) {
            // Falls back to true if the bundle lacks the key.
            captionsVisible = savedState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Read back under the same key in onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);

        setToolbarTitle(R.string.Gallery158100_activity_title);

        // Caption state is settled before the adapter is attached, so the first fragments are
        // built with the right value.
        if (icicle != null) {
            captionsVisible = icicle.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsDefault;
        }

        // Set up the ImageLoader
        imageLoader = ImageLoader.create(this);

        // Listen for when the system wallpaper image is changed
        registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);

        float pagerMarginDip = 16.0f;
        // Converts 16 dp to pixels for the current density, e.g. 32 px at density 2.0; the cast
        // truncates any fraction.
        int pagerMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pagerMarginDip, getResources().getDisplayMetrics());
        pager.setPageMargin(pagerMargin);

        pager.setAdapter(pagerAdapter);
        // Routes paging events to onPageScrolled and onPageSelected in this class.
        pager.setOnPageChangeListener(this);

        int index = -1;
        if (restorePosition) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }
            // -1 means the intent carried no position; a valid one is applied without a
            // smooth-scroll animation.
            if (index != -1) {
                pager.setCurrentItem(index, false);
            }
        }

        // Set up ads
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), DeviceUtils.Placement.CONTENT);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Repeats the banner request made in onCreate when the base class triggers a delayed ad
        // load.
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), DeviceUtils.Placement.CONTENT);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected boolean isToolbarEnabled(){
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared helper with this activity and the fixed "material" key.
        return parentHelper.isParentReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray(){
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, the page at position and the page to its right can both be on screen, so
        // both get the current caption state; applyCaptionState ignores position + 1 when it is
        // past the last page.
        applyCaptionState(position, captionsVisible, false);
        applyCaptionState(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.activeView = null;

        applyCaptionState(position, captionsVisible, false);
    }

    /**
     * Does nothing for an index outside 0..count-1. Otherwise instantiateItem returns the
     * adapter's existing fragment for that index or creates one, and in either case refreshes its
     * weak reference in fragmentRefs.
     */
    private void applyCaptionState(int index, boolean captionsVisible, boolean restart) {

        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);
            if (fragment != null) {
                fragment.setCaptionsVisible(captionsVisible, restart);
            }
        }
    }

    /**
     * Page count and per-page data are read from three resource string arrays on each call. The
     * arrays must have equal lengths, because getItem indexes titles and captions with the same
     * position as file names.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Keyed by page position; weak references keep the map from holding fragments alive after
         * the pager discards them. The caption toggle in onOptionsItemSelected reads it.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        @Override
        public final int getCount() {
            String[] photoFilenames = getResources().getStringArray(R.array.Gallery158100_photo_files);
            return photoFilenames.length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources r = getResources();
            if (r != null) {
                String[] photoFilenames = r.getStringArray(R.array.Gallery158100_photo_files);
                String[] photoTitles = r.getStringArray(R.array.Gallery158100_photo_titles);
                String[] photoCaptions = r.getStringArray(R.array.Gallery158100_photo_captions);
                if (photoFilenames != null && photoTitles != null && photoCaptions != null) {
                    // Uses the same asset folder prefix as getPhotoAssetPath, so shared, exported
                    // and displayed images resolve to the same asset.
                    return PhotoViewerFragment.newInstance("Gallery158100/gallery_820842_678369_158100/" + photoFilenames[position], photoTitles[position], photoCaptions[position], captionsVisible, imageLoader);
                }
            }
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> weakRef = fragmentRefs.get(position);
                // Any older reference for the position is cleared before being replaced, so no
                // stale fragment stays reachable through the map.
                if (weakRef != null) weakRef.clear();
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return object;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // The map entry stays but now yields null, which readers of fragmentRefs skip.
            WeakReference<Fragment> weakRef = fragmentRefs.get(position);
            if (weakRef != null) weakRef.clear();
        }
    }

    /**
     * Streams the asset through an 8192-byte buffer until read returns -1, closing both streams in
     * finally. Each IOException is logged and rethrown, which lets exportImageToPictures delete
     * the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetDescriptor, File contentFile) throws IOException {
        InputStream input = null;
        OutputStream output = null;

        try {
            byte[] data = new byte[0x2000];
            input = new BufferedInputStream(assetDescriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(contentFile));
            int count;
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                if (input != null) input.close();
                if (output != null) output.close();
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Builds an ACTION_SEND wrapped in a chooser, whose stream is a content Uri under the app's
     * FileAssetProvider authority with the asset path appended. Returns null when sharing is off
     * or the position has no asset. Every photo is sent with type image/jpeg.
     */
    private Intent createShareIntent(int position) {
        Intent result = null;

        if (shareEnabled) {
            if (shareEnabled) {
                result = new Intent(Intent.ACTION_SEND);
                result.setType("image/jpeg");
                String imagePath = getPhotoAssetPath(position);
                if (imagePath != "") {
                    Uri fileProviderUri = Uri.parse("content://com.mivorio.dev678369.app820842.provider.FileAssetProvider/" + imagePath);
                    result.putExtra(Intent.EXTRA_STREAM, fileProviderUri);
                } else {
                    result = null;
                }
            }
            if (result != null) {
                result = Intent.createChooser(result, getString(R.string.share_using));
            }
        }
        return result;
    }

    /**
     * Returns an empty string for an out-of-range position; otherwise it returns the gallery asset
     * folder plus the file name, e.g. entry "a.jpg" gives ".../a.jpg" under that folder.
     */
    private String getPhotoAssetPath(int position) {
        String imagePath = "";
        String[] photoFilenames = getResources().getStringArray(R.array.Gallery158100_photo_files);
        if (position >= 0 && position < photoFilenames.length && photoFilenames[position] != "") {
            imagePath = "Gallery158100/gallery_820842_678369_158100/" + photoFilenames[position];
        }
        return imagePath;
    }

    /**
     * On API 9+, or when WallpaperSupport.preferChooser() is true, the photo is exported to Pictures
     * and handed to an ATTACH_DATA chooser so the user picks the app that sets it. On older
     * devices the asset is streamed straight into WallpaperManager.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.preferChooser()) {
                if (wallpaperEnabled) {
                    String imagePath = getPhotoAssetPath(position);
                    if (imagePath != "") {
                        // wallpaperEnabled is true inside this branch, so the export always uses
                        // the "wallpaper" base name.
                        Uri wallpaperUri = exportImageToPictures(position, wallpaperEnabled);
                        File loadedImageFile = null;

                        if (wallpaperUri != null) {
                            loadedImageFile = new File(wallpaperUri.getPath());
                        }

                        if (loadedImageFile != null) {
                            String path = loadedImageFile.getAbsolutePath();

                            // Build and fire intent
                            Cursor cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{path}, null);

                            Uri uri = null;
                            // Reuses an existing MediaStore row for the same file path. Failing
                            // that, it inserts a new row, but only when the export actually left a
                            // file on disk.
                            if (cursor != null && cursor.moveToFirst()) {
                                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                                uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                            } else if (loadedImageFile.exists()) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.MediaColumns.DATA, path);
                                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                            if (cursor != null) cursor.close();

                            if (uri != null) {
                                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

                                intent.setDataAndType(uri, "image/*");
                                intent.putExtra("mimeType", "image/*");
                                // The grant flags let the app chosen in the chooser open the
                                // MediaStore Uri.
                                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                getActivityTitleForAnalytics();

                                try {
                                    startActivity(chooser);
                                } catch (ActivityNotFoundException e) {
                                    if (WallpaperSupport.hasFallback()) {
                                        WallpaperSupport.showFallback(this);
                                    } else {
                                        try {
                                            // If all else fails, set the wallpaper directly
                                            if (imagePath != "") {
                                                try {
                                                    // Set before setStream so that the wallpaper-changed
                                                    // broadcast it causes finds the flag and shows the
                                                    // success toast; it is cleared on failure so that a
                                                    // later outside change is not reported as this one.
                                                    wallpaperPending = true;
                                                    InputStream is = getResources().getAssets().open(imagePath);
                                                    WallpaperManager wpm = WallpaperManager.getInstance(this);
                                                    try {
                                                        wpm.setStream(is);
                                                    } finally {
                                                        // Closed even when setStream throws.
                                                        is.close();
                                                    }
                                                    getActivityTitleForAnalytics();
                                                } catch (IOException e2) {
                                                    wallpaperPending = false;
                                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        }
                                        catch (NullPointerException pe) {
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else {
                // Set the wallpaper directly
                String imagePath = getPhotoAssetPath(position);
                if (imagePath != "") {
                    try {
                        // Same flag handling as the direct fallback in the chooser branch above.
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(imagePath);
                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                        try {
                            wpm.setStream(is);
                        } finally {
                            is.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Reports success only for a wallpaper change this activity started directly, then clears the
     * flag, so each such set produces one toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}

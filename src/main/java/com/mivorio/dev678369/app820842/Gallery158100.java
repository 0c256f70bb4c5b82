package com.mivorio.dev678369.app820842;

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
 * Registers itself as the ItemClickListener that every PhotoViewHolder calls on a tap, so
 * onItemClick receives the tapped adapter position.
 */
public class Gallery158100 extends MivorioActivity implements ItemClickListener {

    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * -1 means not yet computed; onCreate fills it once from LayoutSizeHelper and nothing else in
     * this class reads it.
     */
    int screenSizeClass = -1;

    /**
     * These flags are static because the static nested PhotoViewHolder reads them.
     * wallpaperEnabled is fixed once, when the class loads, from DeviceCapabilities.
     */
    private static boolean shareEnabled = true;
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
    /**
     * One helper is shared by every instance and is used only by isParentReachable.
     */
    private static MivorioActivity.ParentHelper parentHelper = new MivorioActivity.ParentHelper();

    private int selectedIndex = -1;

    /**
     * Supplies one grid cell for each entry of the thumbnail index array. Its positions must line
     * up with the full-size array read by getPhotoAssetPath, because menu actions pass the same
     * position to both.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        // Arguments for looking up the photos
        int photoFilesArrayId = R.array.Gallery158100_photo_index_files;
        Resources resources;
        String[] photoFiles;

        private final LayoutInflater inflater;

        private ItemClickListener clickListener;
        private ImageLoader imageLoader = null;

        // Size of the thumbnail image
        private int thumbnailSize;

        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.create(context);
            this.resources = context.getResources();
            // Read once at construction, so getItemCount and onBindViewHolder both work from this
            // snapshot of the index file names.
            this.photoFiles = resources.getStringArray(photoFilesArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                // Builds the asset path from the gallery asset folder plus the file name, for
                // example "beach.jpg" becomes
                // "Gallery158100/gallery_820842_678369_158100/beach.jpg".
                String photoAssetPath = "Gallery158100/gallery_820842_678369_158100/" + photoFiles[position];
                ImageLoadTask task = new ImageLoadTask(photoViewHolder.thumbnail, photoAssetPath);
                // The tag records which asset this view is waiting for and is set before load is
                // called. When load returns a drawable straight away, the image is applied here
                // and the tag is cleared. Otherwise the view keeps the tag and no drawable is set
                // by this method.
                photoViewHolder.thumbnail.setTag(photoAssetPath);
                BitmapDrawable image = imageLoader.load(photoAssetPath, task);
                if (image != null) {
                    photoViewHolder.thumbnail.setImageDrawable(image);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the view itself. The holder then
            // receives the adapter's thumbnail size and click listener.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v, this.thumbnailSize, this.clickListener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            private ItemClickListener listener;

            public PhotoViewHolder(View view, int thumbnailSize, ItemClickListener listener) {
                super(view);
                this.listener = listener;
                view.setOnClickListener(this);

                // The context-menu listener is registered only if at least one menu action is
                // enabled. With both off, a long press shows no menu at all.
                if(wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = view.findViewById(R.id.thumbnail);
                if(this.thumbnail != null) {
                    // Forces a square cell of thumbnailSize pixels on each side, using the size
                    // onCreate derived from the display width.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            thumbnailSize, thumbnailSize);
                    this.thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION while the holder is being
                    // detached, and that value is passed on unchanged.
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if(wallpaperEnabled) {
                    // Group 1 means wallpaper and group 3 means share. The item id is the adapter
                    // position, and onContextItemSelected reads both values back.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if(shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }

            }
        }
    }

    // The size of the thumbnail area
    private int thumbnailSize = 0;

    // The number of columns to display
    private int columnCount = 0;

    /**
     * Lifecycle methods
     */

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 1 selects the grid with spacing decoration. 0, or any other value, gives a plain vertical
     * list.
     */
    private int layoutType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity. It reacts only while wallpaperPending is set.
        registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

        if (this.screenSizeClass == -1) {
            this.screenSizeClass = LayoutSizeHelper.getScreenSizeClass(this);
        }

        setToolbarTitle(R.string.Gallery158100_activity_title);

        this.recyclerView = findViewById(R.id.recycler);
        if(this.recyclerView != null) {

            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Calculate the column size and count based on the display's smaller dimension
            this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // Example with a 1000x700 display: the minimum of 333 and 233 is 233, and 1000/233
            // gives 4 columns. Because 4 is less than 4.29, the count rounds up to 5, and the line
            // below sets the thumbnail size to 1000/5 = 200, so the cells fill the width.
            this.columnCount = display.getWidth() / this.thumbnailSize;
            if (this.columnCount < (double) display.getWidth() / this.thumbnailSize) {
                this.columnCount++;
            }

            // Now we can figure out the actual thumbnail size to use
            this.thumbnailSize = display.getWidth() / this.columnCount;

            // The item count comes from a fixed resource array, so the list size never changes
            // after the adapter is set.
            this.recyclerView.setHasFixedSize(true);

            switch (this.layoutType) {
                case 0:
                    // Linear layout
                    this.layoutManager = new LinearLayoutManager(this);
                    break;

                case 1:
                    // Grid layout
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;

                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }

            this.recyclerView.setLayoutManager(this.layoutManager);

            // The adapter receives the final, width-fitted thumbnail size. The activity is passed
            // as the listener for taps.
            this.adapter = new PhotoAdapter(this, this.thumbnailSize, this);

            if(this.layoutType == 1) {
                // Adds 4.0F spacing between grid cells. A list layout gets no decoration.
                GridSpacingDecoration itemDecoration = new GridSpacingDecoration(this, 4.0F);
                this.recyclerView.addItemDecoration(itemDecoration);
            }

            this.recyclerView.setAdapter(adapter);
        }

        // Ads load whether or not the recycler view was found. onDelayedAdLoad repeats this same
        // call later.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAds(this, adLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onItemClick(int position) {
        try {
            // The detail activity is looked up by its class name. If the class cannot be found,
            // the catch below leaves the tap with no effect.
            Class<?> detailActivityClass = Class.forName("com.mivorio.dev678369.app820842.Gallery158100_Content");
            Intent intent = new Intent(this, detailActivityClass);

            // CLEAR_TOP reuses an existing detail activity in the task, and the detail screen
            // receives the tapped position under the "index_position" key.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.putExtra("index_position", position);

            // Start the content detail activity
            ActivityLauncher.start(this, intent);
        }
        catch(ClassNotFoundException ce) {
        }
    }

    int storageRequestCode;
    private int pendingItemId;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // For this activity's own menu items, the item id is the adapter position set in
        // onCreateContextMenu.
        int itemId = item.getItemId();

        switch (item.getItemId()) {
            // An item id of NO_POSITION comes from a holder with no adapter position, so there is no
            // photo to act on.
            case RecyclerView.NO_POSITION:
                // Not one of our items
                return super.onContextItemSelected(item);
        }

        // Routes on the group id. Group 2 is consumed with no action, and unknown groups fall
        // through to the superclass.
        switch (item.getGroupId()) {
            case 1:
                // Set as wallpaper
                if(wallpaperEnabled) {
                    // The value 2 must match the requestCode check in onRequestPermissionsResult.
                    // The position is stored so the grant callback knows which photo to use.
                    this.storageRequestCode = 2;
                    this.pendingItemId = itemId;
                    // This branch runs whenever storage write access is missing.
                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // When the system suggests explaining the request, a dialog is shown
                        // first. Only its OK button goes on to request the permission.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    // Any button other than the positive one just closes the
                                    // dialog without asking for the permission.
                                    if (which != DialogInterface.BUTTON_POSITIVE){
                                        return;
                                    }

                                    ActivityCompat.requestPermissions(Gallery158100.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(getString(R.string.file_save_permission_request)).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            return true;
                        }
                        // Asks for the permission directly with the same code 2. The result
                        // arrives in onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        return true;
                    }

                    // The permission is already held, so the wallpaper is set at once.
                    setAsWallpaper(itemId);
                }
                return true;
            case 2:
                return true;
            case 3:
                if (shareEnabled) {
                    Intent shareIntent = null;

                    if(shareEnabled) {
                        // Shares the full-size image as a content URI built from the provider
                        // authority plus the asset path. If the path is empty, no intent is
                        // started, but the selection still counts as handled.
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");

                        String photoAssetPath = getPhotoAssetPath(itemId);
                        if(photoAssetPath != "") {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev678369.app820842.provider.FileAssetProvider/" + photoAssetPath));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }

                    if(shareIntent != null) {
                        startActivity(shareIntent);
                        return true;
                    }
                }
                return true;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Looks up the full-size file name at this position, which must be a valid index into
     * Gallery158100_photo_files. An empty entry yields "", which callers check before acting.
     */
    private String getPhotoAssetPath(int position) {

        // Full-size photo files rather than the index thumbnails
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(R.array.Gallery158100_photo_files);

        String photoAssetPath = "";

        if(photoFiles[position] != "") {
            photoAssetPath = "Gallery158100/gallery_820842_678369_158100/" + photoFiles[position];
        }

        return photoAssetPath;
    }

    /**
     * Takes a full-size photo position, normally the one saved from the context menu.
     */
    private void setAsWallpaper(int index) {

        if(wallpaperEnabled) {

            // On GINGERBREAD or later, or when WallpaperSupport prefers it, the photo is handed to
            // another app through a chooser. Otherwise the else branch streams the asset straight
            // into WallpaperManager.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.preferChooser()) {
                // Use the chooser unless this is an old OS version that sets the wallpaper directly
                if(wallpaperEnabled) {
                    // Figure out the destination photo
                    String photoAssetPath = getPhotoAssetPath(index);
                    if(photoAssetPath != "") {
                        // Copy the photo to the device then prompt the user to open or set the image

                        // Figure out the photo name for the content
                        Uri uri = copyPhotoToPictures(index, wallpaperEnabled);

                        File file = new File(uri.getPath());
                        String filePath = file.getAbsolutePath();
                        String[] projection = new String[] {
                                MediaStore.Images.Media._ID
                        };

                        // Looks up any existing MediaStore image row whose DATA column equals the
                        // copied file's absolute path.
                        String selection = MediaStore.Images.Media.DATA + "=? ";
                        String[] selectionArgs = new String[] {
                                filePath
                        };

                        ContentResolver resolver = getContentResolver();
                        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                                selection, selectionArgs, null);

                        try {
                            // If no row exists yet, for example because the media scanner has not
                            // indexed the new copy, a row is inserted with only the path, and its
                            // content URI comes from insert.
                            if (cursor == null || !cursor.moveToFirst()) {
                                if (file.exists()) {
                                    ContentValues values = new ContentValues();
                                    values.put(MediaStore.Images.Media.DATA, filePath);

                                    uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                } else {
                                    uri = null;
                                }
                            } else {
                                // If a row exists, its content URI is the external images URI with
                                // the row _ID appended, for example ".../images/media/42".
                                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                                uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

                            }

                            if(uri != null) {
                                // Now that we have the content URI we can prompt the user to set the wallpaper using another app
                                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                intent.setDataAndType(uri, "image/*");
                                intent.putExtra("mimeType", "image/*");
                                // The read and write grants let the app picked in the chooser open
                                // the content URI.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                                intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                                // NEW_TASK is added to the chooser intent itself, after wrapping,
                                // so it applies to the chooser launch.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                getActivityTitleForAnalytics();

                                try {
                                    // Prompt the user to select an application for viewing or setting the photo
                                    startActivity(intent);
                                }
                                catch(ActivityNotFoundException noAppFound) {

                                    // The user doesn't have an application that can perform the action to set the wallpaper
                                    if(WallpaperSupport.hasFallback())
                                    {
                                        // Hands the user over to the fallback that
                                        // WallpaperSupport provides instead of setting the
                                        // wallpaper here.
                                        WallpaperSupport.showFallback(this);
                                    }
                                    else
                                    {
                                        // Try the old style wallpaper setting
                                        try {
                                            if(photoAssetPath != "") {
                                                try {
                                                    // Do a callback once the wallpaper broadcast has been received
                                                    wallpaperPending = true;

                                                    // The flag is set before setStream so the
                                                    // ACTION_WALLPAPER_CHANGED broadcast that follows
                                                    // shows the success toast. The IOException handler
                                                    // clears it again.
                                                    InputStream photoAssetStream = getResources().getAssets().open(photoAssetPath);
                                                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                                    try {
                                                        wallpaperManager.setStream(photoAssetStream);
                                                    } finally {
                                                        // The asset stream is closed even if setStream
                                                        // throws.
                                                        photoAssetStream.close();
                                                    }

                                                    getActivityTitleForAnalytics();
                                                }
                                                catch(IOException wallpaperException) {
                                                    // Wallpaper setting failed for some reason

                                                    // Prevent broadcast callback
                                                    wallpaperPending = false;

                                                    // Display a failure message
                                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        }
                                        catch(NullPointerException ignored) {
                                        }
                                    }
                                }
                            }
                        }
                        finally {
                            // The cursor is closed on every path through the try, including the
                            // chooser and fallback branches.
                            if(cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                }
            }
            else {
                String photoAssetPath = getPhotoAssetPath(index);
                if(photoAssetPath != "") {
                    try {
                        // Do a callback once the wallpaper broadcast has been received
                        wallpaperPending = true;

                        // Same direct path as in the chooser fallback: the flag first, then the
                        // asset streamed into WallpaperManager, with the stream closed in finally.
                        InputStream photoAssetStream = getResources().getAssets().open(photoAssetPath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(photoAssetStream);
                        } finally {
                            photoAssetStream.close();
                        }

                        getActivityTitleForAnalytics();
                    }
                    catch(IOException wallpaperException) {
                        // Wallpaper setting failed for some reason

                        // Prevent broadcast callback
                        wallpaperPending = false;

                        // Display a failure message
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    private Uri copyPhotoToPictures(int index, boolean wallpaper) {

        Uri pictureUri = null;

        // Copy the photo asset to the public Pictures folder
        String photoAssetPath = getPhotoAssetPath(index);
        if(photoAssetPath != "") {

            Uri uri = Uri.parse(photoAssetPath);
            if(uri != null) {
                String fileBaseName;
                String fileExtension;

                // The asset path is parsed as a URI only to take its last path segment, the bare
                // file name. The extension includes the dot, for example ".jpg".
                fileBaseName = uri.getLastPathSegment();
                fileExtension = fileBaseName.substring(fileBaseName.lastIndexOf("."));

                if(wallpaper) {
                    // Name the copy "wallpaper", keeping the original extension if there is one
                    if (fileBaseName != null && !"".equals(fileBaseName)) {
                        fileExtension = fileBaseName.substring(fileBaseName.lastIndexOf("."));
                        fileBaseName = "wallpaper";
                    }
                    else {
                        fileExtension = ".jpg";
                        fileBaseName = "wallpaper";
                    }
                }
                else {
                    // Only when the name is missing is a non-wallpaper copy called "image.jpg".
                    // Otherwise it keeps its asset file name.
                    if (fileBaseName == null || "".equals(fileBaseName)) {
                        // Just some name if we can't figure out a proper name to use
                        fileExtension = ".jpg";
                        fileBaseName = "image";
                    }
                }

                File filePath;

                // FROYO and later use the public Pictures directory API. Older releases build the
                // same "Pictures" path from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    filePath = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Stitch Wallpapers");
                } else {
                    filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                            File.separator + "Stitch Wallpapers");
                }

                // Create the sub folder
                if (!filePath.exists()) {
                    // The subfolder is created on first use, including any missing parent folders.
                    filePath.mkdirs();
                }

                String filePathString = filePath.getAbsolutePath();

                if(filePathString != null) {
                    pictureUri = Uri.parse(buildUniqueFileUrl(filePathString, fileBaseName, fileExtension));

                    if(pictureUri != null) {
                        File destinationFile = new File(pictureUri.getPath());
                        if(destinationFile != null) {

                            // Copy the file from assets to the Pictures folder
                            try {
                                // AssetManager.openFd works only for assets stored uncompressed;
                                // otherwise it throws. On any IOException the stack trace is
                                // printed and a partial copy deleted, but pictureUri is still
                                // returned for a file that does not exist. setAsWallpaper's
                                // file.exists() check covers that case.
                                copyAssetToFile(getResources().getAssets().openFd(photoAssetPath), destinationFile);

                                // Ask the media scanner to pick up the new file
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        pictureUri));
                            }
                            catch (IOException ioException) {
                                ioException.printStackTrace();
                                destinationFile.delete();
                            }
                        }
                    }
                }
            }
        }

        return pictureUri;
    }

    private static String buildUniqueFileUrl(String fileFolder, String fileBaseName, String fileExtension) {

        String fileName = fileBaseName + fileExtension;

        File file = new File(fileFolder, fileName);
        int counter = 0;

        while (file.exists()) {
            counter++;

            // Add an incrementing integer to the file name trying to find an available file name
            fileName = fileBaseName + counter + fileExtension;
            file = new File(fileFolder, fileName);
        }

        // Return a file URL to the unused file name
        return "file://" + fileFolder + File.separator + fileName;
    }

    /**
     * Streams the asset into destination in 8192-byte chunks, writing only the r bytes each read
     * returned, until read returns -1. A new file is created or an existing one overwritten.
     */
    private static void copyAssetToFile(AssetFileDescriptor source, File destination) throws IOException {

        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(source.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));

            byte[] buf = new byte[8192];

            int r;
            while ((r = in.read(buf)) != -1) {
                out.write(buf, 0, r);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The exception is printed and rethrown, so the caller's handler still runs and
            // deletes the partial file.
            throw e;
        } finally {
            try {

                // The input is closed before the output. A close failure is printed and rethrown
                // as well.
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }

    }

    /**
     * Set only just before a direct WallpaperManager.setStream call and cleared on IOException or
     * by the receiver, so wallpaper changes made through the chooser, or by other apps, produce no
     * toast.
     */
    private boolean wallpaperPending = false;

    /* Wallpaper setting callback BroadcastReceiver subclass */
    private final class WallpaperResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows the success toast once per direct wallpaper set, then clears the flag so later
            // broadcasts stay silent.
            if(Gallery158100.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery158100.this.wallpaperPending = false;
            }
        }
    }

    /* BroadcastReceiver instance used to detect set wallpaper results */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperResultReceiver();

    @Override
    protected void setContentView() {
        // Supplies the layout in which onCreate looks up R.id.recycler, which is null-checked, and
        // R.id.contentAdLayout.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAds(this, adLayout);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2, the storage request made for the wallpaper action, is handled here. Every
        // other code goes to the superclass.
        if(requestCode != 2)
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // The wallpaper is set only when the first result is PERMISSION_GRANTED. A denial or an
        // empty result array does nothing.
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            // Uses the position stored in onContextItemSelected before the permission was
            // requested.
            setAsWallpaper(this.pendingItemId);
        }
    }

    /**
     * Interface methods for indicating activity characteristics
     */

    @Override
    protected String getActivityTitleForAnalytics() {
        // The toolbar title string doubles as the analytics title. setAsWallpaper also calls this
        // method after launching the chooser or setting the wallpaper directly.
        return getString(R.string.Gallery158100_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent activity class names come from the activity_000_classes resource array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static ParentHelper with the "material" argument.
        return parentHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
}

/*
 * Shows one gallery's photos in a swipeable pager, building a PhotoViewerFragment for each entry
 * of the Gallery129589_photo_files string array, with each photo read from assets under a fixed
 * folder prefix. onCreate wires the adapter, this activity as page listener, and a
 * wallpaper-changed receiver. Page callbacks and the captions menu item push the shared
 * captionsVisible flag into fragments through setFragmentCaptions. Sharing and wallpaper both turn
 * the current page into an asset path with getPhotoPath. Setting a wallpaper goes through
 * checkPermissionAndSetWallpaper, which may ask for storage permission and resume in
 * onRequestPermissionsResult. setPhotoAsWallpaper then either streams the asset into
 * WallpaperManager or copies it to public storage and offers a set-as chooser.
 */
package com.Prisanex.PUBG.FullHD;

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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.Prisanex.PUBG.FullHD.ads.AdPlacement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Listens to its own pager, so scrolling and selecting pages keep captions in step with
 * captionsVisible.
 */
public class Gallery129589_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    PhotoPagerAdapter adapter;
    PhotoViewPager pager;
    int position = -1;
    /**
     * While true, onCreate jumps to the page named by the launching intent's index_position extra.
     */
    private boolean restorePosition = true;
    /**
     * Fixed when the activity is constructed; when false, onCreateOptionsMenu removes the
     * wallpaper item, onCreateContextMenu skips its entry, and setPhotoAsWallpaper does nothing.
     */
    private boolean canSetWallpaper = !DeviceCompat.isWallpaperBlocked();
    private boolean canShare = true;
    /**
     * Decides both whether the captions menu item is kept and the caption state of a fresh launch.
     */
    private boolean captionsEnabledDefault = true;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a direct WallpaperManager.setStream call and cleared on IOException or by
     * WallpaperSetReceiver, so the success toast shows only for a change this activity started.
     */
    private boolean wallpaperSetPending = false;
    private static AndromoActivity.NavigationHelper activityHelper = new AndromoActivity.NavigationHelper();
    /**
     * Current caption state, saved under the CaptionState key; new fragments get it through
     * getItem, and live ones get it through setFragmentCaptions.
     */
    private boolean captionsVisible = captionsEnabledDefault;
    /**
     * Obtained in onCreate and handed to every fragment that getItem builds.
     */
    private ImageCache photoHelper = null;
    /**
     * Set to 2 before asking for storage permission; onRequestPermissionsResult acts only on code
     * 2.
     */
    private int permissionRequestCode;

    /**
     * Reacts to the system wallpaper-changed broadcast that onCreate registers.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The broadcast comes for any wallpaper change, so the pending flag filters out
            // changes made elsewhere; clearing it shows the toast once per set.
            if (Gallery129589_Content.this.wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery129589_Content.this.wallpaperSetPending = false;
            }
        }
    }

    /**
     * Keeps fragmentRefs, a weak reference per page position, so the captions toggle can reach
     * pages that are still alive without keeping destroyed ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final Fragment getItem(int position) {
            // Reads three parallel string arrays at the same index, so the titles and captions
            // arrays need at least as many entries as the photo files array.
            Resources resources = Gallery129589_Content.this.getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Gallery129589_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery129589_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Gallery129589_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // The asset path is the fixed gallery folder plus the file name; getPhotoPath
                    // builds the same path for sharing and wallpaper.
                    return PhotoViewerFragment.newInstance("Gallery129589/gallery_749434_693820_129589/" + photoFiles[position], photoTitles[position], photoCaptions[position], Gallery129589_Content.this.captionsVisible, Gallery129589_Content.this.photoHelper);
                }
            }
            // Returned when the activity has no resources or an array is missing.
            return null;
        }

        @Override
        public final int getCount() {
            // Re-reads the photo files array on each call, so the page count always matches that
            // array's length.
            return Gallery129589_Content.this.getResources().getStringArray(R.array.Gallery129589_photo_files).length;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment it already holds for the position when there is
            // one, so setFragmentCaptions can call this without building a second page.
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) item;
                // Clears any older reference for this position before putting the new one, so the
                // map has one entry per position pointing at the current fragment.
                WeakReference<Fragment> weakReference = this.fragmentRefs.get(position);
                if (weakReference != null) {
                    weakReference.clear();
                }
                this.fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return item;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The key stays in the map with a cleared reference; the captions loop in
            // onOptionsItemSelected treats that the same as no fragment.
            WeakReference<Fragment> weakReference = this.fragmentRefs.get(position);
            if (weakReference != null) {
                weakReference.clear();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setToolbarTitle(R.string.Gallery129589_activity_title);
        if (bundle != null) {
            // Caption state from before a recreation wins over the default; a bundle without the
            // key gives true.
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = this.captionsEnabledDefault;
        }
        // Assigned before the adapter is created, so every page that getItem builds receives it.
        this.photoHelper = ImageCache.getInstance(this);
        registerReceiver(this.wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        this.adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = findViewById(R.id.pager);
        // A 16dp gap between pages, e.g. 32px at density 2.0.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.adapter);
        this.pager.setOnPageChangeListener(this);
        // The start page is set without animation; missing extras or an index of -1 leave the
        // pager on page 0.
        if (this.restorePosition) {
            int i;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                i = extras.getInt("index_position", -1);
            } else {
                i = -1;
            }
            if (i != -1) {
                this.pager.setCurrentItem(i, false);
            }
        }
        // Loads the content-placement ad into the contentAdLayout view of the photo_main layout.
        AdLoader.load(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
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
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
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
        // photo_main must contain the R.id.pager and R.id.contentAdLayout views that onCreate
        // looks up.
        setContentView(R.layout.photo_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery129589_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        // Removes items from the inflated menu that the flags switch off, so they never appear.
        if (menu != null) {
            if (!this.captionsEnabledDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!this.canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        // The share item is added in code rather than inflated, and only while canShare is true.
        if (this.canShare) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                // SHOW_AS_ACTION_ALWAYS keeps share on the toolbar.
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = true;
        switch (menuItem.getItemId()) {
            case R.id.captions:
                // Only the current page animates; every other page that still has a live fragment
                // switches at once. With five photos on page 2, for example, page 2 fades, and
                // pages 1 and 3 switch at once if the adapter still holds them.
                this.captionsVisible = !this.captionsVisible;
                int currentItem = this.pager.getCurrentItem();
                setFragmentCaptions(currentItem, this.captionsVisible, true);
                for (int i = 0; i < this.adapter.getCount(); i++) {
                    PhotoViewerFragment fragment = null;
                    WeakReference<Fragment> weakReference = this.adapter.fragmentRefs.get(i);
                    if (weakReference != null) {
                        fragment = (PhotoViewerFragment) weakReference.get();
                    }
                    // Skips the current page, already handled above, and positions whose weak
                    // reference is missing or cleared.
                    if (!(i == currentItem || fragment == null)) {
                        fragment.setCaptionsVisible(this.captionsVisible, false);
                    }
                }
                break;
            case R.id.set_as_wallpaper:
                checkPermissionAndSetWallpaper();
                break;
            case R.id.share:
                startActivity(createShareIntent(this.pager.getCurrentItem()));
                break;
            default:
                // Any other item, such as toolbar navigation, is handled by the base activity.
                handled = super.onOptionsItemSelected(menuItem);
                break;
        }
        return handled;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Read back in onCreate and onRestoreInstanceState, so captions survive rotation.
            bundle.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            // Read before super so the flag is already restored when the base class restores its
            // state.
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Updates pages position and position + 1. A position + 1 past the last page is dropped by
        // setFragmentCaptions' range check.
        setFragmentCaptions(position, this.captionsVisible, false);
        setFragmentCaptions(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.touchListener = null;
        // Brings a newly selected page in line with the flag without animation.
        setFragmentCaptions(position, this.captionsVisible, false);
    }

    /**
     * The range check stops instantiateItem from being asked for a page that does not exist.
     * instantiateItem returns the fragment the adapter already holds, or builds one through
     * getItem, so this can create a page before it is shown.
     */
    private void setFragmentCaptions(int position, boolean visible, boolean animate) {
        if (position >= 0 && position < this.adapter.getCount()) {
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) this.adapter.instantiateItem(this.pager, position);
            if (photoViewerFragment != null) {
                photoViewerFragment.setCaptionsVisible(visible, animate);
            }
        }
    }

    /**
     * Maps each of the two unpinned detail styles to its pinned counterpart; any other style
     * passes through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int detailOverridesResId = super.getDetailOverridesResId();
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return detailOverridesResId;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        // The group id carries the action: group 1 means wallpaper and group 3 means share, and
        // onContextItemSelected dispatches on these same numbers.
        if (this.canSetWallpaper) {
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.canShare) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        boolean handled = true;
        int currentItem = this.pager.getCurrentItem();
        // No context action is taken when the pager reports no current page.
        if (currentItem != -1) {
            Intent createShareIntent;
            switch (menuItem.getGroupId()) {
                case 1:
                    if (this.canSetWallpaper) {
                        checkPermissionAndSetWallpaper();
                        break;
                    }
                    break;
                // onCreateContextMenu adds no group-2 entry; the case consumes such an item with
                // no action.
                case 2:
                    break;
                case 3:
                    if (this.canShare) {
                        createShareIntent = createShareIntent(currentItem);
                        if (createShareIntent != null) {
                            startActivity(createShareIntent);
                            break;
                        }
                    }
                    break;
                default:
                    handled = super.onContextItemSelected(menuItem);
                    break;
            }
        } else {
            handled = super.onContextItemSelected(menuItem);
        }
        return handled;
    }

    private void checkPermissionAndSetWallpaper() {
        // This code is read by the rationale dialog's listener and must match case 2 in
        // onRequestPermissionsResult.
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // If the user has turned the request down before, a dialog explains why first; OK
            // requests the permission and Cancel does nothing.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Display UI and wait for user interaction
                String message = getString(R.string.file_save_permission_request);

                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery129589_Content.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };

                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
            } else {
                // Request permission.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            // With the permission already granted, the current page is set right away, with no
            // request round trip.
            setPhotoAsWallpaper(this.pager.getCurrentItem());
        }
    }

    /**
     * Wraps an ACTION_SEND of the current photo in a chooser. The photo goes out as a content URI
     * on the app's FileAssetProvider followed by the asset path, and its MIME type is always
     * image/jpeg. Returns null when sharing is off or the position has no photo.
     */
    private Intent createShareIntent(int position) {
        Intent intent;
        if (this.canShare) {
            intent = null;
            if (this.canShare) {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.Prisanex.PUBG.FullHD.provider.FileAssetProvider/" + photoPath));
                } else {
                    intent = null;
                }
            }
            if (intent != null) {
                intent = Intent.createChooser(intent, getString(R.string.share_using));
            }
        } else {
            intent = null;
        }
        return intent;
    }

    /**
     * Out-of-range positions, such as -1 or photoFiles.length, and empty array entries give the
     * empty string; callers check for it before using the path.
     */
    private String getPhotoPath(int position) {
        String photoFile;
        String[] photoFiles = getResources().getStringArray(R.array.Gallery129589_photo_files);
        if (position < 0 || position >= photoFiles.length) {
            photoFile = "";
        } else {
            photoFile = photoFiles[position];
        }
        if (!"".equals(photoFile)) {
            return "Gallery129589/gallery_749434_693820_129589/" + photoFile;
        }
        return "";
    }

    /**
     * Two routes: before GINGERBREAD, and only when WallpaperHelper does not prefer a chooser, the
     * asset is streamed straight into WallpaperManager. Otherwise it is exported to public
     * storage, given a MediaStore URI, and offered to apps through a set-as chooser.
     */
    private void setPhotoAsWallpaper(int position) {
        Uri uri = null;
        if (this.canSetWallpaper) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersSetAsChooser()) {
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    try {
                        this.wallpaperSetPending = true;
                        // try-with-resources closes the asset stream whether or not setStream
                        // succeeds.
                        try (InputStream in = getResources().getAssets().open(photoPath)) {
                            WallpaperManager.getInstance(this).setStream(in);
                        }
                        getActivityTitleForAnalytics();
                        AnalyticsTracker.trackEvent("Photo", "Set as wallpaper", photoPath);
                        AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
                    } catch (IOException e) {
                        this.wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (this.canSetWallpaper) {
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    // Copies the asset to the public Pictures subfolder and returns a file URI of
                    // the copy, or null when the copy failed.
                    Uri exportPhotoToStorage = exportPhotoToStorage(position, this.canSetWallpaper);
                    if (exportPhotoToStorage == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    File file = new File(exportPhotoToStorage.getPath());
                    String absolutePath = file.getAbsolutePath();
                    // Looks up the copy's MediaStore row by its file path. An existing row's _ID
                    // is reused; otherwise a new row is inserted if the file exists, so the
                    // chooser gets a content URI rather than a file path.
                    Cursor query = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, "_data=? ", new String[]{absolutePath}, null);
                    if (query != null && query.moveToFirst()) {
                        // Appends the row id to the images URI; an _ID of 42, for example, gives
                        // EXTERNAL_CONTENT_URI/42.
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(query.getInt(query.getColumnIndex(MediaStore.Images.Media._ID))));
                    } else if (file.exists()) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.Images.Media.DATA, absolutePath);
                        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    }
                    if (query != null) {
                        query.close();
                    }
                    if (uri != null) {
                        // ACTION_ATTACH_DATA asks other apps to use the image as a wallpaper,
                        // contact photo and so on.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The grant flags let the receiving app read and write the URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent createChooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // Needed when the chooser is started outside the activity's own task.
                        createChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        AnalyticsTracker.trackEvent("Photo", "Set picture as", photoPath);
                        AnalyticsTracker.trackEvent("Photo", "Set picture as");
                        try {
                            startActivity(createChooser);
                        } catch (ActivityNotFoundException e) {
                            // If no app handles the set-as intent, the system wallpaper chooser is
                            // tried next; the last resort is streaming the asset straight into
                            // WallpaperManager.
                            if (WallpaperHelper.canOpenWallpaperChooser()) {
                                WallpaperHelper.openWallpaperChooser(this);
                            } else {
                                try {
                                    if (photoPath != "") {
                                        try {
                                            this.wallpaperSetPending = true;
                                            try (InputStream in = getResources().getAssets().open(photoPath)) {
                                                WallpaperManager.getInstance(this).setStream(in);
                                            }
                                            getActivityTitleForAnalytics();
                                            AnalyticsTracker.trackEvent("Photo", "Set as wallpaper", photoPath);
                                            AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
                                        } catch (IOException e2) {
                                            this.wallpaperSetPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException e3) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the photo's asset into a subfolder of the public Pictures directory under a name that
     * overwrites no existing file. Returns a file URI of the copy, or null when there is no photo
     * or the copy fails. For a wallpaper the name is "wallpaper" plus the asset's extension, such
     * as wallpaper.png for shot.png.
     */
    private Uri exportPhotoToStorage(int position, boolean asWallpaper) {
        File target = null;
        String photoPath = getPhotoPath(position);
        if (photoPath != "") {
            Uri parse = Uri.parse(photoPath);
            if (parse != null) {
                String baseName;
                String lastPathSegment = parse.getLastPathSegment();
                // The extension starts at the last dot, so a.b.jpg gives .jpg.
                String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                if (asWallpaper) {
                    if (lastPathSegment == null || "".equals(lastPathSegment)) {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        baseName = "wallpaper";
                    }
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    baseName = "image";
                    extension = ".jpg";
                } else {
                    baseName = lastPathSegment;
                }
                // From FROYO on, the public Pictures directory comes from the platform; older
                // builds build the same path from the external storage root.
                File file = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper PUBG FullHD") : new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Wallpaper PUBG FullHD");
                if (!file.exists()) {
                    // Creates the subfolder, with any missing parents, on first use.
                    file.mkdirs();
                }
                // Reset so the method returns a URI only when a target file was worked out below.
                parse = null;
                String absolutePath = file.getAbsolutePath();
                if (absolutePath != null) {
                    // Returns a file URI string, which Uri.parse and getPath below turn back into
                    // a plain path.
                    absolutePath = uniqueFilePath(absolutePath, baseName, extension);
                }
                if (absolutePath != null) {
                    parse = Uri.parse(absolutePath);
                    if (parse != null) {
                        target = new File(parse.getPath());
                    }
                }
                if (target != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package;
                        // otherwise it throws an IOException, and this method returns null.
                        copyAssetToFile(getResources().getAssets().openFd(photoPath), target);
                        // Asks the media scanner to index the new file so gallery apps can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, parse));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy returns null, which setPhotoAsWallpaper reports with the
                        // failure toast.
                        parse = null;
                    }
                }
                return parse;
            }
        }
        return null;
    }

    private static String uniqueFilePath(String folder, String baseName, String extension) {
        int counter = 0;
        String fileName = baseName + extension;
        for (File file = new File(folder, fileName); file.exists(); file = new File(folder, fileName)) {
            counter++;
            fileName = baseName + counter + extension;
        }
        return "file://" + folder + File.separator + fileName;
    }

    /**
     * Copies the asset in 8 KB chunks until read returns -1, then closes both streams in finally.
     * An IOException is logged and rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        byte[] buffer;
        int read;
        try {
            buffer = new byte[8192];
            bufferedInputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                read = bufferedInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                bufferedOutputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The possible parent activities are listed by class name in the activity_000_classes
        // string array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        // Uses the static helper shared by all instances of this activity.
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 2: {
                // A denial, or an empty result when the request was interrupted, leaves the
                // wallpaper unchanged; with the grant, the page showing now is used, not the one
                // shown at request time.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setPhotoAsWallpaper(this.pager.getCurrentItem());
                }
                break;
            }
            default: {
                // Request codes other than 2 are handled by the base activity.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }
        }
    }
}

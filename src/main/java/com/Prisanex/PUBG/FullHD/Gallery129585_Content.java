/*
 * Shows a swipeable full-screen gallery of bundled asset photos, one fragment per page, and lets
 * the user toggle captions, share the current photo or set it as wallpaper. The pager adapter
 * builds each page from parallel string arrays of files, titles and captions, and keeps weak
 * references to live fragments so the activity can push caption visibility to them. Wallpaper
 * requests pass a storage-permission check first; once granted, the photo is either streamed
 * straight to the wallpaper manager or copied to the public Pictures folder, registered with the
 * media store and offered through a "set as" chooser. A receiver registered in onCreate and
 * unregistered in onDestroy shows a success toast when a wallpaper change arrives while a direct
 * set is pending. Caption visibility survives recreation under the "CaptionState" key.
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
 * Listens to its own pager's page changes so caption visibility follows swiping; the feature flags
 * below are fixed at construction and read by both the options menu and the context menu.
 */
public class Gallery129585_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * One static helper is shared by every instance; here it only answers isParentReachable.
     */
    private static AndromoActivity.NavigationHelper activityHelper = new AndromoActivity.NavigationHelper();
    PhotoPagerAdapter adapter;
    PhotoViewPager pager;
    int selectedIndex = -1;
    /**
     * When true, onCreate jumps to the page given by the "index_position" extra.
     */
    private boolean restorePosition = true;
    /**
     * Computed once per instance; it gates the wallpaper menu items and the whole body of
     * setAsWallpaper.
     */
    private boolean canSetWallpaper = !DeviceCompat.isWallpaperBlocked();
    private boolean canShare = true;
    private boolean defaultCaptions = true;
    /**
     * Kept final so the same instance registered in onCreate is the one unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperSetReceiver = new WallpaperSetReceiver();
    /**
     * Set true just before a direct setStream call and cleared on IOException or when the receiver
     * fires, so the success toast appears only for wallpaper changes this screen started.
     */
    private boolean wallpaperPending = false;
    /**
     * Only an initial value; onCreate and onRestoreInstanceState overwrite it.
     */
    private boolean captionsVisible = this.defaultCaptions;
    /**
     * Assigned in onCreate before the adapter exists, so getItem hands the shared cache to each
     * new fragment.
     */
    private ImageCache photoHelper = null;
    /**
     * Set to 2 by ensureStoragePermission and read by the rationale dialog's OK button, matching
     * the case handled in onRequestPermissionsResult.
     */
    private int permissionRequestCode;

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * While dragging, the page at position and the one after it are both partly visible, so both
     * get the current caption state without animation; on the last page position + 1 is out of
     * range and setFragmentCaptions ignores it.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        setFragmentCaptions(position, this.captionsVisible, false);
        setFragmentCaptions(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.touchListener = null;
        // The newly selected page is synced without animation in case it was created with an older
        // state.
        setFragmentCaptions(position, this.captionsVisible, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery129585_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Swaps each unpinned detail style for its pinned counterpart, for example UnpinnedNoImage
     * becomes PinnedNoImage; any other style passes through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int overridesResId = super.getDetailOverridesResId();
        if (overridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        if (overridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return overridesResId;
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
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // The "material" key is passed to the shared static helper, which decides the answer.
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share; group 2
     * is consumed without action and any other group goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentItem = this.pager.getCurrentItem();
        boolean handled;
        if (currentItem != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (this.canSetWallpaper) {
                        // Goes through the permission check rather than setAsWallpaper directly,
                        // because exporting writes to external storage.
                        ensureStoragePermission();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (this.canShare) {
                        // Null comes back when sharing is off or the position has no file, so the
                        // chooser is started only for a real intent.
                        Intent shareIntent = createShareIntent(currentItem);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            handled = true;
        } else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    /**
     * Order matters here: caption state is read before the adapter is built so the first fragments
     * get it, and the adapter is set before setCurrentItem because the jump needs a page count.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery129585_activity_title);
        if (savedInstanceState != null) {
            // A bundle without the key falls back to captions shown.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = this.defaultCaptions;
        }
        this.photoHelper = ImageCache.getInstance(this);
        // Every wallpaper change on the device reaches this receiver while the activity lives;
        // wallpaperPending filters them.
        registerReceiver(this.wallpaperSetReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        this.adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = findViewById(R.id.pager);
        // The 16 dp gap becomes 32 px at density 2.0.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.adapter);
        this.pager.setOnPageChangeListener(this);
        if (this.restorePosition) {
            Bundle extras = getIntent().getExtras();
            // No extras or no key yields -1, which leaves the pager on its first page.
            int photoIndex = extras != null ? extras.getInt("index_position", -1) : -1;
            if (-1 != photoIndex) {
                // smoothScroll false jumps straight to the page instead of animating through the
                // pages before it.
                this.pager.setCurrentItem(photoIndex, false);
            }
        }
        AdLoader.load(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.canSetWallpaper) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.canShare) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem shareItem;
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        // Captions and wallpaper items come from the inflated menu and are removed when their
        // feature is off.
        if (menu != null) {
            if (!this.defaultCaptions) {
                menu.removeItem(R.id.captions);
            }
            if (!this.canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        // Share is added in code, not inflated. SHOW_AS_ACTION_ALWAYS keeps it on the toolbar.
        if (this.canShare && (shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share)) != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(this.wallpaperSetReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // The current page animates its change; other live fragments reached through the weak
            // references switch instantly, and pages not yet built read captionsVisible in
            // getItem.
            case R.id.captions:
                this.captionsVisible = !this.captionsVisible;
                int currentItem = this.pager.getCurrentItem();
                setFragmentCaptions(currentItem, this.captionsVisible, true);
                for (int i = 0; i < this.adapter.getCount(); i++) {
                    WeakReference<Fragment> ref = this.adapter.fragmentRefs.get(i);
                    // A cleared or collected reference yields null, and that page is skipped.
                    PhotoViewerFragment fragment = ref != null ? (PhotoViewerFragment) ref.get() : null;
                    if (i != currentItem && fragment != null) {
                        fragment.setCaptionsVisible(this.captionsVisible, false);
                    }
                }
                break;
            case R.id.set_as_wallpaper:
                ensureStoragePermission();
                break;
            case R.id.share:
                // The share item exists only when canShare is true, since onCreateOptionsMenu adds
                // it under that condition.
                startActivity(createShareIntent(this.pager.getCurrentItem()));
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2, from ensureStoragePermission, is handled here. grantResults can be empty if
        // the request was interrupted, and a denial does nothing.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the page that is current when the result arrives, not necessarily the
                    // one shown when the request started.
                    setAsWallpaper(this.pager.getCurrentItem());
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Uses the same key and default as onCreate, so both paths agree on a missing value.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The caption flag is written after the superclass saves its state, into the same bundle.
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", this.captionsVisible);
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

    @Override
    protected void setContentView() {
        // This layout must contain the pager and contentAdLayout views looked up in onCreate.
        setContentView(R.layout.photo_main);
    }

    /**
     * instantiateItem returns the fragment already attached at that position or builds one through
     * getItem, so captions can be set on pages that were not yet created; out-of-range positions
     * are ignored.
     */
    private void setFragmentCaptions(int position, boolean visible, boolean animate) {
        if (position >= 0 && position < this.adapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.adapter.instantiateItem(this.pager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(visible, animate);
            }
        }
    }

    // Old devices set the wallpaper directly; otherwise the photo is exported and offered to a "set as" chooser.
    private void setAsWallpaper(int position) {
        Uri wallpaperUri;
        Uri uri = null;
        if (this.canSetWallpaper) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersSetAsChooser()) {
                if (this.canSetWallpaper) {
                    // An empty path means the position has no file, and nothing happens.
                    String assetUri = getPhotoAssetPath(position);
                    if (assetUri != "") {
                        wallpaperUri = exportPhoto(position, this.canSetWallpaper);
                        if (wallpaperUri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        File f = new File(wallpaperUri.getPath());
                        String url = f.getAbsolutePath();
                        // Looks for an existing media store row whose data column equals the
                        // exported file's absolute path.
                        Cursor imageIdCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, "_data=? ", new String[]{url}, null);
                        if (imageIdCursor == null || !imageIdCursor.moveToFirst()) {
                            if (f.exists()) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, url);
                                // No row found, so a new one is inserted for the file, but only if
                                // the copy actually exists on disk.
                                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        } else {
                            // A found row becomes a content URI by appending its id, for example
                            // id 42 gives the images collection URI followed by /42.
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageIdCursor.getInt(imageIdCursor.getColumnIndex(MediaStore.Images.Media._ID))));
                        }
                        // Closed on both branches, whether or not a row was found.
                        if (imageIdCursor != null) {
                            imageIdCursor.close();
                        }
                        if (uri != null) {
                            // ACTION_ATTACH_DATA with an image type lists the apps that accept a
                            // picture "set as" request.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The grant flags let the receiving app open the content URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            // Two events are sent: one labelled with the asset path and one
                            // without a label.
                            AnalyticsTracker.trackEvent("Photo", "Set picture as", assetUri);
                            AnalyticsTracker.trackEvent("Photo", "Set picture as");
                            try {
                                startActivity(chooser);
                                return;
                            } catch (ActivityNotFoundException e) {
                                // Fallback order when no app handles the chooser: the system
                                // wallpaper chooser if available, otherwise a direct set from the
                                // asset stream.
                                if (WallpaperHelper.canOpenWallpaperChooser()) {
                                    WallpaperHelper.openWallpaperChooser(this);
                                    return;
                                }
                                try {
                                    if (assetUri == "") {
                                        return;
                                    }
                                    try {
                                        // Marked before setStream so the change broadcast, if it
                                        // arrives, finds the flag set and shows the success toast.
                                        this.wallpaperPending = true;
                                        // try-with-resources closes the asset stream whether
                                        // setStream succeeds or throws.
                                        try (InputStream in = getResources().getAssets().open(assetUri)) {
                                            WallpaperManager.getInstance(this).setStream(in);
                                        }
                                        getActivityTitleForAnalytics();
                                        AnalyticsTracker.trackEvent("Photo", "Set as wallpaper", assetUri);
                                        AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
                                        return;
                                    } catch (IOException e2) {
                                        // Cleared on failure so a later unrelated wallpaper change
                                        // does not produce a success toast.
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                } catch (NullPointerException e3) {
                                    return;
                                }
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            // Direct path: the asset is streamed into the wallpaper manager with no copy on
            // storage.
            String assetUri = getPhotoAssetPath(position);
            if (assetUri == "") {
                return;
            }
            try {
                // Same pending-flag protocol as the fallback above: set before the write, cleared
                // on IOException.
                this.wallpaperPending = true;
                try (InputStream in = getResources().getAssets().open(assetUri)) {
                    WallpaperManager.getInstance(this).setStream(in);
                }
                getActivityTitleForAnalytics();
                AnalyticsTracker.trackEvent("Photo", "Set as wallpaper", assetUri);
                AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
            } catch (IOException e) {
                this.wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Maps a page index to its asset path under the gallery folder, for example an entry "a.jpg"
     * becomes the folder prefix plus "/a.jpg"; out-of-range indexes and empty entries give "".
     */
    private String getPhotoAssetPath(int position) {
        String[] photos = getResources().getStringArray(R.array.Gallery129585_photo_files);
        if (position >= 0 && position < photos.length && !"".equals(photos[position])) {
            return "Gallery129585/gallery_749434_693820_129585/" + photos[position];
        }
        return "";
    }

    /**
     * Builds an ACTION_SEND intent of type image/jpeg wrapped in a chooser, or returns null when
     * sharing is off or the page has no file.
     */
    private Intent createShareIntent(int position) {
        Intent sharePhotoIntent;
        Intent returnIntent = null;
        if (this.canShare) {
            if (this.canShare) {
                sharePhotoIntent = new Intent(Intent.ACTION_SEND);
                sharePhotoIntent.setType("image/jpeg");
                String assetUri = getPhotoAssetPath(position);
                if (assetUri != "") {
                    // The photo is referenced through a content URI made from the provider
                    // authority and the asset path, so nothing is copied to storage when sharing.
                    sharePhotoIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.Prisanex.PUBG.FullHD.provider.FileAssetProvider/" + assetUri));
                } else {
                    sharePhotoIntent = null;
                }
            } else {
                sharePhotoIntent = null;
            }
            if (sharePhotoIntent != null) {
                returnIntent = Intent.createChooser(sharePhotoIntent, getString(R.string.share_using));
            }
        }
        return returnIntent;
    }

    private Uri exportPhoto(int position, boolean asWallpaper) {
        File photoDir;
        Uri returnUri = null;
        String assetUri = getPhotoAssetPath(position);
        if (assetUri != "" && (returnUri = Uri.parse(assetUri)) != null) {
            String assetBasename = returnUri.getLastPathSegment();
            // The extension is everything from the last dot, for example ".png" for "sunset.png".
            String assetExt = assetBasename.substring(assetBasename.lastIndexOf("."));
            // Wallpaper exports are renamed "wallpaper" with the original extension, so
            // "sunset.png" becomes "wallpaper.png" before uniqueness checking.
            if (asWallpaper) {
                if (assetBasename == null || "".equals(assetBasename)) {
                    assetBasename = "wallpaper";
                    assetExt = ".jpg";
                } else {
                    assetExt = assetBasename.substring(assetBasename.lastIndexOf("."));
                    assetBasename = "wallpaper";
                }
            } else if (assetBasename == null || "".equals(assetBasename)) {
                assetBasename = "image";
                assetExt = ".jpg";
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                photoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper PUBG FullHD");
            } else {
                photoDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Wallpaper PUBG FullHD");
            }
            // The folder is created when missing before a free name is chosen in it.
            if (!photoDir.exists()) {
                photoDir.mkdirs();
            }
            String path = photoDir.getAbsolutePath();
            if (path != null) {
                // Picks a name that does not exist yet, so earlier exports are never overwritten.
                path = uniqueFilePath(path, assetBasename, assetExt);
            }
            if (path != null) {
                returnUri = Uri.parse(path);
            } else {
                returnUri = null;
            }
            File photoFile = returnUri != null ? new File(returnUri.getPath()) : null;
            if (photoFile != null) {
                try {
                    // openFd only works for assets stored uncompressed in the APK. Otherwise it
                    // throws, no copy is written and null is returned.
                    copyAssetToFile(getResources().getAssets().openFd(assetUri), photoFile);
                    // Asks the media scanner to index the new file so gallery apps can see it.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, returnUri));
                } catch (IOException e) {
                    e.printStackTrace();
                    // A null result tells setAsWallpaper to show the failure toast.
                    returnUri = null;
                }
            }
        }
        return returnUri;
    }

    private static String uniqueFilePath(String targetPath, String baseName, String assetExt) {
        int counter = 0;
        String nameAndExt = baseName + assetExt;
        File outFile = new File(targetPath, nameAndExt);
        while (outFile.exists()) {
            counter++;
            nameAndExt = baseName + counter + assetExt;
            outFile = new File(targetPath, nameAndExt);
        }
        return "file://" + targetPath + File.separator + nameAndExt;
    }

    /**
     * Copies the asset in 8 KB chunks; on any throwable it closes whatever streams were opened and
     * rethrows, and a failure while closing is rethrown as well.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File targetFile) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(targetFile));
            while (true) {
                int len = in.read(buffer);
                // read returns -1 only at end of stream; a short read still writes just len bytes.
                if (len == -1) {
                    break;
                }
                out.write(buffer, 0, len);
            }
        } catch (Throwable th) {
            if (th instanceof IOException) {
                th.printStackTrace();
            }
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
            throw th;
        }
        // Normal exit: closing the buffered output flushes its remaining bytes to the file.
        try {
            in.close();
            out.close();
        } catch (IOException e3) {
            e3.printStackTrace();
            throw e3;
        }
    }

    /**
     * Already granted means the wallpaper is set at once; otherwise the result arrives later in
     * onRequestPermissionsResult under code 2, either straight away or after the user confirms the
     * rationale dialog.
     */
    private void ensureStoragePermission() {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Only OK requests the permission; Cancel shares this listener and does
                        // nothing.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery129585_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery129585_Content.this.permissionRequestCode);
                                break;
                        }
                    }
                };
                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                return;
            }
            // No rationale needed, so the system permission prompt is shown directly with the same
            // code 2.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        } else {
            setAsWallpaper(this.pager.getCurrentItem());
        }
    }

    /**
     * FragmentStatePagerAdapter drops off-screen fragments and saves their state; fragmentRefs
     * maps each position to its live fragment through a weak reference so the activity can reach
     * pages without keeping them alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The reference is cleared but the map entry stays, so later lookups at that position
            // give null until the page is built again.
            WeakReference<Fragment> ref = this.fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final int getCount() {
            // The page count is the length of the files array, read from resources on every call.
            return Gallery129585_Content.this.getResources().getStringArray(R.array.Gallery129585_photo_files).length;
        }

        /**
         * The position indexes the files, titles and captions arrays in parallel, so the title and
         * caption arrays need at least as many entries as the files array.
         */
        @Override
        public final Fragment getItem(int position) {
            String[] photoAssets;
            PhotoViewerFragment fragment = null;
            Resources galleryData = Gallery129585_Content.this.getResources();
            if (galleryData != null && (photoAssets = galleryData.getStringArray(R.array.Gallery129585_photo_files)) != null) {
                String[] photoTitles = galleryData.getStringArray(R.array.Gallery129585_photo_titles);
                String[] photoCaptions = galleryData.getStringArray(R.array.Gallery129585_photo_captions);
                if (photoTitles != null && photoCaptions != null) {
                    fragment = PhotoViewerFragment.newInstance("Gallery129585/gallery_749434_693820_129585/" + photoAssets[position], photoTitles[position], photoCaptions[position], Gallery129585_Content.this.captionsVisible, Gallery129585_Content.this.photoHelper);
                }
            }
            return fragment;
        }

        /**
         * Any previous reference at this position is cleared and replaced, so the map tracks the
         * fragment returned most recently.
         */
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) obj;
                WeakReference<Fragment> ref = this.fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                this.fragmentRefs.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return obj;
        }
    }

    /**
     * Runs for every wallpaper change broadcast while registered; only one that arrives while a
     * direct set is pending shows the toast, and the flag is cleared so later changes stay silent.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery129585_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery129585_Content.this.wallpaperPending = false;
            }
        }
    }
}

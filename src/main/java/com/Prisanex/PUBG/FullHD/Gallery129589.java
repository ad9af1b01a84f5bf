/*
 * Shows a grid of photo thumbnails stored as app assets, opens a detail screen when one is tapped,
 * and offers set-as-wallpaper and share actions from a long-press context menu. onCreate sizes
 * square thumbnails from the display, builds a grid RecyclerView fed by PhotoAdapter, and
 * registers a wallpaper-changed receiver that onDestroy unregisters. The context-menu handler
 * stores the chosen position in selectedItemId and checks the storage write permission, then calls
 * setAsWallpaper at once or after onRequestPermissionsResult sees request code 2 granted.
 * setAsWallpaper streams the asset to WallpaperManager, or copies it to public storage through
 * saveWallpaperImage and offers its media-store Uri in an ATTACH_DATA chooser. The
 * wallpaperChangePending flag links a set call to the receiver's success toast.
 */
package com.Prisanex.PUBG.FullHD;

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

public class Gallery129589 extends AndromoActivity {

	// ----------------------------------------------------------------------------------
	// parent navigation helper
	// ----------------------------------------------------------------------------------
	private static AndromoActivity.NavigationHelper helper = new AndromoActivity.NavigationHelper();
	
	// ----------------------------------------------------------------------------------
	// member variables
	// ----------------------------------------------------------------------------------
	PhotoAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	/**
	 * Request code used by the rationale dialog's permission request; it is set to 2 before the
	 * check so it matches the case handled in onRequestPermissionsResult.
	 */
	int permissionRequestCode;
	/**
	 * Adapter position of the photo picked from the context menu, kept across the asynchronous
	 * permission request so the grant callback acts on the same item.
	 */
	private int selectedItemId;

	// ----------------------------------------------------------------------------------
	// toolbar and status bar settings
	// ----------------------------------------------------------------------------------
	int themeResId = -1;
	/**
	 * Flags read by the base activity: no custom window colour handling, a toolbar shown, and not
	 * treated as a detail screen.
	 */
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	
	private int lastSelectedIndex = -1;
	
	// ----------------------------------------------------------------------------------
	// wallpaper support
	// ----------------------------------------------------------------------------------
	/** Defines the availability of the set as wallpaper function */
	private boolean canSetWallpaper = !LicenseChecker.isLicensed();
	
	// ----------------------------------------------------------------------------------
	// image sharing support
	// ----------------------------------------------------------------------------------
	private boolean canShare = true;

	// ----------------------------------------------------------------------------------
	// wallpaper change receiver
	// ----------------------------------------------------------------------------------
	/** True immediately after a wallpaper has been set, false otherwise */
	private boolean wallpaperChangePending = false;
	/** Broadcast receiver that is used to detect completion of wallpaper change requests */
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

	/**
	 * Broadcast receiver class that subscribes to ACTION_WALLPAPER_CHANGED and displays a
	 * notification toast message once the wallpaper update has taken place.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		/**
		 * The toast appears only while this activity has a wallpaper change pending, and the flag
		 * is then cleared, so later wallpaper-changed broadcasts stay silent until the flag is
		 * raised again.
		 */
		@Override
		public final void onReceive(final Context context, final Intent intent) {
			if (wallpaperChangePending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperChangePending = false;
			}
		}
	}

        private Uri saveWallpaperImage(int selectedItemId, boolean cropImage) {

                String assetPath = getAssetPath(selectedItemId);
                if (assetPath == "") {
			return null;
		}

		Uri imageUri = null;

		// get filename and extension
		Uri resourceUri = Uri.parse(assetPath);
		if (resourceUri != null) {
			String filename = resourceUri.getLastPathSegment();
			// The extension keeps its leading dot, so "photo.jpg" gives ".jpg" and
			// buildUniqueFileUri can append it directly to a base name.
			String fileExt = filename.substring(filename.lastIndexOf("."));

			if (cropImage) {
				if (filename != null && !"".equals(filename)) {
					fileExt = filename.substring(filename.lastIndexOf("."));
					filename = "wallpaper";
				} else {
					filename = "wallpaper";
					fileExt = ".jpg";
				}
			} else {
				if (filename == null || "".equals(filename)) {
					filename = "image";
					fileExt = ".jpg";
				}
			}

                        File wallpaperDirectory = null;
                        // From API 8 the public Pictures directory is asked for directly; older
                        // versions build the same folder path under the external storage root.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                                wallpaperDirectory =
                                                new File(Environment.getExternalStoragePublicDirectory(
                                                                Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper PUBG FullHD");
                        }
			else
			{
                                wallpaperDirectory = new File(Environment.getExternalStorageDirectory() + File.separator
                                                                + Environment.DIRECTORY_PICTURES + File.separator + "Wallpaper PUBG FullHD");
			}

			// create directory
                        if (!wallpaperDirectory.exists()) {
                                // mkdirs also creates any missing parent folders.
                                wallpaperDirectory.mkdirs();
			}

			// build filepath
			String filepath = wallpaperDirectory.getAbsolutePath();
                        if (filepath != null) {
                                filepath = buildUniqueFileUri(filepath, filename, fileExt);
			}

                        File resultFile = null;
                        if (filepath != null) {
                                imageUri = Uri.parse(filepath);
                                if (imageUri != null) {
                                        resultFile = new File(imageUri.getPath());
				}
			}

			if (resultFile != null) {

				// copy file and send a broadcast to notify other apps of the existence of the new
				// file
				try {
					AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
					copyStream(afd, resultFile);
					// The scanner broadcast asks the system to index the new file; if indexing has
					// not finished when setAsWallpaper queries the media store, that method
					// inserts a row itself.
					Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
					sendBroadcast(scanFileIntent);
				} catch (IOException e) {
					// A failed copy is logged and null is returned, so the caller reports it.
					e.printStackTrace();
					imageUri = null;
				}
			}
		}

		return imageUri;

        }

        /**
         * Maps an adapter position to the full-size image path in the assets folder through the
         * photo_files array, which is indexed by the same position as the thumbnail array in
         * PhotoAdapter. An empty entry yields "", which callers treat as no image. The position
         * must lie within the array bounds.
         */
        private String getAssetPath(int selectedItemId) {
                // build path to the full size image
                Resources res = getResources();
                String[] assetPaths = res.getStringArray(R.array.Gallery129589_photo_files);
                String assetPath = null;
                if (!"".equals(assetPaths[selectedItemId])) {
                        assetPath = "Gallery129589/gallery_749434_693820_129589/" + assetPaths[selectedItemId];
                } else {
                        assetPath = "";
                }
                return assetPath;
        }

	private static String buildUniqueFileUri(String basedirName, String filename, String ext) {
		String tempFilename = filename + ext;

		File newFile = new File(basedirName, tempFilename);
		int duplicatedCounter = 0;
		while (newFile.exists() == true) {
			duplicatedCounter++;
			tempFilename = filename + duplicatedCounter + ext;
			newFile = new File(basedirName, tempFilename);
		}

		String result = "file://";
		result += basedirName;
		result += File.separator;
		result += tempFilename;

		return result;
	}

	/**
	 * Copies the asset's bytes into dest in 8192-byte chunks; any IOException is printed and
	 * rethrown so saveWallpaperImage can return null. The finally block closes the input and then
	 * the output, and closing the buffered output flushes its last partial buffer to the file.
	 */
	private static void copyStream(final AssetFileDescriptor source, final File dest) throws IOException {
		InputStream in = null;
		OutputStream out = null;

		try {
			in = new BufferedInputStream(source.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dest));

			int count = 0;
			final byte[] buffer = new byte[8192];
			// read returns -1 at the end of the stream, and only count bytes are written because
			// the final chunk is usually shorter than the buffer.
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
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
	 * Does nothing when canSetWallpaper is false. Below API 9, unless WallpaperHelper prefers the
	 * chooser, the asset stream goes straight to WallpaperManager. Otherwise the image is saved to
	 * public storage, resolved to a media-store Uri and offered through an ATTACH_DATA chooser. If
	 * no activity handles that, it falls back to the system wallpaper chooser, or else to
	 * WallpaperManager.
	 */
	private void setAsWallpaper(int selectedItemId) {
		if (canSetWallpaper) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersSetAsChooser()) {
				// Android versions < 2.3 set the wallpaper through the WallpaperManager
				String assetPath = getAssetPath(selectedItemId);
				if (assetPath != "") {
					// The pending flag is raised before setStream so the receiver shows the
					// success toast when the change broadcast arrives; the catch resets it so a
					// failed attempt leaves no stale flag.
					try {
						// activate the broadcast receiver
						wallpaperChangePending = true;

						// set wallpaper using the wallpaper manager
						try (InputStream imageStream = getResources().getAssets().open(assetPath)) {
							WallpaperManager wpm = WallpaperManager.getInstance(this);
							wpm.setStream(imageStream);
						}

						getActivityTitleForAnalytics();
						// Two events are logged, one labelled with the asset path and one without
						// a label.
						AnalyticsTracker.trackEvent("Photo", "Set as wallpaper", assetPath);
						AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
					} catch (IOException e) {
						wallpaperChangePending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				// otherwise the picture is offered through the ATTACH_DATA intent
				if (canSetWallpaper) {
					String assetPath = getAssetPath(selectedItemId);
					if (assetPath != "") {
						// copy the image to external storage
                                                Uri imageUri = saveWallpaperImage(selectedItemId, canSetWallpaper);
						// A null Uri means either the asset path was empty or the copy to storage
						// failed.
						if (imageUri == null) {
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							return;
						}

						// look up the saved image in the media store
						File fileHandle = new File(imageUri.getPath());
						final String absolutePath = fileHandle.getAbsolutePath();
						final Cursor cursor = getContentResolver().query(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[] { MediaStore.Images.Media._ID },
								MediaStore.Images.Media.DATA + "=? ",
								new String[] { absolutePath }, null);

						Uri newImageUri = null;
						// The first matching row gives the id appended to the images Uri. If none
						// matches but the file exists, a row holding only its path is inserted. If
						// the file is missing, the Uri stays null and nothing is started.
						if (cursor != null && cursor.moveToFirst()) {
							// use the 1st item found by the query
							final int id = cursor.getInt(cursor
									.getColumnIndex(MediaStore.MediaColumns._ID));
							newImageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									String.valueOf(id));
						} else if (fileHandle.exists()) {
							// create a database entry for the item because it was not found during the
							// query
							final ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, absolutePath);
							newImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									values);
						} else {
							// file not found
							newImageUri = null;
						}
						// The cursor is closed whichever branch ran, before the intent is built.
						if (cursor != null) {
							cursor.close();
						}
						imageUri = newImageUri;

						if (imageUri != null) {
							// prepare wallpaper set intent
							Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
							// ATTACH_DATA with an image type lists apps that accept an image to
							// use, and the grant flags give the chosen app access to the content
							// Uri.
							wallpaperIntent.setDataAndType(imageUri, "image/*");
							wallpaperIntent.putExtra("mimeType", "image/*");
							wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

							Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
							// NEW_TASK lets the chooser start its own task.
							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							// log analytics event
							getActivityTitleForAnalytics();
							AnalyticsTracker.trackEvent("Photo", "Set picture as", assetPath);
							AnalyticsTracker.trackEvent("Photo", "Set picture as");

							// If no activity can handle the chooser, the system wallpaper chooser
							// is tried first, and only when that is unavailable is the asset set
							// directly through WallpaperManager, as in the older-version path.
							try {
								startActivity(chooserIntent);
							} catch (ActivityNotFoundException e) {
								if (WallpaperHelper.canOpenWallpaperChooser()) {
									WallpaperHelper.openWallpaperChooser(this);
								} else {
									try {
										if (assetPath != "") {
											try {
												// activate the broadcast receiver
												wallpaperChangePending = true;

												// set wallpaper using the wallpaper manager
												try (InputStream imageStream = getResources().getAssets().open(assetPath)) {
													WallpaperManager wpm = WallpaperManager.getInstance(this);
													wpm.setStream(imageStream);
												}

												getActivityTitleForAnalytics();
												AnalyticsTracker.trackEvent("Photo", "Set as wallpaper", assetPath);
												AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
											} catch (IOException e2) {
												wallpaperChangePending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException e2) {
										// ignored
									}
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery129589_activity_title);
	}

	// Returns the activity type for Analytics
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	public String[] getParentClassNamesArray() {
		// Supplies the parent class names to the base activity from the activity_000_classes
		// string array.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	// This class implements the RecyclerView adapter for the photo index
        public final class PhotoAdapter extends RecyclerView.Adapter {

		/**
		 * Thumbnail file names, read when the adapter is constructed. Their count sets the number
		 * of grid cells, and each position also indexes the full-size array read by getAssetPath.
		 */
		int photoFilesResId = R.array.Gallery129589_photo_index_files;
		Resources resources = getResources();
                String[] photoFiles = resources.getStringArray(photoFilesResId);

		private final LayoutInflater inflater;
		private ImageCache imageLoader = null;
                private Context context;

                /**
                 * Keeps the context and the shared ImageCache instance used to look up thumbnails
                 * while binding.
                 */
                public PhotoAdapter(Context context) {
                        this.context = context;
                        this.inflater = LayoutInflater.from(context);
                        this.imageLoader = ImageCache.getInstance(context);

                }

                /**
                 * One grid cell, which is both the tap target for the detail screen and the anchor
                 * for the long-press context menu.
                 */
                public final class ThumbnailHolder extends RecyclerView.ViewHolder
                        implements View.OnClickListener, View.OnCreateContextMenuListener{

                        ImageView thumbnail = null;

                        public ThumbnailHolder (View itemView) {

				super(itemView);

                                itemView.setOnClickListener(this);

                                // The context menu is attached only when at least one of its two
                                // actions is enabled, so with neither the cell has no menu.
                                if (canSetWallpaper || canShare) {
                                        itemView.setOnCreateContextMenuListener(this);
                                }

                                thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Cells are square at thumbnailSize, which onCreate computes before creating
					// the adapter, so the value is set when holders are built.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}

                        }

			/**
			 * Opens the detail activity, loaded by class name, passing the tapped adapter position
			 * as "index_position". CLEAR_TOP closes any activities above an existing instance of
			 * it in the task. If the class cannot be found, the tap does nothing.
			 */
			@Override
                        public final void onClick(final View view) {
                                Class<?> intentClass = null;
                                try {
					int contentPosition = getAdapterPosition();
					intentClass = Class.forName("com.Prisanex.PUBG.FullHD.Gallery129589_Content");
					Intent intent = new Intent(Gallery129589.this, intentClass);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("index_position", contentPosition);
					IntentLauncher.launch(Gallery129589.this, intent);
				} catch (ClassNotFoundException e) {
					// ignored
				}
			}


                        /**
                         * The adapter position becomes the menu item id and the group id names the
                         * action, 1 for wallpaper and 3 for share; onContextItemSelected reads
                         * both back.
                         */
                        @Override
                        public final void onCreateContextMenu(final ContextMenu contextmenu, final View view, final ContextMenu.ContextMenuInfo contextMenuInfo) {
                                int contextId = getAdapterPosition();
                                contextmenu.setHeaderTitle(R.string.photo_context_menu_title);
                                if (canSetWallpaper) {
                                        contextmenu.add(1, contextId, 0, R.string.photo_context_menu_wallpaper);
                                }
                                if (canShare) {
                                        contextmenu.add(3, contextId, 0, R.string.photo_context_menu_share);
                                }
                        }


		}

                /**
                 * Only the thumbnail array decides the cell count.
                 */
                @Override
                public final int getItemCount() {
                        return photoFiles.length;
                }

                @Override
                public final RecyclerView.ViewHolder onCreateViewHolder
                        (final ViewGroup parent, int viewType) {

                        final View view = LayoutInflater.from(parent.getContext())
                                        .inflate(R.layout.index_grid_entry, parent, false);
                        return new ThumbnailHolder(view);

                }

                /**
                 * The view is tagged with the asset path before the cache lookup. When getDrawable
                 * returns a drawable straight away, it is applied and the tag cleared; when it
                 * returns null, the image is left to loaderTask, which was handed to the cache
                 * together with the path, and the tag stays set.
                 */
                @Override
                public final void onBindViewHolder(RecyclerView.ViewHolder h, int position) {

                        ThumbnailHolder holder = (ThumbnailHolder) h;
                        if (holder != null) {
                                if (holder.thumbnail != null) {

                                        // build path to the thumbnail image
                                        final String thumbnailAssetPath =
                                                "Gallery129589/gallery_749434_693820_129589/" + photoFiles[position];

                                        ImageLoadTask loaderTask = new ImageLoadTask(holder.thumbnail, thumbnailAssetPath);
                                        holder.thumbnail.setTag(thumbnailAssetPath);
                                        BitmapDrawable d = imageLoader.getDrawable(thumbnailAssetPath, loaderTask);

                                        if (d != null) {
                                                holder.thumbnail.setImageDrawable(d);
                                                holder.thumbnail.setTag(null);
                                        }
                                }

                        }


                }
        }

	// ----------------------------------------------------------------------------------
	// Define sizes for thumbnails and columns
	// ----------------------------------------------------------------------------------

	private int thumbnailSize = 0;
	/**
	 * Number of grid columns computed in onCreate from the display width.
	 */
	private int columnCount = 0;
	
	/**
	 * Chooses the layout manager in onCreate: 0 gives a list, 1 a grid, and any other value a
	 * list; the spacing decoration is added only for the grid.
	 */
	private int layoutType = 1;

	// ----------------------------------------------------------------------------------
	// here comes the main activity onCreate() etc.
	// ----------------------------------------------------------------------------------	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// register the wallpaper change receiver
		IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy, so the success toast can appear while
		// this activity exists.
		registerReceiver(wallpaperChangeReceiver, wallpaperChangedFilter);

		// set up member variables
		if (themeResId == -1) {
			// The theme resource is looked up only while it still holds the -1 default.
			themeResId = DisplayHelper.getThemeResId(this); 
		}

		setToolbarTitle(R.string.Gallery129589_activity_title);

                // initialize RecyclerView
                recyclerView = findViewById(R.id.recycler);

                if (recyclerView != null) {
			final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			final Display display = wm.getDefaultDisplay();

			// Starts from a third of the shorter display side. Portrait 1080x1920 gives min(360,
			// 640) = 360, 1080 / 360 = 3 columns, and cells stay at 360. Landscape 1920x1080 gives
			// 360, then 1920 / 360 = 5, and since 5 < 5.33 the count rounds up to 6, giving cells
			// of 320.
			thumbnailSize = Math.min((display.getWidth() / 3), (display.getHeight() / 3));

			columnCount = display.getWidth() / thumbnailSize;
			// Rounds the column count up whenever the width is not an exact multiple of the
			// starting size, so the cells shrink instead of leaving a gap.
			if (columnCount < (((double) display.getWidth()) / thumbnailSize)) {
				columnCount++;
			}

			// Resizes the cells so columnCount of them span the width; the integer division drops
			// any remainder pixels.
			thumbnailSize = Math.round(display.getWidth() / columnCount);

                        // Setting a fixed size tells RecyclerView that its own size does not
                        // depend on the adapter's contents.
                        recyclerView.setHasFixedSize(true);

                        switch (layoutType) {
                                case 0: layoutManager = new LinearLayoutManager(this);
                                        break;
                                case 1: layoutManager = new GridLayoutManager(this, columnCount);
                                        break;
                                default: layoutManager = new LinearLayoutManager(this);
                        }

                        recyclerView.setLayoutManager(layoutManager);
                        adapter = new PhotoAdapter(this);

                        if (layoutType == 1)
                                recyclerView.addItemDecoration(new ItemSpacingDecoration(this, 4.0f));

                        
			recyclerView.setAdapter(adapter);
		}
		
                // Loads an ad into the contentAdLayout view of this layout.
                AdLoader.load(this, findViewById(R.id.contentAdLayout));
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		// The receiver is unregistered here to match the registration in onCreate.
		super.onDestroy();

		// unregister the wallpaper change receiver
		unregisterReceiver(wallpaperChangeReceiver);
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
		// sets the permanent layout of the activity
		setContentView(R.layout.photo_index_main);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * The item id carries the adapter position set in onCreateContextMenu and the group id the
	 * action. An id equal to NO_POSITION, or any unknown group, is passed to the base class.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = true;
		
		final int contextId = item.getItemId();
		if(contextId != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) {
				case 1:
					if (canSetWallpaper) {
						
						// The code and position are stored before the permission check because a
						// grant arrives later, in onRequestPermissionsResult, which needs the same
						// item.
						permissionRequestCode = 2;
						selectedItemId = contextId;
						
						// permission check in Android 6+
						if(ContextCompat.checkSelfPermission(Gallery129589.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							
							// Should we show an explanation?
							if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery129589.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								
								final String explanation = getString(R.string.file_save_permission_request);
								final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch (which){
										case DialogInterface.BUTTON_POSITIVE:
											ActivityCompat.requestPermissions(Gallery129589.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
											break;

										case DialogInterface.BUTTON_NEGATIVE:
											break;
										}
									}
								};
								AlertDialog.Builder builder = new AlertDialog.Builder(Gallery129589.this);
								builder.setMessage(explanation).setPositiveButton(android.R.string.ok, dialogClickListener)
								.setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();

							} else {
								
								// The literal 2 matches both permissionRequestCode and the case
								// handled in onRequestPermissionsResult.
								ActivityCompat.requestPermissions(Gallery129589.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);

							}
							
						}else{
							
							// Permission is already granted, so the wallpaper is set at once.
							setAsWallpaper(selectedItemId);
							
						}
						
					}
					break;
				// No menu item is created with group 2, so this case only breaks.
				case 2:
					break;
				case 3:
					if (canShare) {
						Intent shareIntent = null;
                                                if (canShare) {
                                                        Intent sharePictureIntent = new Intent(android.content.Intent.ACTION_SEND);
                                                        sharePictureIntent.setType("image/jpeg");

                                                        // The share stream is a content Uri on this app's
                                                        // asset provider authority with the asset path
                                                        // appended. An empty asset path leaves shareIntent
                                                        // null, so nothing is started.
                                                        String assetPath = getAssetPath(contextId);
                                                        if (assetPath != "") {
                                                                sharePictureIntent.putExtra(Intent.EXTRA_STREAM,
                                                                                Uri.parse("content://com.Prisanex.PUBG.FullHD.provider.FileAssetProvider/"
                                                                                                + assetPath));
                                                                shareIntent = Intent.createChooser(sharePictureIntent,
                                                                                getString(R.string.share_using));
							}
						}

						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					break;
				default:
					result = super.onContextItemSelected(item);
			}
		}else{
			result = super.onContextItemSelected(item);
		}
		
		return result;
	}
	
	/* Called when the user responds to the permission dialog */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	// Code 2 resumes the wallpaper action for the stored selectedItemId only when the first result
	// is a grant; an empty array means the request was cancelled. Other codes go to the base
	// class.
	switch (requestCode) {
	case 2: {
	// if request is cancelled, result array is empty
	if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	setAsWallpaper(selectedItemId);
	}
	return;
	}
	default:
	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	break;
	}
	}

	@Override
	protected boolean isParentReachable() {
		// Asks the shared navigation helper whether the parent screen can be reached, passing the
		// "material" style name.
		return helper.isParentReachable(this, "material");
	}	
 
}

/*
 * Shows a grid of bundled photo assets, opens a detail screen on tap, and offers a long-press menu
 * that either shares the photo through a content URI or sets it as wallpaper. onCreate sizes
 * square cells from the display and attaches PhotoAdapter, whose view holders build the menu items
 * with the adapter position as the item id; onContextItemSelected then acts on the group id.
 * Setting a wallpaper may first go through a storage permission request, with selectedItemId and
 * pendingRequestCode carrying the choice into onRequestPermissionsResult. setPhotoAsWallpaper
 * either streams the asset straight to WallpaperManager, or copies it into a public pictures
 * folder, finds or adds it in MediaStore and offers an attach-data chooser. wallpaperSetPending
 * links a direct set to the wallpaper-changed receiver, which lives from onCreate to onDestroy and
 * shows a success toast.
 */
package com.Prisanex.PUBG.FullHD;

import android.Manifest;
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
import android.provider.BaseColumns;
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

public class Gallery129585 extends AndromoActivity {
    
	/**
	 * Static, so one instance is shared by every instance of this activity; it is used only by
	 * isParentReachable.
	 */
	private static AndromoActivity.NavigationHelper helper = new AndromoActivity.NavigationHelper();
    
    protected RecyclerView recyclerView;
    PhotoAdapter photoAdapter;
    protected RecyclerView.LayoutManager layoutManager;
    
    /**
     * Stays -1 until onCreate reads the theme resource id.
     */
    int themeResId = -1;
    
    private int lastSelectedIndex = -1;
    /**
     * Evaluated once when the activity object is built; when false, the wallpaper menu item is
     * never added and both wallpaper entry points return early.
     */
    private boolean canSetWallpaper = !LicenseChecker.isRestricted();
	private boolean canShare = true;
    /**
     * Set true just before a direct WallpaperManager.setStream call and cleared on IOException or
     * when the receiver reports the change, so only wallpaper changes started that way produce the
     * success toast.
     */
    private boolean wallpaperSetPending = false;
    
    /**
     * Registered in onCreate and unregistered in onDestroy; it reads wallpaperSetPending from this
     * activity.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperSetReceiver();
    
    /**
     * Edge length in pixels of each square thumbnail; onCreate sets it before the adapter creates
     * any view holder.
     */
    private int itemSize = 0;
    private int spanCount = 0;
    // 0 List, 1 Grid
    private int layoutType = 1; // Grid
    
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_SAVE_AS_WALLPAPER = 2;
    
    /**
     * Read later by the rationale dialog's positive button, which fires after
     * onContextItemSelected has already returned.
     */
    int pendingRequestCode;
    /**
     * Adapter position kept across the asynchronous permission request, so the photo that is set
     * once permission arrives is the one the user picked.
     */
    private int selectedItemId;
    
	@Override
    protected String getActivityTitleForAnalytics() {
    	return getString(com.Prisanex.PUBG.FullHD.R.string.Gallery129585_activity_title);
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
		return getResources().getStringArray(com.Prisanex.PUBG.FullHD.R.array.activity_000_classes);
	}
    
    @Override
    protected boolean isDetailActivity() {
    	return false;
    }
    
    @Override
    protected boolean isParentReachable() {
		return helper.isParentReachable(this, "material");
	}
    
    @Override
    protected boolean isToolbarEnabled() {
		return true;
	}
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	// Group 1 sets the photo as wallpaper, group 3 shares it; the item id is the photo's adapter position
    	
    	int itemId; // Gallery position
    	Intent shareIntent;
    	
    	// The item id is the adapter position captured when PhotoViewHolder built the context
    	// menu.
    	itemId = item.getItemId();
    	
		// RecyclerView.NO_POSITION is what getAdapterPosition returns when the holder has no
		// current position. Such items go to the superclass.
		if (itemId != RecyclerView.NO_POSITION) {
    		switch (item.getGroupId()) {
		        case 1:
		        	// Returning true consumes the event, so with wallpaper setting disabled
		        	// nothing further happens.
		        	if (!canSetWallpaper) return true;
		        	// Both values are stored before any prompt because the answer arrives later,
		        	// outside this method.
		        	pendingRequestCode = PERMISSION_REQUEST_SAVE_AS_WALLPAPER;
		        	selectedItemId = itemId;
		        	if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			            // After an earlier denial a dialog explains the request before asking
			            // again; otherwise the system prompt appears directly.
			            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			            	String msg = getString(com.Prisanex.PUBG.FullHD.R.string.file_save_permission_request);
			            	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			                    @Override
			                    public final void onClick(DialogInterface dialog, int which) {
			                        switch (which) {
			                            case DialogInterface.BUTTON_POSITIVE:
											// pendingRequestCode equals
											// PERMISSION_REQUEST_SAVE_AS_WALLPAPER here, so the
											// result lands in that case of
											// onRequestPermissionsResult.
											ActivityCompat.requestPermissions(Gallery129585.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
											break;
			                            // Cancel makes no request, so the wallpaper is not set.
			                            case DialogInterface.BUTTON_NEGATIVE:
			                            	break;
			                            default:
			                        }
			                    }
			                };
			                
			                new android.support.v7.app.AlertDialog.Builder(this)
			                        .setMessage(msg)
			                        .setPositiveButton(android.R.string.ok, listener)
			                        .setNegativeButton(android.R.string.cancel, listener)
			                        .create()
			                        .show();
		            	} else {
				            ActivityCompat.requestPermissions(
				                    this,
				                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
				                    PERMISSION_REQUEST_SAVE_AS_WALLPAPER);
		            	}
		            } else {
		            	// Permission has already been granted
		            	setPhotoAsWallpaper(selectedItemId);
		            }
		            return true;
		            
		        // Consumed without action; the view holder adds items only to groups 1 and 3.
		        case 2:
		            return true;
	                
		        case 3:
	            	if (!canShare) return true;
	            	shareIntent = null;
					if (canShare) {
			            shareIntent = new Intent(Intent.ACTION_SEND);
		                // The MIME type is fixed at image/jpeg whatever the asset's extension.
		                shareIntent.setType("image/jpeg");
			            
	        			// The asset path is appended to the provider URI; for a file entry a.jpg
	        			// the stream URI ends in Gallery129585/gallery_749434_693820_129585/a.jpg.
	        			String photoAssetPath = getPhotoAssetPath(itemId);
	            		// An empty entry in the file array gives an empty path, and then no share
	            		// activity is started.
	            		if (photoAssetPath != "") {
	            			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.Prisanex.PUBG.FullHD.provider.FileAssetProvider/"+photoAssetPath));
				            // Wrapping in a chooser makes the user pick the receiving app each
				            // time.
				            shareIntent = Intent.createChooser(shareIntent, getString(com.Prisanex.PUBG.FullHD.R.string.share_using));
	            		} else {
	            			shareIntent = null;
	            		}
	                }
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
	            	
		            return true;
		            
	    	}
    	}
		// Items without a position, and any group not handled above, go to the base activity.
		return super.onContextItemSelected(item);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The receiver must be registered before any wallpaper can be set from this screen;
        // onDestroy unregisters it.
        IntentFilter wallpaperChangeIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangeReceiver, wallpaperChangeIntentFilter);
        
        // -1 marks "not yet computed", so the theme is read only once.
        if (themeResId == -1) {
    		themeResId = DisplayHelper.getThemeResId(this);
    	}
        
setToolbarTitle(com.Prisanex.PUBG.FullHD.R.string.Gallery129585_activity_title);
        
// If the layout has no recycler, all grid setup below is skipped and only the ad container is
// loaded.
recyclerView = this.findViewById(R.id.recycler);
        if (recyclerView != null) {
	    	Display display = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	        // itemSize starts as a third of the shorter display side. Example, portrait 1080x1920:
	        // min(360, 640) = 360, spanCount 1080/360 = 3, 3 is not below 3.0, so the size stays
	        // 360 px.
	        itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
	
	       	/* Calculate the span count with knowledge of the minimum item size for the device and width of the display */
	       	spanCount = display.getWidth() / itemSize;
	       	// check if a partial cell's size exceeds the minimum size; if so, increase spanCount and reduce itemSize
	       	if (spanCount < ((double)display.getWidth()) / itemSize) {
	       		// Example, landscape 1920x1080: itemSize 360, spanCount 1920/360 = 5, and 5 is
	       		// below 5.33, so spanCount becomes 6 and itemSize 1920/6 = 320.
	       		spanCount++;
	       	}
	       	// calculate the optimal size per item
	       	itemSize = display.getWidth() / spanCount;
	       	
	       	// Tells RecyclerView that its own size does not depend on adapter contents, so changes
	       	// in the items need not trigger a full relayout.
	       	recyclerView.setHasFixedSize(true);
    		
    		// layoutType is initialised to 1 and not changed in this class, so the grid branch is
    		// the one taken; spanCount must already be computed.
    		switch (layoutType) {
    			case 0:
    	        	layoutManager = new LinearLayoutManager(this);
	                break;
    			case 1:
    		        layoutManager = new GridLayoutManager(this, spanCount);
	                break;
	            default:
	            	layoutManager = new LinearLayoutManager(this);
    		}
	
			recyclerView.setLayoutManager(layoutManager);
	        // Created after itemSize is final, since each view holder reads itemSize for its
	        // thumbnail.
	        photoAdapter = new PhotoAdapter(this);
	        
	        if (layoutType == 1) {
	        	recyclerView.addItemDecoration(new ItemSpacingDecoration(this, 4.0F));
			}
	        
	        recyclerView.setAdapter(photoAdapter);
        }
        
		LinearLayout adLayout = findViewById(com.Prisanex.PUBG.FullHD.R.id.contentAdLayout);
		// Runs whether or not the recycler was found.
		AdLoader.load(this, adLayout);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
    /**
     * Binds one square thumbnail per entry of the photo index array. Its positions are also passed
     * to getPhotoAssetPath, which reads the separate photo_files array, so both arrays must list
     * the photos in the same order.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
    	
    	// References to instances of the activity class and a LayoutInflaters
        private Context context;
        private final LayoutInflater inflater;
        
        // An ImageCache instance
        private ImageCache imageLoader = null;
        
        // An array of photo image file names
    	int photoFilesResId = com.Prisanex.PUBG.FullHD.R.array.Gallery129585_photo_index_files;
    	/**
    	 * These initializers run when the adapter is constructed and read resources through the
    	 * enclosing activity.
    	 */
    	Resources resources = Gallery129585.this.getResources();
    	String[] photoFiles = resources.getStringArray(photoFilesResId);
    	
        /**
         * Constructor
         *
         * @param context
         */
        public PhotoAdapter(Context context) {
        	super();
        	
        	this.context = context;
            this.inflater = LayoutInflater.from(context);
            
            // Obtained once per adapter and used by every bind.
            imageLoader = ImageCache.getInstance(context);
        }
        
        @Override
        public final int getItemCount() {
    		// Equals the number of names in the index array, so an empty array shows an empty
    		// grid.
    		return photoFiles.length;
    	}
		
		
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	        PhotoViewHolder viewHolder = (PhotoViewHolder)holder;
	        if (viewHolder != null) {
	        	if (viewHolder.thumbnail != null) {
        			// Same folder prefix as getPhotoAssetPath, but the name comes from the index
        			// array.
        			String fileName = "Gallery129585/gallery_749434_693820_129585/"+photoFiles[position];
        			ImageLoadTask loadTask = new ImageLoadTask(viewHolder.thumbnail, fileName);
            		
                    // The tag is set before the cache lookup and cleared only when a drawable
                    // comes back at once, so a view still waiting keeps the file name it was bound
                    // to.
                    viewHolder.thumbnail.setTag(fileName);
                    
	        		// On a null result nothing is set here, and the view keeps its previous image
	        		// and the tag.
	        		BitmapDrawable drawable = imageLoader.getDrawable(fileName, loadTask);
	        		if (drawable != null) {
	        			viewHolder.thumbnail.setImageDrawable(drawable);
	        			viewHolder.thumbnail.setTag(null);
	        		}
	        	}
	        }
		}
	
		@Override
	    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	        // Inflated without attaching to parent, because RecyclerView attaches each holder's
	        // view itself.
	        View view = LayoutInflater.from(parent.getContext()).inflate(com.Prisanex.PUBG.FullHD.R.layout.index_grid_entry, parent, false);
	        return new PhotoViewHolder(view);
	    }
		
		public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
	
			/**
	         * Constructor for PhotoViewHolder
	         *
	         * @param itemView
	         */
	        public PhotoViewHolder(View itemView) {
	            super(itemView);
	            // Tap opens the detail screen; the long-press menu is registered only when at
	            // least one action is allowed, so with both flags false no context menu appears.
	            itemView.setOnClickListener(this);
	            
	            if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                
                thumbnail = itemView.findViewById(com.Prisanex.PUBG.FullHD.R.id.thumbnail);
                if (thumbnail != null) {
                	// Forces each thumbnail to an itemSize square, which needs itemSize set in
                	// onCreate before the first holder exists.
                	thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }
	        }
	        
	        @Override
	        public final void onClick(View v) {
	        	// Read at click time, so it reflects the holder's current place in the adapter.
	        	int position = getAdapterPosition();
	            
				Class<?> c;
				
				try {
					// The detail activity is looked up by name at run time; if the class is absent
					// the tap does nothing.
					c = Class.forName("com.Prisanex.PUBG.FullHD.Gallery129585_Content");

	                Intent intent = new Intent(Gallery129585.this, c);
	                // If the detail activity is already in the task, the activities above it are
	                // cleared instead of stacking a new copy.
	                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                // The detail screen receives the adapter position under the key
	                // index_position.
	                intent.putExtra("index_position", position);
					
		    		IntentLauncher.launch(Gallery129585.this, intent);
		    		
	            } catch (ClassNotFoundException e) {
					return;
				}
	        }
	        
	        @Override
	        public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	    		// The position becomes each item's id and is read back in onContextItemSelected.
	    		int position = getAdapterPosition();
	    		
	        	menu.setHeaderTitle(com.Prisanex.PUBG.FullHD.R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, position, 0, com.Prisanex.PUBG.FullHD.R.string.photo_context_menu_wallpaper);
                }
                
                if (canShare) {
                    menu.add(3, position, 0, com.Prisanex.PUBG.FullHD.R.string.photo_context_menu_share);
                }
	        }
		}
    }
	
	/**
     * Utility method used to generate a unique file path, insuring that existing files are never overwritten.
     *
     * @param folder
     * @param fileName - without extension
     * @param extension
     * @return - a file path on the gallery that doesn't already exist.
     */
    private static String uniqueFilePath(String folder, String fileName, String extension) {
        // Tries name plus extension first, then appends 1, 2 and so on; if wallpaper.jpg and
        // wallpaper1.jpg exist, wallpaper2.jpg is chosen.
        String formattedFileName = fileName + extension;

        File file = new File(folder, formattedFileName);
        int i = 0;
        while (file.exists()) {
            formattedFileName = fileName + (++i) + extension;
            file = new File(folder, formattedFileName);
        }
        return "file://" + folder + File.separator + formattedFileName;
    }
    
    private Uri copyAssetToGallery(int index, boolean canSetWallpaper) {
		String photoAssetPath = getPhotoAssetPath(index);
		File destinationFile = null;
		
    	AssetFileDescriptor assetFileDescriptor;
		Uri uri = null;
		File destinationFolder = null;
		
		if (photoAssetPath != "") {
			// The asset path is parsed only to take its last segment as the file name.
			uri = Uri.parse(photoAssetPath);
        	if (uri != null) {
	            String fileName = uri.getLastPathSegment();
	    		// The extension keeps its dot: a last segment photo.jpg gives .jpg.
	    		String fileExtension = fileName.substring(fileName.lastIndexOf("."));
	            
	            if (canSetWallpaper) {
		    		if (fileName != null && !"".equals(fileName)) {
		    			fileExtension = fileName.substring(fileName.lastIndexOf("."));
		    			// For wallpaper the base name is replaced, so photo.jpg is saved as
		    			// wallpaper.jpg, then wallpaper1.jpg on the next save.
		    			fileName = "wallpaper";
		    		} else {
		    			fileName = "wallpaper";
		    			fileExtension = ".jpg";
		    		}
		        } else { // Save As dialog
		        	// Otherwise the asset's own file name is kept.
		        	if (fileName == null || "".equals(fileName)) {
		        		fileName = "image";
		    			fileExtension = ".jpg";
		        	}
		        }
		
				// Make sure the destination folder exists, and create it if it doesn't.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
					destinationFolder = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES +
		        			File.separator + "Wallpaper PUBG FullHD");
				} else {
					destinationFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
		        			File.separator + "Wallpaper PUBG FullHD");
				}
		        if (!destinationFolder.exists()) {
		            // mkdirs also creates any missing parent folders.
		            destinationFolder.mkdirs();
		        }
		        
		        String destinationPath = destinationFolder.getAbsolutePath();
		
		        // Create a new save path based on the existing gallery defined above, creating a unique filename if the proposed filename already exists.
		        if (destinationPath != null) {
		        	destinationPath = uniqueFilePath(destinationPath, fileName, fileExtension);
					destinationFile = null;
					uri = Uri.parse(destinationPath);
					
					if (uri != null) {
						// Get the destination file from the new save path.
					    destinationFile = new File(uri.getPath());
					}
					
			        // Get an AssetFileDescriptor for the photo and store it in our new location.
					if (destinationFile != null) {
			        	try {
					        // openFd works only for assets stored uncompressed in the package;
					        // otherwise it throws an IOException, caught below, and null is
					        // returned.
					        assetFileDescriptor = getResources().getAssets().openFd(photoAssetPath);
					        copyStream(assetFileDescriptor, destinationFile);
					        // The media scanner broadcast makes the copy appear in gallery apps.
					        // If copying throws IOException, the error is logged and null is
					        // returned.
					        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
						} catch (IOException e) {
							e.printStackTrace();
							uri = null;
						}
					}
				} else {
					uri = null;
				}
			}
		}
		return uri;
    }
    
    /**
     * Index must lie within the photo_files array or the lookup throws; an empty entry yields the
     * empty string, which callers treat as no photo.
     */
    private String getPhotoAssetPath(int index) {
    	int photoFilesResId = com.Prisanex.PUBG.FullHD.R.array.Gallery129585_photo_files;
		String photoAssetPath = "";
		
		String[] photoFiles = getResources().getStringArray(photoFilesResId);
		if (!"".equals(photoFiles[index])) {
			photoAssetPath = "Gallery129585/gallery_749434_693820_129585/"+photoFiles[index];
		}
		
		return photoAssetPath;
    }
    
	private void setPhotoAsWallpaper(int index) {
    	if (!canSetWallpaper) return;
    	
    	Uri destination = null;
    	
		// The direct path is taken only on releases before Gingerbread when the helper does not
		// prefer a chooser; every other case copies the photo and offers a Set-as chooser.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersSetAsChooser()) {
			String photoAssetPath = getPhotoAssetPath(index);
			if (photoAssetPath != "") {
				try {
					// Raised before setStream so that the wallpaper-changed broadcast finds it
					// set.
					wallpaperSetPending = true;
					try (InputStream inStream = getResources().getAssets().open(photoAssetPath)) {
			        
				        // Set the wallpaper
						WallpaperManager.getInstance(this).setStream(inStream);
					}
					
					getActivityTitleForAnalytics();
            		
            		// Two events are recorded, one carrying the asset path and one without it.
            		com.Prisanex.PUBG.FullHD.AnalyticsTracker.trackEvent("Photo", "Set as wallpaper", photoAssetPath);
            		com.Prisanex.PUBG.FullHD.AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
					
			    } catch (IOException e) {
		        	wallpaperSetPending = false;
			        Toast.makeText(this, com.Prisanex.PUBG.FullHD.R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
			}
        } else if (canSetWallpaper) {
        	String photoAssetPath = getPhotoAssetPath(index);
			if (photoAssetPath != "") {
        		// Copy the photo asset to the gallery.
		    	destination = copyAssetToGallery(index, canSetWallpaper);
		    	if (destination == null) {
		    		Toast.makeText(this, com.Prisanex.PUBG.FullHD.R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		    		return;
		    	}
		    	// Get an absolute path to the new location.
		    	File file = new File(destination.getPath());
		    	String filePath = file.getAbsolutePath();
		    	
		    	// Query the MediaStore for an image matching the file path obtained above.
		    	destination = null;
		    	ContentResolver contentResolver = getContentResolver();
		    	String[] projection = {BaseColumns._ID};
		
		    	// Match on the file path.
		    	String selection = MediaStore.Images.ImageColumns.DATA + " = ?";
	
		    	String[] selectionArgs = new String[] {filePath};
		        
		    	// Query for the ID of the media matching the file path.
		    	Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
		        if (cursor != null && cursor.moveToFirst()) {
		            // The image has already been added to the MediaStore, so its content URI can be used directly.
		            int idIndex = cursor.getColumnIndex(BaseColumns._ID);
		            int id = cursor.getInt(idIndex);
		            destination = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		        } else if (file.exists()) {
	                // Add the new file to the MediaStore.
	                ContentValues contentValues = new ContentValues();
	                // When no row matched, a row holding just the path is inserted, and its
	                // returned URI is used.
	                contentValues.put(MediaStore.MediaColumns.DATA, filePath);
	                
	                destination = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
	            }
		        // Closed whichever branch was taken, including when moveToFirst found no row.
		        if (cursor != null) {
		            cursor.close();
		        }
		    	
	    		// With neither a matching row nor a file on disk, destination stays null and
	    		// nothing further happens.
	    		if (destination != null) {
	                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(destination, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Lets the chosen app open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    
            	    Intent chooserIntent = Intent.createChooser(intent, getString(com.Prisanex.PUBG.FullHD.R.string.set_as_chooser_title));
            	    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    		
		    		getActivityTitleForAnalytics();
	
	            	com.Prisanex.PUBG.FullHD.AnalyticsTracker.trackEvent("Photo", "Set picture as", photoAssetPath);
	                com.Prisanex.PUBG.FullHD.AnalyticsTracker.trackEvent("Photo", "Set picture as");
	
                    try {
	                    // If no app handles ATTACH_DATA, the system wallpaper chooser is tried
	                    // next, and failing that the asset is streamed to WallpaperManager
	                    // directly.
	                    startActivity(chooserIntent);
                    } catch (ActivityNotFoundException ex) {
                        // No way to set wallpaper on this device - at least it's still in the user's Gallery
                        if (WallpaperHelper.canOpenWallpaperChooser()) {
                        	WallpaperHelper.openWallpaperChooser(this);
                        } else {
							try {
				        		if (photoAssetPath != "") {
				    				try {
										// Same sequence as the direct path above: the flag goes up
										// before setStream and comes down on IOException with a
										// failure toast.
										wallpaperSetPending = true;
				    					try (InputStream inStream = getResources().getAssets().open(photoAssetPath)) {
				    			        
					        		        // Set the wallpaper
					    					WallpaperManager.getInstance(this).setStream(inStream);
				    					}
				    			        
				    					getActivityTitleForAnalytics();
					            		
					            		com.Prisanex.PUBG.FullHD.AnalyticsTracker.trackEvent("Photo", "Set as wallpaper", photoAssetPath);
					            		com.Prisanex.PUBG.FullHD.AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
				    			        
				    			    } catch (IOException e) {
				        			    wallpaperSetPending = false;
				    			    	Toast.makeText(this, com.Prisanex.PUBG.FullHD.R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				                    }
				        		}
							} catch (NullPointerException e) {
								
							}
                        }
                    }
	    		}
	        }
        }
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the wallpaper request is handled here; an empty result array, as when the request
        // is cancelled, or a denial leaves the wallpaper unchanged.
        switch (requestCode) {
            case PERMISSION_REQUEST_SAVE_AS_WALLPAPER: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                	// Permission granted
                	setPhotoAsWallpaper(selectedItemId);
                }
                break;
            }
            default: {
            	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
    
    private final class WallpaperSetReceiver extends BroadcastReceiver {

    	@Override
    	public final void onReceive(Context context, Intent intent) {
			// ACTION_WALLPAPER_CHANGED arrives for any wallpaper change; the flag limits the toast
			// to direct sets from this screen, and clearing it shows the toast once per set. The
			// chooser path never raises the flag, so it shows no toast here.
			if (wallpaperSetPending) {
		        Toast.makeText(context, com.Prisanex.PUBG.FullHD.R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
		        wallpaperSetPending = false;
			}
        }
    }
    
	@Override
	protected void setContentView() {
		setContentView(com.Prisanex.PUBG.FullHD.R.layout.photo_index_main);
	}
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Pairs with the registration in onCreate.
		unregisterReceiver(wallpaperChangeReceiver);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Copies in 8192-byte chunks until read returns -1 at end of stream; errors are printed and
	 * rethrown so copyAssetToGallery returns null.
	 */
	private static void copyStream(AssetFileDescriptor sourceAssetFileDescriptor, File destinationFile) throws IOException {
	    BufferedInputStream bis  = null;
	    BufferedOutputStream bos  = null;
	    
	    try {
	        byte[] buf = new byte[8192];
	        // The descriptor's input stream covers only this asset's bytes inside the package.
	        bis = new BufferedInputStream(sourceAssetFileDescriptor.createInputStream());
	        bos = new BufferedOutputStream(new FileOutputStream(destinationFile));
	        int c;
	        while ((c = bis.read(buf)) != -1) {
	            bos.write(buf, 0, c);
	        }
	    } catch (IOException e) {
	    	e.printStackTrace();
	    	throw e;
	    } finally {
	        try {
	            if (bis != null) {
	                bis.close();
	            }
	           
	            if (bos != null) {
	                // Closing the buffered stream flushes it, so the last chunk reaches the file
	                // only here.
	                bos.close();
	            }
	        } catch (IOException e) {
	        	e.printStackTrace();
	            throw e;
	        }
	    }
	}
}

/*
 * Shows the device's external-storage images as a grid of small thumbnails, PICS per page, and
 * lets the user pick one to edit or leave for another screen. onCreate counts the images, builds
 * the grid through setupViews and starts loadImages. The loader's background task decodes each
 * image of the current page and passes it through onProgressUpdate and addImage into ImageAdapter.
 * The static screen field holds the page index, so it outlives one instance; Previous and Next
 * change it and restart the load with a fresh adapter. A tap maps the grid position back to a page
 * row through the task's rows list, stores that file's path in Splash.imagePath and opens
 * SetEffect, while the tab buttons finish with a result code for the caller.
 */
package com.pi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

public class Feed extends Activity implements AdapterView.OnItemClickListener {


	private ImageAdapter imageAdapter;
	private GridView sdcardImages;
	int size;

	ImageButton bPrevious, bNext;
	/**
	 * Set to the running instance in onCreate, just before the image query.
	 */
	static public Feed browseFiles;
	/**
	 * Thumbnails per page, copied from Splash; the Next button, the loader and onItemClick all do
	 * their page arithmetic with it.
	 */
	byte PICS = Splash.PICS;
	/**
	 * Set by the first accepted Share tap so later taps cannot send the result again.
	 */
	boolean pressed = false;

	/**
	 * Set to 1 when the image query gave no cursor; setupViews never ran in that case, so
	 * onDestroy skips the adapter and grid cleanup.
	 */
	int error;
	boolean cam_ready = false;
	/**
	 * Holds the count query from onCreate, then whichever cursor the loader task last assigned;
	 * onDestroy closes the one it holds at that time.
	 */
	Cursor cursor;
	Button ibFeed, ibFavourites, ibShare, ibSettings, ibInfo;

	LoadImagesFromSDCard loadImages;

	static public int screen = 0;
	static public int childNo = 0;

	/**
	 * Share stays disabled until this fires, three seconds after onCreate starts it; onTick does
	 * nothing.
	 */
	CountDownTimer timer = new CountDownTimer(3000,3000) {							
								
		@Override
		public void onTick(long arg0) {
			
		}
								
		@Override
		public void onFinish() {
			cam_ready=true;
			
		}
	};

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (Splash.screen != Splash.FEED) Feed.this.finish();
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Window features have to be requested before setContentView below, or the platform
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
		                          WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		

		setContentView(R.layout.feed);
		
		ibFeed = findViewById(R.id.imageButtonFeed);
		ibFavourites = findViewById(R.id.imageButtonFavourites);
		ibShare = findViewById(R.id.imageButtonShare);
		ibSettings = findViewById(R.id.imageButtonNews);
		ibInfo= findViewById(R.id.imageButtonInfo);
		
		
		timer.start();
		// Result codes tell the caller which screen to open next: 2 here, 3 for Share, 4 for Settings
		// and 5 for Info. 1 is sent when the image query fails.
		ibFavourites.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				setResult(Splash.FAVOURITES);
				Feed.this.finish();
				Feed.this.overridePendingTransition(
						0 , 0);
			}
		});
		
		ibShare.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Taps before the timer has finished are ignored, and after that only the first
				// one counts.
				if (cam_ready){
					if (!pressed){
						pressed=true;
						setResult(Splash.SHARE);
						Feed.this.finish();
						Feed.this.overridePendingTransition(
								0 , 0);	
					}
				}
			}
		});
		
		ibSettings.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				setResult(Splash.SETTINGS);
				Feed.this.finish();
				Feed.this.overridePendingTransition(0 , 0);
			}
		});
		ibInfo.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				setResult(Splash.INFO);
				Feed.this.finish();
				Feed.this.overridePendingTransition(0, 0);
			}
		});

		// Asks the media scanner to rescan external storage so the query below includes newly
		// added images. Newer platforms keep this broadcast to the system and refuse it; the query
		// then runs all the same.
		try {
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, 
                Uri.parse("file://" +  Environment.getExternalStorageDirectory())));
		} catch (SecurityException e) {
		}

		try {

			browseFiles = this;
			error = 0;
			String[] proj = { ImageColumns._ID };
			cursor = null;
			// Tries the query at most twice, stopping at the first non-null cursor.
			for (int c = 0; c < 2 && cursor == null; c++) {
				cursor = managedQuery(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
						null, null, null);
			}
			// With no cursor the activity finishes with FEED as its result, and error records that
			// the grid was never built.
			if (cursor == null) {
				error = 1;
				setResult(Splash.FEED);
				Feed.this.finish();
			} else {

				size=cursor.getCount();

				// The message's Ok button closes the screen; loading still runs below but reads no
				// rows, because size is 0.
				if (size == 0) {
					alertBox("There are no images on the SDCard.");
				}

				bPrevious = findViewById(R.id.ButtonPrevious);
				bPrevious.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						// Page 0 is the floor; tapping Previous there reloads the same page.
						if(screen>0){
							screen--;
						}
						// Marks the running task so thumbnails it still publishes are not added to
						// the new adapter that setupViews installs.
						loadImages.cancelled=true;
						setupViews();
						loadImages();
					}
				});
				bNext = findViewById(R.id.ButtonNext);
				bNext.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						// The highest page is (size - 1) / PICS; e.g. 25 images at 10 per page allow
						// pages 0 to 2, and 20 images pages 0 and 1.
						if(screen < ((size - 1)/PICS)){
							screen++;
						}
						loadImages.cancelled=true;
						setupViews();
						loadImages();
					}
					});
				setupViews();
				// The loader's onPostExecute turns the spinner off again.
				setProgressBarIndeterminateVisibility(true);
				loadImages();
			}
		}

		catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(cursor!=null){
		cursor.close();
		}
		
		// Recycles every decoded thumbnail and detaches the grid's drawables from their views;
		// each grid child is cast to the fav_item RelativeLayout whose content view holds a
		// BitmapDrawable.
		if (error != 1) {
			imageAdapter.clearPhotos();
			/** Free the bitmap resources here **/
			for (int i = 0, count = sdcardImages.getChildCount(); i < count; i++) {
				RelativeLayout layout = (RelativeLayout) sdcardImages
						.getChildAt(i);
				ImageView view = layout
						.findViewById(R.id.ImageViewContent);
				((BitmapDrawable) view.getDrawable()).setCallback(null);
			}

		}
	}

	

	public void setupViews() {

		// Each call installs a new, empty ImageAdapter, which the next load fills.
		sdcardImages = findViewById(R.id.gridView);
		sdcardImages.setClipToPadding(false);
		sdcardImages.setOnItemClickListener(this);
		imageAdapter = new ImageAdapter(getApplicationContext());
		sdcardImages.setAdapter(imageAdapter);
		sdcardImages.setSelector(R.drawable.selector);
		sdcardImages.setDrawSelectorOnTop(true);
	}

	public void loadImages() {
		// Asks any earlier task to stop before a new one is started for the current page.
		if (loadImages != null) {
			loadImages.cancel(true);
		}
		loadImages = new LoadImagesFromSDCard();
		loadImages.execute();
	}

	private void addImage(Bitmap... value) {
		// Refreshes the grid after each bitmap so thumbnails show up one by one.
		for (Bitmap image : value) {
			imageAdapter.addPhoto(image);
			imageAdapter.notifyDataSetChanged();
		}
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			// First row of the current page; e.g. with PICS of 10, page 2 starts at row 20.
			int start = screen * PICS;
			// Query starting at the first image of the current page
			Cursor cursor = managedQuery(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null,
					null, "_id ASC limit "+start+","+size);
			if (cursor != null) {
				// Throws if the DATA column is absent, and like any other failure here the catch
				// below ignores the tap.
				int columnIndex = cursor.getColumnIndexOrThrow(ImageColumns.DATA);

				// A thumbnail's page row, since rows that failed to decode have no thumbnail.
				cursor.moveToPosition(loadImages.rows.get(position));

				// SetEffect gets the chosen file path through this shared static.
				Splash.imagePath = cursor.getString(columnIndex);
				Intent intent = new Intent(this, SetEffect.class);
				startActivityForResult(intent, 0);
			}
		} catch (Exception e) {
		}
	}

	class ImageAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		/**
		 * Only the starting capacity; the list grows if more than PICS photos are added.
		 */
		private ArrayList<Bitmap> photos = new ArrayList<Bitmap>(PICS);
		int index =0;
		public ImageAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public void addPhoto(Bitmap photo) {
		try{
			// Inserts at index, which advances after each successful add; a failing insert is
			// ignored and leaves index unchanged.
			photos.add(index,photo);
			index++;
		}catch(Exception e){
			
		}
		}
		public void clearPhotos(){
			for(int i=0;i<photos.size();i++){
				// Frees each bitmap's pixel memory before the references are dropped; a recycled
				// bitmap can no longer be drawn.
				photos.get(i).recycle();
			}
			photos.clear();
		}

		public int getCount() {
			return photos.size();
		}

		public Object getItem(int position) {
			// Items are not exposed; getView reads photos directly by position.
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// A new row inflates fav_item once and keeps its two image views in a ViewHolder tag,
			// so a reused row skips findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.fav_item, null);
				holder = new ViewHolder();
				holder.ivFrame = convertView
						.findViewById(R.id.ImageViewFrame);
				holder.ivImage = convertView
						.findViewById(R.id.ImageViewContent);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.ivImage.setImageBitmap(photos.get(position));
			return convertView;
		}
	}

	static class ViewHolder {
		ImageView ivFrame;
		ImageView ivImage;
	}

	class LoadImagesFromSDCard extends AsyncTask<Object, Bitmap, Object> {
		
		 /**
		  * Set by the page buttons; read once when doInBackground starts and again before each
		  * grid insert.
		  */
		 boolean cancelled=false;
		 // The page row of each published thumbnail, in grid order.
		 Vector<Integer> rows = new Vector<Integer>();
		@Override
		protected Object doInBackground(Object... params) {

			if(!cancelled){
			try {
				String[] proj = { ImageColumns._ID };
				// Replaces the activity's cursor field, which onDestroy later closes.
				cursor = Feed.this.managedQuery(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
						null, null, null);
				// The index comes from this full query and is reused on each page query below,
				// which selects the same single column.
				int columnIndex = cursor.getColumnIndexOrThrow(ImageColumns._ID);
				int cursorCount = 0;
				int start;
				int end;
				// The page runs from row start up to row end. E.g. 25 images at 10 per page give
				// start=0, end=10 on page 0 and start=20, end=25 on page 2. The loop reads end-start
				// rows.
				if(screen*PICS+PICS>size){
					start=screen*PICS;
					end=size;
				}else{
					start=screen*PICS;
					end=(screen)*PICS+PICS;
				}
				while (cursorCount < end-start) {
					// Each pass repeats the window query; LIMIT start,end returns up to end rows
					// from offset start, and moveToPosition picks the cursorCount-th of them.
					cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							proj, null, null, "_id ASC limit "+start+","+end);
					cursor.moveToPosition(cursorCount);

					int imageID = cursor.getInt(columnIndex);

					Bitmap bitmap = null;
					try {
						Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageID));
						// Reduce size, aspect ratio

						BitmapFactory.Options options = new BitmapFactory.Options();
						// The first pass reads only the image's width and height, without
						// allocating pixels.
						options.inJustDecodeBounds = true;
						InputStream in = getContentResolver().openInputStream(uri);
						BitmapFactory.decodeStream(in, null, options);
						in.close();
						int REQUIRED_WIDTH = 70, REQUIRED_HEIGHT = 70;

						int heightTmp = options.outHeight, widthTmp = options.outWidth;
						// Scales by whichever side is farther from 70; e.g. for 640x480 the width
						// is 570 off against 410, so 640/70 = 9 in integer division, floor(log2 9)
						// = 3 and inSampleSize 8 decodes about 80x60.
						boolean scaleByHeight = Math.abs(heightTmp - REQUIRED_HEIGHT) >= Math.abs(widthTmp - REQUIRED_WIDTH);
						// Images of under 8192 pixels decode at full size.
						if (heightTmp * widthTmp * 2 >= 16384) {
							double sampleSize = scaleByHeight ? heightTmp
									/ REQUIRED_HEIGHT : widthTmp / REQUIRED_WIDTH;
							options.inSampleSize = (int) Math.pow(2,
									(int) Math.floor(Math.log(sampleSize)
											/ Math.log(2)));					
						}
						// The second pass decodes the pixels from a new stream, because the first
						// stream was read and closed.
						options.inJustDecodeBounds = false;
						options.inTempStorage = new byte[16 * 1024];
						options.inPurgeable = true;
						in = getContentResolver().openInputStream(uri);
						Bitmap sizedtmp = BitmapFactory.decodeStream(in, null,
								options);
						in.close();
						final int RQSIZE = 50;
					   

					    int bWidth = sizedtmp.getWidth();
					    int bHeight = sizedtmp.getHeight();
					    float ratio;
					    // Fits the longer side to 50 pixels and keeps the aspect ratio; the 80x60
					    // decode gives ratio 1.6 and a 50x37 thumbnail.
					    if(bWidth > bHeight) {
					    	
					        ratio = bWidth*1.0f/RQSIZE;
					    } else { 
					       
					       ratio = bHeight*1.0f/RQSIZE;
					    }
					    Bitmap newBitmap = Bitmap.createScaledBitmap(sizedtmp, 
					           (int)(bWidth/ratio), (int)(bHeight/ratio), true);
					    // The intermediate decode is released once the scaled copy exists, unless it
					    // already had that size and so is the copy.
					    if (newBitmap != sizedtmp)
					    	sizedtmp.recycle();


						bitmap = newBitmap;

					} catch (Exception e) {
						
						
					}
					

						// Images that fail to open or decode are skipped, but cursorCount still
						// advances so the loop ends.
						if (bitmap != null) {
							rows.add(cursorCount);
							publishProgress(bitmap);
						}
				
					
					
					cursorCount++;
				
					
				}
		
			}

			catch (Exception e) {
			}
			}
			return null;
		}
		

		@Override
		public void onProgressUpdate(Bitmap... value) {
			// Drops bitmaps from a task that the page buttons have marked, so they never reach the
			// new page's adapter.
			if(!cancelled)
			addImage(value);
		}

		@Override
		protected void onPostExecute(Object result) {
			// Hides the spinner from onCreate once the page loop has ended.
			setProgressBarIndeterminateVisibility(false);
		}

	}

	

	public void alertBox(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setNeutralButton("Ok",

		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				// Ok closes the whole feed screen, not just the dialog.
				Feed.this.finish();

			}
		});

		AlertDialog alertbox = builder.create();
		alertbox.setOwnerActivity(this);
		alertbox.show();
	}
	

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result from SetEffect other than cancel recycles the shared edit bitmaps in Splash
		// to free their memory; a cancel leaves them alone.
		if (resultCode != RESULT_CANCELED) {
			Splash.selectedBitmap.recycle();
			Splash.scaledBitmap.recycle();

		}
	}
}

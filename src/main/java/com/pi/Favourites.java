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
import android.view.LayoutInflater;
import android.view.View;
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

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Vector;

public class Favourites extends Activity implements AdapterView.OnItemClickListener {

	public static Favourites browseFiles;
	private ImageAdapter imageAdapter;
	byte PICS = Splash.PICS;
	int size;
	public static int screen = 0;
	public static int childNo = 0;
	String[] fileNames;
	File dir;
	boolean pressed = false;
	int error;
	LoadImagesFromSDCard loadImages;
	ImageButton bPrevious, bNext;
	Cursor cursor;
	Button ibFeed, ibFavourites, ibShare, ibSettings, ibInfo;
	
	boolean cam_ready = false;
	/**
	 * The share button stays inactive until this 3-second timer finishes and sets cam_ready.
	 */
	CountDownTimer timer = new CountDownTimer(3000, 3000) {

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			cam_ready = true;
		}

	};

	/**
	 * Holds the views of a grid item.
	 */

	static class ViewHolder {
		ImageView ivImage, ivFrame;
	}

	/**
	 * Uses AsyncTask to create a task away from the main UI thread. This task
	 * creates a thumbnail for each image file of the current screen and
	 * updates {@link ImageAdapter} using
	 * {@link LoadImagesFromSDCard#onProgressUpdate}.
	 */

	class LoadImagesFromSDCard extends AsyncTask<Object, Bitmap, Object> {

		boolean cancelled = false;
		// The place in its page of each published thumbnail, in grid order.
		Vector<Integer> rows = new Vector<Integer>();

		@Override
		protected Object doInBackground(Object... params) {
			if (!cancelled)
				try {
						int start, end;
						// A page covers screen*PICS up to the smaller of screen*PICS + PICS and
						// size. For example, with PICS 6 and size 14, screen 2 loads indices 12
						// and 13.
						if (screen * PICS + PICS > size) {
							start = screen * PICS;
							end = size;
						} else {
							start = screen * PICS;
							end = start + PICS;
						}
						for (int i = start; i < end; i++) {
							String bitmapFileName = fileNames[i];
							try {

								// First decode with inJustDecodeBounds=true to
								// check dimensions
								final BitmapFactory.Options options = new BitmapFactory.Options();
								// The first decode reads only the dimensions and allocates no
								// pixels.
								options.inJustDecodeBounds = true;
								FileInputStream in = new FileInputStream(
										dir.getPath() + "/" + bitmapFileName);
								FileDescriptor fd = in.getFD();
								BitmapFactory.decodeFileDescriptor(fd, null,
										options);
								in.close();

								int targetHeight = 70, targetWidth = 70;
								// Sampling is driven by whichever dimension is farther from 70.
								boolean scaleByHeight = Math
										.abs(options.outHeight - targetHeight) >= Math
										.abs(options.outWidth - targetWidth);
								// Images with fewer than 8192 pixels, such as 128x64 or smaller,
								// are decoded at full size.
								if (options.outHeight * options.outWidth * 2 >= 16384) {
									double sampleSize = scaleByHeight ? options.outHeight
											/ targetHeight
											: options.outWidth / targetWidth;
									// Rounds down to a power of two. For example, a height of 1000
									// gives 1000/70 = 14, log2 of 14 is 3.8, floor gives 3, and
									// inSampleSize becomes 8.
									options.inSampleSize = (int) Math
											.pow(2d,
													Math.floor(Math
															.log(sampleSize)
															/ Math.log(2)));
								}

								options.inJustDecodeBounds = false;
								options.inTempStorage = new byte[16 * 1024];
								options.inPurgeable = true;

								in = new FileInputStream(dir.getPath() + "/"
										+ bitmapFileName);
								fd = in.getFD();
								Bitmap bitmap1 = BitmapFactory
										.decodeFileDescriptor(fd, null, options);
								in.close();

								int bWidth = bitmap1.getWidth();
								int bHeight = bitmap1.getHeight();
								float ratio;

								// Scales so that the longer side becomes 50. For example, 200x100
								// gives ratio 4, which produces 50x25.
								if (bWidth > bHeight) {
									ratio = bWidth * 1f / 50;
								} else {
									ratio = bHeight * 1f / 50;
								}

								Bitmap newBitmap = Bitmap.createScaledBitmap(
										bitmap1, (int) (bWidth / ratio), (int) (bHeight / ratio), true);
								// A picture that already has that size is its own thumbnail and stays.
								if (newBitmap != bitmap1)
									bitmap1.recycle();
								if (newBitmap != null) {
									rows.add(i - start);
									publishProgress(newBitmap);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						return null;
				} catch (Exception e) {
				}
			return null;
		}

		@Override
		public void onProgressUpdate(Bitmap... value) {
			// Thumbnails from a task that has been superseded by a page change are dropped here.
			if (!cancelled)
				addImage(value);
		}

		// -- called as soon as doInBackground method completes
		// -- notice that the third param gets passed to this method
		@Override
		protected void onPostExecute(Object result) {
			setProgressBarIndeterminateVisibility(false);
		}
	}

	/**
	 * When the activity starts and becomes visible.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		if (Splash.screen != Splash.FAVOURITES)
			finish();

		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
	     getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
	                WindowManager.LayoutParams. FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
		setContentView(R.layout.favourites);
		
		ibFeed = findViewById(R.id.imageButtonFeed);
		ibFavourites = findViewById(R.id.imageButtonFavourites);
		ibShare = findViewById(R.id.imageButtonShare);
		ibSettings = findViewById(R.id.imageButtonNews);
		ibInfo = findViewById(R.id.imageButtonInfo);
		

		
		timer.start();

		ibFeed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Result codes 1, 3, 4 and 5 tell the caller which button closed this screen.
				setResult(Splash.FEED);
				finish();
				overridePendingTransition(0, 0);
			}

		});

		ibShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Share works only after the timer has finished, and only once, because pressed is
				// never reset.
				if(cam_ready && !pressed) {
					pressed = true;
					setResult(Splash.SHARE);
					finish();
					overridePendingTransition(0, 0);
				}
			}

		});

		ibSettings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(Splash.SETTINGS);
				finish();
				overridePendingTransition(0, 0);
			}

		});

		ibInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(Splash.INFO);
				finish();
				overridePendingTransition(0, 0);
			}

		});

		// -- run broadcastintent to notify phone that SDCard is mounted; newer platforms keep it
		// to the system and refuse it, and the listing runs all the same
		try {
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
				.parse("file://" + Environment.getExternalStorageDirectory())));
		} catch (SecurityException e) {
		}

		try {

			browseFiles = this;

			error = 0;
			String[] projection = { MediaStore.Images.Media._ID };

			// -- get a cursor to count the images on the SDCard
			cursor = null;
			// The query is tried at most twice while it returns null.
			for (int c = 0; cursor == null && c < 2; c++)
				cursor = managedQuery(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						projection, null, null, null);

			if (cursor == null) {
				error = 1;
				finish();
			} else {
				// This is the MediaStore image count. It is later replaced by the number of files
				// in the pi folder.
				size = cursor.getCount();

				// -- tell user there are no images on SDCard
				if (size == 0)
					alertBox("There are no images on the SDCard.");

				// -- setup buttons
				bPrevious = findViewById(R.id.ButtonPrevious);
				bPrevious.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (screen > 0)
						 --screen;
						// The old task is flagged before the adapter is replaced, so its pending
						// thumbnails do not land on the new page.
						loadImages.cancelled = true;
						setupViews();
						loadImages();
					}

				});
				bNext = findViewById(R.id.ButtonNext);
				bNext.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The last page index is (size - 1) / PICS. For example, 14 files with PICS 6
						// give pages 0, 1 and 2, and 12 files pages 0 and 1.
						if (screen < (size - 1) / PICS)
							 ++screen;

						loadImages.cancelled = true;
						setupViews();
						loadImages();
					}

				});

				dir = new File(Environment.getExternalStorageDirectory()
						+ "/pi");

				fileNames = dir.list(new FilenameFilter() {

					@Override
					public boolean accept(File dir, String name) {
						// Only regular files ending in .png, .jpg or .bmp are accepted, compared
						// case-insensitively.
						return (new File(dir, name).isDirectory() ? false
								: (name.toLowerCase().endsWith(".png")
										|| name.toLowerCase().endsWith(".jpg")
										|| name.toLowerCase().endsWith(".bmp")));
					}

				});

				// With no pi folder there is nothing to list, and the pages stay empty.
				if (fileNames == null)
					fileNames = new String[0];
				size = fileNames.length;
				
				setupViews();// -- set up the photo gallery
				setProgressBarIndeterminateVisibility(true);// -- sets the
															// progress bar
															// visible
				// -- method to load the images in the a separate thread
				loadImages();



			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// -- close cursor
		if (cursor != null)
			cursor.close();

		// An error value of 1 means the cursor query failed before the adapter and task were
		// created.
		if (error != 1 && loadImages != null) {
			// -- keep background process from running
			loadImages.cancelled = true;

			// -- release memory by clearing all references to the BitMaps of
			// photos
			imageAdapter.clearPhotos();

			// -- release the drawables' callbacks to their views
			// Clearing each drawable's callback drops its reference back to the view.
			int count = sdcardImages.getChildCount();
			for (int i = 0; i < count; i++) {

				RelativeLayout imageAndBackground = (RelativeLayout) sdcardImages
						.getChildAt(i);

				ImageView image = imageAndBackground
						.findViewById(R.id.ImageViewContent);
				((BitmapDrawable) image.getDrawable()).setCallback(null);

			}
		}
	}

	/**
	 * Setup the grid view, set the image adapter for the grid view and set the
	 * click listener to the grid view.
	 */

	public void setupViews() {

		sdcardImages = findViewById(R.id.gridView);
		sdcardImages.setClipToPadding(false);
		sdcardImages.setOnItemClickListener(this);

		// -- create a new ImageAdapter and set it as the adapter of
		// sdcardImages
		imageAdapter = new ImageAdapter(getApplicationContext());
		sdcardImages.setAdapter(imageAdapter);
		
		sdcardImages.setSelector(R.drawable.selector);
		sdcardImages.setDrawSelectorOnTop(true);

	}

	/**
	 * loadImages() cancels any running LoadImagesFromSDCard and starts a new
	 * one, which processes the images in a separate thread calling its
	 * onProgressUpdate() to display each new thumbnail created.
	 */

	private GridView sdcardImages;

	public void loadImages() {
		if (loadImages != null)
			loadImages.cancel(true);
		loadImages = new LoadImagesFromSDCard();
		loadImages.execute();
	}

	private void addImage(Bitmap... value) {

		for (Bitmap image : value) {
			this.imageAdapter.addPhoto(image);
			this.imageAdapter.notifyDataSetChanged();

		}
	}

	/**
	 * OnItemClickListener for the sdcardImages gridview. When an image is
	 * selected its path is saved and SetEffect is started.
	 */

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		try {
						
			// position counts the thumbnails of the current page, which skip files that failed to
			// decode; its file's place in the page plus the page offset indexes fileNames.
			int start = screen * PICS;

			// -- save the image path to Splash in order to create a thumnail
			// -- bitmap in SetEffect to use for masking
			Splash.imagePath = dir.getPath() + "/" + fileNames[start + loadImages.rows.get(position)];

			Intent intent = new Intent(Favourites.this, SetEffect.class);
			startActivityForResult(intent, 0);

		} catch (Exception e) {
		}
	}

	/**
	 * ImageAdapter used to populate the grid view with the image files from a
	 * SDCard.
	 */

	class ImageAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private ArrayList<Bitmap> photos = new ArrayList<Bitmap>(PICS);

		int index = 0;

		public ImageAdapter(Context c) {
			mInflater = LayoutInflater.from(c);
		}

		public void addPhoto(Bitmap photo) {
			try {
				// Thumbnails are appended in the order the task publishes them.
				photos.add(index, photo);
				index++;
			} catch (Exception e) {
			}
		}

		public void clearPhotos() {
			for (int i = 0; i < photos.size(); i++) {
				// The bitmaps are recycled here, so the adapter must not be drawn again
				// afterwards.
				photos.get(i).recycle();
			}
			photos.clear();
		}

		public int getCount() {
			return photos.size();

		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// -- get holder for view
			ViewHolder holder;

			// -- check to see if view already exists if so no need to inflate
			if (convertView == null) {
				// A new item layout is inflated only when no recycled view is offered.
				convertView = mInflater.inflate(R.layout.fav_item, null);
				holder = new ViewHolder();

				// -- holds id's of view objects used to populate
				holder.ivFrame = convertView
						.findViewById(R.id.ImageViewFrame);
				holder.ivImage = convertView
						.findViewById(R.id.ImageViewContent);
				convertView.setTag(holder);// -- sets the holder class as the
											// tag
				// for the view
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// -- populate the view with values
			holder.ivImage.setImageBitmap(photos.get(position));

			return convertView;
		}
	}

	/**
	 * Displays an alert message and closes the activity when it is dismissed.
	 * 
	 * @param s the message to show
	 */

	public void alertBox(String s) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(s);
		builder.setNeutralButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						finish();
					}
				});
		AlertDialog alertbox = builder.create();
		alertbox.setOwnerActivity(this);
		alertbox.show();
	}
	
	  @Override
      public void onActivityResult(int requestCode, int resultCode, Intent data) 
      {
              // Any non-zero result from SetEffect releases the bitmaps shared through Splash.
              if (resultCode != RESULT_CANCELED) {
              	Splash.selectedBitmap.recycle();
				Splash.scaledBitmap.recycle();
              }
      } 
}

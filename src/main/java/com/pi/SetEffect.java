/*
 * Lets the user pick, preview and apply image effects to the picture at Splash.imagePath, then
 * save it back to that path, share it through a chooser, or upload it to Facebook. On create,
 * createOriginal decodes the file into Splash.selectedBitmap at a size chosen by Splash.res,
 * createScaled shrinks that copy to fit Splash.width by Splash.height for display, and createMini
 * shrinks the scaled copy to at most 50 pixels a side. LoadImagesThumbs then runs each of the
 * EFFECTS effects on a copy of the mini bitmap in the background and hands the results, in order,
 * to ImageAdapter for the gallery. Clicking a gallery item runs that effect on a rebuilt scaled
 * bitmap, and Apply runs it on the full selected bitmap on a worker thread. The working bitmaps
 * are static fields of Splash and are recycled in onDestroy.
 */
package com.pi;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.pi.facebook.BaseRequestListener;
import com.pi.facebook.SessionEvents;
import com.pi.zoom.DetailView;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class SetEffect extends Activity {
	/**
	 * Number of effects; it sizes the adapter's slot list and the thumbnail loop, and the gallery
	 * always reports this many items, even before their thumbnails arrive.
	 */
	static int EFFECTS = 44;
	/**
	 * Reassigned by each ProgressDialog.show call; a worker thread that fails dismisses whichever
	 * dialog this field holds at that moment.
	 */
	public static ProgressDialog progress;
	public static Dialog dialog;
	public static ScrollView scrollView;
	Spinner sEffect;
	Toast toast;
	TextView tv;
	Button bBack, bSend, bSave, bApply, bFacebook;
	public static ImageView ivMain;
	/**
	 * Stops a second preview from starting while one is running; the preview worker thread clears
	 * it on success and on failure.
	 */
	boolean inPreview = false;
	/**
	 * applyEffect is the gallery position last clicked; position 0 counts as no effect, so Apply
	 * does nothing while it is 0.
	 */
	int applyEffect, pix[];
	LoadImagesThumbs loadImages;
	boolean first;
	String[] effects;
	public static ImageAdapter imageAdapter;
	public static boolean bigImage;
	public static EditText testRad, testText;
	/**
	 * temp holds the latest thumbnail built by the loader, and mini is the small source bitmap
	 * that every thumbnail is copied from.
	 */
	Bitmap temp = null, mini = null;
	/**
	 * Set once an effect has been applied, so the next preview of a nonzero position re-decodes
	 * the file and previews start from the unmodified picture.
	 */
	boolean redoOriginal;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Window features must be requested before setContentView, which is why these calls come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS); 
        setContentView(R.layout.set_effect);
        bigImage = true;
        redoOriginal = false;
        if(!createOriginal())
        	finish();
        pix = new int[2500];
        progress = new ProgressDialog(this);
        ivMain = findViewById(R.id.ImageViewMain);
        try{
        	// createMini reads Splash.scaledBitmap, so createScaled has to run first; an exception
        	// in either is swallowed and the screen carries on.
        	createScaled();
        	createMini();
        }
        catch (Exception e) {
		}
        ivMain.setImageBitmap(Splash.scaledBitmap);     
        ivMain.setOnTouchListener(new View.OnTouchListener() {
            	
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Masking the action drops the pointer index bits, so a touch down is
                    // recognised for any pointer.
                    int action = event.getAction() & MotionEvent.ACTION_MASK;

                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                        	Intent intent = new Intent(SetEffect.this, DetailView.class);
                        	intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        	startActivityForResult(intent,0);
                        	break;
                        default:
                            break;
                    }

                    // Returning false leaves the touch unconsumed, so only the initial down event
                    // reaches this listener.
                    return false;
                }
            });
        toast = Toast.makeText(this,"", Toast.LENGTH_LONG);
        // Item selection indexes this array by gallery position, so it needs an entry for each of
        // the EFFECTS positions.
        effects = getResources().getStringArray(R.array.effects);
        bBack = findViewById(R.id.buttonBack);
		bBack.setTypeface(Splash.face);
		bBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bSave = findViewById(R.id.buttonSave);
		bSave.setTypeface(Splash.face);
		bSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toast.setText("Saving...");
            	toast.setDuration(Toast.LENGTH_SHORT);
            	toast.show();
            	// Compressing and writing happen on a new thread so the UI does not block; the
            	// JPEG, at quality 100, overwrites the file at Splash.imagePath.
            	new Thread(){
            		public void run() {
            			ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        Splash.selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        byte[] data = bos.toByteArray();
                        try {
                            FileOutputStream outStream = new FileOutputStream(Splash.imagePath);
                            // The stream is closed even when the write fails.
                            try {
                            	outStream.write(data);
                            } finally {
                            	outStream.close();
                            }
                            // The toast is a view, so it changes on the UI thread only.
                            runOnUiThread(new Runnable() {
                            	public void run() {
                            		toast.setText("File saved!");
                            		toast.setDuration(Toast.LENGTH_LONG);
                            		toast.show();
                            	}
                            });
                        } catch (Exception e) {
                        	runOnUiThread(new Runnable() {
                        		public void run() {
                        			toast.setText("File could not be saved!");
                        			toast.setDuration(Toast.LENGTH_LONG);
                        			toast.show();
                        		}
                        	});
                        }       
            		};
            	}.start();
			}
		});
		bSend = findViewById(R.id.buttonMMS);
		bSend.setTypeface(Splash.face);
		bSend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent sendIntent = new Intent(Intent.ACTION_SEND);      
	            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new java.io.File(Splash.imagePath)));
	            sendIntent.setType("image/png");
	            startActivity(Intent.createChooser(sendIntent, "Select a method"));
			}
		});
		bApply = findViewById(R.id.buttonApply);
		bApply.setTypeface(Splash.face);
		bApply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Position 0 means no effect, so tapping Apply then does nothing at all.
				if(applyEffect != 0){
					redoOriginal = true;
					progress = ProgressDialog.show(SetEffect.this,"Applying","The effect is loading...\n Loading time " +
    	    				"depends on the effect complexity",true);     	
		        	new Thread(){
		        		public void run() {
		        			try {
		        				// The effect's result replaces Splash.selectedBitmap, so later
		        				// saves, shares and uploads use the changed image.
		        				Splash.selectedBitmap = Effects.SetEffect(Splash.selectedBitmap,applyEffect, true);
		        				bigImage = true;
							} catch (Exception e) {
								progress.dismiss();
							}
		        		};
		        	}.start();
				}
			}
		});
		bFacebook = findViewById(R.id.buttonFacebook);
		bFacebook.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Without a valid session this tap only starts the login; the photo is not
					// sent until the user taps again once logged in.
					if (!Splash.mFacebook.isSessionValid()) {
		                Splash.mFacebook.authorize(SetEffect.this, new LoginDialogListener());
		            } 
					else {
			            ByteArrayOutputStream baos = new ByteArrayOutputStream();
			            Splash.selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			            byte[] data = baos.toByteArray();
			            Bundle params = new Bundle();
			            // The upload goes out as a REST-style method call with the JPEG bytes
			            // under "picture"; the request runs asynchronously and its result goes to
			            // SampleUploadListener.
			            params.putString("method", "photos.upload");
			            params.putByteArray("picture", data);        
			            AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(Splash.mFacebook);
			            mAsyncRunner.request(null, params, "POST",
			                    new SampleUploadListener(), null);
			            toast.setText("File uploading");
			        	toast.setDuration(Toast.LENGTH_LONG);
			        	toast.show();
			        }
				} 
				catch (Exception e) {
					toast.setText("File not uploaded!");
		        	toast.setDuration(Toast.LENGTH_LONG);
		        	toast.show();
				}
				}
		});		
        // The adapter has to exist before loadImages starts, because loaded thumbnails are added
        // to it.
        imageAdapter = new ImageAdapter(getApplicationContext());	
        loadImages();
        Gallery ga = findViewById(R.id.gallery1);
        ga.setAdapter(imageAdapter);
        ga.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	@Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				
        		toast.setText(effects[position]);
            	toast.setDuration(Toast.LENGTH_LONG);
            	toast.show();
        		
            }
        	
        	@Override
            public void onNothingSelected(AdapterView<?> parent) {
				
        	}
		});
        
        ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		if(!inPreview){
        			inPreview = true;
        			// After an Apply, selectedBitmap has the effect baked in; decoding the file
        			// again restores the original before another effect is previewed, and position
        			// 0 skips the decode.
        			if(redoOriginal && position != 0)
        				createOriginal();
        			applyEffect = position;
        			if(!first){
        				progress = ProgressDialog.show(SetEffect.this,"Preview",
        					"The effect is loading...\n Loading time depends on the effect complexity",true);
        				new Thread(){
        					public void run() {
        						try {
        							// Rebuilding scaledBitmap from selectedBitmap on each preview
        							// keeps the previous preview's effect from being layered under
        							// the new one.
        							createScaled();
        							Effects.SetEffect(Splash.scaledBitmap, applyEffect, true);
        							inPreview = false;
        							bigImage = false;
        						} catch (Exception e) {
        							progress.dismiss();
        							inPreview = false;
        						}
        					};
        				}.start();	
        			}
        			else
        				first = false;
        		}       		
            }
        });
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu, menu);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case R.id.apply:
	    	// Unlike the Apply button, this path recycles Splash.scaledBitmap before starting, so
	    	// that bitmap cannot be drawn or reused until createScaled builds a new one.
	    	if(applyEffect != 0){
	    		redoOriginal = true;
	    		Splash.scaledBitmap.recycle();
	    		progress = ProgressDialog.show(SetEffect.this,"Applying","The effect is loading...\n Loading time " +
	    				"depends on the effect complexity",true);     	
	        	new Thread(){
	        		public void run() {
	        			try {
	        				Splash.selectedBitmap = Effects.SetEffect(Splash.selectedBitmap,applyEffect, true);
	        				bigImage = true;
						} catch (Exception e) {
							progress.dismiss();
						}
	        		};
	        	}.start();
	    		return true;
	    	}
	    	// Returning false when no effect is chosen reports the menu item as not handled.
	    	return false;
	    case R.id.save:
	    	toast.setText("Saving...");
        	toast.setDuration(Toast.LENGTH_SHORT);
        	toast.show();
        	new Thread(){
        		public void run() {
        			ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    Splash.selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    byte[] data = bos.toByteArray();
                    try {
                        FileOutputStream outStream = new FileOutputStream(Splash.imagePath);
                        // The stream is closed even when the write fails.
                        try {
                        	outStream.write(data);
                        } finally {
                        	outStream.close();
                        }
                        // The toast is a view, so it changes on the UI thread only.
                        runOnUiThread(new Runnable() {
                        	public void run() {
                        		toast.setText("File saved!");
                        		toast.setDuration(Toast.LENGTH_LONG);
                        		toast.show();
                        	}
                        });
                    } catch (Exception e) {
                    	runOnUiThread(new Runnable() {
                    		public void run() {
                    			toast.setText("File could not be saved!");
                    			toast.setDuration(Toast.LENGTH_LONG);
                    			toast.show();
                    		}
                    	});
                    }       
        		};
        	}.start();
	    	return true;
	    case R.id.send:
	    	Intent sendIntent = new Intent(Intent.ACTION_SEND);      
            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new java.io.File(Splash.imagePath)));
            sendIntent.setType("image/png");
            startActivity(Intent.createChooser(sendIntent, "Select a method"));
	    	return true;
	    case R.id.fupload:
	    	try {
	    		if (!Splash.mFacebook.isSessionValid()) {
	                Splash.mFacebook.authorize(this, new LoginDialogListener());
	            } 
	    		else {
	                ByteArrayOutputStream baos = new ByteArrayOutputStream();
	                Splash.selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
	                byte[] data = baos.toByteArray();
	                Bundle params = new Bundle();
	                params.putString("method", "photos.upload");
	                params.putByteArray("picture", data);        
	                AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(Splash.mFacebook);
	                mAsyncRunner.request(null, params, "POST",
	                        new SampleUploadListener(), null);
	                toast.setText("File uploading");
		        	toast.setDuration(Toast.LENGTH_LONG);
		        	toast.show();
	            }
	    		// True is returned after either starting the login or queueing the upload; an
	    		// exception returns false without any toast.
	    		return true;
	    	} 
	    	catch (Exception e) {
				return false;
	    	}    	
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}

	/**
	 * Any previous loader is cancelled before a new one starts, and each loader also checks its
	 * own cancelled flag.
	 */
	public void loadImages() {
		if (loadImages != null)
			loadImages.cancel(true);
		loadImages = new LoadImagesThumbs();
		loadImages.execute();
	}
	
	/**
	 * Each bitmap fills the adapter's next slot, so the order in which thumbnails arrive decides
	 * which gallery position shows them.
	 */
	private void addImage(Bitmap... value) {
		for (Bitmap image : value) {
			imageAdapter.addPhoto(image);
			imageAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Decodes Splash.imagePath into Splash.selectedBitmap, bounded by the size picked by
	 * Splash.res. It returns false when the file's bounds or pixels cannot be read.
	 */
	public boolean createOriginal(){
		// Worked example with Splash.res 1 (bounds 640 wide, 480 high) and a 2592x1944 file:
		// sample size is floor(2592/640) = 4, giving about 648x486; that is not under both bounds,
		// so the ratio becomes 486/480 = 1.0125 and the result is 640x480.
		try{
			BitmapFactory.Options options=new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels;
            // outHeight stays 0 or below when the file cannot be read as an image.
            options.inJustDecodeBounds = true;
	        BitmapFactory.decodeFile(Splash.imagePath,options);
	        if (options.outHeight > 0){
	        	int scaledImg = 1, originalHeight = 1, originalWidth = 1;
	        	// Any Splash.res value other than 0 to 4 leaves both bounds at 1.
	        	switch(Splash.res){
		    		case 0:
	       			originalHeight = 320;
	       			originalWidth = 480;
	       			break;
	       			case 1:
       				originalHeight = 480;
       				originalWidth = 640;
       				break;
	       			case 2:
       				originalHeight = 640;
       				originalWidth = 860;
       				break;
       				case 3:
       				originalHeight = 768;
       				originalWidth = 1024;
       				break;
       				case 4:
       				originalHeight = 960;
       				originalWidth = 1280;
       				break;
	        	}
	        	// A landscape image is divided by the target width and a portrait one by its
	        	// height; floor keeps the sampled image at least as large as the bound, and a
	        	// result below 1 is treated by BitmapFactory as 1.
	        	if (options.outWidth > options.outHeight) {
	             scaledImg = (int) Math.floor((float) options.outWidth / originalWidth);
	            } 
	            else {
	             scaledImg = (int) Math.floor((float) options.outHeight / originalHeight);
	            }
	        	options.inSampleSize = scaledImg;
	            options.inJustDecodeBounds = false;	           
	        	options.inTempStorage = new byte[50000];
	            Bitmap bit = BitmapFactory.decodeFile(Splash.imagePath, options);
	            int bWidth = bit.getWidth(), bHeight = bit.getHeight();
        		if(bWidth < originalWidth && bHeight < originalHeight){
        			// A small image is kept as a mutable RGB_565 copy, and the decoded bitmap is
        			// recycled to free its memory at once.
        			Splash.selectedBitmap = bit.copy(Bitmap.Config.RGB_565, true);
        			bit.recycle();
        		}
        		else{
        			double ratio;
        			// ratio first holds the target height-to-width aspect; comparing bWidth times
        			// it with bHeight shows which side limits the fit, and ratio is then replaced
        			// by the divisor that makes that side match its bound exactly.
        			ratio = (float) originalHeight / originalWidth;
        			if(bWidth * ratio > bHeight) 
        				ratio = (float) bWidth / originalWidth;
        			else
        				ratio = (float) bHeight / originalHeight;
        			Splash.selectedBitmap = Bitmap.createScaledBitmap(bit, (int) (bWidth / ratio),
        					(int) (bHeight / ratio), true);
        			bit.recycle();
        		}
	        }
	        else
	        	return false;	        
		}
		catch (Exception e) {
			return false;
		}
        return true;
	}
	
	/**
	 * Worked example with Splash.width 480 and Splash.height 800 and a 640x480 selection: the
	 * aspect is 800/480 = 1.667, and 640 times 1.667 exceeds 480, so the ratio becomes 640/480 =
	 * 1.333 and the result is 480x360.
	 */
	public void createScaled(){
		int bWidth = Splash.selectedBitmap.getWidth(), bHeight = Splash.selectedBitmap.getHeight();
		if(bWidth < Splash.width && bHeight < Splash.height) 
			Splash.scaledBitmap = Splash.selectedBitmap.copy(Bitmap.Config.RGB_565, true);
		else{
			double ratio = (float) Splash.height / Splash.width;
			if(bWidth * ratio > bHeight) 
				ratio = (float) bWidth / Splash.width;
			else
				ratio = (float) bHeight / Splash.height;
			Splash.scaledBitmap = Bitmap.createScaledBitmap(Splash.selectedBitmap, (int) (bWidth / ratio),
					(int) (bHeight / ratio), true);
		}
	}
	
	/**
	 * Worked example: a 480x360 scaled bitmap gives ratio 480/50 = 9.6 and a 50x37 thumbnail
	 * source, since 360/9.6 = 37.5 is truncated.
	 */
	public void createMini(){
		int bWidth = Splash.scaledBitmap.getWidth(), bHeight = Splash.scaledBitmap.getHeight();
		if(bWidth < 50 && bHeight < 50)
			mini = Splash.scaledBitmap.copy(Bitmap.Config.RGB_565, true);
		else{
			float ratio;
			if(bWidth > bHeight) 
				ratio = (float) bWidth / 50;
			else
				ratio = (float) bHeight / 50;
			mini = Bitmap.createScaledBitmap(Splash.scaledBitmap, (int) (bWidth / ratio),
					(int) (bHeight / ratio), true);
		}
	}
	
	public class ImageAdapter extends BaseAdapter 
	{	       
		/**
		 * Pre-filled with EFFECTS nulls so getView can show an empty slot before its thumbnail
		 * arrives, and so addPhoto can set slots by index.
		 */
		private ArrayList<Bitmap> photos = new ArrayList<Bitmap>(EFFECTS);
	    int imageBackground;
	    public int index = 0;
	    private LayoutInflater mInflater;
	    
	    public ImageAdapter(Context c) 
	    {
	    	mInflater = LayoutInflater.from(c);
	    	for(int i = 0; i < EFFECTS; i++)
	    		photos.add(null);
	    }
	    
	    /**
	     * Slots fill in the order of calls; once index passes the last slot, set throws and the
	     * exception is only printed.
	     */
	    public void addPhoto(Bitmap photo) {
			try {
				photos.set(index, photo);
				index++;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/**
		 * Recycles every stored thumbnail and then empties the list.
		 */
		public void clearPhotos() {
			for(int i = 0; i < photos.size(); i++)
				if(photos.get(i) != null)
					photos.get(i).recycle();
			photos.clear();
		}

		public int getCount() 
	    {
	    	return EFFECTS;
	    }
	 
	    public Object getItem(int position) 
	    {
	    	return position;
	    }
	 
	    public long getItemId(int position) 
	    {
	    	return position;
	    }
	 
	    /**
	     * Views are reused through the ViewHolder stored as the tag; only the content image is
	     * updated here, and the frame and progress bar are left as inflated.
	     */
	    public View getView(final int position, View convertView, ViewGroup parent) 
	    {
	    	ViewHolder holder;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.filter_item, null);
				holder = new ViewHolder();
				holder.ivFrame = convertView.findViewById(R.id.ImageViewFrame);
				holder.ivImage = convertView.findViewById(R.id.ImageViewContent);
				holder.pBar = convertView.findViewById(R.id.progressBar);
				convertView.setTag(holder);
			}
			else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.ivImage.setImageBitmap(photos.get(position));
	   		return convertView;
	    }
	}
	
	static class ViewHolder {
		ImageView ivImage;
		ImageView ivFrame;
		ProgressBar pBar;
	}
	
	class LoadImagesThumbs extends AsyncTask<Object, Bitmap, Object> {

		/**
		 * Set by onDestroy instead of calling cancel; it is checked only before the loop starts
		 * and before each thumbnail is added.
		 */
		boolean cancelled = false;

		protected Object doInBackground(Object... params) {
			if (cancelled)
				return null;
	    	try {
	    		for(int i = 0; i < EFFECTS; i++){
	    			// Each effect works on a fresh copy of mini, so one effect never changes the
	    			// source used for the next; the effect call's return value, if any, is ignored
	    			// and temp is what gets published.
	    			temp = Bitmap.createBitmap(mini);
	    			Effects.SetMiniEffect(temp, i);
	    			if(temp != null)
	    				publishProgress(temp);
	    		}	    		
				       		  
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		public void onProgressUpdate(Bitmap... value) {
			if (!cancelled)
				addImage(value);
		}

		@Override
		protected void onPostExecute(Object result) {
			// Hides the title bar progress indicator that FEATURE_INDETERMINATE_PROGRESS enabled.
			setProgressBarIndeterminateVisibility(false);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (loadImages != null)
			loadImages.cancelled = true;
		if(imageAdapter != null)
			imageAdapter.clearPhotos();
		if(temp != null && !temp.isRecycled())
			temp.recycle();
		if(mini != null && !mini.isRecycled())
			mini.recycle();
		if(Splash.scaledBitmap != null && !Splash.scaledBitmap.isRecycled())
			Splash.scaledBitmap.recycle();
		if(Splash.selectedBitmap != null && !Splash.selectedBitmap.isRecycled())
			Splash.selectedBitmap.recycle();
	}

	/**
	 * Implements the session callbacks with empty bodies, so login success or failure triggers
	 * nothing here.
	 */
	public class SampleAuthListener implements SessionEvents.AuthListener {

	    public void onAuthSucceed() {

	    }

	    public void onAuthFail(String error) {
	    }

	}

	public class SampleLogoutListener implements SessionEvents.LogoutListener {

	    public void onLogoutBegin() {
	    }

	    public void onLogoutFinish() {
	    }

	}

	public class SampleUploadListener extends BaseRequestListener {

	    /**
	     * The response is not read; the runnable posted to the UI thread has an empty body.
	     */
	    public void onComplete(final String response, final Object state) {
	        try {
	        		runOnUiThread(new Runnable() {
	                    public void run() {

	                    }
	                });
	        } catch (Exception e) {
	        	
	        }

	    }
	}
	
	/**
	 * Passes the outcome of the login dialog on to SessionEvents; a cancel is reported as a login
	 * error with the message "Action Canceled".
	 */
	public static final class LoginDialogListener implements Facebook.DialogListener {
        public void onComplete(Bundle values) {
            SessionEvents.onLoginSuccess();
        }

        public void onFacebookError(FacebookError error) {
            SessionEvents.onLoginError(error.getMessage());
        }
        
        public void onError(DialogError error) {
            SessionEvents.onLoginError(error.getMessage());
        }
    
        public void onCancel() {
        	SessionEvents.onLoginError("Action Canceled");
        }
}
}

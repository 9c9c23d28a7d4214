/*
 * Launch screen that measures the display into static fields, restores the Facebook session and
 * opens Favourites after a delay. It then stays underneath as a hub: the static fields are shared
 * app-wide, and onActivityResult reads each child's result code to decide which section to start
 * next. SHARE opens the camera with a file path chosen here. A successful capture leads to
 * SetEffect, and its return leads back to Favourites.
 */
package com.pi;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.pi.facebook.SessionEvents;
import com.pi.facebook.SessionEvents.AuthListener;
import com.pi.facebook.SessionEvents.LogoutListener;
import com.pi.facebook.SessionStore;

import java.io.File;
import java.util.Date;

public class Splash extends Activity {
	
	private final int SPLASH_DISPLAY_LENGTH = 3000;
	
	/**
	 * onActivityResult treats a result code equal to one of these as the section to open next, and
	 * it starts each section with that same code as its request code.
	 */
	final public static byte FEED = 1;
	final public static byte FAVOURITES = 2;
	final public static byte SHARE = 3;
	final public static byte SETTINGS = 4;
	final public static byte INFO = 5;
	final public static byte EFFECT = 6;
	
	/**
	 * Last section chosen. onActivityResult never stores SHARE here, so the previous section stays
	 * recorded while the camera is open.
	 */
	public static byte screen;
	
	/**
	 * Recomputed in onCreate from the screen shape and height.
	 */
	public static byte PICS = 16;
	public static Display display;
	
	public static int res;

	public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	public static Facebook mFacebook;
	public static AsyncFacebookRunner mAsyncRunner;
	
	ActivityManager am;
	/**
	 * Memory class from ActivityManager, in megabytes.
	 */
	public static int maxHeap;
	
	public static int width;
	public static int height;
	
	public static Typeface face;
	
	public static double DIP;
	  
	public static DisplayMetrics metrics;
	public static float metrics_ratio;
	
	/**
	 * Kept static so other activities, such as DetailView, can read the image without passing it
	 * in an Intent.
	 */
	public static Bitmap selectedBitmap;
	public static Bitmap scaledBitmap;
	
	public static String imagePath;
	
	@Override
	public void onCreate(Bundle icicle) {
		
		super.onCreate(icicle);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);    
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.splash);
		
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		DIP = metrics.density;  

		float xd = metrics.widthPixels;
		float yd = metrics.heightPixels;
		
		metrics_ratio = yd / xd;
		
		// Examples: 480x800 gives a ratio of about 1.67 and 16; 768x1024 gives 1.33 and 12;
		// 1080x1920 would give 16, but its height over 1200 makes it 20.
		if (metrics_ratio < 1.56)
			PICS = 12;
		else
			PICS = 16;
		
		if (metrics.heightPixels > 1200)
			PICS = 20;
		
		display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
		width = display.getWidth();
		height = display.getHeight();
		
		// Capped at 240 by 320, whatever the display reports.
		width = Math.min(width,240);
		height = Math.min(height,320);
		
		am = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
		maxHeap = am.getMemoryClass();
		
		face = Typeface.createFromAsset(getAssets(), "fonts/taile.ttf");
		 
		// Quality level from the private "prefs" file, 3 when none was saved.
		res = this.getSharedPreferences("prefs", MODE_PRIVATE).getInt("quality", 3);
		 
		 mFacebook = new Facebook(APP_ID);
	     mAsyncRunner = new AsyncFacebookRunner(mFacebook);

	     // The session is restored before any section opens, so children can use mFacebook at
	     // once.
	     SessionStore.restore(mFacebook, this);
	     SessionEvents.addAuthListener(new SampleAuthListener());
	     SessionEvents.addLogoutListener(new SampleLogoutListener());
		
		Handler h = new Handler();
        // Request code 0 matches none of the section codes, so when Favourites returns it is
        // routed by its result code in the final branch of onActivityResult.
        h.postDelayed(new Runnable() {
        	
            public void run() {

            	Intent mainIntent = new Intent(Splash.this, Favourites.class);
                
        		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(mainIntent, 0);
            }
        }, SPLASH_DISPLAY_LENGTH);
		
        // Set at once rather than in the delayed Runnable, so screen already reads FAVOURITES
        // during the delay.
        screen = FAVOURITES;
	}
	
	Intent mainIntent;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// 1332 marks the return from the camera. The taken picture goes to SetEffect, whose return
		// (2000) leads back to Favourites. A capture that was cancelled or failed wrote no picture,
		// so it leads back to Favourites at once.
		if (requestCode == 1332 && resultCode == RESULT_OK) {
			Intent intent = new Intent(this,SetEffect.class);
			
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intent, 2000);
            
		} else if (requestCode == 2000 || requestCode == 1332) {
			
			screen = FAVOURITES;
			mainIntent = new Intent(this,Favourites.class);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(mainIntent, FAVOURITES);
			
    	} else {
        	
  
        	if (resultCode!=SHARE)
        	    screen = (byte) resultCode;
        	
        	// A result code matching no case, such as RESULT_CANCELED (0) after Back, starts
        	// nothing, though screen has already been set to it.
        	switch( resultCode ) {
            
	            case FEED:
	            	mainIntent = new Intent(this,Feed.class);
	                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	                startActivityForResult(mainIntent, FEED);
	                break;
	            case FAVOURITES:
	            	mainIntent = new Intent(this,Favourites.class);
	                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	                startActivityForResult(mainIntent, FAVOURITES);
	                break;
	            case SETTINGS:
	            	mainIntent = new Intent(this,Settings.class);
	                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	                startActivityForResult(mainIntent, SETTINGS);
	                break;
	            case INFO:
	            	mainIntent = new Intent(this,Info.class);
	                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	                startActivityForResult(mainIntent, INFO);
	                break;
	            case EFFECT:
	            	mainIntent = new Intent(this,SetEffect.class);
	                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	                startActivityForResult(mainIntent, EFFECT);
	                break;
	            case SHARE:
	            	
	                mainIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	                
	                 File sdCard = Environment.getExternalStorageDirectory();
	                 File dir = new File (sdCard.getAbsolutePath() + "/pi");
	                 dir.mkdirs();
	                  
	                 Date d = new Date();
	                 // Date.getYear counts from 1900 and getMonth from 0. The trailing millisecond
	                 // timestamp makes each name distinct.
	                 String s = "image"+d.getYear()+"_"+d.getMonth()+"_"+d.getDate()+"_"+d.getTime()+".jpg";
	                  
	                 File file = new File(dir, s);
	                 Uri outputFileUri = android.net.Uri.fromFile(file);
	                 
	                 // The chosen path is kept in the static imagePath so it outlives this call,
	                 // since the camera writes the file there and returns only a result code.
	                 imagePath = outputFileUri.getPath(); 
	                 
	     			mainIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, outputFileUri);
	                 
	                 Splash.this.startActivityForResult(mainIntent, 1332);
	                
	                break;
            }
        }
    }
	
	/**
	 * Both listener classes are registered in onCreate and leave every callback empty.
	 */
	public class SampleAuthListener implements AuthListener {

	    public void onAuthSucceed() {
	    	
	    }

	    public void onAuthFail(String error) {
	    	
	    }
	}

	/*****************************************************************
	 * The Logout Listener is notified when the Facebook logout
	 * process begins and when it finishes.
	 *****************************************************************/
	public class SampleLogoutListener implements LogoutListener {
	    public void onLogoutBegin() {
	    	
	    }

	    public void onLogoutFinish() {
	    	
	    }
	}

}

/*
 * Shows the credits text in Splash's shared typeface, with a row of tab buttons. Each wired button
 * finishes this screen and tells the caller, through the result code, which screen to open next.
 * The screen closes itself unless Splash's current screen is INFO.
 */
package com.pi;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class Info extends Activity{

	Button ibFeed,ibFavourites,ibShare,ibSettings,ibInfo;
	TextView tv;
	/**
	 * Set by the first Share tap so repeated taps cannot send the result twice.
	 */
	boolean pressed=false;
	public void onCreate(Bundle icicle) {
		if (Splash.screen != Splash.INFO) Info.this.finish();
		super.onCreate(icicle);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
		                          WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.info);
		tv = findViewById(R.id.textView1);
		// The typeface is a static that Splash holds, so Splash has to have set it before this
		// screen opens.
		tv.setTypeface(Splash.face);
		tv.setText("\nCreated by: Examplesoft\n\n"+
				"\n Produced by: Alex Example\n\n"+
				" Programmed by: Sam Sample\n\n"+
				" Graphics by: Jo Placeholder");
		ibFeed = findViewById(R.id.imageButtonFeed);
		ibFavourites = findViewById(R.id.imageButtonFavourites);
		ibShare = findViewById(R.id.imageButtonShare);
		ibSettings = findViewById(R.id.imageButtonNews);
		ibInfo= findViewById(R.id.imageButtonInfo);
		
		
		// Result codes name the next screen: 1 feed, 2 favourites, 3 share, 4 settings. This screen
		// has no code of its own here.
		ibFeed.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					setResult(Splash.FEED);
					Info.this.finish();
					// A zero transition on each finish removes the closing animation, so the next
					// screen appears without one.
					Info.this.overridePendingTransition(0 , 0);
				}
		});
		ibFavourites.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				setResult(Splash.FAVOURITES);
				Info.this.finish();
				Info.this.overridePendingTransition(
						0, 0);
			}
		});
		
		ibShare.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (!pressed){
					pressed=true;
					setResult(Splash.SHARE);
					Info.this.finish();
					Info.this.overridePendingTransition(
							0 , 0);	
				}
			}
		});
		
		ibSettings.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				setResult(Splash.SETTINGS);
				Info.this.finish();
				Info.this.overridePendingTransition(0, 0);
			}
		});
		
	}
	
	
}

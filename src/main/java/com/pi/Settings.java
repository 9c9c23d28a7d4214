/*
 * Shows the settings screen, a full-screen portrait activity. Its tab buttons close it and pass a
 * Splash tab code back to the caller through setResult. Its five radio buttons choose an image
 * quality level. The level is kept in the static Splash.res, and setPrefs writes it to the "prefs"
 * shared preferences on each tap. The screen only stays open when Splash.screen equals
 * Splash.SETTINGS, and Splash.maxHeap decides whether the highest level is offered.
 */
package com.pi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;

import com.pi.facebook.LoginButton;

public class Settings extends Activity {

	Button ibFeed;
	Button ibFavourites;
	Button ibShare;
	Button ibSettings;
	Button ibInfo;
	RadioButton rb0;
	RadioButton rb1;
	RadioButton rb2;
	RadioButton rb3;
	RadioButton rb4;
	
    /**
     * Set by the first tap on the share button, so further taps before the activity closes don't
     * call setResult and finish again; nothing clears it.
     */
    boolean pressed = false;
	
    public void onCreate(Bundle icicle) {
    	// finish() only asks for the activity to close and doesn't return from onCreate, so
    	// super.onCreate and the layout setup below still run.
    	if(Splash.screen != Splash.SETTINGS)
    	{
			finish();
    	}
        super.onCreate(icicle);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);        
        setContentView(R.layout.settings);
        LoginButton mLoginButton = findViewById(R.id.login);
        // The login button is bound to the Facebook session held statically in Splash rather than
        // to one owned by this screen.
        mLoginButton.init(this, Splash.mFacebook);
        
        ibFeed = findViewById(R.id.imageButtonFeed);
        ibFavourites = findViewById(R.id.imageButtonFavourites);
        ibShare = findViewById(R.id.imageButtonShare);
    	ibSettings = findViewById(R.id.imageButtonNews);
    	ibInfo = findViewById(R.id.imageButtonInfo);
		
		ibFeed.setOnClickListener( new View.OnClickListener() 
			{
	    		public void onClick(View v) 
                {
                    // Each tab button returns its Splash tab code as the result code and closes
                    // the screen. Passing zeros to overridePendingTransition right after finish
                    // removes the closing animation.
                    setResult(Splash.FEED);
                	finish();
                	overridePendingTransition(0, 0);
                    
                }
	        });
		
		ibFavourites.setOnClickListener( new View.OnClickListener() 
			{
	    		public void onClick(View v) 
                {
                    setResult(Splash.FAVOURITES);
                	finish();
                	overridePendingTransition(0, 0);
                }
	        });
		
		ibShare.setOnClickListener( new View.OnClickListener()
	   		{
	     		public void onClick(View v) 
	     		{
	     			if(!pressed)
	     			{
	     				pressed = true;
	                    setResult(Splash.SHARE);
	                	finish();
	                	overridePendingTransition(0, 0);
	     			}
	     		}
	        });
		      
       
	    ibInfo.setOnClickListener( new View.OnClickListener()
	    {
	    	public void onClick(View v) 
	    	{
	            setResult(Splash.INFO);
	            finish();
	            overridePendingTransition(0, 0);
	        }                    
	    });
	    
	    rb0 = findViewById(R.id.radio0);
	    rb1 = findViewById(R.id.radio1);
	    rb2 = findViewById(R.id.radio2);
	    rb3 = findViewById(R.id.radio3);
	    rb4 = findViewById(R.id.radio4);
	    
	    // Highest quality is only offered on devices with a larger heap
	    if (Splash.maxHeap <= 50)
	    {
	    	rb4.setVisibility(View.INVISIBLE);
	    }
	    
	    // Checks the radio button that matches the stored level and clears the others, e.g. res 2
	    // checks rb2. A value outside 0 to 4 matches no case and leaves the layout's own checked
	    // state.
	    switch(Splash.res)
	    {
	    	case 0:
	    	{
	    		rb0.setChecked(true);
	    		rb1.setChecked(false);
	    		rb2.setChecked(false);
	    		rb3.setChecked(false);
	    		rb4.setChecked(false);
	    		break;
	    	}
	    	case 1:
	    	{
	    		rb0.setChecked(false);
	    		rb1.setChecked(true);
	    		rb2.setChecked(false);
	    		rb3.setChecked(false);
	    		rb4.setChecked(false);
	    		break;
	    	}
	    	case 2:
	    	{
	    		rb0.setChecked(false);
	    		rb1.setChecked(false);
	    		rb2.setChecked(true);
	    		rb3.setChecked(false);
	    		rb4.setChecked(false);
	    		break;
	    	}
	    	case 3:
	    	{
	    		rb0.setChecked(false);
	    		rb1.setChecked(false);
	    		rb2.setChecked(false);
	    		rb3.setChecked(true);
	    		rb4.setChecked(false);
	    		break;
	    	}
	    	case 4:
	    	{
	    		rb0.setChecked(false);
	    		rb1.setChecked(false);
	    		rb2.setChecked(false);
	    		rb3.setChecked(false);
	    		rb4.setChecked(true);
	    		break;
	    	}
	    }
	    
	    
	    // Each tap stores its level in Splash.res before persisting it, so setPrefs writes the
	    // level just chosen.
	    rb0.setOnClickListener(new View.OnClickListener() 
        { 
        	public void onClick(View v) 
            {
        		Splash.res = 0;
        		setPrefs();
            }
        });
	    
	    rb1.setOnClickListener(new View.OnClickListener() 
        { 
        	public void onClick(View v) 
            {
        		Splash.res = 1;
        		setPrefs();
            }
        });
	    
	    rb2.setOnClickListener(new View.OnClickListener() 
        { 
        	public void onClick(View v) 
            {
        		Splash.res = 2;
        		setPrefs();
            }
        });
	    
	    rb3.setOnClickListener(new View.OnClickListener() 
        { 
        	public void onClick(View v) 
            {
        		Splash.res = 3;
        		setPrefs();
            }
        });
	    
	    rb4.setOnClickListener(new View.OnClickListener() 
        { 
        	public void onClick(View v) 
            {
        		// Repeats the heap check used to hide the button, so level 4 is never stored when
        		// maxHeap is 50 or less.
        		if(Splash.maxHeap > 50)
        		{
	        		Splash.res = 4;
	        		setPrefs();
        		}
            }
        });
    }
    
    void setPrefs()
    {
    	// The level is stored as an int under "quality" in the private "prefs" file, and commit
    	// writes it before returning.
    	SharedPreferences settings = getSharedPreferences("prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("quality", Splash.res);
        // Commit the edits!
        editor.commit();
    }
}

/*
 * Full-screen viewer that shows the image being edited under pinch zoom. It shows the full-size
 * Splash.selectedBitmap when SetEffect.bigImage is set, and Splash.scaledBitmap otherwise.
 * DynamicZoomControl owns the zoom state that ImageZoomView draws from, and PinchZoomListener
 * turns touches into changes on that control.
 */
package com.pi.zoom;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.pi.R;
import com.pi.SetEffect;
import com.pi.Splash;

public class DetailView extends Activity {

	public static boolean exit = false;
    ImageZoomView mZoomView;
    PinchZoomListener  mPinchZoomListener;
    DynamicZoomControl mZoomControl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);    
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
       	setContentView(R.layout.close);

       	mZoomView = findViewById(R.id.imageView1);
        mZoomControl = new DynamicZoomControl();
        mZoomView.setZoomState(mZoomControl.getZoomState());
        mPinchZoomListener = new PinchZoomListener(this);
        mPinchZoomListener.setZoomControl(mZoomControl);
        mPinchZoomListener.setContext(this);
        
        if(SetEffect.bigImage)
        	mZoomView.setImage(Splash.selectedBitmap);
        else
        	mZoomView.setImage(Splash.scaledBitmap);
        	
        
        // This must come after setImage, because the quotient depends on the image's shape
        // relative to the view.
        mZoomControl.setAspectQuotient(mZoomView.getAspectQuotient());

        resetZoomState();
        mZoomView.computeScroll();
        mZoomView.setOnTouchListener(mPinchZoomListener);
    }
    
    /**
     * Centres the pan at (0.5, 0.5) and opens at 2x zoom. notifyObservers makes the view redraw
     * with these values.
     */
    private void resetZoomState() {
        mZoomControl.getZoomState().setPanX(0.5f);
        mZoomControl.getZoomState().setPanY(0.5f);
        mZoomControl.getZoomState().setZoom(2f);
        mZoomControl.getZoomState().notifyObservers();
    }
}

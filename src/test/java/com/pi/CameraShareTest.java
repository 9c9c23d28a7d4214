/*
 * Tests the camera path from Splash. A SHARE result starts image capture into a file in the pi
 * folder, and a successful capture opens SetEffect with that picture. Returning from SetEffect, or
 * cancelling the camera, leads on to Favourites.
 */
package com.pi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CameraShareTest {

	@Test
	public void theCameraPictureOpensInSetEffectThenFavourites() throws Exception {
		Splash splash = Robolectric.setupActivity(Splash.class);
		Splash.screen = Splash.FAVOURITES;
		// The request code is FAVOURITES and the result code is SHARE, which is what starts the
		// camera.
		splash.onActivityResult(Splash.FAVOURITES, Splash.SHARE, null);
		assertEquals(Splash.FAVOURITES, Splash.screen);
		IntentForResult camera = shadowOf(splash).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The file's path comes from the EXTRA_OUTPUT Uri.
		File picture = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "pi"), picture.getParentFile());
		assertTrue(picture.getName().startsWith("image") && picture.getName().endsWith(".jpg"));

		// The camera app writes its picture to EXTRA_OUTPUT.
		Pictures.write(Pictures.picture(120, 90, 0xffff0000, 0xff0000ff), "c.jpg", new FileOutputStream(picture));
		// Hands the OK result back to Splash for the camera request.
		shadowOf(splash).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult effect = shadowOf(splash).getNextStartedActivityForResult();
		assertEquals(SetEffect.class.getName(), effect.intent.getComponent().getClassName());
		ActivityController<SetEffect> setEffect = Robolectric.buildActivity(SetEffect.class, effect.intent).setup();
		// A width of 120 shows that SetEffect loaded the captured picture.
		assertEquals(120, Splash.selectedBitmap.getWidth());
		SetEffectTest.close(setEffect);

		// When SetEffect finishes, even with a cancel, Splash moves on to Favourites.
		shadowOf(splash).receiveResult(effect.intent, Activity.RESULT_CANCELED, null);
		assertEquals(Favourites.class.getName(), SplashTest.next(splash));
		assertEquals(Splash.FAVOURITES, Splash.screen);
	}

	@Test
	public void aCancelledCaptureLeadsBackToFavourites() {
		Splash splash = Robolectric.setupActivity(Splash.class);
		Splash.screen = Splash.FEED;
		// Even when starting from FEED, a cancelled capture sets the screen to FAVOURITES.
		splash.onActivityResult(Splash.FEED, Splash.SHARE, null);
		IntentForResult camera = shadowOf(splash).getNextStartedActivityForResult();
		shadowOf(splash).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		assertEquals(Favourites.class.getName(), SplashTest.next(splash));
		assertEquals(Splash.FAVOURITES, Splash.screen);
	}
}

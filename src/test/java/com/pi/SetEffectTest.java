/*
 * Robolectric tests that drive the SetEffect screen on a picture whose left half is red and right
 * half is blue, written to the pi folder, and check the decoded and scaled bitmaps, the effect
 * thumbnails, preview and apply, saving, sending and the Facebook upload. Each test calls open,
 * which points Splash.imagePath at the new file and then builds the activity. The tests read the
 * static state that Splash and SetEffect share (selectedBitmap, scaledBitmap, ivMain, progress)
 * directly, and poll it through Pictures.idleUntil because the effects and the thumbnails run off
 * the main thread. The @After method waits for the thumbnail task to finish before it destroys the
 * screen.
 */
package com.pi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.Gallery;

import com.facebook.android.AsyncFacebookRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SetEffectTest {

	/**
	 * Full-alpha ARGB colours; CYAN is the negative of RED: ff,00,00 inverts to 00,ff,ff.
	 */
	static final int RED = 0xffff0000, BLUE = 0xff0000ff, CYAN = 0xff00ffff;

	File picture;
	ActivityController<SetEffect> controller;

	@Before
	public void startSplash() {
		// Starting Splash first fills its static fields, such as res and face, which SetEffect
		// then uses.
		Robolectric.setupActivity(Splash.class);
	}

	@After
	public void close() throws InterruptedException {
		close(controller);
	}

	/**
	 * Closes the screen once its thumbnails are made: onDestroy recycles the bitmaps that their
	 * task draws on.
	 */
	public static void close(final ActivityController<SetEffect> screen) throws InterruptedException {
		Pictures.idleUntil(new Pictures.Condition() {
			public boolean holds() {
				return screen.get().loadImages.getStatus() == AsyncTask.Status.FINISHED;
			}
		});
		screen.destroy();
	}

	/** Opens SetEffect on a picture, as a tap in Favourites does. */
	SetEffect open(int width, int height) throws Exception {
		// 400 x 300 gives a red block from x 0 to 199 and a blue block from x 200 to 399.
		picture = Pictures.inPiFolder("p.png", Pictures.picture(width, height, RED, BLUE));
		Splash.imagePath = picture.getPath();
		// A test that opens twice must close the first screen with the same wait, or its task
		// could draw on recycled bitmaps.
		if (controller != null)
			close(controller);
		controller = Robolectric.buildActivity(SetEffect.class).setup();
		return controller.get();
	}

	static Bitmap shown() {
		return ((BitmapDrawable) SetEffect.ivMain.getDrawable()).getBitmap();
	}

	static void done() throws InterruptedException {
		Pictures.idleUntil(new Pictures.Condition() {
			public boolean holds() {
				return !SetEffect.progress.isShowing();
			}
		});
	}

	static void toasted(final String text) throws InterruptedException {
		Pictures.idleUntil(new Pictures.Condition() {
			public boolean holds() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	static void preview(SetEffect effect, int n) throws InterruptedException {
		((Gallery) effect.findViewById(R.id.gallery1)).performItemClick(null, n, n);
		// The progress dialog shows as soon as the item is clicked; done then waits until it
		// hides, which marks the effect as finished.
		assertTrue(SetEffect.progress.isShowing());
		done();
	}

	@Test
	public void opensThePictureAndShowsAThumbnailPerEffect() throws Exception {
		final SetEffect effect = open(400, 300);
		assertEquals(400, Splash.selectedBitmap.getWidth());
		// The scaled copy is 0.6 of the picture: 400 x 0.6 = 240 and 300 x 0.6 = 180.
		assertEquals(240, Splash.scaledBitmap.getWidth());
		assertEquals(180, Splash.scaledBitmap.getHeight());
		assertSame(Splash.scaledBitmap, shown());
		Pictures.idleUntil(new Pictures.Condition() {
			public boolean holds() {
				// The adapter's index reaches EFFECTS once a thumbnail has been made for every
				// effect.
				return SetEffect.imageAdapter.index == SetEffect.EFFECTS;
			}
		});
		Gallery gallery = effect.findViewById(R.id.gallery1);
		gallery.setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		// Selecting gallery item 3 toasts that effect's name.
		assertEquals("Negative", ShadowToast.getTextOfLatestToast());
		BitmapDrawable negative = (BitmapDrawable) ((android.widget.ImageView) gallery.getAdapter()
				.getView(3, null, gallery).findViewById(R.id.ImageViewContent)).getDrawable();
		// The thumbnail is about 50 px wide, give or take one pixel of rounding.
		assertEquals(50, negative.getBitmap().getWidth(), 1);
		// Pixel (0, 0) lies in the red half, so the negative thumbnail shows cyan there.
		assertEquals(CYAN, negative.getBitmap().getPixel(0, 0));
	}

	@Test
	public void decodesAtTheSizeTheQualityPicks() throws Exception {
		Splash.res = 0;
		open(1000, 750);
		// At quality 0 the 1000 x 750 picture decodes to 426 x 320, a ratio of about 0.43 that
		// keeps the 4:3 shape; at quality 3 it keeps its full 1000 px width.
		assertEquals(426, Splash.selectedBitmap.getWidth());
		assertEquals(320, Splash.selectedBitmap.getHeight());
		Splash.res = 3;
		open(1000, 750);
		assertEquals(1000, Splash.selectedBitmap.getWidth());
	}

	@Test
	public void previewAndApplyShowTheEffect() throws Exception {
		SetEffect effect = open(400, 300);
		preview(effect, 3);
		// A preview changes scaledBitmap in place and leaves selectedBitmap red.
		assertSame(Splash.scaledBitmap, shown());
		assertEquals(CYAN, Splash.scaledBitmap.getPixel(10, 10));
		assertEquals(RED, Splash.selectedBitmap.getPixel(10, 10));

		effect.findViewById(R.id.buttonApply).performClick();
		done();
		// Apply runs the effect on the full-size bitmap and shows that bitmap instead of the
		// preview.
		assertSame(Splash.selectedBitmap, shown());
		assertEquals(CYAN, Splash.selectedBitmap.getPixel(10, 10));

		shadowOf(effect).clickMenuItem(R.id.apply);
		done();
		// Applying the negative a second time inverts cyan back to red.
		assertEquals(RED, Splash.selectedBitmap.getPixel(10, 10));
	}

	@Test
	public void previewOfFlattenEndsOnASmallPicture() throws Exception {
		// Its tiles scale with the picture; under 70 px they are 1 px, and each keeps its colour.
		preview(open(60, 40), 35);
		assertEquals(RED, Splash.scaledBitmap.getPixel(10, 10));
	}

	@Test
	public void savesTheImageAsJpegOverItsFile() throws Exception {
		SetEffect effect = open(400, 300);
		effect.findViewById(R.id.buttonSave).performClick();
		// Saving reports through a toast, so the test waits for the text instead of checking at
		// once.
		toasted("File saved!");
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// inJustDecodeBounds reads only the header, which is enough to see that the png file now
		// holds a 400 px wide JPEG.
		BitmapFactory.decodeFile(picture.getPath(), options);
		assertEquals("image/jpeg", options.outMimeType);
		assertEquals(400, options.outWidth);

		// Pointing the path at the folder makes the write fail, so the failure toast must show.
		Splash.imagePath = picture.getParent();
		shadowOf(effect).clickMenuItem(R.id.save);
		toasted("File could not be saved!");
	}

	@Test
	public void sendsTheFileThroughAChooser() throws Exception {
		SetEffect effect = open(100, 80);
		effect.findViewById(R.id.buttonMMS).performClick();
		shadowOf(effect).clickMenuItem(R.id.send);
		// The button and the menu item each start one chooser; getNextStartedActivity hands them
		// back in order, one per pass.
		for (int i = 0; i < 2; i++) {
			Intent chooser = shadowOf(effect).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals(Uri.fromFile(picture), send.getParcelableExtra(Intent.EXTRA_STREAM));
		}
	}

	@Test
	public void facebookUploadSignsInFirstThenSendsTheJpeg() throws Exception {
		final File uploads = Files.createTempDirectory("uploads").toFile();
		// AsyncFacebookRunner writes each upload as a file into the folder this property names, so
		// the files can be counted.
		System.setProperty(AsyncFacebookRunner.UPLOAD_DIR, uploads.getPath());
		SetEffect effect = open(100, 80);
		effect.findViewById(R.id.buttonFacebook).performClick();
		assertTrue(Splash.mFacebook.isSessionValid());
		// The first click only signs in and must not start an upload.
		assertFalse("File uploading".equals(ShadowToast.getTextOfLatestToast()));

		effect.findViewById(R.id.buttonFacebook).performClick();
		assertEquals("File uploading", ShadowToast.getTextOfLatestToast());
		shadowOf(effect).clickMenuItem(R.id.fupload);
		// The second button click and the menu item each upload once, and uploads run on their own
		// thread, hence the wait for two files.
		Pictures.idleUntil(new Pictures.Condition() {
			public boolean holds() {
				return uploads.list().length == 2;
			}
		});
		for (File upload : uploads.listFiles()) {
			Bitmap sent = BitmapFactory.decodeFile(upload.getPath());
			// Each upload holds the whole 100 px picture, not a scaled copy.
			assertEquals(100, sent.getWidth());
		}
	}
}

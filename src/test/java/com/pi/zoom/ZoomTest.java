/*
 * Robolectric tests of the zoom view that a touch on the SetEffect image opens. Setup writes a 400
 * x 300 picture, red on the left and blue on the right, and opens SetEffect on it. touch() taps
 * ivMain and builds DetailView from the intent SetEffect started. The tests read the ZoomState of
 * the view's zoom control, and sample the drawn view to see which image it shows. @After closes
 * SetEffect with SetEffectTest.close, which waits for its thumbnail task before destroying the
 * screen.
 */
package com.pi.zoom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.pi.Pictures;
import com.pi.R;
import com.pi.SetEffect;
import com.pi.SetEffectTest;
import com.pi.Splash;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ZoomTest {

	/**
	 * The negatives of the two halves: red gives cyan, and blue 00,00,ff gives yellow ff,ff,00.
	 */
	static final int CYAN = 0xff00ffff, YELLOW = 0xffffff00;

	ActivityController<SetEffect> controller;
	SetEffect effect;

	@Before
	public void openSetEffect() throws Exception {
		Robolectric.setupActivity(Splash.class);
		Splash.imagePath = Pictures.inPiFolder("z.png", Pictures.picture(400, 300, 0xffff0000, 0xff0000ff)).getPath();
		controller = Robolectric.buildActivity(SetEffect.class).setup();
		effect = controller.get();
	}

	@After
	public void close() throws InterruptedException {
		SetEffectTest.close(controller);
	}

	/** Touches the image in SetEffect and opens the zoom view it asks for. */
	DetailView touch() {
		SetEffect.ivMain.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
		Intent intent = shadowOf(effect).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(DetailView.class, intent).setup().get();
	}

	/**
	 * Builds a touch event with one pointer per x, y pair, with ids 0, 1 and onward;
	 * event(ACTION_MOVE, 40, y, 280, y) has two pointers.
	 */
	static MotionEvent event(int action, float... xy) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < properties.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	static int[] leftAndRight(DetailView detail) {
		ImageZoomView view = detail.findViewById(R.id.imageView1);
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		// Samples at 10% and 90% of the width, at mid height, so one point falls in each half of
		// the image.
		return new int[] {shot.getPixel(view.getWidth() / 10, view.getHeight() / 2),
				shot.getPixel(view.getWidth() * 9 / 10, view.getHeight() / 2)};
	}

	static void waitForEffect() throws InterruptedException {
		Pictures.idleUntil(new Pictures.Condition() {
			public boolean holds() {
				return !SetEffect.progress.isShowing();
			}
		});
	}

	@Test
	public void opensOnThePreviewOrTheAppliedImageAtTwiceCentred() throws Exception {
		((Gallery) effect.findViewById(R.id.gallery1)).performItemClick(null, 3, 3);
		// Gallery item 3 previews the negative.
		waitForEffect();
		DetailView detail = touch();
		ZoomState state = detail.mZoomControl.getZoomState();
		// The view opens at zoom 2, centred with both pans at 0.5.
		assertEquals(2f, state.getZoom(), 0);
		assertEquals(0.5f, state.getPanX(), 0);
		assertEquals(0.5f, state.getPanY(), 0);
		// The preview is shown, so the halves read cyan and yellow.
		assertEquals(CYAN, leftAndRight(detail)[0]);
		assertEquals(YELLOW, leftAndRight(detail)[1]);

		// Apply from the menu recycles the preview, so only the applied image can be shown.
		shadowOf(effect).clickMenuItem(R.id.apply);
		waitForEffect();
		// After the menu apply, the image shown is still the negative.
		assertEquals(CYAN, leftAndRight(touch())[0]);
	}

	@Test
	public void aDragPansAndAPinchZoomsWithinTheLimits() {
		DetailView detail = touch();
		ImageZoomView view = detail.findViewById(R.id.imageView1);
		ZoomState state = detail.mZoomControl.getZoomState();
		float width = view.getWidth(), height = view.getHeight();

		view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 200, 200));
		view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 200 - width / 8, 200));
		// A drag of a quarter of the width... at zoom 2 it moves the pan by half of 0.125: 0.5 +
		// 0.0625 = 0.5625.
		assertEquals(0.5f + 0.125f / 2, state.getPanX(), 1e-4);
		view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, -2000, -2000));
		// A huge drag clamps the pan so the image's edge stays in view: 1 - 0.5 / 2 = 0.75 across,
		// and along y the same rule uses the zoom corrected by the aspect quotient.
		assertEquals(0.75f, state.getPanX(), 1e-4);
		assertEquals(1 - 0.5f / state.getZoomY(view.getAspectQuotient().get()), state.getPanY(), 1e-4);
		view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, -2000, -2000));

		float y = height / 2;
		view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, y));
		// The second pointer goes down as pointer index 1, shifted into the action.
		view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, y, 220, y));
		view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 40, y, 280, y));
		// The spread grows from 120 px to 240 px, so zoom goes from 2 to 4.
		assertEquals(4f, state.getZoom(), 1e-4);
		view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 0, y, 4000, y));
		// An extreme spread clamps to MAX_ZOOM, and a 1 px spacing clamps to MIN_ZOOM.
		assertEquals(DynamicZoomControl.MAX_ZOOM, state.getZoom(), 0);
		view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, y, 101, y));
		assertEquals(DynamicZoomControl.MIN_ZOOM, state.getZoom(), 0);
		// At the minimum zoom the pan returns to the centre.
		assertEquals(0.5f, state.getPanX(), 0);
		assertEquals(0.5f, state.getPanY(), 0);
	}
}

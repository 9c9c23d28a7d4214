package com.pi;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Makes the pictures that a camera or a gallery app would leave on the device.
 */
public class Pictures {

	public interface Condition {
		boolean holds();
	}

	/** Lets background work and the main looper run until the condition holds (30 s at most). */
	public static void idleUntil(Condition condition) throws InterruptedException {
		for (int i = 0; i < 600 && !condition.holds(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.holds());
	}

	public static Bitmap picture(int width, int height, int left, int right) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.clipRect(0, 0, width / 2, height);
		canvas.drawColor(left);
		canvas.clipRect(width / 2, 0, width, height, android.graphics.Region.Op.REPLACE);
		canvas.drawColor(right);
		return bitmap;
	}

	static void write(Bitmap bitmap, String name, OutputStream out) throws IOException {
		bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
	}

	/** Puts a picture into <external storage>/pi, where the camera share leaves its pictures. */
	public static File inPiFolder(String name, Bitmap bitmap) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), "pi");
		dir.mkdirs();
		File file = new File(dir, name);
		write(bitmap, name, new FileOutputStream(file));
		return file;
	}

	/** Adds a picture to the media store the way a gallery app does. */
	static Uri inMediaStore(String name, Bitmap bitmap) throws IOException {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.MIME_TYPE, name.endsWith(".png") ? "image/png" : "image/jpeg");
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		write(bitmap, name, resolver.openOutputStream(uri));
		return uri;
	}
}

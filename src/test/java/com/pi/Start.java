package com.pi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Plays the host for a run of the app: puts the pictures of the folder given as -Dpictures into
 * the media store and into <external storage>/pi, starts Splash, lets its 3 s pass, starts the
 * screen Splash asked for, lets its thumbnails load and writes a PNG of each screen to
 * target/screens/. Run: mvn -q test -Dtest=Start -Dpictures=FOLDER
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		String folder = System.getProperty("pictures");
		File[] files = folder == null ? new File[0] : new File(folder).listFiles();
		for (File file : files) {
			Bitmap picture = BitmapFactory.decodeFile(file.getPath());
			if (picture != null) {
				Pictures.inMediaStore(file.getName(), picture);
				Pictures.inPiFolder(file.getName(), picture);
			}
		}
		Splash splash = Robolectric.setupActivity(Splash.class);
		screenshot(splash, "splash");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivityForResult().intent;
		Activity screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		for (int i = 0; i < 100 && loading(screen); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		screenshot(screen, screen.getClass().getSimpleName().toLowerCase());
	}

	static boolean loading(Activity screen) {
		AsyncTask<?, ?, ?> task = screen instanceof Favourites ? ((Favourites) screen).loadImages
				: screen instanceof Feed ? ((Feed) screen).loadImages : null;
		return task != null && task.getStatus() != AsyncTask.Status.FINISHED;
	}

	static void screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		new File("target/screens").mkdirs();
		FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}

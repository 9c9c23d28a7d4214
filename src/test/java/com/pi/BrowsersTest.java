/*
 * Robolectric tests of the Favourites and Feed picture grids. Each test stores pictures through
 * the Pictures helper, starts the activity, and waits for its loadImages task. It then checks how
 * many cells a page holds, the size of the thumbnails, paging with Next and Previous, and that
 * tapping a cell sets Splash.imagePath and starts SetEffect.
 */
package com.pi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.OutputStream;

/**
 * Favourites pages through the pictures of <external storage>/pi, Feed through the media store's.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowsersTest {

	/**
	 * The page counters are static, so they are reset to keep one test's paging from carrying into
	 * the next.
	 */
	@Before
	public void startSplash() {
		Robolectric.setupActivity(Splash.class);
		Favourites.screen = 0;
		Feed.screen = 0;
	}

	/**
	 * Asks the adapter for the cell view, as the grid itself would, and takes the bitmap shown in
	 * it.
	 */
	static Bitmap thumbnail(GridView grid, int position) {
		ImageView image = grid.getAdapter().getView(position, null, grid).findViewById(R.id.ImageViewContent);
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	/**
	 * The adapter only holds the pictures once the loading task has finished.
	 */
	static void loaded(final AsyncTask<?, ?, ?> task) throws InterruptedException {
		Pictures.idleUntil(new Pictures.Condition() {
			public boolean holds() {
				return task.getStatus() == AsyncTask.Status.FINISHED;
			}
		});
	}

	@Test
	public void favouritesPagesThroughThePiFolderAndOpensTheTappedFile() throws Exception {
		Pictures.inMediaStore("m.png", Pictures.picture(60, 40, 0xffff0000, 0xff0000ff));
		// PICS + 1 pictures fill the first page and leave one for the second; the names alternate
		// between .png and .jpg.
		for (int i = 0; i <= Splash.PICS; i++)
			Pictures.inPiFolder("p" + i + (i % 2 == 0 ? ".png" : ".jpg"), Pictures.picture(100, 40, 0xff00ff00, 0xff000000));
		File pi = new File(Environment.getExternalStorageDirectory(), "pi");
		// A text file and a directory named like a picture sit among the pictures, and the
		// expected counts leave both of them out.
		new File(pi, "notes.txt").createNewFile();
		new File(pi, "folder.png").mkdir();
		Splash.screen = Splash.FAVOURITES;
		Favourites favourites = Robolectric.setupActivity(Favourites.class);
		loaded(favourites.loadImages);
		GridView grid = favourites.findViewById(R.id.gridView);
		assertEquals(Splash.PICS, grid.getAdapter().getCount());
		// A 100x40 picture scales so its longer side is 50, which gives 50x20.
		assertEquals(50, thumbnail(grid, 0).getWidth());
		assertEquals(20, thumbnail(grid, 0).getHeight());

		favourites.findViewById(R.id.ButtonNext).performClick();
		loaded(favourites.loadImages);
		grid = favourites.findViewById(R.id.gridView);
		assertEquals(1, grid.getAdapter().getCount());
		// Pressing Next on the last page keeps the counter at 1.
		favourites.findViewById(R.id.ButtonNext).performClick();
		loaded(favourites.loadImages);
		assertEquals(1, Favourites.screen);

		grid.performItemClick(null, 0, 0);
		// The only cell of the second page is the file at index PICS.
		assertEquals(new File(pi, favourites.fileNames[Splash.PICS]).getPath(), Splash.imagePath);
		assertEquals(SetEffect.class.getName(), SplashTest.next(favourites));

		favourites.findViewById(R.id.ButtonPrevious).performClick();
		loaded(favourites.loadImages);
		assertEquals(Splash.PICS, ((GridView) favourites.findViewById(R.id.gridView)).getAdapter().getCount());
	}

	@Test
	public void favouritesWithAnEmptyMediaStoreSaysSoAndCloses() {
		Splash.screen = Splash.FAVOURITES;
		Favourites favourites = Robolectric.setupActivity(Favourites.class);
		// An empty media store brings up an alert whose neutral button, once the main looper runs
		// the posted work, finishes the activity.
		ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("There are no images on the SDCard.", alert.getMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(favourites.isFinishing());
	}

	@Test
	public void favouritesWithoutAPiFolderShowsAnEmptyPageAndKeepsSmallPicturesWhole() throws Exception {
		Pictures.inMediaStore("m.png", Pictures.picture(60, 40, 0xffff0000, 0xff0000ff));
		Splash.screen = Splash.FAVOURITES;
		Favourites favourites = Robolectric.setupActivity(Favourites.class);
		loaded(favourites.loadImages);
		favourites.findViewById(R.id.ButtonNext).performClick();
		loaded(favourites.loadImages);
		// With no pi folder, the second page is empty.
		assertEquals(0, ((GridView) favourites.findViewById(R.id.gridView)).getAdapter().getCount());

		// A picture whose longer side is already 50 is its own thumbnail.
		Pictures.inPiFolder("small.png", Pictures.picture(50, 30, 0xff00ff00, 0xff000000));
		favourites = Robolectric.setupActivity(Favourites.class);
		loaded(favourites.loadImages);
		Bitmap small = thumbnail((GridView) favourites.findViewById(R.id.gridView), 0);
		// The thumbnail is the picture itself, and it stays usable.
		assertFalse(small.isRecycled());
		assertEquals(0xff00ff00, small.getPixel(0, 0));
	}

	@Test
	public void feedSkipsAPictureItCannotDecode() throws Exception {
		// A gallery app's picture whose file then loses its contents.
		Uri uri = Pictures.inMediaStore("broken.jpg", Pictures.picture(40, 80, 0xffffff00, 0xff0000ff));
		// Overwriting the file's contents leaves a media-store entry that cannot be decoded.
		OutputStream broken = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri);
		broken.write("no picture".getBytes());
		broken.close();
		Pictures.inMediaStore("small.png", Pictures.picture(50, 30, 0xff00ff00, 0xff000000));
		Pictures.inMediaStore("f.jpg", Pictures.picture(40, 80, 0xffffff00, 0xff0000ff));
		Splash.screen = Splash.FEED;
		Feed feed = Robolectric.setupActivity(Feed.class);
		loaded(feed.loadImages);
		GridView grid = feed.findViewById(R.id.gridView);
		// Only the two readable pictures are shown.
		assertEquals(2, grid.getAdapter().getCount());
		assertFalse(thumbnail(grid, 0).isRecycled());
		// The second cell is the 40x80 picture, whose longer side scales to 50.
		assertEquals(50, thumbnail(grid, 1).getHeight());
	}

	@Test
	public void feedPagesThroughTheMediaStoreAndOpensTheTappedPicture() throws Exception {
		for (int i = 0; i <= Splash.PICS; i++)
			Pictures.inMediaStore("f" + i + ".jpg", Pictures.picture(40, 80, 0xffffff00, 0xff0000ff));
		Splash.screen = Splash.FEED;
		Feed feed = Robolectric.setupActivity(Feed.class);
		loaded(feed.loadImages);
		GridView grid = feed.findViewById(R.id.gridView);
		assertEquals(Splash.PICS, grid.getAdapter().getCount());
		// A 40x80 picture becomes 25x50.
		assertEquals(50, thumbnail(grid, 0).getHeight());

		feed.findViewById(R.id.ButtonNext).performClick();
		loaded(feed.loadImages);
		grid = feed.findViewById(R.id.gridView);
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		assertTrue(Splash.imagePath.endsWith(".jpg"));
		assertTrue(Splash.imagePath.contains("f" + Splash.PICS));
		assertEquals(SetEffect.class.getName(), SplashTest.next(feed));

		feed.findViewById(R.id.ButtonPrevious).performClick();
		loaded(feed.loadImages);
		assertEquals(Splash.PICS, ((GridView) feed.findViewById(R.id.gridView)).getAdapter().getCount());
	}
}

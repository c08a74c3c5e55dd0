/*
 * Runs the online cover list and viewer against a local HTTP server that serves seven generated
 * JPEGs, pointing Const.photoListUrl at it with a page limit. The list's requests and the image
 * downloads finish on other threads, so each check waits through await, which idles the main
 * looper. The cover type decides which file names a page keeps, so the count on each page follows
 * from the name order of the served files. After each test the server is stopped, the ImageLoader
 * singleton is destroyed and the static Const fields are put back.
 */
package com.velbetra.covermakerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import photoserver.PhotoServer;

/** Online covers: the photo list of the stand-in server, its pages, the viewer and Save. */
@RunWith(RobolectricTestRunner.class)
public class OnlineCoverTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private HttpServer server;
	/**
	 * The initialiser runs for each test instance before the test changes Const.photoListUrl, so
	 * it holds the value that stop() restores.
	 */
	private final String graphUrl = Const.photoListUrl;

	/** Name order: facebookcover-1..3, photo-1..2 (square), twittercover-1..2. */
	@Before
	public void serveSevenPhotos() throws Exception {
		File folder = tmp.newFolder("photos");
		int[] fb = { Color.RED, Color.GREEN, Color.BLUE };
		for (int i = 0; i < 3; i++) {
			// The three facebookcover files are 851 by 315 in red, green and blue, so the
			// thumbnails on each page can be told apart by colour.
			CoverTestSupport.picture(folder, "facebookcover-" + (i + 1) + ".jpg", 851, 315, fb[i]);
		}
		CoverTestSupport.picture(folder, "photo-1.jpg", 400, 400, Color.YELLOW);
		CoverTestSupport.picture(folder, "photo-2.jpg", 400, 400, Color.CYAN);
		CoverTestSupport.picture(folder, "twittercover-1.jpg", 1500, 500, Color.MAGENTA);
		CoverTestSupport.picture(folder, "twittercover-2.jpg", 1500, 500, Color.MAGENTA);
		// Port 0 lets the system choose a free port; list() reads the chosen one back from the
		// server's address.
		server = PhotoServer.start(folder, 0);
	}

	@After
	public void stop() {
		// A delay of 0 stops the server without waiting for exchanges in progress.
		server.stop(0);
		// The singleton is destroyed so that the next test's activity sets it up again instead of
		// reusing this test's state.
		ImageLoader.getInstance().destroy();
		Const.photoListUrl = graphUrl;
		Const.coverType = 0;
	}

	@Test
	public void pagesOfCoversAndSavingOne() throws Exception {
		Const.coverType = 0;
		// A limit of 2 gives the pages f1 f2 | f2 is followed by f3 p1 | p2 t1 | t2. Type 0 keeps
		// only the facebookcover names, so page 1 shows two cells.
		list(2);
		CoverTestSupport.saveInto(tmp.newFolder("out"));
		OnlineCoverList list = Robolectric.setupActivity(OnlineCoverList.class);
		GridView grid = list.findViewById(R.id.gvCoverList);
		// The adapter is only set once the request has finished, so the test waits for it.
		await(() -> grid.getAdapter() != null);
		assertEquals(2, grid.getAdapter().getCount());
		CoverTestSupport.assertNear(Color.RED, shown(grid, 0));
		CoverTestSupport.assertNear(Color.GREEN, shown(grid, 1));

		// Tapping cell 0 must start OnlineCoverView. Robolectric does not launch it, so the viewer
		// is built here from the started intent.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals(OnlineCoverView.class.getName(), started.getComponent().getClassName());
		OnlineCoverView view = Robolectric.buildActivity(OnlineCoverView.class, started).setup().get();
		ImageView large = view.findViewById(R.id.imgDisplay);
		// The test waits until the full image is drawn before pressing Save.
		await(() -> large.getDrawable() instanceof BitmapDrawable);
		view.findViewById(R.id.txtSave).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap saved = CoverTestSupport.saved(new File(Const.directory));
		assertEquals(851, saved.getWidth());
		assertEquals(315, saved.getHeight());
		// (425, 157) is the centre of 851 by 315, where facebookcover-1 should show red.
		CoverTestSupport.assertNear(Color.RED, saved.getPixel(425, 157));

		// later pages keep the cover type's names too: f3 p1 | p2 t1 | t2, and the last has no next link
		turn(list, R.id.imgNext, "Page 2");
		assertEquals(1, grid.getAdapter().getCount());
		CoverTestSupport.assertNear(Color.BLUE, shown(grid, 0));
		turn(list, R.id.imgNext, "Page 3");
		turn(list, R.id.imgNext, "Page 4");
		// Page 4 holds only twittercover-2, so no cell is kept for type 0.
		assertEquals(0, grid.getAdapter().getCount());
		// Next on the last page is expected to show only the toast.
		list.findViewById(R.id.imgNext).performClick();
		assertEquals("No more images to load.", ShadowToast.getTextOfLatestToast());
		turn(list, R.id.imgPrevious, "Page 3");
		turn(list, R.id.imgPrevious, "Page 2");
		assertEquals(1, grid.getAdapter().getCount());
		CoverTestSupport.assertNear(Color.BLUE, shown(grid, 0));
	}

	@Test
	public void firstPageKeepsTheCoverTypesNamesAndHasNoPrevious() throws Exception {
		// A limit of 10 fits all seven photos on one page, so each count is the number of names
		// that the cover type keeps.
		list(10);
		int[] types = { 0, 1, 2, 7 };
		// Type 0 keeps three facebookcover files, type 1 the two twittercover files, and type 2
		// none of the seven.
		int[] kept = { 3, 2, 0, 3 }; // an unknown type keeps "facebookcover"
		for (int i = 0; i < types.length; i++) {
			Const.coverType = types[i];
			OnlineCoverList list = Robolectric.setupActivity(OnlineCoverList.class);
			GridView grid = list.findViewById(R.id.gvCoverList);
			await(() -> grid.getAdapter() != null);
			assertEquals("type " + types[i], kept[i], grid.getAdapter().getCount());
			// Checked only once, because the first page has the same links for every type.
			if (i == 0) { // the first page has no previous link
				list.findViewById(R.id.imgPrevious).performClick();
				assertEquals("No more images to load.", ShadowToast.getTextOfLatestToast());
				assertEquals("Page 1", ((TextView) list.findViewById(R.id.txtPage)).getText().toString());
			}
		}
	}

	@Test
	public void offlineShowsTheToastAndLoadsNothing() {
		list(2);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the ConnectivityManager report that the device is offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		OnlineCoverList list = Robolectric.setupActivity(OnlineCoverList.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog()); // no "loading..." dialog: no request
		// The adapter is never set, since no list was loaded.
		assertNull(((GridView) list.findViewById(R.id.gvCoverList)).getAdapter());
	}

	private void list(int limit) {
		// Joins the server's chosen port and the page limit into the list URL.
		Const.photoListUrl = "http://127.0.0.1:" + server.getAddress().getPort()
				+ "/testpage/photos/uploaded?limit=" + limit;
	}

	/** Presses Next or Previous and waits for the page it loads. */
	private static void turn(OnlineCoverList list, int button, String page) throws InterruptedException {
		// Waiting for txtPage to show the expected page makes the counts that follow read the new
		// page, not the old one.
		list.findViewById(button).performClick();
		TextView txtPage = list.findViewById(R.id.txtPage);
		await(() -> txtPage.getText().toString().equals(page));
	}

	/** The centre pixel of the thumbnail that grid cell i shows once it has loaded. */
	private static int shown(GridView grid, int i) throws InterruptedException {
		// A null convertView makes the adapter build a fresh cell, which starts its own image
		// load; await watches that cell until its drawable is a bitmap.
		ImageView cell = (ImageView) grid.getAdapter().getView(i, null, grid);
		await(() -> cell.getDrawable() instanceof BitmapDrawable);
		Bitmap bm = ((BitmapDrawable) cell.getDrawable()).getBitmap();
		return bm.getPixel(bm.getWidth() / 2, bm.getHeight() / 2);
	}

	/** Idles the main looper until done, for at most about 10 s (tasks and images load on threads). */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// Each round idles the looper first and then sleeps 10 ms, for up to 1000 rounds.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Checked once more after the loop, so running out of rounds fails with the condition
		// still false.
		assertTrue(done.getAsBoolean());
	}
}

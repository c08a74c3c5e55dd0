/*
 * Checks rules shared by MakeShapeCover and MakeAutoCover through the static Const state they
 * read: every layout reachable from the two count lists yields frames inside their cover, the
 * count lists render readably, a second back press closes an editor, and a file that is not a
 * picture changes nothing.
 */
package com.velbetra.covermakerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The rules both cover editors rest on. */
@RunWith(RobolectricTestRunner.class)
public class EditorRulesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void everyOfferedLayoutHasOneFrameInsideTheCoverPerImage() {
		// Filled from what the list screens actually store on a click, so only reachable
		// combinations are checked.
		List<int[]> shapes = new ArrayList<>(); // numberOfImages, index
		ShapeCoverList list = Robolectric.setupActivity(ShapeCoverList.class);
		ListView counts = list.findViewById(R.id.lvNumberOfImages);
		ListView layouts = list.findViewById(R.id.lvShapeList);
		int[][] arrShape = { Const.arrShape1, Const.arrShape2, Const.arrShape3, Const.arrShape4,
				Const.arrShape5, Const.arrShape6 };
		assertEquals(6, counts.getAdapter().getCount());
		// Tapping count row r shows arrShape[r].length layouts; each layout tap must start
		// MakeShapeCover and leaves its count and layout index in Const.
		for (int row = 0; row < 6; row++) {
			counts.getAdapter().getView(row, null, counts).performClick();
			assertEquals(arrShape[row].length, layouts.getAdapter().getCount());
			for (int i = 0; i < arrShape[row].length; i++) {
				layouts.getAdapter().getView(i, null, layouts).performClick();
				assertEquals(MakeShapeCover.class.getName(),
						shadowOf(list).getNextStartedActivity().getComponent().getClassName());
				shapes.add(new int[] { Const.numberOfImages, Const.index });
			}
		}
		List<Integer> strips = new ArrayList<>();
		SelectNumberOfImages select = Robolectric.setupActivity(SelectNumberOfImages.class);
		ListView auto = select.findViewById(R.id.lvNumberOfImages);
		assertEquals(10, auto.getAdapter().getCount());
		for (int row = 0; row < 10; row++) {
			// performItemClick reaches the listener directly, so row r stores r + 1.
			auto.performItemClick(null, row, 0);
			assertEquals(MakeAutoCover.class.getName(),
					shadowOf(select).getNextStartedActivity().getComponent().getClassName());
			strips.add(Const.numberOfImages);
		}

		// Const.coverType itself is the loop variable because the size methods read the cover type
		// from Const, not from a parameter.
		for (Const.coverType = 0; Const.coverType < 4; Const.coverType++) {
			for (int[] shape : shapes) {
				Const.numberOfImages = shape[0];
				Const.index = shape[1];
				// Each size call starts from an empty Const.arrSize.
				Const.arrSize.clear();
				assertFramesInside("shape", Const.ShapeCoverSize());
			}
			for (int n : strips) {
				Const.numberOfImages = n;
				Const.arrSize.clear();
				assertFramesInside("auto", Const.AutoCoverSize());
			}
		}
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp-mdpi")
	public void countListsShowEveryDigitWholeInDarkTextOnLight() {
		assertDigitsReadable(Robolectric.setupActivity(ShapeCoverList.class), 6);
		assertDigitsReadable(Robolectric.setupActivity(SelectNumberOfImages.class), 10);
	}

	private static void assertDigitsReadable(Activity screen, int count) {
		View root = screen.getWindow().getDecorView();
		// The decor view is drawn into a bitmap so the checks see real pixels, background and text
		// together.
		Bitmap shown = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shown));
		ListView list = screen.findViewById(R.id.lvNumberOfImages);
		assertEquals(count, list.getChildCount());
		for (int row = 0; row < count; row++) {
			View item = list.getChildAt(row);
			// The row view may be the TextView itself or hold one with id txt, so both shapes are
			// accepted.
			TextView txt = item instanceof TextView ? (TextView) item : item.findViewById(R.id.txt);
			String digits = String.valueOf(row + 1);
			assertEquals(digits, txt.getText().toString());
			// Content width without any padding; a digit measuring wider than this would not fit
			// whole.
			int room = txt.getWidth() - txt.getTotalPaddingLeft() - txt.getTotalPaddingRight();
			assertTrue(digits + " in " + room + " px", txt.getPaint().measureText(digits) <= room);
			int[] at = new int[2];
			txt.getLocationInWindow(at);
			// The pixel one in from the text view's top-left corner is taken as its background and
			// must be light.
			assertTrue("light behind " + digits, luminance(shown.getPixel(at[0] + 1, at[1] + 1)) > 200);
			int darkest = 255;
			for (int y = at[1]; y < at[1] + txt.getHeight(); y++) {
				for (int x = at[0]; x < at[0] + txt.getWidth(); x++) {
					darkest = Math.min(darkest, luminance(shown.getPixel(x, y)));
				}
			}
			// Some glyph pixel must be darker than 80, so light text on the light background
			// fails.
			assertTrue("dark text " + digits, darkest < 80);
		}
	}

	private static int luminance(int color) {
		// Integer form of the 0.299, 0.587, 0.114 weights: white gives 255 * 1000 / 1000 = 255,
		// black 0.
		return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
	}

	private static void assertFramesInside(String kind, List<ManageSize> frames) {
		String layout = kind + " type " + Const.coverType + " images " + Const.numberOfImages
				+ " layout " + Const.index;
		// One frame per image, each wholly inside the cover: a frame at 425, 2 cropped 120 x 60 in
		// 851 x 315 ends at 545 and 62.
		assertEquals(layout, Const.numberOfImages, frames.size());
		for (ManageSize f : frames) {
			String at = layout + ": " + f.getCropX() + "x" + f.getCropY() + " at " + f.getX() + ","
					+ f.getY() + " in " + f.getW() + "x" + f.getH();
			assertTrue(at, f.getX() >= 0 && f.getY() >= 0 && f.getCropX() > 0 && f.getCropY() > 0);
			assertTrue(at, f.getX() + f.getCropX() <= f.getW() && f.getY() + f.getCropY() <= f.getH());
		}
	}

	@Test
	public void editorsCloseOnTheSecondBackPressInARow() {
		Const.coverType = 3;
		Const.numberOfImages = 2;
		Const.index = 0;
		List<ActivityController<? extends Activity>> editors = new ArrayList<>();
		editors.add(Robolectric.buildActivity(MakeShapeCover.class).setup());
		editors.add(Robolectric.buildActivity(MakeAutoCover.class).setup());
		for (ActivityController<? extends Activity> controller : editors) {
			Activity editor = controller.get();
			editor.onBackPressed();
			assertEquals("Press another time to back", ShadowToast.getTextOfLatestToast());
			// coming back to the editor (from the gallery or AddEffect) starts the count over
			controller.pause().resume();
			// The first press after resuming shows the toast again instead of closing.
			editor.onBackPressed();
			assertFalse(editor.isFinishing());
			editor.onBackPressed();
			assertTrue(editor.isFinishing());
		}
	}

	@Test
	public void aFileThatIsNotAPictureLeavesThePlaceholders() throws Exception {
		Const.coverType = 2;
		Const.numberOfImages = 1;
		Const.index = 0;
		File text = tmp.newFile("notes.jpg");
		// A .jpg name holding text bytes, so the name alone does not make it a picture.
		Files.write(text.toPath(), "not a picture".getBytes());

		MakeShapeCover shape = Robolectric.setupActivity(MakeShapeCover.class);
		ListView slots = shape.findViewById(R.id.lv_Images);
		slots.getAdapter().getView(0, null, slots).performClick();
		CoverTestSupport.pickFromGallery(shape, text);
		// The shape editor's single slot stays null after the failed pick.
		assertEquals(Collections.singletonList(null), Const.arrbm);

		MakeAutoCover auto = Robolectric.setupActivity(MakeAutoCover.class);
		auto.findViewById(R.id.llFromGallery).performClick();
		CoverTestSupport.pickFromGallery(auto, text);
		assertEquals(Collections.singletonList(null), Const.arrbm);

		// Neither editor opened a crop dialog, and neither activity finished.
		assertNull("crop dialog", ShadowDialog.getLatestDialog());
		assertFalse(shape.isFinishing() || auto.isFinishing());
	}
}

/*
 * Robolectric tests of the crop screen. Each test starts CropActivity over a 2x2 four-colour
 * Global.bitmap, drives its CropImageView with synthetic touches and presses its buttons. They
 * check that a drag moves the rect by the finger's offset and that saving cuts the matching part
 * of the screen-sized picture into Global.finalcropbitmap and opens FramePicker. They also check
 * that cancelling hands on the uncropped picture, how the turn buttons rotate the image, and that
 * drags stop at the bounds.
 */
package com.syvano.pipcameraeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.other.CropImageView;
import com.other.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {
	CropActivity activity;
	CropImageView panel;

	/**
	 * Sends one press, a single move and a release. The view therefore sees the whole distance as
	 * one delta. FramesTest reuses this for SandboxView.
	 */
	static void drag(View view, float x0, float y0, float x1, float y1) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_MOVE, x1, y1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	@Before
	public void openWithAPicture() {
		// Four areas of four colours.
		Global.bitmap = Bitmap.createBitmap(new int[] { Color.RED, Color.GREEN, Color.BLUE,
				Color.YELLOW }, 2, 2, Bitmap.Config.ARGB_8888);
		// setupActivity runs the activity up to resumed, so its views exist and can be looked up.
		activity = Robolectric.setupActivity(CropActivity.class);
		panel = (CropImageView) activity.findViewById(R.id.crop_panel);
	}

	@Test
	public void cropSaveHandsOnTheDraggedRect() {
		RectF start = panel.getCropRect();
		// The centre of the start rect is inside it and away from its corners, so this drags the
		// whole rect.
		drag(panel, start.centerX(), start.centerY(), start.centerX() - 30, start.centerY() + 40);
		RectF rect = panel.getCropRect();
		assertEquals(start.left - 30, rect.left, 0.01);
		assertEquals(start.top + 40, rect.top, 0.01);

		activity.findViewById(R.id.cropsave).performClick();
		int w = activity.getResources().getDisplayMetrics().widthPixels;
		int h = activity.getResources().getDisplayMetrics().heightPixels;
		// The test expects the crop to be taken from the picture scaled to the full screen size,
		// using the crop rect's screen coordinates.
		Bitmap scaled = Bitmap.createScaledBitmap(Global.bitmap, w, h, true);
		Bitmap crop = Global.finalcropbitmap;
		// The crop's size is the rect's size truncated to whole pixels.
		assertEquals((int) rect.width(), crop.getWidth());
		assertEquals((int) rect.height(), crop.getHeight());
		// Compares the crop's first and last pixels with the scaled picture offset by the rect's
		// top-left corner.
		for (int[] p : new int[][] { { 0, 0 }, { crop.getWidth() - 1, crop.getHeight() - 1 } }) {
			assertEquals(scaled.getPixel((int) rect.left + p[0], (int) rect.top + p[1]),
					crop.getPixel(p[0], p[1]));
		}
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(FramePicker.class.getName(), next.getComponent().getClassName());
		// The check compares the flags for equality, so the intent may carry no flag besides
		// CLEAR_TOP.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
	}

	@Test
	public void cancelAndTurnButtons() {
		activity.findViewById(R.id.cropcancle).performClick();
		assertSame(Global.bitmap, Global.finalcropbitmap);
		assertEquals(FramePicker.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		View image = activity.findViewById(R.id.cropimage);
		activity.findViewById(R.id.left).performClick();
		// The turn buttons accumulate 90-degree steps: left adds 90, and two rights from 90 end at
		// -90.
		assertEquals(90f, image.getRotation(), 0);
		activity.findViewById(R.id.right).performClick();
		activity.findViewById(R.id.right).performClick();
		assertEquals(-90f, image.getRotation(), 0);
	}

	@Test
	public void dragsStayInsideTheBounds() {
		int h = activity.getResources().getDisplayMetrics().heightPixels;
		RectF start = panel.getCropRect();
		// The target lies far to the bottom-left, so clamping pins the rect's left edge at 0 and
		// its bottom at the screen height while keeping its size.
		drag(panel, start.centerX(), start.centerY(), -5000, 5000);
		RectF moved = panel.getCropRect();
		assertEquals(new RectF(0, h - start.height(), start.width(), h), moved);

		// The top-left corner dragged past the opposite corner keeps a minimum size.
		drag(panel, moved.left, moved.top, 5000, 5000);
		RectF shrunk = panel.getCropRect();
		assertTrue(shrunk.width() > 0 && shrunk.height() > 0);
		assertEquals(moved.right, shrunk.right, 0);
		assertEquals(h, shrunk.bottom, 0);
	}
}

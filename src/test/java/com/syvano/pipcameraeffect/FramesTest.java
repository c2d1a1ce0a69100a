/*
 * Robolectric tests of the frame screens. They cover FramePicker's list and the extra it sends,
 * Pipeffect's views for every frame position, Global.fastblur on a hard black-to-white edge, and
 * one-finger dragging of the photo. Before each test a solid red 1x2 Global.finalcropbitmap is
 * set, so the photo drawn is plain red.
 */
package com.syvano.pipcameraeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import com.other.Global;
import com.other.SandboxView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FramesTest {

	@Before
	public void setCrop() {
		Global.finalcropbitmap = Bitmap.createBitmap(new int[] { Color.RED, Color.RED }, 1, 2,
				Bitmap.Config.ARGB_8888);
	}

	static Pipeffect open(Intent intent) {
		// buildActivity with the intent lets a test choose the "posion" extra before the activity
		// is created and set up.
		return Robolectric.buildActivity(Pipeffect.class, intent).setup().get();
	}

	static int frameColour(Pipeffect activity) {
		// Throws ClassCastException unless the background is a plain colour.
		return ((ColorDrawable) activity.color_frame.getBackground()).getColor();
	}

	@Test
	public void tapOnTheFourthFrameOpensIt() {
		FramePicker picker = Robolectric.setupActivity(FramePicker.class);
		ListView list = picker.getListView();
		assertEquals(7, list.getCount());
		// Clicks the fourth row, position 3.
		list.performItemClick(list.getChildAt(3), 3, 3);
		Intent next = shadowOf(picker).getNextStartedActivity();
		assertEquals(Pipeffect.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("posion", -1));
	}

	@Test
	public void eachPositionShowsItsOwnFrameOverTheBlur() {
		List<Integer> colours = new ArrayList<Integer>();
		for (int pos = 0; pos < 7; pos++) {
			Pipeffect activity = open(new Intent().putExtra("posion", pos));
			assertEquals(1, activity.main_college_frame.getChildCount());
			assertTrue(activity.collageView1.getChildAt(0) instanceof SandboxView);
			assertTrue(activity.blure_background.getBackground() instanceof BitmapDrawable);
			colours.add(frameColour(activity));
		}
		// Seven distinct colours mean no two positions share a frame.
		assertEquals(7, new HashSet<Integer>(colours).size());
		// An intent without the extra gets the same frame as position 1.
		assertEquals(colours.get(1).intValue(), frameColour(open(new Intent())));
	}

	@Test
	public void blurSmoothsAnEdgeAndLeavesTheSource() {
		Bitmap edge = Bitmap.createBitmap(20, 4, Bitmap.Config.ARGB_8888);
		edge.eraseColor(Color.BLACK);
		for (int x = 10; x < 20; x++) {
			for (int y = 0; y < 4; y++) {
				edge.setPixel(x, y, Color.WHITE);
			}
		}
		Bitmap blurred = Global.fastblur(edge, 3);
		assertEquals(20, blurred.getWidth());
		assertEquals(4, blurred.getHeight());
		// x 9 averages x 6 to 12: four black and three white.
		assertEquals(Color.rgb(109, 109, 109), blurred.getPixel(9, 2));
		// At the edge the window holds only x 0 to 3, and the sum is divided by the count actually
		// added, so the pixel stays black.
		assertEquals(Color.BLACK, blurred.getPixel(0, 0));
		// The source bitmap itself remains unchanged.
		assertEquals(Color.BLACK, edge.getPixel(9, 2));
	}

	@Test
	public void dragMovesThePhoto() {
		SandboxView photo = open(new Intent()).sandboxView;
		int w = photo.getWidth(), h = photo.getHeight();
		// Before the drag, the fitted red photo covers the view's centre.
		assertEquals(Color.RED, drawn(photo).getPixel(w / 2, h / 2));
		// One finger moves right by one and a half widths, pushing the photo fully off the centre.
		CropActivityTest.drag(photo, w / 2, h / 2, w * 2, h / 2);
		assertEquals(Color.TRANSPARENT, drawn(photo).getPixel(w / 2, h / 2));
	}

	static Bitmap drawn(SandboxView view) {
		// A new ARGB_8888 bitmap starts transparent, so any pixel the view does not paint reads as
		// TRANSPARENT.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}

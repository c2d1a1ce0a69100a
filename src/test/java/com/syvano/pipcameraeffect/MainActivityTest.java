/*
 * Drives MainActivity's pick flow under Robolectric. The button must start ACTION_PICK on the
 * external images URI, and a cancelled result must start nothing. A result whose URI the shadow
 * content resolver maps to a 30x20 PNG must put a picture of that size in Global.bitmap and start
 * CropActivity.
 */
package com.syvano.pipcameraeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.other.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void pickedPhotoOpensTheCrop() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ShadowActivity shadow = shadowOf(activity);
		activity.findViewById(R.id.pick).performClick();
		Intent pick = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

		// Null data together with RESULT_CANCELED reaches the early return.
		shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(shadow.getNextStartedActivity());

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// The bitmap is compressed to PNG so that decodeStream receives real image bytes.
		Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// registerInputStream makes openInputStream on this URI return the PNG bytes.
		shadowOf(activity.getContentResolver()).registerInputStream(photo,
				new ByteArrayInputStream(png.toByteArray()));
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		assertEquals(30, Global.bitmap.getWidth());
		assertEquals(20, Global.bitmap.getHeight());
		assertEquals(CropActivity.class.getName(),
				shadow.getNextStartedActivity().getComponent().getClassName());
	}
}

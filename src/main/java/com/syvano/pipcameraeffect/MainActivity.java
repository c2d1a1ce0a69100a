/*
 * The button starts a gallery pick. onActivityResult decodes the chosen image, stores it in the
 * static Global.bitmap and opens CropActivity. A cancelled result, a missing intent, an unreadable
 * stream or an undecodable file starts nothing and leaves Global.bitmap as it was.
 */
package com.syvano.pipcameraeffect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;

import com.other.Global;

import java.io.IOException;
import java.io.InputStream;

/**
 * The start: picks a photo from the gallery into Global.bitmap and opens CropActivity.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.pick).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		try {
			// A URI that cannot be opened throws an IOException, which the empty catch below
			// swallows.
			InputStream in = getContentResolver().openInputStream(data.getData());
			Bitmap picked = BitmapFactory.decodeStream(in);
			in.close();
			// A file that is no picture decodes to null.
			if (picked != null) {
				// The field is static, so the picture outlives this activity for the next screen.
				Global.bitmap = picked;
				startActivity(new Intent(this, CropActivity.class));
			}
		} catch (IOException e) {
		}
	}
}

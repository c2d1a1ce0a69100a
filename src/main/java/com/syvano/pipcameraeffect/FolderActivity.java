package com.syvano.pipcameraeffect;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.other.ExternalAlbumStorageDirFactory;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Collections;

/**
 * The saved-pictures list: a grid of the PNG pictures in the app's album, newest first.
 */
public class FolderActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File dir = new ExternalAlbumStorageDirFactory()
				.getAlbumStorageDir(getString(R.string.app_name));
		// Null while nothing has been saved and the folder does not exist.
		File[] pictures = dir.listFiles(new FilenameFilter() {

			@Override
			public boolean accept(File folder, String name) {
				return name.endsWith(".png");
			}
		});
		if (pictures == null) {
			pictures = new File[0];
		}
		// Names are yyyyMMdd_HHmmss, so the newest sorts last by name.
		Arrays.sort(pictures, Collections.reverseOrder());
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setAdapter(new ArrayAdapter<File>(this, 0, pictures) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView image = convertView == null ? new ImageView(getContext())
						: (ImageView) convertView;
				image.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, 300));
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 4;
				image.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getPath(), options));
				return image;
			}
		});
		setContentView(grid);
	}
}

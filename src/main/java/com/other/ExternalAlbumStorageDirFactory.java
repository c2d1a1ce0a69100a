package com.other;

import android.os.Environment;

import java.io.File;

/**
 * Albums are folders of their name in the external storage root.
 */
public class ExternalAlbumStorageDirFactory extends AlbumStorageDirFactory {
	@Override
	public File getAlbumStorageDir(String albumName) {
		return new File(Environment.getExternalStorageDirectory(), albumName);
	}
}

/*
 * Declares one abstract lookup that maps an album name to a File directory.
 */
package com.other;

import java.io.File;

public abstract class AlbumStorageDirFactory {
    public abstract File getAlbumStorageDir(String albumName);
}

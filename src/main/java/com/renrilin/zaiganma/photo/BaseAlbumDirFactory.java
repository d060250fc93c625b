/*
 * Resolves an album name to a folder of that name inside the public Pictures directory; the
 * returned File is only a path, and the folder is not created here.
 */
package com.renrilin.zaiganma.photo;

import android.os.Environment;

import java.io.File;

/**
 * Albums are folders under the shared pictures directory.
 */
public class BaseAlbumDirFactory extends AlbumStorageDirFactory {
	@Override
	public File getAlbumStorageDir(String albumName) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
	}
}

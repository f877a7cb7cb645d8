/*
 * Saves a copy of a view's drawing cache as share.png under a tmp folder of the app's save
 * directory, with the write done on a SaveBitmapThread; savePath is shared with that thread.
 */
package com.obvanex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import java.io.File;

public final class ScreenShot {
	static String savePath = "/sdcard/tmp/";

	public static void initSaveDirectory(Context context) {
		// savePath becomes the save directory plus /tmp/, or null if that folder cannot be made; a
		// file with that name is replaced by the folder.
		String path = FileUtils.getSaveDirectory(context);
		if (path != null) {
			path = path + "/tmp/";
			File dir = new File(path);
			if (!dir.exists() || dir.isFile()) {
				dir.delete();
				dir.mkdir();
			}
			if (!dir.exists() || !dir.isDirectory()) {
				path = null;
			}
		}
		savePath = path;
	}
	public static void captureView(View view) {
		if (null != view) {
			view.setDrawingCacheEnabled(true);
			Bitmap bitmap = view.getDrawingCache();
			if (null != bitmap) {
				long startTime = System.currentTimeMillis();
				// The copy outlives destroyDrawingCache below, so the background write does not
				// depend on the cached bitmap.
				Bitmap clipBitmap = Bitmap.createBitmap(bitmap, 0, 0, 
						bitmap.getWidth(), bitmap.getHeight(), null, true);
				if (null != clipBitmap) {
					SaveBitmapThread saveThread = new SaveBitmapThread(clipBitmap,
							"share.png");
					saveThread.start();
				}
				// Logs only the time to copy and start the thread, not the write.
				Log.e("bbc", "system " + (System.currentTimeMillis() - startTime));
			}
			view.setDrawingCacheEnabled(false);
			view.destroyDrawingCache();
		}
	}
	public static String getSharePath() {
		// Empty, as ShareLayout's sharePath starts, when no save directory could be made.
		return savePath == null ? "" : savePath + "share.png";
	}
}

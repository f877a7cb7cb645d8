/*
 * Writes one bitmap to a PNG file in ScreenShot.savePath on a separate thread, replacing an older
 * file of the same name, and recycles the bitmap after the write attempt, so the caller must not
 * use it after start().
 */
package com.obvanex.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

public final class SaveBitmapThread extends Thread {
	private Bitmap bitmap = null;
	private String fileName = "share.png";

	public SaveBitmapThread(Bitmap bitmap, String fileName) {
		this.bitmap = bitmap;
		this.fileName = fileName;
	}

	@Override
	public final void run() {
		FileOutputStream fileOutputStream = null;
		String dirs = ScreenShot.savePath;
		File destDir = null;
		if (!TextUtils.isEmpty(dirs)) {
			destDir = new File(dirs);
			// A plain file at the directory path is deleted before the directories are made.
			if (!destDir.exists() || !destDir.isDirectory()) {
				destDir.delete();
				destDir.mkdirs();
			}
		}
		// With an empty or null savePath nothing is written and the bitmap is not recycled.
		if (null != destDir) {
			String fullFileName = ScreenShot.savePath + fileName;
			boolean saveFlag = false;
			if (!TextUtils.isEmpty(fullFileName)) {
				File destFile = new File(fullFileName);
				if (destFile.exists()) {
					destFile.delete();
				}
				saveFlag = true;
			}
			if (saveFlag) {
				try {
					fileOutputStream = new FileOutputStream((ScreenShot.savePath + fileName));
					// PNG is lossless, so the quality of 80 is ignored.
					bitmap.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream);
					fileOutputStream.flush();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (null != fileOutputStream) {
						try {
							fileOutputStream.close();
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
				}
				// The bitmap is recycled even if writing failed.
				bitmap.recycle();
				bitmap = null;
			}
		}
	}
}

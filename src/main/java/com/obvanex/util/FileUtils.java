/*
 * Static helpers for package lookup, save paths, file checks and starting activities that turn
 * most failures into a false or null result.
 */
package com.obvanex.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public final class FileUtils {

	public static boolean isPackageInstalled(Context context, String packageName) {
		boolean result = false;
		// Any exception from the lookup, such as the one for an unknown package, gives false, as
		// do null arguments.
		if (null != context && null != packageName){
			try {
				context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_GIDS);
				result = true;
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * 获取或创建应用文件夹
	 */
	public static String getSaveDirectory(Context context) {
		String path = null;
		// getExternalFilesDir returns null when external storage is not available; the fallback is
		// the root of external storage.
		File rootFile = context.getExternalFilesDir(null);
		if (null != rootFile) {
			path = rootFile.getAbsolutePath();
		}
		if (null == path) {
			rootFile = new File(Environment.getExternalStorageDirectory(),
					"");
			path = rootFile.getAbsolutePath();
		}
		try {
			File tempFile = new File(path + "/");
			// The result of mkdirs is not checked; the path is returned either way.
			tempFile.mkdirs();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}

	/**
	 * 判断文件是否存在
	 */
	public static File getExistingFile(String path) {
		File fileExists = null;
		// Null comes back for an empty or null path, a missing path or a directory.
		if (!TextUtils.isEmpty(path)) {
			File tempFile = new File(path);
			if (tempFile.exists() && tempFile.isFile()) {
				fileExists = tempFile;
			}
		}
		return fileExists;
	}

	public static boolean startActivitySafely(Context context, Intent intent) {
		// False comes back instead of an exception when no activity matches, permission is denied,
		// or a null is hit.
		boolean success = false;
		try {
			context.startActivity(intent);
			success = true;
		} catch (ActivityNotFoundException e) {
		} catch (SecurityException e) {
		} catch (NullPointerException e) {
		}
		return success;
	}
}

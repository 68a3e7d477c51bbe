/*
 * Writes image data to storage and returns the written path, or an empty string on failure. The
 * Bitmap overloads compress to JPEG at quality 100 and delegate to the byte-array saveFile. When
 * no folder is given, that method falls back to a dated folder under external storage.
 */
package com.cynerel.slidingmenu.gymate.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil {
	/**
	 * 保存图片到sdcard中的默认目录
	 * 
	 * @param context
	 * @param name
	 *            文件的命名
	 * @param bitmap
	 * @return 存储路径，失败时返回空字符串
	 */
	public static String saveFile(Context context, String name, Bitmap bitmap) {
		return saveFile(context, "", name, bitmap);
	}

	public static String saveFile(Context context, String folder, String name,
			Bitmap bitmap) {
		return saveFile(context, folder, name, bitmapToBytes(bitmap));
	}

	public static byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		return stream.toByteArray();
	}

	/**
	 * 将图片二进制流以文件保存
	 * 
	 * @param context
	 * @param folder
	 *            文件保存的目录，为空时使用sdcard下的默认目录
	 * @param name
	 *            文件的命名，只需要提供文件名称
	 * @param data
	 *            文件的二进制流
	 * @return 文件保存的路径，失败时返回空字符串
	 */
	public static String saveFile(Context context, String folder, String name,
			byte[] data) {
		String currentTime = new SimpleDateFormat("yyyyMMdd", Locale.CHINA)
				.format(new Date());
		String path;
		// A null, empty or blank folder selects external storage plus /JiaXT/ and today's date in
		// yyyyMMdd form; any other folder is used exactly as given.
		if (null == folder || folder.trim().length() == 0) {
			path = Environment.getExternalStorageDirectory() + "/JiaXT/"
					+ currentTime + "/";
		} else {
			path = folder;
		}
		FileOutputStream stream = null;
		File newfile;
		String result = "";
		try {
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
			// name + "" turns a null name into a file literally named null.
			newfile = new File(path, name + "");
			stream = new FileOutputStream(new File(path, name + ""));
			stream.write(data);
			// result is set only after the write succeeds, so any exception before this leaves it
			// empty.
			result = newfile.getPath();
		} catch (Exception e) {
			// 保存失败时返回空字符串
		} finally {
			if (null != stream) {
				try {
					stream.close();
					stream = null;
				} catch (IOException e) {
					// A failed close also reports failure, even though the bytes were already
					// written.
					result = "";
				}
			}
		}
		return result;
	}
}

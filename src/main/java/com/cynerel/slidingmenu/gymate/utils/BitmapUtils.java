/*
 * Loads bitmaps from a contact photo row, a file path or raw bytes, and writes a bitmap to a file
 * as PNG. The methods share no state.
 */
package com.cynerel.slidingmenu.gymate.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
	/** 加载用于联系人的图片*/
	public static Bitmap loadBitmap(Context context, int id) {
		// Queries the contacts Data table for the row whose _ID equals id and decodes its photo
		// blob. id 0 or no matching row gives null.
		if (id == 0)
			return null;
		Bitmap bm = null;
		ContentResolver res = context.getContentResolver();
		Log.i("iddss", "_id,<<<>>>" + id);
		Cursor cursor = res.query(ContactsContract.Data.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Photo.PHOTO  },ContactsContract.Data._ID
				+ "="+id ,null, null);// 查询用
		if (cursor.moveToFirst()) {
			byte img[] = cursor.getBlob(0);
			bm = BitmapFactory.decodeByteArray(img, 0, img.length);
		}
		cursor.close();
		return bm;
	}

	public static Bitmap loadBitmap(String path) {
		File file = new File(path);
		if (file.exists() == false)
			return null;
		return BitmapFactory.decodeFile(path);
	}

	public static void save(Bitmap bm, File file)
			throws FileNotFoundException {
		// Missing parent folders are created first so FileOutputStream can open the file.
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream stream = new FileOutputStream(file);
		// PNG is lossless, so the quality argument of 100 has no effect on the output.
		try {
			bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				Log.w("BitmapUtils", "close failed", e);
			}
		}
	}

	/**
	 * 加载显示拍照图片的正确缩略图.
	 * 
	 * @param data
	 *            图片的二进制数据
	 * @param width
	 *            显示图片缩略图的宽度
	 * @param height
	 *            显示图片缩略图的高度
	 */
	public static Bitmap loadBitmap(byte[] data, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode pass only fills outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		// Calculate inSampleSize
		options.inSampleSize = Math.max(options.outWidth / width,
				options.outHeight / height);
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}

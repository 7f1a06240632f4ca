/*
 * File helpers: one deletes a file and reports the result, the other copies the bundled asset of
 * the same name into the app's database directory, but only when no file exists there yet.
 */
package com.mivotro.common.net;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作
 */
public class FileUtil {
	
	/**
	 * 删除文件
	 * @param file
	 */
	public static boolean  deleteFile(File file) {
		// A null or missing file counts as success, so the result is false only when a delete was
		// tried and failed.
		boolean ret = true;
		if (file != null && file.exists()) {
			try {
				ret = file.delete();
			} catch (Exception e) {
				ret = false;
				e.printStackTrace();
			}
		}
		
		return ret;
	}
	
	/**
	 * 拷贝数据库文件
	 * @param context Context
	 * @param fileName 数据库文件名称
	 */
	public static void copyAssetToDatabases(Context context, String fileName) {
		String dbDirStr = context.getDatabasePath(fileName).getParent();
		File f = new File(dbDirStr);
		if (!f.exists()) {
			f.mkdirs();
		}
		File f1 = new File(dbDirStr + "/" + fileName);
		// An existing file is never overwritten, so a changed asset is not copied again.
		if (!f1.exists()) {
			InputStream is = null;
			OutputStream os = null;
			try {
				f1.createNewFile();
				is = context.getResources().getAssets().open(fileName);
				os = new FileOutputStream(f1);

				byte[] buffer = new byte[1024];
				int length;
				while ((length = is.read(buffer)) != -1) {
					os.write(buffer, 0, length);
				}
				os.flush();
			} catch (IOException e) {
				e.printStackTrace();
				// Removing the partial copy lets the next call copy again instead of keeping a
				// truncated file.
				deleteFile(f1);
			} finally {
				try {
					if (os != null) {
						os.close();
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
}

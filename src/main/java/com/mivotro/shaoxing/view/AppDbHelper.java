/*
 * Opens an SQLite database whose onCreate builds no tables and whose upgrade runs, as one
 * transaction, the SQL statements held in ShaoXingApp.cachedNames.
 */
package com.mivotro.shaoxing.view;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.mivotro.shaoxing.ui.ShaoXingApp;

public class AppDbHelper extends SQLiteOpenHelper {

	private static int DATABASE_VERSION = 1;//数据库版本号，初始为1

	public AppDbHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}

	public AppDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		System.out.println("newVersion=" + newVersion);
		System.out.println("oldVersion=" + oldVersion);

		// Only a higher new version runs the statements; any other call only prints the two
		// version numbers.
		if (newVersion > oldVersion) {/** 更新数据库 */
			System.out.println("更新数据库!");
			if (db.isOpen()) {
				System.out.println("开始事物!");
				db.beginTransaction();
				try {
					if (ShaoXingApp.cachedNames != null) {
						for (int i = 0; i < ShaoXingApp.cachedNames.size(); i++) {
							String sql = ShaoXingApp.cachedNames.get(i);
							// Blank or whitespace-only entries are skipped, and each entry is
							// passed to execSQL as one statement.
							if (sql.trim().length() > 0) {
								db.execSQL(sql);
							}
						}
					} else {
						Log.v("AppDBManager", "获取服务器更新数据库的SQL语句失败!");
						// Returning here still runs the finally block, which ends the transaction
						// without marking it successful, so nothing is committed.
						return;
					}
					db.setTransactionSuccessful();
					System.out.println("成功提交事物!");
				} catch (Exception e) {
					// A failing statement skips setTransactionSuccessful, so endTransaction rolls
					// back every statement already run in this upgrade.
					Log.v("AppDBManager", "更新数据库失败!");
					e.printStackTrace();
				} finally {
					db.endTransaction();
					System.out.println("结束事物!");
				}
			}
		}
	}
}

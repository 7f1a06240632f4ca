/*
 * Stores a patient's favourite doctors in the myshoucang table and the user's collected apps in
 * the collect table, and reads the app catalogue from the appinfo table, all in the SQLite file
 * shaoxing.db. Callers share one manager obtained through getInstance. Every public method gets a
 * database from the helper, does its work inside a transaction, closes the database and returns.
 * Favourite methods key rows by the docGH and cardNum pair, and collect methods key rows by
 * app_id, which points at appinfo._id. Exceptions are caught and printed, so callers see only a
 * false, zero, null or partial result.
 */
package com.mivotro.shaoxing.view;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.mivotro.shaoxing.entity.AppInfo;
import com.mivotro.shaoxing.entity.yuyue.PersonDocBean;
import com.mivotro.shaoxing.ui.ShaoXingApp;

import java.util.ArrayList;
import java.util.List;

public class AppDbManager {
	/**
	 * Helper used by every call; the constructor is the only place that assigns it.
	 */
	private AppDbHelper dbHelper = null;
	/**
	 * Set lazily by getInstance, so the first Context passed there is the one the helper is built
	 * with.
	 */
	public static AppDbManager instance = null;

	public AppDbManager(Context context) {
		// The version handed to the helper comes from the app's private preferences under
		// data_version and defaults to 1 when nothing is stored.
		SharedPreferences sp = context.getSharedPreferences(ShaoXingApp.prefsName, Context.MODE_PRIVATE);
		//默认数据版本为1
		int dataVersion = sp.getInt("data_version", 1);
		dbHelper = new AppDbHelper(context, "shaoxing.db", dataVersion);
	}

	/**
	 * Synchronized on the class so two threads making the first call at the same moment cannot
	 * create two managers; later calls ignore their context argument.
	 */
	public synchronized static AppDbManager getInstance(Context context) {
		if (instance == null) {
			instance = new AppDbManager(context);
		}
		return instance;
	}

	/**
	 * 判断当前当前医生是否存在收藏列表,不存在则插入数据 
	 * @param values
	 * @param docGH
	 * @param cardNum
	 */

	public boolean insertIfAbsent(ContentValues values,String docGH,String cardNum){
		// Matches the same way as deleteFavorite, updateFavorite and isFavorite, with LIKE on both
		// keys, so matching ignores ASCII case and any % or _ in the arguments acts as a wildcard.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if(db.isOpen()){
			boolean insertFlag = false;
			// The existence check and the insert run inside one transaction on this connection.
			db.beginTransaction();
			try{
				Cursor cursor = db.query("myshoucang", new String[]{"id","cardNum","userName","docImg","docName","docKS","docYY",
						"docZC","docGH","hosDM","isUp"}, "docGH like ? and cardNum like ?", new String []{docGH,cardNum},
						null , null, "id");
				String isRepeat = null;
				// Only the first match by id is read, and a row counts as present when its docGH
				// is non-null and non-empty.
				if(cursor.moveToNext()){
					isRepeat = cursor.getString(cursor.getColumnIndex("docGH"));
					System.out.println("isRepeat====="+isRepeat);
				}
				if(isRepeat != null && !"".equals(isRepeat)){
					insertFlag = false;
				}else{
					// The flag becomes true once no matching row was found and the insert was
					// issued; values must already carry docGH and cardNum, because nothing here
					// adds them.
					db.insert("myshoucang", null, values); 
					insertFlag = true;
				}
				cursor.close();
				// Skipped when an exception is thrown, so endTransaction then rolls the work back
				// while the flag keeps whatever it last held.
				db.setTransactionSuccessful();
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				db.endTransaction();
			}	
			// Closing here means the next call gets a freshly opened database from the helper.
			db.close();
			return insertFlag;
		}else{
			return false;
		}
	}
	
	/**
	 * 判断当前用户 有误收藏当前的医生，如果有就取消医生收藏
	 * @param docGH
	 * @param cardNum
	 */
	
	public boolean deleteFavorite(String docGH,String cardNum){
		// Returns true only when the same first-row check as insertIfAbsent finds a match, and in
		// that case deletes it.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if(db.isOpen()){
			boolean deleteFlag = false;
			db.beginTransaction();
			try{
				Cursor cursor = db.query("myshoucang", new String[]{"id","cardNum","userName","docImg","docName","docKS","docYY",
						"docZC","docGH","hosDM","isUp"}, "docGH like ? and cardNum like ?", new String []{docGH,cardNum},
						null , null, "id");
				String isRepeat = null;
				if(cursor.moveToNext()){
					isRepeat = cursor.getString(cursor.getColumnIndex("docGH"));
				}
				if(isRepeat != null && !"".equals(isRepeat)){
					// The delete reuses the query's pattern pair, so every matching row is
					// removed, not only the first one read.
					db.delete("myshoucang", "docGH like ?and cardNum like ?", new String[]{docGH, cardNum});
					deleteFlag = true;
				}else{
					deleteFlag = false;
				}
				cursor.close();
				db.setTransactionSuccessful();
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				db.endTransaction();
			}	
			db.close();
			return deleteFlag;
		}else{
			return false;
		}
	}

	/**
	 * Applies values to all rows matching docGH and cardNum; with no match, or when the database
	 * is not open, it writes nothing and returns false.
	 */
	public boolean updateFavorite(String docGH,String cardNum,ContentValues values){
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		if(db.isOpen()){
			boolean updateFlag = false;
			db.beginTransaction();
			try{
				Cursor cursor = db.query("myshoucang", new String[]{"id","cardNum","userName","docImg","docName","docKS","docYY",
						"docZC","docGH","hosDM","isUp"}, "docGH like ? and cardNum like ?", new String []{docGH,cardNum},
						null , null, "id");
				String isRepeat = null;
				if(cursor.moveToNext()){
					isRepeat = cursor.getString(cursor.getColumnIndex("docGH"));
				}
				if(isRepeat != null && !"".equals(isRepeat)){
					db.update("myshoucang", values, "docGH like ?and cardNum like ?", new String[]{docGH, cardNum});
					updateFlag = true;
				}else{
					updateFlag = false;
				}
				cursor.close();
				db.setTransactionSuccessful();
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				db.endTransaction();
			}	
			db.close();
			return updateFlag;
		}else{
			return false;
		}
	}

	/**
	 * 判断当前医生患者 是否收藏当前医生
	 * @param docGH
	 * @param cardNum
	 */
	public boolean isFavorite(String docGH,String cardNum){
		// Returns true when a row for the pair exists with a non-empty docGH; the transaction here
		// wraps only the query.
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		if(db.isOpen()){
			boolean updateFlag = false;
			db.beginTransaction();
			try{
				Cursor cursor = db.query("myshoucang", new String[]{"id","cardNum","userName","docImg","docName","docKS","docYY",
						"docZC","docGH","hosDM","isUp"}, "docGH like ? and cardNum like ?", new String []{docGH,cardNum},
						null , null, "id");
				String isReaptString = null;
				if(cursor.moveToNext()){
					isReaptString = cursor.getString(cursor.getColumnIndex("docGH"));
				}
				if(isReaptString != null && !"".equals(isReaptString)){
					updateFlag = true;
				}else{
					updateFlag = false;
				}
				cursor.close();
				db.setTransactionSuccessful();
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				db.endTransaction();
			}	
			db.close();
			return updateFlag;
		}else{
			return false;}

	}


	/**
	 * 按照cardNum和isUp字段查询收藏的医生列表
	 * @param cardNum
	 * @param isUp
	 */
	public List<PersonDocBean> queryFavorites(String cardNum,String isUp){
		// Lists favourites for one card, filtered by isUp and ordered by id. Returns an empty list
		// when nothing matches, and null when the database is not open or the query itself throws.
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		if(db.isOpen()){
			db.beginTransaction();
			List<PersonDocBean> docBean = null;

			try{
				Cursor cursor = db.query("myshoucang", new String[]{"id","cardNum","userName","docImg","docName","docKS","docYY",
						"docZC","docGH","hosDM","isUp"}, "cardNum like ? and isUp like ?", new String []{cardNum,isUp},
						null , null, "id");
				docBean = new ArrayList<PersonDocBean>();
				// If mapping a row throws, the loop stops and the caller receives the rows read
				// before it.
				while(cursor.moveToNext()){
					PersonDocBean doc = new PersonDocBean();
					doc.setId(cursor.getInt(cursor.getColumnIndex("id")));
					doc.setCardNum(cursor.getString(cursor.getColumnIndex("cardNum")));
					doc.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
					doc.setDocImg(cursor.getString(cursor.getColumnIndex("docImg")));
					doc.setDocName(cursor.getString(cursor.getColumnIndex("docName")));
					doc.setDocKS(cursor.getString(cursor.getColumnIndex("docKS")));
					doc.setDocYY(cursor.getString(cursor.getColumnIndex("docYY")));
					doc.setDocZC(cursor.getString(cursor.getColumnIndex("docZC")));
					doc.setDocGH(cursor.getString(cursor.getColumnIndex("docGH")));
					doc.setHosDM(cursor.getString(cursor.getColumnIndex("hosDM")));
					doc.setIsUp(cursor.getString(cursor.getColumnIndex("isUp")));
					docBean.add(doc);
				}
				cursor.close();
				db.setTransactionSuccessful();
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				db.endTransaction();
			}
			db.close();
			return docBean;
		}else{
			return null;
		}
	}




	/**
	 * 获取顶层(_pid=0)应用列表
	 */
	public List<AppInfo> getAppList(){
		// Returns top-level apps, those with _pid equal to 0, ordered by _supid; the _supid column
		// is copied into the bean through set_sid.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if(db.isOpen()){
			List<AppInfo> dataList = null;
			db.beginTransaction();
			try{
				Cursor cursor = db.query("appinfo", new String[]{"_id","appIconName","appName","toActivityName",
						"appState","_pid","_supid","_count","_type","sort"}, "_pid=0", null , null, null, "_supid");
				dataList = new ArrayList<AppInfo>();
				while(cursor.moveToNext()){
					AppInfo info = new AppInfo();
					info.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
					info.setAppName(cursor.getString(cursor.getColumnIndex("appName")));
					info.setAppIconName(cursor.getString(cursor.getColumnIndex("appIconName")));
					info.setToActivityName(cursor.getString(cursor.getColumnIndex("toActivityName")));
					info.setAppState(cursor.getString(cursor.getColumnIndex("appState")));
					info.set_pid(cursor.getInt(cursor.getColumnIndex("_pid")));
					info.set_sid(cursor.getInt(cursor.getColumnIndex("_supid")));
					info.setCount(cursor.getInt(cursor.getColumnIndex("_count")));
					info.set_type(cursor.getInt(cursor.getColumnIndex("_type")));
					info.setSort(cursor.getString(cursor.getColumnIndex("sort")));
					dataList.add(info);
				}
				cursor.close();
				db.setTransactionSuccessful();
			}catch(Exception e){
				Log.v("AppDBManager", "根据PID获取应用列表出现错误");
				e.printStackTrace();
			}finally{
				db.endTransaction();
			}	
			db.close();
			return dataList;
		}else{
			return null;
		}
	}



	/**
	 * 插入应用收藏
	 * @param _id
	 * @return 插入成功返回true
	 */
	public synchronized boolean addCollect(int _id){
		// The lookup and the insert run in separate transactions; being synchronized keeps this
		// manager's other synchronized methods from running between them.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			boolean flag = false;
			db.beginTransaction();
			// Zero stands for not collected, so this check needs stored app_id values to be
			// non-zero. For example, if _id 7 is already in collect, id ends as 7 and the method
			// returns false without inserting.
			int id = 0;
			try{
				Cursor cursor = db.query("collect", new String[]{"app_id"}, "app_id=?", new String[]{String.valueOf(_id)}, null, null, null);
				while (cursor.moveToNext()) {
					id = cursor.getInt(cursor.getColumnIndex("app_id"));
				}
				cursor.close();
				db.setTransactionSuccessful();
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				db.endTransaction();
			}	
			if(id != 0){
				db.close();
				return false;
			}
			String sql = "insert into collect (app_id) values (?)";
			SQLiteStatement statement = db.compileStatement(sql);
			db.beginTransaction();
			try{
				statement.bindLong(1, _id);
				// executeInsert returns the new rowid or -1, so flag is true only for a positive
				// rowid.
				flag = statement.executeInsert() > 0;
				db.setTransactionSuccessful();
			}catch(Exception e){
				Log.v("AppDBManager", "插入数据出现错误");
				e.printStackTrace();
			}finally{
				db.endTransaction();
			}
			db.close();
			return flag;
		}else{
			return false;
		}
	}

	/**
	 * 根据appName插入应用收藏
	 * @param appName
	 * @return 插入成功返回true
	 */
	public synchronized boolean addCollectByName(String appName){
		// Finds the app by a name prefix and then collects its _id the same way addCollect does.
		// Returns false when no app matches, when it is already collected, or when the database is
		// not open.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int _id = 0;
		boolean flag = false;
		if(db.isOpen()){
			db.beginTransaction();
			try{
				// The pattern is appName followed by %, so "A" matches any appName starting with
				// A; with several matches the lowest _id wins, because of the _id ordering and the
				// single moveToNext.
				Cursor cursor = db.query("appinfo", new String[]{"_id"}, "appName like ?", new String[]{appName + "%"}, null, null, "_id");
				if (cursor.moveToNext()) {
					_id = cursor.getInt(cursor.getColumnIndex("_id"));
				}
				cursor.close();
				db.setTransactionSuccessful();
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				db.endTransaction();
			}	
			// An _id of 0 means no app matched, so the database is closed and flag stays false.
			if(_id == 0){
				db.close();
			}else{
				db.beginTransaction();
				int id = 0;
				try{
					// This reads the collect row's own _id rather than app_id, and a non-zero
					// value means the app is already collected.
					Cursor cursor = db.query("collect", new String[]{"_id"}, "app_id=?", new String[]{String.valueOf(_id)}, null, null, null);
					if (cursor.moveToNext()) {
						id = cursor.getInt(cursor.getColumnIndex("_id"));
					}
					cursor.close();
					db.setTransactionSuccessful();
				}catch(Exception e){
					e.printStackTrace();
				}finally{
					db.endTransaction();
				}	
				if(id != 0){
					db.close();
				}else{
				String sql = "insert into collect (app_id) values (?)";
				SQLiteStatement statement = db.compileStatement(sql);
				db.beginTransaction();
				try{
					statement.bindLong(1, _id);
					flag = statement.executeInsert() > 0;
					db.setTransactionSuccessful();
				}catch(Exception e){
					Log.v("AppDBManager", "插入数据出现错误");
					e.printStackTrace();
				}finally{
					db.endTransaction();
				}
				db.close();
				}
			}
		}
		return flag;
	}

	/**
	 * 取消应用收藏
	 * @param _id
	 * @return 影响条数（>=1:成功, 0:失败）
	 */
	public synchronized int removeCollect(String _id){
		// Deletes by app_id given as a string and returns the number of rows removed, which is 0
		// when none matched, on error, or when the database is not open.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int recordNum = 0;
		if(db.isOpen()){
			db.beginTransaction();
			try{
				recordNum = db.delete("collect", "app_id=?", new String[]{_id});
				db.setTransactionSuccessful();
			}catch(Exception e){
				Log.v("AppDBManager", "取消应用收藏出现错误");
				e.printStackTrace();
			}finally{
				db.endTransaction();
			}	
			db.close();
		}
		return recordNum;
	}

	/**
	 * 查询应用收藏列表
	 */
	public synchronized List<AppInfo> getCollectedApps(){
		// The subquery limits the result to apps whose _id appears in collect, ordered by _supid
		// as in getAppList; returns null if the database is not open or the query throws.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if(db.isOpen()){
			List<AppInfo> dataList = null;
			db.beginTransaction();
			try{
				Cursor cursor = db.query("appinfo", new String[]{"_id","appIconName","appName","toActivityName",
						"appState","_pid","_supid","_count","_type","sort"}, "_id in (select app_id from collect)", null , null, null, "_supid");
				dataList = new ArrayList<AppInfo>();
				while(cursor.moveToNext()){
					AppInfo info = new AppInfo();
					info.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
					info.setAppName(cursor.getString(cursor.getColumnIndex("appName")));
					info.setAppIconName(cursor.getString(cursor.getColumnIndex("appIconName")));
					info.setToActivityName(cursor.getString(cursor.getColumnIndex("toActivityName")));
					info.setAppState(cursor.getString(cursor.getColumnIndex("appState")));
					info.set_pid(cursor.getInt(cursor.getColumnIndex("_pid")));
					info.set_sid(cursor.getInt(cursor.getColumnIndex("_supid")));
					info.setCount(cursor.getInt(cursor.getColumnIndex("_count")));
					info.set_type(cursor.getInt(cursor.getColumnIndex("_type")));
					info.setSort(cursor.getString(cursor.getColumnIndex("sort")));
					dataList.add(info);
				}
				cursor.close();
				db.setTransactionSuccessful();
			}catch(Exception e){
				Log.v("AppDBManager", "获取应用收藏列表出现错误!");
				e.printStackTrace();
			}finally{
				db.endTransaction();
			}	
			db.close();
			return dataList;
		}else{
			return null;
		}
	}



}

/*
 * Manages the app's SQLite file mca.db under AppConfig.MCA_DB_DIR: it copies the bundled file from
 * raw resources, checks for or deletes it, and runs SQL. Callers reach it through the getInstance
 * singleton, mostly via execute, which sends an op string to an insert, update, delete or query
 * helper and packs the outcome into an OpResult, with query rows returned as JSON text of string
 * values. Each helper takes the instance's write lock, opens its own connection, works inside a
 * transaction, then closes the connection before unlocking. It also finds dictionary tables whose
 * server update time is newer than the local control table and rewrites their rows.
 */
package com.pelnolor.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;
import android.util.Log;

import com.pelnolor.R;
import com.pelnolor.model.DictRecord;
import com.pelnolor.http.AppConfig;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DbHelper {

	/**
	 * Static and empty until resolveDbPath runs; dbExists sets it again on every call.
	 */
	private static String dbPath = "";
	private static DbHelper instance = null;
	public static String insertOp = "insert";
	public static String queryOp = "query";
	public static String updateOp = "update";
	public static String deleteOp = "delete";

	/**
	 * Only the write lock is ever taken, by every method that runs SQL or copies the file, so
	 * queries also run one at a time; the lock belongs to the instance, which is why callers share
	 * it through getInstance.
	 */
	private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	/** 解析数据库路径 */
	public static void resolveDbPath() {
		// Directory and file name are joined directly, with no separator added.
		dbPath = AppConfig.MCA_DB_DIR + "mca.db";
	}

	public boolean dbExists() {
		resolveDbPath();
		File f = new File(dbPath);
		return f.exists();
	}

	/**
	 * 删除数据库文件
	 */
	public boolean deleteDatabase() {
		resolveDbPath();
		// An existing file is opened and closed once before the delete; File.delete returns false
		// when the file is missing or cannot be removed.
		SQLiteDatabase db = dbExists() ? openWritable() : null;
		if (db != null)
			db.close();
		File db2Delete = new File(dbPath);
		releaseDb();
		return db2Delete.delete();
	}

	/**
	 * 获取SDCard路径
	 */
	public static final String getSdCardPath() {
		// Reads the mount table and returns the mount point of the first line naming both sdcard
		// and .android_secure, with that last path part removed: a mount point of
		// /mnt/sdcard/.android_secure gives /mnt/sdcard. With no such line, or on any exception,
		// it falls back to the external storage directory from Environment.
		String path=null;
		Runtime runtime = Runtime.getRuntime();
		try {
			Process proc = runtime.exec("cat /proc/mounts");
			BufferedInputStream bufferedInputStream = new BufferedInputStream(
					proc.getInputStream());
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(bufferedInputStream));
			String str = null;
			String[] tokens = null;
			while ((str = bufferedReader.readLine()) != null) {
				Log.i("CommonUtil:getSDCardPath", str);
				if (str.contains("sdcard") && str.contains(".android_secure")) {
					tokens = str.split(" ");
					// The second space-separated field is the mount point; lines with fewer than
					// five fields are passed over.
					if (tokens != null && tokens.length >= 5) {
						String sdPath = tokens[1].replace("/.android_secure", "");
						bufferedReader.close();
						proc.destroy();
						return sdPath;
					}
				}
				// 检查进程是否结束
				if (0 != proc.waitFor()) {
					proc.exitValue();
				}
			}
			bufferedReader.close();
			bufferedInputStream.close();
			path=Environment.getExternalStorageDirectory().getPath();
		} catch (Exception ex) {
			Log.e("CommonUtil:getSDCardPath", ex.toString());
			path=Environment.getExternalStorageDirectory().getPath();
		}
		return path;
	}

	/**
	 * Synchronized so two threads making the first call cannot end up with different instances,
	 * and so with different locks.
	 */
	public static synchronized DbHelper getInstance() {
		if (instance == null) {
			instance = new DbHelper();
		}

		return instance;
	}

	/** 可写打开DB对象 */
	public synchronized SQLiteDatabase openWritable() {
		// dbExists already resolves dbPath, so the path is set before opening; without a create
		// flag, openDatabase fails on a missing file instead of creating it.
		if (!dbExists()) {
			resolveDbPath();
		}
		return SQLiteDatabase.openDatabase(dbPath, null,
				SQLiteDatabase.OPEN_READWRITE);

	}

	/** 只读打开DB对象 */
	public synchronized SQLiteDatabase openReadable() {
		if (!dbExists()) {
			resolveDbPath();
		}
		return SQLiteDatabase.openDatabase(dbPath, null,
				SQLiteDatabase.OPEN_READONLY);
	}

	public synchronized void releaseDb() {
	}

	/** 拷贝数据库 */
	public void copyDatabase(Context context) throws Exception {
		// Overwrites mca.db with the bundled raw resource while holding the write lock, so no
		// query runs on a half-written file. Copy errors are logged and not rethrown;
		// a partly written file is deleted, so that the next start copies again.
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			lock.writeLock().lock();
			List<String> list = new ArrayList<String>();
			new File(AppConfig.MCA_DB_DIR + "mca.db");
			try {
				File file = new File(AppConfig.MCA_DB_DIR);
				if (!file.exists())
					file.mkdirs();
				is = context.getResources().openRawResource(R.raw.mca);
				File dbFile = new File(AppConfig.MCA_DB_DIR + "mca.db");
				if (!dbFile.exists())
					dbFile.createNewFile();
				// FileOutputStream truncates an existing file, so an older mca.db is replaced
				// rather than appended to.
				fos = new FileOutputStream(dbFile);
				byte[] buf = new byte[1024];
				int i = 0;
				// read returns -1 at end of stream, which ends the loop; the i > 0 check keeps
				// that -1 and any zero-length read away from write.
				while (i != -1) {
					i = is.read(buf);
					if (i > 0)
						fos.write(buf, 0, i);
				}
				Log.i("TAG", "拷贝DB完成");
			} catch (Exception e) {
				e.printStackTrace();
				new File(AppConfig.MCA_DB_DIR + "mca.db").delete();
			} finally {
				if (is != null)
					is.close();
				if (fos != null) {
					fos.flush();
					fos.close();
				}
			}
			list.clear();
		} catch (Exception e) {
			// Reached when closing or flushing the streams throws; the method returns without
			// telling the caller, and the finally block still unlocks.
			return;
		} finally {
			lock.writeLock().unlock();
		}
	}

	/** 数据库操作 */
	public OpResult execute(String op, String sql, List<String> params) {
		// For insert, update and delete the success flag is the helper's boolean and the message
		// is empty; for query success is always true and the message is the row array as JSON
		// text, or empty for no rows or a failure. Any other op returns the OpResult with neither
		// setter called.
		OpResult opResult = new OpResult();
		Object[] values = null;
		// values is created as a String[], so the cast back for queryJson holds; a null list
		// leaves values null and the SQL runs without bind arguments.
		if (params != null)
			values = params.toArray(new String[params.size()]);
		if (op.equals(insertOp)) {
			boolean result = execInsert(sql, values);
			opResult.setSuccess(result);
			opResult.setMessage("");
		} else if (op.equals(queryOp)) {
			JSONArray jarray = queryJson(sql,params==null?null:(String[])values);
			opResult.setSuccess(true);
			if (jarray != null)
				opResult.setMessage(jarray.toString());
			else
				opResult.setMessage("");
		} else if (DbHelper.updateOp.equals(op)) {
			boolean result = execUpdate(sql, values);
			opResult.setMessage("");
			opResult.setSuccess(result);
		} else if (DbHelper.deleteOp.equals(op)) {
			boolean result = execDelete(sql, values);
			opResult.setMessage("");
			opResult.setSuccess(result);
		}
		return opResult;
	}

	/**
	 * Insert, delete and update share one shape. On an exception the transaction ends without
	 * being marked successful, so SQLite rolls it back and false is returned.
	 */
	private boolean execInsert(String sql, Object[] values) {
		SQLiteDatabase db = null;
		boolean result = true;
		try {
			lock.writeLock().lock();
			db = openWritable();
			db.beginTransaction();
			if (values != null) {
				db.execSQL(sql, values);
			} else {
				db.execSQL(sql);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception ex) {
			result = false;
			ex.printStackTrace();
			// db is null when openWritable itself threw, leaving no transaction to end.
			if (db != null)
				db.endTransaction();
		} finally {
			// Closing before the unlock keeps another thread from opening the file while this
			// connection is still live.
			releaseDb();
			if (db != null)
				db.close();
			lock.writeLock().unlock();
		}
		return result;
	}

	private boolean execDelete(String sql, Object[] values) {
		SQLiteDatabase db = null;
		boolean result = true;
		try {
			lock.writeLock().lock();
			db = openWritable();
			db.beginTransaction();
			if (values == null)
				db.execSQL(sql);
			else
				db.execSQL(sql, values);
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception ex) {
			result = false;
			ex.printStackTrace();
			if (db != null)
				db.endTransaction();
		} finally {
			releaseDb();
			if (db != null)
				db.close();
			lock.writeLock().unlock();
		}
		return result;
	}

	private boolean execUpdate(String sql, Object[] values) {
		SQLiteDatabase db = null;
		boolean result = true;
		try {
			lock.writeLock().lock();
			db = openWritable();
			db.beginTransaction();
			if (values != null) {
				db.execSQL(sql, values);
			} else {
				db.execSQL(sql);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (SQLException ex) {
			result = false;
			ex.printStackTrace();
			if (db != null)
				db.endTransaction();
		} finally {
			releaseDb();
			if (db != null)
				db.close();
			lock.writeLock().unlock();
		}
		return result;
	}

	private JSONArray queryJson(String sql, String[] values) {
		Cursor c = null;
		SQLiteDatabase db = null;
		HashMap<String, String> jsonObj = new HashMap<String, String>();
		JSONArray jsonArr = null;
		try {
			lock.writeLock().lock();
			db = openWritable();
			db.beginTransaction();
			if (values != null) {
				c = db.rawQuery(sql, values);
			} else {
				c = db.rawQuery(sql, null);
			}
			// With no rows jsonArr stays null rather than empty, so execute returns the same empty
			// message for an empty result as for a failure.
			if (c != null && c.getCount() > 0) {
				int countColumn = c.getColumnCount();
				jsonArr = new JSONArray();
				while (c.moveToNext()) {
					JSONObject row = new JSONObject();
					for (int i = 0; i < countColumn; i++) {
						String key = c.getColumnName(i);
						// Every column is read as a string; a NULL gives null, and JSONObject.put
						// with null drops the key, so that column is missing from the row. Columns
						// sharing a name keep only the last value.
						String value = c.getString(i);
						row.put(key, value);
					}
					jsonArr.put(row);
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception ex) {
			jsonArr = null;
			ex.printStackTrace();
			if (db != null)
				db.endTransaction();
		} finally {
			releaseDb();
			if (c != null)
				c.close();
			if (db != null)
				db.close();
			lock.writeLock().unlock();
		}
		return jsonArr;
	}

	/** 检测需要重新同步的字典表 */
	public ArrayList<DictRecord> findChangedTables(String dictJson) {
		// dictJson must be a JSON array of objects with FID, TableName and UpdateTime. A table is
		// returned only when its control row has a non-empty UpdateTime that sorts below the
		// server's; tables without a local row are skipped. Any exception ends the scan and
		// returns the tables collected so far.
		ArrayList<DictRecord> pendingTables = new ArrayList<DictRecord>();
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			lock.writeLock().lock();
			db = openWritable();
			JSONArray jathers = new JSONArray(dictJson);
			if (jathers != null) {
				for (int i = 0; i < jathers.length(); i++) {
					JSONObject jobj = jathers.getJSONObject(i);
					if (jobj != null) {
						int fid = jobj.getInt("FID");
						String dictName = jobj.getString("TableName");
						String updateTime = jobj.getString("UpdateTime");
						String localUpdateTime = "";
						boolean need = false;
						c = db.rawQuery(
								"select * from WorkOrder_DicControl where TableName = ?",
								new String[] { dictName });
						if (c != null && c.getCount() > 0) {
							// With several control rows for one name, only the last row's
							// comparison decides need.
							while (c.moveToNext()) {
								localUpdateTime = c.getString(c
										.getColumnIndex("UpdateTime"));
								// This compares strings, so a later time only counts as newer when
								// both sides use the same fixed-width format.
								if (!localUpdateTime.equals("")
										&& (updateTime.compareTo(localUpdateTime) > 0))
									need = true;
								else
									need = false;
							}
						} else {
							need = false;
						}
						if (need) {
							DictRecord tg = new DictRecord();
							tg.setFid(fid);
							tg.setTableName(dictName);
							tg.setUpdateTime(updateTime);
							tg.setLocalUpdateTime(localUpdateTime);
							pendingTables.add(tg);
						}
					}
					if (c != null)
						c.close();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (c != null)
				c.close();
			releaseDb();
			if (db != null)
				db.close();
			lock.writeLock().unlock();
		}
		return pendingTables;
	}

	/** 更新字典表数据 */
	public boolean replaceTableData(HashMap<DictRecord, JSONArray> mapTable) {
		// All records in mapTable are written in one transaction: any exception, including the
		// rethrown JSONException, rolls back every table and control-table time and returns false.
		// Per record it sets the control table's UpdateTime, then per row deletes the row with the
		// same key and inserts the new one.
		boolean result = true;
		SQLiteDatabase db = null;
		try {
			lock.writeLock().lock();
			db = openWritable();
			db.beginTransaction();
			Iterator<DictRecord> it = mapTable.keySet().iterator();
			StringBuffer sb = new StringBuffer();
			while (it.hasNext()) {
				DictRecord tg = (DictRecord) it.next();
				String tableName = tg.getTableName();
				String updateTime = tg.getUpdateTime();
				// 更新控制表
				db.execSQL(
						"update WorkOrder_DicControl set UpdateTime = ? where TableName = ?",
						new String[] { updateTime, tableName });
				System.out.println("更新控制表：" + tableName + "-" + updateTime);
				JSONArray jarraytable = mapTable.get(tg);

				System.out.println(tableName + "数量：" + jarraytable.length());
				String keys = "", values = "";
				for (int index = 0; index < jarraytable.length(); index++) {
					// sb still holds the previous row's statement after each pass, so this clears
					// sb, keys and values before every row but the very first.
					if (sb != null)
						if (sb.length() > 0) {
							sb = new StringBuffer();
							keys = "";
							values = "";
						}
					sb.append("insert into " + quoteIdentifier(tableName));
					try {
						JSONObject jobj = jarraytable.getJSONObject(index);
						Iterator iter = jobj.keys();
						List<String> columnNames = new ArrayList<String>();
						while (iter.hasNext()) {
							String key = (String) iter.next();
							// 政策表的FID字段写入ID列
							if (tableName.equals("CW_Policy")
									&& key.equals("FID"))
								key = "ID";
							columnNames.add(key);
							keys += "," + quoteIdentifier(key);
							values += ",?";
						}
						// Drops the leading comma: for a row with fields FID and Name, keys
						// becomes the two quoted names joined by a comma and values becomes ?,?.
						keys = keys.substring(1);
						values = values.substring(1);
						SQLiteStatement stmt = null;
						// 删除已经存在的记录
						StringBuilder sbIn = new StringBuilder();
						// Collects the key value for the delete; for CW_Policy the column was
						// renamed to ID, so its value is read back from the JSON field FID.
						for (String k : columnNames) {
							if (k.equals("ID") || k.equals("FID")) {
								if (tableName.equals("CW_Policy")) {
									k = "FID";
								}
								sbIn.append("," + jobj.get(k));
							}

						}
						sb = sb.append("(" + keys + ") values (" + values + ")");
						stmt = db.compileStatement(sb.toString().trim());
						// A second pass over the same unchanged object yields the keys in the same
						// order, so bind position j lines up with the column list built above.
						Iterator iter2 = jobj.keys();
						int j = 1;
						while (iter2.hasNext()) {
							Object object = iter2.next();
							String key = object.toString();
							String value = jobj.getString(key);
							stmt.bindString(j++, value);
						}
						String pkey = "";
						// ABusinessDirInfo此字典表主键为ID.Good_Appliance此字典表主键为FID
						if (tableName.equals("ABusinessDirInfo")
								|| tableName.equals("CW_Policy"))
							pkey = "ID";
						if (tableName.equals("Good_Appliance")
								|| tableName.equals("MaintenanceDicInfo")) {
							pkey = "FID";
						}

						// Each row needs an ID or FID field: without one sbIn is empty,
						// substring(1) throws and the whole transaction rolls back. With FID 7,
						// ins is just 7.
						String ins = sbIn.toString().substring(1);
						System.out.println("newinids:" + ins);
						String dsql = "delete from " + quoteIdentifier(tableName)
								+ " where " + pkey + " = ?";
						System.out.println("delete sql:" + dsql);
						if (jobj != null) {
							// Deleting first makes the insert act as a replace when the key
							// already exists, as with FID 7 in Good_Appliance.
							db.execSQL(dsql, new Object[] { ins });
							stmt.executeInsert();
						}
						stmt.close();
					} catch (JSONException e) {
						e.printStackTrace();
						throw e;
					}
				}
				System.out.println("in DB--" + keys);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception ex) {
			result = false;
			ex.printStackTrace();
			// inTransaction covers a failure in beginTransaction, before any transaction existed.
			if (db != null && db.inTransaction())
				db.endTransaction();
		} finally {
			releaseDb();
			if (db != null)
				db.close();
			lock.writeLock().unlock();
		}
		return result;
	}

	/**
	 * Wraps a name in double quotes and doubles any quote inside it, so my"tab becomes "my""tab"
	 * and cannot end the identifier early.
	 */
	private static String quoteIdentifier(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}
}

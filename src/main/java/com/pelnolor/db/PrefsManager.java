/*
 * Process-wide key-value store over Android SharedPreferences for login details, location, a
 * search history list and a database version. getInstance stores the context in
 * AppConfig.appContext and returns the single shared instance. Every accessor first calls
 * ensureOpen, which opens the preferences from that stored context on first use, so getInstance
 * must have run with a valid context before any other call. Writes go through putString,
 * putBoolean or putInt, and each one commits synchronously.
 */
package com.pelnolor.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnolor.http.AppConfig;

/**
 * 此类是对数据的操作 
 * 
 */
public class PrefsManager {
	static final String PREFS_NAME = "mca";
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	public static PrefsManager instance = null;
	/**
	 * Stays null until initPrefs runs, either directly or through ensureOpen.
	 */
	public SharedPreferences prefs;

	private PrefsManager() {
	}

	/**
	 * Overwrites AppConfig.appContext on every call, even when the instance already exists, so
	 * ensureOpen uses the most recent context.
	 */
	public static PrefsManager getInstance(Context context) {
		AppConfig.appContext = context;

		if (instance == null) {
			instance = new PrefsManager();
		}
		return instance;
	}

	public void initPrefs(Context context) {
		// Mode 0 is MODE_PRIVATE.
		prefs = context.getSharedPreferences("mcc", 0);
	}

	public String getLoginAddress() {
		ensureOpen();
		return prefs.getString("login_useraddress", null);
	}

	/**
	 * 获取邮箱账号，没有则返回null
	 */
	public String getEmail(){
		ensureOpen();
		return prefs.getString("email", null);
	}
	
	public boolean getBoolean(String key) {
		ensureOpen();
		return prefs.getBoolean(key, false);
	}

	/**
	 * A missing key comes back as "" rather than null, so callers can test length without a null
	 * check.
	 */
	public String getString(String key) {
		ensureOpen();
		String value = prefs.getString(key, null);
		return value == null ? "" : value;
	}

	/**
	 * A null defaultValue for a missing key is also returned as "".
	 */
	public String getStringWithDefault(String key, String defaultValue) {
		ensureOpen();
		String value = prefs.getString(key, defaultValue);
		return value == null ? "" : value;
	}

	public boolean getBooleanWithDefault(String key, boolean defaultValue) {
		ensureOpen();
		return prefs.getBoolean(key, defaultValue);
	}

	public int getInt(String key) {
		ensureOpen();
		return prefs.getInt(key, 0);
	}

	public void putBoolean(String key, boolean value) {
		ensureOpen();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public void putString(String key, String value) {
		ensureOpen();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public void putInt(String key, int value) {
		ensureOpen();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * Each removal is committed separately inside the loop. With no keys, nothing is written.
	 */
	public void removeKeys(String... keys) {
		ensureOpen();
		SharedPreferences.Editor editor = prefs.edit();
		for (String key : keys) {
			editor.remove(key);
			editor.commit();
		}
	}

	/**
	 * Opens the preferences lazily and relies on getInstance having stored a context in
	 * AppConfig.appContext.
	 */
	public void ensureOpen() {
		if (prefs == null) {
			initPrefs(AppConfig.appContext);
		}
	}

	public void setPosition(String value) {
		this.putString("position", value);
	}

	public String getPosition() {
		ensureOpen();
		// Unlike getString, these named getters return null for a missing key.
		return prefs.getString("position", null);
	}

	public void setLongitude(String value) {
		this.putString("longitude", value);
	}

	public String getLongitude() {
		ensureOpen();
		return prefs.getString("longitude", null);
	}

	public void setLatitude(String value) {
		this.putString("latitude", value);
	}

	public String getLatitude() {
		ensureOpen();
		return prefs.getString("latitude", null);
	}

	public void setUserId(String value) {
		this.putString("login_userid", value);
	}

	public String getUserId() {
		ensureOpen();
		return prefs.getString("login_userid", null);
	}

	public void setLoginName(String value) {
		this.putString("login_loginname", value);
	}

	public String getLoginName() {
		ensureOpen();
		return prefs.getString("login_loginname", null);
	}

	public void setUserName(String value) {
		this.putString("login_username", value);
	}

	public String getUserName() {
		ensureOpen();
		return prefs.getString("login_username", null);
	}

	public void setPassword(String value) {
		this.putString("login_password", value);
	}

	public String getPassword() {
		ensureOpen();
		return prefs.getString("login_password", null);
	}

	public void setScore(String value) {
		this.putString("score", value);
	}

	public String getScore() {
		ensureOpen();
		return prefs.getString("score", null);
	}

	public void setUserTel(String value) {
		this.putString("login_usertell", value);
	}

	public String getUserTel() {
		ensureOpen();
		return prefs.getString("login_usertell", null);
	}

	public void setExclusiveCwId(String value) {
		this.putString("ExclusiveCWID", value);
	}

	public String getExclusiveCwId() {
		ensureOpen();
		return prefs.getString("ExclusiveCWID", null);
	}

	public void setAutoLogin(boolean value) {
		this.putBoolean("isauto", value);
	}

	public boolean isAutoLogin() {
		return getBoolean("isauto");
	}
	
	/**
	 * Appends value to the comma-separated "History" entry unless that value is already present.
	 * Wrapping both sides in commas makes the check match whole entries only. With History "ab,c",
	 * adding "b" searches ",ab,c," for ",b,", finds nothing and stores "ab,c,b". Adding "c" is
	 * found, so nothing changes. On an empty history the value becomes the whole entry.
	 */
	public void addHistory(String value) {
		String string = getString("History");
		if (string != null && string.length() > 0) {
			if (("," + string + ",").indexOf("," + value + ",") == -1) {
				string += "," + value;
			}
		} else if (string != null && string.length() == 0) {
			string += value;
		} else {
			string = "";
		}
		putString("History", string);
	}
	
	/**
	 * Splits the stored history on commas, oldest first. Returns null when nothing is stored.
	 */
	public String[] getHistory()
	{
		try
		{
			String string = getString("History");
			if (string != null && string.length() > 0) {       
				return string.split(",");
			}
		}catch(Exception e){}
		return null;
	}

	/**
	 * Writes empty strings instead of removing the keys, so getUserId and similar getters return
	 * "" afterwards rather than null.
	 */
	public void clearLogin() {
		this.putString("login_userid", "");
		this.putString("login_loginname", "");
		this.putString("login_username", "");
		this.putString("login_password", "");
		this.putString("score", "");
		this.putString("login_usertell", "");
		this.putString("ExclusiveCWID", "");
		this.setAutoLogin(false);
	}

	public void setDbVersion(String value) {
		this.putString("dbver", value);
	}

	public String getDbVersion() {
		ensureOpen();
		return prefs.getString("dbver", null);
	}
}

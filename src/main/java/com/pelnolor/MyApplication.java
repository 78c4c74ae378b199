/*
 * Stores the Application object in a static field during onCreate, so getInstance and
 * getAppContext return null until the system has run onCreate. It also holds two server strings,
 * which are only written through the setters shown.
 */
package com.pelnolor;

import android.app.Application;
import android.content.Context;

/**
 * 应用对象: 保存全局实例以及当前服务器名称和地址.
 * 实例只在onCreate中登记; 直接new出来的子类对象(如RequestHsd)不会替换它.
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	/** 当前服务器名称 */
	private String ipName;
	/** 当前服务器地址 */
	private String ipAddress;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return instance;
	}

	public void setIpName(String ipName) {
		this.ipName = ipName;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
}

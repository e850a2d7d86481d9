/*
 * Application entry point that stores itself in a static field when the process starts, and
 * exposes persistent key/value settings plus one in-memory slot shared between screens. Each
 * property call builds a fresh AppProperties, which reads or rewrites the config file, so values
 * survive restarts and every caller sees the latest write. The object slot lives only in memory
 * and is empty again after the process restarts.
 */
package com.synetec.hfcb;

import android.app.Application;

/**
 * 全局应用程序类：保存登录信息等属性（重启后仍在）和界面间共享的对象
 */
public class AppContext extends Application {
	/**
	 * Set in onCreate; null until the framework has created the application.
	 */
	private static AppContext instance;
	/** 界面间共享的对象（首页写入的地标类型列表） */
	private Object object;
	/** 导航引擎是否初始化成功 */
	private boolean mIsEngineInitSuccess = false;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static AppContext instances() {
		return instance;
	}

	/** 已登录：属性 isLogin 为 "1" */
	public boolean getIsLogin() {
		// Only the exact text "1" counts; a missing property returns null and so reads as logged
		// out.
		return "1".equals(getProperty("isLogin"));
	}

	public String getProperty(String key) {
		return AppProperties.getAppPropertiesInstace(this).getProperty(key);
	}

	/** value 为 null 时删除该属性 */
	public void setProperty(String key, String value) {
		AppProperties.getAppPropertiesInstace(this).setProperty(key, value);
	}

	public void removeProperty(String... keys) {
		AppProperties.getAppPropertiesInstace(this).removeProperty(keys);
	}

	public boolean containsProperty(String key) {
		return getProperty(key) != null;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}

	public void setmIsEngineInitSuccess(boolean mIsEngineInitSuccess) {
		this.mIsEngineInitSuccess = mIsEngineInitSuccess;
	}
}

/*
 * Settings kept in app.properties inside the app's private config directory. An instance holds
 * only the file path. Every get reloads the whole file, and every change loads, edits and rewrites
 * it, all under one static lock, so read-modify-write cycles from any instance in the process do
 * not interleave. I/O errors are logged rather than thrown.
 */
package com.synetec.hfcb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import android.content.Context;

import com.synetec.hfcb.util.LogUtil;

/**
 * 应用配置：保存在应用私有目录的配置文件里，重启后仍在。
 * 每次读写都经过文件，所以任何实例都读到最近写入的值。
 */
public class AppProperties {
	private static final String TAG = "AppProperties";
	private static final String CONFIG_DIR = "config";
	private static final String CONFIG_FILE = "app.properties";
	/**
	 * Static rather than per instance, because a new AppProperties is created on every call.
	 */
	private static final Object LOCK = new Object();
	private final File file;

	private AppProperties(Context context) {
		file = new File(context.getDir(CONFIG_DIR, Context.MODE_PRIVATE), CONFIG_FILE);
	}

	public static AppProperties getAppPropertiesInstace(AppContext appContext) {
		return new AppProperties(appContext);
	}

	/** 没有该项时返回 null */
	public String getProperty(String key) {
		synchronized (LOCK) {
			return load().getProperty(key);
		}
	}

	/** value 为 null 时删除该项 */
	public void setProperty(String key, String value) {
		synchronized (LOCK) {
			Properties props = load();
			// This branch is needed because Properties rejects a null value with a
			// NullPointerException.
			if (value == null) {
				props.remove(key);
			} else {
				props.setProperty(key, value);
			}
			store(props);
		}
	}

	public void removeProperty(String... keys) {
		synchronized (LOCK) {
			Properties props = load();
			for (String key : keys) {
				props.remove(key);
			}
			store(props);
		}
	}

	/**
	 * A missing or unreadable file gives an empty set instead of an exception, so getProperty then
	 * returns null.
	 */
	private Properties load() {
		Properties props = new Properties();
		if (file.exists()) {
			InputStream in = null;
			try {
				in = new FileInputStream(file);
				props.load(in);
			} catch (IOException e) {
				LogUtil.e(TAG, "读取配置失败：" + e.getMessage());
			} finally {
				close(in);
			}
		}
		return props;
	}

	private void store(Properties props) {
		OutputStream out = null;
		try {
			// Truncates the file and writes the full set each time.
			out = new FileOutputStream(file);
			props.store(out, null);
		} catch (IOException e) {
			LogUtil.e(TAG, "保存配置失败：" + e.getMessage());
		} finally {
			close(out);
		}
	}

	private static void close(java.io.Closeable c) {
		// Null when the stream constructor threw before the assignment.
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				LogUtil.e(TAG, "关闭配置文件失败：" + e.getMessage());
			}
		}
	}
}

/*
 * Process-wide singleton that keeps the activities that registered themselves, so one or all of
 * them can be finished from anywhere. addActivity also prunes finishing entries, so the stack does
 * not keep finished activities.
 */
package com.synetec.hfcb;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

import android.app.Activity;
import android.content.Context;

/**
 * 应用程序 Activity 管理类：用于 Activity 管理和应用程序退出
 */
public class AppManager {
	private static final AppManager instance = new AppManager();
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static AppManager getAppManager() {
		return instance;
	}

	/**
	 * 添加 Activity 到堆栈，同时去掉已结束的
	 */
	public void addActivity(Activity activity) {
		// Removing through the iterator avoids a ConcurrentModificationException while pruning.
		Iterator<Activity> it = activityStack.iterator();
		while (it.hasNext()) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		activityStack.add(activity);
	}

	/**
	 * 结束指定类名的 Activity
	 */
	public void finishActivity(Class<?> cls) {
		// Loops over a copy because the stack is changed inside the loop; the match is on the
		// exact class, so subclasses are not finished.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass().equals(cls)) {
				activity.finish();
				activityStack.remove(activity);
			}
		}
	}

	/**
	 * 退出应用程序：结束所有 Activity
	 */
	public void AppExit(Context context) {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			activity.finish();
		}
		activityStack.clear();
	}
}

package com.synetec.hfcb.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 界面提示工具
 */
public class UIHelper {

	/**
	 * 弹出短时提示
	 */
	public static void ToastMessage(Context cont, String msg) {
		Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
	}
}

package com.synetec.hfcb.util;

/**
 * Base64 编解码
 */
public class Base64 {

	/**
	 * 解码标准字母表（+ /）的 Base64 文本，忽略换行
	 */
	public static byte[] decode(String str) {
		return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
	}

	/**
	 * 编码为可直接放入 URL 路径的形式：字母表 A-Z a-z 0-9 - _，无 = 填充，无换行
	 */
	public static String encodeUrlSafe(byte[] data) {
		return android.util.Base64.encodeToString(data,
				android.util.Base64.URL_SAFE | android.util.Base64.NO_PADDING | android.util.Base64.NO_WRAP);
	}
}

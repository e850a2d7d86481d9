package com.synetec.hfcb.util;

import java.io.UnsupportedEncodingException;

/**
 * 字符集转换
 */
public class ChangeCharset {
	public static final String UTF_8 = "UTF-8";

	/**
	 * 将字符串按 UTF-8 重新编码，null 原样返回
	 */
	public String toUTF_8(String str) throws UnsupportedEncodingException {
		if (str == null) {
			return null;
		}
		return new String(str.getBytes(UTF_8), UTF_8);
	}
}

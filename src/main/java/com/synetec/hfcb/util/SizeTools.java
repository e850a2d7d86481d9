package com.synetec.hfcb.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class SizeTools {

	/** dp 转 px */
	public static int dip2px(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}

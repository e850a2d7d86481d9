package com.synetec.hfcb.util;

import android.content.Context;

/**
 * 屏幕显示换算
 */
public class DisplayUtil {

	/** dp 转 px */
	public static int dip2px(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}

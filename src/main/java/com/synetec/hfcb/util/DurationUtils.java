package com.synetec.hfcb.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 停车时长计算
 */
public class DurationUtils {
	/** 进出场时间格式 */
	public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 两个时间（yyyy-MM-dd HH:mm:ss）之间的时长，如 "1天2小时5分钟"、"45分钟"；
	 * 任一时间为空或无法解析时返回 ""
	 */
	public static String getParkTime(String inTime, String outTime) {
		if (StringUtils.isEmpty(inTime) || StringUtils.isEmpty(outTime)) {
			return "";
		}
		SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.CHINA);
		long minutes;
		try {
			minutes = (format.parse(outTime).getTime() - format.parse(inTime).getTime()) / 60000;
		} catch (ParseException e) {
			LogUtil.e("DurationUtils", "时间格式错误：" + inTime + " / " + outTime);
			return "";
		}
		if (minutes < 0) {
			minutes = 0;
		}
		long days = minutes / (24 * 60);
		long hours = minutes % (24 * 60) / 60;
		StringBuilder sb = new StringBuilder();
		if (days > 0) {
			sb.append(days).append("天");
		}
		if (days > 0 || hours > 0) {
			sb.append(hours).append("小时");
		}
		sb.append(minutes % 60).append("分钟");
		return sb.toString();
	}
}

package com.synetec.hfcb.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/** 车牌号去掉省份简称后的 6 位（大小写均可） */
	private static final Pattern CAR_NO = Pattern.compile("^[A-Za-z][A-Za-z0-9]{4}[A-Za-z0-9学警]$");
	private static final Random RANDOM = new Random();

	/** null 或只含空白 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 请求参数串 "k1=v1&k2=v2"：值按 UTF-8 做 URL 编码，null 值记为空串。
	 * 服务端按 & 和第一个 = 拆分后对值做 URL 解码。
	 */
	public static String getParamesStr(Map<String, String> map) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			String value = entry.getValue() == null ? "" : entry.getValue();
			try {
				sb.append(entry.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return sb.toString();
	}

	/** 11 位手机号 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && MOBILE.matcher(mobiles).matches();
	}

	/** 车牌号后 6 位：字母开头，其后字母数字，末位可为 学/警 */
	public static boolean isCarNo(String carNo) {
		return carNo != null && CAR_NO.matcher(carNo).matches();
	}

	/** 停车时长，见 DurationUtils.getParkTime */
	public static String getParkTime(String inTime, String outTime) {
		return DurationUtils.getParkTime(inTime, outTime);
	}

	/** 当前时间，格式同进出场时间 yyyy-MM-dd HH:mm:ss */
	public static String getDate() {
		return new SimpleDateFormat(DurationUtils.TIME_FORMAT, Locale.CHINA).format(new Date());
	}

	/** 请求流水号：yyyyMMddHHmmssSSS + 4 位随机数 */
	public static String getSeriesNo() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date())
				+ String.format(Locale.CHINA, "%04d", RANDOM.nextInt(10000));
	}
}

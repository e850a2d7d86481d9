package com.synetec.hfcb.util;

/**
 * 接口返回码（resultCode，及我的停车详情失败时的 data）
 */
public class ResultCode {
	/** 成功 */
	public static final String SUCCESS = "8888";
	/** 请求参数缺失或格式错误 */
	public static final String PARAM_ERROR = "0001";
	/** token 已失效，需重新登录 */
	public static final String TOKEN_INVALID = "0002";
	/** 请求参数解密失败 */
	public static final String DECRYPT_ERROR = "0003";
	/** 手机号未注册 */
	public static final String PHONE_NOT_REGISTERED = "1001";
	/** 密码错误 */
	public static final String PWD_ERROR = "1002";
	/** 手机号已注册 */
	public static final String PHONE_REGISTERED = "1003";
	/** 验证码错误 */
	public static final String CODE_ERROR = "1004";
	/** 未获取或未验证验证码 */
	public static final String CODE_MISSING = "1005";
	/** 原密码错误 */
	public static final String OLD_PWD_ERROR = "1006";
	/** 未找到数据（区域、停车场、地标、储值卡等） */
	public static final String NO_DATA = "2001";
	/** 该车辆没有欠费记录 */
	public static final String NO_ARREARS = "3001";
	/** 我的停车详情：没有该笔停车的计费信息 */
	public static final String NO_COST = "111304";
	/** 服务器内部错误 */
	public static final String SERVER_ERROR = "9999";

	public static String getResultCodeStr(String code) {
		if (code == null) {
			return "数据解析错误";
		}
		switch (code) {
		case SUCCESS:
			return "操作成功";
		case PARAM_ERROR:
			return "请求参数错误";
		case TOKEN_INVALID:
			return "登录已失效，请重新登录";
		case DECRYPT_ERROR:
			return "请求数据解密失败";
		case PHONE_NOT_REGISTERED:
			return "该手机号未注册";
		case PWD_ERROR:
			return "密码错误";
		case PHONE_REGISTERED:
			return "该手机号已注册";
		case CODE_ERROR:
			return "验证码错误";
		case CODE_MISSING:
			return "请先获取并验证验证码";
		case OLD_PWD_ERROR:
			return "原密码错误";
		case NO_DATA:
			return "暂无数据";
		case NO_ARREARS:
			return "该车辆没有欠费记录";
		case NO_COST:
			return "暂无该笔停车的计费信息";
		case SERVER_ERROR:
			return "服务器繁忙，请稍后再试";
		default:
			return "请求失败（" + code + "）";
		}
	}
}

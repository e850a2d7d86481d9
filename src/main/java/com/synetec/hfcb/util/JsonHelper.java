package com.synetec.hfcb.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.alibaba.fastjson.JSON;
import com.synetec.hfcb.beans.Area;
import com.synetec.hfcb.beans.AverageBean;
import com.synetec.hfcb.beans.LandMark;
import com.synetec.hfcb.beans.LandMarkType;
import com.synetec.hfcb.beans.MyParking;
import com.synetec.hfcb.beans.Park;
import com.synetec.hfcb.beans.PayRecord;

/**
 * 服务端 JSON 解析。每个方法上方注释写明它接收的 JSON 形状（服务端按此返回）。
 * 数量、金额、距离等显示值均可为字符串或数字；列表解析失败时返回空列表。
 * 位置对象 localInfo 形如 {"latitude":31.86,"longitude":117.28}。
 */
public class JsonHelper {
	private static final String TAG = "JsonHelper";

	// 登录 /api/common/login/ 整个响应：{"resultCode":"8888","info":{"token":"…","name":"…","car_no":"皖A12345","vin":"…"}}（失败时只有 resultCode）
	public static HashMap<String, String> getLoginReturn(String json) {
		return getReturn(json);
	}

	// 注册 /api/common/reg/ 整个响应：{"resultCode":"8888"}
	public static HashMap<String, String> getRegistReturn(String json) {
		return getReturn(json);
	}

	// 获取验证码 /api/common/code/ 整个响应：{"resultCode":"8888"}
	public static HashMap<String, String> getCodeReturn(String json) {
		return getReturn(json);
	}

	// 校验验证码 /api/common/code/check/ 整个响应：{"resultCode":"8888"}
	public static HashMap<String, String> getProveCodeReturn(String json) {
		return getReturn(json);
	}

	// 设置新密码 /api/common/getp/ 整个响应：{"resultCode":"8888"}
	public static HashMap<String, String> getRetrievePwdReturn(String json) {
		return getReturn(json);
	}

	// 修改密码 /api/user/upp/ 整个响应：{"resultCode":"8888"}（token 失效为 "0002"）
	public static HashMap<String, String> getChangePwdReturn(String json) {
		return getReturn(json);
	}

	// 修改个人信息 /api/user/upi/ 整个响应：{"resultCode":"8888"}（token 失效为 "0002"）
	public static HashMap<String, String> getInformationReturn(String json) {
		return getReturn(json);
	}

	// 区域列表 /api/area/list/ 的 info：[{"areaId":"1","areaName":"蜀山区","totalSpace":"500","chargeSpace":"300","freeSpace":"200"}]
	public static ArrayList<Area> getAreasList(String json) {
		return parseList(json, Area.class);
	}

	// 区域停车场 /api/area/detail/ 的 info（响应另有 "pageNum" 总页数）：[{"parkId":"12","parkName":"…","parkTotal":"200","parkNow":"35","isFree":0}]
	public static ArrayList<Park> getAreasDetailsList(String json) {
		return parseList(json, Park.class);
	}

	// 停车场列表 /api/park/list/ 的 info：[{"parkId":"12","parkName":"…","parkLocation":"地址","parkTotal":"200","parkNow":"35","isFree":0,"distance":"350","businessTime":"00:00-24:00","localInfo":{…}}]
	public static ArrayList<Park> getParksList(String json) {
		return parseList(json, Park.class);
	}

	// 地标列表 /api/landmark/list/ 的 info：[{"id":"3","name":"…","addr":"地址","typeId":"1","distance":"120","used":false,"parkTotal":"0","parkNow":"0","localInfo":{…}}]
	public static ArrayList<LandMark> getLandMarkList(String json) {
		return parseList(json, LandMark.class);
	}

	// 地标类型 /api/landmarkType/list/ 的 info（null 得空列表）：[{"id":"1","name":"医院","imgUrl":"http://…/1.png"}]
	public static ArrayList<LandMarkType> getLandMarkTypeList(String json) {
		return parseList(json, LandMarkType.class);
	}

	// 停车场详情 /api/park/detail/ 的 obj：{"park":{停车场，字段同列表},"feeDescription":"收费说明","signDescription":"5元|首小时"}；解析失败返回 null
	public static HashMap<String, Object> getParksDetailsList(String json) {
		try {
			JSONObject object = new JSONObject(json);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("park", JSON.parseObject(object.getJSONObject("park").toString(), Park.class));
			map.put("feeDescription", optString(object, "feeDescription"));
			map.put("signDescription", optString(object, "signDescription"));
			return map;
		} catch (Exception e) {
			LogUtil.e(TAG, "停车场详情解析失败：" + e.getMessage());
			return null;
		}
	}

	// 我的停车列表 findCostList 的 data（响应另有 "success":true 与 "page":{"totalPages":n}）：[{"orderId":"1001","parkType":"0","roadName":"…","parkName":"…","carNo":"皖A12345","inTime":"2024-05-01 08:00:00","outTime":"","amount":"6.00","payTotal":"0.00","spaceNo":"A012","breakPay":false}]
	public static ArrayList<MyParking> getMyParkingList(String json) {
		return parseList(json, MyParking.class);
	}

	// 我的停车详情 getCost 的 data.payRecord（data 另有 amount、payTotal、spaceNo、outTime、breakPay）：[{"payType":1,"payTime":"2024-05-01 09:00:00","realPay":"3.00"}]
	public static ArrayList<PayRecord> getPayRecordList(String json) {
		return parseList(json, PayRecord.class);
	}

	// 欠费查询 arrear/query.do 的 data.data.info（data.data 另有 orderNo 总笔数、serverTime、totalMoney）：[{"arrearageId":"501","arrearage":"4.00","sectionName":"…","inTime":"…","outTime":"…"}]
	public static ArrayList<AverageBean> getAverageList(String json) {
		return parseList(json, AverageBean.class);
	}

	/** resultCode 及 info 对象里的各个值，均为字符串（JSON null 记为 null）；非 JSON 得空表 */
	private static HashMap<String, String> getReturn(String json) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			JSONObject object = new JSONObject(json);
			map.put("resultCode", optString(object, "resultCode"));
			JSONObject info = object.optJSONObject("info");
			if (info != null) {
				Iterator<String> keys = info.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					map.put(key, optString(info, key));
				}
			}
		} catch (JSONException e) {
			LogUtil.e(TAG, "返回数据解析失败：" + json);
		}
		return map;
	}

	private static String optString(JSONObject object, String key) {
		return object.isNull(key) ? null : object.optString(key);
	}

	private static <T> ArrayList<T> parseList(String json, Class<T> clazz) {
		ArrayList<T> list = new ArrayList<T>();
		if (StringUtils.isEmpty(json)) {
			return list;
		}
		try {
			list.addAll(JSON.parseArray(json, clazz));
		} catch (RuntimeException e) {
			LogUtil.e(TAG, clazz.getSimpleName() + " 列表解析失败：" + e.getMessage());
		}
		return list;
	}
}

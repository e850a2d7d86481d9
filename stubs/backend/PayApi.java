// Part of the stand-in back end (not part of the app): a plate's arrears (the "arrears" section of data.json, a list of
// arrears per plate) and the pay orders of arrears and of real-time parking fees, checked against what is owed.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.synetec.hfcb.util.ResultCode;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;
import java.util.UUID;

import zycj.ktc.network.codec.CodecConstants;

public class PayApi {

	private static final int PAGE_SIZE = 10;

	static void register(BackendServer s) {
		s.route("/arrear/query.do", r -> query(s, r));
		s.route("/arrear/prePay.do", r -> arrearPrePay(s, r));
		s.route("/lbpay/prePay.do", r -> parkPrePay(s, r));
	}

	/** code "8888" and data {resultCode, data {orderNo (count), serverTime, totalMoney, info (one page)}}. */
	private static String query(BackendServer s, Request r) {
		int page;
		try {
			page = Integer.parseInt(r.param("page_no"));
		} catch (NumberFormatException e) {
			page = 0;
		}
		if (r.param("car_no") == null || page < 1) {
			return refuse("0001", ResultCode.getResultCodeStr("0001"));
		}
		JSONArray list = arrears(s, r.param("car_no"));
		JSONObject data = new JSONObject();
		data.put("resultCode", list.isEmpty() ? "3001" : "8888");
		if (!list.isEmpty()) {
			int from = Math.min((page - 1) * PAGE_SIZE, list.size());
			JSONObject pageData = new JSONObject();
			pageData.put("orderNo", list.size());
			pageData.put("serverTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
			pageData.put("totalMoney", sum(list, null).toPlainString());
			pageData.put("info", new JSONArray(list.subList(from, Math.min(from + PAGE_SIZE, list.size()))));
			data.put("data", pageData);
		}
		return ok(data);
	}

	/** Pays the plate's arrears of id_list ("0" = all of them) if amount is what they add up to. */
	private static String arrearPrePay(BackendServer s, Request r) throws Exception {
		BigDecimal amount = money(r.param("amount"));
		String ids = r.param("id_list");
		if (r.param("car_no") == null || ids == null || amount == null) {
			return refuse("0001", ResultCode.getResultCodeStr("0001"));
		}
		JSONArray list = arrears(s, r.param("car_no"));
		if (list.isEmpty()) {
			return refuse("3001", ResultCode.getResultCodeStr("3001"));
		}
		BigDecimal owed = sum(list, "0".equals(ids) ? null : ("," + ids + ","));
		if (owed == null) {
			return refuse("2001", "欠费记录不存在");
		}
		if (owed.compareTo(amount) != 0) {
			return refuse("0001", "缴费金额与欠费金额不符，应缴" + owed.toPlainString() + "元");
		}
		return order(r, owed, "停车欠费补缴");
	}

	/**
	 * Pays a stay: the app's parking record (order_no) or a scanned code (car_no, inTime, outTime, amount, ...). A stay
	 * found in the "parkingRecords" section must be paid what it still owes; a code of no known stay, its own amount.
	 */
	private static String parkPrePay(BackendServer s, Request r) throws Exception {
		BigDecimal amount = money(r.param("amount"));
		String carNo = r.param("car_no");
		String inTime = r.param("inTime");
		if (carNo == null || inTime == null || r.param("outTime") == null || amount == null) {
			return refuse("0001", "缴费信息不完整");
		}
		JSONObject rec = null;
		JSONArray records = s.data().getJSONArray("parkingRecords");
		for (int i = 0; records != null && i < records.size(); i++) {
			JSONObject o = records.getJSONObject(i);
			if (r.param("order_no") != null ? r.param("order_no").equals(o.getString("orderId"))
					: carNo.equals(o.getString("carNo")) && inTime.equals(o.getString("inTime"))) {
				rec = o;
			}
		}
		if (rec == null && r.param("order_no") != null) {
			return refuse("111304", ResultCode.getResultCodeStr("111304"));
		}
		if (rec != null) {
			// what the stay owes now, as the parking records' part of this back end computes it
			BigDecimal owed = money(RecordsApi.withFee(rec).getString("amount"));
			if (owed == null || owed.compareTo(amount) != 0) {
				return refuse("0001", "缴费金额与停车记录不符");
			}
		}
		return order(r, amount, "停车缴费");
	}

	/** data = Base64 of the GBK text: an Alipay order string (pay_type 1) or WeChat's pay JSON (2). */
	private static String order(Request r, BigDecimal amount, String subject) throws Exception {
		String tradeNo = r.param("reqseries_no") != null ? r.param("reqseries_no")
				: new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
		String text;
		if ("1".equals(r.param("pay_type"))) {
			text = "partner=\"YOUR_ALIPAY_PARTNER\"&seller_id=\"YOUR_ALIPAY_SELLER\"&out_trade_no=\"" + tradeNo
					+ "\"&subject=\"" + subject + "\"&body=\"" + r.param("car_no") + "\"&total_fee=\""
					+ amount.setScale(2).toPlainString() + "\"&notify_url=\"http://pay.service.example/notify.do\""
					+ "&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.getDecoder().decode(CodecConstants.privateKey))));
			sig.update(text.getBytes(StandardCharsets.UTF_8));
			text += "&sign=\"" + URLEncoder.encode(Base64.getEncoder().encodeToString(sig.sign()), "UTF-8")
					+ "\"&sign_type=\"RSA\"";
		} else if ("2".equals(r.param("pay_type"))) {
			TreeMap<String, String> req = new TreeMap<String, String>();
			req.put("appid", "YOUR_WECHAT_APP_ID");
			req.put("partnerid", "YOUR_WECHAT_PARTNER_ID");
			req.put("prepayid", "wx" + tradeNo);
			req.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
			req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			req.put("package", "Sign=WXPay");
			StringBuilder signText = new StringBuilder();
			for (String key : req.keySet()) {
				signText.append(key).append('=').append(req.get(key)).append('&');
			}
			byte[] md5 = MessageDigest.getInstance("MD5").digest(signText.append("key=YOUR_WECHAT_KEY").toString()
					.getBytes(StandardCharsets.UTF_8));
			req.put("sign", String.format("%032X", new BigInteger(1, md5)));
			JSONObject json = new JSONObject(true);
			json.putAll(req);
			text = json.toJSONString();
		} else {
			return refuse("0001", "不支持的支付方式");
		}
		return ok(Base64.getEncoder().encodeToString(text.getBytes("GBK")));
	}

	private static JSONArray arrears(BackendServer s, String carNo) {
		JSONArray list = s.data().getJSONObject("arrears").getJSONArray(carNo.trim().toUpperCase());
		return list == null ? new JSONArray() : list;
	}

	/** The sum of the arrears (of the ids in ",id,...," if given); null if an id is not among them. */
	private static BigDecimal sum(JSONArray list, String ids) {
		BigDecimal sum = BigDecimal.ZERO.setScale(2);
		int found = 0;
		for (Object o : list) {
			JSONObject a = (JSONObject) o;
			if (ids == null || ids.contains("," + a.getString("arrearageId") + ",")) {
				sum = sum.add(new BigDecimal(a.getString("arrearage")));
				found++;
			}
		}
		return ids == null || found == ids.split(",").length - 1 ? sum : null;
	}

	/** A positive amount of yuan to the fen (the app sends a float's text, e.g. "7.5"); null if it is none. */
	private static BigDecimal money(String text) {
		try {
			BigDecimal m = new BigDecimal(text.trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
			return m.signum() > 0 ? m : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String ok(Object data) {
		JSONObject answer = new JSONObject();
		answer.put("code", "8888");
		answer.put("data", data);
		return answer.toJSONString();
	}

	private static String refuse(String code, String msg) {
		JSONObject answer = new JSONObject();
		answer.put("code", code);
		answer.put("msg", msg);
		return answer.toJSONString();
	}
}

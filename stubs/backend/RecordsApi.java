// Part of the stand-in back end (not part of the app): a plate's parking records and their fees, computed from the
// "parkingRecords" section of data.json, and the prepaid cards of a phone with their transactions ("cards" section).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordsApi {

	private static final int PAGE_SIZE = 10;
	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	static void register(BackendServer s) {
		s.route("/data_interface/datainterface/park/findCostList", r -> costList(s, r));
		s.route("/data_interface/datainterface/park/getCost", r -> cost(s, r));
		s.route("/api/prepaycard/list/", r -> cards(s, r));
		s.route("/api/prepaycard/detail/", r -> deals(s, r));
	}

	/** One page of the plate's current ("0") or historic ("1") records, newest first. */
	private static String costList(BackendServer s, Request r) throws Exception {
		String carNo = r.param("carNo");
		String status = status(r.param("dataStatus"));
		int page;
		try {
			page = Integer.parseInt(r.param("pageNo"));
		} catch (NumberFormatException e) {
			page = 0;
		}
		if (carNo == null || status == null || page < 1) {
			return refuse("0001");
		}
		JSONArray found = new JSONArray();
		for (Object o : s.data().getJSONArray("parkingRecords")) {
			JSONObject rec = (JSONObject) o;
			if (carNo.trim().equalsIgnoreCase(rec.getString("carNo")) && status.equals(rec.getString("status"))) {
				JSONObject item = withFee(rec);
				item.remove("payRecord");
				item.remove("status");
				found.add(item);
			}
		}
		found.sort((a, b) -> ((JSONObject) b).getString("inTime").compareTo(((JSONObject) a).getString("inTime")));
		int from = Math.min((page - 1) * PAGE_SIZE, found.size());
		JSONObject pageInfo = new JSONObject();
		pageInfo.put("pageNo", page);
		pageInfo.put("totalPages", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		JSONObject answer = new JSONObject();
		answer.put("success", true);
		answer.put("data", new JSONArray(found.subList(from, Math.min(from + PAGE_SIZE, found.size()))));
		answer.put("page", pageInfo);
		return answer.toJSONString();
	}

	/** The record of id (of park type dataType and status dataStatus): what is owed now, paid so far, pay records. */
	private static String cost(BackendServer s, Request r) throws Exception {
		String id = r.param("id");
		String status = status(r.param("dataStatus"));
		if (id == null || r.param("dataType") == null || status == null) {
			return refuse("0001");
		}
		for (Object o : s.data().getJSONArray("parkingRecords")) {
			JSONObject rec = (JSONObject) o;
			if (id.equals(rec.getString("orderId")) && r.param("dataType").equals(rec.getString("parkType"))
					&& status.equals(rec.getString("status"))) {
				JSONObject item = withFee(rec);
				JSONObject data = new JSONObject();
				for (String key : new String[] { "amount", "payTotal", "spaceNo", "outTime", "breakPay", "payRecord" }) {
					data.put(key, item.get(key));
				}
				JSONObject answer = new JSONObject();
				answer.put("success", true);
				answer.put("data", data);
				return answer.toJSONString();
			}
		}
		return refuse("111304");
	}

	/**
	 * A copy of the record with payTotal (the sum of its pay records) and amount (still owed: the stay's fee less
	 * payTotal). A current record's fee runs from its in time to now, which becomes its out time.
	 */
	static JSONObject withFee(JSONObject rec) throws Exception {
		JSONObject item = (JSONObject) rec.clone();
		double paid = 0;
		for (Object p : rec.getJSONArray("payRecord")) {
			paid += Double.parseDouble(((JSONObject) p).getString("realPay"));
		}
		double fee;
		if ("current".equals(rec.getString("status"))) {
			SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.CHINA);
			Date now = new Date();
			item.put("outTime", format.format(now));
			fee = fee(rec.getString("parkType"), (now.getTime() - format.parse(rec.getString("inTime")).getTime()) / 60000);
		} else {
			fee = Double.parseDouble(rec.getString("amount"));
		}
		item.put("payTotal", money(paid));
		item.put("amount", money(Math.max(0, fee - paid)));
		return item;
	}

	/** Road spaces ("0"): free up to 15 minutes, then 2 yuan an hour begun, at most 20; parks: 3 an hour, at most 30. */
	private static double fee(String parkType, long minutes) {
		boolean road = "0".equals(parkType);
		if (minutes <= (road ? 15 : 0)) {
			return 0;
		}
		long hours = (minutes + 59) / 60;
		return road ? Math.min(20, hours * 2) : Math.min(30, hours * 3);
	}

	/** The cards of the phone in the path, without their transactions. */
	private static String cards(BackendServer s, Request r) {
		String phone = r.lastSegment();
		if (phone.isEmpty()) {
			return code("0001", null);
		}
		JSONArray list = new JSONArray();
		for (Object o : s.data().getJSONArray("cards")) {
			JSONObject card = (JSONObject) ((JSONObject) o).clone();
			if (phone.equals(card.getString("cardPhone"))) {
				card.remove("deals");
				list.add(card);
			}
		}
		return code("8888", list);
	}

	/** The transactions of the card number in the path. */
	private static String deals(BackendServer s, Request r) {
		for (Object o : s.data().getJSONArray("cards")) {
			JSONObject card = (JSONObject) o;
			if (r.lastSegment().equals(card.getString("cardNo"))) {
				return code("8888", card.getJSONArray("deals"));
			}
		}
		return code("2001", null);
	}

	private static String status(String dataStatus) {
		return "0".equals(dataStatus) ? "current" : "1".equals(dataStatus) ? "historic" : null;
	}

	private static String money(double yuan) {
		return String.format(Locale.ROOT, "%.2f", yuan);
	}

	private static String refuse(String code) {
		JSONObject answer = new JSONObject();
		answer.put("success", false);
		answer.put("data", code);
		return answer.toJSONString();
	}

	private static String code(String resultCode, JSONArray list) {
		JSONObject answer = new JSONObject();
		answer.put("resultCode", resultCode);
		if (list != null) {
			answer.put("list", list);
		}
		return answer.toJSONString();
	}
}

// Part of the stand-in back end (not part of the app): parks and landmarks around a point, and a park's details,
// computed from the "parks" and "landmarks" sections of data.json.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class MapApi {

	private static final int PAGE_SIZE = 10;

	static void register(BackendServer s) {
		s.route("/api/park/list/", r -> list(s, r, "parks"));
		s.route("/api/landmark/list/", r -> list(s, r, "landmarks"));
		s.route("/api/park/detail/", r -> detail(s, r));
	}

	/** Items of the section within distance metres of latitude/longitude, nearest first, each with its distance. */
	private static String list(BackendServer s, Request r, String section) {
		JSONArray found = new JSONArray();
		int type;
		int page;
		try {
			double lat = Double.parseDouble(r.param("latitude"));
			double lng = Double.parseDouble(r.param("longitude"));
			double max = Double.parseDouble(r.param("distance"));
			type = Integer.parseInt(r.param("type"));
			page = Integer.parseInt(r.param("page_no"));
			String isFree = "parks".equals(section) ? r.param("is_free") : "3";
			String typeId = "parks".equals(section) ? "0" : r.param("type_id");
			if (isFree == null || typeId == null || page < 1 || (type != 1 && type != 2)) {
				return code("0001");
			}
			for (Object o : s.data().getJSONArray(section)) {
				JSONObject item = (JSONObject) ((JSONObject) o).clone();
				JSONObject at = item.getJSONObject("localInfo");
				double d = metres(lat, lng, at.getDoubleValue("latitude"), at.getDoubleValue("longitude"));
				boolean free = item.getIntValue("isFree") == 1;
				if (d <= max && ("3".equals(isFree) || "1".equals(isFree) && !free || "2".equals(isFree) && free)
						&& ("0".equals(typeId) || typeId.equals(item.getString("typeId")))) {
					item.remove("feeDescription");
					item.remove("signDescription");
					item.put("distance", String.valueOf(Math.round(d)));
					found.add(item);
				}
			}
		} catch (RuntimeException e) {
			return code("0001");
		}
		found.sort((a, b) -> Long.compare(((JSONObject) a).getLongValue("distance"),
				((JSONObject) b).getLongValue("distance")));
		JSONObject answer = new JSONObject();
		answer.put("resultCode", "8888");
		if (type == 2) {
			int from = Math.min((page - 1) * PAGE_SIZE, found.size());
			answer.put("info", new JSONArray(found.subList(from, Math.min(from + PAGE_SIZE, found.size()))));
			answer.put("pageNum", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		} else {
			answer.put("info", found);
		}
		return answer.toJSONString();
	}

	/** The park of park_id in obj: {"park":{…},"feeDescription":…,"signDescription":…}. */
	private static String detail(BackendServer s, Request r) {
		String id = r.param("park_id");
		if (id == null) {
			return code("0001");
		}
		for (Object o : s.data().getJSONArray("parks")) {
			JSONObject park = (JSONObject) ((JSONObject) o).clone();
			if (id.equals(park.getString("parkId"))) {
				JSONObject obj = new JSONObject();
				obj.put("feeDescription", park.remove("feeDescription"));
				obj.put("signDescription", park.remove("signDescription"));
				obj.put("park", park);
				JSONObject answer = new JSONObject();
				answer.put("resultCode", "8888");
				answer.put("obj", obj);
				return answer.toJSONString();
			}
		}
		return code("2001");
	}

	private static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6378137 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	private static String code(String resultCode) {
		JSONObject answer = new JSONObject();
		answer.put("resultCode", resultCode);
		return answer.toJSONString();
	}
}

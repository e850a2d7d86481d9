// Part of the stand-in back end (not part of the app): the news page shown in the News tab ("news" section of
// data.json), and the areas with their space counts and their parks, page by page ("areas" section; an area's
// parkIds name parks of the "parks" section).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NewsApi {

	private static final int PAGE_SIZE = 10;

	static void register(BackendServer s) {
		s.route("/api/page/list", r -> newsPage(s));
		s.route("/api/area/list/", r -> areas(s));
		s.route("/api/area/detail/", r -> areaParks(s, r));
	}

	/** An HTML page listing the news items, newest first. */
	private static String newsPage(BackendServer s) {
		JSONArray news = s.data().getJSONArray("news");
		news.sort((a, b) -> ((JSONObject) b).getString("date").compareTo(((JSONObject) a).getString("date")));
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"><title>停车资讯</title></head><body>");
		for (Object o : news) {
			JSONObject item = (JSONObject) o;
			html.append("<div class=\"news\"><h3>").append(escape(item.getString("title"))).append("</h3><p><small>")
					.append(escape(item.getString("date"))).append("</small></p><p>")
					.append(escape(item.getString("content"))).append("</p></div>");
		}
		if (news.isEmpty()) {
			html.append("<p>暂无资讯</p>");
		}
		return html.append("</body></html>").toString();
	}

	/** Each area with its total, charging and free spaces summed from its parks. */
	private static String areas(BackendServer s) {
		JSONArray info = new JSONArray();
		for (Object o : s.data().getJSONArray("areas")) {
			JSONObject area = (JSONObject) o;
			int charge = 0;
			int free = 0;
			for (JSONObject park : parksOf(s, area)) {
				if (park.getIntValue("isFree") == 1) {
					free += park.getIntValue("parkTotal");
				} else {
					charge += park.getIntValue("parkTotal");
				}
			}
			JSONObject item = new JSONObject();
			item.put("areaId", area.getString("areaId"));
			item.put("areaName", area.getString("areaName"));
			item.put("totalSpace", String.valueOf(charge + free));
			item.put("chargeSpace", String.valueOf(charge));
			item.put("freeSpace", String.valueOf(free));
			info.add(item);
		}
		return info.isEmpty() ? code("2001") : answer(info).toJSONString();
	}

	/** Page page_no of the parks of area area_id, with the number of pages as pageNum. */
	private static String areaParks(BackendServer s, Request r) {
		int page;
		try {
			page = Integer.parseInt(r.param("page_no"));
		} catch (NumberFormatException e) {
			return code("0001");
		}
		JSONObject area = null;
		for (Object o : s.data().getJSONArray("areas")) {
			if (((JSONObject) o).getString("areaId").equals(r.param("area_id"))) {
				area = (JSONObject) o;
			}
		}
		if (area == null || page < 1) {
			return code("0001");
		}
		JSONArray parks = new JSONArray();
		for (JSONObject park : parksOf(s, area)) {
			JSONObject item = new JSONObject();
			for (String key : new String[] { "parkId", "parkName", "parkTotal", "parkNow", "isFree" }) {
				item.put(key, park.get(key));
			}
			parks.add(item);
		}
		int from = (page - 1) * PAGE_SIZE;
		if (from >= parks.size()) {
			return code("2001");
		}
		JSONObject answer = answer(new JSONArray(parks.subList(from, Math.min(from + PAGE_SIZE, parks.size()))));
		answer.put("pageNum", (parks.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		return answer.toJSONString();
	}

	private static List<JSONObject> parksOf(BackendServer s, JSONObject area) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Object id : area.getJSONArray("parkIds")) {
			for (Object o : s.data().getJSONArray("parks")) {
				if (String.valueOf(id).equals(((JSONObject) o).getString("parkId"))) {
					found.add((JSONObject) o);
				}
			}
		}
		return found;
	}

	private static JSONObject answer(JSONArray info) {
		JSONObject answer = new JSONObject();
		answer.put("resultCode", "8888");
		answer.put("info", info);
		return answer;
	}

	private static String code(String resultCode) {
		JSONObject answer = new JSONObject();
		answer.put("resultCode", resultCode);
		return answer.toJSONString();
	}

	private static String escape(String text) {
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}

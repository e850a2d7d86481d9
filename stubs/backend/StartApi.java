// Part of the stand-in back end (not part of the app): what the start calls, the landmark types of the "landmarkTypes"
// section of data.json, and each type's icon (a plain placeholder PNG in the type's colour, made here).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

public class StartApi {

	static void register(BackendServer s) {
		s.route("/api/landmarkType/list/", r -> types(s, r));
		s.route("/images/landmarkType/", r -> icon(s, r));
	}

	/** The types as SplashActivity reads them: "info" = [{id, name, imgUrl}]. */
	private static String types(BackendServer s, Request r) {
		JSONObject answer = new JSONObject();
		if (r.param("timestamp") == null) {
			answer.put("resultCode", "0003");
			return answer.toJSONString();
		}
		JSONArray info = new JSONArray();
		for (Object o : s.data().getJSONArray("landmarkTypes")) {
			JSONObject type = (JSONObject) o;
			JSONObject item = new JSONObject(true);
			item.put("id", type.getString("id"));
			item.put("name", type.getString("name"));
			item.put("imgUrl", "http://img.parking.example/images/landmarkType/" + type.getString("id") + ".png");
			info.add(item);
		}
		answer.put("resultCode", info.isEmpty() ? "2001" : "8888");
		answer.put("info", info);
		return answer.toJSONString();
	}

	/** /images/landmarkType/{id}.png: a 32x32 PNG in the type's colour; 404 for an unknown type. */
	private static Object icon(BackendServer s, Request r) throws Exception {
		String id = r.lastSegment().replace(".png", "");
		for (Object o : s.data().getJSONArray("landmarkTypes")) {
			JSONObject type = (JSONObject) o;
			if (id.equals(type.getString("id"))) {
				BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
				int rgb = Color.decode(type.getString("color")).getRGB();
				for (int i = 0; i < 32 * 32; i++) {
					img.setRGB(i % 32, i / 32, rgb);
				}
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(img, "png", png);
				return new Response(200, "image/png", png.toByteArray());
			}
		}
		return new Response(404, "no landmark type " + id);
	}
}

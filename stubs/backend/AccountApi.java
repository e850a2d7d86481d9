// Part of the stand-in back end (not part of the app): accounts. Users live in the "users" section of data.json
// (passwords as the MD5 hex the app sends); log in, register, SMS codes, set/change a password, member information
// and feedback. No SMS gateway can be had: a code is a random 4 digits per phone and code type, kept here and
// printed as the SMS stand-in; a test reads it with AccountApi.of(server).code(phone, codeType).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

public class AccountApi {

	private static final Map<BackendServer, AccountApi> BY_SERVER =
			Collections.synchronizedMap(new WeakHashMap<BackendServer, AccountApi>());

	private final BackendServer s;
	private final Random random = new Random();
	/** "phone/codeType" → the code last sent */
	private final Map<String, String> codes = new HashMap<String, String>();
	/** phones whose retrieve code (type 2) was checked, waiting for getp */
	private final Set<String> checked = new HashSet<String>();
	private final List<JSONObject> feedback = new ArrayList<JSONObject>();

	private AccountApi(BackendServer s) {
		this.s = s;
	}

	static void register(BackendServer s) {
		AccountApi a = new AccountApi(s);
		BY_SERVER.put(s, a);
		s.route("/api/common/login/", a::login);
		s.route("/api/common/reg/", a::reg);
		s.route("/api/common/code/", a::code);
		s.route("/api/common/code/check/", a::check);
		s.route("/api/common/getp/", a::getp);
		s.route("/api/user/upp/", a::upp);
		s.route("/api/user/upi/", a::upi);
		s.route("/api/common/feed/", a::feed);
	}

	public static AccountApi of(BackendServer s) {
		return BY_SERVER.get(s);
	}

	/** The code last sent to phone for codeType (1 register, 2 retrieve), or null. */
	public synchronized String code(String phone, int codeType) {
		return codes.get(phone + "/" + codeType);
	}

	/** Feedback kept so far: {"phone_no", "context"} each. */
	public synchronized List<JSONObject> feedback() {
		return new ArrayList<JSONObject>(feedback);
	}

	private synchronized Object login(Request r) {
		String refused = refuse(r, "phone_no", "pwd");
		JSONObject user = user(r.param("phone_no"));
		if (refused != null || user == null) {
			return result(refused != null ? refused : "1001");
		}
		if (!r.param("pwd").equals(user.getString("pwd"))) {
			return result("1002");
		}
		user.put("token", UUID.randomUUID().toString());
		JSONObject info = new JSONObject();
		for (String key : new String[] { "token", "name", "car_no", "vin" }) {
			info.put(key, user.getString(key));
		}
		JSONObject answer = new JSONObject();
		answer.put("resultCode", "8888");
		answer.put("info", info);
		return answer.toJSONString();
	}

	private synchronized Object code(Request r) {
		String refused = refuse(r, "phone_no", "code_type");
		String phone = r.param("phone_no");
		String type = r.param("code_type");
		if (refused == null && !"1".equals(type) && !"2".equals(type)) {
			refused = "0001";
		} else if (refused == null && "1".equals(type) && user(phone) != null) {
			refused = "1003";
		} else if (refused == null && "2".equals(type) && user(phone) == null) {
			refused = "1001";
		}
		if (refused != null) {
			return result(refused);
		}
		String code = String.format("%04d", random.nextInt(10000));
		codes.put(phone + "/" + type, code);
		System.out.println("backend SMS to " + phone + ": 您的验证码是" + code);
		return result("8888");
	}

	private synchronized Object reg(Request r) {
		String refused = refuse(r, "phone_no", "pwd", "code");
		String phone = r.param("phone_no");
		if (refused == null && user(phone) != null) {
			refused = "1003";
		}
		if (refused == null) {
			refused = takeCode(phone, "1", r.param("code"));
		}
		if (refused != null) {
			return result(refused);
		}
		JSONObject user = new JSONObject();
		user.put("phone", phone);
		user.put("pwd", r.param("pwd"));
		s.data().getJSONArray("users").add(user);
		return result("8888");
	}

	private synchronized Object check(Request r) {
		String refused = refuse(r, "phone_no", "code", "code_type");
		if (refused == null) {
			refused = takeCode(r.param("phone_no"), r.param("code_type"), r.param("code"));
		}
		if (refused != null) {
			return result(refused);
		}
		checked.add(r.param("phone_no"));
		return result("8888");
	}

	private synchronized Object getp(Request r) {
		String refused = refuse(r, "phone_no", "pwd");
		JSONObject user = user(r.param("phone_no"));
		if (refused == null && !checked.remove(r.param("phone_no"))) {
			refused = "1005";
		}
		if (refused != null || user == null) {
			return result(refused != null ? refused : "1001");
		}
		user.put("pwd", r.param("pwd"));
		user.remove("token");
		return result("8888");
	}

	private synchronized Object upp(Request r) {
		String refused = refuse(r, "phone_no", "token", "old_pwd", "pwd");
		JSONObject user = refused == null ? signedIn(r) : null;
		if (refused != null || user == null) {
			return result(refused != null ? refused : "0002");
		}
		if (!r.param("old_pwd").equals(user.getString("pwd"))) {
			return result("1006");
		}
		user.put("pwd", r.param("pwd"));
		return result("8888");
	}

	private synchronized Object upi(Request r) {
		String refused = refuse(r, "phone_no", "token", "name", "car_no_str", "vin");
		JSONObject user = refused == null ? signedIn(r) : null;
		if (refused != null || user == null) {
			return result(refused != null ? refused : "0002");
		}
		user.put("name", r.param("name"));
		user.put("car_no", r.param("car_no_str"));
		user.put("vin", r.param("vin"));
		return result("8888");
	}

	private synchronized Object feed(Request r) {
		String refused = refuse(r, "context", "phone_no");
		if (refused == null && r.param("context").trim().isEmpty()) {
			refused = "0001";
		}
		if (refused != null) {
			return result(refused);
		}
		JSONObject item = new JSONObject();
		item.put("phone_no", r.param("phone_no"));
		item.put("context", r.param("context"));
		feedback.add(item);
		return result("8888");
	}

	/** "0003" when nothing could be decrypted (the app always sends its public parameters), "0001" when a key lacks. */
	private static String refuse(Request r, String... keys) {
		if (r.params().isEmpty()) {
			return "0003";
		}
		for (String key : keys) {
			if (r.param(key) == null) {
				return "0001";
			}
		}
		return null;
	}

	/** Uses up the code sent to phone for type: null when it matches, else the refusal. */
	private String takeCode(String phone, String type, String code) {
		String sent = codes.get(phone + "/" + type);
		if (sent == null) {
			return "1005";
		}
		if (!sent.equals(code)) {
			return "1004";
		}
		codes.remove(phone + "/" + type);
		return null;
	}

	private JSONObject user(String phone) {
		for (Object o : s.data().getJSONArray("users")) {
			if (((JSONObject) o).getString("phone").equals(phone)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** The user of phone_no when the token is the one its last login gave, else null. */
	private JSONObject signedIn(Request r) {
		JSONObject user = user(r.param("phone_no"));
		return user != null && r.param("token").equals(user.getString("token")) ? user : null;
	}

	private static String result(String code) {
		return "{\"resultCode\":\"" + code + "\"}";
	}
}

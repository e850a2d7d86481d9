/*
 * Checks that the test back end decodes the app's RSA-encrypted parameter string, whether it comes
 * as the last path segment of a GET or as a POST body, and that it leaves an unencrypted segment
 * untouched. It also checks that a stopped server still produces a non-200 answer through
 * FastHttp. Each test registers echo handlers on the rule's server and then goes through call.
 * call fires the request and pumps the Robolectric main looper until the callback has stored an
 * answer.
 */
package backend;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loyal.tools.http.AjaxCallBack;
import com.loyal.tools.http.FastHttp;
import com.loyal.tools.http.ResponseEntity;
import com.synetec.hfcb.TestBackend;
import com.synetec.hfcb.util.RsaCodeUtils;
import com.synetec.hfcb.util.StringUtils;

import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's request parameters (getParamesStr, RSA, path-safe Base64) reach a handler decrypted, whether in the
 * path or in a POST body; a plain path segment stays plain; a failed connection answers non-200 on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendServerTest {

	@Rule
	public final TestBackend backend = new TestBackend();

	@Test
	public void encryptedParametersReachTheHandlerAndPlainSegmentsStayPlain() throws Exception {
		// The echo handler answers with the request host and the decoded parameter map as JSON, so
		// the assertions can compare both with what was sent.
		backend.server.route("/echo/", r -> "{\"host\":\"" + r.host() + "\",\"params\":" + JSON.toJSONString(r.params()) + "}");
		// The test expects this more specific route to take /echo/list/ requests; with a plain
		// digit segment nothing is decoded, so n is 0.
		backend.server.route("/echo/list/", r -> "{\"segment\":\"" + r.lastSegment() + "\",\"n\":" + r.params().size() + "}");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("phone", "13800000000");
		// The space, ampersand and equals sign in this value check that the parameter string
		// survives encryption and decoding without being split on its separators.
		map.put("name", "张三 & 李=四");
		String rsa = RsaCodeUtils.encryptDataByRSA64(StringUtils.getParamesStr(map));

		JSONObject got = JSON.parseObject(call("http://api.parking.example:80/echo/login/" + rsa, null).getContentAsString());
		assertEquals("api.parking.example", got.getString("host"));
		assertEquals(map, got.getObject("params", HashMap.class));

		got = JSON.parseObject(call("http://pay.service.example:80/echo/pay.do", rsa).getContentAsString());
		assertEquals(map, got.getObject("params", HashMap.class));

		got = JSON.parseObject(call("http://api.parking.example:80/echo/list/13800000000", null).getContentAsString());
		assertEquals("13800000000", got.getString("segment"));
		assertEquals(0, got.getIntValue("n"));
	}

	@Test
	public void aRefusedConnectionAnswersNon200() throws Exception {
		// Stopping the server before the call makes the proxied connection fail, yet the callback
		// must still fire, carrying a non-200 status.
		backend.server.stop();
		ResponseEntity r = call("http://api.parking.example:80/api/common/login/x", null);
		assertNotEquals(200, r.getStatus());
	}

	private static ResponseEntity call(String url, String body) throws InterruptedException {
		// One-element array so the anonymous callback can hand its result back out.
		final ResponseEntity[] got = new ResponseEntity[1];
		AjaxCallBack cb = new AjaxCallBack() {
			@Override
			public void callBack(ResponseEntity entity) {
				// The callback must run on the main looper, not on the HTTP worker thread.
				assertSame(getMainLooper(), Looper.myLooper());
				got[0] = entity;
			}
		};
		if (body == null) {
			FastHttp.ajaxGet(url, cb);
		} else {
			FastHttp.ajaxPost(url, body, null, cb);
		}
		// Polls at most 1000 times 10 ms, about 10 s, idling the main looper each round so the
		// posted callback can run.
		for (int i = 0; i < 1000 && got[0] == null; i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue("no answer", got[0] != null);
		return got[0];
	}
}

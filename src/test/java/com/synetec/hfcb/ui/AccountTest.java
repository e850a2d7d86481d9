/*
 * Exercises the account screens end to end under Robolectric: each test builds activities, types
 * into their fields, clicks, and waits for the TestBackend rule's server to answer. Results are
 * checked in three places: toasts and started intents on the screens, properties kept on the
 * AppContext singleton, and the users and feedback held in the server's JSON data. The helpers
 * logIn and changePwd fill in and submit a form, next follows the activity a click started, user
 * finds a record in the server data, and sent looks for an app broadcast. Login state carries
 * through AppContext, so the steps within a test depend on their order.
 */
package com.synetec.hfcb.ui;

import static android.os.Looper.getMainLooper;
import static com.synetec.hfcb.TestBackend.text;
import static com.synetec.hfcb.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.synetec.hfcb.AppContext;
import com.synetec.hfcb.R;
import com.synetec.hfcb.TestBackend;
import com.synetec.hfcb.util.MD5;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.AccountApi;

/**
 * The account screens against the stand-in back end: log in, register, retrieve and set a password, change it,
 * member information, logout from More, feedback and an app information page.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Must match a user record in the server data, or user(PHONE) throws an AssertionError; most
	 * tests log in as this account.
	 */
	private static final String PHONE = "13800000001"; // in data.json, password 123456

	/**
	 * Supplies the server whose data() the helpers read and over which setUp builds the account
	 * API.
	 */
	@Rule
	public final TestBackend backend = new TestBackend();
	private AccountApi accounts;
	private AppContext app;

	@Before
	public void setUp() {
		// Gives the test the verification codes and feedback entries the server has recorded,
		// which the screens never show.
		accounts = AccountApi.of(backend.server);
		// The app singleton whose properties (isLogin, token, name, phone and so on) the screens
		// write and the assertions read.
		app = AppContext.instances();
	}

	@Test
	public void loginRefusesAWrongPasswordThenStoresTheAccount() {
		// logIn returns as soon as a toast appears, so the activity is still open here and no
		// login state was stored.
		LoginActivity login = logIn("654321");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertFalse(app.getIsLogin());

		// logIn clears the earlier toast first, so this wait ends only when this attempt finishes
		// the screen or shows a new toast.
		logIn("123456");
		assertTrue(app.getIsLogin());
		// The token kept by the app must be the one the server holds for this user.
		assertEquals(user(PHONE).getString("token"), app.getProperty("token"));
		assertEquals("张三", app.getProperty("name"));
		assertEquals("皖A12345", app.getProperty("car_no"));
		assertEquals("LSVAU2180N2183294", app.getProperty("vin"));
		// A login is announced with a broadcast whose action is "login", the same broadcast the My
		// tab reacts to in MyMoreTabTest.
		assertTrue(sent("login"));
	}

	@Test
	public void registerLogsInAndOpensMemberInformation() {
		// No user in the data has this number, so this run creates the account.
		String phone = "13900000002";
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.phoneEdt, phone);
		RegistActivity regist = next(login, R.id.registTxt, RegistActivity.class);
		assertEquals(phone, text(regist, R.id.phoneEdt));
		type(regist, R.id.pwdEdt, "abc123");
		regist.findViewById(R.id.get_code_btn).performClick();
		// Waits until the server holds a code of type 1 for this phone and the code button has
		// been disabled.
		waitFor(() -> accounts.code(phone, 1) != null && !regist.findViewById(R.id.get_code_btn).isEnabled());

		// Dropping the first character makes the code one short, e.g. "1234" becomes "234", so the
		// screen rejects it with the four-digit toast.
		type(regist, R.id.codeEdt, accounts.code(phone, 1).substring(1));
		regist.findViewById(R.id.regist_btn).performClick();
		assertEquals("请输入4位验证码", ShadowToast.getTextOfLatestToast());

		type(regist, R.id.codeEdt, accounts.code(phone, 1));
		regist.findViewById(R.id.regist_btn).performClick();
		waitFor(regist::isFinishing);
		// The server stores the MD5 hash of the password, computed here with the app's own MD5
		// helper.
		assertEquals(md5("abc123"), user(phone).getString("pwd"));
		assertTrue(app.getIsLogin());
		assertEquals(phone, app.getProperty("phone"));
		Intent member = shadowOf(regist).getNextStartedActivity();
		assertEquals(MemberInformationActivity.class.getName(), member.getComponent().getClassName());
		// type 1 marks member information opened right after registering; opening it from the My
		// tab passes 0.
		assertEquals(1, member.getIntExtra("type", 0));
		// Registering also finishes the login screen that started the register screen.
		assertTrue(login.isFinishing());
	}

	@Test
	public void retrievedPasswordIsSetAndLogsIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.phoneEdt, PHONE);
		RetrievePwdActivity retrieve = next(login, R.id.findPwdTxt, RetrievePwdActivity.class);
		retrieve.findViewById(R.id.get_code_btn).performClick();
		// Password retrieval asks for a code of type 2, kept apart from the registration code of
		// type 1.
		waitFor(() -> accounts.code(PHONE, 2) != null);
		type(retrieve, R.id.codeEdt, accounts.code(PHONE, 2));
		retrieve.findViewById(R.id.prove_btn).performClick();
		// The code is checked asynchronously, so the test waits for the next activity to start,
		// then next reads it without clicking (id 0).
		waitFor(() -> shadowOf(retrieve).peekNextStartedActivity() != null);
		SetNewPwdActivity setPwd = next(retrieve, 0, SetNewPwdActivity.class);

		type(setPwd, R.id.PwdEdt, "newpwd8");
		type(setPwd, R.id.confirmPwdEdt, "newpwd8");
		setPwd.findViewById(R.id.login_btn).performClick();
		waitFor(setPwd::isFinishing);
		assertEquals(md5("newpwd8"), user(PHONE).getString("pwd"));
		assertEquals(user(PHONE).getString("token"), app.getProperty("token"));
		Intent main = shadowOf(setPwd).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// id 3 selects the same tab of MainActivity that MyMoreTabTest opens as the My tab.
		assertEquals(3, main.getIntExtra("id", 0));
	}

	@Test
	public void changePasswordAndAStaleTokenLogsOut() {
		logIn("123456");
		// changePwd types 123456 as the old password, which matches the account only before this
		// first change.
		ChangePwdActivity change = changePwd();
		waitFor(change::isFinishing);
		assertEquals(md5("abcdef"), user(PHONE).getString("pwd"));
		assertTrue(app.getIsLogin());

		// With the token replaced, the answer is the expired-login one checked below; the app then
		// logs out, clears phone and broadcasts "logout".
		app.setProperty("token", "stale");
		change = changePwd();
		waitFor(change::isFinishing);
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		assertFalse(app.getIsLogin());
		assertNull(app.getProperty("phone"));
		assertTrue(sent("logout"));
	}

	@Test
	public void memberInformationIsSavedAndReturnedAtTheNextLogin() {
		logIn("123456");
		Intent intent = new Intent(app, MemberInformationActivity.class).putExtra("type", 0);
		MemberInformationActivity member = Robolectric.buildActivity(MemberInformationActivity.class, intent).setup().get();
		assertEquals("张三", text(member, R.id.nameEdt));
		assertEquals(PHONE, text(member, R.id.phoneTxt));
		type(member, R.id.nameEdt, "李四");
		type(member, R.id.carNoEdt, "皖B6789C");
		type(member, R.id.frameNoEdt, "LFV2A21K7D4123456");
		member.findViewById(R.id.confirm_btn).performClick();
		waitFor(member::isFinishing);
		assertEquals("李四", app.getProperty("name"));

		// Dropping the cached profile and token before logging in again shows that the saved
		// values come back in the server's answer.
		app.removeProperty("name", "car_no", "vin", "token");
		logIn("123456");
		assertEquals("李四", app.getProperty("name"));
		assertEquals("皖B6789C", app.getProperty("car_no"));
		assertEquals("LFV2A21K7D4123456", app.getProperty("vin"));
	}

	@Test
	public void logoutFromMoreClearsTheAccount() {
		// Login state is set straight on the app without the server; More shows its exit row only
		// when logged in.
		app.setProperty("isLogin", "1");
		app.setProperty("phone", PHONE);
		app.setProperty("token", "t");
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		View exit = more.findViewById(R.id.more_exit_relativelayout);
		assertEquals(View.VISIBLE, exit.getVisibility());
		exit.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the dialog's button posted to the main looper before the state is checked.
		shadowOf(getMainLooper()).idle();
		assertFalse(app.getIsLogin());
		assertNull(app.getProperty("token"));
		assertTrue(sent("logout"));
		assertTrue(more.isFinishing());
	}

	@Test
	public void feedbackIsSentWithThePhone() {
		app.setProperty("isLogin", "1");
		app.setProperty("phone", PHONE);
		FeedBackActivity feed = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		View commit = feed.findViewById(R.id.commit_button);
		// The commit button stays disabled while the text is empty and is enabled as soon as text
		// is typed.
		assertFalse(commit.isEnabled());
		type(feed, R.id.edit_text, "希望增加夜间停车提醒");
		assertTrue(commit.isEnabled());
		commit.performClick();
		waitFor(feed::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// The first feedback entry is taken as this one, so the data must hold no earlier entry.
		JSONObject kept = accounts.feedback().get(0);
		// The server keeps the text under "context" and the sender under "phone_no", the phone
		// read from the app's properties.
		assertEquals("希望增加夜间停车提醒", kept.getString("context"));
		assertEquals(PHONE, kept.getString("phone_no"));
	}

	@Test
	public void helpFromMoreOpensTheShippedPage() throws Exception {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// No login was set in this test, so the exit row is hidden.
		assertEquals(View.GONE, more.findViewById(R.id.more_exit_relativelayout).getVisibility());
		AppInfoActivity info = next(more, R.id.more_help_relativelayout, AppInfoActivity.class);
		assertEquals("使用帮助", text(info, R.id.title_text));
		assertEquals("file:///android_asset/help.html", shadowOf(info.<android.webkit.WebView>findViewById(R.id.webview)).getLastLoadedUrl());
		try (InputStream in = info.getAssets().open("help.html")) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("使用帮助"));
		}
	}

	/**
	 * Builds a login screen, submits PHONE with pwd, and returns once the screen either finishes
	 * or shows a toast.
	 */
	private LoginActivity logIn(String pwd) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.phoneEdt, PHONE);
		type(login, R.id.pwdEdt, pwd);
		// ShadowToast keeps the latest toast across screens; clearing it stops an earlier toast
		// from ending the wait below at once.
		ShadowToast.reset();
		login.findViewById(R.id.login_btn).performClick();
		waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return login;
	}

	/**
	 * Submits a change from 123456 to abcdef and returns without waiting; callers wait for the
	 * screen to finish.
	 */
	private ChangePwdActivity changePwd() {
		ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
		type(change, R.id.oldPwdEdt, "123456");
		type(change, R.id.pwdEdt, "abcdef");
		type(change, R.id.confirmPwdEdt, "abcdef");
		change.findViewById(R.id.confirmBtn).performClick();
		return change;
	}

	/** Clicks clickId (0: none) and builds the activity the click started, with the intent it was started with. */
	private static <T extends Activity> T next(Activity from, int clickId, Class<T> cls) {
		if (clickId != 0) {
			from.findViewById(clickId).performClick();
		}
		// getNextStartedActivity removes the intent it returns; if the click started nothing it
		// returns null and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private JSONObject user(String phone) {
		for (Object o : backend.server.data().getJSONArray("users")) {
			if (phone.equals(((JSONObject) o).getString("phone"))) {
				return (JSONObject) o;
			}
		}
		// A missing user fails the test instead of yielding null.
		throw new AssertionError("no user " + phone);
	}

	private boolean sent(String action) {
		// Scans every broadcast the app sent during the test, so a match from an earlier step of
		// the same test also counts.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static String md5(String s) {
		return new MD5().getMD5ofStr(s);
	}
}

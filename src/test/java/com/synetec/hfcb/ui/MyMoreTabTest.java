/*
 * Checks that each row of MainActivity's My tab and of MoreActivityTab starts the expected screen
 * or action, by clicking it and reading the intent the activity started. The My tab's header and
 * login-only rows follow the isLogin property and are refreshed when the app receives the "login"
 * and "logout" broadcasts. The update check reads versionCode and versionName from system
 * properties set by the test; assertNoUpdate expects neither to be set, so they are cleared after
 * use.
 */
package com.synetec.hfcb.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.hfcb.AppContext;
import com.synetec.hfcb.R;
import com.umeng.fb.FeedbackAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The My tab's rows and header, and the old More tab's rows. */
@RunWith(RobolectricTestRunner.class)
public class MyMoreTabTest {

	/**
	 * The exact text both tabs must put in the ACTION_SEND intent of their share row.
	 */
	private static final String SHARE = "欢迎下载\"合肥停车\"手机客户端。下载地址：http://img.parking-share.example/share.html[合肥人的停车诱导神器]";

	@Test
	public void myTabRowsOpenWhatTheyNameAndTheHeaderFollowsLoginAndLogout() {
		AppContext app = AppContext.instances();
		app.setProperty("isLogin", "0");
		// res 1 with id 3 opens MainActivity on the My tab.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("res", 1).putExtra("id", 3))
				.setup().get();
		// Lets the tab's posted setup run before its views are read.
		shadowOf(getMainLooper()).idle();
		TextView name = main.findViewById(R.id.logintext);
		assertEquals("登录", name.getText().toString());
		// The card row shows only when logged in.
		assertEquals(View.GONE, main.findViewById(R.id.my_card_relativelayout).getVisibility());
		assertOpens(main, R.id.logintext, LoginActivity.class);
		assertOpens(main, R.id.my_feedback_relativelayout, FeedBackActivity.class);
		assertOpens(main, R.id.my_more_relativelayout, MoreActivity.class);
		assertShares(main, R.id.my_share_relativelayout);
		assertNoUpdate(main, R.id.my_update_relativelayout);
		assertEquals(View.GONE, main.findViewById(R.id.new_flag_icon).getVisibility());
		// A versionCode above the manifest's makes the check report an update; the finally block
		// clears both so later checks find none.
		System.setProperty("update.versionCode", "2"); // the manifest's is 1
		System.setProperty("update.versionName", "2.0");
		try {
			main.findViewById(R.id.my_update_relativelayout).performClick();
			shadowOf(getMainLooper()).idle();
		} finally {
			System.clearProperty("update.versionCode");
			System.clearProperty("update.versionName");
		}
		assertEquals(View.VISIBLE, main.findViewById(R.id.new_flag_icon).getVisibility());
		assertEquals("最新版本：2.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		app.setProperty("isLogin", "1");
		app.setProperty("name", "张三");
		app.setProperty("phone", "13800000001");
		// Setting the properties alone does not change the header: it refreshes on this broadcast,
		// which the login screen sends.
		main.sendBroadcast(new Intent("login"));
		shadowOf(getMainLooper()).idle();
		assertEquals("张三", name.getText().toString());
		assertEquals("13800000001", ((TextView) main.findViewById(R.id.phonetext)).getText().toString());
		// Logged in, the header opens member information with type 0 instead of the login screen.
		assertEquals(0, assertOpens(main, R.id.logintext, MemberInformationActivity.class).getIntExtra("type", -1));
		assertOpens(main, R.id.my_card_relativelayout, MyCardListActivity.class);
		assertOpens(main, R.id.my_pwd_relativelayout, ChangePwdActivity.class);

		app.setProperty("isLogin", "0");
		main.sendBroadcast(new Intent("logout"));
		shadowOf(getMainLooper()).idle();
		assertEquals("登录", name.getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.my_pwd_relativelayout).getVisibility());
	}

	@Test
	public void moreTabRowsOpenTheAppInfoPagesMapDownloadShareAndUpdate() {
		MoreActivityTab more = Robolectric.buildActivity(MoreActivityTab.class,
				new Intent(AppContext.instances(), MoreActivityTab.class)).setup().get();
		// All three info rows open AppInfoActivity and differ only in their infoType extra.
		assertEquals(1002, assertOpens(more, R.id.introduction_layout, AppInfoActivity.class).getIntExtra("infoType", 0));
		assertEquals(1003, assertOpens(more, R.id.help_layout, AppInfoActivity.class).getIntExtra("infoType", 0));
		assertEquals(1004, assertOpens(more, R.id.aboutus_layout, AppInfoActivity.class).getIntExtra("infoType", 0));
		assertOpens(more, R.id.mapdownload_layout, OfflineMapActivity.class);
		assertShares(more, R.id.share_layout);
		more.findViewById(R.id.feedback_layout).performClick();
		// The feedback row opens a dialog whose view is the EditText the text is typed into.
		AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(feedback).getView()).setText("希望增加充电车位");
		feedback.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		// The positive button hands the text to FeedbackAgent; the last entry of SENT is the one
		// just sent.
		assertEquals("希望增加充电车位", FeedbackAgent.SENT.get(FeedbackAgent.SENT.size() - 1));
		assertNoUpdate(more, R.id.update_layout);
	}

	private static Intent assertOpens(Activity from, int row, Class<? extends Activity> screen) {
		from.findViewById(row).performClick();
		// Reads and removes the intent the click started and returns it so the caller can check
		// its extras.
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return started;
	}

	private static void assertShares(Activity from, int row) {
		from.findViewById(row).performClick();
		// The share goes through a chooser titled for app sharing that wraps a plain-text
		// ACTION_SEND intent.
		Intent chooser = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("应用分享", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(SHARE, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	private static void assertNoUpdate(Activity from, int row) {
		// Clearing toasts makes the toast asserted below come from this click; idling lets the
		// check's result reach the main thread.
		ShadowToast.reset();
		from.findViewById(row).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("没有更新", ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Starts the app from its launcher intent under Robolectric, with native graphics at a fixed
 * screen size, while the rule's back end answers its requests. The splash activity must fetch the
 * landmark types and store them in the "landMark" preferences. After two seconds of looper time it
 * must start MainActivity and finish itself. The test then builds MainActivity from that intent,
 * waits for the type icons, opens the type filter popup and clicks each tab. assertTabShown and
 * show drive each step: show renders the view to a PNG and returns its visible texts, which the
 * popup check searches.
 */
package com.synetec.hfcb;

import static android.os.Looper.getMainLooper;
import static com.synetec.hfcb.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.synetec.hfcb.beans.LandMarkType;
import com.synetec.hfcb.fragment.HomeActivityFragment;
import com.synetec.hfcb.fragment.MyActivityFragment;
import com.synetec.hfcb.fragment.NewsActivityFragment;
import com.synetec.hfcb.fragment.PaymentActivityFragment;
import com.synetec.hfcb.ui.MainActivity;
import com.synetec.hfcb.ui.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app as its launcher starts it, against the stand-in back end: SplashActivity stores the landmark types and after
 * its 2 s opens MainActivity on the home tab (type icons downloaded, types in the type filter); then each tab in turn.
 * Run alone it is the start command: each screen goes to a PNG in screens/ beside the test classes (target/screens)
 * and its visible texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

	@Rule
	public final TestBackend backend = new TestBackend();

	@Test
	public void launcherStartShowsTheHomeTabWithTheLandmarkTypesAndEachTabOpens() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The manifest's launcher entry must be the splash screen; the test follows the same
		// intent the launcher would send.
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		// The value is stored only after an HTTP answer arrives on the main looper, so waitFor
		// idles the looper until the preference appears.
		waitFor(() -> app.getSharedPreferences("landMark", Context.MODE_PRIVATE).getString("landMark", null) != null);
		show(splash.getWindow().getDecorView(), "1-splash");
		String stored = app.getSharedPreferences("landMark", Context.MODE_PRIVATE).getString("landMark", null);
		assertTrue(stored, stored.contains("医院") && stored.contains("imgUrl"));

		// Advancing the main looper clock by 2 s releases the splash's delayed start of
		// MainActivity without real waiting.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		@SuppressWarnings("unchecked")
		List<LandMarkType> types = (List<LandMarkType>) AppContext.instances().getObject();
		// A drawable on the first type is taken as the sign that the icon downloads have finished.
		waitFor(() -> types.get(0).getDra() != null);
		assertTabShown(main, R.id.recommend_radio, HomeActivityFragment.class, "2-home");
		for (LandMarkType t : types) {
			assertNotNull(t.getName(), t.getIcon());
		}

		View typeBar = main.findViewById(R.id.type_layout);
		long now = SystemClock.uptimeMillis();
		// The filter bar opens its popup on ACTION_UP, so a single synthetic up event at (1,1) is
		// enough; the idle lets the popup be shown.
		typeBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(getMainLooper()).idle();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// Finding the last type's name among the popup texts confirms the whole type list reached
		// the filter.
		assertTrue(show(popup.getContentView(), "3-home-type-filter").contains(types.get(types.size() - 1).getName()));

		assertTabShown(main, R.id.classify_radio, PaymentActivityFragment.class, "4-payment");
		// Switching tabs must dismiss the type filter popup left open on the home tab.
		assertTrue(!popup.isShowing());
		assertTabShown(main, R.id.download_radio, NewsActivityFragment.class, "5-news");
		assertTabShown(main, R.id.my_radio, MyActivityFragment.class, "6-my");
	}

	private static void assertTabShown(MainActivity main, int radio, Class<? extends Fragment> tab, String name)
			throws Exception {
		((RadioButton) main.findViewById(radio)).performClick();
		shadowOf(getMainLooper()).idle();
		Fragment shown = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) {
				// Exactly one fragment may be visible: a second visible one fails here, and none
				// fails at getClass below with a NullPointerException.
				assertEquals(null, shown);
				shown = f;
			}
		}
		assertEquals(tab, shown.getClass());
		assertTrue(((RadioButton) main.findViewById(radio)).isChecked());
		show(main.getWindow().getDecorView(), name);
	}

	/** Writes the view to screens/<name>.png and prints and returns its visible texts. */
	private static String show(View v, String name) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bitmap));
		// The resource file sits in the test classes directory; the first getParentFile gives that
		// directory and the second its parent, where screens is created.
		File dir = new File(new File(AppStartTest.class.getResource("/robolectric.properties").toURI())
				.getParentFile().getParentFile(), "screens");
		dir.mkdirs();
		File png = new File(dir, name + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		List<String> texts = new ArrayList<String>();
		collectTexts(v, texts);
		String shown = String.join(" | ", texts);
		System.out.println(png + ": " + shown);
		return shown;
	}

	private static void collectTexts(View v, List<String> texts) {
		// Hidden and gone views are skipped together with their whole subtrees, so only texts a
		// user could see are reported.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectTexts(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}

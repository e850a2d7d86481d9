/*
 * Writes login properties through AppContext and reads them back through a newly obtained
 * AppProperties, then clears them, checking that the values pass through shared config storage.
 */
package com.synetec.hfcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The login properties live in the config file, not in the object that wrote them: a fresh
 * AppProperties reads them, and a logout clears them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPropertiesTest {

	@Test
	public void loginPropertiesOutliveTheWriterAndLogoutClearsThem() {
		AppContext app = (AppContext) RuntimeEnvironment.getApplication();
		app.setProperty("isLogin", "1");
		app.setProperty("name", "张三");
		app.setProperty("token", "t-1");

		AppProperties fresh = AppProperties.getAppPropertiesInstace(app);
		assertEquals("张三", fresh.getProperty("name"));
		assertEquals("t-1", fresh.getProperty("token"));
		assertTrue(app.getIsLogin());

		app.setProperty("isLogin", "0");
		app.removeProperty("name", "token");
		// Setting a key to null is expected to leave it absent, so getProperty returns null rather
		// than a string.
		fresh.setProperty("city", null);
		assertFalse(app.getIsLogin());
		assertFalse(app.containsProperty("token"));
		// A new instance is fetched again so the removal is read from storage, not from a cached
		// object.
		assertNull(AppProperties.getAppPropertiesInstace(app).getProperty("name"));
		assertNull(app.getProperty("city"));
	}
}

/*
 * Checks how XListView decides whether a footer click reaches its listener. A counter records
 * onLoadMore calls while footer clicks are mixed with setPullLoadEnable calls.
 */
package com.synetec.hfcb.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.synetec.hfcb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The app never calls stopLoadMore: one footer tap asks for one page, and only the answer's
 * setPullLoadEnable opens the footer again. Item positions count the header, as getItemAtPosition expects.
 */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

	@Test
	public void footerLoadsOncePerPageUntilSetPullLoadEnable() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		XListView listView = new XListView(activity, null);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				Arrays.asList("皖A12345", "皖A54321")));
		// A one-element array lets the anonymous listener change the count, which a local int
		// could not allow.
		final int[] loads = { 0 };
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				loads[0]++;
			}
		});
		listView.setPullLoadEnable(true);

		listView.findViewById(R.id.xlistview_footer_content).performClick();
		listView.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals(1, loads[0]);

		listView.setPullLoadEnable(true);
		listView.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals(2, loads[0]);

		listView.setPullLoadEnable(false);
		listView.findViewById(R.id.xlistview_footer_content).performClick();
		// With loading switched off, the click is ignored and the count stays at 2.
		assertEquals(2, loads[0]);

		assertEquals("皖A12345", listView.getItemAtPosition(1));
	}
}

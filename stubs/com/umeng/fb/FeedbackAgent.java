// Stand-in for Umeng's feedback agent: Umeng's feedback screen does not exist here, so nothing is started.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

	public FeedbackAgent(Context context) {
	}

	public void startFeedbackActivity() {
	}
}

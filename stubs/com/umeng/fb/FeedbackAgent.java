// Stand-in for Umeng's feedback agent: Umeng's feedback screen does not exist here, so a plain dialog with a text
// field and a send button takes its place. A sent text is printed and kept in SENT (there is no feedback service).
package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAgent {

	public static final List<String> SENT = new ArrayList<String>();

	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void startFeedbackActivity() {
		final EditText text = new EditText(context);
		new AlertDialog.Builder(context).setTitle("意见反馈").setView(text)
				.setPositiveButton("发送", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String sent = text.getText().toString();
						System.out.println("feedback: " + sent);
						SENT.add(sent);
					}
				}).setNegativeButton("取消", null).show();
	}
}

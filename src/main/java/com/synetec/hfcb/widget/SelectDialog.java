package com.synetec.hfcb.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 两个按钮的选择对话框
 */
public class SelectDialog {

	public interface SelectDialogListener {
		void select1();

		void select2();
	}

	public static void showSelectDialog(Context context, String title, String msg, String btn1, String btn2,
			final SelectDialogListener listener) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton(btn1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						listener.select1();
					}
				})
				.setNegativeButton(btn2, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						listener.select2();
					}
				})
				.show();
	}
}

package com.synetec.hfcb.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.hfcb.R;

/**
 * 加载中对话框：旋转图标和提示文字
 */
public class LoadingDialog extends Dialog {
	private final ImageView loadingImage;
	private final TextView loadingText;
	private final Animation animation;

	public LoadingDialog(Context context) {
		super(context, R.style.loading_dialog);
		setContentView(R.layout.loadingdialog_layout);
		loadingImage = (ImageView) findViewById(R.id.loading_imageview);
		loadingText = (TextView) findViewById(R.id.loading_text);
		animation = AnimationUtils.loadAnimation(context, R.anim.loading_anim);
	}

	public void setLoadText(String text) {
		loadingText.setText(text);
	}

	@Override
	public void show() {
		super.show();
		loadingImage.startAnimation(animation);
	}

	@Override
	public void dismiss() {
		loadingImage.clearAnimation();
		super.dismiss();
	}
}

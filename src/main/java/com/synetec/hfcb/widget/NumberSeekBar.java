package com.synetec.hfcb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 在滑块上方显示当前百分比的进度条
 */
public class NumberSeekBar extends SeekBar {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public NumberSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		paint.setColor(Color.rgb(0x33, 0x99, 0xcc));
		paint.setTextSize(12 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		if (getPaddingTop() < paint.getTextSize() * 1.5f) {
			setPadding(getPaddingLeft(), (int) (paint.getTextSize() * 1.5f), getPaddingRight(), getPaddingBottom());
		}
	}

	// 进度只由下载状态决定，不响应拖动
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int max = getMax() > 0 ? getMax() : 100;
		String text = getProgress() * 100 / max + "%";
		Rect thumb = getThumb() != null ? getThumb().getBounds() : new Rect();
		float x = getPaddingLeft() - getThumbOffset() + thumb.exactCenterX();
		canvas.drawText(text, x, paint.getTextSize(), paint);
	}
}

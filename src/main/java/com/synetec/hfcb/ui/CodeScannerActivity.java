package com.synetec.hfcb.ui;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.synetec.hfcb.R;
import com.synetec.hfcb.beans.QrCodeBean;
import com.synetec.hfcb.util.LogUtil;
import com.synetec.hfcb.util.StringUtils;
import com.synetec.hfcb.util.UIHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLDecoder;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫码缴费：相机预览的每一帧交给 zxing，识别出缴费二维码（key=value&...）后进入缴费页面
 */
public class CodeScannerActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private SurfaceHolder surfaceHolder;
	private boolean hasSurface;
	private Camera camera;
	private final QRCodeReader reader = new QRCodeReader();
	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
	/** 上一次识别出的无效二维码，同一个码只提示一次 */
	private String lastInvalid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_codescanner);
		surfaceHolder = ((SurfaceView) findViewById(R.id.mo_scanner_preview_view)).getHolder();
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			UIHelper.ToastMessage(mContext, "无法打开相机");
			finish();
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		if (parameters.getSupportedFocusModes() != null
				&& parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			camera.setParameters(parameters);
		}
		camera.setDisplayOrientation(90);
		camera.setPreviewCallback(this);
		if (hasSurface) {
			startPreview();
		} else {
			surfaceHolder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		super.onPause();
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (Exception e) {
			LogUtil.e("CodeScannerActivity", "相机预览失败：" + e.getMessage());
		}
	}

	private void closeCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			if (camera != null) {
				startPreview();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * 每一帧（NV21）：识别不出二维码时等下一帧
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		if (camera == null) {
			return;
		}
		Camera.Size size = cam.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		String text;
		try {
			text = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
		} catch (ReaderException e) {
			return;
		} finally {
			reader.reset();
		}
		LogUtil.d("CodeScannerActivity", "二维码：" + text);
		QrCodeBean codeBean = parse(text);
		if (codeBean == null) {
			if (!text.equals(lastInvalid)) {
				lastInvalid = text;
				UIHelper.ToastMessage(mContext, "不是有效的缴费二维码");
			}
			return;
		}
		closeCamera();
		// 带订单号的是补缴（欠费）二维码
		Intent intent = new Intent(mContext, StringUtils.isEmpty(codeBean.getOrder_no()) ? PaymentParkActivity.class
				: PaymentBujiaoActivity.class);
		intent.putExtra("codeBean", codeBean);
		intent.putExtra("decodeString", text);
		startActivity(intent);
		finish();
	}

	/**
	 * key=value&...，键为 QrCodeBean 的字段名；没有车牌号或金额不是数字时返回 null
	 */
	private QrCodeBean parse(String text) {
		QrCodeBean bean = new QrCodeBean();
		for (String pair : text.split("&")) {
			int i = pair.indexOf('=');
			if (i <= 0) {
				continue;
			}
			try {
				Field field = QrCodeBean.class.getDeclaredField(pair.substring(0, i));
				if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					field.set(bean, URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			} catch (Exception e) {
				LogUtil.d("CodeScannerActivity", "忽略的参数：" + pair);
			}
		}
		if (StringUtils.isEmpty(bean.getCar_no())) {
			return null;
		}
		try {
			Float.parseFloat(bean.getAmount());
		} catch (Exception e) {
			return null;
		}
		return bean;
	}

	@Override
	public void onNetChange() {

	}

	@Override
	public void onClick(View v) {
	}
}

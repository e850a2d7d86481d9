package com.synetec.hfcb.ui;

import android.os.Bundle;
import android.view.View;

import com.baidu.navisdk.BNavigator;

/**
 * 导航页面：显示导航组件按传入参数（起点、终点）生成的导航视图
 */
public class SdkNavigationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(BNavigator.getInstance().createGuidanceView(this, getIntent().getExtras()));
	}

	@Override
	public void onNetChange() {
	}

	@Override
	public void onClick(View v) {
	}
}

/*
 * Shows one of three bundled HTML pages from the app assets in a progress WebView. The integer
 * "infoType" extra picks the page and the title, and the back arrow finishes the activity.
 */
package com.synetec.hfcb.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.hfcb.R;
import com.synetec.hfcb.widget.ProgressWebView;

public class AppInfoActivity extends BaseActivity {

	private ImageView backImageView;
	private TextView titleTextView;
	private ProgressWebView webView;

	private int infoType;
	private String pathName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_appinfo_layout);
		findViewById();

		// 1002 gives introduction.html, 1003 gives help.html and 1004 gives about_us.html. Any
		// other value, including the default 0, leaves the title unset and pathName empty, so only
		// the bare asset URL is loaded.
		infoType = getIntent().getIntExtra("infoType", 0);
		if(infoType == 1002){
			titleTextView.setText("系统介绍");
			pathName = "introduction.html";
		}else if(infoType == 1003){
			titleTextView.setText("使用帮助");
			pathName = "help.html";
		}else if(infoType == 1004){
			titleTextView.setText("关于我们");
			pathName = "about_us.html";
		}
		initData(pathName);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initData(String path) {
		webView.getSettings().setBuiltInZoomControls(true);  
		WebSettings ws =webView.getSettings();  
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);  
		webView.getSettings().setJavaScriptEnabled(true);  
		webView.setBackgroundColor(getResources().getColor(R.color.all_layout_bg));
		ws.setBuiltInZoomControls(false);//不显示缩放按钮  
		// Links tapped in a page load in this same WebView instead of being handed to another app.
		webView.setWebViewClient(new WebViewClient(){  
			@Override 
			public boolean shouldOverrideUrlLoading(WebView view, String url) {  
				view.loadUrl(url);  
				return true;  
			}  
		});  
		
		String urlPath = "file:///android_asset/" + path;
		webView.loadUrl(urlPath);
	}

	/**
	 * Must run after setContentView, because it looks views up in that layout. The back arrow
	 * reports to this activity's onClick.
	 */
	private void findViewById() {
		backImageView = (ImageView) findViewById(R.id.top_back);
		titleTextView = (TextView) findViewById(R.id.title_text);
		webView = (ProgressWebView) findViewById(R.id.webview);
		backImageView.setOnClickListener(this);
	}

	@Override
	public void onNetChange() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:		//返回
			finish();
			break;
		default:
			break;
		}
	}

}

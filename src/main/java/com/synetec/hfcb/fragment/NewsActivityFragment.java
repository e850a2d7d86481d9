/*
 * Shows a web page inside the fragment's ProgressWebView and keeps navigation there. onCreateView
 * inflates the layout first, then onActivityCreated looks up the views and configures and loads
 * the WebView. A load error stores the failing URL in failedUrl and posts a message whose handler
 * shows the bundled 404 asset; pull-to-refresh then reloads failedUrl instead of the asset.
 * onPageFinished keeps the back arrow in step with the WebView history and stops the refresh
 * spinner, and downloads go to another app through an ACTION_VIEW intent.
 */
package com.synetec.hfcb.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.synetec.hfcb.R;
import com.synetec.hfcb.util.LogUtil;
import com.synetec.hfcb.util.NetUtil;
import com.synetec.hfcb.util.UIHelper;
import com.synetec.hfcb.widget.ProgressWebView;

public class NewsActivityFragment extends BaseFragment{
	private View mView;
	private ImageView go_back;
	/**
	 * Compared with the current URL by onRefresh and onPageFinished to tell the error page from
	 * real content.
	 */
	private static final String URL404 = "file:///android_asset/404.html";
	/**网页*/
	private ProgressWebView webView;
	/**上次加载失败的网址，404页下拉刷新时重新加载它*/
	private String failedUrl;
	/**
	 * Message what 1, sent only by onReceivedError, swaps the view to the 404 asset; any other
	 * what is ignored.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					webView.loadUrl(URL404);
					break;
				default:
					break;
			}
		}
	};
	private SwipeRefreshLayout swipeLayout;
	/**
	 * This fragment's WebView, or null before findViewById.
	 */
	public ProgressWebView getWebView() {
		return webView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		findViewById();
		initWebData("http://api.sample-host.example:80/api/page/list");
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		mView = inflater
				.inflate(R.layout.activity_news_layout, container, false);
		return mView;
	}
	@Override
	protected void initLayout() {

	}
	@Override
	protected int getLayoutRes() {
		return 0;
	}

	private void findViewById()
	{
		// mView comes from onCreateView, which Android runs before onActivityCreated, so these
		// lookups see the inflated layout.
		webView = (ProgressWebView) mView.findViewById(R.id.webview);
		go_back = (ImageView) mView.findViewById(R.id.top_back);
		go_back.setOnClickListener(this);
		swipeLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_container);

		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Reloads whatever is shown now; on the 404 asset, the page that failed.
				webView.loadUrl(TextUtils.equals(URL404, webView.getUrl()) ? failedUrl : webView.getUrl());
			}
		});
		swipeLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light,
				R.color.holo_orange_light, R.color.holo_red_light);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebData(String urlPath)
	{
		WebSettings ws = webView.getSettings();
		// LOAD_NO_CACHE makes each load, refreshes included, fetch from the network rather than a
		// stored copy.
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 设置webview不显示放大和缩小控制器
		ws.setBuiltInZoomControls(false);
		webView.setBackgroundColor(getResources().getColor(R.color.all_layout_bg));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient()
		{

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Loading the link here and returning true keeps followed links inside this
				// WebView instead of an outside browser, which gives canGoBack a history to use.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				LogUtil.d("","errorCode=="+errorCode+" , description=="+description+" failingUrl=="+failingUrl);
				// Saved before the swap so onRefresh can reload this URL once the 404 asset is
				// showing.
				failedUrl = failingUrl;
				Message msg = handler.obtainMessage();
				msg.what = 1;
				handler.sendMessage(msg);
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				LogUtil.d("onPageFinished()","url=="+url);
				// On the error page the back arrow stays hidden even if history exists; elsewhere
				// it shows only when goBack has a page to return to.
				if(TextUtils.equals(URL404,url)){
					go_back.setVisibility(View.GONE);
				}else{
					if(webView.canGoBack()){
						go_back.setVisibility(View.VISIBLE);
					}else{
						go_back.setVisibility(View.GONE);
					}
					super.onPageFinished(view, url);
				}
				// Runs in both branches, so a refresh ends the spinner whether it reached the page
				// or the 404 asset.
				swipeLayout.setRefreshing(false);
			}
		});
		webView.setDownloadListener(new MyWebViewDownLoadListener());
		webView.loadUrl(urlPath);
	}

	private class MyWebViewDownLoadListener implements DownloadListener
	{

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength)
		{
			// Downloads go to whichever app handles ACTION_VIEW for this URL; if no app matches,
			// the user is told so.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				UIHelper.ToastMessage(mContext, "没有可以打开该链接的应用");
			}
		}
	}

	@Override
	public void onNetChange() {
		NetUtil.getNetworkState(getActivity());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.top_back:
				// With no history the tap does nothing.
				if(webView.canGoBack()){
					webView.goBack();
				}
				break;
			default:
				break;
		}
	}

}

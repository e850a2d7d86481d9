package com.synetec.hfcb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.hfcb.R;

/**
 * 可下拉刷新的列表，滑到底部且还有数据时自动加载更多（底部 load_more 不可点击）
 */
public class PullableListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnLoadListener {
		void onLoad(PullableListView pullableListView);
	}

	private OnLoadListener mOnLoadListener;
	private View loadingIcon;
	private TextView loadStateText;
	private boolean hasMoreData = false;
	private boolean isLoading = false;

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View footer = LayoutInflater.from(context).inflate(R.layout.load_more, this, false);
		loadingIcon = footer.findViewById(R.id.loading_icon);
		loadStateText = (TextView) footer.findViewById(R.id.loadstate_tv);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
		showState();
	}

	public void setOnLoadListener(OnLoadListener listener) {
		mOnLoadListener = listener;
	}

	/** 设置是否还有更多数据，同时结束加载状态 */
	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
		isLoading = false;
		showState();
	}

	/** 初始化为可加载状态 */
	public void init() {
		isLoading = false;
		showState();
	}

	/** 加载完成，可再次加载 */
	public void finishLoading() {
		isLoading = false;
		showState();
	}

	private void showState() {
		loadingIcon.clearAnimation();
		loadingIcon.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		// 没有更多数据时底部不显示
		loadStateText.setVisibility(isLoading || hasMoreData ? View.VISIBLE : View.GONE);
		loadStateText.setText(isLoading ? R.string.loading : R.string.more);
		if (isLoading) {
			loadingIcon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotating));
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 底部视图可见（已滑到最后一项）且还有数据时加载
		if (hasMoreData && !isLoading && mOnLoadListener != null && totalItemCount > 1
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			isLoading = true;
			showState();
			post(new Runnable() {
				@Override
				public void run() {
					mOnLoadListener.onLoad(PullableListView.this);
				}
			});
		}
	}
}

/*
 * Base class that gives fragments a shared lifecycle. onCreate prepares the context, a cancelable
 * loading dialog and settings access, and registers the fragment in NetBroadcastReceiver's static
 * handler list. onCreateView inflates getLayoutRes() when it is non-zero, and onViewCreated then
 * calls initLayout. onDestroy removes the registration and dismisses the dialog if it is showing.
 */
package com.synetec.hfcb.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synetec.hfcb.AppContext;
import com.synetec.hfcb.AppProperties;
import com.synetec.hfcb.receiver.NetBroadcastReceiver;
import com.synetec.hfcb.widget.LoadingDialog;

/**
 * 所有 fragment 的父类：mContext、loadingdialog、appProperties 在 onCreate 里准备好。
 * getLayoutRes() 不为 0 时由这里加载布局，视图建好后调用 initLayout()。
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener,
		NetBroadcastReceiver.NetEventHandler {

	protected Context mContext;
	protected LoadingDialog loadingdialog;
	protected AppProperties appProperties;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		loadingdialog = new LoadingDialog(mContext);
		loadingdialog.setCancelable(true);
		// Assumes the host activity's application is AppContext; otherwise the cast throws.
		appProperties = AppProperties.getAppPropertiesInstace((AppContext) getActivity().getApplication());
		// The list is static, so the removal in onDestroy is what stops it from holding this
		// fragment after destruction.
		NetBroadcastReceiver.netListHandler.add(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getLayoutRes() == 0) {
			// The default Fragment implementation returns null, so a subclass that returns 0 must
			// override onCreateView to have a view at all.
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		return inflater.inflate(getLayoutRes(), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initLayout();
	}

	@Override
	public void onDestroy() {
		NetBroadcastReceiver.netListHandler.remove(this);
		if (loadingdialog.isShowing()) {
			loadingdialog.dismiss();
		}
		super.onDestroy();
	}

	/** 初始化视图（getView() 已可用） */
	protected abstract void initLayout();

	/** 布局资源 id；为 0 时子类自己在 onCreateView 里加载 */
	protected int getLayoutRes() {
		return 0;
	}
}

/*
 * Common base for the app's screens. onCreate adds the activity to NetBroadcastReceiver's handler
 * list and to AppManager's stack, and it sets up mContext, loadingdialog and appProperties for
 * subclasses. onResume and onPause report to MobclickAgent, and onDestroy removes the network
 * handler and closes a dialog that is still showing. Subclasses must call super.onCreate before
 * using these fields, and they implement onNetChange and onClick.
 */
package com.synetec.hfcb.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.synetec.hfcb.AppContext;
import com.synetec.hfcb.AppManager;
import com.synetec.hfcb.AppProperties;
import com.synetec.hfcb.receiver.NetBroadcastReceiver;
import com.synetec.hfcb.widget.LoadingDialog;

/**
 * 所有 activity 的父类
 *
 */
public abstract class BaseActivity extends FragmentActivity implements
        NetBroadcastReceiver.NetEventHandler, View.OnClickListener {

    public AppContext appContext;
    public AppProperties appProperties;
    public Context mContext;
    public LoadingDialog loadingdialog;
    public long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before content is set; subclasses call
        // setContentView after super.onCreate, which keeps that order.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        appContext = (AppContext) getApplication();
        // onDestroy removes this entry again, pairing the registration.
        NetBroadcastReceiver.netListHandler.add(this);
        mContext = this;
        loadingdialog = new LoadingDialog(mContext);
        loadingdialog.setCancelable(true);
        // 获取AppProperties实例
        appProperties = AppProperties.getAppPropertiesInstace(appContext);
        AppManager.getAppManager().addActivity(this);// 添加activity到堆栈
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetBroadcastReceiver.netListHandler.remove(this);
        if (loadingdialog != null)
            if (loadingdialog.isShowing())
                loadingdialog.dismiss();
    }

    public void exitApp() {
        AppManager.getAppManager().AppExit(mContext);
    }

}

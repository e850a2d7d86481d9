/*
 * Main screen with four tabs: home, payment, news and "my". A RadioGroup selects one fragment at a
 * time inside R.id.content. setChioceItem is the single switching path: the radio buttons, the
 * launch intent extras and the "switch_mttab" broadcast all end up there. Each fragment is created
 * on first use and afterwards only hidden or shown. currentId records the visible tab so the back
 * key can treat the news tab's web view specially and can require a second press within two
 * seconds to exit.
 */
package com.synetec.hfcb.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.synetec.hfcb.AppManager;
import com.synetec.hfcb.R;
import com.synetec.hfcb.fragment.HomeActivityFragment;
import com.synetec.hfcb.fragment.MyActivityFragment;
import com.synetec.hfcb.fragment.NewsActivityFragment;
import com.synetec.hfcb.fragment.PaymentActivityFragment;
import com.synetec.hfcb.util.NetUtil;
import com.synetec.hfcb.util.UIHelper;
import com.synetec.hfcb.widget.ProgressWebView;

public class MainActivity extends BaseActivity implements Handler.Callback, RadioGroup.OnCheckedChangeListener {

    /**
     * fragment管理器
     */
    private FragmentManager fragmentManager;
    /**
     * 首页fragment
     */
    private HomeActivityFragment homeFragment;
    /**
     * 付款fragment
     */
    private PaymentActivityFragment paymentFragment;
    /**
     * 新闻fragment
     */
    private NewsActivityFragment newsFragment;
    /**
     * 我的fragment
     */
    private MyActivityFragment myFragment;
    /**
     * 四个FragmentItem
     */
    private RadioGroup radioGroup;
    /**
     * 首页按钮
     */
    private RadioButton homeRadioButton;
    /**
     * 缴费按钮
     */
    private RadioButton paymentRadioButton;
    /**
     * 新闻按钮
     */
    private RadioButton newRadioButton;
    /**
     * 我的按钮
     */
    private RadioButton myRadioButton;
    /**
     * 首选项
     */
    private SharedPreferences sp;
    /**
     * 当前页
     */
    private int currentId;
    /**
     * Kept as a field so onDestroy unregisters the same instance that onCreate registered.
     */
    private MybroadcastReceiver receiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);

        // 获取fragment管理器
        fragmentManager = getSupportFragmentManager();
        // 首选项
        sp = appContext.getSharedPreferences("landMark", MODE_PRIVATE);
        // 寻找Activity控件
        findViewById();
        // A launcher can pick the first tab with res=1 plus an id. For example,
        // MemberInformationActivity sends res=1 and id=3, which opens the "my" tab. Without res=1
        // the home tab, index 0, is shown.
        if (getIntent() != null) {
            if (getIntent().getIntExtra("res", 0) == 1) {
                int id = getIntent().getIntExtra("id", 0);
                setChioceItem(id);
            } else {
                setChioceItem(0);
            }
        } else {
            setChioceItem(0);
        }
        initYouMeng();
        // The receiver is registered for "switch_mttab", which MemberInformationActivity
        // broadcasts when it is left with type 1.
        receiver = new MybroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("switch_mttab");
        registerReceiver(receiver, filter);
    }

    /**
     * 初始化有盟
     */
    private void initYouMeng() {
        // Uncaught exceptions are reported through the Umeng analytics agent.
        MobclickAgent.setCatchUncaughtExceptions(true);
        MobclickAgent.updateOnlineConfig(mContext);
        // Automatic popups are turned off, so the only way an update dialog appears is the
        // listener below.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus,
                                         UpdateResponse updateInfo) {
                // Only status 0 shows the update dialog; every other status is ignored.
                switch (updateStatus) {
                    case 0:
                        UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
                        break;
                }
            }
        });
        UmengUpdateAgent.update(this);
        // 不限于wifi网络下检查更新
        UmengUpdateAgent.setUpdateOnlyWifi(false);
    }

    /**
     * 寻找Activity控件
     */
    private void findViewById() {
        // 四个FragmentItem
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        // The listener is attached before any tab is chosen, so setChecked calls made in
        // setChioceItem already report back through onCheckedChanged.
        radioGroup.setOnCheckedChangeListener(this);

        homeRadioButton = (RadioButton) findViewById(R.id.recommend_radio);
        paymentRadioButton = (RadioButton) findViewById(R.id.classify_radio);
        newRadioButton = (RadioButton) findViewById(R.id.download_radio);
        myRadioButton = (RadioButton) findViewById(R.id.my_radio);

    }

    @Override
    public void onNetChange() {
        NetUtil.getNetworkState(this);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Returning false marks the message as not handled by this callback.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * fragmentItem单击事件
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each radio id maps to the same index that setChioceItem uses: home 0, payment 1, news 2,
        // my 3. Ids not listed are ignored.
        switch (checkedId) {
            case R.id.recommend_radio: {

                setChioceItem(0);

                break;
            }
            case R.id.classify_radio: {

                setChioceItem(1);
                break;
            }
            case R.id.download_radio: {
                setChioceItem(2);
                break;
            }
            case R.id.my_radio: {
                setChioceItem(3);
                break;
            }
        }
    }

    /**
     * 设置显示的Fragment页
     *
     * @param index 索引
     */
    public void setChioceItem(int index) {
        // 获取fragment管理器提交管理
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 隐藏所有的fragment
        hideFragments(transaction);
        // dispatchKeyEvent reads this value; 2 means the news tab is visible.
        currentId = index;
        // Selecting any tab other than home sends the "live_out" broadcast.
        if (index != 0) {
            Intent intent = new Intent("live_out");
            sendBroadcast(intent);
        }
        switch (index) {
            // 当首页
            case 0: {

                // On the first visit the fragment is created and added, and later visits only show
                // it. Because tabs are hidden rather than replaced, each fragment keeps its state
                // between switches.
                if (homeFragment == null) {
                    homeFragment = new HomeActivityFragment(sp);
                    transaction.add(R.id.content, homeFragment);
                } else {

                    transaction.show(homeFragment);

                }

                // If this button was not already checked, the RadioGroup reports the change to
                // onCheckedChanged, which calls setChioceItem again with the same index. That
                // nested call finds the fragment already created and the button already checked,
                // so it stops there.
                homeRadioButton.setChecked(true);

                break;
            }
            // 当缴费页
            case 1: {

                if (paymentFragment == null) {

                    paymentFragment = new PaymentActivityFragment();
                    transaction.add(R.id.content, paymentFragment);
                } else {
                    transaction.show(paymentFragment);
                }

                paymentRadioButton.setChecked(true);
                break;
            }
            // 当新闻页
            case 2: {

                if (newsFragment == null) {

                    newsFragment = new NewsActivityFragment();
                    transaction.add(R.id.content, newsFragment);
                } else {
                    transaction.show(newsFragment);
                }

                newRadioButton.setChecked(true);
                break;
            }
            // 当我的页
            case 3: {

                if (myFragment == null) {
                    myFragment = new MyActivityFragment();
                    transaction.add(R.id.content, myFragment);
                } else {
                    transaction.show(myFragment);
                }

                myRadioButton.setChecked(true);
                break;
            }
        }
        // This commit goes ahead even after the activity state has been saved, for example when
        // the broadcast path calls this method, instead of throwing. Such a change may then be
        // missing after a restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有的FRagment
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Each fragment is checked for null because fragments are created only when their tab is
        // first opened.
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (paymentFragment != null) {
            transaction.hide(paymentFragment);
        }
        if (newsFragment != null) {
            transaction.hide(newsFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(receiver);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean b = true;
        // Only the back key's down event is handled here; every other event goes to the default
        // dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // 如果当前是新闻页
            if (currentId == 2) {
                // newsFragment cannot be null here, because currentId becomes 2 only in
                // setChioceItem(2), which creates it.
                ProgressWebView w = newsFragment.getWebView();
                if (w != null && w.canGoBack()) {
                    w.goBack();
                    b = false;
                } else {
                    // exitTime is inherited. For example, a first press at 10000 ms with exitTime
                    // 0 gives a gap over 2000, so a toast is shown and exitTime becomes 10000. A
                    // second press at 11500 ms gives 1500, so the app exits.
                    if ((System.currentTimeMillis() - exitTime) > 2000) {
                        UIHelper.ToastMessage(mContext, "再按一次退出");
                        exitTime = System.currentTimeMillis();
                    } else {
                        AppManager.getAppManager().AppExit(mContext);
                    }
                }
                // 其余页面
            } else {
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    UIHelper.ToastMessage(mContext, "再按一次退出");
                    exitTime = System.currentTimeMillis();
                } else {
                    AppManager.getAppManager().AppExit(mContext);
                }
            }
        } else {
            b = super.dispatchKeyEvent(event);
        }
        return b;
    }

    /**
     * Inner class, so it can call the enclosing activity's setChioceItem directly.
     */
    class MybroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "switch_mttab")) {
                // Switches to the "my" tab, index 3, as requested by MemberInformationActivity on
                // leaving with type 1.
                setChioceItem(3);
                Intent mIntent = new Intent("live_out");
                sendBroadcast(mIntent);
            }
        }
    }

}

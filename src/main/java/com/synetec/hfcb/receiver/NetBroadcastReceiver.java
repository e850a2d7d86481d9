package com.synetec.hfcb.receiver;

import java.util.ArrayList;
import java.util.List;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.synetec.hfcb.util.LogUtil;
import com.synetec.hfcb.util.NetUtil;

/**
 * 网络变化广播：通知每个注册的处理者
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
	public static List<NetEventHandler> netListHandler = new ArrayList<NetEventHandler>();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			LogUtil.d("NetBroadcastReceiver", "网络状态：" + NetUtil.getNetworkState(context));
			for (NetEventHandler handler : new ArrayList<NetEventHandler>(netListHandler)) {
				handler.onNetChange();
			}
		}
	}

	public interface NetEventHandler {
		void onNetChange();
	}
}

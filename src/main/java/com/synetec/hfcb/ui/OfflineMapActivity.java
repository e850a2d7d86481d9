/*
 * Manages one city's Baidu offline map: it offers a first download, a resumed download or an
 * update, depending on what the SDK already holds locally. onCreate starts the offline engine with
 * this activity as listener, then initview reads the stored update info and picks one of four
 * states into flag. The same flag sets the button label and later decides what a button tap does.
 * Download progress comes back through onGetOfflineMapState, which moves the seek bar and relabels
 * the button, and onDestroy releases the engine.
 */
package com.synetec.hfcb.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.synetec.hfcb.R;
import com.synetec.hfcb.util.LogUtil;
import com.synetec.hfcb.util.UIHelper;
import com.synetec.hfcb.widget.NumberSeekBar;

import java.util.ArrayList;

/**
 * @ClassName:OfflineMapActivity
 */
public class OfflineMapActivity extends BaseActivity implements MKOfflineMapListener {

	// 百度离线地图对象。
	private MKOfflineMap mOffline = null;
	// 百度离线地图信息列表
	private ArrayList<MKOLUpdateElement> localMapList = null;
	// 合肥市CITYID:127
	private static final int CITYID = 127;

	private TextView txt;
	private Button btn;
	private NumberSeekBar seekBar;
	private ImageView backImg;
	// 1.最新版本，2.有更新，3. 新增下载，4 继续下载
	private int flag = MAP_NEW_DOWNLOAD;

	/**
	 * The values of flag.
	 */
	private static final int MAP_LATEST = 1;
	private static final int MAP_UPDATABLE = 2;
	private static final int MAP_NEW_DOWNLOAD = 3;
	private static final int MAP_RESUME_DOWNLOAD = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline);
		mOffline = new MKOfflineMap();
		// init must run before initview, because initview queries the engine through
		// getAllUpdateInfo.
		mOffline.init(this);
		// Views are looked up first, because initview writes to seekBar, btn and txt.
		findViewById();
		initview();
	}

	private void findViewById() {
		txt = (TextView) findViewById(R.id.infoTxt);
		btn = (Button) findViewById(R.id.button);
		seekBar = (NumberSeekBar) findViewById(R.id.numberseekbar);
		backImg = (ImageView) findViewById(R.id.top_back);
		btn.setOnClickListener(this);
		backImg.setOnClickListener(this);
	}

	private void initview() {
		localMapList = mOffline.getAllUpdateInfo();
		// A null result means the SDK reports no local maps, so flag keeps its default and the map
		// is offered as a new download.
		if (localMapList == null) {
			localMapList = new ArrayList<MKOLUpdateElement>();
		} else {
			// Scans every stored entry; if more than one matched CITYID, the last one would decide
			// flag.
			for (int i = 0; i < localMapList.size(); i++) {
				// 得到合肥市
				if (localMapList.get(i).cityID == CITYID) {
					MKOLUpdateElement temp = localMapList.get(i);

					LogUtil.e("MKOLUpdateElement", temp.toString() + temp.update);
					// ratio is a percentage; for example, ratio 40 means a partial download, so
					// the state becomes resume and the bar shows 40.
					if (temp.ratio < 100) {
						// 未下载，继续下载
						flag = MAP_RESUME_DOWNLOAD;
						seekBar.setVisibility(View.VISIBLE);
						seekBar.setProgress(temp.ratio);
					} else if (temp.update) {
						// 已下载，可以更新
						flag = MAP_UPDATABLE;
					} else {
						// 已下载，已经最新
						flag = MAP_LATEST;
					}
				}
			}
		}
		switch (flag) {
		case MAP_LATEST:
			// 已下载，已经最新
			btn.setText("已是最新");
			// The button is disabled because a tap in the MAP_LATEST state does nothing anyway.
			btn.setClickable(false);
			txt.setText("已下载合肥市最新离线地图");
			break;
		case MAP_UPDATABLE:
			// 已下载，可以更新
			// 更新地图
			btn.setText("更新地图");
			txt.setText("点击更新合肥市离线地图");
			break;
		case MAP_NEW_DOWNLOAD:
			// 新增下载
			btn.setText("下载地图");
			txt.setText("点击下载合肥市离线地图");
			break;
		case MAP_RESUME_DOWNLOAD:
			// 未下载，继续下载
			btn.setText("继续下载");
			txt.setText("点击下载合肥市离线地图");
			break;
		default:
			break;
		}
	}

	// 开始下载
	public void start() {
		mOffline.start(CITYID);
	}

	// 重置默认状态
	public void remove() {
		mOffline.remove(CITYID);
	}

	/**
	 * The maximum is set to 100 so that the SDK's percentage ratio maps directly onto the bar. The
	 * button is disabled while downloading, so repeated taps cannot call start again.
	 */
	private void startDownLoad() {
		seekBar.setVisibility(View.VISIBLE);
		seekBar.setMax(100);
		btn.setText("正在下载");
		btn.setClickable(false);
		start();

	}

	@Override
	protected void onDestroy() {
		mOffline.destroy();
		super.onDestroy();
	}

	@Override
	public void onGetOfflineMapState(int type, int state) {
		switch (type) {
		// Only progress updates are handled; any other event type falls through and is ignored.
		case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
			// For this event type the state argument carries the city id, which is used to fetch
			// that city's current progress.
			MKOLUpdateElement update = mOffline.getUpdateInfo(state);
			// 处理下载进度更新提示
			if (update != null) {
				seekBar.setProgress(update.ratio);
				// At 100 both checks pass in the same call, so "下载完成" replaces "解压中" straight away
				// and a toast is shown.
				if (seekBar.getProgress() == 100) {
					btn.setText("解压中");
				}
				if (update.ratio == 100) {
					UIHelper.ToastMessage(mContext, "地图下载完成");
					btn.setText("下载完成");
				}
			}
		}
			break;
		}
	}

	@Override
	public void onNetChange() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.button:
			switch (flag) {
			case MAP_LATEST:
				// 已下载，已经最新
				break;
			case MAP_UPDATABLE:
				// 已下载，可以更新
				// 更新地图
				remove();
				startDownLoad();
				break;
			case MAP_NEW_DOWNLOAD:
				// 新增下载
				startDownLoad();
				break;
			case MAP_RESUME_DOWNLOAD:
				// 未下载，继续下载
				startDownLoad();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

	}
}

/*
 * Shows the paged list of parks for one area, chosen by the areaId and areaName intent extras.
 * loadData builds the public parameters plus area_id and page_no, RSA-encrypts them into the GET
 * path, and passes the response's "info" payload to dataChange. dataChange fills the shared
 * areasList that the adapter renders. A pull-down refresh restarts at page 1, reaching the list
 * bottom calls onLoad to request the next page, and changeState ends whichever gesture started the
 * request. A one-shot global layout listener starts the first refresh once the layout exists.
 */
package com.synetec.hfcb.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.loyal.tools.http.AjaxCallBack;
import com.loyal.tools.http.FastHttp;
import com.loyal.tools.http.ResponseEntity;
import com.synetec.hfcb.R;
import com.synetec.hfcb.adapter.AreaDetailListBaseAdapter;
import com.synetec.hfcb.beans.Park;
import com.synetec.hfcb.util.JsonHelper;
import com.synetec.hfcb.util.LogUtil;
import com.synetec.hfcb.util.MapUtils;
import com.synetec.hfcb.util.NetUtil;
import com.synetec.hfcb.util.ResultCode;
import com.synetec.hfcb.util.RsaCodeUtils;
import com.synetec.hfcb.util.StringUtils;
import com.synetec.hfcb.util.UIHelper;
import com.synetec.hfcb.widget.PullToRefreshLayout;
import com.synetec.hfcb.widget.PullableListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区域详情
 *
 */
public class AreaDetailsActivity extends BaseActivity implements PullableListView.OnLoadListener {

    private TextView titleTxt;
    private ImageView top_back;
    private String areaName, areaId;
    private PullToRefreshLayout pullToRefreshLayout;
    private PullableListView mListView;
    private AreaDetailListBaseAdapter listBaseAdapter;
    /**
     * REFRESH and LOADMORE tag each request so that dataChange and changeState know whether it
     * came from the pull-down or from the bottom of the list.
     */
    private static final int REFRESH = 1001;
    private static final int LOADMORE = 1002;
    /**
     * One-based page last requested; onLoad increments it before loading, and a failed load-more
     * decrements it again, so it names the last page that loaded.
     */
    private int pageIndex = 1;
    /**
     * Page count from the server's pageNum; it stays 0 until the first successful response, so
     * onLoad does nothing before then.
     */
    private int totalPage = 0;
    /**
     * The same list instance is handed to the adapter at creation, and dataChange changes it in
     * place rather than replacing it.
     */
    private ArrayList<Park> areasList = new ArrayList<Park>();
    private boolean isRefresh;
    /**
     * Stays 0 until the first global layout and then becomes 1, so the automatic refresh runs once
     * even though layout callbacks fire repeatedly.
     */
    int start = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_area_details);

        // The adapter must exist before findViewById, which attaches it to the list view.
        listBaseAdapter = new AreaDetailListBaseAdapter(mContext, areasList);

        areaId = getIntent().getStringExtra("areaId");
        areaName = getIntent().getStringExtra("areaName");
        // findViewById shows areaName in the title, so the extras must be read before it runs.
        findViewById();
    }

    private void findViewById() {
        titleTxt = (TextView) findViewById(R.id.titleTxt);
        titleTxt.setText(areaName);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A refresh always restarts at page 1; the list view's init runs before the
                // request is sent.
                pageIndex = 1;
                mListView.init();
                loadData(pageIndex, REFRESH);
            }
        });
        mListView = (PullableListView) findViewById(R.id.listview);
        mListView.setOnLoadListener(this);
        mListView.setAdapter(listBaseAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        top_back = (ImageView) findViewById(R.id.top_back);
        top_back.setOnClickListener(this);

        // 首次布局完成后自动触发一次刷新
        ViewTreeObserver vto2 = pullToRefreshLayout.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The guard makes this listener a one-shot trigger for the first refresh.
                if (start == 0) {
                    start = 1;
                    pullToRefreshLayout.startRefreshing();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
        }
    }

    @Override
    public void onNetChange() {
    }

    /**
     * The pageIndex parameter shadows the field, so the page sent and the last-page test both use
     * the value passed in. With no network the failure goes straight to changeState and no request
     * is made.
     */
    private void loadData(final int pageIndex, final int type) {
        int isNetState = NetUtil.getNetworkState(this);
        if (isNetState == NetUtil.NETWORK_NONE) {
            UIHelper.ToastMessage(mContext, "网络不可用");
            changeState(type, 0);
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            // Public parameters go in first, so area_id and page_no overwrite any key of the same
            // name.
            map.putAll(MapUtils.getPublicMap(mContext));
            map.put("area_id", areaId);
            map.put("page_no", String.valueOf(pageIndex));
            LogUtil.d("参数", map.toString());
            try {
                // The parameter string is RSA-encrypted and appended to the URL path, not sent as
                // a query string.
                String rsaData = RsaCodeUtils.encryptDataByRSA64(StringUtils.getParamesStr(map));
                LogUtil.d("URL地址", "http://api.citypark.example:80/api/area/detail/" + rsaData);
                FastHttp.ajaxGet("http://api.citypark.example:80/api/area/detail/" + rsaData, new AjaxCallBack() {
                    @Override
                    public void callBack(ResponseEntity entity) {
                        if (entity.getStatus() == 200) {
                            String resultString = entity.getContentAsString();
                            LogUtil.d("resultString", resultString);
                            try {
                                JSONObject object = new JSONObject(resultString);
                                String resultCode = object.getString("resultCode");
                                if (ResultCode.SUCCESS.equals(resultCode)) {
                                    totalPage = object.getInt("pageNum");
                                    // Example: with pageNum 3, pages 1 and 2 keep load-more on,
                                    // and page 3 or beyond turns it off.
                                    if (pageIndex >= totalPage) {
                                        mListView.setHasMoreData(false);
                                    } else {
                                        mListView.setHasMoreData(true);
                                    }
                                    // Rows are updated before the gesture is finished, so the new
                                    // data is already in the list when the header or footer
                                    // closes.
                                    dataChange(object.get("info").toString(), type);

                                    changeState(type, 1);

                                } else {
                                    changeState(type, 0);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                changeState(type, 0);

                            }
                        } else {
                            UIHelper.ToastMessage(mContext, "网络请求数据失败");
                            changeState(type, 0);
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                UIHelper.ToastMessage(mContext, "获取区域列表接口数据加密失败");
            }
        }
    }

    /**
     * state 1 means success and 0 means failure. For a refresh it picks the refreshFinish
     * argument, and for load-more it restores the page number or finishes the footer.
     */
    private void changeState(int type, int state) {
        if (type == REFRESH) {
            if (state == 1) {
                pullToRefreshLayout.refreshFinish(0);
            } else {
                pullToRefreshLayout.refreshFinish(1);
            }

        } else if (type == LOADMORE) {
            // 加载失败的页退回；底部停止加载更多（在底部会立刻重试），下拉刷新后恢复
            if (state == 0) {
                // Example: onLoad moved pageIndex from 2 to 3. If page 3 fails, it goes back to 2,
                // so the next onLoad asks for page 3 again.
                pageIndex--;
                mListView.setHasMoreData(false);
            } else if (pageIndex < totalPage) {
                // The footer is finished only when more pages remain, because loadData already
                // turned load-more off at the last page.
                mListView.finishLoading();
            }
        }
    }

    private void dataChange(String array, int pagetype) {
        // A refresh replaces all rows; load-more appends the new page after the rows already
        // loaded.
        if (areasList != null && pagetype == REFRESH) {
            areasList.clear();
        }

        areasList.addAll(JsonHelper.getAreasDetailsList(array));
        listBaseAdapter.setAreasList(areasList);
        listBaseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoad(PullableListView pullableListView) {
        // Nothing happens before the first response (totalPage 0) or at the last page; with
        // totalPage 3 and pageIndex 3 no request is made.
        if (pageIndex < totalPage) {
            pageIndex++;
            loadData(pageIndex, LOADMORE);
        }
    }
}

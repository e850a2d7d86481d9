/*
 * Lists a vehicle's unpaid parking arrears for the car_no extra and starts payment for all of them
 * or a chosen subset. getAverageList posts the RSA-encrypted car number and page number to the
 * arrears query. dealWithMethod unwraps a two-level response: first the outer "code", then the
 * inner "data.resultCode", and then the page payload with count, total, server time and rows. Rows
 * are appended to arrayList, which the adapter shows and whose checked flags the batch-pay button
 * reads. Both pay buttons pack their values into a HashMap extra and open SelectPayWayActivity.
 */
package com.synetec.hfcb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.loyal.tools.http.AjaxCallBack;
import com.loyal.tools.http.FastHttp;
import com.loyal.tools.http.ResponseEntity;
import com.synetec.hfcb.R;
import com.synetec.hfcb.adapter.AverageListBaseAdapter;
import com.synetec.hfcb.beans.AverageBean;
import com.synetec.hfcb.util.JsonHelper;
import com.synetec.hfcb.util.LogUtil;
import com.synetec.hfcb.util.MapUtils;
import com.synetec.hfcb.util.ResultCode;
import com.synetec.hfcb.util.RsaCodeUtils;
import com.synetec.hfcb.util.StringUtils;
import com.synetec.hfcb.util.UIHelper;
import com.synetec.hfcb.widget.PullableListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 类描述：欠费列表页面
 */
public class AverageListActivity extends BaseActivity implements
        PullableListView.OnLoadListener {

    private String car_no;
    private PullableListView listView;
    private Button pay_all_button;
    private Button pay_select_button;

    private TextView car_num_textview;
    private TextView car_no_textview;
    private TextView car_money_textview;

    private AverageListBaseAdapter listAdapter;
    /**
     * One-based page number sent as page_no; onLoad advances it before each further request.
     */
    private int pageIndex = 1;
    /**
     * Starts at 1, so onLoad does nothing until a response reports more than one page.
     */
    private int totalPage = 1;
    /**
     * Used only to work out totalPage from the order count; it is not sent to the server.
     */
    private int pageSize = 10;
    private ArrayList<AverageBean> arrayList = new ArrayList<AverageBean>();
    /**
     * totalMoney and sumOrder hold the server's totals for all arrears, not sums of the loaded
     * rows, and are used by pay-all.
     */
    private float totalMoney = 0.00f;
    private int sumOrder = 0;
    /**
     * Server time from the latest response, forwarded to the payment screen by both pay buttons.
     */
    private String serverTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_averagelist_layout);
        Intent intent = getIntent();
        if (intent == null) {
            UIHelper.ToastMessage(mContext, "参数错误");
            finish();
        }
        car_no = intent.getStringExtra("car_no");
        listAdapter = new AverageListBaseAdapter(mContext, arrayList);
        findViewById();
        // The callback dismisses this dialog whatever HTTP status comes back.
        loadingdialog.show();
        getAverageList();

    }

    private void getAverageList() {
        HashMap<String, String> parms = new HashMap<String, String>();
        parms.putAll(MapUtils.getPublicMap(mContext));
        parms.put("car_no", car_no);// 车牌号码
        parms.put("page_no", String.valueOf(pageIndex));// 页码
        LogUtil.i("请求全部数据参数", String.valueOf(parms));
        try {
            String rsaData = RsaCodeUtils.encryptDataByRSA64(StringUtils
                    .getParamesStr(parms));
            LogUtil.d("getAverageList():", rsaData);
            // The encrypted parameter string is the POST body.
            FastHttp.ajaxPost("http://pay.citypark.example:80/arrear/query.do",
                    rsaData, null, new AjaxCallBack() {
                @Override
                public void callBack(ResponseEntity entity) {

                    // Dismissing first closes the dialog on both the success and failure paths;
                    // later pages show no dialog, so the check makes this a no-op for them.
                    if (loadingdialog.isShowing()) {
                        loadingdialog.dismiss();
                    }
                    if (entity.getStatus() == 200) {
                        // 成功

                        String returnStr = entity.getContentAsString();
                        LogUtil.d("查询欠费列表返回:", returnStr);
                        try {

                            // Any parsing exception, including a missing key, ends in the single
                            // "数据解析失败" toast.
                            dealWithMethod(returnStr);

                        } catch (Exception e) {
                            e.printStackTrace();
                            UIHelper.ToastMessage(mContext, "数据解析失败");
                        }

                    } else {
                        UIHelper.ToastMessage(mContext, "网络请求数据失败");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            UIHelper.ToastMessage(mContext, "数据加密失败");
            // An encryption failure closes the screen, for the first page and for later pages
            // alike.
            finish();
        }
    }

    protected void dealWithMethod(String returnStr) throws Exception {
        JSONObject object = new JSONObject(returnStr);
        String code = object.getString("code");
        if (ResultCode.SUCCESS.equals(code)) {// 接口返回成功
            JSONObject tccObject = object.getJSONObject("data");
            String tccResultCode = tccObject.getString("resultCode");
            if (ResultCode.SUCCESS.equals(tccResultCode)) {// 第三方接口返回成功
                JSONObject jsonObject = tccObject.getJSONObject("data");
                // orderNo holds the total number of arrears. Pages are rounded up: 23 gives 23/10
                // = 2 with remainder 3, so 3 pages; 20 gives 2 pages; 0 gives 0 pages, so
                // load-more is off.
                int orderCount = jsonObject.getInt("orderNo");
                if (orderCount % pageSize == 0) {
                    totalPage = orderCount / pageSize;
                } else {
                    totalPage = orderCount / pageSize + 1;
                }
                serverTime = jsonObject.getString("serverTime");
                if (pageIndex >= totalPage) {
                    listView.setHasMoreData(false);
                } else {
                    listView.setHasMoreData(true);
                }
                String moneyString = jsonObject.getString("totalMoney");
                // The amount is parsed to a float for pay-all, while the label shows the server's
                // original string unrounded.
                totalMoney = Float.parseFloat(moneyString);
                car_money_textview.setText("￥ " + moneyString + " 元");

                String orderNo = jsonObject.getString("orderNo");
                // The same count is read again as a string, for the label and for pay-all's
                // checkNum.
                sumOrder = Integer.parseInt(orderNo);
                car_num_textview.setText(orderNo + " 笔"); // 欠费笔数

                String jsonArrayList = jsonObject.getString("info");
                ArrayList<AverageBean> avarrayList = JsonHelper
                        .getAverageList(jsonArrayList);
                // A null or empty page leaves the list and adapter unchanged; rows are only
                // appended and never cleared here.
                if (avarrayList != null && avarrayList.size() > 0) {
                    arrayList.addAll(avarrayList);
                    // 适配数据逻辑
                    listAdapter.setArrayList(arrayList);
                    listAdapter.notifyDataSetChanged();
                }

            } else {
                // 第三方接口返回失败
                UIHelper.ToastMessage(mContext,
                        ResultCode.getResultCodeStr(tccResultCode));
            }
        } else {
            // 接口返回失败
            String msg = object.getString("msg");
            UIHelper.ToastMessage(mContext, msg);

        }

    }

    private void findViewById() {

        findViewById(R.id.top_back).setOnClickListener(this);

        pay_all_button = (Button) findViewById(R.id.pay_all_button);
        pay_select_button = (Button) findViewById(R.id.pay_select_button);
        car_no_textview = (TextView) findViewById(R.id.car_no_textview);
        car_num_textview = (TextView) findViewById(R.id.car_num_textview);
        car_money_textview = (TextView) findViewById(R.id.car_money_textview);
        pay_all_button.setOnClickListener(this);
        pay_select_button.setOnClickListener(this);

        listView = (PullableListView) findViewById(R.id.listview);
        listView.setOnLoadListener(this);
        listView.setAdapter(listAdapter);
        car_no_textview.setText(car_no);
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

            case R.id.pay_select_button:

                // 批量缴费
                StringBuffer buffer = new StringBuffer();
                // Only rows the user checked are counted, across every page loaded so far.
                int checkNum = 0;// 选中 的条数
                BigDecimal sumMoney = BigDecimal.ZERO;
                for (AverageBean averageBean : arrayList) {
                    if (averageBean.isCheck()) {
                        checkNum++;
                        buffer.append(averageBean.getArrearageId()).append(",");
                        // Amounts are added as BigDecimal and turned into a float only when stored
                        // in the extras map.
                        sumMoney = sumMoney.add(new BigDecimal(averageBean.getArrearage()));
                    }
                }
                if (checkNum <= 0) {
                    UIHelper.ToastMessage(mContext, "请选择补缴内容");
                    return;
                }
                // 去掉末尾多余的逗号
                String idListString = buffer.toString().subSequence(0, buffer.toString().length() - 1)
                        .toString();

                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                // average_type 2 marks a selected-items payment; the same value is also sent as
                // its own extra next to pay_type 2.
                hashMap.put("average_type", 2);
                hashMap.put("idListString", idListString);
                hashMap.put("money", sumMoney.floatValue());
                hashMap.put("checkNum", checkNum);
                hashMap.put("car_no", car_no);
                hashMap.put("serverTime", serverTime);

                Intent paySelectIntent = new Intent(mContext,
                        SelectPayWayActivity.class);
                paySelectIntent.putExtra("average", hashMap);
                paySelectIntent.putExtra("pay_type", 2);
                paySelectIntent.putExtra("average_type", 2);
                startActivity(paySelectIntent);

                break;

            case R.id.pay_all_button:
                // 全部缴费

                if (arrayList != null && arrayList.size() > 0) {

                    // Pay-all sends "0" as the id list and the server's totals, so it also covers
                    // arrears on pages not yet loaded.
                    HashMap<String, Object> hashMapAll = new HashMap<String, Object>();
                    hashMapAll.put("average_type", 1);
                    hashMapAll.put("idListString", String.valueOf(0));
                    hashMapAll.put("money", totalMoney);
                    hashMapAll.put("checkNum", sumOrder);
                    hashMapAll.put("serverTime", serverTime);
                    hashMapAll.put("car_no", car_no);

                    Intent payAllIntent = new Intent(mContext,
                            SelectPayWayActivity.class);
                    payAllIntent.putExtra("average", hashMapAll);
                    payAllIntent.putExtra("pay_type", 2);
                    payAllIntent.putExtra("average_type", 1);
                    startActivity(payAllIntent);

                } else {
                    UIHelper.ToastMessage(mContext, "欠费记录为空");
                    return;
                }

                break;

        }

    }

    @Override
    public void onLoad(PullableListView pullableListView) {
        // Requests the next page only while pages remain; with totalPage 3 and pageIndex 3 nothing
        // is sent.
        if (pageIndex < totalPage) {
            pageIndex++;
            getAverageList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingdialog.isShowing()) {
            loadingdialog.dismiss();
        }
    }
}

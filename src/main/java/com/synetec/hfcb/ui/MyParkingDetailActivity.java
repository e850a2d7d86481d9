/*
 * Shows the costs of one parking record passed in from the list screen and, for a current record,
 * lets the user go on to payment. onCreate reads the MyParking and isHistoric extras, builds the
 * pay-record popup, calls getData and starts a two-minute TimeCount that closes the screen.
 * getData posts the record's id, park type and status to the cost endpoint. dealWithMethod copies
 * the returned amount, payTotal, spaceNo, breakPay and outTime into myParking and fills
 * payRecords; only after that does setData fill the views. The popup's list gets its adapter in
 * setData, so it stays empty until a successful response with records.
 */
package com.synetec.hfcb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loyal.tools.http.AjaxCallBack;
import com.loyal.tools.http.FastHttp;
import com.loyal.tools.http.ResponseEntity;
import com.synetec.hfcb.R;
import com.synetec.hfcb.adapter.PayRecordAdapter;
import com.synetec.hfcb.beans.MyParking;
import com.synetec.hfcb.beans.PayRecord;
import com.synetec.hfcb.util.DurationUtils;
import com.synetec.hfcb.util.JsonHelper;
import com.synetec.hfcb.util.LogUtil;
import com.synetec.hfcb.util.MapUtils;
import com.synetec.hfcb.util.ResultCode;
import com.synetec.hfcb.util.StringUtils;
import com.synetec.hfcb.util.UIHelper;
import com.synetec.hfcb.widget.PayRecordView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class MyParkingDetailActivity extends BaseActivity {
    
    @ViewInject(R.id.out_time_relativelayout)
    RelativeLayout out_time_relativelayout;
    @ViewInject(R.id.space_no_relativelayout)
    RelativeLayout space_no_relativelayout;
    @ViewInject(R.id.other_amount_relativelayout)
    RelativeLayout other_amount_relativelayout;
    @ViewInject(R.id.car_no)
    TextView tv_carNo;
    @ViewInject(R.id.in_time)
    TextView tv_inTime;
    @ViewInject(R.id.out_time)
    TextView tv_outTime;
    @ViewInject(R.id.park_road)
    TextView tv_park_road;
    @ViewInject(R.id.space_no)
    TextView tv_spaceNo;
    @ViewInject(R.id.parkname_roadname)
    TextView tv_parkName_roadName;
    @ViewInject(R.id.parking_time)
    TextView tv_parkingTime;
    @ViewInject(R.id.parking_type)
    TextView tv_parkingType;
    @ViewInject(R.id.parking_amount)
    TextView tv_parkingAmount;
    @ViewInject(R.id.real_amount)
    TextView real_amount;
    @ViewInject(R.id.tv_description)
    TextView tv_description;
    @ViewInject(R.id.amount_info)
    TextView amount_info;
    @ViewInject(R.id.confirm_pay)
    Button confirm_pay;
    @ViewInject(R.id.tv_outOf_max)
    TextView tv_outOf_max;           //超过最高限制停车费
    
    @ViewInject(R.id.tv_pay_record_tips)
    TextView tv_pay_record_tips;

    /**
     * Sent as dataStatus, using the same 0/1 values as the list screen's CURRENT and HISTORIC.
     */
    private static final String CURRENT = "0";
    private static final String HISTORIC = "1";

    private MyParking myParking;
    private View view;
    private PopupWindow pop;
    /**
     * Filled only by dealWithMethod; its size picks the description text and whether the
     * pay-record tip is shown.
     */
    private ArrayList<PayRecord> payRecords = new ArrayList<PayRecord>();
    private PayRecordView payRecordView;
    private ListView lv_payRecord;
    private PayRecordAdapter payRecordAdapter;
    /**
     * Read from the isHistoric extra; Bundle.getBoolean returns false when the extra is absent, as
     * it is for items from the current tab.
     */
    boolean isHistoric;
    /**
     * Started in onCreate and cancelled in onDestroy, so it cannot call finish() after the screen
     * is gone.
     */
    private TimeCount timeCount;

    /**
     * Opens the pay-record popup at the bottom of the detail layout; its list holds rows only
     * after setData has run with at least one record.
     */
    @OnClick(R.id.tv_pay_record_tips)
    public void showPayRecords(View view) {
        // 显示窗口
        pop.showAtLocation((View) findViewById(R.id.ll_detail_parent),
                Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
    }

    @OnClick(R.id.top_back)
    public void back(View view) {
        finish(); // 返回按钮
    }

    @OnClick(R.id.confirm_pay)
    public void confirmPay(View view) {
        // amount is the value last set by dealWithMethod, or the list item's value before the
        // response arrives; only a value above zero leads to the payment screen.
        if (Double.parseDouble(myParking.getAmount()) > 0.00) {
            Intent intent = new Intent(mContext, SelectPayWayActivity.class);
            intent.putExtra("pay_type", 1);
            intent.putExtra("myParking", myParking);
            intent.putExtra("isMyParking", true);
            startActivity(intent);
        } else {
            UIHelper.ToastMessage(mContext, "尚未产生停车费");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parking_detail);
        ViewUtils.inject(this);
        
        // The list screen always supplies the myParking extra; this screen reads it without a
        // fallback.
        myParking = (MyParking) getIntent().getExtras().get("myParking");
        isHistoric = getIntent().getExtras().getBoolean("isHistoric");

        // 初始化PopupWindow
        view = LayoutInflater.from(mContext).inflate(R.layout.pop_pay_record,
                null);
        view.setBackgroundResource(R.drawable.corners_white_layout);
        // The popup is not focusable, and outside touches are enabled together with a background
        // drawable so a tap outside can close it.
        pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        pop.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.corners_white_layout));
        pop.setOutsideTouchable(true);

        payRecordView = (PayRecordView) view.findViewById(R.id.payRecordView);
        lv_payRecord = (ListView) payRecordView.findViewById(R.id.lv_payrecord);
        // The views are filled only when this request succeeds; until then they keep the layout
        // defaults.
        getData();
        // 120000 ms with 1000 ms ticks: the screen closes itself two minutes after opening, so a
        // shown fee stays on screen no longer than that.
        timeCount = new TimeCount(120000, 1000);
        timeCount.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timeCount.cancel();
        // The popup is dismissed here so its window does not outlive the activity.
        pop.dismiss();
    }

    private void setData() { 
        // Park type "0" is roadside parking, shown with a space number and road name; any other
        // value is treated as a parking lot, and the space-number row is hidden.
        if ("0".equals(myParking.getParkType())) {
            tv_parkingType.setText("路边停车");
            tv_park_road.setText("路段名");
            space_no_relativelayout.setVisibility(View.VISIBLE);
            tv_spaceNo.setText(myParking.getSpaceNo());
            tv_parkName_roadName.setText(myParking.getRoadName());
        } else {
            tv_parkingType.setText("停车场");
            tv_park_road.setText("停车场");
            space_no_relativelayout.setVisibility(View.GONE);
            tv_parkName_roadName.setText(myParking.getParkName());
        }
        tv_carNo.setText(myParking.getCarNo());
        tv_inTime.setText(myParking.getInTime());
        // The total is amount plus payTotal, added as BigDecimal so the decimal strings add
        // exactly, e.g. amount "5.5" and payTotal "10" show "15.5元"; real_amount shows amount
        // alone.
        tv_parkingAmount.setText(new BigDecimal(myParking.getAmount())
                .add(new BigDecimal(myParking.getPayTotal())).doubleValue() + "元");
        real_amount.setText(Double.parseDouble(myParking.getAmount()) + "元");
        // Historic records keep the outTime from the server for both the shown exit time and the
        // duration.
        if (isHistoric) {
            out_time_relativelayout.setVisibility(View.VISIBLE);
            tv_outTime.setText(myParking.getOutTime());
            tv_parkingTime.setText(StringUtils.getParkTime(
                    myParking.getInTime(), myParking.getOutTime()));
            other_amount_relativelayout.setVisibility(View.GONE);
            amount_info.setText("停车费");
            confirm_pay.setVisibility(View.GONE);
            tv_description.setVisibility(View.GONE);
        } else {
            // Overwrites the outTime just copied from the response with the present time, so the
            // duration runs up to now.
            myParking.setOutTime(StringUtils.getDate());
            tv_parkingTime.setText(DurationUtils.getParkTime(
                    myParking.getInTime(), myParking.getOutTime()));
            out_time_relativelayout.setVisibility(View.GONE);
            amount_info.setText("总停车费");
            // The count of earlier payments chooses the text: none, one, or two and more, where a
            // true breakPay hides the pay button. With two or more records and breakPay false,
            // these views keep their previous state.
            if (payRecords.size() == 0) {
                confirm_pay.setVisibility(View.VISIBLE);
                tv_outOf_max.setVisibility(View.GONE);
                tv_description.setText("说明：车主首次自主缴费");
                tv_description.setTextColor(getResources().getColor(
                        R.color.app_text_color));
            } else if (payRecords.size() == 1) {
                confirm_pay.setVisibility(View.VISIBLE);
                tv_outOf_max.setVisibility(View.GONE);
                tv_description.setText("说明：车主自主缴费后车辆未驶出");
                tv_description.setTextColor(getResources().getColor(
                        R.color.app_text_color));
            } else { // 缴费两次及以上的流程
                if (myParking.isBreakPay()) {
                    confirm_pay.setVisibility(View.GONE);
                    tv_description.setText("说明：超过自主缴费次数限制");
                    tv_description.setTextColor(getResources().getColor(
                            R.color.red));
                }
            }
        }
        LogUtil.e("缴费记录", payRecords.size() + "---" + payRecords.toString());
        // The tip that opens the popup appears only when records exist; each call builds a new
        // adapter for the popup list.
        if (payRecords.size() > 0) {
            tv_pay_record_tips.setVisibility(View.VISIBLE);
            payRecordAdapter = new PayRecordAdapter(mContext);
            payRecordAdapter.setArrayList(payRecords);
            lv_payRecord.setAdapter(payRecordAdapter);
        }else {
            tv_pay_record_tips.setVisibility(View.GONE);
        }
    }

    private void getData() {
        loadingdialog.show();
        // Cleared before the request so the list only ever holds the records of one response.
        payRecords.clear();
        HashMap<String, String> map = new HashMap<String, String>();
        map.putAll(MapUtils.getPublicMap(mContext));
        // The record's order id, its park type as dataType and the current or historic status
        // select the cost query.
        map.put("id", String.valueOf(myParking.getOrderId()));
        map.put("dataType", myParking.getParkType());// 停车类型
        if (isHistoric)
            map.put("dataStatus", HISTORIC);
        else
            map.put("dataStatus", CURRENT);
        // The r parameter is the current time in milliseconds, so each request URL is different.
        String url = "http://api.parking-app.example:80/data_interface/datainterface/park/getCost?r=" + new Date().getTime();
        LogUtil.e("我的停车详情接口：", url + "参数：" + map.toString());
        FastHttp.ajaxPost(url, null, map, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity responseEntity) {
                loadingdialog.dismiss();
                if (responseEntity.getStatus() == 200) {
                    String retrunStr = responseEntity.getContentAsString();
                    LogUtil.d("我的停车详情数据:", retrunStr);
                    dealWithMethod(retrunStr);
                } else {
                    // On an HTTP failure the screen stays open with layout defaults, and the timer
                    // still closes it later.
                    UIHelper.ToastMessage(mContext, "网络请求数据失败");
                }
            }
        });
    }

    private void dealWithMethod(String retrunStr) {
        try {
            JSONObject object = new JSONObject(retrunStr);
            boolean success = object.getBoolean("success");
            // data is read as a string before success is checked, because on failure it carries a
            // result code or a message.
            String data = object.getString("data");
            if (success) {
                JSONObject objData = new JSONObject(data);
                String payRecordList = objData.getString("payRecord");
                // These values replace the ones that came with the list item; setData runs after
                // them so it reads the fresh values.
                payRecords.addAll(JsonHelper.getPayRecordList(payRecordList));
                myParking.setAmount(objData.getString("amount"));
                myParking.setPayTotal(objData.getString("payTotal"));
                myParking.setSpaceNo(objData.getString("spaceNo"));
                myParking.setBreakPay(objData.getBoolean("breakPay")); // 是否超过了支付次数限制
                myParking.setOutTime(objData.getString("outTime"));
                setData();
            } else {
                // ResultCode.NO_COST gets its mapped text, and any other failure string is shown
                // as it is; either way the screen closes.
                if (ResultCode.NO_COST.equals(data)) {
                    UIHelper.ToastMessage(mContext,
                            ResultCode.getResultCodeStr(data));
                } else {
                    UIHelper.ToastMessage(mContext, object.getString("data"));
                }
                finish();
            }
        } catch (Exception e) {
            // A parse error leaves the screen open with its views unfilled.
            e.printStackTrace();
            UIHelper.ToastMessage(mContext, "JSON解析错误-dealWithMethod");
        }
    }

    @Override
    public void onNetChange() {
    }

    /**
     * Only onFinish does anything: it closes the detail screen when the countdown ends, while
     * onTick is empty.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            MyParkingDetailActivity.this.finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

    }

    @Override
    public void onClick(View v) {
        
    }
}

/*
 * Shows the transaction history of one prepaid card, passed as the serializable "card" extra.
 * getData sends a GET request with the card number in the path. dataChange checks resultCode,
 * converts "list" into DealDetail objects with fastjson, hands them to the adapter, and shows or
 * hides the empty-state text. Tapping the no-network image sends the same request again.
 */
package com.synetec.hfcb.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loyal.tools.http.AjaxCallBack;
import com.loyal.tools.http.FastHttp;
import com.loyal.tools.http.ResponseEntity;
import com.synetec.hfcb.R;
import com.synetec.hfcb.adapter.DealDetailAdapter;
import com.synetec.hfcb.beans.Card;
import com.synetec.hfcb.beans.DealDetail;
import com.synetec.hfcb.util.LogUtil;
import com.synetec.hfcb.util.ResultCode;
import com.synetec.hfcb.util.UIHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardDetailActivity extends BaseActivity {

    private DealDetailAdapter ddAdapter;
    /**
     * Replaced with a new list by each successful response rather than added to.
     */
    private ArrayList<DealDetail> list = null;
    private ImageView topBack,iv_no_net;
    private ListView dealDetail;
    private TextView tv_nodeal;
    private Card card;
    private TextView deal_type, deal_amount, deal_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_deal_detail);
        ddAdapter = new DealDetailAdapter(mContext);
        list = new ArrayList<DealDetail>();
        // getData reads the card number from this object, so the extra has to be present.
        card = (Card) getIntent().getSerializableExtra("card");
        findViewById();
        getData();
    }

    private void findViewById() {
        topBack = (ImageView) findViewById(R.id.top_back);
        topBack.setOnClickListener(this);
        iv_no_net= (ImageView) findViewById(R.id.iv_no_net);
        iv_no_net.setOnClickListener(this);
        deal_type = (TextView) findViewById(R.id.deal_type);
        deal_amount = (TextView) findViewById(R.id.deal_amount);
        deal_time = (TextView) findViewById(R.id.deal_time);
        tv_nodeal = (TextView) findViewById(R.id.tv_nodeal);
        dealDetail = (ListView) findViewById(R.id.card_deal_detail);
        dealDetail.setAdapter(ddAdapter);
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
            case R.id.iv_no_net:
                getData();
                break;
        }
    }

    private void getData() {
        // The card number is appended to the path unencoded and without encryption.
        final String url = "http://api.citypark.example:80/api/prepaycard/detail/" + card.getCardNo();
        FastHttp.ajaxGet(url, new AjaxCallBack() {
            @Override
            public void callBack(ResponseEntity response) {
                // Any status other than 200 only shows a toast and leaves the current list as it
                // is.
                if (response.getStatus() == 200) {
                    String returnStr = response.getContentAsString();
                    LogUtil.d("returnStr", returnStr);
                    dataChange(returnStr);
                } else {
                    UIHelper.ToastMessage(mContext, "网络请求数据失败");
                }
            }
        });
    }

    private void dataChange(String returnStr) {
        try {
            JSONObject jsonObject = new JSONObject(returnStr);
            // Non-success codes are turned into a readable message by ResultCode.getResultCodeStr
            // in the else branch.
            if(ResultCode.SUCCESS.equals(jsonObject.get("resultCode"))){
                JSONArray array = (JSONArray) jsonObject.get("list");
                String jsonStr = array.toString();
                LogUtil.d("交易明细List", jsonStr);
                // The array is turned back into text so that fastjson's parseArray can bind each
                // element to DealDetail.
                list = (ArrayList<DealDetail>) com.alibaba.fastjson.JSONArray.parseArray(jsonStr, DealDetail.class);
                // An empty result shows tv_nodeal; a non-empty one hides it and refreshes the
                // rows.
                if(list.size()==0){
                    tv_nodeal.setVisibility(View.VISIBLE);
                    ddAdapter.setArrayList(list);
                }
                else{
                    tv_nodeal.setVisibility(View.GONE);
                    ddAdapter.setArrayList(list);
                    ddAdapter.notifyDataSetChanged();
                }
            }
            else {
                UIHelper.ToastMessage(mContext,
                        ResultCode.getResultCodeStr((String) jsonObject.get("resultCode")));
            }
        } catch (Exception e) {
            // Any failure here, including a missing key or a failed cast, ends in the single
            // parsing-error toast.
            e.printStackTrace();
            UIHelper.ToastMessage(mContext,"交易明细解析错误");
        }
    }
}

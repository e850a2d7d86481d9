/*
 * Displays one parking card's holder, phone, plate, balance, points, free time and status, read
 * from the Serializable "card" extra that the card list puts into the intent. onCreate binds the
 * views and then fills them. The no-network image reruns the same fill, and the detail row
 * forwards the same card to CardDetailActivity.
 */
package com.synetec.hfcb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.hfcb.R;
import com.synetec.hfcb.beans.Card;
import com.synetec.hfcb.util.LogUtil;

public class MyCardActivity extends BaseActivity{
	private ImageView topBack;// 返回
	private ImageView iv_no_net;
	private TextView cardName;// 姓名
	private TextView cardPhone;// 手机号
	private TextView cardCarNo;// 车牌号
	private TextView cardBalance;// 停车卡金额
	private TextView cardJifen;// 积分
	private TextView cardFreetime;// 赠送时长
	private TextView cardStatus;// 停车卡状态
	/**
	 * Set by getData and later passed on by getCardMingxi; it stays null when the intent carries
	 * no card.
	 */
	private Card card = null;
	private RelativeLayout rl_card_mingxi;//停车卡明细
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_card);
		findViewById();
		getData();
	}

	private void findViewById(){
		iv_no_net = (ImageView)findViewById(R.id.iv_no_net);
		iv_no_net.setOnClickListener(this);
		topBack = (ImageView)findViewById(R.id.top_back);
		topBack.setOnClickListener(this);
		cardName = (TextView)findViewById(R.id.card_name);
		cardPhone = (TextView)findViewById(R.id.card_phone);
		cardCarNo = (TextView)findViewById(R.id.card_carNo);
		cardBalance = (TextView)findViewById(R.id.card_balance);
		cardJifen = (TextView)findViewById(R.id.card_jifen);
		cardFreetime = (TextView)findViewById(R.id.card_freetime);
		cardStatus = (TextView)findViewById(R.id.card_status);
		rl_card_mingxi = (RelativeLayout)findViewById(R.id.card_mingxi_relativelayout);
		rl_card_mingxi.setOnClickListener(this);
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
		case R.id.card_mingxi_relativelayout:
			getCardMingxi();
			break;
		default:
			break;
		}
	}
	
	private void getCardMingxi(){
		Intent intent = new Intent(mContext,CardDetailActivity.class);
		// The card is forwarded under the same "card" key it arrived with; if that extra was
		// missing, null is sent.
		intent.putExtra("card", card);
		startActivity(intent);
	}
	
	private void getData(){
		card = (Card)getIntent().getSerializableExtra("card");
		LogUtil.e("card", String.valueOf(card));
		// Without a card, every field keeps the text its layout gives it.
		if(card!=null){
			// The balance is prefixed with the yuan sign, so a balance of 12.5 shows as ￥12.5.
			cardBalance.setText("￥"+card.getCardBalance());
			cardName.setText(card.getCardContacts());
			cardPhone.setText(card.getCardPhone());
			cardCarNo.setText(card.getCardCarNo());
			cardJifen.setText(card.getCardScore());
			cardFreetime.setText(card.getCardFreetime());
			// Only status 1 counts as usable and is shown green; 0 or any other value shows 不可用 in
			// red.
			if(card.getCardStatus()==1){
				cardStatus.setText("正常");
				cardStatus.setTextColor(getResources().getColor(R.color.green));
			}else{
				cardStatus.setText("不可用");
				cardStatus.setTextColor(getResources().getColor(R.color.red));
			}
		}
		
	}
}

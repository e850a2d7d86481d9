/*
 * Shows the user's cards in a ListView. Each row has a type name, a balance prefixed by the yuan
 * sign, a masked card number and a status coloured white or red. The caller hands in data through
 * setArrayList, which also triggers a redraw. getView reuses the row's HolderView from its tag, or
 * inflates and caches one.
 */
package com.synetec.hfcb.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.hfcb.R;
import com.synetec.hfcb.beans.Card;

import java.util.ArrayList;

public class CardListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Card> arrayList = null;

	public CardListAdapter(Context context) {
		mContext = context;
	}

	public void setArrayList(ArrayList<Card> arrayList) {
		this.arrayList = arrayList;
		// Redraws the list at once, so callers need not notify separately.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return arrayList == null ? 0 : arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList == null ? null : arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Card card = arrayList.get(position);
		HolderView holderView = null;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = View.inflate(mContext, R.layout.item_card_list, null);
			holderView.cardType = (TextView) convertView.findViewById(R.id.card_type_name);
			holderView.cardBalance = (TextView) convertView.findViewById(R.id.card_balance);
			holderView.cardNo = (TextView) convertView.findViewById(R.id.card_no);
			holderView.cardStatus = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		// 卡类型:1：新能源卡，2：普通卡，3：VIP卡，4：月票卡

		switch (card.getCardType()) {
		case 1:
			holderView.cardType.setText("新能源卡");
			break;

		case 2:
			holderView.cardType.setText("普通卡");
			break;

		case 3:
			holderView.cardType.setText("VIP卡");
			break;

		case 4:
			holderView.cardType.setText("月票卡");
			break;

		default:
			break;
		}

		holderView.cardBalance.setText("￥" +card.getCardBalance());
		
		// 卡状态 1:正常 其他:不可用
		if(card.getCardStatus()==1){
			holderView.cardStatus.setText("正常");
			holderView.cardStatus.setTextColor(mContext.getResources().getColor(R.color.txt_white));
		}else{
			holderView.cardStatus.setText("不可用");
			holderView.cardStatus.setTextColor(mContext.getResources().getColor(R.color.red));
		}
		
		String str = card.getCardNo();
		
		// Keeps only the last four characters, so a number ending in 5678 is shown as "**** ****
		// **** 5678". The number must be non-null and at least four characters long.
		holderView.cardNo.setText("**** **** **** "+str.substring(str.length()-4, str.length()));
		return convertView;
	}

	class HolderView {
		TextView cardType;
		TextView cardBalance;
		TextView cardNo;
		TextView cardStatus;
	}
}

/*
 * Shows map search suggestions from the Baidu map SDK in a list. Each row has the suggestion's key
 * text and a line combining its city and district. The caller swaps the list in with
 * setSuggestionInfosList. getView reuses a recycled row's HolderView, or inflates and caches a new
 * one.
 */
package com.synetec.hfcb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.synetec.hfcb.R;

import java.util.List;

public class SuggestionListAdapter extends BaseAdapter {
	private Context mContext;
	private List<SuggestionResult.SuggestionInfo> suggestionInfosList;

	/**
	 * Replaces the list without redrawing, so callers must call notifyDataSetChanged afterwards
	 * for the rows to update.
	 */
	public void setSuggestionInfosList(List<SuggestionResult.SuggestionInfo> suggestionInfosList) {
		this.suggestionInfosList = suggestionInfosList;
	}

	public SuggestionListAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return suggestionInfosList == null ? 0 : suggestionInfosList.size();
	}

	@Override
	public Object getItem(int position) {
		return suggestionInfosList == null ? null : suggestionInfosList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;

		if (convertView == null) {
			holderView = new HolderView();
			convertView = View.inflate(mContext, R.layout.item_baidu_suggestion_list_layout, null);

			holderView.textView = (TextView) convertView.findViewById(R.id.text);
			holderView.addressTextView = (TextView) convertView.findViewById(R.id.address);
			convertView.setTag(holderView);

		} else {
			holderView = (HolderView) convertView.getTag();
		}

		holderView.textView.setText(suggestionInfosList.get(position).key);
		// City and district are joined with no separator; the empty string between them adds
		// nothing.
		String address = suggestionInfosList.get(position).city + "" + suggestionInfosList.get(position).district;
		holderView.addressTextView.setText(address);
		return convertView;
	}

	class HolderView {
		TextView textView;
		TextView addressTextView;
	}
}

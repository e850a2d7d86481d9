package com.synetec.hfcb.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.synetec.hfcb.R;
import com.synetec.hfcb.adapter.SuggestionListAdapter;
import com.synetec.hfcb.util.LogUtil;
import com.synetec.hfcb.util.UIHelper;

import java.util.List;

/**
 * 地点搜索对话框：输入时列出合肥市的建议地点，选中后地理编码，把结果交给回调
 */
public class SuggestionSearchDialogView extends Dialog implements TextWatcher, View.OnClickListener,
		AdapterView.OnItemClickListener, OnGetSuggestionResultListener, OnGetGeoCoderResultListener {
	private static final String CITY = "合肥市";

	public interface BaiduMapSearchCallBackListener {
		void seacrhCallBack(GeoCodeResult result);
	}

	private final BaiduMapSearchCallBackListener callBackListener;
	private final SuggestionSearch suggestionSearch = SuggestionSearch.newInstance();
	private final GeoCoder geoCoder = GeoCoder.newInstance();
	private final SuggestionListAdapter adapter;
	private final EditText searchEdit;
	private final ImageView deleteImage;
	private final ListView suggestionListView;
	private final TextView noResultText;

	public SuggestionSearchDialogView(Context context, Activity activity, BaiduMapSearchCallBackListener listener) {
		super(context, R.style.suggestion_dialog_style);
		setOwnerActivity(activity);
		callBackListener = listener;
		setContentView(R.layout.suggestion_search_layout);
		searchEdit = (EditText) findViewById(R.id.search_context_flag);
		deleteImage = (ImageView) findViewById(R.id.home_top_delete_flag);
		suggestionListView = (ListView) findViewById(R.id.suggestion_listview);
		noResultText = (TextView) findViewById(R.id.no_result_text);
		adapter = new SuggestionListAdapter(context);
		suggestionListView.setAdapter(adapter);
		suggestionListView.setOnItemClickListener(this);
		searchEdit.addTextChangedListener(this);
		deleteImage.setOnClickListener(this);
		findViewById(R.id.top_cancel_text).setOnClickListener(this);
		suggestionSearch.setOnGetSuggestionResultListener(this);
		geoCoder.setOnGetGeoCodeResultListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_cancel_text:
			dismiss();
			break;
		case R.id.home_top_delete_flag:
			searchEdit.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String keyword = s.toString().trim();
		deleteImage.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
		if (keyword.isEmpty()) {
			showSuggestions(null);
			noResultText.setVisibility(View.GONE);
			return;
		}
		suggestionSearch.requestSuggestion(new SuggestionSearchOption().city(CITY).keyword(keyword));
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult result) {
		// An answer that arrives after the text was cleared is dropped.
		if (searchEdit.getText().toString().trim().isEmpty()) {
			return;
		}
		boolean found = result != null && result.error == SearchResult.ERRORNO.NO_ERROR
				&& result.getAllSuggestions() != null && !result.getAllSuggestions().isEmpty();
		showSuggestions(found ? result.getAllSuggestions() : null);
		noResultText.setVisibility(found ? View.GONE : View.VISIBLE);
	}

	private void showSuggestions(List<SuggestionResult.SuggestionInfo> suggestions) {
		adapter.setSuggestionInfosList(suggestions);
		adapter.notifyDataSetChanged();
		suggestionListView.setVisibility(suggestions == null ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SuggestionResult.SuggestionInfo info = (SuggestionResult.SuggestionInfo) adapter.getItem(position);
		LogUtil.d("SuggestionSearchDialogView", "地理编码：" + info.key);
		geoCoder.geocode(new GeoCodeOption().city(info.city).address(info.key));
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getLocation() == null) {
			UIHelper.ToastMessage(getContext(), "抱歉，未找到结果");
			return;
		}
		dismiss();
		callBackListener.seacrhCallBack(result);
	}
}

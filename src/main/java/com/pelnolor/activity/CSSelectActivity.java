/*
 * Shows the brands stored in the local ABusinessDirInfo table, lets the user narrow them by
 * typing, and returns the tapped brand to the caller. Loading and searching start as separate
 * threads that are given this activity. queryAll and querySearch do the blocking database read and
 * return plain lists, and showBusinessList binds a list to the ListView and the alphabet bar.
 * Tapping the entry named 其它 opens a dialog for typing a brand instead of returning at once.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelnolor.R;
import com.pelnolor.model.BrandInfo;
import com.pelnolor.adapter.ManufacturerListAdapter;
import com.pelnolor.db.DbHelper;
import com.pelnolor.db.OpResult;
import com.pelnolor.tool.AppUtils;
import com.pelnolor.ui.view.CustomDialogConfirm;
import com.pelnolor.ui.view.QuickAlphabeticBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 待选厂商列表显示界面
 */
public class CSSelectActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listView;
	private ImageView backImage;
	private QuickAlphabeticBar fastScroller;
	/**
	 * onItemClick looks up the tapped row here by position, so this must be the same list that was
	 * last passed to showBusinessList. A stale or shorter list gives the wrong brand or an index
	 * error.
	 */
	ArrayList<BrandInfo> businessList;
	EditText searchEdit;
	Handler handler = new CSSelectHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initViews, because initViews finds its views in it.
		setContentView(R.layout.changshang_select);
		initViews();
		super.onCreate(savedInstanceState);
	}

	private void initViews() {
		fastScroller = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
		backImage = (ImageView) findViewById(R.id.img_back);
		listView = (ListView) findViewById(R.id.lv);
		searchEdit = (EditText) findViewById(R.id.et_search);// 厂商选择筛选搜索编辑框
		startLoading();
		listView.setOnItemClickListener(this);
		backImage.setOnClickListener(this);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
	}

	/**
	 * 显示全部的厂商列表
	 */
	void showBusinessList(ArrayList<BrandInfo> bl) {
		ManufacturerListAdapter adapter = new ManufacturerListAdapter(this, bl, fastScroller);
		listView.setAdapter(adapter);
		fastScroller.setActivity(this);
		fastScroller.setListView(listView);
		// getHeight is 0 if the bar has not been laid out yet.
		fastScroller.setHight(fastScroller.getHeight());
		fastScroller.setVisibility(View.VISIBLE);
	}

	// 加载本地全部的厂商列表
	private void startLoading() {
		new CSSelectLoadThread(this).start();
	}

	// 查询厂商列表
	final void startSearch(final String key) {
		new CSSelectSearchThread(this, key).start();
	}

	/**
	 * Reads every row, ordered by SimplePinyin so the list follows the alphabet bar. DbHelper
	 * returns the rows as a JSON array string in the OpResult message, and each element's JSON
	 * text is turned into a BrandInfo by AppUtils.createObject. A failed query gives an empty
	 * list.
	 */
	public ArrayList<BrandInfo> queryAll() {
		ArrayList<BrandInfo> blist = new ArrayList<BrandInfo>();
		String sql = "select * from ABusinessDirInfo order by SimplePinyin";
		OpResult opResult = DbHelper.getInstance().execute(DbHelper.queryOp, sql, null);
		if (opResult.getSuccess()) {
			String message = opResult.getMessage();
			JSONArray jsonArray;
			try {
				jsonArray = new JSONArray(message);
				for (int i = 0; i < jsonArray.length(); i++) {
					Object jsonInfo = jsonArray.get(i).toString();
					BrandInfo aBrandInfo = (BrandInfo) AppUtils.createObject(
							7, jsonInfo.toString());

					// 将过滤之后的品牌信息添加到集合中
					if (aBrandInfo.getBrandName() != null && !aBrandInfo.getBrandName().equals("")) {
						blist.add(aBrandInfo);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return blist;
	}

	// 查询匹配厂商列表
	public ArrayList<BrandInfo> querySearch(String key) {
		ArrayList<BrandInfo> blist = new ArrayList<BrandInfo>();
		// 转义单引号,避免拼接SQL出错
		String escapedKey = key != null ? key.replace("'", "''") : null;
		// A row matches if the key appears anywhere in the name, the full pinyin or the short
		// pinyin. For example, key hai matches any of the three fields containing hai.
		String sql = "select * from ABusinessDirInfo where BrandName like '%" + escapedKey + "%' or Pinyin like '%" + escapedKey
				+ "%' or SimplePinyin like '%" + escapedKey + "%' order by SimplePinyin";
		OpResult opResult = DbHelper.getInstance().execute(DbHelper.queryOp, sql, null);
		if (opResult.getSuccess()) {
			String message = opResult.getMessage();
			JSONArray jsonArray;
			try {
				jsonArray = new JSONArray(message);
				for (int i = 0; i < jsonArray.length(); i++) {
					Object jsonInfo = jsonArray.get(i).toString();
					BrandInfo aBrandInfo = (BrandInfo) AppUtils.createObject(
							7, jsonInfo.toString());

					// 将过滤之后的品牌信息添加到集合中
					if (aBrandInfo.getBrandName() != null && !aBrandInfo.getBrandName().equals("")) {
						blist.add(aBrandInfo);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return blist;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		// 其它 opens an input dialog with only the positive button. BrandConfirmListener receives
		// the row position. Any other row is returned at once as extra "obj" with result code 1.
		if (businessList.get(position).getBrandName().equals("其它")) {
			final CustomDialogConfirm confirm = AppUtils.createConfirmDialog(this);
			confirm.show();
			confirm.titleView.setText("填写品牌");
			confirm.messageView.setVisibility(View.GONE);
			confirm.editMessageView.setVisibility(View.VISIBLE);
			confirm.negativeButton.setVisibility(View.GONE);
			confirm.positiveButton.setOnClickListener(new BrandConfirmListener(this, confirm, position));
		} else {
			BrandInfo info = businessList.get(position);
			Intent intent = new Intent();
			intent.putExtra("obj", info);
			setResult(1, intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:// 返回
			finish();
			break;
		}
	}
}

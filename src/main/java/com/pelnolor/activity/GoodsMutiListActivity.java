/*
 * Shows a two-pane goods picker. The left list holds level-2 rows whose ParentID is the id of the
 * GoodsItem passed in the "obj" extra, and the right list holds the level-3 children of the
 * selected left row. Both lists are filled by queryGoods, which runs a parameterized query through
 * DbHelper and converts each JSON row into a GoodsItem. At start the first left row is marked
 * selected and its children fill the right list. Each left click re-queries and installs a fresh
 * level-3 adapter with its own GoodsItemClickListener. Leaving by the back key or the back image
 * sets result code 3.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.pelnolor.R;
import com.pelnolor.model.GoodsItem;
import com.pelnolor.adapter.GoodsLevel2ListAdapter;
import com.pelnolor.adapter.GoodsLevel3ListAdapter;
import com.pelnolor.db.DbHelper;
import com.pelnolor.db.OpResult;
import com.pelnolor.tool.AppUtils;
import com.pelnolor.ui.view.MyListViewFanTan;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 选择型号/物品
 * 左侧2阶列表，右侧3阶列表
 * @ClassName: GoodsMutiListActivity
 */
public class GoodsMutiListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private MyListViewFanTan listView, subListView;
	private ImageView imgBack;
	private ArrayList<GoodsItem> level2Goods = new ArrayList<GoodsItem>(); // 2阶集合
	ArrayList<GoodsItem> level3Goods = new ArrayList<GoodsItem>();// 3阶集合
	private GoodsLevel2ListAdapter level2Adapter; // 2阶适配器
	private GoodsLevel3ListAdapter level3Adapter; // 3阶适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initViews, because its findViewById calls would otherwise
		// find no views.
		setContentView(R.layout.goods_mutilist);
		initViews();
		bindListeners();
		super.onCreate(savedInstanceState);
	}

	private void bindListeners() {
		listView.setOnItemClickListener(this);
		imgBack.setOnClickListener(this);
	}

	/**
	 * 初始化UI
	 */
	private void initViews() {
		// The caller must pass a GoodsItem under "obj", and its id becomes the ParentID of the
		// level-2 query; without the extra, item is null and getId throws.
		GoodsItem item = (GoodsItem) getIntent().getSerializableExtra("obj"); //上级
		String parentId = item.getId();
		
		imgBack = (ImageView) findViewById(R.id.img_back);
		listView = (MyListViewFanTan) findViewById(R.id.listView);
		subListView = (MyListViewFanTan) findViewById(R.id.subListView);


		// The level and parent id are added to the parameter list in that order, matching Level=?
		// then ParentID=? in the SQL.
		level2Goods = queryGoods("2", parentId);
		System.out.println("mainlist:" + level2Goods);
		level2Adapter = new GoodsLevel2ListAdapter(getApplicationContext());
		level2Adapter.setItems(level2Goods);
		listView.setAdapter(level2Adapter);
		
		// 加载3阶列表数据
		loadSubList();
	}

	/**
	 * Must run after initViews has created level2Adapter, which this dereferences at once.
	 */
	private void loadSubList() {
		// 设置第1项为选中状态
		level2Adapter.setSelectedPosition(0);
		level2Adapter.notifyDataSetChanged();
		// The first level-2 item fills the initial right list; with no level-2 rows it stays empty.
		if (!level2Goods.isEmpty()) {
			level3Goods = queryGoods("3", level2Goods.get(0).getId());
		}

		System.out.println("sublist:" + level3Goods);
		level3Adapter = new GoodsLevel3ListAdapter(getApplicationContext());

		level3Adapter.setItems(level3Goods);
		subListView.setAdapter(level3Adapter);
		// 设置第3阶第一项为选中状态
		level3Adapter.setSelectedPosition(0);

		// The click listener is tied to this particular adapter, so onItemClick builds a new one
		// whenever it replaces the adapter.
		subListView.setOnItemClickListener(new GoodsItemClickListener(this, level3Adapter));
	}

	/***
	 * 根据ParentID获取子型号数据
	 * @param level
	 * @param parentId
	 * @return
	 */
	public ArrayList<GoodsItem> queryGoods(String level, String parentId) {
		// Never returns null. A failed query or a message that is not a JSON array gives an empty
		// list, and a parse error partway keeps the rows added before it.
		ArrayList<GoodsItem> goods = new ArrayList<GoodsItem>();
		ArrayList<String> paramList = new ArrayList<String>();

		paramList.add(level);
		paramList.add(parentId);

		OpResult result = DbHelper.getInstance().execute(
				DbHelper.queryOp,
				"select * from Good_Appliance where Level=? and ParentID=?",
				paramList);
		
		if (result.getSuccess()) {
			JSONArray array = null;
			try {
				array = new JSONArray(result.getMessage());
				for (int i = 0; i < array.length(); i++) {
					// Each array element is turned back into text and handed to AppUtils.fromJson,
					// and the result is cast to GoodsItem.
					goods.add((GoodsItem) AppUtils.fromJson(8, array.get(i).toString()));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return goods;
	}

	/**
	 * 2阶列表点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
		// 设置本地级别的选中状态
		level2Adapter.setSelectedPosition(position);
		level2Adapter.notifyDataSetChanged();

		// The position indexes level2Goods directly, so the list given to level2Adapter must stay
		// the same object as level2Goods.
		GoodsItem item = level2Goods.get(position);
		// The new adapter lives only in subListView and its listener; the level3Adapter field
		// keeps pointing at the one made in loadSubList.
		GoodsLevel3ListAdapter adapter = new GoodsLevel3ListAdapter(getApplicationContext());
		level3Goods = queryGoods("3", item.getId());
		adapter.setItems(level3Goods);
		// 显示子级别的列表数据
		subListView.setAdapter(adapter);
		// 设置3阶列表第一项为选中状态
		adapter.setSelectedPosition(0);

		subListView.setOnItemClickListener(new GoodsItemClickListener(this,adapter));
	}
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning the superclass result keeps the default back handling, so the screen still
		// closes after the result is recorded.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回键
			setResult(3);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back: //返回按钮
			// This uses the same result code 3 as the back key, so the caller sees one code for
			// both ways out.
			setResult(3); 
			finish();
			break;
		}

	}

}

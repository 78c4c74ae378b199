/*
 * Lets the user pick a goods item in two steps: it lists the level-1 rows of Good_Appliance from
 * the local database, then opens GoodsMutiListActivity for the chosen row. When that screen
 * returns an item, it is passed on to this screen's caller with result code 0x02. With only one
 * level-1 row, onResume skips the list and opens the next screen straight away.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelnolor.R;
import com.pelnolor.model.GoodsItem;
import com.pelnolor.adapter.GoodsLevel1ListAdapter;
import com.pelnolor.db.DbHelper;
import com.pelnolor.db.OpResult;
import com.pelnolor.tool.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class GoodsActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private ImageView backButton;

	private ArrayList<GoodsItem> goodsList ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before init runs, and replaced there by the query result.
		goodsList = new ArrayList<GoodsItem>();
		setContentView(R.layout.goods_select);
		init();
		super.onCreate(savedInstanceState);
	}

	private void init(){
		backButton = (ImageView)findViewById(R.id.img_back);
		ListView goodsListView = (ListView)findViewById(R.id.lv);
		GoodsLevel1ListAdapter goodsLevel1ListAdapter = new GoodsLevel1ListAdapter(this.getApplicationContext());
		//获取所有的Level:为1的商品
		goodsList = this.getGoods();
		goodsLevel1ListAdapter.setItems(goodsList);
		goodsListView.setAdapter(goodsLevel1ListAdapter);	
		goodsListView.setOnItemClickListener(this);
		backButton.setOnClickListener(this);
	}
	
	/**
	 * This runs on each resume, not only the first, so with one row the next screen is started
	 * again whenever this screen comes back to the front.
	 */
	@Override
	protected void onResume() {
		//如果列表只有一个元素则直接跳到下一级
	    if(goodsList!=null&&goodsList.size()==1){
		       GoodsItem item = goodsList.get(0);
		       Intent intent = new Intent(GoodsActivity.this,GoodsMutiListActivity.class);
		       intent.putExtra("obj", item);
		       this.startActivityForResult(intent, 0x02);
	    }
		super.onResume();
	}
	
	//初始化Level为1的列表
	public ArrayList<GoodsItem> getGoods(){
		// Always returns a list: empty when the query fails, and holding only the rows parsed
		// before the error when the JSON cannot be read.
		ArrayList<GoodsItem> list = new ArrayList<GoodsItem>();
		ArrayList<String> args = new ArrayList<String>();
		args.add("1");
		// The level goes in as a bound argument, so the query matches rows whose Level is 1.
		OpResult opResult = DbHelper.getInstance().execute(DbHelper.queryOp, "select * from Good_Appliance where Level=?", args);
		if (opResult.getSuccess()){
		  try {
			JSONArray userJsonArr = new JSONArray(opResult.getMessage());
		    for(int i=0;i<userJsonArr.length();i++){
			    // Each row is parsed with parseJson type 8 and cast to GoodsItem.
			    GoodsItem user = (GoodsItem)AppUtils.parseJson(8,userJsonArr.get(i).toString());
			    list.add(user);
		    }
		    return list;
		   } catch (JSONException e) { e.printStackTrace(); }
	    }
	  return list;	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	  	GoodsItem item = (GoodsItem) goodsList.get(position);
	   	Intent intent = new Intent(GoodsActivity.this,GoodsMutiListActivity.class);
	   	intent.putExtra("obj", item);
	   	this.startActivityForResult(intent, 0x02);
	}
	
	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code is checked here, so any reply with data from the next screen is
		// forwarded to this screen's caller under "obj" with 0x02.
		if(data!=null&&requestCode==0x02){
			GoodsItem item = (GoodsItem)data.getSerializableExtra("obj");
			Intent intent = new Intent();
		    intent.putExtra("obj", item);
		    this.setResult(0x02, intent);
		    // If the next screen returned 0x03 and there is only one row, this screen closes as
		    // well, so the automatic forward in onResume does not open the next screen again.
		    this.finish();
		}else if(resultCode==0x03){
			//下一级返回0x03且列表只有一个元素时直接关闭自己
			   if(goodsList!=null&&goodsList.size()==1) this.finish();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	  @Override
	  public void onClick(View v) {
		switch(v.getId()){
		   case R.id.img_back:
			   this.finish();
			   break;
		}
	}
	
}

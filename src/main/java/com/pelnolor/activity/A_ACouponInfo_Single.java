/*
 * Shows a pull-to-refresh list of coupons the user can pick from, and returns the picked coupon to
 * the caller. With no stored user id it only shows the no-data layout, and its buttons close the
 * screen. Otherwise onCreate starts loadCoupons, whose background thread picks a source: a
 * CouponBundle in the intent goes to DownloadDatas.queryAvailableCoupons and the result goes to
 * resultHandler, while without one the user's ACouponInfo rows from the local database go to
 * refreshHandler. Every parsed coupon passes through decorateCoupon, which fills dates, expiry and
 * display names from local lookup tables. The fromList field, set on that first load, decides what
 * a pull-down refresh does.
 */
package com.pelnolor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnolor.R;
import com.pelnolor.model.CouponBundle;
import com.pelnolor.model.CouponInfo;
import com.pelnolor.adapter.CouponListAdapter;
import com.pelnolor.db.DbHelper;
import com.pelnolor.db.DownloadDatas;
import com.pelnolor.db.OpResult;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.tool.AppUtils;
import com.pelnolor.ui.view.CustomProgressDialog;
import com.pelnolor.ui.view.CustomTitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class A_ACouponInfo_Single extends Activity{
	
	private CustomTitleBar titleBar;
	PullToRefreshListView pullListView;
	private ListView listView;
	
	DbHelper database;
	CustomProgressDialog progressDialog;
	CouponListAdapter adapter;
	
	private Button loginButton;
	private LinearLayout noDataLayout;
	private TextView backText;
	
	/**
	 * Shown as a toast by resultHandler when the bundle query yields no coupon or fails.
	 */
	private static final String NO_COUPON_MESSAGE = "无可用抵用券！";
	
	/**
	 * Id value that stands for every brand, class or maintenance item; for it decorateCoupon sets
	 * a fixed label instead of looking names up.
	 */
	private String allValue = "0";
	/**
	 * 0 when coupons come from the local table, 1 when they come from the intent's bundle; set by
	 * loadFromIntent and read by CouponLoadTask.
	 */
	int fromList = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_acouponinfo_single);
		
		titleBar = (CustomTitleBar) findViewById(R.id.repair_titlebar);
		backText = (TextView)findViewById(R.id.tv_back);
		loginButton = (Button)findViewById(R.id.btn_tologin);
		noDataLayout = (LinearLayout)findViewById(R.id.ll_nodata);
		pullListView = (PullToRefreshListView)findViewById(R.id.ac_list);
		
		// An empty user id means nobody is signed in: only the no-data layout is shown and every
		// button there just closes the screen, so progressDialog, database and adapter are never
		// created.
		if(PrefsManager.getInstance(getApplicationContext()).getUserId().equals("")){
			noDataLayout.setVisibility(View.VISIBLE);
			
			pullListView.setVisibility(View.GONE);
			
			loginButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					A_ACouponInfo_Single.this.finish();
				}
			});
			
			titleBar.backButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					A_ACouponInfo_Single.this.finish();
				}
			});
			
			backText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					A_ACouponInfo_Single.this.finish();
				}
			});
		}else{
			noDataLayout.setVisibility(View.GONE);
			
			pullListView.setVisibility(View.VISIBLE);
			
			// Shown here and dismissed by whichever handler receives the first result.
			progressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
			progressDialog.show();
			
			database = DbHelper.getInstance();
			
			// The adapter starts empty and is filled by the handlers, which also use listView, the
			// field initListView takes from pullListView.
			adapter = new CouponListAdapter(this, new ArrayList<CouponInfo>());
			
			initListView();
			
			initRefresh();
			
			
			loadCoupons();
			
		}
		
	}
	
	@SuppressLint("HandlerLeak") 
	Handler refreshHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			adapter.setCoupons((ArrayList<CouponInfo>)msg.obj);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			
			pullListView.onRefreshComplete();
			
		}
		
	};
	private void initListView()
	{
		titleBar = (CustomTitleBar) findViewById(R.id.repair_titlebar);
		// No indicator is shown, and no dividers are drawn between rows, headers or footers.
		pullListView.setShowIndicator(false);
		
		listView = pullListView.getRefreshableView();
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		
		listView.setDivider(null);
		
	}
	
	
	/**
	 * Runs loadFromIntent off the main thread, because both of its branches query data before
	 * anything can be shown.
	 */
	private void loadCoupons(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				loadFromIntent();
			}
		}).start();
	}
	final void loadFromIntent(){
		try{
			Intent i = getIntent();
			CouponBundle couponBundle = null;
			// The caller may pass coupon criteria as a serializable "datas" extra; without it, the
			// user's stored coupons are listed instead.
			if(i != null){
				couponBundle = (CouponBundle) i.getSerializableExtra("datas");
			}
			if(couponBundle == null){
				if(!progressDialog.isShowing()){
					progressDialog.show();
				}
				// loadFromServer starts its own thread and returns at once. fromList=0 makes later
				// pull-down refreshes download coupons and reread the local table.
				loadFromServer();
				fromList = 0;
			}else{
				fromList = 1;
				try{
					DownloadDatas source = DownloadDatas.create(this);
					ArrayList<CouponInfo> couponList = null;
					OpResult result = source.queryAvailableCoupons(couponBundle);
					// Only a successful, non-empty reply is parsed; otherwise couponList stays
					// null and the message carries arg1=0.
					if (result.getSuccess() && result.getMessage().length() > 0) {
						JSONArray couponArray = new JSONArray(result.getMessage());
						couponList = new ArrayList<CouponInfo>();
						for(int i2=0;i2<couponArray.length();i2++){
							JSONObject jsonCoupon = couponArray.getJSONObject(i2);
							CouponInfo coupon = (CouponInfo)AppUtils.parseEntity(153, jsonCoupon.toString());
							couponList.add(decorateCoupon(coupon));
						}
					}
					
					// arg1 tells resultHandler whether there is at least one coupon to show: 1 for
					// a non-empty list, 0 for none.
					Message msg = resultHandler.obtainMessage();
					if(couponList != null && couponList.size()>0){
						msg.arg1 = 1;
					}else{
						msg.arg1 = 0;
					}
					msg.obj = couponList;
					resultHandler.sendMessage(msg);
				}catch(Exception ex){
					ex.printStackTrace();
					// An empty message has arg1 0, so a failure ends in the same no-coupon toast.
					resultHandler.sendEmptyMessage(0);
				}
				
			}
		}catch(Exception e){
			
		}
	}
	
	@SuppressLint("HandlerLeak") 
	Handler resultHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			if(msg.arg1 == 1){
				adapter.setCoupons((ArrayList<CouponInfo>)msg.obj);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}else{
				AppUtils.showToast(NO_COUPON_MESSAGE, A_ACouponInfo_Single.this);
			}
			
			
		}
		
	};
	
	/**
	 * Reads the signed-in user's rows from the local ACouponInfo table on a new thread, decorates
	 * each one and posts the list to refreshHandler. If anything throws, the trace is printed and
	 * no message is sent, so refreshHandler does not run for that load.
	 */
	private void loadFromServer(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try{
					ArrayList<CouponInfo> couponList = null;
					String userId = PrefsManager.getInstance(A_ACouponInfo_Single.this).getUserId();
					ArrayList<String> params = new ArrayList<String>();
					params.add(userId);
					OpResult result = database.execute(DbHelper.queryOp, "select * from ACouponInfo where AUserID = ? ", params);
					if (result.getSuccess() && result.getMessage().length() > 0) {
						JSONArray couponArray = new JSONArray(result.getMessage());
						couponList = new ArrayList<CouponInfo>();
						for(int i=0;i<couponArray.length();i++){
							JSONObject jsonCoupon = couponArray.getJSONObject(i);
							CouponInfo coupon = (CouponInfo)AppUtils.parseEntity(153, jsonCoupon.toString());
							couponList.add(decorateCoupon(coupon));
						}
					}
					
					Message msg = refreshHandler.obtainMessage();
					if(couponList != null && couponList.size()>0){
						msg.arg1 = 1;
					}else{
						msg.arg1 = 0;
					}
					msg.obj = couponList;
					refreshHandler.sendMessage(msg);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}).start();
	}
	
	private void initRefresh()
	{
		// Back in the title bar closes the screen without setting a result.
		titleBar.backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				A_ACouponInfo_Single.this.finish();
			}
		});
		pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Subtracting one maps the click position to the adapter index, so a click on
				// position 1 reads adapter item 0.
				Object obj = adapter.getItem(arg2-1);
				if(obj != null && (obj instanceof CouponInfo)){
					CouponInfo coupon = (CouponInfo) obj;	
					// A used coupon cannot be picked. Any other coupon is returned to the caller
					// under the "acinfo" extra with RESULT_OK.
					if(coupon.isUsed()){
						AppUtils.showToast("该抵用券已经使用过了！", A_ACouponInfo_Single.this);
					}else{
						Intent data = new Intent();
						data.putExtra("acinfo", coupon);
						A_ACouponInfo_Single.this.setResult(RESULT_OK, data);
						A_ACouponInfo_Single.this.finish();
					}
											
				}
			}

					
		});
		
		ILoadingLayout startLabels = pullListView.getLoadingLayoutProxy();

		startLabels.setPullLabel("刷新抵用券");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新抵用券...");// 刷新时
		startLabels.setReleaseLabel("松开刷新列表...");// 下来达到一定距离时，显示的提示
	
		// Only pulling down from the top starts a refresh.
		pullListView.setMode(Mode.PULL_FROM_START);
		
		pullListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {

					new CouponLoadTask().execute();
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {

				}
			});
	}
	
	/**
	 * Pull-down refresh work. For the local source it downloads the user's coupons through
	 * DownloadDatas and then calls loadFromServer, whose thread rereads the table and later calls
	 * refreshHandler. For the bundle source nothing is reloaded; the task only waits 2000 ms
	 * before the animation is ended. onPostExecute ends the animation, and for the local source
	 * this can happen before refreshHandler fills the list.
	 */
	class CouponLoadTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			if(fromList==0){
				DownloadDatas source = DownloadDatas.create(A_ACouponInfo_Single.this);
				String userId = PrefsManager.getInstance(A_ACouponInfo_Single.this).getUserId();
				source.downloadCoupons(userId);
				
				loadFromServer();
			
			}else{
				try{
					Thread.sleep(2000);
				}catch(InterruptedException e){
					e.printStackTrace();
				}
			}			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			listView.setFooterDividersEnabled(false);
			pullListView.onRefreshComplete();
		}
		
	}
	/**
	 * Fills the display fields of one parsed coupon in place and returns it. Each date keeps the
	 * first 10 characters of its time stamp, which is the yyyy-MM-dd part of the yyyy-MM-dd
	 * HH:mm:ss format parsed below. Id lists equal to allValue get a fixed label; other lists are
	 * looked up in local tables, and a null id list makes the lookup fail and yields an empty
	 * string.
	 */
	CouponInfo decorateCoupon(CouponInfo coupon){
		// 预处理数据 方便之后的显示
		try{
			// 如果只取日期，即只取前10位
			coupon.setStartDate(coupon.getStartTime().substring(0, 10));
			coupon.setEndDate(coupon.getEndTime().substring(0, 10));
			
			// Parse the dates
			SimpleDateFormat stf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
						
			// Validity is inclusive at both ends: a server time equal to the start or to the end
			// counts as not expired, as does any time strictly between them.
			Date startDate = stf.parse(coupon.getStartTime());
			Date endDate = stf.parse(coupon.getEndTime());	
			// 当前时间
			Date currentDate = stf.parse(AppUtils.serverTime);		
			if (currentDate.after(startDate)
					&& currentDate.before(endDate)) {
				coupon.setExpired(false);
			}else if(currentDate.equals(startDate)
					|| currentDate.equals(endDate)){
				coupon.setExpired(false);
			}else {				
				coupon.setExpired(true);
			}
		}catch(Exception ex){
			// Any failure leaves the coupon marked as not expired: a time shorter than 10
			// characters, a null time, or a time or server time that will not parse.
			coupon.setExpired(false);
		}
		
		// 处理品牌ID
		if(coupon.getBrandIds() != null && coupon.getBrandIds().equals(allValue)){					
			coupon.setBrandNames("全品牌");
		}else{		
			coupon.setBrandNames(lookupBrandNames(coupon.getBrandIds()));					
		}
		
		// 处理品类ID
		if(coupon.getClassIds() != null && coupon.getClassIds().equals(allValue)){			
			coupon.setClassNames("全品类");
		}else{			
			coupon.setClassNames(lookupClassNames(coupon.getClassIds()));					
		}

		// 处理目标品牌ID
		if(coupon.getTargetBrandIds() != null && coupon.getTargetBrandIds().equals(allValue)){				
			coupon.setTargetBrandNames("全品牌");
		}else{			
			coupon.setTargetBrandNames(lookupBrandNames(coupon.getTargetBrandIds()));					
		}

		// 处理目标品类ID
		if(coupon.getTargetClassIds() != null && coupon.getTargetClassIds().equals(allValue)){
			coupon.setTargetClassNames("全品类");
		}else{			
			coupon.setTargetClassNames(lookupClassNames(coupon.getTargetClassIds()));				
		}

	    
		// 处理保修项
		if(coupon.getMaintenanceIds() != null && coupon.getMaintenanceIds().equals(allValue)){
			coupon.setMaintenanceItems("所有");
		}else{				
			coupon.setMaintenanceItems(lookupMaintenanceItems(coupon.getMaintenanceIds()));						
		}
		
		// 处理区域信息
		coupon = lookupAreaNames(coupon);
		return coupon;
	}
	/**
	 * Turns a comma-separated id list into a comma-separated list of brand names from
	 * ABusinessDirInfo, binding one parameter per id. For "3,5" two parameters are bound; rows
	 * named A and B build "A,B,", and cutting the last comma gives "A,B". Ids with no row add
	 * nothing, and on an exception the names gathered so far are returned.
	 */
	private String lookupBrandNames(String busDirIds){		
		String brandNames = "";
		try{
			String[] ids = busDirIds.split(",");	
			String sql = "select BrandName from ABusinessDirInfo where ID in ("
					+ DownloadDatas.buildInClause(ids, ",", "?")
					+ ") ";								
			ArrayList<String> params = new ArrayList<String>();
			for(int i=0; i< ids.length; i++){
				params.add(ids[i]);
			}
			OpResult result = database.execute(DbHelper.queryOp, sql, params);
			if (result.getSuccess() && result.getMessage().length() > 0) {
				JSONArray theJsonArray = new JSONArray(result.getMessage());
				for (int j = 0; j < theJsonArray.length(); j++) {
					JSONObject theJson = theJsonArray.getJSONObject(j);
					brandNames += theJson.getString("BrandName") + ",";
				}
			}
			if(brandNames.length() > 0){
				brandNames = brandNames.substring(0, brandNames.length()-1);
			}	
			return brandNames;
		}catch(Exception e){
			e.printStackTrace();
		}					
		return brandNames;
	}
	
	/**
	 * Same steps as lookupBrandNames, but reads ClassName from Good_Appliance by FID.
	 */
	private String lookupClassNames(String classIds){
		String className = "";
		try{
			String[] classIdArray = classIds.split(",");		
			String sql = "select ClassName from Good_Appliance where FID in ("
					+ DownloadDatas.buildInClause(classIdArray, ",", "?")
					+ ") ";								
			ArrayList<String> params = new ArrayList<String>();
			for(int i=0; i< classIdArray.length; i++){
				params.add(classIdArray[i]);
			}
			OpResult result = database.execute(DbHelper.queryOp, sql, params);
			if (result.getSuccess() && result.getMessage().length() > 0) {
				JSONArray theJsonArray = new JSONArray(result.getMessage());
				for (int j = 0; j < theJsonArray.length(); j++) {
					JSONObject theJson = theJsonArray.getJSONObject(j);
					className += theJson.getString("ClassName") + ",";
				}
			}
			if(className.length() > 0){
				className = className.substring(0, className.length()-1);
			}	
			return className;
		}catch(Exception e){
			e.printStackTrace();
		}					
		return className;
	}
	
	/**
	 * Looks up the coupon's province, city and country codes in TB_Area and copies the non-empty
	 * ParentProvince, ParentCity and AreaName values onto the coupon. When several rows match,
	 * each later row overwrites the earlier values; with no match, or after an error, the coupon
	 * is returned with no further changes.
	 */
	private CouponInfo lookupAreaNames(CouponInfo coupon){
		try{
			ArrayList<String> params = new ArrayList<String>();
			params.add(coupon.getProvinceCode());
			params.add(coupon.getCityCode());
			params.add(coupon.getCountryCode());
			String sql = "select * from TB_Area where ProvinceCode = ? "
					+" and CityCode = ? and CountryCode = ? ";
			OpResult result = database.execute(DbHelper.queryOp, sql, params);
			if(result.getSuccess() && result.getMessage().length()>0){
				JSONArray jsonArray = new JSONArray(result.getMessage());				
				for(int i=0; i<jsonArray.length(); i++){
					JSONObject json = jsonArray.getJSONObject(i);
					if(json.has("ParentProvince") && json.getString("ParentProvince")!=null && json.getString("ParentProvince").length() > 0){
						coupon.setProvinceName(json.getString("ParentProvince"));						
					}
					if(json.has("ParentCity") && json.getString("ParentCity")!=null && json.getString("ParentCity").length() > 0){
						coupon.setCityName(json.getString("ParentCity"));						
					}
					if(json.has("AreaName") && json.getString("AreaName")!=null && json.getString("AreaName").length() > 0){
						coupon.setAreaName(json.getString("AreaName"));						
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}			
		return coupon;
	}
	
	/**
	 * Same pattern again for maintenance items: MaintenanceItem values from MaintenanceDicInfo,
	 * joined by commas.
	 */
	private String lookupMaintenanceItems(String itemIds){
		String itemContent = "";
		try{
			String[] itemIdArray = itemIds.split(",");		
			String sql = "select MaintenanceItem from MaintenanceDicInfo where FID in ("
					+ DownloadDatas.buildInClause(itemIdArray, ",", "?")
					+ ") ";								
			ArrayList<String> params = new ArrayList<String>();
			for(int i=0; i< itemIdArray.length; i++){
				params.add(itemIdArray[i]);
			}
			OpResult result = database.execute(DbHelper.queryOp, sql, params);
			if (result.getSuccess() && result.getMessage().length() > 0) {
				JSONArray theJsonArray = new JSONArray(result.getMessage());
				for (int j = 0; j < theJsonArray.length(); j++) {
					JSONObject theJson = theJsonArray.getJSONObject(j);
					itemContent += theJson.getString("MaintenanceItem") + ",";
				}
			}
			if(itemContent.length() > 0){
				itemContent = itemContent.substring(0, itemContent.length()-1);
			}	
			return itemContent;
		}catch(Exception e){
			e.printStackTrace();
		}					
		return itemContent;
	}
	
	
	@Override
	protected void onDestroy() {
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
	
}

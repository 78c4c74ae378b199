/*
 * Lists the signed-in user's work orders from the local database, twenty per page, and opens
 * A_ServiceFormProgress for the order that is tapped. With no stored user id only the no-data
 * layout appears, and its button opens NewLoginActivity. The first load runs on a plain thread and
 * hands the rows to reloadHandler and then to dismissHandler. Pull-down and pull-up start
 * ServiceFormLoadTask, which first downloads fresh orders on a refresh. Every load reads through
 * queryServiceForms and buildQuerySql, which take the page position from pageOffset, so the
 * listeners set pageOffset before starting a load; the forms list is shared with the adapter and
 * changed in place.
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
import android.widget.AdapterView.OnItemClickListener;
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
import com.pelnolor.model.WorkOrder;
import com.pelnolor.adapter.RecordListAdapter;
import com.pelnolor.db.DbHelper;
import com.pelnolor.db.DownloadDatas;
import com.pelnolor.db.OpResult;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.tool.AppUtils;
import com.pelnolor.ui.view.CustomProgressDialog;
import com.pelnolor.ui.view.CustomTitleBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class A_ServiceFormList extends Activity implements OnClickListener{
	CustomTitleBar titleBar;
	private DbHelper database;
	RecordListAdapter adapter;
	CustomProgressDialog progressDialog;
	PullToRefreshListView pullListView;
	ListView listView;
	/**
	 * Rows shown by the adapter. The same list object is handed to it, and a lone empty WorkOrder
	 * stands for an empty result.
	 */
	ArrayList<WorkOrder> forms;
	
	private LinearLayout noDataLayout;
	private TextView backText;
	String userId = "";
	
	/**
	 * Adapter index of the last order opened, used to write back its new state in
	 * onActivityResult; it is -1 until a row is opened.
	 */
	int selectedPosition = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		database = DbHelper.getInstance();
		setContentView(R.layout.serviceformlist);
		
		titleBar = (CustomTitleBar) findViewById(R.id.repair_titlebar);
		backText = (TextView)findViewById(R.id.tv_back);
		
		userId = PrefsManager.getInstance(this).getUserId();
		
		noDataLayout = (LinearLayout)findViewById(R.id.ll_nodata);
		Button loginButton = (Button)findViewById(R.id.btn_tologin);		
		pullListView = (PullToRefreshListView) findViewById(R.id.list_view);
		
		// Without a user id the list is never set up and progressDialog stays null, which
		// onNewIntent checks to skip reloading.
		if(userId.equals("")){
			noDataLayout.setVisibility(View.VISIBLE);
			
			pullListView.setVisibility(View.GONE);
			
			loginButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(A_ServiceFormList.this, NewLoginActivity.class);
					A_ServiceFormList.this.startActivity(i);
				}
			});
			
			titleBar.backButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					A_ServiceFormList.this.finish();
				}
			});
			
			backText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					A_ServiceFormList.this.finish();
				}
			});
		}else{			
			noDataLayout.setVisibility(View.GONE);
			
			pullListView.setVisibility(View.VISIBLE);
				
		
			forms = new ArrayList<WorkOrder>();
			progressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
			initList();		
			bindItemClick();
			loadServiceForms();
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		// Reloads the list from the first page whenever the activity is brought back with a new
		// intent, if the list was set up.
		if(progressDialog != null){
			pageOffset = 0;
			loadServiceForms();
		}
		super.onNewIntent(intent);
	}
	@SuppressLint("HandlerLeak") 
	Handler reloadHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			forms.clear();
			if(msg.obj!=null)
				forms.addAll((ArrayList<WorkOrder>)msg.obj);
			adapter.setRecords(forms);
			adapter.notifyDataSetChanged();			
			pullListView.onRefreshComplete();
		}
		
	};
	private void initList(){
		pullListView.setShowIndicator(false);
		listView = pullListView.getRefreshableView();
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		adapter = new RecordListAdapter(this);
		adapter.setRecords(forms);
		pullListView.setAdapter(adapter);
		
		ILoadingLayout startLabels = pullListView.getLoadingLayoutProxy();

		startLabels.setPullLabel("刷新服务单列表");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新服务单...");// 刷新时
		startLabels.setReleaseLabel("松开刷新列表...");// 下来达到一定距离时，显示的提示
		
		// Both directions are enabled: pulling down reloads page one, and pulling up appends the
		// next page.
		pullListView.setMode(Mode.BOTH);
		
		pullListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pageOffset = 0;
				new ServiceFormLoadTask(ServiceFormLoadTask.REFRESH).execute();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// pageOffset has to move before the task starts, because buildQuerySql reads it on
				// the task's thread. With pageSize 20, the first pull-up asks for offset 20 and
				// the second for offset 40.
				pageOffset += pageSize;
				new ServiceFormLoadTask(ServiceFormLoadTask.LOAD_MORE).execute();
			}
		});
		
		titleBar.backButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}
			
		});
		// The menu button also just closes the screen.
		titleBar.menuButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}
			
		});
	}
	private void bindItemClick(){
		this.pullListView.setOnItemClickListener(new OnItemClickListener(){
	 		@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
	 			try{
	 				// Subtracting one maps the click position to the adapter index, so position 1
	 				// opens item 0.
	 				Object obj = adapter.getItem(arg2-1);
	 				// The placeholder row of an empty list is no order.
	 				if(obj==null||adapter.getSelectedPosition()==0)
	 					return;
	 				if(obj instanceof WorkOrder){
	 					WorkOrder form = (WorkOrder) obj;
	 					// Stored so that onActivityResult knows which order to update.
	 					selectedPosition = arg2-1;
	 					Intent intent = new Intent(A_ServiceFormList.this, A_ServiceFormProgress.class);
		 				intent.putExtra("workorder", form);
		 				startActivityForResult(intent, REQUEST_NORMAL);
	 				}
	 			}catch(Exception e){
	 				e.printStackTrace();
	 			}
	 			
			}});
	}
	/**
	 * Request code for opening an order, checked in onActivityResult.
	 */
	private static final int REQUEST_NORMAL = 10;
	private void loadServiceForms(){	
		// The dialog is shown on the main thread before the query starts, and is closed through
		// dismissHandler after the rows are posted.
		if(!progressDialog.isShowing())
		{
			progressDialog.show();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					ArrayList<WorkOrder> myForms = queryServiceForms(userId);				
					Message msg = reloadHandler.obtainMessage();
					msg.obj = myForms;
					reloadHandler.sendMessage(msg);
					// Both handlers run on the main thread in the order the messages were sent, so
					// the list is filled before the dialog closes. If anything here throws,
					// neither message is sent and the dialog stays up.
					dismissHandler.sendEmptyMessage(0);
				}catch(Exception ex){

				}				
			}
		}).start();		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == REQUEST_NORMAL){
			try{
				// A null data intent or a missing entry at selectedPosition makes this throw, and
				// the list stays as it was.
				String newState = data.getStringExtra("newstate");
				forms.get(selectedPosition).setState(newState);
				adapter.notifyDataSetChanged();	
			}catch(Exception e){

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Rows per page, used as the LIMIT and as the step that pageOffset moves by.
	 */
	private int pageSize = 20;
	int pageOffset = 0;
	/** Receives the list read by ListRefreshRunnable. */
	Handler resultHandler = new ListUpdateHandler(this);
	@SuppressLint("HandlerLeak") 
	Handler dismissHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if(progressDialog!=null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
		}
		
	};
	/**
	 * The inner select keeps the user's orders, newest first by FCDate. Left joins then add brand
	 * and class names for the order's goods and goal goods, the policy URL and ID, and the
	 * property and family names, leaving those columns null when there is no match. LIMIT and
	 * OFFSET come from the fields, so pageSize 20 and pageOffset 40 select rows 41 to 60.
	 */
	private String buildQuerySql(){
		String sql = " select awork.*,"
				+ "AB.BrandName as BrandName,AG.ClassName as GoodsName, "
				+ "BB.BrandName as GoalBusDirName,BG.ClassName as GoalGoodsName,"
				+ "CW_Policy.URL as URL,CW_Policy.ID as ZCID,"
				+ "APropertyInfo.PropertyName as PName ,AFamilyInfo.FamilyName as FamilyName "
				+ " from  "
				+ " (select * "
				+ "  from AWorkOrder "
				+ " where AWorkOrder.AUserID = ? "
				+ " order by AWorkOrder.FCDate desc "
				+ " ) as awork "
				+ " left join ABusinessDirInfo as AB on awork.BusDirID = AB.id "
				+ " left join Good_Appliance as AG on awork.GoodsID = AG.fid "
				
				+ " left join ABusinessDirInfo as BB on BB.ID = awork.GoalBusDirID "
				+ " left join Good_Appliance as BG on BG.FID = awork.GoalGoodsID "
				+ " left join CW_Policy on CW_Policy.ID = awork.PolicyID "
				+ " left join APropertyInfo on APropertyInfo.ID = awork.APropertyID "	
				+ " left join AFamilyInfo on APropertyInfo.FamilyID = AFamilyInfo.ID ";				
		sql = sql + " limit " + pageSize + " Offset "+ pageOffset;
		return sql;
	}
	/**
	 * Returns null when the query succeeds with an empty reply or the reply is not a JSON array;
	 * otherwise it returns one WorkOrder per row. An exception inside the loop is only printed,
	 * and the orders parsed up to that point are returned.
	 */
	final ArrayList<WorkOrder> queryServiceForms(String userId){		
		ArrayList<WorkOrder> myForms = null;
		try{
			String sql = buildQuerySql();
			ArrayList<String> params = new ArrayList<String>();
			params.add(userId);			
			OpResult result = database.execute(DbHelper.queryOp, sql, params);
			JSONArray array = null;
			if (result.getSuccess() && result.getMessage().length() == 0) {
			}else{
				try {
					array = new JSONArray(result.getMessage());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(array != null){
				myForms = new ArrayList<WorkOrder>();				
				for(int i=0; i<array.length(); i++){
					JSONObject json = array.getJSONObject(i);					
					WorkOrder form = (WorkOrder) AppUtils.parseEntity(
							150, json.toString());	
					// For an order with maintenance ids, each id is looked up on its own and the
					// first matching row's MaintenanceItem is joined with commas. For ids "4,7"
					// two queries run, and two found items give "X,Y" once the trailing comma is
					// cut. Ids with no row are skipped.
					if(form != null && form.getMaintenanceIds()!=null 
							&& form.getMaintenanceIds().length() > 0){
						ArrayList<String> ids = new ArrayList<String>();
						String[] idArray = form.getMaintenanceIds().split(",");
						String itemNames = "";
						for(int i2=0; i2<idArray.length; i2++){
							// one id per lookup
							ids.clear();
							ids.add(idArray[i2]);							
							String sql2 = " select * from MaintenanceDicInfo where fid = ? ";
							OpResult itemResult = database.execute(DbHelper.queryOp, sql2, ids);
							if (itemResult.getSuccess() && itemResult.getMessage().length() > 0) {
								JSONObject json2 = new JSONArray(itemResult.getMessage()).getJSONObject(0);
								itemNames += json2.getString("MaintenanceItem")
										+ ",";
							}							
						}						
						if(itemNames.length() > 0){
							itemNames = itemNames.substring(0, itemNames.length()-1);
						}
						form.setMaintenanceItems(itemNames);						
					}
					// A row that parses to null is still added.
					myForms.add(form);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return myForms;
	}
	
	@Override
    public void onClick(View v) {
        switch(v.getId()){	      
      
        }
    }
	/**
	 * Pull-to-refresh load. REFRESH first downloads the user's work orders through DownloadDatas
	 * and then rereads the first page; LOAD_MORE only reads the page at the current pageOffset.
	 * onPostExecute applies the results on the main thread and ends the refresh animation.
	 */
	class ServiceFormLoadTask extends AsyncTask<Void, Void, Void>{
		public static final int REFRESH = 1;
		public static final int LOAD_MORE = 2;
		private int mode = 0;
		private ArrayList<WorkOrder> results;
		public ServiceFormLoadTask(int mode){
			this.mode = mode; 
		}
		@Override
		protected Void doInBackground(Void... params) {
			if(mode == REFRESH){
				DownloadDatas source = DownloadDatas.create(A_ServiceFormList.this);				
				source.downloadWorkOrders(userId);
				results = queryServiceForms(userId);				
			}else if(mode == LOAD_MORE){			
				results = queryServiceForms(userId);				
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if(mode == REFRESH){
				// A refresh replaces all rows. Non-empty results set the adapter's selected
				// position to 1 and show line dividers. An empty result sets it to 0 and adds one
				// blank WorkOrder as a placeholder row without dividers, which bindItemClick
				// ignores.
				forms.clear();
				if(results != null && results.size()>0){
					adapter.setSelectedPosition(1);
					forms.addAll(results);
					
					listView.setDivider(A_ServiceFormList.this.getResources().getDrawable(R.drawable.gd_line));
					listView.setFooterDividersEnabled(true);
					
					adapter.setRecords(forms);
				}else{
					adapter.setSelectedPosition(0);
					forms.add(new WorkOrder());
					
					listView.setDivider(null);
					listView.setFooterDividersEnabled(false);
					adapter.setRecords(forms);
				}

				
			}else if(mode == LOAD_MORE){
				if(results != null && results.size()>0){
					forms.addAll(results);
					// Scrolls the list to index pageOffset, near the first appended row; after the
					// first pull-up that index is 20.
					listView.setSelection(pageOffset);
				}
				// The flag follows only whether the list holds any row at all.
				if(forms.size() > 0){
					adapter.setSelectedPosition(1);
				}else{
					adapter.setSelectedPosition(0);
				}
			}
			
			adapter.notifyDataSetChanged();	
			pullListView.onRefreshComplete();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// The dialog exists only for a signed-in user, hence the null check before dismissing it.
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
}

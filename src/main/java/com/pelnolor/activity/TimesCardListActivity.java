/*
 * Lists the signed-in user's times cards in a pull-to-refresh list and lets the user pick one.
 * Without a user id it shows a login prompt instead. With a user id it creates the adapter, shows
 * a progress dialog and starts the load thread, which a pull-to-refresh starts again. Tapping a
 * card opens the detail screen for a result. Any returned data is forwarded unchanged to this
 * screen's own caller, and then this screen closes.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnolor.R;
import com.pelnolor.adapter.TimesCardAdapter;
import com.pelnolor.db.DbHelper;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.model.TimesCardInfo;
import com.pelnolor.ui.view.CustomProgressDialog;
import com.pelnolor.ui.view.CustomTitleBar;

import java.util.ArrayList;

/**
 * 次卡列表
 */
public class TimesCardListActivity extends Activity {

    PullToRefreshListView refreshListView;
    ListView listView;
    TimesCardAdapter adapter;
    DbHelper database;
    String maintenanceId;
    CustomProgressDialog progressDialog;  //加载等待对话框
	private LinearLayout noDataLayout;   //未登录时显示的layout
	private Button loginButton;
    private TextView backText;
    private CustomTitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.timescardlist);
		initViews();
		initListeners();
        String userId = PrefsManager.getInstance(getApplicationContext()).getUserId();
        // An empty user id from preferences means nobody is signed in; only this branch wires the
        // login button and the back text.
        if(userId.equals("")){
			//未登录
        	noDataLayout.setVisibility(View.VISIBLE);
        	refreshListView.setVisibility(View.GONE);
        	 loginButton.setOnClickListener(new OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     Intent intent = new Intent(TimesCardListActivity.this, NewLoginActivity.class);
                     startActivity(intent);
                 }
             });
        	// Installs the same finishing behaviour that initListeners already set on the title
        	// back button.
        	titleBar.backButton.setOnClickListener(new OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     finish();
                 }
             });
			backText.setOnClickListener(new OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     finish();
                 }
             });
        }else{
        	//已登录
        	noDataLayout.setVisibility(View.GONE);
        	refreshListView.setVisibility(View.VISIBLE);
        	// The adapter starts with an empty list before loadCards is started.
        	adapter = new TimesCardAdapter(this);
            adapter.setItems(new ArrayList<TimesCardInfo>());
            if (!PrefsManager.getInstance(this).getUserId().equals("")) {     //登陆时
                progressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
                progressDialog.show();
                loadCards();
                
            }
        }

		super.onCreate(savedInstanceState);
	}

	private void initViews() {
		database = DbHelper.getInstance();
		// Optional extra; it stays null when the caller did not pass it.
		maintenanceId = getIntent().getStringExtra("MaintenanceID");
		
		titleBar = (CustomTitleBar)findViewById(R.id.repair_titlebar);
		backText=(TextView)findViewById(R.id.tv_back);	
		loginButton = (Button)findViewById(R.id.btn_tologin);
		noDataLayout = (LinearLayout)findViewById(R.id.ll_nodata);
		refreshListView = (PullToRefreshListView) findViewById(R.id.ac_list);
		refreshListView.setShowIndicator(false);
		listView = refreshListView.getRefreshableView();
		listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setDivider(getResources().getDrawable(R.drawable.divider_list));
        // Divider height is given in pixels, so 15 looks thinner on denser screens.
        listView.setDividerHeight(15);

	}

	private void initListeners() {
		titleBar.backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
		ILoadingLayout ll = refreshListView.getLoadingLayoutProxy();
		ll.setPullLabel("刷新次卡");
		ll.setRefreshingLabel("正在刷新次卡...");
		ll.setReleaseLabel("松开刷新列表...");
		// Only pulling down from the top triggers a refresh.
		refreshListView.setMode(Mode.PULL_FROM_START);
		refreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stamps the pull header with the current date and time in abbreviated form before
				// reloading.
				refreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.formatDateTime(TimesCardListActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
				// A refresh reloads only when a user id is present.
				if (!PrefsManager.getInstance(TimesCardListActivity.this).getUserId().equals("")) {
					loadCards();
				}
			}
		});
		refreshListView.setOnItemClickListener(new OnItemClickListener() {
			// 一个次卡被点击时弹出次卡详情
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The first position belongs to the pull-to-refresh header, so positions are
				// shifted by one: tapping the first card gives position 1 and adapter item 0.
				if (position != 0){
					TimesCardInfo item = (TimesCardInfo) adapter.getItem(position - 1);
					Intent intent  = new Intent(TimesCardListActivity.this, TimesCardDetaill.class);
					intent.putExtra("timesCard", item);
					// Request code 100 is not checked when the result comes back.
					startActivityForResult(intent, 100);
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only data is tested, not requestCode or resultCode, so any result that carries an
		// intent, such as the detail screen's use button, counts as a selection; pressing back
		// there returns no data and keeps this list open.
		if (data != null) {
			cardId = data.getStringExtra("CardID");
			TimesCardInfo c = (TimesCardInfo) data.getSerializableExtra("CardInfo");
			// The target class only labels the intent; setResult hands it to the caller and does
			// not start that activity.
			Intent intent = new Intent(TimesCardListActivity.this, A_ServiceFormEdit.class);
			intent.putExtra("CardID", cardId);
			intent.putExtra("CardInfo", c);
			// RESULT_FIRST_USER is 1, the same code the detail screen returns.
			setResult(RESULT_FIRST_USER, intent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	 Handler cardHandler = new TimesCardListActionHandler(this); 
	
	 final void loadCards() {
		 /**
		  * 创建一个线程，执行的内容写在run方法中，当线程start时，run方法执行 
		  */
		 new Thread(new UserDataSyncTask(this)).start();  
	 }

	 Handler listHandler = new TimesCardListRefreshHandler(this);

	/**
	 * Runs TimesCardSaveRunnable on its own thread with the given user list.
	 */
	void syncCards(ArrayList<String> userList) {
		new Thread(new TimesCardSaveRunnable(this,userList)).start();
	}
	
	
	/**
	 * Last CardID received from the detail screen, set in onActivityResult.
	 */
	private String cardId ;
	/**
	 * 在后台线程中按给定ID加载卡券数据
	 * @param maintenanceId
	 */
	void fetchCardsFor(String maintenanceId) {
		// Runs TimesCardListQueryRunnable on its own thread for the given maintenance id, independent of the
		// maintenanceId field.
		new Thread(new TimesCardListQueryRunnable(this, maintenanceId)).start();
	}
}

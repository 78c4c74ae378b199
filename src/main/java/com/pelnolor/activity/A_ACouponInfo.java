/*
 * Shows a two-page swipe screen, with one list of coupons and one of times cards, plus a pair of
 * tab buttons and a sliding indicator image that marks the current page. onCreate builds the
 * pages, views, indicator and listeners in that order, and each step reads fields set by the one
 * before. It then either shows login panels when the stored user id is empty, or shows a progress
 * dialog and starts a background thread to load the page chosen by the "flag" intent extra. Loads
 * run on plain threads and report through Handler fields; fillCoupon turns the ids in coupons read
 * from an intent bundle into names through local database queries and marks expiry against
 * AppUtils.serverTime. Tab clicks and page swipes share flag, currentPage and the tab buttons'
 * selected state, which together keep one page switch from loading the page twice.
 */
package com.pelnolor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnolor.R;
import com.pelnolor.adapter.CouponListAdapter;
import com.pelnolor.adapter.MyPagerAdapter;
import com.pelnolor.adapter.TimesCardAdapter;
import com.pelnolor.model.CouponBundle;
import com.pelnolor.model.CouponInfo;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class A_ACouponInfo extends Activity {
	private final static String NO_COUPON_TEXT = "无可用抵用券！";
	/**
	 * Id value that stands for "all": fillCoupon compares each id field to it and, on a match,
	 * uses a catch-all label instead of looking up names.
	 */
	private String allValue = "0";
	/**
	 * 0 when coupons come from a fresh download (no bundle in the intent), 1 when they were
	 * computed from an intent bundle; CouponLoadTask only downloads again in state 0.
	 */
	int loadState = 0;
	
	private CustomTitleBar titleBar;
	
	private ViewPager viewPager;
	private List<View> pageViews;
	// 2个页卡view
	private View diyongquanPage, timesCardPage;
	/**
	 * Page the indicator currently rests on (0 coupons, 1 times cards); animations run only when
	 * the target page differs from it.
	 */
	private int currentPage = 0;
	/**
	 * "1" selects the coupon page and "2" the times-card page; initViewPager overwrites this
	 * default with the intent extra, so it may be null, and initViewPager, initIndicator and
	 * onCreate all treat null like "2".
	 */
	private String flag = "1";
	// 页卡滚动标记图片，显示当前哪页
	private ImageView indicatorImage;
	// 游标的偏移量
	private int indicatorOffset;
	// 游标的宽度
	private int indicatorWidth;
	// 页卡标题
	private Button diyongquanTabButton, cikaTabButton;
	
	private TextView diyongquanBackText, timesBackText;
	private Button diyongquanLoginButton, timesLoginButton;
	private LinearLayout diyongquanNoData, timesNoData;
	// 抵用券和次卡列表
	PullToRefreshListView diyongquanListView, timesListView;
	private ListView diyongquanList;
	ListView timesList;
	CouponListAdapter couponAdapter;
	TimesCardAdapter timesAdapter;
	
	String fromMain, fromPersonCenter;
	CustomProgressDialog progressDialog;
	DbHelper dbHelper;
	
	/**
	 * The init calls must stay in this order: initViews looks up widgets inside the pages inflated
	 * by initViewPager, initIndicator uses the indicatorImage found by initViews, and
	 * PageChangeListener reads the offsets from initIndicator when initTabListeners constructs it.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);      
        setContentView(R.layout.a_acouponinfo);
        //获得flag，判断进入抵用券还是次卡页
        this.initViewPager();
        this.initViews();
        //初始化透明条
        this.initIndicator();
        this.initTabListeners();
		this.initListListeners();
		
		//是否登录
		if(PrefsManager.getInstance(this.getApplicationContext()).getUserId().equals(""))
		{
			//抵用券页
			diyongquanNoData.setVisibility(View.VISIBLE);
			diyongquanListView.setVisibility(View.GONE);
			// 登录
			diyongquanLoginButton.setOnClickListener(new CouponLoginListener(this));
			titleBar.backButton.setOnClickListener(new CouponCloseListener(this));
			diyongquanBackText.setOnClickListener(new CouponBackListener(this));
			
			//次卡页
			timesNoData.setVisibility(View.VISIBLE);
			timesListView.setVisibility(View.GONE);
			// 登录
			timesLoginButton.setOnClickListener(new CouponLoginClickListener(this));
			// A view keeps only one click listener, so this replaces the one set at 108 and the
			// one from initListListeners. When logged out, the back button runs
			// CouponDismissListener. When logged in, CouponInfoBackClickListener stays.
			titleBar.backButton.setOnClickListener(new CouponDismissListener(this));
			timesBackText.setOnClickListener(new CouponExitListener(this));
		}
		else
		{
			String fromMainFlag = getIntent().getStringExtra("fromMain");
			fromMain = (fromMainFlag != null) ? fromMainFlag : null;
			fromPersonCenter = getIntent().getStringExtra("fromPersonCenter");
			
			// The dialog exists only for a logged-in user, which is why the tab and page listeners
			// check it for null before showing it.
			progressDialog = new CustomProgressDialog(A_ACouponInfo.this, R.style.CustomProgressDialog);
			progressDialog.show();
			
			// Only the page selected by flag loads now; the other one loads when the user reaches
			// it by a tab click or a swipe.
			if (flag != null && flag.equals("1"))
			{
				//抵用券页
				diyongquanNoData.setVisibility(View.GONE);
				diyongquanListView.setVisibility(View.VISIBLE);
				// Both adapters start with an empty list before the background load begins.
				couponAdapter = new CouponListAdapter(A_ACouponInfo.this, new ArrayList<CouponInfo>());
				this.loadDiyongquan();
			}
			else
			{
				//次卡页
				timesNoData.setVisibility(View.GONE);
				timesListView.setVisibility(View.VISIBLE);
				timesAdapter = new TimesCardAdapter(A_ACouponInfo.this);
				timesAdapter.setItems(new ArrayList<>());
				if (!PrefsManager.getInstance(A_ACouponInfo.this).getUserId().equals(""))
				{
					//加载次卡信息
					this.loadTimesCard();
				}
			}
		}
		
	}
		
	//从意图中获取页码
	private void initViewPager()
	{
		// flag is read here, so initIndicator and the rest of onCreate, which run later, see the
		// intent's value. setCurrentItem below runs before PageChangeListener is attached, so
		// choosing the first page triggers no onPageSelected and no load.
		flag = getIntent().getStringExtra("flag");
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		pageViews = new ArrayList<View>();
		diyongquanPage = View.inflate(this.getApplicationContext(), R.layout.diyongquan, null);
		timesCardPage = View.inflate(this.getApplicationContext(), R.layout.timescard, null);
		pageViews.add(diyongquanPage);
		pageViews.add(timesCardPage);
		viewPager.removeAllViews();
		MyPagerAdapter pagerAdapter = new MyPagerAdapter(this.getApplicationContext(), pageViews);
		viewPager.setAdapter(pagerAdapter);
		if(flag!=null&&flag.equals("1"))
			viewPager.setCurrentItem(0);
		else
			viewPager.setCurrentItem(1);
	}
	
	/*
     * 初始化动画透明条
     */
	private void initIndicator()
	{
		//获取透明条的宽度
		indicatorWidth = BitmapFactory.decodeResource(this.getApplicationContext().getResources(), R.drawable.viewpager_indicator).getWidth();
        WindowManager wm = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE); 
        int screenW = wm.getDefaultDisplay().getWidth();
		//计算偏移量
        indicatorOffset = ((screenW / 2 - indicatorWidth) / 2);

		// The offset centres the indicator in the left half of the screen. For a 720-pixel screen
		// and a 120-pixel image it is (360 - 120) / 2 = 120, and one = 120 * 2 + 120 = 360, the
		// far end of the slide to page 1.
		Matrix matrix = new Matrix();
		matrix.postTranslate(indicatorOffset, 0);
		indicatorImage.setImageMatrix(matrix);
		int one = indicatorOffset * 2 + indicatorWidth;
		Animation animation = null;
		         
		int i = 0;
		
		// Only a times-card start animates here: currentPage begins at 0, so case 0 has nothing to
		// move, while case 1 slides the indicator right, selects the times tab and sets
		// currentPage to 1.
		if(flag!=null&&flag.equals("1"))
        	i=0;
        else
        	i=1;
        
		if (i > 2)
		{
			i = i % 3;
		}
		switch (i) {
		case 0:// 抵用券页
			if (currentPage == 1)
			{
				animation = new TranslateAnimation(one, 0, 0, 0);
				this.showDiyongquanTab();
			}
			break;
		case 1:
			if (currentPage == 0)
			{
				animation = new TranslateAnimation(indicatorOffset, one, 0, 0);
				this.showTimesTab();
			}
			break;
		}
		if(animation != null)
		{
			currentPage = i;
			// setFillAfter keeps the indicator at the end position after the 300 ms run instead of
			// letting it snap back.
			animation.setFillAfter(true);
			animation.setDuration(300);
			indicatorImage.startAnimation(animation);
		}
	}
	
	//初始化标题和页卡控件
	private void initViews()
	{
		// The shared DbHelper fetched here serves the name and area lookups that fillCoupon makes.
		dbHelper = DbHelper.getInstance();
		titleBar = (CustomTitleBar)findViewById (R.id.repair_titlebar);
		
		//初始化页卡标题
		diyongquanTabButton = (Button) findViewById(R.id.btn_diyongquan);
		cikaTabButton = (Button) findViewById(R.id.btn_cika);
		//初始化透明条
		indicatorImage = (ImageView) findViewById(R.id.imgIndicator);
		
		
		// Both pages inflate layouts with the same ids, so each lookup goes through its own page
		// view to get that page's widget.
		diyongquanBackText = (TextView)diyongquanPage.findViewById(R.id.tv_back);
		diyongquanLoginButton = (Button)diyongquanPage.findViewById(R.id.btn_tologin);
		diyongquanNoData = (LinearLayout)diyongquanPage.findViewById(R.id.ll_nodata);
		diyongquanListView = (PullToRefreshListView)diyongquanPage.findViewById(R.id.ac_list);
		diyongquanListView.setShowIndicator(false);
		// getRefreshableView gives the inner ListView that holds the divider settings: none for
		// coupons, and a drawable 15 pixels high for times cards.
		diyongquanList = diyongquanListView.getRefreshableView();
        diyongquanList.setHeaderDividersEnabled(false);
        diyongquanList.setFooterDividersEnabled(false);
        diyongquanList.setDivider(null);
        
        timesBackText = (TextView)timesCardPage.findViewById(R.id.tv_back);
		timesLoginButton = (Button)timesCardPage.findViewById(R.id.btn_tologin);
		timesNoData = (LinearLayout)timesCardPage.findViewById(R.id.ll_nodata);
		timesListView = (PullToRefreshListView)timesCardPage.findViewById(R.id.ac_list);
		timesListView.setShowIndicator(false);
		timesList = timesListView.getRefreshableView();
		timesList.setHeaderDividersEnabled(false);
		timesList.setFooterDividersEnabled(false);
		timesList.setDivider(this.getResources().getDrawable(R.drawable.divider_list));
		timesList.setDividerHeight(15);
	}
	
	
	/**
	 * Each call starts a new thread whose runnable holds this activity.
	 */
	private void loadDiyongquan() {
        new Thread(new CouponDownloadRunnable(this)).start();
    }
	
	//加载次卡信息
	final void loadTimesCard()
	{
		new Thread(new CouponInfoRunnable(this)).start();
	}
	
	/**
	 * The handlers are created in field initializers, when the activity object is constructed and
	 * before onCreate runs.
	 */
	Handler diyongquanHandler = new CouponHandler(this);
	void fetchCoupons(final ArrayList<String> areaCodes) {
		new Thread(new CouponSaveRunnable(this, areaCodes)).start();
    }
	
	private void initTabListeners()
	{
		// Each listener holds its page index, which it passes to setCurrentItem after the click's
		// own load.
		diyongquanTabButton.setOnClickListener(new TabClickListener(0));
        cikaTabButton.setOnClickListener(new TabClickListener(1));
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}
	
	
	private void initListListeners()
	{
		// onCreate replaces this back listener when no user is logged in.
		titleBar.backButton.setOnClickListener(new CouponInfoBackClickListener(this));
		diyongquanListView.setOnItemClickListener(new CouponPickListener(this));
		
		// Labels shown during pull-to-refresh; PULL_FROM_START allows a refresh only by pulling
		// from the top.
		ILoadingLayout startLabels = diyongquanListView.getLoadingLayoutProxy();
		startLabels.setPullLabel("刷新抵用券");
		startLabels.setRefreshingLabel("正在刷新抵用券...");
		startLabels.setReleaseLabel("松开刷新列表...");
	    diyongquanListView.setMode(Mode.PULL_FROM_START);
	    diyongquanListView.setOnRefreshListener(new CouponInfoRefreshListener(this));
	    
	    timesListView.setOnItemClickListener(new TimesCardItemClickListener(this));
		ILoadingLayout startLabels2 = timesListView.getLoadingLayoutProxy();
		startLabels2.setPullLabel("刷新次卡");
		startLabels2.setRefreshingLabel("正在刷新次卡...");
		startLabels2.setReleaseLabel("松开刷新列表...");
	    timesListView.setMode(Mode.PULL_FROM_START);
	    timesListView.setOnRefreshListener(new PullRefreshListener(this));
	}
        
	//顾客获取抵用券
	class CouponLoadTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(final Void... params) {
			// In state 0 the task downloads the user's coupons and starts refreshCoupons' thread
			// without waiting for it. In state 1 the list came from the intent bundle, so the task
			// only sleeps for two seconds before onPostExecute closes the refresh header.
			if (loadState == 0)
			{
				DownloadDatas.create(A_ACouponInfo.this).downloadCoupons(PrefsManager.getInstance(A_ACouponInfo.this).getUserId());
				//刷新抵用券
				refreshCoupons();
			}
			else
			{
				try {
					Thread.sleep(2000);
				} catch (final InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(final Void result) {
			// onPostExecute runs on the UI thread, where onRefreshComplete ends the
			// pull-to-refresh animation.
			diyongquanList.setFooterDividersEnabled(false);
			diyongquanListView.onRefreshComplete();
		}
	}
	
	final void loadFromIntent()
	{
		try
		{
			// The database query and the JSON parsing run on the calling thread; only the finished
			// list goes to listHandler.
			Intent intent = getIntent();
			CouponBundle bundle = null;
			if (intent != null)
			{
				bundle = (CouponBundle)intent.getSerializableExtra ("datas");
			}
			//如果没有从其他页面传来缓存对象，需要刷新系统缓存
			if (bundle == null)
			{
				// With no bundle, the cached coupons are refreshed in the background, and
				// loadState 0 lets later pull-to-refresh calls download again.
				if (!progressDialog.isShowing()) progressDialog.show();
				this.refreshCoupons();
				
				this.loadState = 0;
			}
			else
			{
				this.loadState = 1;
				
				try
				{
					DownloadDatas.create(A_ACouponInfo.this);
					ArrayList<CouponInfo> tmpCoupons = null;
					// A successful result carries a JSON array of coupon objects; fillCoupon adds
					// names and an expiry flag to each parsed coupon.
					OpResult result = DownloadDatas.queryAvailableCoupons(bundle);
					if (result.getSuccess() && result.getMessage().length() > 0)
					{
						JSONArray array = new JSONArray(result.getMessage());
						tmpCoupons = new ArrayList<CouponInfo>();
						for (int i = 0; i < array.length(); i++)
						{
							CouponInfo coupon = (CouponInfo)AppUtils.parseObject(153, array.getJSONObject(i).toString());
							tmpCoupons.add(fillCoupon(coupon));
						}
					}
					// arg1 is 1 for a non-empty list and 0 otherwise, and obj holds the list or
					// null. The failure path sends an empty message whose arg1 is also 0, so
					// listHandler handles an error and an empty result alike.
					Message msg = listHandler.obtainMessage();
					if (tmpCoupons != null && tmpCoupons.size() > 0)
					{
						msg.arg1 = 1;
					}
					else
					{
						msg.arg1 = 0;
					}
					msg.obj = tmpCoupons;
					listHandler.sendMessage(msg);
				}
				catch(Exception e)
				{
					e.printStackTrace();
					listHandler.sendEmptyMessage(0);
				}
			}
		}
		catch(Exception e)
		{
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler listHandler = new CouponListHandler(this);
	
	//刷新系统缓存
	private void refreshCoupons()
	{
		new Thread(new LoadCouponListTask(this)).start();
	}
	
	final void refreshTimes()
	{
		new Thread(new LoadTimesCardListTask(this)).start();
	}
	
	//Handler for timescards
	@SuppressLint("HandlerLeak")
	Handler timesHandler = new TimesCardListHandler(this);
	
	/**
	 * Changes the given coupon in place and returns it; the first ten characters of each
	 * "yyyy-MM-dd HH:mm:ss" time give the date shown.
	 */
	CouponInfo fillCoupon(CouponInfo coupon)
	{
		try
		{
			coupon.setStartDate(coupon.getStartTime().substring(0, 10));
			coupon.setEndDate(coupon.getEndTime().substring(0, 10));
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date start = format.parse(coupon.getStartTime());
			Date end = format.parse(coupon.getEndTime());
			Date now = format.parse(AppUtils.serverTime);
			// The valid window includes its ends: a now strictly between start and end counts, and
			// so does a now equal to either end to the second; only times before start or after
			// end mark the coupon expired.
			if (now.after(start) && now.before(end))
			{
				coupon.setExpired(false);
	        }
			else if (now.equals(start) || now.equals(end))
			{
				coupon.setExpired(false);
			}
			else
			{
				coupon.setExpired(true);
	        }
		}
		catch(Exception e)
		{
			// Any parse failure, including a badly formed AppUtils.serverTime, shows the coupon
			// as usable.
			coupon.setExpired(false);
		}
    	// A null id string skips the "all" check and goes to brandNames, where split throws inside
    	// the try block, so the label becomes an empty string; the class and item fields below
    	// behave the same way.
    	if (coupon.getBrandIds() != null && coupon.getBrandIds().equals(allValue))
    	{
    		coupon.setBrandNames("全品牌");
    	}
    	else
    	{
    		//查询品牌名称
    		coupon.setBrandNames(brandNames(coupon.getBrandIds()));
    	}
    	if (coupon.getClassIds() != null && coupon.getClassIds().equals(allValue))
    	{
    		coupon.setClassNames("全品类");
    	}
    	else
    	{
    		//查询品类名称
    		coupon.setClassNames(classNames(coupon.getClassIds()));
    	}
    	if (coupon.getOtherBrandIds() != null && coupon.getOtherBrandIds().equals(allValue))
    	{
    		coupon.setOtherBrandNames("全品牌");
    	}
    	else
    	{
    		//查询品牌名称
    		coupon.setOtherBrandNames(brandNames(coupon.getOtherBrandIds()));
    	}
    	if (coupon.getOtherClassIds() != null && coupon.getOtherClassIds().equals(allValue))
    	{
    		coupon.setOtherClassNames("全品类");
    	}
    	else
    	{
    		//查询品类名称
    		coupon.setOtherClassNames(classNames(coupon.getOtherClassIds()));
    	}
    	if (coupon.getItemIds() != null && coupon.getItemIds().equals(allValue))
    	{
    		coupon.setItemNames("所有");
    	}
    	else
    	{
    		//查询保养项目名称
    		coupon.setItemNames(itemNames(coupon.getItemIds()));
    	}
    	// fillAreaNames edits the coupon in place, so its return value is not needed here.
    	fillAreaNames(coupon);
    	return coupon;
	}
	
	/**
	 * Turns a comma-separated id list into a comma-separated name list: the same id array supplies
	 * both the IN-clause placeholders and, in order, the bound arguments. For rows named A and B
	 * the loop builds "A,B," and the trailing comma is cut to give "A,B"; no rows or a failed
	 * query gives "".
	 */
	private String brandNames(String ids)
	{
		String names = "";
		try
		{
			String[] allBrandIdArr = ids.split(",");
			String sql = "select BrandName from ABusinessDirInfo where ID in (" +
					DownloadDatas.buildInClause(allBrandIdArr, ",", "?") +
				") ";
			ArrayList<String> args = new ArrayList<String>();
			
			for (int m = 0; m < allBrandIdArr.length; m ++)
			{
				args.add(allBrandIdArr[m]);
			}
			
			OpResult result = dbHelper.execute(DbHelper.queryOp, sql, args);
			if (result.getSuccess() && result.getMessage().length() > 0)
			{
				JSONArray array = new JSONArray(result.getMessage());
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject brandObj = array.getJSONObject(i);
					names += brandObj.getString("BrandName") + ",";
				}
			}
			if (names.length() > 0)
			{
				names = names.substring(0, names.length() - 1);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return names;
	}
	/**
	 * Works like brandNames, reading ClassName from Good_Appliance by FID.
	 */
	private String classNames(String ids)
	{
		String names = "";
		try
		{
			String[] allClassIdArr = ids.split(",");
			String sql = "select ClassName from Good_Appliance where FID in (" +
					DownloadDatas.buildInClause(allClassIdArr, ",", "?") +
				") ";
			ArrayList<String> args = new ArrayList<String>();
			
			for (int m = 0; m < allClassIdArr.length; m ++)
			{
				args.add(allClassIdArr[m]);
			}
			
			OpResult result = dbHelper.execute(DbHelper.queryOp, sql, args);
			if (result.getSuccess() && result.getMessage().length() > 0)
			{
				JSONArray array = new JSONArray(result.getMessage());
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject classObj = array.getJSONObject(i);
					names += classObj.getString("ClassName") + ",";
				}
			}
			if (names.length() > 0)
			{
				names = names.substring(0, names.length() - 1);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return names;
	}
	/**
	 * Looks up the TB_Area rows that match the coupon's three codes. Each name is set only when
	 * its column is present and non-empty, so missing values keep the coupon's current names, and
	 * when several rows match, later rows overwrite earlier ones.
	 */
	private CouponInfo fillAreaNames(CouponInfo coupon)
	{
		try
		{
			ArrayList<String> parameters= new ArrayList<String>();
			parameters.add(coupon.getProvinceCode());
			parameters.add(coupon.getCityCode());
			parameters.add(coupon.getCountryCode());
			OpResult result = dbHelper.execute(DbHelper.queryOp, "select * from TB_Area " +
					"where ProvinceCode = ? " +
					" and CityCode = ? and CountryCode = ? ", parameters);
			if (result.getSuccess() && result.getMessage().length() > 0)
			{
				JSONArray array = new JSONArray(result.getMessage());
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject areaObj = array.getJSONObject(i);
					if (areaObj.has("ParentProvince") && areaObj.getString("ParentProvince") != null && areaObj.getString("ParentProvince").length() > 0)
					{
						coupon.setProvinceName(areaObj.getString("ParentProvince"));
					}
					if (areaObj.has("ParentCity") && areaObj.getString("ParentCity") != null && areaObj.getString("ParentCity").length() > 0)
					{
						coupon.setCityName(areaObj.getString("ParentCity"));
					}
					if (areaObj.has("AreaName") && areaObj.getString("AreaName") != null && areaObj.getString("AreaName").length() > 0)
					{
						coupon.setAreaName(areaObj.getString("AreaName"));
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return coupon;
		
	}
	
	/**
	 * Works like brandNames, reading MaintenanceItem from MaintenanceDicInfo by FID.
	 */
	private String itemNames(String ids)
	{
		String names = "";
		try
		{
			String[] allClassIdArr = ids.split(",");
			String sql = "select MaintenanceItem from MaintenanceDicInfo where FID in (" +
					DownloadDatas.buildInClause(allClassIdArr, ",", "?") +
				") ";
			ArrayList<String> args = new ArrayList<String>();
			
			for (int m = 0; m < allClassIdArr.length; m ++)
			{
				args.add(allClassIdArr[m]);
			}
			
			OpResult result = dbHelper.execute(DbHelper.queryOp, sql, args);
			if (result.getSuccess() && result.getMessage().length() > 0)
			{
				JSONArray array = new JSONArray(result.getMessage());
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject classObj = array.getJSONObject(i);
					names += classObj.getString("MaintenanceItem") + ",";
				}
			}
			if (names.length() > 0)
			{
				names = names.substring(0, names.length() - 1);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return names;
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy keeps the dialog's window from leaking when the
		// activity closes during a load.
		if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
		super.onDestroy();
	}
	
	/**
	 * Sets flag, selects the tab and, for a logged-in user, reloads that page. setCurrentItem then
	 * fires onPageSelected, which finds the button already selected and so does not load a second
	 * time.
	 */
	private class TabClickListener implements OnClickListener {
		private int tabIndex;
		public TabClickListener(final int i) {
			tabIndex = i;
		}

		@Override
		public void onClick(final View v) {
			switch (v.getId()) {
			case R.id.btn_diyongquan:
				flag = "1";
				A_ACouponInfo.this.showDiyongquanTab();
				if (!PrefsManager.getInstance(A_ACouponInfo.this).getUserId().equals(""))
				{
					if (progressDialog != null) progressDialog.show();
					loadDiyongquan();
				}
				break;
			case R.id.btn_cika:
				flag = "2";
				A_ACouponInfo.this.showTimesTab();
				if (!PrefsManager.getInstance(A_ACouponInfo.this).getUserId().equals(""))
				{
					if (progressDialog != null) progressDialog.show();
					loadTimesCard();
				}
				break;

			default:
				break;
			}
			viewPager.setCurrentItem(tabIndex);
		}
	}
	
	/**
	 * onPageSelected also reads the tab buttons' selected state to tell a swipe from a tab click,
	 * so this must run before setCurrentItem.
	 */
	public void showDiyongquanTab() {
		if (!diyongquanTabButton.isSelected())
		{
			diyongquanTabButton.setSelected(true);
			diyongquanTabButton.setTextColor(this.getResources().getColor(R.color.textorange));
		}
		if (cikaTabButton.isSelected())
		{
			cikaTabButton.setSelected(false);
			cikaTabButton.setTextColor(this.getResources().getColor(R.color.textgreyblack));
		}
		
	}
	
	public void showTimesTab() {
		if (!cikaTabButton.isSelected())
		{
			cikaTabButton.setSelected(true);
			cikaTabButton.setTextColor(this.getResources().getColor(R.color.textorange));
		}
		if (diyongquanTabButton.isSelected())
		{
			diyongquanTabButton.setSelected(false);
			diyongquanTabButton.setTextColor(this.getResources().getColor(R.color.textgreyblack));
		}
		
	}
	
	/**
	 * 页卡切换监听
	 */
	private class PageChangeListener implements OnPageChangeListener {
		/**
		 * Computed when initTabListeners constructs the listener, after initIndicator has set the
		 * offset and width; an offset of 120 and a width of 120 give 360.
		 */
		int rightOffset = indicatorOffset * 2 + indicatorWidth;
		

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			System.out.println("arg0===========" + arg0);
			if (arg0 > 2)
			{
				arg0 = arg0 % 3;
			}
			switch (arg0) {
			case 0:// 抵用券页
				// The indicator moves only when arriving from the other page, so reselecting the
				// current page neither animates nor reloads.
				if (currentPage == 1)
				{
					animation = new TranslateAnimation(rightOffset, 0, 0, 0);
					// An unselected button means the change came from a swipe, since
					// TabClickListener selects the button first; only a swipe makes this listener
					// set flag and load the page.
					boolean swiped = !diyongquanTabButton.isSelected();
					showDiyongquanTab();
					if (swiped)
					{
						flag = "1";
						if (!PrefsManager.getInstance(A_ACouponInfo.this).getUserId().equals(""))
						{
							if (progressDialog != null) progressDialog.show();
							loadDiyongquan();
						}
					}
				}
				break;
			
			case 1:// 次卡页
				if (currentPage == 0)
				{
					animation = new TranslateAnimation(indicatorOffset, rightOffset, 0, 0);
					boolean swiped = !cikaTabButton.isSelected();
					showTimesTab();
					if (swiped)
					{
						flag = "2";
						if (!PrefsManager.getInstance(A_ACouponInfo.this).getUserId().equals(""))
						{
							if (progressDialog != null) progressDialog.show();
							loadTimesCard();
						}
					}
				}
				break;
			}
			// currentPage changes only when an animation starts, which keeps it in step with where
			// the indicator rests.
			if(animation != null)
			{
				currentPage = arg0;
				animation.setFillAfter(true);
				animation.setDuration(300);
				indicatorImage.startAnimation(animation);
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}
}

/*
 * Collects and submits a service order for one of three kinds of service, chosen by the
 * "ServiceProject" int extra: 1 is maintenance, 2 is install or repair, 3 is replacement. A
 * possession, passed in the launch intent or returned by a picker screen, fills the form from the
 * local database, and most later choices are kept as view tags rather than fields. Coupon, pay
 * method, times card, brand, category and address pickers return through onActivityResult, where
 * each result updates these tags. On commit the form is validated and the area policy is queried,
 * then submitForm builds the order JSON, writes it to a text file, uploads it, marks the coupon or
 * times card as used and saves the order into the local AWorkOrder table.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.pelnolor.R;
import com.pelnolor.db.DbHelper;
import com.pelnolor.db.DownloadDatas;
import com.pelnolor.db.OpResult;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.http.RequestHsd;
import com.pelnolor.model.BrandInfo;
import com.pelnolor.model.CouponBundle;
import com.pelnolor.model.CouponInfo;
import com.pelnolor.model.FamilyInfo2;
import com.pelnolor.model.GoodsItem;
import com.pelnolor.model.MaintainItem;
import com.pelnolor.model.Possession;
import com.pelnolor.model.TimesCardInfo;
import com.pelnolor.tool.AppUtils;
import com.pelnolor.tool.PathTools;
import com.pelnolor.tool.RegexUtil;
import com.pelnolor.ui.view.CustomDialogConfirm;
import com.pelnolor.ui.view.CustomFormItem;
import com.pelnolor.ui.view.CustomFormItemButton;
import com.pelnolor.ui.view.CustomFormItemEditDel;
import com.pelnolor.ui.view.CustomFormItemText;
import com.pelnolor.ui.view.CustomImageView;
import com.pelnolor.ui.view.CustomMaintenanceDicInfoList;
import com.pelnolor.ui.view.CustomPhotoListViewNew;
import com.pelnolor.ui.view.CustomProgressDialog;
import com.pelnolor.ui.view.CustomTitleBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The form is driven by serviceType, and its state lives mostly in view tags: couponButton holds a
 * CouponInfo, timesCardButton a TimesCardInfo, policyLink the policy ID, maintainItem the chosen
 * maintenance ids, and the target brand and category items their ids. Anything that changes the
 * possession or address clears the dependent tags so a stale coupon or card cannot be submitted.
 */
public class A_ServiceFormEdit extends Activity implements View.OnClickListener, CustomMaintenanceDicInfoList.OnItemSelectListener, CustomPhotoListViewNew.OnImageSelectedListener {
	/**
	 * 根据参数值来构造不同的工单类型编辑页面
	 */
	private int serviceType = 0;// 服务类型：1表示保养，2表示安装/维修，3表示换新

	private CustomTitleBar titleBar;
	private TextView whyMaintainTextView;//为什么要保养TextView
	private CustomFormItemButton propertySelectButton;// 选择家当
	private TextView propertyNameTextView;// 家当名
	private TextView originalTitle;// 原品牌标题
	private TextView originalBrandTextView;// 原品牌
	private TextView originalCategoryTextView;// 原品类
	private TextView originalModelTextView;// 原型号
	private CustomFormItemEditDel customerName;// 联系人
	private CustomFormItemEditDel customerPhone;// 电话
	private CustomFormItemText customerAddress;// 地址

	private TextView serviceTitle;// 服务标题

	// 维修/安装布局
	private LinearLayout baoxiuLayout;

	/**
	 * The install and repair buttons exist only in the repair layout, which is shown when
	 * serviceType is 2.
	 */
	Button installButton;// 安装
	Button repairButton;// 维修
	
	private CustomFormItemEditDel descriptionField;// 问题描述
	/**
	 * Its content layout is emptied in initViews and then holds only photoList.
	 */
	private CustomFormItem photoItem;// 图片组件

	/**
	 * Shown only when serviceType is 1; maintainItem's content layout holds maintainList, and
	 * maintainItem's tag later holds the id list read at commit time.
	 */
	private LinearLayout maintainLayout;// 保养布局
	private CustomFormItem maintainItem;// 保养项目
	private CustomFormItemEditDel maintainRemark;// 保养说明
	private TextView  maintainPrice;//保养价格
	private TextView maintainPriceRemark;//价格说明
	private LinearLayout priceRemarkLayout;
	private LinearLayout maintainPriceLayout;//保养价格layout
	
	/**
	 * Kept across possession changes. Its tag is "one" or "more" while the current possession has
	 * items, and "noone" after a possession without items replaces an earlier one; the commit
	 * branch reads this tag.
	 */
	private CustomMaintenanceDicInfoList maintainList;//保养项目

	private LinearLayout replaceLayout;// 换新布局
	/**
	 * Its tag holds the target brand id and is what checkSelection tests; its contentView tag
	 * holds the brand name, which buildOrderJson compares with "其它" to decide whether to send
	 * OtherGoalBusDirName.
	 */
	private CustomFormItemText targetBrandItem;// 目标品牌
	private CustomFormItemText targetCategoryItem;// 目标品类
	private CustomFormItemEditDel replaceRemark;// 文字描述

	/**
	 * The tag holds the policy ID returned by the policy query at commit; it is cleared before
	 * each query and then copied into the order JSON and into the local record.
	 */
	private TextView policyLink;// 区域政策链接
	ProgressBar policyProgress;

	/**
	 * The tag is the selected CouponInfo, or null when none is chosen; a non-null tag makes
	 * buildOrderJson set PayMode "0" and makes submitForm mark the coupon as used.
	 */
	CustomFormItemButton couponButton;// 使用抵用券
	/**
	 * Its button text doubles as state: "现金支付" or "次卡支付" is read back in onClick to preselect the
	 * pay method and in validateInput to demand a times card.
	 */
	private CustomFormItemButton payMethodButton;//支付方式
	/**
	 * The tag is the chosen TimesCardInfo; a non-null tag sets PayMode "1" in the order and marks
	 * the card as in use after upload.
	 */
	private CustomFormItemButton timesCardButton;//次卡选择
	
	private Button commitButton;// 提交表单

	private String pendingText = "";
	
	private LinearLayout couponLayout;
	private LinearLayout timesCardLayout;

	/**
	 * Relative to PathTools.getRootPath(); camera results are read from this folder using the file
	 * name kept in photoList's tag.
	 */
	private String photoDir = "/MCA/Photo/";
	String imageMimeType = "image/*";
	/**
	 * writeOrderFile creates this folder when needed and writes one text file per submitted order
	 * into it.
	 */
	private String txtDir = PathTools.getRootPath() + "/MCA/TXT/";// json字符串存放路径

	private PrefsManager userDb;
	private DbHelper database;

	/**
	 * Null until applyPossession accepts a Possession; most handlers check it first because
	 * buildRequest, fillForm and buildOrderJson dereference it without a check.
	 */
	Possession possession;// 家当

	String serviceLabel = "";// 页面上响应的文字标签
	/**
	 * Written into the AOrderStatus column of the local record by buildSaveParams.
	 */
	private String orderSource = "客户下单";

	/**
	 * Its tag holds the file name chosen in showPhotoChoice, so a camera result can be found after
	 * the camera returns.
	 */
	CustomPhotoListViewNew photoList;// 动态照片库

	private int defaultCode = -1;

	private GeoCoder geoCoder;
	/**
	 * When non-null, buildOrderJson sends its location as Longitude and Latitude instead of the
	 * coordinates stored on the possession.
	 */
	GeoCodeResult geoResult = null;

	OnGetGeoCoderResultListener geoListener = new GeoCoderListener(this);
	CustomProgressDialog progressDialog;

	/**
	 * Built with this Activity as argument so the handler can act on the form's views.
	 */
	Handler refreshHandler = new ServiceResultHandler(this);

	/**
	 * Also bound to this Activity.
	 */
	Handler policyHandler = new  SubmitResultHandler(this);
	
	//网络状态
	private Handler netStateHandler=new Network2GWarningHandler(this);
	
	/**
	 * Filled in onCreate and passed to every new maintenance item list.
	 */
	private int screenWidth=0;

	/**
	 * Each request code selects one branch of onActivityResult; the codes 1 to 9 must stay
	 * distinct.
	 */
	public static int requestCamera = 1;// 拍照
	public static int requestGallery = 2;// 选择图片
	public static int requestPossession = 3;// 请求家当
	public static int requestFamily = 4;// 请求地址
	public static int requestBrand = 5;// 目标品牌请求码
	public static int requestCategory = 6;// 目标品类请求码
	public static int requestCoupon = 7;// 请求抵用券
	public static int requestPayMethod = 8;//支付方式请求码
	public static int requestTimesCard = 9;//次卡请求码

	private static final String unsupportedAreaMsg = "该服务暂不支持您所在的地区！";//不支持的地区msg
	
	private static final String maintainNoticeText = "您提交服务保养订单后，平台将根据服务优先原则为您提供该品类知名品牌厂商授权服务商进行服务！";//保养提示文案

	private static final String instructionsUrlZc1 = "http://www.service.example/pages/PageForInstructions.aspx?pk=zc1";
	
	private static final String whyMaintainUrl = "http://www.service.example/pages/PageForWhyMaintenance.aspx?pk=zc1";//为什么要保养
	
	private static final String instructionsUrlZc2 = "http://www.service.example/pages/PageForInstructions.aspx?pk=zc2";
	
	private static final String instructionsUrlZc3 = "http://www.service.example/pages/PageForInstructions.aspx?pk=zc3";
 	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reads the screen width, initializes the map SDK, binds views, then configures the page
		// from serviceType and finally applies any possession passed in the launch intent.
		super.onCreate(savedInstanceState);
		
		// The width in pixels is read before the layout is built because fillForm passes it to
		// each maintenance list.
		DisplayMetrics metric = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(metric);  
		
		screenWidth = metric.widthPixels;       // 屏幕宽度（像素）
		
		// 初始化地图SDK
		SDKInitializer.initialize(getApplicationContext());

		// The map SDK is initialized above so that the GeoCoder created below can be used.
		setContentView(R.layout.activity_aworkorder);

		userDb = PrefsManager.getInstance(this);
		database = DbHelper.getInstance();

		Intent intent = getIntent();
		// A missing extra gives -1, which the first branch below rejects with a message and a
		// finish() call.
		serviceType = intent.getIntExtra("ServiceProject", -1);

		initViews();

		bindListeners();

		fillCustomerInfo();//个人信息

		geoCoder = GeoCoder.newInstance();// 创建地理编码对象

		geoCoder.setOnGetGeoCodeResultListener(geoListener);// 设置地理编码查询监听者

		// Each type shows its own layout, title, label and explanation link; serviceLabel is
		// reused in the policy link text and in the coupon and times card captions.
		if (serviceType == -1) {
			AppUtils.showMessage("没有传入服务类型", this);
			this.finish();
		} else if (serviceType == 1) {// 保养
			
			serviceLabel = "保养";
			whyMaintainTextView.setVisibility(View.VISIBLE);
			
			serviceTitle.setText("选择保养项目");
			
			maintainLayout.setVisibility(View.VISIBLE);
			titleBar.titleView.setText("我要保养");
			
			titleBar.rightTextView.setText("保养说明");
			titleBar.rightTextView.setOnClickListener(new MaintenanceInfoListener(this));
			titleBar.menuButton.setVisibility(View.GONE);
			
		} else if (serviceType == 2) {//安装/维修
			serviceLabel ="安装/维修";
			serviceTitle.setText("请填写报修信息");
			
			baoxiuLayout.setVisibility(View.VISIBLE);
			titleBar.titleView.setText("我要报修");
			
			titleBar.rightTextView.setText("维修说明");
			titleBar.rightTextView.setOnClickListener(new RepairInfoListener(this));
			
		} else if (serviceType == 3) {// 换新
			serviceLabel = "换新";
			serviceTitle.setText("您想换新的品牌、品类");
			replaceLayout.setVisibility(View.VISIBLE);
			
			titleBar.titleView.setText("我要换新");
			
			titleBar.rightTextView.setText("换新说明");
			titleBar.rightTextView.setOnClickListener(new ReplacementInfoListener(this));
			
		}
		
		// Applies to every service type, so the right-hand text is styled and visible whichever
		// branch ran.
		titleBar.rightTextView.setTextColor(getResources().getColor(
				R.color.textorange));
		titleBar.rightTextView.setVisibility(View.VISIBLE);

		policyLink.setText("查看该地区的" + serviceLabel + "政策");

		// Runs last because it fills views that initViews bound and reads serviceType set above; a
		// missing "possession" extra leaves the form empty.
		applyPossession(intent);
	}

	@Override
	protected void onDestroy() {
		// Releases the geocoder created in onCreate.
		geoCoder.destroy();
		super.onDestroy();
	}

	private void initViews() {
		titleBar = (CustomTitleBar)findViewById(R.id.repair_titlebar);
		
		whyMaintainTextView = (TextView)findViewById(R.id.bd_remark);
		
		propertySelectButton = (CustomFormItemButton) findViewById(R.id.repair_propertyselect);
		propertyNameTextView = (TextView) findViewById(R.id.repair_propertyname);
		originalTitle = (TextView) findViewById(R.id.repair_pinpaiTitle);
		originalBrandTextView = (TextView) findViewById(R.id.repair_pinpai);
		originalCategoryTextView = (TextView) findViewById(R.id.repair_pinlei);
		originalModelTextView = (TextView) findViewById(R.id.repair_xinghao);
		customerName = (CustomFormItemEditDel) findViewById(R.id.repair_cusname);
		customerPhone = (CustomFormItemEditDel) findViewById(R.id.repair_cusphone);
		customerAddress = (CustomFormItemText) findViewById(R.id.repair_cusaddress);

		serviceTitle = (TextView) findViewById(R.id.repair_servicetitle);

		baoxiuLayout = (LinearLayout) findViewById(R.id.rootlayout_bx);

		installButton = (Button) findViewById(R.id.repair_anzhuang);
		repairButton = (Button) findViewById(R.id.repair_weixiu);
		descriptionField = (CustomFormItemEditDel) findViewById(R.id.repair_miaoshu);
		photoItem = (CustomFormItem) findViewById(R.id.repair_photo);
		// Any placeholder content is replaced by a single photo list whose add button opens
		// showPhotoChoice.
		photoItem.contentLayout.removeAllViews();
		photoList = createPhotoList(1);
		photoItem.contentLayout.addView(photoList);
		photoList.setOnImageClickListener(this);

		// 保养
		maintainLayout = (LinearLayout) findViewById(R.id.rootlayout_by);
		maintainItem = (CustomFormItem) findViewById(R.id.baoyang_xm);
		maintainRemark = (CustomFormItemEditDel) findViewById(R.id.baoyang_sm);
		maintainPrice = (TextView)findViewById(R.id.baoyang_price);
		maintainPriceRemark = (TextView)findViewById(R.id.baoyang_price_remark);
		priceRemarkLayout = (LinearLayout)findViewById(R.id.ll_price_remark);
		maintainPriceLayout = (LinearLayout)findViewById(R.id.ll_baoyang_price);
		// 换新
		replaceLayout = (LinearLayout) findViewById(R.id.rootlayout_hx);
		targetBrandItem = (CustomFormItemText) findViewById(R.id.huanxin_mubiao_pinpai);
		targetCategoryItem = (CustomFormItemText) findViewById(R.id.huanxin_mubiao_pinlei);
		replaceRemark = (CustomFormItemEditDel) findViewById(R.id.huanxin_sm);

		policyLink = (TextView) findViewById(R.id.repair_zhengce);

		policyProgress = (ProgressBar) findViewById(R.id.zc_repair_progress);

		policyLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		commitButton = (Button) findViewById(R.id.repare_commit);

		couponButton = (CustomFormItemButton) findViewById(R.id.repair_youhuiquan);
		
		payMethodButton = (CustomFormItemButton)findViewById(R.id.paymethod);
		// Cash payment is the default, so the coupon row applies until the pay method screen
		// returns "1".
		payMethodButton.actionButton.setText("现金支付");
		
		timesCardButton = (CustomFormItemButton)findViewById(R.id.timescardselect);
		
		couponLayout = (LinearLayout)findViewById(R.id.ll_vour);
		timesCardLayout = (LinearLayout)findViewById(R.id.ll_timescard);
	}

	private void bindListeners() {
		// 返回按钮
		titleBar.backButton.setOnClickListener(new CloseActivityListener(this));
		
		whyMaintainTextView.setOnClickListener(this);//为什么要保养
		
		propertySelectButton.setOnClickListener(this);

		targetBrandItem.setOnClickListener(new ChooseHousekeeperListener(this));

		targetCategoryItem.setOnClickListener(new GoodsSelectClickListener(this));
		
		customerAddress.setOnClickListener(new AddressSelectClickListener(this));


		// These buttons use their own listeners instead of the shared onClick.
		installButton.setOnClickListener( new RadioResetListener(this));
		repairButton.setOnClickListener(new NoServiceDialogListener(this));

		policyLink.setOnClickListener(this);
		
		couponButton.setOnClickListener(this);
		payMethodButton.setOnClickListener(this);
		timesCardButton.setOnClickListener(this);
		
		commitButton.setOnClickListener(this);
	}

	/**
	 * Looks up the hot line of the possession's brand in ABusinessDirInfo by brand id and returns
	 * the first row's HotLine. It returns null when the query fails, returns an empty message or
	 * throws, for example on an empty JSON array.
	 */
	final String getHotLine() {
		try {
			ArrayList<String> sql_param = new ArrayList<String>();
			sql_param.add(possession.getBrandId());
			String sql = "select HotLine from  ABusinessDirInfo where ID = ? ";
			OpResult op = database.execute(DbHelper.queryOp, sql, sql_param);
			// The query result arrives as a JSON array string in the message, and only the first
			// row is read.
			if (op.getSuccess() && op.getMessage().length() > 0) {
				JSONArray json = new JSONArray(op.getMessage());
				JSONObject jo = json.getJSONObject(0);
				return jo.getString("HotLine");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	@Override
	public void onClick(View view) {
		// Dispatches on view id for every view that was registered with this Activity as listener;
		// the coupon, policy and times card actions first require a possession and a valid
		// selection from checkSelection.
		switch (view.getId()) {
		
		case R.id.bd_remark:
		{
			Intent intent = new Intent(this,WebZhengCe.class);
			intent.putExtra("title", "为什么要保养");
			intent.putExtra("URL", whyMaintainUrl);
			startActivity(intent);
		}
			break;

		// The "type" extra tells the possession list which service the possession is picked for;
		// the result comes back under requestPossession.
		case R.id.repair_propertyselect:
			Intent intent = new Intent(this, PossessionListActivity.class);
			intent.putExtra("action", "select");
			if (serviceType == 1) {
				intent.putExtra("type", "保养");
			} else if (serviceType == 2) {
				intent.putExtra("type", "维修");
			} else if (serviceType == 3) {
				intent.putExtra("type", "换新");
			}
			this.startActivityForResult(intent, requestPossession);
			break;

		// checkSelection must pass before loadPolicy, because buildRequest reads the maintenance
		// ids or the target brand and category tags.
		case R.id.repair_zhengce:
			if (possession == null) {
				AppUtils.showMessage("请选择一个家当", this);
				break;
			}
			if (checkSelection()) {
				loadPolicy();
			}
			break;

		case R.id.paymethod:
			// Pay method selection does nothing for repair orders (type 2).
			if(serviceType != 2){
				Intent payintent = new Intent(this,PayMethodActivity.class);
				
				//如果当前已经选择支付方式了，将当前支付方式传给PayMethodActivity作参数使用
				String methodText = payMethodButton.actionButton.getText().toString();
				// The current choice is mapped to the same codes the result uses: "0" for cash,
				// "1" for times card; any other text sends no "payway" extra.
				if(!methodText.equals("")){
					if(methodText.equals("现金支付")){
						payintent.putExtra("payway", "0");
					}else if(methodText.equals("次卡支付")){
						payintent.putExtra("payway", "1");
					}
				}
				
				startActivityForResult(payintent, requestPayMethod);
			}
			
			break;
			
		case R.id.repair_youhuiquan://选择抵用券
			if (possession == null) {
				AppUtils.showMessage("请选择一个家当", this);
				break;
			}

			if (checkSelection()) {
				// Coupon lookup is refused while the coupon progress is visible.
				if (couponButton.progressLayout.getVisibility() == View.VISIBLE) {
					AppUtils.showMessage("正在查询可用的抵用券，请稍后", this);
					return;
				}

				loadCoupons();
			}
			break;
			
		case R.id.timescardselect://次卡选择
			if (possession == null) {
				AppUtils.showMessage("请选择一个家当", this);
				break;
			}
			
			if(checkSelection()){
				Intent timesintent = new Intent(this,TimesCardListActivity.class);
				
				// Maintenance orders pass the first selected maintenance id; checkSelection has
				// already ensured for type 1 that the list is non-empty, so get(0) has an element.
				if(serviceType==1){
					ArrayList<String> maintainids = getMaintainIds();
					
					// Only the first id is sent even if several items are selected.
					timesintent.putExtra("MaintenanceID", maintainids.get(0));
					
				}
				
				startActivityForResult(timesintent, requestTimesCard);
			}
			
			break;
			
		case R.id.repare_commit:
			// An empty user id means no registered account, and the order is refused before any
			// validation.
			if (PrefsManager.getInstance(getApplicationContext()).getUserId()
					.equals("")) {
				Toast.makeText(getApplicationContext(), "亲，注册账号才能报单呦！",
						2).show();
			} else if (validateInput()) {
				if(serviceType==1){
					ArrayList<String> maintainIds = getMaintainIds();
					
					// With several items ("more") an empty selection stops the commit; with "one"
					// the check is left to checkSelection below.
					if(maintainList!=null&&maintainList.getTag()!=null&&maintainList.getTag().toString().equals("more")){
						if (maintainIds == null || maintainIds.size() == 0) {
							AppUtils.showMessage("请选择保养项目", this);
							break;
						}
						
					}else if(maintainList!=null&&maintainList.getTag()!=null&&maintainList.getTag().toString().equals("noone")){
						AppUtils.showMessage("您的家当[" + possession.getCategoryName()+ "]没有保养项目", this);
					}
					
					// The selected id list is stored on the view so buildOrderJson can turn it
					// into MaintainID without reading the list again.
					maintainItem.setTag(maintainIds);
				}else if(serviceType==3){
					// validateReplace checks the visible texts; checkSelection below checks the id
					// tags.
					if(!validateReplace())break;//验证目标品类，品牌
				}
				
				if(checkSelection()){
					// Cleared first so a policy ID from an earlier commit is never sent with a new
					// one.
					policyLink.setTag(null);//清除标签值
					
					// 根据区域代码和服务类型查询服务区域政策
					Object result = buildRequest(CouponBundle.QUERY_POLICY);
					// 检查是否是支持的地区
					try {
						// This query runs on the calling thread. A null result from buildRequest
						// makes json.has throw, which the catch turns into the unsupported-area
						// message, so a failed query also blocks the order.
						JSONObject json=(JSONObject) result;
						// A result without a ServiceProject key lets the order go on with no
						// policy ID.
						if(json.has("ServiceProject")){//如果获取到了ServiceProject字段
							if(json.getString("ServiceProject").equals("0")){
								//如果服务项目为0，表示不支持该地区
								AppUtils.showMessage(unsupportedAreaMsg, this);
								break;
							}else{// 保存政策编号，创建订单时使用
								// For example a row with ServiceProject "1" and ID "P9" stores
								// "P9", which buildOrderJson sends as PolicyID.
								policyLink.setTag(json.getString("ID"));
							}
							
						}
					} catch (Exception e) {
						AppUtils.showMessage(unsupportedAreaMsg, this);
						break;
					}
					
					// Maintenance orders first show the notice dialog, and this branch leaves
					// onClick here, so the progress dialog and submitInBackground below are
					// skipped for type 1.
					if(serviceType==1){
						
						//弹出提示框
						CustomDialogConfirm confirmDialog = AppUtils.createConfirmDialog(this);
						confirmDialog.show();
						confirmDialog.messageView.setText(maintainNoticeText);
						confirmDialog.positiveButton.setOnClickListener(new SubmitConfirmListener(this, confirmDialog));
						confirmDialog.negativeButton.setOnClickListener(new CancelDialogListener(this, confirmDialog));

						break;
					}
					// Other types show the progress dialog and start the upload directly.
					progressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
					progressDialog.show();
					progressDialog.setMessage("正在提交");
					submitInBackground();
				}
			}
			break;
		}
	}

	// 检查表单是否可以提交
	private boolean validateInput() {
		// Checks run in a fixed order and only the first failure is reported: possession, contact
		// name, phone presence, phone format, address, then a times card when times card payment
		// is chosen.
		boolean valid = false;
		if (possession == null) {
			AppUtils.showMessage("请选择一个家当", this);
		} else {
			if (customerName.contentEdit.getText().toString().trim().length() == 0
					|| TextUtils.isEmpty(customerName.contentEdit.getText())) {
				AppUtils.showMessage("请填写联系人", this);
			} else if (customerPhone.contentEdit.getText().toString()
					.trim().length() == 0
					|| TextUtils.isEmpty(customerPhone.contentEdit.getText()))  {
				AppUtils.showMessage("请填写联系电话", this);
			} else if (!RegexUtil.isMobileNumber(customerPhone.contentEdit.getText()
					.toString().trim())) {
				AppUtils.showMessage("请填写正确的手机号码", this);
			} else if (customerAddress.contentView.getText().toString()
					.trim().length() == 0) {
				AppUtils.showMessage("请填写详细地址", this);
			} else if(payMethodButton.actionButton.getText()!=null && payMethodButton.actionButton.getText().equals("次卡支付") && (timesCardButton.getTag() == null || timesCardButton.getTag().equals("null"))){
				Toast.makeText(getApplicationContext(), "亲，次卡支付一定要选张次卡哦！", 2).show();
			} else {
				valid = true;
			}
		}
		return valid;
	}
	
	// 获取保养项目
	private ArrayList<String> getMaintainIds() {
		// Reads the ids of the selected rows from the list view inside maintainItem. It returns an
		// empty list when nothing is selected and null when the list cannot be read, for example
		// when the content layout is empty and getChildAt(0) yields null; checkSelection reports
		// null as "no maintenance items".
		ArrayList<String> maintainids = null;
		try {
			maintainids = new ArrayList<String>();
			// The list is expected to be the first child of the content layout, which fillForm
			// guarantees when items exist.
			CustomMaintenanceDicInfoList maintainView = (CustomMaintenanceDicInfoList) maintainItem.contentLayout
					.getChildAt(0);// 获得保养项目列表组件
			for (int i = 0; i < maintainView.getChildCount(); i++) {
				LinearLayout maintainItem = (LinearLayout) maintainView
						.getChildAt(i);
				// A row with a non-null tag counts as selected, and the id is taken from the tag
				// of the row's first TextView.
				if (maintainItem.getTag() != null) {
					TextView textView = (TextView) maintainItem.getChildAt(0);
					maintainids.add(textView.getTag().toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a cast error, discards partial results so callers see null
			// rather than a partial list.
			maintainids = null;
		}
		return maintainids;
	}
	
	//检查换新项目是否合理
	private boolean validateReplace() {
		boolean valid=false;
		if (targetBrandItem.contentView.getText().toString().trim().length() == 0) {
			AppUtils.showMessage("请选择换新品牌", this);
		} else if (targetCategoryItem.contentView.getText().toString().trim()
				.length() == 0) {
			AppUtils.showMessage("请选择换新品类", this);
		}else{
			valid=true;
		}
		
		return valid;
	}

	/**
	 * Checks the service-specific choices: for type 1 at least one maintenance item must be
	 * selected, for type 3 both target tags must be set, and type 2 always passes. Callers rely on
	 * this before buildRequest and getMaintainIds().get(0).
	 */
	private boolean checkSelection() {
		boolean valid = false;

		if(serviceType==1){ 
			ArrayList<String> maintainIds = getMaintainIds();
					if (maintainIds == null) {
						AppUtils.showMessage("您的家当[" + possession.getCategoryName() + "]没有保养项目！",this);
					} else {
		
						if (maintainIds.size() == 0) {
							AppUtils.showMessage("请选择保养项目", this);
						} else {
							valid = true;
						}
					}
		}else if(serviceType==3){
			if (targetBrandItem.getTag() == null) {
				AppUtils.showMessage("请选择要换新的品牌", this);
			} else if (targetCategoryItem.getTag() == null) {
				AppUtils.showMessage("请选择要换新的品类", this);
			} else {
				valid = true;
			}
		}else{
			valid = true;
		}
		 
		return valid;
	}

	/**
	 * Reads WarrantID for a brand id from ABusinessDirInfo. It returns "" when the column is
	 * missing or null, when the JSON cannot be parsed, or when the array is empty.
	 */
	private String queryWarrantId(String busDirCode) {
		ArrayList<String> sql_param = new ArrayList<String>();
		sql_param.add(busDirCode);
		String sql = "select  " + "WarrantID" + "  from ABusinessDirInfo where "
				+ "ID" + "=?";
		OpResult opResult = database.execute(DbHelper.queryOp, sql, sql_param);
		// The message is the JSON array of rows; only the first row is read.
		String arrayList = opResult.getMessage();
		String WarrantID = "";
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(arrayList);
			JSONObject jsonObject = new JSONObject(jsonArray.get(0).toString());
			if (jsonObject.has("WarrantID")
					&& !jsonObject.isNull("WarrantID")) {
				WarrantID = jsonObject.getString("WarrantID");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return WarrantID;
	}
	
	/**
	 * 根据商品品类编码获取保养项目列表
	 */
	private ArrayList<MaintainItem> queryMaintainItems(String category) {
		// Queries MaintenanceDicInfo by GoodCode and parses each row into a MaintainItem. A failed
		// query yields an empty list, and a parse error keeps the items already added.
		ArrayList<MaintainItem> list = new ArrayList<MaintainItem>();
		ArrayList<String> sql_param = new ArrayList<String>();
		sql_param.add(category);
		OpResult op = database.execute(DbHelper.queryOp,
				"select * from MaintenanceDicInfo where GoodCode = ?", sql_param);
		if (op.getSuccess() && op.getMessage() != null
				&& op.getMessage().length() > 0) {
			try {
				JSONArray json = new JSONArray(op.getMessage());
				for (int i = 0; i < json.length(); i++) {
					MaintainItem item = (MaintainItem) AppUtils.parseJson(
							151, json
									.getJSONObject(i).toString());
					list.add(item);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return list;
	}
	
	/**
	 * 从家当列表Activity返回后，表单中显示选择的家当信息
	 * 
	 * @param intent
	 */
	private void applyPossession(Intent intent) {
		// 获取从上一个页面传过来的对象
		Bundle bundle = intent.getExtras();
		// Accepts only a Possession under "possession"; anything else leaves the form unchanged.
		// The same path serves both the launch intent and the possession picker result.
		if (bundle != null) {
			Object obj = bundle.getSerializable("possession");
			if (obj != null && (obj instanceof Possession)) {
				possession = (Possession) obj;
				if (possession != null) {
					ArrayList<MaintainItem> items = null;// 保养项目列表
					if (serviceType == 1) {
						items = queryMaintainItems(possession.getCategoryId());// 查询保养项目列表

						// An empty list is stored as null on the possession; fillForm still
						// receives the empty list and then marks any existing maintenance list
						// "noone".
						if (items!=null&&items.size() == 0) {// 没有保养项目,置空家当对象的保养项目列表
							possession.setMaintainItems((ArrayList<MaintainItem>)null);
							
							AppUtils.showMessage("您的家当[" + possession.getCategoryName()+ "] 没有保养项目！", this);
						}
						else
						{
							possession.setMaintainItems(items);
						}
					}
					
					// 查询并填充经纬度
					loadFamilyCoords();

					// items is null for types 2 and 3, so no maintenance list is built for them.
					fillForm(items);

					// 选择家当后自动地理编码
					GeoCodeOption geo = new GeoCodeOption();
					// The city is left empty and only the full address is geocoded; the lookup
					// result reaches geoListener, not this method.
					geo.city("");
					if(possession.getAddress()!=null){
						geo.address(possession.getAddress());//用详细地址
						boolean r = geoCoder.geocode(geo);
						System.out.println("地理编码:" + r);
					}
				}

			}
		}
	}

	/**
	 * 根据家庭编号查询所在区域的经纬度
	 */
	private void loadFamilyCoords() {
		// Joins AFamilyInfo with TB_Area on province, city and county codes and copies the first
		// row's Longitude and Latitude onto the possession; no match or an error leaves the old
		// values.
		try {
			ArrayList<String> sql_param = new ArrayList<String>();
			sql_param.add(possession.getFamilyId());

			String sql="select Longitude,Latitude " +
					 "from AFamilyInfo,TB_Area "+
					 "where AFamilyInfo.ID = ? and AFamilyInfo.ProvinceCode = TB_Area.ProvinceCode and AFamilyInfo.CityCode = TB_Area.CityCode"+
					 " and AFamilyInfo.CountryCode = TB_Area.CountryCode ";
			
			OpResult op = database.execute(DbHelper.queryOp, sql, sql_param);
			if (op.getSuccess() && op.getMessage().length() > 0) {
				JSONArray json = new JSONArray(op.getMessage());
				JSONObject jo = json.getJSONObject(0);
				possession.setLongitude(jo.getString("Longitude"));
				possession.setLatitude(jo.getString("Latitude"));
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 根据commandCode构造请求参数；为查询政策的请求代码时直接查询并返回结果（失败返回null）
	 * 
	 * @param commandCode
	 * @return
	 */
	Object buildRequest(String commandCode) {
		// Fills a CouponBundle with the user, command, service type, brand, category and region
		// codes plus the service-specific ids. For QUERY_POLICY it runs the query at once and
		// returns the first JSON row, or null when the query fails, is empty or throws; for any
		// other command it returns the bundle itself.
		CouponBundle bundle = new CouponBundle();
		bundle.setUserId(PrefsManager.getInstance(this)
				.getUserId());// 用户编号
		bundle.setCommandCode(commandCode);// 请求代码
		// The int type becomes a string, so type 3 is sent as "3".
		bundle.setServiceProject(new StringBuilder(String.valueOf(serviceType))
				.toString());// 服务类型
		bundle.setBrandId(possession.getBrandId());// 品牌编号
		bundle.setCategoryId(possession.getCategoryId());// 品类编号
		bundle.setProvinceCode(possession.getProvinceCode());// 省份代码
		bundle.setCityCode(possession.getCityCode());// 地市代码
		bundle.setCountryCode(possession.getCountryCode());// 区县代码

		if (serviceType == 1) {// 保养

			ArrayList<String> maintainids = getMaintainIds();
			bundle.setMaintainIds(maintainids);// 保养项目列表
			
		} else if (serviceType == 3) {// 换新
			// Requires both target tags to be set, which checkSelection ensures before any caller
			// reaches here.
			bundle.setTargetBrandId(targetBrandItem.getTag().toString());
			bundle.setTargetCategoryId(targetCategoryItem.getTag().toString());
		}
		
		// Policy lookups go through queryAvailableCoupons with the command code set to
		// QUERY_POLICY.
		if(commandCode.equals(CouponBundle.QUERY_POLICY)){
			try {
					DownloadDatas downloadDatas = DownloadDatas.create(this);
					OpResult op = downloadDatas.queryAvailableCoupons(bundle);
					if (op.getSuccess() && op.getMessage().length() > 0) {
						JSONArray json = new JSONArray(op.getMessage());
						JSONObject jo = json.getJSONObject(0);
						
						return jo;
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}

		return bundle;
	}
	

	// 处理政策请求
	private void loadPolicy() {
		// The progress bar is shown before the worker thread starts, so its handler can hide it
		// when loading ends.
		policyProgress.setVisibility(View.VISIBLE);

		new Thread(new LoadDataRunnable(this)).start();
	}
	
	// 查询可用的抵用券
	private void loadCoupons() {
		// Any earlier coupon is dropped before the lookup; the visible progress layout is what
		// onClick checks to refuse a second lookup.
		couponButton.setTag(null);
		couponButton.titleView.setText("正在查询可用的抵用券..");
		couponButton.progressLayout.setVisibility(View.VISIBLE);

		new Thread(new DelayedLoadRunnable(this)).start();
	}

	// 填充表单
	private void fillForm(ArrayList<MaintainItem> items) {

		try {
			// Copies the possession into the original-product texts and the target brand and
			// category, storing ids as view tags for buildOrderJson, then rebuilds the maintenance
			// list. Any exception is swallowed, so a failure leaves the fields filled so far.
			if (possession.getPropertyName() != null && possession.getPropertyName().length() > 0) {
				propertyNameTextView.setText(possession.getPropertyName());
			} else {
				propertyNameTextView.setText("(无)");
			}

			// When the brand name is "其它" the user-typed name is shown, and the name itself is
			// kept as the contentView tag so buildOrderJson can send OtherGoalBusDirName.
			if (possession.getBrandName() != null && possession.getBrandName().equals("其它")) {// 如果原品牌为其它则用手输入的内容填充
				originalBrandTextView.setText(possession.getOtherBrandName());
				targetBrandItem.contentView.setText(possession.getOtherBrandName());// 目标品牌
				targetBrandItem.contentView.setTag(possession.getBrandName());
			} else {
				originalBrandTextView.setText(possession.getBrandName());
				targetBrandItem.contentView.setText(possession.getBrandName());// 目标品牌
			}

			// The original brand and category ids are read back from these tags as BusDirID and
			// GoodsID in buildOrderJson.
			originalBrandTextView.setTag(possession.getBrandId());

			targetBrandItem.setTag(possession.getBrandId());// 设置目标品牌的设定值

			originalCategoryTextView.setText(possession.getCategoryName());
			originalCategoryTextView.setTag(possession.getCategoryId());

			if (possession.getModel() != null && possession.getModel().length() > 0) {
				originalModelTextView.setText(possession.getModel());
			} else {
				originalModelTextView.setText("(无)");
			}

			// The warranty card id is kept on the model text view as a tag.
			originalModelTextView.setTag(possession.getWarrantyCardId());

			// 填写客户地址
			customerAddress.contentView.setText(possession.getAddress());

			targetCategoryItem.contentView.setText(possession.getCategoryName());// 目标品类
			targetCategoryItem.setTag(possession.getCategoryId());

			// The old list view is removed each time, so a new possession never shows the previous
			// items.
			maintainItem.contentLayout.removeAllViews();
			if (items!=null && items.size() > 0) {
				
				 maintainList = new CustomMaintenanceDicInfoList(this,screenWidth);
				
				maintainItem.contentLayout.addView(maintainList);
				
				// Two items give "more", one gives "one"; the commit branch only demands a
				// selection itself for "more".
				if(items!=null && items.size()==1){
					maintainList.setTag("one");//添加标记，该项目只有一个保养项目
				}else{
					maintainList.setTag("more");//添加标记，该项目保养项目超过1个
				}
				
				for (int itemIndex = 0; itemIndex < items.size(); itemIndex++) {

					maintainList.addItem(items.get(itemIndex).getName(), itemIndex,
							items.get(itemIndex).getId());
				}
			}else if(maintainList!=null){
				
				// A stale list from an earlier possession is marked "noone" even though it is no
				// longer on screen.
				maintainList.setTag("noone");
			}

			// A non-empty WarrantID is kept on the brand title as a tag.
			String warrantId = queryWarrantId(possession.getBrandId());
			if (warrantId != null && warrantId.length() > 0) {
				originalTitle.setTag(warrantId);// 品牌标题设置WarrantID
			}

		} catch (Exception ex) {
		}

	}

	// 填充客户信息
	private void fillCustomerInfo() {
		// Prefills name and phone from the stored user; the user id kept as customerName's tag
		// becomes aUserID in the order.
		PrefsManager userInfo = PrefsManager.getInstance(this);
		customerName.contentEdit.setText(userInfo.getUserName());
		customerName.setTag(userInfo.getUserId());
		customerPhone.contentEdit.setText(userInfo.getUserTel());
	}

	/**
	 * 创建用于添加照片的列表
	 */
	private CustomPhotoListViewNew createPhotoList(int width) {
		// The width argument is passed straight to the photo list; the add button opens
		// showPhotoChoice through AddPhotoListener.
		CustomPhotoListViewNew list = new CustomPhotoListViewNew(this, width);

		list.setOnAddButtonClickListener(new AddPhotoListener(this));
		
		return list;
	}

	/**
	 * 弹出拍照或者选择照片菜单
	 */
	final void showPhotoChoice() {
		final String choices[] = { "拍照获取", "从相册获取" };

		// The file name is chosen before the dialog so a camera result can be found under photoDir
		// using photoList's tag.
		String fileName = AppUtils.generateFileName();
		photoList.setTag(fileName + ".jpg");

		new AlertDialog.Builder(this).setTitle("请选择")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(choices, 0, new PhotoSourceDialogListener(this))
				.setNegativeButton("取消", null).show();
	}

	// 添加一张照片表格,在onActivityResult里回调
	private void addPhoto(String filePath) {
		photoList.loadImage(filePath);// 加载图片
	}

	// 获取图片路径
	private String getImagePath(Uri uri) {
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			// Reads the DATA column of the first row for the returned content URI; any failure
			// returns null, which is then passed on to addPhoto.
			Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
			int actual_image_column_index = actualimagecursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			actualimagecursor.moveToFirst();

			return actualimagecursor
					.getString(actual_image_column_index);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	// 请求结果回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera result is located by the name stored in photoList's tag, not by the returned
		// intent.
		if (requestCode == requestCamera) {
			String filePath = PathTools.getRootPath() + photoDir
					+ photoList.getTag().toString();
			addPhoto(filePath);
		} else if (requestCode == requestGallery) {
			if (data != null && data.getData() != null) {
				String filePath = getImagePath(data.getData());
				addPhoto(filePath);
			} else {
				Toast.makeText(this, "获取图片失败！", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == requestPossession) {// 家当返回成功,刷新画面
			// A new possession invalidates the chosen coupon and times card, so both are cleared
			// and the user is told before the form is refilled.
			if (data != null) {
				
				if(couponButton.getTag() != null){
					AppUtils.showMessage("家当变更，请重新选择抵用券！", A_ServiceFormEdit.this);
					couponButton.titleView.setText(getResources().getString(R.string.serviceform_dyq_text));
					couponButton.setTag(null);

				}
				if(timesCardButton.getTag() != null){
					AppUtils.showMessage("家当变更，请重新选择次卡！", A_ServiceFormEdit.this);
					timesCardButton.titleView.setText("选用次卡");
					timesCardButton.setTag(null);

				}
				applyPossession(data);
			}
		} else if (requestCode == requestFamily) {//客户地址请求码
			// A new address clears the coupon, copies the region codes and coordinates onto the
			// possession, and geocodes the address again.
			if (data != null
					&& data.getSerializableExtra("FromManagerFamily") != null) {
				FamilyInfo2 familyInfo = (FamilyInfo2) data
						.getSerializableExtra("FromManagerFamily");

				if (familyInfo.getAddress() != null) {
					
					if(couponButton.getTag() != null){//抵用券作废
						AppUtils.showMessage("地址变更，请重新选择抵用券！", A_ServiceFormEdit.this);
						couponButton.titleView.setText(getResources().getString(R.string.serviceform_dyq_text));
						couponButton.setTag(null);

					}
					
					customerAddress.contentView.setText(familyInfo.getAddress());
					possession.setProvinceCode(familyInfo.getProvinceCode());
					possession.setCityCode(familyInfo.getCityCode());
					possession.setCountryCode(familyInfo.getCountryCode());

					possession.setLongitude(familyInfo.getLongitude());
					possession.setLatitude(familyInfo.getLatitude());

					// 选择地址后自动地理编码
					GeoCodeOption geo = new GeoCodeOption();
					geo.city("");

					if(familyInfo.getAddress()!=null){
						geo.address(familyInfo.getAddress());//用详细地址
						boolean r = geoCoder.geocode(geo);
						System.out.println("地理编码:" + r);
					}
				}
			}
		} else if (requestCode == requestBrand) {// 目标品牌返回成功
			// Only a brand with a name is applied; a change also clears the chosen coupon.
			if (data != null
					&& data.getSerializableExtra("obj") != null) {
				BrandInfo brand = (BrandInfo) data
						.getSerializableExtra("obj");
				if(brand!=null){
					if (brand.getName() != null) {//有名称
						
						if(couponButton.getTag() != null){//如果已经选择了抵用券目标品牌变换后，抵用券作废
							AppUtils.showMessage("目标品牌变更，请重新选择抵用券！", A_ServiceFormEdit.this);
							couponButton.titleView.setText(getResources().getString(R.string.serviceform_dyq_text));
							couponButton.setTag(null);

						}
						
						// For "其它" the user-typed name is shown, while the contentView tag still
						// gets "其它" so buildOrderJson sends that text as OtherGoalBusDirName.
						if (brand.getName().equals("其它")) {
							targetBrandItem.contentView.setText(brand.getOtherName());
						} else {
							targetBrandItem.contentView.setText(brand.getName());
						}
	
						targetBrandItem.contentView.setTag(brand.getName());
						targetBrandItem.setTag(brand.getId());
					}
					
				}
			
			}
		} else if (requestCode == requestCategory) {// 目标品类返回成功
			if (data != null
					&& data.getSerializableExtra("obj") != null) {
				GoodsItem category = (GoodsItem) data
						.getSerializableExtra("obj");
				
				// As with the brand, a changed target category clears the coupon.
				if(couponButton.getTag() != null){
					AppUtils.showMessage("目标品类变更，请重新选择抵用券！", A_ServiceFormEdit.this);
					couponButton.titleView.setText(getResources().getString(R.string.serviceform_dyq_text));
					couponButton.setTag(null);
				}
				
				targetCategoryItem.contentView.setText(category.getName());
				targetCategoryItem.setTag(category.getId());
			}
		} else if (requestCode == requestCoupon) {// 抵用券选择完毕
			if (data != null
					&& data.getSerializableExtra("acinfo") != null) {
				CouponInfo coupon = (CouponInfo) data
						.getSerializableExtra("acinfo");
				// The caption shows the deduction with the service label, for example "保养抵用券：20 元"
				// for a 20 yuan maintenance coupon.
				couponButton.titleView.setText(serviceLabel + "抵用券："
						+ coupon.getDeductionCash() + " 元");
				couponButton.setTag(coupon);
			}
			
		}else if(requestCode == requestPayMethod){//支付方式码
			
			if(data != null && data.getStringExtra("payway") != null) {//选择了支付方式

				String way = data.getStringExtra("payway");

				// Cash shows the coupon row and hides the times card row; times card does the
				// opposite. Both branches clear the coupon and card tags, so switching the method
				// never keeps a choice made under the other one.
				if(way.equals("0")) {	// 现金支付

					couponLayout.setVisibility(View.VISIBLE);
					timesCardLayout.setVisibility(View.GONE);

					payMethodButton.actionButton.setText("现金支付");
					
					timesCardButton.setTag(null);	 // 不用的次卡置空，在后面好判断
					couponButton.setTag(null);
					
				}
				else if(way.equals("1")) {// 次卡支付

					couponLayout.setVisibility(View.GONE);
					timesCardLayout.setVisibility(View.VISIBLE);

					payMethodButton.actionButton.setText("次卡支付");
					
					timesCardButton.setTag(null);// 选择次卡之前，将tag标签置空，在后面好判断
					couponButton.setTag(null);
					
					timesCardButton.titleView.setText("选用次卡");
				}
			}
		
		}else if (requestCode == requestTimesCard) {//次卡请求码的回传数据

			if(data != null){
				String cardID = "" ;
				// The card id arrives as a separate extra and is copied into the TimesCardInfo,
				// because buildOrderJson and markTimesCardUsed read it from there.
				if(data.getStringExtra("CardID") != null){
					cardID = data.getStringExtra("CardID");
				}

				// A result without CardInfo means "no card" was chosen, and the tag is cleared.
				if(data.getSerializableExtra("CardInfo") != null){

					TimesCardInfo timesCardInfo = (TimesCardInfo)data.getSerializableExtra("CardInfo");

					if(timesCardInfo != null){

						timesCardInfo.setCardId(cardID);
						
						if(timesCardInfo.getCardShowNo() != null){//显示出卡号，如果有显示的话
							timesCardButton.titleView.setText(serviceLabel + "次卡：" + timesCardInfo.getCardShowNo());

						}else{
							timesCardButton.titleView.setText(serviceLabel + "次卡：" + "无编号");
						}
						
						timesCardButton.setTag(timesCardInfo);
					}
				
				}
				
				else{//取消选择，选择了无次卡
					timesCardButton.setTag(null);

				}
				System.out.println("次卡cardID：" + cardID);
			}

		}
	
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 投入后台线程执行请求
	 */
	final void submitInBackground() {
		// The network upload is done off the main thread.
		new Thread(new FetchStringRunnable(this)).start();
	}

	/**
	 * 提交表单算法
	 * 
	 * @return 提交结果信息
	 */
	final String submitForm() {
		// Builds the order, writes it to a file, uploads it and records it locally, returning a
		// message for the user. For example an upload answered with state "1" and value "F12"
		// saves the local record with FID "F12" and returns "提交成功" when the insert succeeds.
		String result = "";
		ArrayList<Object> json_obj = buildOrderJson();// 构建一个报单JSONObject

		if (json_obj == null) {
			result = "构造表单数据失败，请重新尝试";
		} else {
			JSONObject param = null;
			ArrayList<String> pendingPhotos = null;
			// buildOrderJson puts the photo path list first only for repair orders, so its element
			// type decides whether photos are pending.
			if (json_obj.get(0) instanceof ArrayList) {// 有图片的情况下
				pendingPhotos = (ArrayList<String>) json_obj.get(0);
				param = (JSONObject) json_obj.get(1);
			} else if (json_obj.get(0) instanceof JSONObject) {
				param = (JSONObject) json_obj.get(0);
			}

			// A null path means the file could not be written, reported as an SD card problem.
			String filePath = writeOrderFile(param,pendingPhotos);// 写工单txt文档

			if (filePath == null) {
				result = "请检查SD卡是否可用";
			} else {
				JSONObject postResult = postOrder(filePath);// 上传工单

				if (postResult != null) {
					String postCode = "";
					try {
						// Any state other than "1" returns the server message at once, so the
						// coupon and card are not marked and nothing is saved locally.
						if (postResult.getString("state").equals("1")) {
							postCode = postResult.getString("value");

						} else {
							result = postResult.getString("value");
							return result;
						}
					} catch (Exception ex) {

					}

					// If reading the response throws, postCode stays "" and the submit is reported
					// as failed.
					if (postCode != null && postCode.length() == 0) {
						result = "提交失败，请重新尝试！";
					} else {

						ArrayList<String> saveParams = buildSaveParams(
								postCode, param);// 构造保存到本地需要的参数

						// The coupon and times card are marked before the local save, so they are
						// marked even when the record itself fails to save.
						if(couponButton.getTag() != null ){//如果选择了抵用券，修改抵用券为已用

							markCouponUsed(((CouponInfo)couponButton.getTag()).getCouponId());

						}

						if(timesCardButton.getTag() != null ){//如果选择次卡，修改次卡为使用中
							markTimesCardUsed(((TimesCardInfo) timesCardButton.getTag()).getCardId());

						}
						
						// A null parameter list means the order was accepted remotely but could
						// not be recorded locally.
						if (saveParams == null) {
							
							result = "报单成功，但保存到本地时失败了!，请尝试在【我的服务单】中下拉刷新！";
						} else {
							System.out.println("param的长度："+saveParams.size());
							result = saveOrderLocal(saveParams, pendingPhotos);
						}
					}
				} else {
					result = "提交失败，请重新尝试！";
				}
			}
		}

		return result;
	}

	/**
	 * 构造服务单数据
	 */
	private ArrayList<Object> buildOrderJson() {
		// Returns a list holding the root JSON object with "AWorkOrder", preceded for repair
		// orders by the list of photo paths. Any exception, such as a missing tag, returns null,
		// which submitForm reports as a build failure.
		ArrayList<Object> json_obj = new ArrayList<Object>();

		JSONObject json = new JSONObject();
		try {
			if (possession.getPropertyName() != null
					&& possession.getPropertyName().length() > 0) {
				json.put("PropertyName", possession.getPropertyName()); // 家当名
			}

			// The brand and category ids come from the tags set in fillForm, not from the
			// possession directly.
			json.put("BusDirID", originalBrandTextView.getTag().toString()); // 品牌

			if(possession.getBrandName() != null && possession.getBrandName().equals("其它")) {
				json.put("OtherBusDirName", possession.getOtherBrandName());
			}

			json.put("GoodsID", originalCategoryTextView.getTag().toString()); // 品类

			if (possession.getModel() != null
					&& possession.getModel().length() > 0) {
				json.put("ProductTypeValue",
						possession.getModel()); // 型号
			}

			json.put("custName", customerName.contentEdit.getText().toString()
					.trim());// 客户姓名
			json.put("mobilePhone", customerPhone.contentEdit.getText()
					.toString().trim());// 手机号码
			json.put("custAddress", customerAddress.contentView.getText()
					.toString().trim());// 客户地址

			// The user id was stored on customerName by fillCustomerInfo.
			json.put("aUserID", customerName.getTag().toString());// 家当所有人编号
			if (possession.getWarrantyCardId() != null && possession.getWarrantyCardId().length() > 0) {
				json.put("aWarrantyCardID", possession.getWarrantyCardId());// 保单编号
			}
			if (possession.getPropertyId() != null && possession.getPropertyId().length() > 0) {
				json.put("APropertyID", possession.getPropertyId());// 家当编号
			}
			// The order number is "AO" followed by AppUtils.newOrderNo().
			json.put("OrderNO",
					"AO" + AppUtils.newOrderNo()); //工单单号

			json.put("ExclusiveCWID", userDb.getExclusiveCwId());
			
			// With a coupon PayMode is "0"; the times card block below sets "1" and would win if
			// both tags were set.
			if(couponButton.getTag() != null ){//如果选择了抵用券,将PayMode设为0

				json.put("PayMode", "0");

				CouponInfo couponinfo = (CouponInfo) couponButton.getTag();

				if(couponinfo.getReleaseCwId() != null){//抵用券所属网点编号
					json.put("ReleaseCWID", couponinfo.getReleaseCwId());
				}

				if(couponinfo.getCouponId() != null){//抵用券编号
					json.put("CouponInfoID", couponinfo.getCouponId()) ;
				}

				if(couponinfo.getDeductionCash() != null){//减免金额
					json.put("DeductionCash", couponinfo.getDeductionCash());
				}
			}
			
			// The card id, number and display number are each sent only when present.
			if(timesCardButton.getTag() != null){//如果选择了次卡，将PayMode设为1

				json.put("PayMode", "1");
				TimesCardInfo timesCard = (TimesCardInfo)timesCardButton.getTag();

				if(timesCard.getCardId() != null){//cardID

					json.put("CardID", timesCard.getCardId());

				}
				if(timesCard.getCardNo() != null ){//卡号

					json.put("CardNO", timesCard.getCardNo());
				}  
				if(timesCard.getCardShowNo() != null ){//编号

					json.put("CardShowNO", timesCard.getCardShowNo());
				} 
			}
			
			json.put("ServiceProject", serviceType);// 服务类型
			if (possession.getProvinceCode() != null
					&& possession.getProvinceCode().length() > 0)
				json.put("ProvinceCode", possession.getProvinceCode());
			if (possession.getCityCode() != null
					&& possession.getCityCode().length() > 0)
				json.put("CityCode", possession.getCityCode());
			if (possession.getCountryCode() != null
					&& possession.getCountryCode().length() > 0)
				json.put("CountryCode", possession.getCountryCode());
			
			if(policyLink.getTag() != null)//保存政策编号
				json.put("PolicyID",policyLink.getTag().toString());

			// Coordinates from geocoding take precedence; otherwise the possession's stored values
			// are sent when non-empty. A geocoded longitude of 116.4 is sent as the string
			// "116.4".
			if (geoResult == null) {
				if (possession.getLongitude() != null
						&& possession.getLongitude().length() > 0)
					json.put("Longitude",
							possession.getLongitude());
				if (possession.getLatitude() != null
						&& possession.getLatitude().length() > 0)
					json.put("Latitude",
							possession.getLatitude());
			} else {
				LatLng p = geoResult.getLocation();
				double lng = p.longitude;// 经度
				double lat = p.latitude;// 纬度
				json.put("Longitude", new StringBuilder(String.valueOf(lng))
						.toString());
				json.put("Latitude", new StringBuilder(String.valueOf(lat))
						.toString());
			}

			JSONObject repairRoot = new JSONObject();
			// 报修
			if (serviceType == 2) {
				
				if(descriptionField.contentEdit.getText().toString().length()>0){
					json.put("symptom", descriptionField.contentEdit.getText().toString().trim());//  问题描述
				}
			
				JSONArray pics = new JSONArray();

				// The last child of photoList is skipped by the loop below, so only the children
				// before it are read as images.
				int childCount = photoList.getChildCount();
				ArrayList<String> pendingPhotos = new ArrayList<String>();// 待上传的图片列表
				// Each image view's tag holds its full file path.
				for (int i = 0; i < childCount - 1; i++) {
					CustomImageView imageView = (CustomImageView) photoList
							.getChildAt(i);
					JSONObject photo = new JSONObject();
					String fileName = imageView.getTag().toString();
					// FileName keeps only the text between the last "/" and the last ".", so
					// "/x/MCA/Photo/a1.jpg" becomes "a1".
					photo.put("FileName", fileName.subSequence(
							fileName.lastIndexOf("/") + 1,
							fileName.lastIndexOf(".")));
					photo.put("FileExt", ".jpg");
					pics.put(photo);

					pendingPhotos.add(fileName);
				}
				// Attachment is a JSON array serialized to a string, or "" when there are no
				// photos.
				repairRoot.put("Attachment",
						pics.length() > 0 ? pics.toString() : "");

				// The path list is added before the root object so that it is element 0.
				json_obj.add(pendingPhotos);

			} else if (serviceType == 1) {// 保养
				
				// The id list stored on maintainItem during commit is joined by
				// DownloadDatas.buildInClause.
				json.put("MaintainID",DownloadDatas.buildInClause((ArrayList<String>)maintainItem.getTag(), ",", "field"));
				if(maintainRemark.contentEdit.getText().toString().trim().length() > 0 ){
					json.put("Remark", maintainRemark.contentEdit.getText().toString().trim());// 备注
				}

			} else if (serviceType == 3) {// 换新

				json.put("GoalBusDirID", targetBrandItem.getTag()
						.toString());
				
				// OtherGoalBusDirName is sent only when the target brand's contentView tag is
				// "其它".
				if(targetBrandItem.contentView.getTag() != null && targetBrandItem.contentView.getTag().toString().equals("其它")) {
					json.put("OtherGoalBusDirName", targetBrandItem.contentView.getText());
				}
				
				json.put("GoalGoodsID", targetCategoryItem.getTag().toString().trim());//购买品类
				
				if(replaceRemark.contentEdit.getText().toString().trim().length()>0){
					json.put("Remark", replaceRemark.contentEdit.getText().toString().trim());// 备注
				}
				
			}
			// All fields sit under "AWorkOrder"; buildSaveParams reads them back from that key.
			repairRoot.put("AWorkOrder", json);

			json_obj.add(repairRoot);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return json_obj;
	}

	/**
	 * 构建一个txt文档，里面的内容为JSONOBJECT字符串+图片编码字符串
	 */
	private String writeOrderFile(JSONObject param,ArrayList<String> paths) {
		// Writes a header line and the order JSON and, for repair orders, the encoded photos
		// separated by blank lines. It returns the file path, or null on any exception.
		String path = null;
		try {
			StringBuffer contents = new StringBuffer();
			contents.append("工单详情").append("\r\n").append(param.toString());
			
			if(serviceType == 2 && paths != null && paths.size() > 0){
				contents.append("\r\n\r\n").append("图片");
				for(int i = 0;i<paths.size();i++){
					
					// A photo that encodes to "" is left out of the file.
					String photoSuffix = AppUtils.encodePhoto(paths.get(i));
					if (!"".equals(photoSuffix)) {
						contents.append("\r\n\r\n").append(photoSuffix);
					}
				}
			}

			String fileName = AppUtils.generateFileName();
			File dir = new File(txtDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			// Each order gets a new file name from AppUtils.generateFileName().
			File f = new File(txtDir + fileName + ".txt");
			f.createNewFile();

			PrintWriter output = new PrintWriter(new FileOutputStream(f));
			output.write(contents.toString());
			output.close();

			path = f.getPath();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return path;
	}

	private JSONObject postOrder(String filePath) {
		// Classifies the active network into RequestHsd.chunkLevel, sends the file with
		// "UploadAWorkOrder", and wraps the outcome as a JSON object with "state" and "value". The
		// object is returned even if filling it throws.
		JSONObject result = new JSONObject();
		RequestHsd request = new RequestHsd();
		
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// chunkLevel is a static on RequestHsd, set here before sendCommand. 0 means no network, 1
		// GPRS/EDGE/CDMA/1xRTT, 2 UMTS/HSPA/EVDO/eHRPD, 3 LTE and 4 Wi-Fi. Any other mobile subtype or
		// network type leaves the previous value in place.
		if(info == null) {
			RequestHsd.chunkLevel = 0;
		}else if (info != null&&info.getType() == ConnectivityManager.TYPE_MOBILE) {
			
			if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS
					|| info.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE
					|| info.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA
					|| info.getSubtype() == TelephonyManager.NETWORK_TYPE_1xRTT) {

				RequestHsd.chunkLevel = 1;
				// On 2G-class networks a message with arg1 1 is also sent to netStateHandler.
				Message message =netStateHandler.obtainMessage();
				message.arg1=1;
				netStateHandler.sendMessage(message);
			}else if(info.getSubtype() == TelephonyManager.NETWORK_TYPE_UMTS
					|| info.getSubtype() == TelephonyManager.NETWORK_TYPE_HSDPA
					|| info.getSubtype() == TelephonyManager.NETWORK_TYPE_HSUPA
					|| info.getSubtype() == TelephonyManager.NETWORK_TYPE_HSPA
					|| info.getSubtype() == TelephonyManager.NETWORK_TYPE_HSPAP
					|| info.getSubtype() == TelephonyManager.NETWORK_TYPE_EHRPD
					|| info.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_0
					|| info.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_A
					|| info.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_B)
			{
				RequestHsd.chunkLevel = 2;
			}else if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE) {
				RequestHsd.chunkLevel = 3;
			}
			
		}else if (info != null&&info.getType() == ConnectivityManager.TYPE_WIFI) {
			
			RequestHsd.chunkLevel = 4;
		}
		Log.i("TAG", "RequestHsd.NETState："+RequestHsd.chunkLevel);
		// The upload uses the chunkLevel chosen above.
		OpResult op = request.sendCommand(filePath, "UploadAWorkOrder", "large",
				"Certified");
		try {
			if (op.getSuccess()) {
				result.put("state", "1");
				result.put("value", op.getData().toString());
			} else {
				result.put("state", "0");
				// With no network the reply is a fixed message; if the result has neither message
				// nor data, a generic retry message is used.
				if (RequestHsd.chunkLevel == 0) {
					result.put("value", "网络无连接，请设置您的网络！");
				} else {
					if (op.getMessage() == null && op.getData() == null) {
						result.put("value", "亲，网络不好，请稍后再试");
					} else {
						result.put("value", op.getMessage());
					}
				}
			}
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * 汇总保存到本地数据库需要的字段
	 */
	private ArrayList<String> buildSaveParams(String postCode, JSONObject json) {
		// Builds the 39 values for saveOrderLocal's column array, in exactly the same order, so
		// any new column must be added at the same place in both. getString throws when a key is
		// absent, so an order without APropertyID makes this return null.
		ArrayList<String> param = new ArrayList<String>();
		try {
			JSONObject aworkorder = (JSONObject) json.get("AWorkOrder");
			param.add(postCode);// FID，提交后返回的编号

			param.add(aworkorder.getString("OrderNO"));// OrderNo
			param.add(aworkorder.getString("aUserID"));// AUserID
			// APropertyID is put into the JSON only when the possession has a property id.
			param.add(aworkorder.getString("APropertyID"));// APropertyID
			param.add(userDb.getExclusiveCwId());// ExclusiveCWID
			
			if(couponButton.getTag() != null && couponButton.getTag().toString().length()>0)
			{
				param.add(((CouponInfo)couponButton.getTag()).getReleaseCwId());// ReleaseCWID，抵用券工单网点编号
			}
			else
			{
				param.add("");// ReleaseCWID
			}

			if(aworkorder.has("DeductionCash"))
			{
				param.add(aworkorder.getString("DeductionCash"));// DeductionCash
			}
			else
			{
				param.add("");// DeductionCash
			}
			
			param.add(new StringBuilder().append(serviceType).toString());// ServiceProject
			
			if(serviceType==1)
			{
				param.add(aworkorder.getString("MaintainID"));// MaintainID
			}
			else
			{
				param.add("");
			}
			
			if(serviceType==3)
			{
				param.add(aworkorder.getString("GoalBusDirID"));// GoalBusDirID
				param.add(aworkorder.getString("GoalGoodsID"));// GoalGoodsID
			}
			else
			{
				param.add("");
				param.add("");
			}
			
			param.add(possession.getProvinceCode());// ProvinceCode
			param.add(possession.getCityCode());// CityCode
			param.add(possession.getCountryCode());// CountryCode
			// 抵用券编号
			if(couponButton.getTag() != null )
			{
				param.add(((CouponInfo)couponButton.getTag()).getCouponId());// CouponInfoID
			}
			else
			{
				param.add("");
			}

			// 政策编号
			if (policyLink.getTag() != null) {
				param.add(policyLink.getTag().toString());// PolicyID
			} else {
				param.add("");
			}
			
			param.add(aworkorder.getString("BusDirID"));// BusDirID
			param.add(aworkorder.getString("GoodsID"));// GoodsID

			param.add(orderSource);// AOrderStatus

			param.add(aworkorder.getString("custName"));// CustName
			param.add(aworkorder.getString("custAddress"));// CustAddress
			param.add(aworkorder.getString("mobilePhone"));// MobilePhone

			if (serviceType == 2) {
				if (aworkorder.has("symptom")) {
					param.add(aworkorder.getString("symptom"));// Symptom
				} else {
					param.add("");
				}
			} else {
				param.add("");
			}

			if (aworkorder.has("PropertyName")) {
				param.add(aworkorder.getString("PropertyName"));// PropertyName
			} else {
				param.add("");
			}

			// buildOrderJson never puts ProductType or JsonContent, so these columns are always
			// stored as "".
			if (aworkorder.has("ProductType")) {
				param.add(aworkorder.getString("ProductType"));// ProductType
			} else {
				param.add("");
			}

			if (aworkorder.has("ProductTypeValue")) {
				param.add(aworkorder.getString("ProductTypeValue"));// ProductTypeValue
			} else {
				param.add("");
			}

			// ProductBarCode
			param.add("");

			if (aworkorder.has("aWarrantyCardID")) {
				param.add(aworkorder.getString("aWarrantyCardID"));// AWarrantyCardID
			} else {
				param.add("");
			}

			if(serviceType == 1 || serviceType ==3)
			{
				if (aworkorder.has("Remark")) {
					param.add(aworkorder.getString("Remark"));// Remark
				} else {
					param.add("");
				}
			}
			else
			{
				param.add("");
			}
			
			// Same as ProductType above: always "" for orders built here.
			if (aworkorder.has("JsonContent")) {
				param.add(aworkorder.getString("JsonContent"));// JsonContent
			}
			else
			{
				param.add("");
			}

			param.add(AppUtils.currentDateTime());// FCDate

			param.add("");// FIsDel
			param.add("");// IfIntoB
			
			if(aworkorder.has("OtherBusDirName"))
			{
				param.add(aworkorder.getString("OtherBusDirName"));// OtherBusDirName
			}
			else
			{
				param.add("");
			}
			
			if(aworkorder.has("OtherGoalBusDirName"))
			{
				param.add(aworkorder.getString("OtherGoalBusDirName"));// OtherGoalBusDirName
			}
			else
			{
				param.add("");
			}
			
			// PayMode is "0" with a coupon, "1" with a times card and "" with neither.
			if(couponButton.getTag() != null && couponButton.getTag().toString().length()>0){//抵用券支付,payMode = 0;
				param.add("0");
			}
			else if(timesCardButton.getTag() != null){//次卡支付，paymode = 1;
				param.add("1");
			}
			else//都没有
			{
				param.add("");
			}
			
			if(timesCardButton.getTag() != null ) // CardID
			{
				param.add(((TimesCardInfo)timesCardButton.getTag()).getCardId());
			}
			else
			{
				param.add("");
			}
			if(timesCardButton.getTag() != null ) // CardNO
			{
				param.add(((TimesCardInfo)timesCardButton.getTag()).getCardNo());
			}
			else
			{
				param.add("");
			}
			if(timesCardButton.getTag() != null ) // CardShowNO
			{
				param.add(((TimesCardInfo)timesCardButton.getTag()).getCardShowNo());
			}
			else
			{
				param.add("");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return param;
	}

	/**
	 * 保存工单及其图片到本地数据库
	 * 
	 * @param params
	 * @param pendingPhotos
	 * @return
	 */
	public String saveOrderLocal(ArrayList<String> params,
			ArrayList<String> pendingPhotos) {
		try {

			// The column names must match, in order, the 39 values produced by buildSaveParams.
			String[] fName = new String[] { "FID", "OrderNO", "AUserID",
					"APropertyID", "ExclusiveCWID", "ReleaseCWID",
					"DeductionCash", "ServiceProject", "MaintainID",
					"GoalBusDirID", "GoalGoodsID", "ProvinceCode", "CityCode",
					"CountryCode", "CouponInfoID", "PolicyID", "BusDirID",
					"GoodsID", "AOrderStatus", "CustName", "CustAddress",
					"MobilePhone", "Symptom", "PropertyName", "ProductType",
					"ProductTypeValue", "ProductBarCode", "AWarrantyCardID",
					"Remark", "JsonContent", "FCDate", "FIsDel", "IfIntoB",
					"OtherBusDirName", "OtherGoalBusDirName","PayMode","CardID","CardNO","CardShowNO"
			};

			DownloadDatas downloadDatas = DownloadDatas.create(this);

			boolean success = downloadDatas.insertRecord("AWorkOrder", fName,
					params);

			// Photo rows are inserted only after the order row succeeded; their insert results are
			// not checked.
			if (success && pendingPhotos != null && pendingPhotos.size() > 0) {
				for (int i = 0; i < pendingPhotos.size(); i++) {
					String photoName = pendingPhotos.get(i);

					ArrayList<String> sql_param = new ArrayList<String>();
					// Each photo row links to the order by FID and stores the file name after the
					// last "/" and the full path.
					sql_param.add(params.get(0));
					sql_param.add(photoName.substring(photoName
							.lastIndexOf("/") + 1));
					sql_param.add(photoName);

					String sql = "insert into AWorkOrderFIle(AWorkOrderID,FileName,Path) values (?,?,?)";

					database.execute(DbHelper.insertOp, sql,
							sql_param);
				}
			}
			if (success) {
				return "提交成功";
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return "报单成功，保存到本地失败，请在【服务单】列表下拉刷新您的数据！";
	}
	
	/**
	 * 使用了某张抵用券后，将该抵用券修改为已用状态
	 * 
	 * @param couponInfoID
	 */
	private void markCouponUsed(String couponInfoID){
		// Sets IfUsed to "1" for the coupon row with this FID.
		ArrayList<String> sql_param=new ArrayList<String>();
		sql_param.add("1");
		sql_param.add(couponInfoID);
		
		database.execute(DbHelper.updateOp, "update ACouponInfo set IfUsed = ? where FID = ?", sql_param);
		
		System.out.println("");
		
	}
	
	/**
	 * 使用了某张次卡后，将该次卡修改为使用中
	 * 
	 * @param cardID
	 */
	private void markTimesCardUsed(String cardID){
		// Sets CardStatus to "使用中" for the card row with this FID and logs on success.
		ArrayList<String> sql_param=new ArrayList<String>();
		sql_param.add("使用中");
		sql_param.add(cardID);
		
		OpResult opResult=database.execute(DbHelper.updateOp, "update ATimesCardInfo set CardStatus = ? where FID = ?", sql_param);
		
		if(opResult.getSuccess()){
			System.out.println("修改次卡" + cardID + "为已使用");
		}
		
	}

	/**
	 * 查看选中的图片
	 */
	@Override
	public void onImagesSelected(ArrayList<String> paths) {
		// Opens the image viewer with the paths under the "list" extra.
		Intent intent = new Intent(this,ActivityImageShow.class);
		intent.putStringArrayListExtra("list", paths);
		startActivity(intent);

	}

	// 选中保养项目后显示价格或价格说明
	@Override
	public void onItemSelected(String id) {
		// Finds the item with the selected id in the possession's list, which applyPossession
		// filled when the list was built.
		for(MaintainItem item : possession.getMaintainItems()){
			if(item.getId()!=null){
				if(item.getId().equals(id)){
					String price =  item.getPrice();
					// A price of "0" shows the price remark instead of a number; any other price
					// is shown as is.
					if(price.equals("0")){
						priceRemarkLayout.setVisibility(View.VISIBLE);
						maintainPriceLayout.setVisibility(View.GONE);
						maintainPriceRemark.setText(item.getPriceRemark());
					}else
					{
						priceRemarkLayout.setVisibility(View.GONE);
						maintainPriceLayout.setVisibility(View.VISIBLE);
						maintainPrice.setText(price);
					}

				}
			}
		
		}
	}
}

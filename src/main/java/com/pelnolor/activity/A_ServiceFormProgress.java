/*
 * Shows one service work order passed in the launching intent: a block of order details chosen by
 * its service type, a progress timeline, and action buttons that depend on the newest progress
 * step. On creation it first renders progress records cached in the local database. Only when the
 * last record is not a cancellation or the final step does it start ProgressCheckTask on a
 * background thread to refresh them. showProgress rebuilds the timeline and buttons on each call,
 * using the lastUpdateTime, orderId, warrantId and paidFee fields that queryRecords and
 * showProgress fill in. Cancellation runs on a worker thread behind a progress dialog, and the
 * back key hands the order status to A_ServiceFormList with result code 1.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnolor.R;
import com.pelnolor.model.ServiceFormData;
import com.pelnolor.model.WorkOrder;
import com.pelnolor.db.DbHelper;
import com.pelnolor.db.OpResult;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.http.RequestHsd;
import com.pelnolor.tool.AppUtils;
import com.pelnolor.ui.view.CancelServiceDialog;
import com.pelnolor.ui.view.CustomFormItemTextView;
import com.pelnolor.ui.view.CustomFormPro;
import com.pelnolor.ui.view.CustomOpenView;
import com.pelnolor.ui.view.CustomProgressDialog;
import com.pelnolor.ui.view.CustomTitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener for the policy link and the dynamically built buttons, and
 * CustomFormPro.OnTellListener so each timeline item can pass a phone number to onTell.
 */
public class A_ServiceFormProgress extends Activity implements View.OnClickListener,CustomFormPro.OnTellListener{

	private CustomTitleBar titleBar;
	private LinearLayout rootLayout;
	private LinearLayout buttonLayout;
	private LinearLayout progressLayout;
	private TextView policyText;
	private CustomOpenView detailView;
	/**保存跳转过来的服务单对象*/
	WorkOrder workOrder;
	/**保存最后一条进度记录的更新时间*/
	private String lastUpdateTime = "";
	/**
	 * Created anew by each startCancelOrder call and shown before the cancellation thread starts;
	 * no method in this class dismisses it.
	 */
	CustomProgressDialog progressDialog;
	private DbHelper dbManager;
	/**服务类型名称（保养、安装/维修、换新）*/
	private String serviceType = "";
	/**最后一条进度记录中的订单id*/
	private String orderId = "";
	/**最后一条进度记录中的保修id*/
	private String warrantId = "";
	/**保存付款金额*/
	private String paidFee = "";
	/**进度状态文字*/
	TextView progressText;
	ProgressBar progressBar;
	/**刷新提示文字*/
	TextView refreshText;
	/**取消服务弹窗*/
	CancelServiceDialog cancelDialog;
	/**
	 * Both handlers are built with this activity when the field initialisers run. They are
	 * package-visible, so helper classes in this package that hold the activity can reach them.
	 */
	Handler refreshHandler = new ProgressRefreshHandler(this);
	Handler updateHandler = new RefundResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aworkorder_progress);
		// Must be set before initViews runs, because initViews calls queryRecords, which uses
		// dbManager.
		dbManager = DbHelper.getInstance();
		// initViews has to run before bindListeners, since the listeners are attached to views
		// that initViews looks up.
		initViews();
		bindListeners();
	}
	private void initViews(){
		titleBar = (CustomTitleBar)findViewById(R.id.repair_titlebar);
		rootLayout  = (LinearLayout)findViewById(R.id.pro_rootlayout);
		buttonLayout  = (LinearLayout)findViewById(R.id.buttonlayout);
		policyText = (TextView)findViewById(R.id.pro_zhengce);
		progressText = (TextView)findViewById(R.id.pro_text);
		progressBar = (ProgressBar)findViewById(R.id.pro_progressView);
		refreshText = (TextView)findViewById(R.id.pro_shuaxintext);
		progressLayout = (LinearLayout)findViewById(R.id.pro_prolayout);
		detailView = new CustomOpenView(A_ServiceFormProgress.this);
		// The launching intent must carry a WorkOrder under "workorder"; if it is absent,
		// workOrder is null and the next line throws.
		workOrder = (WorkOrder)getIntent().getSerializableExtra("workorder");
		// Service project codes "1", "2" and "3" pick both the label and the detail builder. Any
		// other value leaves serviceType empty and adds no detail rows, so the policy link reads
		// just "查看政策".
		if(workOrder.getServiceProject()!=null&&workOrder.getServiceProject().equals("1")){
			serviceType = "保养";
			addMaintenanceItems(detailView);
		}else if(workOrder.getServiceProject()!=null&&workOrder.getServiceProject().equals("2")){
			serviceType = "安装/维修";
			addInstallItems(detailView);
		}else if(workOrder.getServiceProject()!=null&&workOrder.getServiceProject().equals("3")){
			serviceType = "换新";
			addReplaceItems(detailView);
		}
		rootLayout.addView(detailView);
		policyText.setText("查看"+serviceType+"政策");
    	/**首次查询数据库服务单进度*/
    	ArrayList<ServiceFormData> oldList =queryRecords(workOrder.getId());
		// queryRecords also sets lastUpdateTime and writes the newest record's status to workOrder
		// and the database, so it must finish before showProgress picks the buttons.
		if (oldList != null)
			showProgress(oldList);
		// A null status, "退单", or the last name in CustomFormPro.STEP_NAMES ends the method, so no
		// network refresh starts and the cached timeline stays. A null or empty list always goes
		// on to refresh.
		if(oldList!=null&&oldList.size()>0){
			String lastAOrderStatus=oldList.get(oldList.size()-1).getStatus();
			if(lastAOrderStatus==null||lastAOrderStatus.equals("退单")||lastAOrderStatus.equals(CustomFormPro.STEP_NAMES[CustomFormPro.STEP_NAMES.length-1])){
				return;
			}
		}
		/**服务单未结束时更新服务进度*/
		progressText.setText("正在更新服务进度...");
		// Switches the header to a loading state; showProgress switches refreshText and
		// progressBar back when it renders.
		refreshText.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		loadProgress();
	}
	private void bindListeners(){
		// The title bar's back button and the progress header get listener objects that hold this
		// activity, while the policy link is handled by onClick here.
		progressText.setOnClickListener(new ProgressRefreshClick(this));
		titleBar.backButton.setOnClickListener(new ProgressRetryClick(this));
		policyText.setOnClickListener(this);
	}
	/**
	 * Builds the maintenance detail rows, one CustomFormItemTextView per field, reusing item1 for
	 * each new row. Optional text fields show "(无)" when null or empty, and the brand "其它" shows
	 * the free-text other brand instead.
	 */
	private void addMaintenanceItems(CustomOpenView layout){
		CustomFormItemTextView item1 = new CustomFormItemTextView(A_ServiceFormProgress.this);
		item1.setTitle("服务单号");
		item1.setContent(workOrder.getOrderNumber());
		layout.addChildView(item1);
		item1 = new CustomFormItemTextView(A_ServiceFormProgress.this);
		item1.setTitle("家当名称");
		if(workOrder.getApplianceName()!=null&&workOrder.getApplianceName().length()>0){
			item1.setContent(workOrder.getApplianceName());
		}else {
			item1.setContent("(无)");
		}
		layout.addChildView(item1);
		item1 = new CustomFormItemTextView(A_ServiceFormProgress.this);
		item1.setTitle("品牌");
		if(workOrder.getBrand()!=null&&workOrder.getBrand().equals("其它")){
			item1.setContent(workOrder.getOtherBrand());
		}else {
			item1.setContent(workOrder.getBrand());
		}
		layout.addChildView(item1);
		item1 = new CustomFormItemTextView(A_ServiceFormProgress.this);
		item1.setTitle("品类");
		item1.setContent(workOrder.getCategory());
		layout.addChildView(item1);
		item1 = new CustomFormItemTextView(A_ServiceFormProgress.this);
		item1.setTitle("型号");
		if(workOrder.getModel()!=null&&workOrder.getModel().length()>0){
			item1.setContent(workOrder.getModel());
		}else {
			item1.setContent("(无)");
		}
		layout.addChildView(item1);
		item1 = new CustomFormItemTextView(A_ServiceFormProgress.this);
		item1.setTitle("下单时间");
		item1.setContent(workOrder.getOrderTime());
		layout.addChildView(item1);
		item1 = new CustomFormItemTextView(A_ServiceFormProgress.this);
		item1.setTitle("联系人");
		item1.setContent(workOrder.getContact());
		layout.addChildView(item1);
		item1 = new CustomFormItemTextView(A_ServiceFormProgress.this);
		item1.setTitle("联系电话");
		item1.setContent(workOrder.getContactPhone());
		layout.addChildView(item1);
		item1 = new CustomFormItemTextView(A_ServiceFormProgress.this);
		item1.setTitle("详细地址");
		item1.setContent(workOrder.getAddress());
		layout.addChildView(item1);
		item1 = new CustomFormItemTextView(A_ServiceFormProgress.this);
		item1.setTitle("保养项目");
		item1.setContent(workOrder.getMaintenanceItems());
		layout.addChildView(item1);
		item1 = new CustomFormItemTextView(A_ServiceFormProgress.this);
		item1.setTitle("备注");
		if(workOrder.getRemark()!=null&&workOrder.getRemark().length()>0){
			item1.setContent(workOrder.getRemark());
		}else{
			item1.setContent("(无)");
		}
		layout.addChildView(item1);
		// The coupon row depends on the coupon type. "0" shows the voucher amount in yuan. "1"
		// shows the card-coupon name in orange and opens it through TimesCardOpenClick. A null or
		// any other type adds no coupon row.
		if(workOrder.getCouponType()!=null){
			if(workOrder.getCouponType().equals("0")){
				item1 = new CustomFormItemTextView(A_ServiceFormProgress.this);
				item1.setTitle("使用抵用券");
				if(workOrder.getVoucherAmount()!=null&&workOrder.getVoucherAmount().length()>0){
					item1.setContent(workOrder.getVoucherAmount()+" 元");
				}else{
					item1.setContent("未使用");
				}
				layout.addChildView(item1);
			}else if(workOrder.getCouponType().equals("1")){
				item1 = new CustomFormItemTextView(A_ServiceFormProgress.this);
				item1.setTitle("使用卡券");
				if(workOrder.getCardCouponName()!=null&&workOrder.getCardCouponName().length()>0){
					item1.setContent(workOrder.getCardCouponName());
					item1.contentView.setTextColor(getResources().getColor(R.color.bg_orange));
					item1.contentView.setOnClickListener(new TimesCardOpenClick(A_ServiceFormProgress.this));
				}else{
					item1.setContent("未使用");
				}
				layout.addChildView(item1);
			}
		}
	}
	/**
	 * Rows for install/repair orders: the maintenance rows without maintenance items, remark or
	 * coupon type, plus a description row after the order time. The voucher row is always added,
	 * prefixed with "抵用券：".
	 */
	private void addInstallItems(CustomOpenView layout){
		CustomFormItemTextView item1 = new CustomFormItemTextView(A_ServiceFormProgress.this);
		item1.setTitle("服务单号");
		item1.setContent(workOrder.getOrderNumber());
		layout.addChildView(item1);
		item1 = new CustomFormItemTextView(A_ServiceFormProgress.this);
		item1.setTitle("家当名称");
		if(workOrder.getApplianceName()!=null&&workOrder.getApplianceName().length()>0){
			item1.setContent(workOrder.getApplianceName());
		}else {
			item1.setContent("(无)");
		}
		layout.addChildView(item1);
		item1 = new CustomFormItemTextView(A_ServiceFormProgress.this);
		item1.setTitle("品牌");
		// Here and in the maintenance builder, a null or empty brand that is not "其它" is passed
		// through as it is, while the replacement builder substitutes "(无)".
		if(workOrder.getBrand()!=null&&workOrder.getBrand().equals("其它")){
			item1.setContent(workOrder.getOtherBrand());
		}else {
			item1.setContent(workOrder.getBrand());
		}
		layout.addChildView(item1);
		item1 = new CustomFormItemTextView(A_ServiceFormProgress.this);
		item1.setTitle("品类");
		item1.setContent(workOrder.getCategory());
		layout.addChildView(item1);
		item1 = new CustomFormItemTextView(A_ServiceFormProgress.this);
		item1.setTitle("型号");
		if(workOrder.getModel()!=null&&workOrder.getModel().length()>0){
			item1.setContent(workOrder.getModel());
		}else {
			item1.setContent("(无)");
		}
		layout.addChildView(item1);
		item1 = new CustomFormItemTextView(A_ServiceFormProgress.this);
		item1.setTitle("下单时间");
		item1.setContent(workOrder.getOrderTime());
		layout.addChildView(item1);
		item1 = new CustomFormItemTextView(A_ServiceFormProgress.this);
		item1.setTitle("描述");
		if(workOrder.getDescription()!=null&&workOrder.getDescription().length()>0){
			item1.setContent(workOrder.getDescription());
		}else{
			item1.setContent("(无)");
		}
		layout.addChildView(item1);
		item1 = new CustomFormItemTextView(A_ServiceFormProgress.this);
		item1.setTitle("联系人");
		item1.setContent(workOrder.getContact());
		layout.addChildView(item1);
		item1 = new CustomFormItemTextView(A_ServiceFormProgress.this);
		item1.setTitle("联系电话");
		item1.setContent(workOrder.getContactPhone());
		layout.addChildView(item1);
		item1 = new CustomFormItemTextView(A_ServiceFormProgress.this);
		item1.setTitle("详细地址");
		item1.setContent(workOrder.getAddress());
		layout.addChildView(item1);
		item1 = new CustomFormItemTextView(A_ServiceFormProgress.this);
		item1.setTitle("使用抵用券");
		if(workOrder.getVoucherAmount()!=null&&workOrder.getVoucherAmount().length()>0){
			item1.setContent("抵用券："+workOrder.getVoucherAmount()+" 元");
		}else{
			item1.setContent("未使用");
		}
		layout.addChildView(item1);
	}
	/**
	 * Rows for replacement orders: brand and category fall back to "(无)", and target brand and
	 * target category rows follow the address. There is no description or remark row.
	 */
	private void addReplaceItems(CustomOpenView layout){
		CustomFormItemTextView item1 = new CustomFormItemTextView(A_ServiceFormProgress.this);
		item1.setTitle("服务单号");
		item1.setContent(workOrder.getOrderNumber());
		layout.addChildView(item1);
		item1 = new CustomFormItemTextView(A_ServiceFormProgress.this);
		item1.setTitle("家当名称");
		if(workOrder.getApplianceName()!=null&&workOrder.getApplianceName().length()>0){
			item1.setContent(workOrder.getApplianceName());
		}else {
			item1.setContent("(无)");
		}
		layout.addChildView(item1);
		item1 = new CustomFormItemTextView(A_ServiceFormProgress.this);
		item1.setTitle("品牌");
		if(workOrder.getBrand()!=null&&workOrder.getBrand().equals("其它")){
			item1.setContent(workOrder.getOtherBrand());
		}else if(workOrder.getBrand()!=null&&workOrder.getBrand().length()>0){
			item1.setContent(workOrder.getBrand());
		}else{
			item1.setContent("(无)");
		}
		layout.addChildView(item1);
		item1 = new CustomFormItemTextView(A_ServiceFormProgress.this);
		item1.setTitle("品类");
		if(workOrder.getCategory()!=null&&workOrder.getCategory().length()>0){
			item1.setContent(workOrder.getCategory());
		}else{
			item1.setContent("(无)");
		}
		layout.addChildView(item1);
		item1 = new CustomFormItemTextView(A_ServiceFormProgress.this);
		item1.setTitle("型号");
		if(workOrder.getModel()!=null&&workOrder.getModel().length()>0){
			item1.setContent(workOrder.getModel());
		}else {
			item1.setContent("(无)");
		}
		layout.addChildView(item1);
		item1 = new CustomFormItemTextView(A_ServiceFormProgress.this);
		item1.setTitle("下单时间");
		item1.setContent(workOrder.getOrderTime());
		layout.addChildView(item1);
		item1 = new CustomFormItemTextView(A_ServiceFormProgress.this);
		item1.setTitle("联系人");
		item1.setContent(workOrder.getContact());
		layout.addChildView(item1);
		item1 = new CustomFormItemTextView(A_ServiceFormProgress.this);
		item1.setTitle("联系电话");
		item1.setContent(workOrder.getContactPhone());
		layout.addChildView(item1);
		item1 = new CustomFormItemTextView(A_ServiceFormProgress.this);
		item1.setTitle("详细地址");
		item1.setContent(workOrder.getAddress());
		layout.addChildView(item1);
		item1 = new CustomFormItemTextView(A_ServiceFormProgress.this);
		item1.setTitle("目标品牌");
		if(workOrder.getTargetBrand()!=null&&workOrder.getTargetBrand().equals("其它")){
			item1.setContent(workOrder.getTargetOtherBrand());
		}else if(workOrder.getTargetBrand()!=null&&workOrder.getTargetBrand().length()>0){
			item1.setContent(workOrder.getTargetBrand());
		}else{
			item1.setContent("(无)");
		}
		layout.addChildView(item1);
		item1 = new CustomFormItemTextView(A_ServiceFormProgress.this);
		item1.setTitle("目标品类");
		if(workOrder.getTargetCategory()!=null&&workOrder.getTargetCategory().length()>0){
			item1.setContent(workOrder.getTargetCategory());
		}else{
			item1.setContent("(无)");
		}
		layout.addChildView(item1);
		item1 = new CustomFormItemTextView(A_ServiceFormProgress.this);
		item1.setTitle("使用抵用券");
		if(workOrder.getVoucherAmount()!=null&&workOrder.getVoucherAmount().length()>0){
			item1.setContent("抵用券："+workOrder.getVoucherAmount()+" 元");
		}else{
			item1.setContent("未使用");
		}
		layout.addChildView(item1);
		
	}
	/**
	 * Each call starts another thread running ProgressCheckTask with this activity. Calls are not
	 * deduplicated, so a call from onActivityResult while a check is still running starts a second
	 * one.
	 */
	final void loadProgress(){
		new Thread(new ProgressCheckTask(this)).start();
	}
	/**判断更新时间是否超时(2分钟)*/
	private boolean isTimeExpired(String lastUpdateTime){
		// Parses both the stored time and AppUtils.getCurrentTime() with "yyyy-MM-dd HH:mm:ss".
		// Integer division truncates to whole minutes: from 10:00:00 to 10:01:59 is 119000 ms,
		// giving 1 and false, while 10:02:00 gives 2 and true. Any parse failure is caught, and
		// the method then returns false.
		boolean isTimeExpired = false;
		try {
			/**将上次的更新时间与现在的时间做比较，经过的分钟数达到下面的阈值时提示催单功能*/
			SimpleDateFormat   sdf   =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date past = sdf.parse(lastUpdateTime);
			Date now = sdf.parse(AppUtils.getCurrentTime());
			long betweenMinutes = (now.getTime() - past.getTime())/(60*1000);
			if(betweenMinutes>=2){
				isTimeExpired = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isTimeExpired;
	}
	 /**首次查询数据库服务单进度*/
	 ArrayList<ServiceFormData> queryRecords(String orderId){
	    	// The join adds the order's FCDate as CreateTime to each record, and the ordering by
	    	// record FCDate makes the last element the newest. The method returns null when the
	    	// query fails, the message is null or empty, or parsing throws. A JSON array with no
	    	// elements gives an empty list.
	    	ArrayList<ServiceFormData> records = new ArrayList<ServiceFormData>();
	    	ArrayList<String> sqlParams = new ArrayList<String>();
	    	sqlParams.add(orderId);
	    	OpResult result = dbManager.execute(DbHelper.queryOp, "select AWorkOrder.FCDate as CreateTime,AOrderRecord.*  from AOrderRecord,AWorkOrder  where AOrderID = ?  and AWorkOrder.FID = AOrderRecord.AOrderID  order by AOrderRecord.FCDate", sqlParams);
	    	if(result.getSuccess()){
	    		String records_string = result.getMessage();
	    		if(records_string!=null&&records_string.length()>0){
	    			try {
						JSONArray array = new JSONArray(records_string);
						for(int i=0;i<array.length();i++){
							JSONObject object = array.getJSONObject(i);
							// Whatever AppUtils.parseEntity returns is added, so the list can hold
							// null entries.
							ServiceFormData data = (ServiceFormData)AppUtils.parseEntity(152, object.toString());
							records.add(data);
							// Only the last row updates state: its update time feeds the
							// two-minute check, and its AOrderStatus goes to workOrder (later sent
							// back by returnToList) and to the local table. A missing AOrderStatus
							// throws JSONException, which makes the whole method return null.
							if(i==array.length()-1&&data!=null){
								lastUpdateTime = data.getUpdateTime();
								workOrder.setOrderStatus(object.getString("AOrderStatus"));
								this.updateOrderStatus(object.getString("AOrderStatus"));
							}
						}
						return records;
					} catch (JSONException e) {
						e.printStackTrace();
					}catch (Exception e) {
						e.printStackTrace();
					}
	    		}
	    		return null;
	    	}else{
	    		return null;
	    	}
	 }
	 /**更新数据库中本地保存的服务单状态码*/
	 private void updateOrderStatus(String newState){
		 // Parameters follow the placeholders: the new status first, then the order id.
		 ArrayList<String> sqlParams = new ArrayList<String>();
		 sqlParams.add(newState);
		 sqlParams.add(workOrder.getId());
		 dbManager.execute(DbHelper.insertOp, "update AWorkOrder set AOrderStatus = ? where FID = ?", sqlParams);
	 }
	 /***在服务单进度栏里填充服务进度项*/
	 void showProgress(ArrayList<ServiceFormData> progressList){
		 // Resets the header and clears the timeline first. A null or empty list returns here and
		 // leaves buttonLayout with its previous buttons.
		 try {
			 progressText.setText("进度跟踪");
			 refreshText.setVisibility(View.VISIBLE);
			 progressBar.setVisibility(View.GONE);
			 progressLayout.removeAllViews();
			 if(progressList==null||progressList.size()==0){
				 return;
			 }
			 // Assigned only while handling the last record, so it stays 0 for earlier records.
			 // The step 5 block below therefore takes effect only for the last record.
			 int newestServiceStep = 0;
			 for(int i=0;i<progressList.size();i++){
				 ServiceFormData data = progressList.get(i);
				 if(i==0){
					 data.setFirst(true);
				 }else{
					 data.setFirst(false);
				 }
				 // Items bound to a record are created with mode 0, and the placeholders for later
				 // steps below use mode 1.
				 CustomFormPro progressItem = new CustomFormPro(A_ServiceFormProgress.this, 0);
				 progressItem.setOnTellListener(A_ServiceFormProgress.this);
				 if(data.getStatus()!=null){
					 // A status that matches a name in STEP_NAMES gives that index. "另约时间" gives
					 // 4, "受理失败" gives 10, "退单" gives -1, and any other status leaves 0. The
					 // alternatives are tested at j=0, so "另约时间" breaks out at once unless it
					 // equals STEP_NAMES[0].
					 if(i==progressList.size()-1){
						 /**-1代表退单流程*/
						 for(int j=0;j<CustomFormPro.STEP_NAMES.length;j++){
							 if(data.getStatus().equals(CustomFormPro.STEP_NAMES[j])){
								 newestServiceStep = j;
								 break;
							 }else if(data.getStatus().equals("另约时间")){
								 newestServiceStep = 4;
								 break;
							 }else if(data.getStatus().equals("退单")){
								 newestServiceStep = -1;
							 }else if(data.getStatus().equals("受理失败")){
								 newestServiceStep = 10;
							 }
						 }
						 progressItem.setTag("L");
						 
					 }
					 if(newestServiceStep==5){
						 //初始化评价接口需要的保修id和订单id
						 warrantId = data.getWarrantId();
						 try {
							 JSONObject obj = data.getDetail();
							 orderId = obj.getString("OrderID");
							 paidFee = obj.getString("费用");
							 // Worked example: "...实收:120元..." becomes "实收:120元..." after the
							 // first cut, "实收:120" after the cut at the first "元", and "120" after
							 // the colon.
							 paidFee = paidFee.substring(paidFee.lastIndexOf("实收:"));
							 paidFee =  paidFee.substring(0, paidFee.indexOf("元"));
							 paidFee = paidFee.substring(paidFee.indexOf(":")+1);
						} catch (Exception e) {
							paidFee = "费用未确认";
						}
						 if(paidFee.length()==0){
							 paidFee = "费用未确认";
						 }
					 }
				 }else{
					 // A record with a null status ends the loop, so it and all later records are
					 // not shown.
					 break;
				 }
				 progressItem.bindData(data);
				 progressLayout.addView(progressItem);
			 }
			 /**清理上一次加载的按钮*/
			 buttonLayout.removeAllViews();
			 /**根据newestServiceStep动态添加进度栏背景色和按钮，退单时不添加*/
			 if(newestServiceStep!=-1){
				 // Adds placeholders from the step after the newest one to the end of STEP_NAMES.
				 // For example, step 2 adds items for steps 3 onward, and step 10 starts at 11.
				 for(int i=newestServiceStep+1;i<CustomFormPro.STEP_NAMES.length;i++){
					 CustomFormPro pendingProgressItem = new CustomFormPro(A_ServiceFormProgress.this, 1);
					 pendingProgressItem.setOnTellListener(A_ServiceFormProgress.this);
					 pendingProgressItem.setPendingStep(i);
					 progressLayout.addView(pendingProgressItem);
				 }
				 boolean isTimeExpired = false;/**现在的时间是否已经超过上次更新时间2分钟*/
				 // With no parsed record, lastUpdateTime stays empty and the order is never
				 // treated as expired.
				 if(lastUpdateTime.length()>0){
					 isTimeExpired = this.isTimeExpired(lastUpdateTime);
				 }
				 // Before step 2, the cancel button is always shown, with the urge button added
				 // once two minutes have passed. Steps 2 to 4 get only the urge button after two
				 // minutes. Step 5 gets rating and step 10 gets resubmit. Ids 10 to 13 are the
				 // cases in onClick and must stay distinct from R.id.pro_zhengce there.
				 if(!isTimeExpired&&newestServiceStep<2){
					 Button button = createButton("取消服务");
					 button.setId(11);
					 button.setTextColor(getResources().getColor(R.color.white));
					 button.setOnClickListener(this);
					 buttonLayout.addView(button);
				 }else if(isTimeExpired&&newestServiceStep<2){
					 Button button = createButton("   催单   ");
					 button.setId(10);
					 button.setTextColor(getResources().getColor(R.color.white));
					 button.setOnClickListener(this);
					 buttonLayout.addView(button);
					 button = createButton("取消服务");
					 button.setId(11);
					 button.setTextColor(getResources().getColor(R.color.white));
					 button.setOnClickListener(this);
					 buttonLayout.addView(button);
				 }else if(isTimeExpired&&newestServiceStep>=2&&newestServiceStep<5){
					 Button button = createButton("   催单   ");
					 button.setId(10);
					 button.setTextColor(getResources().getColor(R.color.white));
					 button.setOnClickListener(this);
					 buttonLayout.addView(button);
				 }else if(newestServiceStep==5){
					 Button button = createButton("满意度评价");
					 button.setId(12);
					 button.setTextColor(getResources().getColor(R.color.white));
					 button.setOnClickListener(this);
					 buttonLayout.addView(button);
				 }else if(newestServiceStep==10){
					 Button button = createButton("重新报单");
					 button.setId(13);
					 button.setTextColor(getResources().getColor(R.color.white));
					 button.setOnClickListener(this);
					 buttonLayout.addView(button);
				 }
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }
	 private Button createButton(String caption){
		 Button button = new Button(A_ServiceFormProgress.this);
		 button.setText(caption);
		 button.setBackgroundResource(R.drawable.buttonclickround_orange_gary);
		 // Weight 1 lets the buttons share the row's spare width equally. The height comes from
		 // R.dimen.ButtonHeight, with 2-pixel side margins.
		 LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.ButtonHeight),1);
		 param.setMargins(2, 0, 2, 0);
		 button.setLayoutParams(param);
		 return button;
	 }
	

	@Override
	public void onClick(View v) {
		try {
		// The whole dispatch sits in a try block, so any exception from a branch is printed and
		// not thrown.
		switch (v.getId()) {
		case 10:
			AppUtils.showToast("催单功能即将开放！", A_ServiceFormProgress.this);
			break;
		case 11:
			this.showCancelDialog();
			break;
		case 12:
			// Opens the rating screen with request code 1; onActivityResult reloads progress only
			// when that screen returns result code 1.
			Intent i = new Intent(A_ServiceFormProgress.this,A_ServiceScore.class);
			i.putExtra("WarrantID", warrantId);
			i.putExtra("AOrderID", workOrder.getId());
			i.putExtra("OrderID", orderId);
			i.putExtra("ShiShou", paidFee);
			startActivityForResult(i, 1);
			break;
		case 13:
			// The project code is parsed to an int for the edit screen. An empty or non-numeric
			// code shows the same toast.
			if(workOrder.getServiceProject()!=null&&workOrder.getServiceProject().length()>0){
			 try {
				Intent intent = new Intent(A_ServiceFormProgress.this,A_ServiceFormEdit.class);
				intent.putExtra("ServiceProject", Integer.parseInt(workOrder.getServiceProject()));
				startActivity(intent);
			} catch (Exception e) {
				AppUtils.showToast("该服务单没有服务单类型！无法为您自动跳转!", A_ServiceFormProgress.this);
			}
			}else{
				AppUtils.showToast("该服务单没有服务单类型！无法为您自动跳转!", A_ServiceFormProgress.this);
			}
			break;
		case R.id.pro_zhengce:
			// Only opens when a policy URL is set. The query string adds pk, area (city, district
			// and street joined), busdir and goodid, and the title uses the same code-to-label
			// mapping as initViews.
			if(workOrder.getPolicyUrl()!=null&&workOrder.getPolicyUrl().length()>0){
				Intent intent = new Intent(A_ServiceFormProgress.this,WebZhengCe.class);
				String s = "";
				if(workOrder.getServiceProject()!=null){
					if(workOrder.getServiceProject().equals("1")){
						s = "保养";
					}else if(workOrder.getServiceProject().equals("2")){
						s = "安装/维修";
					}else if(workOrder.getServiceProject().equals("3")){
						s = "换新";
					}
				}
				String s1 = "&area=" + workOrder.getCity() + workOrder.getDistrict() + workOrder.getStreet();
				String s2 = "&busdir=" + workOrder.getBusDir();
				String s3 = "&goodid=" + workOrder.getGoodId();
				intent.putExtra("title", s + "政策");
				intent.putExtra("URL", workOrder.getPolicyUrl()+"?pk="+workOrder.getPolicyKey()+s1 + s2 + s3);
				startActivity(intent);
				System.out.println("zc地址：" +workOrder.getPolicyUrl()+"?pk="+workOrder.getPolicyKey()+s1 + s2 + s3);
			}
			break;
		default:
			break;
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Checks the result code, not the request code. Unlike initViews, refreshText is not
		// hidden here.
		if(resultCode==1){
			progressText.setText("正在更新服务进度...");
			progressBar.setVisibility(View.VISIBLE);
			loadProgress();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	private void showCancelDialog(){
		// A new dialog is created for each call, and its two buttons get listeners holding this
		// activity after it is shown.
		cancelDialog = new CancelServiceDialog(A_ServiceFormProgress.this, R.style.MyDialogupdate);
		cancelDialog.show();
		cancelDialog.buttonOne.setOnClickListener(new DialogDismissClick(A_ServiceFormProgress.this));
		cancelDialog.buttonTwo.setOnClickListener(new RefundReasonSubmitClick(A_ServiceFormProgress.this));
	}
	final void startCancelOrder(String cancelReason){
		// The busy dialog appears before the worker starts; RefundTask receives this activity and
		// the reason typed by the user.
		progressDialog = new CustomProgressDialog(this,R.style.CustomProgressDialog);
		progressDialog.show();
		new Thread(new RefundTask(A_ServiceFormProgress.this,cancelReason)).start();
	}
	/**发送退单请求*/
	final String requestCancel(String cancelReason){
		// Sends the request synchronously through RequestHsd.sendCommand, so the calling thread
		// waits for the result. The body always holds the order id, the user id from PrefsManager
		// and the remark, and adds CouponID only for a non-empty coupon id.
		String typeName = "BackAWorkOrder";
		String typeCode = "short";
		String versionCode = "";
		RequestHsd request = new RequestHsd();
		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("AOrderID", workOrder.getId());
		requestMap.put("AUserID", PrefsManager.getInstance(A_ServiceFormProgress.this).getUserId());
		if(workOrder.getCouponId()!=null&&workOrder.getCouponId().length()>0){
			requestMap.put("CouponID", workOrder.getCouponId());
		}
		requestMap.put("Remark", cancelReason);
		JSONObject requestObj = new JSONObject(requestMap);
		OpResult result = request.sendCommand(requestObj.toString(), typeName, typeCode, versionCode);
		// Success with data whose text is "null" means the cancellation went through. A failure
		// returns the server data as text, and success with any other data returns "退单失败".
		if(result.getSuccess()&&result.getData()!=null&&result.getData().toString().equals("null")){
			return "退单成功";
		}else if(result.getSuccess()==false){
			return String.valueOf(result.getData());
		}
		return "退单失败";
	}
	 final void releaseCoupon(String couponId){
		 // Marks the coupon whose FID is given as unused by writing "0" to IfUsed; the parameters
		 // follow the placeholder order.
		 ArrayList<String> sqlParam = new ArrayList<String>();
		 sqlParam.add("0");
		 sqlParam.add(couponId);
  		dbManager.execute(DbHelper.updateOp,"update ACouponInfo set IfUsed = ? where FID = ?", sqlParam);
	 }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key press returns to the list with the current status and finishes this screen.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			returnToList();
		}
		return super.onKeyDown(keyCode, event);
	}
	final void returnToList(){
		// Sends result code 1 with "newstate" set to the order status, which queryRecords may have
		// updated, then closes the screen.
		Intent intent = new Intent(A_ServiceFormProgress.this,A_ServiceFormList.class);
		intent.putExtra("newstate", workOrder.getOrderStatus());
		setResult(1, intent);
		finish();
	}
	@Override
	public void onTell(String tellString) {
		// ACTION_CALL dials straight away, which on Android needs the CALL_PHONE permission; the
		// number is appended to "tel:" exactly as given.
		Uri uri = Uri.parse("tel:" + tellString);
		Intent intent = new Intent(Intent.ACTION_CALL, uri);
		startActivity(intent);
	}
}

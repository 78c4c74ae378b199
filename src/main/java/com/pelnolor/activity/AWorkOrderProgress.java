/*
 * Shows a read-only detail panel for one work order passed in by the starting Intent. onCreate
 * inflates the layout and calls loadDetails. loadDetails reads the WorkOrder, picks one of three
 * field builders from its order type, and appends the filled CustomOpenView to the root layout.
 * Each builder adds title and content rows taken from WorkOrder getters; the three share the first
 * six rows and differ after that.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnolor.R;
import com.pelnolor.model.WorkOrder;
import com.pelnolor.ui.view.CustomFormItemTextView;
import com.pelnolor.ui.view.CustomOpenView;

public class AWorkOrderProgress extends Activity implements View.OnClickListener {

	/**
	 * Set once in loadDetails and read by whichever builder it calls, so the builders depend on it
	 * already being assigned.
	 */
	private WorkOrder workOrder;




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.aworkorder_progress);
		loadDetails();
	}

	


	/**
	 * Creates the panel, reads the order, fills the panel by type, then attaches it, so the panel
	 * is populated before it joins the view tree.
	 */
	private void loadDetails() {

		LinearLayout rootlayout = (LinearLayout) this.findViewById(R.id.pro_rootlayout);
		CustomOpenView cfv = new CustomOpenView(this);
		// The caller must put a WorkOrder with a non-null order type under the "awork" extra,
		// because getOrderType is called on it directly.
		workOrder= (WorkOrder) getIntent().getSerializableExtra("awork");
		
		// Order type is compared as a string: "1" uses the warranty builder, "2" the repair one
		// and "3" the replacement one. Any other value adds no rows, and the empty panel is still
		// attached below.
		if(workOrder.getOrderType().equals("1")){
			addWarrantyFields(cfv);
		}
		else if(workOrder.getOrderType().equals("2")){
			addRepairFields(cfv);
		}
		else if(workOrder.getOrderType().equals("3")){
			addReplacementFields(cfv);
		}
		
		// Added once per onCreate, so a recreated activity builds a fresh panel from the same
		// extra.
		rootlayout.addView(cfv);
	}

	/**
	 * Thirteen rows: the six common rows (order number, item name, brand, category, model, order
	 * time), then contact name, phone and address, maintain item, remark, use policy and voucher.
	 */
	private void addWarrantyFields(CustomOpenView cfv) {
		CustomFormItemTextView cftv1 = new CustomFormItemTextView(this);
		cftv1.setTitle("服务单号");
		cftv1.setContent(workOrder.getOrderNo());
		cfv.addChildView(cftv1);
		CustomFormItemTextView cftv2 = new CustomFormItemTextView(this);
		cftv2.setTitle("家当名称");
		cftv2.setContent(workOrder.getHomeName());
		cfv.addChildView(cftv2);
		CustomFormItemTextView cftv3 = new CustomFormItemTextView(this);
		cftv3.setTitle("家当品牌");
		cftv3.setContent(workOrder.getBrand());
		cfv.addChildView(cftv3);
		CustomFormItemTextView cftv4 = new CustomFormItemTextView(this);
		cftv4.setTitle("家当品类");
		cftv4.setContent(workOrder.getCategory());
		cfv.addChildView(cftv4);
		CustomFormItemTextView cftv5 = new CustomFormItemTextView(this);
		cftv5.setTitle("型号");
		cftv5.setContent(workOrder.getModel());
		cfv.addChildView(cftv5);
		CustomFormItemTextView cftv6 = new CustomFormItemTextView(this);
		cftv6.setTitle("下单时间");
		cftv6.setContent(workOrder.getOrderTime());
		cfv.addChildView(cftv6);
		// From here the rows are specific to this builder; contact details follow the common block
		// directly, whereas the repair builder puts its type and description rows first.
		CustomFormItemTextView cftv7 = new CustomFormItemTextView(this);
		cftv7.setTitle("联系人");
		cftv7.setContent(workOrder.getContactName());
		cfv.addChildView(cftv7);
		CustomFormItemTextView cftv8 = new CustomFormItemTextView(this);
		cftv8.setTitle("联系电话");
		cftv8.setContent(workOrder.getContactPhone());
		cfv.addChildView(cftv8);
		CustomFormItemTextView cftv9 = new CustomFormItemTextView(this);
		cftv9.setTitle("详细地址");
		cftv9.setContent(workOrder.getAddress());
		cfv.addChildView(cftv9);
		CustomFormItemTextView cftv10 = new CustomFormItemTextView(this);
		cftv10.setTitle("保养项目");
		cftv10.setContent(workOrder.getMaintainItem());
		cfv.addChildView(cftv10);
		CustomFormItemTextView cftv11 = new CustomFormItemTextView(this);
		cftv11.setTitle("备注");
		cftv11.setContent(workOrder.getRemark());
		cfv.addChildView(cftv11);
		CustomFormItemTextView cftv12 = new CustomFormItemTextView(this);
		cftv12.setTitle("使用政策");
		cftv12.setContent(workOrder.getUsePolicy());
		cfv.addChildView(cftv12);
		CustomFormItemTextView cftv13 = new CustomFormItemTextView(this);
		cftv13.setTitle("使用抵用卷");
		cftv13.setContent(workOrder.getVoucher());
		cfv.addChildView(cftv13);

	}

	/**
	 * Twelve rows: the same six common rows, a repair type row, the remark shown under the 描述
	 * title, contact name, phone and address, and the coupon in place of use policy and voucher.
	 */
	private void addRepairFields(CustomOpenView cfv) {
		CustomFormItemTextView cftv1 = new CustomFormItemTextView(this);
		cftv1.setTitle("服务单号");
		cftv1.setContent(workOrder.getOrderNo());
		cfv.addChildView(cftv1);
		CustomFormItemTextView cftv2 = new CustomFormItemTextView(this);
		cftv2.setTitle("家当名称");
		cftv2.setContent(workOrder.getHomeName());
		cfv.addChildView(cftv2);
		CustomFormItemTextView cftv3 = new CustomFormItemTextView(this);
		cftv3.setTitle("家当品牌");
		cftv3.setContent(workOrder.getBrand());
		cfv.addChildView(cftv3);
		CustomFormItemTextView cftv4 = new CustomFormItemTextView(this);
		cftv4.setTitle("家当品类");
		cftv4.setContent(workOrder.getCategory());
		cfv.addChildView(cftv4);
		CustomFormItemTextView cftv5 = new CustomFormItemTextView(this);
		cftv5.setTitle("型号");
		cftv5.setContent(workOrder.getModel());
		cfv.addChildView(cftv5);
		CustomFormItemTextView cftv6 = new CustomFormItemTextView(this);
		cftv6.setTitle("下单时间");
		cftv6.setContent(workOrder.getOrderTime());
		cfv.addChildView(cftv6);
		// This row is always given an empty string, so it shows its title with no content whatever
		// the WorkOrder holds.
		CustomFormItemTextView cftv7 = new CustomFormItemTextView(this);
		cftv7.setTitle("维修类型");
		cftv7.setContent("");
		cfv.addChildView(cftv7);
		// The remark getter is reused here under a different title from the one the other two
		// builders use.
		CustomFormItemTextView cftv8 = new CustomFormItemTextView(this);
		cftv8.setTitle("描述");
		cftv8.setContent(workOrder.getRemark());
		cfv.addChildView(cftv8);
		CustomFormItemTextView cftv9 = new CustomFormItemTextView(this);
		cftv9.setTitle("联系人");
		cftv9.setContent(workOrder.getContactName());
		cfv.addChildView(cftv9);
		CustomFormItemTextView cftv10 = new CustomFormItemTextView(this);
		cftv10.setTitle("联系电话");
		cftv10.setContent(workOrder.getContactPhone());
		cfv.addChildView(cftv10);
		CustomFormItemTextView cftv11 = new CustomFormItemTextView(this);
		cftv11.setTitle("详细地址");
		cftv11.setContent(workOrder.getAddress());
		cfv.addChildView(cftv11);
		// Repair is the only type that reads getCoupon; the other two show getVoucher instead.
		CustomFormItemTextView cftv12 = new CustomFormItemTextView(this);
		cftv12.setTitle("使用优惠券");
		cftv12.setContent(workOrder.getCoupon());
		cfv.addChildView(cftv12);

	}

	/**
	 * Thirteen rows: the six common rows, contact name, phone and address, the new brand and new
	 * category, then use policy and voucher.
	 */
	private void addReplacementFields(CustomOpenView cfv) {
		CustomFormItemTextView cftv1 = new CustomFormItemTextView(this);
		cftv1.setTitle("服务单号");
		cftv1.setContent(workOrder.getOrderNo());
		cfv.addChildView(cftv1);
		CustomFormItemTextView cftv2 = new CustomFormItemTextView(this);
		cftv2.setTitle("家当名称");
		cftv2.setContent(workOrder.getHomeName());
		cfv.addChildView(cftv2);
		CustomFormItemTextView cftv3 = new CustomFormItemTextView(this);
		cftv3.setTitle("家当品牌");
		cftv3.setContent(workOrder.getBrand());
		cfv.addChildView(cftv3);
		CustomFormItemTextView cftv4 = new CustomFormItemTextView(this);
		cftv4.setTitle("家当品类");
		cftv4.setContent(workOrder.getCategory());
		cfv.addChildView(cftv4);
		CustomFormItemTextView cftv5 = new CustomFormItemTextView(this);
		cftv5.setTitle("型号");
		cftv5.setContent(workOrder.getModel());
		cfv.addChildView(cftv5);
		CustomFormItemTextView cftv6 = new CustomFormItemTextView(this);
		cftv6.setTitle("下单时间");
		cftv6.setContent(workOrder.getOrderTime());
		cfv.addChildView(cftv6);
		CustomFormItemTextView cftv7 = new CustomFormItemTextView(this);
		cftv7.setTitle("联系人");
		cftv7.setContent(workOrder.getContactName());
		cfv.addChildView(cftv7);
		CustomFormItemTextView cftv8 = new CustomFormItemTextView(this);
		cftv8.setTitle("联系电话");
		cftv8.setContent(workOrder.getContactPhone());
		cfv.addChildView(cftv8);
		CustomFormItemTextView cftv9 = new CustomFormItemTextView(this);
		cftv9.setTitle("详细地址");
		cftv9.setContent(workOrder.getAddress());
		cfv.addChildView(cftv9);
		// getNewBrand and getNewCategory are read only by this builder; they set replacement apart
		// from warranty, which otherwise has the same row count.
		CustomFormItemTextView cftv10 = new CustomFormItemTextView(this);
		cftv10.setTitle("换新品牌");
		cftv10.setContent(workOrder.getNewBrand());
		cfv.addChildView(cftv10);
		CustomFormItemTextView cftv11 = new CustomFormItemTextView(this);
		cftv11.setTitle("换新品类");
		cftv11.setContent(workOrder.getNewCategory());
		cfv.addChildView(cftv11);
		CustomFormItemTextView cftv12 = new CustomFormItemTextView(this);
		cftv12.setTitle("使用政策");
		cftv12.setContent(workOrder.getUsePolicy());
		cfv.addChildView(cftv12);
		// Ends with the same two rows as the warranty builder, in the same order.
		CustomFormItemTextView cftv13 = new CustomFormItemTextView(this);
		cftv13.setTitle("使用抵用卷");
		cftv13.setContent(workOrder.getVoucher());
		cfv.addChildView(cftv13);

	}

	@Override
	public void onClick(View v) {
	}

}

/*
 * Lists service work orders for A_ServiceFormList, which supplies them through setRecords.
 * selectedPosition acts as a mode switch: at 0 every row is a screen-sized placeholder with
 * maintenance, repair and renewal shortcuts, and otherwise rows are bound from WorkOrder fields.
 * The three shortcut listeners reach back into this adapter's package-visible activity field to
 * start screens or show messages. Each record's service type picks its icon and labels, and its
 * state text is mapped through CustomFormPro's step tables.
 */
package com.pelnolor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnolor.R;
import com.pelnolor.model.WorkOrder;
import com.pelnolor.activity.A_ServiceFormList;
import com.pelnolor.tool.AppUtils;
import com.pelnolor.ui.view.CustomFormPro;

import java.util.ArrayList;

public class RecordListAdapter extends BaseAdapter
{
	/**
	 * Package-visible so that MaintainClickListener, RepairClickListener and NotOpenClickListener
	 * can use it as their context.
	 */
	A_ServiceFormList		activity;

	private ArrayList<WorkOrder>	records;
	/**
	 * Starts at -1. Only the value 0 is tested, in getView, where it switches to the no-data
	 * layout. Setting it does not notify the list, so callers refresh the list themselves.
	 */
	private int				selectedPosition	= -1;

	public RecordListAdapter(A_ServiceFormList act)
	{
		activity = act;
	}

	public void setRecords(ArrayList<WorkOrder> records)
	{
		this.records = records;
		notifyDataSetChanged();
	}
	
	public int getSelectedPosition()
	{
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition)
	{
		this.selectedPosition = selectedPosition;
	}

	@Override
	public int getCount()
	{
		// A null list, before setRecords runs, counts as zero rows. Because the placeholder also
		// comes from getView, it can appear only while records holds at least one entry.
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position)
	{
		return records.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	class ViewHolder
	{
		public ImageView		typeImage;
		public TextView			orderId;
		public TextView			productName;
		public TextView			titleOne;
		public TextView			titleTwo;
		public LinearLayout		layoutTwo;
		public TextView			contentOne;
		public TextView			contentTwo;
		public TextView			fcDate;
		public TextView			state;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		try
		{
			  // The placeholder is inflated fresh on every call and returned without a ViewHolder
			  // tag, so the check below never reuses it as a record row.
			  if(selectedPosition == 0)//表示数据为空的布局
	            {
	                convertView = LayoutInflater.from(activity).inflate(R.layout.listitem_nodata, null);
 
	                //为listitem_nodata布局设置宽高
	                LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.ll_nodata);
	                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppUtils.screenWidth, AppUtils.screenHeight-AppUtils.dip2px(activity, 90));
	                layout.setLayoutParams(lp);
	                
	                //各个控件点击事件
	                TextView tv_qubaoyang= (TextView) convertView.findViewById(R.id.tv_qubaoyang);
	                TextView tv_qubaoxiu= (TextView) convertView.findViewById(R.id.tv_qubaoxiu);
	                TextView tv_quhuanxin= (TextView) convertView.findViewById(R.id.tv_quhuanxin);
	                //去保养
	                tv_qubaoyang.setOnClickListener(new MaintainClickListener(this));
	                //去报修
	                tv_qubaoxiu.setOnClickListener(new RepairClickListener(this));
	                //去换新
	                tv_quhuanxin.setOnClickListener(new NotOpenClickListener(this));
				
	                
	                return convertView;
	            }
			
			// The instanceof test rejects a recycled placeholder, whose tag is not a ViewHolder,
			// and inflates a fresh record row in its place.
			if(convertView == null || !(convertView.getTag() instanceof ViewHolder))//表示正常显示记录的布局
			{
				holder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_recordlist, null);
				
				holder.typeImage = (ImageView) convertView.findViewById(R.id.typeimage);
				holder.orderId = (TextView) convertView.findViewById(R.id.cl_item_OrderID);
				holder.productName = (TextView) convertView
						.findViewById(R.id.cl_item_ProductName);
				holder.titleOne = (TextView) convertView.findViewById(R.id.cl_title_one);
				holder.contentOne = (TextView) convertView.findViewById(R.id.cl_content_one);
				holder.layoutTwo = (LinearLayout) convertView
						.findViewById(R.id.cl_layout_two);
				holder.titleTwo = (TextView) convertView.findViewById(R.id.cl_title_two);
				holder.contentTwo = (TextView) convertView.findViewById(R.id.cl_content_two);
				holder.fcDate = (TextView) convertView.findViewById(R.id.cl_item_FCDate);
				holder.state = (TextView) convertView.findViewById(R.id.recordlist_state);
				
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			
			WorkOrder record = records.get(position);
			
			 // Service type "1" shows the maintenance icon and type, "2" the fault description or
			 // "(无)" when it is empty, and "3" the renewal brand and category on two rows. Only
			 // type 3 makes layoutTwo visible.
			 if (record.getServiceType().equals("1"))
			 {
				 holder.typeImage.setImageResource(R.drawable.possession_icon_baoyang);
				 holder.titleOne.setText("保养类型");
				 holder.contentOne.setText(record.getMaintainType());
				 holder.layoutTwo.setVisibility(View.GONE);
			 }
			 else if (record.getServiceType().equals("2"))
			 {
				 holder.typeImage.setImageResource(R.drawable.possession_icon_weixiu);
				 holder.titleOne.setText("故障描述");
				 if (record.getFaultDescription() != null && record.getFaultDescription().length() > 0)
				 {
					 holder.contentOne.setText(record.getFaultDescription());
				 }
				 else
				 {
					 holder.contentOne.setText("(无)");
				 }
				 holder.layoutTwo.setVisibility(View.GONE);
			 }
			 else if (record.getServiceType().equals("3"))
			 {
				 holder.typeImage.setImageResource(R.drawable.possession_icon_huanxin);
				 holder.titleOne.setText("换新品牌");
				 // A brand of "其它" shows the user's custom brand text in its place.
				 if (record.getRenewBrand() != null&&record.getRenewBrand().equals("其它"))
				 {
					 holder.contentOne.setText(record.getCustomRenewBrand());
				 }
				 else if (record.getRenewBrand() != null && record.getRenewBrand().length() > 0)
				 {
					 holder.contentOne.setText(record.getRenewBrand());
				 }
				 else
				 {
					 holder.contentOne.setText("(无)");
				 }
				 holder.titleTwo.setText("换新品类");
				 if (record.getRenewCategory() != null && record.getRenewCategory().length() > 0)
				 {
					 holder.contentTwo.setText(record.getRenewCategory());
				 }
				 else
				 {
					 holder.contentTwo.setText("(无)");
				 }
				 holder.layoutTwo.setVisibility(View.VISIBLE);
			 }
			holder.orderId.setText(record.getOrderId());

			 // Builds the product line as the name followed by the model in parentheses. Name "A"
			 // with model "B" gives "A(B)", an empty name with model "B" gives "(无)(B)", and an
			 // empty model adds nothing.
			 String str = "";
			 if (record.getProductName() != null && record.getProductName().length() > 0)
				 str += record.getProductName();
			 else
				 str += "(无)";
			
			 if (record.getModel() != null && record.getModel().length() > 0)
				 str += "(" +record.getModel() +")";
			 holder.productName.setText(str);
			holder.fcDate.setText(record.getFcDate());

			if (record.getState()!=null){
				// The last entry of CustomFormPro.STEP_NAMES, "退单" and "受理失败" are drawn in grey,
				// and any other state is drawn in orange.
				if (record.getState().equals(CustomFormPro.STEP_NAMES[CustomFormPro.STEP_NAMES.length-1])||record.getState().equals("退单")||record.getState().equals("受理失败")){
					holder.state.setTextColor(activity.getResources().getColor(R.color.textgrey));
				} else {
					holder.state.setTextColor(activity.getResources().getColor(R.color.orange));
				}

				if(record.getState().equals("退单")){
					holder.state.setText(record.getState());
				} else if(record.getState().equals("受理失败")){
					holder.state.setText(record.getState());
				} else {
					// Other states become an index into PENDING_LABELS. "另约时间" is fixed at 5, and
					// the rest go through findTypeIndex, so a state equal to STEP_NAMES[2] maps to
					// 3. An index past the end of PENDING_LABELS shows the last STEP_MESSAGES
					// entry.
					int key = 0;
					if (record.getState().equals("另约时间")){//另约时间对应下标5
						key = 5;
					} else {
						key = findTypeIndex(record.getState());
					}
					if (key < CustomFormPro.PENDING_LABELS.length) {
						holder.state.setText(CustomFormPro.PENDING_LABELS[key]);
					} else {
						holder.state.setText(CustomFormPro.STEP_MESSAGES[CustomFormPro.STEP_MESSAGES.length - 1]);
					}
				}
				
			}
		}catch (Exception e){

		}
		// An exception while binding is dropped, and the row is returned as far as it had been
		// filled.
		return convertView;
	}
	
	//寻找状态下标
	private int findTypeIndex(String type) {
		// Returns the 1-based position of type in STEP_NAMES, so a match at index 0 gives 1. A
		// state that matches no name also gives 1.
		int key = 0;
		for (int i = 0; i < CustomFormPro.STEP_NAMES.length; i++) {
			if (type.equals(CustomFormPro.STEP_NAMES[i])) {
				key = i;
				break;
			}
		}
		return key+1;
	}
}

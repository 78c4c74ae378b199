/*
 * Builds one row of a service order's progress timeline, with a step icon, a title, detail rows, a
 * date and connector lines above and below. Once inflated by the constructor, a row is filled
 * either by bindData, which matches the order's status text against STEP_NAMES or the three
 * special statuses and appends detail rows for that stage, or by setPendingStep, which draws a
 * future step in gray with its pending label. Phone rows use this view as their click listener, so
 * onClick opens a confirm dialog before dialing. The context saved in viewContext is shared by the
 * item rows, the dialog and the click listeners.
 */
package com.pelnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnolor.R;
import com.pelnolor.model.ServiceFormData;
import com.pelnolor.tool.AppUtils;

import java.util.Iterator;

public class CustomFormPro extends LinearLayout implements View.OnClickListener{

	/**
	 * Statuses outside the normal step sequence; bindData gives each its own title and row layout.
	 */
	public static final String STATUS_APPOINT_TIME="另约时间";
	public static final String STATUS_REFUND="退单";
	public static final String STATUS_ACCEPT_FAILED="受理失败";
	public static final int STYLE_NORMAL=0;
	public static final int STYLE_GRAYED=1;
	public static final String TAG_GRAY_LINE="L";
	
	/**
	 * Index i of STEP_NAMES lines up with index i of STEP_ICONS, STEP_ICONS_GRAY, PENDING_LABELS
	 * and STEP_MESSAGES, so all five arrays must stay the same length and order.
	 */
	public final static String[] STEP_NAMES={"客户下单","审核通过","企业接单","核单","派发工程师","结单","服务评价"};
	public final static int[] STEP_ICONS={R.drawable.form_pro_1,R.drawable.form_pro_23,R.drawable.form_pro_23,
										R.drawable.form_pro_23,R.drawable.form_pro_45,R.drawable.form_pro_45,
										R.drawable.form_pro_6};
	public final static int[] STEP_ICONS_GRAY={R.drawable.form_pro_gray23,R.drawable.form_pro_gray23,R.drawable.form_pro_gray23,
		R.drawable.form_pro_gray23,R.drawable.form_pro_gray45,R.drawable.form_pro_gray45,
		R.drawable.form_pro_gray6};
	public static String[] PENDING_LABELS={"待下单","待受理","待接单","待核单","待派工","待服务","待评价"};
	public static String[] STEP_MESSAGES={"您已下单成功","平台受理成功","服务商接单成功","服务商核单完毕","工程师已接单","服务完毕","已评价"};
	
	ServiceFormData formData;
	private int style;
	public ImageView lineTop;
	public ImageView lineBottom;
	public ImageView stepImage;
	public TextView titleText;
	public LinearLayout contentLayout;
	public TextView dateText;
	private LinearLayout rootLayout;

	
	public CustomFormPro(Context context, int style) {
		super(context);
		this.style=style;
		initView(context,style);
	}
	
	/**
	 * The style field still holds its default 0 (STYLE_NORMAL) here, so a row inflated from XML
	 * always gets the normal background.
	 */
	public CustomFormPro(Context context,AttributeSet attributeSet){
		super(context,attributeSet);
		initView(context,style);
	}
	
	private void initView(Context context,int style){
		viewContext=context;
		// The inflated layout is added as the single child of this LinearLayout, and its views are
		// kept in public fields for callers to adjust.
		View view=inflate(context, R.layout.serviceform_pro, null);
		rootLayout=(LinearLayout)view.findViewById(R.id.pro_rootlayout);
		lineTop=(ImageView)view.findViewById(R.id.pro_form_line1);
		lineBottom=(ImageView)view.findViewById(R.id.pro_form_line2);
		stepImage=(ImageView)view.findViewById(R.id.pro_form_image);
		titleText=(TextView)view.findViewById(R.id.pro_form_title);
		contentLayout=(LinearLayout)view.findViewById(R.id.pro_form_contentlayout);
		dateText=(TextView)view.findViewById(R.id.pro_form_date);
		if(style==STYLE_GRAYED){
			rootLayout.setBackgroundResource(R.drawable.form_pro_backgray);
		}
		addView(view);
	}
	
	/**
	 * Rows are only appended to contentLayout and never cleared, so binding the same view twice
	 * shows every detail row twice.
	 */
	public void bindData(ServiceFormData data){
		formData=data;
		// Any exception thrown inside, for example a null status or a failing detail lookup, is
		// only printed, which leaves the row partly filled.
		try{
			String status=data.getStatus();
			// A status matching no step name keeps step 0, so the special statuses show the first
			// step's icon, e.g. a refunded order shows STEP_ICONS[0].
			int step=0;
			for(int i=0;i<STEP_NAMES.length;i++){
				if(status.equals(STEP_NAMES[i])){
					step=i;
					break;
				}
			}
			// Because of the else, a row flagged as first step keeps its bottom line even when its
			// status is final.
			if(data.isFirstStep()){lineTop.setVisibility(View.INVISIBLE);}
			else if(status.equals(STEP_NAMES[6])||status.equals(STATUS_REFUND)||status.equals(STATUS_ACCEPT_FAILED)){
				lineBottom.setVisibility(View.INVISIBLE);
			}
			if(status.equals(STATUS_APPOINT_TIME)){
				titleText.setText("服务时间约定成功！");
			}else if(status.equals(STATUS_REFUND)){
				titleText.setText("服务单已取消");
			}else if(status.equals(STATUS_ACCEPT_FAILED)){
				titleText.setText(status);
			}
			else titleText.setText(STEP_MESSAGES[step]);
			
			stepImage.setImageResource(STEP_ICONS[step]);
			// A tag whose text is TAG_GRAY_LINE recolors only the bottom connector, marking the
			// line that leads to a step not yet reached.
			if(getTag()!=null&&getTag().toString().equals(TAG_GRAY_LINE)){
				lineBottom.setBackgroundColor(this.getResources().getColor(R.color.serviceformline));
			}
			if(status.equals(STEP_NAMES[0])||status.equals(STEP_NAMES[1])||status.equals(STEP_NAMES[2])){
				// these steps show no extra details
			}else if(status.equals(STEP_NAMES[3])){
				if(data.getDetail()!=null){
					for(Iterator<String> it=data.getDetail().keys();it.hasNext();){
						String key=it.next();
						String value=data.getDetail().getString(key);
						CustomFormItemTextView item=new CustomFormItemTextView(viewContext);
						item.wrapTitle();
						item.setTitle(key);
						item.setContent(value);
						contentLayout.addView(item);
					}
				}
			}else if(status.equals(STEP_NAMES[4])){
						// The engineer row opens the engineer's certification through
						// EngineerStartClickListener, while the phone row below routes its tap to
						// this view's onClick.
						CustomFormItemTextView item=new CustomFormItemTextView(viewContext);
						item.wrapTitle();
						item.setTitle("工程师");
						item.setContent(data.getEngineerName()+"(点击查看认证)");
						item.contentView.setTextColor(getResources().getColor(R.color.orange));
						item.contentView.setOnClickListener(new EngineerStartClickListener(this));
						contentLayout.addView(item);
						item=new CustomFormItemTextView(viewContext);
						item.wrapTitle();
						item.setTitle("联系电话");
						item.contentView.setTextColor(getResources().getColor(R.color.orange));
						item.setContent(data.getEngineerPhone()+"(点击拨打)");
						item.contentView.setOnClickListener(this);
						contentLayout.addView(item);
						if(data.getDetail()!=null){
							for(Iterator<String> it=data.getDetail().keys();it.hasNext();){
								String key=it.next();
								String value=data.getDetail().getString(key);
								item=new CustomFormItemTextView(viewContext);
								item.wrapTitle();
								item.setTitle(key);
								item.setContent(value);
								contentLayout.addView(item);
							}
						}
			}else if(status.equals(STEP_NAMES[5])){
				if(data.getDetail()!=null){
					for(Iterator<String> it=data.getDetail().keys();it.hasNext();){
						String key=it.next();
						String value=data.getDetail().getString(key);
						// The OrderID entry is skipped, so every other detail key becomes its own
						// row.
						if(key.equals("OrderID")){						
						}
						else{
						CustomFormItemTextView item=new CustomFormItemTextView(viewContext);
						item.wrapTitle();
						item.setTitle(key);
						item.setContent(value);
						contentLayout.addView(item);
						}
					}
					
				}
			}else if(status.equals(STEP_NAMES[6])){
				if(data.getDetail()!=null){
					for(Iterator<String> it=data.getDetail().keys();it.hasNext();){
						String key=it.next();
						String value=data.getDetail().getString(key);
						if(!key.equals("备注")){						
							CustomFormItemTextView item=new CustomFormItemTextView(viewContext);
							item.wrapTitle();
							item.setTitle(key);
							item.setContent(value);
							contentLayout.addView(item);
							}
					}
					// The remark entry is left out of the loop and added here, so it always ends
					// the list whatever its position in the detail data.
					CustomFormItemTextView item=new CustomFormItemTextView(viewContext);
					item.wrapTitle();
					item.setTitle("备注");
					item.setContent(data.getDetail().getString("备注"));
					contentLayout.addView(item);
				}
			}else if(status.equals(STATUS_APPOINT_TIME)){
				// Same rows as the engineer-dispatch step, except the certification tap goes to
				// EngineerStartCopyClickListener.
				CustomFormItemTextView item=new CustomFormItemTextView(viewContext);
				item.wrapTitle();
				item.setTitle("工程师");
				item.contentView.setTextColor(getResources().getColor(R.color.orange));
				item.setContent(data.getEngineerName()+"(点击查看认证)");
				item.contentView.setOnClickListener(new EngineerStartCopyClickListener(this));
				contentLayout.addView(item);	
				item=new CustomFormItemTextView(viewContext);
				item.wrapTitle();
				item.setTitle("电话");
				item.contentView.setTextColor(getResources().getColor(R.color.orange));
				item.setContent(data.getEngineerPhone()+"(点击拨打)");
				item.contentView.setOnClickListener(this);
				contentLayout.addView(item);
				if(data.getDetail()!=null){
					for(Iterator<String> it=data.getDetail().keys();it.hasNext();){
						String key=it.next();
						String value=data.getDetail().getString(key);
						item=new CustomFormItemTextView(viewContext);
						item.wrapTitle();
						item.setTitle(key);
						item.setContent(value);
						contentLayout.addView(item);
					}
				}
			}else if(status.equals(STATUS_REFUND)){
				if(data.getDetail()!=null){
					for(Iterator<String> it=data.getDetail().keys();it.hasNext();){
						String key=it.next();
						String value=data.getDetail().getString(key);
						CustomFormItemTextView item=new CustomFormItemTextView(viewContext);
						item.wrapTitle();
						item.setTitle(key);
						item.setContent(value);
						contentLayout.addView(item);
					}
				}
			}else if(status.equals(STATUS_ACCEPT_FAILED)){
				if(data.getDetail()!=null){
					for(Iterator<String> it=data.getDetail().keys();it.hasNext();){
						String key=it.next();
						String value=data.getDetail().getString(key);
						CustomFormItemTextView item=new CustomFormItemTextView(viewContext);
						item.wrapTitle();
						item.setTitle(key);
						item.setContent(value);
						contentLayout.addView(item);
					}
				}
			}
			dateText.setText(data.getUpdateTime());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * step must be 0 to 6; any other value throws ArrayIndexOutOfBoundsException at the first
	 * array access.
	 */
	public void setPendingStep(int step){
		// Comparing names is the same as checking step 0 or step 6, which hides the line above the
		// first step or below the last.
		if(STEP_NAMES[step].equals(STEP_NAMES[0])){
			lineTop.setVisibility(View.INVISIBLE);
		}
		if(STEP_NAMES[step].equals(STEP_NAMES[6])){
			lineBottom.setVisibility(View.INVISIBLE);
		}
		contentLayout.setVisibility(View.GONE);
		titleText.setText(PENDING_LABELS[step]);
		// Both connector lines are grayed, unlike bindData, which grays only the bottom line.
		lineTop.setBackgroundColor(getResources().getColor(R.color.serviceformline));
		lineBottom.setBackgroundColor(getResources().getColor(R.color.serviceformline));
		stepImage.setImageResource(STEP_ICONS_GRAY[step]);
		// The date keeps its space in the row.
		dateText.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View view) {
		// Only views whose id is R.id.ci_content react; a tap on any other view does nothing.
		switch(view.getId()){
		case R.id.ci_content:
			// The message is set after show(), once the dialog's views exist; the confirm and
			// cancel listeners get this view and the dialog so they can act on the choice and
			// dismiss it.
			CustomDialogConfirm customDialog = AppUtils.createConfirmDialog(viewContext);
			customDialog.show();
			customDialog.messageView.setGravity(Gravity.CENTER);
			customDialog.messageView.setText("确认要进行拨号吗？");
			customDialog.positiveButton.setOnClickListener(new ConfirmSubmitClickListener(this, customDialog));
			customDialog.negativeButton.setOnClickListener(new ConfirmCancelClickListener(this, customDialog));
			break;
		}
	}
	OnTellListener listener;
	Context viewContext;
	public void setOnTellListener(OnTellListener listener){
		this.listener=listener;
	}
	public interface OnTellListener{
		public void onTell(String tel);
	}
}

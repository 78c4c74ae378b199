/*
 * Lays out a vertical list of selectable text chips in a RelativeLayout, placing each one below
 * the last through its top margin. addItem measures the text, shortens it to fit, and marks the
 * new chip selected or unselected. Selecting a chip reports its id to the hosting
 * A_ServiceFormEdit activity.
 */
package com.pelnolor.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnolor.R;
import com.pelnolor.activity.A_ServiceFormEdit;
import com.pelnolor.tool.AppUtils;

public class CustomMaintenanceDicInfoList extends RelativeLayout {
	/**
	 * Top margin for the next chip; each addItem call moves it down by one chip height plus
	 * spacing.
	 */
	private int nextTop = 0;
	private int marginLeft = 0;
	private int itemSpacing = 5;
	private int itemHeight = getResources().getDimensionPixelSize(R.dimen.BYHeight);
	private Context context;
	private int rowCount = 1;
	private int itemWidth;
	private int totalWidth;

	public CustomMaintenanceDicInfoList(Context context, int totalWidth) {
		super(context);
		this.totalWidth=totalWidth;
		initView(context);
	}
	
	public CustomMaintenanceDicInfoList(Context context,AttributeSet attributeSet){
		super(context,attributeSet);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		// 145 pixels are kept free beside the list. The XML constructor leaves totalWidth at 0,
		// which makes itemWidth -145.
		itemWidth = totalWidth-145;
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(itemWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		setPadding(0, 5, 0, 5);
		setLayoutParams(param);
	}
	
	public interface OnItemSelectListener{
		void onItemSelected(String itemId);
	}
	
	/**
	 * args[0] is required as the item id; calling with no extra arguments throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void addItem(String text,int index,String...args){
		if(text==null||text.length()<=0)return;
		TextView view=new TextView(context);
		view.setText(text);
		float itemWidth=AppUtils.measureText(view, text);
		// Text wider than the space, counting 20 pixels of chip padding, is clamped and ellipsized
		// on one line. With itemWidth 300 and text measuring 350, the text gets 280 and its chip
		// 300.
		if(itemWidth+20>this.itemWidth){
			itemWidth=this.itemWidth-20;
			view.setEllipsize(TextUtils.TruncateAt.END);
			view.setSingleLine(true);
		}
		view.setLayoutParams(new LinearLayout.LayoutParams((int)itemWidth,itemHeight));
		view.setGravity(Gravity.CENTER);
		view.setTag(args[0]);//itemId
		LinearLayout itemLayout=new LinearLayout(context);
		itemLayout.setGravity(Gravity.CENTER);
		// A tag of "one" selects every chip added; otherwise only the chip at index 0 starts
		// selected.
		if(getTag()!=null&&getTag().toString().equals("one")){
			selectItem(itemLayout,view);
		}else if(index!=0){deselectItem(itemLayout,view);}
		else if(index==0){
			selectItem(itemLayout,view);
		}
		RelativeLayout.LayoutParams itemParam=new RelativeLayout.LayoutParams((int)itemWidth+20,itemHeight+10);
		itemParam.setMargins(marginLeft, nextTop, 0, 0);
		itemLayout.setLayoutParams(itemParam);
		itemLayout.addView(view);
		itemLayout.setOnClickListener(new MaintenanceDicToggleListener(this));
		addView(itemLayout);
		new LinearLayout.LayoutParams(-1, (itemHeight+10)*rowCount);
		nextTop+=(itemHeight+10)+itemSpacing;
		rowCount++;
	}
	
	/**
	 * The context must be an A_ServiceFormEdit or the cast throws ClassCastException; tag 1 on the
	 * layout marks the chip as selected.
	 */
	void selectItem(LinearLayout itemLayout,TextView text){
		text.setTextColor(getResources().getColor(R.color.white));
		itemLayout.setBackgroundResource(R.drawable.roundbutton_orange);
		itemLayout.setTag(1);
		((A_ServiceFormEdit)context).onItemSelected(text.getTag().toString());
	}
	
	final void deselectItem(LinearLayout itemLayout,TextView text){
		text.setTextColor(getResources().getColor(R.color.textblack));
		itemLayout.setBackgroundResource(R.drawable.roundbutton_gary_3r);
		itemLayout.setTag(null);
	}
}

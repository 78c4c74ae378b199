/*
 * Row view for repair, rental or parking-space submission forms. It inflates a title, a content
 * text, a right-side add image and a bottom line into itself, and exposes them through getters so
 * callers can fill and restyle the row. The name given to the constructor picks the variant: for
 * "照片" the row wraps its content, empties the content container and hides the add image. Clicks on
 * the add image go to a RepairItemsClickListener that receives this row.
 */
package com.pelnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnolor.R;

/** 提交报修界面,租赁,车位
 * */
public class CustomCommitRepairItems extends LinearLayout {
	private Context context;
	private TextView titleView;
	private TextView contentText;        // 姓名,租赁,车位显示内容使用
	private ImageView rightImage;         // 加号控制添加布局
	private LinearLayout imagecontent;
	private ImageView   addPicButton;
	private LinearLayout imagelayout;    // 放置图片布局
	
	private LinearLayout rootViewGroup;   // 整个Item项放置的root布局
	private ImageView bottomLine;         // 底部的灰色线
	private RelativeLayout itemsRelativeLayout; // 租赁，车位的父类容器     
	private String name;                 // 哪类,租赁车位或图片
	public LinearLayout getRootViewGroup() {
		return rootViewGroup;
	}

	public void setImagecontent(LinearLayout imagecontent) {
		// This replaces rootViewGroup, so a later setImagelayout appends into the given layout
		// instead of the inflated content layout.
		this.rootViewGroup = imagecontent;
	}
    
	public LinearLayout getImagelayout() {
		return imagelayout;
	}

	public void setImagelayout(LinearLayout imagelayout) {
		this.imagelayout = imagelayout;
		// Attaching an image layout hides the add image and appends the layout to rootViewGroup as
		// its last child.
		rightImage.setVisibility(View.GONE);
		this.rootViewGroup.addView(imagelayout);
	}

	public String getName() {
		return name;
	}
   
	 

	public ImageView getRightImage() {
		return rightImage;
	}

	public CustomCommitRepairItems(Context context, String _name) {
		super(context);
		name = _name;
		initView(context);
	}

	public CustomCommitRepairItems(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void setTitle(String _title) {
		if (titleView != null) {
			titleView.setText(_title);
		}
		
	}
	public void setContentText(String contentTextStr){
		if(contentText != null){
			contentText.setText(contentTextStr);
		}
	}
	 
	 public TextView getContentText() {
		return contentText;
	}
    
	 public ImageView getBottomLine() {
		return bottomLine;
	}

	 public RelativeLayout getItemsRelativeLayout() {
		return itemsRelativeLayout;
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Attaching to this during inflation makes the layout's root a child of this LinearLayout,
		// so the lookups below search inside it.
		View view = inflater.inflate(R.layout.customview_commitrepair_item,this, true);
		// 标题
		titleView = (TextView) view.findViewById(R.id.cb_title);
		//图片内容view
		rootViewGroup = (LinearLayout)view.findViewById(R.id.cb_content_layout);
		// 姓名
		contentText = (TextView)view.findViewById(R.id.cb_contenttext);
		// 是否显示右侧图片
		rightImage = (ImageView) view.findViewById(R.id.cb_image);
		 
		bottomLine =(ImageView)view.findViewById(R.id.bottomline);
		itemsRelativeLayout = (RelativeLayout) view.findViewById(R.id.itemsRelativeLayout);
		 
		rightImage.setOnClickListener(new RepairItemsClickListener(this));
		
		// With the constant first, the check is simply false when name is null, as it is after the
		// XML constructor.
		if("照片".equals(name)){
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT); 
			this.setLayoutParams(layoutParams);
			titleView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
			rootViewGroup.removeAllViews();
			rightImage.setVisibility(View.GONE);
		}
	 
	}

	public ImageView getAddPicButton() {
		return addPicButton;
	}
}

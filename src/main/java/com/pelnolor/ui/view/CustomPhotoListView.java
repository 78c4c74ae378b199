/*
 * Lays child views out in a grid of equal cells, filling rows left to right and wrapping when a
 * row is full; in "add" mode an add button is kept as the last child. onMeasure measures each
 * child to at most one cell and sizes the group by its row count, then onLayout centres each child
 * in its cell. Both passes divide by cellWidth, so a nonzero width must be set through
 * setmCellWidth before the first measure. Only the constructor taking a mode string can select
 * "add"; the other constructors leave mode empty.
 */
package com.pelnolor.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnolor.R;

public class CustomPhotoListView extends ViewGroup{

	public interface OnAddButtonClickListener{
		public void onAddButtonClick();
	}
	
	private Context context;
	private String mode = "";
	private int cellHeight,cellWidth;
	private int columnCount;//列数
	
	private ImageView addImage;
	public Handler handler = new PhotoListRefreshHandler(this);
	public CustomPhotoListView(Context context,AttributeSet attrs,int defStyle){
		super(context, attrs, defStyle);
		init(context);
	}
	public CustomPhotoListView(Context context,AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	public CustomPhotoListView(Context context,String mode){
		super(context);
		this.mode = mode;
		init(context);
	}
	public void setmCellWidth(int number){
		cellWidth = number;
		requestLayout();
	}
	public void setmCellHeight(int number){
		cellHeight = number;
		requestLayout();
	}
	
	private void init(Context context){
		this.context = context;
		if(mode.equals("add")){
			addView(createAddButton());
		}
	}
	
	OnAddButtonClickListener addButtonListener;
	public void setOnAddButtonClickListener(OnAddButtonClickListener listener){
		this.addButtonListener = listener;
	}
	
	/**
	 * In "add" mode the last child, the add button's wrapper, is removed, v is appended and a new
	 * button follows, so the button stays last; with no children in that mode v is not added at
	 * all.
	 */
	public void addItemView(View v){
		if(mode.equals("add")){
			if(getChildCount()>0){
				removeView((LinearLayout)getChildAt(getChildCount()-1));
				addView(v);
				addView(createAddButton());
			}
		}else{
			addView(v);
		}
	}
	
	private View createAddButton(){
		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		addImage = new ImageView(context);
		addImage.setImageResource(R.drawable.image_add_up);
		// Clicks alternate: at image level 0 a click sets level 1 and notifies the listener, only
		// when one is set, and the next click just resets to level 0. The handler reads the field
		// addImage, which points at the most recently created button.
		addImage.setOnClickListener(new OnClickListener() {
			public void onClick(View addbuttonview) {
					if(addImage.getDrawable().getLevel()==1){
						addImage.setImageLevel(0);
					}else{
						if(addButtonListener!=null){
							addImage.setImageLevel(1);
							addButtonListener.onAddButtonClick();
						}
					}		
			}
		});
		layout.addView(addImage);
		return layout;
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int offsetX = 0;
		int offsetY = 0;
		int column = 0;
		int cellWidth = this.cellWidth;
		int cellHeight = this.cellHeight;
		int viewWidth = r-l;
		// For example, width 300 and cellWidth 100 give 3 columns. A width under one cell gives 0,
		// which the check below keeps; the wrap test then holds for every child, so each child
		// gets its own row.
		columnCount = viewWidth/(cellWidth);
		if(columnCount<0)columnCount = 1;
		
		int childCount = getChildCount();
		for(int i=0;i<childCount;i++){
			View view = getChildAt(i);
			int childWidth = view.getMeasuredWidth();
			int childHeight = view.getMeasuredHeight();
			// Centres the child in its cell: a 60-pixel-wide child in a 100-pixel cell starts 20
			// pixels into it.
			int startX = offsetX+(cellWidth-childWidth)/2;
			int startY = offsetY+(cellHeight-childHeight)/2;
			view.layout(startX, startY,startX+childWidth,startY+childHeight);
			if(column>=columnCount-1){
				column = 0;
				offsetX = 0;
				offsetY+=cellHeight;
			}else{
				column++;
				offsetX+=cellWidth;
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);//父布局width
		int cellWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth,MeasureSpec.AT_MOST);
		int cellHeightSpec = MeasureSpec.makeMeasureSpec(cellHeight,MeasureSpec.AT_MOST);
		int childCount = getChildCount();
		for(int i=0;i<childCount;i++){
			View childView = getChildAt(i);
			childView.measure(cellWidthSpec, cellHeightSpec);
		}
		
		// rows is the ceiling of childCount/cols: 7 children in 3 columns give 3 rows, so the
		// height asked for is 3*cellHeight.
		int cols = (int)(width/cellWidth);
		if(cols<1)cols = 1;
		int rows;
		if(childCount%cols==0){
			 rows = (int)(childCount/cols);
		}else{
			 rows = (int)(childCount/cols)+1;
		}
		
		// The width asked for puts every child in one row; resolveSize then caps or replaces it
		// according to the parent's spec.
		int measureWidth = cellWidth*childCount;
		int actualWidth = resolveSize(measureWidth, widthMeasureSpec);
		int measureHeight = rows*cellHeight;
		int actualHeight = resolveSize(measureHeight, heightMeasureSpec);
		setMeasuredDimension(actualWidth, actualHeight);
	}
	
}

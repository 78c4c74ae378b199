/*
 * ViewGroup that lays photo views out in a grid of fixed-size cells and, in "add" mode, keeps an
 * add button as its last child. setmCellWidth and setmCellHeight must set non-zero sizes before
 * measure and layout, because both passes divide by the cell width. onMeasure limits each child to
 * one cell and counts rows. onLayout centres each child in its cell, filling rows left to right
 * and top to bottom.
 */
package com.pelnolor.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnolor.R;

public class CustomAddPhoto extends ViewGroup {
	
   // 是否是添加照片的模式
	private  String mode = "";
	// 用来控制添加照片的间距
	private int cellWidth;
	private int cellHeight;
    private Context context;
    // 添加照片
    private ImageView addImageView;
    private int columnCount;
    
    

    public CustomAddPhoto(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init(context);
    }

    public CustomAddPhoto(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }
    
    /**
     * Only this constructor sets mode before init runs, so only it can create the add button. The
     * XML constructors leave mode empty, and addPhotoView then simply appends.
     */
    public CustomAddPhoto(Context context,String _mode){
    	super(context);
    	this.mode = _mode;
        init(context);
    }
    
    

	public void setmCellWidth(int cellWidth) {
		this.cellWidth = cellWidth;
		this.requestLayout();
	}

	public void setmCellHeight(int cellHeight) {
		this.cellHeight = cellHeight;
		this.requestLayout();
	}

	private void init(Context ctx) {
        this.context = ctx;
        
        if(mode.equals("add")){
        	this.addView(createAddButton());
        }
       
	}

    public void setOnAddButtonClickListener(OnAddButtonClickListener listener) {
        this.listener = listener;
    }

    public void addPhotoView(View view) {
    	if(mode.equals("add")){
    		// The last child is the add button's wrapper. The new photo goes just before it: the
    		// wrapper is removed, the photo is appended, and a fresh button is added. In add mode
    		// with no children, the view is not added.
    		if (this.getChildCount() > 0) {
                this.removeView((LinearLayout)this.getChildAt(this.getChildCount() - 1));
                this.addView(view);
                this.addView(createAddButton());
            }
    	}
    	else{
    		this.addView(view);
    	}
    }

    private View createAddButton() {
    	LinearLayout linearLayout = new LinearLayout(context);
    	LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	linearLayout.setLayoutParams(linearParams);
    	
        addImageView = new ImageView(context);
        addImageView.setImageResource(R.drawable.image_add_up);
        addImageView.setOnClickListener(new AddPhotoClickListener(this));
        
        linearLayout.addView(addImageView);
        return linearLayout;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	int childCellWidth = cellWidth;
		int childCellHeight = cellHeight;

		// For example, 330 px with 100 px cells gives 3 columns. The guard replaces only negative
		// values, so a width under one cell gives 0 columns, and then every child starts a new row
		// because cursor 0 already meets columnCount - 1.
		columnCount = (r - l) / childCellWidth;
		columnCount = columnCount  < 0 ? 1 : columnCount;
		int childCount = getChildCount();
		
    	int tempLeft = 0;
		int tempTop = 0;
		int cursor = 0;
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			// A child smaller than its cell is centred in it. For example, a 60 px child in a 100
			// px cell gets 20 px on each side.
			int xpadding = (childCellWidth - childWidth) / 2;
			int ypadding = (childCellHeight - childHeight) / 2;
			child.layout(tempLeft + xpadding, tempTop + ypadding, tempLeft
					+ xpadding + childWidth, tempTop + ypadding + childHeight);

			if (cursor >= columnCount - 1) {
				cursor = 0;
				tempLeft = 0;
				tempTop += cellHeight;
				continue;
			} else {
				cursor++;
				tempLeft += cellWidth;
			}

		}
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(cellWidth,
				MeasureSpec.AT_MOST);
		int childHeight = MeasureSpec.makeMeasureSpec(cellHeight,
				MeasureSpec.AT_MOST);
		
		int childCount = getChildCount();
	    
		for (int i = 0; i < childCount; i++) {
		    View child = getChildAt(i);
		    child.measure(childWidth, childHeight);
		}
		
		    // Rows are rounded up. For example, 7 children at 3 per row need 3 rows. A width
		    // under one cell counts as one column.
		    int m = width / cellWidth;
		    if(m<1)m = 1;
		    int r = 0;
			if (childCount % m == 0) {
				r = childCount / m;
			} else {
				r = childCount / m + 1;
			}
		
		    int actualWidth;
		    int actualHeight;

		    // The desired width allows one cell per child in a single row, and resolveSize
		    // reconciles it with the parent's spec. The height uses the computed row count.
		    actualWidth = cellWidth * childCount;
		    actualHeight = r * cellHeight;
		    setMeasuredDimension(resolveSize(actualWidth, widthMeasureSpec), resolveSize(actualHeight, heightMeasureSpec));
        
    }

    OnAddButtonClickListener listener;

	public interface OnAddButtonClickListener {
        void onAddButtonClick();
    }
	
	@SuppressLint("HandlerLeak") 
	
	public Handler  handler = new PhotoCleanupHandler(this);
	
}

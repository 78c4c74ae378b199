/*
 * Shows a full-width popup with three wheels for province, city and district, and passes each
 * wheel change on to the listener given at construction. The popup registers itself as the
 * changing listener of all three wheels, so the caller's listener receives the WheelView that
 * moved and can tell the wheels apart by identity. A touch listener on the content view dismisses
 * the popup when a touch is released above the pop_layout area.
 */
package com.pelnolor.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.pelnolor.R;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class AreaSelectPopup extends PopupWindow implements OnWheelChangedListener{
	View contentView;
	private WheelView provinceWheel;
	private WheelView cityWheel;
	private WheelView districtWheel;
	private OnWheelChangedListener changedListener;
	public AreaSelectPopup(Activity context, OnWheelChangedListener listener)
	{
		super(context);
		changedListener = listener;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popwindow_areaselect, null);
	      
        provinceWheel= (WheelView)contentView.findViewById(R.id.id_province);
        cityWheel=(WheelView)contentView.findViewById(R.id.id_city);
        districtWheel=(WheelView)contentView.findViewById(R.id.id_district);
        
        // All three wheels report to this popup rather than straight to the caller's listener, so
        // the null check in onChanged covers every wheel.
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        districtWheel.addChangingListener(this);
        
        this.setContentView(contentView);

		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);

		// Being focusable lets the popup take key and touch input ahead of the activity
		// underneath.
		this.setFocusable(true);

		// 设置半透明背景
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		contentView.setOnTouchListener(new PopupOutsideTouchListener(this));
	}
	
	@Override
	public void onChanged(WheelView wv, int oldValue, int newValue) {
		// A null listener is allowed; wheel changes are then dropped.
		if (changedListener != null) {
			changedListener.onChanged(wv, oldValue, newValue);
		}
	}
}

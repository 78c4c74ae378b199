/*
 * Dialog-style activity for a pushed card. It reads a MessageConfig from the "messageConfig"
 * extra, shows its title and card number, and hands the ok and cancel buttons to helper listeners
 * built with this activity. A touch-down outside the window is consumed in onTouchEvent instead of
 * being passed on.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnolor.R;
import com.pelnolor.model.MessageConfig;

/**
 * 显示推送的保修卡
 */
public class PushTimesCardDialog extends Activity{
	
	public ImageView cancelImage;//取消按钮
	public ImageView titleImage;//标题图
	public ImageView contentImage;//内容图
	public TextView contentTitleView;//提示标题
	private TextView cardNumberView;//提示编号
	public Button okButton;//确定按钮
	MessageConfig messageConfig;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dialog_push_card);
		initViews();
		super.onCreate(savedInstanceState);
	}
	
	//初始化控件
	private void initViews() {
		messageConfig=(MessageConfig)getIntent().getSerializableExtra("messageConfig");
		
		//获取控件
		cancelImage=(ImageView)findViewById(R.id.img_btn_cancle);
		titleImage=(ImageView)findViewById(R.id.img_title_center);
		contentImage=(ImageView)findViewById(R.id.img_content);
		contentTitleView=(TextView)findViewById(R.id.tv_content_title);
		cardNumberView=(TextView)findViewById(R.id.tv_cardshowno);
		okButton=(Button)findViewById(R.id.btn_ok);	
		// Without the extra, the title and number are left as the layout set them.
		if(messageConfig!=null){
			contentTitleView.setText(messageConfig.getTitle());//标题控件
			cardNumberView.setText("NO："+messageConfig.getCardNo());//卡号控件
		}
		//设置监听
		okButton.setOnClickListener(new PushTimesCardOkListener(this));
		cancelImage.setOnClickListener(new PushTimesCardCancelListener(this));//取消按钮事件

	}


	@Override
	public boolean onTouchEvent(MotionEvent even) {
		// Only ACTION_DOWN is tested; returning true consumes it, so the outside tap goes no
		// further.
		if (even.getAction() == MotionEvent.ACTION_DOWN) {
		if (isTouchOutside(this,even)) {
		return true;
	    }
	 }
        return super.onTouchEvent(even);
    }
	private boolean isTouchOutside(Activity mActivity, MotionEvent event) {
	 boolean isTouch = false;
	  try {
	      final int targetX = (int) event.getX();
	      final int targetY = (int) event.getY();
	      final int slop = ViewConfiguration.get(mActivity).getScaledWindowTouchSlop();
	      final View decorView = mActivity.getWindow().getDecorView();
	      // Coordinates are relative to this window, so outside means past the decor view edges by
	      // more than the touch slop. With a slop of 10, x = -11 is outside and x = -10 is not.
	      // Any exception counts as inside.
	      isTouch = (targetX < -slop) || (targetY < -slop) || (targetX > (decorView.getWidth() + slop))
	                || (targetY > (decorView.getHeight() + slop));
	  } catch (final Exception e) {
	      isTouch = false;
	   }
	  return isTouch;
	  }
}

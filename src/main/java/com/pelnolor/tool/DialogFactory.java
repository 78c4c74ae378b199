/*
 * Builds a Dialog around a caller-supplied view, sized to 80% of the display width and 60% of its
 * height, centred vertically, keeping the screen on while shown, and cancellable by back or by a
 * touch outside it.
 */
package com.pelnolor.tool;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class DialogFactory {

	/**
	 * 创建一个垂直居中、保持屏幕常亮、可点击外部取消的dialog.
	 * 
	 * @param ctx : 上下文
	 * @param tip : 标题
	 * @param drawingView : 内容视图
	 * @return 构造好的dialog
	 */
	public static Dialog createDialog(Activity ctx,String tip,View drawingView) {
		final Dialog d= new Dialog(ctx);

		d.setContentView(drawingView);

		Window window = d.getWindow();  
		WindowManager.LayoutParams params = window.getAttributes();
		// Plain assignment replaces all existing window flags with this single flag instead of
		// adding it to them.
		params.flags=WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		window.setGravity(android.view.Gravity.CENTER_VERTICAL); 
		window.setTitle(tip); 
		Display display = ctx.getWindowManager().getDefaultDisplay();
		window.setAttributes(params);
		window.setLayout((int) (display.getWidth() * 0.8), 
				(int)(display.getHeight()*0.6)); 
		d.setCancelable(true);
		d.setCanceledOnTouchOutside(true);

		return d;
	}

	

}

package com.pelnolor.adapter;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;

/*
** 点击删除按钮事件
 */
class DeleteClickListener implements View.OnClickListener
{
    private final SwipeLayout swipeLayout;
    private final int position;

    DeleteClickListener(SwipeAdapter adapter, SwipeLayout swipeLayout, int pos)
    {
        this.adapter = adapter;
        this.position = pos;
        this.swipeLayout = swipeLayout;
    }
    
    @Override
    public void onClick(View v)
    {
    	// swipeLayout.close() runs before the listener is told. onDelete receives the position
    	// captured at bind time.
    	swipeLayout.close();
    	adapter.deleteListener.onDelete(position);
    }

	final SwipeAdapter adapter;

}

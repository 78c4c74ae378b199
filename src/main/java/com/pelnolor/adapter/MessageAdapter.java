/*
 * Backs a message list for ActivityMessage. Each row is a fresh ItemMessageAdd bound to one
 * MessageBean, and the activity itself receives the row's action callbacks. addMessage changes the
 * backing list in place and setMessages swaps the reference; either change shows only after
 * notifyDataSetChanged.
 */
package com.pelnolor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelnolor.activity.ActivityMessage;
import com.pelnolor.model.MessageBean;
import com.pelnolor.ui.view.ItemMessageAdd;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {
    private ArrayList<MessageBean> messages;
    private ActivityMessage activity;

    public MessageAdapter(ActivityMessage activity, ArrayList<MessageBean> messages) {
        this.activity = activity;
        this.messages = messages;
    }

    public void addMessage(MessageBean messageBean) {
        messages.add(0, messageBean);
    }

    public void setMessages(ArrayList<MessageBean> messages) {
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int positon) {
        return messages.get(positon);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageBean messageBean = messages.get(position);

        // convertView is not reused, so a new ItemMessageAdd is built on every call and each row
        // carries its own bean and listener.
        ItemMessageAdd item = new ItemMessageAdd(activity);
        item.setMessageBean(messageBean);
        item.setOnActionListener(activity);

        return item;
    }
}

/*
 * Row view for a friend or family request message, built from the message_addfriendandfamily
 * layout. setMessageBean splits the body content at its first "|" into title and content, then, by
 * message type, shows the agree and reject buttons, a stored result, or a plain reply with the
 * buttons hidden. The button listeners receive this view; updateState then reads the action set by
 * setAction, swaps the buttons for a result label and writes "Y" or "N" to the AMessage table.
 */
package com.pelnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnolor.R;
import com.pelnolor.model.MessageBean;
import com.pelnolor.model.MessageBody;
import com.pelnolor.db.DbHelper;

import java.util.ArrayList;

public class ItemMessageAdd extends LinearLayout {

	public interface OnActionListener {
		public void onAction(ItemMessageAdd messageView);
	}
	
	public static String AGREE = "agree";
	public static String NOAGREE = "noagree";

	OnActionListener actionListener;
	private ImageView headImage;
	private TextView titleView, contentView, stateView;
	private LinearLayout buttonGroup;
	private FrameLayout buttonLayout;
	private Button agreeButton, noAgreeButton;
	private MessageBean messageBean;
	private DbHelper dbHelper;
	private String action;
	
	public ItemMessageAdd(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ItemMessageAdd(Context context) {
		super(context);
		init(context);
	}

	public MessageBean getMessageBean() {
		return messageBean;
	}

	public String getAction() {
		return action;
	}

	final void setAction(String action) {
		this.action = action;
	}

	/**
	 * setAction and setMessageBean must have been called first; an action other than the two
	 * constants still hides the buttons and stores an empty state.
	 */
	public void updateState() {
		String state = "";
		if(action.equals(AGREE)){
			stateView.setText("已同意");
			state = "Y";
		}else if(action.equals(NOAGREE)){
			stateView.setText("已拒绝");
			state = "N";
		}
		stateView.setVisibility(View.VISIBLE);
		buttonGroup.setVisibility(View.GONE);
		saveState(state,messageBean.getId());
	}
	private void saveState(String state,String id){
		ArrayList<String> mList = new ArrayList<String>();
		mList.add(state);
		mList.add(id);
		// The list order follows the placeholders: state first, then the message ID.
		dbHelper.execute(DbHelper.updateOp,"update AMessage set State = ? where ID = ?",mList);
	}
	
	public void setOnActionListener(OnActionListener listener){
		actionListener = listener;
	}
	
	public void setMessageBean(MessageBean bean) {
		this.messageBean = bean;
		if(bean!=null){
			String messagetype = bean.getType();
			MessageBody messageBody = bean.getBody();
			String title; 
			String content;
			try{
				// For example, "Hello|Please add me" gives the title "Hello" and the content
				// "Please add me"; with no "|", indexOf returns -1, substring throws, and the
				// catch keeps the whole text as content.
				title = messageBody.getContent().substring(0,messageBody.getContent().indexOf("|"));
				content = messageBody.getContent().substring(messageBody.getContent().indexOf("|")+1);
			}catch(Exception e){
				title = "";
				content = messageBody.getContent();
			}
			// Requests show the body's own title, not the split one, and hide the buttons only
			// once a Y or N state is stored.
			if(messagetype.equals("AddFamily")||messagetype.equals("AddFriend")){
				if(bean.getState()!=null&&bean.getState().equals("Y")){
					buttonGroup.setVisibility(View.GONE);
					stateView.setText("已同意");
					stateView.setVisibility(View.VISIBLE);
				}else if(bean.getState()!=null&&bean.getState().equals("N")){
					buttonGroup.setVisibility(View.GONE);
					stateView.setText("已拒绝");
					stateView.setVisibility(View.VISIBLE);
				}
				titleView.setText(bean.getBody().getTitle());
				contentView.setText(content);
			}else if(messagetype.equals("RejectFamily")||messagetype.equals("RejectFriend")||messagetype.equals("AgreeFamily")||messagetype.equals("AgreeFriend")){
				titleView.setText(title);
				contentView.setText(content);
				buttonLayout.setVisibility(View.GONE);
			}
		}
	}

	private void init(Context context) {
		dbHelper = DbHelper.getInstance();
		LayoutInflater inflater = LayoutInflater.from(context);
		// With attachToRoot true, the layout is added to this view and the returned view is this
		// one, so the lookups below search its inflated children.
		View layout = inflater.inflate(R.layout.message_addfriendandfamily,this, true);
		headImage = (ImageView) layout.findViewById(R.id.msg_add_headimg);
		titleView = (TextView) layout.findViewById(R.id.msg_add_title);
		contentView = (TextView) layout.findViewById(R.id.msg_add_content);
		buttonGroup = (LinearLayout) layout
				.findViewById(R.id.msg_add_buttongroup);
		agreeButton = (Button) layout.findViewById(R.id.msg_add_agreebutton);
		noAgreeButton = (Button) layout
				.findViewById(R.id.msg__add_noagreebutton);
		stateView = (TextView) layout.findViewById(R.id.msg_add_state);
		buttonLayout = (FrameLayout)layout.findViewById(R.id.msg_buttonlayout);
		bindButtonClicks();
	}

	// 同意或者不同意添加按钮
	private void bindButtonClicks() {
		agreeButton.setOnClickListener(new AgreeClickListener(this));
		noAgreeButton.setOnClickListener(new RejectClickListener(this));
	}

}

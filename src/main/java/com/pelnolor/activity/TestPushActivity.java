/*
 * Screen opened with a push extra read under the key c_2.u, which is only printed; its button gets
 * a TestPushClickListener holding this activity. Package-private helpers build the JSON bodies for
 * a friend response and a user query, start AddFriendThread, TestPushDownloadFriendsThread or
 * TestPushInsertFriendThread with this activity, and turn a JSON array into FriendInfo objects.
 * The handler field is a TestPushHandler bound to this activity.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;

import cn.jpush.android.api.c_2;

import com.pelnolor.R;
import com.pelnolor.model.FriendInfo;
import com.pelnolor.tool.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestPushActivity extends Activity {
	Handler handler = new TestPushHandler(this);
	String pushTitle;
	String pushContent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tongyi);
		initView();
	}
	private void initView()
	{
		final Button button = (Button)findViewById(R.id.tongyi);
		Bundle bundle = getIntent().getExtras();
		// The extra is read only to be logged; nothing else in this class uses it.
		String string = bundle.getString(c_2.u);
		System.out.println("过来的消息："+string);
		button.setOnClickListener(new TestPushClickListener(this));
	}
	final String buildResponseJson(String ResponderId,String Responder,String RequesterId,String Requester)
	{
		// Returned unchanged as "" if any put fails.
		String strJson ="";
		JSONObject job = new JSONObject();
		try {
			job.put("ResponseUserID", ResponderId);
			job.put("ResponseUserName", Responder);
			job.put("RequestUserID", RequesterId);
			job.put("RequestUserName", Requester);
			strJson = job.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strJson;
	}
	final void sendPushMessage(String requestuserid)
	{
		new AddFriendThread(this,requestuserid).start();
	}
	final String buildQueryJson(String userid)
	{
		JSONObject job = new JSONObject();
		try {
			// SelectContent is a comma-separated column list, while ConditionParam holds a nested
			// object serialized as a string, so {"FID":"7"} ends up as an escaped string value
			// inside the outer JSON.
			job.put("SelectContent",
					"IMEI,LoginName,LoginPwd,UserName,AWXOpenID,Tel,MobilePhone,TelPhone,Email,Address,Remark,FCDate,FEDate,FIsDel,AUserID");
			JSONObject job1 = new JSONObject();
			job1.put("FID", userid);
			job.put("ConditionParam", job1.toString());
			System.out.println(job.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return job.toString();
	}
	final void fetchOrders(String userid) {
		new TestPushDownloadFriendsThread(this, userid).start();
	}
	/**
	 * Each array element is converted by AppUtils.jsonToObject with code 10 and cast to
	 * FriendInfo; any exception ends the loop and returns the items parsed so far, so invalid JSON
	 * yields an empty list.
	 */
	final ArrayList<FriendInfo> parseItems(String js)
	{
		ArrayList<FriendInfo> datavalues = new ArrayList<FriendInfo>();
		try {
			JSONArray jArr = new JSONArray(js);
			for(int i=0;i<jArr.length();i++)
			{
				datavalues.add((FriendInfo)AppUtils.jsonToObject(10, jArr.getString(i).toString()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datavalues;
	}
	final void sendRequest(FriendInfo friendInfo)
	{
		new TestPushInsertFriendThread(this, friendInfo).start();
	}
}

/*
 * Same screen shape as the friend push screen, but for joining a family: the extra under c_2.u is
 * printed and the button gets a TestPushFamilyClickListener holding this activity. Its helpers
 * build a request/response JSON with family fields, build a user query, start IntoFamilyThread,
 * DownloadMembersThread or InsertMemberThread with this activity, and parse arrays into FamilyInfo
 * objects.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;

import cn.jpush.android.api.c_2;

import com.pelnolor.R;
import com.pelnolor.model.FamilyInfo;
import com.pelnolor.tool.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestPushFamilyActivity extends Activity {
	Handler handler = new TestPushFamilyHandler(this);
	String familyId;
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
		String string = bundle.getString(c_2.u);
		System.out.println("过来的消息："+string);
		button.setOnClickListener(new TestPushFamilyClickListener(this));
	}
	/**
	 * Keys are RequestUserID, RequestUserName, ResponseFamilyID and ResponseFamilyName; the result
	 * is "" if any put fails.
	 */
	final String buildResponseJson(String requesterid,String requester,String responderid,String responder)
	{
		String strJson ="";
		JSONObject job = new JSONObject();
		try {
			job.put("RequestUserID", requesterid);
			job.put("RequestUserName", requester);
			job.put("ResponseFamilyID", responderid);
			job.put("ResponseFamilyName", responder);
			strJson = job.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strJson;
	}
	final void sendPushMessage(String requestuserid)
	{
		new IntoFamilyThread(this,requestuserid).start();
	}
	final String buildQueryJson(String userid)
	{
		JSONObject job = new JSONObject();
		try {
			// The column list matches the friend query's list except that AUserID is absent.
			job.put("SelectContent",
					"IMEI,LoginName,LoginPwd,UserName,AWXOpenID,Tel,MobilePhone,TelPhone,Email,Address,Remark,FCDate,FEDate,FIsDel");
			JSONObject job1 = new JSONObject();
			job1.put("FID", userid);
			// The condition object is stored as a string value, as in the friend query, e.g.
			// {"FID":"7"} nested as escaped text.
			job.put("ConditionParam", job1.toString());
			System.out.println(job.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return job.toString();
	}
	final void fetchFamilies(String userid) {
		new DownloadMembersThread(this, userid).start();
	}
	/**
	 * Elements are converted with jsonToObject code 11 and cast to FamilyInfo; an exception stops
	 * parsing and returns what was collected, so bad JSON gives an empty list.
	 */
	final ArrayList<FamilyInfo> parseItems(String js)
	{
		ArrayList<FamilyInfo> datavalues = new ArrayList<FamilyInfo>();
		try {
			JSONArray jArr = new JSONArray(js);
			for(int i=0;i<jArr.length();i++)
			{
				datavalues.add((FamilyInfo)AppUtils.jsonToObject(11, jArr.getString(i).toString()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datavalues;
	}
	final void sendFamilyRequest(FamilyInfo familyInfo)
	{
		new InsertMemberThread(this, familyInfo).start();
	}
}

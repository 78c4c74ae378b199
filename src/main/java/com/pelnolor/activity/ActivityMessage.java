/*
 * Shows the logged-in user's stored notification messages in a list and handles agreeing to or
 * refusing friend and family requests. onCreate reads the user's name and ID from preferences and
 * wires the buttons and list. It then stores any message carried by the launching intent in the
 * AMessage table, which may start a follow-up download for AgreeFriend or AgreeFamily, and only
 * after that loads the user's rows into the adapter. Agree and refuse clicks arrive through
 * onAction, which copies request fields into activity fields and starts a worker thread with a
 * JSON payload. Every worker thread receives this activity as its first constructor argument.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ListView;

import com.pelnolor.R;
import com.pelnolor.model.AttachedMember;
import com.pelnolor.model.FamilyInfo;
import com.pelnolor.model.FamilyInfo2;
import com.pelnolor.model.FamilyMember;
import com.pelnolor.model.FriendInfo;
import com.pelnolor.model.FriendRef;
import com.pelnolor.model.MessageBean;
import com.pelnolor.model.MessageBody;
import com.pelnolor.adapter.MessageAdapter;
import com.pelnolor.db.AppDataDao;
import com.pelnolor.db.DbHelper;
import com.pelnolor.db.OpResult;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.tool.AppUtils;
import com.pelnolor.ui.view.ItemMessageAdd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.c_2;

/**
 * Implements the item callback; onAction dispatches first on the item's action and then on the
 * message's CmdName.
 */
public class ActivityMessage extends Activity implements
		ItemMessageAdd.OnActionListener {
	
	ListView messageList;
	private MessageAdapter messageAdapter;
	private Button backButton;
	private Button cleanButton;
	/**
	 * Singleton obtained in onCreate before handleIntent runs; every read and write here goes
	 * through execute with an operation constant, SQL with ? placeholders, and a positional
	 * parameter list.
	 */
	private DbHelper database;
	/** 清除按钮的Handler */
	private Handler uiHandler = new MessageClearHandler(this);
	Handler messageHandler = new MessageHandler(this);
	
	/**
	 * Filled in initViews from preferences; loginId owns the family list rebuilt in
	 * updateFamilyJson, and userName is sent as the responding user's name in agree and refuse
	 * payloads.
	 */
	String loginId;
	String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_message);

		// 初始化变量
		database = DbHelper.getInstance();

		initViews();// 初始化View
		// 处理通知传入的消息
		handleIntent();
		
		// The adapter is built after handleIntent, so a message just inserted from the intent is
		// already in the table when loadMessages queries it.
		initAdapter();
	}

	private void initViews() {
		
		userName = PrefsManager.getInstance(getApplicationContext()).getUserName();
		loginId = PrefsManager.getInstance(getApplicationContext()).getUserId();

		backButton = (Button) findViewById(R.id.backbutton);
		cleanButton = (Button) findViewById(R.id.cleanbutton);

		backButton.setOnClickListener(new MessageCloseClick(this));
		cleanButton.setOnClickListener(new MessageRefreshClick(this));
		
		messageList = (ListView) this.findViewById(R.id.reflist);
		Drawable line = getResources().getDrawable(R.drawable.divider_list);
		messageList.setDivider(line);

		messageList.setOnItemClickListener(new MessageItemClickListener(this));
	}

	private void initAdapter(){
		messageAdapter = new MessageAdapter(this,
				loadMessages());
		messageList.setAdapter(messageAdapter);
	}

	/**
	 * 获取通知中的消息，并插入数据库
	 */
	private void handleIntent() {
		// Only runs when the activity was started with extras; the message JSON is read under the
		// key c_2.u.
		if (getIntent().getExtras() != null) {
			String messageStr = getIntent().getStringExtra(c_2.u);
			//保存至数据库
			MessageBean msgBean = AppUtils.parseMessage(messageStr);
			// parseMessage can yield null, in which case nothing is stored and no download starts.
			if(msgBean != null){
				insertMessage(msgBean);
				String cmdName = msgBean.getCmdName();
				// For AgreeFriend the responding user's ID is kept and a friend-list download
				// starts with a select JSON for that ID; for AgreeFamily the family ID is kept and
				// family data is synced; any other command is only stored.
				if (cmdName.equals("AgreeFriend")){
					agreedFriendUserId = msgBean.getBody().getResponseUserId();
					fetchFriendList(buildSelectUserJson(agreedFriendUserId));
				}
				else if (cmdName.equals("AgreeFamily")){
					agreedFamilyId = msgBean.getBody().getResponseFamilyId();
					syncFamilyData();
				}
			}
		}
	}

	/**
	 * 插入一条消息至数据库，成功返回消息ID，失败返回null
	 * @param msgBean 消息实体
	 */
	private String insertMessage(MessageBean msgBean) {
		// Values must follow the INSERT's column order: LoginID, ID, CmdName, ShowCon,
		// RequestUserID, RequestUserName, ResponseUserID, ResponseFamilyID, ResponseFamilyName,
		// Date, State, which gives 11 values for 11 placeholders.
		ArrayList<String> param = new ArrayList<String>();
		// The row ID is generated locally, so the returned id is the key updateMessageState
		// matches on.
		String id = AppUtils.generateId();
		param.add(PrefsManager.getInstance(getApplicationContext()).getUserId());
		param.add(id);
		param.add(msgBean.getCmdName());
		param.add(msgBean.getBody().getShowCon());
		param.add(msgBean.getBody().getRequestUserId());
		param.add(msgBean.getBody().getRequestUserName());
		param.add(msgBean.getBody().getResponseUserId());
		param.add(msgBean.getBody().getResponseFamilyId());
		param.add(msgBean.getBody().getResponseFamilyName());
		param.add(AppUtils.getCurrentDate());
		// State starts as an empty string until updateMessageState overwrites it.
		param.add("");

		OpResult result = database
				.execute(
						DbHelper.insertOp,
						"insert into AMessage (LoginID,ID,CmdName,ShowCon,RequestUserID,RequestUserName,ResponseUserID,ResponseFamilyID,ResponseFamilyName,Date,State) values (?,?,?,?,?,?,?,?,?,?,?) ",
						param);
		if (!result.getSuccess()) {
			return null;
		}
		
		return id;
	}
	
	private void updateMessageState(String state, String msgId){
		// Bound in the order State, then ID, matching the two placeholders.
		ArrayList<String> param = new ArrayList<String>();
		param.add(state);
		param.add(msgId);
		database.execute(DbHelper.updateOp, 
				"update AMessage set State = ? where ID = ?", 
				param);
	}
	
	/** 载入当前用户的消息 */
	private ArrayList<MessageBean> loadMessages() {
		ArrayList<MessageBean> list = new ArrayList<MessageBean>();

		PrefsManager prefsManager = PrefsManager.getInstance(this);
		ArrayList<String> param = new ArrayList<String>();
		param.add(prefsManager.getUserId());
		
		// The query result comes back as a JSON array string in the OpResult message, one object
		// per row keyed by column name.
		OpResult result = database.execute(DbHelper.queryOp,
				"select * from AMessage where LoginID= ? ", 
				param);
		String json = result.getMessage();
		// ID, State and CmdName are read with getString, so a row missing any of them throws;
		// optional body columns are copied only when present. On JSONException the loop stops,
		// rows added before it stay in the returned list, and an unparseable message yields an
		// empty list.
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				MessageBean item = new MessageBean();
				item.setId(jsonObj.getString("ID"));
				item.setState(jsonObj.getString("State"));
				item.setCmdName(jsonObj.getString("CmdName"));
				
				MessageBody body = new MessageBody();
				if(jsonObj.has("RequestUserID"))
					body.setRequestUserId(jsonObj.getString("RequestUserID"));
				if(jsonObj.has("ShowCon"))
					body.setShowCon(jsonObj.getString("ShowCon"));
				if(jsonObj.has("ResponseUserID"))
					body.setResponseUserId(jsonObj.getString("ResponseUserID"));
				if(jsonObj.has("ResponseFamilyID"))
					body.setResponseFamilyId(jsonObj.getString("ResponseFamilyID"));
				if(jsonObj.has("ResponseFamilyName"))
					body.setResponseFamilyName(jsonObj.getString("ResponseFamilyName"));
				if(jsonObj.has("RequestUserName"))
					body.setRequestUserName(jsonObj.getString("RequestUserName"));
				
				item.setBody(body);
				list.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/** 清空当前用户的所有消息 */
	final void clearMessages() {
		PrefsManager prefsManager = PrefsManager.getInstance(this);
		ArrayList<String> param = new ArrayList<String>();
		param.add(prefsManager.getUserId());
		OpResult result = database.execute(DbHelper.deleteOp,
				"delete from AMessage where LoginID= ?", param);
		// Only the outcome is handed to uiHandler: arg1 is 1 after a successful delete and 0
		// otherwise.
		Message msg = uiHandler.obtainMessage();
		if (result.getSuccess()) {
			msg.arg1 = 1;
		} else {
			msg.arg1 = 0;
		}
		uiHandler.sendMessage(msg);
	}
	
	private String pendingId;
	private String pendingText;
	private String pendingName;

	@Override
	public void onAction(ItemMessageAdd ima) {
		// Only AddFriend and AddFamily messages are handled; other command names do nothing for
		// either action.
		if (ima.getAction().equals(ItemMessageAdd.AGREE)) {// 单击同意按钮事件
			MessageBean measgaBean = ima.getMessageBean();
			if (measgaBean.getCmdName().equals("AddFriend")) {
				MessageBody body = measgaBean.getBody();
				if (body != null) {
					// The request fields are kept in activity fields; the payload pairs the
					// message's ResponseUserID with the logged-in userName as the responder.
					requestUserId = body.getRequestUserId();
					requestUserName = body.getRequestUserName();
					responseUserId = body.getResponseUserId();
				}

				startAddFriendTask(buildFriendAgreeJson(responseUserId, userName, requestUserId, requestUserName),
						ima);
			}
			else if (measgaBean.getCmdName().equals("AddFamily")) {
				MessageBody body = measgaBean.getBody();
				if (body != null) {
					// Unlike the friend branch, the family task starts only when the body is
					// non-null; the responder's name is read again from preferences.
					familyRequestUserId = body.getRequestUserId();
					familyRequestUserName = body.getRequestUserName();
					familyResponseUserId = body.getResponseUserId();
					responseFamilyId = body.getResponseFamilyId();
					responseFamilyName = body.getResponseFamilyName();
					String responseUserName = PrefsManager.getInstance(
							getApplicationContext()).getUserName();
					
					startAcceptFriendTask(buildFamilyJoinJson(familyRequestUserId, familyRequestUserName,
							responseFamilyId, responseFamilyName, responseUserName), 
							ima);
				}
			}
		} 
		else if (ima.getAction().equals(ItemMessageAdd.NOAGREE)) {// 单击拒绝按钮事件
			MessageBean measgaBean = ima.getMessageBean();
			if (measgaBean.getCmdName().equals("AddFriend")) {
				MessageBody body = measgaBean.getBody();
				if (body != null) {
					// Refusals use locals and leave the shared request fields untouched; the
					// payload carries only the responder's name and the requester's ID, plus the
					// family name for families.
					String requestUserId = body.getRequestUserId();
					startRejectFriendTask(buildRejectFriendJson(userName, requestUserId), ima);
				}
			}
			else if (measgaBean.getCmdName().equals("AddFamily")) {
				MessageBody body = measgaBean.getBody();
				if (body != null) {
					String requestUserId = body.getRequestUserId();
					String familyName = body.getResponseFamilyName();
					startRejectFamilyTask(buildRejectFamilyJson(userName, requestUserId, familyName), ima);
				}
			}
		}
	}

	/** 保存好友请求 */
	String requestUserId;
	private String requestUserName;
	String responseUserId;
	
	/**
	 * 构造同意好友请求的JSON字符串
	 */
	private String buildFriendAgreeJson(String responseUserId,
			String responseUserName, String requestUserID,
			String requestUserName) {
		JSONObject jsons = new JSONObject();
		String json = "";// 返回的字符串
		try {
			jsons.put("ResponseUserID", responseUserId);
			jsons.put("ResponseUserName", responseUserName);
			jsons.put("RequestUserID", requestUserID);
			jsons.put("RequestUserName", requestUserName);

			json = jsons.toString();
			System.out.println("请求的：" + json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/** 启动同意添加好友的线程 */
	private void startAddFriendTask(String params, ItemMessageAdd item) {
		// Each call starts a new thread and passes the clicked item along with the payload.
		new ResponseFriendThread(this, params, item).start();
	}

	/** 对方同意好友请求后返回的用户ID */
	private String agreedFriendUserId;
	/** 同意加入家庭后返回的家庭ID */
	String agreedFamilyId;

	/** 构造选择用户ID的Json字符串，为请求用户的信息进行JSon组装 */
	final String buildSelectUserJson(String fid) {
		JSONObject jo = new JSONObject();
		try {
			String select = "FID,IMEI,LoginName,LoginPwd," +
					"UserName,AWXOpenID,Tel,MobilePhone," +
					"TelPhone,Email,Address,Remark," +
					"FCDate,FEDate,FIsDel";
			jo.put("SelectContent", select);
			
			JSONObject joId = new JSONObject();
			joId.put("FID", fid);
			jo.put("ConditionParam", joId.toString());

			System.out.println(jo.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jo.toString();
	}

	/** 下载同意的用户信息，fid为用户ID */
	final void fetchUserInfo(String fid) {
		// Takes the raw user ID, whereas fetchFriendList takes an already built JSON request.
		new DownloadFriendsThread(this, fid).start();
	}

	/** 请求好友列表 */
	private void fetchFriendList(String param) {
		new FriendsDownloadThread(this, param).start();
	}

	/** 解析JSon格式的好友列表 */
	final ArrayList<FriendInfo> parseUserList(String sResponse) {
		ArrayList<FriendInfo> arlFriends = new ArrayList<FriendInfo>();
		try {
			JSONArray jsonArray = new JSONArray(sResponse);
			for (int i = 0; i < jsonArray.length(); i++) {
				arlFriends.add((FriendInfo) AppUtils.parseBean(
						10, jsonArray.getString(i).toString()));
			}
		} catch (Exception e) {
		}

		return arlFriends;
	}
	
	/** 插入好友 */
	final void sendFriendAgree(FriendInfo hsdFriend, String sUserId) {
		new InsertFriendThread(this, hsdFriend, sUserId).start();
	}

	/** 更新我的好友附表 */
	final void saveFriendRecord(FriendInfo hsdFriend, String userId) {
		// Loads the user's current friend references and appends the new friend, using the
		// friend's user name as the remark name. When the list or the friend is null, nothing is
		// appended.
		ArrayList<FriendRef> listOwnFriends = AppDataDao.listFriendRefs(userId);
		if (listOwnFriends != null && hsdFriend != null) {
			FriendRef AttachBean = new FriendRef();
			AttachBean.setRemarkName(hsdFriend.getUserName());// 备注姓名
			AttachBean.setId(hsdFriend.getFriendId());// 好友的用户ID
			AttachBean.setUploadTime(AppUtils.getCurrentTime());// 添加时间
			listOwnFriends.add(AttachBean);
		}

		// Each reference is written with exactly ID, RemarkName and UploadTime. Here UploadTime
		// comes from getCurrentTime, whereas the family tables use getCurrentDate.
		JSONArray jsonArray = new JSONArray();// 转换成Json
		for (FriendRef bean : listOwnFriends) {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("ID", bean.getId());
				jsonObject.put("RemarkName", bean.getRemarkName());
				jsonObject.put("UploadTime", bean.getUploadTime());
				jsonArray.put(jsonObject);
			} catch (Exception e) {
			}
		}
		// The whole rebuilt array, not just the new entry, is handed to the update thread.
		new UserAttachUpdateThread(this, jsonArray, userId).start();
	}
	
	/** 保存的家庭信息 */
	String familyRequestUserId;
	private String familyRequestUserName;
	private String familyResponseUserId;
	String responseFamilyId;
	private String responseFamilyName;
	
	/**
	 * 构造加入家庭后请求家庭的JSON字符串，放在Params里面<br/>
	 * RequestUserID(请求用户id),RequestUserName(请求用户名),ResponseFamilyID（响应家庭id）,ResponseFamilyName
	 * （响应家庭名），responseUserName
	 */
	private String buildFamilyJoinJson(
			String sRequestId, String sRequestName, 
			String sResponseId,	String sResponseName, String responseUserName) {
		JSONObject jsons = new JSONObject();
		String json = null;// 返回的字符串
		try {
			jsons.put("RequestUserID", sRequestId);
			jsons.put("RequestUserName", sRequestName);
			jsons.put("ResponseFamilyID", sResponseId);
			jsons.put("ResponseFamilyName", sResponseName);
			jsons.put("ResponseUserName", responseUserName);
			
			System.out.println("请求接受加入家庭：" + jsons.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		json = jsons.toString();
		return json;
	}

	/** 开始同意 */
	private void startAcceptFriendTask(String params, ItemMessageAdd item) {
		// Starts an AcceptFamilyThread with the family-join payload and the clicked item.
		new AcceptFamilyThread(this, params, item).start();
	}

	/**　更新好友>>用户附表*/
	final void syncFriends() {
		new FriendDownloadThread(this).start();
	}

	/**　更新家庭成员记录表*/
	final void updateFamilyAttachTable(){
		// Relies on familyRequestUserId and responseFamilyId having been set by an AddFamily agree
		// in onAction. The requester's display name comes from the first entry of
		// listMembersByFid, cast to FamilyInfo.
		FamilyInfo family = (FamilyInfo) AppDataDao.listMembersByFid(
				familyRequestUserId).get(0);
		ArrayList<AttachedMember> Attacheds = AppDataDao
				.listFamilyAttachedAll(responseFamilyId);
		if (Attacheds != null) {
			AttachedMember familyAttached = new AttachedMember();
			familyAttached.setId(familyRequestUserId);
			familyAttached.setRemarkName(family.getUserName());
			familyAttached.setUploadTime(AppUtils.getCurrentDate());
			// The requester is appended to the family's attached members with today's date. The
			// whole list is then serialized as ID, RemarkName and UploadTime and written back with
			// the literal arguments "0" and "update".
			Attacheds.add(familyAttached);
		}
		JSONArray familyJsonArray = new JSONArray();// 成员附表
		for (AttachedMember bean : Attacheds) {
			try {
				JSONObject jObject = new JSONObject();
				jObject.put("ID", bean.getId());
				jObject.put("RemarkName", bean.getRemarkName());
				jObject.put("UploadTime", bean.getUploadTime());
				familyJsonArray.put(jObject);
			} catch (Exception e) {
			}
		}
		if (AppDataDao.updateFamilyAttachedUser(familyJsonArray.toString(),
				"0", "update", responseFamilyId)) {
			System.out.println("更新家庭附表成功");
		}
		else{
			System.out.println("更新家庭附表失败");
		}
	}

	/**　下载家庭信息*/
	private void syncFamilyData() {
		new FamilyDownloadThread(this).start();
	}
	
	/** 请求结束后更新家庭记录表 */
	final void updateFamilyJson(String sFID) {
		// Returns without changes when no family has ID sFID, when its UserId is null, or when
		// UserId equals sFID.
		FamilyInfo2 fmBean = AppDataDao.getFamilyById(sFID);
		if (fmBean != null) {
			if (fmBean.getUserId() == null
					|| fmBean.getUserId().equals(sFID)) {
				return;
			}

			// The new entry uses the family's remark name, or "" when it is null, plus the current
			// date.
			FamilyMember familyJson = new FamilyMember();
			familyJson.setId(sFID);
			if (fmBean.getRemarkName() != null) {
				familyJson.setRemarkName(fmBean.getRemarkName());
			} else {
				familyJson.setRemarkName("");
			}
			familyJson.setUploadTime(AppUtils.getCurrentDate());

			ArrayList<FamilyMember> listOldFamilyJson = AppDataDao
					.listFamilyRefsByUser(loginId);// 原来的familyJson
			// Appended without a duplicate check: a user with 2 stored families gets a 3-element
			// array with the new family last, even if sFID is already among the 2.
			listOldFamilyJson.add(familyJson);// 家庭表

			JSONArray familyArray = new JSONArray();
			for (FamilyMember bean : listOldFamilyJson) {
				try {
					JSONObject jObject = new JSONObject();
					jObject.put("ID", bean.getId());
					jObject.put("RemarkName", bean.getRemarkName());
					jObject.put("UploadTime", bean.getUploadTime());
					familyArray.put(jObject);
				} catch (Exception e) {
				}
			}
			System.out.println("重新拼的jsonArray:" + familyArray.toString());

			if (AppDataDao.updateUserFamilysJson(familyArray.toString(),
					loginId)) {
				System.out.println("更新familyJson成功");
			} else {
				System.out.println("更新familyJson失败");
			}
		}
		else{
			return;
		}
		
	}

	/** 构造好友拒绝反馈的JSON串 */
	private String buildRejectFriendJson(String responseUserName, String requestUserID) {
		// Returns an empty string if a put fails.
		JSONObject params = new JSONObject();
		String json = "";
		try {
			params.put("ResponseUserName", responseUserName);
			params.put("RequestUserID", requestUserID);

			json = params.toString();
			System.out.println("拒绝好友请求：" + json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/** 启动线程发送反馈 */
	private void startRejectFriendTask(String params, ItemMessageAdd item) {
		new RejectFriendThread(this, params, item).start();
	}

	/** 构造家庭拒绝反馈JSON串 */
	private String buildRejectFamilyJson(String responseUserName, 
			String requestUserID, String responseFamilyName) {		
		// Returns null if a put fails, unlike the friend refusal builder.
		JSONObject params = new JSONObject();
		try {
			params.put("ResponseUserName", responseUserName);
			params.put("RequestUserID", requestUserID);
			params.put("ResponseFamilyName", responseFamilyName);
			System.out.println("拒绝加入家庭：" + params.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return params.toString();
	}

	/** 启动线程发送反馈 */
	private void startRejectFamilyTask(String params, ItemMessageAdd item) {
		// A new thread is started per refusal, carrying the payload and the clicked item.
		new RejectFamilyThread(this, params, item).start();
	}
	
}

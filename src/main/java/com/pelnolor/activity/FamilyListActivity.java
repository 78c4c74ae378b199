/*
 * Lists the user's families and either opens a family's detail screen or, when started with an
 * "action" extra, returns the tapped family to the caller. The user id read at creation decides on
 * each resume whether the login prompt or the list is shown; with a user, onResume shows the
 * progress dialog and starts a load thread, and onPause dismisses it. setCountLoop gathers three
 * result calls into a single list update posted to loadHandler. A manage toggle switches rows
 * between swipe mode and an edit mode that slides their delete area into view, and deleting a
 * family asks for confirmation first.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.pelnolor.R;
import com.pelnolor.model.FamilyInfo2;
import com.pelnolor.model.FamilyMember;
import com.pelnolor.model.Possession;
import com.pelnolor.model.ResultInfo;
import com.pelnolor.adapter.FamilyListAdapter;
import com.pelnolor.db.AppDataDao;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.tool.AppUtils;
import com.pelnolor.ui.view.CustomDialogConfirm;
import com.pelnolor.ui.view.CustomProgressDialog;
import com.pelnolor.ui.view.MyListViewFanTan;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilyListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, FamilyListAdapter.OnDeleteListener{
	
	
	/**
	 * Set by onDelete before the confirm dialog opens, so the family stays available after the
	 * callback returns.
	 */
	FamilyInfo2 selectedFamily;
	CustomProgressDialog progressDialog;
	
	private Button loginButton;
	private Button createFamilyButton;
	LinearLayout noLoginLayout;
	private  LinearLayout noLoginLayoutTop;
	private TextView manageText,backText;
	private ImageView backButton;
	private TextView createFamilyText;
	FamilyListAdapter familyListAdapter;
	RelativeLayout mainLayout;
	/**
	 * Indexed by list position in onItemClick and onDelete, so it must hold families in the order
	 * the adapter shows them.
	 */
	ArrayList<FamilyInfo2> familyList;
	ArrayList<Possession> familyPossessions;
	
	/**
	 * A single Scroller is handed to every visible row when edit mode is toggled.
	 */
	private Scroller scroller;
	
	String userId;
	
	MyListViewFanTan familyListView;
	
	@SuppressWarnings("rawtypes")
	Handler loadHandler = new FamilyListHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.family_list);
		initCompoments();
		init();
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * userId is read only once, in initCompoments, so this check keeps using the value read when
	 * the activity was created.
	 */
	@Override
	protected void onResume() {
		//未登录时显示登录提示
		if(userId.equals("")){
			noLoginLayoutTop.setVisibility(View.VISIBLE);
			mainLayout.setVisibility(View.GONE);
		}else{
			noLoginLayoutTop.setVisibility(View.GONE);
			mainLayout.setVisibility(View.VISIBLE);
			//加载家庭列表
			progressDialog.show();
			// The list reloads on every resume, so a family created or changed on another screen
			// shows up on return.
			loadFamilyList();
		}
		super.onResume();
	}
	private void init(){
		backButton.setOnClickListener(this);
		createFamilyText.setOnClickListener(this);
	    createFamilyButton.setOnClickListener(this);
		manageText.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		backText.setOnClickListener(this);
	}
	private void initCompoments(){
		scroller = new Scroller(this);
		progressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
		backButton = (ImageView)findViewById(R.id.img_back);
		familyListView = (MyListViewFanTan) findViewById(R.id.family_list);
		familyListView.setOnItemClickListener(this);
		// An empty id is what onResume treats as not logged in.
		userId = PrefsManager.getInstance(this).getUserId();
		createFamilyButton = (Button) findViewById(R.id.createfamily);
		manageText = (TextView)findViewById(R.id.tv_manage);
		noLoginLayoutTop = (LinearLayout)findViewById(R.id.ll_nologin);
		loginButton = (Button)findViewById(R.id.btn_tologin);
		backText = (TextView)findViewById(R.id.tv_back);
		noLoginLayout = (LinearLayout)findViewById(R.id.ll_nodata);
		mainLayout = (RelativeLayout)findViewById(R.id.rl_mainview);
		createFamilyText = (TextView)findViewById(R.id.tv_createfamily);
		// The adapter starts with an empty list so the view is bound before loading finishes; this
		// activity receives its delete callbacks.
		familyListAdapter = new FamilyListAdapter(this.getApplicationContext());
		familyListAdapter.setOnDeleteListener(this);
		familyListAdapter.setItems(new ArrayList<FamilyInfo2>());
		familyListView.setAdapter(familyListAdapter);
		
	}
	
	final void loadFamilyList(){
		Thread thread = new FamilyListLoadThread(this);
		thread.start();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		  switch(v.getId()){
		     case R.id.img_back:this.finish();break;
		     case R.id.tv_createfamily:
		    	 intent = new Intent(FamilyListActivity.this,FamilyCreateActivity.class);
		    	 intent.putExtra("action", "1");
			     this.startActivity(intent);
			   break;
		    case R.id.createfamily :
		    	 intent = new Intent(FamilyListActivity.this,FamilyCreateActivity.class);
		    	 intent.putExtra("action", "1");
			     this.startActivity(intent);
			   break;
		    case R.id.btn_tologin:
		    	 intent = new Intent(this,NewLoginActivity.class);
				 this.startActivity(intent);
				 break;
		    case R.id.tv_back:this.finish();break;
		    case R.id.tv_manage:
		    	
		    	// A null tag means normal mode; setting it to an empty string marks edit mode, and
		    	// the label text changes with it, which onItemClick checks.
		    	if(manageText.getTag() == null){
		    		manageText.setTag("");
		    		manageText.setText("完成");
		    		familyListAdapter.setEditMode(true);
		    		
		    		for (int i = 0; i < familyListView.getChildCount(); i++) {//可见单元项
		                try {
		                    // Only rows on screen are animated here; the try/catch lets a row
		                    // without the swipe view be skipped without stopping the loop.
		                    SwipeLayout sl = (SwipeLayout) familyListView.getChildAt(i).findViewById(R.id.swipe);
		                    sl.close();
		                    //禁用手势，由次处切换状态，不再使用手势切换
		                    sl.setSwipeEnabled(false);
		                    // Slides from the row's current scrollX by the dragdelete size over
		                    // 800 ms, e.g. 80 px moves a closed row from 0 to 80, revealing the
		                    // delete area.
		                    scroller.startScroll(sl.getScrollX(), 0, getResources().getDimensionPixelSize(R.dimen.dragdelete), 0, 800);
		                    sl.setMScroll(scroller);
		                    sl.postInvalidate();
		                } catch (Exception e) {
		
		                }
		
		            }
		    		
		    	}else{
		    		manageText.setTag(null);
		    		manageText.setText("管理");
		    		familyListAdapter.setEditMode(false);
		    		// The reverse slide starts from the dragdelete offset and moves by its
		    		// negative, e.g. 80 back to 0, and swiping is turned back on.
		    		for (int i = 0; i < familyListView.getChildCount(); i++) {//可见单元项
		                try {
		                    SwipeLayout sl = (SwipeLayout) familyListView.getChildAt(i).findViewById(R.id.swipe);
		                    sl.setSwipeEnabled(true);//启用手势
		                    //隐藏删除按钮
		                    scroller.startScroll(getResources().getDimensionPixelSize(R.dimen.dragdelete), 0, -getResources().getDimensionPixelSize(R.dimen.dragdelete), 0, 800);
		                    sl.setMScroll(scroller);
		                    sl.postInvalidate();
		                } catch (Exception e) {
		
		                }
		
		            }
		    		
		    	}
		    	break;
		  }
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The edit mode is read from the label text set in onClick.
		String edit = manageText.getText().toString();
		// In normal mode, a tap on a row whose swipe is open does nothing.
		if(edit.equals("管理")&&familyListAdapter.isItemOpen(position)) return ;
		//重置状态下才能执行
		if(edit.equals("完成")) return ;
	    // Both picking actions return the tapped family under "obj" with result code 0x03, the
	    // same contract FamilySelectActivity uses; with no action the detail screen opens.
	    String action = this.getIntent().getStringExtra("action");
		if(action!=null&&action.equals("fromAddPossession")){
			   FamilyInfo2 obj = familyList.get(position);
			 //选择家庭后返回
			   Intent intent = new Intent();
	    	   intent.putExtra("obj", obj);
		       this.setResult(0x03, intent);
		       this.finish();
		}else if(action!=null&&action.equals("fromUpdatePossession")){
		      FamilyInfo2 obj = familyList.get(position);
				 //选择家庭后返回
				   Intent intent = new Intent();
		    	   intent.putExtra("obj", obj);
			       this.setResult(0x03, intent);
			       this.finish();
		}else{
			   //查看家庭详情
		       Intent intent = new Intent(FamilyListActivity.this,FamilyDetailActivity.class);
		       FamilyInfo2 obj = familyList.get(position);
			   // FamilyDetailActivity reads the family back under this exact key.
			   intent.putExtra("AFamilyInfo", obj);
			   this.startActivity(intent);
		}
	}
	
	
	/**
	 * The condition is nested as a string, e.g. "u1" gives
	 * {"SelectContent":"FID,AUserID,FriendsJson,FamilysJson","ConditionParam":"{\"AUserID\":\"u1\"}"}.
	 */
	private String placeJson(String auserId){
		JSONObject json = new JSONObject();
	    	try {
	    		json.put("SelectContent", "FID,AUserID,FriendsJson,FamilysJson");
	    		JSONObject sub = new JSONObject();
	    		sub.put("AUserID", auserId);
	    		json.put("ConditionParam",sub.toString());
	    		System.out.println(json.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    return json.toString();
	}
	
	/**
	 * Only starts the download thread; it does not show the progress dialog itself.
	 */
	void loadUserFamily(){
	    	Thread thread = new FamilyListDownloadThread(this);
	    	thread.start();
	}
	
	//加载结果计数
	private int countLoop=0;
	/**
	 * Set on the first failed call and never reset, so the no-data message 101 goes out at most
	 * once per activity instance.
	 */
	private boolean isFive=false;
	//第三次成功时刷新列表；首次失败时通知无数据
	synchronized void setCountLoop(boolean result){
		// synchronized so calls from different threads each count exactly once. Every call counts,
		// success or not. The list goes out only when the third call itself succeeds, and the
		// count resets after every third call.
		countLoop++;
		// Trace: true, true, true sends 100 on the third call and resets; true, false, true sends
		// 101 on the second call and resets on the third without an update.
		if(result&&countLoop==3){
			// Message 100 carries the families cached for userId, read from AppDataDao at this
			// point rather than taken from the callers.
			ArrayList<FamilyInfo2> cachByuserId = AppDataDao.listFamiliesByLogin(userId);
			//现在更新UI了
			if(cachByuserId.size()>=0){
				Message message = loadHandler.obtainMessage();
				message.obj = cachByuserId;
				message.what = 100;
				message.sendToTarget();
			}
			countLoop=0;
		}else if(result==false&&isFive==false){
			isFive=true;
			Message message = loadHandler.obtainMessage();
			message.what = 101;
			message.sendToTarget();
		}
		// Resets the count when the third call was a failure, which the first branch leaves at 3.
		if(countLoop>=3){
			countLoop=0;
		}
	}
	
	/**
	 * Expects a JSON array and parses its first element with parseJson type 2; on null input or
	 * any exception the fresh default ResultInfo is returned.
	 */
	private ResultInfo SimpleCommonCheck(final String result){
		ResultInfo info = new ResultInfo();
	    	if(result!=null){
	    		try{
	    		JSONArray json = new JSONArray(result);
	    		info = (ResultInfo) AppUtils.parseJson(2, json.getString(0).toString());
	    		}catch(Exception e){}
	    	}
	    return info;	
	}
	
@Override
protected void onPause() {
	// Pairs with the show in onResume, so the dialog does not stay up on screens opened from here.
	progressDialog.dismiss();
	super.onPause();
}
@Override
public void onDelete(int index) {
	// The family's name becomes the dialog title, and the disband listener is given the dialog.
	selectedFamily = familyList.get(index);
	final CustomDialogConfirm dialog = AppUtils.createConfirmDialog(this);
	dialog.show();
	dialog.titleView.setText(selectedFamily.getFamilyName());
	dialog.messageView.setText("是否要解散该家庭?");
	dialog.positiveButton.setOnClickListener( new FamilyDisbandClickListener(this,dialog));
	dialog.negativeButton.setOnClickListener( new DialogCancelListener(this,dialog));
}

	/**
	 * Same two-key body as in FamilyDetailActivity, e.g. ("u1", "f9") gives
	 * {"AUserID":"u1","FamilyID":"f9"}, but not private here.
	 */
	final String generateRevokeData(final String auserid,final String familyId){
		JSONObject json = new JSONObject();
		try {
			json.put("AUserID", auserid);
			json.put("FamilyID", familyId);
		} catch (Exception e){}
		System.out.println("解散家庭的数据："+json.toString());
		return json.toString();
	}

	//删除成员家庭卡
  final void deleteFamilyCard(String familyid){
  	Thread thread = new FamilyListDeleteMembersThread(this,familyid);
		thread.start();
  }
  //撤销
  final void RevokeCards(){
  	Thread thread = new FamilyRevokeCardsThread(this);
		thread.start();
  }
    
 /**
  * Keeps list order with ID, RemarkName and UploadTime per member; an entry whose put throws is
  * skipped, and an empty list gives "[]".
  */
 final String NewJsonAfterDelte(ArrayList<FamilyMember> list){
     
	 JSONArray jsonArr = new JSONArray();
		    for(FamilyMember aw : list ){
			      try {
				JSONObject j = new JSONObject();
				j.put("ID",aw.getId());
				j.put("RemarkName",aw.getRemarkName());
				j.put("UploadTime",aw.getUploadTime());
				jsonArr.put(j);
				} catch (Exception e) { }
		    }
		    System.out.println("重新拼的familyJSon:"+jsonArr.toString());
		   
		    return jsonArr.toString();
}
 
 final void FamilyFirstStepRequest(String familyid){
	   Thread thread = new FamilyListMemberDeleteThread(this,familyid);
	   thread.start();
 }
 
  final void dismissFamily(String json){
  	// The prepared JSON string goes to the thread unchanged.
  	new FamilyListDeleteFamilyThread(this, json).start();
  }

  final void DeleteFamilyDbfinish(){
  	Thread thread = new DisbandFamilyThread(this);
  	thread.start();
  }
    
}

/*
 * Shows one family's name, address and possessions, taken from the serialized "AFamilyInfo" extra,
 * and launches the edit, add-possession, delete, revoke and disband steps from it. Loading,
 * deleting, revoking and disbanding each only start a helper thread that is handed this activity;
 * loadHandler and syncHandler are also built with it, and the activity keeps the shared state:
 * familyInfo, userId, the adapter and the progress dialog. onCreate binds views, reads the extra
 * and fills the header, then attaches listeners. onResume starts a fresh load each time the screen
 * comes back, and edits return through onActivityResult.
 */
package com.pelnolor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnolor.R;
import com.pelnolor.model.AttachedMember;
import com.pelnolor.model.FamilyInfo2;
import com.pelnolor.model.FamilyMember;
import com.pelnolor.model.Possession;
import com.pelnolor.adapter.SwipeAdapter;
import com.pelnolor.db.AppDataDao;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.db.SyncManager;
import com.pelnolor.tool.AppUtils;
import com.pelnolor.tool.NetworkUtil;
import com.pelnolor.ui.view.CustomDialogConfirm;
import com.pelnolor.ui.view.CustomProgressDialog;
import com.pelnolor.ui.view.MyListViewFanTan;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class FamilyDetailActivity extends Activity implements View.OnClickListener, SwipeAdapter.OnDeleteListener{

	private ImageView backButton;
	private TextView titleView;
	private TextView nameView;
	private TextView addressView;
	
	/**
	 * These fields are package-private, unlike the view fields above, so same-package helper
	 * objects that are handed this activity can reach them.
	 */
	TextView possessionCountView;
	RelativeLayout mainLayout;
	LinearLayout noDataLayout;
	
	private TextView updateFamilyText;
	private TextView addPossessionText;
	MyListViewFanTan possessionListView;
	private Button addPossessionButton;
	
	
	SwipeAdapter possessionAdapter;
	
	FamilyInfo2 familyInfo;
	
	
	ArrayList<Possession> familyPossessions = new ArrayList<Possession>(); 
	
	String userId;
	CustomProgressDialog progressDialog;
    
	@SuppressWarnings("rawtypes")
	Handler loadHandler = new FamilyDetailHandler(this);
	@SuppressWarnings({ "rawtypes", "unchecked" })
	Handler syncHandler =  new FamilyDetailActionHandler(this);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be inflated before initComponents calls findViewById, and init comes
		// after it because it attaches listeners to the views initComponents looked up.
		setContentView(R.layout.family_detail);
		initComponents();
		init();
		super.onCreate(savedInstanceState);
	}
	
	
	private void initComponents(){
		progressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
		userId = PrefsManager.getInstance( getApplicationContext()).getUserId();
		backButton = (ImageView)findViewById(R.id.img_back);
		titleView = (TextView)findViewById(R.id.title);
		nameView = (TextView)findViewById(R.id.tv_name_content);
		addressView = (TextView)findViewById(R.id.tv_name_address);
		updateFamilyText = (TextView)findViewById(R.id.tv_updatefamily);
		possessionCountView = (TextView)findViewById(R.id.tv_possession_num);
		addPossessionButton = (Button)findViewById(R.id.btn_addpossession);
		addPossessionText = (TextView)findViewById(R.id.tv_addpossession);
		
		noDataLayout = (LinearLayout)findViewById(R.id.ll_nodata);
		mainLayout = (RelativeLayout)findViewById(R.id.rl_mainview);
		
		possessionListView = (MyListViewFanTan)findViewById(R.id.pos_list);
		// The adapter gets the good codes from AppDataDao once, at creation, and starts with an
		// empty item list so the list view is bound before any load finishes.
		ArrayList<String> goodids = AppDataDao.listGoodCodes();
		possessionAdapter = new SwipeAdapter(this.getApplicationContext(),goodids);
		possessionAdapter.setOnDeleteListener(this);
		possessionAdapter.setItems(new ArrayList<Possession>() );
		possessionListView.setAdapter(possessionAdapter);
		
		// This key must match the one FamilyListActivity uses when it opens this screen; without
		// the extra this is null and initData leaves the header untouched.
		familyInfo= (FamilyInfo2) this.getIntent().getSerializableExtra("AFamilyInfo");
		
		this.initData();
	}
	
	@Override
	protected void onResume() {
		// onResume also runs after the add-possession and edit screens close, so the list reloads
		// after every return, with the dialog shown before the thread starts.
		progressDialog.show();
		this.loadFamilyList();
		super.onResume();
	}
	private void loadFamilyList(){
		Thread thread = new FamilyMembersLoadThread(this);
		thread.start();
	}
	
	//显示家庭名称和地址
	final void initData(){
		if(familyInfo!=null){
			
			titleView.setText(familyInfo.getFamilyName());
			nameView.setText(familyInfo.getFamilyName());
			addressView.setText(familyInfo.getFullAddress());
			
			}
	}
	private void init(){
		backButton.setOnClickListener(this);
		updateFamilyText.setOnClickListener(this);
		addPossessionButton.setOnClickListener(this);
		addPossessionText.setOnClickListener(this);
		possessionListView.setOnItemClickListener(new PossessionItemClickListener(this));
	      
	}
	
	
	/**
	 * Builds a two-key object, e.g. ("u1", "f9") gives {"AUserID":"u1","FamilyID":"f9"}; any
	 * exception from put is swallowed, so the string is returned even if a put fails.
	 */
	private String generateRevokeData(final String auserid,final String familyId){
		JSONObject json = new JSONObject();
		try {
			json.put("AUserID", auserid);
			json.put("FamilyID", familyId);
		} catch (Exception e){}
		System.out.println("解散家庭的数据："+json.toString());
		return json.toString();
	}
	
	//同步时发生的具体动作
    final void SyncPerformAction(){
    	// With no network the user gets a toast and SyncManager is never touched.
    	if(NetworkUtil.isNetworkAvailable(this.getApplicationContext())==false){
    		Toast.makeText(this.getApplicationContext(), "没网络，不能同步！", Toast.LENGTH_LONG).show();
    		return ;
    	}
    	SyncManager s = SyncManager.getInstance();
    	// Sync only starts when getInstance returns an instance; a null result is skipped
    	// silently.
    	if(s!=null) { 
    		s.startSync();
    		System.out.println("在同步...");
    		}
    }

	
	
	private void SyncFamilyFirstRequest(String familyid){
		Thread thread = new FamilyDeleteRequestThread(this,familyid);
		thread.start();
	}
	//删除成员家庭卡
    final void deleteFamilyCard(String familyid){
    	Thread thread = new FamilyAllMembersDeleteThread(this,familyid);
		thread.start();
    }
    //撤销
    final void RevokeCards(){
    	Thread thread = new FamilyDetailRevokeThread(this);
		thread.start();
    }
    
    /**
     * Same shape as generateRevokeData, but the family id comes from familyInfo, so familyInfo
     * must be set before this runs.
     */
    private String generateMemberDeleteJosn(String auserid){
		JSONObject json = new JSONObject();
		try {
			json.put("AUserID", auserid);
			json.put("FamilyID", familyInfo.getFamilyId());
		} catch (Exception e){}
		return json.toString();
	}
    
    
    private void deleteFamilyMembers(String auserid,String familyid){
    	
    	Thread thread = new DeleteRelationFirstThread(this,auserid,familyid);
		thread.start();
    }
    private void deleteFamilyMembersTwo(String familyid,String userid){
    	Thread thread = new DeleteRelationSecondThread(this,familyid);
    	thread.start();
    }
    
    final void DeleteFamilyDbfinish(){
    	Thread thread = new FamilyDeleteThread(this);
    	thread.start();
    }
      
   /**
    * Keeps list order and copies only ID, RemarkName and UploadTime per member; an entry whose put
    * throws is dropped, and an empty list gives "[]".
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
   
   final void DisbandFamilyThread(String familyid){
       Thread thread = new FamilyDisbandThread(this);
       thread.start();
   }
   
   
   final void FamilyFirstStepRequest(String familyid){
	   Thread thread = new FamilyMemberDeleteThread(this,familyid);
	   thread.start();
   }
    
    
   //从家庭成员中移除该用户后，用剩余成员重新生成JSON并更新
   final void SyncMemberIfExists(String aUserid, String familyid){
      // Rebuilds the attached-member JSON without aUserid, e.g. members A, B, C with aUserid B
      // give a JSON array for A then C, which is handed to the update thread with the family id.
      ArrayList<AttachedMember> firstResult = AppDataDao.listFamilyAttachedAll(familyid);
      if(firstResult!=null){
	     for(AttachedMember aw:firstResult){
	         if(aw!=null){
	           String attached = aw.getId();
	           if(attached.equals(aUserid)){  
	        	   // Breaking right after remove is what keeps the for-each valid; continuing the
	        	   // loop after changing the list would throw ConcurrentModificationException.
	        	   firstResult.remove(aw);
	        	   break;
	          }
	         }
	     }
      }
      JSONArray jsona = new JSONArray();
      for(AttachedMember member : firstResult){
		      try {
			JSONObject j = new JSONObject();
			j.put("ID",member.getId());
			j.put("RemarkName",member.getRemarkName());
			j.put("UploadTime",member.getUploadTime());
			jsona.put(j);
			} catch (Exception e) { }
	    }
      Thread thread = new FamilyUserJsonUpdateThread(this,jsona,familyid);
      thread.start();
   }
   

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 0x02 with data is handled, whatever the request code; this is the reply
		// to the edit screen started from onClick with action "2".
		if(data!=null&&resultCode==0x02){
			String fname = data.getStringExtra("fname");
			String area = data.getStringExtra("area");
			String address = data.getStringExtra("address");
			String provicecode = data.getStringExtra("provicecode");
			String citycode = data.getStringExtra("citycode");
			String districtcode = data.getStringExtra("districtcode");
			// Area and address are joined with no separator, e.g. "East District" + "No. 5" gives
			// "East DistrictNo. 5"; a missing extra shows up as the text "null" through string
			// concatenation.
			String addressA = area+address;
			familyInfo.setFamilyName(fname);
			familyInfo.setArea(area);
			familyInfo.setProvinceCode(provicecode);
			familyInfo.setCityCode(citycode);
			familyInfo.setDistrictCode(districtcode);
			nameView.setText(fname);
			familyInfo.setAddress(address);
			if(addressA!=null){
				addressView.setText(addressA);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		   Intent intent = null;
		   switch(v.getId()){
		     // The button and the text link do the same thing: open the add screen with the
		     // current family under "familyObject".
		     case R.id.btn_addpossession:
			     intent = new Intent(FamilyDetailActivity.this,PossessionAddActivity.class);
			     intent.putExtra("familyObject", familyInfo);
			     startActivity(intent);
			     break;
		     case R.id.img_back:
		    	 this.finish();
				 break;
		     case R.id.tv_addpossession:
		    	 intent = new Intent(FamilyDetailActivity.this,PossessionAddActivity.class);
			     intent.putExtra("familyObject", familyInfo);
			     startActivity(intent);
			     break;
			 // Started for a result, so the edited name and address come back through
			 // onActivityResult instead of a reload.
			 case R.id.tv_updatefamily:
				 intent = new Intent(FamilyDetailActivity.this,FamilyCreateActivity.class);
			     intent.putExtra("familyInfo", familyInfo);
			     intent.putExtra("action", "2");
			     intent.putExtra("fromAdater", "false");
			     this.startActivityForResult(intent, 2);
				 break;
		 
		   }
	}
	
	
	//删除前确认
	@Override
	public void onDelete(final int index) {
		
		// The row index and the dialog are passed to the positive-button listener, so that
		// listener acts on the row the swipe adapter reported.
		final CustomDialogConfirm dialog = AppUtils.createConfirmDialog(this);
		dialog.show();
		dialog.titleView.setText("删除");
		dialog.messageView.setText("确定要删除?");
		dialog.positiveButton.setOnClickListener(new PossessionDeleteClickListener(this, index, dialog));
		dialog.negativeButton.setOnClickListener(new DialogCancelClickListener(this,dialog));
	}
	

	
}

/*
 * Main possession list screen. Each time it resumes, it shows a progress dialog and starts four
 * loader threads, each given this activity; onPause dismisses the dialog again. Two header tabs
 * open drop-down popups over familyList and goodsList, where the helper listeners handle the
 * picks. A manage button toggles the adapter's delete mode and slides the visible rows. A row
 * delete first asks for confirmation and passes the row position to the confirm listener. Fields
 * and several methods are left package-visible, so the helper classes in this package that receive
 * the activity can reach them.
 */
package com.pelnolor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.pelnolor.R;
import com.pelnolor.adapter.PopwindowAdapter;
import com.pelnolor.adapter.PopwindowGoodsAdapter;
import com.pelnolor.adapter.SwipeAdapter;
import com.pelnolor.db.AppDataDao;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.db.SyncManager;
import com.pelnolor.model.FamilyInfo2;
import com.pelnolor.model.GoodsItem;
import com.pelnolor.model.Possession;
import com.pelnolor.tool.AppUtils;
import com.pelnolor.tool.NetworkUtil;
import com.pelnolor.ui.view.CustomDialogConfirm;
import com.pelnolor.ui.view.CustomProgressDialog;
import com.pelnolor.ui.view.MyListViewFanTan;

import java.util.ArrayList;

/**
 * 家当主界面
 */
public class PossessionListActivity extends Activity implements View.OnClickListener,SwipeAdapter.OnDeleteListener{
	
	private LinearLayout familyTypeLayout;//家当类型
	private PopupWindow familyPopup,goodsPopup;
	private LinearLayout creatorLayout;//创建者类型
	private ImageView backImage;
	RelativeLayout mainLayout;
	private MyListViewFanTan listView;
	private TextView addPossessionView;
	private Button addButton;
	private Scroller scroller;
	ArrayList<FamilyInfo2> familyList;
	ArrayList<GoodsItem> goodsList;
	private ImageView goodsArrow,familyArrow;
	LinearLayout noDataLayout;
	TextView familyNumView;
	TextView manageView;//管理数据
	TextView possessionNumView;//家当个数
	TextView goodsView;
	private Button familyView;
	TextView familySelectView;
	TextView possessionCountView;//家当条数
	/**
	 * Current filter selections and the family id, shared with the helpers through package
	 * visibility.
	 */
	String selectedFamily;//选择的家庭
	String selectedGoods;
	String familyId;
	CustomProgressDialog progressDialog;
	//存放家当数据
	ArrayList<Possession> possessionList=new ArrayList<Possession>();
	/**
	 * Goods codes from AppDataDao, handed to the adapter when it is created.
	 */
	ArrayList<String> items;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Content first, then lookups, then listeners, since setListeners needs every view that
		// initViews found.
		setContentView(R.layout.possession_list);
		initViews();
		setListeners();
		super.onCreate(savedInstanceState);
	}
	
	private void setListeners() {
		backImage.setOnClickListener(this);
		familyTypeLayout.setOnClickListener(this);
		creatorLayout.setOnClickListener(this);
		addButton.setOnClickListener(this);
		addPossessionView.setOnClickListener(this);
		manageView.setOnClickListener(this);
		listView.setOnItemClickListener(new PossessionRowClickListener(this));
	}

	//判断列表中是否包含该项
	final boolean containsItem(String selectedGoods,ArrayList<String> goodItems){
		// Linear scan using equals on selectedGoods: true at the first equal entry, false for an
		// empty list; a null selectedGoods throws on the first element.
		boolean containItem=false;
		for (String str :goodItems){
			if (selectedGoods.equals(str)){
				containItem=true;
				return containItem;
			}
		}
	
		return containItem;
	}
	
	//初始化控件
	private void initViews() {
		progressDialog=new CustomProgressDialog(this, R.style.CustomProgressDialog);
		scroller = new Scroller(this);
		backImage=(ImageView)findViewById(R.id.img_back);//返回
		familyNumView=(TextView)findViewById(R.id.tv_familynum);
		possessionNumView=(TextView)findViewById(R.id.tv_possessionnum);
		possessionCountView=(TextView)findViewById(R.id.tv_possession_num);
		addButton=(Button)findViewById(R.id.btn_addpossession);
		listView=(MyListViewFanTan)findViewById(R.id.pos_list);//单件家当
		familySelectView=(TextView)findViewById(R.id.tv_familyselect);//家庭选择
		goodsView=(TextView)findViewById(R.id.tv_goods);//物品选择
		familyArrow=(ImageView)findViewById(R.id.img_arrow_family);
		goodsArrow=(ImageView)findViewById(R.id.img_arrow_goods);
		noDataLayout=(LinearLayout)findViewById(R.id.ll_nodata);
		mainLayout=(RelativeLayout)findViewById(R.id.rl_mainview);
		addPossessionView=(TextView)findViewById(R.id.tv_addpossession);
		// familyId starts as the user id stored in PrefsManager.
		familyId = PrefsManager.getInstance(getApplicationContext()).getUserId();
		familyTypeLayout=(LinearLayout)findViewById(R.id.ll_familytype);//家当类型
		creatorLayout=(LinearLayout)findViewById(R.id.ll_creater);//创建者类型
		manageView=(TextView)findViewById(R.id.tv_manage);//管理
		items=AppDataDao.listGoodCodes();
		// The adapter gets the goods codes and starts with an empty possession list.
		adapter = new SwipeAdapter(getApplicationContext(),items);
		adapter.setOnDeleteListener(this);
		adapter.setItems(new ArrayList<Possession>());
		listView.setAdapter(adapter);
	}
	SwipeAdapter adapter;
	/**
	 * Created while the activity is constructed on the main thread, so this handler is bound to
	 * the main looper.
	 */
	Handler handler=new PossessionListHandler(this);
	@Override
	protected void onResume() {
		// Every resume, including coming back from PossessionAddActivity, shows the dialog and
		// starts all four loads again.
		progressDialog.show();//显示进度条
		loadPossessionData();//加载家当
		loadFamilyData();//加载家庭数据
		loadGoodsData();//加载物品分类
		loadStatusData();//加载家当父类
		super.onResume();
	}
	
	//加载家庭（家庭名称和ID）
	final void loadFamilyData(){
		new PossessionNameLoadThread(this).start();
	}
	final void loadPossessionData(){
		new PossessionListLoadThread(this).start();
	}
	private void loadGoodsData(){
		new PossessionFamilyLoadThread(this).start();
	}
	
	private void loadStatusData(){
		new PossessionCategoryLoadThread(this).start();
	}

	private void loadSummaryData() {
		new PossessionSyncThread(this).start();
	}
	
	private void loadExtraData(){
		new PossessionCacheLoadThread(this).start();
	}
	
	final void dismissFamilyPopup(){
		// Dropping the reference after dismissing means each tab tap builds a fresh popup; with no
		// popup open, this does nothing.
		if (familyPopup != null && familyPopup.isShowing()) {
			familyPopup.dismiss();
			familyPopup = null;
		}
	}
	
	final void dismissGoodsPopup(){
		if (goodsPopup != null && goodsPopup.isShowing()) {
			goodsPopup.dismiss();
			goodsPopup = null;
		}
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.img_back://返回按钮
			finish();
			break;
		case R.id.btn_addpossession://跳转到添加家当界面
			Intent intent = new Intent(this, PossessionAddActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_addpossession://无家当图片点击
			Intent intent2 = new Intent(this, PossessionAddActivity.class);

			startActivity(intent2);
			break;
		case R.id.tv_manage://管理数据
			Object managetag=manageView.getTag();
			// The tag marks the mode: null is normal and an empty string is manage mode, so the
			// same view toggles between 管理 and 完成.
			if(managetag==null){
				manageView.setTag("");
				manageView.setText("完成");
				adapter.setDeleteMode(true);
				// Only rows currently attached to the ListView are walked. Each is closed, has
				// swipe turned off and is slid by the dragdelete dimension over 800 ms through the
				// shared Scroller.
				for (int i=0;i<listView.getChildCount();i++){
					// A row whose swipe view lookup, cast or scroll fails is passed over, and the
					// loop goes on to the next row.
					try {
						View view=listView.getChildAt(i);
						SwipeLayout listContainer=(SwipeLayout)view.findViewById(R.id.swipe);
						listContainer.close();
						listContainer.setSwipeEnabled(false);//滑动事件失效
						scroller.startScroll(listContainer.getScrollX(), 0, getResources().getDimensionPixelSize(R.dimen.dragdelete), 0,800);
						listContainer.setMScroll(scroller);
						listContainer.postInvalidate();//类似于invalidate
					}catch(Exception e){
						
					}
				}
			}else{//完成操作
				manageView.setTag(null);
				manageView.setText("管理");
				adapter.setDeleteMode(false);
				for (int i=0;i<listView.getChildCount();i++){
					try {
						View view=listView.getChildAt(i);
						SwipeLayout listContainer=(SwipeLayout)view.findViewById(R.id.swipe);
						listContainer.setSwipeEnabled(true);//滑动事件生效
						// The reverse slide starts at the dragdelete offset and moves back by the
						// same amount to 0, after swipe is turned on again.
						scroller.startScroll(getResources().getDimensionPixelSize(R.dimen.dragdelete),0,-getResources().getDimensionPixelSize(R.dimen.dragdelete), 0,800);
						listContainer.setMScroll(scroller);
						listContainer.postInvalidate();//类似于invalidate
						
					}catch(Exception e){
						
					}
					
				}
			}
			
			break;
		case R.id.ll_familytype://家庭选择弹窗
			// The family tab turns orange with a pressed arrow and the goods tab goes back to
			// grey, the mirror of the goods branch below.
			familySelectView.setTextColor(getResources().getColor(R.color.bg_orange));
			familyArrow.setBackgroundResource(R.drawable.poss_arrow_down_press);
			goodsView.setTextColor(getResources().getColor(R.color.textgrey));
			goodsArrow.setBackgroundResource(R.drawable.poss_arrow_down);
			LinearLayout popup = (LinearLayout) getLayoutInflater().inflate(R.layout.popwindow_possession, null,false);
			ListView lv=(ListView)popup.findViewById(R.id.lv);	
			WindowManager wm = getWindowManager();
			int width = wm.getDefaultDisplay().getWidth();
			LayoutParams params=lv.getLayoutParams();
			// The list inside the popup is set to half the screen width; the window itself wraps
			// that content.
			params.width=width/2;
			PopwindowAdapter familyAdapter=new PopwindowAdapter(getApplicationContext());
			// The popup shows familyList as it stands when the tab is tapped.
			familyAdapter.setItems(familyList);
			lv.setAdapter(familyAdapter);
			// The final true makes the popup focusable so it takes key events; it then drops down
			// under the tapped tab with no offset, over a transparent background.
			familyPopup = new PopupWindow(popup, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, true);
			  int[] location = new int[2];  
		      v.getLocationOnScreen( location);
			familyPopup.showAsDropDown(v, 0, 0);
			familyPopup.setFocusable(true);
			ColorDrawable cd = new ColorDrawable(0);     
			familyPopup.setBackgroundDrawable(cd);
			// Touch, key and item listeners get this activity, and dismissFamilyPopup is
			// package-visible so code in this package holding the activity can close this popup.
			popup.setOnTouchListener(new PossessionListFilterTouchListener(this));
			popup.setOnKeyListener(new PossessionListBackKeyListener(this));
			lv.setOnItemClickListener(new PossessionFamilyPickListener(this));
			break;
		case R.id.ll_creater://物品分类弹窗
			familySelectView.setTextColor(getResources().getColor(R.color.textgrey));
			familyArrow.setBackgroundResource(R.drawable.poss_arrow_down);
			// Same popup built over goodsList, with its own helper listeners and
			// dismissGoodsPopup.
			goodsView.setTextColor(getResources().getColor(R.color.bg_orange));
			goodsArrow.setBackgroundResource(R.drawable.poss_arrow_down_press);
			LinearLayout goodsPopupView = (LinearLayout) getLayoutInflater().inflate(R.layout.popwindow_possession, null,false);
			ListView goodsPopupList=(ListView)goodsPopupView.findViewById(R.id.lv);	
			WindowManager wm2 = getWindowManager();
			int width2 = wm2.getDefaultDisplay().getWidth();
			LayoutParams params2=goodsPopupList.getLayoutParams();
			params2.width=width2/2;
			PopwindowGoodsAdapter goodsPopupAdapter=new PopwindowGoodsAdapter(getApplicationContext());
			goodsPopupAdapter.setItems(goodsList);
			goodsPopupList.setAdapter(goodsPopupAdapter);
			goodsPopup = new PopupWindow(goodsPopupView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, true);
			int[] location2 = new int[2];  
			v.getLocationOnScreen( location2);
			goodsPopup.showAsDropDown(v, 0, 0);
			goodsPopup.setFocusable(true);
			ColorDrawable cdColorDrawable = new ColorDrawable(0);     
			goodsPopup.setBackgroundDrawable(cdColorDrawable);
			goodsPopupView.setOnTouchListener(new PossessionListTouchListener(this));
			goodsPopupView.setOnKeyListener(new PossessionListCloseKeyListener(this));
			goodsPopupList.setOnItemClickListener(new PossessionCategoryClickListener(this));
			break;
		default:break;
		}
	}
	
	//提交同步数据
	final void syncDatabase(){
		// Without a network only a long toast appears; with one, sync starts if
		// SyncManager.getInstance returns an instance.
		if (!NetworkUtil.isNetworkAvailable(getApplicationContext())){
			Toast.makeText(getApplicationContext(), "没网络，不能同步！", Toast.LENGTH_LONG).show();	
		}
		else{
			SyncManager syn=SyncManager.getInstance();
			if(syn!=null){
				syn.startSync();
				System.out.println("在同步...");
			}
		}
		
	}
	@Override
	protected void onPause() {
		// Pairs with the show in onResume.
		progressDialog.dismiss();
		super.onPause();
	}
	//删除对应的列表行
	@Override
	public void onDelete(int position) {
		//先弹出对话框，确认后删除
		CustomDialogConfirm dialog = AppUtils.createConfirmDialog(this);
		 dialog.show();
		 dialog.titleView.setText("删除");
		 dialog.messageView.setText("确定要删除?");
			// The confirm listener gets the row position and the dialog, and the cancel listener
			// gets only the dialog; nothing is deleted in this method.
			dialog.positiveButton.setOnClickListener(new PossessionDeleteConfirmListener(this,position,dialog));
			 dialog.negativeButton.setOnClickListener(new PossessionDeleteCancelListener(this,dialog));
	}

}

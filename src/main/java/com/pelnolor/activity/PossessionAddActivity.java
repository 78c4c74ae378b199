/*
 * Collects a new possession's details and, on save, inserts one APropertyInfo row. Only if that
 * succeeds does it insert one AWarrantyCardInfo row linked to it, and it starts a sync when the
 * network is available. Brand, goods type and family come back from picker activities through
 * onActivityResult under request codes 1, 2 and 3. They are kept in fields (businessDirId,
 * goodsId, buyNotesId, familyId and the other-brand pair) that saveProperty reads later. A blank
 * user id marks a guest: the family row is hidden and not required, and rows get sync mark "2".
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gghl.view.wheelview.DateFormatUtils;
import com.gghl.view.wheelview.DateWheelPicker;
import com.gghl.view.wheelview.WheelViewBuilder;
import com.pelnolor.R;
import com.pelnolor.db.DbHelper;
import com.pelnolor.db.OpResult;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.db.SyncManager;
import com.pelnolor.model.BrandInfo;
import com.pelnolor.model.FamilyInfo2;
import com.pelnolor.model.GoodsItem;
import com.pelnolor.tool.AppUtils;
import com.pelnolor.tool.NetworkUtil;
import com.pelnolor.ui.view.CustomDialogTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;

//新增物品(保存时自动生成保修卡)
public class PossessionAddActivity extends Activity implements View.OnClickListener {

	private static String TAG = PossessionAddActivity.class.getSimpleName();

	private ImageView backButton;// 返回按钮
	private Button saveButton;// 保存按钮
	private RelativeLayout brandLayout;// 品牌
	private RelativeLayout goodsLayout;// 扫描器选择的品类
	private RelativeLayout buyTimeLayout;// 购买日期
	private RelativeLayout typeLayout;// 型号
	private RelativeLayout positionLayout;// 位置

	private EditText nameEdit;// 名称
	private EditText belongEdit;// 物主
	private TextView brandText;// 品牌
	private TextView goodsTypeText;// 品类选择
	private EditText typeEdit;// 型号
	TextView buyTimeText;// 购买日期
	private EditText buyPlaceEdit;// 购买地点
	EditText deadlineEdit;// 保卡期限年月
	TextView deadlineDateText;// 到期日

	/**
	 * Set from the "Goods" extra or from request code 2, and null if neither ran. saveProperty
	 * writes a null id as "" in the property row and as "0000000000" inside the card number.
	 */
	private String goodsId;// 物品id主键
	/**
	 * Starts as "", so both rows get an empty BusDirID until a brand returned under request code 1
	 * replaces it.
	 */
	private String businessDirId = "";//业务目录id
	private String loginId;//登录账号id

	ArrayList<BrandInfo> businessDirs = new ArrayList<BrandInfo>();
	
	/**
	 * Set together with otherBrandName in onActivityResult. Only when this flag is true does the
	 * name go into OtherBusDirName.
	 */
	private boolean otherBrandSelected = false;//“其它”品牌类型标识
	private String otherBrandName;//其它品牌名称
	
	private DbHelper databaseHelper;//数据库操作帮助工具类

	/**
	 * Replaced by the picked brand's getEnteWarrantId on every brand pick, and written to
	 * EnteWarrantID in both rows, with null turned into "".
	 */
	private String buyNotesId = null;//写入EnteWarrantID字段

	private RelativeLayout familyLayout;//家庭选择
	private TextView familyTextView;
	/**
	 * Set from the "familyObject" extra or from request code 3. When it is still null for a
	 * signed-in user, the property's FamilyID falls back to the user id.
	 */
	private String familyId;//记录所属家庭的id
	private View familyView;

	Handler handler = new PossessionAddHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.possession_add);
		initViews();

		super.onCreate(savedInstanceState);
	}
  
	@Override
	protected void onResume() {
		bindListeners();
		super.onResume();
	}
	
	private void bindListeners() {
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		brandLayout.setOnClickListener(this);
		goodsLayout.setOnClickListener(this);
		buyTimeLayout.setOnClickListener(this);
		typeLayout.setOnClickListener(this);
		positionLayout.setOnClickListener(this);
		familyLayout.setOnClickListener(this);

		deadlineEdit.addTextChangedListener(new PossessionAddCountWatcher(this));// 保卡期限输入事件
		buyTimeText.addTextChangedListener(new PossessionAddPriceWatcher(this));// 购买日期
	}

	private void initViews() {
		// Read once here. An empty id is treated as a guest both in this method and in
		// validateInput.
		loginId = PrefsManager.getInstance(getApplicationContext()).getUserId();
		backButton = (ImageView) findViewById(R.id.img_back);
		saveButton = (Button) findViewById(R.id.img_save);
		databaseHelper = DbHelper.getInstance();//获取数据库工具类实例
		
		nameEdit = (EditText) findViewById(R.id.et_namecontent);
		belongEdit = (EditText) findViewById(R.id.tv_possessionbelong);
		brandText = (TextView) findViewById(R.id.tv_changshang);
		goodsTypeText = (TextView) findViewById(R.id.tv_goodtype);
		typeEdit = (EditText) findViewById(R.id.tv_type);

		buyTimeText = (TextView) findViewById(R.id.buytime);
		buyPlaceEdit = (EditText) findViewById(R.id.buyplace);
		deadlineEdit = (EditText) findViewById(R.id.carddieline);
		deadlineDateText = (TextView) findViewById(R.id.carddiedate);
		
		brandLayout = (RelativeLayout) findViewById(R.id.ll_changshang);//品牌
		goodsLayout = (RelativeLayout) findViewById(R.id.ll_goods);
		buyTimeLayout = (RelativeLayout) findViewById(R.id.ll_buytime);
		typeLayout = (RelativeLayout) findViewById(R.id.ll_type);
		positionLayout = (RelativeLayout) findViewById(R.id.ll_position);
		
		familyLayout = (RelativeLayout) findViewById(R.id.rl_belongfamily);//所属家庭
		familyTextView = (TextView) findViewById(R.id.tv_familybelong);
		familyView = (View) findViewById(R.id.familyview);

	    // This extra sets the shown name and goodsId. A type picked in GoodsActivity replaces
	    // both, and validateInput checks only the text.
	    GoodsItem goods = (GoodsItem)this.getIntent().getSerializableExtra("Goods");
		
		if(goods !=null){
			goodsId = goods.getId();
			goodsTypeText.setText(goods.getName());
		}
		
		String result = this.getIntent().getStringExtra("result");
		System.out.println("来自扫描家当result:" + result);
		
		// The family id is taken only when the family name is non-null, so a family without a name
		// leaves familyId unset.
		FamilyInfo2 family = (FamilyInfo2) this.getIntent().getSerializableExtra("familyObject");
		if(family != null) {
			if(family.getFamilyName() != null) {
				familyTextView.setText(family.getFamilyName());
				familyId = family.getFamilyId();
			}
		}
		
		// loginId.equals needs getUserId to return a non-null value here.
		if(loginId.equals("")) {//游客隐藏家庭选择
			familyLayout.setVisibility(View.GONE);
			familyView.setVisibility(View.GONE);
		}
		
	}

	
	/**
	 * 保存数据(生成物品表和保修卡表)
	 */
	private void saveProperty() {
		String name = nameEdit.getText().toString().trim();//物品名称
		String owner = belongEdit.getText().toString().trim();//所属人
		// Despite its name, this variable holds the model text from typeEdit, and it is written to
		// GoodsModel in both tables.
		String brand = typeEdit.getText().toString().trim();//型号
		String buyTime = buyTimeText.getText().toString().trim();//购买时间
		String buyPlaceName = buyPlaceEdit.getText().toString().trim();//购买地点
		String validityDays = deadlineEdit.getText().toString().trim();//保卡期限
		String cardDue = deadlineDateText.getText().toString().trim();//保卡到期时间
		
		//插入物品数据
		String sql = "insert into APropertyInfo (LoginID,ID,AUserID,FamilyID,MainWarrantyID,ShortIdentify,"
				+ "PropertyName,BuyNotesID,GoodsTypeID,BusDirID,GoodsModel,BarCodes,"
				+ "RepairTimes,BuyDate,SynchronizedMark,RoomName,DeadLineDate,"
				+ "BuyAddress,DealMark,FCDate,FCUser,FEDate,FEUser,FIsDel,EnteWarrantID,IfIntoB,OtherBusDirName)"
				+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				
		
		// Values must follow the 27 columns in order, so adding or removing a column needs a
		// matching add at the same position.
		ArrayList<String> params = new ArrayList<String>();
		String uid = PrefsManager.getInstance(getApplicationContext()).getUserId();
		params.add(uid);
		// Both ids are generated before either insert. The property's MainWarrantyID equals the
		// card's ID, and the card's PropertyID equals the property's ID.
		String propertyId = AppUtils.generateId();//生成主键
		String warrantyId = AppUtils.generateId();//生成主键

		params.add(propertyId);
		params.add(uid);
		// For a guest FamilyID is "". Otherwise it is the chosen family id, or the user's own id
		// when none was chosen, so uid "u1" with no family gives FamilyID "u1".
		if(uid.equals("")) {
			params.add("");
		}else {
			if(familyId != null) {
				params.add(familyId);
			}else {
				params.add(uid);
			}
		}
		params.add(warrantyId);//主保修卡id，在下面新增保修卡时主键要与这里的保持一致
		params.add("1");//短标识
		params.add(name);//物品名称
		params.add("");//购买凭证id
		params.add(goodsId == null ? "" : goodsId);//品类id
		params.add(businessDirId);//业务目录id
		params.add(brand);//型号
		params.add("");//条形码
		params.add("0");//维修次数
		params.add(buyTime);//购买时间
		//游客数据同步标识为2
		if(uid.equals("")) {
			params.add("2");//同步标识
		}else {
			params.add("1");
		}
		params.add(owner);//房间名称来自所属人
		params.add(cardDue);//保卡到期日期
		params.add(buyPlaceName);//购买地点
		params.add("insert");//操作标识
		params.add(AppUtils.currentTime());//创建时间(当前系统时间)
		params.add(uid);//登录帐号的id
		params.add("");//最后一次修改时间
		params.add("");//最后一次操作者
		params.add("0");//是否已删除
		params.add((buyNotesId != null) ? buyNotesId : "");//EnteWarrantID(默认为空)
		params.add("1");//是否纳入B计划
		if(this.otherBrandSelected == true) {//如果其它品牌被选中
			params.add(this.otherBrandName);
		}else {
			params.add("");//业务目录为其它时,业务目录名称
		}
		
		// The card insert runs only if this property insert reports success, so a failed property
		// insert leaves no card.
		OpResult opresult = this.databaseHelper.execute(DbHelper.insertOp, sql, params);
		
		if(opresult.getSuccess()){
			Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
			
			// finish only schedules the close, so the card insert and sync below still run after
			// it is called.
			String isFromMain = this.getIntent().getStringExtra("fromMain");
			if(isFromMain != null && isFromMain.equals("true")) {//如果来自主界面则保存成功后跳到列表界面
				startActivity(new Intent(PossessionAddActivity.this, PossessionListActivity.class));
				finish();
			}else {
				finish();
			}
			
			//生成保修卡相关数据
			String cardSql = "insert into AWarrantyCardInfo (ID,PropertyID,AUserID,ShortIdentify,CreateType,ExamineMark,"
					+ "BuyDate,ValidityDay,WarrantyCardNO,Remark,GoodsTypeID,BusDirID,GoodsModel,BarCodes,SynchronizedMark,"
					+ "ParentID,WarrantyType,IsMainWarranty,DealMark,FCDate,FCUser,FEDate,FEUser,FIsDel,EnteWarrantID,IfIntoB)"
	        + "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	        
	        ArrayList<String> values = new ArrayList<String>();
	        values.add(warrantyId); //保修卡id
	        values.add(propertyId);//关联物品id
	        if(uid.equals("")) {
	        	values.add("");
	        }else {
	        	values.add(uid);//数据归属
	        }
	        values.add("1");//短标识
	        values.add("正常");//创建方式正常
	        
	        //延保或正常
	        String createStyle = "正常";
	        if(createStyle.equals("延保")) {
	        	values.add("1");
	        }else {
	        	values.add("0");//延保标识
	        }
	        
	        values.add(buyTime);//购买时间
	        values.add(validityDays);//保卡期限
	        
	        //保修卡号
	        String cardNumber = "A" + (goodsId != null ? goodsId : "0000000000") + AppUtils.currentDate() + AppUtils.randomDigits(2);
	        values.add(cardNumber);//保修卡号
	        
	        values.add("");//保修卡备注
	        values.add(goodsId); //品类id
	        values.add(businessDirId);//业务目录id
	        values.add(brand);//型号
	        values.add("");//条形码
	        //游客数据同步标识为2
			if(uid.equals("")) {
				values.add("2");//同步标识
			}else {
				values.add("1");
			}
	        values.add("0"); //所属父卡id
	        values.add("整机");//保修卡类型
	        values.add("1");//是否主保修卡
	        values.add("insert");//操作标识
	        values.add(AppUtils.currentTime());//创建时间
	        if(uid.equals("")) {
				values.add("");//登录帐号id
			}else {
				values.add(uid);//登录帐号id
			}
	        values.add("");//修改时间
	        values.add("");//最后一次修改者
	        values.add("0");//是否已删除
	        values.add((buyNotesId != null) ? buyNotesId : "");//EnteWarrantID(默认为空)
	        values.add("1");//是否纳入b计划(默认为1)
	        
	        OpResult opresult2 = this.databaseHelper.execute(DbHelper.insertOp, cardSql, values);
	        // Sync starts only after both inserts succeed. If the card insert fails, no message is
	        // shown and no sync is started.
	        if(opresult2.getSuccess()) {
	        	Toast.makeText(getApplicationContext(), "保修卡生成", Toast.LENGTH_SHORT).show();
	        	this.syncData();
	        }
		} else {
			Toast.makeText(getApplicationContext(), "添加失败", Toast.LENGTH_SHORT).show();
		}
		
		// Runs on both branches and logs the property insert's success flag and message.
		Log.i(TAG, "插入数据是否成功：" + opresult.getSuccess() + "返回结果：" + opresult.getMessage());
	}

	
	
	/**
	 * 加载业务目录列表
	 */
	public ArrayList<BrandInfo> loadBusinessDirs() {
		// Queries every ABusinessDirInfo row. DbHelper returns the rows as a JSON array string in
		// getMessage, and each element is parsed with AppUtils.parseItem using argument 7 and cast
		// to BrandInfo. On a failed query it returns an empty list; on a JSON error it returns the
		// items parsed so far.
		ArrayList<BrandInfo> brands = new ArrayList<BrandInfo>();
		DbHelper databaseHelper = DbHelper.getInstance();
		OpResult opresult = databaseHelper.execute(DbHelper.queryOp, "select * from ABusinessDirInfo", null);
		if(opresult.getSuccess()){
			try {
				JSONArray jsonArray = new JSONArray(opresult.getMessage());
				for (int i = 0; i < jsonArray.length(); i++) {
					Object obj = jsonArray.get(i);
					BrandInfo brand = (BrandInfo)AppUtils.parseItem(7, obj.toString());
					brands.add(brand);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return brands;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only non-null data is handled, and resultCode is not checked. The codes match onClick: 1
		// is the brand picker, 2 the goods picker and 3 the family list.
		if (data != null && requestCode == 1) {
			BrandInfo brand = (BrandInfo)data.getSerializableExtra("obj");
			this.businessDirId = brand.getId();
			
			// For the entry named 其它, the shown text and OtherBusDirName come from getBrandName,
			// while businessDirId still takes the entry's own id.
			if(brand.getName().equals("其它")) {//如果是其它则品牌文字内容取brandName字段信息
				this.otherBrandSelected = true;//其它品牌被选中
				this.otherBrandName = brand.getBrandName();//业务目录其它品牌名称
				brandText.setText(this.otherBrandName);
			}else {
				this.otherBrandSelected = false;
				brandText.setText(brand.getName());
			}
			
			this.buyNotesId = brand.getEnteWarrantId();
			
		} else 
		if (data != null && requestCode == 2) {
			GoodsItem goods = (GoodsItem)data.getSerializableExtra("obj");
			this.goodsId = goods.getId();
			goodsTypeText.setText(goods.getName());
		} else if(data != null && requestCode == 3) {
			FamilyInfo2 family = (FamilyInfo2) data.getSerializableExtra("obj");
			if(family != null) {
				String fId = family.getFamilyId();
				// A null family id keeps the previous familyId, but the shown family name is still
				// replaced.
				if(fId != null) {
					this.familyId = fId;
				}
				this.familyTextView.setText(family.getFamilyName());
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.ll_changshang:// 请选择品牌
			startActivityForResult(new Intent(this, CSSelectActivity.class), 1);
			break;
		case R.id.img_save:
			// Nothing is written to the database unless every check in validateInput passes.
			if (this.validateInput()) {
				this.saveProperty();
			}
			break;
		case R.id.rl_belongfamily: {
			Intent intent = new Intent(this, FamilyListActivity.class);
			intent.putExtra("action", "fromAddPossession");
			startActivityForResult(intent, 3);
			break;
		}
		case R.id.ll_goods:
			startActivityForResult(new Intent(this, GoodsActivity.class), 2);
			break;
		case R.id.ll_buytime:
			LayoutInflater factory = LayoutInflater.from(PossessionAddActivity.this);
			// 得到布局
			final View timepickerview = factory.inflate(R.layout.timepicker, null);
			WheelViewBuilder builder = new WheelViewBuilder(PossessionAddActivity.this);
			final DateWheelPicker picker = new DateWheelPicker(timepickerview);
			picker.screenHeight = builder.getScreenHeight();
			// The picker opens on the current purchase-date text when it parses as yyyy-MM-dd, and
			// otherwise on today.
			String brithStr = buyTimeText.getText().toString();
			Calendar now = Calendar.getInstance();
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			if (DateFormatUtils.isValidDate(brithStr, "yyyy-MM-dd")) {
				try {
					now.setTime(f.parse(brithStr));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			// Calendar.MONTH is zero-based and is passed unchanged, so January reaches
			// initDatePicker as 0.
			picker.initDatePicker(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

			CustomDialogTime dialog = AppUtils.createTimeDialog(PossessionAddActivity.this);
			dialog.show();
			dialog.titleView.setText("选择时间");
			// The picker view is added to the dialog's message area after show(). The confirm and
			// cancel buttons are handed to listener classes that receive this activity and the
			// dialog, and for confirm also the picker.
			dialog.messageLayout.addView(timepickerview);
			dialog.positiveButton.setOnClickListener(new PossessionAddDateConfirmListener(this, picker, dialog));// 确定
			dialog.negativeButton.setOnClickListener(new PossessionAddDialogCancelListener(this, dialog));// 取消

			break;
		default:
			break;
		}
	}

	private boolean validateInput() {
		// Checks run in order and stop at the first failure, showing one tip: family (signed-in
		// users only), then brand text, then goods-type text. Name, owner, model and dates are not
		// required.
		if(loginId != null && !loginId.equals("") && familyTextView.getText().toString().trim().length() == 0) {//若是已登录帐号
			AppUtils.showTip("所属家庭不能为空", this);
			return false;
		} else if (brandText.getText().toString().trim().length() == 0) {
			AppUtils.showTip("品牌不能为空", this);
			return false;
		} else if (goodsTypeText.getText().toString().trim().length() == 0) {
			AppUtils.showTip("品类不能为空", this);
			return false;
		}

		return true;
	}
	
	//执行同步操作
	private void syncData() {
		// With no network only a toast is shown, and the rows inserted by saveProperty stay in the
		// local database with their sync marks.
		if(NetworkUtil.isNetworkAvailable(this.getApplicationContext()) == false) {//没网同步失败
			Toast.makeText(this.getApplicationContext(), "没网络，不能同步！", Toast.LENGTH_LONG).show();
		} else {
			SyncManager mgr = SyncManager.getInstance();
			// If getInstance returns null, no sync starts and nothing is shown.
			if(mgr != null) {
				mgr.startSync();
				System.out.println("在同步...");
			}
		}
	}

}

/*
 * Edits an existing possession passed in the launching intent under "obj". The form is filled from
 * it. Manufacturer, goods type and family are picked in other activities, whose results (request
 * codes 1, 2 and 3) are written straight into the held Possession. The purchase date comes from a
 * wheel date picker dialog. Saving copies the form text into the same object, updates the
 * possession row and then its warranty card through AppDataDao, flags each for sync and starts
 * SyncManager when the network is up. The object is then returned with result code 1 and the
 * screen closes.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.pelnolor.db.AppDataDao;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.db.SyncManager;
import com.pelnolor.model.BrandInfo;
import com.pelnolor.model.FamilyInfo2;
import com.pelnolor.model.GoodsItem;
import com.pelnolor.model.Possession;
import com.pelnolor.tool.AppUtils;
import com.pelnolor.tool.NetworkUtil;
import com.pelnolor.ui.view.CustomDialogTime;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 家当修改界面
 */
public class PossessionEditActivity extends Activity implements View.OnClickListener{

	private EditText nameEdit;//家当名称
	private EditText belongEdit;
	private TextView manufacturerView;//家当厂商
	private TextView goodsTypeView;//家当型号
	private EditText typeEdit;//家当类型
	TextView buyTimeView;//购买时间
	private EditText buyPlaceEdit;//购买地点
	private TextView cardPositionView;
	EditText cardDeadlineEdit;//保修期限
	TextView cardDateView;//截止日期
	private RelativeLayout familyLayout;//家当所属家庭
	private TextView familyView;//选择家庭
	
	/**
	 * Possession read from the intent; picker results and the save step both change this one
	 * object, which is also sent back as the result.
	 */
	private Possession possession;
	private ImageView backImage;
	private Button saveButton;
	private RelativeLayout manufacturerLayout;
	private RelativeLayout goodsLayout;
	private RelativeLayout typeLayout;
	private RelativeLayout buyTimeLayout;
	private RelativeLayout positionLayout;
	/**
	 * Custom manufacturer name from the picker when the 其它 entry is chosen; it holds only the last
	 * such choice.
	 */
	private String selectedManufacturer;
	private String[] kinds=new String[]{"整机","配件"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must be inflated before initViews looks them up, and listeners are set afterwards
		// because setListeners needs every view initViews found.
		setContentView(R.layout.possession_edit);
		initViews();
		setListeners();
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		//获取控件
		backImage=(ImageView)findViewById(R.id.img_back);
		saveButton=(Button)findViewById(R.id.img_save);
		nameEdit=(EditText)findViewById(R.id.et_namecontent);
		belongEdit=(EditText)findViewById(R.id.tv_possessionbelong);
		manufacturerView=(TextView)findViewById(R.id.tv_changshang);
		goodsTypeView=(TextView)findViewById(R.id.tv_goodtype);
		typeEdit=(EditText)findViewById(R.id.tv_type);
		buyTimeView=(TextView)findViewById(R.id.buytime);
		buyPlaceEdit=(EditText)findViewById(R.id.buyplace);
		cardPositionView=(TextView)findViewById(R.id.cardposition);
		cardDeadlineEdit=(EditText)findViewById(R.id.carddieline);
		cardDateView=(TextView)findViewById(R.id.carddiedate);
		manufacturerLayout=(RelativeLayout)findViewById(R.id.ll_changshang);
		goodsLayout=(RelativeLayout)findViewById(R.id.ll_goods);
		buyTimeLayout=(RelativeLayout)findViewById(R.id.ll_buytime);
		typeLayout=(RelativeLayout)findViewById(R.id.ll_type);
		positionLayout=(RelativeLayout)findViewById(R.id.ll_position);
		familyLayout=(RelativeLayout)findViewById(R.id.rl_belongfamily);
		familyView=(TextView)findViewById(R.id.tv_familybelong);
		
		// 获取家当的基本信息
		// 将数据呈现到界面
		Intent intent = getIntent();
		if (intent != null) {
			// The possession arrives serialized under "obj", and every field below is read from
			// it.
			possession = (Possession) intent.getSerializableExtra("obj");
			nameEdit.setText(possession.getName());
			familyView.setText(possession.getFamilyName());
			belongEdit.setText(possession.getBelong());
			// For the 其它 entry the custom name in otherManufacturer is shown instead of the list
			// name; the null check keeps equals off a missing manufacturer.
			if(possession.getManufacturer()!=null&&possession.getManufacturer().equals("其它")){
				manufacturerView.setText(possession.getOtherManufacturer());
			}else{
				manufacturerView.setText(possession.getManufacturer());
			}
			goodsTypeView.setText(possession.getGoodsTypeName());
			typeEdit.setText(possession.getTypeValue());
			// Purchase dates containing "1900-" are shown as an empty field; any other value goes
			// through AppUtils.formatDate first.
			if(possession.getBuyTime().contains("1900-")){
				buyTimeView.setText("");
			}else{
				buyTimeView.setText(AppUtils.formatDate(possession.getBuyTime()));
			}
			buyPlaceEdit.setText(possession.getBuyPlace());
			cardDeadlineEdit.setText(possession.getWarrantyPeriod());
			// The warranty end date follows the same display rule as the purchase date.
			if(possession.getWarrantyEndDate().contains("1900-")){
				cardDateView.setText("");
			}else{
				cardDateView.setText(AppUtils.formatDate(possession.getWarrantyEndDate()));
			}
			if(possession.getManufacturer()!=null&&possession.getManufacturer().equals("其它")){
			}else{
			}
		}
	}

	/**
	 * 设置监听
	 */
	private void setListeners() {
		backImage.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		manufacturerLayout.setOnClickListener(this);
		goodsLayout.setOnClickListener(this);
		buyTimeLayout.setOnClickListener(this);
		typeLayout.setOnClickListener(this);
		positionLayout.setOnClickListener(this);
		familyLayout.setOnClickListener(this);
		// Both watchers are built with this activity. buyTimeView, cardDeadlineEdit and
		// cardDateView are package-visible, so code in this package that holds the activity can
		// read and set them.
		cardDeadlineEdit.addTextChangedListener(new PossessionEditCountWatcher(this));
		buyTimeView.addTextChangedListener(new PossessionEditPriceWatcher(this));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a non-null data intent and the request code are checked; resultCode is not
		// consulted. Code 1 carries a BrandInfo, 2 a GoodsItem and 3 a FamilyInfo2, each under
		// "obj".
		if(data!=null&&requestCode==1){
			BrandInfo brandInfo=(BrandInfo)data.getSerializableExtra("obj");
			possession.setManufacturerId(brandInfo.getId());
			// Choosing 其它 stores the literal 其它 as manufacturer and keeps the typed name
			// separately. Any other brand clears otherManufacturer, so the display rule in
			// initViews shows the list name.
			if(brandInfo.getName().equals("其它")){
				selectedManufacturer=brandInfo.getCustomName();//保存用户选择的厂商
				possession.setManufacturer("其它");
				possession.setOtherManufacturer(selectedManufacturer);
				manufacturerView.setText(selectedManufacturer);
			}else{
				possession.setManufacturer(brandInfo.getName());
				possession.setOtherManufacturer("");
				manufacturerView.setText(brandInfo.getName());
			}
			
		}else if(data!=null&&requestCode==2){
			GoodsItem itm=(GoodsItem)data.getSerializableExtra("obj");
			// Only the goods type id and the label change here; the name on the Possession is
			// taken from the label at save time.
			possession.setGoodsTypeId(itm.getId());
			goodsTypeView.setText(itm.getName());
		}else if(data!=null&&requestCode==3){//获取家庭
			   FamilyInfo2 f2=(FamilyInfo2)data.getSerializableExtra("obj");
			   if (f2!=null)
			   {
					  String familyIdSelect=f2.getFamilyId();
					  // A family without an id keeps the previous familyId, but its name is still
					  // shown and is saved as familyName.
					  if(familyIdSelect!=null)
					  {
						  System.out.println("familyIdSelect:"+familyIdSelect);
						  possession.setFamilyId(familyIdSelect);
					  }
					  familyView.setText(f2.getFamilyName());
			   }
			   
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
		case R.id.img_back://返回按钮
			finish();
			break;
		case R.id.ll_changshang://选择厂商
			intent=new Intent(PossessionEditActivity.this,CSSelectActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.img_save://保存并退出
			// Save reads every value from the views, so whatever was typed or picked since the
			// screen opened is what gets stored.
			String posname = nameEdit.getText().toString();// 家当名称
			String belongfamily = familyView.getText().toString();// 家当所属家庭
			String belong = belongEdit.getText().toString();
			String vendor = manufacturerView.getText().toString();// 厂商
			String typeName = goodsTypeView.getText().toString();// 型号
			String typeValue = typeEdit.getText().toString();
			String time = buyTimeView.getText().toString();// 购买时间
			String adress = buyPlaceEdit.getText().toString();// 购买地点
			String deadLine = cardDeadlineEdit.getText().toString();// 保修期限
			String endTime = cardDateView.getText().toString();
			if (possession != null) {
				possession.setName(posname);
				possession.setFamilyName(belongfamily);
				possession.setBelong(belong);
				possession.setGoodsTypeName(typeName);
				possession.setTypeValue(typeValue);
				// The object keeps the formatDate result of the shown text, while the database
				// call below receives the shown text itself for time and endTime.
				possession.setBuyTime(AppUtils.formatDate(time));
				possession.setBuyPlace(adress);
				// Product type is always saved as 整机, the first entry of kinds.
				possession.setProductType("整机");
				possession.setWarrantyPeriod(deadLine);
				possession.setWarrantyEndDate(AppUtils.formatDate(endTime));
				// Values go positionally in this order: name, belong, manufacturer id, goods type
				// id, type value, purchase time, place, family id, warranty end date, custom
				// manufacturer, possession id. The manufacturer comes from the ids set in
				// onActivityResult, not from the vendor label.
				boolean updatePropertyState=AppDataDao.updatePropertyBasic(new String[]{posname,belong,possession.getManufacturerId(),possession.getGoodsTypeId(),typeValue,time,adress,possession.getFamilyId(),endTime,possession.getOtherManufacturer(),possession.getPossessionId()});
				if(updatePropertyState){//修改家当成功
					Toast.makeText(getApplicationContext(), "修改家当成功", Toast.LENGTH_SHORT).show();
					// The sync row is flagged with "1", "update", the possession id and "0". Sync
					// starts only when that flag was written and the network is reachable.
					boolean setPropertySync=AppDataDao.updatePropertySync(new String[]{"1","update",possession.getPossessionId(),"0"});
					if(setPropertySync){//本地会打上标记
						System.out.println("操作数据库就修改标记"+setPropertySync);
						if(NetworkUtil.isNetworkAvailable(getApplicationContext())){
							SyncManager syn=SyncManager.getInstance();
							// getInstance may return null, and then no sync is started here.
							if(syn!=null){
								syn.startSync();
								System.out.println("有网络，并且SynTool.getInstance()没有初始化，开始同步..从家当.");
							}
						}
					}
					
					//更新保修卡信息
					String userName=PrefsManager.getInstance(getApplicationContext()).getUserName();
					// The warranty card is updated only after the possession row succeeded. Keyed
					// by the card id, it gets 整机, the warranty period text, the same ids, type
					// value and purchase time, the current time and the stored user name.
					boolean isWarrantyCardCorrect=AppDataDao.updateWarrantyDetail(new String[]{"整机",deadLine,possession.getGoodsTypeId(),possession.getManufacturerId(),typeValue,time,AppUtils.getCurrentTime(),userName,possession.getWarrantyCardId()});
					if(isWarrantyCardCorrect){
						Toast.makeText(getApplicationContext(), "保修卡修改成功", Toast.LENGTH_SHORT).show();
						boolean setWarrantyPropertySync=AppDataDao.updateWarrantySync(new String[]{"1","update",possession.getWarrantyCardId(),"0"});
						if(setWarrantyPropertySync){
							if(NetworkUtil.isNetworkAvailable(getApplicationContext())){
								SyncManager syn=SyncManager.getInstance();
								if(syn!=null){
									syn.startSync();
									System.out.println("有网络，并且SynTool.getInstance()没有初始化，开始同步..从家当保修卡.");
								}
							}
						}
					}else{
						Toast.makeText(getApplicationContext(), "保修卡修改失败", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(getApplicationContext(), "修改家当失败", Toast.LENGTH_SHORT).show();
				}
				// The edited possession is returned with result code 1 and the screen closes even
				// when an update failed, right after the failure toast.
				intent = new Intent();
				intent.putExtra("obj", possession);
				setResult(1, intent);
				finish();
			} else {//possession为null
				Toast.makeText(getApplicationContext(), "家当ID找不到！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rl_belongfamily://点击选择所属家庭
			intent=new Intent(PossessionEditActivity.this,FamilyListActivity.class);
			// The extra "action" = fromUpdatePossession goes along, and the chosen family comes
			// back under request code 3.
			intent.putExtra("action", "fromUpdatePossession");
			startActivityForResult(intent, 3);
			break;
		case R.id.ll_goods:
			intent=new Intent(PossessionEditActivity.this,GoodsActivity.class);
			startActivityForResult(intent, 2);
			break;
		case R.id.ll_buytime://选择购买时间，将当前日期显示到日期控件上
			LayoutInflater inflater=LayoutInflater.from(this);
			View view=inflater.inflate(R.layout.timepicker, null);
			WheelViewBuilder vb1 = new WheelViewBuilder(PossessionEditActivity.this);
			DateWheelPicker dateWheelPicker = new DateWheelPicker(view);
			dateWheelPicker.screenHeight = vb1.getScreenHeight();
			
			// 获取当前显示的日期
			String curDate = buyTimeView.getText().toString();

			// The picker starts at the shown purchase date when it parses as yyyy-MM-dd, and
			// otherwise at the current date; that includes the empty text shown for 1900- dates.
			DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Calendar calendar = Calendar.getInstance();
			if (DateFormatUtils.isValidDate(curDate, "yyyy-MM-dd")){
				try {
					calendar.setTime(sdf.parse(curDate));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			// Calendar.MONTH is zero-based, so a shown month of 03 reaches initDatePicker as 2.
			dateWheelPicker.initDatePicker(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			// The dialog is shown before its title, picker view and button listeners are set. Both
			// listeners get the dialog, and the confirm one also gets the picker.
			CustomDialogTime builder=AppUtils.createTimeDialog(this);
			builder.show();
			builder.titleView.setText("选择时间");
			builder.messageLayout.addView(view);
			builder.positiveButton.setOnClickListener(new PossessionEditDateConfirmListener(this,dateWheelPicker,builder));
			 builder.negativeButton.setOnClickListener(new PossessionEditDialogCancelListener(this,builder));
			
			break;
		default:break;
		}
		
	}
}

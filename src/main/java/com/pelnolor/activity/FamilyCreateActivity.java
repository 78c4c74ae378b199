/*
 * Creates a new family or edits an existing one, using a name field, a province/city/district
 * picker and a detailed-address field. The "action" extra picks the mode: "1" creates, any other
 * value (or none) edits the FamilyInfo2 passed as "familyInfo". The picker is a popup of three
 * cascading wheels filled from the bundled province_data.xml; moving a province resets the cities,
 * and moving a city resets the districts. On save, create mode builds one JSON payload and hands
 * it to FamilyCreateThread, filling familyRecord and uploadRecord on the way; edit mode starts
 * FamilySaveThread and returns the edited values with result code 2. The package-private helpers
 * re-serialise the user's family list, store it locally and start a sync.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnolor.R;
import com.pelnolor.db.AppDataDao;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.db.SyncManager;
import com.pelnolor.model.City;
import com.pelnolor.model.District;
import com.pelnolor.model.FamilyAttachedInfo;
import com.pelnolor.model.FamilyInfo2;
import com.pelnolor.model.FamilyMember;
import com.pelnolor.model.Province;
import com.pelnolor.tool.AppUtils;
import com.pelnolor.tool.AreaXmlHandler;
import com.pelnolor.tool.NetworkUtil;
import com.pelnolor.ui.view.CustomProgressDialog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ListWheelAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class FamilyCreateActivity extends Activity implements View.OnClickListener, OnWheelChangedListener {
	
	private ImageView backView;
	private LinearLayout containerLayout;

	/**
	 * familyId is assigned only inside buildFamilyInfoJson, so it is null until a create payload
	 * has been built.
	 */
	String userId, familyId;
	private String familyName, remarkName, areaText;
	private String addressDetail;
	/**
	 * familyRecord and uploadRecord are filled as side effects of building the create JSON and
	 * mirror what is sent.
	 */
	FamilyInfo2 familyRecord;
	FamilyAttachedInfo uploadRecord;
	
	// 地区选择
	private RelativeLayout areaSelectLayout;
	private TextView areaView;
	// popwindow属性
	private PopupWindow areaPopup;		
	LinearLayout areaPopupView;	
	// 地区选择器
	private WheelView provinceWheel, cityWheel, districtWheel;
	
	private ArrayList<Province> provinces;
	// 当前选中的省市区
	private Province selectedProvince;
	private City selectedCity;
	private District selectedDistrict;
	
	private EditText nameEdit, addressEdit;
	
	CustomProgressDialog progressDialog;
	
	Handler handler = new FamilyCreateHandler(this);
	
	/**
	 * Its tag doubles as a flag: onChanged sets it to "1" once any wheel moves, and saving in edit
	 * mode then takes region codes from the wheels instead of familyInfo2.
	 */
	private Button saveButton;
	
	private String action;
	private FamilyInfo2 familyInfo2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must be looked up before listeners are bound, and the wheel listeners must be
		// attached before setupWheels fills the wheels.
		setContentView(R.layout.family_create);	
		initViews();
		bindListeners();
		bindWheels();
		setupWheels();
		super.onCreate(savedInstanceState);
	}

	// 绑定事件监听
	private void bindListeners() {
		backView.setOnClickListener(this);
		areaSelectLayout.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}

	private void bindWheels() {
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		districtWheel.addChangingListener(this);
	}

	private void initViews() {
		progressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
		
		// 用户信息
		userId = PrefsManager.getInstance(getApplicationContext()).getUserId();
		// The user's own name from preferences; it becomes the RemarkName of the member entry in
		// the attached JSON, while the top-level RemarkName is the family name.
		remarkName = PrefsManager.getInstance(getApplicationContext()).getUserName();
		
		TextView title = (TextView)findViewById(R.id.title);
		backView = (ImageView) findViewById(R.id.img_back);
		
		nameEdit = (EditText) findViewById(R.id.et_name);
		areaSelectLayout = (RelativeLayout) findViewById(R.id.rl_areaselect);
		areaView = (TextView) findViewById(R.id.tv_area);
		addressEdit = (EditText) findViewById(R.id.et_address);
		
		saveButton = (Button) findViewById(R.id.btn_save);
		familyRecord = new FamilyInfo2();
		uploadRecord = new FamilyAttachedInfo();
		//popwindow
		areaPopupView = (LinearLayout) getLayoutInflater().inflate(R.layout.popwindow_areaselect, null, false);
		//wheel控件
		provinceWheel = (WheelView)areaPopupView.findViewById(R.id.id_province);
		cityWheel = (WheelView) areaPopupView.findViewById(R.id.id_city);
		districtWheel = (WheelView) areaPopupView.findViewById(R.id.id_district);
		//action为"1"时新增，否则编辑
		action = getIntent().getStringExtra("action");
		familyInfo2 = (FamilyInfo2) getIntent().getSerializableExtra("familyInfo");
		// Edit mode only prefills the fields; the wheels still start at the first province, so
		// selectedDistrict does not reflect familyInfo2 until the user moves a wheel.
		if(action != null && !action.equals("1")){
			title.setText("编辑家");
			if(familyInfo2 != null){
				nameEdit.setText(familyInfo2.getFamilyName());
				areaView.setText(familyInfo2.getArea());
				addressEdit.setText(familyInfo2.getAddressDetail());
			}
		}
		
	}

	private String buildCreateJson() {
		JSONObject createJson = null;
		try {
			createJson = new JSONObject();
			createJson.put("AUserID", userId);
			createJson.put("RemarkName", familyName);
			// buildFamilyInfoJson must run before buildAttachedJson because it assigns familyId,
			// which the attached JSON uses as AFamilyID; swapping these lines would send a null
			// family id.
			createJson.put("AFamilyInfo", buildFamilyInfoJson());
			createJson.put("AFamilyAttached", buildAttachedJson());
		} catch (Exception ex) {}
		return createJson.toString();
	}

	/**
	 * Each call generates a new id and an "F"-prefixed number, so a retried save produces a
	 * different family rather than repeating the same one.
	 */
	private String buildFamilyInfoJson () {
		JSONObject familyInfoJson = new JSONObject();

		familyId = AppUtils.generateId();
		String familyNo = new StringBuilder("F").append(AppUtils.generateNumber()).toString();
		String creatorId = userId;
		String familyName = this.familyName;
		String ownerName = this.familyName;
		// Region text and detail are joined with no separator, e.g. "ProvinceCityDistrict" plus
		// "Road 1" gives "ProvinceCityDistrictRoad 1".
		String address = new StringBuilder(areaText).append(addressDetail).toString();
		String time = AppUtils.getCurrentTime();
		String remarkName = this.remarkName;

		familyRecord.setId(familyId);
		familyRecord.setFamilyNo(familyNo);
		familyRecord.setCreaterId(creatorId);
		familyRecord.setVersion(Long.parseLong("1"));
		familyRecord.setFamilyName(familyName);
		familyRecord.setOwnerName(ownerName);
		familyRecord.setFamilyAddress(address);
		// Needs a selected district; validateInput checks only that the area text is non-empty,
		// not that selectedDistrict is set.
		familyRecord.setProvinceCode(selectedDistrict.getProvinceCode());
		familyRecord.setCityCode(selectedDistrict.getCityCode());
		familyRecord.setDistrictCode(selectedDistrict.getDistrictCode());
		familyRecord.setStatus(Integer.parseInt("0"));
		familyRecord.setCreateTime(time);
		familyRecord.setRemarkName(remarkName);
		familyRecord.setHeadImage("");
		familyRecord.setDescription("");
		familyRecord.setIsTransparent("0");
		familyRecord.setIsDeleted("0");
		familyRecord.setSqlCommand("insert");
		familyRecord.setSyncState(Integer.parseInt("0"));
		familyRecord.setUploadState(Integer.parseInt("0"));
		familyRecord.setUserId(userId);
		try {
			familyInfoJson.put("ID", familyId);
			familyInfoJson.put("FamilyNO", familyNo);
			familyInfoJson.put("CreaterID", creatorId);
			familyInfoJson.put("FamilyName", familyName);
			familyInfoJson.put("FamilyAddress", address);
			familyInfoJson.put("ProvinceCode", selectedDistrict.getProvinceCode());
			familyInfoJson.put("CityCode", selectedDistrict.getCityCode());
			// The district code goes out under the key "CountryCode".
			familyInfoJson.put("CountryCode", selectedDistrict.getDistrictCode());
			familyInfoJson.put("IsTransparent", "0");

		} catch (Exception ex) {}
		return familyInfoJson.toString();
	}

	private String buildAttachedJson() {
		JSONObject attachedJson = new JSONObject();
		JSONArray userJsonArray = new JSONArray();
		JSONObject userJson = new JSONObject();
		try {
			userJson.put("ID", userId);
			userJson.put("RemarkName", remarkName);
			userJson.put("UploadTime", AppUtils.getCurrentTime());
			userJsonArray.put(userJson);
			
			// The attached row's JSON id and the id stored in uploadRecord come from two separate
			// generateId calls.
			attachedJson.put("ID", AppUtils.generateId());
			attachedJson.put("AFamilyID", familyId);
			attachedJson.put("UserJson", userJsonArray.toString());
			
			uploadRecord.setId(AppUtils.generateId());
			uploadRecord.setFamilyId(familyId);
			// A new family starts with one member, the creating user, matching the single entry in
			// userJsonArray.
			uploadRecord.setMemberCount(1);
			uploadRecord.setUserJson(userJsonArray.toString());
			uploadRecord.setSyncState(0);
			uploadRecord.setSqlCommand("insert");
			uploadRecord.setUploadState(0);
		} catch (Exception ex) {
			
		}
		return attachedJson.toString();
	}

	private void uploadFamily(String createJson) {
		new FamilyCreateThread(this, createJson).start();
	}
	
	//提交编辑好的家信息
	private void submitFamily(String familyId,String newFamilyName,String newFamilyAddress,String provinceCode,String cityCode,String districtCode,
			String createId){
		new FamilySaveThread(this,familyId,newFamilyName,newFamilyAddress,provinceCode,cityCode,districtCode,createId).start();
	}

	// 将创建的家的记录合并家列表再重新上传
	final void updateFamilyList(String fanmilyName) {
		// Rebuilds the user's whole family list from the local store, renames the entry matching
		// the edited family, and writes the list back; the loop stops at the first id match.
		ArrayList<FamilyMember> familyRefs = AppDataDao.listFamilyRefsByUser(userId);
		for (FamilyMember familyMember : familyRefs) {
			if (familyMember != null) {
				if (familyMember.getId().equals(familyInfo2.getId())) {
					familyMember.setRemarkName( fanmilyName);
					familyMember.setUploadTime(AppUtils.getCurrentTime());
					break;
				}
			}
		}
		
		// Each entry is serialised as {ID, RemarkName, UploadTime}, the same shape
		// buildAttachedJson and uploadFamilyList use.
		JSONArray userJsonArray = new JSONArray();
		for (FamilyMember familyMember : familyRefs) {
			try {
				JSONObject userJson = new JSONObject();
				
				userJson.put("ID", familyMember.getId());
				userJson.put("RemarkName", familyMember.getRemarkName());
				userJson.put("UploadTime", familyMember.getUploadTime());
				userJsonArray.put(userJson);
			} catch (Exception ex) {}
			
		}
		// The sync flags are set only after the JSON update succeeds, and syncing starts only
		// after both steps succeed; a failure at either step is just logged.
		if (AppDataDao.updateUserFamilysJson(userJsonArray.toString(), userId)) {
			System.out.println("更新用户附表familyJson成功！");
			if (AppDataDao.updateUserAttachedSync("1", "update", userId, "0")) {
				System.out.println("修改了用户附表和同步字段");
				syncData();
			} else {
				System.out.println("修改用户附表和同步字段失败");
			}
		} else {
			System.out.println("更新用户附表familyJson失败！");
		}
	}
	
	
	// 同步数据
	final void syncData() {
		// Does nothing offline or when no SyncManager instance exists.
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			SyncManager sm = SyncManager.getInstance();
			if (sm != null) {
				sm.startSync();
				System.out.println("在同步...");
			}
		}
	}

	//验证
	private boolean validateInput () {
		boolean result = true;
		// Checks run in order and stop at the first empty field, so only one toast appears per
		// attempt; the fields are never null here because onClick reads them with toString just
		// before.
		if (familyName.length() == 0) {
			AppUtils.showToast("家庭名称不能为空", this);
			result = false;
		} else if (areaText.length() == 0) {
			AppUtils.showToast("地区不能为空", this);
			result = false;
		} else if (addressDetail.length() == 0) {
			AppUtils.showToast("详细地址不能为空", this);
			result = false;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.rl_areaselect:
			// 隐藏键盘
			hideKeyboard(getCurrentFocus().getWindowToken());
			// In create mode, opening the picker first copies the wheels' current province, city
			// and district names into the area field.
			if(action != null && action.equals("1")){
				//新增
				if (selectedDistrict != null)
					areaView.setText(new StringBuilder(String.valueOf(selectedProvince.getName())).append(selectedCity.getName()).append(selectedDistrict.getName()).toString());
				System.out.println("tv_area:选择");
			}
			
			// The same inflated popup view is reused for every new PopupWindow, and a view can
			// have only one parent, so it is detached from the previous popup first.
			if (areaPopupView.getParent() != null)
				((ViewGroup) areaPopupView.getParent()).removeView(areaPopupView);
			
			areaPopup = new PopupWindow(areaPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
			areaPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//弹出时隐藏软键盘
			// A fully transparent background combined with focusable lets the popup take the back
			// key and outside touches.
			ColorDrawable dw = new ColorDrawable(0x00000000);
			areaPopup.setBackgroundDrawable(dw);
			areaPopup.setFocusable(true);
			View parent = findViewById(R.id.main);
			areaPopup.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			areaPopupView.setOnTouchListener(new FamilyCreateTouchListener(this));
			break;
		case R.id.btn_save:
			// Any action other than "1", including a missing one, takes the edit branch.
			if(action != null && action.equals("1")){
				//新增
				familyName = nameEdit.getText().toString();
				areaText = areaView.getText().toString();
				addressDetail = addressEdit.getText().toString();
				
				//验证
				if (validateInput()) {
					String json = buildCreateJson();
					System.out.println("创建家庭拼接json:" + json);
					progressDialog.show();
					uploadFamily(json);
				}
			}else{//修改
				familyName = nameEdit.getText().toString();
				areaText = areaView.getText().toString();
				addressDetail = addressEdit.getText().toString();
				//验证
				if (validateInput()) {
					// Editing saves only when a district is selected, which after setup means the
					// first district of the first city unless the user moved the wheels.
					if(selectedDistrict !=null){
					//修改
					if(familyInfo2 != null){
						String createid = familyInfo2.getId();
						// A tag means a wheel was moved, so the codes come from the picker; with
						// no tag the codes stored in familyInfo2 are kept.
						if(saveButton.getTag() != null){
							// The first argument passed to submitFamily is the entered family
							// name, and the last is the edited record's id.
							String newFamilyid = familyName;
							String newFamilyName = familyName;
							String newFamilyaddress = new StringBuilder(areaText).append(addressDetail).toString();
							String newProvinceCode = selectedDistrict.getProvinceCode();
							String newCityCode = selectedDistrict.getCityCode();
							String newDistrictCode = selectedDistrict.getDistrictCode();
							submitFamily(newFamilyid, newFamilyName, newFamilyaddress, newProvinceCode, newCityCode, newDistrictCode, createid);
							System.out.println("改变"+newProvinceCode+":"+newCityCode+":"+newDistrictCode);
						}else{
							String newFamilyid = familyName;
							String newFamilyname = familyName;
							String newFamilyaddress = new StringBuilder(areaText).append(addressDetail).toString();
							String newProvinceCode = familyInfo2.getProvinceCode();
							String newCityCode = familyInfo2.getCityCode();
							String newDistrictCode = familyInfo2.getDistrictCode();
							submitFamily(newFamilyid, newFamilyname, newFamilyaddress, newProvinceCode, newCityCode, newDistrictCode, createid);
							System.out.println("改变wei"+newProvinceCode+":"+newCityCode+":"+newDistrictCode);
						}
					
					// When "fromAdater" is "true" the screen simply closes; otherwise the caller
					// receives the edited fields with result code 2.
					String str = getIntent().getStringExtra("fromAdater");
					if(str.equals("true")){
						finish();
					}else if(saveButton.getTag() != null){
					Intent intent = new Intent();
					intent.putExtra("fname", familyName);
					intent.putExtra("area", areaText);
					intent.putExtra("address", addressDetail);
					intent.putExtra("provicecode", selectedDistrict.getProvinceCode());
					intent.putExtra("citycode", selectedDistrict.getCityCode());
					intent.putExtra("districtcode", selectedDistrict.getDistrictCode());
					setResult(2, intent);
					finish();
					}else{
						Intent intent = new Intent();
						intent.putExtra("fname", familyName);
						intent.putExtra("area", areaText);
						intent.putExtra("address", addressDetail);
						intent.putExtra("provicecode", familyInfo2.getProvinceCode());
						intent.putExtra("citycode", familyInfo2.getCityCode());
						intent.putExtra("districtcode", familyInfo2.getDistrictCode());
						setResult(2, intent);
						finish();
					}
			}
			}
					
		}
			}
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Nulling the field after dismissing lets the next area click build a new PopupWindow.
	 */
	final void dismissPopup () {
		if (areaPopup != null) {
			if (areaPopup.isShowing()) {
				areaPopup.dismiss();
				areaPopup = null;
			}
		}
	}
	
	// 隐藏键盘
	private void hideKeyboard(IBinder token) {
		// Does nothing when there is no window token.
		if (token != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

		
	private void setupWheels() {
		// A null or empty list from the parser leaves all three wheels without adapters.
		provinces = (ArrayList<Province>) parseProvinceXml();
		if (provinces != null && !provinces.isEmpty()) {
			provinceWheel.setViewAdapter(new ListWheelAdapter<Province>(this, provinces));
			provinceWheel.setVisibleItems(7);
			cityWheel.setVisibleItems(7);
			districtWheel.setVisibleItems(7);
			// Fills the city and district wheels for the first province so all three wheels show
			// data before any user input.
			onProvinceChanged();
			onCityChanged();
		}
	}
		
	// 解析xml获取省市区数据
	private List<Province> parseProvinceXml() {
		// Any exception while opening or parsing the asset is swallowed and null is returned,
		// which setupWheels checks for.
		List<Province> provinces = null;
		AssetManager asset = getAssets();
		try {
			InputStream input = asset.open("province_data.xml");	// xml文件名
			// 创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 创建解析器
			SAXParser parser = spf.newSAXParser();
			AreaXmlHandler xmlParser = new AreaXmlHandler();
			parser.parse(input, xmlParser);
			input.close();
			// 获取解析出来的数据
			provinces = xmlParser.getProvinces();
		} catch (Exception ex) {}
		
		return provinces;
	}
		
	// 当省份改变的时候更新对应的城市值
	private void onProvinceChanged() {
		selectedProvince = provinces.get(provinceWheel.getCurrentItem());
		ArrayList<City> cities = (ArrayList<City>) selectedProvince.getCities();
		cityWheel.setViewAdapter(new ListWheelAdapter<City>(this, cities));
		// The city index is reset before the districts are rebuilt, so selectedCity always belongs
		// to selectedProvince.
		cityWheel.setCurrentItem(0);
		 onCityChanged();
	}
		
	// 当城市改变的时候更新对应的地区值
	private void onCityChanged() {
		// The district defaults to the first one, or null when the city has none; null suppresses
		// the area text update and blocks saving in edit mode.
		selectedCity = (City) selectedProvince.getCities().get(cityWheel.getCurrentItem());
		if (selectedCity.getDistricts() != null && selectedCity.getDistricts().size() > 0) {
			selectedDistrict = (District) selectedCity.getDistricts().get(0);
		} else {
			selectedDistrict = null;
		}
		ArrayList<District> districts = (ArrayList<District>) selectedCity.getDistricts();
		districtWheel.setViewAdapter(new ListWheelAdapter<District>(this, districts));
		districtWheel.setCurrentItem(0);
	}
		
	// 省市区选择器变化监听
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Set before any branch runs, so even a move that ends on the same region counts as a
		// change.
		saveButton.setTag("1");
		if (wheel == provinceWheel) {
			onProvinceChanged();
		} else if (wheel == cityWheel) {
			onCityChanged();
		} else if (wheel == districtWheel) {
			// The district wheel's index maps straight into selectedCity's district list, which
			// onCityChanged set as that wheel's adapter.
			selectedDistrict = (District) selectedCity.getDistricts().get(districtWheel.getCurrentItem());
		}
		// 更新地区值显示
		if (selectedDistrict != null) {
			// The displayed area is the three names joined with no separator, and it is what
			// validateInput and the saved address use.
			areaView.setText(new StringBuilder(String.valueOf(selectedProvince.getName())).append(selectedCity.getName()).append(selectedDistrict.getName()).toString());
			System.out.println("tv_area:onChanged");
		}
	}

	final void refreshFamilies() {
		new FamilyInsertThread(this).start(); 
	}
	
	final void uploadFamilyList() {
		// Uses familyRecord's id, so buildFamilyInfoJson must already have run for the new family.
		FamilyMember familyRef = new FamilyMember();
		familyRef.setId(familyRecord.getId());
		familyRef.setRemarkName(familyName);
		familyRef.setUploadTime(AppUtils.getCurrentTime());
		
		ArrayList<FamilyMember> familyRefs = AppDataDao.listFamilyRefsByUser(userId);
		// The new family is appended to the stored list; a user with two families ends up with a
		// three-entry array.
		familyRefs.add(familyRef);
		JSONArray userJsonArray = new JSONArray();
		for (FamilyMember familyMember : familyRefs) {
			try {				
				JSONObject json = new JSONObject();
				json.put("ID", familyMember.getId());
				json.put("RemarkName", familyMember.getRemarkName());
				json.put("UploadTime", familyMember.getUploadTime());
				userJsonArray.put(json);
			} catch (Exception ex) {}
		}
		System.out.println("重新拼的jsonArray:" + userJsonArray.toString());
		// The rebuilt array is stored by a background LocalUserJsonThread rather than on the UI
		// thread.
		new LocalUserJsonThread(this, userJsonArray).start();
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing here keeps a still-visible dialog from outliving its window when the activity
		// is destroyed.
		progressDialog.dismiss();
		super.onDestroy();
	}

}

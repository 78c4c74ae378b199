/*
 * Lets the user enter a name, choose a province, city and district on three linked wheels shown in
 * a popup, and type a detail address, then save one of three ways. With the "createAddress" action
 * and the family tag "true", it builds a JSON request and passes it to a CreateFamilyThread once
 * validation passes. With the tag set otherwise, it inserts an AddressInfo row through AppDataDao
 * and finishes. With any other action, it updates the address of the FamilyInfo2 passed in the
 * intent. The selectedProvince, selectedCity and selectedDistrict fields are kept in step with the
 * wheels by updateCityWheel, updateDistrictWheel and onChanged, and every save path takes its area
 * codes from selectedDistrict.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.content.Context;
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
import android.widget.Toast;

import com.pelnolor.R;
import com.pelnolor.db.AppDataDao;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.db.SyncManager;
import com.pelnolor.model.AddressInfo;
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

import kankan.wheel.widget.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the four tappable views and its own change listener
 * for all three wheels, so onClick and onChanged tell the sources apart by view id or by wheel
 * identity.
 */
public class AddressCreateActivity extends Activity implements View.OnClickListener,kankan.wheel.widget.OnWheelChangedListener {
    private ImageView backImage;
    private EditText nameEdit;
    private TextView areaText;
    private EditText addressEdit;
    private Button saveButton;
    private ImageView familyCheckImage;
    private LinearLayout familyLayout;
    private RelativeLayout propertyNameLayout;
    private View lineView;
    private View topLineView;
    
    /**
     * These three values are read from the form when save is pressed, before either validator or
     * either JSON builder runs, so they are null until the first save.
     */
    private String familyName;
    private String area;
    private String detailAddress;
    
    /**
     * Read from PrefsManager in initViews. An empty id sends the family branch of save to a toast
     * instead of an upload.
     */
    String userId;
    private String remarkName;
    /**
     * Set by buildFamilyInfoJson and then read by buildFamilyAttachedJson, so the first builder
     * must run before the second.
     */
    String familyId;
    /**
     * Filled by buildFamilyInfoJson; appendFamilyAndUpload later takes its id for the new member
     * entry.
     */
    FamilyInfo2 family;
    FamilyAttachedInfo familyAttached;
	/**
	 * The family passed in the intent; edit mode prefills the form from it, and updateFamilyRemark
	 * matches members against its id.
	 */
	private FamilyInfo2 familyInfo;
    private RelativeLayout areaSelectLayout;
    /**
     * "createAddress" selects create mode; null or any other value means edit mode.
     */
    private String action;
    /**
     * A new PopupWindow is built each time the area row is tapped; dismissAreaPopup closes it and
     * clears this field.
     */
    private PopupWindow areaPopup;
    /**
     * Inflated once and reused by every popup, so it has to be detached from its previous parent
     * before it is shown again.
     */
    LinearLayout areaSelectView;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;
    private Province selectedProvince;
    private City selectedCity;
    /**
     * Stays null when the current city has no districts; both validators treat that as a missing
     * area.
     */
    private District selectedDistrict;
    private ArrayList<Province> provinces;
    
    CustomProgressDialog progressDialog ;
    Handler handler=new AddressCreateHandler(this);
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initViews, because findViewById returns views only from
		// the current content view.
		setContentView(R.layout.address_create);
		initViews();
		bindClickListeners();
		bindWheelListeners();
		//初始化区域数据
		setupAreaWheels();
		super.onCreate(savedInstanceState);
	}
	private void bindClickListeners() {
		backImage.setOnClickListener(this);
		areaSelectLayout.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		familyCheckImage.setOnClickListener(this);
	}

	private void bindWheelListeners() {
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		districtWheel.addChangingListener(this);
	}
	
	/**
	 * Looks up the form views, inflates the popup layout that holds the wheels, and reads the
	 * intent extras. Outside create mode it hides the family section and prefills area and address
	 * from familyInfo.
	 */
	private void initViews() {
		progressDialog=new CustomProgressDialog(this,R.style.CustomProgressDialog);
		userId=PrefsManager.getInstance(getApplicationContext()).getUserId();
		remarkName=PrefsManager.getInstance(getApplicationContext()).getUserName();
		TextView titleText=(TextView)findViewById(R.id.title);
		backImage=(ImageView)findViewById(R.id.img_back);
		nameEdit=(EditText)findViewById(R.id.et_name);
		areaSelectLayout=(RelativeLayout)findViewById(R.id.rl_areaselect);
		areaText=(TextView)findViewById(R.id.tv_area);
		addressEdit=(EditText)findViewById(R.id.et_address);
		saveButton=(Button)findViewById(R.id.btn_save);
		familyCheckImage=(ImageView)findViewById(R.id.iscreatefamily);
		propertyNameLayout=(RelativeLayout)findViewById(R.id.rl_propertyname);
		lineView=(View)findViewById(R.id.viewline);
		topLineView=(View)findViewById(R.id.viewlinetop);
		family=new FamilyInfo2();
		familyAttached=new FamilyAttachedInfo();
		// The wheels live in this detached layout, so they are found through areaSelectView and
		// not through the activity.
		areaSelectView=(LinearLayout)getLayoutInflater().inflate(R.layout.popwindow_areaselect, null, false);
		provinceWheel=(WheelView)areaSelectView.findViewById(R.id.id_province);
		cityWheel=(WheelView)areaSelectView.findViewById(R.id.id_city);
		districtWheel=(WheelView)areaSelectView.findViewById(R.id.id_district);
		familyInfo=(FamilyInfo2) getIntent().getSerializableExtra("familyInfo");
		familyLayout=(LinearLayout)findViewById(R.id.hiddenfamily);
		action=getIntent().getStringExtra("action");
		if(action==null||!action.equals("createAddress")){//如果不是新建地址
			familyLayout.setVisibility(View.GONE);
			topLineView.setVisibility(View.GONE);
			if(familyInfo!=null){
				String area=familyInfo.getArea();
				String address=familyInfo.getAddress();
				areaText.setText(area);
				addressEdit.setText(address);
			}
		}
	}
	/**
	 * Wraps the user id, the family name and two nested objects. Each nested object is stored as a
	 * JSON string value, not as an object. Any exception is swallowed, and whatever was put before
	 * it is returned.
	 */
	private String buildFamilyRequest() {
		JSONObject jsonObject=null;
		try {
			jsonObject=new JSONObject();
			jsonObject.put("AUserID", userId);
			jsonObject.put("RemarkName", familyName);
			// Must come before buildFamilyAttachedJson, because that method reads the familyId set
			// here.
			String jsonFamilyInfo=buildFamilyInfoJson();
			jsonObject.put("AFamilyInfo", jsonFamilyInfo);
			String jsonFamilyAttached=buildFamilyAttachedJson();
			jsonObject.put("AFamilyAttached", jsonFamilyAttached);
		} catch (Exception e) {
		}
		return jsonObject.toString();
	}
	/**
	 * Each call generates a new id and family number, fills every field of the family model, and
	 * returns a JSON object with only a subset of those values.
	 */
	private String buildFamilyInfoJson(){
		JSONObject jsonFamilyInfo=new JSONObject();
		familyId=AppUtils.newId();
		// The family number is the letter F followed by AppUtils.newNumber(), for example "F" +
		// "123" gives "F123".
		String familyNo="F"+AppUtils.newNumber();
		String creatId=userId;
		String familyNote=familyName;
		String familySpace="1";
		// This local shadows the familyName field but has the same value, since familyNote was
		// copied from the field two lines up.
		String familyName=familyNote;
		// The two parts are joined with no separator, so area "AB" and detail "12 Road" give "AB12
		// Road".
		String familyAddress=area+detailAddress;
		String lastCheckTime="";
		String lastRemoteUsedNumber="0";
		String isTransparent="0";
		
		String createTime=AppUtils.currentTime();
		String UniqueCode="";
		String HX_Creater="0";
		String remarkName=this.remarkName;
		
		// The three codes come from the district object alone, so selectedDistrict must be
		// non-null here.
		String ProvinceCode=selectedDistrict.getProvinceCode();
		String cityCode=selectedDistrict.getCityCode();
		String countyCode=selectedDistrict.getCountyCode();
		String isLocked="0";
		String insertActionFlag="insert";
		String deleteActionFlag="0";
		String sys_ID=userId;
		
		family.setId(familyId);
		family.setFamilyNo(familyNo);
		family.setCreaterId(creatId);
		// The model setters take numbers, so the string constants are parsed: "1" becomes 1L and
		// each "0" becomes 0.
		family.setFamilySpace(Long.parseLong(familySpace));
		family.setFamilyName(familyName);
		family.setFamilyNote(familyNote);
		family.setFamilyAddress(familyAddress);
		family.setProvinceCode(ProvinceCode);
		family.setCityCode(cityCode);
		family.setCountyCode(countyCode);
		family.setIsTransparent(Integer.parseInt(isTransparent));
		family.setCreateTime(createTime);
		family.setRemarkName(remarkName);
		family.setUniqueCode(UniqueCode);
		family.setLastCheckTime(lastCheckTime);
		family.setLastRemoteUsedNumber(lastRemoteUsedNumber);
		family.setHxCreater(HX_Creater);
		family.setActionFlag(insertActionFlag);
		family.setIsLocked(Integer.parseInt(isLocked));
		family.setDeleteFlag(Integer.parseInt(deleteActionFlag));

		family.setSysId(sys_ID);
		try {
			jsonFamilyInfo.put("ID", familyId);
			jsonFamilyInfo.put("FamilyNO", familyNo);
			jsonFamilyInfo.put("CreaterID", creatId);
			jsonFamilyInfo.put("FamilyName", familyName);
			jsonFamilyInfo.put("FamilyAddress", familyAddress);
			jsonFamilyInfo.put("ProvinceCode", ProvinceCode);
			jsonFamilyInfo.put("CityCode", cityCode);
			// The county code is sent under the key "CountryCode".
			jsonFamilyInfo.put("CountryCode", countyCode);
			jsonFamilyInfo.put("IsTransparent", isTransparent);
		} catch (Exception e) {
		}
		return jsonFamilyInfo.toString();
	}
	/**
	 * Builds a one-element user array holding the current user, stores it as a string in both the
	 * JSON and familyAttached, and links both to familyId.
	 */
	private String buildFamilyAttachedJson(){
		JSONObject jsonObject=new JSONObject();
		JSONArray jsonArray=new JSONArray();
		JSONObject userJson=new JSONObject();
		// Matches the single user placed in the array below.
		int onlineNumber=1;
		int hasUpdated=0;
		String insertActionFlag="insert";
		int deleteActionFlag=0;
		try {
			userJson.put("ID", userId);
			userJson.put("RemarkName", remarkName);
			userJson.put("UploadTime", AppUtils.currentTime());
			jsonArray.put(userJson);
			// The JSON ID and the familyAttached id come from two separate newId calls.
			jsonObject.put("ID", AppUtils.newId());
			jsonObject.put("AFamilyID", familyId);
			jsonObject.put("UserJson", jsonArray.toString());
			familyAttached.setId(AppUtils.newId());
			familyAttached.setFamilyId(familyId);
			familyAttached.setOnlineNumber(onlineNumber);
			familyAttached.setUserJson(jsonArray.toString());
			familyAttached.setHasUpdated(hasUpdated);
			familyAttached.setActionFlag(insertActionFlag);
			familyAttached.setDeleteFlag(deleteActionFlag);
		} catch (Exception e) {
		}
		return jsonObject.toString();
	}
	/**
	 * Returns at once; the request string is handed to the started thread.
	 */
	private void uploadFamily(String string) {
		CreateFamilyThread thread=new CreateFamilyThread(this,string);
		thread.start();
	}
	private void startAddressSave(String familyId,String familyNote,String familyName,String familyAddress,String provinceCode,String cityCode,String countyCode) {
		FamilyUpdateThread thread=new FamilyUpdateThread(this,familyId,familyNote,familyName,familyAddress,provinceCode,cityCode,countyCode);
		thread.start();
	}
	/**
	 * Not private, so other classes in the package can call it. It sets a new remark and upload
	 * time on the first of the user's family refs whose id equals familyInfo's id, rewrites the
	 * whole list, and then updates the sync flags. familyInfo must be non-null.
	 */
	final void updateFamilyRemark(String remarkName) {
		ArrayList<FamilyMember> arrayList=AppDataDao.listFamilyRefsByUser(userId);
		for(FamilyMember f:arrayList){
			if(f!=null){
				if(f.getId().equals(familyInfo.getId())){
					f.setRemarkName(remarkName);
					f.setUploadTime(AppUtils.currentTime());
					break;
				}
			}
		}
		JSONArray userFamilyJsonArray=new JSONArray();
		JSONObject userFamilyJson;
		// Every ref is serialized, changed or not, because the stored JSON is replaced as a whole.
		for(FamilyMember familyRef:arrayList){
			try {
				userFamilyJson=new JSONObject();
				userFamilyJson.put("ID", familyRef.getId());
				userFamilyJson.put("RemarkName", familyRef.getRemarkName());
				userFamilyJson.put("UploadTime", familyRef.getUploadTime());
				userFamilyJsonArray.put(userFamilyJson);
			} catch (Exception e) {
			}
		}
		// The sync-flag update and the sync run only if this write succeeds, and the sync runs
		// only if the flag update succeeds too.
		if(AppDataDao.updateUserFamilysJson(userFamilyJsonArray.toString(), userId)){
			System.out.println("更新用户附表familyJson成功！");
			String hasUpdated="1";
			String actionFlag="update";
			String accessUser="0";
			if(AppDataDao.updateUserAttachedSync(hasUpdated, actionFlag, userId, accessUser)){
			System.out.println("修改了用户附表和同步字段");
			syncIfConnected();
			}else{
				System.out.println("修改用户附表和同步字段失败");
			}
		}else {
			System.out.println("更新用户附表familyJson失败！");
		}
	}
	/**
	 * Starts a sync only when NetworkUtil reports a connection and SyncManager returns an
	 * instance; otherwise it does nothing.
	 */
	private void syncIfConnected() {
		if(NetworkUtil.isConnected(getApplicationContext())){
			SyncManager traSyncManager=SyncManager.getInstance();
			if(traSyncManager!=null){
	    		traSyncManager.startSync();
	    		System.out.println("在同步...");
	    	}
		}
	}
	/**
	 * Checks name, then area, then detail, and shows only the first failure. Only length zero,
	 * or no selected district, fails; whitespace passes.
	 */
	private boolean validateFamilyInput() {
		if(familyName.length()==0){
			AppUtils.showToast("家庭名称不能为空", this);
			return false;
		}else if(area.length()==0||selectedDistrict==null){
			AppUtils.showToast("地区不能为空", this);
			return false;
		}else if(detailAddress.length()==0){
			AppUtils.showToast("详细地址不能为空", this);
			return false;
		}else {
			return true;
		}
	}
	/**
	 * Same checks as validateFamilyInput without the name check. It is used for the plain address
	 * and edit-mode saves.
	 */
	private boolean validateAreaInput() {
		if(area.length()==0||selectedDistrict==null){
			AppUtils.showToast("地区不能为空", this);
			return false;
		}else if(detailAddress.length()==0){
			AppUtils.showToast("详细地址不能为空", this);
			return false;
		}else {
			return true;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.rl_areaselect:
			// hideKeyboard ignores a null token, so closing the keyboard is skipped when the
			// focused view has no window.
			hideKeyboard(getCurrentFocus().getWindowToken());
			if(action!=null&&action.equals("createAddress")&&selectedDistrict!=null){
				// In create mode the label shows the current wheel selection each time the popup
				// opens, because otherwise it only changes when a wheel moves.
				areaText.setText(selectedProvince.getName()+selectedCity.getName()+selectedDistrict.getName());
			}
			// A View can have only one parent, and adding it to a new popup while it is still
			// attached throws IllegalStateException.
			if(areaSelectView.getParent()!=null){
				((ViewGroup)areaSelectView.getParent()).removeView(areaSelectView);
			}
			areaPopup=new PopupWindow(areaSelectView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,false);	
			areaPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			// Color 0 is fully transparent; the popup gets a background drawable while showing
			// none.
			ColorDrawable dw=new ColorDrawable(0);
			areaPopup.setBackgroundDrawable(dw);
			areaPopup.setFocusable(true);
			// The popup is anchored to the window of the R.id.main view, at the bottom and full
			// width.
			areaPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);	
			OutsideTouchListener touchListener=new OutsideTouchListener(this);
			areaSelectView.setOnTouchListener(touchListener);
			break;
		case R.id.iscreatefamily:
			// The checkbox state lives in the view tag as "true" or "false". The layout must give
			// it an initial tag, since toString is called on it.
			if(v.getTag().toString().equals("true")){
				v.setTag("false");
				familyCheckImage.setImageResource(R.drawable.auto_login);
				propertyNameLayout.setVisibility(View.GONE);
				lineView.setVisibility(View.GONE);
			}else{
				v.setTag("true");
				familyCheckImage.setImageResource(R.drawable.auto_login_selected);
				propertyNameLayout.setVisibility(View.VISIBLE);
				lineView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_save:
			// The form is read once here, and every branch below uses these three snapshots.
			familyName=nameEdit.getText().toString();
			area=areaText.getText().toString();
			detailAddress=addressEdit.getText().toString();
			if(action!=null&&action.equals("createAddress")){//如果是新建地址
				if(familyCheckImage.getTag().toString().equals("true")){//如果建与一户
					if(!userId.equals("")){
						// The request, along with the family and familyAttached fields, is built
						// before validation; validation then decides whether it is sent.
						String jsonData=buildFamilyRequest();
						if(validateFamilyInput()){
							progressDialog.show();
							uploadFamily(jsonData);
						}
					}else{
						//提示先注册
						Toast.makeText(getApplicationContext(), "请先注册账号，再来创建家庭地址！", 2).show();
					}
				}else{
					// The plain address path finishes whether or not insertAddress returns true.
					if(validateAreaInput()){
						AddressInfo addressInfo=new AddressInfo();
						addressInfo.setId(AppUtils.newId());
						addressInfo.setUserId(userId);
						addressInfo.setAddress(area+detailAddress);
						addressInfo.setProvinceCode(selectedDistrict.getProvinceCode());
						addressInfo.setCityCode(selectedDistrict.getCityCode());
						addressInfo.setCountyCode(selectedDistrict.getCountyCode());
						if(AppDataDao.insertAddress(addressInfo)){
							System.out.println("插入地址成功！");
						}
						finish();
					}
				}
			}else{
				// Edit mode needs a valid area and a familyInfo from the intent. The update object
				// carries only the id, the joined address and the three codes. The screen stays
				// open if the update fails.
				if(validateAreaInput()&&familyInfo!=null){
					FamilyInfo2 familyInfo2=new FamilyInfo2();
					String addressString=area+detailAddress;
					String proviceCode=selectedDistrict.getProvinceCode();
					String cityCode=selectedDistrict.getCityCode();
					String countryCode=selectedDistrict.getCountyCode();
					familyInfo2.setProvinceCode(proviceCode);
					familyInfo2.setCityCode(cityCode);
					familyInfo2.setCountyCode(countryCode);
					familyInfo2.setFamilyAddress(addressString);
					familyInfo2.setId(familyInfo.getId());
					if(AppDataDao.updateFamilyAddress(familyInfo2)){
						finish();
						System.out.println("修改本地地址成功");
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Clearing the field after dismiss means the next tap on the area row builds a new popup.
	 */
	final void dismissAreaPopup(){
		if(areaPopup!=null&&areaPopup.isShowing()){
			areaPopup.dismiss();
			areaPopup=null;
		}
	}
	private void hideKeyboard(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// With HIDE_NOT_ALWAYS the keyboard stays up if the user forced it open.
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	/**
	 * If the asset yields null or an empty list, no adapters are set and selectedDistrict stays
	 * null, so every save then fails the area check.
	 */
	private void setupAreaWheels() {
		provinces=(ArrayList<Province>) readProvinceData();
		if(provinces!=null&&!provinces.isEmpty()){
			provinceWheel.setViewAdapter(new kankan.wheel.widget.adapters.ListWheelAdapter<Province>(this, provinces));
			provinceWheel.setVisibleItems(7);
			cityWheel.setVisibleItems(7);
			districtWheel.setVisibleItems(7);
			// updateCityWheel already cascades into updateDistrictWheel, so the district wheel is
			// set up twice at start.
			updateCityWheel();
			updateDistrictWheel();
		}
	}
	/**
	 * Parses the area asset with AreaXmlHandler. Any I/O or parse exception makes this return
	 * null.
	 */
	private List<Province> readProvinceData(){
		List<Province> provinceList=null;
		AssetManager assets=getAssets();
		try {
			InputStream file_is=assets.open("province_data.xml");
			SAXParserFactory factory=SAXParserFactory.newInstance();
			SAXParser parser=factory.newSAXParser();
			AreaXmlHandler handler=new AreaXmlHandler();
			parser.parse(file_is, handler);
			file_is.close();
			provinceList=handler.getProvinces();
		} catch (Exception e) {
		}
		return provinceList;
	}
	/**
	 * Takes the province at the wheel's index, resets the city wheel to index 0, and cascades to
	 * the districts, so a new province always starts at its first city and district.
	 */
	private void updateCityWheel(){
		int currentProvince=provinceWheel.getCurrentItem();
		selectedProvince=provinces.get(currentProvince);
		ArrayList<City> cities=(ArrayList<City>) selectedProvince.getCities();
		cityWheel.setViewAdapter(new kankan.wheel.widget.adapters.ListWheelAdapter<City>(this, cities));
		cityWheel.setCurrentItem(0);
		updateDistrictWheel();
	}
	/**
	 * Takes the city at the wheel's index and defaults the district to the first in its list, or
	 * to null when the list is null or empty.
	 */
	private void updateDistrictWheel(){
		int currentCity=cityWheel.getCurrentItem();
		selectedCity=((ArrayList<City>)selectedProvince.getCities()).get(currentCity);
		if(selectedCity.getDistricts()!=null&&selectedCity.getDistricts().size()>0){
			selectedDistrict=(District)selectedCity.getDistricts().get(0);
		}else{
			selectedDistrict=null;
		}
		ArrayList<District> districts=(ArrayList<District>) selectedCity.getDistricts();
		districtWheel.setViewAdapter(new kankan.wheel.widget.adapters.ListWheelAdapter<District>(this, districts));
		districtWheel.setCurrentItem(0);
	}
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == provinceWheel) {
			updateCityWheel();
		} else if (wheel == cityWheel) {
			updateDistrictWheel();
		} else if (wheel == districtWheel) {
			int currentDistrict=districtWheel.getCurrentItem();
			// The district wheel moved, so its index is looked up in the current city's list.
			selectedDistrict=(District)selectedCity.getDistricts().get(currentDistrict);
		}
		if(selectedDistrict!=null){
			areaText.setText(selectedProvince.getName()+selectedCity.getName()+selectedDistrict.getName());
		}
	}

	/**
	 * Package-private so classes in the package can start it; it runs an AddressRecordThread with
	 * this activity.
	 */
	final void startBackgroundSync(){
		AddressRecordThread thread=new AddressRecordThread(this);
		thread.start();
	}
	/**
	 * Appends an entry for the newly built family to the user's existing family refs, serializes
	 * them all, and passes the array to a LocalDataUpdateThread. It reads family.getId(), so
	 * buildFamilyInfoJson must have run first.
	 */
	final void appendFamilyAndUpload() {
		FamilyMember familyMember=new FamilyMember();
		familyMember.setId(family.getId());
		familyMember.setRemarkName(familyName);
		familyMember.setUploadTime(AppUtils.currentTime());
		ArrayList<FamilyMember> familyMembers=AppDataDao.listFamilyRefsByUser(userId);
		// Added at the end with no check, so an id already in the list would appear twice.
		familyMembers.add(familyMember);
		JSONArray userFamilyArray=new JSONArray();
		JSONObject familyMemberJson;
		for(FamilyMember f:familyMembers){
			try {
				familyMemberJson=new JSONObject();
				familyMemberJson.put("ID", f.getId());
				familyMemberJson.put("RemarkName", f.getRemarkName());
				familyMemberJson.put("UploadTime", f.getUploadTime());
				userFamilyArray.put(familyMemberJson);
			} catch (Exception e) {
			}
			
		}
		System.out.println("重新拼的jsonArray:"+userFamilyArray.toString());
		LocalDataUpdateThread updateThread=new LocalDataUpdateThread(this,userFamilyArray);
		updateThread.start();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog window from outliving the activity's window.
		progressDialog.dismiss();
		super.onDestroy();
	}
}

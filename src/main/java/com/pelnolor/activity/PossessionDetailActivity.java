/*
 * Shows the details of one owned item passed in the launching Intent under "possession", filling
 * labels from that object merged with its stored record and showing voucher amounts for each
 * service. On every onResume it queries available coupons for service types 1 to 3 and stores the
 * resulting policy links on the same possession object, which the policy rows later open in a web
 * page. Clicks lead to editing (whose result replaces the possession and refreshes the labels), to
 * service forms, or to a knowledge page. Helper queries read rows from local tables through
 * DbHelper and turn them into model objects with AppUtils.parseJson.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnolor.R;
import com.pelnolor.model.BrandInfo;
import com.pelnolor.model.CouponBundle;
import com.pelnolor.model.GoodsItem;
import com.pelnolor.model.MainInfo;
import com.pelnolor.model.Possession;
import com.pelnolor.db.AppDataDao;
import com.pelnolor.db.DbHelper;
import com.pelnolor.db.DownloadDatas;
import com.pelnolor.db.OpResult;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.tool.AppUtils;
import com.pelnolor.ui.view.ProgressWheel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物品详情
 */
public class PossessionDetailActivity extends Activity implements
		View.OnClickListener {
	private TextView tvPropertyName;
	private TextView tvFamilyBelong;
	private TextView tvPossessionBelong;
	private TextView tvManufacturer;
	private TextView tvGoodType;
	private TextView tvType;
	private TextView tvBuyTime;
	private TextView tvBuyPlace;
	private TextView tvCardPosition;
	private TextView tvCardDieLine;
	private TextView tvCardDieDate;
	private TextView tvWarrantyStatus;
	private ImageView imgBack;
	// 编辑
	private TextView tvEdit;
	/**
	 * Item being displayed: read from the Intent in initViews, enriched from the stored record,
	 * given policy URLs by loadPolicyUrls and replaced by the edited copy in onActivityResult. It
	 * is null if the Intent carried none, and then the labels keep their layout text.
	 */
	private Possession possession;
	private LinearLayout layoutUnused;
	private MainInfo warrantyCard;
	private ArrayList<MainInfo> warrantyCards = new ArrayList<MainInfo>();
	private ProgressWheel progressWheel;
	// 服务项目
	private TextView tv_baoyang, tv_weixiu, tv_huanxin;
	private LinearLayout ll_baoyang, ll_weixiu, ll_huanxin;
	private Button btn_baoyang, btn_weixiu, btn_huanxin;
	private TextView tv_diyongquan;
	private RelativeLayout rl_baoyang, rl_weixiu, rl_huanxin;
	private RelativeLayout rl_knowledge;
	private View novourView;
	private ListView lvReports;
	private Possession property;
	private BrandInfo businessDir;
	private GoodsItem goodAppliance;
	private ImageView imgLeftIcon, imgRightIcon;
	private ImageView imgIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must be looked up before listeners are attached, so initViews runs before
		// bindClickListeners; initViews also fills every label from the possession extra.
		setContentView(R.layout.possession_detail);
		initViews();
		bindClickListeners();
		super.onCreate(savedInstanceState);
	}

	private void initViews() {
		imgBack = (ImageView) findViewById(R.id.img_back);

		tvPropertyName = (TextView) findViewById(R.id.tv_propertyName);
		tvFamilyBelong = (TextView) findViewById(R.id.tv_familybelong);
		tvPossessionBelong = (TextView) findViewById(R.id.tv_possessionbelong);
		tvManufacturer = (TextView) findViewById(R.id.tv_changshang);
		tvGoodType = (TextView) findViewById(R.id.tv_goodtype);
		tvType = (TextView) findViewById(R.id.tv_type);
		tvBuyTime = (TextView) findViewById(R.id.buytime);
		tvBuyPlace = (TextView) findViewById(R.id.buyplace);
		tvEdit = (TextView) findViewById(R.id.btn_edit);

		tvCardPosition = (TextView) findViewById(R.id.cardposition);
		tvCardDieDate = (TextView) findViewById(R.id.carddiedate);
		tvCardDieLine = (TextView) findViewById(R.id.carddieline);
		// 服务项目
		btn_baoyang = (Button) findViewById(R.id.btn_baoyang);
		btn_weixiu = (Button) findViewById(R.id.btn_weixiu);
		btn_huanxin = (Button) findViewById(R.id.btn_huanxin);
		tv_baoyang = (TextView) findViewById(R.id.tv_baoyang);
		tv_weixiu = (TextView) findViewById(R.id.tv_weixiu);
		tv_huanxin = (TextView) findViewById(R.id.tv_huanxin);
		tv_diyongquan = (TextView) findViewById(R.id.tv_diyongquan);
		rl_baoyang = (RelativeLayout) findViewById(R.id.rl_baoyang);
		rl_weixiu = (RelativeLayout) findViewById(R.id.rl_weixiu);
		rl_huanxin = (RelativeLayout) findViewById(R.id.rl_huanxin);
		rl_knowledge = (RelativeLayout) findViewById(R.id.rl_knowledge);

		ll_baoyang = (LinearLayout) findViewById(R.id.ll_baoyang);
		ll_weixiu = (LinearLayout) findViewById(R.id.ll_weixiu);
		ll_huanxin = (LinearLayout) findViewById(R.id.ll_huanxin);
		novourView = (View) findViewById(R.id.novour);

		// The extra carries only part of the data. The stored record found by property ID supplies
		// the good type, family, card position, card expiry and warranty deadline, which overwrite
		// the extra's values before any label is set.
		possession = (Possession) getIntent().getSerializableExtra("possession");
		if (possession != null) {
			String propertyid = possession.getPropertyId();
			Possession found = AppDataDao.getPropertyById(propertyid);
			possession.setGoodType(found.getGoodType());
			possession.setFamilyBelong(found.getFamilyBelong());
			possession.setCardPosition(found.getCardPosition());
			possession.setCardDieDate(found.getCardDieDate());
			possession.setWarrantyDeadline(AppUtils.formatDate(found.getWarrantyDeadline()));
			// Each text field falls back to 尚无信息 when it is null or empty, so the screen shows a
			// placeholder rather than a blank value.
			if (possession.getPropertyName() != null
					&& !possession.getPropertyName().equals(""))
				tvPropertyName
						.setText(possession.getPropertyName());
			else
				tvPropertyName.setText("尚无信息");
			if (possession.getFamilyBelong() != null
					&& !possession.getFamilyBelong().equals(""))
				tvFamilyBelong.setText(possession.getFamilyBelong());
			else
				tvFamilyBelong.setText("尚无信息");
			if (possession.getPossessionBelong() != null
					&& !possession.getPossessionBelong().equals(""))
				tvPossessionBelong
						.setText(possession.getPossessionBelong());
			else
				tvPossessionBelong.setText("尚无信息");
			// The manufacturer choice is keyed on the stored record's brand name: when that is 其它,
			// the free-text other brand name from the extra is shown instead of the brand name.
			if (found.getBrandName() != null
					&& found.getBrandName().equals("其它")) {
				tvManufacturer.setText(possession
						.getOtherBrandName());
			} else {
				tvManufacturer
						.setText(possession.getBrandName());
			}
			tvGoodType.setText(possession.getGoodType());
			if (possession.getModelType() != null
					&& !possession.getModelType().equals(""))
				tvType.setText(possession.getModelType());
			else
				tvType.setText("尚无信息");
			if (possession.getBuyTime() != null
					&& !possession.getBuyTime().equals("")) {
				if (possession.getBuyTime().contains("1900-")) // 1900 年的日期按无信息显示
					tvBuyTime.setText("尚无信息");
				else
					tvBuyTime.setText(AppUtils.formatDate(possession.getBuyTime()));
			} else
				tvBuyTime.setText("尚无信息");
			if (possession.getBuyPlace() != null
					&& !possession.getBuyPlace().equals(""))
				tvBuyPlace.setText(possession.getBuyPlace());
			else
				tvBuyPlace.setText("尚无信息");

			// An absent or empty card position is shown as 整机.
			if (possession.getCardPosition() != null) {
				if (possession.getCardPosition().equals(""))
					tvCardPosition.setText("整机");
				else
					tvCardPosition.setText(possession
							.getCardPosition());
			} else {
				tvCardPosition.setText("整机");
			}
			if (possession.getCardDieDate() != null
					&& !possession.getCardDieDate().equals(""))
				tvCardDieDate.setText(possession
						.getCardDieDate());
			else
				tvCardDieDate.setText("尚无信息");

			// The deadline was already passed through AppUtils.formatDate when it was copied from
			// the stored record, and it is formatted again here before display.
			if (possession.getWarrantyDeadline() != null
					&& !possession.getWarrantyDeadline().equals("")) {
				if (possession.getWarrantyDeadline().contains("1900-")) {// 1900 年的日期按无信息显示
					tvCardDieLine.setText("尚无信息");
				} else {
					tvCardDieLine.setText(AppUtils.formatDate(possession.getWarrantyDeadline()));
				}
			} else {
				tvCardDieLine.setText("尚无信息");
			}
			// 抵用券金额
			String baoyangUrl = possession.getMaintenanceVoucher();
			String weixiuUrl = possession.getRepairVoucher();
			String huanxinUrl = possession.getRenewalVoucher();
			// These three values are voucher amounts, shown as 抵N元. Only when all three are null
			// is the voucher area hidden and the label set to say no voucher is available.
			if (baoyangUrl == null && weixiuUrl == null && huanxinUrl == null) {
				novourView.setVisibility(View.GONE);
				tv_diyongquan.setText("无可用抵用券");
			}
			// The maintenance row needs both an amount and isMaintenanceEnabled; the repair and
			// renewal rows depend only on their amount being non-null.
			if (baoyangUrl == null) {
				ll_baoyang.setVisibility(View.GONE);
			} else {
				if (!possession.isMaintenanceEnabled()) {
					ll_baoyang.setVisibility(View.GONE);
				} else {
					ll_baoyang.setVisibility(View.VISIBLE);
					tv_baoyang.setText("抵" + baoyangUrl + "元");
				}
			}

			if (weixiuUrl == null)
				ll_weixiu.setVisibility(View.GONE);
			else {
				ll_weixiu.setVisibility(View.VISIBLE);
				tv_weixiu.setText("抵" + weixiuUrl + "元");
			}
			if (huanxinUrl == null)
				ll_huanxin.setVisibility(View.GONE);
			else {
				ll_huanxin.setVisibility(View.VISIBLE);
				tv_huanxin.setText("抵" + huanxinUrl + "元");
			}
		}
	}
	
	@Override
	protected void onResume() {
		// Policy links are looked up again on every resume, including the return from editing, so
		// they follow the current possession's region, brand directory and good IDs. Nothing is
		// queried when no possession was passed.
		if (possession != null)
			loadPolicyUrls();
		super.onResume();
	}

	// 依次获取保养、维修、换新政策的链接
	private void loadPolicyUrls() {	
		String username = PrefsManager.getInstance(getApplicationContext())
				.getUserName();
		// Service types 1, 2 and 3 are queried in turn. Each query sends the user name, the
		// default coupon type, the region, the brand directory ID, the good ID and page 0.
		for (int ihand = 1; ihand < 4; ihand++) {
			CouponBundle couponbundle = new CouponBundle();
			couponbundle.setUserName(username);
			couponbundle.setType(CouponBundle.DEFAULT_TYPE);
			couponbundle.setProvince(possession.getProvince());
			couponbundle.setCity(possession.getCity());
			couponbundle.setDistrict(possession.getDistrict());
			couponbundle.setBusinessDirId(possession.getBusinessDirId());
			couponbundle.setGoodId(possession.getGoodId());
			couponbundle.setServiceType(ihand + "");
			couponbundle.setPageIndex(0);
			OpResult result = DownloadDatas.queryAvailableCoupons(couponbundle);
			try {
				// Only the first element of the returned JSON array is used. It needs both URL and
				// ID keys; otherwise that type's policy URL stays as it was.
				if (result.getSuccess() && !result.getMessage().equals("")) {
					JSONArray jarray = new JSONArray(result.getMessage());
					JSONObject jobj = (JSONObject) jarray.get(0);
					if (AppUtils.hasKey(jobj, "URL")) {
						String url = jobj.getString("URL");
						if (AppUtils.hasKey(jobj, "ID")) {
							String ID = jobj.getString("ID");
							// Example: URL "u", ID "9", province "P", city "C", district "D",
							// business dir "B" and good "G" give
							// u?pk=9&area=PCD&busdir=B&goodid=G. The region parts are joined with
							// no separator.
							String areaURL = "&area=" + possession.getProvince()
									+ possession.getCity()
									+ possession.getDistrict();
							String busdirURL = "&busdir="
									+ possession.getBusinessDirId();
							String goodidURL = "&goodid="
									+ possession.getGoodId();
							// The loop counter decides which of the three policy URLs is set.
							// These are the URLs read by the rl_baoyang, rl_weixiu and rl_huanxin
							// click handlers.
							if (ihand == 1) {
								possession.setMaintenancePolicyUrl(url + "?pk=" + ID
										+ areaURL + busdirURL
										+ goodidURL);
							} else if (ihand == 2) {
								possession.setRepairPolicyUrl(url + "?pk=" + ID
										+ areaURL + busdirURL
										+ goodidURL);
							} else if (ihand == 3) {
								possession.setRenewalPolicyUrl(url + "?pk=" + ID
										+ areaURL + busdirURL
										+ goodidURL);
							}
						}
					}
				}
			} catch (Exception e) {
				// Any exception for one type, such as an empty array or a parse error, skips only
				// that type; the remaining service types are still queried.
				continue;
			}
		}
	}

	/**
	 * Every clickable view routes to this activity's onClick, which dispatches on the view ID.
	 */
	private void bindClickListeners() {
		btn_baoyang.setOnClickListener(this);
		btn_weixiu.setOnClickListener(this);
		btn_huanxin.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		tvEdit.setOnClickListener(this);
		rl_baoyang.setOnClickListener(this);
		rl_weixiu.setOnClickListener(this);
		rl_huanxin.setOnClickListener(this);
		rl_knowledge.setOnClickListener(this);
	}

	private void loadPropertyDetails() {
		if (possession != null) {
			String propertyid = possession.getPropertyId();
			warrantyCards = AppDataDao
					.listWarrantiesNotDeleted(propertyid);
			property = queryPossession(propertyid);
			if (property != null) {
				tvPossessionBelong.setText(property.getPossessionBelong());
				businessDir = queryBusinessDir(property.getBusinessDirId());
				if (businessDir != null) {

					tvManufacturer.setText(businessDir.getBrandName());

				}
				tvType.setText(property.getModelType());
				tvBuyTime.setText(property.getBuyTime());
				tvBuyPlace.setText(property.getBuyPlace());
				goodAppliance = queryGoodAppliance(property.getGoodId());
				if (goodAppliance != null) {
					tvGoodType.setText(goodAppliance.getGoodName());
				}
			}
		}
	}

	// 显示保修状况
	private void refreshWarrantyProgress() {
		warrantyCard = AppDataDao.getMainWarrantyById(possession.getWarrantyCardId());
		String maturity = AppUtils.getExpiryDate(warrantyCard.getStartDate(),
				warrantyCard.getWarrantyMonths());
		tvCardPosition.setText(warrantyCard.getPosition());
		tvCardDieLine.setText(warrantyCard.getWarrantyMonths() + "个月");
		tvCardDieDate.setText(maturity);
		Date now = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		long days = AppUtils.daysBetween(sdf.format(now), maturity);
		long warrandays = AppUtils.daysBetween(warrantyCard.getStartDate(), maturity);
		// 剩余天数占保修总天数的比例，换算为进度条角度
		int process = (int) (((float) days / (float) warrandays) * 360);

		if (days < 0) {
			progressWheel.setBarColor(0xaae3e3e3);
			days = days * -1;
			tvWarrantyStatus.setText("已过保");
		} else if (days > 0 && days < 50) {
			progressWheel.setBarColor(0xaaff0000);
			tvWarrantyStatus.setText("距离保修期结束");
		} else {
			progressWheel.setBarColor(0xff22a4e6);
			tvWarrantyStatus.setText("距离保修期结束");
		}
		progressWheel.setProgress(process);
		progressWheel.setText(days + "天");
	}

	private ArrayList<MainInfo> queryWarrantyCards(String propertyid) {
		ArrayList<MainInfo> warrantyCards = new ArrayList<MainInfo>();
		ArrayList<String> values = new ArrayList<String>();
		values.add(propertyid);
		OpResult result = DbHelper.getInstance().execute(
				DbHelper.queryOp,
				"select * from AWarrantyCardInfo where PropertyID=?", values);
		if (result.getSuccess()) {
			JSONArray jarray;
			try {
				jarray = new JSONArray(result.getMessage());
				for (int i = 0; i < jarray.length(); i++) {
					MainInfo warrantyCard = (MainInfo) AppUtils.parseJson(
							6, jarray.get(i).toString());
					warrantyCards.add(warrantyCard);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return warrantyCards;
	}

	/**
	 * Returns a blank Possession rather than null when the query fails, returns no text or cannot
	 * be parsed. When several rows match, the last one parsed wins.
	 */
	private Possession queryPossession(String propertyid) {
		Possession property = new Possession();
		ArrayList<String> values = new ArrayList<String>();
		values.add(propertyid);
		OpResult result = DbHelper.getInstance().execute(
				DbHelper.queryOp,
				"select * from APropertyInfo where ID=?",
				values);
		try {
			if (result.getSuccess()
					&& !result.getMessage().equals("")) {
				JSONArray jarray = new JSONArray(
						result.getMessage());
				for (int i = 0; i < jarray.length(); i++) {
					property = (Possession) AppUtils
							.parseJson(1, jarray.get(i)
									.toString());
				}
			}
		} catch (Exception e) {
			return property;
		}
		return property;
	}

	/**
	 * Looks up one brand-directory row by ID. The loop parses element 0 on each pass, so the
	 * result is the first row. An empty array, a failed query or a JSON error leaves the blank
	 * BrandInfo created here.
	 */
	public BrandInfo queryBusinessDir(String businessId) {
		BrandInfo businessDir = new BrandInfo();
		ArrayList<String> values = new ArrayList<String>();
		values.add(businessId);
		OpResult result = DbHelper.getInstance().execute(
				DbHelper.queryOp,
				"select * from ABusinessDirInfo where ID=?", values);
		if (result.getSuccess()) {
			JSONArray jarray;
			try {
				jarray = new JSONArray(result.getMessage());
				for (int i = 0; i < jarray.length(); i++) {
					businessDir = (BrandInfo) AppUtils.parseJson(
							7, jarray.get(0).toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return businessDir;
	}

	/**
	 * Looks up a good by its FID, and the last parsed row wins. A failed query or an empty array
	 * returns the blank GoodsItem rather than null. On a JSON error the trace is printed and
	 * whatever was parsed before it is returned.
	 */
	public GoodsItem queryGoodAppliance(String applianceId) {
		GoodsItem goodAppliance = new GoodsItem();
		ArrayList<String> values = new ArrayList<String>();
		values.add(applianceId);
		OpResult result = DbHelper.getInstance().execute(
				DbHelper.queryOp,
				"select * from Good_Appliance where FID=?",
				values);
		if (result.getSuccess()) {
			JSONArray jarray;
			try {
				jarray = new JSONArray(result.getMessage());
				for (int i = 0; i < jarray.length(); i++) {
					goodAppliance = (GoodsItem) AppUtils.parseJson(
							8, jarray.get(i).toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return goodAppliance;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 with non-null data is handled. The edited Possession under "obj" is
		// written straight into the labels, without the date formatting and 尚无信息 fallbacks used in
		// initViews.
		if (data != null) {
			if (resultCode == 1) {// 编辑固定资产后返回
				Possession editPossession = (Possession) data
						.getSerializableExtra("obj");
				tvPropertyName.setText(editPossession.getPropertyName());
				tvFamilyBelong.setText(editPossession.getFamilyBelong());
				tvPossessionBelong.setText(editPossession.getPossessionBelong());
				if (editPossession.getBrandName().equals("其它")) {
					tvManufacturer.setText(editPossession.getOtherBrandName());
				} else {
					tvManufacturer.setText(editPossession.getBrandName());
				}
				tvGoodType.setText(editPossession.getGoodType());
				tvType.setText(editPossession.getModelType());
				tvBuyTime.setText(editPossession.getBuyTime());
				tvBuyPlace.setText(editPossession.getBuyPlace());
				tvCardPosition.setText(editPossession.getCardPosition());
				tvCardDieDate.setText(editPossession.getCardDieDate());
				tvCardDieLine.setText(editPossession.getWarrantyDeadline());

				// Replacing the field means later edits, service forms and the policy lookup in
				// the following onResume all use the edited item.
				possession = editPossession;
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
		case R.id.btn_edit:
			// 编辑物品
			Intent editPossession = new Intent(this,
					PossessionEditActivity.class);
			editPossession.putExtra("obj", possession);
			// Request code 1 is sent here, but onActivityResult checks only the result code, not
			// this request code.
			startActivityForResult(editPossession, 1);
			break;
		case R.id.rl_baoyang:
			// 保养政策
			if (possession != null
					&& possession.getMaintenancePolicyUrl() != null) {
				Intent intent_baoyang = new Intent(this,
						WebZhengCe.class);
				intent_baoyang.putExtra("title", "保养政策");
				intent_baoyang.putExtra("URL",
						possession.getMaintenancePolicyUrl());
				startActivity(intent_baoyang);
			} else {
				AppUtils.showToast("没有找到匹配的政策",
						getApplicationContext());
			}
			break;
		case R.id.rl_weixiu:
			// 维修政策
			if (possession != null
					&& possession.getRepairPolicyUrl() != null) {
				Intent intent_weixiu = new Intent(this,
						WebZhengCe.class);
				intent_weixiu.putExtra("title", "维修政策");
				intent_weixiu.putExtra("URL",
						possession.getRepairPolicyUrl());
				startActivity(intent_weixiu);
			} else {
				AppUtils.showToast("没有找到匹配的政策",
						getApplicationContext());
			}
			break;
		case R.id.rl_huanxin:
			// 换新政策
			if (possession != null
					&& possession.getRenewalPolicyUrl() != null) {
				Intent intent_huanxin = new Intent(this,
						WebZhengCe.class);
				intent_huanxin.putExtra("title", "换新政策");
				intent_huanxin.putExtra("URL",
						possession.getRenewalPolicyUrl());
				startActivity(intent_huanxin);
			} else {
				AppUtils.showToast("没有找到匹配的政策",
						getApplicationContext());
			}
			break;
			
		case R.id.rl_knowledge:
			// 知识库
				Intent intent = new Intent (this,KnowledgeActivity.class);
				// The knowledge page receives the good ID and the brand directory ID of the
				// current possession.
				intent.putExtra("goodsId", possession.getGoodId());
				intent.putExtra("pinpaiId", possession.getBusinessDirId());
				startActivity(intent);
			break;
		// 服务项目
		case R.id.btn_baoyang:
			// 只有匹配的品类才能保养
			ArrayList<String> goodypes = AppDataDao.listGoodNames();
			boolean isContains = containsGoodType(goodypes);
			if (!isContains) {
				AppUtils.showToast("该品类暂不能保养！",
						getApplicationContext());
				break;
			}
			Intent sf_baoyang = new Intent(this,
					A_ServiceFormEdit.class);
			// The service form is told which service to use through ServiceProject: 1 here, and 2
			// for the repair button, which opens its form without the good-type check. The form
			// also receives the whole possession.
			sf_baoyang.putExtra("ServiceProject", 1);
			sf_baoyang.putExtra("possession", possession);
			startActivity(sf_baoyang);
			break;
		// 服务项目
		case R.id.btn_weixiu:
			Intent sf_weixiu = new Intent(this,
					A_ServiceFormEdit.class);
			sf_weixiu.putExtra("ServiceProject", 2);
			sf_weixiu.putExtra("possession", possession);
			startActivity(sf_weixiu);
			break;
		// 服务项目
		case R.id.btn_huanxin:
			// The renewal button only shows a toast saying the feature is not yet available.
			AppUtils.showToast("该功能暂未开放，敬请期待！", getApplicationContext());
			break;

		default:
			break;
		}

	}

	/**
	 * Uses an exact, case-sensitive string match against the current good type; an empty list
	 * gives false.
	 */
	private boolean containsGoodType(ArrayList<String> goodpyes) {
		for (String pchy : goodpyes) {
			if (pchy.equals(possession.getGoodType())) {
				return true;
			}
		}
		return false;
	}
}

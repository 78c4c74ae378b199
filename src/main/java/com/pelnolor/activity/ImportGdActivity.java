/*
 * Shows a work order read from a scanned link and lets the user import it. The scan text arrives
 * either in the "result" extra at creation or from the scanner started with request code 100.
 * parseScanResult splits the query string into a map, and the order view is shown only when the
 * text contains the expected page address and both OrderID and OrderContent. OrderID is stored in
 * orderId and checked against AppDataDao for this user to disable the import button. OrderContent
 * is decoded by AppUtils and parsed as JSON into the displayed fields. The import button shows
 * progressDialog and starts an ImportGdThread.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnolor.R;
import com.pelnolor.db.AppDataDao;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.tool.AppUtils;
import com.pelnolor.ui.view.CustomProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ImportGdActivity extends Activity implements View.OnClickListener {

	private TextView gdNoText, nameText, telText, orderTimeText, scannerText;
	private ImageView gdTypeImage, backImage;
	Button importButton;
	private CharSequence importButtonText;
	private Drawable importButtonBackground;
	private LinearLayout noDataLayout;
	private ScrollView dataScrollView;
	private String scanResult;
	CustomProgressDialog progressDialog;
	String userId, orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.importgd);
		progressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
		gdNoText = (TextView) findViewById(R.id.tv_gd_no);
		gdTypeImage = (ImageView) findViewById(R.id.img_gd_type);
		nameText = (TextView) findViewById(R.id.tv_name);
		telText = (TextView) findViewById(R.id.tv_tel);
		orderTimeText = (TextView) findViewById(R.id.tv_order_time);
		importButton = (Button) findViewById(R.id.btn_importgd);
		// The button's original text and background are kept so onActivityResult can restore them
		// when a later scan finds an order not yet imported.
		importButtonText = importButton.getText();
		importButtonBackground = importButton.getBackground();
		backImage = (ImageView) findViewById(R.id.img_back);
		dataScrollView = (ScrollView) findViewById(R.id.scrollview_data);
		noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
		scannerText = (TextView) findViewById(R.id.tv_scanner);
		
		// This user id and the scanned order id together form the key for the already-imported
		// check.
		userId = PrefsManager.getInstance(getApplicationContext()).getUserId();
		
		backImage.setOnClickListener(this);
		importButton.setOnClickListener(this);
		scannerText.setOnClickListener(this);

		// 扫描结果
		if (getIntent() != null) {
			scanResult = getIntent().getStringExtra("result");
			
			System.out.println("接收：" + scanResult);
			
			if (scanResult != null) { // 扫描结果不为空
				Map map = parseScanResult(scanResult);
				
				// Both keys and the page address must be present. Otherwise the no-data layout is
				// shown, and onCreate calls super.onCreate itself before returning early, skipping
				// the order display.
				if (scanResult.contains("http://studyw.example/pages/Satisfaction.aspx") && map.containsKey("OrderID") && map.containsKey("OrderContent")) {
					noDataLayout.setVisibility(View.GONE);
					dataScrollView.setVisibility(View.VISIBLE);
				} else {
					noDataLayout.setVisibility(View.VISIBLE);
					dataScrollView.setVisibility(View.GONE);
					
					super.onCreate(savedInstanceState);
					return; //返回
				}
				
				// 检查用户是否已经导入该工单
				if (scanResult != null) {
					if (map.containsKey("OrderID")) {
						// 赋给全局变量
						orderId = (String) map.get("OrderID");
						// Here the button still has its layout state, so only the already-imported
						// case needs to change it.
						if (AppDataDao.existsWorkOrder(userId, orderId)) { // 存在 该结果被扫过了
							importButton.setText("已导入");
							importButton.setBackgroundResource(R.drawable.buttonclickround_gary);
							importButton.setClickable(false);
							importButton.setEnabled(false);
						}
					}
					
					String orderContent = "";
					if (map.containsKey("OrderContent")) {
						orderContent = (String) map.get("OrderContent");
						// OrderContent is known to be present from the check above; its raw value
						// passes through AppUtils.decodeContent before JSON parsing.
						orderContent = AppUtils.decodeContent(orderContent);
					}

					try {
						// All five getString calls run before any view is set, so one missing key
						// throws JSONException and leaves every field unchanged.
						JSONObject jsonObject = new JSONObject(orderContent);
						String orderNo = jsonObject.getString("OrderNO");
						String serviceProject = jsonObject.getString("ServiceProject");
						String custName = jsonObject.getString("CustName");
						String tel = jsonObject.getString("Tel");
						String reservationTime = jsonObject.getString("ReservationTime");
						gdNoText.setText(orderNo);
						// A service code other than "1", "2" or "3" leaves the type image's
						// background as it was.
						if (serviceProject.equals("1")) { //1.保养
							gdTypeImage.setBackgroundResource(R.drawable.possession_icon_baoyang);
						} else if (serviceProject.equals("2")) { //2.维修
							gdTypeImage.setBackgroundResource(R.drawable.possession_icon_weixiu);
						} else if (serviceProject.equals("3")) { //3.换芯
							gdTypeImage.setBackgroundResource(R.drawable.possession_icon_huanxin);
						}

						nameText.setText(custName);
						telText.setText(tel);
						orderTimeText.setText(reservationTime);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}

		super.onCreate(savedInstanceState);
	}

	/**
	 * 解析扫描结果，封装到Map对象中
	 */
	private Map parseScanResult(String result) {
		// Takes everything after the first '?' (or the whole text when there is none, since
		// indexOf gives -1), then splits on '&' and on '='. Example: "p?OrderID=7&x=1" gives
		// {OrderID=7, x=1}. A later duplicate key overwrites an earlier one, and values are not
		// URL-decoded here.
		Map map = new HashMap();
		try {
			// URL地址参数
			String params = result.substring(result.indexOf("?") + 1, result.length());
			String[] paramArr = params.split("&");
			for (int i = 0; i < paramArr.length; i++) {
				// A value containing '=' keeps only the part before its second '='. A pair with no
				// value, such as "k=", splits to one element, so tempArr[1] throws and the catch
				// returns the pairs already added.
				String [] tempArr = paramArr[i].split("=");
				
				if (tempArr[0] != null && !tempArr[0].equals("")) {
					map.put(tempArr[0], tempArr[1]);
				}
			}
		} catch (Exception e) {}
		return map;
	}

	/**
	 * Builds an object with the keys OrderID and AUserID; with org.json, a null argument leaves
	 * its key out, because put with null removes the mapping.
	 */
	private String buildOrderJson(String orderID, String ausreId) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("OrderID", orderID);
			jsonObject.put("AUserID", ausreId);
		} catch (Exception e) {
		}
		return jsonObject.toString();
	}

	/**
	 * Builds a fixed order with the same five keys that onCreate and onActivityResult read from
	 * OrderContent.
	 */
	private String buildSampleOrderJson() {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("OrderNO", "1213143");
			jsonObject.put("ServiceProject", "1");
			jsonObject.put("CustName", "张三");
			jsonObject.put("Tel", "18700000000");
			jsonObject.put("ReservationTime", "2015-1-12");
		} catch (Exception e) {
		}
		return jsonObject.toString();
	}

	/**
	 * 开启导入工单线程
	 */
	private void startImport() {
		// Each tap on the import button starts a new thread, and onClick shows progressDialog just
		// before this call.
		ImportGdThread thread = new ImportGdThread(this);
		thread.start();
	}

	/**
	 * The handler is created along with the activity and bound to it.
	 */
	Handler handler = new ImportGdHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for request code 100, the scanner launched from onClick, are handled, and a
		// null data intent skips all of it.
		if (data != null && requestCode == 100) { // 来自扫码返回
			System.out.println("结果：" + data.getStringExtra("result"));
			// Result code 101 sends the scan to EnginnerActivity and closes this screen instead of
			// showing an order.
			if (resultCode == 101) { // 跳转到工程师页面
				Intent intent = new Intent(ImportGdActivity.this, EnginnerActivity.class);
				intent.putExtra("result", data.getStringExtra("result"));
				startActivity(intent);
				finish();
			} else { // 导入工单
				// This repeats the onCreate flow for a new scan. It also restores the saved text
				// and background when the order is not yet imported, since an earlier scan may
				// have disabled the button.
				scanResult = data.getStringExtra("result");
				// 扫描结果
				if (scanResult != null) {
					Map map = parseScanResult(scanResult);
					
					if (scanResult.contains("http://studyw.example/pages/Satisfaction.aspx") && map.containsKey("OrderID") && map.containsKey("OrderContent")) {
						noDataLayout.setVisibility(View.GONE);
						dataScrollView.setVisibility(View.VISIBLE);
					} else {
						noDataLayout.setVisibility(View.VISIBLE);
						dataScrollView.setVisibility(View.GONE);
						// After a scan that does not match, the previous order's field values stay
						// set and are only hidden behind the no-data layout.
						super.onActivityResult(requestCode, resultCode, data);
						return; //返回
					}
					
					// 检查用户是否已经导入该工单
					if (map.containsKey("OrderID")) {
						// 赋给全局变量
						orderId = (String) map.get("OrderID");
						if (AppDataDao.existsWorkOrder(userId, orderId)) { // 存在 该结果被扫过了
							importButton.setText("已导入");
							importButton.setBackgroundResource(R.drawable.buttonclickround_gary);
							importButton.setClickable(false);
							importButton.setEnabled(false);
						} else {
							importButton.setText(importButtonText);
							importButton.setBackgroundDrawable(importButtonBackground);
							importButton.setClickable(true);
							importButton.setEnabled(true);
						}
					}

					String orderContent = "";
					if (map.containsKey("OrderContent")) {
						orderContent = (String) map.get("OrderContent");
						orderContent = AppUtils.decodeContent(orderContent);
					}

					try {
						JSONObject jsonObject = new JSONObject(orderContent);
						String orderNo = jsonObject.getString("OrderNO");
						String serviceProject = jsonObject.getString("ServiceProject");
						String custName = jsonObject.getString("CustName");
						String tel = jsonObject.getString("Tel");
						String reservationTime = jsonObject.getString("ReservationTime");
						gdNoText.setText(orderNo);
						
						if (serviceProject.equals("1")) { //1.保养
							gdTypeImage.setBackgroundResource(R.drawable.possession_icon_baoyang);
						} else if (serviceProject.equals("2")) { //2.维修
							gdTypeImage.setBackgroundResource(R.drawable.possession_icon_weixiu);
						} else if (serviceProject.equals("3")) { //3.换芯
							gdTypeImage.setBackgroundResource(R.drawable.possession_icon_huanxin);
						}

						nameText.setText(custName);
						telText.setText(tel);
						orderTimeText.setText(reservationTime);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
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
		case R.id.tv_scanner:
			// 开始扫码
			Intent intent = new Intent(ImportGdActivity.this, CaptureActivity.class);
			intent.putExtra("tag", "导入工单");
			// Request code 100 is the value onActivityResult matches on.
			startActivityForResult(intent, 100);
			break;
		case R.id.btn_importgd:
			// 开始导入
			progressDialog.show();
			startImport();
			break;

		}
	}

}

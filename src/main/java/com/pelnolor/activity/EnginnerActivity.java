/*
 * Shows an engineer's details for a work order, loaded either from a work-order id passed as the
 * "WID" extra or from a scanned code passed as the "result" extra. Both paths produce a JSON
 * request string and hand it to loadEngineer, which starts a background EnginnerAuthThread bound
 * to this activity. The scanner button opens CaptureActivity; its result comes back through
 * onActivityResult, which either forwards to ImportGdActivity or reloads the engineer. Scanned
 * text counts as usable only if it contains both "UserID" and "WarrantID"; otherwise the no-data
 * layout replaces the scroll view.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.pelnolor.R;
import com.pelnolor.ui.view.CustomProgressDialog;

import org.json.JSONObject;

/**
 * 查看真实工单 -- 点击工程师查看页面
 */
public class EnginnerActivity extends Activity implements View.OnClickListener {

	private static final int ENGINEER_REQUEST_CODE_FIRST=113;
	private static final int ENGINEER_REQUEST_CODE_SECOND=114;
	
	// 展示工程师信息
	TextView nameView,telView,addressView;
	ImageView engineerImage,verifiedImage;
	// 初始化加载图片 
	DisplayImageOptions displayOptions;
	ImageLoader imageLoader;

	// 进度对话框
	CustomProgressDialog progressDialog;
	
	private ScrollView dataScrollView;
	private LinearLayout noDataLayout;
	
	private TextView scannerView;
	
	private ImageView backView;

	/**
	 * Bound to this activity so work started by loadEngineer can report back on the UI thread.
	 */
	Handler handler = new EnginnerInfoHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.engineer);
		initViews();
		super.onCreate(savedInstanceState);
	}

	private void initViews() {
		progressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
		// 初始化加载图片 
		initImageLoader(this);
		// Images are downsampled by a power of two and decoded as RGB_565 to save memory; nothing
		// shows while loading, enginner_white covers an empty URI or a failed load, and a corner
		// radius of 0 keeps the bitmap square.
		displayOptions = new DisplayImageOptions.Builder() //
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//
				.bitmapConfig(Bitmap.Config.RGB_565)//
				.showImageOnLoading((Drawable) null)//
				.showImageForEmptyUri(R.drawable.enginner_white)//
				.showImageOnFail(R.drawable.enginner_white)//
				.cacheInMemory(true).cacheOnDisk(true)//
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(0))//
				.build();
		imageLoader = ImageLoader.getInstance();
		// 获取组件控件id
		nameView = (TextView) findViewById(R.id.tv_namecontent);
		telView = (TextView) findViewById(R.id.tv_telcontent);
		addressView = (TextView) findViewById(R.id.tv_addresscontent);
		
		engineerImage = (ImageView) findViewById(R.id.img_enginner);
		verifiedImage = (ImageView) findViewById(R.id.img_isrenzheng);
		
		backView = (ImageView) findViewById(R.id.img_back);
		
		dataScrollView = (ScrollView) findViewById(R.id.scrollview_data);
		noDataLayout =  (LinearLayout) findViewById(R.id.ll_nodata);
		
		scannerView = (TextView)findViewById(R.id.tv_scanner);
	
		// 添加监听事件
		scannerView.setOnClickListener(this);
		
		// 获取工单编号
		if (getIntent() != null) {
			String wid = getIntent().getStringExtra("WID");
			// A present but empty "WID" falls through without loading anything or changing which
			// layout is visible.
			if (wid != null) {
				String wid1 = getIntent().getStringExtra("WID");
				if (wid1 != null && !wid1.equals("")) {
					// For example, a WID of "W01" becomes {"WarrantID":"W01"}.
					String warrantotpjson = buildWarrantJson(wid1);
					loadEngineer(warrantotpjson);
				}

			} else {

				// 获取扫描内容
				String result = getIntent().getStringExtra("result");
				System.out.println("接收：" + result);
				// A missing "result" extra leaves the layout untouched and loads nothing.
				if (result != null) {

					if (result.contains("UserID") && result.contains("WarrantID")) {
						noDataLayout.setVisibility(View.GONE);
						dataScrollView.setVisibility(View.VISIBLE);
						loadEngineer(result);
					} else {
						noDataLayout.setVisibility(View.VISIBLE);
						dataScrollView.setVisibility(View.GONE);
					}
				}

			}
		}
		
		backView.setOnClickListener(new EnginnerCloseListener(this));
	}

	// ImageLoader配置信息
	public static void initImageLoader(Context context) {
		// Three loader threads at priority 3, LIFO queueing so the most recently requested image
		// is fetched first, MD5-hashed names for disk-cache files, and only one decoded size per
		// image kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)//
				.threadPriority(3)//
				.denyCacheImageMultipleSizesInMemory()//
				.threadPoolSize(3)//
				.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())//
				.tasksProcessingOrder(QueueProcessingType.LIFO)//
				.build();//
		ImageLoader.getInstance().init(config);
	}

	private String buildWarrantJson(String wid) {
		// The object is created before the put, so toString still returns at least "{}" if the put
		// throws.
		JSONObject idJson = null;
		try {
			idJson = new JSONObject();
			idJson.put("WarrantID", wid);
		} catch (Exception e) {

		}
		return idJson.toString();
	}

	// 获取工程师信息唯一的方法：参数是获取工单编号的json格式
	private void loadEngineer(String warrantotpjson) {
		// Each call starts a new thread; repeated scans can leave several requests running at
		// once.
		new EnginnerAuthThread(this,warrantotpjson).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			// 处理扫描结果（在界面上显示）
			if (requestCode == 101) {
				System.out.println("结果：" + data.getStringExtra("result"));

				String result1 = data.getStringExtra("result");
				if (result1 != null) {
					// Result code 100 sends the scanned text to ImportGdActivity and closes this
					// screen; any other code treats the text as an engineer lookup.
					if (resultCode == 100) {
						Intent i = new Intent(EnginnerActivity.this, ImportGdActivity.class);
						i.putExtra("result", data.getStringExtra("result"));
						startActivity(i);
						finish();
					} else if (result1.contains("UserID") && result1.contains("WarrantID")) {
						noDataLayout.setVisibility(View.GONE);
						dataScrollView.setVisibility(View.VISIBLE);
						// The progress dialog is shown only on this rescan path, not on the first
						// load from initViews.
						progressDialog.show();
						loadEngineer(result1);
					} else {
						noDataLayout.setVisibility(View.VISIBLE);
						dataScrollView.setVisibility(View.GONE);
					}
				}

			}
			

		}

		super.onActivityResult(requestCode, resultCode, data);

	}
	
	/**
	 * The same value 101 is tested in onActivityResult to recognise the scanner's reply.
	 */
	private static final int REQUEST_CODE = 101;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_scanner:
			
			// The "tag" extra passes a label to the capture screen; the reply arrives in
			// onActivityResult with request code 101.
			Intent inte = new Intent(this, CaptureActivity.class);
			inte.putExtra("tag", "身份识别");
			startActivityForResult(inte, REQUEST_CODE);
						
			break;
		default:
			break;
		}

	}
	
	

}

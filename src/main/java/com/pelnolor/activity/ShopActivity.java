/*
 * Shows the shop screen's city label. onCreate starts a Baidu LocationClient whose
 * CityLocationListener writes each fix's longitude and latitude into PrefsManager and the city
 * name into the label. Tapping the city row opens ActivityCitySelect for a result, and a returned
 * "city" extra replaces the label. onDestroy unregisters the listener and stops the client.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pelnolor.R;
import com.pelnolor.db.PrefsManager;

public class ShopActivity extends Activity implements View.OnClickListener{
	private TextView cityText;
	private PrefsManager prefs;

	/**
	 * Created in startLocation; the null check in onDestroy covers the case where it was never
	 * created.
	 */
	public LocationClient locationClient = null; 
	public BDLocationListener locationListener = new CityLocationListener();
	private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String coorType="bd09ll";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.shop);
		// initViews must run first, because the listener's callbacks use cityText and prefs.
		initViews();
		startLocation();
		super.onCreate(savedInstanceState);
	};
	private void initViews()
	{
		ImageView img = (ImageView)findViewById(R.id.img_back);
		LinearLayout cityLayout = (LinearLayout)findViewById(R.id.city);
		cityText = (TextView)findViewById(R.id.tv_city);
		prefs = PrefsManager.getInstance(this);
		img.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
	}
	private void startLocation()
	{
		locationClient = new LocationClient(getApplicationContext()); // 初始化定位服务客户端
		locationClient.registerLocationListener(locationListener);	// 这里设置监听者
		// If the client is already running it is stopped before the new options are applied and it
		// is started again.
		if(locationClient.isStarted()){
			locationClient.stop();
		}
		setLocationOption();
		locationClient.start();
	}

	@Override
	protected void onDestroy() {
		if(locationClient != null){
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
		}
		super.onDestroy();
	}

	private void setLocationOption()
	{
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(locationMode);//设置定位模式
		option.setCoorType(coorType);// 返回的定位结果是百度经纬度
		// Each fix calls onReceiveLocation again, overwriting the stored coordinates and the city
		// label, so a city picked by hand can be replaced by the next fix.
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		locationClient.setLocOption(option);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only result code 3 with non-null data is handled; the request code is not checked, and a
		// missing "city" extra leaves the label unchanged.
		if (data != null && resultCode==3){
			System.out.println("结果："+data.getStringExtra("result"));
			if(data.getStringExtra("city")!=null)
			{
				String stringTest = data.getStringExtra("city");
				cityText.setText(stringTest+"");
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
		case R.id.city:
			Intent passengerIntent = new Intent(ShopActivity.this,
					ActivityCitySelect.class);
			startActivityForResult(passengerIntent, 3);
			break;
		default:
			break;
		}
	}
	
	public class CityLocationListener implements BDLocationListener
	{

		@Override
		public void onReceiveLocation(BDLocation location) {
			if(location != null)
			{
				String city = location.getCity();
				double longtitude=location.getLongitude();
    			double latitude=location.getLatitude();
    			// Double.MIN_VALUE is treated as "no coordinate"; then both stored values are
    			// cleared to empty strings and the city label keeps its old text.
    			if(longtitude!=Double.MIN_VALUE && latitude!=Double.MIN_VALUE)
    			{
    				// Coordinates are stored as strings by concatenation, e.g. 116.4 becomes
    				// "116.4".
    				prefs.setLongitude(longtitude+"");
    				prefs.setLatitude(latitude+"");
    				cityText.setText(city);
    			}
    			else
    			{
    				prefs.setLongitude("");
    				prefs.setLatitude("");
    			}
			}
			else
			{
				// A null location also clears both stored coordinates.
				prefs.setLongitude("");
				prefs.setLatitude("");
			}
		}
		
	}

}

/*
 * Uses the popup area layout as its whole screen and fills three cascading wheels with provinces,
 * cities and districts parsed from the province_data.xml asset by AreaXmlHandler. Moving the
 * province wheel resets the city and district wheels, moving the city wheel resets the district
 * wheel, and the selected fields follow each move. Unlike the address screen, it keeps no label
 * and always takes the first district of a city.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.widget.Toast;

import com.pelnolor.R;
import com.pelnolor.model.City;
import com.pelnolor.model.District;
import com.pelnolor.model.Province;
import com.pelnolor.tool.AreaXmlHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kankan.wheel.widget.WheelView;

public class AreaSelectActivity extends Activity implements kankan.wheel.widget.OnWheelChangedListener {
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;
    private Province selectedProvince;
    private City selectedCity;
    private District selectedDistrict;
    private ArrayList<Province> provinces;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.popwindow_areaselect);
		bindWheelViews();
		registerWheelListeners();
		setupAreaWheels();
		super.onCreate(savedInstanceState);
	}
	private void bindWheelViews() {
		provinceWheel=(WheelView)findViewById(R.id.id_province);
		cityWheel=(WheelView)findViewById(R.id.id_city);
		districtWheel=(WheelView)findViewById(R.id.id_district);
	}
	private void registerWheelListeners() {
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		districtWheel.addChangingListener(this);
	}
	/**
	 * Returns null when opening or parsing the asset throws, which leaves the wheels without
	 * adapters.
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
	 * Cascades only when at least one province was parsed; each wheel shows 7 rows.
	 */
	private void setupAreaWheels() {
		provinces=(ArrayList<Province>) readProvinceData();
		if(provinces!=null&&!provinces.isEmpty()){
			provinceWheel.setViewAdapter(new kankan.wheel.widget.adapters.ListWheelAdapter<Province>(this, provinces));
			provinceWheel.setVisibleItems(7);
			cityWheel.setVisibleItems(7);
			districtWheel.setVisibleItems(7);
			updateCityWheel();
			updateDistrictWheel();
		}
	}
	/**
	 * Picks the province at the wheel's index and restarts the city wheel at 0, then refreshes the
	 * districts.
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
	 * Always selects the first district, so every city in the data needs at least one district.
	 */
	private void updateDistrictWheel(){
		int currentCity=cityWheel.getCurrentItem();
		selectedCity=((ArrayList<City>)selectedProvince.getCities()).get(currentCity);
		selectedDistrict=(District)selectedCity.getDistricts().get(0);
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
			selectedDistrict=(District)selectedCity.getDistricts().get(currentDistrict);
		}
	}
	
	/**
	 * Joins the province, city and district names and the district code with commas into a short
	 * toast.
	 */
	private void showSelectedArea() {
		Toast.makeText(this, "当前选中:"+selectedProvince.getName()+","+selectedCity.getName()+","+selectedDistrict.getName()+","+selectedDistrict.getCode(), Toast.LENGTH_SHORT).show();
	}
}

/*
 * Lets the user pick a city from the local T_city table or by name search, and returns it to the
 * caller as the "city" extra with result code 3. queryCityIndex groups rows by their NameSort key
 * into an ordered key list and a key-to-names map, which CityIndexAdapter shows in a fast-scroll
 * list. Typing in the search box swaps in a flat result list. A Baidu LocationClient runs for the
 * activity's lifetime and writes each located city into the header label; the back key returns
 * that city.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pelnolor.R;
import com.pelnolor.adapter.CityIndexAdapter;
import com.pelnolor.adapter.CitySelectAdapter;
import com.pelnolor.db.DbHelper;
import com.pelnolor.db.OpResult;
import com.pelnolor.ui.view.IndexableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCitySelect extends Activity implements CityIndexAdapter.OnCityClickListener {
    TextView cityNameText;
    private ImageView backButton;
    private IndexableListView cityListView;
    EditText searchEdit;
    private LinearLayout searchResultLayout;
    private ListView searchResultList;

    private DbHelper dbHelper;
    /**
     * Options applied in setLocationOption: high-accuracy mode and Baidu's bd09ll
     * latitude/longitude coordinates.
     */
    private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String coordType = "bd09ll";
    public LocationClient locationClient = null;
    public BDLocationListener locationListener = new CityLocationListener();
    List<Object> cityData = null;
    Handler handler = new CitySelectHandler(this);
    /**
     * City from the latest location fix. It stays "" until the first fix arrives, so pressing back
     * before then returns an empty city.
     */
    private String locatedCity = "";

    @Override
    protected void onCreate(Bundle a_Bundle) {
        super.onCreate(a_Bundle);
        setContentView(R.layout.activity_cityselect);
        initViews();
        initLocation();
        loadCities();
    }

    private void initViews() {
        backButton = (ImageView) this.findViewById(R.id.backbutton);
        searchEdit = (EditText) this.findViewById(R.id.cs_findedit);
        cityNameText = (TextView) this.findViewById(R.id.cs_citybaidu);
        cityListView = (IndexableListView) this.findViewById(R.id.cs_citylist);
        searchResultLayout = (LinearLayout) this.findViewById(R.id.cs_findcityresult);
        searchResultList = (ListView) this.findViewById(R.id.cs_resultlist);
        cityNameText.setOnClickListener(new CityConfirmClick(this));
        backButton.setOnClickListener(new CitySelectCloseClick(this));
        searchEdit.addTextChangedListener(new CitySearchWatcher(this));
    }

    /**
     * dbHelper is assigned here, so queryCityIndex and searchCities work only after this point.
     */
    private void loadCities() {
        dbHelper = DbHelper.getInstance();
        cityData = queryCityIndex();
        if (cityData != null) {
            showCityList();
        } else {
            new Thread(new CitySettingWaitTask(this)).start();
        }
    }

    /**
     * Returns a two-element list read by position: index 0 is the ordered keys and index 1 maps
     * each key to its city names. Rows must arrive sorted by NameSort so each key forms one run. A
     * group is stored when the key changes, and the last group after the loop. For example, rows
     * (A, Anshan), (A, Anqing), (B, Beijing) give keys [A, B] with A→[Anshan, Anqing] and
     * B→[Beijing].
     */
    public List<Object> queryCityIndex() {
        List<Object> cityData = new ArrayList<Object>();
        ArrayList<Object> indexList = new ArrayList<Object>();
        Map<String, ArrayList<String>> cityMap = new HashMap<String, ArrayList<String>>();

        OpResult result = dbHelper.execute(DbHelper.queryOp,
                "select * from T_city order by NameSort asc",
                null);
        String message = result.getMessage();

        try {
            String letter = "";
            String currentLetter = "";
            JSONArray array = new JSONArray(message);
            ArrayList<String> cityList = new ArrayList<String>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject cityObject = array.getJSONObject(i);
                currentLetter = cityObject.getString("NameSort");
                if (!currentLetter.equals(letter)) {
                    // Skips storing on the first row, when no group has been started yet.
                    if (letter.length() > 0) {
                        indexList.add(letter);
                        cityMap.put(letter, cityList);
                    }
                    cityList = new ArrayList<String>();
                    letter = currentLetter;
                }
                cityList.add(cityObject.getString("CityName"));
            }
            // Stores the final run. With no rows, this adds an empty key mapped to an empty list.
            indexList.add(currentLetter);
            cityMap.put(currentLetter, cityList);
            cityData.add(indexList);
            cityData.add(cityMap);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        return cityData;
    }

    /**
     * The unchecked casts depend on queryCityIndex's positional layout. City taps reach this
     * activity through onClickCity.
     */
    private void showCityList() {
        try {
            ArrayList<String> indexList = (ArrayList<String>) cityData.get(0);
            Map<String, List<String>> cityList = (Map<String, List<String>>) cityData.get(1);
            CityIndexAdapter cityIndexAdpater = new CityIndexAdapter(this, indexList, cityList);
            cityIndexAdpater.setCityClickListener(this);
            cityListView.setAdapter(cityIndexAdpater);
            cityListView.setFastScrollEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the indexed list with the search results; hideSearchResults reverses this.
     */
    void showSearchResults(ArrayList<String> arrayList) {
        searchResultLayout.setVisibility(View.VISIBLE);
        cityListView.setVisibility(View.GONE);
        CitySelectAdapter resultAdapter = new CitySelectAdapter(this, arrayList);
        searchResultList.setAdapter(resultAdapter);
    }

    final void hideSearchResults() {
        searchResultLayout.setVisibility(View.GONE);
        cityListView.setVisibility(View.VISIBLE);
    }

    /**
     * Matches names that contain keyWord anywhere, through a bound LIKE parameter; "an" becomes
     * "%an%". A % or _ typed by the user acts as a wildcard. On a parse failure it returns the
     * names collected so far.
     */
    final ArrayList<String> searchCities(String keyWord) {
        String sql = "select * from T_city where cityname like ? order by NameSort asc";
        ArrayList<String> args = new ArrayList<String>();
        args.add("%" + keyWord + "%");
        ArrayList<String> cityList = new ArrayList<String>();
        OpResult result = dbHelper.execute(DbHelper.queryOp, sql, args);
        String message = result.getMessage();
        try {
            JSONArray array = new JSONArray(message);
            for (int i = 0; i < array.length(); i++) {
                cityList.add(array.getJSONObject(i).getString("CityName"));
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return cityList;
    }

    /**
     * Builds the same positional key and map structure as queryCityIndex, using the same run
     * grouping over T_city ordered by NameSort.
     */
    private List<Object> queryCityIndexLegacy() {
        List<Object> cityData = new ArrayList<Object>();
        ArrayList<Object> indexList = new ArrayList<Object>();
        Map<String, ArrayList<String>> cityMap = new HashMap<String, ArrayList<String>>();

        OpResult result = dbHelper.execute(DbHelper.queryOp,
                "select * from T_city order by NameSort asc",
                null);
        String message = result.getMessage();

        try {
            String letter = "";
            String currentLetter = "";
            JSONArray array = new JSONArray(message);
            ArrayList<String> cityList = new ArrayList<String>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject cityObject = array.getJSONObject(i);
                currentLetter = cityObject.getString("NameSort");
                if (!currentLetter.equals(letter)) {
                    if (letter.length() > 0) {
                        indexList.add(letter);
                        cityMap.put(letter, cityList);
                    }
                    cityList = new ArrayList<String>();
                    letter = currentLetter;
                }
                cityList.add(cityObject.getString("CityName"));
            }
            indexList.add(currentLetter);
            cityMap.put(currentLetter, cityList);
            cityData.add(indexList);
            cityData.add(cityMap);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        return cityData;
    }

    /**
     * The listener is registered before start. A running client is stopped first so the options
     * set below take effect on a fresh start.
     */
    private void initLocation() {
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        if (locationClient.isStarted()) {
            locationClient.stop();
        }
        setLocationOption();
        locationClient.start();
    }

    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(locationMode);
        option.setCoorType(coordType);
        // Asks for a fix every 5000 ms, so the label and locatedCity keep updating while the
        // screen is open.
        option.setScanSpan(5000);
        // Address details are requested so that fixes carry the city name that
        // CityLocationListener reads.
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
    }

    @Override
    public void onClickCity(View view) {
        // The clicked view must be a TextView; its displayed text becomes the returned city.
        returnCity(((TextView) view).getText().toString());
    }

    public void returnCity(String cityName) {
        Intent intent = new Intent(ActivityCitySelect.this, ActivitySeting.class);
        intent.putExtra("city", cityName);
        // The caller reads result code 3 and the "city" extra; the activity closes at once.
        ActivityCitySelect.this.setResult(3, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back also answers with code 3, but sends the located city instead of a selection.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("city", locatedCity);
            ActivityCitySelect.this.setResult(3, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Unregistering and stopping the client ends further fixes, so nothing updates the views
        // after the activity is destroyed.
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.stop();
        super.onDestroy();
    }

    /**
     * 监听函数，回调函数
     */
    public class CityLocationListener implements BDLocationListener {

        /**
         * Each fix overwrites both the header label and locatedCity with the latest city.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            cityNameText.setText(location.getCity());
            locatedCity = location.getCity();
        }

    }
}

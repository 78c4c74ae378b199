/*
 * Reads rows of the TB_Area table through the shared DbHelper instance and returns them as lists
 * of AreaInfo. Every method takes the same path: it fills a parameter list in the order of the SQL
 * placeholders, runs a query op, parses the JSON array text carried in the OpResult message and
 * converts each element with AppUtils.jsonToObject, passing 100 as the first argument. None of
 * them throws; a failed or empty query gives an empty list.
 */
package com.pelnolor.db;

import com.pelnolor.model.AreaInfo;
import com.pelnolor.tool.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/** 地区查询类 */
public class AreaQuery {
	/** 获取全部地区 */
	public static ArrayList<AreaInfo> getAllAreas() {
		ArrayList<AreaInfo> areaList = new ArrayList<AreaInfo>();
		ArrayList<String> params = new ArrayList<String>();
		DbHelper dbHelper = DbHelper.getInstance();
		OpResult result = dbHelper
				.execute(
						DbHelper.queryOp,
						"select AreaCode,AreaName,AreaLevel,ProvinceCode,CityCode,CountryCode from TB_Area",
						params);
		// execute sets success to true for every query, so a failed or empty query reaches this
		// point as an empty message rather than as false.
		if (result.getSuccess()) {
			JSONArray arr;
			try {
				// When queryJson found no rows or failed, the message is empty text, which is not
				// a JSON array, so parsing throws JSONException and the empty list is returned.
				arr = new JSONArray(result.getMessage());
				for (int i = 0; i < arr.length(); i++) {
					areaList.add((AreaInfo) AppUtils.jsonToObject(100, arr
							.getString(i).toString()));
				}
			} catch (JSONException e) {
				// A JSONException part way through the array leaves the areas added before it in
				// the returned list.
				e.printStackTrace();
			}
		}
		return areaList;
	}
	/** 按级别获取地区 */
	public static ArrayList<AreaInfo> getAreasByLevel(String areaLevel) {
		ArrayList<AreaInfo> areaList = new ArrayList<AreaInfo>();
		ArrayList<String> params = new ArrayList<String>();			
		params.add(areaLevel);
		DbHelper dbHelper = DbHelper.getInstance();
		OpResult result = dbHelper
				.execute(
						DbHelper.queryOp,
						"select * from TB_Area where AreaLevel=?",
						params);
		if (result.getSuccess()) {
			JSONArray arr;
			try {
				arr = new JSONArray(result.getMessage());
				for (int i = 0; i < arr.length(); i++) {
					areaList.add((AreaInfo) AppUtils.jsonToObject(100, arr
							.getString(i).toString()));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return areaList;
	}
	/** 获取市 */
	public static ArrayList<AreaInfo> getAreasByProvince(String areaLevel,
			String provinceCode) {
		ArrayList<AreaInfo> areaList = new ArrayList<AreaInfo>();
		ArrayList<String> params = new ArrayList<String>();			
		// Values go in placeholder order, level first and then the province code.
		params.add(areaLevel);
		params.add(provinceCode);
		DbHelper dbHelper = DbHelper.getInstance();
		OpResult result = dbHelper
				.execute(
						DbHelper.queryOp,
						"select * from TB_Area where AreaLevel=? and ProvinceCode=?",
						params);
		if (result.getSuccess()) {
			JSONArray arr;
			try {
				arr = new JSONArray(result.getMessage());
				for (int i = 0; i < arr.length(); i++) {
					areaList.add((AreaInfo) AppUtils.jsonToObject(100, arr
							.getString(i).toString()));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return areaList;
	}

	/** 获取区县 */
	public static ArrayList<AreaInfo> getAreasByCity(String areaLevel,
			String cityCode) {

		ArrayList<AreaInfo> areaList = new ArrayList<AreaInfo>();
		ArrayList<String> params = new ArrayList<String>();			
		params.add(areaLevel);
		params.add(cityCode);
		DbHelper dbHelper = DbHelper.getInstance();
		OpResult result = dbHelper
				.execute(
						DbHelper.queryOp,
						"select * from TB_Area where AreaLevel=? and CityCode=?",
						params);
		if (result.getSuccess()) {
			JSONArray arr;
			try {
				arr = new JSONArray(result.getMessage());
				for (int i = 0; i < arr.length(); i++) {
					areaList.add((AreaInfo) AppUtils.jsonToObject(100, arr
							.getString(i).toString()));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return areaList;
	}
}

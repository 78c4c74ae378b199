/*
 * Gathers the parameters of a coupon or policy search into one bean. Many setters are aliases of
 * the same field. setTable, setCmd, setCommandCode and setType all write table. Three names write
 * userId, two each write the province, city and district codes, three write busDirId, four write
 * goodsId and three write serviceProject. ifUsed and pageIndex have setters only. TYPE_USER has
 * two constant aliases, and TYPE_ALL has three, counting DEFAULT_TYPE.
 */
package com.pelnolor.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What DownloadDatas.queryAvailableCoupons looks for: the table to search and the property it is for.
 */
public class CouponBundle implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Whichever of the four table setters runs last decides the table; TYPE_USER or TYPE_ALL are
	 * the values named here.
	 */
	private String table;
	private String userId;
	private String provinceCode;
	private String cityCode;
	private String countryCode;
	private String busDirId;
	private String goodsId;
	private String serviceProject;
	/**
	 * The two goal ids are written only through setTargetBrandId and setTargetCategoryId.
	 */
	private String goalBusDirId;
	private String goalGoodsId;
	/**
	 * The list is kept by reference, so later changes to the caller's list show here.
	 */
	private ArrayList<String> maintainIds;
	/**
	 * Both ints stay 0 when their setters are never called.
	 */
	private int ifUsed;
	private int pageIndex;

	public String getTable() { return table; }
	public void setTable(String value) { this.table = value; }
	public void setCmd(String value) { this.table = value; }
	public void setCommandCode(String value) { this.table = value; }
	public void setType(String value) { this.table = value; }
	public String getUserId() { return userId; }
	public void setUserId(String value) { this.userId = value; }
	public void setLoginId(String value) { this.userId = value; }
	public void setUserName(String value) { this.userId = value; }
	public String getProvinceCode() { return provinceCode; }
	public void setProvinceCode(String value) { this.provinceCode = value; }
	public void setProvince(String value) { this.provinceCode = value; }
	public String getCityCode() { return cityCode; }
	public void setCityCode(String value) { this.cityCode = value; }
	public void setCity(String value) { this.cityCode = value; }
	public String getCountryCode() { return countryCode; }
	public void setCountryCode(String value) { this.countryCode = value; }
	public void setDistrict(String value) { this.countryCode = value; }
	public String getBusDirId() { return busDirId; }
	public void setBusDirId(String value) { this.busDirId = value; }
	public void setBrandId(String value) { this.busDirId = value; }
	public void setBusinessDirId(String value) { this.busDirId = value; }
	public String getGoodsId() { return goodsId; }
	public void setGoodsId(String value) { this.goodsId = value; }
	public void setCategoryId(String value) { this.goodsId = value; }
	public void setGoodsTypeId(String value) { this.goodsId = value; }
	public void setGoodId(String value) { this.goodsId = value; }
	public String getServiceProject() { return serviceProject; }
	public void setServiceProject(String value) { this.serviceProject = value; }
	public void setServiceType(String value) { this.serviceProject = value; }
	public void setCouponType(String value) { this.serviceProject = value; }
	public String getGoalBusDirId() { return goalBusDirId; }
	public void setTargetBrandId(String value) { this.goalBusDirId = value; }
	public String getGoalGoodsId() { return goalGoodsId; }
	public void setTargetCategoryId(String value) { this.goalGoodsId = value; }
	public ArrayList<String> getMaintainIds() { return maintainIds; }
	public void setMaintainIds(ArrayList<String> value) { this.maintainIds = value; }
	public void setIfUsed(int value) { this.ifUsed = value; }
	public void setPageIndex(int value) { this.pageIndex = value; }

	/** The user's coupons (queryAvailableCoupons adds IfUsed and AUserID). */
	public static final String TYPE_USER = "ACouponInfo";
	public static final String QUERY_CMD = TYPE_USER;
	public static final String COUPON = TYPE_USER;
	/** The service policies. */
	public static final String TYPE_ALL = "CW_Policy";
	public static final String QUERY_POLICY = TYPE_ALL;
	public static final String POLICY = TYPE_ALL;
	/**
	 * DEFAULT_TYPE names the same policy table as TYPE_ALL.
	 */
	public static final String DEFAULT_TYPE = TYPE_ALL;
}

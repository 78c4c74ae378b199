/*
 * Holds one coupon row as read from its table, plus display fields that the screens fill in. The
 * column fields have getters only, several under two names. getOtherBrandIds and getTargetBrandIds
 * both return GoalBusDirIDs, and getOtherClassIds and getTargetClassIds both return GoalGoodsIDs.
 * getItemIds and getMaintenanceIds both return MaintainID, and getMoney and getDeductionCash both
 * return CouponCash. The display fields have setters, some of them in pairs, and their getters
 * carry other names, such as getBrand for brandNames and getDistrict for areaName.
 */
package com.pelnolor.model;

import java.io.Serializable;

/**
 * A coupon (ACouponInfo row). The names, dates and the expired flag below the columns are
 * filled by the coupon screens for display.
 */
public class CouponInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String FID;
	private String AUserID;
	private String ReleaseCWID;
	private String ProvinceCode;
	private String CityCode;
	private String CountryCode;
	private String BusDirIDs;
	private String GoodsIDs;
	private String GoalBusDirIDs;
	private String GoalGoodsIDs;
	private String Weight;
	private String BeginTime;
	private String EndTime;
	private String ServiceProject;
	private String MaintainID;
	private String CouponNO;
	private String CouponCash;
	/**
	 * Kept as text; isUsed turns it into a boolean.
	 */
	private String IfUsed;
	private String Remark;
	private String startDate;
	private String endDate;
	/**
	 * Stays false until a screen calls setExpired.
	 */
	private boolean expired;
	private String brandNames;
	private String classNames;
	private String goalBrandNames;
	private String goalClassNames;
	private String itemNames;
	private String provinceName;
	private String cityName;
	private String areaName;

	/**
	 * The coupon id is the FID column.
	 */
	public String getCouponId() { return FID; }
	public String getReleaseCwId() { return ReleaseCWID; }
	public String getProvinceCode() { return ProvinceCode; }
	public String getCityCode() { return CityCode; }
	public String getCountryCode() { return CountryCode; }
	public String getBrandIds() { return BusDirIDs; }
	public String getClassIds() { return GoodsIDs; }
	public String getOtherBrandIds() { return GoalBusDirIDs; }
	public String getTargetBrandIds() { return GoalBusDirIDs; }
	public String getOtherClassIds() { return GoalGoodsIDs; }
	public String getTargetClassIds() { return GoalGoodsIDs; }
	public String getStartTime() { return BeginTime; }
	public String getEndTime() { return EndTime; }
	/**
	 * getType returns the ServiceProject column.
	 */
	public String getType() { return ServiceProject; }
	public String getItemIds() { return MaintainID; }
	public String getMaintenanceIds() { return MaintainID; }
	public String getMoney() { return CouponCash; }
	public String getDeductionCash() { return CouponCash; }
	public String getStartDate() { return startDate; }
	public void setStartDate(String value) { this.startDate = value; }
	public String getEndDate() { return endDate; }
	public void setEndDate(String value) { this.endDate = value; }
	public boolean isExpired() { return expired; }
	public void setExpired(boolean value) { this.expired = value; }
	public String getBrand() { return brandNames; }
	public void setBrandNames(String value) { this.brandNames = value; }
	public String getCategory() { return classNames; }
	public void setClassNames(String value) { this.classNames = value; }
	public String getRenewBrand() { return goalBrandNames; }
	public void setOtherBrandNames(String value) { this.goalBrandNames = value; }
	/**
	 * setOtherBrandNames and setTargetBrandNames write the same field that getRenewBrand reads.
	 */
	public void setTargetBrandNames(String value) { this.goalBrandNames = value; }
	public String getRenewCategory() { return goalClassNames; }
	public void setOtherClassNames(String value) { this.goalClassNames = value; }
	public void setTargetClassNames(String value) { this.goalClassNames = value; }
	public String getMaintenanceItems() { return itemNames; }
	public void setItemNames(String value) { this.itemNames = value; }
	public void setMaintenanceItems(String value) { this.itemNames = value; }
	public String getProvince() { return provinceName; }
	public void setProvinceName(String value) { this.provinceName = value; }
	public String getCity() { return cityName; }
	public void setCityName(String value) { this.cityName = value; }
	public String getDistrict() { return areaName; }
	public void setAreaName(String value) { this.areaName = value; }

	/**
	 * Only the exact text "1" gives true; "0", "true" or null give false, and calling equals on
	 * the literal lets a null IfUsed return false without an exception.
	 */
	public boolean isUsed() { return "1".equals(IfUsed); }
}

/*
 * Holds one property row that AppUtils.parseBean decodes with type code 1, with Gson copying each
 * JSON key into the field of the same name. The screens then add the coupon cash, policy urls,
 * maintain items and maintainable flag through setters. Most fields are reached through several
 * alias getters and setters that read or write one field. Writing through any alias therefore
 * changes what every other alias of that field returns. Fields without a setter, such as ID or
 * FamilyAddress, keep the decoded value.
 */
package com.pelnolor.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A property (APropertyInfo row, with the family, brand, class and main warranty joined in).
 * Fields carry the column names; the coupon cash per service type (1 maintain, 2 repair, 3 renew),
 * the policy urls, the position and the maintain items are filled by the screens.
 */
public class Possession implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Read by getId, getPropertyId and getPossessionId. It has no setter, so it keeps the value
	 * decoded from JSON.
	 */
	private String ID;
	private String LoginID;
	private String AUserID;
	private String FamilyID;
	private String MainWarrantyID;
	private String ShortIdentify;
	private String PropertyName;
	private String GoodsTypeID;
	private String BusDirID;
	private String GoodsModel;
	private String BarCodes;
	private String RepairTimes;
	private String BuyDate;
	private String BuyAddress;
	private String RoomName;
	private String DeadLineDate;
	private String EnteWarrantID;
	private String OtherBusDirName;
	private String IfIntoB;
	private String FIsDel;
	private String SynchronizedMark;
	private String DealMark;
	private String FCDate;
	private String FEDate;
	private String FamilyName;
	private String BrandName;
	private String ClassName;
	private String ValidityDay;
	private String WarrantyType;
	private String FamilyAddress;
	private String ProvinceCode;
	private String CityCode;
	private String CountryCode;
	private String Longitude;
	private String Latitude;
	/**
	 * Coupon cash for service type 1: getMaintenanceVoucher and getMaintainCouponCash both return
	 * it, and setFirstTypeCouponCash writes it.
	 */
	private String firstTypeCouponCash;
	/**
	 * Coupon cash for service type 2: getRepairVoucher and getRepairCouponCash both return it, and
	 * setSecondTypeCouponCash writes it.
	 */
	private String secondTypeCouponCash;
	/**
	 * Coupon cash for service type 3: getRenewalVoucher and getRenewCouponCash both return it, and
	 * setThirdTypeCouponCash writes it.
	 */
	private String thirdTypeCouponCash;
	private String maintenancePolicyUrl;
	private String repairPolicyUrl;
	private String renewalPolicyUrl;
	/**
	 * Null unless the decoded JSON carried a key of this name or setMaintainItems supplied a list.
	 * The setter stores the reference it is given, so later changes to that list show here.
	 */
	private ArrayList<MaintainItem> maintainItems;
	/**
	 * False by default and after decoding unless the JSON has this key. isMaintainable and
	 * isMaintenanceEnabled both return it.
	 */
	private boolean maintainable;

	public String getId() { return ID; }
	public String getPropertyId() { return ID; }
	public String getPossessionId() { return ID; }
	public String getUserId() { return AUserID; }
	public String getFamilyId() { return FamilyID; }
	public void setFamilyId(String value) { this.FamilyID = value; }
	public String getMainWarrantyId() { return MainWarrantyID; }
	public String getWarrantyCardId() { return MainWarrantyID; }
	public String getPropertyName() { return PropertyName; }
	public String getName() { return PropertyName; }
	public void setName(String value) { this.PropertyName = value; }
	/**
	 * getGoodsTypeId, getGoodsClassId, getCategoryId and getGoodId all return the id in
	 * GoodsTypeID. The name lives in ClassName, which getGoodType, getGoodsTypeName and
	 * getCategoryName read.
	 */
	public String getGoodsTypeId() { return GoodsTypeID; }
	public String getGoodsClassId() { return GoodsTypeID; }
	public String getCategoryId() { return GoodsTypeID; }
	public String getGoodId() { return GoodsTypeID; }
	public void setGoodsTypeId(String value) { this.GoodsTypeID = value; }
	/**
	 * Five getters read BusDirID, and setManufacturerId is its only setter. getManufacturer and
	 * setManufacturer, further down, use BrandName instead, so the id and the name change
	 * separately.
	 */
	public String getBusDirId() { return BusDirID; }
	public String getBrandId() { return BusDirID; }
	public String getBusinessDirId() { return BusDirID; }
	public String getBusDir() { return BusDirID; }
	public String getManufacturerId() { return BusDirID; }
	public void setManufacturerId(String value) { this.BusDirID = value; }
	/**
	 * getGoodsModel, getModel, getModelType and getTypeValue all return GoodsModel, and
	 * setTypeValue is the only way to change it.
	 */
	public String getGoodsModel() { return GoodsModel; }
	public String getModel() { return GoodsModel; }
	public String getModelType() { return GoodsModel; }
	public String getTypeValue() { return GoodsModel; }
	public void setTypeValue(String value) { this.GoodsModel = value; }
	public String getBarCodes() { return BarCodes; }
	public String getRepairTimes() { return RepairTimes; }
	/**
	 * The buy date stays the decoded text. getBuyTime and setBuyTime read and write this same
	 * field without any parsing.
	 */
	public String getBuyDate() { return BuyDate; }
	public String getBuyTime() { return BuyDate; }
	public void setBuyTime(String value) { this.BuyDate = value; }
	public String getBuyAddress() { return BuyAddress; }
	public String getBuyPlace() { return BuyAddress; }
	public void setBuyPlace(String value) { this.BuyAddress = value; }
	/**
	 * RoomName is read by getRoomName, getBelong and getPossessionBelong, and written only by
	 * setBelong.
	 */
	public String getRoomName() { return RoomName; }
	public String getBelong() { return RoomName; }
	public String getPossessionBelong() { return RoomName; }
	public void setBelong(String value) { this.RoomName = value; }
	/**
	 * DeadLineDate has two setters, setWarrantyDeadline and setWarrantyEndDate, so whichever is
	 * called last decides what all three getters return.
	 */
	public String getDeadLineDate() { return DeadLineDate; }
	public String getWarrantyDeadline() { return DeadLineDate; }
	public String getWarrantyEndDate() { return DeadLineDate; }
	public void setWarrantyDeadline(String value) { this.DeadLineDate = value; }
	public void setWarrantyEndDate(String value) { this.DeadLineDate = value; }
	public String getEnteWarrantId() { return EnteWarrantID; }
	/**
	 * OtherBusDirName is read by four getters, including getCustomBrand, and written only by
	 * setOtherManufacturer.
	 */
	public String getOtherBusDirName() { return OtherBusDirName; }
	public String getOtherBrandName() { return OtherBusDirName; }
	public String getOtherManufacturer() { return OtherBusDirName; }
	public String getCustomBrand() { return OtherBusDirName; }
	public void setOtherManufacturer(String value) { this.OtherBusDirName = value; }
	public String getIsDel() { return FIsDel; }
	public void setIsDel(String value) { this.FIsDel = value; }
	public String getDealMark() { return DealMark; }
	/**
	 * setFamilyName and setFamilyBelong both overwrite the same FamilyName.
	 */
	public String getFamilyName() { return FamilyName; }
	public String getFamilyBelong() { return FamilyName; }
	public void setFamilyName(String value) { this.FamilyName = value; }
	public void setFamilyBelong(String value) { this.FamilyName = value; }
	public String getBrandName() { return BrandName; }
	public String getManufacturer() { return BrandName; }
	public void setManufacturer(String value) { this.BrandName = value; }
	public String getGoodType() { return ClassName; }
	/**
	 * Unlike getGoodType just above, this returns the id in GoodsTypeID, not the name in
	 * ClassName.
	 */
	public String getGoodsType() { return GoodsTypeID; }
	public String getGoodsTypeName() { return ClassName; }
	public String getCategoryName() { return ClassName; }
	public void setGoodType(String value) { this.ClassName = value; }
	public void setGoodsTypeName(String value) { this.ClassName = value; }
	/**
	 * ValidityDay is read by getCardDieDate and getWarrantyPeriod. Both setCardDieDate and
	 * setWarrantyPeriod write it, so the last call wins.
	 */
	public String getCardDieDate() { return ValidityDay; }
	public String getWarrantyPeriod() { return ValidityDay; }
	public void setCardDieDate(String value) { this.ValidityDay = value; }
	public void setWarrantyPeriod(String value) { this.ValidityDay = value; }
	/**
	 * setCardPosition and setProductType both overwrite WarrantyType, and getCardPosition returns
	 * whichever was written last.
	 */
	public String getCardPosition() { return WarrantyType; }
	public void setCardPosition(String value) { this.WarrantyType = value; }
	public void setProductType(String value) { this.WarrantyType = value; }
	public String getAddress() { return FamilyAddress; }
	/**
	 * getProvince, getCity and getDistrict return the stored codes, not names, and getDistrict
	 * reads CountryCode.
	 */
	public String getProvinceCode() { return ProvinceCode; }
	public String getProvince() { return ProvinceCode; }
	public void setProvinceCode(String value) { this.ProvinceCode = value; }
	public String getCityCode() { return CityCode; }
	public String getCity() { return CityCode; }
	public void setCityCode(String value) { this.CityCode = value; }
	public String getCountryCode() { return CountryCode; }
	public String getDistrict() { return CountryCode; }
	public void setCountryCode(String value) { this.CountryCode = value; }
	/**
	 * Longitude and Latitude are kept as text, so any numeric use needs them parsed first.
	 */
	public String getLongitude() { return Longitude; }
	public void setLongitude(String value) { this.Longitude = value; }
	public String getLatitude() { return Latitude; }
	public void setLatitude(String value) { this.Latitude = value; }
	public String getMaintenanceVoucher() { return firstTypeCouponCash; }
	public String getMaintainCouponCash() { return firstTypeCouponCash; }
	public void setFirstTypeCouponCash(String value) { this.firstTypeCouponCash = value; }
	public String getRepairVoucher() { return secondTypeCouponCash; }
	public String getRepairCouponCash() { return secondTypeCouponCash; }
	public void setSecondTypeCouponCash(String value) { this.secondTypeCouponCash = value; }
	public String getRenewalVoucher() { return thirdTypeCouponCash; }
	public String getRenewCouponCash() { return thirdTypeCouponCash; }
	public void setThirdTypeCouponCash(String value) { this.thirdTypeCouponCash = value; }
	/**
	 * The three policy urls start null after decoding unless the JSON carried these keys, and only
	 * the setters fill them.
	 */
	public String getMaintenancePolicyUrl() { return maintenancePolicyUrl; }
	public void setMaintenancePolicyUrl(String value) { this.maintenancePolicyUrl = value; }
	public String getRepairPolicyUrl() { return repairPolicyUrl; }
	public void setRepairPolicyUrl(String value) { this.repairPolicyUrl = value; }
	public String getRenewalPolicyUrl() { return renewalPolicyUrl; }
	public void setRenewalPolicyUrl(String value) { this.renewalPolicyUrl = value; }
	public ArrayList<MaintainItem> getMaintainItems() { return maintainItems; }
	public void setMaintainItems(ArrayList<MaintainItem> value) { this.maintainItems = value; }
	public boolean isMaintainable() { return maintainable; }
	public boolean isMaintenanceEnabled() { return maintainable; }
	public void setMaintainable(boolean value) { this.maintainable = value; }
}

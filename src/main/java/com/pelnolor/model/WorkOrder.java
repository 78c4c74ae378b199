/*
 * Holds one work order that AppUtils.parseBean decodes with type code 150, with Gson writing each
 * JSON key into the same-named field. Apart from the status and maintenanceItems, it is read-only.
 * Many getters are aliases, and several return a field other than their name suggests, so follow
 * the field each getter returns rather than its name.
 */
package com.pelnolor.model;

import java.io.Serializable;

/**
 * A work order (AWorkOrder row, with brand, class, policy, property and family names joined in).
 * maintenanceItems holds the names of the MaintainID items, filled by the list screen.
 */
public class WorkOrder implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String FID;
	private String AUserID;
	private String APropertyID;
	private String BusDirID;
	private String GoodsID;
	private String CustName;
	private String CustAddress;
	private String MobilePhone;
	private String Symptom;
	private String ProductTypeValue;
	private String Remark;
	private String JsonContent;
	private String FCDate;
	private String AOrderStatus;
	private String OrderNO;
	private String ServiceProject;
	private String MaintainID;
	private String ProvinceCode;
	private String CityCode;
	private String CountryCode;
	private String CouponInfoID;
	private String OtherBusDirName;
	private String OtherGoalBusDirName;
	private String DeductionCash;
	private String PayMode;
	private String CardID;
	private String CardNO;
	private String CardShowNO;
	private String BrandName;
	private String GoodsName;
	private String GoalBusDirName;
	private String GoalGoodsName;
	private String URL;
	private String ZCID;
	private String PName;
	private String FamilyName;
	private String maintenanceItems;

	public String getId() { return FID; }
	/**
	 * getOrderId returns OrderNO, the same as getOrderNo and getOrderNumber. FID is reached only
	 * through getId.
	 */
	public String getOrderId() { return OrderNO; }
	public String getBusDir() { return BusDirID; }
	public String getGoodId() { return GoodsID; }
	public String getContact() { return CustName; }
	public String getContactName() { return CustName; }
	public String getAddress() { return CustAddress; }
	public String getContactPhone() { return MobilePhone; }
	public String getDescription() { return Symptom; }
	public String getFaultDescription() { return Symptom; }
	public String getModel() { return ProductTypeValue; }
	public String getRemark() { return Remark; }
	public String getOrderTime() { return FCDate; }
	public String getFcDate() { return FCDate; }
	/**
	 * setState, setStatus and setOrderStatus all write AOrderStatus, which these three getters
	 * read, so a status change through one alias shows in all of them.
	 */
	public String getState() { return AOrderStatus; }
	public String getStatus() { return AOrderStatus; }
	public String getOrderStatus() { return AOrderStatus; }
	public void setState(String value) { this.AOrderStatus = value; }
	public void setStatus(String value) { this.AOrderStatus = value; }
	public void setOrderStatus(String value) { this.AOrderStatus = value; }
	public String getOrderNo() { return OrderNO; }
	public String getOrderNumber() { return OrderNO; }
	public String getServiceProject() { return ServiceProject; }
	public String getServiceType() { return ServiceProject; }
	/**
	 * Returns maintenanceItems, unlike getServiceType and getOrderType around it, which return
	 * ServiceProject.
	 */
	public String getMaintainType() { return maintenanceItems; }
	public String getOrderType() { return ServiceProject; }
	public String getMaintenanceIds() { return MaintainID; }
	/**
	 * The location getters are shifted by one level: getCity returns ProvinceCode, getDistrict
	 * returns CityCode and getStreet returns CountryCode, all as the decoded codes.
	 */
	public String getCity() { return ProvinceCode; }
	public String getDistrict() { return CityCode; }
	public String getStreet() { return CountryCode; }
	public String getCouponId() { return CouponInfoID; }
	public String getOtherBrand() { return OtherBusDirName; }
	public String getTargetOtherBrand() { return OtherGoalBusDirName; }
	public String getCustomRenewBrand() { return OtherGoalBusDirName; }
	/**
	 * getVoucherAmount, getVoucher and getCoupon all return DeductionCash. getCouponType returns
	 * PayMode, and getCouponId returns CouponInfoID.
	 */
	public String getVoucherAmount() { return DeductionCash; }
	public String getVoucher() { return DeductionCash; }
	public String getCoupon() { return DeductionCash; }
	public String getCouponType() { return PayMode; }
	public String getCardNo() { return CardNO; }
	public String getCardShowNo() { return CardShowNO; }
	public String getCardCouponName() { return CardShowNO; }
	public String getBrand() { return BrandName; }
	/**
	 * getCategory returns GoodsName. The Target, New and Renew getters return GoalBusDirName for
	 * the brand and GoalGoodsName for the category.
	 */
	public String getCategory() { return GoodsName; }
	public String getTargetBrand() { return GoalBusDirName; }
	public String getNewBrand() { return GoalBusDirName; }
	public String getRenewBrand() { return GoalBusDirName; }
	public String getTargetCategory() { return GoalGoodsName; }
	public String getNewCategory() { return GoalGoodsName; }
	public String getRenewCategory() { return GoalGoodsName; }
	/**
	 * getPolicyUrl and getUsePolicy return URL, and getPolicyKey returns ZCID.
	 */
	public String getPolicyUrl() { return URL; }
	public String getUsePolicy() { return URL; }
	public String getPolicyKey() { return ZCID; }
	public String getApplianceName() { return PName; }
	public String getProductName() { return PName; }
	public String getHomeName() { return FamilyName; }
	public String getMaintenanceItems() { return maintenanceItems; }
	public String getMaintainItem() { return maintenanceItems; }
	public void setMaintenanceItems(String value) { this.maintenanceItems = value; }
}

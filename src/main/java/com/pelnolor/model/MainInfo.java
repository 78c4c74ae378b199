package com.pelnolor.model;

import java.io.Serializable;

/**
 * A warranty card (AWarrantyCardInfo row).
 */
public class MainInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String ID;
	private String AUserID;
	private String CreateType;
	private String PropertyID;
	private String ExamineMark;
	private String BuyDate;
	private String ValidityDay;
	private String WarrantyCardNO;
	private String Remark;
	private String GoodsTypeID;
	private String BusDirID;
	private String GoodsModel;
	private String BarCodes;
	private String ParentID;
	private String WarrantyType;
	private int IsMainWarranty;
	private String IfIntoB;
	private String ShortIdentify;
	private String WarrantyPart;
	private String EnteWarrantID;
	private String FIsDel;
	private String SynchronizedMark;
	private String DealMark;
	private String FCDate;
	private String FEDate;

	public String getId() { return ID; }
	public String getCardId() { return ID; }
	public void setId(String value) { this.ID = value; }
	public String getUserId() { return AUserID; }
	public void setUserId(String value) { this.AUserID = value; }
	public String getCreateType() { return CreateType; }
	public void setCreateType(String value) { this.CreateType = value; }
	public String getPropertyId() { return PropertyID; }
	public void setPropertyId(String value) { this.PropertyID = value; }
	public String getExamineMark() { return ExamineMark; }
	public void setExamineMark(String value) { this.ExamineMark = value; }
	public String getBuyDate() { return BuyDate; }
	public String getBuyTime() { return BuyDate; }
	public String getStartDate() { return BuyDate; }
	public void setBuyDate(String value) { this.BuyDate = value; }
	public String getValidityDay() { return ValidityDay; }
	public String getDeadLine() { return ValidityDay; }
	public String getWarrantyMonths() { return ValidityDay; }
	public void setValidityDay(String value) { this.ValidityDay = value; }
	public String getWarrantyCardNo() { return WarrantyCardNO; }
	public void setWarrantyCardNo(String value) { this.WarrantyCardNO = value; }
	public String getRemark() { return Remark; }
	public void setRemark(String value) { this.Remark = value; }
	public String getGoodsTypeId() { return GoodsTypeID; }
	public void setGoodsTypeId(String value) { this.GoodsTypeID = value; }
	public String getBusDirId() { return BusDirID; }
	public void setBusDirId(String value) { this.BusDirID = value; }
	public String getGoodsModel() { return GoodsModel; }
	public void setGoodsModel(String value) { this.GoodsModel = value; }
	public String getBarCodes() { return BarCodes; }
	public void setBarCodes(String value) { this.BarCodes = value; }
	public String getParentId() { return ParentID; }
	public void setParentId(String value) { this.ParentID = value; }
	public String getWarrantyType() { return WarrantyType; }
	public String getPosition() { return WarrantyType; }
	public void setWarrantyType(String value) { this.WarrantyType = value; }
	public int getIsMainWarranty() { return IsMainWarranty; }
	public void setIsMainWarranty(int value) { this.IsMainWarranty = value; }
	public String getIfIntoB() { return IfIntoB; }
	public void setIfIntoB(String value) { this.IfIntoB = value; }
	public String getShortIdentify() { return ShortIdentify; }
	public void setShortIdentify(String value) { this.ShortIdentify = value; }
	public String getWarrantyPart() { return WarrantyPart; }
	public void setWarrantyPart(String value) { this.WarrantyPart = value; }
	public String getEnteWarrantId() { return EnteWarrantID; }
	public void setEnteWarrantId(String value) { this.EnteWarrantID = value; }
	public String getIsDel() { return FIsDel; }
	public void setIsDel(String value) { this.FIsDel = value; }
	public String getSynchronizedMark() { return SynchronizedMark; }
	public void setSynchronizedMark(String value) { this.SynchronizedMark = value; }
	public String getDealMark() { return DealMark; }
	public void setDealMark(String value) { this.DealMark = value; }
	public String getFcDate() { return FCDate; }
	public void setFcDate(String value) { this.FCDate = value; }
	public String getFeDate() { return FEDate; }
	public void setFeDate(String value) { this.FEDate = value; }
}

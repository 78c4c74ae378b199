/*
 * Holds one warranty card that AppUtils.parseBean decodes with type code 6, with Gson writing each
 * JSON key into the field of the same name. The class has no setters, so other code can only read
 * it. Several getters are aliases of one field: getBuyDate, getBuyTime and getStartDate all return
 * the same BuyDate text.
 */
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
	/**
	 * Decoded as a number, unlike the text fields around it. A missing key leaves it 0, and a
	 * non-numeric value makes Gson fail, so parseBean returns null for the whole card.
	 */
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
	public String getUserId() { return AUserID; }
	public String getCreateType() { return CreateType; }
	public String getPropertyId() { return PropertyID; }
	public String getExamineMark() { return ExamineMark; }
	public String getBuyDate() { return BuyDate; }
	public String getBuyTime() { return BuyDate; }
	public String getStartDate() { return BuyDate; }
	/**
	 * getValidityDay, getDeadLine and getWarrantyMonths all return ValidityDay unchanged. No
	 * conversion to a date or to a month count happens here.
	 */
	public String getValidityDay() { return ValidityDay; }
	public String getDeadLine() { return ValidityDay; }
	public String getWarrantyMonths() { return ValidityDay; }
	public String getWarrantyCardNo() { return WarrantyCardNO; }
	public String getRemark() { return Remark; }
	public String getGoodsTypeId() { return GoodsTypeID; }
	public String getBusDirId() { return BusDirID; }
	public String getGoodsModel() { return GoodsModel; }
	public String getBarCodes() { return BarCodes; }
	public String getParentId() { return ParentID; }
	public String getWarrantyType() { return WarrantyType; }
	public String getPosition() { return WarrantyType; }
	public int getIsMainWarranty() { return IsMainWarranty; }
	public String getWarrantyPart() { return WarrantyPart; }
	public String getEnteWarrantId() { return EnteWarrantID; }
	public String getIsDel() { return FIsDel; }
	public String getDealMark() { return DealMark; }
}

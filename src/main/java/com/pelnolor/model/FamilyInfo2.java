/*
 * Holds one family row joined with its area, with fields named after the columns. Most fields have
 * several accessor names, and many setters are named after something other than the field they
 * write. setRemarkName writes FCUser, setHeadImage writes FEDate, and setIsTransparent(int) writes
 * SynchronizedMark while setIsTransparent(String) writes FIsDel. Read the body of a setter before
 * using it. fromAddress is the only field that is not a column.
 */
package com.pelnolor.model;

import java.io.Serializable;

/**
 * A family (AFamilyInfo row, with TB_Area joined in). The setters of the two screens that build one
 * (AddressCreateActivity, FamilyCreateActivity) write the columns in insertFamily's order.
 * setAddress(boolean) marks a row read from the Address table.
 */
public class FamilyInfo2 implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String ID;
	private String FamilyNO;
	private String CreaterID;
	/**
	 * A long, written by setFamilySpace or setVersion.
	 */
	private long ShortIdentify;
	private String FamilyName;
	/**
	 * Written only by setFamilyNote or setOwnerName; setRemarkName goes to FCUser.
	 */
	private String RemarkName;
	private String FamilyAddress;
	private String ProvinceCode;
	private String CityCode;
	private String CountryCode;
	/**
	 * Written by setIsTransparent(int) or setStatus, not by setSyncState.
	 */
	private int SynchronizedMark;
	private String FCDate;
	private String FCUser;
	/**
	 * FEDate is written by setUniqueCode or setHeadImage, and FEUser by setLastCheckTime or
	 * setDescription.
	 */
	private String FEDate;
	private String FEUser;
	/**
	 * FIsDel is written by setLastRemoteUsedNumber or setIsTransparent(String), and isFirst by
	 * setHxCreater or setIsDeleted.
	 */
	private String FIsDel;
	private String isFirst;
	private String DealMark;
	/**
	 * Written by setIsLocked or setSyncState, and read by getIsTransparent.
	 */
	private int IsTransparent;
	private int isError;
	private String LoginID;
	/**
	 * AreaName, Longitude and Latitude have getters only; area is a separate field, written by
	 * setArea.
	 */
	private String AreaName;
	private String area;
	private String Longitude;
	private String Latitude;
	/**
	 * Stays false unless setAddress(true) is called; needsAddress reads it.
	 */
	private boolean fromAddress;

	/**
	 * getId, getFamilyId and getCurId all return ID, which setId and setFamilyId both write.
	 */
	public String getId() { return ID; }
	public String getFamilyId() { return ID; }
	public String getCurId() { return ID; }
	public void setId(String value) { this.ID = value; }
	public void setFamilyId(String value) { this.ID = value; }
	public String getFamilyNo() { return FamilyNO; }
	public void setFamilyNo(String value) { this.FamilyNO = value; }
	public String getCreaterId() { return CreaterID; }
	/**
	 * getUserId returns CreaterID, but setUserId writes LoginID, so a value set through setUserId
	 * comes back from getLoginId and not from getUserId.
	 */
	public String getUserId() { return CreaterID; }
	public void setCreaterId(String value) { this.CreaterID = value; }
	public long getShortIdentify() { return ShortIdentify; }
	public void setFamilySpace(long value) { this.ShortIdentify = value; }
	public void setVersion(long value) { this.ShortIdentify = value; }
	public String getFamilyName() { return FamilyName; }
	public String getTitle() { return FamilyName; }
	public void setFamilyName(String value) { this.FamilyName = value; }
	public String getRemarkName() { return RemarkName; }
	public void setFamilyNote(String value) { this.RemarkName = value; }
	public void setOwnerName(String value) { this.RemarkName = value; }
	public String getFamilyAddress() { return FamilyAddress; }
	public String getFullAddress() { return FamilyAddress; }
	public String getContent() { return FamilyAddress; }
	public void setFamilyAddress(String value) { this.FamilyAddress = value; }
	public String getProvinceCode() { return ProvinceCode; }
	public void setProvinceCode(String value) { this.ProvinceCode = value; }
	public String getCityCode() { return CityCode; }
	public void setCityCode(String value) { this.CityCode = value; }
	public String getCountryCode() { return CountryCode; }
	public String getDistrictCode() { return CountryCode; }
	public void setCountryCode(String value) { this.CountryCode = value; }
	public void setCountyCode(String value) { this.CountryCode = value; }
	public void setDistrictCode(String value) { this.CountryCode = value; }
	public int getSynchronizedMark() { return SynchronizedMark; }
	/**
	 * The int and String overloads of setIsTransparent write different fields, so the argument
	 * type decides which one changes.
	 */
	public void setIsTransparent(int value) { this.SynchronizedMark = value; }
	public void setStatus(int value) { this.SynchronizedMark = value; }
	public String getFcDate() { return FCDate; }
	public void setCreateTime(String value) { this.FCDate = value; }
	public String getFcUser() { return FCUser; }
	public void setRemarkName(String value) { this.FCUser = value; }
	public String getFeDate() { return FEDate; }
	public void setUniqueCode(String value) { this.FEDate = value; }
	public void setHeadImage(String value) { this.FEDate = value; }
	public String getFeUser() { return FEUser; }
	public void setLastCheckTime(String value) { this.FEUser = value; }
	public void setDescription(String value) { this.FEUser = value; }
	public String getIsDel() { return FIsDel; }
	public void setLastRemoteUsedNumber(String value) { this.FIsDel = value; }
	public void setIsTransparent(String value) { this.FIsDel = value; }
	public String getIsFirst() { return isFirst; }
	public void setHxCreater(String value) { this.isFirst = value; }
	public void setIsDeleted(String value) { this.isFirst = value; }
	public String getDealMark() { return DealMark; }
	public void setActionFlag(String value) { this.DealMark = value; }
	public void setSqlCommand(String value) { this.DealMark = value; }
	public int getIsTransparent() { return IsTransparent; }
	public void setIsLocked(int value) { this.IsTransparent = value; }
	public void setSyncState(int value) { this.IsTransparent = value; }
	public int getIsError() { return isError; }
	public void setDeleteFlag(int value) { this.isError = value; }
	public void setUploadState(int value) { this.isError = value; }
	public String getLoginId() { return LoginID; }
	public void setSysId(String value) { this.LoginID = value; }
	public void setUserId(String value) { this.LoginID = value; }
	public String getAreaName() { return AreaName; }
	public String getArea() { return area; }
	public void setArea(String value) { this.area = value; }
	/**
	 * FamilyAddress is read by five getters (getFamilyAddress, getFullAddress, getContent,
	 * getAddress, getAddressDetail) and written by setFamilyAddress or setAddress(String).
	 */
	public String getAddress() { return FamilyAddress; }
	public String getAddressDetail() { return FamilyAddress; }
	public void setAddress(String value) { this.FamilyAddress = value; }
	public String getLongitude() { return Longitude; }
	public String getLatitude() { return Latitude; }
	public boolean needsAddress() { return fromAddress; }
	/**
	 * A String argument picks the other setAddress overload and writes FamilyAddress instead of
	 * this flag.
	 */
	public void setAddress(boolean value) { this.fromAddress = value; }
}

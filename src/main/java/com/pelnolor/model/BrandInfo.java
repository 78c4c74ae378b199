package com.pelnolor.model;

import java.io.Serializable;

/**
 * A brand (ABusinessDirInfo row). getName is the BrandName column; otherName holds the brand
 * the user typed in for the entry "其它".
 */
public class BrandInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String ID;
	private String BrandName;
	private String SimplePinyin;
	private String HotLine;
	private String WarrantID;
	private String otherName;

	public String getId() { return ID; }
	public String getName() { return BrandName; }
	public String getSortName() { return SimplePinyin; }
	public String getEnteWarrantId() { return WarrantID; }
	public String getCustomName() { return otherName; }
	public String getOtherName() { return otherName; }
	public void setBrandName(String value) { this.otherName = value; }

	/** The name typed in for this entry (setBrandName, used on "其它"), else the column. */
	public String getBrandName() { return otherName != null ? otherName : BrandName; }
}

/*
 * Holds one goods category that AppUtils.parseBean decodes with type code 8. Gson fills the fields
 * by JSON key name, and getName, getClassName and getGoodName all return the same ClassName text.
 */
package com.pelnolor.model;

import java.io.Serializable;

/**
 * A goods category (Good_Appliance row).
 */
public class GoodsItem implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String FID;
	private String ClassName;
	private String Level;
	private String ParentID;

	public String getId() { return FID; }
	public void setId(String value) { this.FID = value; }
	public String getName() { return ClassName; }
	public String getClassName() { return ClassName; }
	public String getGoodName() { return ClassName; }
	public void setName(String value) { this.ClassName = value; }
}

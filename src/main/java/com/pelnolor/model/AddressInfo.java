/*
 * Holds one saved address, with fields named after its columns. Some setters carry other names
 * than their getters: setUserId writes LoginID, setAddress writes FamilyAddress and setCountyCode
 * writes CountryCode.
 */
package com.pelnolor.model;

import java.io.Serializable;

/**
 * A saved address (Address row).
 */
public class AddressInfo implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps serialized copies readable while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private String ID;
	private String LoginID;
	private String FamilyAddress;
	private String ProvinceCode;
	private String CityCode;
	private String CountryCode;

	public String getId() { return ID; }
	public void setId(String value) { this.ID = value; }
	public String getLoginId() { return LoginID; }
	public void setUserId(String value) { this.LoginID = value; }
	public String getFamilyAddress() { return FamilyAddress; }
	public void setAddress(String value) { this.FamilyAddress = value; }
	public String getProvinceCode() { return ProvinceCode; }
	public void setProvinceCode(String value) { this.ProvinceCode = value; }
	public String getCityCode() { return CityCode; }
	public void setCityCode(String value) { this.CityCode = value; }
	public String getCountryCode() { return CountryCode; }
	public void setCountyCode(String value) { this.CountryCode = value; }
}

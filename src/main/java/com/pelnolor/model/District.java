package com.pelnolor.model;

import java.io.Serializable;

/**
 * A district of assets/province_data.xml; its code is the TB_Area CountryCode.
 */
public class District implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String code;
	private String parentId;

	public void setId(String value) { this.id = value; }
	public String getName() { return name; }
	public void setName(String value) { this.name = value; }
	public String getCode() { return code; }
	public String getDistrictCode() { return code; }
	public String getCountyCode() { return code; }
	public void setCode(String value) { this.code = value; }
	public void setParentId(String value) { this.parentId = value; }

	/** The wheels show an area by its name. */
	@Override
	public String toString() { return name; }

	/** The TB_Area province code: the first two digits of the district code (110101 -> 11). */
	public String getProvinceCode() { return code == null || code.length() < 2 ? code : code.substring(0, 2); }
	/** The TB_Area city code: the first four digits of the district code (110101 -> 1101). */
	public String getCityCode() { return code == null || code.length() < 4 ? code : code.substring(0, 4); }
}

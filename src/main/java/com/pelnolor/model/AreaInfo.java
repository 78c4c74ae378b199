package com.pelnolor.model;

import java.io.Serializable;

/**
 * An area (TB_Area row).
 */
public class AreaInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String AreaCode;
	private String AreaName;
	private String AreaLevel;
	private String ProvinceCode;
	private String CityCode;
	private String CountryCode;

	public String getAreaCode() { return AreaCode; }
	public String getAreaName() { return AreaName; }
	public String getAreaLevel() { return AreaLevel; }
	public String getProvinceCode() { return ProvinceCode; }
	public String getCityCode() { return CityCode; }
	public String getCountryCode() { return CountryCode; }
}

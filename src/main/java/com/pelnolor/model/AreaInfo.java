/*
 * Carries one area's code, name and level, plus the province, city and county codes it belongs to.
 */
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

}

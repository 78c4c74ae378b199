/*
 * Holds one city and its list of districts. toString returns the name, so a wheel shows the city
 * by name.
 */
package com.pelnolor.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A city of assets/province_data.xml.
 */
public class City implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	/**
	 * setDistricts stores the given list itself, and getDistricts returns that same list, so a
	 * change made through either reference shows in both.
	 */
	private ArrayList<District> districts;

	public void setId(String value) { this.id = value; }
	public String getName() { return name; }
	public void setName(String value) { this.name = value; }
	public ArrayList<District> getDistricts() { return districts; }
	public void setDistricts(ArrayList<District> value) { this.districts = value; }

	/** The wheels show an area by its name. */
	@Override
	public String toString() { return name; }
}

/*
 * Holds one province as an id, a name and its list of City entries, all set through setters.
 * toString returns name directly, so it is null until setName is called.
 */
package com.pelnolor.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A province of assets/province_data.xml.
 */
public class Province implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private ArrayList<City> cities;

	public void setId(String value) { this.id = value; }
	public String getName() { return name; }
	public void setName(String value) { this.name = value; }
	public ArrayList<City> getCities() { return cities; }
	public void setCities(ArrayList<City> value) { this.cities = value; }

	/** The wheels show an area by its name. */
	@Override
	public String toString() { return name; }
}

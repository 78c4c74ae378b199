/*
 * Builds a list of provinces, each holding its cities and their districts, from the SAX events of
 * an area XML document. startElement creates a fresh object for each province, city or country
 * element and fills it from attributes read by position. endElement then attaches that object to
 * the one most recently started at the level above, so ownership follows the document's nesting
 * order. Call getProvinces after parsing to get the result.
 */
package com.pelnolor.tool;

import com.pelnolor.model.City;
import com.pelnolor.model.District;
import com.pelnolor.model.Province;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AreaXmlHandler extends DefaultHandler {
	private List<Province> provinces = new ArrayList<Province>();
	
	Province currentProvince = new Province();
	City     currentCity     = new City();
	District     currentCountry     = new District();
	
	public List<Province> getProvinces() {
		return this.provinces;
	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (qName.equals("province")) {
			currentProvince = new Province();
			// Attributes are read by index, not by name, so the XML must list id first and name
			// second.
			currentProvince.setId(attributes.getValue(0));
			currentProvince.setName(attributes.getValue(1));
		
			currentProvince.setCities(new ArrayList<City>());
		} 
		else if (qName.equals("city")) {
			currentCity = new City();
			currentCity.setId(attributes.getValue(0));
			// The city name comes from the third attribute, and the second one is not read.
			currentCity.setName(attributes.getValue(2));
			
			currentCity.setDistricts(new ArrayList<District>());
		}
		else if( qName.equals("country")){
			currentCountry = new District();
			currentCountry.setId(attributes.getValue(0));
			currentCountry.setName(attributes.getValue(1));
			currentCountry.setCode(attributes.getValue(2));
			currentCountry.setParentId(attributes.getValue(3));
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if(qName.equals("country")){
			currentCity.getDistricts().add(currentCountry);
		}
		else if (qName.equals("city")) {
			currentProvince.getCities().add(currentCity);
		} 
		else if (qName.equals("province")) {
			provinces.add(currentProvince);
		}
	}
}

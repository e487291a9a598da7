/*
 * Builds a list of provinces and their cities from SAX events. Each province or city start element
 * creates a new model named from its first attribute. A city end element appends that city to the
 * current province, and a province end element adds the province to the result. Element text and
 * district elements are ignored.
 */
package com.branerex.buildcloud.activity.widget.choose.parser;

import com.branerex.buildcloud.activity.widget.choose.model.CityModel;
import com.branerex.buildcloud.activity.widget.choose.model.ProvinceModel;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class CityXmlHandler extends DefaultHandler {
	private List<ProvinceModel> provinces = new ArrayList<ProvinceModel>();
	ProvinceModel currentProvince = new ProvinceModel();
	CityModel currentCity = new CityModel(); 
	
	public List<ProvinceModel> getProvinces() {
		return provinces;
	}
	@Override
	public void characters(char[] ch, int start, int length) {
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (qName.equals("district")) {
		}else if (qName.equals("city")) {
		    // A province start element must come first, because the initial province has no city
		    // list and a city outside any province would fail here.
		    currentProvince.getCityList().add(currentCity);
		} else if (qName.equals("province")) {
		    provinces.add(currentProvince);
		}
	}

	@Override
	public void startDocument() {
		
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if (qName.equals("province")) {
		    currentProvince = new ProvinceModel();
		    currentProvince.setName(attributes.getValue(0)); 
		    currentProvince.setCityList(new ArrayList<CityModel>());
		} else if (qName.equals("city")) { 
			currentCity = new CityModel();
			currentCity.setName(attributes.getValue(0)); 
		}
	}

}

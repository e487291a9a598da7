/*
 * Pairs a province name with its list of cities. The list is null until it is set, and toString
 * prints each city through CityModel's toString.
 */
package com.branerex.buildcloud.activity.widget.choose.model;

import java.util.List;

public class ProvinceModel {
	// 省名字
	private String name;
	// city列表
	private List<CityModel> cityList;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setCityList(List<CityModel> cityList) {
		this.cityList = cityList;
	}
	public List<CityModel> getCityList() {
		return cityList;
	}

	@Override
	public String toString() {
		return "ProvinceModel [name=" + name + ", cityList=" + cityList
				+ "]";
	}
	
}

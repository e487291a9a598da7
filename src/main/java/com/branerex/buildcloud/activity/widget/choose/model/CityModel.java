/*
 * Holds one city's name as read from the XML, and toString wraps it in a labelled form.
 */
package com.branerex.buildcloud.activity.widget.choose.model;

public class CityModel {
	private String name;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	@Override
	public String toString() {
		return "CityModel [name=" + name + "]";
	}
}

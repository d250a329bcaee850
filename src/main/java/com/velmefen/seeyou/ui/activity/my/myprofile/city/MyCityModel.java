/*
 * Serializable row of the city list, used for both header rows and city rows and saved as a list
 * in the controller's cache file.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.city;

import java.io.Serializable;

/**
 * 城市表
 */
public class MyCityModel implements Serializable {
	/**
	 * A fixed UID keeps cached lists readable. If it changes, reading an old cache fails,
	 * readCache returns an empty list and the list is rebuilt from the asset.
	 */
	public static final long serialVersionUID = 12123121552L;

	public String city_id;
	public String city_zh_name;
	public int city_type;
	public String city_initial_name;
	public String city_py_name;

	public String getCity_zh_name() {
		return city_zh_name;
	}

	public void setCity_zh_name(String city_zh_name) {
		this.city_zh_name = city_zh_name;
	}
	
	public String getCity_py_name() {
		return city_py_name;
	}

	public void setCity_py_name(String city_py_name) {
		this.city_py_name = city_py_name;
	}
	public int getCity_type() {
		return city_type;
	}

	public void setCity_type(int city_type) {
		this.city_type = city_type;
	}

	public String getCity_initial_name() {
		return city_initial_name;
	}

	public void setCity_initial_name(String city_initial_name) {
		this.city_initial_name = city_initial_name;
	}

}

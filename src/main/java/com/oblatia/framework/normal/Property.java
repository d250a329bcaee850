/*
 * Holds one mutable pair of strings, a name and a value.
 */
package com.oblatia.framework.normal;

/** 
 * 键值信息
 */

public class Property {
	public String name;
	public String value;
	
	public Property(String name, String value) {
		this.name = name;
		this.value = value;
	}
}

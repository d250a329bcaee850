/*
 * Plain bean holding a category id and name. EcoCatelogGroupDO keeps a list of these, and this
 * class does no parsing or validation of its own.
 */
package com.quavolix.eco.today_sale.model;

import java.io.Serializable;

public class EcoCatelogCategoryDO implements Serializable {
	private int id;
    private String name;

    public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}

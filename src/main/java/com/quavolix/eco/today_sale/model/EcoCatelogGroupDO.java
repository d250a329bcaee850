/*
 * Bean for a catalog group: an id, a name, an icon, and a list of EcoCatelogCategoryDO. It has
 * only getters and setters, with no checks.
 */
package com.quavolix.eco.today_sale.model;

import java.io.Serializable;
import java.util.List;

public class EcoCatelogGroupDO implements Serializable {
	private int id;
    private String name;
    private String icon;
    /**
     * No initial value is set, so getCategory_list returns null until setCategory_list is called.
     * The setter keeps the caller's list reference rather than a copy.
     */
    private List<EcoCatelogCategoryDO> category_list;
    public List<EcoCatelogCategoryDO> getCategory_list() {
		return category_list;
	}

	public void setCategory_list(List<EcoCatelogCategoryDO> category_list) {
		this.category_list = category_list;
	}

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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
    
}

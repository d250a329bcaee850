/*
 * One page of catalog entries: the page number, a has_more flag stored as an int, and the list of
 * EcoCatelogChildItemDO. It serves as the data payload of EcoCatelogItemResult.
 */
package com.quavolix.eco.today_sale.model;

import java.io.Serializable;
import java.util.List;

public class EcoCatelogItemDO implements Serializable {

	private int has_more;
	
	private int page;
	
	/**
	 * item_list stays null until setItem_list is called, and the setter stores the caller's
	 * reference.
	 */
	private List<EcoCatelogChildItemDO> item_list;

	public int getHas_more() {
		return has_more;
	}

	public void setHas_more(int has_more) {
		this.has_more = has_more;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public List<EcoCatelogChildItemDO> getItem_list() {
		return item_list;
	}

	public void setItem_list(List<EcoCatelogChildItemDO> item_list) {
		this.item_list = item_list;
	}
	
}

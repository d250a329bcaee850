/*
 * Response wrapper that adds a catalog page payload to the status, code and message it inherits
 * from BaseHttpResult.
 */
package com.quavolix.eco.today_sale.model;

import java.io.Serializable;

public class EcoCatelogItemResult  extends BaseHttpResult implements Serializable {
	
	private EcoCatelogItemDO data;

	public EcoCatelogItemDO getData() {
		return data;
	}

	public void setData(EcoCatelogItemDO data) {
		this.data = data;
	}
	
}

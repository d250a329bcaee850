/*
 * Event wrapping a list of associated keyword models, stored by reference with no copy or null
 * check.
 */
package com.oblatia.pregnancy.home.event;

import com.oblatia.pregnancy.data.AssociateKeywordModel;

import java.util.List;

public class RelativeKeyWordEvent {
	
	public List<AssociateKeywordModel> keywords;

	public RelativeKeyWordEvent(List<AssociateKeywordModel> keywords) {
		this.keywords = keywords;
	}
}

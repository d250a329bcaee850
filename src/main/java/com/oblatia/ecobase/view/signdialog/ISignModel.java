/*
 * Contract for the sign-in data source: it covers cached CheckDataModel packing and three
 * asynchronous loads, and EcoSignModel implements it.
 */
package com.oblatia.ecobase.view.signdialog;

import com.oblatia.ecobase.data.CheckDataModel;
import com.oblatia.ecobase.data.ReLoadCallBack;
import com.oblatia.ecobase.data.SignModel;
import com.oblatia.ecobase.model.abs.AbsModel;
import com.oblatia.ecobase.model.abs.IPackData;

public interface ISignModel extends AbsModel, IPackData<CheckDataModel> {

	/**
	 * 获取签到数据
	 */
	public abstract void loadSignModel(ReLoadCallBack<SignModel> callBack);

	/**
	 * 获取优币签到数据
	 */
    public abstract void loadUcoinSignData(ReLoadCallBack<String> callBack);

	/**
	 * Loads the sign popup data as a raw string.
	 */
	public abstract void loadSignData(final ReLoadCallBack<String> callBack);
}

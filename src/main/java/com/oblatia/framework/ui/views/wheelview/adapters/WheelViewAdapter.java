package com.oblatia.framework.ui.views.wheelview.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Contract for wheel data sources. AbstractWheelAdapter keeps the registered observers and calls
 * their onChanged or onInvalidated from its notify methods. Index-based lookups there return null
 * outside 0..getItemsCount()-1.
 */
public interface WheelViewAdapter {
	/**
	 * 获取滚轮中项目数
	 * 
	 * @return 返回数目项
	 */
	public int getItemsCount();

	/**
	 * 为请求项获取视图
	 * 
	 * @param index
	 *            项目编号
	 * @param convertView
	 *            重复使用视图对象，如果可能可能的话，为了提高性能，<br>
	 *            return null 如果没有可回收视图
	 * @param parent
	 *            视图的父视图
	 * @return 返回项目视图
	 */
	public View getItemView(int index, View convertView, ViewGroup parent);
	
	
	/**
	 * 为空数据源获取视图
	 * @param convertView
	 * @param parent
	 * @return
	 */
	public View getEmptyView(View convertView, ViewGroup parent);
	
	/**
	 * 为项目空数据集变更事件注册观察者
	 * @param observer
	 */
	 public void registerDataSetObserver(DataSetObserver observer); 

	/**
	 * 取消观察数据集更改
	 * @param observer
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}

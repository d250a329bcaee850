/*
 * Base for wheel adapters that keeps DataSetObserver objects in a list created on the first
 * registration and passes change and invalidation notices to each of them in registration order.
 * Subclasses use the protected notify methods, and both do nothing while no observer has ever been
 * registered. getEmptyView returns null unless a subclass overrides it.
 */
package com.oblatia.framework.ui.views.wheelview.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * 抽象适配器类，为无 UI 相关抽象适配器提供基本功能，每个 WheelView 必须实现这个适配器
 */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {
	// Observers
	private List<DataSetObserver> observers;

	@Override
	public View getEmptyView(View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if (observers == null) {
			observers = new LinkedList<DataSetObserver>();
		}
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observers != null) {
			observers.remove(observer);
		}
	}

	/**
	 * 通知全部可见项目数据已改变
	 */
	protected void notifyDataChanged() {
		if (observers != null) {
			for (DataSetObserver observer : observers) {
				observer.onChanged();
			}
		}
	}

	/**
	 * 通知数据已同步当前的有效项目已不可用
	 */
	protected void notifyDataInvalidated() {
		if (observers != null) {
			for (DataSetObserver observer : observers) {
				observer.onInvalidated();
			}
		}
	}

}

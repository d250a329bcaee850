/*
 * Single callback that carries the new price sort value as an int.
 */
package com.oblatia.ecomain.inf;

public interface OnPriceSortChangeListener {
    //修改搜索栏视图的价格选择
    public void onPriceSortChanged(int sort);
}

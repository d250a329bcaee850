/*
 * Lays out shop window items as a table grid and builds each cell through a ShopWindowViewHelp.
 */
package com.quavolix.eco.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.quavolix.eco.today_sale.model.ShopWindowModel;

/**
 * 橱窗商品列表
 */
public class ShopWindowTableHelp extends BaseTableLayoutHelper {
    ShopWindowViewHelp viewHelper;

    public ShopWindowTableHelp(Context context, TableLayout result, int columnCount) {
        super(context, result, columnCount);
    }

    /**
     * 初始化ViewHelper
     * @param activity
     * @param context
     * @param layoutRoot
     */
    public void initViewHelper(Activity activity,Context context, LinearLayout layoutRoot){
        // Must be called before fillTable, because createItemView uses viewHelper.
        viewHelper = new ShopWindowViewHelp(activity,context, layoutRoot,0,"");
    }

    @Override
    public View createItemView(Object item, int itemWidth, int itemHeight) {
        // Items are cast to ShopWindowModel; a list holding any other type throws
        // ClassCastException here.
        return viewHelper.createRow((ShopWindowModel) item ,false);
    }

    @Override
    public View createEmptyView(int itemWidth, int itemHeight) {
        // Returning null makes the base class fill empty cells with placeholder views.
        return null;
    }
}

/*
 * Lays a list of items out as a grid of TableRows inside a given TableLayout, with a fixed number
 * of columns per row. populateWithLayout clears the table, works out the row count and fills each
 * cell. Cells within the data come from createItemView. Cells past the end of the data come from
 * createExtraView, with an empty ImageView as the fallback. Subclasses cap the number of rows
 * through getMaxRows.
 */
package com.velmefen.baby.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.List;

/***
 * 标签view生成基类
 * 
 * @param <B>
 */
public abstract class BaseTableLayoutHelper<B> {
	protected Context context;
	public TableLayout tableLayout;
	protected List<B> items;
    /**
     * The constructor always overwrites this default; setColumns only takes effect on the next
     * populate call.
     */
    int columns = 2;//一行显示的view个数
	public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
	public static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;

    public void setColumns(int columns) {
        this.columns = columns;
    }

	/***
	 * table显示设置
	 * 
	 * @param context
	 * @param tableLayout
	 *            配置显示区域
	 * @param columns
	 *            一行显示的view个数
	 */
	public BaseTableLayoutHelper(Context context, TableLayout tableLayout, int columns) {
		this.context = context;
		this.tableLayout = tableLayout;
        this.columns = columns;
	}

	/***
	 * 获取标签的个数
	 */
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	/***
	 * 填充方式用标签的大小设置来控制。一般是等比，MATCH_PARENT
	 * 
	 * @param data
	 * @param childWidth
	 *            自视图宽度
	 * @param childHeight
	 *            自视图高度
	 */
	public void populate(List<B> data, int childWidth, int childHeight) {
		populateWithLayout(data, childWidth, childHeight, 1); // 缺省按平铺所有列的方式填充
	}

	/***
	 * 分行自绘时进行填充
	 * 
	 * @param data
	 * @param childWidth
	 *            自视图宽度
	 * @param childHeight
	 *            自视图高度
	 * @param stretchable
	 *            指定标签排版填充模式：1用平铺所有列的方式填充，其他值用包裹显示内容理念填充
	 */
	public void populateWithLayout(List<B> data, int childWidth,
			int childHeight, int stretchable) {
		if (stretchable == 1)
			tableLayout.setStretchAllColumns(true);
		else
			tableLayout.setStretchAllColumns(false);
		// The table is cleared before the null and empty checks, so passing null or an empty list
		// leaves it empty.
		tableLayout.removeAllViews();
		items = data;
		if (items == null)
			return;
		int itemCount = getItemCount();
		if (itemCount < 1)
			return;

		// 总行数
		int rows = itemCount / columns;
		// Rounds up: 5 items in 2 columns make 3 rows, and the sixth cell goes to createExtraView.
		if (itemCount % columns > 0)
			++rows;
		if (itemCount > 0 && rows == 0)
			rows = 1;
		// Rows beyond getMaxRows are dropped: with a cap of 2, those 5 items show only the first
		// 4.
		if (rows > getMaxRows()) {
			rows = getMaxRows();
		}
		for (int i = 0; i < rows; i++) {
			// 准备行布局
			TableRow tableRow = new TableRow(context);
			// 遍历列
			for (int j = 0; j < columns; j++) {
				// 得到当前索引
				int cur = i * columns + j;
				View view;
				if (cur >= 0 && cur < items.size()) {// 数据源区内
					view = createItemView(cur, items.get(cur), childWidth,
							childHeight);
				} else {
					view = createExtraView(cur, childWidth, childHeight);
					if (view == null)
						view = createBlankView(cur, childWidth, childHeight);
				}
				// Every cell, placeholder or not, gets the same childWidth by childHeight row
				// params.
				TableRow.LayoutParams params = new TableRow.LayoutParams(
						childWidth, childHeight);
				tableRow.addView(view, params);
			}
			// 将行布局加入tablelayout中
			if (stretchable == 1) {
				// Mode 1 makes rows fill the table width; other modes make them wrap their
				// content.
				TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(
						MATCH_PARENT, WRAP_CONTENT);
				tableLayout.addView(tableRow, layoutParams);
			} else {
				TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(
						WRAP_CONTENT, WRAP_CONTENT);
				tableLayout.addView(tableRow, layoutParams);
			}
		}
	}

	/**
	 * Default placeholder: an ImageView with no image. Subclasses may override it.
	 */
	public View createBlankView(int position, int childWidth, int childHeight) {
		// 空白占位图片
		ImageView imgView = new ImageView(context);
		ViewGroup.LayoutParams imgParams = new ViewGroup.LayoutParams(
				childWidth, childWidth);
		imgView.setLayoutParams(imgParams);
		return imgView;
	}

	/***
	 * 生成具体的子view
	 * 
	 * @param position
	 * @param item
	 * @param childWidth
	 * @param childHeight
	 */
	public abstract View createItemView(int position, B item, int childWidth,
			int childHeight);

	/***
	 * 创建额外的view，如边框或者空的栏位。如果返回null，则返回一个空的view占位。
	 * 
	 * @param position
	 * @param childWidth
	 * @param childHeight
	 */
	public abstract View createExtraView(int position, int childWidth,
			int childHeight);

	/***
	 * 获取最大的行数。
	 */
	public abstract int getMaxRows();
}

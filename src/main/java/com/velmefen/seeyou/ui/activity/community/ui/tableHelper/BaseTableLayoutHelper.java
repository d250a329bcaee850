/*
 * Lays a list out in a TableLayout row by row, using a fixed number of columns and fixed cell
 * sizes. Subclasses supply the view for each item and, optionally, for unused cells. When a
 * subclass returns no empty view, the base class falls back to a blank image placeholder.
 */
package com.velmefen.seeyou.ui.activity.community.ui.tableHelper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.List;

public abstract class BaseTableLayoutHelper<B> {
    Context context;
    TableLayout tableLayout;
    int columnCount =2;

    public BaseTableLayoutHelper(Context context, TableLayout tableLayout, int columnCount) {
        this.context = context;
        this.tableLayout = tableLayout;
        this.columnCount = columnCount;
    }

    // tabeRow相关

    public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
    public static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;

    /**
     * 按列数把数据填充到表格中，w 和 h 为每个单元格的宽高
     */
    public void fillTable(List<B> dataList, int w, int h) {
        tableLayout.setStretchAllColumns(true); //自动延伸各列以填满空间
        // Every call clears the table first, so calling fillTable again replaces the contents
        // instead of adding to them.
        tableLayout.removeAllViews();//删除之前所有控件

        int dataCount = dataList.size();
        // The row count is the ceiling of count / columns; for example, 5 items in 2 columns gives
        // 2 rows plus 1 for the remainder, 3 in all. An empty list gives no rows. columnCount must
        // be positive, because 0 throws an ArithmeticException here.
        int numRows = dataCount / columnCount; //行数
        if (dataCount % columnCount > 0){
            numRows++;
        }
        if (dataCount > 0 && numRows == 0){//如果数据不足一行，则设置为一行
            numRows = 1;
        }

        for (int row = 0; row < numRows; row++) {
            //创建表格行
            TableRow tableRow = new TableRow(context);

            for (int i = 0; i < columnCount; i++) {
                // 根据行数和每行的列数计算数据位置
                int pos = row * columnCount + i;
                // 是否需要占位
                View resultView ;
                // 填充空白
                if (pos < 0 || pos >= dataCount) {
                    // 先尝试让使用者填充空白，如果返回为空，视图就会填充一个空白
                    resultView = createEmptyView(w,h);
                    // Cells past the end of the data, such as the second cell of the last row in
                    // the 5-item example, get the subclass's empty view, or the placeholder when
                    // that is null.
                    if (resultView == null) {
                        resultView = createPlaceholderView(w,h);
                    }
                } else {
                    // 子控件的显示
                    resultView = createItemView(dataList.get(pos),w,h);
                }

                // 设置布局属性
                TableRow.LayoutParams paParams = new TableRow.LayoutParams(w,h);
                //应用布局参数
                tableRow.addView(resultView, paParams);
            }
            //每一行都加到table中
            TableLayout.LayoutParams tabParams = new TableLayout.LayoutParams(MATCH_PARENT,  WRAP_CONTENT);
            // Each row is full width with a wrapped height. Each cell inside it was added with w
            // by h params, and these replace any layout params the cell view already had.
            tableLayout.addView(tableRow, tabParams);
        }
    }

    /**
     * 创建空白占位视图，宽高都取 w
     */
    public View createPlaceholderView(int w, int h ) {
        // The placeholder's own w by w params are replaced by the w by h cell params when
        // fillTable adds it.
        ImageView timeDivider = new ImageView(context);
        timeDivider.setLayoutParams(new ViewGroup.LayoutParams(w, w));
        return timeDivider;
    }


    public abstract View createItemView(B data, int w, int h);


    public abstract View createEmptyView(int w, int h);
}

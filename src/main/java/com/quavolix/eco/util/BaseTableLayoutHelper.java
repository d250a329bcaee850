/*
 * Fills a TableLayout with a grid of item views, row by row, with columnCount cells per row.
 * Subclasses supply createItemView for each list element and createEmptyView for cells past the
 * end of the list. When createEmptyView returns null, createPlaceholderView fills the cell
 * instead, so each row gets columnCount cells.
 */
package com.quavolix.eco.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.List;

public abstract class BaseTableLayoutHelper<B> {

    public static final int WRAP_CONTENT = -2; // ViewGroup.LayoutParams.WRAP_CONTENT;
    public static final int MATCH_PARENT = -1;// ViewGroup.LayoutParams.MATCH_PARENT;

    int columnCount = 2;
    TableLayout tableLayout;
    Context context;

    public BaseTableLayoutHelper(Context context,TableLayout result,int columnCount) {
        this.context = context;
        this.tableLayout = result;
        this.columnCount = columnCount;
    }

    public void fillTable(List<B> list ,int itemWidth, int itemHeight) {
        //使列全部拉伸，相当于 layout_width="fill_parent"
        tableLayout.setStretchAllColumns(true);
        // Previous rows are removed first, so calling fillTable again replaces the whole grid.
        tableLayout.removeAllViews();

        final int count = list.size();

        // The row count is rounded up. For example, 5 items in 2 columns gives 5/2 = 2 rows, plus
        // 1 for the remainder, so 3 rows; the last cell, index 5, is empty.
        int irows = count / this.columnCount;
        if (count % this.columnCount > 0) {
            irows++;
        }

        if(count > 0 && irows == 0){
            irows = 1;
        }
        for (int rowIndex = 0; rowIndex < irows; rowIndex++) {

            //TableRow分别赋值
            TableRow tableRow = new TableRow(context);

            for (int colIndex = 0; colIndex < this.columnCount; colIndex++) {

                int index = rowIndex * columnCount + colIndex;

                View itemView = null;
                // Cells whose index falls past the list end are filled through createEmptyView.
                if ( index < 0 || index >= count) {
                    itemView = createEmptyView(itemWidth,itemHeight);

                    if(itemView ==null){
                        // 空，作占位用
                        itemView = createPlaceholderView(itemWidth,itemHeight);
                    }
                } else {
                    B item = list.get(index);
                    itemView = createItemView(item, itemWidth, itemHeight);
                }

                // Every cell receives itemWidth by itemHeight row parameters, which replace
                // whatever layout parameters the view already had.
                tableRow.addView(itemView, new TableRow.LayoutParams(itemWidth, itemHeight));

            }

            //最后加入到tableLayout中
            //android:layout_width="fill_parent"
            //android:layout_height="wrap_content"
            tableLayout.addView(tableRow,new TableLayout.LayoutParams(MATCH_PARENT,WRAP_CONTENT));
        }
    }

    /**
     * 空View的占位作用，例如3个元素，但是有2列，需要占位view
     */
    public View createPlaceholderView(int itemWidth,int itemHeight) {
        ImageView itemView = new ImageView(context);

        itemView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth,itemWidth));
        return itemView;
    }

    /**
     * 真实的item元素填充
     */
    public abstract View createItemView(B item, int itemWidth,int itemHeight);

    /**
     * 空位元素，返回null时使用占位View
     */
    public abstract View createEmptyView(int itemWidth,int itemHeight);

}

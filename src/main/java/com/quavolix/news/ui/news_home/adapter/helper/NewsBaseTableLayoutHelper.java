/*
 * Lays a list of models out as a TableLayout grid with a fixed number of columns. fillTable clears
 * the table, works out the row count, and for each cell asks the subclass for an item view or a
 * placeholder view, falling back to a blank ImageView. Subclasses supply only the two abstract
 * factory methods.
 */
package com.quavolix.news.ui.news_home.adapter.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.List;

/**
 * Description 带表格布局的抽象类
 */
public abstract class NewsBaseTableLayoutHelper<B> {

    TableLayout tableLayout;
    Context context;
    public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
    public static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * The default is always replaced by the constructor argument, which must be positive, because
     * fillTable divides by it.
     */
    int columnCount = 2;

    public NewsBaseTableLayoutHelper(Context context, TableLayout tableLayout, int columnCount) {
        this.context = context;
        this.tableLayout = tableLayout;
        this.columnCount = columnCount;
    }

    /**
     * 填充表格布局
     */
    public void fillTable(List<B> models, int itemWidth, int itemHeight) {

        tableLayout.setStretchAllColumns(true);
        // Clearing first means repeated calls replace the grid instead of adding rows to it.
        tableLayout.removeAllViews();

        int size = models.size();

        // Ceiling division: 7 models in 3 columns give 2 full rows plus 1 for the remainder, so 3
        // rows, and the last row holds 1 item and 2 filler cells. An empty list gives no rows.
        int rowCount = size / columnCount;
        if (size % columnCount > 0) {
            rowCount += 1;
        }
        if(size > 0 && rowCount == 0){
            rowCount = 1;
        }

        for (int row = 0; row < rowCount; row++) {

            TableRow tableRow = new TableRow(context);
            for (int col = 0; col < columnCount; col++) {
                int position = row * columnCount + col;

                View itemView;
                // Cells past the end of the list are filled so that every row has exactly
                // columnCount children.
                if (position >= 0 && position < size) {
                    itemView = createItemView(models.get(position), position, itemWidth, itemHeight);
                } else {
                    itemView = createPlaceholderView(itemWidth, itemHeight);
                    if (itemView == null) {
                        itemView = createBlankView(itemWidth, itemHeight);
                    }
                }

                // These params replace any the item view set itself, so every cell is itemWidth by
                // itemHeight.
                tableRow.addView(itemView, new TableRow.LayoutParams(itemWidth, itemHeight));
            }

            tableLayout.addView(tableRow, new TableLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        }
    }

    /**
     * 用于生成空白View
     */
    public View createBlankView(int itemWidth, int itemHeight) {
        ImageView iv = new ImageView(context);
        // Superseded in fillTable, which adds the view with its own TableRow params.
        iv.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemWidth));
        return iv;
    }

    /**
     * 用于生成Item的占位图
     */
    public abstract View createPlaceholderView(int itemWidth, int itemHeight);

    /**
     * 用于生成Item
     */
    public abstract View createItemView(B model, int position, int itemWidth, int itemHeight);
}

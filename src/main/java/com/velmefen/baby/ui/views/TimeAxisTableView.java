package com.velmefen.baby.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * 把一个事件的照片按几列排进 TableLayout：最多显示 getMaxShowCount() 张，超出时最后一格显示“+N”，
 * getCount() 比照片数多出的格子是“添加”格。点击经 TableViewClickListener 回给页面，
 * 第一个参数是构造时给的标记。
 */
public class TimeAxisTableView {

    public interface TableViewClickListener {
        /** 点了第 position 张照片 */
        void onPhotoClick(String tag, TimeLineModel model, int position);

        /** 点了“更多”格；position 为 setData 时给的位置 */
        void onMoreClick(String tag, int position, TimeLineModel lastModel);

        /** 点了“添加”格；time 为事件的日期 */
        void onAddClick(String tag, int position, long time);

        /** 编辑模式下删除第 position 张照片；time 为它的拍摄时间 */
        void onRemoveClick(String tag, int position, long time);
    }

    protected Context context;
    protected TableLayout tableLayout;
    protected String tag;
    protected List<TimeLineModel> items;
    protected TimeAxisModel model;
    protected int position;
    protected int columnCount = 3;
    protected int maxCount = 9;
    protected boolean editMode;
    protected TableViewClickListener listener;

    public TimeAxisTableView(Context context, TableLayout tableLayout, String tag) {
        this.context = context;
        this.tableLayout = tableLayout;
        this.tag = tag;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /** 最多显示的照片数 */
    public int getMaxShowCount() {
        return maxCount;
    }

    /** 最多的行数 */
    protected int getMaxRowCount() {
        return (getMaxShowCount() + getColumnCount() - 1) / getColumnCount();
    }

    /** 格子间距 dp */
    protected int getSpacing() {
        return 2;
    }

    /** 格子数：照片数，最多 getMaxShowCount() */
    public int getCount() {
        return items == null ? 0 : Math.min(items.size(), getMaxShowCount());
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setTableViewClickListener(TableViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * 排入一个事件的照片。
     *
     * @param position 事件在列表中的位置，点击“更多”“添加”时原样带回
     */
    public void setData(int position, TimeAxisModel model, int cellWidth, int cellHeight) {
        this.position = position;
        this.model = model;
        this.items = model != null ? model.getTimelines() : null;
        tableLayout.removeAllViews();
        int count = getCount();
        int photoCount = items == null ? 0 : items.size();
        int columns = Math.max(1, getColumnCount());
        int spacing = DeviceUtils.dip2px(context, getSpacing());
        int rows = Math.min((count + columns - 1) / columns, getMaxRowCount());
        for (int row = 0; row < rows; row++) {
            TableRow tableRow = new TableRow(context);
            for (int column = 0; column < columns; column++) {
                int index = row * columns + column;
                if (index >= count) {
                    break;
                }
                View cell;
                if (index >= photoCount) {
                    cell = createAddCell();
                } else if (index == count - 1 && photoCount > count && count == getMaxShowCount()) {
                    cell = createMoreCell(items.get(index), photoCount - count);
                } else {
                    cell = createPhotoCell(items.get(index), index);
                }
                TableRow.LayoutParams params = new TableRow.LayoutParams(cellWidth, cellHeight);
                params.setMargins(0, 0, spacing, spacing);
                tableRow.addView(cell, params);
            }
            tableLayout.addView(tableRow);
        }
    }

    private LoaderImageView createImage(TimeLineModel line) {
        LoaderImageView image = new LoaderImageView(context);
        String url = StringUtils.isEmpty(line.getLocal_url()) || line.getId() > 0 ? line.getPicture_url() : line.getLocal_url();
        ImageLoader.getInstance().displayImage(context, image, url, new ImageLoadParams(), null);
        return image;
    }

    private View createPhotoCell(final TimeLineModel line, final int index) {
        FrameLayout cell = new FrameLayout(context);
        cell.addView(createImage(line));
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhotoClick(tag, line, index);
                }
            }
        });
        return cell;
    }

    private View createMoreCell(final TimeLineModel line, int hidden) {
        FrameLayout cell = new FrameLayout(context);
        cell.addView(createImage(line));
        TextView more = new TextView(context);
        more.setGravity(Gravity.CENTER);
        more.setTextColor(Color.WHITE);
        more.setBackgroundColor(0x80000000);
        more.setText("+" + (hidden + 1));
        cell.addView(more, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick(tag, position, line);
                }
            }
        });
        return cell;
    }

    private View createAddCell() {
        ImageView add = new ImageView(context);
        add.setScaleType(ImageView.ScaleType.CENTER);
        add.setImageResource(R.drawable.selector_all_ic_babyphoto_add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddClick(tag, position, model != null ? model.getDay() : 0);
                }
            }
        });
        return add;
    }
}

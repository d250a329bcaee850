package com.velmefen.seeyou.ui.activity.community.mytopic;

import com.oblatia.framework.ui.views.OverWidthSwipeView;
import android.widget.ListView;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velmefen.seeyou.p_community.R;
import com.oblatia.framework.ui.views.LeftScrollerView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

/**
 * 可批量编辑的列表的适配器：每行是 {@link LeftScrollerView}，编辑模式时左侧露出勾选框。
 */
public abstract class BatchEditBaseAdapter extends BaseAdapter {

    protected Activity activity;
    protected List items;
    protected boolean editMode = false;
    protected int screenWidth;
    /** 行内容的宽度（整屏宽） */
    protected int rightWidth;
    /** 行内元素的间距 */
    protected int itemSpacing;
    /** 标签文字颜色 */
    protected int tagColor;

    public BatchEditBaseAdapter(Activity activity, List items) {
        this.activity = activity;
        this.items = items;
        this.screenWidth = DeviceUtils.getScreenWidth(activity.getApplicationContext());
        this.rightWidth = screenWidth;
        this.itemSpacing = DeviceUtils.dp2px(activity, 12f);
        this.tagColor = activity.getResources().getColor(R.color.red_b);
    }

    public Context getContext() {
        return activity;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    /**
     * 按编辑模式展开或收起行左侧的勾选框（布局完成后再做）
     */
    protected void applyEditMode(final LeftScrollerView scrollerView) {
        if (scrollerView == null) {
            return;
        }
        scrollerView.post(new Runnable() {
            @Override
            public void run() {
                if (editMode) {
                    scrollerView.expand();
                } else {
                    scrollerView.collapse();
                }
            }
        });
    }

    protected void bindScrollerView(LeftScrollerView scrollerView) {
        applyEditMode(scrollerView);
    }

    /**
     * 一行的左滑菜单打开时，收起列表里其他已打开的行
     *
     * @param swipeViewId 每行里左滑控件的id
     */
    protected void onItemSwipeOpened(ListView listView, int position, int swipeViewId) {
        if (listView == null) {
            return;
        }
        int first = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
        for (int i = 0; i < listView.getChildCount(); i++) {
            if (first + i == position) {
                continue;
            }
            View swipe = listView.getChildAt(i).findViewById(swipeViewId);
            if (swipe instanceof OverWidthSwipeView && ((OverWidthSwipeView) swipe).isOpen()) {
                ((OverWidthSwipeView) swipe).close();
            }
        }
    }
}

package com.oblatia.message.swipemenulistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * 列表的一行：内容在上，菜单按钮藏在右侧，向左滑动时露出
 */
public class SwipeMenuLayout extends FrameLayout {

    public interface OnMenuItemClickListener {
        void onItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index);
    }

    private final View contentView;
    private final LinearLayout menuView;
    private final SwipeMenu menu;
    private final Scroller scroller;
    private OnMenuItemClickListener menuItemClickListener;
    private int position;
    private boolean swipeEnable = true;

    public SwipeMenuLayout(View contentView, SwipeMenu menu) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menu = menu;
        this.scroller = new Scroller(getContext());
        menuView = new LinearLayout(getContext());
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        buildMenu();
    }

    private void buildMenu() {
        menuView.removeAllViews();
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            final int index = i;
            SwipeMenuItem item = menu.getMenuItem(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            button.setTextColor(item.getTitleColor());
            if (item.getTitleSize() > 0) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            }
            if (item.getBackground() != null) {
                button.setBackgroundDrawable(item.getBackground());
            }
            button.setAlpha(item.getAlpha());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuItemClickListener != null) {
                        menuItemClickListener.onItemClick(SwipeMenuLayout.this, menu, index);
                    }
                }
            });
            menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = getMeasuredWidth();
        contentView.layout(0, 0, width, contentView.getMeasuredHeight());
        menuView.layout(width, 0, width + menuView.getMeasuredWidth(), contentView.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(contentView.getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    public View getContentView() {
        return contentView;
    }

    public SwipeMenu getMenu() {
        return menu;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setSwpieEnable(boolean enable) {
        this.swipeEnable = enable;
        if (!enable) {
            closeMenu(0);
        }
    }

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    public int getMenuWidth() {
        return menuView.getMeasuredWidth();
    }

    public boolean isOpen() {
        return getScrollX() > 0;
    }

    /**
     * 跟随手指：dx 为向左拖过的距离
     */
    void dragTo(int dx) {
        if (!swipeEnable) {
            return;
        }
        scrollTo(Math.max(0, Math.min(dx, getMenuWidth())), 0);
    }

    /**
     * 松手：拖过一半时打开，否则收起
     */
    void release(int duration) {
        if (getScrollX() > getMenuWidth() / 2) {
            openMenu(duration);
        } else {
            closeMenu(duration);
        }
    }

    public void openMenu(int duration) {
        if (!swipeEnable) {
            return;
        }
        smoothTo(getMenuWidth(), duration);
    }

    public void closeMenu(int duration) {
        smoothTo(0, duration);
    }

    private void smoothTo(int x, int duration) {
        scroller.abortAnimation();
        if (duration <= 0) {
            scrollTo(x, 0);
        } else {
            scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, duration);
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }
}

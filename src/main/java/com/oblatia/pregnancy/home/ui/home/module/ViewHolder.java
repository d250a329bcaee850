/*
 * Holds the views of the shared home module layout so every module type can reuse one item view.
 * Modules call reset() on each bind to restore defaults, then turn on the parts they use: title
 * bar, list, grid, view pager, more or two-button footer, or the refresh control. The refresh
 * control keeps a refreshable flag between setRefreshListener and stopRefresh, so taps are ignored
 * while a refresh runs, and it spins an icon until stopped.
 */
package com.oblatia.pregnancy.home.ui.home.module;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.GridViewEx;
import com.oblatia.framework.ui.views.ListViewEx;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.widget.AutoScrollViewPager;
import com.oblatia.pregnancy.home.widget.VisiableView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * 孕期-首页-模块通用ViewHolder<br>
 *
 * @note 如果有模块间共用的View，统一在这里初始化
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * IHomeModule.exposeItems checks this view to decide whether the module is on screen.
     */
    VisiableView visibleView;
    public LinearLayout spaceView;
    public ListViewEx listView;
    public TextView titleView;
    TextView smallTitleView;
    public TextView moreView;
    public LinearLayout divider;
    RelativeLayout topLayout;
    TextView topMoreView;
    AutoScrollViewPager viewPager;
    GridViewEx gridView;
    public TextView refreshText;
    public ImageView refreshIcon;
    LinearLayout refreshLayout;
    LinearLayout rootView;
    TextView leftButton;
    TextView rightButton;
    LinearLayout twoButtons;
    View voteBottomMargin;

    /**
     * Default grid spacing (10 dp) and padding (15 dp), converted to pixels once per holder. reset
     * reapplies them, and adjustTitleBar reuses padding.
     */
    public int horizontalSpacing = DeviceUtils.dip2px(PregnancyHomeApp.getContext(), 10);
    public int padding = DeviceUtils.dip2px(PregnancyHomeApp.getContext(), 15);
    RotateAnimation refreshAnimation;
    /**
     * Cleared when a refresh starts and set again by stopRefresh; while it is false, refresh taps
     * only show a toast.
     */
    private boolean refreshable = true;

    public ViewHolder(View itemView) {
        super(itemView);
        this.visibleView = (VisiableView) itemView.findViewById(R.id.visiableView);
        this.spaceView = (LinearLayout) itemView.findViewById(R.id.spaceView);
        this.listView = (ListViewEx) itemView.findViewById(R.id.listViewEx);
        this.titleView = (TextView) itemView.findViewById(R.id.tvModuleName);
        this.topMoreView = (TextView) itemView.findViewById(R.id.tvTopMore);
        this.divider = (LinearLayout) itemView.findViewById(R.id.divider);
        this.moreView = (TextView) itemView.findViewById(R.id.tvMore);
        this.refreshLayout = (LinearLayout) itemView.findViewById(R.id.llRefresh);
        this.refreshText = (TextView) itemView.findViewById(R.id.tvRefresh);
        this.refreshIcon = (ImageView) itemView.findViewById(R.id.ivRefresh);
        this.viewPager = (AutoScrollViewPager) itemView.findViewById(R.id.viewPager);
        this.gridView = (GridViewEx) itemView.findViewById(R.id.gridViewEx);
        this.rootView = (LinearLayout) itemView.findViewById(R.id.rootView);
        this.topLayout = (RelativeLayout) itemView.findViewById(R.id.llTop);
        this.twoButtons = (LinearLayout) itemView.findViewById(R.id.llTwoBtn);
        this.leftButton = (TextView) itemView.findViewById(R.id.btnLeft);
        this.rightButton = (TextView) itemView.findViewById(R.id.btnRight);
        this.smallTitleView = (TextView) itemView.findViewById(R.id.tvSmallModuleName);
        voteBottomMargin = itemView.findViewById(R.id.voteBottomMargin);
    }

    /**
     * Restores the default state before each bind. The list, root, title bar and title are shown,
     * while the small title, refresh, pager, grid, divider, more, two buttons and vote margin are
     * hidden. Click listeners on the list, grid and refresh are cleared, the title text is
     * emptied, and grid spacing and padding are restored. Modules then turn on only what they
     * need, so state from another module type does not carry over.
     */
    public void reset() {
        smallTitleView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        refreshLayout.setOnClickListener(null);
        listView.setVisibility(View.VISIBLE);
        listView.setOnItemClickListener(null);
        rootView.setVisibility(View.VISIBLE);
        titleView.setText("");
        topMoreView.setVisibility(View.GONE);
        topLayout.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        moreView.setVisibility(View.GONE);
        twoButtons.setVisibility(View.GONE);
        voteBottomMargin.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
        gridView.setOnItemClickListener(null);
        gridView.setHorizontalSpacing(horizontalSpacing);
        gridView.setPadding(padding, padding, padding, padding);
        gridView.setVerticalSpacing(0);
    }

    public RotateAnimation createRefreshAnimation() {
        // Rotates a full turn about the icon's center every 500 ms at constant speed, repeating
        // until cancelled.
        RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.RESTART);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(500);
        return anim;
    }

    /**
     * 统一右上角查看更多
     *
     * @param l
     */
    public void setTopMoreListener(View.OnClickListener l) {
        // The top-right link stays hidden after reset until a module supplies a listener here.
        this.topMoreView.setOnClickListener(l);
        this.topMoreView.setVisibility(View.VISIBLE);
    }

    /**
     * 统一刷新
     *
     * @param l
     */
    public void setRefreshListener(final View.OnClickListener l) {
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Later taps before stopRefresh only show a toast, so the listener l runs once per
                // refresh.
                if (!refreshable) {
                    ToastUtils.showToast(PregnancyHomeApp.getContext(), "休息一下，正在努力刷新中");
                    return;
                }
                refreshable = false;
                if (l != null) {
                    l.onClick(v);
                }
                // The animation is created on first use and reused for later refreshes.
                if (refreshAnimation == null) {
                    refreshAnimation = createRefreshAnimation();
                }
                refreshIcon.startAnimation(refreshAnimation);
            }
        });
        refreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 刷新初始化
     */
    public void stopRefresh() {
        // Cancelling stops the spinning icon; refreshable becomes true even if no refresh had
        // started.
        if (refreshAnimation != null) {
            refreshAnimation.cancel();
        }
        refreshable = true;
    }

    /**
     * 统一viewPager
     *
     * @param adapter
     */
    public void bindViewPager(PagerAdapter adapter) {
        // Replaces the list with the pager, which uses an offscreen page limit of three, a 14 dp
        // page margin and an interval value of 8000.
        listView.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(DeviceUtils.dip2px(PregnancyHomeApp.getContext(), 14));
        viewPager.setInterval(8000);
        viewPager.setPageOverCount(2);
        viewPager.setAdapter(adapter);
    }

    /**
     * 统一内容展示
     *
     * @param visible
     */
    public void setContentVisible(boolean visible, boolean hasHeader) {
        // When visible, the title bar follows hasHeader; when hidden, the spacer, list and title
        // bar all go and hasHeader is ignored.
        if (visible) {
            this.spaceView.setVisibility(View.VISIBLE);
            this.topLayout.setVisibility(hasHeader ? View.VISIBLE : View.GONE);
            this.listView.setVisibility(View.VISIBLE);
        } else {
            this.spaceView.setVisibility(View.GONE);
            this.listView.setVisibility(View.GONE);
            this.topLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 统一gridView
     *
     * @param adapter
     * @param col
     */
    public void bindGrid(BaseAdapter adapter, int col) {
        // Swaps the list for the grid with col columns; spacing and padding come from reset unless
        // a module changes them.
        listView.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        gridView.setNumColumns(col);
        gridView.setAdapter(adapter);
    }

    /**
     * 統一设置标题
     *
     * @param moduleName
     * @param defaultTitle
     * @param hasHeader
     */
    public void bindTitle(String moduleName, String defaultTitle, boolean hasHeader) {
        // An empty module name falls back to defaultTitle. A name with # is split at the first #:
        // "Week#Day 3" shows "Week" as the title and "Day 3" as the small title, and "A#B#C" gives
        // "A" and "B#C". Without #, the small title stays hidden as reset left it.
        topLayout.setVisibility(hasHeader ? View.VISIBLE : View.GONE);
        if (StringUtils.isEmpty(moduleName)) {
            this.titleView.setText(defaultTitle);
        } else {
            if (moduleName.contains("#")) {
                int index = moduleName.indexOf("#");
                String smallTitle = moduleName.substring(index + 1);
                smallTitleView.setText(smallTitle);
                smallTitleView.setVisibility(View.VISIBLE);
                moduleName = moduleName.substring(0, index);
                this.titleView.setText(moduleName);
            } else {
                this.titleView.setText(moduleName);
            }
        }

    }

    /**
     * 宫格铺满整行时（无内边距），标题栏仍按模块统一的左右边距对齐
     */
    public void adjustTitleBar() {
        // Only the left and right padding change; top and bottom keep their current values.
        topLayout.setPadding(padding, topLayout.getPaddingTop(), padding, topLayout.getPaddingBottom());
    }

    public GridViewEx getGridView() {
        return gridView;
    }

    /**
     * 统一隐藏space
     */
    public void hideSpace() {
        spaceView.setVisibility(View.GONE);
    }

    public void setMoreButton(String moreName, View.OnClickListener listener) {
        // Sets the bottom label, then shows it with the listener and hides the divider.
        this.moreView.setText(moreName);
        setMoreListener(listener);
    }

    public void setMoreListener(View.OnClickListener listener) {
        divider.setVisibility(View.GONE);
        moreView.setVisibility(View.VISIBLE);
        moreView.setOnClickListener(listener);
    }

    public void setTwoButtons(String leftContent, View.OnClickListener leftListener, String rightContent, View.OnClickListener rightListener) {
        // Shows the two-button bar in place of the divider, with its own label and listener for
        // each button; reset hides the bar again.
        divider.setVisibility(View.GONE);
        twoButtons.setVisibility(View.VISIBLE);
        leftButton.setText(leftContent);
        rightButton.setText(rightContent);
        leftButton.setOnClickListener(leftListener);
        rightButton.setOnClickListener(rightListener);
    }
}

/*
 * Lists the six possible tabs, each with a fixed tag, a default TabResource and a fragment class.
 * Enum constants are singletons, so each one also carries mutable state shared by every caller:
 * the bundle, the created fragment, the inflated TabView and the spinner flag. createTabView
 * inflates the tab widget and fills it from either remote icon URLs or local resources.
 * setSelected swaps the icon for the selected or default state and loads the matching remote
 * image, and loadView puts a spinner in place of the icon. getTabMenu turns a tag string into its
 * constant.
 */
package com.oblatia.pregnancy.ui.tab;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.baby.ui.main.timeaxis.TimeAxisFragment;
import com.velmefen.seeyou.ui.activity.community.ui.CommunityMainFragment;
import com.velmefen.yunqi.R;
import com.oblatia.ecomain.ui.sale.SaleHomeFragment;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.widgets.TipBubble;
import com.oblatia.pregnancy.home.ui.home.HomeFragmentContainer;
import com.oblatia.pregnancy.ui.my.MineFragment;
import com.oblatia.pregnancy.ui.my.RelativeVerMineFragment;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * 普通切换卡片
 */

public enum TabMenu {

    HOME("/home", new TabResource(R.string.tab_home, R.drawable.tab_item_home), HomeFragmentContainer.class),  // 首页
    PHOTOS("/timeline/homepage", new TabResource(R.string.tab_photo, R.drawable.tab_item_photos), TimeAxisFragment.class),  // 拍照
    CIRCLES("/circles", new TabResource(R.string.tab_circles, R.drawable.tab_item_circles), CommunityMainFragment.class),
    B2C("/sale", new TabResource(R.string.tab_b2c, R.drawable.tab_item_b2c), SaleHomeFragment.class),  // 特卖
    MINE("/mine", new TabResource(R.string.tab_mine, R.drawable.tab_item_mine), MineFragment.class),//我的
    MINE_RELATIVE_VER("/relative_mine", new TabResource(R.string.tab_mine, R.drawable.tab_item_relative_mine), RelativeVerMineFragment.class);

    /**
     * Shared by every use of the constant; TabHostWrapper writes server overrides into it, and
     * they outlive tab rebuilds.
     */
    private TabResource tabResource;
    private Class fragmentClass;
    private String tabTag;
    /**
     * Arguments for the fragment; TabManager passes them at creation and to applyArguments on
     * later visits.
     */
    private Bundle bundle;
    /**
     * Null until TabManager creates the fragment or buildTabs finds one in the FragmentManager.
     */
    private Fragment fragment;
    /**
     * Replaced every time createTabView runs.
     */
    private TabView tabView;
    /**
     * True while the spinner is showing; loadView uses it to skip requests that change nothing.
     */
    private boolean loaded;

    TabMenu(String tabTag, TabResource tabResource, Class fragmentClass) {
        this.tabResource = tabResource;
        this.fragmentClass = fragmentClass;
        this.tabTag = tabTag;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getTabTag() {
        return tabTag;
    }

    public void setTabTag(String tabTag) {
        this.tabTag = tabTag;
    }

    public TabResource getTabResource() {
        return tabResource;
    }

    public void setTabResource(TabResource tabResource) {
        this.tabResource = tabResource;
    }

    public Class getFragmentClass() {
        return fragmentClass;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setFragmentClass(Class fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    /**
     * Each call inflates a new view, 44dp square with weight 1, so the tabs share the bar's extra
     * width equally.
     */
    public void createTabView(Context context) {
        int dimen = DeviceUtils.dip2px(context, 44f);
    	// Tab Content 区域布局
    	
    	View view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.widget_tab, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dimen,dimen, 1f);
        params.setMargins(0,0,0,0);
        view.setLayoutParams(params);
        // Tab标题
        TextView textView = (TextView) view.findViewById(R.id.tab_widget_text);
        // Tab图片
        LoaderImageView imageView = (LoaderImageView) view.findViewById(R.id.tab_widget_icon);
        // Tab消息数提示框
        TipBubble msgCountTextView = (TipBubble) view.findViewById(R.id.msg_count);
        msgCountTextView.setTextSize(12f);


        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) msgCountTextView.getLayoutParams();
        int margin = 17;
        // The message bubble is fixed at 17dp high.
        layoutParams.height = DeviceUtils.dip2px(context, margin);

        ProgressBar progressView = (ProgressBar) view.findViewById(R.id.loadView);
        progressView.setIndeterminateDrawable(SkinManager.getInstance().getDrawable(R.drawable.tab_load_image));
        // With both icon URLs present, the title text comes from the TabResource string and the
        // icon is left to setSelected. Otherwise the local resource IDs are used, and the text or
        // icon is hidden when its ID is not positive.
        if (hasIconImages()) {
            if (TextUtils.isEmpty(tabResource.getTitle())) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(tabResource.getTitle());
            }
        } else {
            // Resource中加入文字的显示
            if (tabResource.getTitleResId() > 0) {
                textView.setText(tabResource.getTitleResId());
            } else {
                textView.setVisibility(View.GONE);
            }
            if (tabResource.getIconResId() > 0) {
                imageView.setImageResource(tabResource.getIconResId());
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
        if (tabResource.getTextColorResId() > 0) {
            textView.setTextColor(context.getResources().getColorStateList(tabResource.getTextColorResId()));
        }
        tabView = new TabView(view, textView, msgCountTextView, progressView, imageView);
        // change=true forces the unselected state to be drawn, even if the shared TabResource
        // still records the same state from an earlier view.
        setSelected(context, false, true);
    }

    /**
     * Does nothing until a tab view exists, and acts only when the state changes; calling
     * loadView(true) twice changes the views once.
     */
    public synchronized void loadView(boolean show) {
        if (tabView == null || tabView.getProgressBar() == null || tabView.getIconView() == null) {
            return;
        }
        if (show != loaded) {
            if (show) {
                tabView.getProgressBar().setVisibility(View.VISIBLE);
                tabView.getIconView().setVisibility(View.GONE);
            } else {
                tabView.getProgressBar().setVisibility(View.GONE);
                tabView.getIconView().setVisibility(View.VISIBLE);
            }
            loaded = show;
        }
    }

    public TabView getTabView() {
        return tabView;
    }

    public void setTabView(TabView tabView) {
        this.tabView = tabView;
    }

    /**
     * An unknown tag returns null, and a null tag throws, as any Java switch on a null String
     * does. Each /timeline/homepage lookup replaces PHOTOS' bundle with a new one holding only
     * parent_from, dropping extras merged into it earlier.
     */
    public static TabMenu getTabMenu(String tag) {
        TabMenu menu = null;
        switch (tag) {
            case "/home":
                menu = TabMenu.HOME;
                break;
            case "/timeline/homepage":
                Bundle bundle = new Bundle();
                bundle.putString("parent_from", "MainActivity");
                TabMenu.PHOTOS.setBundle(bundle);
                menu = TabMenu.PHOTOS;
                break;
            case "/circles":
                menu = TabMenu.CIRCLES;
                break;
            case "/sale":
                menu = TabMenu.B2C;
                break;
            case "/mine":
                menu = TabMenu.MINE;
                break;
            case "/relative_mine":
                menu = TabMenu.MINE_RELATIVE_VER;
                break;

        }
        return menu;
    }

    /**
     * Both URLs are required; when either is missing, createTabView uses local resources and
     * setSelected does nothing.
     */
    private boolean hasIconImages() {
        return !TextUtils.isEmpty(tabResource.getDefaultIconUrl()) && !TextUtils.isEmpty(tabResource.getSelectedIconUrl());
    }

    /**
     * Loads a 50x30dp image with a white_an placeholder for both loading and failure, without
     * animation.
     */
    public static ImageLoadParams getTabImageLoadParams(Context context) {
        ImageLoadParams params = new ImageLoadParams();
        params.failHolderRes = R.color.white_an;
        params.defaultHolderRes = R.color.white_an;
        params.height = DeviceUtils.dip2px(context, 30f);
        params.width = DeviceUtils.dip2px(context, 50f);
        params.animated = false;
        return params;
    }

    /**
     * Acts only with both icon URLs and a built tab view, and only when change is true or the
     * requested state differs from the one stored in TabResource. It stores the new state, shows
     * the local icon at once, marks the ImageView selected or not, then loads the selected or
     * default URL. A failure or a null bitmap puts the local icon back.
     */
    public void setSelected(Context context, boolean selected, boolean change) {
        if (hasIconImages()) {
            if (tabView != null && (change || selected != tabResource.isSelected())) {
                ImageLoadParams params = getTabImageLoadParams(context);
                tabResource.setSelected(selected);

                if (selected) {
                    // The local icon is shown first, so the tab is not blank while the remote
                    // image loads.
                    tabView.getIconView().setImageResource(tabResource.getIconResId());
                    tabView.getIconView().setSelected(selected);
                    ImageLoader.getInstance().loadImage(context, tabResource.getSelectedIconUrl(), params, new AbstractImageLoader.onCallBack() {
                        @Override
                        public void onExtend(Object... options) {

                        }

                        @Override
                        public void onFail(String url, Object... options) {
                            tabView.getIconView().setImageResource(tabResource.getIconResId());
                        }

                        @Override
                        public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... options) {
                            if (bitmap != null) {
                                tabView.getIconView().setImageBitmap(bitmap);
                            } else {
                                tabView.getIconView().setImageResource(tabResource.getIconResId());
                            }
                        }

                        @Override
                        public void onProgress(int progress, int total) {

                        }
                    });
                } else {
                    // The default branch mirrors the selected one, loading the default URL
                    // instead.
                    tabView.getIconView().setImageResource(tabResource.getIconResId());
                    tabView.getIconView().setSelected(selected);
                    ImageLoader.getInstance().loadImage(context, tabResource.getDefaultIconUrl(), params, new AbstractImageLoader.onCallBack() {
                        @Override
                        public void onExtend(Object... options) {

                        }

                        @Override
                        public void onFail(String url, Object... options) {
                            tabView.getIconView().setImageResource(tabResource.getIconResId());
                        }

                        @Override
                        public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... options) {
                            if (bitmap != null) {
                                tabView.getIconView().setImageBitmap(bitmap);
                            } else {
                                tabView.getIconView().setImageResource(tabResource.getIconResId());
                            }
                        }

                        @Override
                        public void onProgress(int progress, int total) {
                        }
                    });
                }
            }
        }
    }
}

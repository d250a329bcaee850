package com.oblatia.ecomain.ui.sale;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.model.NotificationModel;
import com.oblatia.ecobase.model.SaleBannerDo;
import com.oblatia.ecobase.model.SaleCategoryDO;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.model.SaleCustomPageDo;
import com.oblatia.ecobase.model.ShopWindowActivityModel;
import com.oblatia.ecobase.model.ShopWindowModel;
import com.oblatia.ecobase.model.TodaySaleNotifyModel;
import com.oblatia.ecobase.model.TopTitleButtonDo;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.ColorUtils;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.controller.TodaySaleNotifyAdController;
import com.oblatia.ecomain.model.SaleHomeDo;
import com.oblatia.ecomain.presenter.SaleHomeBStylePresenter;
import com.oblatia.ecomain.presenter.view.IHomeBstyleHeaderView;
import com.oblatia.ecomain.presenter.view.ISaleHomeBStyleView;
import com.oblatia.ecomain.presenter.view.OnChangeModelListener;
import com.oblatia.ecomain.ui.adapter.SaleHomeBStyleAdapter;
import com.oblatia.ecomain.utils.NotificationUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * The sale home in its B style (AB switch): a title with the search box, the home's own header
 * (banner, categories, shop windows, custom page, slogan or top text) above the channel tabs and
 * a pager of flow channel pages. Argument "is_sale_home_page" (default true) tells whether it is
 * the home (channel type 1) or the brand channel (type 3).
 */
public class SaleHomeBStyleFragment extends EcoBaseFragment implements ISaleHomeBStyleView, IHomeBstyleHeaderView,
        OnChangeModelListener {

    private SaleHomeBStylePresenter presenter;
    private long channelType = 1;
    private TextView titleText;
    private LoaderImageView titleImage;
    private TextView searchView;
    private LoaderImageView rightImage;
    private LoaderImageView fixTopImage;
    private LinearLayout headerLayout;
    private LoaderImageView bannerImage;
    private LinearLayout categoriesLayout;
    private LinearLayout shopWindowsLayout;
    private LoaderImageView customPageImage;
    private LoaderImageView sloganImage;
    private TextView topText;
    private View dividerTop;
    private View dividerBottom;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LoadingView loadingView;
    private SaleHomeBStyleAdapter adapter;
    private TodaySaleNotifyAdController notifyAdController;
    private boolean headerReady;

    public static SaleHomeBStyleFragment newInstance(Bundle args) {
        SaleHomeBStyleFragment fragment = new SaleHomeBStyleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_sale_home_bstyle;
    }

    @Override
    public boolean isCustomTitleBar() {
        return true;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        if (titleBarCommon != null) {
            titleBarCommon.setCustomTitleBar(-1);
        }
        Bundle args = getArgs();
        boolean isHome = args == null || args.getBoolean("is_sale_home_page", true);
        channelType = isHome ? 1 : 3;
        titleText = (TextView) view.findViewById(R.id.bstyle_home_title);
        titleImage = (LoaderImageView) view.findViewById(R.id.bstyle_home_title_image);
        searchView = (TextView) view.findViewById(R.id.bstyle_home_search);
        rightImage = (LoaderImageView) view.findViewById(R.id.bstyle_home_right_image);
        fixTopImage = (LoaderImageView) view.findViewById(R.id.bstyle_home_fix_top);
        headerLayout = (LinearLayout) view.findViewById(R.id.bstyle_home_header);
        bannerImage = (LoaderImageView) view.findViewById(R.id.bstyle_home_banner);
        categoriesLayout = (LinearLayout) view.findViewById(R.id.bstyle_home_categories);
        shopWindowsLayout = (LinearLayout) view.findViewById(R.id.bstyle_home_shop_windows);
        customPageImage = (LoaderImageView) view.findViewById(R.id.bstyle_home_custom_page);
        sloganImage = (LoaderImageView) view.findViewById(R.id.bstyle_home_slogan);
        topText = (TextView) view.findViewById(R.id.bstyle_home_top_text);
        dividerTop = view.findViewById(R.id.bstyle_home_divider_top);
        dividerBottom = view.findViewById(R.id.bstyle_home_divider_bottom);
        tabLayout = (TabLayout) view.findViewById(R.id.bstyle_home_tabs);
        viewPager = (ViewPager) view.findViewById(R.id.bstyle_home_pager);
        loadingView = (LoadingView) view.findViewById(R.id.bstyle_home_loading);
        titleText.setText(R.string.eco_default_title);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EcoUriHelper.openUri(getActivity(), "oblatia:///sale/search?params=");
            }
        });
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingView.getStatus() != LoadingView.STATUS_LOADING) {
                    load();
                }
            }
        });
        headerReady = true;
    }

    @Override
    protected void onCreateData(Bundle savedInstanceState) {
        super.onCreateData(savedInstanceState);
        presenter = new SaleHomeBStylePresenter(this, this);
        if (getActivity() != null) {
            notifyAdController = new TodaySaleNotifyAdController(getActivity());
        }
        load();
        presenter.loadHotWords();
    }

    private void load() {
        ViewUtil.setVisible(loadingView, true);
        loadingView.setStatus(NetWorkStatusUtils.isConnected(getAppContext())
                ? LoadingView.STATUS_LOADING : LoadingView.STATUS_NONETWORK);
        presenter.loadHeader(channelType);
        presenter.loadChannelTypes(channelType);
        presenter.loadMarket(false, channelType);
    }

    // ---- ISaleHomeBStyleView

    @Override
    public void showHotWord(String word) {
        searchView.setText(word == null ? "" : word);
    }

    @Override
    public void setTabColors(String bgColor, String openBgColor, String activeShallowColor, String activeColor) {
        int bg = ColorUtils.parseColor(bgColor, Color.WHITE);
        tabLayout.setBackgroundColor(bg);
    }

    @Override
    public void showLoadFail(int code, String message) {
        if (adapter != null && adapter.getCount() > 0) {
            return;
        }
        ViewUtil.setVisible(loadingView, true);
        loadingView.setStatus(NetWorkStatusUtils.isConnected(getAppContext())
                ? LoadingView.STATUS_NODATA : LoadingView.STATUS_NONETWORK);
    }

    @Override
    public void showDefaultHeader(long channelType) {
        ViewUtil.setVisible(titleImage, false);
        ViewUtil.setVisible(titleText, true);
        titleText.setText(R.string.eco_default_title);
    }

    @Override
    public void showTitleBar(String title, String image, String specialImage, List<TopTitleButtonDo> buttons) {
        String picture = channelType == 1 ? image : specialImage;
        if (!TextUtils.isEmpty(picture)) {
            ViewUtil.setVisible(titleImage, true);
            ViewUtil.setVisible(titleText, false);
            ImageLoader.getInstance().displayImage(getAppContext(), titleImage, picture, new ImageLoadParams(), null);
        } else {
            ViewUtil.setVisible(titleImage, false);
            ViewUtil.setVisible(titleText, true);
            titleText.setText(TextUtils.isEmpty(title) ? getString(R.string.eco_default_title) : title);
        }
        ViewUtil.setVisible(rightImage, false);
        if (buttons != null) {
            for (final TopTitleButtonDo button : buttons) {
                if (button != null && !TextUtils.isEmpty(button.picture_url)) {
                    ViewUtil.setVisible(rightImage, true);
                    ImageLoader.getInstance().displayImage(getAppContext(), rightImage, button.picture_url, new ImageLoadParams(), null);
                    rightImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EcoUriHelper.openUri(getActivity(), button.redirect_url);
                        }
                    });
                    break;
                }
            }
        }
    }

    @Override
    public void showNotifyList(List<TodaySaleNotifyModel> notifyList) {
        if (notifyAdController != null) {
            notifyAdController.showModels(false, notifyList);
        }
    }

    @Override
    public void showNoticePush(NotificationModel notice) {
        if (notice != null) {
            NotificationUtils.postNotification(getAppContext(), notice);
        }
    }

    @Override
    public void showFixTopPicture(final String redirectUrl, String pictureUrl) {
        if (TextUtils.isEmpty(pictureUrl)) {
            ViewUtil.setVisible(fixTopImage, false);
            return;
        }
        ViewUtil.setVisible(fixTopImage, true);
        ImageLoader.getInstance().displayImage(getAppContext(), fixTopImage, pictureUrl, new ImageLoadParams(), null);
        fixTopImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EcoUriHelper.openUri(getActivity(), redirectUrl);
            }
        });
    }

    @Override
    public void showChannelList(List<SaleChannelTypeDo> channels) {
        if (channels == null || channels.isEmpty() || !isAdded()) {
            return;
        }
        LinkedList<SaleHomeDo> pages = new LinkedList<>();
        for (SaleChannelTypeDo typeDo : channels) {
            if (typeDo != null) {
                pages.add(new SaleHomeDo(typeDo));
            }
        }
        if (adapter == null) {
            adapter = new SaleHomeBStyleAdapter(getChildFragmentManager(), pages);
            adapter.setChangeModelListener(this);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
        } else {
            adapter.resetList(viewPager, pages);
        }
        ViewUtil.setVisible(tabLayout, pages.size() > 1);
        ViewUtil.setVisible(loadingView, false);
    }

    @Override
    public void onMarketLoaded() {
        ViewUtil.setVisible(headerLayout, true);
    }

    // ---- IHomeBstyleHeaderView

    @Override
    public boolean isHeaderReady() {
        return headerReady && isAdded();
    }

    @Override
    public boolean hasSpotlight() {
        return false;
    }

    private void showLink(LoaderImageView view, String picture, final String url) {
        ViewUtil.setVisible(view, true);
        ImageLoader.getInstance().displayImage(getAppContext(), view, picture, new ImageLoadParams(), null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(url)) {
                    EcoUriHelper.openUri(getActivity(), url);
                }
            }
        });
    }

    @Override
    public void showBanner(List<SaleBannerDo> banners, String maskPicture, boolean fromCache) {
        if (banners == null || banners.isEmpty() || banners.get(0) == null) {
            ViewUtil.setVisible(bannerImage, false);
            return;
        }
        SaleBannerDo first = banners.get(0);
        showLink(bannerImage, first.picture_url, first.redirect_url);
    }

    @Override
    public void showCategories(List<SaleCategoryDO> categories, boolean fromCache) {
        categoriesLayout.removeAllViews();
        if (categories == null || categories.isEmpty()) {
            ViewUtil.setVisible(categoriesLayout, false);
            return;
        }
        ViewUtil.setVisible(categoriesLayout, true);
        int icon = DeviceUtils.dip2px(getAppContext(), 40);
        for (final SaleCategoryDO category : categories) {
            if (category == null) {
                continue;
            }
            LinearLayout item = new LinearLayout(getActivity());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            LoaderImageView image = new LoaderImageView(getActivity());
            item.addView(image, new LinearLayout.LayoutParams(icon, icon));
            String picture = !TextUtils.isEmpty(category.picture_url) ? category.picture_url : category.picture;
            ImageLoader.getInstance().displayImage(getAppContext(), image, picture, new ImageLoadParams(), null);
            TextView name = new TextView(getActivity());
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            name.setTextColor(Color.parseColor("#666666"));
            name.setText(category.name == null ? "" : category.name);
            item.addView(name);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EcoUriHelper.openUri(getActivity(), category.redirect_url);
                }
            });
            categoriesLayout.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    @Override
    public void showShopWindow(LinkedList<ShopWindowModel> shopWindows, boolean fromCache) {
        shopWindowsLayout.removeAllViews();
        if (shopWindows == null || shopWindows.isEmpty()) {
            ViewUtil.setVisible(shopWindowsLayout, false);
            return;
        }
        ViewUtil.setVisible(shopWindowsLayout, true);
        int height = DeviceUtils.dip2px(getAppContext(), 90);
        for (ShopWindowModel window : shopWindows) {
            if (window == null || window.activity_list == null) {
                continue;
            }
            for (ShopWindowActivityModel activity : window.activity_list) {
                if (activity == null) {
                    continue;
                }
                LoaderImageView image = new LoaderImageView(getActivity());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                shopWindowsLayout.addView(image, new LinearLayout.LayoutParams(0, height, 1f));
                showLink(image, activity.picture_url, activity.redirect_url);
            }
        }
    }

    @Override
    public void showCustomPage(SaleCustomPageDo customPage, boolean fromCache) {
        if (customPage == null || TextUtils.isEmpty(customPage.h5_url)) {
            ViewUtil.setVisible(customPageImage, false);
            return;
        }
        final String url = customPage.h5_url;
        ViewUtil.setVisible(customPageImage, true);
        customPageImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EcoUriHelper.openUri(getActivity(), url);
            }
        });
    }

    @Override
    public void showSloganPicture(String url) {
        ViewUtil.setVisible(topText, false);
        showLink(sloganImage, url, null);
    }

    @Override
    public void showTopText(String text, boolean show) {
        ViewUtil.setVisible(sloganImage, false);
        topText.setText(text == null ? "" : text);
        ViewUtil.setVisible(topText, show);
    }

    @Override
    public void showDividerLines(boolean top, boolean bottom) {
        ViewUtil.setVisible(dividerTop, top);
        ViewUtil.setVisible(dividerBottom, bottom);
    }

    /**
     * A channel page changed its list style: nothing to hand on, each flow page keeps its own.
     */
    @Override
    public void onModelChanged(boolean isDouble, boolean isLiving) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (notifyAdController != null) {
            notifyAdController.dismissNotifyDialog();
            notifyAdController.dismissOneDialog();
            notifyAdController.dismissTwoDialogs();
        }
    }
}

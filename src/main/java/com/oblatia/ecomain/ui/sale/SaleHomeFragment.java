package com.oblatia.ecomain.ui.sale;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.model.NotificationModel;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.model.TodaySaleNotifyModel;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.controller.TodaySaleNotifyAdController;
import com.oblatia.ecomain.model.SaleHomeDo;
import com.oblatia.ecomain.presenter.SaleHomePresenter;
import com.oblatia.ecomain.presenter.view.ISaleHomeView;
import com.oblatia.ecomain.presenter.view.OnChangeModelListener;
import com.oblatia.ecomain.ui.adapter.SaleHomeAdapter;
import com.oblatia.ecomain.utils.NotificationUtils;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 特卖 (the shop tab): a header with the title (text or picture), the search box and a top right
 * button, the channels as tabs over a pager of channel pages, and the sale home's notices. The
 * channels are shown from the cache first and then from the eco server; without them the page
 * shows its loading or failed state, and a click on it loads again.
 */
public class SaleHomeFragment extends EcoBaseFragment implements ISaleHomeView, OnChangeModelListener {

    private SaleHomePresenter presenter;
    private LoadingView loadingView;
    private TextView titleText;
    private LoaderImageView titleImage;
    private TextView searchView;
    private LoaderImageView rightImage;
    private ImageView backView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private SaleHomeAdapter adapter;
    private TodaySaleNotifyAdController notifyAdController;
    private String searchKeyword = "";
    private int pageStyle = STYLE_DEFAULT;
    private boolean channelsShown;

    /**
     * How the page is shown: STYLE_TWO as a page of its own (with a back button), otherwise as the
     * main screen's tab.
     */
    public void getTabIcon(int style) {
        this.pageStyle = style;
        if (backView != null) {
            ViewUtil.setVisible(backView, style == STYLE_TWO);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_sale_home;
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
        loadingView = (LoadingView) view.findViewById(R.id.sale_home_loading_view);
        titleText = (TextView) view.findViewById(R.id.sale_home_title_text);
        titleImage = (LoaderImageView) view.findViewById(R.id.sale_home_title_image);
        searchView = (TextView) view.findViewById(R.id.sale_home_search);
        rightImage = (LoaderImageView) view.findViewById(R.id.sale_home_right_image);
        backView = (ImageView) view.findViewById(R.id.sale_home_back);
        tabLayout = (TabLayout) view.findViewById(R.id.sale_home_tabs);
        viewPager = (ViewPager) view.findViewById(R.id.sale_home_pager);
        ViewUtil.setVisible(backView, pageStyle == STYLE_TWO);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EcoStatisticsManager.getInstance().prepareModel("002");
                EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("028000", 0,
                        EcoStatisticsManager.getInstance().createEmptyParams());
                EcoUriHelper.openUri(getActivity(), "oblatia:///sale/search?params=");
            }
        });
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        String savedWord = SharedPreferencesUtil.getString("search_default_keyword", getAppContext());
        if (!TextUtils.isEmpty(savedWord)) {
            searchKeyword = savedWord;
            searchView.setText(savedWord);
        }
        setTitleText("");
    }

    @Override
    protected void onCreateData(Bundle savedInstanceState) {
        super.onCreateData(savedInstanceState);
        presenter = new SaleHomePresenter(this);
        if (getActivity() != null) {
            notifyAdController = new TodaySaleNotifyAdController(getActivity());
        }
        updateLoadding(true, true);
        presenter.refreshChannelTypes(true);
        presenter.loadCommonData();
        presenter.loadSearchHotWords();
    }

    /**
     * Loads the channels again (a click on the failed page).
     */
    private void loadData() {
        if (loadingView.getStatus() == LoadingView.STATUS_LOADING) {
            return;
        }
        updateLoadding(true, false);
        presenter.loadChannelTypeList(false);
        presenter.loadHomeDialogs();
    }

    @Override
    public void updateLoadding(boolean isLoadding, boolean isFirst) {
        if (isLoadding && !channelsShown) {
            ViewUtil.setVisible(loadingView, true);
            if (NetWorkStatusUtils.isConnected(getAppContext())) {
                loadingView.setStatus(LoadingView.STATUS_LOADING);
            } else {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
        } else if (!isLoadding) {
            loadingView.setStatus(0);
            ViewUtil.setVisible(loadingView, false);
        }
    }

    @Override
    public void loadFail(int errCode, String message) {
        if (channelsShown) {
            return;
        }
        ViewUtil.setVisible(loadingView, true);
        loadingView.setStatus(NetWorkStatusUtils.isConnected(getAppContext())
                ? LoadingView.STATUS_NODATA : LoadingView.STATUS_NONETWORK);
    }

    @Override
    public SaleChannelTypeDo curChannelType() {
        if (adapter == null || viewPager == null) {
            return null;
        }
        List<SaleHomeDo> list = adapter.getSaleHomeList();
        int current = viewPager.getCurrentItem();
        return current >= 0 && current < list.size() ? list.get(current).typeDo : null;
    }

    @Override
    public void updateChannelTypeList(List<SaleChannelTypeDo> list) {
        if (list == null || list.isEmpty() || !isAdded()) {
            return;
        }
        LinkedList<SaleHomeDo> pages = new LinkedList<>();
        for (SaleChannelTypeDo typeDo : list) {
            if (typeDo != null) {
                pages.add(new SaleHomeDo(typeDo));
            }
        }
        if (pages.isEmpty()) {
            return;
        }
        if (adapter == null) {
            adapter = new SaleHomeAdapter(getChildFragmentManager(), pages);
            adapter.setChangeModelListener(this);
            viewPager.setAdapter(adapter);
            viewPager.setOffscreenPageLimit(1);
            tabLayout.setupWithViewPager(viewPager);
        } else {
            adapter.updatePages(viewPager, pages);
        }
        ViewUtil.setVisible(tabLayout, pages.size() > 1);
        selectAskedChannel(pages);
        channelsShown = true;
        updateLoadding(false, false);
    }

    /** Shows first the channel the page was opened for (argument "attr_id"), once. */
    private void selectAskedChannel(List<SaleHomeDo> pages) {
        Bundle args = getArgs();
        if (channelsShown || args == null || args.getInt("attr_id", 0) <= 0) {
            return;
        }
        long attrId = args.getInt("attr_id", 0);
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).typeDo != null && pages.get(i).typeDo.id == attrId) {
                viewPager.setCurrentItem(i, false);
                break;
            }
        }
    }

    private void setTitleText(String title) {
        titleText.setText(TextUtils.isEmpty(title) ? getString(R.string.eco_default_title) : title);
    }

    @Override
    public void updateHeadTitle(String title, String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoadParams params = new ImageLoadParams();
            params.scaleType = ImageView.ScaleType.FIT_CENTER;
            ImageLoader.getInstance().displayImage(getAppContext(), titleImage, url, params, null);
            ViewUtil.setVisible(titleImage, true);
            ViewUtil.setVisible(titleText, false);
        } else {
            setTitleText(title);
            ViewUtil.setVisible(titleImage, false);
            ViewUtil.setVisible(titleText, true);
        }
    }

    @Override
    public void updateHeadSearchWord(String searchWord) {
        if (!TextUtils.isEmpty(searchWord)) {
            searchKeyword = searchWord;
            searchView.setText(searchWord);
            SharedPreferencesUtil.saveString("search_default_keyword", searchWord, getAppContext());
        }
    }

    @Override
    public void updateTopRightConner(final String redirectUrl, String pictureUrl) {
        if (TextUtils.isEmpty(pictureUrl)) {
            ViewUtil.setVisible(rightImage, false);
            return;
        }
        ViewUtil.setVisible(rightImage, true);
        ImageLoadParams params = new ImageLoadParams();
        params.scaleType = ImageView.ScaleType.FIT_CENTER;
        ImageLoader.getInstance().displayImage(getAppContext(), rightImage, pictureUrl, params, null);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EcoUriHelper.openUri(getActivity(), redirectUrl);
            }
        });
    }

    @Override
    public void updataNotify(List<TodaySaleNotifyModel> list) {
        if (notifyAdController != null) {
            notifyAdController.showModels(false, list);
        }
    }

    @Override
    public void updataNotification(NotificationModel notification) {
        if (notification != null && getActivity() != null) {
            NotificationUtils.postNotification(getAppContext(), notification);
        }
    }

    /**
     * A channel page changed its list style: the other pages follow it when they show next.
     */
    @Override
    public void onModelChanged(boolean isDouble, boolean isLiving) {
        if (adapter == null) {
            return;
        }
        for (SaleHomeDo page : adapter.getSaleHomeList()) {
            Fragment fragment = page.fragment;
            if (fragment instanceof SaleChannelFragment && fragment.isAdded()) {
                ((SaleChannelFragment) fragment).onUserStyleToggle(isDouble, isLiving);
            }
        }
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

/*
 * Drives the community home screen: a pull-to-refresh list with a header that holds an ad banner
 * gallery, a hospital guide card and a "my circles" title, over an adapter showing joined
 * (community_forums) and recommended circles. onActivityCreated wires views, skin and listeners,
 * then onResume starts loading home data. Home data and circle join, quit, sort and status results
 * arrive through the onEventMainThread handlers, which change homeModel and push its two lists
 * into the adapter. Banner ads load from cache, then from the ad service, into adList, which
 * bindAdGallery renders. The floating top bar's visibility decides when an ad SHOW statistic is
 * posted, and gallery autoplay follows resume, pause and hide state.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.CircleAddEvent;
import com.velmefen.seeyou.ui.activity.community.event.CircleRemoveEvent;
import com.velmefen.seeyou.ui.activity.community.event.CircleStatusEvent;
import com.velmefen.seeyou.ui.activity.community.event.CommunityHttpEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetCommunityHomeEvent;
import com.velmefen.seeyou.ui.activity.community.event.SetHospitalEvent;
import com.velmefen.seeyou.ui.activity.community.event.SortCircleEvent;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityCacheManager;
import com.velmefen.seeyou.ui.activity.community.model.CommunityHomeModel;
import com.velmefen.seeyou.ui.activity.community.model.ForumSummaryModel;
import com.velmefen.seeyou.ui.activity.community.model.HospitalGuideModel;
import com.velmefen.supportlib.BeanManager;
import com.quavolix.adsdk.ADController;
import com.quavolix.adsdk.OnAdListener;
import com.quavolix.adsdk.model.ACTION;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.ADPositionModel;
import com.quavolix.adsdk.model.ADRequestConfig;
import com.quavolix.adsdk.model.AD_ID;
import com.oblatia.app.common.base.PeriodBaseFragment;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.ui.views.IndicatorScrollGallery;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 社区主页
 */
public class CommunityHomeFragment extends PeriodBaseFragment implements ExtendOperationController.ExtendOperationListener {

    /**
     * Outer pull-to-refresh widget; listView below is the ListView it wraps, taken from
     * getRefreshableView in initViews.
     */
    PullToRefreshListView pullListView;
    ListView listView;
    private LoadingView loadingView;
    ImageView waveFloatImage;
    ImageView waveImage;
    private IndicatorScrollGallery headerGallery;
    private ADGalleryAdapter adGalleryAdapter;
    private View headerView;
    private RelativeLayout addMoreCirclesLayout;
    private ImageView spaceView;
    private RelativeLayout myForumsTitleLayout;
    private TextView myForumsTitleText;
    String logTag = "CommunityHomeActivity";
    private CommunityHomeAdapter adapter;
    /**
     * Static so it outlives this instance; set in onActivityCreated and cleared in onDestroy only
     * when it still holds this fragment's own activity.
     */
    public static Activity activity;
    /**
     * Index of the current banner ad, always taken modulo adList.size() before use: with 3 ads,
     * adIndex 5 selects adList[2].
     */
    int adIndex = 0;

    /**
     * Banner ads shown in the header gallery; loadCachedAds and requestAds clear and refill it,
     * and bindAdGallery renders it.
     */
    List<ADModel> adList = new ArrayList<ADModel>();
    //顶部固定始终在的视图
    TextView myForumsFloatText;
    RelativeLayout floatTopLayout;
    private RelativeLayout hospitalLayout;
    private LoaderImageView hospitalIcon;
    private TextView hospitalTitle, hospitalContent;
    /**
     * Set when initAKeyTop posts an ad SHOW statistic and starts autoplay, so the next call in the
     * same state takes the stop branch instead.
     */
    private boolean adShown;

    //首页数据模型
    CommunityHomeModel homeModel = new CommunityHomeModel();

    //头部数据位置
    int[] headerLocation = new int[2];
    private PopupWindow popupWindow;


    // 首次显示数据（头）
    boolean hasLoadedData = false; // 数据初始化成功

    boolean pendingFlag;

    @Override
    protected int getLayout() {
        return R.layout.layout_community_home;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assigned before initViews because initViews inflates the footer with
        // LayoutInflater.from(activity), and the hospital guide and title text also read this
        // static field.
        activity = getActivity();
        LogUtils.debugWithTag(logTag, "onActivityCreated");
        // Views must exist before initPage, since applySkin and bindListeners dereference them.
        initViews();
        initPage();
    }

    /**
     * Set by onExtendOperation for operations -5000 and -1239; the next onResume scrolls to the
     * top and clears it.
     */
    private boolean needRefreshOnResume;

    /**
     * On each resume: run a pending scroll-to-top, load home data if homeModel is null or empty,
     * load cached ads if no ads are held (or else post a SHOW statistic for the current ad while
     * the floating top bar is invisible), then restart banner autoplay unless the fragment is
     * hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.debugWithTag(logTag, "onResume");
        MobclickAgent.onPageStart("CommunityHomeFragment");
        if (needRefreshOnResume) {
            scrollToTop();
            needRefreshOnResume = false;
        }
        if (homeModel == null || homeModel.isEmpty()) {
            loadHome();
        }
        if (adList.size() == 0) {
            loadCachedAds();
        } else {
            if (floatTopLayout.getVisibility() == View.INVISIBLE) {
                ADModel adModel = adList.get(adIndex % adList.size());
                ADController.getInstance().postStatics(adModel, ACTION.SHOW);
            }
        }
        if (headerGallery != null && !hidden && !headerGallery.isAutoPlaying()) {
            headerGallery.startAutoPlay();
        }
    }

    /**
     * Toggles banner state based on the floating top bar. With the bar invisible and adShown false
     * it marks adShown, posts one SHOW statistic for adList[adIndex % size] when there are ads,
     * and starts autoplay. Any other case, including a repeat call in the same state, clears
     * adShown and stops autoplay, so successive calls alternate.
     */
    public void initAKeyTop() {
        if (floatTopLayout.getVisibility() == View.INVISIBLE && !adShown) {
            adShown = true;
            if (adList.size() > 0) {
                ADModel adModel = adList.get(adIndex % adList.size());
                ADController.getInstance().postStatics(adModel, ACTION.SHOW);
            }
            if (headerGallery != null && !headerGallery.isAutoPlaying()) {
                headerGallery.startAutoPlay();
            }
        } else {
            adShown = false;
            if (headerGallery != null) {
                headerGallery.stopAutoPlay();
            }
        }
    }

    /**
     * Ends the analytics page and stops autoplay; any exception is printed so super.onPause has
     * already run and pausing still completes.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            MobclickAgent.onPageEnd("CommunityHomeFragment");
            if (headerGallery != null) {
                headerGallery.stopAutoPlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts autoplay only when it is not already running, so repeated calls don't restart it.
     */
    public void startGallery() {
        if (headerGallery != null && !headerGallery.isAutoPlaying()) {
            headerGallery.startAutoPlay();
        }
    }

    public void stopGallery() {
        if (headerGallery != null) {
            headerGallery.stopAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        //列表
        pullListView = (PullToRefreshListView) getRootView().findViewById(R.id.pulllistview);
        // The list stays GONE until bindHomeData shows it after home data arrives.
        listView = pullListView.getRefreshableView();
        listView.setVisibility(View.GONE);

        //指示点线
        waveFloatImage = (ImageView) getRootView().findViewById(R.id.ivWaveFloat);
        // The floating line starts invisible; nothing else in this class makes it visible.
        waveFloatImage.setVisibility(View.INVISIBLE);
        //顶部浮层置顶
        floatTopLayout = (RelativeLayout) getRootView().findViewById(R.id.llFloatTop);
        //加载视图
        loadingView = (LoadingView) getRootView().findViewById(R.id.loadingView);
        // The loading view starts hidden; loadHome and refreshHome later set its loading status.
        loadingView.hide();


        myForumsFloatText = (TextView) getRootView().findViewById(R.id.tvMyQuanFloat);

        // The header is inflated with a null parent; it becomes part of the list through
        // addHeaderView below.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.layout_community_home_head, null); //头部

        headerGallery = (IndicatorScrollGallery) headerView.findViewById(R.id.galleryHeader);
        headerGallery.getIndicatior().setColors(SkinEngine.getInstance().getColor(getActivity().getApplicationContext(), R.color.white_a), SkinEngine.getInstance().getColor(getActivity().getApplicationContext(), R.color.red_b)); // 设置指示器颜色
        LinearLayout.LayoutParams lpGallery = (LinearLayout.LayoutParams) headerGallery.getLayoutParams();
        // Default banner height is a quarter of the screen height (e.g. 1920 px gives 480 px);
        // bindAdGallery later resizes it from the first ad image.
        lpGallery.height = DeviceUtils.getScreenHeight(getActivity()) / 4;
        headerGallery.requestLayout();
        // The gallery stays GONE until bindAdGallery finds ads with images.
        headerGallery.setVisibility(View.GONE);

        waveImage = (ImageView) headerView.findViewById(R.id.ivWave);
        addMoreCirclesLayout = (RelativeLayout) headerView.findViewById(R.id.rl_add_more_circles);
        spaceView = (ImageView) headerView.findViewById(R.id.iv_space);
        myForumsTitleLayout = (RelativeLayout) headerView.findViewById(R.id.rl_my_forums_title);
        myForumsTitleText = (TextView) headerView.findViewById(R.id.tv_my_forums_title);
        hospitalLayout = (RelativeLayout) headerView.findViewById(R.id.rl_hospital);
        hospitalIcon = (LoaderImageView) headerView.findViewById(R.id.iv_hospital_icon);
        hospitalTitle = (TextView) headerView.findViewById(R.id.tv_hospital_title);
        hospitalContent = (TextView) headerView.findViewById(R.id.tv_hospital_content);

        // The header is added before setAdapter, which older Android ListView versions require.
        listView.addHeaderView(headerView);

        pullListView.setPullToRefreshEnabled(true);// 启用下拉刷新

        // The footer is added only when the platform app id is exactly "1".
        if ("1".equals(BeanManager.getUtilSaver().getPlatFormAppId())) {
            View previewImage = LayoutInflater.from(activity).inflate(R.layout.layout_community_home_footer, null);
            listView.addFooterView(previewImage);
        }

        // A fresh empty model whose lists seed the adapter; later data reaches the adapter through
        // updateData calls.
        homeModel = new CommunityHomeModel();
        adapter = new CommunityHomeAdapter(getActivity(), homeModel.community_forums, homeModel.recommend_forums);
        // The click listener is given this fragment; access$4000 below lets code outside the class
        // reach the private openCircle.
        adapter.setOnForumClickListener(new CommunityHomeFragmentClosure3(this));
        listView.setAdapter(adapter);


    }

    /**
     * Handles the quit-circle result. On success it toasts with the circle name, drops the circle
     * from the cache and from community_forums, refreshes the "my circles" title and reloads the
     * adapter. On failure the generic toast appears only when the result has no error message of
     * its own. Any exception, such as a detached activity, is printed and swallowed.
     */
    public void onEventMainThread(CircleRemoveEvent event) {
        try {
            HttpResult result = event.result;
            if (result.isSuccess()) {
                ToastUtils.show(getActivity(), getResources().getString(R.string.quit_circle_success) + event.forum.name);
                CommunityCacheManager.getInstance().removeForum(getActivity().getApplicationContext(), event.forum);
                removeCommunityForum(String.valueOf(event.forum.id));
                refreshMyForumsTitle();
                if (adapter != null) {
                    adapter.updateData(homeModel.community_forums, homeModel.recommend_forums);
                }
            } else {
                if (StringUtils.isEmpty(result.getErrorMessage())) ToastUtils.show(getActivity(), getResources().getString(R.string.quit_circle_fail));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 应用皮肤
     */
    @SuppressLint("ResourceAsColor")
    private void applySkin(boolean fromEvent) {
        // Every skin step sits in one try, so a failure skips the remaining views but lets
        // initPage go on to bindListeners.
        try {
            // Only a skin-change event needs the adapter redrawn; the first call from initPage
            // happens before any data is bound.
            if (fromEvent && adapter != null) adapter.notifyDataSetChanged();
            refreshSkin();
            getRootView().setBackgroundResource(0);

            //header item:添加更多圈子
            SkinEngine.getInstance().setViewBackground(getActivity().getApplicationContext(), getRootView().findViewById(R.id.iv_add_more_forums_icon), R.drawable.apk_ic_tata_add_big);
            SkinEngine.getInstance().setViewBackground(getActivity().getApplicationContext(), addMoreCirclesLayout, R.drawable.apk_all_white_selector);
            SkinEngine.getInstance().setTextColor(getActivity().getApplicationContext(), (TextView) getRootView().findViewById(R.id.tv_add_more_circles), R.color.oblatia_red_b);
            SkinEngine.getInstance().setTextColor(getActivity().getApplicationContext(), (TextView) getRootView().findViewById(R.id.tv_found_more_excellent), R.color.oblatia_red_b);

            // top
            SkinEngine.getInstance().setViewBackground(getActivity().getApplicationContext(), (View) getRootView().findViewById(R.id.tv_float_divider), R.drawable.apk_all_lineone); // 底部线条...
            // These views are looked up in the hosting activity, not in this fragment's root view.
            SkinEngine.getInstance().setViewBackground(getActivity().getApplicationContext(), (View) getActivity().findViewById(R.id.rlSearch), R.drawable.apk_input_whitebg); // 顶部标题...
            SkinEngine.getInstance().setTextColor(getActivity().getApplicationContext(), (TextView) getActivity().findViewById(R.id.tvSearchHint), R.color.white_a); // 顶部标题...

            // 浮层视图标题
            SkinEngine.getInstance().setViewBackground(getActivity().getApplicationContext(), waveFloatImage, R.drawable.apk_all_lineone);
            SkinEngine.getInstance().setViewBackground(getActivity().getApplicationContext(), waveImage, R.drawable.apk_all_lineone);
            SkinEngine.getInstance().setViewBackground(getActivity().getApplicationContext(), floatTopLayout, R.drawable.apk_all_white);
            SkinEngine.getInstance().setTextColor(getActivity().getApplicationContext(), myForumsFloatText, R.color.black_b);
            SkinEngine.getInstance().setTextColor(getActivity().getApplicationContext(), myForumsTitleText, R.color.black_b);
            SkinEngine.getInstance().setViewBackgroundColor(getActivity().getApplicationContext(), myForumsTitleLayout, R.color.white_a);

            SkinEngine.getInstance().setViewBackground(getActivity().getApplicationContext(), (View) getActivity().findViewById(R.id.line), R.drawable.apk_all_lineone); // 顶部标题...
            SkinEngine.getInstance().setImageDrawable(activity, (ImageView) getActivity().findViewById(R.id.baselayout_iv_search), R.drawable.social_search_selector);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化页面
     */
    private void initPage() {
        getRootView().setBackgroundResource(0);
        // -1 is passed through to the title bar as given.
        getTitleBar().setCustomTitleBar(-1);
        applySkin(false);

        bindListeners();
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        // Registers for onExtendOperation callbacks; onDestroy unregisters the same instance.
        ExtendOperationController.getInstance().register(this);

        //添加刷新事件监听器
        pullListView.setOnRefreshListener(new CommunityHomeFragmentClosure4(this));


        headerGallery.setOnItemClickListener(new CommunityHomeFragmentClosure5(this));

        headerGallery.setOnSelectPageListener(new CommunityHomeFragmentClosure6(this));

        loadingView.setOnClickListener(new CommunityHomeFragmentClosure7(this));

    }


    /**
     * Called on every home data bind; setOnScrollListener replaces any earlier listener, so only
     * one stays attached.
     */
    private void bindScrollListener() {
        listView.setOnScrollListener(new CommunityHomeFragmentClosure8(this));
    }


    /**
     * Shows the list and pushes the model's two lists into the adapter. The scroll listener is
     * attached only once data arrives. The header wave image's on-screen x and y are stored into
     * headerLocation. An exception is printed and swallowed, leaving the list in whatever state it
     * reached.
     */
    private void bindHomeData(CommunityHomeModel model) {
        try {
            if (model != null) {
                refreshMyForumsTitle();
            }
            bindScrollListener();
            listView.setVisibility(View.VISIBLE);

            if (adapter != null) {
                adapter.updateData(model.community_forums, model.recommend_forums);
            }
            waveImage.getLocationOnScreen(headerLocation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 绑定广告gallery
     */
    public void bindAdGallery() {
        // First bind builds the adapter; later binds reuse it, re-attach it to the gallery and
        // notify it.
        if (adGalleryAdapter == null) {
            // Needs at least one ad whose first entry has at least one image, since that image
            // sizes the banner.
            if (adList != null && adList.size() > 0 && adList.get(0).images != null && adList.get(0).images.size() > 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerGallery.getLayoutParams();
                int[] size = UrlUtil.getImageSize(adList.get(0).images.get(0));
                if (size != null && size.length == 2) {
                    // The height keeps the image's aspect ratio at full screen width using integer
                    // math: a 1080 px wide screen and a 750x300 image give 1080 * 300 / 750 = 432
                    // px.
                    layoutParams.height = DeviceUtils.getScreenWidth(getActivity().getApplicationContext()) * size[1] / size[0];
                    // An over-tall result (above 2000 px) falls back to a third of the screen
                    // height.
                    if (layoutParams.height > 2000) {
                        layoutParams.height = DeviceUtils.getScreenHeight(getActivity().getApplicationContext()) / 3;
                    }
                } else {
                    // Without a two-element size the default is a quarter of the screen height.
                    layoutParams.height = DeviceUtils.getScreenHeight(getActivity().getApplicationContext()) / 4;
                }

                headerGallery.requestLayout();
                headerGallery.setVisibility(View.VISIBLE);
                waveImage.setVisibility(View.INVISIBLE);
                adGalleryAdapter = new ADGalleryAdapter(getActivity(), adList, layoutParams.height);
                headerGallery.setAdapter(adGalleryAdapter);
                // With more than one ad the gallery starts at position size * 10, a multiple of
                // the ad count, e.g. 30 for 3 ads.
                if (adList.size() > 1) headerGallery.setSelection(adList.size() * 10);
            } else {
                // No usable ad hides the banner; the wave image is made invisible in every branch.
                headerGallery.setVisibility(View.GONE);
                waveImage.setVisibility(View.INVISIBLE);
            }
        } else {
            // Later binds only need a non-empty list; the image size check applies only to the
            // first bind.
            if (adList != null && adList.size() > 0) {
                headerGallery.refreshAdapter(adGalleryAdapter);
                adGalleryAdapter.notifyDataSetChanged();
                if (adList.size() > 1) headerGallery.setSelection(adList.size() * 10);
                headerGallery.setVisibility(View.VISIBLE);
                waveImage.setVisibility(View.INVISIBLE);
            } else {
                headerGallery.setVisibility(View.GONE);
                waveImage.setVisibility(View.INVISIBLE);
            }
        }

    }


    /**
     * 更新界面
     */
    private void updateEmptyState(CommunityHomeModel model) {
        try {
            // With no home data, the page counts as empty only when there are also no ads;
            // otherwise the banner alone keeps the list shown.
            if (model == null || model.isEmpty()) {
                if (adList.size() == 0) {
                    // Chooses between the no-network and no-data states by checking connectivity
                    // at the moment of binding.
                    if (!NetWorkStatusUtil.isConnected(getActivity().getApplicationContext())) {
                        loadingView.setStatus(getActivity(), LoadingView.STATUS_NONETWORK);
                    } else {
                        loadingView.setStatus(getActivity(), LoadingView.STATUS_NODATA);
                    }
                    pullListView.setVisibility(View.VISIBLE);
                    // The loading view stays visible in its status state while the list is hidden.
                    listView.setVisibility(View.GONE);
                    floatTopLayout.setVisibility(View.INVISIBLE);

                } else {
                    pullListView.setVisibility(View.VISIBLE);
                    loadingView.hide();
                }
            } else {
                pullListView.setVisibility(View.VISIBLE);
                loadingView.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 滚动到顶部
     */
    private void scrollToTop() {
        try {
            // 设置隐藏顶部视图
            floatTopLayout.setVisibility(View.INVISIBLE);
            // 滑动到最顶部
            if (listView != null && listView.getCount() > 0) {
                // getCount includes header and footer rows, so with a header it is above zero even
                // when both circle lists are empty.
                LogUtils.debug("xxxx: 滑动到最顶部");
                listView.setSelectionFromTop(0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With isShowUpdate and no refresh already running, it scrolls to the top and then either
     * shows the loading view (no data yet) or the pull-refresh spinner (data present), and starts
     * the request 50 ms later. Otherwise it only posts a SHOW statistic for the current ad while
     * the floating top bar is invisible.
     */
    public void refreshHome(boolean isShowUpdate, boolean needScrollTop) {
        try {
            if (isShowUpdate && pullListView != null && !pullListView.isRefreshing()) {
                scrollToTop();
                if (homeModel == null || homeModel.isEmpty()) {
                    loadingView.setStatus(getActivity(), LoadingView.STATUS_LOADING);
                    // Posts a task that receives this fragment, run 50 ms later.
                    new Handler().postDelayed(new CommunityHomeFragmentClosure2(this), 50);
                } else {
                    pullListView.setRefreshing();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have detached during the 50 ms delay, so the
                            // request runs only while an activity is attached.
                            if (getActivity() != null) {
                                requestAds();
                                CommunityController.getInstance().requestHomeData(getActivity().getApplicationContext(), true);
                            }
                        }
                    }, 50);
                }
            } else {
                if (floatTopLayout.getVisibility() == View.INVISIBLE && adList.size() > 0) {
                    ADModel adModel = adList.get(adIndex % adList.size());
                    ADController.getInstance().postStatics(adModel, ACTION.SHOW);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onExtendOperation(int operation, Object obj) {
        // Each code is checked on its own, and only 78787878, -5000 and -1239 are mutually
        // exclusive: 78787878 starts a visible refresh, while -5000 and -1239 only defer a scroll
        // to the next onResume.
        if (operation == -1060003) {//更新皮肤
            applySkin(true);
        }
        // Posts to the UI thread, since the callback's thread is not fixed here; getActivity must
        // not be null at this point.
        if (operation == -4084) getActivity().runOnUiThread(new CommunityHomeFragmentClosure9(this));
        if (operation == 78787878) {
            refreshHome(true, false);
        } else if (operation == -5000 || operation == -1239) {
            needRefreshOnResume = true;
        }
    }

    /**
     * Opens the circle only when the controller's canEnterCircle check passes; both branches make
     * the same enterCircle call with the forum id as a string. Exceptions are printed and
     * swallowed.
     */
    private void openCircle(ForumSummaryModel model) {
        try {
            if (CommunityController.getInstance().canEnterCircle(getActivity().getApplicationContext())) {
                if (homeModel == null || homeModel.community_forums == null || homeModel.community_forums.size() == 0) {
                    CommunityController.getInstance().enterCircle(getActivity(), model, String.valueOf(model.id));
                } else {
                    CommunityController.getInstance().enterCircle(getActivity(), model, String.valueOf(model.id));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Static forwarder to the private openCircle, callable with any fragment instance.
     */
    static void access$4000(CommunityHomeFragment fragment, ForumSummaryModel model) {
        fragment.openCircle(model);
    }

    /**
     * Handles the join-circle result. On success it marks the forum as joined, adds it to the
     * cache, moves it from recommended to joined, refreshes the title and reloads the adapter. On
     * failure the fixed toast appears only when the result carries no error message. Unlike the
     * quit handler, nothing here is wrapped in try.
     */
    public void onEventMainThread(CircleAddEvent event) {
        HttpResult result = event.result;
        if (result.isSuccess()) {
            ForumSummaryModel forum = event.forum;
            ToastUtils.show(getActivity(), getResources().getString(R.string.add_circle_success) + forum.name);
            forum.isForMe = true;
            CommunityCacheManager.getInstance().addForum(getActivity().getApplicationContext(), forum);
            moveRecommendToCommunity(String.valueOf(forum.id));
            refreshMyForumsTitle();
            if (adapter != null) {
                adapter.updateData(homeModel.community_forums, homeModel.recommend_forums);
            }
        } else {
            if (StringUtils.isEmpty(result.getErrorMessage())) ToastUtils.show(getActivity(), "加入圈子失败");
        }
    }


    //移动推荐圈子到我的圈子
    public void moveRecommendToCommunity(String forum_id) {
        // Scans the whole list, so when ids repeat the last match is the one moved.
        int index = -1;
        ForumSummaryModel forum = null;
        for (int i = 0; i < homeModel.recommend_forums.size(); i++) {
            // The id string is parsed with Integer.valueOf on every pass, so a non-numeric id
            // throws.
            if (homeModel.recommend_forums.get(i).id == Integer.valueOf(forum_id))//找到对应的转移圈子
            {
                index = i;
                forum = homeModel.recommend_forums.get(i);
            }
        }
        // The matched circle goes to the front of the joined list, so it appears first.
        if (index != -1) {
            homeModel.recommend_forums.remove(index);
            homeModel.community_forums.add(0, forum);
        }
        // This runs whether or not a match was found: an empty recommended list triggers a new
        // home data request.
        if (homeModel.recommend_forums.size() == 0) {//为空，则去后台重新获取圈子
            CommunityController.getInstance().requestHomeData(getActivity().getApplicationContext(), true);
        }
    }

    /**
     * Removes at most one entry, the last with a matching id; an unknown id leaves the list
     * unchanged.
     */
    public void removeCommunityForum(String forum_id) {
        int index = -1;
        for (int i = 0; i < homeModel.community_forums.size(); i++) {
            if (homeModel.community_forums.get(i).id == Integer.valueOf(forum_id))//找到对应的圈子
            {
                index = i;
            }
        }
        if (index != -1) {
            homeModel.community_forums.remove(index);
        }
    }

    /**
     * Updates the floating title and the in-list header from the joined-circle count. With 0
     * circles the text is "我的" plus the circle name, and the header title, add-more row and spacer
     * show. With 3 circles the text becomes "我的<name>(3)" and those three views are hidden.
     */
    private void refreshMyForumsTitle() {
        if (homeModel.community_forums.size() == 0) {
            myForumsFloatText.setText("我的" + CommunityController.getCircleName(activity));
            myForumsTitleLayout.setVisibility(View.VISIBLE);
            addMoreCirclesLayout.setVisibility(View.VISIBLE);
            spaceView.setVisibility(View.VISIBLE);

        } else {
            myForumsFloatText.setText("我的" + CommunityController.getCircleName(activity) + "(" + homeModel.community_forums.size() + ")");
            myForumsTitleLayout.setVisibility(View.GONE);
            addMoreCirclesLayout.setVisibility(View.GONE);
            spaceView.setVisibility(View.GONE);

        }
    }


    private void loadCachedAds() {
        // 读取缓存的广告
        ThreadUtil.addTask(getActivity().getApplicationContext(), false, "", new ThreadUtil.ITasker() {
            // Reads cached ads off the UI path; onFinish then binds them.
            @Override
            public Object doInBackground() {
                return CommunityCacheManager.getInstance().getAds(getActivity().getApplicationContext());
            }

            @Override
            public void onFinish(Object o) {
                List<ADModel> newlistBanner = (List<ADModel>) o;
                // A null or empty cache leaves adList untouched.
                if (newlistBanner != null && newlistBanner.size() > 0) {
                    LogUtils.debug("xxxx: 缓存广告数据: " + newlistBanner.size());
                    adList.clear();
                    adList.addAll(newlistBanner);
                    bindAdGallery();
                }
                // The network request always follows the cache read, so cached ads show first and
                // are then replaced by fresh ones.
                requestAds();
            }
        });
    }


    // 更新Banner广告
    final void requestAds() {
        // Registers this page with the ad controller; onDestroy removes the same page id.
        ADController.getInstance().addPageRefresh(AD_ID.COMUNITY_HOME.value());
        ADRequestConfig config = new ADRequestConfig();
        config.setAd_id(AD_ID.COMUNITY_HOME);
        ADController.getInstance().requestQuavolixAD(config, new OnAdListener() {
            @Override
            public void onComplete(HashMap<Integer, List<ADModel>> map) {
                // The log line reads map.size() only when the map is non-null.
                LogUtils.debugWithTag(logTag, "map.size(): " + (map == null ? 0 : map.size()));
                // A missing or empty map, or one without this page's list, clears both adMap and
                // adList and rebinds, which hides the gallery.
                if (map != null && map.size() > 0) {
                    adMap.clear();
                    adMap.putAll(map);
                    // Only the list stored under this page's ad id feeds the banner.
                    List<ADModel> newlistBanner = adMap.get(AD_ID.COMUNITY_HOME.value());
                    if (newlistBanner != null && newlistBanner.size() > 0) {
                        LogUtils.debugWithTag(logTag, "newlistBanner: " + newlistBanner.size());
                        adList.clear();
                        adList.addAll(newlistBanner);
                        bindAdGallery();
                    } else {
                        adMap.clear();
                        adList.clear();
                        bindAdGallery();
                    }
                } else {
                    adMap.clear();
                    adList.clear();
                    bindAdGallery();
                }

                // The cache is rewritten with the current adList even when it is empty, and only
                // while the fragment is still attached.
                if (getActivity() != null) {
                    //同步缓存广告
                    CommunityCacheManager.getInstance().saveAds(getActivity().getApplicationContext(), adList);
                }

                //同步统计位置信息
                ADPositionModel positionModel = ADPositionModel.newBuilder()
                        .withPage_id(com.quavolix.adsdk.model.AD_ID.COMUNITY_HOME.value()) // 页面ID
                        .withPos_id(com.quavolix.adsdk.model.AD_ID.COMUNITY_HOME.value()) // 页面位置ID
                        .withOrdinal("1").build(); // 顺序 从1开始
                // Page id and position id are both this page's ad id, with ordinal "1" as the
                // first slot.
                ADController.getInstance().handleCheckNeedToPostKucunStatics(positionModel);
            }

            @Override
            public void onFail(String msg) {
                // A failed request only logs, so any ads already in adList stay on screen.
                LogUtils.debugWithTag(logTag, "获取广告报错：" + msg);
            }
        });
    }

    /**
     * 加载头部模型
     */
    final void loadHome() {
        // The first load shows the full loading view; after data has loaded once, the pull-refresh
        // spinner is used instead.
        if (!hasLoadedData) {
            loadingView.setStatus(getActivity(), LoadingView.STATUS_LOADING);
        } else {
            pullListView.setRefreshing();
        }
        // The passed flag is false here, unlike the true used by the refresh paths in this class.
        CommunityController.getInstance().requestHomeData(getActivity().getApplicationContext(), false);
    }

    /**
     * 绑定主页数据
     */
    public void onEventMainThread(GetCommunityHomeEvent event) {
        // The event's model replaces homeModel outright, so it may become null; the adapter's
        // lists are updated separately below.
        homeModel = event.model;

        // Only the first non-empty result sets hasLoadedData and hides the loading view; empty
        // results leave it for updateEmptyState.
        if (!hasLoadedData) {
            if (homeModel != null && !homeModel.isEmpty()) {
                hasLoadedData = true;
                loadingView.hide();
            }
        }
        // Ends any running pull-refresh before binding, whatever the result.
        pullListView.onRefreshComplete();
        bindHospitalGuide(homeModel != null ? homeModel.hospital : null);
        bindHomeData(homeModel);
        // Runs after bindHomeData has shown the list, so an empty result with no ads hides the
        // list again and shows a status instead.
        updateEmptyState(homeModel);
    }

    //绑定医院指引 hospital guide
    private void bindHospitalGuide(HospitalGuideModel model) {
        // The card shows only when the controller enables the guide and the model is non-null.
        if (!CommunityController.getInstance().isHospitalGuideEnabled(activity)) {
            hospitalLayout.setVisibility(View.GONE);
        } else {
            if (model == null) {
                hospitalLayout.setVisibility(View.GONE);
            } else {
                hospitalLayout.setVisibility(View.VISIBLE);
                ImageLoadParams params = new ImageLoadParams();
                // The icon is loaded at 50 dp square, converted to pixels for this device.
                params.width = DeviceUtils.dip2px(activity, 50f);
                params.height = DeviceUtils.dip2px(activity, 50f);
                ImageLoader.getInstance().displayImage(activity.getApplicationContext(), hospitalIcon, model.icon, params, null);
                hospitalTitle.setText(model.title);
                hospitalContent.setText(model.content);
                // The click listener is set again on every bind and receives this fragment.
                hospitalLayout.setOnClickListener(new CommunityHomeFragmentClosure12(this));
            }
        }
    }

    /**
     * 排序圈子成功
     */
    public void onEventMainThread(SortCircleEvent event) {
        // Only success is handled; a failed sort changes nothing and shows nothing.
        if (event.result.isSuccess()) {
            Toast.makeText(getActivity().getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
            // The sorted list from the event replaces the joined list, is cached, then reloads the
            // adapter.
            homeModel.community_forums = event.forums;
            CommunityCacheManager.getInstance().saveForums(getActivity().getApplicationContext(), homeModel.community_forums);
            adapter.updateData(homeModel.community_forums, homeModel.recommend_forums);
        }
    }

    public void onEventMainThread(CircleStatusEvent event) {
        // Status values 1 and 2 trigger a home data reload; any other value is ignored.
        if (event.status == 2 || event.status == 1) {
            CommunityController.getInstance().requestHomeData(getActivity().getApplicationContext(), true);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Undoes the page registration from requestAds and the listener registration from
            // bindListeners.
            ADController.getInstance().removePageRefresh(AD_ID.COMUNITY_HOME.value(), null); // 移除对页面的监听
            ExtendOperationController.getInstance().unregister(this);
            // Clears the static activity only when it is still this fragment's own activity, so
            // one set by another instance is kept.
            if (activity == getActivity()) activity = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Read by onResume so a hidden fragment doesn't restart banner autoplay on resume.
     */
    private boolean hidden = false;
    /**
     * Latest ad map from requestAds; cleared whenever the response holds no banner list for this
     * page.
     */
    HashMap<Integer, List<ADModel>> adMap = new HashMap<Integer, List<ADModel>>();

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Stored before toggling autoplay so the next onResume sees the current hidden state.
        this.hidden = hidden;
        if (headerGallery != null) {
            if (hidden) {
                headerGallery.stopAutoPlay();
            } else {
                headerGallery.startAutoPlay();
            }
        }
        super.onHiddenChanged(hidden);
    }

    int[] locationBuffer1 = new int[2];
    int[] locationBuffer2 = new int[2];
    int[] locationBuffer3 = new int[2];

    /**
     * Any such event triggers a home data reload.
     */
    public void onEventMainThread(CommunityHttpEvent event) {
        CommunityController.getInstance().requestHomeData(getActivity().getApplicationContext(), true);
    }

    /**
     * Starts a visible refresh that scrolls to the top and reloads both ads and home data.
     */
    public void onEventMainThread(SetHospitalEvent event) {
        refreshHome(true, false);
    }
}

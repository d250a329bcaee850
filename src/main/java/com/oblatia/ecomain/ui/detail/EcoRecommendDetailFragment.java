/*
 * Shows one recommended item: a banner, title, price, promotion text, HTML content and a list of
 * images, plus a footer with buy, cart and add-to-cart actions. setLifecycleReady resolves the
 * item id from the activity intent and calls loadData. loadData either shows the offline state or
 * asks the presenter for the detail. The presenter answers through the view callbacks, which bind
 * the views or switch the loading view. beforeInitView must create the adapters before initView,
 * which attaches the wrapping adapter and adds the inflated header to it. A shared click listener
 * blocks repeated taps on the action buttons for 2000 ms.
 */
package com.oblatia.ecomain.ui.detail;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.ecobase.constants.EcoScheme;
import com.oblatia.ecobase.model.NotificationDo;
import com.oblatia.ecobase.protocolshadow.IEcoAliTaeStub;
import com.oblatia.ecobase.proxy.model.DetailProxyDo;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.EcoActivityCtrl;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.utils.JSONUtils;
import com.oblatia.ecobase.view.EcoAKeyTopView;
import com.oblatia.ecobase.view.EcoTaeItemShareDialog;
import com.oblatia.ecobase.widget.imageloader.BannerImageLoader;
import com.oblatia.ecobase.widget.recycle.WrapAdapter;
import com.oblatia.ecobase.widget.swipetoloadlayout.OnRefreshListener;
import com.oblatia.ecobase.widget.swipetoloadlayout.RefreshHeader;
import com.oblatia.ecobase.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.adpter.RecommendDetailImagesAdapter;
import com.oblatia.ecomain.model.RecommendDetailImageModel;
import com.oblatia.ecomain.model.RecommendDetailModel;
import com.oblatia.ecomain.presenter.EcoRecommendDetailPresenter;
import com.oblatia.ecomain.presenter.view.IEcoRecommendDetailPresenterView;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EcoRecommendDetailFragment extends EcoBaseFragment implements IEcoRecommendDetailPresenterView {

    /**
     * The hosting activity looks up this tag before adding a fragment, so it has to stay stable.
     */
    public static final String TAG = EcoRecommendDetailFragment.class.getSimpleName();

    private View rootView;
    private TextView titleView;
    private TextView priceView;
    private TextView tipView;
    private TextView contentView;
    private TextView contentTitleView;
    private TextView htmlImagesView;
    private Banner banner;
    private TextView cartPriceView;
    private TextView buyPriceView;
    private LinearLayout addButton;
    private View headerView;
    private View footerView;

    private RecyclerView recyclerView;
    private WrapAdapter wrapAdapter;
    private RecommendDetailImagesAdapter imagesAdapter;
    private SwipeToLoadLayout swipeRefreshLayout;
    private RefreshHeader refreshHeader;
    private LoadingView loadingView;

    /**
     * Set true on each setLifecycleReady and cleared by the first non-empty bindImages, so the
     * 44dp nudge scroll runs once per load cycle.
     */
    private boolean firstLoad;
    private EcoRecommendDetailPresenter presenter;
    private RecommendDetailModel detailModel;
    /**
     * Resolved once in setLifecycleReady; pull-to-refresh and retry reuse it through refreshData.
     */
    private long itemId;
    /**
     * Running sum of vertical scroll deltas in pixels. bindImages and hideTopNotify reset it, and
     * the first-load nudge adds to it.
     */
    private int scrollOffset;
    /**
     * Static, so it is shared by every instance; it is refreshed in setLifecycleReady before the
     * scroll threshold uses it.
     */
    private static int screenHeight;
    /**
     * Used as true/false flags, so !ENABLED means a non-pull load or hidden content.
     */
    private static final boolean ENABLED = true;
    /**
     * Read from preferences only on the older-SDK branch of initFooterViews.
     */
    private boolean addCartClicked;

    private boolean clickEnabled = true;
    private static final int CLICK_DELAY_MS = 2000;
    private static final int REFRESH_DELAY_MS = 2000;
    private static final int LOAD_DELAY_MS = 2000;

    /**
     * Any message re-enables clicks; the only message sent is the delayed one posted from the
     * click listener.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            clickEnabled = true;
        }
    };

    /**
     * Back and share run on every tap. Buy, cart and add pass through the clickEnabled gate: a tap
     * at 0 ms disables it, a tap at 1500 ms is ignored, and the handler re-enables clicks at 2000
     * ms.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.layout_recommend_titlebar_left) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
            } else if (viewId == R.id.title_share) {
                Map<String, Object> params = new HashMap();
                // detailModel is non-null here because setLifecycleReady creates an empty model
                // and onDetailLoaded replaces a null result with one.
                params.put("item_id", "" + detailModel.getId());

                EcoStatisticsManager.getInstance().prepareModel("601");
                EcoStatisticsManager.getInstance().sendSourceStatisticsAndReset("601", "001000", 0, params);

                String shareParams = "";
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("num_iid", "" + detailModel.getOpen_id());
                    jsonObject.put("uriPath", "tae/web");
                    jsonObject.put("type", "item_detail");
                    jsonObject.put("from", "recommend_detail");
                    shareParams = shareParams + jsonObject.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The replace step removes escaping backslashes from the JSON text; org.json
                // writes "tae/web" as "tae\/web", and this turns it back into "tae/web". If
                // building the JSON fails, the URL carries no parameters.
                String shareUrl = "meiyouecoshare:///" + shareParams.replace("\\", "");

                EcoTaeItemShareDialog.show(EcoRecommendDetailFragment.this.getActivity(), shareUrl);
            } else if (clickEnabled) {
                // 防止短时间内重复点击
                clickEnabled = false;
                // The message's what value (1) is not checked; handleMessage re-enables clicks for
                // any message.
                handler.sendEmptyMessageDelayed(1, CLICK_DELAY_MS);

                if (viewId == R.id.linear_buy) {
                    Map<String, String> params = new HashMap();
                    params.put("item_id", "" + detailModel.getId());

                    EcoStatisticsManager.getInstance().prepareModel("601");
                    // This statistic is recorded without an immediate upload, unlike the share and
                    // add actions, which send and reset.
                    EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("004000", 0, params);

                    DetailProxyDo detailProxyDo = new DetailProxyDo();
                    detailProxyDo.item_id = "" + detailModel.getOpen_id();
                    detailProxyDo.shop_type = detailModel.getShop_type();
                    // The jump carries the open id and shop type, not the internal id used in the
                    // statistics params.
                    EcoActivityCtrl.getInstance().jump(getActivity(), "/tae/item/detail", detailProxyDo);
                } else if (viewId == R.id.tv_my_cart) {
                    Map<String, String> params = new HashMap();
                    params.put("item_id", "" + detailModel.getId());

                    EcoStatisticsManager.getInstance().prepareModel("601");
                    EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("002000", 0, params);

                    EcoActivityCtrl.getInstance().jumpToCart(getActivity(), "");
                } else if (viewId == R.id.linear_add) {
                    Map<String, Object> params = new HashMap();
                    params.put("item_id", "" + detailModel.getId());

                    EcoStatisticsManager.getInstance().prepareModel("601");
                    EcoStatisticsManager.getInstance().sendSourceStatisticsAndReset("601", "003000", 0, params);

                    // Same version test as initFooterViews; both must change together, or the
                    // button colour and the click behaviour will disagree.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT || Build.VERSION.RELEASE.equals("4.4.4")) {
                        ProtocolInterpreter.getDefault().create(IEcoAliTaeStub.class).showEcoAddToCartDialog(
                                getActivity(), buildNotificationDo());
                    } else if (!addCartClicked) {
                        ToastUtils.show(getAppContext(), getString(R.string.add_cart_page_error));
                        addButton.setClickable(false);
                        addButton.setBackgroundResource(R.color.gray);
                        SharedPreferencesUtil.saveBoolean(getActivity(), "add_cart_clicked", true);
                    }
                }
            }
        }
    };

    public static EcoRecommendDetailFragment newInstance(Bundle args) {
        EcoRecommendDetailFragment fragment = new EcoRecommendDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_recommend_detail;
    }

    @Override
    protected void beforeInitView(View view) {
        super.beforeInitView(view);

        // Adapters are created only once, so a recreated view reuses the same image adapter and
        // wrapper.
        if (null == imagesAdapter) {
            imagesAdapter = new RecommendDetailImagesAdapter(getActivity());
        }

        if (null == wrapAdapter) {
            wrapAdapter = new WrapAdapter(imagesAdapter);
        }
    }

    @Override
    protected void onCreateData(Bundle savedInstanceState) {
        super.onCreateData(savedInstanceState);

        EcoStatisticsManager.getInstance().doStatisticWithDefaultContext("601000000");
        // Only an EcoBaseActivity host gets the current statistics page set.
        if (getActivity() instanceof EcoBaseActivity) {
            ((EcoBaseActivity) getActivity()).setStatisticsCurPage("601000000");
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        rootView = view;

        // Replaces the host's title bar layout; the back and share buttons are then looked up in
        // bindListeners.
        getTitleBar().setCustomTitleBar(R.layout.titlebar_recommend_detail);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_recommend_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrapAdapter);

        loadingView = (LoadingView) view.findViewById(R.id.recommend_detail_loading_view);
        swipeRefreshLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipe_refresh_recommend_container);
        refreshHeader = (RefreshHeader) view.findViewById(R.id.refresh_header_recommend_detail);
        refreshHeader.setRefreshText(getResources().getString(R.string.pull_to_refresh_pull_label));

        // Order matters: the header needs wrapAdapter from beforeInitView, the footer needs
        // rootView set above, and bindListeners needs the refresh layout, loading view and
        // recycler view found above.
        initHeaderViews();
        initFooterViews();
        bindListeners(view);
    }

    private void initHeaderViews() {
        // Inflated without a parent and registered as an adapter header, so it scrolls above the
        // images.
        headerView = View.inflate(getActivity(), R.layout.header_recommend_detail, null);
        banner = (Banner) headerView.findViewById(R.id.banner_recommend_detail);
        htmlImagesView = (TextView) headerView.findViewById(R.id.tv_html_images);
        titleView = (TextView) headerView.findViewById(R.id.tv_recommend_title);
        priceView = (TextView) headerView.findViewById(R.id.tv_recommend_price);
        tipView = (TextView) headerView.findViewById(R.id.tv_recommend_tip);
        contentTitleView = (TextView) headerView.findViewById(R.id.tv_recommend_content_title);
        contentView = (TextView) headerView.findViewById(R.id.tv_recommend_content);

        wrapAdapter.addHeaderView(headerView);
    }

    private void initFooterViews() {
        // Footer views are found in the fragment's root view, not the header, so they sit outside
        // the scrolling list.
        footerView = rootView.findViewById(R.id.recommend_detail_footer);
        cartPriceView = (TextView) rootView.findViewById(R.id.tv_recommend_cart_price);
        buyPriceView = (TextView) rootView.findViewById(R.id.tv_recommend_buy_price);
        addButton = (LinearLayout) rootView.findViewById(R.id.linear_add);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT || Build.VERSION.RELEASE.equals("4.4.4")) {
            addButton.setBackgroundResource(R.color.red_b);
        } else {
            addCartClicked = SharedPreferencesUtil.getBoolean(getActivity(), "add_cart_clicked", false);
            if (addCartClicked) {
                addButton.setBackgroundResource(R.color.gray);
            }
        }

        // Runs after the footer lookup so the back-to-top view is placed at the bottom of its
        // parent.
        adjustAKeyTopViewMargin();
    }

    /**
     * Resets the per-load state and starts the first non-pull load; detailModel is made non-null
     * first so click handlers can read it before data arrives.
     */
    @Override
    protected void setLifecycleReady() {
        if (null == detailModel) {
            detailModel = new RecommendDetailModel();
        }

        clickEnabled = true;
        screenHeight = DeviceUtils.getScreenHeight(getActivity());

        firstLoad = true;
        itemId = resolveItemId();
        // A non-pull load: the presenter receives false for pullToRefresh.
        loadData(itemId, !ENABLED);
    }

    private void loadData(long itemId, boolean pullToRefresh) {
        Map<String, String> params = new HashMap();
        params.put("item_id", "" + itemId);
        if (presenter == null) {
            presenter = new EcoRecommendDetailPresenter(this);
        }

        // Offline path: stop any refresh and hide the content. If the loading view is already in
        // the loading state, it switches to no-network after 2000 ms; otherwise it switches at
        // once.
        if (!NetWorkStatusUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
            stopRefreshing();
            setUserVisible(!ENABLED);
            loadingView.setVisibility(View.VISIBLE);
            if (loadingView.getStatus() == LoadingView.STATUS_LOADING) {
                loadingView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The view may be gone by the time the delayed runnable runs, so it is
                        // checked again.
                        if (loadingView != null) {
                            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                        }
                    }
                }, LOAD_DELAY_MS);
            } else {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
        } else {
            // The id is sent as text, so a missing id is sent as "0".
            presenter.requestDetail(params, pullToRefresh);
        }
    }

    private void setUserVisible(boolean userVisible) {
        // Header, refresh container and footer always share one visibility, so content and the
        // loading view never show together.
        if (!userVisible) {
            headerView.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The id from a URI-call parameter wins; the bundle under INTENT_EXTRAS_KEY is read only when
     * that gives no positive id. A URI id that does not parse falls back to the bundle; with no id
     * found, id stays 0 and is then sent as "0".
     */
    private long resolveItemId() {
        // Reads the host activity's intent, so this needs the fragment to be attached.
        Intent intent = getActivity().getIntent();
        long id = 0;
        if (intent != null) {
            Bundle extras = intent.getExtras();
            try {
                if (extras != null) {
                    String uriItemId = EcoStringUtils.getUriCallParam("item_id", extras);
                    if (!TextUtils.isEmpty(uriItemId)) {
                        try {
                            id = Long.parseLong(uriItemId);
                        } catch (NumberFormatException e) {
                            id = 0;
                        }
                    }
                }

                if (id > 0) {
                    return id;
                }

                Bundle bundle = intent.getBundleExtra(EcoRecommendDetailActivity.INTENT_EXTRAS_KEY);
                if (bundle != null) {
                    id = bundle.getLong("item_id");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pops the statistics model pushed under "601" by prepareModel in the click handlers.
        EcoStatisticsManager.getInstance().popModelForSource("601");

        if (null != handler) {
            // Pending re-enable messages are dropped so none runs after the fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void hideTopNotify() {
        aKeyTopView.hide();
        // Resetting the offset restarts the two-screen count used by onScrolled once the list is
        // back at position 0.
        scrollOffset = 0;
        recyclerView.scrollToPosition(0);
    }

    private void bindListeners(View view) {
        if (view != null) {
            View titleLeftButton = view.findViewById(R.id.layout_recommend_titlebar_left);
            titleLeftButton.setOnClickListener(clickListener);

            View titleShareButton = view.findViewById(R.id.title_share);
            titleShareButton.setOnClickListener(clickListener);

            View buyButton = view.findViewById(R.id.linear_buy);
            buyButton.setOnClickListener(clickListener);

            View cartButton = view.findViewById(R.id.tv_my_cart);
            cartButton.setOnClickListener(clickListener);

            View addButton = view.findViewById(R.id.linear_add);
            addButton.setOnClickListener(clickListener);
        }

        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes through the pull path, which shows the refreshing header.
                refreshData(ENABLED);
            }
        });

        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the loading view shows the loading state first, then reloads without
                // the pull header.
                loadingView.setStatus(LoadingView.STATUS_LOADING);
                refreshData(!ENABLED);
            }
        });

        aKeyTopView.setOnAKeyTopClickListener(new EcoAKeyTopView.OnAKeyTopClickListener() {
            @Override
            public void onAKeyTopClick() {
                hideTopNotify();
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 滑动超过两屏后显示回到顶部按钮
                scrollOffset += dy;
                // With a 1920 px screen the button appears after 3840 px of net downward scroll
                // and hides again once upward deltas bring the sum below that.
                if (scrollOffset >= screenHeight * 2) {
                    aKeyTopView.show();
                } else {
                    aKeyTopView.hide();
                }
            }
        });
    }

    private void adjustAKeyTopViewMargin() {
        // The cast assumes the view sits in a RelativeLayout. It is aligned to the parent bottom
        // with a margin from a dimension resource.
        final View topView = aKeyTopView.getTopView();
        if (topView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            int bottomMargin = (int) getResources().getDimension(R.dimen.margin_bottom_recommend_to_top_view);
            layoutParams.bottomMargin = bottomMargin;
            topView.setLayoutParams(layoutParams);
        }
    }

    private void refreshData(boolean pullRefresh) {
        // Only the pull path turns on the refresh spinner and header state; both paths reuse the
        // stored itemId.
        if (pullRefresh) {
            swipeRefreshLayout.setRefreshing(true);
            refreshHeader.onRefresh();
            loadData(itemId, pullRefresh);
        } else {
            loadData(itemId, pullRefresh);
        }
    }

    /**
     * Builds the add-to-cart dialog payload from the current model. Prices become text, and
     * redirect_url is the recommend scheme followed by JSON holding the internal id. The image is
     * the first entry of item_images and stays unset when the list is null or empty.
     */
    private NotificationDo buildNotificationDo() {
        NotificationDo notificationDo = new NotificationDo();
        notificationDo.itemId = String.valueOf(detailModel.getOpen_id());
        notificationDo.recommend_text = detailModel.getRecommend_title();
        notificationDo.name = detailModel.getName();
        notificationDo.vip_price = String.valueOf(detailModel.getVip_price());
        notificationDo.original_price = String.valueOf(detailModel.getOriginal_price());
        notificationDo.redirect_url = EcoScheme.recommendItemCustomScheme +
                JSONUtils.toJsonString("item_id", Long.valueOf(detailModel.getId()));

        List<String> itemImages = detailModel.getItem_images();
        if (itemImages != null && itemImages.size() > 0) {
            notificationDo.image = itemImages.get(0);
        }
        return notificationDo;
    }

    @Override
    public void onDataLoaded(Object data) {
        // The presenter's object is cast here; any other type throws ClassCastException.
        bindDetail((RecommendDetailModel) data);
    }

    @Override
    public void onDetailLoaded(RecommendDetailModel data) {
        // Stores the model but binds no views; a null result becomes an empty model so later
        // clicks still have one to read.
        stopRefreshing();

        detailModel = data;
        if (null == detailModel) {
            detailModel = new RecommendDetailModel();
        }
    }

    private void stopRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
        refreshHeader.onComplete();
    }

    @Override
    public void bindBanner(List banners, boolean toTop) {
        // Shown only with at least one URL. The height is taken from the first entry. Several URLs
        // get a 5000 ms autoplay with an indicator style; a single URL uses style 0.
        banner.setVisibility((null != banners && banners.size() > 0) ? View.VISIBLE : View.GONE);

        if (null != banners) {
            final int N = banners.size();
            if (N > 0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams();
                int height = getBannerHeight((String) banners.get(0));
                params.height = height;
                banner.setLayoutParams(params);

                if (N != 1) {
                    banner.setDelayTime(5000)
                            .setBannerStyle(1)
                            .setIndicatorGravity(6)
                            .setImageLoader(new BannerImageLoader(height));
                } else {
                    banner.setBannerStyle(0)
                            .setImageLoader(new BannerImageLoader(height));
                }

                banner.update(banners);
            }
        }
    }

    private int getBannerHeight(String url) {
        // The URL is not used; the height is always the screen width.
        return DeviceUtils.getScreenWidth(getActivity().getApplicationContext());
    }

    @Override
    public void bindImages(List images) {
        // Each entry is cast to a String URL and wrapped in a model. A null or empty list still
        // calls setImages, with an empty list, clearing old images.
        List<RecommendDetailImageModel> models = new ArrayList<>();

        if (null != images && images.size() > 0) {
            for (Object imageUrl : images) {
                models.add(new RecommendDetailImageModel((String) imageUrl));
            }

            imagesAdapter.setImages(models);
            scrollOffset = 0;

            if (firstLoad) {
                firstLoad = false;
                // Runs later on the UI thread after the new images are set. It scrolls by the
                // dp_value_44 dimension and adds the same amount to scrollOffset so the
                // back-to-top threshold stays in step.
                banner.post(new Runnable() {
                    @Override
                    public void run() {
                        int offset = (int) (getResources().getDimension(R.dimen.dp_value_44));
                        scrollOffset += offset;
                        recyclerView.scrollBy(0, offset);
                    }
                });
            }
        } else {
            imagesAdapter.setImages(models);
        }
    }

    public void bindDetail(RecommendDetailModel detailModel) {
        // Each field is shown only when its value is present. A null model instead puts the
        // loading view in the no-data or no-network state.
        if (null != detailModel) {
            if (!TextUtils.isEmpty(detailModel.getName())) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(detailModel.getName());
            } else {
                titleView.setVisibility(View.GONE);
            }

            if (detailModel.getVip_price() > 0) {
                priceView.setVisibility(View.VISIBLE);
                // With vip price text "39.0" the fraction is 0, so the tip shows "39"; with "39.9"
                // it keeps "39.9".
                String vipPrice = formatPrice("" + detailModel.getVip_price(), "");
                priceView.setText(String.format(getActivity().getResources().getString(R.string.text_vip_price_tip), vipPrice));
            } else {
                priceView.setVisibility(View.GONE);
            }

            List<String> promotionTextList = detailModel.getPromotion_text_arr();
            // Only the first promotion text is shown, and only when it is non-empty.
            if (promotionTextList != null && promotionTextList.size() > 0 && !TextUtils.isEmpty(promotionTextList.get(0))) {
                tipView.setVisibility(View.VISIBLE);
                tipView.setText(promotionTextList.get(0));
            } else {
                tipView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(detailModel.getRecommend_title())) {
                contentTitleView.setVisibility(View.VISIBLE);
                contentTitleView.setText("        " + detailModel.getRecommend_title());
            } else {
                contentTitleView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(detailModel.getRecommend_content())) {
                contentView.setVisibility(View.VISIBLE);
                // The content is parsed as HTML, and LinkMovementMethod makes its links respond to
                // taps.
                Spanned spanned = EcoStringUtils.fromHtmlText(detailModel.getRecommend_content());
                contentView.setText(spanned);
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                contentView.setVisibility(View.GONE);
            }


            // With price text "39.9" this gives "￥39.9"; both footer prices show it only when the
            // vip price is positive.
            String buyPrice = formatPrice("" + detailModel.getVip_price(), "￥");

            if (detailModel.getVip_price() > 0 && !TextUtils.isEmpty(buyPrice)) {
                cartPriceView.setVisibility(View.VISIBLE);
                buyPriceView.setVisibility(View.VISIBLE);

                cartPriceView.setText(buyPrice);
                buyPriceView.setText(buyPrice);
            } else {
                cartPriceView.setVisibility(View.GONE);
                buyPriceView.setVisibility(View.GONE);
            }
        } else {
            if (NetWorkStatusUtils.isNetworkConnected(getActivity()))
                loadingView.setStatus(getActivity(), LoadingView.STATUS_NODATA);
            else loadingView.setStatus(getActivity(), LoadingView.STATUS_NONETWORK);
        }
    }

    // 加上前缀，小数部分为0时只保留整数部分
    private String formatPrice(String price, String prefix) {
        // A null or empty prefix becomes "", so the result is just the formatted number.
        if (prefix == null || prefix.length() <= 0) {
            prefix = "";
        }
        if (!TextUtils.isEmpty(price)) {
            int pointIndex = price.indexOf('.');
            // The text after the point is parsed as the fraction: "12.50" gives 50, which keeps
            // the full "12.50"; "12.0" gives 0, and only the integer part "12" is kept.
            int cents = Integer.valueOf(price.substring(pointIndex + 1));
            if (cents > 0) {
                prefix = prefix + price;
            } else {
                if (pointIndex != -1) {
                    prefix = prefix + Integer.valueOf(price.substring(0, pointIndex));
                } else {
                    prefix = prefix + Integer.valueOf(price);
                }
            }
        }
        return prefix;
    }

    @Override
    public void showLoadState(boolean showLoading, boolean hasNetWork) {
        // Loading view and content are always shown in opposite ways. With hasNetWork false and a
        // connection the status is loading; with hasNetWork true it is no data; with no connection
        // both become no network.
        loadingView.setVisibility(showLoading ? View.VISIBLE : View.GONE);
        setUserVisible(!showLoading);
        if (showLoading) {
            if (!hasNetWork) {
                if (NetWorkStatusUtils.isNetworkConnected(getActivity()))
                    loadingView.setStatus(getActivity(), LoadingView.STATUS_LOADING);
                else loadingView.setStatus(getActivity(), LoadingView.STATUS_NONETWORK);
            } else {
                if (NetWorkStatusUtils.isNetworkConnected(getActivity()))
                    loadingView.setStatus(getActivity(), LoadingView.STATUS_NODATA);
                else loadingView.setStatus(getActivity(), LoadingView.STATUS_NONETWORK);
            }
        }
    }

    @Override
    public void onLoadStatus(int preStatus, String message) {
    }
}

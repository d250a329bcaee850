/*
 * Shows one product's detail screen: it reads the item id and call parameters from the launching
 * intent, asks ChannelItemDetailPresenter for the detail, and renders the result into a two-column
 * RecyclerView. Two header views hold the picture banner, title, prices, promotion tags, shop
 * block and recommend/rank banners, and description picture rows follow them. onDetailLoaded
 * receives the loaded model and fills the header, description rows, recommend banners and footer
 * in that order. The footer offers home, collect and buy actions; collecting goes through the
 * presenter and comes back through onCollectChanged, and a tap made while logged out is remembered
 * until a login event arrives. Scrolling drives the fading sticky bar, the title text and the
 * back-to-top button, pull-to-refresh repeats the same request, and statistics and exposure
 * records are sent under page source 007.
 */
package com.oblatia.ecomain.ui.detail;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.quavolix.frescopainter.IFrescoImageView;
import com.oblatia.app.common.data.BaseAccountDO;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.ecobase.constants.EcoScheme;
import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.manager.EcoController;
import com.oblatia.ecobase.manager.EcoExposureManager;
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.AppUtils;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.utils.JSONUtils;
import com.oblatia.ecobase.utils.StatusbarUtils;
import com.oblatia.ecobase.utils.TimeUtils;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.view.EcoAKeyTopView;
import com.oblatia.ecobase.view.EcoTaeItemShareDialog;
import com.oblatia.ecobase.view.EcoTimeTextView;
import com.oblatia.ecobase.view.TabLayoutHelper;
import com.oblatia.ecobase.widget.imageloader.BannerImageLoader;
import com.oblatia.ecobase.widget.locationlayout.EcoLocationLayout;
import com.oblatia.ecobase.widget.locationlayout.ObservableViewHelper;
import com.oblatia.ecobase.widget.recycle.WrapAdapter;
import com.oblatia.ecobase.widget.swipetoloadlayout.OnLoadMoreListener;
import com.oblatia.ecobase.widget.swipetoloadlayout.OnRefreshListener;
import com.oblatia.ecobase.widget.swipetoloadlayout.RefreshHeader;
import com.oblatia.ecobase.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.event.RefreshCollectionItemEvent;
import com.oblatia.ecomain.holder.ChannelRecommendDoubleHolder;
import com.oblatia.ecomain.holder.NewRecommendDetailHolder;
import com.oblatia.ecomain.model.ChannelItemModel;
import com.oblatia.ecomain.model.ChannelItemPicturesModel;
import com.oblatia.ecomain.model.ChannelViewItemModel;
import com.oblatia.ecomain.model.PriceItemDo;
import com.oblatia.ecomain.presenter.view.ChannelItemDetailPresenter;
import com.oblatia.ecomain.presenter.view.IChannelItemDetailPresenterView;
import com.oblatia.ecomain.ui.adapter.ItemRecommendAdapter;
import com.oblatia.ecomain.ui.adapter.NewRecommendDetailAdapter;
import com.oblatia.ecomain.utils.EcoHtmlUtils;
import com.oblatia.ecomain.view.EcoRecommendDetailDialog;
import com.oblatia.ecomain.view.RecommendItemDecorationColumns;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.EcoUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EcoNewRecommendDetailFragment extends EcoBaseFragment implements View.OnClickListener, IChannelItemDetailPresenterView {
    /**
     * Caps the page count produced by splitBrandPages, so a recommend or rank banner shows at most
     * 4 pages of six items, i.e. 24 items; anything beyond that is not paged.
     */
    private static final int BRAND_PAGE_MAX = 4;//品牌商城页面数量
    /**
     * bindRecommendBanners shows a banner only when its list is strictly larger than this, so it
     * needs at least 6 items, which is exactly one full page for splitBrandPages.
     */
    private static final int RECOMMEND_MIN_COUNT = 5;//推荐、排行的Banner最小显示数量，商品数量不超过该值则不显示banner
    /**
     * Credit levels from 1 to this value map to star icons; bindLevelStars resets any level
     * outside 0..20 to 0 before counting stars, and levelDrawableFor returns no drawable for such
     * levels.
     */
    private static final int MAX_LEVEL_VALUE = 20;//店铺信用等级最大值

    /**
     * Row types stored in ChannelViewItemModel.item_type for the detail adapter; initGridLayout
     * separately treats adapter type 4 as a half-width cell.
     */
    private static final int ITEM_TYPE_TITLE = 1;//标题type
    private static final int ITEM_TYPE_HEADER = 2;//头先空白占位的type
    /**
     * Button types are chosen by bindFooter from the footer label text and read again by
     * hideTopNotify to pick the redirect target and the statistics id.
     */
    private static final int BUTTON_TYPE_COUPON = 10; //领券
    private static final int BUTTON_TYPE_TAOBAO = 11; //淘宝
    private static final int BUTTON_TYPE_TMALL = 12; //天猫
    private static final int BUTTON_TYPE_EXCLUSIVE = 13; //专享

    private static final int ITEM_TYPE_PICTURE = 3;//图文详情图片type
    public static final String LOG_TAG = EcoNewRecommendDetailFragment.class.getSimpleName();

    private LinearLayout tagsContainer;
    private TextView mainTitleView;//商品标题
    private TextView titleTagView;//标题前的淘宝/天猫标签

    private TextView leftPriceView;//左边价格
    private TextView vipPriceView;//vip价格
    private TextView originalPriceView;//原价
    private TextView postageTipsView;//包邮
    private static final int TAG_BACKGROUND_RES = R.drawable.bg_red_rounded_white;//标签背景

    private EcoTimeTextView countDownView;//倒计时view
    private RelativeLayout shopContainer;//店铺评分的容器

    private LoaderImageView shopLogoView;//店铺logo
    private TextView shopButtonView;//店铺 查看按钮
    private TextView shopNameView;//店铺名称
    private LinearLayout shopLevelsContainer;//店铺级别星星容器
    private LinearLayout evaluateContainer;//店铺评分信息的容器

    private LoadingView loadingView;
    private View reviewSeparatorView;//店铺信息的分割线

    private RelativeLayout gradientContentView;//滑动之后的布局
    private ObservableViewHelper observableViewHelper;
    private ChannelItemDetailPresenter presenter;
    private GridLayoutManager gridLayoutManager;
    private EcoLocationLayout locationLayout;
    private SwipeToLoadLayout refreshLayout;//下拉刷新

    private RelativeLayout tabContainer;
    private TabLayout recommendTabLayout;
    private View centerLineView;

    private RelativeLayout recommendHeaderContainer;

    private ConvenientBanner bannerRecommend;
    private ConvenientBanner bannerRank;
    private View spaceView;
    /**
     * Written by scrollToPosition: the target position and, for the two branches that jump with
     * scrollToPosition, a pending flag.
     */
    private int scrollPosition;
    private boolean scrollPending;

    /**
     * Running total in pixels of margins and widths consumed by promotion tags; bindPromotions
     * resets it to 0 before laying out a new list.
     */
    private int tagWidthUsed;//标签已使用的宽度
    /**
     * Set first from screen width minus both side paddings, then recomputed in bindTitle, which
     * also subtracts the postage text width, so bindTitle must run before bindPromotions for the
     * limit to include that text.
     */
    private int availableTagWidth;//标签可用最大宽度
    private boolean showPriceType;//是否显示价格类型
    private int shopLogoSize;
    private boolean titleCutFlag;//文字省略态

    /**
     * itemId comes from the launch intent and is used for requests and statistics; productId is
     * the numeric id of the loaded model and is what collect and cancel-collect are sent with,
     * staying 0 until a detail has loaded.
     */
    private String itemId;//商品ID
    private long productId;
    private boolean isCollected;
    private String pid;

    private String brandAreaId;
    /**
     * Sorted key/value map parsed from the "uri-call-all" intent extra; it is merged into every
     * detail request and into the share parameters.
     */
    private Map<String, String> uriCallParams;

    /**
     * Two screen heights in pixels; for example a 1920 px tall screen gives 3840, and the
     * back-to-top button appears once the accumulated scroll reaches it.
     */
    private int scrollThreshold;//滑动空间 便于计算滑动量
    private int tagHeight;
    private RefreshHeader refreshHeader;
    private RecommendItemDecorationColumns itemDecoration;

    private View ucoinSeparatorView;//猫币标签上面的分割线
    private LinearLayout ucoinTagsContainer;//猫币标签的容器

    private List<ChannelViewItemModel> viewItemModels;
    private ChannelItemModel itemModel;
    private NewRecommendDetailAdapter detailAdapter;
    private WrapAdapter wrapAdapter;
    private TextView priceLabelView;

    private ImageView headerLeftIcon, headerRightIcon;//头部关闭icon
    private RelativeLayout headerWhiteLeft, headerWhiteRight;//白色icon
    private TextView titleView;
    private View stickyTitleBar;//滑动之后的头部
    private View footerLayout;//底部栏
    private TextView vipPriceText, vipTipsText;//底部会员价
    private TextView originalPriceText, originalTipsText;//底部原价
    private View originalPriceContainer, vipPriceContainer;
    private ImageView collectionIcon;//底部收藏icon
    private TextView collectionText;//底部收藏text
    /**
     * Sum of every dy seen by the scroll listener, so it must be reset by hand whenever the list
     * jumps back to the top.
     */
    private int scrollOffset;//页面滑动距离
    /**
     * One of the BUTTON_TYPE_* values, set by bindFooter on each load and read when the
     * bottom-right button is tapped.
     */
    private int buttonType;//底部按钮Type

    private EcoRecommendDetailDialog shareDialog;

    private View headerBannerView;
    private Banner banner;
    private RecyclerView recyclerView;

    private List<Integer> positionList = new ArrayList<>();
    private String collectToRecommendId = "";//收藏互推模式的id
    private boolean collectFlag = false;//收藏成功互推标志位
    private boolean collectAfterLogin = false;//未登录时点击收藏，登录后再收藏

    /**
     * Indexed by levelDrawableFor: index 0 for levels 1-5, 1 for 6-10, 2 for 11-15 and 3 for
     * 16-20.
     */
    private int[] levelDrawables = {
            R.drawable.icon_shop_level_red, R.drawable.icon_shop_level_blue,
            R.drawable.icon_shop_level_blue_top, R.drawable.icon_shop_level_golden
    };//店铺评分星星icon

    private int[] cornerBackgrounds = {
            R.drawable.bg_red_corner, R.drawable.bg_orange_corner, R.drawable.bg_green_corner
    };//标签的颜色

    /**
     * Order matters: bindEvaluates uses the first, second and third entry for the three tag
     * strings it compares, in the same order as its if/else chain.
     */
    private int[] scoreColors = {
            R.color.tv_shop_score_high, R.color.tv_shop_scores_middle, R.color.tv_shop_scores_low
    };

    /**
     * Routes footer taps by view id; the bottom-right button calls hideTopNotify, which sends the
     * buy statistics and opens the item's redirect.
     */
    private View.OnClickListener footerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_home) {//首页
                onHomeClick();
            } else if (id == R.id.ll_collection) {//收藏
                onCollectClick();
            } else if (id == R.id.ll_bottom_right) {//到淘宝购物
                hideTopNotify();
            }
        }
    };

    /**
     * Arguments are attached here, but the item id and call parameters are read from the host
     * activity's intent in checkPresentPrompt, not from this bundle.
     */
    public static EcoNewRecommendDetailFragment newInstance(Bundle bundle) {
        EcoNewRecommendDetailFragment fragment = new EcoNewRecommendDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_new_recommend_detail;
    }

    @Override
    protected void beforeInitView(View rootView) {
        super.beforeInitView(rootView);
        // Statistics for page id 007000000 are sent with view_type recommend_detail, and the same
        // id is set as the current page on the host when it is an EcoBaseActivity.
        addExcludedPage(LOG_TAG);

        Map<String, Object> params = new HashMap<>();
        params.put("view_type", "recommend_detail");
        EcoStatisticsManager.getInstance().addActionParams(params);
        EcoStatisticsManager.getInstance().doStatisticWithDefaultContext("007000000");
        if (getActivity() instanceof EcoBaseActivity) {
            ((EcoBaseActivity) getActivity()).setStatisticsCurPage("007000000");
        }

        // Must run here, before the view is bound and before setLifecycleReady, because it fills
        // itemId, pid and the call parameters that the first request uses.
        isPromptBlocking();
        StatusbarUtils.setupStatusBar(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownView != null) {
            countDownView.stopTimer();
        }
        EcoStatisticsManager.getInstance().popModelForSource("007");
    }

    /**
     * 初始化页面参数（滑动阈值、标签宽度、价格类型开关等）
     */
    private void isPromptBlocking() {
        //滑动量值判断条件
        scrollThreshold = DeviceUtils.getScreenHeight(getActivity()) * 2;
        //标签可用最大宽度 (屏幕宽度 - 两边padding)
        availableTagWidth = DeviceUtils.getScreenWidth(getActivity())
                - this.getResources().getDimensionPixelSize(R.dimen.padding_channel_header_contents) * 2;
        // Keeps the existing list instance on re-entry and only empties it, so any adapter already
        // holding this list sees the same object.
        if (viewItemModels == null) {
            viewItemModels = new ArrayList<>();
        } else {
            viewItemModels.clear();
        }

        //是否显示价格类型总开关
        showPriceType = SharedPreferencesUtil.getBoolean(getActivity(), "price_type", false);
        //省略头标志位
        titleCutFlag = SharedPreferencesUtil.getBoolean(getActivity(), "title_cut", false);
        //店铺logo大小
        shopLogoSize = getResources().getDimensionPixelSize(R.dimen.shop_logo_size_channel_item_detail);
        // Height in pixels shared by every image promotion tag; each tag's width is scaled from it
        // by the image's aspect ratio.
        tagHeight = (int) getResources().getDimension(R.dimen.tag_height_channel_item_detail);

        // Reads the intent last, after the screen metrics and preference switches are in place.
        checkPresentPrompt();
    }

    /**
     * 判断启动本页面的参数
     */
    private void checkPresentPrompt() {
        // Extras are read as uri-call parameters first; only when that yields no item id are the
        // plain "item_id" and "collect_to_recommend" extras used, and any exception is printed
        // while the fields already assigned keep their values.
        Intent intent = getActivity().getIntent();

        if (intent != null) {
            Bundle extras = intent.getExtras();
            try {
                if (extras != null) {
                    itemId = EcoStringUtils.getUriCallParam("item_id", extras);
                    pid = EcoStringUtils.getUriCallParam("pid", extras);
                    String uri_call_all = intent.getStringExtra("uri-call-all");
                    uriCallParams = EcoStringUtils.parseJsonToSortedMap(uri_call_all);
                    brandAreaId = EcoStringUtils.getUriCallParam("brand_area_id", extras);
                }

                if (TextUtils.isEmpty(itemId) && extras != null) {
                    itemId = extras.getString("item_id");
                    collectToRecommendId = extras.getString("collect_to_recommend");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        // Banner autoplay runs only between onStart and onStop, so pages do not turn while the
        // screen is not visible.
        super.onStart();
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    @Override
    protected void onCreateData(Bundle savedInstanceState) {
        super.onCreateData(savedInstanceState);
        // Created once; the fragment itself is the view callback that receives onDetailLoaded,
        // onLoadFailed, showLoadingState and onCollectChanged.
        if (presenter == null) {
            presenter = new ChannelItemDetailPresenter(this);
        }
    }

    @Override
    protected void setLifecycleReady() {
        super.setLifecycleReady();
        // A placeholder model keeps itemModel non-null until the first detail arrives; the first
        // request uses the intent's itemId.
        if (itemModel == null) {
            itemModel = new ChannelItemModel();
        }
        requestDetail(false, itemId);
    }

    /**
     * isFill is true only for pull-to-refresh; it picks a toast plus ending the refresh when
     * offline, instead of the full-screen no-network state used for the first load and retries.
     */
    private void requestDetail(boolean isFill, String itemId) {
        if (!NetWorkStatusUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
            if (isFill) {
                ToastUtils.show(getActivity(), this.getResources().getString(R.string.network_error_no_network));
                onLoadFailed();
            } else {
                loadingView.setVisibility(View.VISIBLE);
                setUserVisible(false);
                // When the loading view is already spinning, the switch to no-network is delayed
                // by 2000 ms; the null check guards the delayed callback.
                if (loadingView.getStatus() == LoadingView.STATUS_LOADING) {
                    loadingView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingView != null) {
                                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                            }
                        }
                    }, 2000);
                } else {
                    loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                }
            }
        } else {
            // A TreeMap keeps the request keys sorted; item_id and pid are put after the call
            // parameters, so they replace any same-named keys copied from uriCallParams.
            TreeMap<String, String> params = new TreeMap<>();
            if (uriCallParams != null) {
                params.putAll(uriCallParams);
            }
            params.put("item_id", itemId);
            params.put("pid", pid);
            presenter.requestDetail(isFill, params, true);
        }
    }

    /**
     * Rebuilds the row list from description_list: one title row, then one picture row per
     * non-empty URL; for example URLs [a, "", b] give three rows: title, a, b.
     */
    private void bindDescriptionList(ChannelItemModel itemModel) {
        if (itemModel != null && itemModel.description_list != null) {
            viewItemModels.clear();
            int size = itemModel.description_list.size();
            // With an empty description_list the backing list is cleared but setItems and the
            // notify call are skipped; a null model or null list leaves everything untouched.
            if (size > 0) {
                //-----添加“图文详情”标题-----
                ChannelViewItemModel itemTitle = createViewItem(viewItemModels.size(), ITEM_TYPE_TITLE);
                viewItemModels.add(itemTitle);

                //-----添加图文详情-----
                for (String desImgUrl : itemModel.description_list) {
                    if (!TextUtils.isEmpty(desImgUrl)) {
                        ChannelViewItemModel itemTitleImg = createViewItem(viewItemModels.size(), ITEM_TYPE_PICTURE);
                        itemTitleImg.pic = desImgUrl;
                        viewItemModels.add(itemTitleImg);
                    }
                }

                detailAdapter.setItems(viewItemModels);
                // The wrapping adapter is notified, not detailAdapter, because the RecyclerView is
                // bound to the wrapper that adds the header views in front of the rows.
                wrapAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * position is passed as the list size before the add, so it equals the row's index within
     * viewItemModels; only title rows get the fixed title text.
     */
    private ChannelViewItemModel createViewItem(int position, int itemType) {
        ChannelViewItemModel viewItem = new ChannelViewItemModel();
        viewItem.position = position;
        viewItem.item_type = itemType;
        if (itemType == ITEM_TYPE_TITLE) {
            viewItem.title = "图文详情";
        }
        return viewItem;
    }

    /**
     * A coupon counts only when coupon_url is non-empty and TimeUtils.isInTimeRange accepts the
     * current time against coupon_start_at and coupon_end_at.
     */
    private boolean hasValidCoupon(ChannelItemModel itemModel) {
        return itemModel != null && !TextUtils.isEmpty(itemModel.coupon_url)
                && TimeUtils.isInTimeRange(itemModel.coupon_start_at, itemModel.coupon_end_at);
    }

    private void bindFooter(ChannelItemModel item) {
        if (item == null) {
            return;
        }

        // A non-empty button_text from the server wins; otherwise the label falls back to the
        // coupon label when isCouponRedirect holds, then to one of two store labels chosen by
        // shop_type 1 or any other value.
        String text = nonNullText(item.button_text);
        if (text.length() > 0) {
            text = nonNullText(item.button_text);
        } else if (isCouponRedirect(item)) {
            text = "领券购买";
        } else if (item.shop_type == 1) {
            text = "去淘宝购买";
        } else {
            text = "去天猫购买";
        }

        // Keywords are tested in this order, so a label containing both the exclusive keyword and
        // a store keyword becomes BUTTON_TYPE_EXCLUSIVE; a label matching none of them falls back
        // to BUTTON_TYPE_TAOBAO.
        if (text.contains("专享")) {
            buttonType = BUTTON_TYPE_EXCLUSIVE;
        } else if (text.contains("淘宝")) {
            buttonType = BUTTON_TYPE_TAOBAO;
        } else if (text.contains("天猫")) {
            buttonType = BUTTON_TYPE_TMALL;
        } else if (text.contains("券")) {//领券
            buttonType = BUTTON_TYPE_COUPON;
        } else {
            buttonType = BUTTON_TYPE_TAOBAO;
        }

        // The collect flag from the loaded model seeds isCollected, which onCollectClick reads to
        // choose between collect and cancel.
        isCollected = item.is_collect;
        if (isCollected) {
            collectionIcon.setBackgroundResource(R.drawable.icon_collection_success);
            collectionText.setText(this.getResources().getString(R.string.text_collection_success));

        } else {
            collectionIcon.setBackgroundResource(R.drawable.icon_no_collection);
            collectionText.setText(this.getResources().getString(R.string.text_not_collection));
        }

        // Footer prices use 14 for the first character and 19 for the rest through setPriceText;
        // an empty org_price leaves the old text in place.
        setPriceText(originalPriceText, nonNullText(item.org_price), 14, 19);
        originalTipsText.setText(nonNullText(item.org_price_btn));

        boolean isShowVipPrice = false;

        // A null or non-numeric current_price makes parseFloat throw; the exception is caught and
        // the member price stays hidden, as it does for a value of 0 or less.
        try {
            isShowVipPrice = Float.parseFloat(item.current_price) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isShowVipPrice) {//会员价
            vipPriceText.setVisibility(View.VISIBLE);
            setPriceText(vipPriceText, nonNullText(item.current_price), 14, 19);
            // With a member price shown the tip text shrinks to 11sp and is pulled up by 5dp;
            // without it the tip alone grows to 17sp with no offset.
            vipTipsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            ((LinearLayout.LayoutParams) vipTipsText.getLayoutParams()).topMargin = -getResources().getDimensionPixelOffset(R.dimen.dp_value_5);
        } else {
            vipPriceText.setVisibility(View.GONE);
            vipTipsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            ((LinearLayout.LayoutParams) vipTipsText.getLayoutParams()).topMargin = 0;
        }
        vipTipsText.setText(nonNullText(item.current_price_btn));

        // For an inactive item the buy button stops taking clicks, the four footer texts switch to
        // the offline colors, and the activity's offline overlay view is shown.
        if (item.item_active) {//商品上架中
            footerLayout.findViewById(R.id.ll_bottom_right).setClickable(true);
            originalPriceText.setTextColor(getResources().getColor(R.color.white_a));
            originalTipsText.setTextColor(getResources().getColor(R.color.white_a));
            vipPriceText.setTextColor(getResources().getColor(R.color.white_a));
            vipTipsText.setTextColor(getResources().getColor(R.color.white_a));
            getActivity().findViewById(R.id.v_good_offline).setVisibility(View.GONE);
        } else {//商品已下架
            footerLayout.findViewById(R.id.ll_bottom_right).setClickable(false);
            originalPriceText.setTextColor(getResources().getColor(R.color.tv_recommend_detail_bottom_orig_price_offline));
            originalTipsText.setTextColor(getResources().getColor(R.color.tv_recommend_detail_bottom_orig_price_offline));
            vipPriceText.setTextColor(getResources().getColor(R.color.tv_recommend_detail_bottom_vip_price_offline));
            vipTipsText.setTextColor(getResources().getColor(R.color.tv_recommend_detail_bottom_vip_price_offline));
            getActivity().findViewById(R.id.v_good_offline).setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only for redirect_type 2 with a coupon that hasValidCoupon accepts.
     */
    private boolean isCouponRedirect(ChannelItemModel itemModel) {
        return itemModel != null && itemModel.redirect_type == 2
                && hasValidCoupon(itemModel);
    }

    @Override
    public void onDetailLoaded(ChannelItemModel itemModel) {
        this.itemModel = itemModel;

        if (itemModel != null) {
            productId = itemModel.id;//收藏id是这个商品id

            bindItemModel(itemModel);
            bindDescriptionList(itemModel);
            bindRecommendBanners(itemModel);//两个推荐
            bindFooter(itemModel);
        }
    }

    /**
     * Builds the tab title list while toggling the two banners: each list needs more than
     * RECOMMEND_MIN_COUNT items, recommend is added first, and the list decides which header parts
     * appear.
     */
    private void bindRecommendBanners(ChannelItemModel itemModel) {
        List<String> list = new ArrayList<>();
        //推荐banner
        if (itemModel.recommend_list != null && itemModel.recommend_list.size() > RECOMMEND_MIN_COUNT) {
            ViewUtil.setVisible(bannerRecommend, true);
            bindBrandBanner(bannerRecommend, itemModel.recommend_list, true);
            list.add(getActivity().getResources().getString(R.string.header_recommend));
        } else {
            ViewUtil.setVisible(bannerRecommend, false);
        }

        //排行banner
        if (itemModel.sort_item_list != null && itemModel.sort_item_list.size() > RECOMMEND_MIN_COUNT) {
            // With both lists present the rank banner starts hidden so tab 0 shows recommend; with
            // only a rank list the recommend banner is hidden and rank is shown directly.
            if (list.size() > 0) {
                ViewUtil.setVisible(bannerRank, false);
            } else {
                ViewUtil.setVisible(bannerRecommend, false);
                ViewUtil.setVisible(bannerRank, true);
            }
            bindBrandBanner(bannerRank, itemModel.sort_item_list, false);
            list.add(getActivity().getResources().getString(R.string.header_sort));
        } else {
            ViewUtil.setVisible(bannerRank, false);
        }

        // Two tabs show the center line between them; one tab keeps the header but hides the line;
        // no tabs hides the header, tab row and spacer.
        if (list.size() > 1) {
            ViewUtil.setVisible(recommendHeaderContainer, true);
            ViewUtil.setVisible(tabContainer, true);
            ViewUtil.setVisible(centerLineView, true);
            ViewUtil.setVisible(spaceView, true);
        } else if (list.size() == 1) {
            ViewUtil.setVisible(recommendHeaderContainer, true);
            ViewUtil.setVisible(tabContainer, true);
            ViewUtil.setVisible(centerLineView, false);
            ViewUtil.setVisible(spaceView, true);
        } else {
            ViewUtil.setVisible(recommendHeaderContainer, false);
            ViewUtil.setVisible(tabContainer, false);
            ViewUtil.setVisible(spaceView, false);
        }

        // Tabs are rebuilt on every load so a refresh with fewer lists drops the stale tabs.
        bindTabs(list);//两个推荐和排行的tab
    }


    @Override
    public void onPicturesLoaded(ChannelItemPicturesModel model) {

    }

    @Override
    public void onLoadFailed() {
        isExcludedPage();
    }

    /**
     * The list and the footer are shown or hidden together so the footer never sits over an empty
     * screen while the loading view is up.
     */
    private void setUserVisible(boolean visible) {
        if (visible) {
            recyclerView.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            footerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadingState(boolean isShowLoading, boolean isEmptyData) {
        int loadingViewShow;
        if (isShowLoading) {
            loadingViewShow = View.VISIBLE;
        } else {
            loadingViewShow = View.GONE;
        }
        loadingView.setVisibility(loadingViewShow);
        setUserVisible(!isShowLoading);
        if (isShowLoading) {
            if (!isEmptyData) {
                if (NetWorkStatusUtils.isConnected(getActivity())) {
                    loadingView.setStatus(getActivity(), LoadingView.STATUS_LOADING);
                } else {
                    loadingView.setStatus(getActivity(), LoadingView.STATUS_NONETWORK);
                }
            } else {
                if (NetWorkStatusUtils.isConnected(getActivity())) {
                    loadingView.setStatus(getActivity(), LoadingView.STATUS_NODATA);
                } else {
                    loadingView.setStatus(getActivity(), LoadingView.STATUS_NONETWORK);
                }
            }
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        stickyTitleBar = rootView.findViewById(R.id.rl_sticky_top_title);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        titleBarCommon.setCustomTitleBar(-1);
        loadingView = (LoadingView) rootView.findViewById(R.id.loading_view_channel_item);
        // This lookup and the following ones go through getRootView() rather than the rootView
        // argument.
        recyclerView = (RecyclerView) this.getRootView().findViewById(R.id.new_recommend_recyclerView);
        gradientContentView = (RelativeLayout) this.getRootView().findViewById(R.id.ll_gradient_content);
        headerLeftIcon = (ImageView) this.getRootView().findViewById(R.id.header_left);
        headerRightIcon = (ImageView) this.getRootView().findViewById(R.id.header_right);
        headerWhiteLeft = (RelativeLayout) this.getRootView().findViewById(R.id.header_white_left);
        headerWhiteRight = (RelativeLayout) this.getRootView().findViewById(R.id.header_white_right);
        refreshLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.new_recommend_refresh);
        refreshHeader = (RefreshHeader) rootView.findViewById(R.id.new_recommend_refresh_header);
        adjustLoadingViewLayout();

        // 低于6.0的版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 the status bar spacer is hidden and fixed margins of 15dp on the title
            // row and 13dp of top padding on the fading bar are used instead.
            rootView.findViewById(R.id.header_state_bar).setVisibility(View.GONE);
            View titleRoot = rootView.findViewById(R.id.rl_title_root);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleRoot.getLayoutParams();
            layoutParams.topMargin = (int) (getResources().getDimension(R.dimen.dp_value_15));
            titleRoot.setLayoutParams(layoutParams);
            gradientContentView.setPadding(0, (int) getResources().getDimension(R.dimen.dp_value_13), 0, 0);
        }

        // Order matters: wrapAdapter must exist before initHeaderViews adds headers to it,
        // initGridLayout's span lookup reads its header count, and setListeners needs
        // headerBannerView and gradientContentView.
        detailAdapter = new NewRecommendDetailAdapter(getActivity());
        detailAdapter.addExposureListener(exposureListener);
        wrapAdapter = new WrapAdapter(detailAdapter);
        recyclerView.setAdapter(wrapAdapter);
        initHeaderViews();
        bindFooterViews(rootView);
        initGridLayout();
        // The helper fades gradientContentView in and out as the list scrolls, using the banner
        // header's height as the distance.
        observableViewHelper = new ObservableViewHelper();
        observableViewHelper.setFadeView(gradientContentView);
        setListeners();
    }

    /**
     * Runs for the bottom-right button: a coupon label with a valid coupon redirect opens the
     * internal coupon URI with the coupon data as JSON, anything else opens redirect_url; nothing
     * happens before a model is loaded.
     */
    private void hideTopNotify() {
        if (itemModel != null) {
            String statisticSourceId = "";
            String redirectUrl = "";
            if (buttonType == BUTTON_TYPE_COUPON && isCouponRedirect(itemModel)) {
                Map<String, Object> params = EcoStatisticsManager.getInstance().createEmptyParams();
                params.put("item_id", itemId);
                params.put("view_type", "recommend_detail");
                //统计领券按钮点击量
                EcoStatisticsManager.getInstance().addActionParams(params);
                EcoStatisticsManager.getInstance().doStatisticWithDefaultContext("007005000");

                Map<String, Object> uriParams = new HashMap<>();
                uriParams.put("coupon_url", itemModel.coupon_url);
                uriParams.put("redirect_url", itemModel.redirect_url);
                uriParams.put("coupon_type", itemModel.coupon_type);
                uriParams.put("item_id", itemId);
                uriParams.put("pid", pid);
                uriParams.put("num_iid", itemModel.num_iid);
                redirectUrl = "oblatia:///tae/coupon/inner?params=" + JSONUtils.toJson(uriParams, true);
            } else {
                // A coupon label without a valid coupon redirect also lands here and is reported
                // with 005000; the exclusive button reports 006000 and every other type 004000.
                Map<String, Object> params = new HashMap<>();
                params.put("item_id", itemId);
                params.put("view_type", "tbk_detail");
                EcoStatisticsManager.getInstance().prepareModel("007");
                if (buttonType == BUTTON_TYPE_COUPON) {
                    statisticSourceId = "005000";
                } else if (buttonType == BUTTON_TYPE_EXCLUSIVE) {
                    statisticSourceId = "006000";
                } else {
                    statisticSourceId = "004000";
                }
                EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload(statisticSourceId, 0, params);

                redirectUrl = itemModel.redirect_url;
            }
            // Both branches end in the same URI handler; an empty redirect_url is passed on as is.
            EcoUriHelper.handleUri(getActivity(), redirectUrl);
        }
    }

    /**
     * Logged-in users toggle on the current isCollected value; logged-out users are sent to login
     * with collectAfterLogin set so the login event can finish the collect.
     */
    private void onCollectClick() {//收藏
        if (EcoController.getInstance().isLogin()) {
            try {
                EcoStatisticsManager.getInstance().prepareModel("007");
                Map<String, Object> params = EcoStatisticsManager.getInstance().createEmptyParams();
                params.put("item_id", itemId);
                // The statistics record the state being requested, the opposite of the current
                // one, before the presenter call is made; a statistics exception is printed and
                // does not stop the call.
                params.put("iscollect", !isCollected);
                EcoStatisticsManager.getInstance().sendSourceStatisticsAndReset("007", "007000", 0, params);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isCollected) {
                presenter.cancelCollect(productId);
            } else {
                presenter.collect(productId);
            }
        } else {
            // Only the intent to collect is remembered; a cancel tap while logged out cannot occur
            // here because isCollected comes from the server's view of this user.
            collectAfterLogin = true;
            EcoController.getInstance().jumpToLogin();
        }
    }

    /**
     * Reports the home tap under source 007, opens the home scheme, then clears all statistics
     * models and starts source 001 so the home page is attributed to it.
     */
    private void onHomeClick() {//进到首页
        try {
            Map<String, Object> params = EcoStatisticsManager.getInstance().createEmptyParams();
            EcoStatisticsManager.getInstance().sendSourceStatisticsAndReset("007", "003000", 0, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EcoUriHelper.handleUri(getActivity(), EcoScheme.saleBaseScheme);
        EcoStatisticsManager.getInstance().popAllModels();
        EcoStatisticsManager.getInstance().prepareModel("001");
        EcoStatisticsManager.getInstance().sendStatisticsWithContext(
                getAppContext(), "002000",
                0, "002000000");
    }

    /**
     * Keeps references to the footer's price and collect views for bindFooter and
     * onCollectChanged, and routes its three buttons to footerClickListener.
     */
    private void bindFooterViews(View rootView) {
        View footerView = rootView.findViewById(R.id.layout_footer);
        footerLayout = footerView;

        collectionIcon = (ImageView) rootView.findViewById(R.id.iv_collection);
        collectionText = (TextView) rootView.findViewById(R.id.tv_collection);
        originalPriceContainer = footerView.findViewById(R.id.ll_original_price);
        originalPriceText = (TextView) footerView.findViewById(R.id.tv_original_price);
        originalTipsText = (TextView) footerView.findViewById(R.id.tv_original_tips);
        vipPriceText = (TextView) footerView.findViewById(R.id.tv_vip_price);
        vipTipsText = (TextView) footerView.findViewById(R.id.tv_vip_tips);
        vipPriceContainer = footerView.findViewById(R.id.ll_vip_price);

        footerView.findViewById(R.id.tv_home).setOnClickListener(footerClickListener);
        footerView.findViewById(R.id.ll_collection).setOnClickListener(footerClickListener);
        footerView.findViewById(R.id.ll_bottom_right).setOnClickListener(footerClickListener);
    }

    @Override
    protected void onFragmentReady() {
        super.onFragmentReady();
        // Exposure records for this screen are tagged with page 007 and the item id, plus the
        // shared exposure parameters for page id 007000000.
        getExposureManager().setPageInfo("007", "item_id" + itemId);
        TreeMap<String, String> ms = EcoExposureManager.getInstance().getExposureParams("007000000");
        getExposureManager().addExposureParams(ms);
    }

    /**
     * Makes the back-to-top view fill the parent, align to the bottom and sit 30dp above it; it is
     * skipped when the view has not been created.
     */
    private void adjustLoadingViewLayout() {
        //设置AKeyToTop需要
        View top = aKeyTopView.getView();
        if (top != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = DeviceUtils.dipToPx(getActivity().getApplicationContext(), 30F);
            top.setLayoutParams(params);
        }
    }

    private void addFooterView() {
        View inflate = ViewUtil.getInflater(getActivity(), false).inflate(R.layout.footer_recommend_detail_first_page, null);
        wrapAdapter.addFooterView(inflate);
    }

    private void initHeaderViews() {
        // Two separate header views are inflated: the picture banner alone, and the block with
        // title, prices, tags, shop and recommend banners.
        headerBannerView = ViewUtil.getInflater(getActivity(), false).inflate(R.layout.header_new_recommend_banner, null);
        View header = ViewUtil.getInflater(getActivity(), false).inflate(R.layout.header_new_recommend, null);

        banner = (Banner) headerBannerView.findViewById(R.id.banner_new_recommend);
        // The banner starts at half the screen height and hidden; bindTopBanner resizes it from
        // the first image's size once pictures arrive.
        banner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtil.getDisplayMetrics().heightPixels / 2));
        banner.setVisibility(View.GONE);

        tabContainer = (RelativeLayout) header.findViewById(R.id.recommend_tab_container);
        recommendTabLayout = (TabLayout) header.findViewById(R.id.recommend_tablayout);
        recommendHeaderContainer = (RelativeLayout) header.findViewById(R.id.header_recommend_container);
        centerLineView = header.findViewById(R.id.recommend_center_line);
        bannerRecommend = (ConvenientBanner) header.findViewById(R.id.header_recommend);
        bannerRank = (ConvenientBanner) header.findViewById(R.id.header_recommend_rank);
        spaceView = header.findViewById(R.id.recommend_space);

        // Called before any tab exists so the recommend banner starts visible and the rank banner
        // hidden.
        getTabIcon(0);

        titleTagView = (TextView) header.findViewById(R.id.tv_title_tag);
        mainTitleView = (TextView) header.findViewById(R.id.tv_main_title);
        // Applies the title line limit read from preferences in isPromptBlocking: one line when
        // the flag is set, two otherwise.
        updateTitleLines();

        leftPriceView = (TextView) header.findViewById(R.id.tv_left_price);
        vipPriceView = (TextView) header.findViewById(R.id.tv_vip_price);
        originalPriceView = (TextView) header.findViewById(R.id.tv_original_price);
        postageTipsView = (TextView) header.findViewById(R.id.tv_post_tips);

        countDownView = (EcoTimeTextView) header.findViewById(R.id.timer_view_old_style);
        // The countdown view shows a custom prefix string before the remaining time.
        countDownView.setCustomPrefixFlag(true);
        countDownView.setCustomPrefixStr(getResources().getString(R.string.timer_custom_prefix));

        ucoinSeparatorView = header.findViewById(R.id.view_separator_top_ucoin_tags);
        ucoinTagsContainer = (LinearLayout) header.findViewById(R.id.ll_ucoin_exchange_tags);
        // The coin tags stay hidden until bindItemModel finds is_show_prompt and a non-empty
        // prompt list.
        ucoinSeparatorView.setVisibility(View.GONE);
        ucoinTagsContainer.setVisibility(View.GONE);

        reviewSeparatorView = header.findViewById(R.id.view_separator_top_review);
        shopContainer = (RelativeLayout) header.findViewById(R.id.layout_shop_container);
        shopLogoView = (LoaderImageView) header.findViewById(R.id.iv_shop_logo);
        shopButtonView = (TextView) header.findViewById(R.id.layout_shop_btn);
        shopNameView = (TextView) header.findViewById(R.id.tv_shop_name);
        shopLevelsContainer = (LinearLayout) header.findViewById(R.id.layout_shop_levels);
        evaluateContainer = (LinearLayout) header.findViewById(R.id.layout_evaluate_container);
        tagsContainer = (LinearLayout) header.findViewById(R.id.layout_tags_container);

        // Headers are added in this order, so the picture banner is adapter position 0 and the
        // info block position 1; updateTitleByScroll and the span lookup depend on getHeaderCount
        // matching this.
        wrapAdapter.addHeaderView(headerBannerView);
        wrapAdapter.addHeaderView(header);

        recommendTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // TabLayout selects the first tab as it is added, when only one tab exists; the
                // count check keeps that selection from toggling banners or recoloring, so tab 0
                // keeps its default color.
                if (recommendTabLayout.getTabCount() > 1) {
                    getTabIcon(tab.getPosition());
                    setTabTextColor(tab, R.color.red_b);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabTextColor(tab, R.color.black_at);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Rebuilds all tabs from the titles; every tab after the first is colored as unselected,
     * matching the banner shown for tab 0.
     */
    private void bindTabs(List<String> list) {
        recommendTabLayout.removeAllTabs();
        TabLayoutHelper tabLayoutHelper = new TabLayoutHelper(getActivity());
        for (int i = 0; i < list.size(); i++) {
            TabLayout.Tab tab = recommendTabLayout.newTab();
            View view = tabLayoutHelper.createTabView(list.get(i));
            TextView tv = (TextView) view.findViewById(R.id.tab_item_tv);
            tv.setTextSize(15);
            tab.setCustomView(view);

            recommendTabLayout.addTab(tab);
            if (i != 0) {
                setTabTextColor(tab, R.color.black_at);
            }
        }
    }

    /**
     * A single page turns off manual paging, looping and the page indicator; each page is built by
     * an ItemRecommendAdapter given showTitle and the current itemId.
     */
    public void bindBrandBanner(ConvenientBanner convenientBanner, List<ChannelBrandItemDo> channelBrandItemDos, final boolean showTitle) {
        List<List<ChannelBrandItemDo>> itemDos = splitBrandPages(channelBrandItemDos);
        int pageCount = itemDos.size();

        convenientBanner.setManualPageable(pageCount != 1);
        convenientBanner.setCanLoop(pageCount != 1);

        if (pageCount != 1) {
            convenientBanner.setPageIndicator(
                    new int[]{
                            R.drawable.shape_item_index_white,
                            R.drawable.shape_item_index_red
                    });
        }
        convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new ItemRecommendAdapter(showTitle, itemId);
            }
        }, itemDos);
    }

    /**
     * 品牌商城banner的数据分页
     */
    public static List<List<ChannelBrandItemDo>> splitBrandPages(List<ChannelBrandItemDo> brandList) {
        // Splits the list into full pages of six and drops any remainder; for example 14 items
        // give 2 pages of items 0-5 and 6-11, and 30 items are capped at 4 pages. Fewer than 6
        // items yield an empty list.
        List<List<ChannelBrandItemDo>> result = new ArrayList<>();
        //原始分页数量
        int pageCount = brandList.size() / 6;
        //修正分页数量
        pageCount = pageCount > BRAND_PAGE_MAX ? BRAND_PAGE_MAX : pageCount;
        for (int index = 0; index < pageCount; index++) {
            List<ChannelBrandItemDo> localList = new ArrayList<>();
            // Each page covers indexes index*6 up to but not including (index+1)*6; the index==0
            // case gives the same start as the formula.
            int forBegin = index == 0 ? 0 : index * 6;
            for (int forInner = forBegin; forInner < (index + 1) * 6; forInner++) {
                localList.add(brandList.get(forInner));
            }
            result.add(localList);
        }
        return result;
    }

    /**
     * Position 0 shows the recommend banner, any other position the rank banner, re-centering the
     * rank banner's indicator when shown.
     */
    private void getTabIcon(int position) {
        if (position == 0) {
            ViewUtil.setVisible(bannerRecommend, true);
            ViewUtil.setVisible(bannerRank, false);
        } else {
            ViewUtil.setVisible(bannerRank, true);
            bannerRank.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            ViewUtil.setVisible(bannerRecommend, false);
        }
    }

    //改变当前选择标签文字样式
    private void setTabTextColor(TabLayout.Tab tab, int resId) {
        if (tab != null) {
            View tabView = tab.getCustomView();
            if (tabView != null) {
                TextView textView = (TextView) tabView.findViewById(R.id.tab_item_tv);
                if (textView != null) {
                    SkinManager.getInstance().setTextColor(textView, resId);
                }
            }
        }
    }

    /**
     * Runs once; later calls return early because gridLayoutManager is then set.
     */
    private void initGridLayout() {
        if (recyclerView != null && gridLayoutManager == null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header views take both columns; past them, adapter rows of type 4 take one
                    // column so two sit per row, and all other types take the full width. With 2
                    // headers, position 5 maps to adapter row 3.
                    int headerCount = wrapAdapter.getHeaderCount();
                    if (position < headerCount) {
                        return 2;
                    } else {
                        int type = detailAdapter.getItemViewType(position - headerCount);
                        return type == 4 ? 1 : 2;
                    }
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
            if (itemDecoration == null) {
                // The decoration is built once and reused, using the small spacing dimension and 2
                // columns.
                itemDecoration = new RecommendItemDecorationColumns(getResources().getDimensionPixelSize(R.dimen.eco_space_s), 2);
            }
            recyclerView.addItemDecoration(itemDecoration);
            this.gridLayoutManager = gridLayoutManager;
        }
    }

    /**
     * Sizes the top banner from the first image URL: with a parsed width and height the height is
     * screen width * h / w, e.g. 1080 * 1000 / 750 = 1440; results above 2000 fall back to a third
     * of the screen height, and with no parsed size the banner is square. Returns the height for
     * the image loader.
     */
    private int onRecommendClick(String url) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        int[] size = UrlUtil.getImageSize(url);
        if (size != null && size.length == 2) {
            layoutParams.height = DeviceUtils.getScreenWidth(getActivity().getApplicationContext()) * size[1] / size[0];
            if (layoutParams.height > 2000) {
                layoutParams.height = DeviceUtils.getScreenHeight(getActivity().getApplicationContext()) / 3;
            }
        } else {
            layoutParams.height = DeviceUtils.getScreenWidth(getActivity());
        }
        layoutParams.width = DeviceUtils.getScreenWidth(getActivity().getApplicationContext());
        int height = layoutParams.height;
        banner.requestLayout();

        return height;
    }

    /**
     * Shrinks the number indicator to 40 x 23 dp at 30% opacity with its own background; nothing
     * happens when the banner has no view with that id.
     */
    private void styleNumIndicator() {
        View numIndicator = banner.findViewById(R.id.numIndicator);
        if (numIndicator != null) {
            ViewGroup.LayoutParams layoutParams = numIndicator.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(
                        DeviceUtils.dipToPx(getActivity(), 40), DeviceUtils.dipToPx(getActivity(), 23));
            } else {
                layoutParams.width = DeviceUtils.dipToPx(getActivity(), 40);
                layoutParams.height = DeviceUtils.dipToPx(getActivity(), 23);
            }
            numIndicator.setLayoutParams(layoutParams);
            numIndicator.setAlpha(0.3f);
            numIndicator.setBackgroundResource(R.drawable.bg_banner_num_indicator);
        }
    }

    /**
     * Does nothing for a null or empty picture list, leaving the banner hidden; several pictures
     * get a 5000 ms delay plus a second style and indicator gravity, and a single picture gets the
     * plain style.
     */
    private void bindTopBanner(List<String> contents) {
        if (contents != null && contents.size() > 0) {
            int fistSize = contents.size();
            int bannerHeight = onRecommendClick(contents.get(0));
            if (fistSize != 1) {
                banner.setDelayTime(5000).setBannerStyle(2).setIndicatorGravity(7).setImageLoader(new BannerImageLoader(bannerHeight));
            } else {
                banner.setBannerStyle(0).setImageLoader(new BannerImageLoader(bannerHeight));
            }
            banner.update(contents);
            banner.setVisibility(View.VISIBLE);
            styleNumIndicator();
            // A click on any page passes an empty URI to the URI handler; errors are printed so a
            // click cannot crash the screen.
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    try {
                        EcoUriHelper.handleUri(getActivity(), "");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    /**
     * Resets the tag width budget, then subtracts the measured postage text width plus 10 px when
     * that text is non-empty, so the tags share the row with it.
     */
    private void bindTitle(ChannelItemModel itemModel) {
        if (itemModel != null) {
            availableTagWidth = DeviceUtils.getScreenWidth(getActivity())
                    - this.getResources().getDimensionPixelSize(R.dimen.padding_channel_header_contents) * 2;

            titleTagView.setText("");
            String titlePrefix;
            // The badge background follows shop_type, and the title text starts with a run of
            // spaces of a matching length ahead of the product name.
            if (itemModel.shop_type == 1) {
                titleTagView.setBackgroundResource(R.drawable.ic_taobao_tag);
                titlePrefix = "      ";
            } else {
                titleTagView.setBackgroundResource(R.drawable.ic_tmall_tag);
                titlePrefix = "         ";
            }

            mainTitleView.setText(titlePrefix + nonNullText(itemModel.name));
            postageTipsView.setText(nonNullText(itemModel.postage_text));

            Paint paint = postageTipsView.getPaint();
            availableTagWidth -= paint.measureText(nonNullText(itemModel.postage_text));
            if (!TextUtils.isEmpty(nonNullText(itemModel.postage_text))) {
                availableTagWidth -= 10;
            }
        }
    }

    /**
     * Binds header parts in a fixed order; bindTitle must come before bindPromotions because it
     * sets the width budget the tags are measured against.
     */
    private void bindItemModel(ChannelItemModel itemModel) {
        if (itemModel != null) {
            bindTopBanner(itemModel.picture_list);
            bindTitle(itemModel);
            bindPromotions(itemModel.promotion_list);
            // The current time is passed as 0, so count_down itself is used as the remaining
            // duration.
            bindCountDown(0, itemModel.count_down);

            // The leading price label is shown only when price_text is non-empty.
            if (nonNullText(itemModel.price_text).length() > 0) {
                leftPriceView.setVisibility(View.VISIBLE);
                leftPriceView.setText(nonNullText(itemModel.price_text));
            } else {
                leftPriceView.setVisibility(View.GONE);
            }

            bindVipPrice(vipPriceView, itemModel);
            bindOriginalPrice(originalPriceView, itemModel);
            // Coin tags need both the is_show_prompt switch and a non-empty prompt_arr; either one
            // missing hides the tags and their separator.
            if (itemModel.is_show_prompt) {
                bindUcoinTags(itemModel.prompt_arr);
            } else {
                ucoinTagsContainer.setVisibility(View.GONE);
                ucoinSeparatorView.setVisibility(View.GONE);
            }
            bindShop(itemModel.seller);
        }
    }

    /**
     * A shop block needs both a title and a logo picture; otherwise bindShop hides the whole
     * block.
     */
    private boolean isShopValid(ChannelItemModel.SellerBean shop) {
        return shop != null && !TextUtils.isEmpty(shop.shop_title)
                && !TextUtils.isEmpty(shop.shop_picture);
    }

    /**
     * Replaces the previous rows with one full-width row per non-null tag, showing its label and
     * message; a null or empty list hides the container and separator.
     */
    private void bindUcoinTags(List<ChannelItemModel.UcoinTagItemBean> list) {
        int size = list != null ? list.size() : 0;
        if (size > 0) {
            ucoinTagsContainer.removeAllViews();
            ucoinTagsContainer.setVisibility(View.VISIBLE);
            ucoinSeparatorView.setVisibility(View.VISIBLE);

            for (int i = 0; i < size; i++) {
                ChannelItemModel.UcoinTagItemBean tagItemBeaner = list.get(i);
                if (tagItemBeaner != null) {
                    LinearLayout layout = (LinearLayout) ViewUtil.getInflater(getActivity(), false)
                            .inflate(R.layout.item_recommend_detail_ucoin_tag, null);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ucoinTagsContainer.addView(layout, layoutParams);

                    TextView tvTag = (TextView) layout.findViewById(R.id.tv_ucoin_tag);
                    TextView tvTagDes = (TextView) layout.findViewById(R.id.tv_ucoin_tag_des);
                    tvTag.setText(nonNullText(tagItemBeaner.label));
                    tvTagDes.setText(nonNullText(tagItemBeaner.msg));
                }
            }
        } else {
            ucoinTagsContainer.setVisibility(View.GONE);
            ucoinSeparatorView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills logo, name, level and ratings; shop type 1 shows level stars and any other type a
     * single badge image.
     */
    private void bindShop(final ChannelItemModel.SellerBean shop) {
        if (isShopValid(shop)) {
            reviewSeparatorView.setVisibility(View.VISIBLE);
            shopContainer.setVisibility(View.VISIBLE);
            loadShopLogo(shop.shop_picture);

            shopNameView.setText(nonNullText(shop.shop_title));
            if (shop.type == 1) {
                bindLevelStars(shop.credit_level);
            } else {
                showTmallIcon();
            }
            bindEvaluates(shop.evaluate_info_list);
            // The click sends shop statistics built from the redirect URL's parameters before
            // opening it; a statistics failure is printed and the URI is still handled.
            shopButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        EcoStatisticsManager.getInstance().prepareModel("007");
                        Map<String, Object> params = EcoStatisticsManager.getInstance().createEmptyParams();
                        params.putAll(EcoStringUtils.parseJsonToSortedMap(shop.redirect_url));
                        params.put("view_type", "tbk_shop");
                        params.put("isInstallTaoBao ", AppUtils.isTaobaoInstalled(QuavolixFramework.getContext()));
                        EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("008000", 0, params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    EcoUriHelper.handleUri(getActivity(), shop.redirect_url);
                }
            });
        } else {
            reviewSeparatorView.setVisibility(View.GONE);
            shopContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces any stars with one badge image sized by the 70dp width and the badge height
     * dimension.
     */
    private void showTmallIcon() {
        shopLevelsContainer.removeAllViews();
        ImageView tmallImageView = new ImageView(getActivity());
        int tmallWidth = getResources().getDimensionPixelSize(R.dimen.dp_70);
        int tmallHeight = getResources().getDimensionPixelSize(R.dimen.tmall_icon_height);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tmallWidth, tmallHeight);
        tmallImageView.setBackgroundResource(R.drawable.icon_tmall);
        shopLevelsContainer.addView(tmallImageView, layoutParams);
    }

    /**
     * Loads the logo at the fixed shopLogoSize square, with a placeholder color and transparent
     * failure and retry colors; an empty URL loads nothing and keeps the old image.
     */
    private void loadShopLogo(String shopUrl) {
        if (!TextUtils.isEmpty(shopUrl)) {
            ImageLoadParams params = new ImageLoadParams();
            params.placeholderColor = R.color.black_f;
            params.failureColor = R.color.bg_transparent;
            params.retryColor = R.color.bg_transparent;
            params.animated = false;
            params.width = shopLogoSize;
            params.height = shopLogoSize;
            params.scaleType = ImageView.ScaleType.FIT_XY;

            ImageLoader.getInstance().displayImage(getContext().getApplicationContext(),
                    shopLogoView, shopUrl, params, null);
        }
    }

    /**
     * Draws one to five stars for the level's tier; for example level 7 gives 2 blue stars, level
     * 10 gives 5, level 13 gives 3 of the third tier.
     */
    private void bindLevelStars(int level) {
        shopLevelsContainer.removeAllViews();
        int levelDrawable = levelDrawableFor(level);
        if (level < 0 || level > MAX_LEVEL_VALUE) {
            level = 0;
        }
        // Multiples of five draw a full five stars, so 5, 10, 15 and 20 each show five; an
        // out-of-range level reset to 0 also lands here and gives five.
        int innerCount = level % 5 == 0 ? 5 : level % 5;
        int marginRight = getResources().getDimensionPixelSize(R.dimen.eco_space_s) / 4;
        for (int index = 0; index < innerCount; index++) {
            ImageView starView = new ImageView(getActivity());
            starView.setBackgroundResource(levelDrawable);
            int starSize = getResources().getDimensionPixelSize(R.dimen.dp_value_16);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(starSize, starSize);
            layoutParams.rightMargin = marginRight;
            shopLevelsContainer.addView(starView, layoutParams);
        }
    }

    /**
     * Maps level to a drawable by tier: levels 1-5 use entry 0, 6-10 entry 1, 11-15 entry 2, 16-20
     * entry 3; e.g. level 15 gives 15/5-1 = 2. Levels outside 1..20 return 0 instead of a drawable
     * id.
     */
    private int levelDrawableFor(int level) {
        int drawableIndex = 0;
        if (levelDrawables.length > 0) {
            if (level >= 1 && level <= MAX_LEVEL_VALUE) {
                if (level % 5 == 0) {
                    drawableIndex = level / 5 - 1;

                } else {
                    drawableIndex = level / 5;
                }
                drawableIndex = drawableIndex >= 0 ? drawableIndex : 0;
                drawableIndex = drawableIndex >= levelDrawables.length ? (levelDrawables.length - 1) : drawableIndex;
                drawableIndex = levelDrawables[drawableIndex];
            }
        }
        return drawableIndex;
    }

    /**
     * Lays out the rating items across the row: widths are measured from the first item only and
     * used for every item's spacing; an empty or null list leaves existing views untouched.
     */
    private void bindEvaluates(List<ChannelItemModel.SellerBean.EvaluateInfoListBean> evaluateInfoList) {
        if (evaluateInfoList != null && evaluateInfoList.size() > 0) {
            evaluateContainer.removeAllViews();
            int size = evaluateInfoList.size();
            int paddingSize = DeviceUtils.getScreenWidth(getActivity())
                    - this.getResources().getDimensionPixelSize(R.dimen.padding_channel_header_contents) * 2;
            int margin = (int) getActivity().getResources().getDimension(R.dimen.dp_value_42);
            int tagWidth = 0;

            for (int i = 0; i < size; i++) {
                ChannelItemModel.SellerBean.EvaluateInfoListBean evaluateInfo = evaluateInfoList.get(i);
                if (evaluateInfo != null) {
                    RelativeLayout layout = (RelativeLayout) ViewUtil.getInflater(getActivity(), false)
                            .inflate(R.layout.item_channel_detail_shop_evaluate, null);
                    TextView tvEvaluateTitle = (TextView) layout.findViewById(R.id.tv_evaluate_comments);
                    TextView tvEvaluateScore = (TextView) layout.findViewById(R.id.tv_evaluate_scores);
                    TextView tvEvaluateLevel = (TextView) layout.findViewById(R.id.tv_evaluate_level);

                    tvEvaluateTitle.setText(nonNullText(evaluateInfo.name));
                    tvEvaluateScore.setText(nonNullText(evaluateInfo.score));
                    tvEvaluateLevel.setText(nonNullText(evaluateInfo.tag));

                    if (i == 0) {
                        tagWidth += tvEvaluateTitle.getPaint().measureText(nonNullText(evaluateInfo.name));
                        tagWidth += tvEvaluateScore.getPaint().measureText(nonNullText(evaluateInfo.score));
                        tagWidth += tvEvaluateLevel.getPaint().measureText(nonNullText(evaluateInfo.tag));
                        //两边padding
                        tagWidth += getResources().getDimensionPixelSize(R.dimen.dp_value_4) * 2;
                        //计算Margin，这N个Item之间的margin是一样的
                        if (size > 1) {
                            // Spreads the leftover width evenly between items; e.g. a 1000 px row,
                            // 3 items of 200 px each gives (1000 - 600) / 2 = 200 px between them.
                            // With a single item the 42dp default is kept but not applied.
                            margin = (paddingSize - tagWidth * size) / (size - 1);
                        }
                    }
                    //第一个不设置padding
                    if (i != 0) {
                        layout.setPadding(margin, 0, 0, 0);
                    }

                    // The score text and the tag's shaped background share one of three colors
                    // matched to the tag string; any other tag keeps the layout's colors.
                    GradientDrawable drawable = (GradientDrawable) tvEvaluateLevel.getBackground();
                    if (nonNullText(evaluateInfo.tag).equals("高")) {
                        tvEvaluateScore.setTextColor(getResources().getColor(scoreColors[0]));
                        drawable.setColor(getResources().getColor(scoreColors[0]));
                    } else if (nonNullText(evaluateInfo.tag).equals("平")) {
                        tvEvaluateScore.setTextColor(getResources().getColor(scoreColors[1]));
                        drawable.setColor(getResources().getColor(scoreColors[1]));
                    } else if (nonNullText(evaluateInfo.tag).equals("低")) {
                        tvEvaluateScore.setTextColor(getResources().getColor(scoreColors[2]));
                        drawable.setColor(getResources().getColor(scoreColors[2]));
                    }
                    evaluateContainer.addView(layout);
                }
            }
        }
    }

    /**
     * Formats the member price as the currency sign plus the trimmed price, with one size entry
     * for the first character and another up to the full length; an empty vip_price leaves the
     * view unchanged.
     */
    private void bindVipPrice(TextView textView, ChannelItemModel channelItemModel) {
        if (!TextUtils.isEmpty(channelItemModel.vip_price)) {
            String currentPrice = "¥" + EcoUtil.subZeroAndDot(StringUtil.formatPrice("" + channelItemModel.vip_price));
            List<PriceItemDo> list = new ArrayList<>();
            list.add(new PriceItemDo(15, 1));
            list.add(new PriceItemDo(29, currentPrice.length()));
            textView.setText(EcoHtmlUtils.buildPriceSpannable(currentPrice, list));

        }
    }

    /**
     * Same price formatting with caller-chosen sizes; a null view or empty price leaves the text
     * as it was.
     */
    private void setPriceText(TextView textView, String price, float defaultSize, float priceSize) {
        if (textView != null && !TextUtils.isEmpty(price)) {
            String currentPrice = "¥" + EcoUtil.subZeroAndDot(StringUtil.formatPrice("" + price));
            List<PriceItemDo> list = new ArrayList<PriceItemDo>();
            list.add(new PriceItemDo(defaultSize, 1));
            list.add(new PriceItemDo(priceSize, currentPrice.length()));
            textView.setText(EcoHtmlUtils.buildPriceSpannable(currentPrice, list));
        }
    }

    /**
     * Builds "[price_type ]¥price"; the type prefix appears only when the preference switch is on
     * and the type is non-empty.
     */
    private void bindOriginalPrice(TextView textView, ChannelItemModel itemModel) {
        textView.setVisibility(View.VISIBLE);

        StringBuilder priceValue = new StringBuilder();
        priceValue.append(showPriceType && !TextUtils.isEmpty(nonNullText(itemModel.price_type))
                ? nonNullText(itemModel.price_type) + " " : "");
        // Records where the currency sign starts so the strikethrough skips the prefix; e.g. a
        // two-character type plus its space gives 3, and with no prefix the strike covers the
        // whole text.
        int textLength = priceValue.length();
        priceValue.append("¥");
        priceValue.append(EcoUtil.subZeroAndDot(StringUtil.formatPrice("" + itemModel.original_price)));
        SpannableStringBuilder lineSpan = new SpannableStringBuilder(priceValue.toString());

        // The strikethrough depends only on price_type matching the fixed label, even when the
        // prefix itself was not shown.
        if (nonNullText(itemModel.price_type).equals("原价")) {
            StrikethroughSpan span = new StrikethroughSpan();
            lineSpan.setSpan(span, textLength, lineSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(lineSpan);
        textView.getPaint().setAntiAlias(true);
    }

    /**
     * Any positive remaining time starts the timer in type 2 and shows it; zero or negative hides
     * the view.
     */
    private void bindCountDown(long currentTime, long countDown) {
        if (countDown - currentTime > 0) {
            countDownView.setTimerType(2);
            countDownView.setDownTime(countDown - currentTime);
            countDownView.setVisibility(View.VISIBLE);
        } else {
            countDownView.setVisibility(View.GONE);
        }
    }

    private void updateTitleLines() {
        if (titleCutFlag) {
            mainTitleView.setMaxLines(1);
        } else {
            mainTitleView.setMaxLines(2);
        }
    }

    /**
     * Each non-null entry becomes an image tag when it has a non-blank picture, otherwise a text
     * tag; tags are measured against the shared budget, so later ones are dropped once the row is
     * full.
     */
    private void bindPromotions(List<ChannelItemModel.PromotionListBean> promotions) {
        tagsContainer.removeAllViews();
        tagWidthUsed = 0;
        int count = promotions != null ? promotions.size() : 0;

        for (int i = 0; i < count; i++) {
            ChannelItemModel.PromotionListBean tag = promotions.get(i);
            if (tag != null) {
                if (!StringUtils.isBlank(tag.picture)) {
                    addPromotionImage(tagsContainer, tag.picture, i);
                } else {
                    String text = nonNullText(tag.text);
                    addPromotionText(tagsContainer, text, i);
                }
            }
        }
    }

    private void addPromotionImage(ViewGroup tagsContainer, String tagImgUrl, int tagIndex) {
        if (tagsContainer == null || TextUtils.isEmpty(tagImgUrl)) {
            return;
        }

        Resources resources = getResources();
        // Only tags after the first count an 8dp left gap in the budget, though each placed image
        // also gets an 8dp right margin.
        int margin = tagIndex != 0 ? resources.getDimensionPixelSize(R.dimen.dp_value_8) : 0;
        int tagImageH = tagHeight;
        int[] imageSize = UrlUtil.parseImageSize(tagImgUrl);

        if (imageSize != null && imageSize.length > 1) {
            // Width keeps the image's aspect ratio at the fixed tag height; e.g. tag height 30 and
            // a 120 x 40 image give 90. Without a parsed size the tag is skipped and counts no
            // width.
            int w = tagHeight * imageSize[0] / imageSize[1];
            int tagImageW = w;
            tagWidthUsed += (margin + tagImageW);

            // The width is added before this check, so a tag that overflows still counts, and
            // every later tag is measured against the larger total.
            if (tagWidthUsed < availableTagWidth && tagsContainer instanceof LinearLayout) {
                LoaderImageView tagImageView = new LoaderImageView(getActivity());
                tagImageView.setScaleType(ImageView.ScaleType.FIT_XY);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tagImageW, tagImageH);
                params.gravity = Gravity.CENTER;
                params.rightMargin = resources.getDimensionPixelSize(R.dimen.dp_value_8);
                tagsContainer.addView(tagImageView, params);
                loadPromotionImage(tagImgUrl, tagImageView, tagImageW, tagImageH);
            }
        }
    }

    /**
     * Loads into the view at exactly the width and height used for its layout params, without
     * animation; empty URL or null view is ignored.
     */
    private void loadPromotionImage(String tagImgUrl, IFrescoImageView tagImageView, int w, int h) {
        if (TextUtils.isEmpty(tagImgUrl) || tagImageView == null) {
            return;
        }

        ImageLoadParams params = new ImageLoadParams();
        params.placeholderColor = R.color.black_f;
        params.failureColor = R.color.bg_transparent;
        params.retryColor = R.color.bg_transparent;
        params.animated = false;
        params.scaleType = ImageView.ScaleType.FIT_XY;
        params.width = w;
        params.height = h;

        ImageLoader.getInstance().displayImage(getContext(), tagImageView, tagImgUrl, params, null);
    }

    /**
     * Builds a 9sp single-line text tag; its measured width plus 8dp padding on each side and the
     * left gap for non-first tags is charged against the budget.
     */
    private void addPromotionText(ViewGroup tagsContainer, String text, int tagIndex) {
        if (tagsContainer != null && !TextUtils.isEmpty(text)) {
            Resources resources = getResources();
            TextView tagText = new TextView(getActivity());
            tagText.setText(text);
            tagText.setBackgroundResource(TAG_BACKGROUND_RES);
            tagText.setTextSize(9);
            tagText.setTextColor(resources.getColor(R.color.red_b));
            tagText.setLines(1);
            //其他的tag之间才有margin
            int tagMarginLeft = tagIndex != 0 ? resources.getDimensionPixelSize(R.dimen.dp_value_8) : 0;
            //两侧padding都为dp_value_8
            int tagPadding = resources.getDimensionPixelSize(R.dimen.dp_value_8);
            // Measured after the 9sp size is set, so the width matches the text as drawn.
            float tagTextWidth = tagText.getPaint().measureText(text);
            tagWidthUsed += (tagMarginLeft + tagTextWidth + tagPadding * 2);

            // Text tags fit when the total equals the budget, unlike image tags which need to stay
            // below it; an overflowing tag is only logged.
            if (tagWidthUsed <= availableTagWidth) {
                if (tagsContainer instanceof LinearLayout) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.rightMargin = resources.getDimensionPixelSize(R.dimen.dp_value_8);
                    tagsContainer.addView(tagText, params);
                }
                tagText.setPadding(tagPadding, 0, tagPadding, 0);
                tagText.setGravity(Gravity.CENTER);
            } else {
                LogUtils.debug(LOG_TAG, "initTagTextView, tag index " + tagIndex + "over the right edge");
            }
        }
    }

    /**
     * Hides the back-to-top button and zeroes the accumulated offset before jumping, since the
     * offset is a running sum of dy.
     */
    private void resetToTop() {
        aKeyTopView.hide();
        scrollOffset = 0;
        recyclerView.scrollToPosition(0);
    }

    /**
     * The bar title switches to the description heading once the first visible position is past
     * all header views, and back to the detail title while a header is visible.
     */
    private void updateTitleByScroll() {
        int firstItem = wrapAdapter.getHeaderCount();

        if (gridLayoutManager.findFirstVisibleItemPosition() >= firstItem) {//商品大图滑过去了
            titleView.setText("图文详情");
        } else {
            titleView.setText("商品详情");
        }
    }

    private void setListeners() {
        aKeyTopView.setOnAKeyTopClickListener(new EcoAKeyTopView.OnAKeyTopClickListener() {
            @Override
            public void onAKeyTopClick() {
                // Besides jumping to the top, the fading bar is hidden and its helper's offset
                // reset so it does not stay faded in.
                resetToTop();
                ViewUtil.setVisible(gradientContentView, false);
                observableViewHelper.setScrollOffset(0);
            }
        });

        headerBannerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerBannerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // The fade is updated from the bar's own height and the banner header's height on
                // each scroll step, followed by the title and the back-to-top button.
                int gradientHeight = gradientContentView.getHeight();
                observableViewHelper.updateFadeByScroll(dy, gradientHeight, headerBannerView.getHeight());
                updateTitleByScroll();
                // Accumulates scroll distance; the button shows once it reaches scrollThreshold
                // and hides again below it.
                scrollOffset += dy;

                if (scrollOffset >= scrollThreshold) {
                    aKeyTopView.show();
                } else {
                    aKeyTopView.hide();
                }
            }
        });

        // Ignored when the activity is gone or finishing; otherwise the header animation starts
        // and the same item is requested in refresh mode.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                refreshLayout.setRefreshing(true);
                refreshHeader.onRefresh();
                requestDetail(true, itemId);
            }
        });

        // Load-more ends at once because this screen has no further pages to fetch.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshLayout.setLoadingMore(false);
            }
        });

        headerLeftIcon.setOnClickListener(this);
        headerRightIcon.setOnClickListener(this);
        headerWhiteLeft.setOnClickListener(this);
        headerWhiteRight.setOnClickListener(this);

        // Retries only when the view is not already loading, so repeated taps do not fire
        // duplicate requests.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingView.getStatus() != LoadingView.STATUS_LOADING) {
                    loadingView.setStatus(LoadingView.STATUS_LOADING);
                    requestDetail(false, itemId);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Ends a running refresh and completes the header animation 350 ms later; the null check
     * guards the delayed callback.
     */
    private void isExcludedPage() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            refreshHeader.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (refreshHeader != null) {
                        refreshHeader.onComplete();
                    }
                }
            }, 350);
        }
    }



    @Override
    public void onCollectChanged(boolean collect) {
        if (collect) {
            isCollected = true;
            collectionIcon.setBackgroundResource(R.drawable.icon_collection_success);
            collectionText.setText(this.getResources().getString(R.string.text_collection_success));
            ToastUtils.show(this.getAppContext(),
                    this.getResources().getString(R.string.collection_toast_success));
        } else {
            isCollected = false;
            collectionIcon.setBackgroundResource(R.drawable.icon_no_collection);
            collectionText.setText(this.getResources().getString(R.string.text_not_collection));
            ToastUtils.show(this.getAppContext(),
                    this.getResources().getString(R.string.collection_toast_cancel));
        }
        // Posted for both outcomes so any subscriber listing collected items can reload.
        EventBus.getDefault().post(new RefreshCollectionItemEvent());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == headerLeftIcon.getId() || v.getId() == headerWhiteLeft.getId()) {
            getActivity().onBackPressed();

        } else if (v.getId() == headerRightIcon.getId() || v.getId() == headerWhiteRight.getId()) {
            String shareParams = "";
            try {
                JSONObject params = new JSONObject();
                params.put("num_iid", itemModel != null ? nonNullText(itemModel.num_iid) : "");
                params.put("uriPath", "tae/web");
                params.put("type", "item_detail");
                params.put("from", "recommend_detail");
                // Call parameters are added after the fixed keys, so a same-named call parameter
                // replaces num_iid, uriPath, type or from.
                this.putCallParams(params);
                shareParams += params.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // org.json escapes forward slashes as backslash-slash; removing backslashes turns
            // "tae\/web" back into "tae/web" in the share URI.
            String url = "meiyouecoshare:///" + shareParams.replace("\\", "");
            // The dialog is created on the first tap only, so its URL comes from the parameters
            // built at that time; later taps reuse it with fresh statistics params.
            if (shareDialog == null) {
                shareDialog = new EcoRecommendDetailDialog(getActivity(), url);
            }

            Map<String,Object> map = new HashMap<>();
            map.put("item_id", itemId);
            shareDialog.setStatisticsParams(map);
            shareDialog.show();
            // The share-target listener is set after the dialog is shown and on every tap.
            bindShareDialogListener();
        }
    }

    /**
     * Only double recommend rows are recorded, keyed by recommend_detail and the row position,
     * with the item id added when the row carries an item.
     */
    private NewRecommendDetailAdapter.ExposureRecordListener exposureListener = new NewRecommendDetailAdapter.ExposureRecordListener() {
        @Override
        public void onExposure(int position, NewRecommendDetailHolder.HolderModel holderModel) {
            if (holderModel != null && holderModel instanceof ChannelRecommendDoubleHolder.RecommendDoubleHolderModel) {
                ChannelRecommendDoubleHolder.RecommendDoubleHolderModel doubleModel
                        = (ChannelRecommendDoubleHolder.RecommendDoubleHolderModel) holderModel;
                ExposureRecordDo erd = ExposureRecordDo.getDo("recommend_detail", "" + position);
                if (doubleModel.item != null) {
                    erd.item_id = "" + doubleModel.item.id;
                }
                onExposureRecord(position, erd);
            }
        }
    };

    /**
     * After a login succeeds the item is collected at once, if an earlier collect tap while
     * logged out sent the user to login.
     */
    public void onEventMainThread(LoginEvent<BaseAccountDO> loginEvent) {
        if ((loginEvent != null) && (loginEvent.isSuccess()) && (loginEvent.data != null)) {
            // Collects only when the earlier tap was made while logged out, the item is not
            // already collected and a detail has loaded.
            if (collectAfterLogin && !isCollected && productId != 0) {
                presenter.collect(productId);
            }
            // The flag is cleared after any successful login, whether or not a collect was sent.
            collectAfterLogin = false;
        }
    }

    /**
     * Copies each call parameter into the JSON object, overwriting keys already present.
     */
    private void putCallParams(JSONObject params) throws JSONException {
        if (uriCallParams != null) {
            for (Map.Entry<String, String> entry : uriCallParams.entrySet()) {
                if (entry != null) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * Maps each share target's view id to its label string and a numeric type passed straight to
     * trackShare; taps on other views send nothing.
     */
    private void bindShareDialogListener() {
        if (shareDialog != null) {
            shareDialog.setShareTypeClick(new EcoTaeItemShareDialog.ShareTypeClick() {
                @Override
                public void onShareClick(View v) {
                    if (v.getId() == com.oblatia.ecobase.R.id.eco_tae_share_qq) {
                        trackShare(
                                EcoNewRecommendDetailFragment.this.getResources()
                                        .getString(R.string.eco_share_qq_friend),
                                2);

                    } else if (v.getId() == com.oblatia.ecobase.R.id.eco_tae_share_qq_circle) {
                        trackShare(
                                EcoNewRecommendDetailFragment.this.getResources()
                                        .getString(R.string.eco_share_qq_zone),
                                3);

                    } else if (v.getId() == com.oblatia.ecobase.R.id.eco_tae_share_wechat) {
                        trackShare(
                                EcoNewRecommendDetailFragment.this.getResources()
                                        .getString(R.string.eco_share_weixin_friend),
                                0);

                    } else if (v.getId() == com.oblatia.ecobase.R.id.eco_tae_share_wechat_circle) {
                        trackShare(
                                EcoNewRecommendDetailFragment.this.getResources()
                                        .getString(R.string.eco_share_weixin_circle),
                                1);

                    } else if (v.getId() == com.oblatia.ecobase.R.id.eco_tae_share_copy) {
                        trackShare(
                                EcoNewRecommendDetailFragment.this.getResources()
                                        .getString(R.string.eco_share_copy),
                                4);
                    }
                }
            });
        }
    }

    /**
     * Sends a source-007 statistic with the share label as share_platform and the share type as
     * the numeric argument.
     */
    private void trackShare(String shareChannel, int shareType) {
        Map<String, Object> params = EcoStatisticsManager.getInstance().createEmptyParams();
        params.put("share_platform", shareChannel);
        EcoStatisticsManager.getInstance().prepareModel("007");
        EcoStatisticsManager.getInstance().sendSourceStatisticsAndReset("007", "001000", shareType, params);
    }

    /**
     * Brings a position to just below the sticky bar: before or at the first visible item and
     * after the last visible one it jumps directly, and in between it scrolls by the child's top
     * minus the bar height.
     */
    private void scrollToPosition(int position) {
        if (gridLayoutManager != null) {
            scrollPosition = position;
            // 第一个可见位置
            int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
            // 最后一个可见位置
            int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();

            if (position <= firstVisibleItem) {
                // 跳转位置在第一个可见位置之前，直接滚动到目标位置
                recyclerView.scrollToPosition(position);
                scrollPending = true;
            } else if (position <= lastVisibleItem) {
                // 跳转位置在第一个可见项之后，最后一个可见项之前。获取要置顶的项顶部离RecyclerView顶部的距离,通过scrollBy滚动到指定位置
                int top = recyclerView.getChildAt(position - firstVisibleItem).getTop();
                // The child index is the adapter position minus the first visible position, which
                // holds only while the target is on screen, as this branch ensures.
                recyclerView.scrollBy(0, top - gradientContentView.getHeight());
            } else {
                // 跳转位置在最后可见项之后，直接滚动到目标位置
                recyclerView.scrollToPosition(position);
                scrollPending = true;
            }
            // Returning to position 0 also resets the fade helper's offset so the bar fades out as
            // at first load.
            if (position == 0) {
                observableViewHelper.setScrollOffset(0);
            }
        }
    }

}

/*
 * Fills the header of a video news detail screen from a NewsDetailModel: title, time, source line,
 * publisher account block with follow button and badge, partner block with download link, and
 * whether the report button shows. Recommendations live in aboutAdapter, which crAdapter wraps so
 * that CR data is mixed into the same LinearGrid, and grid clicks are mapped back to
 * recommendation positions. showCRAd puts one CR item into adContainer, then checks after 200 ms,
 * and on later scrolls, whether the ad or the recommendation block is on screen before posting
 * statistics. The pending runnable and scroll listener are kept in fields so cancelShowCheck and
 * hideAd can stop them. setAuthorHelper must be called before bindDetail, and bindDetail before
 * any click that reads detailModel.
 */
package com.quavolix.news.ui.helper;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.adapter.NewsRecommendCRLGAdapter;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.FeedsRectItemView;
import com.quavolix.crsdk.view.manager.HomeItemCRManager;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.quavolix.news.R;
import com.quavolix.news.controller.NewsDetailController;
import com.quavolix.news.event.NewsVideoRefreshEvent;
import com.quavolix.news.model.NewsDetailModel;
import com.quavolix.news.model.NewsDetailRecommendModel;
import com.quavolix.news.model.NewsFollowStatus;
import com.quavolix.news.model.NewsReviewPublisherModel;
import com.quavolix.news.model.NewsUserType;
import com.quavolix.news.model.PartnerInfo;
import com.quavolix.news.model.TopParams;
import com.quavolix.news.protocol.INewsModuleOperateStub;
import com.quavolix.news.ui.GaParamInterface;
import com.quavolix.news.ui.adapter.NewsVideoAboutAdapter;
import com.quavolix.news.view.MyhFollowButton;
import com.quavolix.news.view.newshomeparallaxlistview.NewsHomeController;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.listener.OnFollowListener;
import com.oblatia.framework.ui.views.LinearGrid;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频资讯详情页面的帮助类。
 *
 */
public class NewsDetailsVideoHelper implements View.OnClickListener {

    private static final String TAG = NewsDetailsVideoHelper.class.getSimpleName();

    private Activity activity;
    private View rootView;

    private View aboutRootView;
    private LinearGrid aboutGrid;
    private TextView titleView;
    private TextView timeView;
    private TextView sourceView;
    private TextView reportView;
    private View infoLayout;
    /**
     * Bottom padding of infoLayout as inflated, recorded before any change so bindDetail can
     * restore it for publishers that are not accounts.
     */
    private int bottomPadding;
    private String sourceUrl;//来源URL
    private NewsVideoAboutAdapter aboutAdapter;
    /**
     * Created in initViews with an empty CR list and a null request config; updateCRData later
     * swaps in real CR data, and grid positions count its CR items as well as the recommendations.
     */
    private NewsRecommendCRLGAdapter crAdapter;

    private View accountLayout;//账号布局
    private LoaderImageView avatarImage;
    private LoaderImageView badgeImage;
    private TextView accountName;
    private MyhFollowButton followButton;
    private ViewGroup adContainer;
    /**
     * The list the visibility scroll listener was added to, kept so cancelShowCheck removes the
     * listener from that same list.
     */
    private RecyclerView showRecyclerView;
    private RecyclerView.OnScrollListener showScrollListener;
    /**
     * The delayed visibility check posted on adContainer; at most one is meant to be pending,
     * since showCRAd cancels the previous one first.
     */
    private Runnable showCheckRunnable;

    private View partnerLayout;//合作方布局
    private LoaderImageView partnerIcon;
    private TextView partnerName;
    private TextView partnerDownload;

    private NewsDetailsVideoAuthorHelper authorHelper;
    private NewsDetailModel detailModel;
    /**
     * Circular, gray-placeholder image settings used for the partner icon; the avatar gets its own
     * settings in bindDetail.
     */
    private ImageLoadParams imageParams = new ImageLoadParams();
    /**
     * Passed unchanged to the report page when the report button is tapped.
     */
    private int reportId;
    private boolean hideSource = false;//为true时来源不可点击

    /**
     * Views are looked up and listeners bound right away, so rootView must already contain every
     * id used in initViews.
     */
    public NewsDetailsVideoHelper(Activity activity, View rootView, int reportId) {
        this.activity = activity;
        this.rootView = rootView;
        this.reportId = reportId;

        imageParams.isCircle = true;
        imageParams.placeholder = R.color.gray;
        imageParams.errorHolder = R.color.gray;

        initViews();
        bindListeners();
    }

    public void setHideSource(boolean hideSource) {
        this.hideSource = hideSource;
    }

    public void setAuthorHelper(NewsDetailsVideoAuthorHelper authorHelper) {
        this.authorHelper = authorHelper;
    }

    private void initViews() {
        aboutRootView = rootView.findViewById(R.id.video_head_about_rootV);
        titleView = (TextView) rootView.findViewById(R.id.video_head_title_tv);
        timeView = (TextView) rootView.findViewById(R.id.video_head_time_tv);
        sourceView = (TextView) rootView.findViewById(R.id.video_head_from_btn);
        infoLayout = rootView.findViewById(R.id.video_head_info_ll);
        // Read before any setPadding call so the inflated value is kept.
        bottomPadding = infoLayout.getPaddingBottom();
        aboutGrid = (LinearGrid) rootView.findViewById(R.id.video_head_about_lg);
        adContainer = (ViewGroup) rootView.findViewById(R.id.floorad);
        // The ad slot stays hidden until showCRAd finds data to show.
        adContainer.setVisibility(View.GONE);
        reportView = (TextView) rootView.findViewById(R.id.video_head_repot_btn);

        aboutRootView.setVisibility(View.GONE);
        aboutAdapter = new NewsVideoAboutAdapter(aboutGrid);

        crAdapter = new NewsRecommendCRLGAdapter(activity, aboutGrid, aboutAdapter, new ArrayList<CRDataModel>(), null);
        aboutGrid.setAdapter(crAdapter, 0);

        accountLayout = rootView.findViewById(R.id.rl_oblatia_account);
        avatarImage = (LoaderImageView) rootView.findViewById(R.id.loaderImageView);
        badgeImage = (LoaderImageView) rootView.findViewById(R.id.ivSmallView);
        accountName = (TextView) rootView.findViewById(R.id.tvOblatiaName);
        followButton = (MyhFollowButton) rootView.findViewById(R.id.btMyFollow);
        // INVISIBLE rather than GONE, so the button keeps its space in the account row.
        if (!NewsHomeController.getInstance().isFollowEnabled()){
            followButton.setVisibility(View.INVISIBLE);
        }
        followButton.setOnFollowListener(new OnFollowListener() {
            @Override
            public void onFollowChanged(int follow_status) {
                // The flag is checked again on each change, so follow being turned off after init
                // still hides the button.
                if (!NewsHomeController.getInstance().isFollowEnabled()) {
                    followButton.setVisibility(View.INVISIBLE);
                    return;
                }
                // The new status is written back into the bound model, so this callback needs
                // bindDetail to have run first.
                detailModel.publisher.is_followed = follow_status;
                // Followed: cancel icon, no background and wrap-content width. Not followed:
                // skinned background and a fixed 70 dp width.
                if (NewsFollowStatus.isFollowed(detailModel.publisher.is_followed)) {
                    followButton.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.apk_icon_follow_cancel), null, null, null);
                    followButton.setBackgroundResource(0);
                    followButton.setTextColor(SkinManager.getInstance().getColorStateList(R.color.item_follow_text_color_selector));
                    followButton.setText("\u5df2\u5173\u6ce8");
                    ((RelativeLayout.LayoutParams) followButton.getLayoutParams()).width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    followButton.requestLayout();
                } else {
                    followButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    SkinManager.getInstance().setDrawableBackground((View) followButton, R.drawable.selector_myh_follow);
                    followButton.setTextColor(SkinManager.getInstance().getColorStateList(R.color.white_a));
                    followButton.setText("\u5173\u6ce8");
                    ((RelativeLayout.LayoutParams) followButton.getLayoutParams()).width = DeviceUtils.dp2px(activity, 70.0F);
                    followButton.requestLayout();
                }
            }
        });

        // Hidden until bindDetail finds an account-type publisher.
        accountLayout.setVisibility(View.GONE);

        partnerLayout = rootView.findViewById(R.id.news_video_partner_info_layout);
        partnerIcon = (LoaderImageView) rootView.findViewById(R.id.news_video_partner_icon_imv);
        partnerName = (TextView) rootView.findViewById(R.id.news_video_partner_name_tv);
        partnerDownload = (TextView) rootView.findViewById(R.id.news_video_partner_download_tv);
    }

    public void bindDetail(NewsDetailModel detail) {
        this.detailModel = detail;
        // authorHelper is used without a null check, so setAuthorHelper must have been called.
        authorHelper.bindPublisher(detail);//更新作者数据
        // Recommendations are hidden on each bind until setRecommends supplies a non-empty list.
        aboutRootView.setVisibility(View.GONE);
        sourceUrl = detail.news_detail.source_url;
        titleView.setText(detail.news_detail.title);
        timeView.setText(detail.news_detail.created_at);

        // Plain source text is used when the source is not clickable or follow is off; otherwise
        // the news_see_source format string wraps it.
        if (hideSource) {
            sourceView.setText(detail.news_detail.source);
        } else {
            if (!NewsHomeController.getInstance().isFollowEnabled()) {
                sourceView.setText(detail.news_detail.source);
            } else {
                sourceView.setText(activity.getString(R.string.news_see_source, detail.news_detail.source));
            }
        }

        //根据发布者类型展示来源或者账号信息
        NewsReviewPublisherModel publisherModel = detailModel.publisher;
        // With no publisher, the account, partner and report views keep whatever state an earlier
        // bind left them in.
        if (publisherModel != null) {
            NewsUserType userType = NewsUserType.parse(publisherModel.user_type);
            // INVISIBLE keeps the source view's space while the account block takes its place.
            if (userType == NewsUserType.OBLATIA_ACCOUNT || userType == NewsUserType.BRAND_ACCOUNT) {
                sourceView.setVisibility(View.INVISIBLE);
                partnerLayout.setVisibility(View.GONE);
                accountLayout.setVisibility(View.VISIBLE);
                // Fresh params so that the avatar falls back to the default photo for the
                // placeholder, error and empty cases, unlike the gray imageParams.
                ImageLoadParams params = new ImageLoadParams();
                params.placeholder = R.drawable.apk_mine_photo;
                params.errorHolder = R.drawable.apk_mine_photo;
                params.emptyHolder = R.drawable.apk_mine_photo;
                params.isCircle = true;
                ImageLoader.getInstance().displayImage(activity.getApplicationContext(), avatarImage, detail.publisher.avatar, params, null);
                // A brand account always gets the blue badge. A Oblatia account gets the V badge
                // only when is_mp_vip is set. Any other type has no badge.
                if (detail.publisher.user_type == NewsUserType.BRAND_ACCOUNT.getAccountType()) {
                    badgeImage.setVisibility(View.VISIBLE);
                    badgeImage.setImageResource(R.drawable.apk_icon_blue);
                } else if (detail.publisher.user_type == NewsUserType.OBLATIA_ACCOUNT.getAccountType() && detail.publisher.is_mp_vip) {
                    badgeImage.setVisibility(View.VISIBLE);
                    badgeImage.setImageResource(R.drawable.apk_personal_v);
                } else {
                    badgeImage.setVisibility(View.GONE);
                }
                accountName.setText(publisherModel.screen_name);
                followButton.setUserId(publisherModel.id);
                followButton.setUserType(publisherModel.user_type);
                followButton.setFollowStatus(publisherModel.is_followed);

            } else {
                sourceView.setVisibility(View.VISIBLE);
                accountLayout.setVisibility(View.GONE);
                // Restores the padding recorded in initViews.
                infoLayout.setPadding(infoLayout.getPaddingLeft(), infoLayout.getPaddingTop(), infoLayout.getPaddingRight(), bottomPadding);
            }

            // A partner overrides the source line for every publisher type: with a partner
            // present, the source is made INVISIBLE.
            if (detail.news_detail.partner == null) {
                partnerLayout.setVisibility(View.GONE);
            } else {
                partnerLayout.setVisibility(View.VISIBLE);
                sourceView.setVisibility(View.INVISIBLE);
                PartnerInfo partnerInfo = detail.news_detail.partner;
                ImageLoader.getInstance().displayImage(activity, partnerIcon, partnerInfo.icon_url, imageParams, null);
                String name = partnerInfo.name;
                if (!TextUtils.isEmpty(name)) {
                    // Names longer than 10 characters are cut: a 12-character name shows its first
                    // 10 followed by "...". An empty name leaves the previous text in place.
                    if (name.length() > 10) {
                        name = name.substring(0, 10) + "...";
                    }
                    partnerName.setText(name);
                }

                // The download click handler is only attached once a partner has been bound, so
                // onClick reads the partner only after this point.
                this.partnerDownload.setOnClickListener(this);

                // The download link is hidden when the package named by apk_name is already
                // installed.
                if (DeviceUtils.isApkInstalled(activity, partnerInfo.apk_name)) {
                    partnerDownload.setVisibility(View.GONE);
                } else {
                    partnerDownload.setVisibility(View.VISIBLE);
                }


            }
            //自己发布的视频资讯不能举报
            if (detail.publisher != null && (detail.publisher.id == BeanManager.getInstance().getUserId(activity) && detail.publisher.id != 0)) {
                reportView.setVisibility(View.GONE);
            } else {
                reportView.setVisibility(View.VISIBLE);
            }
        }

    }

    public void setRecommends(List<NewsDetailRecommendModel> list) {
        // A null or empty list only hides the block; adapter data from earlier is left as it is.
        if (list == null || list.size() == 0) {
            aboutRootView.setVisibility(View.GONE);
        } else {
            aboutRootView.setVisibility(View.VISIBLE);
            aboutAdapter.setModels(list);
            // Notifying the wrapper lets it re-merge the new recommendations with its CR items;
            // refresh(0) only redraws the grid directly.
            if (crAdapter != null) {
                crAdapter.notifyDataSetChanged();
            } else {
                aboutGrid.refresh(0);
            }

        }
    }

    /**
     * Clears both the recommendations and the CR items so that neither shows up when the block is
     * next made visible.
     */
    public void clearRecommends() {
        aboutRootView.setVisibility(View.GONE);
        if (crAdapter != null) {
            aboutAdapter.clear();
            crAdapter.clearAD();
        }
    }

    /**
     * Creates the wrapper if it is missing; otherwise replaces its CR list and config in place.
     */
    public void updateCRData(CRRequestConfig crRequestConfig, List<CRDataModel> crDataModels) {
        if (crAdapter == null) {
            crAdapter = new NewsRecommendCRLGAdapter(activity, aboutGrid, aboutAdapter, crDataModels, crRequestConfig);
            aboutGrid.setAdapter(crAdapter, 0);
        } else {
            crAdapter.setDatas(crDataModels, crRequestConfig);
        }
    }

    private void bindListeners() {
        sourceView.setOnClickListener(this);
        reportView.setOnClickListener(this);
        aboutGrid.setOnLinearGridItemClickListener(new LinearGrid.OnLinearGridItemClickListener_L() {
            @Override
            public void onItemClick(View view, int position) {
                // The grid position includes CR items, so it is mapped back to an index into
                // aboutAdapter; when no recommendation comes back, the click does nothing.
                position = crAdapter.getOriginalPosition(position);
                NewsDetailRecommendModel newsDetailRecommendModel = aboutAdapter.getItem(position);
                if (newsDetailRecommendModel != null) {

                    EventBus.getDefault().post(new NewsVideoRefreshEvent(newsDetailRecommendModel));

                    // Defaults to 1 unless the hosting activity supplies its own entrance value.
                    int entrance = 1;
                    if (activity instanceof GaParamInterface) {
                        entrance = ((GaParamInterface) activity).getEntrance();
                    }

                    // position + 1 gives a 1-based rank, e.g. the first recommendation is reported
                    // as 1.
                    NewsDetailController.getInstance().postStatisticsInfo(activity, newsDetailRecommendModel.redirect_url, (position + 1), StatisticsAction.ACTION_CLICK.getAction(), newsDetailRecommendModel.author, entrance);
                }
            }
        });
        // Both the avatar and the name open the publisher's follow page, which reads
        // detailModel.publisher, so a publisher must be bound.
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpMyFollow();
            }
        });

        accountName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpMyFollow();
            }
        });
    }

    private void jumpMyFollow() {
        ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class).jumpMyFollowActivity(activity, detailModel.publisher.id, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_head_from_btn) {
            // The tap is ignored when there is no source URL or the source is marked not
            // clickable.
            if (!TextUtils.isEmpty(sourceUrl) && !hideSource) {
                WebViewParams params = WebViewParams.newBuilder().withUrl(sourceUrl)
                        .withShowTitleBar(true).withIgnoreNight(true).build();
                WebViewActivity.enterActivity(rootView.getContext(), params);
            }
        } else if (id == R.id.video_head_repot_btn) {
            // Records the click event before opening the report page for reportId.
            AnalysisClickAgent.onEvent(rootView.getContext(), "zxxq-jb");
            NewsDetailController.getInstance().openReportPage(rootView.getContext(), reportId);
        } else if (id == R.id.news_video_partner_download_tv) {
            //合作方下载
            PartnerInfo partner = detailModel.news_detail.partner;
            WebViewParams params = WebViewParams.newBuilder()
                    .withShowTitleBar(true)
                    .withUrl(partner.download_url).build();
            WebViewActivity.enterActivity(activity, params);
            AnalysisClickAgent.onEvent(v.getContext(), "spxq-xz");
        }
    }

    /*刷新相关数据*/
    public void setTopParams(TopParams topParams) {
        LogUtils.d(TAG, "setTopParams:" + topParams);
        if (topParams != null) {
            //标题
            if (TextUtils.isEmpty(topParams.getTitle())) {
                titleView.setText("");
            } else {
                titleView.setText(topParams.getTitle());
            }
            //来源
            if (TextUtils.isEmpty(topParams.getSource())) {
                sourceView.setText("");
            } else {
                if (hideSource) {
                    sourceView.setText(topParams.getSource());
                } else {
                    if (!NewsHomeController.getInstance().isFollowEnabled()) {
                        sourceView.setText(topParams.getSource());
                    } else {
                        sourceView.setText(activity.getString(R.string.news_see_source, topParams.getSource()));
                    }
                }
            }
            //时间
            if (TextUtils.isEmpty(topParams.getCreated_at())) {
                timeView.setText("");
            } else {
                timeView.setText(topParams.getCreated_at());
            }
        }
    }

    /**
     * Shows the first CR item when there is one, or otherwise only tracks the recommendation
     * block, and posts statistics once the tracked view is on screen above the bottom headViewSize
     * pixels.
     */
    public void showCRAd(final CRRequestConfig config, List<CRDataModel> data, final RecyclerView recyclerView, final int headViewSize, final CR_ID pageId, final CR_ID posId) {
        // Old ad views and pending checks are cleared first, before showRecyclerView is replaced,
        // so the old listener is removed from the list it was added to.
        adContainer.removeAllViews();
        cancelShowCheck();
        showRecyclerView = recyclerView;
        // Needs both incoming data and CR items already in the grid adapter; otherwise the else
        // branch runs.
        if (data != null && !data.isEmpty() && hasCRData()) {
            FeedsRectItemView.Params p = new FeedsRectItemView.Params();
            // Only the first CR entry is shown in the slot.
            p.data = data.get(0);
            p.crRequestConfig = config;
            // When the ad is removed, its pending show check is cancelled too, so no statistics
            // are posted for a view that is gone.
            p.onCRRemoveListener = new OnCRRemoveListener() {
                @Override
                public void onRemoveAD(int adId) {
                    cancelShowCheck();
                    adContainer.removeAllViews();
                    adContainer.setVisibility(View.GONE);
                }
            };

            p.imageWidth = HomeItemCRManager.getImageWidth(activity);
            p.mSmallImageWidth = HomeItemCRManager.getSmallImageWidth(activity);
            p.mSmallImageHeight = HomeItemCRManager.getSmallImageHeight(activity);
            p.iconWH = HomeItemCRManager.getIconWH(activity);
            p.mReportShow = false;
            FeedsRectItemView feedsRectItemView = new FeedsRectItemView(activity, com.quavolix.crsdk.R.layout.ad_feeds_rect_item);
            feedsRectItemView.setData(p);
            adContainer.addView(feedsRectItemView);
            adContainer.setVisibility(View.VISIBLE);

            // Captured so the show statistics and the isHadShow flag refer to the ad actually
            // displayed.
            final CRModel model = p.data.getCRModel();
            // After 200 ms the visibility check runs once; if the ad is not yet on screen, a
            // scroll listener retries on each scroll and removes itself after the first success.
            adContainer.postDelayed(showCheckRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!tryPostShowStatics(model, config, headViewSize, pageId, posId)) {
                        // Stored in a field so cancelShowCheck can detach it if the check is
                        // abandoned.
                        recyclerView.addOnScrollListener(showScrollListener = new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView view, int dx, int dy) {
                                super.onScrolled(view, dx, dy);
                                if (tryPostShowStatics(model, config, headViewSize, pageId, posId)) {
                                    recyclerView.removeOnScrollListener(this);
                                }
                            }
                        });
                    }

                }
            }, 200L);

        } else {
            // With no ad, only the kucun statistics are tracked, and they wait for the
            // recommendation block to be fully on screen.
            adContainer.setVisibility(View.GONE);
            adContainer.postDelayed(showCheckRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!tryPostKucunStatics(config, headViewSize, pageId, posId)) {
                        recyclerView.addOnScrollListener(showScrollListener = new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView view, int dx, int dy) {
                                super.onScrolled(view, dx, dy);
                                if (tryPostKucunStatics(config, headViewSize, pageId, posId)) {
                                    recyclerView.removeOnScrollListener(this);
                                }
                            }
                        });
                    }

                }
            }, 200L);
        }
    }

    /**
     * Only the top edge is tested. With a 1920 px screen and headViewSize 150, the limit is 1770,
     * so a top at 1700 counts as visible and a top at 1800 does not.
     */
    private boolean isAdVisible(int headViewSize) {
        if (adContainer.isShown()) {
            int bottom = DeviceUtils.getScreenHeight(activity) - headViewSize;
            int[] loc = new int[2];
            adContainer.getLocationOnScreen(loc);

            if (loc[1] >= bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * The whole block plus a 10 dp margin must lie above the limit. With a limit of 1770, top
     * 1200, height 500 and 10 dp = 30 px, the sum is 1730, which gives true.
     */
    private boolean isRootVisible(int headViewSize) {
        if (!aboutRootView.isShown()) {
            return false;
        }
        int bottom = DeviceUtils.getScreenHeight(activity) - headViewSize;
        int[] loc = new int[2];
        aboutRootView.getLocationOnScreen(loc);

        if (loc[1] + aboutRootView.getHeight() + DeviceUtils.dp2px(activity, 10.0F) < bottom) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a position with ordinal "1" and the config's local kucun key; CRController decides
     * whether to post it.
     */
    private void postKucunStatics(CRRequestConfig config, CR_ID pageId, CR_ID posId) {
        CRPositionModel positionModel = CRPositionModel.newBuilder().withPage_id(pageId.value())
                .withPos_id(posId.value())
                .withOrdinal("1").withlocalKey(config.getLocalKucunKey()).build();
        CRController.getInstance().handleCheckNeedToPostKucunStatics(positionModel);
    }


    private boolean tryPostKucunStatics(CRRequestConfig config, int headViewSize, CR_ID pageId, CR_ID posId) {
        boolean isKuangRoot = isRootVisible(headViewSize);
        if (isKuangRoot) {
            postKucunStatics(config, pageId, posId);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Marks the model as shown, then posts the kucun statistics and the SHOW action, in that
     * order.
     */
    private boolean tryPostShowStatics(CRModel model, CRRequestConfig config, int headViewSize, CR_ID pageId, CR_ID posId) {
        boolean isAdVisible = isAdVisible(headViewSize);
        if (isAdVisible) {
            model.isHadShow = true;
            postKucunStatics(config, pageId, posId);
            CRController.getInstance().postStatics(model, ACTION.SHOW);
            return true;
        } else {
            return false;
        }

    }

    /**
     * True only when the grid wrapper holds at least one item.
     */
    private boolean hasCRData() {
        return crAdapter != null && crAdapter.getCount() > 0;
    }

    private void cancelShowCheck() {
        adContainer.removeCallbacks(showCheckRunnable);
        // The listener is only removed when both it and its list are known; the field is cleared
        // either way.
        if (showScrollListener != null && showRecyclerView != null) {
            showRecyclerView.removeOnScrollListener(showScrollListener);
        }
        showScrollListener = null;
    }

    /**
     * Stops any pending show or kucun check as well as hiding the slot.
     */
    public void hideAd() {
        cancelShowCheck();
        adContainer.setVisibility(View.GONE);
    }
}

/*
 * Turns one ad record (mCRModel) into a feed item view for several screens: home, video tab,
 * community home, topic list, topic detail, pregnancy today, news detail and pregnancy home
 * recycler lists. Each handle method first decides whether the item is closed (mIsClose is set, or
 * a CRSource check for that screen fails) and then asks FeedsViewFactory for a layout id. It then
 * builds or reuses a matching item view and fills a Params object with this model, the adapter,
 * the config, the remove listener and the size values. On home, community home and topic screens a
 * React Native ad is tried first, then a live-stream view, then the layout-specific view, and the
 * first non-null result wins. Recycler screens instead reset a view holder and bind a holder
 * class, and an earlier RN view's React instance is destroyed through removeOldRNViewFromMemory.
 * Divider visibility comes from the item's position in the adapter via setDivider.
 */
package com.quavolix.crsdk.view.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.ReactInstanceManager;
import com.quavolix.android.react.host.VelmefenReactHost;
import com.quavolix.android.react.view.ReactView;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.adapter.FeedsRecyclerAdapter;
import com.quavolix.crsdk.adapter.NewsRecommendCRLGAdapter;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.listener.OnRNShowListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.UrlUtil;
import com.quavolix.crsdk.view.AdPregnancyFeedsVideoItemView;
import com.quavolix.crsdk.view.FeedsRNAdView;
import com.quavolix.crsdk.view.FeedsRectItemView;
import com.quavolix.crsdk.view.FeedsRectVideoItemView;
import com.quavolix.crsdk.view.FeedsVTItemView;
import com.quavolix.crsdk.view.FeedsVTVideoItemView;
import com.quavolix.crsdk.view.PregnancyFeedsRNAdView;
import com.quavolix.crsdk.view.RightPicTextItemView;
import com.quavolix.crsdk.view.SponsorTopDownItemView;
import com.quavolix.crsdk.view.SponsorTopImgItemView;
import com.quavolix.crsdk.view.SponsorTopVideoItemView;
import com.quavolix.crsdk.view.base.AdBaseItemView;
import com.quavolix.crsdk.view.holder.FeedsIconHolder;
import com.quavolix.crsdk.view.holder.FeedsNoSponsorHolder;
import com.quavolix.crsdk.view.holder.FeedsRecommendHolder;
import com.quavolix.crsdk.view.holder.FeedsRectHolder;
import com.quavolix.crsdk.view.holder.FeedsViewFactory;
import com.quavolix.crsdk.view.holder.RecyclerRectVideoholder;
import com.quavolix.crsdk.view.live.AdLiveItemView;
import com.quavolix.crsdk.view.live.AdNoImageLiveItemView;
import com.quavolix.crsdk.view.live.AdPeriodLiveItemView;
import com.quavolix.crsdk.view.live.AdPregnancyLiveItemView;
import com.quavolix.crsdk.view.manager.BaseGalleryViewManager;
import com.quavolix.crsdk.view.manager.BaseRecyclerViewManager;
import com.quavolix.crsdk.view.manager.BaseViewManager;
import com.quavolix.crsdk.view.manager.NewsRecommendItmeCRManager;
import com.quavolix.crsdk.view.tabvideo.FeedsTabVideoItemView;
import com.quavolix.crsdk.view.topdetail.SponsorTopDetailItemStyle5;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads mCRModel, mPosition and mIsClose, which are inherited rather than declared here. A null
 * return from any view-building method means there is nothing to show for this position.
 */
public class CRDataModel extends AbDataModel {

    private static final String TAG = "CRDataModel";

    /**
     * The record and list position go to the superclass. Later code reads mPosition for
     * Params.position and for the adapter's first/last checks that drive dividers.
     */
    public CRDataModel(CRModel mCRModel, int position) {
        super(mCRModel, position);
    }

    @Override
    public String getUserAvatar() {
        // Falls back to an empty string only when there is no user object. A present user whose
        // avatar field is null still yields null.
        String avatar = "";
        if (mCRModel.user != null) {
            avatar = mCRModel.user.avatar;
        }
        return avatar;
    }

    @Override
    public String getUserName() {
        // A fixed default name is kept whenever the model, the user or screen_name is missing, or
        // when StringUtils.isNull reports screen_name as empty. Every RN binder below shows this
        // value in its name view.
        String name = "小鹿";
        if (mCRModel != null && mCRModel.user != null && !StringUtils.isNull(mCRModel.user.screen_name)) {
            name = mCRModel.user.screen_name;
        }
        return name;
    }

    @Override
    public String getTitle() {
        // A null title becomes an empty string, so callers such as onRNShow can test it with
        // TextUtils.isEmpty and never pass null to setText.
        String title = "";
        if (mCRModel.getTitle() != null) {
            title = mCRModel.getTitle();
        }
        return title;
    }

    @Override
    public String getContent() {
        // Like getTitle, this maps a null content to an empty string.
        return mCRModel.getContent() != null ? mCRModel.getContent() : "";
    }

    @Override
    public String getMainImageUrl() {
        String imageUrl = "";
        // The first image is the main image. A missing or empty list yields an empty string, not
        // null.
        if (mCRModel.images != null && mCRModel.images.size() > 0) {
            imageUrl = mCRModel.images.get(0);
        }
        return imageUrl;
    }

    @Override
    public List<String> getGridImageUrls() {
        // Copies into a fresh ArrayList, so callers can add to or clear the result without
        // changing mCRModel.images. A null source list gives an empty list.
        List<String> list = new ArrayList<>();
        if (mCRModel.images != null) {
            list.addAll(mCRModel.images);
        }
        return list;
    }

    /**
     * 返回View的方式
     *
     * @param context
     * @param view
     * @return
     */
    @Override
    public View handleHomeItemView(Context context, View view, FeedsAdapter adapter, final CRRequestConfig crRequestConfig,
                                   OnCRRemoveListener onCRRemoveListener, int imageWidth, int mSmallImageWidth, int mSmallImageHeight, int iconWH, int rangStart, int rangEnd, int bottomMargin) {
        View itemView = null;

        // When the ad is closed or its source is not a home SDK source, every branch is skipped
        // and the method returns null.
        boolean isSpecalPosition = mIsClose || !CRSource.isHomeItemSDKSource(mCRModel);
        if (!isSpecalPosition) {
            // The layout id alone chooses among the four view families below. An id matching none
            // of them leaves itemView null.
            int feedsLayoutId = FeedsViewFactory.getHomeFeedsLayoutId(this, crRequestConfig);
            // For RN ads this returns a newly built FeedsRNAdView and ignores the recycled view.
            // For other ads it returns null, so the live and layout checks run.
            itemView = checkAddRNView(context, adapter, crRequestConfig, iconWH, onCRRemoveListener, true, feedsLayoutId);
            if (null == itemView) {
                // The final false means the live tag is right-aligned only when the record's
                // tips_position asks for it.
                itemView = onLiveView(context, view, adapter, crRequestConfig, onCRRemoveListener, imageWidth, feedsLayoutId, false);

                if (null == itemView) {
                    // The new and old rect layouts share FeedsRectItemView. The layout id is
                    // passed to the constructor, so a fresh view inflates the layout the factory
                    // chose.
                    if (feedsLayoutId == R.layout.ad_feeds_rect_item || feedsLayoutId == R.layout.ad_feeds_rect_item_old) {
                        FeedsRectItemView rectItemView;
                        FeedsRectItemView.Params params = new FeedsRectItemView.Params();
                        params.data = this;
                        params.feedsAdapter = adapter;
                        params.crRequestConfig = crRequestConfig;
                        params.onCRRemoveListener = onCRRemoveListener;
                        params.imageWidth = imageWidth;
                        params.mSmallImageWidth = mSmallImageWidth;
                        params.mSmallImageHeight = mSmallImageHeight;
                        params.iconWH = iconWH;
                        if (view instanceof FeedsRectItemView) {  //复用
                            rectItemView = (FeedsRectItemView) view;
                        } else {
                            rectItemView = new FeedsRectItemView(context, feedsLayoutId);
                        }
                        rectItemView.setData(params);
                        itemView = rectItemView;
                    } else if (feedsLayoutId == R.layout.ad_feeds_rect_video_item
                            || feedsLayoutId == R.layout.ad_feeds_rect_video_item_old) {
                        FeedsRectVideoItemView videoItemView;
                        FeedsRectVideoItemView.Params params = new FeedsRectVideoItemView.Params();
                        params.data = this;
                        params.feedsAdapter = adapter;
                        params.crRequestConfig = crRequestConfig;
                        params.onCRRemoveListener = onCRRemoveListener;
                        // When no big-image max width is known and there is at least one image,
                        // the size is read from the first image URL. For example, with a max width
                        // of 0 and one image, UrlUtil.getImageWHByUrl parses that URL; otherwise
                        // getBigImageSize decides.
                        if (mCRModel.getBigImageMaxWidth() == 0 && mCRModel.getImages().size() > 0) {
                            params.imageSize = UrlUtil.getImageWHByUrl(mCRModel.getImages().get(0));
                        } else {
                            params.imageSize = getBigImageSize(mCRModel);
                        }
                        params.imageWidth = imageWidth;
                        params.iconWH = iconWH;
                        // rangStart, rangEnd and bottomMargin are passed only to the video views
                        // here.
                        params.rangStart = rangStart;
                        params.rangEnd = rangEnd;
                        params.bottomMargin = bottomMargin;
                        if (view instanceof FeedsRectVideoItemView) {
                            videoItemView = (FeedsRectVideoItemView) view;
                        } else {
                            videoItemView = new FeedsRectVideoItemView(context, feedsLayoutId);
                        }
                        videoItemView.setData(params);
                        itemView = videoItemView;
                    } else if (feedsLayoutId == R.layout.ad_feeds_vt_item || feedsLayoutId == R.layout.ad_feeds_vt_item_old) {
                        FeedsVTItemView itemView1;
                        FeedsVTItemView.Params params = new FeedsVTItemView.Params();
                        params.data = this;
                        params.feedsAdapter = adapter;
                        params.crRequestConfig = crRequestConfig;
                        params.onCRRemoveListener = onCRRemoveListener;
                        params.imageWidth = imageWidth;
                        params.iconWH = iconWH;
                        // VT views receive the list position, while the rect views in this method
                        // do not.
                        params.position = mPosition;
                        if (view instanceof FeedsVTItemView) {
                            itemView1 = (FeedsVTItemView) view;
                        } else {
                            itemView1 = new FeedsVTItemView(context, feedsLayoutId);
                        }
                        itemView1.setData(params);
                        itemView = itemView1;
                    } else if (feedsLayoutId == R.layout.ad_feeds_vt_video_item || feedsLayoutId == R.layout.ad_feeds_vt_video_item_old) {
                        FeedsVTVideoItemView vtVideoItemView;
                        FeedsVTVideoItemView.Params params = new FeedsVTVideoItemView.Params();
                        params.data = this;
                        params.feedsAdapter = adapter;
                        params.crRequestConfig = crRequestConfig;
                        params.onCRRemoveListener = onCRRemoveListener;
                        params.imageWidth = imageWidth;
                        params.iconWH = iconWH;
                        params.rangStart = rangStart;
                        params.rangEnd = rangEnd;
                        params.bottomMargin = bottomMargin;
                        params.position = mPosition;
                        if (view instanceof FeedsVTVideoItemView) {
                            vtVideoItemView = (FeedsVTVideoItemView) view;
                        } else {
                            vtVideoItemView = new FeedsVTVideoItemView(context, feedsLayoutId);
                        }
                        vtVideoItemView.setData(params);
                        itemView = vtVideoItemView;
                    }
                }
            }
        }

        return itemView;
    }

    /**
     * 视频tab  添加view
     */
    public View handleTabVideoView(Context context, View view, FeedsAdapter adapter, final CRRequestConfig crRequestConfig, OnCRRemoveListener onCRRemoveListener, int imageWidth, int mSmallImageWidth, int mSmallImageHeight, int iconWH, int rangStart, int rangEnd, int bottomMargin) {
        View itemView = null;
        // Uses the same home SDK source check as handleHomeItemView. The video tab has no RN or
        // live step, and its view is chosen by image_style rather than by a factory layout id.
        boolean isClose = mIsClose || !CRSource.isHomeItemSDKSource(mCRModel);
        if (!isClose) {
            // image_style 1 renders as a VT item inflated with the video-tab layout. Any other
            // style uses the tab video item.
            if (mCRModel.image_style == 1) {
                FeedsVTItemView itemView1;
                FeedsVTItemView.Params params = new FeedsVTItemView.Params();
                params.data = this;
                params.feedsAdapter = adapter;
                params.crRequestConfig = crRequestConfig;
                params.onCRRemoveListener = onCRRemoveListener;
                params.imageWidth = imageWidth;
                params.iconWH = iconWH;
                params.position = mPosition;
                if (view instanceof FeedsVTItemView) {
                    itemView1 = (FeedsVTItemView) view;
                } else {
                    itemView1 = new FeedsVTItemView(context, R.layout.ad_video_tab_item);
                }
                itemView1.setData(params);
                itemView = itemView1;
                // Hiding the divider after setData means this GONE overrides any visibility
                // setData applies.
                itemView1.v_divider.setVisibility(View.GONE);
            } else {
                FeedsTabVideoItemView videoItemView;
                FeedsTabVideoItemView.Params params = new FeedsTabVideoItemView.Params();
                params.data = this;
                params.feedsAdapter = adapter;
                params.crRequestConfig = crRequestConfig;
                params.onCRRemoveListener = onCRRemoveListener;
                params.imageWidth = imageWidth;
                params.iconWH = iconWH;
                params.rangStart = rangStart;
                params.rangEnd = rangEnd;
                params.bottomMargin = bottomMargin;
                params.position = mPosition;

                if (view instanceof FeedsTabVideoItemView) {
                    videoItemView = (FeedsTabVideoItemView) view;
                } else {
                    videoItemView = new FeedsTabVideoItemView(context, R.layout.ad_feeds_tab_video_item);
                }
                videoItemView.setData(params);
                itemView = videoItemView;
                // As in the VT branch, the divider is forced GONE after binding.
                videoItemView.v_divider.setVisibility(View.GONE);
            }
        }
        return itemView;
    }

    /**
     * Returns a view only for records with image_style 11. Any other style, or a null record,
     * gives null so the caller falls through to its layout-specific views.
     */
    public View onLiveView(Context context, View view, FeedsAdapter adapter, CRRequestConfig crRequestConfig, OnCRRemoveListener onCRRemoveListener, int imageWidth, int feedsLayoutId, boolean forceGravity) {
        View itemView = null;
        if (getCRModel() != null) {
            if (getCRModel().image_style == 11) {//直播
                AdBaseItemView adLiveItemView;
                AdBaseItemView.Params params = new AdBaseItemView.Params();
                params.data = this;
                params.feedsAdapter = adapter;
                params.crRequestConfig = crRequestConfig;
                params.onCRRemoveListener = onCRRemoveListener;
                // The no-image live layout is used only when the config hides images and the
                // cached ad config's show_picture_in_text_circle is 0. Every other case uses the
                // period live item with imageWidth set.
                if (crRequestConfig.isHideImage() && CRController.getInstance().getCRCacheManager().getADConfig().getShow_picture_in_text_circle() == 0) {//社区
                    if (view instanceof AdNoImageLiveItemView) {//直播
                        adLiveItemView = (AdNoImageLiveItemView) view;
                    } else {
                        adLiveItemView = new AdNoImageLiveItemView(context, R.layout.ad_no_image_live_item);
                    }
                } else {
                    params.imageWidth = imageWidth;
                    if (view instanceof AdLiveItemView) {
                        adLiveItemView = (AdPeriodLiveItemView) view;
                        adLiveItemView.checkData();
                    } else {
                        adLiveItemView = new AdPeriodLiveItemView(context, R.layout.ad_live_item);
                    }
                }
                // The tag is right-aligned when tips_position is 4 or the caller forces it, and
                // only if the chosen view is an AdPregnancyLiveItemView.
                if ((mCRModel.tips_position == 4 || forceGravity) && adLiveItemView instanceof AdPregnancyLiveItemView) {
                    ((AdPregnancyLiveItemView) adLiveItemView).setTagGravity(Gravity.RIGHT);
                }
                // Gravity is applied before initData, so the tag placement is already set when the
                // data is bound.
                adLiveItemView.initData(params);
                itemView = adLiveItemView;
            }
        }
        return itemView;
    }

    @Override
    public View handleCommunityHomeItemView(Context context, View view, FeedsAdapter adapter, final CRRequestConfig crRequestConfig,
                                            OnCRRemoveListener onCRRemoveListener, int imageWidth, int mSmallImageWidth, int mSmallImageHeight, int iconWH, int rangStart, int rangEnd, int bottomMargin) {
        View itemView = null;
        // Same flow as the home builder but uses the community source check. The RN view is
        // created with isHome false.
        boolean isSpecalPosition = mIsClose || !CRSource.isCommunityHomeItemSDKSource(mCRModel);
        if (!isSpecalPosition) {
            int feedsLayoutId = FeedsViewFactory.getCommunityHomeFeedsLayoutId(this, crRequestConfig);
            itemView = checkAddRNView(context, adapter, crRequestConfig, iconWH, onCRRemoveListener, false, feedsLayoutId);
            if (null == itemView) {
                // Passes forceGravity true, so a qualifying live tag here is always right-aligned,
                // whatever the record's tips_position.
                itemView = onLiveView(context, view, adapter, crRequestConfig, onCRRemoveListener, imageWidth, feedsLayoutId, true);
                if (null == itemView) {
                    // Only the new rect and rect-video layouts are handled here. Any other factory
                    // id, including the old or VT variants, returns null.
                    if (feedsLayoutId == R.layout.ad_feeds_rect_item) {
                        FeedsRectItemView rectItemView;
                        FeedsRectItemView.Params params = new FeedsRectItemView.Params();
                        params.data = this;
                        params.feedsAdapter = adapter;
                        params.crRequestConfig = crRequestConfig;
                        params.onCRRemoveListener = onCRRemoveListener;
                        params.mSmallImageWidth = mSmallImageWidth;
                        params.mSmallImageHeight = mSmallImageHeight;
                        params.imageWidth = imageWidth;
                        params.iconWH = iconWH;
                        if (view instanceof FeedsRectItemView) {  //复用
                            rectItemView = (FeedsRectItemView) view;
                        } else {
                            rectItemView = new FeedsRectItemView(context, feedsLayoutId);
                        }
                        rectItemView.setData(params);
                        itemView = rectItemView;
                    } else if (feedsLayoutId == R.layout.ad_feeds_rect_video_item) {
                        FeedsRectVideoItemView videoItemView;
                        FeedsRectVideoItemView.Params params = new FeedsRectVideoItemView.Params();
                        params.data = this;
                        params.feedsAdapter = adapter;
                        params.crRequestConfig = crRequestConfig;
                        params.onCRRemoveListener = onCRRemoveListener;
                        // Unlike the home builder, the image size here always comes from
                        // getBigImageSize, with no fallback to parsing the image URL.
                        params.imageSize = getBigImageSize(mCRModel);
                        params.imageWidth = imageWidth;
                        params.iconWH = iconWH;
                        params.rangStart = rangStart;
                        params.rangEnd = rangEnd;
                        params.bottomMargin = bottomMargin;
                        if (view instanceof FeedsRectVideoItemView) {
                            videoItemView = (FeedsRectVideoItemView) view;
                        } else {
                            videoItemView = new FeedsRectVideoItemView(context, feedsLayoutId);
                        }
                        videoItemView.setData(params);
                        itemView = videoItemView;
                    }
                }
            }
        }
        return itemView;
    }

    @Override
    public View handleTopicItemView(Context context, View view, FeedsAdapter adapter, final CRRequestConfig crRequestConfig,
                                    OnCRRemoveListener onCRRemoveListener, int imageWidth, int mSmallImageWidth, int mSmallImageHeight, int iconWH, int rangStart, int rangEnd, int bottomMargin) {
        View itemView = null;
        // Mirrors the community builder but uses the topic source check and the topic layout
        // lookup.
        boolean isSpecalPosition = mIsClose || !CRSource.isTopicItemSDKSource(mCRModel);
        if (!isSpecalPosition) {
            int feedsLayoutId = FeedsViewFactory.getTopicItemFeedsLayoutId(this, crRequestConfig);
            itemView = checkAddRNView(context, adapter, crRequestConfig, iconWH, onCRRemoveListener, false, feedsLayoutId);
            if (null == itemView) {
                itemView = onLiveView(context, view, adapter, crRequestConfig, onCRRemoveListener, imageWidth, feedsLayoutId, true);
                if (null == itemView) {
                    if (feedsLayoutId == R.layout.ad_feeds_rect_item) {
                        FeedsRectItemView rectItemView;
                        FeedsRectItemView.Params params = new FeedsRectItemView.Params();
                        params.data = this;
                        params.feedsAdapter = adapter;
                        params.crRequestConfig = crRequestConfig;
                        params.onCRRemoveListener = onCRRemoveListener;
                        params.imageWidth = imageWidth;
                        params.mSmallImageWidth = mSmallImageWidth;
                        params.mSmallImageHeight = mSmallImageHeight;
                        params.iconWH = iconWH;
                        if (view instanceof FeedsRectItemView) {  //复用
                            rectItemView = (FeedsRectItemView) view;
                        } else {
                            rectItemView = new FeedsRectItemView(context, feedsLayoutId);
                        }
                        rectItemView.setData(params);
                        itemView = rectItemView;
                    } else if (feedsLayoutId == R.layout.ad_feeds_rect_video_item) {
                        FeedsRectVideoItemView videoItemView;
                        FeedsRectVideoItemView.Params params = new FeedsRectVideoItemView.Params();
                        params.data = this;
                        params.feedsAdapter = adapter;
                        params.crRequestConfig = crRequestConfig;
                        params.onCRRemoveListener = onCRRemoveListener;
                        params.imageSize = getBigImageSize(mCRModel);
                        params.imageWidth = imageWidth;
                        params.iconWH = iconWH;
                        params.rangStart = rangStart;
                        params.rangEnd = rangEnd;
                        params.bottomMargin = bottomMargin;
                        if (view instanceof FeedsRectVideoItemView) {
                            videoItemView = (FeedsRectVideoItemView) view;
                        } else {
                            videoItemView = new FeedsRectVideoItemView(context, feedsLayoutId);
                        }
                        videoItemView.setData(params);
                        itemView = videoItemView;
                    }
                }
            }
        }
        return itemView;
    }

    @Override
    public View handleTopicDetailItemView(Context context, View view, FeedsAdapter adapter, final CRRequestConfig crRequestConfig,
                                          OnCRRemoveListener onCRRemoveListener, int imageWidth, int rangStart, int rangEnd, int bottomMargin) {
        View itemView = null;
        // Topic detail has no RN step. After the live check, the view is one of the four
        // sponsor-top layouts, and an unmatched id returns null.
        boolean isSpecalPosition = mIsClose || !CRSource.isTopicDetailItemSDKSource(mCRModel);
        if (!isSpecalPosition) {
            int feedsLayoutId = FeedsViewFactory.getTopicDetailItemFeedsLayoutId(this, crRequestConfig);

            itemView = onLiveView(context, view, adapter, crRequestConfig, onCRRemoveListener, imageWidth, feedsLayoutId, true);
            if (null == itemView) {
                if (feedsLayoutId == R.layout.ad_sponsor_top_style_img) {
                    SponsorTopImgItemView itemView1;
                    SponsorTopImgItemView.Params params = new SponsorTopImgItemView.Params();
                    params.data = this;
                    params.feedsAdapter = adapter;
                    params.crRequestConfig = crRequestConfig;
                    params.onCRRemoveListener = onCRRemoveListener;
                    params.imageWidth = imageWidth;
                    params.position = mPosition;
                    if (view instanceof SponsorTopImgItemView) {
                        itemView1 = (SponsorTopImgItemView) view;
                    } else {
                        itemView1 = new SponsorTopImgItemView(context, feedsLayoutId);
                    }
                    itemView1.setData(params);
                    itemView = itemView1;
                } else if (feedsLayoutId == R.layout.ad_sponsor_top_style_download) {
                    SponsorTopDownItemView itemView1;
                    SponsorTopDownItemView.Params params = new SponsorTopDownItemView.Params();
                    params.data = this;
                    params.feedsAdapter = adapter;
                    params.crRequestConfig = crRequestConfig;
                    params.onCRRemoveListener = onCRRemoveListener;
                    params.imageWidth = imageWidth;
                    params.position = mPosition;
                    if (view instanceof SponsorTopDownItemView) {
                        itemView1 = (SponsorTopDownItemView) view;
                    } else {
                        itemView1 = new SponsorTopDownItemView(context, feedsLayoutId);
                    }
                    itemView1.setData(params);
                    itemView = itemView1;
                } else if (feedsLayoutId == R.layout.ad_sponsor_top_style_video) {
                    SponsorTopVideoItemView itemView1;
                    SponsorTopVideoItemView.Params params = new SponsorTopVideoItemView.Params();
                    params.data = this;
                    params.feedsAdapter = adapter;
                    params.crRequestConfig = crRequestConfig;
                    params.onCRRemoveListener = onCRRemoveListener;
                    params.imageWidth = imageWidth;
                    params.rangStart = rangStart;
                    params.rangEnd = rangEnd;
                    params.bottomMargin = bottomMargin;
                    params.position = mPosition;
                    if (view instanceof SponsorTopVideoItemView) {
                        itemView1 = (SponsorTopVideoItemView) view;
                    } else {
                        itemView1 = new SponsorTopVideoItemView(context, feedsLayoutId);
                    }
                    itemView1.setData(params);
                    itemView = itemView1;
                } else if (feedsLayoutId == R.layout.ad_sponsor_top_detail_style_5) {
                    SponsorTopDetailItemStyle5 itemView1;
                    // Style 5 takes the base AdBaseItemView.Params and binds through initData
                    // instead of setData.
                    AdBaseItemView.Params params = new AdBaseItemView.Params();
                    params.data = this;
                    params.feedsAdapter = adapter;
                    params.crRequestConfig = crRequestConfig;
                    params.onCRRemoveListener = onCRRemoveListener;
                    params.imageWidth = imageWidth;
                    params.position = mPosition;
                    if (view instanceof SponsorTopDetailItemStyle5) {
                        itemView1 = (SponsorTopDetailItemStyle5) view;
                    } else {
                        itemView1 = new SponsorTopDetailItemStyle5(context, feedsLayoutId);
                    }
                    itemView1.initData(params);
                    itemView = itemView1;
                }
            }
        }
        return itemView;

    }

    /**
     * Takes a gallery view holder and returns nothing.
     */
    public void handleCommunityGalleryView(Context context, CRRequestConfig crRequestConfig, BaseGalleryViewManager.GalleryViewHolder viewHolder) {
    }

    public View handlePregnancyTodayItemView(Context context, View view, FeedsAdapter adapter,
                                             final CRRequestConfig crRequestConfig, OnCRRemoveListener onCRRemoveListener, int radius) {
        // Returns a view only when the ad is open, has a pregnancy-today source and the factory
        // picks the right-picture-text layout; otherwise null.
        boolean isClose = mIsClose || !CRSource.isPregnancyTodayItemSDKSource(mCRModel);
        if (!isClose) {
            int feedsLayoutId = FeedsViewFactory.getTodaySuggestItemFeedsLayoutId(this, crRequestConfig);
            if (feedsLayoutId == R.layout.ad_feeds_right_pic_text_item) {
                RightPicTextItemView itemView;
                RightPicTextItemView.Params params = new RightPicTextItemView.Params();
                params.data = this;
                params.feedsAdapter = adapter;
                params.crRequestConfig = crRequestConfig;
                params.onCRRemoveListener = onCRRemoveListener;
                params.radius = radius;
                params.position = mPosition;
                // A new RightPicTextItemView is created on every call; the recycled view argument
                // is never reused here.
                itemView = new RightPicTextItemView(context, feedsLayoutId);
                itemView.setData(params);
                return itemView;
            }
        }
        return null;
    }

    public void handleNewsDetailItemView(Context context, NewsRecommendCRLGAdapter adapter, final CRRequestConfig crRequestConfig, NewsRecommendItmeCRManager.FeedsViewHolder feedsViewHolder,
                                         OnCRRemoveListener onCRRemoveListener, int imageWidth, int mSmallImageHeight) {
        // The closed state is computed before resetView and passed into it. The holder is reset
        // even for closed ads, while binding happens only for open ones.
        boolean isClose = mIsClose || !CRSource.isNewsDetailItemSDKSource(mCRModel);
        int feedsLayoutId = FeedsViewFactory.getNewsDetailItemFeedsLayoutId(this, crRequestConfig);
        View view = feedsViewHolder.resetView(context, feedsLayoutId, isClose);
        if (!isClose && feedsLayoutId == R.layout.ad_feeds_news_recommend_item) {
            FeedsRecommendHolder recommendHolder = new FeedsRecommendHolder(view, crRequestConfig, imageWidth, mSmallImageHeight);
            // The last two arguments come from the adapter. The first is true unless the adapter
            // reports this position as the last one for the record's planid; the second is whether
            // the item above is the original last item.
            handleFeedsNewsRecommendItemView(context, adapter, crRequestConfig, recommendHolder, crRequestConfig.getOnCRClickListener(), onCRRemoveListener, imageWidth, mSmallImageHeight, !adapter.currentIsLast(mPosition, mCRModel.planid), adapter.upIsOrginalLastItem(mPosition));
        }
    }

    @Override
    public void handlePregnancyHomeItemView(FeedsRecyclerAdapter recyclerViewAdapter, Context context, final CRRequestConfig crRequestConfig, BaseRecyclerViewManager.RecyclerViewHolder viewHolder,
                                            OnCRRemoveListener onCRRemoveListener, int iconWidth, int iconLeftMargin, int imageWidth, int mSmallImageWidth, int mSmallImageHeight, int iconWH, int rangStart, int rangEnd, int bottomMargin) {

        // The layout id is read first because it decides which source check applies to an ad that
        // is not already closed.
        int feedsLayoutId = FeedsViewFactory.getPregnancyHomeItemFeedsLayoutId(this, crRequestConfig);
        boolean isClose = mIsClose;
        if (!mIsClose) {
            if (feedsLayoutId == R.layout.ad_feeds_no_sponsor_new_item) {
                // Example: an open ad whose layout is the no-sponsor item is closed unless
                // isPregnancyHomeItemSDKSource accepts it. Every other layout is checked with
                // isPregnancyHomeTopicItemSDKSource.
                isClose = !CRSource.isPregnancyHomeItemSDKSource(mCRModel);
            } else {
                isClose = !CRSource.isPregnancyHomeTopicItemSDKSource(mCRModel);
            }
        }
        // For RN ads the helper has already cleared the holder and, if open, added the RN view.
        // The method therefore returns before resetView and holder binding, after running the
        // React cleanup.
        if (checkAddPregnancyRNView(context, isClose, recyclerViewAdapter, crRequestConfig, false, viewHolder, iconWH, onCRRemoveListener, feedsLayoutId)) {
            removeOldRNViewFromMemory(viewHolder);
            return;
        }
        // The non-RN path resets the holder to the chosen layout first and then cleans up any
        // earlier RN view, so binding below works on the view returned by resetView.
        View view = viewHolder.resetView(context, feedsLayoutId, isClose);
        removeOldRNViewFromMemory(viewHolder);
        if (!isClose) {
            if (feedsLayoutId == R.layout.ad_feeds_no_sponsor_new_item) {
                FeedsNoSponsorHolder holder = new FeedsNoSponsorHolder(view, crRequestConfig);
                handleNoSponsorItemView(recyclerViewAdapter, context, crRequestConfig, holder, crRequestConfig.getOnCRClickListener(), onCRRemoveListener, iconLeftMargin);
            } else if (feedsLayoutId == R.layout.ad_feeds_rect_item) {
                FeedsRectHolder holder = new FeedsRectHolder(view, crRequestConfig, mSmallImageWidth, mSmallImageHeight);
                handleRecyclerFeedsRectItemView(context, recyclerViewAdapter, crRequestConfig, holder, crRequestConfig.getOnCRClickListener(), onCRRemoveListener, imageWidth, mSmallImageWidth, mSmallImageHeight, iconWH, false);
                // The bottom divider stays visible only when the record's position equals the
                // pregnancy-home-topic id. It is hidden after binding, so this decision wins.
                if (getCRModel().position != CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value()) {
                    holder.setBottomDivider(View.GONE);
                }

            } else if (feedsLayoutId == R.layout.ad_recycler_rect_video_item) {
                RecyclerRectVideoholder holder = new RecyclerRectVideoholder(view, crRequestConfig);
                // The next flag is true unless this position is last in the recycler adapter. The
                // up flag reports whether the item above is the original last item.
                handleRecyclerRectVideoItemView(context, recyclerViewAdapter, crRequestConfig, holder, crRequestConfig.getOnCRClickListener(), onCRRemoveListener, iconWidth,
                        imageWidth, iconWH, rangStart, rangEnd, bottomMargin, !recyclerViewAdapter.currentIsLast(mPosition), recyclerViewAdapter.upIsOrginalLastItem(mPosition));
            } else if (feedsLayoutId == R.layout.ad_pregnancy_live_item) {//直播
                AdBaseItemView.Params params = new AdBaseItemView.Params();
                params.data = this;
                params.recyclerAdapter = recyclerViewAdapter;
                params.crRequestConfig = crRequestConfig;
                params.onCRRemoveListener = onCRRemoveListener;
                params.imageWidth = imageWidth;
                // The live and video pregnancy items wrap the view already produced by resetView
                // instead of inflating their own.
                AdPregnancyLiveItemView liveItemView = new AdPregnancyLiveItemView(context, view);
                liveItemView.initData(params);

            } else if (feedsLayoutId == R.layout.ad_pregnancy_feeds_video_item) {
                AdPregnancyFeedsVideoItemView.Params params = new AdPregnancyFeedsVideoItemView.Params();
                params.data = this;
                params.recyclerAdapter = recyclerViewAdapter;
                params.crRequestConfig = crRequestConfig;
                params.onCRRemoveListener = onCRRemoveListener;
                params.imageWidth = imageWidth;
                AdPregnancyFeedsVideoItemView videoItemView = new AdPregnancyFeedsVideoItemView(context, view);
                videoItemView.setData(params);
                // As elsewhere, the divider is hidden after setData so the binding cannot show it
                // again.
                videoItemView.v_divider.setVisibility(View.GONE);

            }
        }

    }

    /**
     * Builds one icon row from the whole feedsDataList, not from a single ad. The holder is reset
     * as open, and binding happens only if the factory returns the icon layout.
     */
    public static void handlePregnancyHomeIconItemView(final FeedsRecyclerAdapter recyclerViewAdapter, Context context, CRRequestConfig crRequestConfig, BaseRecyclerViewManager.RecyclerViewHolder viewHolder, List<CRDataModel> feedsDataList, int iconWidth) {
        int feedsLayoutId = FeedsViewFactory.getPregnancyHomeIconItemFeedsLayoutId(crRequestConfig);
        View view = viewHolder.resetView(context, feedsLayoutId, false);
        if (feedsLayoutId == R.layout.ad_feeds_icon_item) {
            FeedsIconHolder holder = new FeedsIconHolder(view, crRequestConfig);
            handleFeedsIconItemView(recyclerViewAdapter, context, crRequestConfig, feedsDataList, holder, crRequestConfig.getOnCRClickListener(), iconWidth);
        }
    }

    /**
     * Returns null for non-RN ads. For RN ads it builds a new FeedsRNAdView and fills its native
     * labels, dividers, avatar and close button only in onRNShow, once the RN content reports it
     * is shown.
     */
    private View checkAddRNView(final Context context, final FeedsAdapter feedsAdapter, final CRRequestConfig crRequestConfig,
                                final int iconWH, final OnCRRemoveListener onCRRemoveListener, boolean isHome, final int layoutId) {
        FeedsRNAdView rnView = null;
        if (mCRModel.isRNAd()) {
            // The view is stored in two variables: rnView1 is final so the anonymous listener can
            // capture it, and rnView is what the method returns.
            final FeedsRNAdView rnView1 = rnView = new FeedsRNAdView(context, crRequestConfig.isVideoTab());
            rnView1.setData(mCRModel, isHome, new OnRNShowListener() {
                @Override
                public void onRNShow() {
                    TextView nameView = rnView1.getNameView();
                    TextView tuiguangView = rnView1.getTuiguangView();
                    TextView titleView = rnView1.getTitleView();
                    String contentStr = getTitle();
                    // An empty title hides the title view instead of leaving a blank line.
                    if (TextUtils.isEmpty(contentStr)) {
                        titleView.setVisibility(View.GONE);
                    } else {
                        titleView.setText(contentStr);
                        titleView.setVisibility(View.VISIBLE);
                    }
                    // Dividers depend on the layout id the factory chose for this slot, even
                    // though an RN view is shown in its place.
                    setDivider(layoutId, feedsAdapter, rnView1.getNarrowTopDivider(), rnView1.getWideTopDivider(), rnView1.getNarrowBottomDivider(), rnView1.getWideBottomDivider());
                    // An iconWH of -1 means no avatar size was given, so the avatar is left as it
                    // is.
                    if (iconWH != -1) {
                        setIvAvatar(context, rnView1.getAvatarView(), crRequestConfig.isShowIcon(), iconWH);
                    }
                    nameView.setText(getUserName());
                    // The first argument is null here, whereas getRNView passes the bottom view.
                    setTuiguangTag(context, null, tuiguangView, true, titleView, contentStr, DeviceUtils.dip2px(context, 17));

                    // The close button uses the caller's remove listener, unlike getRNView, which
                    // builds its own.
                    setCloseImageView(rnView1.getCloseView(), crRequestConfig, onCRRemoveListener);
                    //点击字体效果
                    if (mCRModel.isClicked && CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
                        // The grey colours apply only when the ad was clicked and the cached
                        // config's clicked_gray is 1. Otherwise name and tag use black_c and the
                        // title uses black_at.
                        nameView.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                        tuiguangView.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                        titleView.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                    } else {
                        nameView.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
                        tuiguangView.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
                        titleView.setTextColor(SkinManager.getInstance().getColor(R.color.black_at));
                    }

                    // The bottom area is made visible only after every label is filled.
                    rnView1.getBottomView().setVisibility(View.VISIBLE);
                }
            });
            // The show is reported as soon as the view is built, not when onRNShow fires.
            reportShow(null, crRequestConfig);
        }

        return rnView;
    }

    /**
     * Returns true for every RN ad, closed or not, so the caller skips its normal binding. A
     * closed RN ad therefore leaves the holder empty after removeAll. Non-RN ads return false and
     * leave the holder untouched.
     */
    private boolean checkAddPregnancyRNView(final Context context, boolean isClose, final FeedsRecyclerAdapter feedsAdapter, final CRRequestConfig crRequestConfig, boolean reportImmediately,
                                            final BaseRecyclerViewManager.RecyclerViewHolder holder,
                                            final int iconWH, final OnCRRemoveListener onCRRemoveListener, final int layoutId) {
        if (mCRModel.isRNAd()) {
            holder.removeAll();
            if (!isClose) {
                View feedsItemView = holder.feedsItemContainer;
                // The RN view is built with the container's own context.
                final PregnancyFeedsRNAdView rnView = new PregnancyFeedsRNAdView(feedsItemView.getContext());
                final boolean ybb4HomeNew = crRequestConfig.isYbb4HomeNew();
                rnView.setData(mCRModel, true, new OnRNShowListener() {
                    @Override
                    public void onRNShow() {
                        // Because feedsAdapter is a FeedsRecyclerAdapter, this call resolves to
                        // the private recycler overload of setDivider.
                        setDivider(layoutId, feedsAdapter, rnView.getNarrowTopDivider(), rnView.getWideTopDivider(), rnView.getNarrowBottomDivider(), rnView.getWideBottomDivider());
                        // In the ybb4HomeNew mode, the dividers setDivider just chose are
                        // overridden. Both wide lines are hidden, the narrow top line is hidden
                        // for the first ad, and the narrow bottom line shows only when the next
                        // item is the first business item.
                        if (ybb4HomeNew) {
                            rnView.getWideTopDivider().setVisibility(View.GONE);
                            rnView.getWideBottomDivider().setVisibility(View.GONE);
                            rnView.getNarrowTopDivider().setVisibility(feedsAdapter.checkCurrentIsfirstAd(mPosition) ? View.GONE : View.VISIBLE);
                            rnView.getNarrowBottomDivider().setVisibility(feedsAdapter.nextIsFirstBusinessData(mPosition) ? View.VISIBLE : View.GONE);
                        }
                        TextView titleView = rnView.getTitleView();
                        // Records whose source is "myad" show their title in this label; all
                        // others show the user name.
                        if (mCRModel.source.equals("myad")) {
                            titleView.setText(getTitle());
                        } else {
                            titleView.setText(getUserName());
                        }
                        titleView.setVisibility(View.VISIBLE);
                        setTuiguangTag(context, null, rnView.getTuiguangView(), false, titleView, "", 0);
                        setCloseImageView(rnView.getCloseView(), crRequestConfig, onCRRemoveListener);
                        // Padding is cleared only after every label and button is set.
                        rnView.setPaddingZero();
                    }
                }, ybb4HomeNew);
                // The view is attached right away; its labels fill later when onRNShow fires.
                holder.addView(rnView);
                // The show is reported only when the config asks for automatic statistics.
                if (crRequestConfig.isNeedAutoStatistics()) {
                    reportShow(null, crRequestConfig);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 删除内存中的RN View
     *
     * @param holder
     */
    private void removeOldRNViewFromMemory(BaseViewManager.FeedsViewHolder holder) {
        // Works only when the holder's first child is an RN ad view and the container's context is
        // the React host. It looks for a ReactView with the same hashCode and removes it along
        // with the instance manager at the same index, then destroys that manager.
        View firstChild = holder.getFirstChildView();

        if (firstChild instanceof FeedsRNAdView) {
            if (holder.feedsItemContainer.getContext() instanceof VelmefenReactHost) {
                VelmefenReactHost reactHost = (VelmefenReactHost) holder.feedsItemContainer.getContext();
                List<ReactInstanceManager> rnList = reactHost.getReactInstanceManagers();
                List<ReactView> reactViewList = reactHost.getReactViews();
                if (rnList != null && reactViewList != null) {
                    int size = reactViewList.size();
                    for (int i = 0; i < size; i++) {
                        // Assumes the host's view list and instance-manager list line up by index.
                        // Equal hashCodes are taken as the same view.
                        if (firstChild.hashCode() == reactViewList.get(i).hashCode()) {
                            reactViewList.remove(i);
                            // The size check avoids an index error when the host holds fewer
                            // instance managers than views.
                            if (rnList.size() > i) {
                                ReactInstanceManager removedRN = rnList.remove(i);
                                if (null != removedRN) {
                                    removedRN.destroy();
                                }
                            }
                            // Stopping right after the removal means the size captured before the
                            // loop is never used against the now shorter list.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 删除内存中的RN View
     *
     * @param holder
     */
    private void removeOldRNViewFromMemory(BaseRecyclerViewManager.RecyclerViewHolder holder) {
        // Same cleanup as the overload above, for recycler holders. The two overloads hold the
        // same logic, so keep them in step.
        View firstChild = holder.getFirstChildView();
        if (firstChild instanceof FeedsRNAdView) {
            if (holder.feedsItemContainer.getContext() instanceof VelmefenReactHost) {
                VelmefenReactHost reactHost = (VelmefenReactHost) holder.feedsItemContainer.getContext();
                List<ReactInstanceManager> rnList = reactHost.getReactInstanceManagers();
                List<ReactView> reactViewList = reactHost.getReactViews();
                if (rnList != null && reactViewList != null) {
                    int size = reactViewList.size();
                    for (int i = 0; i < size; i++) {
                        if (firstChild.hashCode() == reactViewList.get(i).hashCode()) {
                            reactViewList.remove(i);
                            if (rnList.size() > i) {
                                ReactInstanceManager removedRN = rnList.remove(i);
                                if (null != removedRN) {
                                    removedRN.destroy();
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置分隔线
     *
     * @param layoutId            类型
     * @param narrowTopDivider    上面窄的灰线
     * @param wideTopDivider      上面宽的灰线
     * @param narrowBottomDivider 底下窄的灰线
     * @param wideBottomDivider   底下宽的灰线
     */
    public void setDivider(int layoutId, FeedsAdapter adapter, View narrowTopDivider, View wideTopDivider,
                           View narrowBottomDivider, View wideBottomDivider) {
        // The rect family delegates to the adapter-aware setDividerView. The VT family instead
        // computes next and up flags and passes only the wide dividers. Any other layout leaves
        // all four dividers as they are.
        if (layoutId == R.layout.ad_feeds_rect_item
                || layoutId == R.layout.ad_feeds_rect_item_old ||
                layoutId == R.layout.ad_feeds_rect_video_item
                || layoutId == R.layout.ad_feeds_rect_video_item_old ||
                layoutId == R.layout.ad_feeds_square_item
                || layoutId == R.layout.ad_feeds_rect_video_old_square_item) {
            setDividerView(adapter, narrowBottomDivider, narrowTopDivider, wideBottomDivider, wideTopDivider);
        } else if (layoutId == R.layout.ad_feeds_vt_item ||
                layoutId == R.layout.ad_feeds_vt_item_old || layoutId == R.layout.ad_feeds_vt_video_item || layoutId == R.layout.ad_feeds_vt_video_item_old) {
            // Example: for the last item, currentIsLast is true, so nextFlag is false and
            // setDividerView gets false for the wide bottom divider.
            boolean nextFlag = !adapter.currentIsLast(mPosition);
            boolean upFlag = adapter.upIsOrginalLastItem(mPosition);
            setDividerView(nextFlag, wideBottomDivider, upFlag, wideTopDivider);
        }
    }

    /**
     * 孕期横版模式的分割线特殊处理
     *
     * @param layoutId
     * @param adapter
     * @param narrowTopDivider
     * @param wideTopDivider
     * @param narrowBottomDivider
     * @param wideBottomDivider
     */
    private void setDivider(int layoutId, FeedsRecyclerAdapter adapter, View narrowTopDivider, View wideTopDivider,
                            View narrowBottomDivider, View wideBottomDivider) {
        // The no-sponsor layout only toggles the wide top line, which is hidden for the first ad.
        // The rect layout uses the adapter-aware helper. The recycler rect video layout drives the
        // narrow lines from the next and up flags, and any other layout is left alone.
        if (layoutId == R.layout.ad_feeds_no_sponsor_new_item) {
            wideTopDivider.setVisibility(adapter.checkCurrentIsfirstAd(mPosition) ? View.GONE : View.VISIBLE);
        } else if (layoutId == R.layout.ad_feeds_rect_item) {
            setDividerView(adapter, narrowBottomDivider, narrowTopDivider, wideBottomDivider, wideTopDivider);
        } else if (layoutId == R.layout.ad_recycler_rect_video_item) {
            boolean nextFlag = !adapter.currentIsLast(mPosition);
            boolean upFlag = adapter.upIsOrginalLastItem(mPosition);
            setDividerView(nextFlag, narrowBottomDivider, upFlag, narrowTopDivider);
        }

    }

    /**
     * Always builds a new RN view with isHome false and returns it without reporting a show. This
     * differs from checkAddRNView, which reports right away and fixes the avatar size from its
     * caller.
     */
    public FeedsRNAdView getRNView(final Context context, final CRRequestConfig crRequestConfig, final FeedsAdapter feedsAdapter) {
        final FeedsRNAdView rnView = new FeedsRNAdView(context, crRequestConfig.isVideoTab());
        rnView.setData(mCRModel, false, new OnRNShowListener() {
            @Override
            public void onRNShow() {
                TextView nameView = rnView.getNameView();
                TextView tuiguangView = rnView.getTuiguangView();
                TextView titleView = rnView.getTitleView();
                String contentStr = getTitle();
                if (TextUtils.isEmpty(contentStr)) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setText(contentStr);
                    titleView.setVisibility(View.VISIBLE);
                }
                int avatarW = 32;
                // The avatar is fixed at 32dp, converted to pixels for the current screen density.
                avatarW = DeviceUtils.dip2px(context, avatarW);
                setIvAvatar(context, rnView.getAvatarView(), crRequestConfig.isShowIcon(), avatarW);

                nameView.setText(getUserName());
                // Passing the bottom view lets setTuiguangTag work with it, whereas checkAddRNView
                // passes null here.
                setTuiguangTag(context, rnView.getBottomView(), tuiguangView, true, titleView, contentStr, DeviceUtils.dip2px(context, 17));

                // The close button removes the ad from feedsAdapter at the position it reports.
                // With a null adapter the click does nothing here.
                setCloseImageView(rnView.getCloseView(), crRequestConfig, new OnCRRemoveListener() {
                    @Override
                    public void onRemoveAD(int position) {
                        if (feedsAdapter != null)
                            feedsAdapter.removeAD(position);
                    }
                });
                //点击字体效果
                if (mCRModel.isClicked && CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
                    // As in checkAddRNView, clicked ads turn grey only when the cached config's
                    // clicked_gray is 1.
                    nameView.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                    tuiguangView.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                    titleView.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                } else {
                    nameView.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
                    tuiguangView.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
                    titleView.setTextColor(SkinManager.getInstance().getColor(R.color.black_at));
                }
                rnView.getBottomView().setVisibility(View.VISIBLE);
            }
        });
        return rnView;
    }
}

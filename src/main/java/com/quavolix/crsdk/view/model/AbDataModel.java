/*
 * Binds one ad record, a CRModel, to the SDK's feed, topic, sponsor, live and video item views,
 * and turns taps, closes, exposure and playback progress into statistics posted through
 * CRController. Subclasses supply text and image sources through the abstract getters and
 * implement the per-screen entry points. The shared handlers fill in the title, tag label, avatar,
 * close button, dividers and media, then attach click listeners and usually report a show. Big
 * images are sized by setBigImage with checkImageWHOverLimit and getBigImageSize. Players share
 * VideoPlayStatus entries in the config's map, keyed by mPosition, or by mPosition + 100000 for
 * recycler players; handleClick reads the same keys.
 */
package com.quavolix.crsdk.view.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.AdDetailVideoActivity;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.DataFeedsAdapter;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.adapter.FeedsRecyclerAdapter;
import com.quavolix.crsdk.adapter.GridViewAdapter;
import com.quavolix.crsdk.adapter.NewsRecommendCRLGAdapter;
import com.quavolix.crsdk.listener.IGetItemTypeBySpace;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.listener.TabVisible;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.model.ImageAdType;
import com.quavolix.crsdk.util.UrlUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.JCAdRecycleVideoView;
import com.quavolix.crsdk.video.JCAdVideoView;
import com.quavolix.crsdk.video.JCFullScreenActivity;
import com.quavolix.crsdk.video.core.VideoProgressStatus;
import com.quavolix.crsdk.video.core.ViewListener;
import com.quavolix.crsdk.video.screen.CRFullScreenController;
import com.quavolix.crsdk.video.view.JCVideoPlayer;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.quavolix.crsdk.video.view.VideoViewSetInfo;
import com.quavolix.crsdk.view.FeedsRectItemView;
import com.quavolix.crsdk.view.FeedsRectVideoItemView;
import com.quavolix.crsdk.view.FeedsSquareItemView;
import com.quavolix.crsdk.view.FeedsVTItemView;
import com.quavolix.crsdk.view.FeedsVTVideoItemView;
import com.quavolix.crsdk.view.IconAdContainer;
import com.quavolix.crsdk.view.RightPicTextItemView;
import com.quavolix.crsdk.view.SponsorTopDownItemView;
import com.quavolix.crsdk.view.SponsorTopImgItemView;
import com.quavolix.crsdk.view.SponsorTopVideoItemView;
import com.quavolix.crsdk.view.TopAlignImageSpan;
import com.quavolix.crsdk.view.base.AdBaseBottomView;
import com.quavolix.crsdk.view.holder.FeedsIconHolder;
import com.quavolix.crsdk.view.holder.FeedsNoSponsorHolder;
import com.quavolix.crsdk.view.holder.FeedsRecommendHolder;
import com.quavolix.crsdk.view.holder.FeedsRectHolder;
import com.quavolix.crsdk.view.holder.RecyclerRectVideoholder;
import com.quavolix.crsdk.view.live.AdNoImageLiveItemView;
import com.quavolix.crsdk.view.live.AdPeriodLiveItemView;
import com.quavolix.crsdk.view.live.AdPregnancyLiveItemView;
import com.quavolix.crsdk.view.manager.BaseRecyclerViewManager;
import com.quavolix.crsdk.view.tabvideo.FeedsTabVideoItemView;
import com.quavolix.crsdk.view.topdetail.SponsorTopDetailItemStyle5;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadReceiver;
import com.oblatia.framework.download.DownloadStatus;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.util.BitmapUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.beans.ImageSize;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * Each instance wraps one ad and the list slot it occupies. Flags written onto mCRModel
 * (isHadShow, isClicked, reportStartOver, reportCompleteOver) live on the record itself, so
 * rebinding a recycled row to the same record keeps them.
 */
public abstract class AbDataModel {
    /**
     * Background choices for setBigImage and its drawable overload. 3 applies the all_black color
     * resource directly. 2 applies white_an through SkinManager. Any other value, including 1,
     * falls to black_f through SkinManager.
     */
    public static final int IMAGE_BG_TYPE_BLACK_F = 1;
    public static final int IMAGE_BG_TYPE_WHITE_AN = 2;
    public static final int IMAGE_BG_TYPE_ALL_BLACK = 3;

    public boolean mIsClose = false;

    /**
     * The ad record passed to every statistics post in this class. The view handlers read its
     * style fields (image_style, content_type, tips_position, source) to choose layouts.
     */
    protected CRModel mCRModel;
    /**
     * Slot index of this ad in the host list. It keys VideoPlayStatus entries and scroll listeners
     * in CRRequestConfig, is handed to OnCRRemoveListener on close, and feeds the adapters'
     * divider and first-ad queries, so it has to match the adapter's indexing when a handler runs.
     */
    public int mPosition;
    /**
     * Height stored by setViewHeight and returned by getViewHeight; nothing in this class measures
     * it, so it stays 0 until a caller sets it.
     */
    private int mViewHeight;
    /**
     * Receiver holding a deferred sponsor download click; clickSponsorTopDown destroys any earlier
     * one before creating another, so at most one waits per model.
     */
    private DownloadReceiver mDownloadReceiver;
    /**
     * Starts equal to mPosition and is never written again in this class, so it keeps the
     * constructor's slot even if a caller later changes the public mPosition.
     */
    public int mOldPosition;

    /**
     * Both position fields start from the same slot index. The record is held by reference, so
     * flags set here are seen by anything else holding the same CRModel.
     */
    public AbDataModel(CRModel crModel, int position) {
        mCRModel = crModel;
        mPosition = position;
        mOldPosition = position;
    }

    public CRModel getCRModel() {
        return mCRModel;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * Avatar url for setIvAvatar; an empty result is passed on to the loader as an empty string.
     */
    public abstract String getUserAvatar();

    /**
     * Display name for the tvName rows; in handleNoSponsorItemView it also becomes the bottom-bar
     * text for sources other than "myad".
     */
    public abstract String getUserName();

    /**
     * Main text: the body of most rows, and the text placed after the icon span when setAdTag
     * loads an icon. For "myad" no-sponsor rows it is also the bottom-bar text.
     */
    public abstract String getTitle();

    /**
     * Secondary text: the description line of sponsor rows, the title line of right-picture rows
     * and the body of the no-sponsor text styles.
     */
    public abstract String getContent();

    /**
     * Url for the big image, the small side image or the video cover, depending on the handler; an
     * empty url hides or blanks the image view in most handlers.
     */
    public abstract String getMainImageUrl();

    /**
     * Urls for the image_style 3 grid, handed straight to GridViewAdapter.
     */
    public abstract List<String> getGridImageUrls();

    /**
     * Per-screen entry points implemented by subclasses. The shared handlers below take the same
     * width, extraSize, rootRelateSize, avatarSize and playParam arguments, so an implementation
     * can pass them through.
     */
    public abstract View handleCommunityHomeItemView(Context context, View convertView, FeedsAdapter feedsAdapter, CRRequestConfig crRequestConfig, OnCRRemoveListener onCRRemoveListener, int width, int extraSize, int rootRelateSize, int avatarSize, int playParam1, int playParam2, int playParam3);

    public abstract View handleHomeItemView(Context context, View convertView, FeedsAdapter feedsAdapter, CRRequestConfig crRequestConfig, OnCRRemoveListener onCRRemoveListener, int width, int extraSize, int rootRelateSize, int avatarSize, int playParam1, int playParam2, int playParam3);

    /**
     * Recycler variant. It fills an existing view holder instead of returning a view, and takes
     * videoOffset and itemPosition on top of the list variants' arguments.
     */
    public abstract void handlePregnancyHomeItemView(FeedsRecyclerAdapter feedsAdapter, Context context, CRRequestConfig crRequestConfig, BaseRecyclerViewManager.RecyclerViewHolder viewHolder, OnCRRemoveListener onCRRemoveListener, int width, int extraSize, int rootRelateSize, int avatarSize, int videoOffset, int playParam1, int playParam2, int playParam3, int itemPosition);

    /**
     * Topic detail rows take no playParam values, unlike the other view entry points.
     */
    public abstract View handleTopicDetailItemView(Context context, View convertView, FeedsAdapter feedsAdapter, CRRequestConfig crRequestConfig, OnCRRemoveListener onCRRemoveListener, int width, int extraSize, int rootRelateSize, int avatarSize);

    public abstract View handleTopicItemView(Context context, View convertView, FeedsAdapter feedsAdapter, CRRequestConfig crRequestConfig, OnCRRemoveListener onCRRemoveListener, int width, int extraSize, int rootRelateSize, int avatarSize, int playParam1, int playParam2, int playParam3);

    /**
     * Empty body here, so calling it on a subclass that does not override it does nothing.
     */
    public void reportToServer(CRRequestConfig crRequestConfig, boolean reportShow, boolean reportShowAction) {
    }

    /**
     * 上报曝光数据,每个广告对象只会上报一次
     */
    public void reportShow(View contentView, CRRequestConfig crRequestConfig) {
        // Exposure is posted at most once per CRModel. The flag is set before the post, so a later
        // bind of the same record is skipped even if this post threw. Most handlers call this
        // after their listeners are attached; the news-recommend handler calls it first.
        try {
            if (!mCRModel.isHadShow) {
                mCRModel.isHadShow = true;
                CRController.getInstance().postStatics(mCRModel, ACTION.SHOW);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes a null player. Because the detail-page launch needs a player, only the player
     * overload can open the video detail page.
     */
    public void handleClick(CRRequestConfig crRequestConfig, OnCRClickListener onCRClickListener) {
        handleClick(null, crRequestConfig, onCRClickListener);
    }

    /**
     * Chooses between the video detail page and a plain click. The detail route needs a config
     * with a status map, a video-type ad, video ads enabled in the config and a source accepted by
     * CRSource.isMyeVideo; every other case goes to the reporting click. The detail route itself
     * posts no CLICK and leaves isClicked unchanged.
     */
    public void handleClick(JCVideoPlayer mJCAdVideoView, CRRequestConfig crRequestConfig, OnCRClickListener onCRClickListener) {
        if (crRequestConfig != null && crRequestConfig.getVideoPlayStatusMaps() != null) {
            // 如果是视频类型，并且支持视频广告，走详情页
            if (mCRModel.isVideoType() && crRequestConfig.isEnableVideoAD() && CRSource.isMyeVideo(mCRModel)) {
                // Recycler players store their status under mPosition + 100000, the key
                // handleRecyclerRectVideoItemView creates. Slot 7 therefore reads key 100007 for a
                // JCAdRecycleVideoView and key 7 for any other player.
                final VideoPlayStatus fullSrcPlayStatus = crRequestConfig.getVideoPlayStatusMaps().get(mJCAdVideoView instanceof JCAdRecycleVideoView ? mPosition + 100000 : mPosition);
                // 跳转详情
                if (crRequestConfig.getActivity() != null && mJCAdVideoView != null) {
                    // Playback is marked stopped and the row's player released before the activity
                    // starts, so the row does not keep playing under the detail page.
                    // changeJumpToFull(true) is set on the player before the launch.
                    if (fullSrcPlayStatus != null) {
                        fullSrcPlayStatus.setIsPlaying(false);
                    }
                    mJCAdVideoView.stopAndRelease(false, false, false);
                    mJCAdVideoView.changeJumpToFull(true);
                    if (fullSrcPlayStatus != null) {
                        // Saved progress, report state and list id carry over, so the detail page
                        // resumes where the row stopped. Without a saved status it starts from 0.
                        AdDetailVideoActivity.luanchActivity(crRequestConfig.getActivity(), getCRModel(), getPosition(), fullSrcPlayStatus.progress, fullSrcPlayStatus.reportStatus, fullSrcPlayStatus.uniqueVideoListId);
                    } else {
                        AdDetailVideoActivity.luanchActivity(crRequestConfig.getActivity(), getCRModel(), getPosition(), 0);
                    }
                }
            } else {
                handleClick(crRequestConfig, onCRClickListener, true);
            }
        } else {
            handleClick(crRequestConfig, onCRClickListener, true);
        }
    }

    /**
     * 处理点击事件，先判断是否需要拦截跳转
     */
    public void handleClick(CRRequestConfig crRequestConfig, OnCRClickListener onCRClickListener, boolean report) {
        // Interception is checked first. When ViewUtil.interceptJump returns true the listener is
        // skipped, but the CLICK post and isClicked still happen. A null crRequestConfig throws on
        // the first line and is caught, so nothing is reported or marked in that case.
        try {
            boolean isJump = ViewUtil.interceptJump(crRequestConfig.getActivity(), mCRModel);
            if (!isJump && onCRClickListener != null) {
                onCRClickListener.onClick(mCRModel);
            }

            // Within this class report is false only on the download-button path, which has
            // already posted CLICK_DOWNLOAD.
            if (report) CRController.getInstance().postStatics(mCRModel, ACTION.CLICK);
            // Handlers read this flag together with the clicked_gray setting to paint the row's
            // text black_b on later binds.
            mCRModel.isClicked = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置右上角关闭图标
     */
    public void setCloseImageView(ImageView ivCloseView, final CRRequestConfig crRequestConfig, final OnCRRemoveListener onCRRemoveListener) {
        // Instance form of the close-button binder, using this model's record and slot.
        setCloseImageView(mCRModel, mPosition, ivCloseView, onCRRemoveListener);
    }

    /**
     * 设置右上角关闭图标
     */
    public static void setCloseImageView(final CRModel crModel, final int position, ImageView ivClose, final OnCRRemoveListener onCRRemoveListener) {
        // The close button shows only when has_shut_action is 1; any other value hides it. The
        // listener removes the row through onCRRemoveListener before calling closeAD, and both
        // calls share one try block, so an exception from the remove listener skips closeAD. The
        // position is captured at bind time, not read at click time.
        if (crModel.has_shut_action == 1) {
            ivClose.setVisibility(View.VISIBLE);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (onCRRemoveListener != null) {
                            onCRRemoveListener.onRemoveAD(position);
                        }
                        CRController.getInstance().closeAD(crModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            ivClose.setVisibility(View.GONE);
        }
    }

    /**
     * 优先从图片url获取图片大小，如果没有，就用网络请求过来的宽高
     *
     * @param ivImage       需要设置图片的控件
     * @param defaultSize   网络传来的图片宽高
     * @param rootViewWidth 根节点控件的宽度
     * @param imageBgType   图片的背景色，1：black_f,2:white_an，3:全黑
     */
    public final void setBigImage(final Context context, final String mainImageUrl, final ViewGroup imageContainer, final LoaderImageView ivImage, ImageSize defaultSize, final int rootViewWidth, final int imageBgType, boolean isImageUrlLocalCalculateSize) {
        // Picks the size used for layout before loading. The size parsed from the url wins only
        // when local parsing is allowed, parsing succeeds and the source is "myad"; otherwise
        // defaultSize is used.
        ImageSize urlImageSize = null;
        if (isImageUrlLocalCalculateSize) {
            urlImageSize = UrlUtil.getImageWHByUrl(mainImageUrl);
        }
        boolean isUseUrlImageSize = false;
        final ImageSize imageSize;
        if (urlImageSize != null && "myad".equals(mCRModel.source)) {
            isUseUrlImageSize = true;
            imageSize = urlImageSize;
        } else {
            imageSize = defaultSize;
        }

        // Width is the root width. Height scales the chosen size to that width with integer math:
        // 640x360 at width 1080 gives 360*1080/640 = 607.
        ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();
        layoutParams.width = rootViewWidth;
        // 用url上算出来的长宽比，或者长宽比不超过限制时用算出来的长宽比
        if ((!isUseUrlImageSize || !"myad".equals(mCRModel.source)) && checkImageWHOverLimit(defaultSize, imageSize)) {
            layoutParams.height = defaultSize.getHeight() * rootViewWidth / defaultSize.getWidth();
        } else {
            layoutParams.height = imageSize.getHeight() * rootViewWidth / imageSize.getWidth();
        }
        ivImage.setLayoutParams(layoutParams);
        // 用网络请求过来的长宽比
        if (!isUseUrlImageSize && !"myad".equals(mCRModel.source)) {
            ImageLoadParams loadParams = new ImageLoadParams();
            loadParams.noAnimation = true;
            ImageLoader.getInstance().loadImage(context, mainImageUrl, loadParams, new AbstractImageLoader.onCallBack() {

                @Override
                public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... objects) {
                    try {
                        if (bitmap != null && ivImage != null) {
                            // Resizes from the real bitmap unless it is relatively taller than
                            // defaultSize. With a default of 640x360 and width 1080, a 600x300
                            // bitmap passes the check and gets 300*1080/600 = 540. A 600x400
                            // bitmap fails it (640*400/360 = 711 > 600) and is held to 607.
                            ImageSize imageSize = new ImageSize(bitmap.getWidth(), bitmap.getHeight());
                            ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();
                            layoutParams.width = rootViewWidth;
                            if (!checkImageWHOverLimit(defaultSize, imageSize)) {
                                layoutParams.height = imageSize.getHeight() * rootViewWidth / imageSize.getWidth();
                            } else {
                                layoutParams.height = defaultSize.getHeight() * rootViewWidth / defaultSize.getWidth();
                            }
                            ivImage.setLayoutParams(layoutParams);

                            if (imageBgType == IMAGE_BG_TYPE_ALL_BLACK) {
                                ivImage.setBackgroundResource(R.color.all_black);
                            } else if (imageBgType == IMAGE_BG_TYPE_WHITE_AN) {
                                SkinManager.getInstance().setBackground(ivImage, R.color.white_an);
                            } else {
                                SkinManager.getInstance().setBackground(ivImage, R.color.black_f);
                            }
                            // The container is resized to the same box so its frame follows the
                            // image. The bitmap is set last, after the layout and background are
                            // in place.
                            if (imageContainer != null) {
                                ViewGroup.LayoutParams containerLayoutParams = imageContainer.getLayoutParams();
                                containerLayoutParams.height = layoutParams.height;
                                containerLayoutParams.width = layoutParams.width;
                                imageContainer.setLayoutParams(containerLayoutParams);
                            }
                            ivImage.setImageBitmap(bitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Progress, failure and extension callbacks are empty; on failure the view keeps
                // the height set before the load.
                @Override
                public void onProgress(int i, int i1) {

                }

                @Override
                public void onFail(String s, Object... objects) {

                }

                @Override
                public void onExtend(Object... objects) {

                }
            });
        } else {
            // Fixed-size path: FIT_XY stretches the image into the exact box computed above, and
            // that box is passed in the load params.
            ImageLoadParams loadParams = new ImageLoadParams();
            loadParams.scaleType = ImageView.ScaleType.FIT_XY;
            loadParams.height = layoutParams.height;
            loadParams.width = layoutParams.width;
            loadParams.noAnimation = true;
            // Type 3 uses all_black for both background and placeholder. Type 2 pairs a white_an
            // background with a black_f placeholder. Other types set only a black_f placeholder.
            // setFailedPlaceholder is applied after these choices.
            if (imageBgType == IMAGE_BG_TYPE_ALL_BLACK) {
                loadParams.background = R.color.all_black;
                loadParams.placeholder = R.color.all_black;
            } else if (imageBgType == IMAGE_BG_TYPE_WHITE_AN) {
                loadParams.background = R.color.white_an;
                loadParams.placeholder = R.color.black_f;
            } else {
                loadParams.placeholder = R.color.black_f;
            }
            ViewUtil.setFailedPlaceholder(loadParams);
            // The container is sized before the load here, unlike the bitmap path, because the box
            // is already known.
            if (imageContainer != null) {
                ViewGroup.LayoutParams containerLayoutParams = imageContainer.getLayoutParams();
                containerLayoutParams.height = layoutParams.height;
                containerLayoutParams.width = layoutParams.width;
                imageContainer.setLayoutParams(containerLayoutParams);
            }
            ImageLoader.getInstance().displayImage(context, ivImage, mainImageUrl, loadParams, null);
        }
    }

    /**
     * Same as the full form, with local url size parsing enabled.
     */
    public final void setBigImage(Context context, final String mainImageUrl, final ViewGroup imageContainer, final LoaderImageView ivImage, ImageSize defaultSize, final int rootViewWidth, final int imageBgType) {
        setBigImage(context, mainImageUrl, imageContainer, ivImage, defaultSize, rootViewWidth, imageBgType, true);
    }

    /**
     * 已经拿到图片，然后赋值给控件
     */
    public final void setBigImage(Drawable drawable, final LoaderImageView ivImage, ImageSize defaultSize, final int rootViewWidth, final int imageBgType) {
        // Uses a drawable already in hand. The same over-limit rule as the bitmap path decides
        // between the drawable's own ratio and defaultSize. The drawable is set immediately, so no
        // load callback is involved.
        ImageSize imageSize = new ImageSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();
        layoutParams.width = rootViewWidth;
        if (!checkImageWHOverLimit(defaultSize, imageSize)) {
            layoutParams.height = imageSize.getHeight() * rootViewWidth / imageSize.getWidth();
        } else {
            layoutParams.height = defaultSize.getHeight() * rootViewWidth / defaultSize.getWidth();
        }
        ivImage.setLayoutParams(layoutParams);
        ivImage.setImageDrawable(drawable);
        if (imageBgType == IMAGE_BG_TYPE_ALL_BLACK) {
            ivImage.setBackgroundResource(R.color.all_black);
        } else if (imageBgType == IMAGE_BG_TYPE_WHITE_AN) {
            SkinManager.getInstance().setBackground(ivImage, R.color.white_an);
        } else {
            SkinManager.getInstance().setBackground(ivImage, R.color.black_f);
        }
    }

    /**
     * True when imageSize is relatively taller than defaultSize, compared in integer math as
     * dW*iH/dH > iW. With default 640x360 and image 600x400: 640*400/360 = 711 > 600, so true.
     * With 600x300: 533 > 600 is false. defaultSize must have a non-zero height or the division
     * throws.
     */
    protected boolean checkImageWHOverLimit(ImageSize defaultSize, ImageSize imageSize) {
        return defaultSize.getWidth() * imageSize.getHeight() / defaultSize.getHeight() > imageSize.getWidth();
    }

    /**
     * 设置视频控件，包括视频控件封面图
     */
    protected void setVideoView(Context context, JCAdVideoView jcAdVideoView, View rootView, CRRequestConfig crRequestConfig, VideoViewInfo videoViewInfo, final VideoViewSetInfo videoViewSetInfo, OnCRClickListener onCRClickListener, OnListViewStatusListener videoScrollListener, final int ordinal, final int position, final int offsetPosition) {
        // The status for this slot must already exist: the handlers put one into the map under
        // mPosition before calling here.
        VideoPlayStatus videoPlayStatus = crRequestConfig.getVideoPlayStatusMaps().get(mPosition);
        jcAdVideoView.setUpVideoInfo(mPosition, true, videoViewSetInfo.isNeedFinishContent, videoPlayStatus, videoViewInfo, videoViewSetInfo, crRequestConfig, mCRModel, new ViewListener() {

            @Override
            public void onClickBack() {
            }

            // End-screen taps and video taps both go through the player-aware handleClick, so a
            // qualifying video ad opens the detail page instead of taking the plain click.
            @Override
            public void onClickComplte() {
                handleClick(jcAdVideoView, crRequestConfig, onCRClickListener);
            }

            @Override
            public void onClickFullScreen() {
                // Full screen is entered only when checkDataNormal passes. The row stops and
                // releases first. The same status object is then handed to JCFullScreenActivity,
                // so progress carries over, along with a controller built from this record and
                // config.
                if (jcAdVideoView.checkDataNormal()) {
                    crRequestConfig.getVideoPlayStatusMaps().get(mPosition).setIsPlaying(false);
                    jcAdVideoView.stopAndRelease(false, false, false);
                    jcAdVideoView.changeJumpToFull(true);
                    JCFullScreenActivity.toJCFullScreenActivity(context, mPosition, crRequestConfig.getVideoPlayStatusMaps().get(mPosition), new VideoViewInfo(videoViewInfo.imageUrl, mCRModel.video, "", mCRModel.getTitle(), "", ""), new CRFullScreenController(mCRModel, crRequestConfig));
                }
            }

            @Override
            public void onClickVideoView() {
                handleClick(jcAdVideoView, crRequestConfig, onCRClickListener);
            }

            @Override
            public void onSeekTouchDown(boolean playing) {

            }

            @Override
            public void onSeekTouchUp(boolean playing) {

            }

            @Override
            public void onClickReplayOver() {

            }

            @Override
            public void onClickPlayOver() {

            }

            @Override
            public void onClickPauseOver() {

            }

            @Override
            public void onProgressStatusCallback(VideoProgressStatus status) {
                // Each progress milestone maps to one ACTION post. START and COMPLETE also set
                // flags on the record, so other code can tell that the play and completion were
                // already posted. Statuses not listed here post nothing.
                if (status.value() == VideoProgressStatus.START.value()) {
                    CRController.getInstance().postStatics(mCRModel, ACTION.VIDEO_PLAY);
                    mCRModel.reportStartOver = true;
                } else if (status.value() == VideoProgressStatus.COMPLETE.value()) {
                    CRController.getInstance().postStatics(mCRModel, ACTION.VIDEO_COMPLETE);
                    mCRModel.reportCompleteOver = true;
                } else if (status.value() == VideoProgressStatus.ONEQUARTER.value()) {
                    CRController.getInstance().postStatics(mCRModel, ACTION.VIDEO_ONEQUARTER);
                } else if (status.value() == VideoProgressStatus.HALF.value()) {
                    CRController.getInstance().postStatics(mCRModel, ACTION.VIDEO_HALF);
                } else if (status.value() == VideoProgressStatus.THREEQUARTER.value()) {
                    CRController.getInstance().postStatics(mCRModel, ACTION.VIDEO_THREEQUARTER);
                } else if (status.value() == VideoProgressStatus.PAUSE.value()) {
                    CRController.getInstance().postStatics(mCRModel, ACTION.VIDEO_PAUSE);
                } else if (status.value() == VideoProgressStatus.CONTINUE.value()) {
                    CRController.getInstance().postStatics(mCRModel, ACTION.VIDEO_CONTINUE);
                }
            }
        }, null);
        // The scroll listener is registered under the same key as the status entry.
        crRequestConfig.setListViewStatusListener(mPosition, videoScrollListener);
        // auto_play == 1 turns on setIgnoreNetwork only outside the video tab; in the video tab it
        // stays off.
        jcAdVideoView.setIgnoreNetwork(mCRModel.auto_play == 1 && !crRequestConfig.isVideoTab());
        // List callers pass their playParam1, playParam2 and playParam3 into ordinal, position and
        // offsetPosition.
        jcAdVideoView.initPlayStatues(ordinal, position, offsetPosition);
    }

    /**
     * Recycler variant. Every map lookup, the scroll listener and the full-screen launch use the
     * position argument instead of mPosition, which lets the recycler handler use its offset key.
     * ordinal and offsetPosition go into setUpVideoInfo, and the three playParams go into
     * initPlayStatues.
     */
    protected void setVideoView(final Context context, final JCAdRecycleVideoView jcAdVideoView, View rootView, CRRequestConfig crRequestConfig, VideoViewInfo videoViewInfo, final VideoViewSetInfo videoViewSetInfo, OnCRClickListener onCRClickListener, OnListViewStatusListener videoScrollListener, final int ordinal, final int position, int offsetPosition, int playParam1, int playParam2, int playParam3) {
        jcAdVideoView.setUpVideoInfo(position, true, true, crRequestConfig.getVideoPlayStatusMaps().get(position), videoViewInfo, videoViewSetInfo, crRequestConfig, mCRModel, ordinal, offsetPosition, new ViewListener() {

            @Override
            public void onClickBack() {
            }

            @Override
            public void onClickComplte() {
                handleClick(jcAdVideoView, crRequestConfig, onCRClickListener);
            }

            @Override
            public void onClickFullScreen() {
                if (jcAdVideoView.checkDataNormal()) {
                    crRequestConfig.getVideoPlayStatusMaps().get(position).setIsPlaying(false);
                    jcAdVideoView.stopAndRelease(false, false, false);
                    jcAdVideoView.changeJumpToFull(true);
                    JCFullScreenActivity.toJCFullScreenActivity(context, position, crRequestConfig.getVideoPlayStatusMaps().get(position), new VideoViewInfo(videoViewInfo.imageUrl, mCRModel.video, "", mCRModel.getTitle(), "", ""), new CRFullScreenController(mCRModel, crRequestConfig));
                }
            }

            @Override
            public void onClickVideoView() {
                handleClick(jcAdVideoView, crRequestConfig, onCRClickListener);
            }

            @Override
            public void onSeekTouchDown(boolean playing) {

            }

            @Override
            public void onSeekTouchUp(boolean playing) {

            }

            @Override
            public void onClickReplayOver() {

            }

            @Override
            public void onClickPlayOver() {

            }

            @Override
            public void onClickPauseOver() {

            }

            @Override
            public void onProgressStatusCallback(VideoProgressStatus status) {
                if (status.value() == VideoProgressStatus.START.value()) {
                    CRController.getInstance().postStatics(mCRModel, ACTION.VIDEO_PLAY);
                    mCRModel.reportStartOver = true;
                } else if (status.value() == VideoProgressStatus.COMPLETE.value()) {
                    CRController.getInstance().postStatics(mCRModel, ACTION.VIDEO_COMPLETE);
                    mCRModel.reportCompleteOver = true;
                } else if (status.value() == VideoProgressStatus.ONEQUARTER.value()) {
                    CRController.getInstance().postStatics(mCRModel, ACTION.VIDEO_ONEQUARTER);
                } else if (status.value() == VideoProgressStatus.HALF.value()) {
                    CRController.getInstance().postStatics(mCRModel, ACTION.VIDEO_HALF);
                } else if (status.value() == VideoProgressStatus.THREEQUARTER.value()) {
                    CRController.getInstance().postStatics(mCRModel, ACTION.VIDEO_THREEQUARTER);
                } else if (status.value() == VideoProgressStatus.PAUSE.value()) {
                    CRController.getInstance().postStatics(mCRModel, ACTION.VIDEO_PAUSE);
                } else if (status.value() == VideoProgressStatus.CONTINUE.value()) {
                    CRController.getInstance().postStatics(mCRModel, ACTION.VIDEO_CONTINUE);
                }
            }
        }, null);
        crRequestConfig.setListViewStatusListener(position, videoScrollListener);
        // Unlike the list variant, auto_play == 1 ignores the network here whether or not this is
        // the video tab.
        jcAdVideoView.setIgnoreNetwork(mCRModel.auto_play == 1);
        jcAdVideoView.initPlayStatues(playParam1, playParam2, playParam3);
    }

    /**
     * Empty text hides the view so it takes no space. Otherwise the view is made visible again,
     * because a recycled row may have hidden it.
     */
    public void setTitleView(TextView tvTitleView, String title) {
        if (StringUtils.isEmpty(title)) {
            tvTitleView.setVisibility(View.GONE);
        } else {
            tvTitleView.setVisibility(View.VISIBLE);
            tvTitleView.setText(title);
        }
    }

    /**
     * The avatar is drawn as a circle in a sizeWidth square, stretched with FIT_XY, with the same
     * drawable as placeholder and failure image. isShowIcon false hides it.
     */
    public void setIvAvatar(Context context, LoaderImageView ivAvatar, boolean isShowIcon, int sizeWidth) {
        if (isShowIcon) {
            ivAvatar.setVisibility(View.VISIBLE);
            String url = getUserAvatar();
            ImageLoadParams imageLoadParams = new ImageLoadParams();
            imageLoadParams.noAnimation = true;
            imageLoadParams.placeholder = R.drawable.apk_first_meetyouicon_home;
            imageLoadParams.failedPlaceholder = R.drawable.apk_first_meetyouicon_home;
            imageLoadParams.scaleType = ImageView.ScaleType.FIT_XY;
            imageLoadParams.height = sizeWidth;
            imageLoadParams.width = sizeWidth;
            imageLoadParams.isCircle = true;
            ImageLoader.getInstance().displayImage(context, ivAvatar, StringUtils.isEmpty(url) ? "" : url, imageLoadParams, null);
        } else {
            ivAvatar.setVisibility(View.GONE);
        }
    }

    /**
     * 是否显示"推广"文字标签；有推广图标且iconpos不为"right"时显示图标
     *
     * @param showIconInTag 是否尝试在tag中显示图标，false则显示文本
     * @param crModel
     */
    private static boolean showTextTag(boolean showIconInTag, CRModel crModel) {
        // The text label is used when the caller does not ask for an icon, the record has no
        // recommed_icon, or iconpos is "right". An icon is therefore tried only with showIconInTag
        // true, a non-empty icon url and an iconpos other than "right"; callers passing false
        // always get the text label.
        boolean showText = false;
        if (!showIconInTag || StringUtils.isEmpty(crModel.recommed_icon) || (!StringUtils.isEmpty(crModel.iconpos) && crModel.iconpos.equals("right"))) {
            showText = true;
        }

        return showText;
    }

    /**
     * Binds the ad tag either as a text label or as an icon drawn at the start of tvContent. It
     * tells an AdBaseBottomView which case applies through setNeedCustomTag.
     */
    public static void setAdTag(final Context activity, View view, final CRModel crModel, final TextView tvTuiguang, boolean set_icon, final TextView tvContent, final String groupName, final int lineHeight) {
        // 处理tag
        if (showTextTag(set_icon, crModel)) {
            // An empty tag_title falls back to the default string resource.
            if (StringUtils.isEmpty(crModel.tag_title)) {
                tvTuiguang.setText(R.string.tag_tuiguang_str);
            } else {
                tvTuiguang.setText(crModel.tag_title);
            }
            tvTuiguang.setVisibility(View.VISIBLE);
            if (view != null && view instanceof AdBaseBottomView) {
                ((AdBaseBottomView) view).setNeedCustomTag(false);
            }
        } else {
            if (view != null && view instanceof AdBaseBottomView) {
                ((AdBaseBottomView) view).setNeedCustomTag(true);
            }
            // The text label is hidden before the icon loads and comes back only through onFail. A
            // successful load with a null bitmap leaves it hidden.
            tvTuiguang.setVisibility(View.GONE);
            ImageLoadParams params = new ImageLoadParams();
            params.noAnimation = true;
            ImageLoader.getInstance().loadImage(activity, crModel.recommed_icon, params, new AbstractImageLoader.onCallBack() {
                @Override
                public void onFail(String s, Object... objects) {
                    // On failure the text label is restored, using the same tag_title fallback as
                    // the text branch.
                    if (tvTuiguang == null) {
                        return;
                    }
                    if (!StringUtils.isEmpty(crModel.tag_title)) {
                        tvTuiguang.setText(crModel.tag_title);
                    } else {
                        tvTuiguang.setText(R.string.tag_tuiguang_str);
                    }
                    tvTuiguang.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(ImageView imageView, Bitmap bitmap, String s, Object... objects) {
                    if (bitmap != null) {
                        if (tvContent == null) {
                            return;
                        }
                        Bitmap bitmapNew = null;
                        // The icon is scaled to lineHeight with its aspect kept. A 120x60 icon
                        // with lineHeight 51 gives scale 60/51 ≈ 1.18 and width 120/1.18 = 102.
                        // lineHeight 0 keeps the bitmap as loaded, and a null scale result falls
                        // back to it.
                        if (lineHeight > 0) {
                            float scale = bitmap.getHeight() / (float) lineHeight;
                            bitmapNew = BitmapUtil.scaleBitmap(bitmap, (int) (bitmap.getWidth() / scale),
                                    lineHeight);
                            if (bitmapNew == null)
                                bitmapNew = bitmap;
                        } else {
                            bitmapNew = bitmap;
                        }
                        // The span covers only the five characters of "[tag]", replacing them with
                        // the icon, and groupName follows after a space. This text replaces
                        // whatever tvContent held, which is why the icon-enabled handlers pass
                        // their title as groupName.
                        String tag = "[tag]";
                        SpannableString spannableString = new SpannableString(tag + " " + groupName);
                        TopAlignImageSpan span = new TopAlignImageSpan(activity, bitmapNew);
                        spannableString.setSpan(span, 0, tag.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        tvContent.setText(spannableString);
                        tvContent.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onProgress(int i, int i1) {

                }

                @Override
                public void onExtend(Object... objects) {

                }
            });
        }
    }

    /**
     * 设置推广标签
     *
     * @param activity   当前context
     * @param bottomView 若为AdBaseBottomView，则设置是否需要自定义标签
     * @param tvTuiguang 推广文字控件
     * @param show_icon  是否尝试在内容前显示推广图标，false则显示文字
     * @param tvContent  显示图标的文本控件
     * @param groupName  图标后面的文本内容
     * @param lineHeight 图标缩放到的高度
     */
    public void setTuiguangTag(final Context activity, View bottomView, final TextView tvTuiguang, boolean show_icon, final TextView tvContent, final String groupName, final int lineHeight) {
        // Form that lets an AdBaseBottomView learn whether a custom tag is needed.
        setAdTag(activity, bottomView, mCRModel, tvTuiguang, show_icon, tvContent, groupName, lineHeight);
    }

    /**
     * 设置推广标签
     *
     * @param activity   当前context
     * @param tvTuiguang 推广文字控件
     * @param show_icon  是否尝试在内容前显示推广图标，false则显示文字
     * @param tvContent  显示图标的文本控件
     * @param groupName  图标后面的文本内容
     * @param lineHeight 图标缩放到的高度
     */
    public void setTuiguangTag(final Context activity, final TextView tvTuiguang, boolean show_icon, final TextView tvContent, final String groupName, final int lineHeight) {
        // Form without a bottom view, so setNeedCustomTag is not called.
        setAdTag(activity, null, mCRModel, tvTuiguang, show_icon, tvContent, groupName, lineHeight);
    }

    /**
     * Simple toggle of the bottom and top divider; null views are skipped.
     */
    public final void setDividerView(boolean isNeedDivider, View vDivider, boolean isNeedTopDivider, View vTopDivider) {
        if (vDivider != null) {
            if (isNeedDivider) {
                vDivider.setVisibility(View.VISIBLE);
            } else {
                vDivider.setVisibility(View.GONE);
            }
        }
        if (vTopDivider != null) {
            if (isNeedTopDivider) {
                vTopDivider.setVisibility(View.VISIBLE);
            } else {
                vTopDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Decides four dividers from the neighbouring slots in the adapter, and a null adapter hides
     * all four. If the original adapter does not implement IGetItemTypeBySpace, the rule is
     * simple: a bottom divider unless this is the last slot, and a top divider when the previous
     * item ends the original data. If it does, the types of the original items before and after
     * this slot choose between short lines and long gaps.
     */
    public final void setDividerView(FeedsAdapter feedsAdapter, View vDivider, View vTopDivider, View vSpaceDivider, View vTopSpaceDivider) {
        if (feedsAdapter == null) {
            if (vTopSpaceDivider != null) {
                vTopSpaceDivider.setVisibility(View.GONE);
            }
            if (vSpaceDivider != null) {
                vSpaceDivider.setVisibility(View.GONE);
            }
            if (vTopDivider != null) {
                vTopDivider.setVisibility(View.GONE);
            }
            if (vDivider != null) {
                vDivider.setVisibility(View.GONE);
            }
        } else {
            boolean upIsOrginalLastItem = feedsAdapter.upIsOrginalLastItem(mPosition); // 上一条数据是不是原始数据最后一行
            boolean currentIsLast = feedsAdapter.currentIsLast(mPosition);

            if (feedsAdapter.getOrginalAdapter() instanceof IGetItemTypeBySpace) {
                IGetItemTypeBySpace iGetItemTypeBySpace = (IGetItemTypeBySpace) feedsAdapter.getOrginalAdapter();
                // currentItemType describes the item before this ad. It stays NORMAL for slot 0 or
                // when the previous slot's getObject is non-null; otherwise it is the type at that
                // slot's original position.
                IGetItemTypeBySpace.Type currentItemType = IGetItemTypeBySpace.Type.NORMAL;
                // 获取上个item
                if (mPosition != 0 && feedsAdapter.getObject(mPosition - 1) == null) {
                    int old = feedsAdapter.getOriginalPosition(mPosition - 1);
                    currentItemType = iGetItemTypeBySpace.getItemTypeBySpace(old);
                }

                /**
                 * 第一行显示上面短的分割线
                 */
                if (vTopDivider != null) {
                    // These first top choices use only the preceding item; the block below can
                    // overwrite both when the next slot maps to original data.
                    if (currentItemType == IGetItemTypeBySpace.Type.NORMAL && upIsOrginalLastItem) {
                        vTopDivider.setVisibility(View.VISIBLE);
                    } else {
                        vTopDivider.setVisibility(View.GONE);
                    }
                }

                /**
                 * 设置顶部长距离分割线
                 */
                if (vTopSpaceDivider != null) {
                    if (currentItemType == IGetItemTypeBySpace.Type.INDEPENDENT_TYPE) {
                        if (upIsOrginalLastItem) {
                            vTopSpaceDivider.setVisibility(View.VISIBLE);
                        } else {
                            vTopSpaceDivider.setVisibility(View.GONE);
                        }
                    } else {
                        vTopSpaceDivider.setVisibility(View.GONE);
                    }
                }

                // When the next slot maps to original data, both top dividers are recomputed from
                // the two neighbours and replace the choices above. The short top line needs a
                // NORMAL item before and a SEPARATOR or INDEPENDENT_TYPE after, whose original
                // position is not 0. The long top gap needs INDEPENDENT_TYPE before and SEPARATOR
                // after.
                if (!currentIsLast && feedsAdapter.getObject(mPosition + 1) == null) {
                    int next = feedsAdapter.getOriginalPosition(mPosition + 1);
                    IGetItemTypeBySpace.Type currentItemTypeNext = iGetItemTypeBySpace.getItemTypeBySpace(next);

                    /**
                     * 最后一行显示上面短的分割线
                     */
                    if (vTopDivider != null) {
                        if (currentItemType == IGetItemTypeBySpace.Type.NORMAL // 普通的
                                && (currentItemTypeNext == IGetItemTypeBySpace.Type.SEPARATOR || currentItemTypeNext == IGetItemTypeBySpace.Type.INDEPENDENT_TYPE) // 下一行是分割线,下一行是间隔
                                && next != 0) { // 下一行的原始位置不为0
                            vTopDivider.setVisibility(View.VISIBLE);
                        } else {
                            vTopDivider.setVisibility(View.GONE);
                        }
                    }

                    /**
                     * 最后一行设置顶部长距离分割线
                     */
                    if (vTopSpaceDivider != null) {
                        if (currentItemType == IGetItemTypeBySpace.Type.INDEPENDENT_TYPE
                                && currentItemTypeNext == IGetItemTypeBySpace.Type.SEPARATOR) {
                            vTopSpaceDivider.setVisibility(View.VISIBLE);
                        } else {
                            vTopSpaceDivider.setVisibility(View.GONE);
                        }
                    }
                }


                // Bottom dividers: none on the last slot; a short line before another
                // getObject-backed slot or a NORMAL original item; otherwise possibly the long
                // gap.
                if (currentIsLast) {
                    if (vDivider != null) {
                        vDivider.setVisibility(View.GONE);
                    }
                    if (vSpaceDivider != null) {
                        vSpaceDivider.setVisibility(View.GONE);
                    }
                } else {
                    if (feedsAdapter.getObject(mPosition + 1) != null) {
                        if (vDivider != null) {
                            vDivider.setVisibility(View.VISIBLE);
                        }
                        if (vSpaceDivider != null) {
                            vSpaceDivider.setVisibility(View.GONE);
                        }
                    } else {
                        int next = feedsAdapter.getOriginalPosition(mPosition + 1);
                        IGetItemTypeBySpace.Type currentItemTypeNext = iGetItemTypeBySpace.getItemTypeBySpace(next);
                        if (currentItemTypeNext == IGetItemTypeBySpace.Type.NORMAL) { // 下一个是NORMAL，显示短距离的分割线
                            if (vDivider != null) {
                                vDivider.setVisibility(View.VISIBLE);
                            }
                            if (vSpaceDivider != null) {
                                vSpaceDivider.setVisibility(View.GONE);
                            }
                        } else { // 下一个不是NORMAL
                            if (vDivider != null) {
                                vDivider.setVisibility(View.GONE);
                            }
                            // 长距离分割线显示的条件
                            if (vSpaceDivider != null) {
                                // The long gap shows when the next item is INDEPENDENT_TYPE,
                                // unless the previous item is NORMAL, this slot is not 0 and the
                                // next original position is not 0. With previous NORMAL, slot 5,
                                // next original 0 and next INDEPENDENT_TYPE, the inner test fails,
                                // so the gap shows; with next original 3 it is hidden.
                                if (!(currentItemType == IGetItemTypeBySpace.Type.NORMAL // 上个是NORMAL
                                        && mPosition != 0
                                        && feedsAdapter.getOriginalPosition(mPosition + 1) != 0)
                                        && currentItemTypeNext == IGetItemTypeBySpace.Type.INDEPENDENT_TYPE) { // 下一条是长距离
                                    vSpaceDivider.setVisibility(View.VISIBLE);
                                } else {
                                    vSpaceDivider.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            } else {
                // Plain adapters never get long gaps.
                if (vDivider != null) {
                    vDivider.setVisibility(currentIsLast ? View.GONE : View.VISIBLE);
                }
                if (vTopDivider != null) {
                    vTopDivider.setVisibility(upIsOrginalLastItem ? View.VISIBLE : View.GONE);
                }
                if (vSpaceDivider != null) {
                    vSpaceDivider.setVisibility(View.GONE);
                }
                if (vTopSpaceDivider != null) {
                    vTopSpaceDivider.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Recycler form with the same rules as the FeedsAdapter overload; it has no null-adapter
     * branch, so feedsAdapter must be non-null.
     */
    public final void setDividerView(FeedsRecyclerAdapter feedsAdapter, View vDivider, View vTopDivider, View vSpaceDivider, View vTopSpaceDivider) {
        boolean upIsOrginalLastItem = feedsAdapter.upIsOrginalLastItem(mPosition); // 上一条数据是不是原始数据最后一行
        boolean currentIsLast = feedsAdapter.currentIsLast(mPosition);

        if (feedsAdapter.getOrginalAdapter() instanceof IGetItemTypeBySpace) {
            IGetItemTypeBySpace iGetItemTypeBySpace = (IGetItemTypeBySpace) feedsAdapter.getOrginalAdapter();
            IGetItemTypeBySpace.Type currentItemType = IGetItemTypeBySpace.Type.NORMAL;
            // 获取上个item
            if (mPosition != 0 && feedsAdapter.getObject(mPosition - 1) == null) {
                int old = feedsAdapter.getOriginalPosition(mPosition - 1);
                currentItemType = iGetItemTypeBySpace.getItemTypeBySpace(old);
            }

            /**
             * 第一行显示上面短的分割线
             */
            if (vTopDivider != null) {
                if (currentItemType == IGetItemTypeBySpace.Type.NORMAL && upIsOrginalLastItem) {
                    vTopDivider.setVisibility(View.VISIBLE);
                } else {
                    vTopDivider.setVisibility(View.GONE);
                }
            }

            /**
             * 设置顶部长距离分割线
             */
            if (vTopSpaceDivider != null) {
                if (currentItemType == IGetItemTypeBySpace.Type.INDEPENDENT_TYPE) {
                    if (upIsOrginalLastItem) {
                        vTopSpaceDivider.setVisibility(View.VISIBLE);
                    } else {
                        vTopSpaceDivider.setVisibility(View.GONE);
                    }
                } else {
                    vTopSpaceDivider.setVisibility(View.GONE);
                }
            }

            // As in the list form, this block overrides the top choices just made whenever the
            // next slot maps to original data.
            if (!currentIsLast && feedsAdapter.getObject(mPosition + 1) == null) {
                int next = feedsAdapter.getOriginalPosition(mPosition + 1);
                IGetItemTypeBySpace.Type currentItemTypeNext = iGetItemTypeBySpace.getItemTypeBySpace(next);

                /**
                 * 最后一行显示上面短的分割线
                 */
                if (vTopDivider != null) {
                    if (currentItemType == IGetItemTypeBySpace.Type.NORMAL // 普通的
                            && (currentItemTypeNext == IGetItemTypeBySpace.Type.SEPARATOR || currentItemTypeNext == IGetItemTypeBySpace.Type.INDEPENDENT_TYPE) // 下一行是分割线,下一行是间隔
                            && next != 0) { // 下一行的原始位置不为0
                        vTopDivider.setVisibility(View.VISIBLE);
                    } else {
                        vTopDivider.setVisibility(View.GONE);
                    }
                }

                /**
                 * 最后一行设置顶部长距离分割线
                 */
                if (vTopSpaceDivider != null) {
                    if (currentItemType == IGetItemTypeBySpace.Type.INDEPENDENT_TYPE
                            && currentItemTypeNext == IGetItemTypeBySpace.Type.SEPARATOR) {
                        vTopSpaceDivider.setVisibility(View.VISIBLE);
                    } else {
                        vTopSpaceDivider.setVisibility(View.GONE);
                    }
                }
            }


            if (currentIsLast) {
                if (vDivider != null) {
                    vDivider.setVisibility(View.GONE);
                }
                if (vSpaceDivider != null) {
                    vSpaceDivider.setVisibility(View.GONE);
                }
            } else {
                if (feedsAdapter.getObject(mPosition + 1) != null) {
                    if (vDivider != null) {
                        vDivider.setVisibility(View.VISIBLE);
                    }
                    if (vSpaceDivider != null) {
                        vSpaceDivider.setVisibility(View.GONE);
                    }
                } else {
                    int next = feedsAdapter.getOriginalPosition(mPosition + 1);
                    IGetItemTypeBySpace.Type currentItemTypeNext = iGetItemTypeBySpace.getItemTypeBySpace(next);
                    if (currentItemTypeNext == IGetItemTypeBySpace.Type.NORMAL) { // 下一个是NORMAL，显示短距离的分割线
                        if (vDivider != null) {
                            vDivider.setVisibility(View.VISIBLE);
                        }
                        if (vSpaceDivider != null) {
                            vSpaceDivider.setVisibility(View.GONE);
                        }
                    } else { // 下一个不是NORMAL
                        if (vDivider != null) {
                            vDivider.setVisibility(View.GONE);
                        }
                        // 长距离分割线显示的条件
                        if (vSpaceDivider != null) {
                            if (!(currentItemType == IGetItemTypeBySpace.Type.NORMAL // 上个是NORMAL
                                    && mPosition != 0
                                    && feedsAdapter.getOriginalPosition(mPosition + 1) != 0)
                                    && currentItemTypeNext == IGetItemTypeBySpace.Type.INDEPENDENT_TYPE) { // 下一条是长距离
                                vSpaceDivider.setVisibility(View.VISIBLE);
                            } else {
                                vSpaceDivider.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        } else {
            if (vDivider != null) {
                vDivider.setVisibility(currentIsLast ? View.GONE : View.VISIBLE);
            }
            if (vTopDivider != null) {
                vTopDivider.setVisibility(upIsOrginalLastItem ? View.VISIBLE : View.GONE);
            }
            if (vSpaceDivider != null) {
                vSpaceDivider.setVisibility(View.GONE);
            }
            if (vTopSpaceDivider != null) {
                vTopSpaceDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Square feed row. In order: dividers, a fixed avatar drawable, name, title with tag, close
     * button and text colours, then one of three image layouts picked by image_style, and finally
     * the container click and show report. Everything runs inside one try, so an exception midway
     * leaves the row partly bound.
     */
    public final void handleFeedsSquareItemView(Context context, FeedsAdapter feedsAdapter, CRRequestConfig crRequestConfig, FeedsSquareItemView adItemView, OnCRClickListener onCRClickListener, final OnCRRemoveListener onCRRemoveListener, int width, int extraSize) {
        try {
            setDividerView(feedsAdapter, adItemView.v_divider, adItemView.top_divider, adItemView.v_space_divider, adItemView.top_space_divider);

            adItemView.ivAvatar.setVisibility(View.VISIBLE);
            adItemView.ivAvatar.setImageResource(R.drawable.apk_tata_user);

            adItemView.tvName.setText(getUserName());
            String content = getTitle();
            setTitleView(adItemView.tvContent, content);
            setTuiguangTag(context, adItemView.llAvatarBottom, adItemView.tvTuiguang, true, adItemView.tvContent, content, DeviceUtils.dip2px(context, 17.0f));

            setCloseImageView(adItemView.ivClose, crRequestConfig, onCRRemoveListener);
            // Gray text is used only when the ad was clicked and the cached ad config's
            // clicked_gray is 1. Otherwise the normal colours are set again, which matters for
            // recycled rows.
            if (mCRModel.isClicked && CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
                adItemView.tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                adItemView.tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                adItemView.tvContent.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
            } else {
                adItemView.tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
                adItemView.tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
                adItemView.tvContent.setTextColor(SkinManager.getInstance().getColor(R.color.black_at));
            }

            // The container height starts as wrap content and the title at two lines; only the
            // small-image style changes them. The params are applied once, after all branches.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adItemView.llContentContainer.getLayoutParams();
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            adItemView.tvContent.setMaxLines(2);
            // Images appear only when image_style is not -1 and either the config does not hide
            // images or show_picture_in_text_circle is non-zero; otherwise all three image views
            // are hidden.
            if (mCRModel.image_style != -1 && (crRequestConfig.isHideImage() == false || CRController.getInstance().getCRCacheManager().getADConfig().getShow_picture_in_text_circle() != 0)) {
                if (mCRModel.image_style == 5) { // 属于样式3，智能调整正文的上下空间
                    adItemView.tvContent.setMaxLines(3);
                    adItemView.measureGridView.setVisibility(View.GONE);
                    adItemView.llIvImage.setVisibility(View.GONE);
                    final String mainImageUrl = getMainImageUrl();
                    if (!StringUtils.isEmpty(mainImageUrl)) {
                        // The container height is one third of the width minus 12dp, plus 11dp. At
                        // 3x density and width 1080 that is (1080-36)/3 + 33 = 381 px.
                        layoutParams.height = (width - DeviceUtils.dip2px(context, 12)) / 3 + DeviceUtils.dip2px(context, 11); // 图片高度，加上上下间距
                        adItemView.llImageSmall.setVisibility(View.VISIBLE);
                        ImageLoadParams loadParams = new ImageLoadParams();
                        loadParams.noAnimation = true;
                        loadParams.background = SkinManager.getInstance().getColor(R.color.white_an);
                        loadParams.placeholder = SkinManager.getInstance().getColor(R.color.black_f);
                        ViewUtil.setFailedPlaceholder(loadParams);
                        loadParams.scaleType = ImageView.ScaleType.FIT_XY;
                        final ImageSize imageSize = UrlUtil.getImageWHByUrl(mainImageUrl);
                        if (imageSize != null) {
                            // The small image is one third of the width minus 12dp tall, with its
                            // width taken from the url's own ratio: a 300x200 url at height 348
                            // gets 348*300/200 = 522. Without a parsable url size the params carry
                            // no explicit box.
                            loadParams.height = (width - DeviceUtils.dip2px(context, 12)) / 3;
                            loadParams.width = loadParams.height * imageSize.getWidth() / imageSize.getHeight();
                        }
                        ImageLoader.getInstance().displayImage(context, adItemView.ivImageSmall, mainImageUrl, loadParams, null);
                    } else {
                        adItemView.llImageSmall.setVisibility(View.GONE);
                    }
                } else if (mCRModel.image_style == 3) { // 属于样式2，智能调整正文的上下空间
                    adItemView.llIvImage.setVisibility(View.GONE);
                    adItemView.llImageSmall.setVisibility(View.GONE);
                    adItemView.measureGridView.setVisibility(View.VISIBLE);
                    GridViewAdapter gridViewAdapter = new GridViewAdapter(context, getGridImageUrls(), false, false, width, DeviceUtils.dip2px(context, 3));
                    adItemView.measureGridView.setTouch(true);
                    adItemView.measureGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            // Grid taps use the config's own click listener rather than the
                            // onCRClickListener argument, then refresh the whole adapter so the
                            // gray colours are repainted.
                            handleClick(crRequestConfig, crRequestConfig.getOnCRClickListener());
                            if (CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
                                if (feedsAdapter != null) {
                                    feedsAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                    adItemView.measureGridView.setAdapter(gridViewAdapter);
                } else {
                    adItemView.llImageSmall.setVisibility(View.GONE);
                    adItemView.measureGridView.setVisibility(View.GONE);

                    final String mainImageUrl = getMainImageUrl();
                    if (!StringUtils.isEmpty(mainImageUrl)) {
                        adItemView.llIvImage.setVisibility(View.VISIBLE);
                        ImageSize defaultImageSize;
                        // "myad" ads size from DEFAULT_BIG_IMAGE and other sources from the
                        // record's max size via getBigImageSize; setBigImage may then switch to
                        // the url or bitmap ratio.
                        if ("myad".equals(mCRModel.source)) {
                            defaultImageSize = ImageAdType.DEFAULT_BIG_IMAGE.getSize();
                        } else {
                            defaultImageSize = getBigImageSize(mCRModel);
                        }
                        setBigImage(context, mainImageUrl, adItemView.llIvImage, adItemView.ivImage, defaultImageSize, width, IMAGE_BG_TYPE_BLACK_F);
                    } else {
                        adItemView.llIvImage.setVisibility(View.GONE);
                    }
                }
            } else {
                adItemView.llIvImage.setVisibility(View.GONE);
                adItemView.llImageSmall.setVisibility(View.GONE);
                adItemView.measureGridView.setVisibility(View.GONE);
            }

            adItemView.llContentContainer.setLayoutParams(layoutParams);

            adItemView.rlContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(crRequestConfig, onCRClickListener);
                    if (CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
                        if (feedsAdapter != null) {
                            feedsAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });

            reportShow(adItemView.rlContainer, crRequestConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recycler rect row. Only the top dividers are managed here, and show reporting is allowed,
     * still subject to the config's isNeedAutoStatistics.
     */
    protected final void handleRecyclerFeedsRectItemView(Context context, FeedsRecyclerAdapter feedsAdapter, CRRequestConfig crRequestConfig, FeedsRectHolder adItemView, OnCRClickListener onCRClickListener, final OnCRRemoveListener onCRRemoveListener, int width, int extraSize, int rootRelativeSize, int avatarSize, boolean isNeedShowSubContent) {
        try {
            setDividerView(feedsAdapter, null, adItemView.top_divider, null, adItemView.top_space_divider);
            handleRectItemView(context, crRequestConfig, adItemView, onCRClickListener, onCRRemoveListener, width, extraSize, rootRelativeSize, avatarSize, isNeedShowSubContent, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * List rect row: all four dividers, then the shared rect binding with the caller's statistics
     * choice.
     */
    public final void handleFeedsRectItemView(Context context, FeedsAdapter feedsAdapter, CRRequestConfig crRequestConfig, FeedsRectItemView adItemView, OnCRClickListener onCRClickListener, final OnCRRemoveListener onCRRemoveListener, int width, int extraSize, int rootRelativeSize, int avatarSize, boolean isNeedShowSubContent, boolean isAutoAddStatics) {
        try {
            setDividerView(feedsAdapter, adItemView.v_divider, adItemView.top_divider, adItemView.v_space_divider, adItemView.top_space_divider);

            handleRectItemView(context, crRequestConfig, adItemView, onCRClickListener, onCRRemoveListener, width, extraSize, rootRelativeSize, avatarSize, isNeedShowSubContent, isAutoAddStatics);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared rect binding for list and recycler holders. Images follow the same image_style and
     * hide-image rules as the square row, with extra padding and height work for the small-image
     * style.
     */
    protected final void handleRectItemView(final Context context, CRRequestConfig crRequestConfig, final FeedsRectHolder viewHolder, OnCRClickListener onCRClickListener, final OnCRRemoveListener onCRRemoveListener, int width, int extraSize, int rootRelativeSize, int avatarSize, boolean isNeedShowSubContent, boolean isAutoAddStatics) {
        try {
            setIvAvatar(context, viewHolder.ivAvatar, crRequestConfig.isShowIcon(), avatarSize);

            viewHolder.tvName.setText(getUserName());
            String content = getTitle();
            setTitleView(viewHolder.tvContent, content);
            if (isNeedShowSubContent) {
                // Sub content is posted so it runs after the title is laid out and getLineCount is
                // known. A title of 0 or 1 lines leaves two lines for the sub content; a longer
                // title leaves one.
                viewHolder.tvContent.post(new Runnable() {
                    @Override
                    public void run() {
                        int maxLines;
                        int lineCount = viewHolder.tvContent.getLineCount();
                        if (lineCount <= 1) {
                            maxLines = 2;
                        } else {
                            maxLines = 1;
                        }
                        viewHolder.tvSubContent.setMaxLines(maxLines);
                        setTitleView(viewHolder.tvSubContent, getCRModel().content);
                    }
                });
            } else {
                // Without sub content the view is hidden at once rather than in a posted task.
                viewHolder.tvSubContent.setVisibility(View.GONE);
            }
            setTuiguangTag(context, viewHolder.llAvatarBottom, viewHolder.tvTuiguang, true, viewHolder.tvContent, content, DeviceUtils.dip2px(context, 17.0f));
            setCloseImageView(viewHolder.ivClose, crRequestConfig, onCRRemoveListener);
            if (mCRModel.isClicked && CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
                viewHolder.tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                viewHolder.tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                viewHolder.tvContent.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
            } else {
                viewHolder.tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
                viewHolder.tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
                viewHolder.tvContent.setTextColor(SkinManager.getInstance().getColor(R.color.black_at));
            }
            // Label paddings are 10dp converted to pixels and passed to setBottomContentPadding in
            // the taller-text, grid, big-image and no-image branches.
            int labelPaddingRight = DeviceUtils.dip2px(context, 10);
            int labelPaddingTop = DeviceUtils.dip2px(context, 10);
            int labelPaddingBottom = DeviceUtils.dip2px(context, 10);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.llContentContainer.getLayoutParams();
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            ViewGroup.LayoutParams lp02 = viewHolder.llAvatarBottom.getLayoutParams();
            lp02.width = LinearLayout.LayoutParams.MATCH_PARENT;
            // Defaults for every bind: two title lines, 6dp under the title, no bottom-bar padding
            // and a full-width bottom bar. The branches below change these as needed.
            viewHolder.tvContent.setMaxLines(2);
            viewHolder.tvContent.setPadding(0, 0, 0, DeviceUtils.dip2px(context, 6.0f));
            viewHolder.llAvatarBottom.setPadding(0, 0, 0, 0);
            if (mCRModel.image_style != -1 && (crRequestConfig.isHideImage() == false || CRController.getInstance().getCRCacheManager().getADConfig().getShow_picture_in_text_circle() != 0)) {
                if (mCRModel.image_style == 5) { // 属于样式3，智能调整正文的上下空间
                    viewHolder.tvContent.setPadding(0, 0, 0, 0);
                    viewHolder.tvContent.setMaxLines(3);
                    viewHolder.measureGridView.setVisibility(View.GONE);
                    viewHolder.llIvImage.setVisibility(View.GONE);
                    final String mainImageUrl = getMainImageUrl();
                    if (!StringUtils.isEmpty(mainImageUrl)) {
                        viewHolder.llImageSmall.setVisibility(View.VISIBLE);
                        ImageLoadParams loadParams = new ImageLoadParams();
                        loadParams.noAnimation = true;
                        loadParams.background = SkinManager.getInstance().getColor(R.color.white_an);
                        loadParams.placeholder = SkinManager.getInstance().getColor(R.color.black_f);
                        ViewUtil.setFailedPlaceholder(loadParams);
                        loadParams.scaleType = ImageView.ScaleType.FIT_CENTER; // 小图标缩放类型
                        final ImageSize imageSize = UrlUtil.getImageWHByUrl(mainImageUrl);
                        if (imageSize != null) {
                            loadParams.height = (width - DeviceUtils.dip2px(context, 12)) / 3; // 图片高度
                            loadParams.width = loadParams.height * imageSize.getWidth() / imageSize.getHeight();
                        }
                        ImageLoader.getInstance().displayImage(context, viewHolder.ivImageSmall, mainImageUrl, loadParams, null);
                        // The title's line count at the width minus extraSize chooses the layout.
                        // Up to two lines: the container is rootRelativeSize minus 17dp, the
                        // bottom bar is narrowed to that width, and its padding values are passed
                        // as raw numbers. Three or more lines: the container is rootRelativeSize
                        // plus 4dp, with the 10dp paddings.
                        int newWidth = width - extraSize;
                        int lineCount = ViewUtil.getTextViewLineCount(viewHolder.tvContent, content, newWidth);
                        if (lineCount <= 2) { // 2行的话，中心对齐
                            layoutParams.height = rootRelativeSize - DeviceUtils.dip2px(context, 17);
                            lp02.width = newWidth;
                            int paddingRight = DeviceUtils.dip2px(context, 3) + labelPaddingRight;
                            viewHolder.llAvatarBottom.setBottomContentPadding(0, 10, paddingRight, 40);
                        } else { //  3行往上的，底部对齐
                            viewHolder.llAvatarBottom.setBottomContentPadding(0, labelPaddingTop, 0, labelPaddingBottom);
                            layoutParams.height = DeviceUtils.dip2px(context, 4) + rootRelativeSize;
                        }
                    } else {
                        viewHolder.llImageSmall.setVisibility(View.GONE);
                    }
                } else if (mCRModel.image_style == 3) { // 属于样式2，智能调整正文的上下空间
                    viewHolder.llIvImage.setVisibility(View.GONE);
                    viewHolder.llImageSmall.setVisibility(View.GONE);
                    viewHolder.measureGridView.setVisibility(View.VISIBLE);
                    GridViewAdapter gridViewAdapter = new GridViewAdapter(context, getGridImageUrls(), true, true, width, DeviceUtils.dip2px(context, 3));
                    viewHolder.measureGridView.setTouch(true);
                    viewHolder.measureGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            // Grid taps here use the onCRClickListener argument and repaint this
                            // row's text directly, with no adapter refresh.
                            handleClick(crRequestConfig, onCRClickListener);
                            if (CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
                                viewHolder.tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                                viewHolder.tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                                viewHolder.tvContent.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                            }
                        }
                    });
                    viewHolder.llAvatarBottom.setBottomContentPadding(0, labelPaddingTop, 0, labelPaddingBottom);
                    viewHolder.measureGridView.setAdapter(gridViewAdapter);
                } else {
                    viewHolder.llAvatarBottom.setBottomContentPadding(0, labelPaddingTop, 0, labelPaddingBottom);
                    viewHolder.llImageSmall.setVisibility(View.GONE);
                    viewHolder.measureGridView.setVisibility(View.GONE);

                    final String mainImageUrl = getMainImageUrl();
                    if (!StringUtils.isEmpty(mainImageUrl)) {
                        viewHolder.llIvImage.setVisibility(View.VISIBLE);
                        ImageSize defaultImageSize;
                        if ("myad".equals(mCRModel.source)) {
                            defaultImageSize = ImageAdType.DEFAULT_BIG_IMAGE.getSize();
                        } else {
                            defaultImageSize = getBigImageSize(mCRModel);
                        }
                        // No container is passed, so only the image itself is resized.
                        setBigImage(context, mainImageUrl, null, viewHolder.ivImage, defaultImageSize, width, IMAGE_BG_TYPE_BLACK_F);
                    } else {
                        viewHolder.llIvImage.setVisibility(View.GONE);
                    }
                }
            } else {
                viewHolder.tvContent.setPadding(0, 0, 0, 0);
                viewHolder.llIvImage.setVisibility(View.GONE);
                viewHolder.llImageSmall.setVisibility(View.GONE);
                viewHolder.measureGridView.setVisibility(View.GONE);
                viewHolder.llAvatarBottom.setBottomContentPadding(0, labelPaddingTop, 0, labelPaddingBottom);
            }

            // Both params objects were edited in place; setting them back is what applies the new
            // sizes.
            viewHolder.llContentContainer.setLayoutParams(layoutParams);
            viewHolder.llAvatarBottom.setLayoutParams(lp02);

            viewHolder.rlContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(crRequestConfig, onCRClickListener);
                    if (CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
                        viewHolder.tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                        viewHolder.tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                        viewHolder.tvContent.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                    }
                }
            });

            // Show reporting needs both the caller's flag and the config's automatic statistics.
            if (isAutoAddStatics && crRequestConfig.isNeedAutoStatistics()) {
                reportShow(viewHolder.rlContainer, crRequestConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter for the list item view. It wraps the view's rlContainer in a new FeedsRectHolder on
     * every bind and forwards to the holder form.
     */
    protected final void handleRectItemView(Context context, CRRequestConfig crRequestConfig, final FeedsRectItemView adItemView, OnCRClickListener onCRClickListener, final OnCRRemoveListener onCRRemoveListener, int width, int extraSize, int rootRelateSize, int avatarSize, boolean isNeedShowSubContent, boolean isAutoAddStatics) {
        handleRectItemView(context, crRequestConfig, new FeedsRectHolder(adItemView.rlContainer, crRequestConfig, extraSize, rootRelateSize), onCRClickListener, onCRRemoveListener, width, extraSize, rootRelateSize, avatarSize, isNeedShowSubContent, isAutoAddStatics);
    }

    /**
     * List rect video row. The last three parameters arrive as playParam2, playParam3, playParam1
     * and are passed to setVideoView in the order 1, 2, 3.
     */
    public final void handleFeedsRectVideoItemView(final Context context, FeedsAdapter feedsAdapter, final CRRequestConfig crRequestConfig, final FeedsRectVideoItemView adItemView, OnCRClickListener onCRClickListener, final OnCRRemoveListener onCRRemoveListener, ImageSize imageSize, int width, int extraSize,
                                                  int playParam2,
                                                  int playParam3,
                                                  int playParam1) {
        try {
            setDividerView(feedsAdapter, adItemView.v_divider, adItemView.top_divider, adItemView.v_space_divider, adItemView.top_space_divider);
            if (crRequestConfig.isShowIcon()) {
                adItemView.ivAvatar.setVisibility(View.VISIBLE);
                adItemView.ivAvatar.setImageResource(R.drawable.apk_tata_user);
            } else {
                adItemView.ivAvatar.setVisibility(View.GONE);
            }

            adItemView.tvName.setText(getUserName());
            String content = getTitle();
            setTitleView(adItemView.tvContent, content);
            setTuiguangTag(context, adItemView.mAvatarBottom, adItemView.tvTuiguang, true, adItemView.tvContent, content, DeviceUtils.dip2px(context, 17.0f));
            setCloseImageView(adItemView.ivClose, crRequestConfig, onCRRemoveListener);

            if (mCRModel.isClicked && CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
                adItemView.tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                adItemView.tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                adItemView.tvContent.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
            } else {
                adItemView.tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
                adItemView.tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
                adItemView.tvContent.setTextColor(SkinManager.getInstance().getColor(R.color.black_at));
            }

            // The player is hidden only when the config hides images and
            // show_picture_in_text_circle is not 1.
            if (crRequestConfig.isHideImage() && CRController.getInstance().getCRCacheManager().getADConfig().getShow_picture_in_text_circle() != 1) {
                adItemView.mJCAdVideoView.setVisibility(View.GONE);
            } else {
                // A status is created for the slot before setVideoView reads it. An existing one
                // is kept, so progress survives rebinding.
                if (crRequestConfig.getVideoPlayStatusMaps().get(mPosition) == null) {
                    crRequestConfig.getVideoPlayStatusMaps().put(mPosition, new VideoPlayStatus(context, crRequestConfig.getUniqueVideoId()));
                }
                final String mainImageUrl = getMainImageUrl();
                int newWidth = width;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adItemView.mJCAdVideoView.getLayoutParams();
                layoutParams.width = newWidth;
                // The player height keeps the imageSize ratio: 640x360 at width 1080 gives 607.
                layoutParams.height = (imageSize.getHeight() * newWidth / imageSize.getWidth());
                adItemView.mJCAdVideoView.setLayoutParams(layoutParams);
                adItemView.mJCAdVideoView.setVisibility(View.VISIBLE);
                setVideoView(context, adItemView.mJCAdVideoView, adItemView.rlContainer, crRequestConfig, new VideoViewInfo(mainImageUrl, mCRModel.video, "", "", mCRModel.video_finish_title, ""), new VideoViewSetInfo(false, true, false, true, false, layoutParams.width, layoutParams.height), onCRClickListener, adItemView.mJCAdVideoView.getVideoScrollListener(crRequestConfig.getFeedsListView()), playParam1, playParam2, playParam3);
            }

            {
                adItemView.rlContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Row taps pass the player, so a qualifying video ad stops and opens the
                        // detail page.
                        handleClick(adItemView.mJCAdVideoView, crRequestConfig, onCRClickListener);
                        if (CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
                            adItemView.tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                            adItemView.tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                            adItemView.tvContent.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                        }
                    }
                });
            }

            reportShow(adItemView.rlContainer, crRequestConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 直播的无图样式
     */
    public final void handlerNoImageLiveItemView(Context context, FeedsAdapter feedsAdapter, CRRequestConfig crRequestConfig, final AdNoImageLiveItemView adItemView, OnCRClickListener onCRClickListener, final OnCRRemoveListener onCRRemoveListener) {
        // Live row without an image: dividers, title, tag, close through the bottom view, and a
        // click that grays the title. There is no try block here, unlike most handlers, so
        // exceptions reach the caller.
        setDividerView(feedsAdapter, adItemView.v_divider, adItemView.top_divider, adItemView.v_space_divider, adItemView.top_space_divider);
        final String title = getTitle();
        final TextView mTvTag = adItemView.mBottomView.mTvTag;
        final TextView tvTitle = adItemView.tvTitle;
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        setTuiguangTag(context, adItemView.mBottomView, mTvTag, true, tvTitle, title, DeviceUtils.dip2px(context, 17.0f));
        if (mCRModel.isClicked && CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
            tvTitle.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        } else {
            tvTitle.setTextColor(SkinManager.getInstance().getColor(R.color.black_at));
        }

        // Close handling is delegated to the bottom view with the same record and slot.
        adItemView.mBottomView.setOnCloseListener(mCRModel, true, onCRRemoveListener, mPosition);

        if (mCRModel.isClicked && CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
            mTvTag.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        } else {
            mTvTag.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
        }
        adItemView.vLayoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(crRequestConfig, onCRClickListener);
                if (CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
                    tvTitle.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                    adItemView.mBottomView.setOnClickColor(mCRModel);
                }
            }
        });

        reportShow(adItemView, crRequestConfig);
    }

    /**
     * 直播的大图样式
     */
    public final void handleLiveItemView(Context context, FeedsAdapter feedsAdapter, CRRequestConfig crRequestConfig, final AdPeriodLiveItemView adItemView, OnCRClickListener onCRClickListener, final OnCRRemoveListener onCRRemoveListener, int width) {
        try {
            setDividerView(feedsAdapter, adItemView.v_divider, adItemView.top_divider, adItemView.v_space_divider, adItemView.top_space_divider);
            handlePeriodLive(context, adItemView, crRequestConfig, onCRRemoveListener, onCRClickListener, width);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 孕期的直播样式
     */
    public final void handleLivePregnancyItemView(Context context, FeedsRecyclerAdapter feedsAdapter, CRRequestConfig crRequestConfig, final AdPregnancyLiveItemView adItemView, OnCRClickListener onCRClickListener, final OnCRRemoveListener onCRRemoveListener, int width) {
        // Pregnancy live row in a recycler. With Ybb4HomeNew, the new spacers depend on whether
        // the next item is the first business data and whether this is the first ad, and the old
        // spacer is hidden. Otherwise only the old spacer is used, hidden on the first ad.
        try {
            boolean isYbb4HomeNew = crRequestConfig.isYbb4HomeNew();
            boolean isFrist = feedsAdapter.checkCurrentIsfirstAd(mPosition);
            if (isYbb4HomeNew) {
                if (feedsAdapter.nextIsFirstBusinessData(mPosition)) {
                    adItemView.iv_top_space_new.setVisibility(isFrist ? View.GONE : View.VISIBLE);
                    adItemView.iv_divider_new.setVisibility(View.VISIBLE);
                } else {
                    adItemView.iv_top_space_new.setVisibility(View.VISIBLE);
                    adItemView.iv_divider_new.setVisibility(View.GONE);
                }
                adItemView.iv_top_space.setVisibility(View.GONE);
            } else {
                adItemView.iv_top_space.setVisibility(isFrist ? View.GONE : View.VISIBLE);
            }


            final String title = getTitle();
            setTuiguangTag(context, adItemView.mBottomView, adItemView.getTvTag(), true, adItemView.getTvTitle(), title, DeviceUtils.dip2px(context, 17.0f));
            // The item view is told whether the text tag is used, computed with the same rule
            // setAdTag applied.
            adItemView.setTag(showTextTag(true, mCRModel), mCRModel);

            // Wraps the caller's remove listener so the item view marks itself closed before the
            // slot is removed. With a null caller listener the view is still marked.
            OnCRRemoveListener onCRRemoveListenerView = new OnCRRemoveListener() {
                @Override
                public void onRemoveAD(int adPosition) {
                    adItemView.setCloseAd(true);
                    if (onCRRemoveListener != null) {
                        onCRRemoveListener.onRemoveAD(adPosition);
                    }

                }
            };
            adItemView.setClose(mCRModel, mPosition, onCRRemoveListenerView);

            adItemView.setTitle(title);
            final String mainImageUrl = getMainImageUrl();
            if (!StringUtils.isEmpty(mainImageUrl)) {
                adItemView.ivLive.setVisibility(View.VISIBLE);
                // The url's own size is preferred; without it, getBigImageSize supplies the
                // record's max size or DEFAULT_BIG_IMAGE. The content container is resized
                // together with the image.
                ImageSize defaultImageSize = UrlUtil.getImageWHByUrl(mainImageUrl);
                if (defaultImageSize == null) {
                    defaultImageSize = getBigImageSize(mCRModel);
                }
                setBigImage(context, mainImageUrl, adItemView.mViewContent, adItemView.ivLive, defaultImageSize, width, IMAGE_BG_TYPE_BLACK_F, true);
            } else {
                adItemView.ivLive.setVisibility(View.GONE);
            }

            adItemView.vLayoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(crRequestConfig, onCRClickListener);
                }
            });
            // The show is reported only when automatic statistics are on.
            if (crRequestConfig.isNeedAutoStatistics()) {
                reportShow(adItemView, crRequestConfig);
            }
        } catch (Exception e) {

        }
    }

    /**
     * for 直播的大图样式
     */
    public void handlePeriodLive(Context context, AdPeriodLiveItemView adItemView, CRRequestConfig crRequestConfig, final OnCRRemoveListener onCRRemoveListener, OnCRClickListener onCRClickListener, int width) {
        // Big-image live binding used by handleLiveItemView. The tag and title colour are set only
        // when tvTitle exists. setOnClickColor runs at bind time as well as on click.
        final String title = getTitle();
        final TextView mTvTag = adItemView.mBottomView.mTvTag;
        final TextView tvTitle = adItemView.tvTitle;
        if (tvTitle != null) {
            tvTitle.setText(title);
            setTuiguangTag(context, adItemView.mBottomView, mTvTag, true, tvTitle, title, DeviceUtils.dip2px(context, 17.0f));
            if (mCRModel.isClicked && CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
                tvTitle.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
            } else {
                tvTitle.setTextColor(SkinManager.getInstance().getColor(R.color.black_at));
            }
        }
        adItemView.mBottomView.setOnCloseListener(mCRModel, true, onCRRemoveListener, mPosition);
        adItemView.mBottomView.setOnClickColor(mCRModel);
        final String mainImageUrl = getMainImageUrl();
        if (!StringUtils.isEmpty(mainImageUrl)) {
            adItemView.ivLive.setVisibility(View.VISIBLE);
            ImageSize defaultImageSize = UrlUtil.getImageWHByUrl(mainImageUrl);
            if (defaultImageSize == null) {
                defaultImageSize = getBigImageSize(mCRModel);
            }
            setBigImage(context, mainImageUrl, null, adItemView.ivLive, defaultImageSize, width, IMAGE_BG_TYPE_BLACK_F);
        } else {
            adItemView.ivLive.setVisibility(View.GONE);
        }

        adItemView.vLayoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(crRequestConfig, onCRClickListener);
                if (CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
                    tvTitle.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                    adItemView.mBottomView.setOnClickColor(mCRModel);
                }
            }
        });

        reportShow(adItemView, crRequestConfig);
    }

    /**
     * Vertical text row with an optional big image. The avatar size is extraSize, and the tag is
     * requested without an icon, so it is always the text label.
     */
    public final void handleFeedsVTItemView(Context context, CRRequestConfig crRequestConfig, final FeedsVTItemView adItemView, OnCRClickListener onCRClickListener, final OnCRRemoveListener onCRRemoveListener, int width, int extraSize, boolean isNeedDivider, boolean isAutoAddStatics) {
        try {
            setDividerView(isNeedDivider, adItemView.v_divider, isAutoAddStatics, adItemView.top_divider);
            setIvAvatar(context, adItemView.ivAvatar, crRequestConfig.isShowIcon(), extraSize);
            adItemView.tvName.setText(getUserName());
            String content = getTitle();
            if (!TextUtils.isEmpty(content)) {
                adItemView.tvContent.setText(getTitle());
                adItemView.tvContent.setVisibility(View.VISIBLE);
            } else {
                adItemView.tvContent.setVisibility(View.GONE);
            }
            setTuiguangTag(context, adItemView.mAvatarBottom, adItemView.tvTuiguang, false, adItemView.tvContent, "", 0);

            setCloseImageView(adItemView.ivClose, crRequestConfig, onCRRemoveListener);

            if (mCRModel.isClicked && CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
                adItemView.tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                adItemView.tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
            } else {
                adItemView.tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
                adItemView.tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
            }

            final String mainImageUrl = getMainImageUrl();
            if (!StringUtils.isEmpty(mainImageUrl)) {
                adItemView.ivImage.setVisibility(View.VISIBLE);
                ImageSize defaultImageSize;
                if ("myad".equals(mCRModel.source)) {
                    defaultImageSize = ImageAdType.DEFAULT_BIG_IMAGE.getSize();
                } else {
                    defaultImageSize = getBigImageSize(mCRModel);
                }
                setBigImage(context, mainImageUrl, null, adItemView.ivImage, defaultImageSize, width, IMAGE_BG_TYPE_BLACK_F);
            } else {
                adItemView.ivImage.setVisibility(View.GONE);
            }

            adItemView.rlContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(crRequestConfig, onCRClickListener);
                    if (CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
                        adItemView.tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                        adItemView.tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                    }
                }
            });
            reportShow(adItemView.rlContainer, crRequestConfig);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Vertical video row. The text is hidden, the player is sized from getBigImageSize, and the
     * status entry is created before setVideoView reads it.
     */
    public final void handleFeedsVTVideoItemView(Context context, CRRequestConfig crRequestConfig, final FeedsVTVideoItemView adItemView, OnCRClickListener onCRClickListener, final OnCRRemoveListener onCRRemoveListener, int width, int extraSize, int playParam2, int playParam3, int playParam1, boolean isNeedDivider, boolean isAutoAddStatics) {
        try {
            setDividerView(isNeedDivider, adItemView.v_divider, isAutoAddStatics, adItemView.top_divider);
            setIvAvatar(context, adItemView.ivAvatar, crRequestConfig.isShowIcon(), extraSize);

            adItemView.tvName.setText(getUserName());
            adItemView.tvContent.setVisibility(View.GONE);
            setTuiguangTag(context, adItemView.mAvatarBottom, adItemView.tvTuiguang, false, adItemView.tvContent, "", 0);
            setCloseImageView(adItemView.ivClose, crRequestConfig, onCRRemoveListener);
            if (mCRModel.isClicked && CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
                adItemView.tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                adItemView.tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
            } else {
                adItemView.tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
                adItemView.tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
            }
            if (crRequestConfig.getVideoPlayStatusMaps().get(mPosition) == null) {
                crRequestConfig.getVideoPlayStatusMaps().put(mPosition, new VideoPlayStatus(context, crRequestConfig.getUniqueVideoId()));
            }

            String mainImageUrl = getMainImageUrl();
            ImageSize defaultSize = getBigImageSize(mCRModel);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adItemView.mJCAdVideoView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = defaultSize.getHeight() * layoutParams.width / defaultSize.getWidth();
            adItemView.mJCAdVideoView.setLayoutParams(layoutParams);
            adItemView.mJCAdVideoView.setVisibility(View.VISIBLE);
            setVideoView(context, adItemView.mJCAdVideoView, adItemView.rlContainer, crRequestConfig, new VideoViewInfo(mainImageUrl, mCRModel.video, "", mCRModel.getTitle(), "", ""), new VideoViewSetInfo(true, false, true, false, false, layoutParams.width, layoutParams.height), onCRClickListener, adItemView.mJCAdVideoView.getVideoScrollListener(crRequestConfig.getFeedsListView()), playParam1, playParam2, playParam3);

            adItemView.rlContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(adItemView.mJCAdVideoView, crRequestConfig, onCRClickListener);
                    if (CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
                        adItemView.tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                        adItemView.tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                    }
                }
            });

            reportShow(adItemView.rlContainer, crRequestConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tab video row. It binds the avatar, name, text tag, close button and colours, and creates
     * the status entry for the slot; no player is set up in this method.
     */
    public final void handleFeedsTabVideoItemView(Context context, CRRequestConfig crRequestConfig, final FeedsTabVideoItemView adItemView, OnCRClickListener onCRClickListener, final OnCRRemoveListener onCRRemoveListener, int width, int extraSize, int playParam2, int playParam3, int playParam1, boolean isNeedDivider, boolean isAutoAddStatics) {
        try {
            setDividerView(isNeedDivider, adItemView.v_divider, isAutoAddStatics, adItemView.top_divider);
            setIvAvatar(context, adItemView.ivAvatar, crRequestConfig.isShowIcon(), extraSize);

            adItemView.tvName.setText(getUserName());
            adItemView.tvContent.setVisibility(View.GONE);
            setTuiguangTag(context, null, adItemView.tvTuiguang, false, adItemView.tvContent, "", 0);
            setCloseImageView(adItemView.ivClose, crRequestConfig, onCRRemoveListener);
            if (mCRModel.isClicked && CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
                adItemView.tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                adItemView.tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
            } else {
                adItemView.tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
                adItemView.tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
            }
            if (crRequestConfig.getVideoPlayStatusMaps().get(mPosition) == null) {
                crRequestConfig.getVideoPlayStatusMaps().put(mPosition, new VideoPlayStatus(context, crRequestConfig.getUniqueVideoId()));
            }

            String mainImageUrl = getMainImageUrl();
            ImageSize defaultSize = getBigImageSize(mCRModel);

            reportShow(adItemView.rlContainer, crRequestConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sponsor top row. image_style 0 shows a big image, and every other style except 5 shows the
     * grid. With style 5 neither branch runs, so both views keep their earlier visibility. The
     * avatar is fixed at 40dp and the tag is always the text label.
     */
    public final void handleSponsorTopImgItemView(final Context context, CRRequestConfig crRequestConfig, final SponsorTopImgItemView adItemView,
                                                  OnCRClickListener onCRClickListener, final OnCRRemoveListener onCRRemoveListener, final int width,
                                                  boolean isNeedDivider, boolean isAutoAddStatics) {
        try {
            setDividerView(isNeedDivider, adItemView.v_divider, isAutoAddStatics, adItemView.top_divider);
            setIvAvatar(context, adItemView.ivAvatar, true, DeviceUtils.dip2px(context, 40f));
            adItemView.tvName.setText(getUserName());
            String content = getTitle();
            setTitleView(adItemView.tvContent, content);
            setTuiguangTag(context, null, adItemView.tvTuiguang, false, adItemView.tvContent, content, 0);
            setCloseImageView(adItemView.ivClose, crRequestConfig, onCRRemoveListener);
            adItemView.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        handleClick(crRequestConfig, onCRClickListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            if (mCRModel.image_style == 0) {
                adItemView.measureGridView.setVisibility(View.GONE);
                final String mainImageUrl = getMainImageUrl();
                if (!StringUtils.isEmpty(mainImageUrl)) {
                    adItemView.ivImage.setVisibility(View.VISIBLE);
                    ImageSize defaultImageSize;
                    if ("myad".equals(mCRModel.source)) {
                        defaultImageSize = ImageAdType.DEFAULT_BIG_IMAGE.getSize();
                    } else {
                        defaultImageSize = getBigImageSize(mCRModel);
                    }
                    setBigImage(context, mainImageUrl, null, adItemView.ivImage, defaultImageSize, width, IMAGE_BG_TYPE_BLACK_F);
                } else {
                    adItemView.ivImage.setVisibility(View.GONE);
                }
            } else if (mCRModel.image_style != 5) {
                adItemView.ivImage.setVisibility(View.GONE);
                adItemView.measureGridView.setVisibility(View.VISIBLE);
                GridViewAdapter gridViewAdapter = new GridViewAdapter(context, getGridImageUrls(), true, true, width, DeviceUtils.dip2px(context, 3));
                adItemView.measureGridView.setTouch(true);
                adItemView.measureGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        try {
                            handleClick(crRequestConfig, onCRClickListener);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                adItemView.measureGridView.setAdapter(gridViewAdapter);
            }

            reportShow(adItemView.llContainer, crRequestConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sponsor detail style-5 row with a small side image one third of the width minus 12dp tall,
     * sized from the url ratio or the record's max size. An empty url makes the image INVISIBLE,
     * keeping its space, and an empty description hides tvDes.
     */
    public final void handleSponsorTopDetailStyle5ItemView(final Context context, CRRequestConfig crRequestConfig, final SponsorTopDetailItemStyle5 adItemView,
                                                           OnCRClickListener onCRClickListener, final OnCRRemoveListener onCRRemoveListener, final int width,
                                                           boolean isNeedDivider, boolean isAutoAddStatics) {
        try {
            setDividerView(isNeedDivider, adItemView.v_divider, isAutoAddStatics, adItemView.top_divider);
            setIvAvatar(context, adItemView.ivAvatar, true, DeviceUtils.dip2px(context, 40f));
            adItemView.tvName.setText(getUserName());
            String content = getTitle();
            setTitleView(adItemView.tvContent, content);
            setTuiguangTag(context, null, adItemView.tvTuiguang, false, adItemView.tvContent, content, 0);
            setCloseImageView(adItemView.ivClose, crRequestConfig, onCRRemoveListener);
            adItemView.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        handleClick(crRequestConfig, onCRClickListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            String subContent = getContent();
            if (StringUtils.isEmpty(subContent)) {
                adItemView.tvDes.setVisibility(View.GONE);
            } else {
                adItemView.tvDes.setVisibility(View.VISIBLE);
                adItemView.tvDes.setText(subContent);
            }

            final String mainImageUrl = getMainImageUrl();
            if (StringUtils.isEmpty(mainImageUrl)) {
                adItemView.ivImage.setVisibility(View.INVISIBLE);
            } else {
                adItemView.ivImage.setVisibility(View.VISIBLE);
                ImageLoadParams params = new ImageLoadParams();
                params.noAnimation = true;
                params.background = SkinManager.getInstance().getColor(R.color.black_f);
                params.scaleType = ImageView.ScaleType.FIT_XY;
                ViewUtil.setFailedPlaceholder(params);

                ImageSize imageSize = UrlUtil.getImageWHByUrl(mainImageUrl);
                if (imageSize == null) {
                    imageSize = getBigImageSize(mCRModel);
                }
                if (imageSize != null) {
                    params.height = (width - DeviceUtils.dip2px(context, 12)) / 3;
                    params.width = params.height * imageSize.getWidth() / imageSize.getHeight();
                }
                ImageLoader.getInstance().displayImage(context, adItemView.ivImage, mainImageUrl, params, null);
            }

            reportShow(adItemView.llContainer, crRequestConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delays the click for API-source download ads (image_style 4, type 4) on a network that is
     * available and not mobile. It registers a receiver and handles the click only once a
     * DOWNLOAD_START arrives whose url contains attr_text, then destroys that receiver. Every
     * other case clicks at once.
     */
    private void clickSponsorTopDown(Context context, CRRequestConfig crRequestConfig, OnCRClickListener onCRClickListener, boolean isReport) {
        try {
            if (CRSource.isAPISource(mCRModel) && mCRModel.image_style == 4) {
                boolean isComment = false;
                if (NetWorkStatusUtils.isNetworkAvailable(context) && !NetWorkStatusUtils.isMobileNetwork(context)) {
                    if (mCRModel.type == 4) {
                        isComment = true;
                    }
                }

                if (isComment) {
                    // 等下载开始后再处理点击
                    if (mDownloadReceiver != null) {
                        mDownloadReceiver.destory();
                    }
                    mDownloadReceiver = new DownloadReceiver(context) {
                        @Override
                        public void onReceive(DownloadStatus downloadStatus, DownloadConfig downloadConfig) {
                            if (downloadStatus == DownloadStatus.DOWNLOAD_START && downloadConfig.url != null && downloadConfig.url.contains(mCRModel.attr_text)) {
                                handleClick(crRequestConfig, onCRClickListener, isReport);
                                this.destory();
                            }
                        }
                    };
                } else {
                    handleClick(crRequestConfig, onCRClickListener, isReport);
                }
            } else {
                handleClick(crRequestConfig, onCRClickListener, isReport);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sponsor download row. Container taps go through clickSponsorTopDown with reporting, and
     * image_style 4 adds a download button.
     */
    public final void handleSponsorTopDownItemView(final Context context, final CRRequestConfig crRequestConfig, final SponsorTopDownItemView adItemView,
                                                   OnCRClickListener onCRClickListener, final OnCRRemoveListener onCRRemoveListener, final int width,
                                                   boolean isNeedDivider, boolean isAutoAddStatics) {
        try {
            setDividerView(isNeedDivider, adItemView.v_divider, isAutoAddStatics, adItemView.top_divider);
            setIvAvatar(context, adItemView.ivAvatar, true, DeviceUtils.dip2px(context, 40f));
            adItemView.tvName.setText(getUserName());
            String content = getTitle();
            setTitleView(adItemView.tvContent, content);
            setTuiguangTag(context, null, adItemView.tvTuiguang, false, adItemView.tvContent, content, 0);
            setCloseImageView(adItemView.ivClose, crRequestConfig, onCRRemoveListener);
            adItemView.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickSponsorTopDown(context, crRequestConfig, onCRClickListener, true);
                }
            });

            final String subContent = getContent();
            if (StringUtils.isEmpty(subContent)) {
                adItemView.tvDes.setVisibility(View.GONE);
            } else {
                adItemView.tvDes.setVisibility(View.VISIBLE);
                adItemView.tvDes.setText(subContent);
            }

            if (mCRModel.image_style == 4) {
                adItemView.viewdownload.setVisibility(View.VISIBLE);
                adItemView.viewdownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button posts CLICK_DOWNLOAD first. A non-empty download_scheme_uri
                        // goes to QuavolixDilutions.handleUri; otherwise the deferred click runs
                        // without a second CLICK post.
                        CRController.getInstance().postStatics(mCRModel, ACTION.CLICK_DOWNLOAD);
                        if (!TextUtils.isEmpty(mCRModel.download_scheme_uri)) {
                            QuavolixDilutions.getInstance().handleUri(mCRModel.download_scheme_uri);
                        } else {
                            clickSponsorTopDown(context, crRequestConfig, onCRClickListener, false);
                        }
                    }
                });
            } else {
                adItemView.viewdownload.setVisibility(View.GONE);
            }

            final String mainImageUrl = getMainImageUrl();
            // An empty url hides the image with INVISIBLE, so the row keeps its layout. Without a
            // url size the load has no explicit box.
            if (StringUtils.isEmpty(mainImageUrl)) {
                adItemView.ivImage.setVisibility(View.INVISIBLE);
            } else {
                adItemView.ivImage.setVisibility(View.VISIBLE);
                ImageLoadParams params = new ImageLoadParams();
                params.noAnimation = true;
                params.background = SkinManager.getInstance().getColor(R.color.black_f);
                params.scaleType = ImageView.ScaleType.FIT_XY;
                ViewUtil.setFailedPlaceholder(params);

                ImageSize imageSize = UrlUtil.getImageWHByUrl(mainImageUrl);
                if (imageSize != null) {
                    params.height = (width - DeviceUtils.dip2px(context, 12)) / 3;
                    params.width = params.height * imageSize.getWidth() / imageSize.getHeight();
                }
                ImageLoader.getInstance().displayImage(context, adItemView.ivImage, mainImageUrl, params, null);
            }

            reportShow(adItemView.llContainer, crRequestConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sponsor video row. The player is sized from the url's ratio, or DEFAULT_BIG_IMAGE when that
     * is missing, and its status entry is created before setVideoView.
     */
    public final void handleSponsorTopVideoItemView(final Context context, CRRequestConfig crRequestConfig, final SponsorTopVideoItemView adItemView,
                                                    OnCRClickListener onCRClickListener, final OnCRRemoveListener onCRRemoveListener, final int width,
                                                    int playParam2, int playParam3, int playParam1, boolean isNeedDivider, boolean isAutoAddStatics) {
        try {
            setDividerView(isNeedDivider, adItemView.v_divider, isAutoAddStatics, adItemView.top_divider);
            setIvAvatar(context, adItemView.ivAvatar, true, DeviceUtils.dip2px(context, 40f));

            adItemView.tvName.setText(getUserName());
            String content = getTitle();
            setTitleView(adItemView.tvContent, content);
            setTuiguangTag(context, null, adItemView.tvTuiguang, false, adItemView.tvContent, content, 0);
            setCloseImageView(adItemView.ivClose, crRequestConfig, onCRRemoveListener);
            adItemView.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        handleClick(adItemView.mJCAdVideoView, crRequestConfig, onCRClickListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            if (crRequestConfig.getVideoPlayStatusMaps().get(mPosition) == null) {
                crRequestConfig.getVideoPlayStatusMaps().put(mPosition, new VideoPlayStatus(context, crRequestConfig.getUniqueVideoId()));
            }

            String mainImageUrl = getMainImageUrl();
            ImageSize defaultSize = UrlUtil.getImageWHByUrl(mainImageUrl);
            if (defaultSize == null) {
                defaultSize = ImageAdType.DEFAULT_BIG_IMAGE.getSize();
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adItemView.mJCAdVideoView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = defaultSize.getHeight() * layoutParams.width / defaultSize.getWidth();
            adItemView.mJCAdVideoView.setLayoutParams(layoutParams);
            adItemView.mJCAdVideoView.setVisibility(View.VISIBLE);

            setVideoView(context, adItemView.mJCAdVideoView, adItemView.llContainer, crRequestConfig, new VideoViewInfo(mainImageUrl, mCRModel.video, "", "", mCRModel.video_finish_title, ""), new VideoViewSetInfo(false, true, false, true, false, layoutParams.width, layoutParams.height), onCRClickListener, adItemView.mJCAdVideoView.getVideoScrollListener(crRequestConfig.getFeedsListView()), playParam1, playParam2, playParam3);

            reportShow(adItemView.llContainer, crRequestConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Right-picture row: content text with the tag icon, a fixed-height image on the right, and a
     * click that also notifies DataFeedsAdapter.
     */
    public final void handleRightPicTextItemView(final Context context, FeedsAdapter feedsAdapter, final CRRequestConfig crRequestConfig, final RightPicTextItemView adView, OnCRClickListener onCRClickListener, final OnCRRemoveListener onCRRemoveListener, final int cornerRadius, boolean isNeedDivider, boolean isAutoAddStatics) {
        try {
            setDividerView(isNeedDivider, adView.v_divider, isAutoAddStatics, adView.top_divider);

            final String nickName = getUserName();
            adView.tvName.setText(nickName);
            String content = getContent();
            // Ybb4HomeNew enlarges the title to 19sp and adds 2dp of extra line spacing.
            if(crRequestConfig.isYbb4HomeNew()){
                adView.tvTitle.setTextSize(19f);
                adView.tvTitle.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, adView.getResources().getDisplayMetrics()), 1f);
            }
            adView.tvTitle.setText(content);
            setTuiguangTag(context, adView.llAvatarBottom, adView.tvTuiguang, true, adView.tvTitle, content, DeviceUtils.dip2px(context, 17.0f));

            final String mainImageUrl = getMainImageUrl();
            ImageLoadParams params = new ImageLoadParams();
            params.noAnimation = true;
            params.failedPlaceholder = R.color.black_f;
            params.retryPlaceholder = R.color.black_f;
            params.placeholder = R.color.black_f;
            params.radius = cornerRadius;
            params.scaleType = ImageView.ScaleType.FIT_XY;
            ImageSize imageSize = UrlUtil.getImageWHByUrl(mainImageUrl);
            if (imageSize == null) {
                imageSize = getBigImageSize(mCRModel);
            }
            if (imageSize != null) {
                // The image is 75dp tall, with its width from the url ratio or the record's max
                // size. At 3x density that is 225 px tall, and a 4:3 source gives 225*4/3 = 300 px
                // wide.
                params.height = DeviceUtils.dip2px(context, 75.0f);
                params.width = params.height * imageSize.getWidth() / imageSize.getHeight();
            }
            ImageLoader.getInstance().displayImage(context, adView.ivImage, mainImageUrl, params, null);

            setCloseImageView(adView.ivClose, crRequestConfig, onCRRemoveListener);
            adView.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(crRequestConfig, onCRClickListener);
                    try {
                        // DataFeedsAdapter also receives the slot on click; this try keeps an
                        // adapter exception from propagating once the click has been handled.
                        if (feedsAdapter != null && feedsAdapter instanceof DataFeedsAdapter) {
                            DataFeedsAdapter dataFeedsAdapter = (DataFeedsAdapter) feedsAdapter;
                            dataFeedsAdapter.onClickEvent(mPosition);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理疑似信息流广告的view(无图，icon+标题+副标题+右则图片)
     */
    public void handleNoSponsorItemView(FeedsRecyclerAdapter adapter, final Context activity, CRRequestConfig config, final FeedsNoSponsorHolder adView, final OnCRClickListener onCRClickListener, final OnCRRemoveListener onCRRemoveListener, final int width) {
        // Ad rows laid out like ordinary feed items. content_type picks image under title (4), a
        // full-cover image with its own close button (3), text only (2) or text with a right-side
        // icon (any other value).
        try {

            int style = mCRModel.content_type;
            boolean ybb4HomeNew = config.isYbb4HomeNew();
            adView.tvImgContent.setVisibility(View.GONE);

            boolean isFrist = adapter.checkCurrentIsfirstAd(mPosition);
            //根据中间类型显示分割高度
            if(ybb4HomeNew){
                if (adapter.nextIsFirstBusinessData(mPosition)) {
                    adView.top_divider_new.setVisibility(isFrist?View.GONE:View.VISIBLE);
                    adView.bottom_divider_new.setVisibility(View.VISIBLE);

                    adView.top_divider.setVisibility(View.GONE);
                    adView.bottom_divider.setVisibility(View.GONE);
                } else {
                    adView.top_divider_new.setVisibility(View.VISIBLE);
                    adView.bottom_divider_new.setVisibility(View.GONE);

                    adView.top_divider.setVisibility(View.GONE);
                    adView.bottom_divider.setVisibility(View.GONE);
                }
            }else{
                if (isFrist) { // 如果是第一个广告，不显示顶部线
                    adView.top_divider.setVisibility(View.GONE);
                    adView.bottom_divider.setVisibility(View.VISIBLE);
                    adView.top_divider_new.setVisibility(View.GONE);
                    adView.bottom_divider_new.setVisibility(View.GONE);
                } else {
                    adView.top_divider.setVisibility(View.VISIBLE);
                    adView.bottom_divider.setVisibility(View.GONE);
                    adView.top_divider_new.setVisibility(View.GONE);
                    adView.bottom_divider_new.setVisibility(View.GONE);
                }
            }

            final String mainImageUrl = getMainImageUrl();
            final ViewGroup.LayoutParams lp = adView.llSubContent.getLayoutParams();
            String timeSub = null;
            switch (style) {
                case 4:// 标题上方，配图下方。
                    adView.llContentOne.setVisibility(View.GONE);
                    adView.rlContentTwo.setVisibility(View.VISIBLE);
                    adView.ivCloseImage.setVisibility(View.GONE);
                    adView.tvImageTuiguang.setVisibility(View.GONE);
                    // The bottom-bar text is the title for "myad" and the user name otherwise.
                    if ("myad".equals(mCRModel.source)) {
                        timeSub = getTitle();
                    } else {
                        timeSub = getUserName();
                    }
                    if (!TextUtils.isEmpty(mCRModel.content)) {
                        adView.tvImgContent.setMaxLines(2);
                        adView.tvImgContent.setEllipsize(TextUtils.TruncateAt.END);
                        adView.tvImgContent.setText(mCRModel.content);
                        adView.tvImgContent.setVisibility(View.VISIBLE);
                    }
                    adView.tvSubTitle.setVisibility(View.GONE);
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    if (!StringUtils.isEmpty(mainImageUrl)) {
                        adView.ivImage.setVisibility(View.VISIBLE);
                        ImageSize defaultImageSize;
                        if ("myad".equals(mCRModel.source)) {
                            defaultImageSize = ImageAdType.DEFAULT_BIG_IMAGE.getSize();
                        } else {
                            defaultImageSize = getBigImageSize(mCRModel);
                        }
                        setBigImage(activity, mainImageUrl, null, adView.ivImage, defaultImageSize, width, IMAGE_BG_TYPE_BLACK_F);
                    } else {
                        adView.ivImage.setVisibility(View.GONE);
                    }
                    break;
                case 3://图片覆盖整个广告位 （显示关闭）
                    adView.tvImageTuiguang.setVisibility(View.VISIBLE);
                    adView.llContentOne.setVisibility(View.GONE);
                    adView.rlContentTwo.setVisibility(View.VISIBLE);
                    adView.ivCloseImage.setVisibility(View.VISIBLE);
                    adView.tvSubTitle.setVisibility(View.GONE);
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    setTuiguangTag(activity, adView.mBottomView, adView.tvImageTuiguang, false, adView.tvContent, "", 0);
                    // tips_position picks a corner for the image label: 1 top left, 2 top right, 3
                    // bottom left, 4 bottom right. Each case clears the two opposite rules with 0
                    // because the params are reused across binds. Any other value hides the label.
                    RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) adView.llImageTuiguang.getLayoutParams();
                    if (mCRModel.tips_position == 1) {
                        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                        lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        adView.tvImageTuiguang.setVisibility(View.VISIBLE);
                    } else if (mCRModel.tips_position == 2) {
                        lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        adView.tvImageTuiguang.setVisibility(View.VISIBLE);
                    } else if (mCRModel.tips_position == 3) {
                        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                        lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                        lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        adView.tvImageTuiguang.setVisibility(View.VISIBLE);
                    } else if (mCRModel.tips_position == 4) {
                        lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                        lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        adView.tvImageTuiguang.setVisibility(View.VISIBLE);
                    } else {
                        adView.tvImageTuiguang.setVisibility(View.GONE);
                    }
                    adView.llImageTuiguang.setLayoutParams(lp2);
                    timeSub = getTitle();
                    if (!StringUtils.isEmpty(mainImageUrl)) {
                        adView.ivImage.setVisibility(View.VISIBLE);
                        ImageSize defaultImageSize;
                        if ("myad".equals(mCRModel.source)) {
                            defaultImageSize = ImageAdType.DEFAULT_BIG_IMAGE.getSize();
                        } else {
                            defaultImageSize = getBigImageSize(mCRModel);
                        }
                        setBigImage(activity, mainImageUrl, null, adView.ivImage, defaultImageSize, width, IMAGE_BG_TYPE_BLACK_F);
                    } else {
                        adView.ivImage.setVisibility(View.GONE);
                    }
                    setCloseImageView(adView.ivCloseImage, config, onCRRemoveListener);
                    break;
                case 2:
                    adView.ivImage.setVisibility(View.GONE);
                    adView.llContentOne.setVisibility(View.VISIBLE);
                    adView.rlContentTwo.setVisibility(View.GONE);
                    adView.tvImageTuiguang.setVisibility(View.GONE);
                    if (mCRModel.source.equals("myad")) {
                        timeSub = getTitle();
                    } else {
                        timeSub = getUserName();
                    }
                    adView.tvContent.setText(getContent());
                    adView.tvContent.setMaxLines(3);
                    adView.tvSubTitle.setVisibility(View.GONE);
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                    adView.ivIcon.setVisibility(View.GONE);
                    break;
                default:
                    adView.ivImage.setVisibility(View.GONE);
                    adView.llContentOne.setVisibility(View.VISIBLE);
                    adView.rlContentTwo.setVisibility(View.GONE);
                    adView.tvImageTuiguang.setVisibility(View.GONE);
                    if (mCRModel.source.equals("myad")) {
                        timeSub = getTitle();
                    } else {
                        timeSub = getUserName();
                    }
                    adView.tvContent.setText(getContent());
                    if (!StringUtil.isEmptyOrNull(mCRModel.sub_title)) {
                        adView.tvContent.setMaxLines(2);
                        adView.tvSubTitle.setText(getCRModel().sub_title);
                        adView.tvSubTitle.setVisibility(View.VISIBLE);
                    } else {
                        adView.tvContent.setMaxLines(3);
                        adView.tvSubTitle.setVisibility(View.GONE);
                    }

                    // The default style fixes the text block at 75dp; with a sub_title the content
                    // gets two lines, without one it gets three.
                    lp.height = DeviceUtils.dip2px(activity, 75.0f);

                    if (!StringUtils.isEmpty(mainImageUrl)) {
                        ImageLoadParams params = new ImageLoadParams();
                        params.noAnimation = true;
                        params.failedPlaceholder = R.color.black_f;
                        params.retryPlaceholder = R.color.black_f;
                        params.placeholder = R.color.black_f;
                        params.radius = DeviceUtils.dip2px(activity, 0.5f);
                        params.scaleType = ImageView.ScaleType.FIT_XY;
                        ImageSize imageSize = UrlUtil.getImageWHByUrl(mainImageUrl);
                        if (imageSize != null) {
                            // The icon height is one third of the width minus 12dp, and its width
                            // follows the url ratio. With no url the bundled drawable is shown
                            // instead.
                            params.height = (width - DeviceUtils.dip2px(activity, 12)) / 3;
                            params.width = params.height * imageSize.getWidth() / imageSize.getHeight();
                        }
                        ImageLoader.getInstance().displayImage(activity, adView.ivIcon, mainImageUrl, params, null);
                    } else {
                        adView.ivIcon.setImageResource(R.drawable.apk_quavolix_four);
                    }
                    adView.ivIcon.setVisibility(View.VISIBLE);
                    break;
            }
            // The sub-content params were edited inside the switch; setting them back applies the
            // chosen height.
            adView.llSubContent.setLayoutParams(lp);

            // The tag is bound without an icon, so it is the text label, and showTextTag(false,
            // ...) is therefore true. Style 3 passes 8 to setData and all other styles pass 0.
            setTuiguangTag(activity, null, adView.mBottomView.getTvTag(), false, adView.tvContent, "", 0);
            boolean showTextTag = showTextTag(false, mCRModel);
            adView.mBottomView.setData(mCRModel, style == 3 ? 8 : 0, timeSub, showTextTag, mPosition, onCRRemoveListener);

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap logs the "home-tg" analytics event before the click handling.
                    AnalysisClickAgent.onEvent(activity, "home-tg");
                    handleClick(config, onCRClickListener);
                }
            };
            adView.rlContainer.setOnClickListener(onClickListener);
            if (config.isNeedAutoStatistics()) {
                reportShow(adView.rlContainer, config);
            }
            // A positive mode hides the bottom line last, overriding the divider choice above.
            if (config.getMode() > 0) {
                adView.bottom_divider.setVisibility(View.GONE);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Recycler rect video row. Its status key is mPosition + 100000, matching the key handleClick
     * uses for JCAdRecycleVideoView. Slot 3 therefore stores under 100003 and does not share an
     * entry with a list player at slot 3 in the same map.
     */
    protected final void handleRecyclerRectVideoItemView(Context context, FeedsRecyclerAdapter feedsAdapter, CRRequestConfig crRequestConfig, final RecyclerRectVideoholder viewHolder, OnCRClickListener onCRClickListener, final OnCRRemoveListener onCRRemoveListener, int extraSize, int width, int rootRelateSize,
                                                         int playParam1,
                                                         int playParam2,
                                                         int playParam3, boolean isNeedDivider, boolean isAutoAddStatics) {

        try {
            setDividerView(isNeedDivider, null, isAutoAddStatics, viewHolder.top_divider);

            String title = getTitle();
            setTitleView(viewHolder.tvContent, getContent());
            // The bottom bar receives the title while tvContent shows getContent.
            viewHolder.llAvatarBottom.setData(getCRModel(), 0, title, true, mPosition, onCRRemoveListener);

            boolean ybb4HomeNew = crRequestConfig.isYbb4HomeNew();
            boolean isFrist = feedsAdapter.checkCurrentIsfirstAd(mPosition);
            if (ybb4HomeNew) {
                if (feedsAdapter.nextIsFirstBusinessData(mPosition)) {
                    viewHolder.iv_top_space_new.setVisibility(isFrist ? View.GONE : View.VISIBLE);
                    viewHolder.iv_divider_new.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.iv_top_space_new.setVisibility(View.VISIBLE);
                    viewHolder.iv_divider_new.setVisibility(View.GONE);
                }
                viewHolder.top_divider.setVisibility(View.GONE);
            } else {
                viewHolder.top_divider.setVisibility(isFrist ? View.GONE : View.VISIBLE);
            }

            int positon = mPosition + 100000;
            if (crRequestConfig.getVideoPlayStatusMaps().get(positon) == null) {
                crRequestConfig.getVideoPlayStatusMaps().put(positon, new VideoPlayStatus(context, crRequestConfig.getUniqueVideoId()));
            }
            String mainImageUrl = getMainImageUrl();
            ImageSize defaultSize = UrlUtil.getImageWHByUrl(mainImageUrl);
            if (defaultSize == null) {
                defaultSize = getBigImageSize(mCRModel);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.mJCAdVideoView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = defaultSize.getHeight() * layoutParams.width / defaultSize.getWidth();
            viewHolder.mJCAdVideoView.setLayoutParams(layoutParams);
            viewHolder.mJCAdVideoView.setVisibility(View.VISIBLE);
            // ordinal is the record's ordinal plus extraSize and offsetPosition is 1. The caller's
            // playParam3, playParam1 and playParam2 fill the three initPlayStatues slots, in that
            // order.
            setVideoView(context, viewHolder.mJCAdVideoView, viewHolder.rlContainer, crRequestConfig, new VideoViewInfo(mainImageUrl, mCRModel.video, "", "", mCRModel.video_finish_title, mCRModel.video_duration, false), new VideoViewSetInfo(true, true, true, false, false, layoutParams.width, layoutParams.height), onCRClickListener, viewHolder.mJCAdVideoView.getRecycleVideoScrollListener(crRequestConfig.getRecyclerView()), mCRModel.ordinal + extraSize, positon, 1, playParam3, playParam1, playParam2);

            viewHolder.rlContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(viewHolder.mJCAdVideoView, crRequestConfig, onCRClickListener);
                }
            });


            if (crRequestConfig.isNeedAutoStatistics()) {
                reportShow(viewHolder.rlContainer, crRequestConfig);
            }

            // The finish-content view inside the player is hidden after setup.
            View view = viewHolder.mJCAdVideoView.findViewById(R.id.ll_finish_content);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 新闻推荐的广告view
     */
    protected final void handleFeedsNewsRecommendItemView(Context context, NewsRecommendCRLGAdapter adapter, CRRequestConfig crRequestConfig, final FeedsRecommendHolder holder, OnCRClickListener onCRClickListener, final OnCRRemoveListener onCRRemoveListener, int width, int height, boolean isNeedDivider, boolean isAutoAddStatics) {
        // News-recommend row. The show is reported before any binding, so it is posted even if a
        // later step throws. image_style 4 shows the download icon and name.
        try {
            reportShow(holder.llContainer, crRequestConfig);
            setDividerView(isNeedDivider, holder.v_divider, isAutoAddStatics, holder.top_divider);
            String mTxtContent = mCRModel.getTitle();
            setTitleView(holder.tvTitle, mTxtContent);

            if (mCRModel.image_style == 4) {
                holder.ivDownLoad.setVisibility(View.VISIBLE);
                holder.tvName.setVisibility(View.VISIBLE);
            } else {
                holder.ivDownLoad.setVisibility(View.GONE);
                holder.tvName.setVisibility(View.GONE);
            }
            setTuiguangTag(context, null, holder.tvTuiguang, false, holder.tvTitle, "", 0);
            String imgUrl = getMainImageUrl();
            ImageLoadParams params = new ImageLoadParams();
            params.noAnimation = true;
            params.failedPlaceholder = R.color.black_f;
            params.retryPlaceholder = R.color.black_f;
            params.background = R.color.black_f;
            params.scaleType = ImageView.ScaleType.FIT_CENTER;
            ImageSize imageSize = UrlUtil.getImageWHByUrl(imgUrl);
            if (imageSize == null) {
                imageSize = getBigImageSize(mCRModel);
            }
            // The image fills the width, with its height from the url ratio or the record's max
            // size; 1080 wide at 16:9 gives 607.
            if (imageSize != null) {
                params.width = width;
                params.height = params.width * imageSize.getHeight() / imageSize.getWidth();
            }
            ImageLoader.getInstance().displayImage(context, holder.ivImage, imgUrl, params, null);
            setCloseImageView(holder.ivClose, crRequestConfig, onCRRemoveListener);
            holder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(crRequestConfig, onCRClickListener);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param crData_list 广告数据
     * @param holder      viewholder
     */
    protected final static void handleFeedsIconItemView(FeedsRecyclerAdapter adapter, Context context, CRRequestConfig crRequestConfig, List<CRDataModel> crData_list, final FeedsIconHolder holder, OnCRClickListener onCRClickListener, int position) {
        // Icon strip row; the container receives the whole list of models. With automatic
        // statistics on, null is passed for the visibility check; with it off, a TabVisible whose
        // isTabVisible returns false is passed.
        try {
            holder.iconAdContainer.setData(IconAdContainer.TitleStyle.FEEDS, crData_list, onCRClickListener, crRequestConfig.isNeedAutoStatistics() ? null : new TabVisible() {
                @Override
                public boolean isTabVisible() {
                    return false;
                }
            }, crRequestConfig.isYbb4HomeNew());
            // The first slot hides the container's top space.
            if (position == 0) {
                holder.iconAdContainer.setTopSpace(crRequestConfig.isYbb4HomeNew(), View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ImageSize getBigImageSize(CRModel crModel) {
        return getBigImageSize(crModel, null);
    }

    /**
     * The record's max width and height are used only when both are positive; otherwise the given
     * default is used, and failing that DEFAULT_BIG_IMAGE. For example, 750x0 from the record
     * falls through to the default.
     */
    public static ImageSize getBigImageSize(CRModel crModel, ImageSize defaultImageSize) {
        ImageSize imageSize = null;
        if (crModel != null) {
            int width = crModel.getBigImageMaxWidth();
            int height = crModel.getBigImageMaxHeight();
            if (width > 0 && height > 0) {
                imageSize = new ImageSize(width, height);
            }
        }

        if (imageSize == null) {
            if (defaultImageSize == null) {
                defaultImageSize = ImageAdType.DEFAULT_BIG_IMAGE.getSize();
            }
        } else {
            defaultImageSize = imageSize;
        }
        return defaultImageSize;
    }

    /**
     * False when there is no record.
     */
    public boolean isVideoType() {
        return mCRModel != null && mCRModel.isVideoType();
    }

    public void setViewHeight(int height) {
        mViewHeight = height;
    }

    public int getViewHeight() {
        return mViewHeight;
    }
}

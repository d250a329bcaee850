/*
 * Builds and fills one advertisement row for a topic detail list, either from a Youdao
 * NativeResponse or from the app's own ADModel. The constructor inflates one of two layouts,
 * chosen by the image style, and must run before getView or either fill method. Each fill call
 * wraps that same view in a fresh holder: TopicDetailItemADViewOne for styles 1 and 4,
 * TopicDetailItemADViewThree otherwise. It sets avatar, names, text and images, then wires the
 * close button and the row click. Clicks post a CLICK statistic through ADController, taking forum
 * and topic ids from the request config when the model has none, and mDownloadReceiver carries a
 * pending download watcher from one click to the next.
 */
package com.quavolix.adsdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.adsdk.ADController;
import com.quavolix.adsdk.R;
import com.quavolix.adsdk.adapter.FeedsAdapter;
import com.quavolix.adsdk.adapter.GridViewAdapter;
import com.quavolix.adsdk.model.ACTION;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.ADRequestConfig;
import com.quavolix.adsdk.util.ViewUtil;
import com.oblatia.framework.biz.download.DownloadConfig;
import com.oblatia.framework.biz.download.DownloadReceiver;
import com.oblatia.framework.biz.download.DownloadStatus;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.youdao.sdk.nativeads.NativeResponse;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailItemADView {

    /**
     * Root of the inflated row; it stays null when the style passed to the constructor is none of
     * 0, 1, 3 or 4.
     */
    private View mView;
    Context mContext;
    ADRequestConfig mADRequestConfig;
    /**
     * Chooses both the layout and the fill path: 1 and 4 use the small-thumbnail layout, with 4
     * adding a download label, 0 shows one large image scaled to screen width, and 3 or any other
     * value takes the grid branch when filling.
     */
    private int mImageStyle;
    /**
     * 图片宽度
     */
    int mImageWidth;
    /**
     * 文本view的最大宽度
     */
    private int mMaxTextViewWidth;
    /**
     * Watcher created by the last own-ad click that deferred its statistic; the next such click
     * destroys and replaces it, and it clears itself after reporting.
     */
    private DownloadReceiver mDownloadReceiver;

    public TopicDetailItemADView(Context mContext, ADRequestConfig mADRequestConfig,
                                 int imageStyle) {
        super();
        this.mContext = mContext;
        this.mADRequestConfig = mADRequestConfig;
        mImageStyle = imageStyle;
        mImageWidth = DeviceUtils.getScreenWidth (mContext);
        // Text may use the screen width minus 106dp, e.g. a 1080px screen at density 3 leaves 1080
        // - 318 = 762px.
        mMaxTextViewWidth = mImageWidth - DeviceUtils.dip2px (mContext, 106f);
        if (mImageStyle == 1
                || mImageStyle == 4
        ) {
            // An inflater supplied by the request config is preferred over one built from the
            // context; the view is inflated without a parent, so the caller attaches it.
            if (mADRequestConfig.getLayoutInflater() == null) {
                mView = LayoutInflater.from (mContext)
                        .inflate (R.layout.ad_topic_detail_style_one, null);
            } else {
                mView = mADRequestConfig.getLayoutInflater ()
                        .inflate (R.layout.ad_topic_detail_style_one, null);

            }

        } else if (mImageStyle == 0
                || mImageStyle == 3) {
            if (mADRequestConfig.getLayoutInflater() == null) {
                mView = LayoutInflater.from (mContext)
                        .inflate (R.layout.ad_topic_detail_style_three, null);
            } else {
                mView = mADRequestConfig.getLayoutInflater ()
                        .inflate (R.layout.ad_topic_detail_style_three, null);
            }

        }
    }

    public View getView() {
        return mView;
    }

    /**
     * Fills the row from a Youdao response: text and images come from the response, while the
     * avatar, screen name and close flag come from mADModel. Everything runs inside one try, so a
     * failure part-way leaves earlier fields set and later ones untouched.
     */
    public void fillViewByYoudao(final int position, final FeedsAdapter adapter, final NativeResponse mNativeResponse, final ADModel mADModel) {
        try {
            if (mImageStyle == 1
                    || mImageStyle == 4
            ) {
                // A new holder is built on every call and looks its children up inside mView, so
                // repeated fills of one instance reuse the same widgets.
                TopicDetailItemADViewOne ADView = new TopicDetailItemADViewOne (mContext,mADRequestConfig, mView);
                if (mADModel.user != null){
                    setIcon (ADView.iv_icon_one, mADModel.user.avatar);
                    setText (ADView.tv_title_one, mADModel.user.screen_name);
                }
                setText (ADView.tv_content_one, mNativeResponse.getTitle ());
                // Style 4 replaces the description with a download label; other styles show the
                // response's text and hide the label.
                if (mImageStyle == 4){
                    setText (ADView.tv_des, "");
                    ADView.tv_download.setVisibility (View.VISIBLE);
                    ADView.tv_download.setText ("立即下载");
                }else{
                    setText (ADView.tv_des, mNativeResponse.getText ());
                    ADView.tv_download.setVisibility (View.GONE);
                }
                // The title's line count decides the description's limit: the last argument for
                // the description is true only when the title used fewer than two lines.
                int line = ViewUtil.setTextViewLineLimit(ADView.tv_content_one, mNativeResponse.getTitle(), mMaxTextViewWidth, true);
                ViewUtil.setTextViewLineLimit(ADView.tv_des, mNativeResponse.getText(), mMaxTextViewWidth, line < 2);
                int imageSize = DeviceUtils.dip2px(mContext, 76f);
                setImage(ADView.iv_image_one, mNativeResponse.getMainImageUrl(), imageSize, imageSize);
                // The Youdao creative id is what the close handler writes into the model before
                // reporting the close.
                setHasShutAction (ADView.iv_close, mADModel.has_shut_action, adapter, position, mADModel, mNativeResponse.getCreativeId ());
                setListener(ADView.ll_style_one, mNativeResponse, mADModel);

            } else {
                final TopicDetailItemADViewThree ADView = new TopicDetailItemADViewThree (mContext,mADRequestConfig, mView);
                if (mADModel.user != null){
                    setIcon (ADView.iv_icon_one, mADModel.user.avatar);
                    setText (ADView.tv_title_one, mADModel.user.screen_name);
                }
                setText (ADView.tv_content, mNativeResponse.getTitle ());
                setHasShutAction (ADView.iv_close, mADModel.has_shut_action, adapter, position, mADModel, mNativeResponse.getCreativeId ());
                setListener(ADView.ll_style_three, mNativeResponse, mADModel);


                // Style 0 shows one full-width image; any other style in this branch hides it and
                // shows the grid instead.
                if (mImageStyle == 0) {
                    ADView.iv_image.setVisibility (View.VISIBLE);
                    ADView.measureGridView.setVisibility (View.GONE);
                    ImageLoadParams params = new ImageLoadParams ();
                    // The request asks for a screen-width square, but the displayed size is set
                    // from the real bitmap once it arrives.
                    params.imageWidth = DeviceUtils.getScreenWidth (mContext);
                    params.imageHeight = DeviceUtils.getScreenWidth (mContext);
                    ImageLoader.getInstance ().loadImage(mContext, mNativeResponse
                                    .getMainImageUrl(), params,
                            new AbstractImageLoader.onCallBack () {
                                @Override
                                public void onSuccess(ImageView imageView,
                                                      Bitmap bitmap, String s,
                                                      Object... objects) {
                                    if (bitmap != null) {
                                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ADView.iv_image
                                                .getLayoutParams();
                                        linearParams.width = mImageWidth;
                                        // Height keeps the bitmap's aspect ratio at full screen
                                        // width, e.g. a 600x400 bitmap on a 1080px screen gets 400
                                        // * 1080 / 600 = 720px.
                                        linearParams.height = (bitmap
                                                .getHeight() * (mImageWidth))
                                                / bitmap.getWidth();
                                        ADView.iv_image
                                                .requestLayout ();
                                        ADView.iv_image
                                                .setImageBitmap (bitmap);
                                    }
                                }

                                @Override
                                public void onFail(String s,
                                                   Object... objects) {

                                }

                                @Override
                                public void onProgress(int i, int i1) {
                                }

                                @Override
                                public void onExtend(Object... objects) {

                                }
                            });
                } else {
                    ADView.iv_image.setVisibility (View.GONE);
                    ADView.measureGridView.setVisibility (View.VISIBLE);
                    List<String> images = new ArrayList<String> ();
                    // A Youdao response has one main image, so the grid receives a single-item
                    // list.
                    images.add (mNativeResponse.getMainImageUrl ());
                    GridViewAdapter mGridViewAdapter = new GridViewAdapter (mContext, images);
                    ADView.measureGridView.setAdapter (mGridViewAdapter);
                }

            }
        } catch (Exception e) {
            // Any exception, for instance from a null mView, is printed and swallowed, so the
            // caller gets no sign that filling stopped.
            e.printStackTrace ();
        }

    }

    /**
     * Same layout work as fillViewByYoudao, but every field comes from the app's own model and the
     * close handler uses the model's own id.
     */
    public void fillViewByMyAD(final int position, final FeedsAdapter adapter, final ADModel mADModel) {
        try {
            if (mImageStyle == 1
                    || mImageStyle == 4
            ) {
                TopicDetailItemADViewOne ADView = new TopicDetailItemADViewOne (mContext,mADRequestConfig, mView);
                if (mADModel.user != null){
                    setIcon (ADView.iv_icon_one, mADModel.user.avatar);
                    setText (ADView.tv_title_one, mADModel.user.screen_name);
                }
                setText (ADView.tv_content_one, mADModel.getTitle ());
                if (mImageStyle == 4){
                    setText (ADView.tv_des, "");
                    ADView.tv_download.setVisibility (View.VISIBLE);
                    ADView.tv_download.setText ("立即下载");
                }else{
                    setText (ADView.tv_des, mADModel.getContent ());
                    ADView.tv_download.setVisibility (View.GONE);
                }
                int line = ViewUtil.setTextViewLineLimit(ADView.tv_content_one, mADModel.getTitle(), mMaxTextViewWidth, true);
                ViewUtil.setTextViewLineLimit(ADView.tv_des, mADModel.getContent(), mMaxTextViewWidth, line < 2);
                setHasShutAction (ADView.iv_close, mADModel.has_shut_action, adapter, position, mADModel, mADModel.getId ());
                setListener(ADView.ll_style_one, mADModel);

                int imageSize = DeviceUtils.dip2px(mContext, 76f);
                // This return skips only the thumbnail: the texts, close button and click listener
                // are already set by then.
                if (mADModel.images.size() != 0) {
                    String image = mADModel.images.get(0);
                    if (image == null || image.equals(""))
                        return;
                    setImage(ADView.iv_image_one, image, imageSize, imageSize);
                }

            } else {
                final TopicDetailItemADViewThree ADView = new TopicDetailItemADViewThree (mContext,mADRequestConfig, mView);
                if (mADModel.user != null){
                    setIcon (ADView.iv_icon_one, mADModel.user.avatar);
                    setText (ADView.tv_title_one, mADModel.user.screen_name);
                }
                setText (ADView.tv_content, mADModel.getTitle ());
                // Only this own-ad path caps the style-three title at two lines.
                ADView.tv_content.setMaxLines (2);
                setHasShutAction (ADView.iv_close, mADModel.has_shut_action, adapter, position, mADModel, mADModel.getId ());
                setListener(ADView.ll_style_three, mADModel);

                if (mImageStyle == 0) {
                    ADView.iv_image.setVisibility (View.VISIBLE);
                    ADView.measureGridView.setVisibility (View.GONE);
                    ImageLoadParams params = new ImageLoadParams ();
                    params.imageWidth = DeviceUtils.getScreenWidth (mContext);
                    params.imageHeight = DeviceUtils.getScreenWidth (mContext);
                    // With no images, style 0 keeps its image view visible but never loads
                    // anything into it.
                    if (mADModel.images.size() == 0)
                        return;
                    String imageUrl = mADModel.images.get(0);
                    if (imageUrl != null && !imageUrl.equals("")) {
                        ImageLoader.getInstance().loadImage(mContext, imageUrl, params, new AbstractImageLoader.onCallBack() {
                            @Override
                            public void onSuccess(ImageView imageView, Bitmap bitmap, String s, Object... objects) {
                                if (bitmap != null) {
                                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ADView.iv_image.getLayoutParams();
                                    linearParams.width = mImageWidth;
                                    linearParams.height = (bitmap.getHeight() * (mImageWidth)) / bitmap.getWidth();
                                    ADView.iv_image.requestLayout();
                                    ADView.iv_image.setImageBitmap(bitmap);
                                }
                            }

                            @Override
                            public void onFail(String s, Object... objects) {

                            }

                            @Override
                            public void onProgress(int i, int i1) {
                            }

                            @Override
                            public void onExtend(Object... objects) {

                            }
                        });
                    }
                } else {
                    ADView.iv_image.setVisibility (View.GONE);
                    ADView.measureGridView.setVisibility (View.VISIBLE);
                    List<String> images = new ArrayList<String> ();
                    // The grid gets every model image, in order, copied into a new list.
                    for (String image : mADModel.images) {
                        images.add (image);
                    }
                    GridViewAdapter mGridViewAdapter = new GridViewAdapter (mContext, images);
                    ADView.measureGridView.setAdapter (mGridViewAdapter);
                }

            }
        } catch (Exception e) {
            e.printStackTrace ();
        }

    }
    /**
     * A null or empty avatar URL shows the default drawable directly; otherwise the same drawable
     * is the placeholder and the failure image for a 40dp circular load.
     */
    private void setIcon(LoaderImageView imageView, String icon) {
        if (StringUtils.isNull (icon)){
            imageView.setImageResource (R.drawable.apk_first_meetyouicon_home);
        }else {
            ImageLoadParams params = new ImageLoadParams();
            params.placeholderDrawable = R.drawable.apk_first_meetyouicon_home;
            params.failureDrawable = R.drawable.apk_first_meetyouicon_home;
            params.circleImage = true;
            params.imageWidth = DeviceUtils.dip2px (mContext, 40f);
            params.imageHeight = DeviceUtils.dip2px (mContext, 40f);
            ImageLoader.getInstance ().displayImage(mContext, imageView, icon, params, null);

        }
    }

    private void setText(TextView textView, String text) {
        textView.setText (text);
    }

    /**
     * Always makes the view visible; without a URL it only gets the background color and no load
     * is started.
     */
    private void setImage(LoaderImageView loaderImageView,
                                 String url,
                                 int width, int height) {
        if (StringUtils.isNull (url)) {
            loaderImageView.setVisibility (View.VISIBLE);
            loaderImageView.setBackgroundColor (mContext.getResources ().getColor (R.color.xiyou_bg_color));
            return;
        }
        loaderImageView.setVisibility (View.VISIBLE);
        ImageLoadParams params = new ImageLoadParams ();
        params.imageWidth = width;
        params.imageHeight = height;
        params.backgroundDrawable = R.color.xiyou_bg_color;

        ImageLoader.getInstance ().displayImage(mContext, loaderImageView, url, params, null);
    }

    /**
     * Shows the close button only when has_shut_action is 1, and hides it for any other value.
     */
    private void setHasShutAction(ImageView closeView, int has_shut_action, final FeedsAdapter adapter, final int position, final ADModel mADModel, final String adid) {
        if (has_shut_action == 1) {
            closeView.setVisibility (View.VISIBLE);
            closeView.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick(View v) {
                    if (adapter != null){
                        // The position captured at fill time is removed, so the adapter must
                        // rebind the row if its position shifts.
                        adapter.removeAD (position);
                    }
                    // This overwrites the id on the shared model passed in, not on a copy, before
                    // the close is reported.
                    mADModel.setId (adid);
                    ADController.getInstance ().closeAD (mADModel);
                }
            });

        } else
            closeView.setVisibility (View.GONE);
    }

    /**
     * Youdao click path: the statistic is posted first, then the SDK gets the click, so an SDK
     * exception cannot stop the report.
     */
    private void setListener(View view, final NativeResponse mNativeResponse, final ADModel mADModel) {
        view.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {

                // The copy carries the creative's title, image and id into the statistic without
                // changing the shared model.
                ADModel tempADModel = new ADModel (mADModel);
                tempADModel.title = mNativeResponse.getTitle ();
                tempADModel.image = mNativeResponse.getMainImageUrl ();
                tempADModel.id = mNativeResponse.getCreativeId ();
                // Zero or negative ids count as unset and fall back to the request config's forum
                // and topic ids.
                if (tempADModel.getForum_id () <= 0) {
                    tempADModel.setForum_id (mADRequestConfig.getForum_id ());
                }

                if (tempADModel.getTopic_id () <= 0) {
                    tempADModel.setTopic_id (mADRequestConfig.getTopic_id ());
                }
                ADController.getInstance ().postStatics (tempADModel, ACTION.CLICK);
                try {
                    mNativeResponse.handleClick (v);
                    mNativeResponse.recordClick (v);
                } catch (Exception e1) {
                    e1.printStackTrace ();
                }

            }
        });
    }

    /**
     * Own-ad click path: the statistic is posted either right away or, for a download ad on a
     * non-Wi-Fi connection, only when the matching download starts. The config's click listener
     * and the tracking call then run immediately in both cases.
     */
    private void setListener(View view, final ADModel mADModel) {
        view.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                try {
                    // All four conditions must hold to defer the report: image style 4, type 4, a
                    // network available and that network not Wi-Fi.
                    if(mADModel.image_style == 4
                            && NetWorkStatusUtil.isNetworkAvailable (mContext) && !NetWorkStatusUtil.isWifi (mContext) && mADModel.type == 4){
                        // the click is reported once the download of this ad's package starts
                        if (mDownloadReceiver != null) {
                            // Only one watcher is kept at a time, so a new click discards any
                            // earlier one that is still waiting.
                            mDownloadReceiver.destory ();
                            mDownloadReceiver = null;
                        }
                        mDownloadReceiver = new DownloadReceiver(mContext) {
                            @Override
                            public void onReceive(DownloadStatus status, DownloadConfig mConfig) {
                                // A download counts as this ad's only when its URL contains the
                                // model's attr_text; other downloads and other statuses are
                                // ignored.
                                if (status == DownloadStatus.DOWNLOAD_START && mConfig.url != null && mConfig.url.contains(mADModel.attr_text)){
                                    if (mADModel.getForum_id () <= 0) {
                                        mADModel.setForum_id (mADRequestConfig.getForum_id ());
                                    }
                                    if (mADModel.getTopic_id () <= 0) {
                                        mADModel.setTopic_id (mADRequestConfig.getTopic_id ());
                                    }
                                    LogUtils.d ("test", "发送点击了");
                                    ADController.getInstance ().postStatics (mADModel, ACTION.CLICK);
                                    // The watcher destroys itself after its one report, and clears
                                    // the field only if no newer watcher has taken its place.
                                    this.destory ();
                                    if (TopicDetailItemADView.this.mDownloadReceiver == this) {
                                        TopicDetailItemADView.this.mDownloadReceiver = null;
                                    }
                                }
                            }
                        };
                    }else{
                        // Unlike the Youdao path, the fallback ids are written into the shared
                        // model itself.
                        if (mADModel.getForum_id () <= 0) {
                            mADModel.setForum_id (mADRequestConfig.getForum_id ());
                        }
                        if (mADModel.getTopic_id () <= 0) {
                            mADModel.setTopic_id (mADRequestConfig.getTopic_id ());
                        }
                        ADController.getInstance ().postStatics (mADModel, ACTION.CLICK);
                    }

                    // The config's listener receives the model on every click, whether or not the
                    // statistic was deferred.
                    if (mADRequestConfig.getTopicDetailItemADClickLister () != null) {
                        mADRequestConfig.getTopicDetailItemADClickLister ().onClick(mADModel);
                    }
                    // Only ads whose source is "liebao" also hit their click tracking URL.
                    if (mADModel.source.equals ("liebao")) {
                        ADController.getInstance ().callTrackUrl (mADModel.click_tracking_url);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace ();
                }
            }
        });
    }


}

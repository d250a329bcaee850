/*
 * Builds a single recommended-item card for a news detail page from a CRModel and reports clicks
 * on it. The constructor inflates one layout, looks up its child views and sizes the image and the
 * card from the screen width. show() then fills the card: divider visibility, title, the promotion
 * tag via setTuiguangTag, and the first image. It also wires the card's click to handleClick. The
 * caller must build the view, call show() and attach getView() to its hierarchy; reportShow() is a
 * separate one-shot impression report.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.UrlUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.util.BitmapUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.beans.ImageSize;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 *
 * 资讯详情页推荐
 *
 *
 */
public class NewsDetailRecommendCRView extends BaseView {

    /**
     * Used for inflation, sizing and image loading; the same context is reused by show() and the
     * tag callbacks.
     */
    private Context mContext;
    /**
     * Supplies the optional inflater, the activity used for jump interception and the optional
     * click listener.
     */
    private CRRequestConfig mCRRequestConfig;

    private View mView;

    public TextView tvTitle;
    public LoaderImageView ivImage;
    /**
     * The image is a third of the width left after 30dp is taken off the screen width; it also
     * sets the decode width in show().
     */
    private int imageW;
    /**
     * The card height: two thirds of imageW plus 25dp.
     */
    private int imageH;
    public LinearLayout llContainer;
    public LinearLayout llAvatarBottom;
    public ImageView ivDownLoad;
    public TextView tvName;
    public TextView tvTuiguang;
    public ImageView ivClose;
    public View top_divider;
    public View top_margin;

    public NewsDetailRecommendCRView(Context context, CRRequestConfig requestConfig, int paddingValues) {
        mContext = context;
        mCRRequestConfig = requestConfig;
        // A layout inflater supplied by the config takes priority; otherwise the framework's
        // ViewFactory inflater for this context is used. The layout is inflated with no parent, so
        // the caller must add getView() to a container.
        if (mCRRequestConfig.getLayoutInflater() == null) {
            mView = ViewFactory.from(mContext).getLayoutInflater(mContext)
                    .inflate(R.layout.ad_feeds_right_pic_text_new_item, null);
        } else {
            mView = mCRRequestConfig.getLayoutInflater()
                    .inflate(R.layout.ad_feeds_right_pic_text_new_item, null);
        }
        tvTitle = (TextView) mView.findViewById(R.id.tv_title);
        ivImage = (LoaderImageView) mView.findViewById(R.id.iv_image);
        // Example: a 1080px screen at density 3 has 90px of margin, so (1080 - 90) / 3 gives
        // imageW = 330.
        imageW = (int) ((DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dip2px(mContext, 30))/3.0f);
        // Continuing the example: 330 * 2 / 3 = 220, plus 25dp (75px), gives a card height of
        // 295px.
        imageH = (int) (imageW*2/3.0f + DeviceUtils.dip2px(mContext, 25));
        ViewGroup.LayoutParams params = ivImage.getLayoutParams();
        params.width = imageW;
        ivImage.setLayoutParams(params);

        llContainer = (LinearLayout) mView.findViewById(R.id.rl_ad_container);
        ViewGroup.LayoutParams containerParams = llContainer.getLayoutParams();
        containerParams.height = imageH;
        llContainer.setLayoutParams(containerParams);

        llAvatarBottom = (LinearLayout) mView.findViewById(R.id.ll_avatar_bottom);
        ivDownLoad = (ImageView) mView.findViewById(R.id.iv_download);
        tvName = (TextView) mView.findViewById(R.id.tv_name);
        tvTuiguang = (TextView) mView.findViewById(R.id.tv_tuiguang);
        ivClose = (ImageView) mView.findViewById(R.id.iv_title_close);
        // The tag text is left-aligned so it lines up with the title column.
        tvTuiguang.setGravity(Gravity.LEFT);

        top_divider = mView.findViewById(R.id.top_divider);
        top_margin = mView.findViewById(R.id.top_margin);

        // The download icon and name start hidden; show() only turns them on for image_style 4.
        ivDownLoad.setVisibility(View.GONE);
        tvName.setVisibility(View.GONE);

    }

    /**
     *
     * 单条广告显示
     *
     */
    public void show(final com.quavolix.crsdk.model.CRModel crModel, boolean showClose, boolean showTopDivider, boolean showTopMargin) {
        // Any exception while filling the card is caught and printed, so a failure part way leaves
        // the earlier steps applied and no click listener set.
        try {
            if(showTopDivider){
                top_divider.setVisibility(View.VISIBLE);
            }else{
                top_divider.setVisibility(View.GONE);
            }
            if(showTopMargin){
                top_margin.setVisibility(View.VISIBLE);
            }else{
                top_margin.setVisibility(View.GONE);
            }

            if (!StringUtils.isNull(crModel.getTitle())) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(crModel.getTitle());
            } else {
                tvTitle.setVisibility(View.GONE);
            }
            // Style 4 is the only case that shows the download icon and the name.
            if(crModel.image_style == 4) {
                ivDownLoad.setVisibility(View.VISIBLE);
                tvName.setVisibility(View.VISIBLE);
            } else {
                ivDownLoad.setVisibility(View.GONE);
                tvName.setVisibility(View.GONE);
            }

            // insertTag is false here, so setTuiguangTag always takes its plain-text branch: the
            // tag_title or the default tag string.
            setTuiguangTag(mContext, crModel, tvTuiguang, false, tvTitle, "", 0);
            String imgUrl = getMainImageUrl(crModel);
            ImageLoadParams imageLoadParams = new ImageLoadParams();
            imageLoadParams.animatedGif = true;
            imageLoadParams.failureDrawable = R.color.black_f;
            imageLoadParams.retryDrawable = R.color.black_f;
            imageLoadParams.backgroundDrawable = R.color.black_f;
            imageLoadParams.imageScaleType = ImageView.ScaleType.FIT_CENTER;

            // The image size is read from the URL itself; when it is known, the decode height
            // keeps that aspect at imageW width. For example, 600x400 at width 330 gives 330 * 400
            // / 600 = 220, using integer division.
            ImageSize imageSize = UrlUtil.getImageWHByUrl(imgUrl);
            if (imageSize != null) {
                imageLoadParams.imageWidth = imageW;
                imageLoadParams.imageHeight = imageLoadParams.imageWidth * imageSize.getHeight() / imageSize.getWidth();
            }

            ImageLoader.getInstance().displayImage(mContext, ivImage, imgUrl, imageLoadParams, null);

            // The close button is always hidden for this card.
            ivClose.setVisibility(View.GONE);

            // The whole container is the click target, and the model is captured as final for the
            // listener.
            llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleClick(crModel);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View getView() {
        return mView;
    }

    protected String getMainImageUrl(final com.quavolix.crsdk.model.CRModel model) {
        // Returns the first image URL, or an empty string when the list is null or empty, so
        // callers never receive null.
        return model.images != null && model.images.size() > 0 ? model.images.get(0) : "";
    }

    protected void setTuiguangTag(final Context context, final com.quavolix.crsdk.model.CRModel crModel, final TextView tvTuiguang, final boolean insertTag, final TextView tvContent, final String ad_title, final int lineH) {
        // The icon path needs all three conditions: insertTag, a non-empty recommed_icon, and an
        // iconpos that is empty or anything but "right". In every other case the text tag is
        // shown.
        if (insertTag && !StringUtils.isNull(crModel.recommed_icon) && (StringUtils.isNull(crModel.iconpos) || !crModel.iconpos.equals("right"))) {
            // INVISIBLE keeps the tag's space in the layout while the icon loads asynchronously.
            tvTuiguang.setVisibility(View.INVISIBLE);
            ImageLoadParams imageLoadParams = new ImageLoadParams();
            imageLoadParams.animatedGif = true;
            ImageLoader.getInstance().loadImage(context, crModel.recommed_icon, imageLoadParams, new AbstractImageLoader.onCallBack() {
                @Override
                public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... obj) {
                    // Without a bitmap or a target TextView nothing is changed, and the text tag
                    // stays invisible.
                    if (bitmap != null && tvContent != null) {
                        if (lineH > 0) {
                            // Scales the icon to exactly lineH pixels high while keeping its
                            // aspect. For example, a 60x30 icon with lineH 45 gives k = 30 / 45 ≈
                            // 0.667 and zoomW = 90.
                            float k = (float) bitmap.getHeight() / (float) lineH;
                            int zoomW = (int) (bitmap.getWidth() / k);
                            int zoomH = lineH;
                            Bitmap thumbBitmap = BitmapUtil.a(bitmap, zoomW, zoomH);
                            // If scaling returns null, the original bitmap is used unscaled.
                            if (thumbBitmap != null) {
                                bitmap = thumbBitmap;
                            }
                        }
                        // The placeholder "[tag]" is replaced by the icon through the image span;
                        // the following space separates it from ad_title.
                        SpannableString ss = new SpannableString("[tag] " + ad_title);
                        ImageSpan imageSpan = new TopAlignImageSpan(context, bitmap);
                        // The span covers only the five placeholder characters, so the title text
                        // after them renders normally.
                        ss.setSpan(imageSpan, 0, "[tag]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        tvContent.setText(ss);
                        tvContent.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onProgress(int i, int i1) {
                }

                @Override
                public void onExtend(Object... obj) {
                }

                @Override
                public void onFail(String url, Object... obj) {
                    // On load failure the plain-text tag is shown instead, with the same fallback
                    // order as the non-icon branch.
                    if (tvTuiguang != null) {
                        if (!StringUtils.isNull(crModel.tag_title)) {
                            tvTuiguang.setText(crModel.tag_title);
                        } else {
                            tvTuiguang.setText(R.string.tag_tuiguang_str);
                        }
                        tvTuiguang.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            if (!StringUtils.isNull(crModel.tag_title)) {
                tvTuiguang.setText(crModel.tag_title);
            } else {
                tvTuiguang.setText(R.string.tag_tuiguang_str);
            }
            tvTuiguang.setVisibility(View.VISIBLE);
        }
    }

    protected void reportShow(com.quavolix.crsdk.model.CRModel crModel) {
        try {
            // The isHadShow flag on the model makes the SHOW statistic fire at most once per
            // model, even if the view is shown again.
            if (!crModel.isHadShow) {
                crModel.isHadShow = true;
                CRController.getInstance().postStatics(crModel, ACTION.SHOW);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleClick(com.quavolix.crsdk.model.CRModel crModel) {
        if (crModel != null) {
            try {
                // When interceptJump returns true it has handled the click, and the configured
                // listener is skipped.
                if (!ViewUtil.interceptJump(mCRRequestConfig.getActivity(), crModel)) {
                    if (mCRRequestConfig.getOnCRClickListener() != null) {
                        mCRRequestConfig.getOnCRClickListener().onClick(crModel);
                    }
                }
                // The CLICK statistic is posted and isClicked is set whether or not the jump was
                // intercepted.
                CRController.getInstance().postStatics(crModel, ACTION.CLICK);
                crModel.isClicked = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

/*
 * Builds the header block that presents a content record on a news detail page. It picks one of
 * four image layouts from the record's image_style: no image, a small side image, a grid of images
 * or one big image. The constructor inflates the layout once, using the config's inflater when it
 * has one, and caches every child. getView returns that root for the caller to attach. show fills
 * the text, tag and close buttons, runs the matching image branch and sets the click handlers.
 * Title and fallback download clicks go through click to CRDataModel.handleClick with the config's
 * listener.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.GridViewAdapter;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.ImageAdType;
import com.quavolix.crsdk.view.model.AbDataModel;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.MeasureGridView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.beans.ImageSize;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

public class NewsDetailHeaderCRView extends BaseView {
    public View llContent;
    private Context mContext;
    private CRRequestConfig mCRRequestConfig;

    private View mView;
    public ShapeTextView mTvCallDown;
    public ShapeTextView mTvCallDown2;
    public View rlContainer;
    public TextView tvContent;
    public TextView tvTuiguang;
    public TextView tvTuiguang2;
    public ImageView ivClose;
    public ImageView ivCircleClose;
    public LinearLayout llContentContainer;
    public LoaderImageView ivImage;
    public LinearLayout llIvImage;
    public MeasureGridView measureGridView;
    public RelativeLayout llImageSmall;
    public LoaderImageView ivImageSmall;
    /**
     * Width in the same units as the dip2px results. It sizes the small image, the grid cells and
     * the big image.
     */
    private int mImageWidth;

    public NewsDetailHeaderCRView(Context context, CRRequestConfig crRequestConfig, int imageWidth) {
        mContext = context;
        mCRRequestConfig = crRequestConfig;
        this.mImageWidth = imageWidth;
        // The layout is inflated with no parent in both cases. Whoever adds getView's result
        // supplies its layout params.
        if (crRequestConfig.getLayoutInflater() == null) {
            mView = ViewFactory.from(mContext).getLayoutInflater(mContext)
                    .inflate(R.layout.ad_news_detail_header_view, null);
        } else {
            mView = mCRRequestConfig.getLayoutInflater()
                    .inflate(R.layout.ad_news_detail_header_view, null);
        }
        this.mTvCallDown = mView.findViewById(R.id.tv_call_down_title);
        this.mTvCallDown2 = mView.findViewById(R.id.tv_call_down_title2);
        this.rlContainer = mView.findViewById(R.id.rl_ad_container);
        this.tvContent = (TextView) mView.findViewById(R.id.tv_content);
        this.tvTuiguang = (TextView) mView.findViewById(R.id.tv_tuiguang);
        this.tvTuiguang2 = (TextView) mView.findViewById(R.id.tv_tuiguang2);
        this.ivClose = (ImageView) mView.findViewById(R.id.iv_close);
        this.ivCircleClose = (ImageView) mView.findViewById(R.id.iv_circle_close);
        this.llContentContainer = (LinearLayout) mView.findViewById(R.id.ll_content_container);
        this.ivImage = (LoaderImageView) mView.findViewById(R.id.iv_image);
        this.llIvImage = (LinearLayout) mView.findViewById(R.id.ll_iv_image);
        this.measureGridView = (MeasureGridView) mView.findViewById(R.id.gvImage);
        this.llImageSmall = (RelativeLayout) mView.findViewById(R.id.ll_image_small);
        this.ivImageSmall = (LoaderImageView) mView.findViewById(R.id.iv_image_small);
    }

    public View getView() {
        return mView;
    }

    @Override
    public void show(final CRDataModel crModel, OnCRRemoveListener removeListener) {
        // Any exception during binding is caught and printed. The view then stays as filled up to
        // that point, and the handlers after that point are not set.
        try {
            String title = crModel.getTitle();
            crModel.setTitleView(tvContent, title);
            crModel.setTuiguangTag(mContext, tvTuiguang, false, tvContent, "", 0);
            // 关闭按钮相关的操作
            crModel.setCloseImageView(ivClose, mCRRequestConfig, removeListener);
            // The square and round close buttons get the same removal wiring. The branches below
            // hide whichever one their layout does not use.
            crModel.setCloseImageView(ivCircleClose, mCRRequestConfig, removeListener);
            LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) llContentContainer.getLayoutParams();
            // Height is reset to wrap content here, but the params are applied only after the
            // branches, near the end of show.
            containerParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            // Two lines is the default. The small-image, grid and big-image branches override it.
            tvContent.setMaxLines(2);
            final CRModel model = crModel.getCRModel();
            // Only is_download equal to 1 counts as an app download. Any other value hides the
            // first download button.
            boolean isAppDownload = model.is_download == 1;
            mTvCallDown.setVisibility(isAppDownload ? View.VISIBLE : View.GONE);
            if (isAppDownload) {
                mTvCallDown.setStrokeColor(SkinManager.getInstance().getColor(R.color.red_b));
                if (!TextUtils.isEmpty(model.call_down_title)) {
                    mTvCallDown.setText(model.call_down_title);
                }
                mTvCallDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // CLICK_DOWNLOAD is reported first. A non-empty download_scheme_uri is
                        // handed to QuavolixDilutions. Otherwise the tap counts as a non-title
                        // click.
                        CRController.getInstance().postStatics(model, ACTION.CLICK_DOWNLOAD);
                        if (!TextUtils.isEmpty(model.download_scheme_uri)) {
                            QuavolixDilutions.getInstance().handle(model.download_scheme_uri);
                        } else {
                            click(crModel, false);
                        }
                    }
                });
            }

            // Images are hidden when image_style is -1. They are also hidden when the config asks
            // to hide images and the cached ad config's show_picture_in_text_circle is 0. This
            // check overrides every other image_style.
            if (crModel.getCRModel().image_style == -1 || (mCRRequestConfig.isHideImage() && CRController.getInstance()
                    .getCRCacheManager().getADConfig().getShow_picture_in_text_circle() == 0)) {
                ivCircleClose.setVisibility(View.GONE);
                llIvImage.setVisibility(View.GONE);
                llImageSmall.setVisibility(View.GONE);
                measureGridView.setVisibility(View.GONE);
            } else if (crModel.getCRModel().image_style == 5) {
                //隐藏圆形图片，小图
                ivCircleClose.setVisibility(View.GONE);
                // With a download button the text gets 2 lines, otherwise 3. The button takes the
                // space of the third line.
                tvContent.setMaxLines(isAppDownload ? 2 : 3);
                tvTuiguang.setVisibility(View.GONE);
                // In this layout the tag moves from the first tag view to the second.
                crModel.setTuiguangTag(mContext, tvTuiguang2, false, tvContent, "", 0);
                if (isAppDownload) {
                    RelativeLayout rlV = mView.findViewById(R.id.rl_v);
                    LinearLayout.LayoutParams rlVParams = (LinearLayout.LayoutParams) rlV.getLayoutParams();
                    // The row height is one third of the image width after subtracting 12dp. For
                    // example, width 1080 with 12dp as 36 gives (1080 - 36) / 3 = 348.
                    int defaultWidth = (mImageWidth - DeviceUtils.dip2px(mContext, 12.0f)) / 3;
                    rlVParams.height = defaultWidth;
                    rlVParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    rlV.setLayoutParams(rlVParams);
                    // 底部文字操作
                    showCallDown2(crModel);
                }
                measureGridView.setVisibility(View.GONE);
                llIvImage.setVisibility(View.GONE);
                String imageUrl = crModel.getMainImageUrl();
                if (!StringUtils.isNull(imageUrl)) {
                    // 有值的情况下
                    llImageSmall.setVisibility(View.VISIBLE);
                    ImageLoadParams params = new ImageLoadParams();
                    params.animatedGif = true;
                    params.backgroundDrawable = SkinManager.getInstance().getColor(R.color.white_an);
                    params.placeholderDrawable = SkinManager.getInstance().getColor(R.color.black_f);
                    params.imageScaleType = ImageView.ScaleType.FIT_XY;
                    ImageSize defaultSize = new ImageSize(3, 2);
                    int gridItemWidth = (mImageWidth - DeviceUtils.dip2px(mContext, 12.0f)) / 3;
                    params.imageHeight = gridItemWidth;
                    // The width is the height scaled by 3:2. For example, a height of 348 gives
                    // 348 * 3 / 2 = 522.
                    params.imageWidth = params.imageHeight * defaultSize.getWidth() / defaultSize.getHeight();
                    ImageLoader.getInstance().displayImage(mContext, ivImageSmall, imageUrl, params, null);
                } else {
                    llImageSmall.setVisibility(View.GONE);
                }
            } else if (crModel.getCRModel().image_style == 3) {
                // In the grid layout the text gets one line and the square close button is hidden,
                // leaving the round one.
                tvContent.setMaxLines(1);
                ivClose.setVisibility(View.GONE);
                llIvImage.setVisibility(View.GONE);
                llImageSmall.setVisibility(View.GONE);
                measureGridView.setVisibility(View.VISIBLE);
                GridViewAdapter gridViewAdapter = new GridViewAdapter(mContext, crModel.getGridImageUrls(), false, true, mImageWidth, DeviceUtils.dip2px(mContext, 3.0f));
                measureGridView.setTouch(true);
                // A tap on any grid cell calls handleClick directly, without the isClickTitle flag
                // that click passes.
                measureGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        crModel.handleClick(mCRRequestConfig, mCRRequestConfig.getOnCRClickListener());
                    }
                });
                measureGridView.setAdapter(gridViewAdapter);
                // 底部文字操作
                showCallDown2(crModel);
            } else {
                // Every image_style not handled above falls through to the big-image layout.
                tvContent.setMaxLines(1);
                ivClose.setVisibility(View.GONE);
                llImageSmall.setVisibility(View.GONE);
                measureGridView.setVisibility(View.GONE);
                // 底部文字操作
                showCallDown2(crModel);
                // 大图
                String imageUrl = crModel.getMainImageUrl();
                if (!StringUtils.isNull(imageUrl)) {
                    // 有值的情况下
                    llIvImage.setVisibility(View.VISIBLE);
                    // "myad" sources use the fixed default big size, and all others take theirs
                    // from the model. A null source also takes its size from the model.
                    ImageSize defaultBigImageSize = "myad".equals(crModel.getCRModel().source) ?
                            ImageAdType.DEFAULT_BIG_IMAGE.getSize() : AbDataModel.getBigImageSize(crModel.getCRModel());
                    // The big image is laid out against mImageWidth, not the screen width.
                    crModel.setBigImage(mContext, imageUrl, null, ivImage, defaultBigImageSize, mImageWidth, 1);
                } else {
                    llIvImage.setVisibility(View.GONE);
                }
            }
            llContentContainer.setLayoutParams(containerParams);
            // A tap on the container counts as a title click (true). The download buttons pass
            // false.
            rlContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click(crModel, true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only for download records. It shows the second download button and hides the first, so
     * exactly one appears. For other records both buttons stay as show left them.
     */
    private void showCallDown2(final CRDataModel crModel) {
        final CRModel model = crModel.getCRModel();
        boolean isAppDownload = model.is_download == 1;
        if (isAppDownload) {
            mTvCallDown2.setStrokeColor(SkinManager.getInstance().getColor(R.color.red_b));
            if (!TextUtils.isEmpty(model.call_down_title)) {
                mTvCallDown2.setText(model.call_down_title);
            }
            mTvCallDown2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CRController.getInstance().postStatics(model, ACTION.CLICK_DOWNLOAD);
                    if (!TextUtils.isEmpty(model.download_scheme_uri)) {
                        QuavolixDilutions.getInstance().handle(model.download_scheme_uri);
                    } else {
                        click(crModel, false);
                    }
                }
            });
            mTvCallDown2.setVisibility(View.VISIBLE);
            mTvCallDown.setVisibility(View.GONE);
        }
    }

    private void click(CRDataModel adModel, boolean isClickTitle) {
        // The isClickTitle flag is passed along with the config's click listener so handleClick
        // can tell a title tap from a download tap.
        adModel.handleClick(mCRRequestConfig, mCRRequestConfig.getOnCRClickListener(), isClickTitle);
    }
}

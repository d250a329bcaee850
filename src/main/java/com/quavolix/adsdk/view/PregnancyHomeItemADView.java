/*
 * Builds and fills the ad item shown on the pregnancy home screen. The constructor inflates the
 * layout, caches its subviews and the screen and icon sizes, applies the skin and registers for
 * later skin changes. show then picks one of four layouts from the ad model's content_type, loads
 * its image and attaches click handlers. The nested listeners reach the outer view's
 * package-private fields: the close listeners clear the host container and close the ad through
 * ADController, and the container listener fills missing ids and posts click statistics.
 */
package com.quavolix.adsdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.adsdk.ADController;
import com.quavolix.adsdk.R;
import com.quavolix.adsdk.listener.OnSkinUpdateListener;
import com.quavolix.adsdk.model.ACTION;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.ADRequestConfig;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;

public class PregnancyHomeItemADView extends BaseView {
    private static final String TAG = "HomeItemADView";
    /**
     * These fields are package-private rather than private because the nested listeners and image
     * callbacks read them through their reference to this view.
     */
    Context mContext;
    ADRequestConfig mADRequestConfig;
    LoaderImageView ivImage;
    /**
     * Screen width in pixels, taken from the application context; the image callbacks use it as
     * the displayed image width.
     */
    int mImageWidth;
    View mView;
    private LinearLayout rlContainer;
    private RelativeLayout rlTitle;
    private TextView tvTitle;
    private View viewDivider;
    private TextView tvTuiguang;
    private ImageView ivClose;
    private LinearLayout llContentOne;
    private LoaderImageView ivIcon;
    private TextView tvContent;
    private RelativeLayout rlContentTwo;
    private ImageView ivCloseImage;
    /**
     * Side of the square icon in pixels, 60dp converted for the device density.
     */
    private int mIconWH;

    /**
     * Handles the close icon on the image-only layout (content_type 3), bound to the ADModel that
     * was shown when the listener was created.
     */
    class CloseImageClickListener implements View.OnClickListener {
        final ADModel adModel;
        final PregnancyHomeItemADView itemView;

        CloseImageClickListener(PregnancyHomeItemADView pregnancyHomeItemADView, ADModel aDModel) {
            this.itemView = pregnancyHomeItemADView;
            this.adModel = aDModel;
        }

        public void onClick(View v) {
            ((ViewGroup) this.itemView.mView.getParent()).removeAllViews();
            AnalysisClickAgent.onEvent(this.itemView.mContext, "hbanner-gb");
            ADController.getInstance().closeAD(this.adModel);
        }
    }

    /**
     * Handles ivClose, shown when has_shut_action is 1; it does the same work as
     * CloseImageClickListener but logs the event before detaching.
     */
    class CloseClickListener implements View.OnClickListener {
        final ADModel adModel;
        final PregnancyHomeItemADView itemView;

        CloseClickListener(PregnancyHomeItemADView pregnancyHomeItemADView, ADModel aDModel) {
            this.itemView = pregnancyHomeItemADView;
            this.adModel = aDModel;
        }

        public void onClick(View view) {
            AnalysisClickAgent.onEvent(this.itemView.mContext, "hbanner-gb");
            ((ViewGroup) this.itemView.mView.getParent()).removeAllViews();
            ADController.getInstance().closeAD(this.adModel);
        }
    }

    /**
     * Handles a tap on the item container. Order matters: the host's listener sees the ad model
     * before ids are filled in, and statistics are posted before any tracking URL call.
     */
    class ContainerClickListener implements View.OnClickListener {
        final ADModel adModel;
        final PregnancyHomeItemADView itemView;

        ContainerClickListener(PregnancyHomeItemADView pregnancyHomeItemADView, ADModel aDModel) {
            this.itemView = pregnancyHomeItemADView;
            this.adModel = aDModel;
        }

        public void onClick(View view) {
            try {
                AnalysisClickAgent.onEvent(this.itemView.mContext, "home-tg");
                if (this.itemView.mADRequestConfig.getPregnancyHomeTopADClickListener() != null) {
                    this.itemView.mADRequestConfig.getPregnancyHomeTopADClickListener().onClick(this.adModel);
                }
                // A non-positive forum or topic id in the ad is replaced by the request config's,
                // so the posted click carries the host page's ids; for example, forum_id 0 with
                // config forum_id 12 posts 12.
                if (this.adModel.getForum_id() <= 0) {
                    this.adModel.setForum_id(this.itemView.mADRequestConfig.getForum_id());
                }
                if (this.adModel.getTopic_id() <= 0) {
                    this.adModel.setTopic_id(this.itemView.mADRequestConfig.getTopic_id());
                }
                ADController.getInstance().postStatics(this.adModel, ACTION.CLICK);
                // Ads from the liebao source also call their click tracking URL; a null source
                // throws here after the click was already posted, and the catch absorbs it.
                if (this.adModel.source.equals("liebao")) {
                    ADController.getInstance().callTrackUrl(this.adModel.click_tracking_url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inflated with a null root, so the layout's root parameters take effect only once the host
     * adds getView to a parent.
     */
    public PregnancyHomeItemADView(Context context, ADRequestConfig aDRequestConfig) {
        this.mContext = context;
        this.mADRequestConfig = aDRequestConfig;
        if (aDRequestConfig.getLayoutInflater() == null) {
            this.mView = LayoutInflater.from(this.mContext).inflate(R.layout.ad_communityhome_pregnancy_list_item, null);
        } else {
            this.mView = aDRequestConfig.getLayoutInflater().inflate(R.layout.ad_communityhome_pregnancy_list_item, null);
        }
        this.rlContainer = (LinearLayout) this.mView.findViewById(R.id.rl_container);
        this.rlTitle = (RelativeLayout) this.mView.findViewById(R.id.rl_title);
        this.tvTitle = (TextView) this.mView.findViewById(R.id.tv_title);
        this.viewDivider = this.mView.findViewById(R.id.view_divider);
        this.tvTuiguang = (TextView) this.mView.findViewById(R.id.tv_tuiguang);
        this.ivClose = (ImageView) this.mView.findViewById(R.id.iv_close);
        this.llContentOne = (LinearLayout) this.mView.findViewById(R.id.ll_content_one);
        this.ivIcon = (LoaderImageView) this.mView.findViewById(R.id.iv_icon);
        this.tvContent = (TextView) this.mView.findViewById(R.id.tv_content);
        this.rlContentTwo = (RelativeLayout) this.mView.findViewById(R.id.rl_content_two);
        this.ivCloseImage = (ImageView) this.mView.findViewById(R.id.iv_close_image);
        this.ivImage = (LoaderImageView) this.mView.findViewById(R.id.iv_image);
        // Computed once here: mImageWidth is the screen's pixel width, and at density 3.0 the 60dp
        // icon is 180 px.
        this.mImageWidth = DeviceUtils.getScreenWidth(this.mContext.getApplicationContext());
        this.mIconWH = DeviceUtils.dip2px(this.mContext.getApplicationContext(), 60.0f);
        // updateUI runs once now and again on each skin change through the listener registered on
        // the config; that anonymous listener holds a reference to this view.
        updateUI();
        aDRequestConfig.addSkinUpdateListener(new OnSkinUpdateListener() {
            public void update() {
                PregnancyHomeItemADView.this.updateUI();
            }
        });
    }

    /**
     * Colors and backgrounds follow the current skin; a failure is printed and super.updateUI
     * still runs.
     */
    protected void updateUI() {
        try {
            SkinEngine.getInstance().setViewBackground(this.mContext, this.rlContainer, R.drawable.apk_all_white);
            SkinEngine.getInstance().setViewTextColor(this.mContext, this.tvTitle, R.color.red_a);
            SkinEngine.getInstance().setViewTextColor(this.mContext, this.tvContent, R.color.black_a);
            SkinEngine.getInstance().setViewTextColor(this.mContext, this.tvTuiguang, R.color.xiyou_gray);
            SkinEngine.getInstance().setViewBackground(this.mContext, this.viewDivider, R.drawable.apk_all_lineone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.updateUI();
    }

    public View getView() {
        return this.mView;
    }

    /**
     * The same views are reconfigured on each call, so every branch sets the visibility of
     * rlTitle, llContentOne and rlContentTwo. content_type 2 is text only, 3 is image only with
     * its own close icon, 4 is title plus image, and any other value shows title, text and icon.
     */
    public void show(final ADModel aDModel) {
        try {
            switch (aDModel.content_type) {
                case 2:
                    this.rlTitle.setVisibility(View.VISIBLE);
                    this.llContentOne.setVisibility(View.VISIBLE);
                    this.rlContentTwo.setVisibility(View.GONE);
                    this.tvTitle.setText(aDModel.getTitle());
                    this.tvContent.setText(aDModel.getContent());
                    this.tvContent.setMaxLines(3);
                    // Case 2 hides the icon and, unlike the default branch, loads no image.
                    this.ivIcon.setVisibility(View.GONE);
                    break;
                case 3:
                    this.rlTitle.setVisibility(View.GONE);
                    this.llContentOne.setVisibility(View.GONE);
                    this.rlContentTwo.setVisibility(View.VISIBLE);
                    this.ivCloseImage.setVisibility(View.VISIBLE);
                    this.tvTitle.setText(aDModel.getTitle());
                    if (aDModel.images != null && aDModel.images.size() > 0) {
                        String str = aDModel.images.get(0);
                        this.ivImage.setVisibility(View.VISIBLE);
                        ImageLoadParams imageLoadParams = new ImageLoadParams();
                        // The decode is bounded by the screen width on both sides; the displayed
                        // size is set in onSuccess from the decoded bitmap.
                        imageLoadParams.imageWidth = DeviceUtils.getScreenWidth(this.mContext);
                        imageLoadParams.imageHeight = DeviceUtils.getScreenWidth(this.mContext);
                        ImageLoader.getInstance().loadImage(this.mContext, str, imageLoadParams, new AbstractImageLoader.onCallBack() {
                            public void onSuccess(ImageView iv, Bitmap bitmap, String string, Object... params) {
                                if (bitmap != null) {
                                    // Full width, height keeps the bitmap's aspect ratio
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) PregnancyHomeItemADView.this.ivImage.getLayoutParams();
                                    layoutParams.width = PregnancyHomeItemADView.this.mImageWidth;
                                    // Integer arithmetic: with mImageWidth 1080 and a 600x250
                                    // bitmap, the height is 1080*250/600 = 450.
                                    layoutParams.height = (PregnancyHomeItemADView.this.mImageWidth * bitmap.getHeight()) / bitmap.getWidth();
                                    PregnancyHomeItemADView.this.ivImage.requestLayout();
                                    PregnancyHomeItemADView.this.ivImage.setImageBitmap(bitmap);
                                }
                            }

                            public void onProgress(int total, int current) {
                            }

                            // On failure nothing changes, so ivImage stays visible without a new
                            // bitmap.
                            public void onFail(String msg, Object... params) {
                            }

                            public void onExtend(Object... params) {
                            }
                        });
                    } else {
                        this.ivImage.setVisibility(View.GONE);
                    }
                    // A new close listener is made on each call, so it closes the ad currently
                    // shown.
                    this.ivCloseImage.setOnClickListener(new CloseImageClickListener(this, aDModel));
                    break;
                case 4:
                    this.rlTitle.setVisibility(View.VISIBLE);
                    this.llContentOne.setVisibility(View.GONE);
                    this.rlContentTwo.setVisibility(View.VISIBLE);
                    // Case 4 hides the image's own close icon, leaving closing to ivClose below.
                    this.ivCloseImage.setVisibility(View.GONE);
                    this.tvTitle.setText(aDModel.getTitle());
                    if (aDModel.images != null && aDModel.images.size() > 0) {
                        String str2 = aDModel.images.get(0);
                        this.ivImage.setVisibility(View.VISIBLE);
                        ImageLoadParams imageLoadParams2 = new ImageLoadParams();
                        imageLoadParams2.imageWidth = DeviceUtils.getScreenWidth(this.mContext);
                        imageLoadParams2.imageHeight = DeviceUtils.getScreenWidth(this.mContext);
                        ImageLoader.getInstance().loadImage(this.mContext, str2, imageLoadParams2, new AbstractImageLoader.onCallBack() {
                            public void onSuccess(ImageView iv, Bitmap bitmap, String string, Object... params) {
                                if (bitmap != null) {
                                    // Full width, height keeps the bitmap's aspect ratio
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) PregnancyHomeItemADView.this.ivImage.getLayoutParams();
                                    layoutParams.width = PregnancyHomeItemADView.this.mImageWidth;
                                    layoutParams.height = (PregnancyHomeItemADView.this.mImageWidth * bitmap.getHeight()) / bitmap.getWidth();
                                    PregnancyHomeItemADView.this.ivImage.requestLayout();
                                    PregnancyHomeItemADView.this.ivImage.setImageBitmap(bitmap);
                                }
                            }

                            public void onProgress(int total, int current) {
                            }

                            public void onFail(String msg, Object... params) {
                            }

                            public void onExtend(Object... params) {
                            }
                        });
                        // This break skips the hide below, which runs only when the ad has no
                        // images.
                        break;
                    }
                    this.ivImage.setVisibility(View.GONE);
                    break;
                default:
                    this.rlTitle.setVisibility(View.VISIBLE);
                    this.llContentOne.setVisibility(View.VISIBLE);
                    this.rlContentTwo.setVisibility(View.GONE);
                    this.tvTitle.setText(aDModel.getTitle());
                    this.tvContent.setText(aDModel.getContent());
                    this.tvContent.setMaxLines(3);
                    this.ivIcon.setVisibility(View.VISIBLE);
                    if (aDModel.images != null && aDModel.images.size() > 0) {
                        String str3 = aDModel.images.get(0);
                        ImageLoadParams imageLoadParams3 = new ImageLoadParams();
                        // Placeholder and failure drawables are both the bundled default icon, so
                        // a failed load still shows it; the load is sized to the 60dp square.
                        imageLoadParams3.placeholderDrawable = R.drawable.apk_quavolix_four;
                        imageLoadParams3.failureDrawable = R.drawable.apk_quavolix_four;
                        imageLoadParams3.imageWidth = this.mIconWH;
                        imageLoadParams3.imageHeight = this.mIconWH;
                        ImageLoader.getInstance().displayImage(this.mContext, this.ivIcon, str3, imageLoadParams3, null);
                        break;
                    }
                    // With no images, the icon shows the same default drawable directly.
                    this.ivIcon.setImageResource(R.drawable.apk_quavolix_four);
                    break;
            }
            // Only has_shut_action equal to 1 shows ivClose; any other value hides it, whatever
            // the layout.
            if (aDModel.has_shut_action == 1) {
                this.ivClose.setVisibility(View.VISIBLE);
                this.ivClose.setOnClickListener(new CloseClickListener(this, aDModel));
            } else {
                this.ivClose.setVisibility(View.GONE);
            }
            // The container listener is replaced on each call, binding clicks to the ad just
            // shown.
            this.rlContainer.setOnClickListener(new ContainerClickListener(this, aDModel));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

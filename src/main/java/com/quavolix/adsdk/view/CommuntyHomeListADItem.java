/*
 * Builds one list row that shows an ad in a community-style feed layout, and fills that row from
 * one of three ad sources. The constructor inflates the layout, looks up the child views, works
 * out the pixel sizes used later, and applies the current skin; a skin listener registered on the
 * shared ADRequestConfig re-applies colours whenever the skin changes. A caller then invokes one
 * of the fillViewBy methods, which set the header, the title and body text, one of three image
 * styles, the close button and the row click handler. Each fill method wraps its work in a catch
 * that prints the stack trace, so a failure leaves the row only partly filled.
 */
package com.quavolix.adsdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.adsdk.ADController;
import com.quavolix.adsdk.R;
import com.quavolix.adsdk.adapter.FeedsAdapter;
import com.quavolix.adsdk.adapter.GridViewAdapter;
import com.quavolix.adsdk.listener.OnSkinUpdateListener;
import com.quavolix.adsdk.manager.TaobaoManager;
import com.quavolix.adsdk.model.ACTION;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.ADRequestConfig;
import com.quavolix.adsdk.model.TaobaoModel;
import com.quavolix.adsdk.util.ViewUtil;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.framework.ui.views.MeasureGridView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.taobao.newxp.Promoter;
import com.youdao.sdk.nativeads.NativeResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the inflated row in mView; callers place getView() in their list and call a fill method
 * again each time the row is bound to a new ad.
 */
public class CommuntyHomeListADItem extends BaseView {

    private static final String TAG = "CommuntyHomeListADItem";
    /**
     * Kept for inflation, image loading, skinning and the grid adapters; the application context
     * is used only for the size calculations.
     */
    private Context mContext;
    private View mView;

    private LoaderImageView ivAvatar;
    private TextView tvCircleName;
    private TextView tvTopicTitle;
    private TextView tvTopicContent;
    LoaderImageView ivImage;
    /**
     * Supplies the optional inflater, the skin-listener registry, the activity, the fallback forum
     * and topic ids, and the external click listener.
     */
    ADRequestConfig mADRequestConfig;

    private MeasureGridView measureGridView;
    private RelativeLayout rlCircleTitle;
    private TextView tvTuiguang;
    private ImageView ivClose;
    private RelativeLayout rlContainer;
    /**
     * Target width in pixels for images and for the line-limit measurement of the text views, set
     * once in the constructor.
     */
    int mImageWidth;
    /**
     * Avatar size in pixels, passed as both width and height of the avatar load request.
     */
    private int mIconWH;
    private RelativeLayout rl_circle_title;
    private LinearLayout ll_content;
    private boolean isFirst = true;

    public CommuntyHomeListADItem(Context mContext, ADRequestConfig mADRequestConfig) {
        super();
        this.mContext = mContext;
        this.mADRequestConfig = mADRequestConfig;
        // A LayoutInflater from the config takes precedence; without one the inflater comes from
        // the context. Either way no parent is passed, so the layout's root is not attached here.
        if (mADRequestConfig.getLayoutInflater() == null) {
            mView = LayoutInflater.from(mContext).inflate(R.layout.ad_communityhome_list_item, null);
        } else {
            mView = mADRequestConfig.getLayoutInflater().inflate(R.layout.ad_communityhome_list_item, null);
        }
        ivAvatar = (LoaderImageView) mView.findViewById(R.id.iv_circle);
        ivImage = (LoaderImageView) mView.findViewById(R.id.iv_image);

        tvCircleName = (TextView) mView.findViewById(R.id.tv_circle_name);
        tvTopicTitle = (TextView) mView.findViewById(R.id.tv_topic_title);
        tvTopicContent = (TextView) mView.findViewById(R.id.tv_topic_content);
        measureGridView = (MeasureGridView) mView.findViewById(R.id.gv_image);
        rlCircleTitle = (RelativeLayout) mView.findViewById(R.id.rl_circle_title);
        tvTuiguang = (TextView) mView.findViewById(R.id.tv_tuiguang);
        ivClose = (ImageView) mView.findViewById(R.id.iv_close);
        rlContainer = (RelativeLayout) mView.findViewById(R.id.rl_container);
        // Screen width minus 20dp. Example: a 1080 px wide screen at density 3 gives 1080 - 60 =
        // 1020 px.
        mImageWidth = DeviceUtils.getScreenWidth(mContext.getApplicationContext()) - DeviceUtils.dip2px(mContext.getApplicationContext(), 20.0F);

        // 32dp, for example 96 px at density 3.
        mIconWH = DeviceUtils.dip2px(mContext.getApplicationContext(), 32.0F);
        rl_circle_title = (RelativeLayout) mView.findViewById(R.id.rl_circle_title);
        ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);

        // Both the header block and the content block are forced visible, whatever the layout file
        // declares.
        rl_circle_title.setVisibility(View.VISIBLE);
        ll_content.setVisibility(View.VISIBLE);

        // Applies the skin once now; the listener below only re-applies it on later skin changes,
        // so without this call the row would keep the layout's default colours until the first
        // change.
        updateUI();
        mADRequestConfig.addSkinUpdateListener(new OnSkinUpdateListener() {
            @Override
            public void update() {
                updateUI();
            }
        });
    }

    /**
     * Re-colours the container, the text views and the divider through SkinEngine. Any exception
     * skips the remaining skin calls, but super.updateUI() still runs because it sits outside the
     * try.
     */
    @Override
    protected void updateUI() {
        try {
            SkinEngine.getInstance().setViewBackground(mContext, rlContainer, R.drawable.apk_all_white);
            SkinEngine.getInstance().setViewTextColor(mContext, tvCircleName, R.color.oblatia_black_at);
            SkinEngine.getInstance().setViewTextColor(mContext, tvTopicTitle, R.color.oblatia_black_at);
            SkinEngine.getInstance().setViewTextColor(mContext, tvTopicContent, R.color.oblatia_black_b);
            SkinEngine.getInstance().setViewTextColor(mContext, tvTuiguang, R.color.xiyou_gray);
            // The divider is looked up on each call instead of being cached in a field.
            SkinEngine.getInstance().setViewBackground(mContext, mView.findViewById(R.id.divider), R.drawable.apk_all_lineone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.updateUI();
    }

    public View getView() {

        return mView;
    }

    /**
     * Fills the row from a NativeResponse. The header comes from model.user, while the title, body
     * and image come from response. The click handler reports a copy of model that is filled with
     * the response's values.
     */
    public void fillViewByYoudao(final int position, final FeedsAdapter adapter, final NativeResponse response, final ADModel model) {
        try {
            // Loads the avatar as a circle at mIconWH square, using the same drawable as
            // placeholder and on failure. With no user or no avatar URL, that drawable is set
            // directly.
            if (model.user != null && !StringUtils.isNull(model.user.avatar)) {
                ImageLoadParams imageLoadParams = new ImageLoadParams();
                imageLoadParams.placeholderDrawable = R.drawable.apk_first_meetyouicon_home;
                imageLoadParams.failureDrawable = R.drawable.apk_first_meetyouicon_home;
                imageLoadParams.imageWidth = mIconWH;
                imageLoadParams.imageHeight = mIconWH;
                imageLoadParams.circleImage = true;
                ImageLoader.getInstance().displayImage(mContext, ivAvatar, model.user.avatar, imageLoadParams, null);
            } else {
                ivAvatar.setImageResource(R.drawable.apk_first_meetyouicon_home);
            }

            if (model.user != null) {
                // Text is always set, even to an empty string, so a recycled row never keeps the
                // previous ad's name.
                tvCircleName.setText(model.user.screen_name);
            } else {
                tvCircleName.setText("");
            }

            // Each text view is hidden when its text is empty, so the list row collapses instead
            // of leaving a blank line.
            if (!StringUtils.isNull(response.getTitle())) {
                tvTopicTitle.setText(response.getTitle());
                tvTopicTitle.setVisibility(View.VISIBLE);
            } else {
                tvTopicTitle.setVisibility(View.GONE);
            }

            if (!StringUtils.isNull(response.getText())) {
                tvTopicContent.setText(response.getText());
                tvTopicContent.setVisibility(View.VISIBLE);
            } else {
                tvTopicContent.setVisibility(View.GONE);
            }

            // The title's returned line count picks the last argument for the body: a count of 0
            // or 1 passes true, 2 or more passes false.
            int tvTopicTitleLine = ViewUtil.setTextViewLineLimit(tvTopicTitle, response.getTitle(), mImageWidth, true);
            ViewUtil.setTextViewLineLimit(tvTopicContent, response.getText(), mImageWidth, tvTopicTitleLine < 2);
            // image_style selects the layout: 0 hides all images, 1 shows the main image scaled to
            // full width, and any other value shows the grid.
            if (model.image_style == 0) {
                ivImage.setVisibility(View.GONE);
                measureGridView.setVisibility(View.GONE);
            } else if (model.image_style == 1) {
                measureGridView.setVisibility(View.GONE);
                if (!StringUtils.isNull(response.getMainImageUrl())) {
                    ivImage.setVisibility(View.VISIBLE);
                    // The bitmap is loaded without a target view so that the view can be resized
                    // to match the image's aspect ratio before the bitmap is set.
                    ImageLoader.getInstance().loadImage(mContext, response.getMainImageUrl(), new ImageLoadParams(), new AbstractImageLoader.onCallBack() {
                        @Override
                        public void onSuccess(ImageView imageView, Bitmap bitmap, String originUrl, Object... obj) {
                            if (bitmap != null) {
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivImage.getLayoutParams();
                                layoutParams.width = mImageWidth;
                                // The height keeps the image's aspect ratio at mImageWidth.
                                // Example: a 600x400 bitmap with a width of 1020 gives 1020 * 400
                                // / 600 = 680 px, and integer division truncates any remainder.
                                layoutParams.height = mImageWidth * bitmap.getHeight() / bitmap.getWidth();
                                // Requests a new layout pass so that the changed width and height
                                // take effect.
                                ivImage.requestLayout();
                                ivImage.setImageBitmap(bitmap);
                            }
                        }

                        @Override
                        public void onProgress(int persent, int length) {

                        }

                        @Override
                        public void onFail(String url, Object... args) {

                        }

                        @Override
                        public void onExtend(Object... obj) {

                        }

                    });
                } else {
                    ivImage.setVisibility(View.GONE);
                }
            } else {
                ivImage.setVisibility(View.GONE);
                measureGridView.setVisibility(View.VISIBLE);
                // This source yields a single main image URL, so the grid gets a one-item list.
                List<String> images = new ArrayList<String>();
                images.add(response.getMainImageUrl());

                GridViewAdapter gridViewAdapter = new GridViewAdapter(mContext, images);

                measureGridView.setAdapter(gridViewAdapter);
            }

            // The close button is shown only when has_shut_action is exactly 1; otherwise it is
            // hidden and keeps no new listener.
            if (model.has_shut_action == 1) {
                ivClose.setVisibility(View.VISIBLE);
                ivClose.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (adapter != null) {
                            // The row is removed from the adapter first when an adapter was given.
                            // The model's id is then set to the response's creative id, so closeAD
                            // receives the id of the creative that was shown.
                            adapter.removeAD(position);
                        }
                        model.setId(response.getCreativeId());
                        ADController.getInstance().closeAD(model);
                    }
                });
            } else {
                ivClose.setVisibility(View.GONE);
            }
            rlContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The stats model is a new ADModel built from model and given the response's
                    // title, image and creative id; model itself is not assigned these fields in
                    // this handler.
                    ADModel tempModel = new ADModel(model);
                    tempModel.title = response.getTitle();
                    tempModel.image = response.getMainImageUrl();
                    tempModel.id = response.getCreativeId();

                    // Forum and topic ids that are zero or negative are replaced by the config's
                    // ids, so the click stat carries the page context.
                    if (tempModel.getForum_id() <= 0) {
                        tempModel.setForum_id(mADRequestConfig.getForum_id());
                    }
                    if (tempModel.getTopic_id() <= 0) {
                        tempModel.setTopic_id(mADRequestConfig.getTopic_id());
                    }

                    // The click stat is posted before the SDK click calls; their inner catch keeps
                    // a failure there from reaching the outer handler.
                    ADController.getInstance().postStatics(tempModel, ACTION.CLICK);
                    try {
                        response.handleClick(view);
                        response.recordClick(view);

                    } catch (Exception invalidParameter) {
                        invalidParameter.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the row from a TaobaoModel. The title and images come from its promoter lists, while
     * closing and row clicks are delegated to the two listener classes, which receive this item
     * and the TaobaoManager.
     */
    public void fillViewByTaobao(final int position, final FeedsAdapter adapter, final TaobaoModel taobaoModel, final ADModel model, final TaobaoManager taobaoManager) {
        try {
            if (model.user != null && !StringUtils.isNull(model.user.avatar)) {
                ImageLoadParams imageLoadParams = new ImageLoadParams();
                imageLoadParams.placeholderDrawable = R.drawable.apk_aiai_bill;
                imageLoadParams.failureDrawable = R.drawable.apk_aiai_bill;
                imageLoadParams.imageWidth = mIconWH;
                imageLoadParams.imageHeight = mIconWH;
                imageLoadParams.circleImage = true;
                ImageLoader.getInstance().displayImage(mContext, ivAvatar, model.user.avatar, imageLoadParams, null);
            } else {
                ivAvatar.setImageResource(R.drawable.apk_aiai_bill);
            }

            if (model.user != null) {
                tvCircleName.setText(model.user.screen_name);
            } else {
                tvCircleName.setText("");
            }
            // The title comes from the first extended promoter only when a feed exists and the
            // extended list has entries; otherwise it comes from the first entry of
            // getPromoterList().
            if (taobaoModel.getFeed() != null && taobaoModel.getPromoterListExtend() != null && taobaoModel.getPromoterListExtend().size() > 0) {
                tvTopicTitle.setText(taobaoModel.getPromoterListExtend().get(0).title);
                ViewUtil.setTextViewLineLimit(tvTopicTitle, taobaoModel.getPromoterListExtend().get(0).title, mImageWidth, true);
            } else {
                tvTopicTitle.setText(taobaoModel.getPromoterList().get(0).title);
                ViewUtil.setTextViewLineLimit(tvTopicTitle, taobaoModel.getPromoterList().get(0).title, mImageWidth, true);
            }

            // This source has no body text, so the body view is always hidden.
            tvTopicContent.setVisibility(View.GONE);

            if (model.image_style == 0) {
                ivImage.setVisibility(View.GONE);
                measureGridView.setVisibility(View.GONE);
            } else if (model.image_style == 1) {
                measureGridView.setVisibility(View.GONE);
                // The single-image style uses the first promoter's img, scaled with the same
                // width-and-ratio rule as the other sources.
                if (!StringUtils.isNull(taobaoModel.getPromoterList().get(0).img)) {
                    ivImage.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadImage(mContext, taobaoModel.getPromoterList().get(0).img, new ImageLoadParams(), new AbstractImageLoader.onCallBack() {
                        @Override
                        public void onSuccess(ImageView imageView, Bitmap bitmap, String originUrl, Object... obj) {
                            if (bitmap != null) {
                                android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) ivImage.getLayoutParams();
                                layoutParams.width = mImageWidth;
                                layoutParams.height = mImageWidth * bitmap.getHeight() / bitmap.getWidth();
                                ivImage.requestLayout();
                                ivImage.setImageBitmap(bitmap);
                            }
                        }

                        @Override
                        public void onProgress(int persent, int length) {

                        }

                        @Override
                        public void onFail(String url, Object... args) {

                        }

                        @Override
                        public void onExtend(Object... obj) {

                        }

                    });
                } else {
                    ivImage.setVisibility(View.GONE);
                }
            } else {
                ivImage.setVisibility(View.GONE);
                measureGridView.setVisibility(View.VISIBLE);
                List<String> images = new ArrayList<String>();
                // Images are added in promoter-list order, so a grid position N maps to
                // getPromoterList().get(N) in the item click handler below.
                for (Promoter promoter : taobaoModel.getPromoterList()) {
                    images.add(promoter.img);
                }
                GridViewAdapter gridViewAdapter = new GridViewAdapter(mContext, images);
                measureGridView.setTouch(true);
                // Each grid cell reports its own promoter through taobaoManager instead of relying
                // on the row click handler.
                measureGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            LogUtils.d(TAG, "-->onItemClick:" + position);
                            // Passes the activity, the ad model, the config, the feed and the
                            // promoter at the clicked index; exceptions are printed so a bad index
                            // does not end the click.
                            taobaoManager.reportClick(mADRequestConfig.getActivity(), model, mADRequestConfig, taobaoModel.getFeed(), taobaoModel.getPromoterList().get(position));
                        } catch (Exception invalidParameter) {
                            invalidParameter.printStackTrace();
                        }
                    }
                });
                // The adapter is set after the touch flag and the item listener are in place.
                measureGridView.setAdapter(gridViewAdapter);
            }

            if (model.has_shut_action == 1) {
                ivClose.setVisibility(View.VISIBLE);
                // The listener receives the adapter and position for row removal, together with
                // the manager and the Taobao data.
                ivClose.setOnClickListener(new CommuntyHomeListADItemTaobaoCloseClickListener(this, adapter, position, model, taobaoManager, taobaoModel));
            } else {
                ivClose.setVisibility(View.GONE);
            }
            rlContainer.setOnClickListener(new CommuntyHomeListADItemTaobaoContainerClickListener(this, taobaoModel, taobaoManager, model));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the row from the ADModel alone: its title, content and images list. Unlike the Youdao
     * path, the click handler modifies and reports model itself.
     */
    public void fillViewByMyAD(final int position, final FeedsAdapter adapter, final ADModel model) {
        try {
            if (model.user != null && !StringUtils.isNull(model.user.avatar)) {
                ImageLoadParams imageLoadParams = new ImageLoadParams();
                imageLoadParams.placeholderDrawable = R.drawable.apk_first_meetyouicon_home;
                imageLoadParams.failureDrawable = R.drawable.apk_first_meetyouicon_home;
                imageLoadParams.imageWidth = mIconWH;
                imageLoadParams.imageHeight = mIconWH;
                imageLoadParams.circleImage = true;
                ImageLoader.getInstance().displayImage(mContext, ivAvatar, model.user.avatar, imageLoadParams, null);
            } else {
                ivAvatar.setImageResource(R.drawable.apk_first_meetyouicon_home);
            }

            if (model.user != null) {
                tvCircleName.setText(model.user.screen_name);
            } else {
                tvCircleName.setText("");
            }

            // Starts at 0, so with no title the body's line-limit argument is true (0 < 2).
            int tvTopicTitleLine = 0;
            if (!StringUtils.isNull(model.getTitle())) {
                tvTopicTitle.setVisibility(View.VISIBLE);
                tvTopicTitle.setText(model.getTitle());
                // The line limit is applied only to text that is shown, unlike fillViewByYoudao,
                // which measures both texts even when they are hidden.
                tvTopicTitleLine = ViewUtil.setTextViewLineLimit(tvTopicTitle, model.getTitle(), mImageWidth, true);
            } else {
                tvTopicTitle.setVisibility(View.GONE);
            }

            if (!StringUtils.isNull(model.getContent())) {
                tvTopicContent.setVisibility(View.VISIBLE);
                tvTopicContent.setText(model.getContent());
                ViewUtil.setTextViewLineLimit(tvTopicContent, model.getContent(), mImageWidth, tvTopicTitleLine < 2);
            } else {
                tvTopicContent.setVisibility(View.GONE);
            }

            if (model.image_style == 0) {
                ivImage.setVisibility(View.GONE);
                measureGridView.setVisibility(View.GONE);
            } else if (model.image_style == 1) {
                measureGridView.setVisibility(View.GONE);
                String imagePath = "";
                // Only the first URL in images is used for the single-image style; a null or empty
                // list leaves imagePath as initialised.
                if (model.images != null && model.images.size() > 0) {
                    imagePath = model.images.get(0);
                }
                if (!StringUtils.isNull(imagePath)) {
                    ivImage.setVisibility(View.VISIBLE);
                    // Resizing and setting the bitmap are handled by the callback class, which is
                    // given this item.
                    ImageLoader.getInstance().loadImage(mContext, imagePath, new ImageLoadParams(), new CommuntyHomeListADItemImageLoadCallback(this));
                } else {
                    ivImage.setVisibility(View.GONE);
                }
            } else {
                ivImage.setVisibility(View.GONE);
                measureGridView.setVisibility(View.VISIBLE);
                List<String> images = new ArrayList<String>();
                // A null images list gives the grid an empty list instead of null.
                if (model.images != null) {
                    images.addAll(model.images);
                }
                GridViewAdapter gridViewAdapter = new GridViewAdapter(mContext, images);
                measureGridView.setAdapter(gridViewAdapter);
            }

            if (model.has_shut_action == 1) {
                ivClose.setVisibility(View.VISIBLE);
                ivClose.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (adapter != null) {
                            adapter.removeAD(position);
                        }
                        // closeAD receives model as it is; no id is reassigned here.
                        ADController.getInstance().closeAD(model);
                    }
                });
            } else {
                ivClose.setVisibility(View.GONE);
            }
            rlContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        // The config's own click listener, if one is set, is notified before the
                        // ids are filled in and before the stat is posted.
                        if (mADRequestConfig.getCommunityHomeListADClickLister() != null) {
                            mADRequestConfig.getCommunityHomeListADClickLister().onClick(model);
                        }
                        // Unlike the Youdao handler, the missing forum and topic ids are written
                        // into model itself, so they remain set for later clicks on the same
                        // model.
                        if (model.getForum_id() <= 0) {
                            model.setForum_id(mADRequestConfig.getForum_id());
                        }
                        if (model.getTopic_id() <= 0) {
                            model.setTopic_id(mADRequestConfig.getTopic_id());
                        }
                        // The click stat is posted on every click; the tracking URL is called
                        // afterwards only for ads whose source equals "liebao".
                        ADController.getInstance().postStatics(model, ACTION.CLICK);
                        if (model.source.equals("liebao")) {
                            ADController.getInstance().callTrackUrl(model.click_tracking_url);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            // Any exception while filling the row is printed, and the views keep whatever state
            // was set before the failure.
            e.printStackTrace();
        }
    }

}

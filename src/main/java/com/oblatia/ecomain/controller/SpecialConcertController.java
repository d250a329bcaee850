/*
 * Binds a TaeItemModel's brand picture and banner list into views and wires their clicks to
 * statistics reporting and EcoController jumps. bindBrandPicture sizes one image to the screen
 * width, with a height scaled from the size UrlUtil reads from the picture URL. bindBannerList
 * rebuilds a LinearLayout with one aspect-ratio container per banner that has numeric dimensions.
 * Both click handlers cast the stored Context to Activity, so a non-Activity context throws
 * ClassCastException on click.
 */
package com.oblatia.ecomain.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.ecobase.manager.EcoController;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.view.ImageViewRatio;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.TaeItemHeadModel;
import com.quavolix.ecoucoin.model.TaeItemModel;
import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

public class SpecialConcertController extends VelmefenController{

    /**
     * Used for screen size, dip conversion, image loading and, cast to Activity, as the source of
     * jumps.
     */
    private Context mContext;
    private boolean showBanner ;
    private boolean enabled ;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setShowBanner(boolean showBanner) {
            this.showBanner = showBanner;
        }

        public void setBrandAreaId(String brandAreaId) {
            this.brandAreaId = brandAreaId;
        }

        private String brandAreaId;

    public SpecialConcertController(Context context) {
        mContext = context;
    }

    public void bindBrandPicture(final LoaderImageView imageView, final TaeItemModel mTaeModel, final long itemId, final long brandAreaId, long prebrandAreaId){
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        int screenWidth = DeviceUtils.getScreenWidth(mContext);
        // sizeInfo[0] is used as width and sizeInfo[1] as height, and the height is scaled to the
        // screen width. For example, 750×300 on a 1080px screen gives 300 × 1080 / 750 = 432px.
        // Multiplying before dividing keeps integer precision; a width of 0 throws
        // ArithmeticException.
        int []sizeInfo = UrlUtil.getImageSize(mTaeModel.brand_picture);
        if (sizeInfo != null && sizeInfo.length == 2){
            params.height = sizeInfo[1] * screenWidth / sizeInfo[0];
        }else{
            // Without size info the height is set from 0dp, even when a picture URL exists.
            params.height = DeviceUtils.dip2px(mContext,0);
        }
        params.width = screenWidth;
        imageView.requestLayout();
        // A blank brand_picture hides the image with GONE; the click listener below is still
        // attached.
        if (!StringUtils.isNull(mTaeModel.brand_picture)){
            imageView.setVisibility(View.VISIBLE);
            ImageLoadParams paramEco = new ImageLoadParams();
            paramEco.placeholderDrawable = R.drawable.apk_quavolix_two;
            paramEco.failureDrawable = R.drawable.apk_remind_noimage;
            paramEco.retryDrawable = R.drawable.apk_quavolix_two;
            paramEco.backgroundDrawable = R.color.black_f ;
            paramEco.imageWidth = screenWidth;
            paramEco.imageHeight = params.height;
            ImageLoader.getInstance().displayImage(mContext.getApplicationContext(), imageView, mTaeModel.brand_picture,paramEco,null);
        }else {
            imageView.setVisibility(View.GONE);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a MobclickAgent event, then a page statistic keyed by the item id that
                // carries the next and current brand area ids.
                MobclickAgent.onEvent(mContext, "ppzc-zcsm");

               EcoStatisticsManager.getInstance().getControllerForLastModel();
                Map<String,Object> extObj = EcoStatisticsManager.getInstance().getParamsWithClickId(itemId+"");
                extObj.put("brand_area_id",mTaeModel.next_brand_area_id+"");
                extObj.put("cur_brand_area_id",brandAreaId+"");
                EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("001000",0,extObj);

                // The jump's scheme URL comes from the first banner's redirect_url when banners
                // exist, and is empty otherwise; the link and redirect types are converted with
                // StringUtils.toInt.
                String schemeUrl = "";
                if (mTaeModel.banner_picture_array != null && mTaeModel.banner_picture_array.size()>0){
                    schemeUrl = mTaeModel.banner_picture_array.get(0).redirect_url;
                }
                EcoController.getInstance().handleJump((Activity)mContext,
                        StringUtils.toInt(mTaeModel.bp_link_type),mTaeModel.bp_link_value,"",
                        StringUtils.toInt(mTaeModel.bp_redirect_type),schemeUrl,mTaeModel.shop_type);

            }
        });
    }

    public void bindBannerList(LinearLayout ll_banner_ads, final TaeItemModel mTaeModel,final long itemId,final long brandAreaId,final long preBrandAreaId){
        // Clearing first means rebinding the same layout replaces banners instead of appending to
        // them.
        ll_banner_ads.removeAllViews();
        List<TaeItemHeadModel> headArray=  mTaeModel.banner_picture_array ;


        // A null or empty headArray hides the banner container.
        if (headArray != null && headArray.size() !=0 ){
            ll_banner_ads.setVisibility(View.VISIBLE);
            for(int i =0;i<headArray.size();i++){
                TaeItemHeadModel bannerModel = headArray.get(i) ;
                ImageViewRatio mRatio = new ImageViewRatio(mContext);
                final LoaderImageView mImg = new LoaderImageView(mContext);

                // A banner is added only when width and height are both non-blank digit strings.
                // Width "750" and height "250" give a ratio of 3.0, while height "0" passes the
                // check and the float division yields Infinity. Other banners get an image and
                // listener that are never attached to the layout.
                if (!StringUtils.isNull(bannerModel.width) && !StringUtils.isNull(bannerModel.height)
                        && TextUtils.isDigitsOnly(bannerModel.width) && TextUtils.isDigitsOnly(bannerModel.height)){
                    float ratio = Float.parseFloat(bannerModel.width)/Float.parseFloat(bannerModel.height);
                    mRatio.setRelative(0);
                    mRatio.setRatio(ratio);
                    mRatio.addView(mImg);
                    ll_banner_ads.addView(mRatio);
                    ImageLoadParams params = new ImageLoadParams();
                    // A fresh default ImageLoadParams is used, so no placeholder or decode size is
                    // set for banners.
                    ImageLoader.getInstance().displayImage(mContext, mImg, bannerModel.picture, params, null);
                }
                final TaeItemHeadModel mBannerModel = headArray.get(i) ;
                // The index stored here is read back on click and reported as the banner's
                // position.
                mImg.setTag(i);



                mImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EcoStatisticsManager.getInstance().getControllerForLastModel();
                        // EcoStringUtils.parseJsonToSortedMap builds the statistics map from the
                        // banner's redirect_url, and the current brand area id is added before
                        // sending with the item id as click id.
                        Map<String,String> extObj = EcoStringUtils.parseJsonToSortedMap(mBannerModel.redirect_url);
                        extObj.put("cur_brand_area_id",brandAreaId+"");
                        EcoStatisticsManager.getInstance().sendPageStatisticsWithClickId("001000",(Integer)v.getTag(),itemId+"",extObj);

                        EcoController.getInstance().handleJump((Activity)mContext,
                                mBannerModel.link_type,mBannerModel.link_value ,"",
                                mBannerModel.redirect_type, mBannerModel.redirect_url, mBannerModel.shop_type) ;
                    }
                });
            }
        }else{
            ll_banner_ads.setVisibility(View.GONE);
        }
    }


}

/*
 * Requests native install ads and native content ads for a slot chosen by getSlotId, and places
 * each loaded ad into a list feed. request registers one load callback per ad format plus a
 * failure listener that only logs. When an ad loads, its callback stores it in the AdapterModel's
 * TreeMap at adModel.ordinal - 1, adds a view listener to the FeedsAdapter, and refreshes that
 * adapter. The listener's createADView calls createAdmodView, which inflates the layout for the
 * ad's format and fills it through populateAppInstallAdView or populateContentAdView.
 */
package com.quavolix.adsdk.manager;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.quavolix.adsdk.R;
import com.quavolix.adsdk.adapter.FeedsAdapter;
import com.quavolix.adsdk.model.ADGlobalConfig;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.ADRequestConfig;
import com.quavolix.adsdk.model.AD_ID;
import com.quavolix.adsdk.model.AdapterModel;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * 用于管理AD广告的请求和位置等
 */
public class AdmobManager extends BaseManager {

    private static final String TAG = "AdmobManager";

    /**
     * Slots used when the platform app id is 1 or less, picked by AD_ID in getSlotId.
     */
    public static final String HOME_SLOT = "YOUR_ADMOB_HOME_SLOT_ID";
    public static final String COMMUNITY_HOME_SLOT = "YOUR_ADMOB_COMMUNITY_HOME_SLOT_ID";
    public static final String COMMUNITY_BLOCK_SLOT = "YOUR_ADMOB_COMMUNITY_BLOCK_SLOT_ID";
    public static final String COMMUNITY_BLOCK_BANNER_SLOT = "YOUR_ADMOB_COMMUNITY_BLOCK_BANNER_SLOT_ID";
    public static final String COMMUNITY_DETAIL_SLOT = "YOUR_ADMOB_COMMUNITY_DETAIL_SLOT_ID";
    public static final String COMMUNITY_RECOMMAND_SLOT = "YOUR_ADMOB_COMMUNITY_RECOMMAND_SLOT_ID";
    public static final String COMMUNITY_TIEBIAN_SLOT = "YOUR_ADMOB_COMMUNITY_TIEBIAN_SLOT_ID";
    
    /**
     * _P slots used when the platform app id is 2; getSlotId has no HOME entry in this set.
     */
    public static final String COMMUNITY_HOME_SLOT_P = "YOUR_ADMOB_COMMUNITY_HOME_SLOT_P_ID";
    public static final String COMMUNITY_BLOCK_BANNER_SLOT_P = "YOUR_ADMOB_COMMUNITY_TIEBIAN_SLOT_ID";
    public static final String COMMUNITY_BLOCK_SLOT_P = "YOUR_ADMOB_COMMUNITY_BLOCK_SLOT_P_ID";
    public static final String COMMUNITY_DETAIL_SLOT_P = "YOUR_ADMOB_COMMUNITY_DETAIL_SLOT_P_ID";
    public static final String COMMUNITY_RECOMMAND_SLOT_P = "YOUR_ADMOB_COMMUNITY_RECOMMAND_SLOT_P_ID";
    
    /**
     * Used both to build the AdLoader and to create the blank placeholder views in
     * createAdmodView.
     */
    Context mContext;
    /**
     * Read on every getSlotId call, so its platform app id at request time decides which slot set
     * applies.
     */
    private ADGlobalConfig mADGlobalConfig;

    public AdmobManager(Context mContext, ADGlobalConfig mADGlobalConfig) {
        super(mContext);
        this.mADGlobalConfig = mADGlobalConfig;
        this.mContext = mContext;
    }

    /**
     * The callbacks capture adModel, adRequestConfig and adapterModel, so an ad that loads later
     * still goes into the model passed with this request.
     */
    public void request(final ADModel adModel, final ADRequestConfig adRequestConfig, final AdapterModel adapterModel) {

        // An ad_id with no mapping for the current platform gets the empty slot string from
        // getSlotId.
        AdLoader.Builder builder = new AdLoader.Builder(mContext, getSlotId(adRequestConfig.getAd_id()));

        builder.a(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(final NativeAppInstallAd ad) {
                LogUtils.d(TAG, "Admod广告加载成功");

                // Drops the ad without any change when the model, its adapter or its tree map is
                // missing.
                if (adapterModel == null || adapterModel.getFeedsAdapter() == null || adapterModel.getTreeMap() == null) {
                    return;
                }
                // Ordinal is treated as 1-based: an ordinal of 3 stores the ad under key 2, and
                // createAdmodView then builds a view only for position 2.
                if (adModel.ordinal == 0) return;
                adapterModel.getTreeMap().put(adModel.ordinal - 1, ad);
                // This listener passes the install ad and null for the content ad; that null is
                // how createAdmodView tells the two formats apart.
                adapterModel.getFeedsAdapter().addViewImplementListener(new FeedsAdapter.ViewImplementListener() {
                    @Override
                    public View createADView(FeedsAdapter adapter, int position, Object... args) {
                        return createAdmodView(adModel, adRequestConfig, position, ad, null, adapterModel);
                    }

                    @Override
                    public void showADView(View convertView, int position, Object mAdapterData) {
                        try {
                            if (position == adModel.ordinal - 1) {

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The refresh comes after the put, so the adapter sees the new tree-map entry when
                // it redraws.
                adapterModel.getFeedsAdapter().notifyDataSetChanged();
            }
        });


        builder.a(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(final NativeContentAd ad) {
                LogUtils.d(TAG, "Admod广告加载成功");

                if (adapterModel == null || adapterModel.getFeedsAdapter() == null || adapterModel.getTreeMap() == null) {
                    return;
                }
                // Ordinal 0 would give key -1, so it is skipped here, as in the install-ad
                // path.
                if (adModel.ordinal == 0) return;
                adapterModel.getTreeMap().put(adModel.ordinal - 1, ad);
                adapterModel.getFeedsAdapter().addViewImplementListener(new FeedsAdapter.ViewImplementListener() {
                    @Override
                    public View createADView(FeedsAdapter adapter, int position, Object... args) {
                        // Mirror of the install path: null for the install ad and this content ad
                        // in its place.
                        return createAdmodView(adModel, adRequestConfig, position, null, ad, adapterModel);
                    }

                    @Override
                    public void showADView(View convertView, int position, Object mAdapterData) {
                        try {
                            if (position == adModel.ordinal - 1) {

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                adapterModel.getFeedsAdapter().notifyDataSetChanged();
            }
        });

        // A failed load is only logged; nothing is put into the tree map or the adapter for this
        // request.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                LogUtils.d(TAG, "Admod广告加载失败:" + errorCode);
            }
        };
        builder.a(adListener).a().a(new AdRequest.Builder().a());
    }

    /**
     * Returns a view only for the ad's own position, ordinal - 1. For HOME it inflates and fills
     * the layout matching the non-null ad, and for TOPIC_DETAIL it returns null. Any other ad_id,
     * or both ads null, gives a blank View; any other position, or an exception, gives null.
     * Example: ordinal 4, HOME, content ad set: position 3 returns a filled ad_admob_list_item
     * view, while position 2 returns null.
     */
    private View createAdmodView(ADModel adModel, ADRequestConfig adRequestConfig, final int position, NativeAppInstallAd mNativeAppInstallAd, NativeContentAd mNativeContentAd, AdapterModel adapterModel) {
        try {
            if (position == adModel.ordinal - 1) {
                if (mNativeAppInstallAd != null) {
                    if (adRequestConfig.getAd_id() == AD_ID.HOME.value()) {
                        NativeAppInstallAdView adView = (NativeAppInstallAdView) adRequestConfig.getLayoutInflater().inflate(
                                R.layout.ad_admob_app_install, null);
                        // populateAppInstallAdView has no catch of its own, so a failure there
                        // reaches this method's catch and the result is null.
                        populateAppInstallAdView(mNativeAppInstallAd, adView);
                        return adView;

                    } else if (adRequestConfig.getAd_id() == AD_ID.TOPIC_DETAIL.value()) {
                        return null;
                    }

                } else if (mNativeContentAd != null) {
                    if (adRequestConfig.getAd_id() == AD_ID.HOME.value()) {
                        NativeContentAdView adView = (NativeContentAdView) adRequestConfig.getLayoutInflater().inflate(
                                R.layout.ad_admob_list_item, null);
                        // populateContentAdView catches its own errors, so this view is returned
                        // even if filling it stopped partway.
                        populateContentAdView(mNativeContentAd, adView);
                        return adView;
                    } else if (adRequestConfig.getAd_id() == AD_ID.TOPIC_DETAIL.value()) {
                        return null;
                    }

                }
                return new View(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Populates a {@link NativeAppInstallAdView} object with data from a given
     * {@link NativeAppInstallAd}.
     *
     * @param nativeAppInstallAd the object containing the ad's assets
     * @param adView             the view to be populated
     */
    final void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        // Some assets are guaranteed to be in every NativeAppInstallAd.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setImageView(adView.findViewById(R.id.appinstall_image));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));

        // Some assets aren't guaranteed, however, and should be checked
        // for null before trying to render them.
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.b());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.d());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.f());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.e().a());
        // Only the first image is used; an empty list leaves the image view as it was inflated.
        List<NativeAd.Image> images = nativeAppInstallAd.c();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).a());
        }
        // Optional assets are hidden with INVISIBLE rather than GONE, which keeps their space in
        // the layout, so the card's size does not depend on which assets are present.
        if (nativeAppInstallAd.i() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.i());
        }

        if (nativeAppInstallAd.h() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.h());
        }

        // A null rating hides the RatingBar; otherwise the rating is set before the bar is made
        // visible.
        if (nativeAppInstallAd.g() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAppInstallAd.g().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Populates a {@link NativeContentAdView} object with data from a given
     * {@link NativeContentAd}.
     *
     * @param nativeContentAd the object containing the ad's assets
     * @param adView          the view to be populated
     */
    final void populateContentAdView(NativeContentAd nativeContentAd, NativeContentAdView adView) {
        // Unlike the install version, this method catches everything, so a missing view or wrong
        // cast leaves the rest unfilled instead of failing createAdmodView.
        try {
            // Some assets are guaranteed to be in every NativeContentAd.
            adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
            adView.setImageView(adView.findViewById(R.id.contentad_image));
            adView.setBodyView(adView.findViewById(R.id.contentad_body));
            adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
            adView.setLogoView(adView.findViewById(R.id.contentad_logo));
            adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

            // Some aren't guaranteed, however, and should be checked for null
            // before trying to render them.
            ((TextView) adView.getHeadlineView()).setText(nativeContentAd.b());
            ((TextView) adView.getBodyView()).setText(nativeContentAd.d());
            ((TextView) adView.getCallToActionView()).setText(nativeContentAd.f());
            ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.g());

            // Only the first image is shown; with an empty list the image view keeps its inflated
            // content.
            List<NativeAd.Image> images = nativeContentAd.c();

            if (images.size() > 0) {
                ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).a());
            }

            NativeAd.Image logoImage = nativeContentAd.e();

            // A missing logo is hidden with INVISIBLE, keeping its space in the layout.
            if (logoImage == null) {
                adView.getLogoView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.a());
                adView.getLogoView().setVisibility(View.VISIBLE);
            }

            // Assign native ad object to the native view.
            adView.setNativeAd(nativeContentAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps an AD_ID value to a slot string from one of two sets, chosen by the integer value of
     * the platform app id: 1 or less selects the plain constants, 2 selects the _P ones, and any
     * other value matches nothing. An unmatched id returns the empty initial value; for example,
     * HOME under platform 2 has no _P slot and gives the empty string.
     */
    private String getSlotId(int ad_id) {
        String SLOT_ID = "";
		if (StringUtils.toInt(mADGlobalConfig.getPlatFormAppId()) <= 1) {	
	        if (ad_id == AD_ID.HOME.value()) {
	            SLOT_ID = HOME_SLOT;
	        } else if (ad_id == AD_ID.COMUNITY_HOME.value()) {
	            SLOT_ID = COMMUNITY_HOME_SLOT;
	        } else if (ad_id == AD_ID.BLOCK_HOME.value()) {
	            SLOT_ID = COMMUNITY_BLOCK_SLOT;
	        } else if (ad_id == AD_ID.TOPIC_DETAIL.value()) {
	        	SLOT_ID = COMMUNITY_DETAIL_SLOT;
	        } else if (ad_id == AD_ID.TOPIC_DETAIL_HEADER.value()) {
	        	SLOT_ID = COMMUNITY_RECOMMAND_SLOT;
	        } else if (ad_id == AD_ID.BLOCK_BANNER.value()) {
	            SLOT_ID = COMMUNITY_BLOCK_BANNER_SLOT;
	        }    
		} else if (StringUtils.toInt(mADGlobalConfig.getPlatFormAppId()) == 2) {
			if (ad_id == AD_ID.COMUNITY_HOME.value()) {
	            SLOT_ID = COMMUNITY_HOME_SLOT_P;
	        } else if (ad_id == AD_ID.BLOCK_HOME.value()) {
	            SLOT_ID = COMMUNITY_BLOCK_SLOT_P;
	        } else if (ad_id == AD_ID.TOPIC_DETAIL.value()) {
	        	SLOT_ID = COMMUNITY_DETAIL_SLOT_P;
	        } else if (ad_id == AD_ID.TOPIC_DETAIL_HEADER.value()) {
	        	SLOT_ID = COMMUNITY_RECOMMAND_SLOT_P;
	        } else if (ad_id == AD_ID.BLOCK_BANNER.value()) {
	            SLOT_ID = COMMUNITY_BLOCK_BANNER_SLOT_P;
	        }  
		}
        return SLOT_ID;
    }
}

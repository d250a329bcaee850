/*
 * Brand channel page built on SaleChannelFragment: without a supplied channel it works on a lazily
 * made channel of type 3, named from the stored brand title. It swaps in its own title bar in
 * hideTopNotify, asks SaleBrandTitlePresenter for type-3 data in onPreLoad, and shows the answer
 * in setTitle as either a title image or plain text. Exposure tracking is tagged with page "022"
 * and the channel type, and page statistics are sent under the same code.
 */
package com.oblatia.ecomain.ui.sale;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.manager.EcoExposureManager;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.presenter.SaleBrandTitlePresenter;
import com.oblatia.ecomain.presenter.view.ISaleBrandTitleView;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.ui.photo.GifUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.LogUtils;

import java.util.Map;
import java.util.TreeMap;

public class SaleBrandFragment extends SaleChannelFragment implements ISaleBrandTitleView {
    private SaleBrandTitlePresenter presenter2;

    /**
     * Factory that keeps the given bundle as the fragment arguments.
     */
    public static SaleBrandFragment parseArguments(Bundle arguments) {
        SaleBrandFragment fragment = new SaleBrandFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Only redirect_url is copied from the given channel; the type and the name come from the
     * default channel that isExcludedPage builds.
     */
    public static SaleBrandFragment newInstanceWithChannel(SaleChannelTypeDo channel) {
        SaleBrandFragment fragment = new SaleBrandFragment();
        fragment.isExcludedPage().redirect_url = channel.redirect_url;
        return fragment;
    }

    @Override
    public SaleChannelTypeDo isExcludedPage() {
        // Created on first use with channel_type 3 and the stored brand title as its name; later
        // calls return the same object.
        if (this.channel == null) {
            this.channel = new SaleChannelTypeDo();
            this.channel.channel_type = 3L;
            String brandTitle = BeanManager.getUtilSaver().getEBTitleName(getActivity());
            channel.channel_name = brandTitle;
        }
        return this.channel;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Created after the base view setup; onPreLoad uses it, so initView must run first.
        presenter2 = new SaleBrandTitlePresenter(this);
    }

    @Override
    public void hideTopNotify() {
        // Replaces the inherited title bar layout, then restyles it with a white background.
        titleBarCommon.setCustomTitleBar(R.layout.titlebar_sale_channel);
        View titleBar = titleBarCommon.getTitleBar();

        RelativeLayout rl_channel_title = (RelativeLayout) titleBarCommon.findViewById(R.id
                .rl_channel_title);
        if (rl_channel_title != null) {
            ViewUtil.setBackgroundRes(rl_channel_title, R.drawable.apk_all_white);
        }

        TextView titleTextView = (TextView) titleBar.findViewById(R.id.title_sale_channel_tv_title);
        ViewUtil.setVisible(titleTextView, true);

        // Inside SaleChannelActivity the bar shows a back button; anywhere else it offers the
        // classify entry instead.
        if (getActivity() instanceof SaleChannelActivity) {
            RelativeLayout backLayout = (RelativeLayout) titleBar.findViewById(R.id.title_sale_channel_back);
            ViewUtil.setVisible(backLayout, true);
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        } else {
            RelativeLayout fl = (RelativeLayout) titleBar.findViewById(R.id.title_sale_channel_fl);
            fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the tap under page "022" with key "brand" before opening the
                    // classify page.
                    EcoStatisticsManager.getInstance().prepareModel("022");
                    Map<String, Object> data = new ArrayMap<>();
                    data.put("key", "brand");
                    EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("003000",
                            0, data);

                    EcoUriHelper.handleUri(getContext().getApplicationContext(), "oblatia:///sale/ecoClassify");
                }
            });
            // The classify entry is visible unless the "index_category_switch" preference is
            // false, and it is shown when the preference is absent.
            boolean button = SharedPreferencesUtil.getBoolean(getContext(), "index_category_switch", true);
            if (button) {
                ViewUtil.setVisible(fl, true);
            } else {
                ViewUtil.setVisible(fl, false);
            }
        }
    }

    @Override
    protected void onPreLoad() {
        super.onPreLoad();
        // Requests data for channel type 3 through presenter2, which initView sets up.
        presenter2.loadCommonData(3L);
    }

    @Override
    public void setTitle(final String title, String titleImageUrl) {
        View titleBar = titleBarCommon.getTitleBar();
        final TextView titleTextView = (TextView) titleBar.findViewById(R.id.title_sale_channel_tv_title);
        // The image path is taken only for a non-empty string matching Patterns.WEB_URL; an empty
        // string or plain text goes straight to the text branch.
        if (!TextUtils.isEmpty(titleImageUrl) && Patterns.WEB_URL.matcher(titleImageUrl).matches()) {
            final LoaderImageView titleImageView = (LoaderImageView) titleBar.findViewById(R.id.title_sale_channel_image_title);
            ViewUtil.setVisible(titleTextView, false);
            ViewUtil.setVisible(titleImageView, true);
            // The text is hidden before loading, and the fail callback restores it with the title,
            // so a failed load still ends with the text title shown.
            loadTitleImage(titleImageView, titleImageUrl, new AbstractImageLoader.onCallBack() {
                @Override
                public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... objects) {
                    LogUtils.info(tag, "onSuccess: ");
                }

                @Override
                public void onFail(String errorInfo, Object... objects) {
                    LogUtils.info(tag, "onFail: ");
                    ViewUtil.setVisible(titleTextView, true);
                    ViewUtil.setVisible(titleImageView, false);
                    titleTextView.setText(title);
                }

                @Override
                public void onProgress(int progress, int total) {

                }

                @Override
                public void onExtend(Object... objects) {

                }
            });
        } else {
            ViewUtil.setVisible(titleTextView, true);
            titleTextView.setText(title);
        }
    }

    public void loadTitleImage(LoaderImageView view, String imageUrl, AbstractImageLoader.onCallBack callback) {
        // Returns without calling the callback when there is no view or no URL.
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        ImageLoadParams loaderParams = new ImageLoadParams();
        loaderParams.placeholder = R.drawable.bg_transparent;
        loaderParams.failPlaceholder = R.drawable.bg_transparent;
        loaderParams.defaultPlaceholder = R.drawable.bg_transparent;
        loaderParams.scaleType = ImageView.ScaleType.FIT_CENTER;
        // GIF URLs are loaded animated.
        if (GifUtil.isGif(imageUrl)) {
            loaderParams.animated = true;
        }
        ImageLoader.getInstance().displayImage(getActivity(), view, imageUrl, loaderParams,
                callback);
    }

    @Override
    protected void onFragmentReady() {
        // Page info joins "channel_type" with the numeric type, so type 3 gives "channel_type3",
        // and the same type goes into the base params under the key "channel_type".
        getExposureManager().setPageInfo("022", "channel_type"
                + isExcludedPage().channel_type);
        TreeMap<String, String> data = EcoExposureManager.getInstance().getBaseParams("022000000");
        data.put("channel_type", String.valueOf(isExcludedPage().channel_type));
        getExposureManager().setParams(data);
    }

    @Override
    protected void sendStatistics(Map<String, String> data) {
        EcoStatisticsManager.getInstance().beginAndSend("022");
    }
}

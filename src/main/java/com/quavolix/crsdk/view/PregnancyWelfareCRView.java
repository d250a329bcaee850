/*
 * Builds a welfare-area block holding one row per CRModel in a vertical container. The constructor
 * inflates the container layout, and fillViewByMyAD(list) inflates a row for each model, fills it
 * and appends it. Each row's click runs jump interception, the optional listener and the CLICK
 * statistic. Rows are only ever appended, so filling twice adds the rows again.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

/**
 *
 * 福利专区容器View
 *
 *
 */
public class PregnancyWelfareCRView extends BaseView {
    private static final String TAG = "PregnancyWelfareCRView";
    private View mView;
    private LinearLayout mLlWelfareContainer;
    private Context mContext;
    private CRRequestConfig mCRRequestConfig;

    public PregnancyWelfareCRView(Context context, CRRequestConfig crRequestConfig) {
        mContext = context;
        mCRRequestConfig = crRequestConfig;
        // A config-supplied inflater takes priority over the ViewFactory fallback, both here and
        // for every row.
        if (mCRRequestConfig.getLayoutInflater() == null) {
            mView = ViewFactory.from(mContext).getLayoutInflater(mContext)
                    .inflate(R.layout.ad_pregnancy_welfare_item_container, null);
        } else {
            mView = mCRRequestConfig.getLayoutInflater()
                    .inflate(R.layout.ad_pregnancy_welfare_item_container, null);
        }
        mLlWelfareContainer = (LinearLayout) mView.findViewById(R.id.welfare_item_container);
    }

    public View getView() {
        return mView;
    }

    /**
     * Only the last model in the list gets isLast = true, which hides its divider. An empty list
     * adds nothing.
     */
    public void fillViewByMyAD(List<CRModel> crModels) {
        for (int i = 0; i < crModels.size(); i++) {
            fillViewByMyAD(crModels.get(i),i == crModels.size() -1);
        }
    }


    private void fillViewByMyAD(final CRModel crModel, boolean isLast) {
        // Any exception while building a row is caught and printed. Because addView comes last,
        // that row is simply not added and later rows still are.
        try {
            View view = null;
            if (mCRRequestConfig.getLayoutInflater() == null) {
                view = ViewFactory.from(mContext).getLayoutInflater(mContext).inflate(R.layout.ad_pregnancy_welfare_item, null);
            } else {
                view = mCRRequestConfig.getLayoutInflater().inflate(R.layout.ad_pregnancy_welfare_item, null);
            }
            LoaderImageView ivIcon = (LoaderImageView) view.findViewById(R.id.iv_icon);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
            LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.ll_container);
            View divider = view.findViewById(R.id.divider);

            if(isLast){
                divider.setVisibility(View.GONE);
            }else{
                divider.setVisibility(View.VISIBLE);
            }

            // Titles longer than 4 characters are cut to 4 with no ellipsis.
            if(crModel.getTitle().length()>4){
                tvTitle.setText(crModel.getTitle().substring(0, 4));
            }else{
                tvTitle.setText(crModel.getTitle());
            }
            // Subtitles longer than 8 characters keep 8 and get an ellipsis, so "ABCDEFGHIJ"
            // becomes "ABCDEFGH…". A null sub_title throws here and the row is skipped.
            if(crModel.sub_title.length() > 8){
                tvContent.setText(crModel.sub_title.substring(0, 8) + "…");
            }else{
                tvContent.setText(crModel.sub_title);
            }
            // Uses the first image, or an empty URL when there is none, in which case only the
            // placeholder icon shows.
            String url = crModel.images != null && crModel.images.size() > 0 ? crModel.images.get(0) : "";
            ImageLoadParams imageLoadParams = new ImageLoadParams();
            imageLoadParams.animatedGif = true;
            imageLoadParams.placeholderDrawable = R.drawable.apk_faxian_welfare;
            imageLoadParams.imageScaleType = ImageView.ScaleType.FIT_XY;
            imageLoadParams.fadeInAnimation = true;
            // The icon is decoded as a 60dp square, for example 180x180px at density 3.
            imageLoadParams.imageHeight = DeviceUtils.dip2px(mContext, 60);
            imageLoadParams.imageWidth = imageLoadParams.imageHeight;
            ImageLoader.getInstance().displayImage(mContext, ivIcon, url, imageLoadParams, null);

            llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // When interceptJump returns true it has handled the tap, and the
                        // configured listener is skipped.
                        if (!ViewUtil.interceptJump(mCRRequestConfig.getActivity(), crModel)) {
                            if (mCRRequestConfig.getOnCRClickListener() != null) {
                                mCRRequestConfig.getOnCRClickListener().onClick(crModel);
                            }
                        }
                        // The CLICK statistic is posted and isClicked is set on every tap that
                        // reaches here, intercepted or not.
                        CRController.getInstance().postStatics(crModel, ACTION.CLICK);
                        crModel.isClicked = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            mLlWelfareContainer.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

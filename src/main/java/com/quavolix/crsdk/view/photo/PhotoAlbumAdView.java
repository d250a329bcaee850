/*
 * Displays one ad image from a CRModel with an optional corner label, and reports show and click
 * events to CRController. The ivAD and tvIcon fields are null until initView binds them, so
 * initData and setListener depend on that call having run first. initData loads the first image
 * and then places and fills the label. A SHOW event is posted each time the view is attached while
 * a model is set. A CLICK event is posted only when the image is tapped and both the listener and
 * the model are present.
 */
package com.quavolix.crsdk.view.photo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.AdImageUtil;
import com.quavolix.crsdk.util.AdSytemUtil;
import com.quavolix.crsdk.view.base.AdBaseView;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.beans.ImageSize;

public class PhotoAlbumAdView extends AdBaseView {


    LoaderImageView ivAD;
    TextView tvIcon;

    public PhotoAlbumAdView(Context context, int size) {
        super(context, size);
    }


    @Override
    public void initData(CRModel object) {
        super.initData(object);
        // Only the first image is used; a null or empty list passes a null url on to
        // AdImageUtil.showImage.
        String url = null == object.getImages() || 0 == object.getImages().size() ? null : object.getImages().get(0);//可能有多张图片，默认获取第一张
        // The image is requested at full screen width, with a fixed height of 110 in the
        // ImageSize.
        AdImageUtil.showImage(ivAD, AdSytemUtil.getScreenWidth(), new ImageSize(AdSytemUtil.getScreenWidth(), 110), url);
        int tips_position = object.tips_position;
        // The existing params object is changed in place, so rules from an earlier call remain;
        // each branch therefore clears the two opposite-side rules with 0 before setting its own
        // pair.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvIcon.getLayoutParams();
        tvIcon.setVisibility(VISIBLE);
        if (tips_position == 1) {//左上角
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            // Margins are assigned directly as pixel counts, with no dp conversion.
            layoutParams.leftMargin = 15;
            layoutParams.topMargin = 10;
        } else if (tips_position == 2) {//右上角
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            layoutParams.rightMargin = 15;
            layoutParams.topMargin = 10;
        } else if (tips_position == 3) {//左下角
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParams.leftMargin = 15;
            layoutParams.bottomMargin = 10;
        } else if (tips_position == 4) {//右下角
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParams.rightMargin = 15;
            layoutParams.bottomMargin = 10;
        } else {
            // The label is made visible again before the branches, so a later call with a valid
            // position shows it.
            tvIcon.setVisibility(GONE);
        }
        // Setting the params again makes the label lay out with the updated rules.
        tvIcon.setLayoutParams(layoutParams);
        setTvIcon(object.tag_title);
    }

    @Override
    public void setListener() {
        super.setListener();
        ivAD.setOnClickListener(this);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // mCRModel is inherited; while it is null, attaching the view posts nothing.
        if (mCRModel != null) {
            CRController.getInstance().postStatics(mCRModel, ACTION.SHOW);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Only taps on the image are handled here; with no listener registered, no CLICK statistic
        // is posted either.
        if (id == R.id.ivAD) {
            if (mOnInsertCRListener != null && mCRModel != null) {
                CRController.getInstance().postStatics(mCRModel, ACTION.CLICK);
                mOnInsertCRListener.onClick(mCRModel);
            }
        }
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        ivAD = (LoaderImageView) findView(R.id.ivAD);
        tvIcon = (TextView) findView(R.id.tvIcon);
    }

    public void setImageView(String url) {
    }


    /**
     * A null or empty tag_title leaves the label's previous text unchanged.
     */
    public void setTvIcon(String tag_title) {
        if (!TextUtils.isEmpty(tag_title)) {
            tvIcon.setText(tag_title);
        }
    }
}

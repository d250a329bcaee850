/*
 * Shows a content record as a big image with a tag label and optional top and bottom dividers.
 * initView inflates the layout and caches the children. setData returns early for a null model.
 * Otherwise it sizes and loads the first image through CRDataModel.setBigImage, places the tag
 * from the model's TagPosition, and shows each divider according to the model's flags.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.ImageAdType;
import com.quavolix.crsdk.model.TagPosition;
import com.quavolix.crsdk.view.model.AbDataModel;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.beans.ImageSize;
import com.oblatia.sdk.core.DeviceUtils;

public class MineAdView extends FrameLayout {
    private View mViewRoot;
    private LoaderImageView mIV;
    private View mTopDivider, mBottomDivider;
    private TextView mTvTag;

    public MineAdView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        mViewRoot = ViewFactory.from(context).getLayoutInflater()
                .inflate(R.layout.ad_item_mine, this, true);
        this.mIV = (LoaderImageView) mViewRoot.findViewById(R.id.iv);
        mTvTag = (TextView) mViewRoot.findViewById(R.id.tvTag);
        this.mTopDivider = mViewRoot.findViewById(R.id.topDivider);
        this.mBottomDivider = mViewRoot.findViewById(R.id.bottomDivider);
    }

    public void setData(final CRModel model) {
        if (model == null) {
            return;
        }
        final Context context = getContext();

        if (model.images != null && !model.images.isEmpty()) {
            CRDataModel dataModel = new CRDataModel(model, model.position);
            ImageSize defaultBigImageSize = ImageAdType.MY_TAB.getSize();
            // The size comes from the model through AbDataModel.getBigImageSize, with
            // ImageAdType.MY_TAB's size passed as the default.
            ImageSize imageSize = AbDataModel.getBigImageSize(model, defaultBigImageSize);
            // The image is laid out against the full screen width. Without images, the view keeps
            // its previous picture.
            dataModel.setBigImage(context, model.images.get(0), null, mIV, imageSize, DeviceUtils.getScreenWidth(context), 1);
        }

        // The tag is made visible on every bind, so a view reused after a HIDE record shows its
        // label again.
        mTvTag.setVisibility(View.VISIBLE);
        LayoutParams lp = (LayoutParams) mTvTag.getLayoutParams();
        TagPosition tagPosition = model.getTagPosition();
        // Same mapping as the message image row. A position outside these five keeps the gravity
        // from the previous bind.
        if (tagPosition == TagPosition.TOP_LEFT) {
            lp.gravity = Gravity.LEFT;
        } else if (tagPosition == TagPosition.TOP_RIGHT) {
            lp.gravity = Gravity.RIGHT;
        } else if (tagPosition == TagPosition.BOTTOM_LEFT) {
            lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        } else if (tagPosition == TagPosition.BOTTOM_RIGHT) {
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        } else if (tagPosition == TagPosition.HIDE) {
            mTvTag.setVisibility(GONE);
        }
        // An empty tag_title keeps the existing text from the layout or an earlier bind, with no
        // fallback string.
        if (!TextUtils.isEmpty(model.tag_title)) {
            mTvTag.setText(model.tag_title);
        }

        // Each divider follows its own model flag, so a record can show either divider, both or
        // neither.
        this.mTopDivider.setVisibility(model.showTopDivider ? View.VISIBLE : GONE);
        this.mBottomDivider.setVisibility(model.showBottomDivider ? View.VISIBLE : GONE);
    }
}

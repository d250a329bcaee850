/*
 * Shows a content record as a text row: avatar, title, content, tag label, unread marker and an
 * optional divider. initView inflates the layout and caches the children. setData fills them from
 * the model and calls setPromotion. setPromotion can also be called on its own to update the
 * unread marker once a plan has been read.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.MessageADTool;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

public class MessageAdTextView extends RelativeLayout {
    private TextView mTvPromotion;
    private LoaderImageView mIvAvatar;
    private TextView mTvTitle;
    private TextView mTvTag;
    private TextView mTvContent;
    private View mViewDivider;

    public MessageAdTextView(Context context) {
        super(context);
        initView(context);
    }

    public MessageAdTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View viewRoot = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.ad_item_message_text, this, true);
        mIvAvatar = (LoaderImageView) viewRoot.findViewById(R.id.ad_roundImageView);
        mTvPromotion = (TextView) viewRoot.findViewById(R.id.ad_tvPromotion);
        mTvTitle = (TextView) viewRoot.findViewById(R.id.ad_tvTitle);
        // The view is cast to CustomUrlTextView but stored as a TextView, so only TextView methods
        // are called on it.
        mTvContent = (CustomUrlTextView) viewRoot.findViewById(R.id.ad_tvSubTitle);
        mTvTag = (TextView) viewRoot.findViewById(R.id.ad_tvTag);
        mViewDivider = viewRoot.findViewById(R.id.ad_viewDivider);
    }

    public void setData(final CRModel model, boolean showViewDivider) {
        Context context = getContext();

        if (model.images != null && !model.images.isEmpty()) {
            ImageLoadParams imageLoadParams = new ImageLoadParams();
            imageLoadParams.animatedGif = true;
            imageLoadParams.fadeInAnimation = true;
            // Width and height are given the same value, so the avatar image is requested as a
            // square.
            imageLoadParams.imageWidth = DeviceUtils.dip2px(context, 50f);
            imageLoadParams.imageHeight = imageLoadParams.imageWidth;
            // The failure placeholder must be set on the params before displayImage reads them.
            ViewUtil.setFailedPlaceholder(imageLoadParams);
            ImageLoader.getInstance().displayImage(context, mIvAvatar, model.images.get(0), imageLoadParams, null);
        }
        setPromotion(model.planid);
        mTvTitle.setText(model.title);
        mTvContent.setText(model.content);
        // A null or empty tag_title falls back to the tag_tuiguang_str string resource, so the tag
        // is never left blank.
        mTvTag.setText(TextUtils.isEmpty(model.tag_title) ? getResources().getString(R.string.tag_tuiguang_str) : model.tag_title);
        // The caller decides whether this row draws its divider.
        mViewDivider.setVisibility(showViewDivider ? View.VISIBLE : View.GONE);
    }

    public void setPromotion(String planId) {
        // If MessageADTool reports the plan as read, the marker is hidden. Otherwise it is shown
        // and styled by setTinyRedDot with 0 as its last argument.
        if (MessageADTool.isRead(planId)) {
            mTvPromotion.setVisibility(View.GONE);
        } else {
            mTvPromotion.setVisibility(View.VISIBLE);
            ViewUtilController.getInstance().setTinyRedDot(getContext(), mTvPromotion, 0);
        }
    }
}

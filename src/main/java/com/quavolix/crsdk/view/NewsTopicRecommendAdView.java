/*
 * Shows a topic recommendation ad as a square image with a positioned promotion tag and a title
 * below it. The constructor computes the square's side from the screen width and inflates the
 * layout into this RelativeLayout. setData() then fills the image, the tag and the title from a
 * CRModel, and it can be called again on the same view.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.TagPosition;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * @Description: 话题广告view
 */
public class NewsTopicRecommendAdView extends RelativeLayout {

    private LoaderImageView mIV;
    private TextView mTvTag;
    private TextView mTvContent;

    /**
     * Side length in pixels of the square image: half of the screen width minus 5dp. On a 1080px
     * screen at density 3 this is (1080 - 15) / 2 = 532.
     */
    private int mItemLength;

    public NewsTopicRecommendAdView(Context context) {
        super(context);
        // mItemLength must be set before initView, which reads it to size the image.
        mItemLength = (DeviceUtils.getScreenWidth(context) - DeviceUtils.dip2px(context, 5)) / 2;
        initView(context);
    }

    private void initView(Context context) {
        View view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.ad_item_news_topic_recommend, this, true);
        mIV = (LoaderImageView) view.findViewById(R.id.loader_image);
        FrameLayout.LayoutParams ivParams = (FrameLayout.LayoutParams) mIV.getLayoutParams();
        ivParams.width = mItemLength;
        ivParams.height = mItemLength;
        mIV.setLayoutParams(ivParams);
        mTvTag = (TextView) view.findViewById(R.id.tvTag);
        mTvContent = (TextView) view.findViewById(R.id.tvContent);
    }

    public void setData(final CRModel data) {
        // With no images the image load is skipped and any previously shown image stays.
        if (data.images != null && !data.images.isEmpty()) {
            Context context = getContext();
            ImageLoadParams params = new ImageLoadParams();
            params.imageHeight = mItemLength;
            params.imageWidth = mItemLength;
            params.backgroundDrawable = R.color.all_black;
            params.placeholderDrawable = R.color.all_black;
            // Ties the image request to the hosting context through its hash code.
            params.ownerHashCode = context.hashCode();
            ImageLoader.getInstance().displayImage(context, mIV, data.images.get(0), params, null);
        }

        // The tag is made visible again first, so a view reused after a HIDE model shows its tag
        // again.
        mTvTag.setVisibility(View.VISIBLE);
        // The tag's existing layout-params object is modified in place for the gravity.
        FrameLayout.LayoutParams tagParams = (FrameLayout.LayoutParams) mTvTag.getLayoutParams();
        TagPosition tagPosition = data.getTagPosition();
        // TOP_LEFT and TOP_RIGHT set only horizontal gravity; the BOTTOM variants add
        // Gravity.BOTTOM. Any other value leaves the previous gravity unchanged.
        if (tagPosition == TagPosition.TOP_LEFT) {
            tagParams.gravity = Gravity.LEFT;
        } else if(tagPosition == TagPosition.TOP_RIGHT){
            tagParams.gravity = Gravity.RIGHT;
        } else if(tagPosition == TagPosition.BOTTOM_LEFT) {
            tagParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        } else if(tagPosition == TagPosition.BOTTOM_RIGHT) {
            tagParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        } else if(tagPosition == TagPosition.HIDE) {
            mTvTag.setVisibility(View.GONE);
        }
        // An empty or null tag_title falls back to the default promotion string.
        String tagTitle = TextUtils.isEmpty(data.tag_title) ? getResources().getString(R.string.tag_tuiguang_str) : data.tag_title;
        mTvTag.setText(tagTitle);

        mTvContent.setText(data.title);
    }

}

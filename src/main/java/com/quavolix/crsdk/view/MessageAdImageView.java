/*
 * Shows a content record as a screen-wide picture with a tag label and a close button. initView
 * inflates the layout and caches the three children. setData loads the first image and places the
 * tag according to the model's TagPosition. It also wires the close button so that
 * MessageADTool.onRemove runs before the listener receives the plan id. Each bind sets the tag's
 * visibility and text again, so a reused view does not keep a previous record's tag state.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnRemoveADListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.ImageAdType;
import com.quavolix.crsdk.model.TagPosition;
import com.quavolix.crsdk.util.AdImageUtil;
import com.quavolix.crsdk.util.MessageADTool;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.beans.ImageSize;
import com.oblatia.sdk.core.DeviceUtils;

public class MessageAdImageView extends FrameLayout {
    private ImageView mIvClose;
    private LoaderImageView mIvPic;
    private TextView mTvTag;

    public MessageAdImageView(Context context) {
        super(context);
        initView(context);
    }

    public MessageAdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View viewRoot = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.ad_item_message_image, this, true);
        mIvPic = (LoaderImageView) viewRoot.findViewById(R.id.ad_pic);
        mTvTag = (TextView) viewRoot.findViewById(R.id.ad_tvTag);
        mIvClose = (ImageView) viewRoot.findViewById(R.id.ad_ivClose);
    }

    public void setData(final CRModel model, final OnRemoveADListener listener) {
        final Context context = getContext();
        if (model.images != null && !model.images.isEmpty()) {
            CRDataModel dataModel = new CRDataModel(model, model.position);
            ImageSize defaultBigImageSize = ImageAdType.MESSAGE.getSize();
            // The first image is drawn against the full screen width, with ImageAdType.MESSAGE's
            // size as the default size. When there are no images, the picture keeps whatever it
            // showed before.
            AdImageUtil.showImage(mIvPic, DeviceUtils.getScreenWidth(context), defaultBigImageSize, model.images.get(0));
        }

        // The tag is made visible before the position check, so a view last bound to a HIDE record
        // shows its tag again. Only HIDE sets it to GONE below.
        mTvTag.setVisibility(View.VISIBLE);
        // The gravity is changed on the tag's existing layout params object in place, with no
        // setLayoutParams call.
        LayoutParams lp = (LayoutParams) mTvTag.getLayoutParams();
        TagPosition tagPosition = model.getTagPosition();
        // Top positions set only LEFT or RIGHT, so the vertical placement stays at the top. Bottom
        // positions add Gravity.BOTTOM. Any other value, including null, keeps the gravity from
        // the previous bind.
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
        // The tag text is set even when HIDE has made the label GONE.
        mTvTag.setText(model.tag_title);
        mIvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // The removal is recorded in MessageADTool first. After that, a non-null listener
                // receives the record's plan id.
                MessageADTool.onRemove(model);
                if (listener != null) {
                    listener.onRemove(model.planid);
                }
            }
        });
    }
}

/*
 * Holds one text-style row and one image-style row, and shows exactly one of them for each record.
 * A null model hides the whole view. Otherwise MessageADTool.isEditable selects the text row, and
 * every other record uses the image row.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnRemoveADListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.MessageADTool;
import com.oblatia.framework.skin.ViewFactory;

public class MessageAdView extends FrameLayout {
    private MessageAdTextView mTextView;
    private MessageAdImageView mImageView;

    public MessageAdView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View viewRoot = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.ad_item_message, this, true);
        mTextView = (MessageAdTextView) viewRoot.findViewById(R.id.ad_tv);
        mImageView = (MessageAdImageView) viewRoot.findViewById(R.id.ad_iv);
    }

    /**
     * The divider flag reaches only the text row, and the remove listener reaches only the image
     * row.
     */
    public void setData(CRModel model, boolean showViewDivider, OnRemoveADListener listener) {
        if (model == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            if (MessageADTool.isEditable(model)) {
                mTextView.setVisibility(VISIBLE);
                mImageView.setVisibility(GONE);
                mTextView.setData(model, showViewDivider);
            } else {
                mTextView.setVisibility(GONE);
                mImageView.setVisibility(VISIBLE);
                mImageView.setData(model, listener);
            }
        }
    }

    public void setPromotion(String planId) {
        // Always forwards to the text row, even when that row is hidden.
        mTextView.setPromotion(planId);
    }
}

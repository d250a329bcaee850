/*
 * Shows one content record as an icon image with a line of text, and reports show and click events
 * to the shared CRController. Both constructors inflate the same layout into this view and cache
 * the icon and text children, so setData works right after construction. setData reports the
 * record as shown at most once, loads only the first image, and replaces the root click listener
 * on each bind.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.listener.TabVisible;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

public class IconAdView extends RelativeLayout {
    private View mViewRoot;
    private LoaderImageView mIvIcon;
    private TextView mTvText;

    public IconAdView(Context context) {
        super(context);
        initView(context);
    }

    public IconAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mViewRoot = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.ad_icon_view, this, true);
        mIvIcon = (LoaderImageView) mViewRoot.findViewById(R.id.icon);
        mTvText = (TextView) mViewRoot.findViewById(R.id.text);
        // The text color is set through SkinManager from a color resource, not directly on the
        // TextView.
        SkinManager.getInstance().setTextColor(mTvText, R.color.black_a);
    }

    public void setData(final CRDataModel dataModel, final OnCRClickListener listener, final TabVisible visible) {
        final CRModel model = dataModel.getCRModel();
        // isHadShow limits the show report to one per model. A null TabVisible counts as visible.
        // If the tab is hidden, the flag stays false, so a later bind can still report the show.
        if (!model.isHadShow && (visible != null ? visible.isTabVisible() : true)) {
            CRController.getInstance().postStatics(model, ACTION.SHOW);
            model.isHadShow = true;
        }

        // A null or empty image list leaves the icon as it was before this bind.
        if (model.images != null && !model.images.isEmpty()) {
            ImageLoadParams imageLoadParams = new ImageLoadParams();
            imageLoadParams.animatedGif = true;
            // The loader gets the application context, not the view's own context.
            ImageLoader.getInstance().displayImage(getContext().getApplicationContext(), mIvIcon, model.images.get(0), imageLoadParams, null);
        }

        mTvText.setText(model.content);

        mViewRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap reports CLICK and sets isClicked before the model goes to the listener.
                // The listener is optional.
                CRController.getInstance().postStatics(model, ACTION.CLICK);
                model.isClicked = true;
                if (listener != null) {
                    listener.onClick(model);
                }
            }
        });
    }
}

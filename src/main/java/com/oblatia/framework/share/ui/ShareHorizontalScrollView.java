/*
 * Shows a horizontal row of share targets and starts a share when one is tapped. The row is built
 * once, on the first measure pass that yields a positive width, with each item sized so that
 * fullVisibleCount items plus a partly visible strip fill that width. A tap lets the optional
 * chose listener replace the share info, then shares either directly through SocialService or
 * through the list controller, which falls back to a direct share if it throws. The setters for
 * the type list, name visibility and item sizing take effect only when called before that first
 * build.
 */
package com.oblatia.framework.share.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.controller.ShareItemController;
import com.oblatia.framework.share.controller.ShareListController;
import com.oblatia.framework.share.controller.ShareResultCallback;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.DeviceUtils;

public class ShareHorizontalScrollView extends HorizontalScrollView {
    private ShareType[] shareTypes;
    private boolean directShare;
    private boolean showShareName;
    private ShareResultCallback resultCallback;
    private BaseShareInfo shareInfo;
    private ShareListController listController;
    private LinearLayout container;
    private int containerWidth;
    private int fullVisibleCount = 4;
    /**
     * Width in dp, converted to pixels at build time, left over for the partly shown next item.
     */
    private int incompleteVisibleWidth = 20;
    private ShareTypeChoseListener choseListener;

    public ShareHorizontalScrollView(Context context) {
        this(context, null);
    }

    public ShareHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShareHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        showShareName = true;
        shareTypes = getShareTypeList();
        // The view's context must be an Activity, or this cast fails.
        SocialService.getInstance().prepare((Activity) getContext());
        listController = ShareListController.getInstance();
    }

    protected ShareType[] getShareTypeList() {
        return new ShareType[]{
                ShareType.WX_CIRCLES,
                ShareType.WX_FRIENDS,
                ShareType.QQ_FRIENDS,
                ShareType.QQ_ZONE,
                ShareType.SINA,
                ShareType.SHARE_TALK,
        };
    }

    public void setFullVisibleCount(int fullVisibleCount) {
        // Non-positive counts are ignored, which also keeps the width division in buildShareItems
        // from dividing by zero.
        if (fullVisibleCount > 0) {
            this.fullVisibleCount = fullVisibleCount;
        }
    }

    public void setIncompleteVisivleWidth(int incompleteVisibleWidth) {
        this.incompleteVisibleWidth = incompleteVisibleWidth;
    }

    public void setShareTypeList(ShareType[] shareTypes) {
        this.shareTypes = shareTypes;
        invalidate();
    }

    public void setShowShareName(boolean showShareName) {
        this.showShareName = showShareName;
        invalidate();
    }

    public void enableDirectShare() {
        this.directShare = true;
    }


    public void setShareTypeChoseListener(ShareTypeChoseListener choseListener) {
        this.choseListener = choseListener;

    }

    public void setBaseShareInfo(BaseShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }


    public void setShareResultCallback(ShareResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // containerWidth works as a built-once flag: once it is positive, later measures skip
        // building. If shareTypes is null at that point, the width is still recorded and no items
        // are ever built.
        if (containerWidth <= 0) {
            containerWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            if (containerWidth > 0 && shareTypes != null) {
                buildShareItems();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void buildShareItems() {
        if (shareTypes.length > 0) {
            container = new LinearLayout(getContext());
            container.setOrientation(LinearLayout.HORIZONTAL);
            // The inner row is exactly the measured content width.
            ViewGroup.LayoutParams containerLayout = new ViewGroup.LayoutParams(containerWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.setLayoutParams(containerLayout);
            addView(container);
            for (int i = 0; i < shareTypes.length; i++) {
                ShareType shareType = shareTypes[i];
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View shareItemView = inflater.inflate(R.layout.layout_share_text_view, null);
                ImageView imageView = (ImageView) shareItemView.findViewById(R.id.ivShare);
                imageView.setBackgroundResource(shareType.getIconId());
                TextView textView = (TextView) shareItemView.findViewById(R.id.tvShare);
                textView.setText(shareType.getTitleId());
                if (showShareName) {
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
                // The tag carries the share type to the click listener.
                shareItemView.setTag(shareType);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Example: with a width of 1080 px, fullVisibleCount 4, and dip2px turning 20 dp
                // into 60 px, each item gets (1080 - 60) / 4 = 255 px, so four full items show
                // plus a 60 px sliver of the fifth.
                params.width = (containerWidth - DeviceUtils.dip2px(getContext(), incompleteVisibleWidth)) / fullVisibleCount;
                shareItemView.setLayoutParams(params);
                container.addView(shareItemView);

                shareItemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareType shareType = (ShareType) v.getTag();
                        if (choseListener != null) {
                            // The listener's return value replaces shareInfo for this tap and for
                            // later ones; returning null stops the share with a toast.
                            shareInfo = choseListener.onChoose(shareType, shareInfo);
                        }
                        if (shareInfo == null) {
                            ToastUtils.showToastSafely(getContext(), R.string.share_content_empty);
                            return;
                        } else if (shareType == ShareType.SHARE_TALK) {
                        } else if (directShare) {
                            shareDirectly(shareType);
                        } else {
                            shareWithList(shareType);
                        }
                    }
                });
            }
        }
    }

    private void shareDirectly(ShareType shareType) {
        // The result callback is attached to the returned controller only after directShare has
        // been called.
        ShareItemController shareItemController = SocialService.getInstance().directShare((Activity) getContext(), shareType, shareInfo);
        if (resultCallback != null) {
            shareItemController.addCallback(resultCallback);
        }
    }

    private void shareWithList(ShareType shareType) {
        try {
            listController.share((Activity) getContext(), shareType, shareInfo, resultCallback);
        } catch (Exception e) {
            // Any exception from the list path is printed, and the same type is then shared
            // directly instead.
            e.printStackTrace();
            shareDirectly(shareType);
        }
    }
}

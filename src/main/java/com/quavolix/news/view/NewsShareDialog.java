/*
 * Shows a share sheet built on ShareListDialog with a fixed set of share targets plus an optional
 * bottom row of extra actions. setShareActions stores the list and rebuilds that row through
 * initPointcuts. initPointcuts inflates one icon-and-title view per action and wires its click to
 * run the action and then close the dialog. showDialog then decides whether the row and its
 * divider are visible and shows the dialog, so call it after setShareActions to get the final
 * visibility.
 */
package com.quavolix.news.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.model.NewsShareAction;
import com.oblatia.framework.common.App;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.controller.ShareResultCallback;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.ui.ShareListDialog;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

/**
 * 新资讯详情-分享弹窗
 */
public class NewsShareDialog extends ShareListDialog {

    /**
     * Actions for the bottom row; a null or empty list hides the row and its divider.
     */
    private List<NewsShareAction> shareActions;//分享附带的操作

    public NewsShareDialog(Activity activity, BaseShareInfo baseShareInfo, ShareTypeChoseListener shareTypeChoseListener, ShareResultCallback shareResultCallback) {
        super(activity, baseShareInfo, shareTypeChoseListener, shareResultCallback);
    }

    /**
     * 添加分享附带的操作
     */
    public void setShareActions(List<NewsShareAction> newsShareActions) {
        shareActions = newsShareActions;
        // Rebuilding on every call keeps the row in step with the latest list passed in.
        initPointcuts();
    }

    @Override
    protected ShareType[] createShareTypes() {
        // Both branches return the same five share types in the same order, so the result does not
        // change with App.isMainApp().
        if (App.isMainApp()) {
            return new ShareType[]{ShareType.WX_CIRCLES, ShareType.WX_FRIENDS, ShareType.QQ_FRIENDS, ShareType.QQ_ZONE, ShareType.SINA};
        } else {
            return new ShareType[]{ShareType.WX_CIRCLES, ShareType.WX_FRIENDS, ShareType.QQ_FRIENDS, ShareType.QQ_ZONE, ShareType.SINA};
        }
    }

    /**
     * 初始化分享附带操作的事件
     */
    private void initPointcuts() {
        bottomShareLayout.removeAllViews();
        // With no actions, the scroll row and divider are hidden and nothing is inflated; the
        // earlier removeAllViews has already dropped any old views.
        if (shareActions == null || shareActions.size() == 0) {
            bottomScrollView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            return;
        } else {
            bottomScrollView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }

        // bottomShareLayout is cleared first, so each call to setShareActions shows only the
        // current set of views.
        for (int i = 0; i < shareActions.size(); i++) {
            final NewsShareAction action = shareActions.get(i);
            View actionView = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_share_text_view, null);
            // The action is given its own view before the icon and title are filled in.
            action.setActionView(actionView);

            ImageView imageView = (ImageView) actionView.findViewById(R.id.ivShare);
            SkinManager.getInstance().setDrawable((View) imageView, action.getIconId());

            TextView textView = (TextView) actionView.findViewById(R.id.tvShare);
            SkinManager.getInstance().setTextColor(textView, R.color.black_b);
            textView.setText(action.getTitleId());

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 10dp right margin separates neighbouring action views.
            layoutParams.rightMargin = DeviceUtils.dip2px(activity, 10.0f);
            bottomShareLayout.addView(actionView, layoutParams);

            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The action runs with the tapped view as its argument, before the dialog is
                    // dismissed.
                    action.execute(view);
                    dismiss();
                }
            });
        }
    }

    /**
     * 展示弹窗
     *
     * @param issAdd true:展示附带的操作;false:隐藏附带的操作
     */
    public void showDialog(boolean issAdd) {
        // This overrides the visibility that initPointcuts chose, so passing true with no actions
        // shows an empty row.
        if (issAdd) {
            bottomScrollView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        } else {
            bottomScrollView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }

        show();
    }
}

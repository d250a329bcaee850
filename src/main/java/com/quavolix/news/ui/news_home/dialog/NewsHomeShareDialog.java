package com.quavolix.news.ui.news_home.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.constant.NewsHomeAction;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.ui.ShareListDialog;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

/**
 * 首页信息流一条的分享弹窗：上排分享渠道，下排附带的操作（收藏、复制链接、不喜欢、举报）
 */
public class NewsHomeShareDialog extends ShareListDialog {

    /**
     * 选了下排的一个操作
     */
    public interface NewsHomeActionChooseListener {
        void onActionChoose(NewsHomeAction action);
    }

    private final List<NewsHomeAction> actions;
    private final NewsHomeActionChooseListener actionChooseListener;

    public NewsHomeShareDialog(Activity activity, List<NewsHomeAction> actions, BaseShareInfo shareInfo,
                               ShareTypeChoseListener choseListener, NewsHomeActionChooseListener actionChooseListener) {
        super(activity, shareInfo, choseListener);
        this.actions = actions;
        this.actionChooseListener = actionChooseListener;
        populateActions();
    }

    @Override
    protected ShareType[] createShareTypes() {
        return new ShareType[]{ShareType.WX_CIRCLES, ShareType.WX_FRIENDS, ShareType.QQ_FRIENDS, ShareType.QQ_ZONE, ShareType.SINA};
    }

    /**
     * 下排：每个操作一个图标加文字，点了先告诉监听者再关掉弹窗；没有操作时不显示下排
     */
    private void populateActions() {
        if (actions == null || actions.isEmpty()) {
            bottomScrollView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            return;
        }
        bottomScrollView.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);
        for (final NewsHomeAction action : actions) {
            View actionView = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_share_text_view, null);
            ImageView imageView = (ImageView) actionView.findViewById(R.id.ivShare);
            SkinManager.getInstance().setDrawable((View) imageView, action.getIconId());
            TextView textView = (TextView) actionView.findViewById(R.id.tvShare);
            SkinManager.getInstance().setTextColor(textView, R.color.black_b);
            textView.setText(action.getTitleId());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = DeviceUtils.dip2px(activity, 10.0f);
            bottomShareLayout.addView(actionView, layoutParams);
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (actionChooseListener != null) {
                        actionChooseListener.onActionChoose(action);
                    }
                    dismiss();
                }
            });
        }
    }
}

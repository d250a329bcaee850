/*
 * A share dialog with one extra collect button in the parent's custom section. Clicking the button
 * asks the listener for the new collect state, repaints the icon and label only when that state
 * changed, and then closes the dialog. It offers the same four share targets as ShareDialog.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.controller.ShareResultCallback;
import com.oblatia.framework.share.data.ShareInfoDO;
import com.oblatia.framework.share.ui.ShareListDialog;
import com.oblatia.pregnancy.plugin.R;

/**
 * 专辑内更多对话框
 */
public class ShareAndCollectionDialog extends ShareListDialog {
    /**
     * When null, a click on the collect button only closes the dialog.
     */
    CollectButtonListener collectButtonListener;
    View collectView;
    ImageView collectImage;
    TextView collectTextView;
    /**
     * Tracks the current collect state. It starts with the value passed in at construction and a
     * click updates it with the state the listener reports.
     */
    boolean collected = false;

    public ShareAndCollectionDialog(Activity context, boolean collect, ShareInfoDO shareInfoDO, ShareTypeChoseListener shareTypeChoseListener) {
        this(context,collect, shareInfoDO,shareTypeChoseListener,null);
    }

    public ShareAndCollectionDialog(Activity context, boolean collect, ShareInfoDO shareInfoDO, ShareTypeChoseListener shareTypeChoseListener, ShareResultCallback resultCallback) {
        super(context, shareInfoDO, shareTypeChoseListener, resultCallback);
        this.collected = collect;
        // updateCollectState uses collectImage, so initCustomView must already have run when this
        // line is reached.
        updateCollectState(collect);
    }

    public void setCollectButtonListener(CollectButtonListener listener) {
        collectButtonListener = listener;
    }

    @Override
    protected void initCustomView() {
        // Shows the parent's custom section and its divider, which this dialog uses for the
        // collect button.
        customSection.setVisibility(View.VISIBLE);
        customDivider.setVisibility(View.VISIBLE);
        // Inflating with a root returns that root, so the lookups below search customContainer.
        collectView = LayoutInflater.from(getContext()).inflate(R.layout.layout_share_text_view, customContainer);
        collectImage = (ImageView) collectView.findViewById(R.id.ivShare);
        collectTextView = (TextView) collectView.findViewById(R.id.tvShare);
        collectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collectButtonListener != null) {
                    boolean result = collectButtonListener.onCollectClick(collected);
                    if (result != collected) { //相等则不改了，不等则更新内容，与采集结果一致
                        collected = result;
                        updateCollectState(result);
                    }
                }
                // The dialog closes after every click, whether or not a listener is set.
                dismiss();
            }
        });
    }

    @Override
    protected ShareType[] getShareTypes() {
        return new ShareType[]{ShareType.WX_CIRCLES, ShareType.QQ_ZONE, ShareType.SINA, ShareType.WX_FRIENDS};
    }

    /**
     * 更新采集状态
     *
     * @param collect 更新后的状态，true为已采集，false为未采集
     */
    public void updateCollectState(boolean collect) {
        if (collect) { //取消采集状态
            collectImage.setBackgroundResource(R.drawable.apk_more_collect_up);
            collectTextView.setText(context.getString(R.string.cacel_collect));
        } else { //采集状态
            collectImage.setBackgroundResource(R.drawable.apk_more_collect);
            collectTextView.setText(context.getString(R.string.add_collect));
        }
    }

    /**
     * 收藏按钮点击回调
     */
    public interface CollectButtonListener {
        /**
         * 点击回调，返回采集状态
         *
         * @param isCollected 当前已采集
         * @return 返回当前采集状态值
         */
        boolean onCollectClick(boolean isCollected);
    }
}

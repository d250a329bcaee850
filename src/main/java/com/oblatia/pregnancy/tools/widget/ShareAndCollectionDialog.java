package com.oblatia.pregnancy.tools.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.controller.ShareResultCallback;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.pregnancy.tools.R;

/**
 * 分享对话框，下面一行带收藏按钮
 */
public class ShareAndCollectionDialog extends ShareDialog {
    private CollectButtonListener collectButtonListener;
    private ImageView collectImage;
    private TextView collectTextView;
    private boolean collected;

    public ShareAndCollectionDialog(Activity activity, boolean collect, BaseShareInfo shareInfo,
                                    ShareTypeChoseListener listener) {
        this(activity, collect, shareInfo, listener, null);
    }

    public ShareAndCollectionDialog(Activity activity, boolean collect, BaseShareInfo shareInfo,
                                    ShareTypeChoseListener listener, ShareResultCallback resultCallback) {
        super(activity, shareInfo, listener, resultCallback);
        this.collected = collect;
        updateCollectState(collect);
    }

    public void setCollectButtonListener(CollectButtonListener listener) {
        collectButtonListener = listener;
    }

    @Override
    protected void initExtraViews() {
        extraLabel.setVisibility(View.VISIBLE);
        extraScroll.setVisibility(View.VISIBLE);
        View collectView = LayoutInflater.from(getContext()).inflate(
                com.oblatia.framework.share.R.layout.layout_share_text_view, null);
        collectImage = (ImageView) collectView.findViewById(com.oblatia.framework.share.R.id.ivShare);
        collectTextView = (TextView) collectView.findViewById(com.oblatia.framework.share.R.id.tvShare);
        extraContainer.addView(collectView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collectButtonListener != null) {
                    boolean result = collectButtonListener.onCollectClick(collected);
                    if (result != collected) {
                        collected = result;
                        updateCollectState(result);
                    }
                }
                dismiss();
            }
        });
    }

    /**
     * @param collect true为已收藏（按钮为取消收藏）
     */
    public void updateCollectState(boolean collect) {
        if (collectImage == null) {
            return;
        }
        if (collect) {
            collectImage.setImageResource(R.drawable.apk_more_collect_up);
            collectTextView.setText(R.string.cacel_collect);
        } else {
            collectImage.setImageResource(R.drawable.apk_more_collect);
            collectTextView.setText(R.string.add_collect);
        }
    }

    /**
     * 收藏按钮点击回调
     */
    public interface CollectButtonListener {
        /**
         * @param isCollected 当前是否已收藏
         * @return 点击后的收藏状态
         */
        boolean onCollectClick(boolean isCollected);
    }
}

package com.velmefen.baby.ui.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisDlgModel;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.ui.ShareListDialog;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

/**
 * 相册详情的“更多”弹框：上排是分享渠道，下排是编辑、保存、删除等操作项，点操作项经 OnItemClickListener 回给页面。
 */
public class TimeAxisDetailDialog extends ShareListDialog {

    public interface OnItemClickListener {
        void onItemClick(int position, TimeAxisDlgModel model);
    }

    private OnItemClickListener itemClickListener;

    public TimeAxisDetailDialog(Activity activity, BaseShareInfo shareInfo, ShareTypeChoseListener choseListener,
                                List<TimeAxisDlgModel> items) {
        super(activity, shareInfo, choseListener);
        addMenuItems(items);
    }

    public TimeAxisDetailDialog(Activity activity, BaseShareInfo shareInfo, int columnCount,
                                ShareTypeChoseListener choseListener, List<TimeAxisDlgModel> items) {
        this(activity, shareInfo, choseListener, items);
        setColumnCount(columnCount);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** 下排的操作项；没有操作项时下排隐藏 */
    private void addMenuItems(List<TimeAxisDlgModel> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        bottomScrollView.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final TimeAxisDlgModel model = items.get(i);
            View itemView = viewFactory.getLayoutInflater().inflate(R.layout.layout_share_text_view, null);
            ((ImageView) itemView.findViewById(R.id.ivShare)).setImageResource(model.getIconId());
            ((TextView) itemView.findViewById(R.id.tvShare)).setText(model.getTitle());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = DeviceUtils.dip2px(getContext(), 10);
            bottomShareLayout.addView(itemView, lp);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, model);
                    }
                }
            });
        }
    }
}

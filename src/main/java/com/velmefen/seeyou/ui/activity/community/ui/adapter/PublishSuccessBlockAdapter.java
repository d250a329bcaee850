/*
 * Adapts a list of block entries into rows that each show one checkbox, labelled with the entry's
 * name and checked from its selection flag. CommunityBaseAdapter asks createViewHolder for a
 * holder per row, and the holder's initView and bindData fill it in. A tap anywhere on the row
 * reports the row position to the single listener passed in at construction.
 */
package com.velmefen.seeyou.ui.activity.community.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.common.CommunityBaseAdapter;
import com.velmefen.seeyou.ui.activity.community.common.IListItemViewHolder;
import com.velmefen.seeyou.ui.activity.community.model.PublishTopicResultModel;

import java.util.List;

public class PublishSuccessBlockAdapter extends CommunityBaseAdapter<PublishTopicResultModel.BlockBean> {

    /**
     * May be null; every holder gets this same instance, and a null one makes row taps do nothing.
     */
    private OnItemClickListener listener;

    public PublishSuccessBlockAdapter(Activity activity, List<PublishTopicResultModel.BlockBean> dataList, OnItemClickListener listener) {
        super(activity, dataList);
        this.listener = listener;
    }

    @Override
    public IListItemViewHolder<PublishTopicResultModel.BlockBean> createViewHolder(int viewType) {
        return new BlockItemHolder(listener);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Binding never changes isSelected, so the checkbox shows a new state only after the
     * listener's owner updates the bean and the list is bound again.
     */
    private static class BlockItemHolder implements IListItemViewHolder<PublishTopicResultModel.BlockBean> {
        private OnItemClickListener listener;

        private CheckBox checkBox;
        private View itemView;

        private BlockItemHolder(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void initView(View contentView) {
            itemView = contentView;
            checkBox = (CheckBox) contentView.findViewById(R.id.chk_block);
        }

        @Override
        public void bindData(List<PublishTopicResultModel.BlockBean> dataList, final int position) {
            PublishTopicResultModel.BlockBean blockBean = dataList.get(position);
            checkBox.setText(blockBean.name);
            checkBox.setChecked(blockBean.isSelected);
            // Each bind replaces the previous click listener, so a recycled row reports the
            // position it was last bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_publish_success_block;
        }
    }
}

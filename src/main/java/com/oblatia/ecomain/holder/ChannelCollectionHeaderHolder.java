/*
 * Binds a section header in the collection list. A `status` of 1 shows the off-line header with
 * the model title, and any other value shows the normal header instead. Both branches set
 * visibility on both headers because the holder is recycled.
 */
package com.oblatia.ecomain.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.ecomain.R;

public class ChannelCollectionHeaderHolder extends NewRecommendDetailHolder {

    private HeaderModel model;

    /**
     * 上架
     */
    private LinearLayout loveHeader;
    private TextView titleText;

    /**
     * 下架
     */
    private RelativeLayout offLineHeader;
    private TextView offLineText;

    public ChannelCollectionHeaderHolder(View itemView) {
        super(itemView);
        model = new HeaderModel();
    }

    /**
     * A null model or one of another type is ignored, and the current `HeaderModel` is kept.
     */
    @Override
    public void setModel(HolderModel holderModel) {
        if (null != holderModel && holderModel instanceof HeaderModel) {
            this.model = (HeaderModel) holderModel;
        }
    }

    @Override
    public void ensureModel() {
        if (null == model) {
            model = new HeaderModel();
        }
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);

        loveHeader = (LinearLayout) itemView.findViewById(R.id.ll_love_header);
        titleText = (TextView) itemView.findViewById(R.id.tv_item_title);

        offLineHeader = (RelativeLayout) itemView.findViewById(R.id.rl_off_line_header);
        offLineText = (TextView) itemView.findViewById(R.id.tv_off_line);
    }

    @Override
    public void bind(int position) {
        // The base binding runs first; `ensureModel` then guarantees a model before `status` is
        // read.
        super.bind(position);
        ensureModel();
        if (model.status == 1) {
            loveHeader.setVisibility(View.GONE);
            offLineHeader.setVisibility(View.VISIBLE);
            offLineText.setText(nonNullText(model.title));
        } else {
            loveHeader.setVisibility(View.VISIBLE);
            offLineHeader.setVisibility(View.GONE);
            titleText.setText(nonNullText(model.title));
        }
    }

    /**
     * `title` is the only text this holder shows, and `status` picks which header is visible.
     */
    public static class HeaderModel extends HolderModel {

        public String title;
        public String subtitle;
        /**
         * 0 正常，1下架
         */
        public int status;
    }
}

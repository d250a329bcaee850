package com.oblatia.ecomain.holder;

import android.view.View;
import android.widget.TextView;

import com.oblatia.ecomain.R;

/**
 * The title row of the detail list ("商品详情", "为你推荐" ...).
 */
public class NewRecommendDetailHeaderHolder extends NewRecommendDetailHolder {

    private TextView titleView;
    private HeaderModel model;

    public NewRecommendDetailHeaderHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        titleView = (TextView) itemView.findViewById(R.id.tv_detail_header_title);
    }

    @Override
    public void setModel(HolderModel holderModel) {
        if (holderModel instanceof HeaderModel) {
            model = (HeaderModel) holderModel;
        }
    }

    @Override
    public void ensureModel() {
        if (model == null) {
            model = new HeaderModel();
        }
    }

    @Override
    public void bind(int position) {
        ensureModel();
        titleView.setText(model.title);
    }

    /** The title of the row. */
    public static class HeaderModel extends HolderModel {
        public String title;
    }
}

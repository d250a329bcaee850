package com.oblatia.ecomain.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.ecobase.holder.BaseViewHolder;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.SecondClassifyModle;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.quavolix.eco.view.CountDownTimerView;

/**
 * Holder for a second-level classification item shown as a row (R.layout.default_single); the
 * views are public for ClassifyDefaultController to fill.
 */
public class DefaultSingleHolder extends BaseViewHolder<SecondClassifyModle.SecondClassifyItemModel> {

    public RelativeLayout root;
    public LoaderImageView picImage;
    public ImageView tagImage;
    public TextView titleText;
    public TextView priceText;
    public TextView originalPriceText;
    public TextView purchaseButton;
    public TextView promotionText1;
    public TextView promotionText2;
    public TextView tagRightBottom;
    public LinearLayout countDownLayout;
    public TextView countDownLabel;
    public CountDownTimerView countDownTimerView;
    public CountDownTimerView countDownView;

    public DefaultSingleHolder(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View view = ViewUtil.getLayoutInflater(context).inflate(R.layout.default_single, null);
        root = (RelativeLayout) view.findViewById(R.id.rl_single_root);
        picImage = (LoaderImageView) view.findViewById(R.id.iv_single_pic);
        tagImage = (ImageView) view.findViewById(R.id.second_kill_img);
        titleText = (TextView) view.findViewById(R.id.tv_single_title);
        priceText = (TextView) view.findViewById(R.id.tv_single_price);
        originalPriceText = (TextView) view.findViewById(R.id.tv_single_original_price);
        purchaseButton = (TextView) view.findViewById(R.id.tv_panic_buying);
        promotionText1 = (TextView) view.findViewById(R.id.tv_good_discount);
        promotionText2 = (TextView) view.findViewById(R.id.tv_good_discount2);
        tagRightBottom = (TextView) view.findViewById(R.id.tv_single_tag_right);
        countDownLayout = (LinearLayout) view.findViewById(R.id.ll_single_time);
        countDownLabel = (TextView) view.findViewById(R.id.tv_single_time_tag);
        countDownTimerView = (CountDownTimerView) view.findViewById(R.id.countdown_timer);
        countDownView = (CountDownTimerView) view.findViewById(R.id.counttime_ctv);
        return view;
    }

    @Override
    protected void bindData(SecondClassifyModle.SecondClassifyItemModel object) {
    }
}

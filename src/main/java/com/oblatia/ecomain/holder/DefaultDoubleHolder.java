/*
 * Holds one two-column item for SecondClassifyItemModel data. createView inflates default_double
 * and exposes each subview through a public field. bindData leaves every view as it is, so these
 * fields are how the views are reached.
 */
package com.oblatia.ecomain.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.ecobase.holder.BaseViewHolder;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.SecondClassifyModle;
import com.oblatia.sdk.common.image.LoaderImageView;

public class DefaultDoubleHolder extends BaseViewHolder<SecondClassifyModle.SecondClassifyItemModel> {

    public View divider;

    public RelativeLayout root;

    public LinearLayout container;

    public RelativeLayout shadeLayout;

    public LoaderImageView picImage;

    public TextView tagLeftTop;

    public TextView tagRightBottom;

    public TextView panicBuyingButton;

    public TextView originalPriceText;

    public TextView titleText;

    public TextView priceText;

    public TextView offLineText;

    public DefaultDoubleHolder(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        // The layout is inflated with no parent, so the root element's own layout_ attributes are
        // not applied until the view is added to a parent.
        final View view = ViewUtil.getLayoutInflater(context).inflate(R.layout.default_double, null);
        root = (RelativeLayout) view.findViewById(R.id.default_double_root);
        container = (LinearLayout) view.findViewById(R.id.llContainer);

        offLineText = (TextView) view.findViewById(R.id.tv_off_line);
        shadeLayout = (RelativeLayout) view.findViewById(R.id.rl_shade);

        picImage = (LoaderImageView) view.findViewById(R.id.iv_image_pic);

        tagLeftTop = (TextView) view.findViewById(R.id.tvTagsLeftTop);
        divider = view.findViewById(R.id.divider);
        titleText = (TextView) view.findViewById(R.id.title);
        priceText = (TextView) view.findViewById(R.id.price);
        originalPriceText = (TextView) view.findViewById(R.id.original_price);
        tagRightBottom = (TextView) view.findViewById(R.id.tvTagsRightBottom);
        panicBuyingButton = (TextView) view.findViewById(R.id.panic_buying_btv);
        return view;
    }

    /**
     * The body is empty, so binding an item changes no view.
     */
    @Override
    protected void bindData(final SecondClassifyModle.SecondClassifyItemModel object) {

    }
}

/*
 * Binds a brand card made of a full-width picture, a square promotion tag image, and one of two
 * title layouts. The layout is chosen by the item's style_type. Style 3 shows the new layout with
 * main title and item text, plus an optional subtitle row with an optional icon; every other value
 * shows the older title, subtitle and time views. Both images are loaded on every bind, whichever
 * layout is used.
 */
package com.oblatia.ecomain.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.utils.UrlUtil;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecomain.R;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

public class ChannelBrandThreeHolder extends ChannelViewHolder<BaseRecyclerAdapter> {

    public RelativeLayout root;
    public LoaderImageView picture;
    public LoaderImageView tagImage;
    public RelativeLayout titleLayout;
    public TextView title;
    public TextView subtitle;
    public TextView time;

    public RelativeLayout newTitleLayout;
    public TextView newTitle;
    //sublayout
    public LinearLayout subLayout;
    public LoaderImageView newSubTag;
    public TextView newSubtitle;
    public TextView newTime;
    /**
     * 70dp converted to pixels in prepare.
     */
    int minHeight;

    public ChannelBrandThreeHolder(View convertView) {
        super(convertView);

        setHolderType(6);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        root = (RelativeLayout) view.findViewById(R.id.channel_brand_three_root);
        picture = (LoaderImageView) view.findViewById(R.id.channel_brand_three_image_pic);
        tagImage = (LoaderImageView) view.findViewById(R.id.iv_brand_one_tag);
        titleLayout = (RelativeLayout) view.findViewById(R.id.channel_brand_three_title_layout);
        title = (TextView) view.findViewById(R.id.channel_brand_three_title);
        subtitle = (TextView) view.findViewById(R.id.channel_brand_three_subtitle);
        time = (TextView) view.findViewById(R.id.channel_brand_three_time);

        newTitleLayout = (RelativeLayout) view.findViewById(R.id.channel_brand_three_new_title_layout);
        newTitle = (TextView) view.findViewById(R.id.channel_brand_three_new_title);
        subLayout = (LinearLayout) view.findViewById(R.id.ll_sub_layout);
        newSubTag = (LoaderImageView) view.findViewById(R.id.channel_brand_new_sub_tag);
        newSubtitle = (TextView) view.findViewById(R.id.channel_brand_three_new_subtitle);
        newTime = (TextView) view.findViewById(R.id.channel_brand_three_new_time);
    }

    @Override
    public void prepare(BaseRecyclerAdapter adapter, int position) {
        setAdapter(adapter);
        setChecked(true);
        minHeight = DeviceUtils.dip2px(getContext().getApplicationContext(), 70);
    }

    @Override
    public void bindItem(BaseRecyclerAdapter adapter, int position) {
        ChannelBrandItemDo cbid = (ChannelBrandItemDo) adapter.getItem(position);
        // Both layouts are shown or hidden explicitly on every bind because a recycled holder may
        // have shown the other style last time.
        if (cbid.style_type == 3) {
            //新样式
            newTitleLayout.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.GONE);
            newTitle.setText(cbid.main_title);
            newTime.setText(cbid.item_text);
            // An empty subtitle hides the whole subtitle row, icon included.
            if (TextUtils.isEmpty(cbid.sub_title)) {
                ViewUtil.setVisible(false, subLayout);
            } else {
                ViewUtil.setVisible(true, subLayout);
                newSubtitle.setText(cbid.sub_title);
                
                // The icon is shown only for a URL that UrlUtil accepts as valid. The subtitle is
                // then shifted 20 pixels right.
                if (UrlUtil.isValidUrl(cbid.sub_title_icon)) {
                    ViewUtil.setVisible(true, newSubTag);
                    newSubtitle.setPadding(20, 0, 0, 0);
	
	                ImageLoadParams params = new ImageLoadParams();
	                params.defaultHolder = R.color.bg_transparent;
	                params.failHolder = R.drawable.bg_transparent;
	                params.retryHolder = R.drawable.bg_transparent;
	                params.scaleType = ImageView.ScaleType.FIT_XY;
	                params.width = (int) getContext().getResources().getDimension(R.dimen.dp_value_12);
	                // Square icon: the height copies the width taken from the 12dp dimension.
	                params.height = params.width;
	                ImageLoader.getInstance().displayImage(getContext().getApplicationContext(), newSubTag, cbid.sub_title_icon + "", params, null);
	            } else {
                    // The padding is reset because a recycled view may still carry the 20-pixel
                    // shift from an earlier row that had an icon.
                    newSubtitle.setPadding(0, 0, 0, 0);
                    ViewUtil.setVisible(false, newSubTag);
                }
            }

        } else {
            titleLayout.setVisibility(View.VISIBLE);
            newTitleLayout.setVisibility(View.GONE);
            title.setText(cbid.main_title);
            subtitle.setText(cbid.sub_title);
            time.setText(cbid.item_text);
        }
        // The main picture is requested at full screen width and the 168dp dimension height, and
        // is stretched with FIT_XY.
        ImageLoadParams params = new ImageLoadParams();
        params.defaultHolder = R.color.black_f;
        params.failHolder = R.drawable.bg_transparent;
        params.retryHolder = R.drawable.bg_transparent;
        params.scaleType = ImageView.ScaleType.FIT_XY;
        params.width = DeviceUtils.getScreenWidth(getContext());
        params.height = (int) getContext().getResources().getDimension(R.dimen.dp_value_168);
        ImageLoader.getInstance().displayImage(getContext().getApplicationContext(), picture, cbid.picture, params, null);

        ImageLoadParams tagParams = new ImageLoadParams();
        tagParams.defaultHolder = R.color.bg_transparent;
        tagParams.failHolder = R.drawable.bg_transparent;
        tagParams.retryHolder = R.drawable.bg_transparent;
        tagParams.scaleType = ImageView.ScaleType.FIT_XY;
        tagParams.width = (int) getContext().getResources().getDimension(R.dimen.dp_value_70);
        // The tag image is square, using the 70dp dimension for both sides.
        tagParams.height = tagParams.width;
        ImageLoader.getInstance().displayImage(getContext().getApplicationContext(), tagImage, cbid.promotion_image, tagParams, null);
    }


}

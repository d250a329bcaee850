/*
 * Shows products in a list, each row with a fixed-height image, a title, a price and badges picked
 * from the product type. The constructor fixes the image height and the row spacing once, from the
 * screen width and a dimension resource. getView applies both to each recycled row. Tapping a row
 * logs click events and opens the product url in WebViewActivity.
 */
package com.oblatia.pregnancy.ui.my.ucoin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quavolix.eco.R;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.data.ProductDO;
import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

/**
 * 商品列表Adapter
 */
public class UCoinListAdapter extends BaseAdapter {

    private List<ProductDO> products;
    /**
     * Half the screen width minus 10 dp. On a 1080 px wide screen where 10 dp come to 30 px, each
     * image is 540 - 30 = 510 px high.
     */
    private int imageHeight;
    /**
     * Bottom padding between rows; the last row gets none.
     */
    private int spacing;
    Context context;

    public UCoinListAdapter(Context context, List<ProductDO> products) {
        this.context = context;
        this.products = products;

        spacing = this.context.getResources().getDimensionPixelSize(R.dimen.space_xs_new);
        imageHeight = DeviceUtils.getScreenWidth(this.context) / 2 - DeviceUtils.dip2px(this.context, 10);
    }


    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(com.velmefen.yunqi.R.layout.item_ucoin_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ProductDO product = products.get(position);

        // The image view's layout height is forced to imageHeight, and the loader gets the same
        // value through imageLoadParams.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.content.getLayoutParams();
        layoutParams.height = imageHeight;
        holder.content.setLayoutParams(layoutParams);

        ImageLoadParams imageLoadParams = new ImageLoadParams();
        imageLoadParams.imageHeight = imageHeight;
        imageLoadParams.placeholderDrawable = com.velmefen.yunqi.R.color.bg_default_loading;
        imageLoadParams.failureDrawable = com.velmefen.yunqi.R.color.bg_default_loading;
        ImageLoader.getInstance().displayImage(context, holder.content,product.images, imageLoadParams,null);
        // Type is compared ignoring case. Each badge is set both ways so a recycled row drops the
        // previous product's badge. A type matching none of trial, new or sold_out shows no badge.
        if(product.type.equalsIgnoreCase("trial")){
            holder.trial.setVisibility(View.VISIBLE);
        }else {
            holder.trial.setVisibility(View.GONE);
        }
        if(product.type.equalsIgnoreCase("new")){
            holder.newgoods.setVisibility(View.VISIBLE);
        }else {
            holder.newgoods.setVisibility(View.GONE);
        }
        if(product.type.equalsIgnoreCase("sold_out")){
            holder.sold_out.setVisibility(View.VISIBLE);
        }else {
            holder.sold_out.setVisibility(View.GONE);
        }
        holder.title.setText(product.name);
        // Concatenating with an empty string turns price into a String before it is shown.
        holder.price.setText(""+product.price);

        // A new listener per bind captures this position and product, so recycled rows open the
        // right url.
        holder.itemLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "wdyb-sp");
                // Positions 0 to 3 also log a ranked event; for example, position 2 passes
                // 'ybsc-dhzx' and 3 to concat.
                if (position <= 3) {
                    AnalysisClickAgent.onEvent(PregnancyApp.getContext(), StringToolUtils.concat("ybsc-dhzx", position + 1));
                }
                WebViewActivity.enterActivity(context, product.url, "", true, false, false);
            }
        });

        // Padding is set both ways because a row view may come back at another position.
        if (position == getCount() - 1) {
            convertView.setPadding(0, 0, 0, 0);
        } else {
            convertView.setPadding(0, 0, 0, spacing);
        }

        return convertView;
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor, through
     * UCoinListAdapter$ViewHolder$$ViewBinder. They are package-private so that class can set
     * them.
     */
    static class ViewHolder {
        @Bind(com.velmefen.yunqi.R.id.new_good)
        ImageView newgoods;
        @Bind(com.velmefen.yunqi.R.id.trial)
        ImageView trial;
        @Bind(com.velmefen.yunqi.R.id.sold_out)
        ImageView sold_out;
        @Bind(com.velmefen.yunqi.R.id.content)
        LoaderImageView content;
        @Bind(com.velmefen.yunqi.R.id.title)
        TextView title;
        @Bind(com.velmefen.yunqi.R.id.price)
        TextView price;
        @Bind(com.velmefen.yunqi.R.id.item_left)
        RelativeLayout itemLeft;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}

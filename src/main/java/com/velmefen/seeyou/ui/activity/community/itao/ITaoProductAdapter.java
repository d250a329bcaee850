/*
 * Binds a list of ITaoProductModel entries to rows of a list view. getView reuses a recycled row
 * through a ViewHolder kept in the view's tag. It then shows either a product row with image,
 * title and price or, for an entry with no title, a single watch view. Both row kinds send a click
 * that has a non-empty clickUrl to CommunityEventDispatcher, choosing between two call forms by
 * linkType. Every click then calls CommunityController with the entry's aitaoId.
 */
package com.velmefen.seeyou.ui.activity.community.itao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.CommunityEventDispatcher;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class ITaoProductAdapter extends BaseAdapter {

    private List<ITaoProductModel> products;
    Context context;

    public ITaoProductAdapter(Context context, List<ITaoProductModel> products){
        this.context = context;
        this.products = products;
    }

    @Override
    public int getCount(){
        // The list is held by reference, not copied, so later changes by the caller are seen here;
        // a null list would throw a NullPointerException.
        return products.size();
    }

    @Override
    public Object getItem(int position){
        return products.get(position);
    }

    @Override
    public long getItemId(int position){
        // The position itself serves as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new row is inflated using
        // parent for its layout params but not attached to it.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_itao_product_item, parent, false);
            holder.initViews(convertView); //初始化组件
            // 把holder绑定到convertView中
            convertView.setTag(holder);
        } else{
            // 直接从convertView中取到绑定的holder
            holder = (ViewHolder) convertView.getTag();
        }

        final ITaoProductModel model = products.get(position);
        // An entry whose title StringUtils.isNull reports as empty is shown as the watch entry:
        // the product layout is hidden and only the watch view is visible and clickable.
        if(StringUtils.isNull(model.title)){
            // Both branches set the visibility of both views because a recycled row may still
            // carry the other kind's visibility.
            holder.itemLayout.setVisibility(View.GONE);
            holder.watchView.setVisibility(View.VISIBLE);
            holder.watchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no clickUrl nothing is dispatched, but the controller call below still
                    // runs on every click.
                    if(StringUtils.isNull(model.clickUrl)){
                    }else{
                        // In the watch view a linkType of 1 picks the two-argument dispatcher
                        // call; any other value uses the five-argument form.
                        if(model.linkType == 1){
                            CommunityEventDispatcher.a().a(context, model.clickUrl);
                        }else{
                            CommunityEventDispatcher.a().a(context, model.clickUrl, "", true, null);
                        }
                    }

                    CommunityController.a().a(model.aitaoId);
                }
            });
        }else{
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.watchView.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(context.getApplicationContext(), holder.productIcon, model.picUrl, R.drawable.apk_quavolix_two, R.drawable.apk_remind_noimage, 0, R.color.black_f, false, 0, 0, null);

            holder.titleView.setText(model.title);
            // The price string is shown after a yuan sign, e.g. price "12.50" becomes "￥12.50"; a
            // null price prints as "￥null".
            holder.priceView.setText("￥"+model.price);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(StringUtils.isNull(model.clickUrl)){
                    }else{
                        // Here the test is linkType == 2, not 1 as in the watch view, so the same
                        // linkType value selects different call forms in the two row kinds.
                        if(model.linkType == 2){
                            CommunityEventDispatcher.a().a(context, model.clickUrl);
                        }else{
                            CommunityEventDispatcher.a().a(context, model.clickUrl, "", true, null);
                        }
                    }

                    CommunityController.a().a(model.aitaoId);
                }
            });
        }

        return convertView;
    }

    /**
     * Caches a row's child views so that findViewById runs only once per inflated row; getView
     * stores it as the row's tag.
     */
    private class ViewHolder{
        private LoaderImageView productIcon;
        private RelativeLayout itemLayout;
        private TextView titleView;
        private TextView priceView;
        private TextView watchView;

        /**
         * getView calls this on a freshly inflated row before setTag; an id missing from
         * layout_itao_product_item leaves its field null and fails later on use.
         */
        private void initViews(View convertView){
            itemLayout = (RelativeLayout) convertView.findViewById(R.id.rlProductItem);
            productIcon = (LoaderImageView) convertView.findViewById(R.id.ivProductIcon);
            titleView = (TextView) convertView.findViewById(R.id.tvProductTitle);
            priceView = (TextView) convertView.findViewById(R.id.tvProductPrice);
            watchView = (TextView) convertView.findViewById(R.id.tvWatch);
        }

        @SuppressLint("ResourceAsColor")
		public void applySkin(View view) {
			SkinEngine.getInstance().setViewTextColor(ITaoProductAdapter.this.context, titleView,
					R.color.black_a);
			SkinEngine.getInstance().setViewTextColor(ITaoProductAdapter.this.context, priceView,
					R.color.red_b);
			SkinEngine.getInstance().setViewTextColor(ITaoProductAdapter.this.context, watchView,
					R.color.white_a);
		}
    }
}

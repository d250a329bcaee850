/*
 * Backs a list or grid of goods tiles with an Android BaseAdapter: each tile inflates one layout,
 * keeps its child views in a ViewHolder stored as the view's tag, and is filled with image, price,
 * title and promotion tip from the TaeChildItemModel at that position. An item whose id is 0 is
 * drawn as a see-more tile with a fixed drawable and no text. The context, inflater and window
 * manager are taken once in the constructor, and the DisplayMetrics object is a reusable buffer
 * that is refilled whenever a new tile is inflated.
 */
package com.oblatia.ecomain.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.ecobase.adapter.EcoBaseAdapter;
import com.oblatia.ecobase.model.TaeChildItemModel;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecomain.R;
import com.oblatia.framework.ui.webview.EcoUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

public class GridGoodListAdapter extends EcoBaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<TaeChildItemModel> items;
    private WindowManager windowManager;
    /**
     * Filled by getMetrics each time a tile is inflated and not read before that.
     */
    private DisplayMetrics displayMetrics;

    public GridGoodListAdapter(Context context, List<TaeChildItemModel> mItems) {
        this.context = context;
        inflater = ViewUtil.getLayoutInflater(this.context);
        this.items = mItems;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
    }

    @Override
    public int getCount() {
        // The caller's list is used directly, not copied, and must not be null.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than item identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_channel_brand_special_goods, parent, false);
            viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.rl_good_layout);
            viewHolder.picture = (LoaderImageView) convertView.findViewById(R.id.item_good_pic);
            viewHolder.vipPrice = (TextView) convertView.findViewById(R.id.item_good_vip_price);
            viewHolder.title = (TextView) convertView.findViewById(R.id.item_good_title);
            viewHolder.tipText = (TextView) convertView.findViewById(R.id.item_product_tip_tv1);

            // Tile width is fixed at 110 dp converted to pixels with the screen density, so
            // density 2.0 gives 220 px and 3.0 gives 330 px, while the height fills the parent.
            // This runs only for newly inflated tiles, because recycled views keep the params set
            // here.
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int itemWidth = (int) (110 * displayMetrics.density);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            viewHolder.layout.setLayoutParams(layoutParams);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TaeChildItemModel model = items.get(position);
        ImageLoadParams params = new ImageLoadParams();
        // A recycled view may come from either branch, so each branch sets the visibility of every
        // text view; id 0 marks the see-more tile.
        if (model.id == 0) {
            ImageLoader.getInstance().displayImage(context.getApplicationContext(), viewHolder.picture, R.drawable.app_images_see_more, params, null);
            viewHolder.vipPrice.setText("");
            viewHolder.title.setText("");
            ViewUtil.setVisible(viewHolder.vipPrice, false);
            ViewUtil.setVisible(viewHolder.title, false);
            ViewUtil.setVisible(viewHolder.tipText, false);
        } else {
            ViewUtil.setVisible(viewHolder.vipPrice, true);
            ViewUtil.setVisible(viewHolder.title, true);
            ImageLoader.getInstance().displayImage(context.getApplicationContext(), viewHolder.picture, model.picture, params, null);
            // vip_price is turned into a string, passed through formatPrice and then
            // subZeroAndDot, and prefixed with the yuan sign.
            viewHolder.vipPrice.setText("¥" + EcoUtil.subZeroAndDot(StringUtil.formatPrice(model.vip_price + "")));
            viewHolder.title.setText(model.name);
            // The tip shows only when the array is non-null, has an entry and its first entry is
            // non-empty; every other case hides it, so a recycled tile drops an old tip.
            if (model.promotion_text_arr != null) {
                if (model.promotion_text_arr.size() > 0) {
                    if (!TextUtils.isEmpty(model.promotion_text_arr.get(0))) {
                        ViewUtil.setVisible(viewHolder.tipText, true);
                        viewHolder.tipText.setText(model.promotion_text_arr.get(0));
                    } else {
                        ViewUtil.setVisible(viewHolder.tipText, false);
                    }
                } else {
                    ViewUtil.setVisible(viewHolder.tipText, false);
                }
            } else {
                ViewUtil.setVisible(viewHolder.tipText, false);
            }
        }
        return convertView;
    }

    /**
     * Holds one tile's child views so that findViewById runs only on inflation.
     */
    private class ViewHolder {
        RelativeLayout layout;
        LoaderImageView picture;
        TextView vipPrice;
        TextView title;
        TextView tipText;
    }
}

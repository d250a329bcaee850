/*
 * Supplies banner images to a gallery that scrolls in an endless cycle. When there is more than
 * one banner, the count reported is Integer.MAX_VALUE and every position is folded back onto the
 * list with a modulo, so the gallery never reaches an end. Each row is inflated once and sized to
 * the screen width by the item height, and its picture is loaded through ImageLoader. Both sizes
 * are computed on first use and cached. The banner list is set only by the three-argument
 * constructor.
 */
package com.quavolix.eco.today_sale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.quavolix.eco.R;
import com.quavolix.eco.today_sale.model.BannerModel;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.framework.ui.views.AutoScrollGallery;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

public class BannerAdapter extends BaseAdapter implements AutoScrollGallery.CycleAdapter {
    public static class ViewHolder {
        public LoaderImageView image; //图标
    }

    private Context context;
    private LayoutInflater inflater;
    private List<BannerModel> banners;

    private int itemWidth = -1;
    private int screenWidth = -1;

    public BannerAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public BannerAdapter(Context context, List<BannerModel> banners, int itemWidth) {
        this(context);
        this.itemWidth = itemWidth;
        this.banners = banners;

    }

    @Override
    public int getCount() {
        // With zero or one banner the real size is returned, so there is no cycling. With three
        // banners there are MAX_VALUE rows, and row 7 shows banner 7 % 3 = 1.
        return banners.size() > 1 ? Integer.MAX_VALUE : banners.size();
    }

    @Override
    public Object getItem(int p) {
        BannerModel model;
        try {
            // A position past the end of the list, or any exception here, yields an empty
            // BannerModel rather than a failure.
            p = getRealPosition(p);
            if (p >= banners.size()) {
                model = new BannerModel();
            } else {
                model = banners.get(p);
            }
        } catch (Exception e) {
            e.printStackTrace();
            model = new BannerModel();
        }
        return model;
    }

    @Override
    public long getItemId(int p) {
        return p;
    }

    @Override
    public View getView(int p, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_community_gallery, null);

            // The screen width becomes the row width and getItemWidth() becomes the row height, so
            // itemWidth is used here as a height.
            convertView.setLayoutParams(new Gallery.LayoutParams(getScreenWidth(), getItemWidth()));

            holder.image = (LoaderImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BannerModel model = (BannerModel) getItem(p);
        String picture_url = model.picture_url;

        // The skinned placeholder background is applied again on every bind, because a recycled
        // view keeps whatever the skin engine set before.
        SkinEngine.getInstance().setViewBackground(context, (View) holder.image, R.color.dynamic_image_bg);
        // The image is requested at the same width-by-height size as the row's layout params.
        ImageLoader.getInstance().displayImage(context.getApplicationContext(), holder.image, picture_url, R.color.black_i, R.color.black_i, R.color.black_i, R.color.black_i, false, getScreenWidth(),
                getItemWidth(), null);

        return convertView;
    }

    private int getScreenWidth() {
        // -1 means the value has not been computed yet; after the first call the cached value is
        // reused.
        if (screenWidth == -1) {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }

    private int getItemWidth() {
        if (itemWidth == -1) {
            // When no width was passed in, it defaults to a quarter of the screen height.
            itemWidth = DeviceUtils.getScreenHeight(context) / 4;
        }
        return itemWidth;
    }

    @Override
    public int getRealCount() {
        return banners.size();

    }

    @Override
    public int getRealPosition(int p) {
        try {
            // Positions are wrapped only when cycling, that is with more than one banner;
            // otherwise they are returned unchanged, matching getCount.
            if (banners.size() > 1) {
                if (getRealCount() == 0) {
                    p = 0;
                } else {
                    p = p % getRealCount();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            p = 0;
        }
        return p;
    }
}

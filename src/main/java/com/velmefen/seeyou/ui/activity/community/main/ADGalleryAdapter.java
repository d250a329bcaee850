/*
 * Supplies ad banner views to an AutoScrollGallery. With more than one ad, getCount reports
 * Integer.MAX_VALUE for an effectively endless scroll. getRealPosition folds any position back
 * into the list by modulo, and getItem and getView both go through that mapping. Each row is one
 * LoaderImageView sized to the screen width by the item height, showing a thumbnail of the ad's
 * first image.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.velmefen.seeyou.p_community.R;
import com.quavolix.adsdk.model.ADModel;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.ui.views.AutoScrollGallery;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * Description:广告轮播项适配器
 */
public class ADGalleryAdapter extends BaseAdapter implements AutoScrollGallery.CycleAdapter {

    private int screenWidth = -1;  //屏幕宽度
    private int itemHeight = -1;  //当前item的高度，为了不重复计算
    private List<ADModel> ads;
    private LayoutInflater inflater;
    private Context context;

    public ADGalleryAdapter(Context context, List<ADModel> ads, int itemHeight) {
        this.itemHeight = itemHeight;
        this.ads = ads;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // One ad, or none, returns the real count, so a single banner is not repeated.
        return ads.size() > 1 ? Integer.MAX_VALUE : ads.size();
    }

    @Override
    public Object getItem(int position) {
        try {
            int pos = getRealPosition(position);
            // Positions past the list end, and any exception, yield an empty ADModel instead of
            // throwing.
            return pos >= ads.size() ? new ADModel() : ads.get(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ADModel();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View itemView;
        try {
            if (convertView == null) {
                itemView = inflater.inflate(R.layout.item_community_ad_gallery, null);
                // New rows get Gallery layout params of screen width by item height; recycled rows
                // keep the params they were first given.
                itemView.setLayoutParams(new Gallery.LayoutParams(getItemWidth(), getItemHeight()));
                holder.image = (LoaderImageView) itemView.findViewById(R.id.image);
                itemView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                itemView = convertView;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return convertView;
        }

        try {
            ADModel ad = (ADModel) getItem(position);
            // Only the first image is used; an ad with no images throws here, the catch skips
            // loading, and the row is returned unbound.
            String loadPicUrl = UrlUtil.getThumbUrl(context.getApplicationContext(), ad.images.get(0), DeviceUtils.getScreenWidth(context),
                    itemHeight, DeviceUtils.getScreenWidth(context));
            // The scale type is set on every bind because rows are recycled; only the one source
            // value checked below uses FIT_XY, and every other or empty source uses FIT_CENTER.
            if (!StringUtils.isNull(ad.source)) {
                if (ad.source.equals("inmobi")) {
                    holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                } else {
                    holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            } else {
                holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            ImageLoader.getInstance().displayImage(context.getApplicationContext(), holder.image, loadPicUrl, 0, 0, 0, R.color.black_f, false,getItemWidth(),getItemHeight(),null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return itemView;
    }

    private int getItemWidth() {
        // -1 marks the width as not yet read; the display width in pixels is cached on first use.
        if (screenWidth == -1) {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }

    private int getItemHeight() {
        // A constructor height of -1 falls back to a quarter of the screen width, e.g. 1080 px
        // wide gives 270 px, which is then cached.
        if (itemHeight == -1) {
            itemHeight = DeviceUtils.getScreenWidth(context) / 4;
        }
        return itemHeight;
    }

    private class ViewHolder {
        public LoaderImageView image;
    }

    @Override
    public int getRealCount() {
        return ads.size();
    }

    @Override
    public int getRealPosition(int pos) {
        // Maps a virtual position into the list, e.g. with 3 ads position 7 gives 7 % 3 = 1; an
        // empty list maps every position to 0, avoiding a modulo by zero.
        return getRealCount() == 0 ? 0 : pos % getRealCount();
    }
}

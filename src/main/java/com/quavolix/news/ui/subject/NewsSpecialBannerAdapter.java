/*
 * Supplies the pages of a banner ViewPager from a list of NewsSpecialBannerModel entries, each
 * page showing one entry's image and title. With looping on and two or more entries, getCount
 * reports Integer.MAX_VALUE and getRealPosition folds every pager position back into the list, so
 * the pager can scroll either way without reaching an end. instantiateItem builds a fresh page
 * through createItemView and adds it to the container, and destroyItem removes that same view,
 * which is why isViewFromObject compares the view with the key directly. Clicks are reported with
 * the list index, not the pager position.
 */
package com.quavolix.news.ui.subject;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.model.NewsSpecialBannerModel;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

public class NewsSpecialBannerAdapter extends PagerAdapter {

    private Context context;
    private List<NewsSpecialBannerModel> banners;
    private boolean loopEnabled = true;
    private onItemClickListener itemClickListener;
    /**
     * Shared by every page's image load: full screen width, a height of 160 dp converted to
     * pixels, tagged with the context's hash code.
     */
    ImageLoadParams imageParams;
    private int screenWidth;

    public NewsSpecialBannerAdapter(Context context, List<NewsSpecialBannerModel> banners) {
        this.context = context;
        this.banners = banners;
        this.screenWidth = DeviceUtils.getScreenWidth(this.context);
        int imageHeight = DeviceUtils.dip2px(this.context, 160);

        imageParams = new ImageLoadParams();
        imageParams.width = screenWidth;
        imageParams.height = imageHeight;
        imageParams.tag = this.context.hashCode();
    }

    public void setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
    }


    public onItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * A null list gives 0. With looping on, one entry gives 1 so a lone banner does not scroll,
     * and two or more give Integer.MAX_VALUE. An empty list, or looping off, gives the plain list
     * size.
     */
    @Override
    public int getCount() {
        int count = 0;
        if (this.banners != null) {
            if (this.loopEnabled && !this.banners.isEmpty()) {
                count = this.banners.size() == 1 ? 1 : Integer.MAX_VALUE;
            } else {
                count = this.banners.size();
            }
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The page view itself is returned as the key object, and destroyItem casts it back to
        // View.
        View item = this.createItemView(position);
        container.addView(item, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return item;
    }


    /**
     * Builds one page for a pager position; with 3 banners, position 7 maps to real position 1.
     */
    public View createItemView(final int position) {
        final int realPosition = getRealPosition(position);
        getItemType(realPosition);
        // If the list lookup throws, for example on an empty list, an empty model is used so the
        // page still inflates.
        final NewsSpecialBannerModel model = (NewsSpecialBannerModel) getItemModel(realPosition);

        LayoutInflater Inflater = LayoutInflater.from(this.context);
        View item = Inflater.inflate(R.layout.layout_news_special_banner_item, null, false);
        LoaderImageView imageView = (LoaderImageView) item.findViewById(R.id.image);
        TextView tvTuiguang = (TextView) item.findViewById(R.id.tv_tuiguang);
        LinearLayout llImageTuiguang = (LinearLayout) item.findViewById(R.id.ll_image_tuiguang);
        RelativeLayout.LayoutParams linearLayout = (RelativeLayout.LayoutParams) llImageTuiguang.getLayoutParams();
        tvTuiguang.setText("" + model.getTitle());
        String image = model.getImage();
        ImageLoader.getInstance().displayImage(this.context.getApplicationContext(), imageView, image, imageParams, null);
        // The listener is checked as the page is built, so pages created before
        // setOnItemClickListener get no click handler; the inner check covers a listener later set
        // to null.
        if (itemClickListener != null) {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // realPosition is captured, so the callback gets the list index, from 0 to
                        // size minus one.
                        itemClickListener.onItemClick(realPosition);
                    }
                }
            });
        }
        return item;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Size of the backing list, without the looping inflation that getCount applies.
     */
    public int getRealCount() {
        return banners.size();
    }

    public int getRealPosition(int position) {
        int realCount = this.getRealCount();
        // Guarding zero avoids a modulo by zero; with 4 banners, 9 maps to 1 and 4 maps to 0.
        return realCount == 0 ? 0 : position % realCount;
    }

    public Object getItemModel(int position) {
        Object item = null;
        try {
            // Folds the position again, which leaves an already real position unchanged.
            item = banners.get(getRealPosition(position));
        } catch (Exception e) {
            item = new NewsSpecialBannerModel();
        }
        return item;
    }


    public int getItemType(int position) {
        return 0;
    }

    public int getViewTypeCount() {
        return 1;
    }


    /**
     * Package-private callback receiving the real list index of a clicked banner.
     */
    interface onItemClickListener {
        void onItemClick(int position);
    }

}

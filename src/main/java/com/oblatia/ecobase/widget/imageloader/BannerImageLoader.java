/*
 * Supplies banner slides as LoaderImageView instances and loads each slide's image through the
 * shared ImageLoader. Placeholder, failure, retry and default states all use a transparent color,
 * and there is no fade animation. Each view is created full width with a height of one third of
 * the screen width. The load request's width and height come from lazily cached screen metrics.
 */
package com.oblatia.ecobase.widget.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.oblatia.ecobase.R;
import com.oblatia.framework.ui.photo.GifUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.youth.banner.loader.ImageLoaderInterface;

public class BannerImageLoader implements ImageLoaderInterface<LoaderImageView> {
    /**
     * -1 means not yet set; getItemWidth then fills it with a quarter of the screen height on
     * first use.
     */
    private int itemWidth=-1;
    private int screenWidth=-1;

    public BannerImageLoader(){

    }
    public BannerImageLoader(int itemWidth){
        this.itemWidth=itemWidth;
    }
    @Override
    public void displayImage(Context context, Object path, LoaderImageView imageView) {
        ImageLoadParams params = new ImageLoadParams();
        params.placeholderRes = R.color.bg_transparent;
        params.failureRes = R.color.bg_transparent;
        params.retryRes = R.color.bg_transparent;
        params.defaultRes = R.color.bg_transparent;
        params.anim = false;
        // The requested width is the screen width and the requested height is itemWidth, e.g. 480
        // on a 1920-pixel-high screen when no width was passed to the constructor.
        params.width=getScreenWidth(context);
        params.height=getItemWidth(context);
        // The path is passed on as its toString(), so any object type works; a GIF path turns on
        // animated decoding.
        if(GifUtil.isGif(path.toString())){
            params.isGif=true;
        }
        ImageLoader.getInstance().displayImage(context, imageView, path.toString(), params, null);
    }

    @Override
    public LoaderImageView createImageView(Context context) {
        LoaderImageView imageView = new LoaderImageView(context);
        // On a 1080-pixel-wide screen, for example, every slide is 360 pixels high.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getDisplayMetrics2(context).widthPixels/3));
        return imageView;
    }

    private DisplayMetrics getDisplayMetrics2(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm;
    }

    /**
     * Caches the width on the first call, so later calls return the same value.
     */
    private int getScreenWidth(Context context){
        if(screenWidth==-1){
            screenWidth=getDisplayMetrics2(context).widthPixels;
        }
        return screenWidth;
    }

    private int getItemWidth(Context context){
        if(itemWidth==-1){
            itemWidth= DeviceUtils.getScreenHeight(context)/4;
        }
        return itemWidth;
    }

}

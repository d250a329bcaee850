/*
 * Builds one ad cell for a multi-ad layout. The constructor fills the title, price and sales text
 * from the promoter and sizes the image from the entity's landing_size, but the image itself is
 * fetched only when the view is attached to a window. Clearing the drawable at the end of
 * construction is what lets that first attach start the download; later attaches skip it once a
 * drawable is set.
 */
package com.taobao.newxp.view.feed;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.newxp.Promoter;
import com.taobao.newxp.controller.ExchangeDataService;
import com.taobao.newxp.view.widget.CYCImageView;

/**
 * 单个素材样式 用于多广告集合
 * <p/>
 */
public class FeedItemView extends FrameLayout {
    /**
     * Pixel height applied to the image: taken from landing_size and capped at 100dp, or 100dp
     * when landing_size is empty.
     */
    public int imageHeight; //图片高度
    CYCImageView imageView; //图片控件
    ExchangeDataService dataService; //服务类
    Promoter promoter; // 广告数据

    int screenWidth; //屏幕的宽度

    /**
     * @param context        上下文
     * @param promoter       广告数据
     * @param dataService    服务类
     */
    public FeedItemView(Context context, Promoter promoter, ExchangeDataService dataService) {
        super(context);
        this.dataService = dataService;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        this.promoter = promoter;
        View view = View.inflate(context, FeedRes.layout_taobao_xp_feed_style_simple(context), this);
        TextView mtitle = (TextView) view.findViewById(FeedRes.taobao_xp_title(context));
        mtitle.setText(this.promoter.ad_words);
        //定义价格控件
        RelativeLayout root_price = (RelativeLayout) view.findViewById(FeedRes.taobao_xp_root_price(context));
        // Three layouts. With no price and no words, both rows are hidden. With words but no
        // price, the price row stays as invisible space. With any price, the price row is shown
        // and the title is made invisible, even when ad_words is set.
        if (TextUtils.isEmpty(promoter.price) && TextUtils.isEmpty(promoter.ad_words)) {
            //如果标题和价格都没有,则标题和价格都不显示
            root_price.setVisibility(View.GONE);
            mtitle.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(promoter.price) && !TextUtils.isEmpty(promoter.ad_words)) {
            //价格没有,有标题
            root_price.setVisibility(View.INVISIBLE);
            mtitle.setVisibility(View.VISIBLE);
        } else {
            mtitle.setVisibility(View.INVISIBLE);
            root_price.setVisibility(View.VISIBLE);
            TextView mpromoterPrice = (TextView) view.findViewById(FeedRes.taobao_xp_promoterPrice(context));
            // Without a promotional price, the regular price becomes the main price and the
            // original price view is hidden. A sell count of -1 or below leaves the sales text as
            // inflated.
            if (TextUtils.isEmpty(promoter.promoterPrice)) {
                mpromoterPrice.setText("¥ " + promoter.price);
                TextView price = (TextView) view.findViewById(FeedRes.taobao_xp_price(context));
                //如果只有原价,那么原价不显示
                price.setVisibility(View.INVISIBLE);
                TextView sell = (TextView) view.findViewById(FeedRes.taobao_xp_sell(context));
                if (promoter.sell > -1) {
                    sell.setText("月销" + promoter.sell + "笔");
                }
            } else {
                mpromoterPrice.setText("¥ " + promoter.promoterPrice);
                TextView price = (TextView) view.findViewById(FeedRes.taobao_xp_price(context));
                price.setText("¥ " + promoter.price);
                price.getPaint().setFlags(price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                TextView sell = (TextView) view.findViewById(FeedRes.taobao_xp_sell(context));
                if (promoter.sell > -1) {
                    sell.setText("月销" + promoter.sell + "笔");
                }
            }
        }

        imageView = (CYCImageView) view.findViewById(FeedRes.taobao_xp_image(context));

        try {
            // landing_size is read as WIDTHxHEIGHT and the height is taken as dp. For example,
            // "300x80" at density 2 gives 160 px, while "300x250" gives 500 px, capped to 200 px.
            // A malformed value throws and is swallowed, leaving the layout height as inflated.
            if (!TextUtils.isEmpty(dataService.getEntity().landing_size)) {
                imageHeight = FeedPager.dip2px(context,Integer.parseInt(dataService.getEntity().landing_size.split("x")[1]));
                if(imageHeight>FeedPager.dip2px(context,100)){
                    imageHeight = FeedPager.dip2px(context,100);
                }
            } else {
                imageHeight = FeedPager.dip2px(context,100);
            }
            imageView.getLayoutParams().height = imageHeight;     //直接修改params参数Height
        } catch (Exception e) {
        }


        imageView.setImageDrawable(null);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();


        if (imageView.getDrawable() == null) {

            // Corner images use the icon. Otherwise a parseable landing_size requests a sized load
            // of img, and a parse failure falls back to the plain load.
            if (isCornerImage) {
                FeedViewFactory.getImageFetcher().loadCornerImage(promoter.icon,
                        imageView);
            } else {
                if (TextUtils.isEmpty(dataService.getEntity().landing_size)) {
                    FeedViewFactory.getImageFetcher().loadImage(promoter.img,
                            imageView);
                } else {
                    try {
                        String[] sizes = dataService.getEntity().landing_size.split("x");
                        FeedViewFactory.getImageFetcher().loadSizedImage(promoter.img, imageView, Integer.parseInt(sizes[0]), Integer.parseInt(sizes[1]), dataService, promoter, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FeedViewFactory.getImageFetcher().loadImage(promoter.img,
                                imageView);
                    }
                }
            }
        }
    }

    /**
     * Read only at attach time, so it must be set before the view is attached to take effect.
     */
    public boolean isCornerImage;

    public void setService(ExchangeDataService dataService) {
        this.dataService = dataService;
    }
}

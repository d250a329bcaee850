/*
 * Builds one app ad cell that shows the promoter title and an image set to fit its own height, and
 * fetches that image when the view is first attached. Unlike the price cell, it sets no image
 * height from landing_size; that value only chooses between a sized and a plain load.
 */
package com.taobao.newxp.view.feed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.newxp.Promoter;
import com.taobao.newxp.controller.ExchangeDataService;
import com.taobao.newxp.view.widget.CYCImageView;

public class FeedItemViewApp extends FrameLayout {
    CYCImageView imageView;
    ExchangeDataService dataService;
    Promoter promoter;
    public int imageHeight;
    int screenWidth;

    public FeedItemViewApp(Context context, Promoter promoter, ExchangeDataService dataService) {
        super(context);
        this.dataService = dataService;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        this.promoter = promoter;
        View view = View.inflate(context, FeedRes.layout_taobao_xp_feed_style_simple_app(context), this);
        TextView mtitle = (TextView) view.findViewById(FeedRes.taobao_xp_title(context));


        mtitle.setText(this.promoter.title);


        imageView = (CYCImageView) view.findViewById(FeedRes.taobao_xp_image(context));
        // Clearing the drawable here is what lets onAttachedToWindow start the load; once an image
        // is set, reattaching does not fetch again.
        imageView.setAutoFitHeight(true);
        imageView.setImageDrawable(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (imageView.getDrawable() == null) {

            // When isCornerImage is set, the icon is loaded instead of img. A landing_size that
            // fails to split or parse falls back to loading img without a size.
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
     * Checked only in onAttachedToWindow, so set it before the view is attached.
     */
    public boolean isCornerImage;

    public void setService(ExchangeDataService dataService) {
        this.dataService = dataService;
    }
}

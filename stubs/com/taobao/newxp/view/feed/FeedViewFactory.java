// Stand-in for FeedViewFactory of the Taobao (newxp) ad SDK: gives the image fetcher of the feed views (loads nothing).
package com.taobao.newxp.view.feed;

import android.widget.ImageView;

import com.taobao.newxp.Promoter;
import com.taobao.newxp.controller.ExchangeDataService;

public class FeedViewFactory {

    private static final ImageFetcher FETCHER = new ImageFetcher();

    public static ImageFetcher getImageFetcher() {
        return FETCHER;
    }

    /** Loads promoter pictures into feed image views; no feed is served, so there is nothing to load. */
    public static class ImageFetcher {

        public void loadImage(String url, ImageView view) {
        }

        public void loadCornerImage(String url, ImageView view) {
        }

        public void loadSizedImage(String url, ImageView view, int width, int height, ExchangeDataService dataService,
                                   Promoter promoter, boolean corner) {
        }

        public void loadScaledImage(String url, ImageView view, int width, int height, ExchangeDataService dataService,
                                    Promoter promoter, boolean corner) {
        }
    }
}

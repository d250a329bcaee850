/*
 * Binds recommended articles on the detail page. Each row shows the title, author, review total
 * and image. The "news_recommend_abtest" switch, read on every bind, chooses between the style-A
 * title view and the style-B block. A tap hands redirect_url to QuavolixDilutions, sends a pause
 * event through the JS bridge when inside AudioDetailActivity, and posts click statistics with the
 * 1-based position and the entrance id.
 */
package com.quavolix.news.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.news.R;
import com.quavolix.news.controller.NewsDetailController;
import com.quavolix.news.model.NewsDetailRecommendModel;
import com.quavolix.news.ui.AudioDetailActivity;
import com.quavolix.news.ui.GaParamInterface;
import com.quavolix.news.util.DefaultImageLoadParams;
import com.quavolix.news.view.detail.DetailX5WebView;
import com.oblatia.app.common.door.DoorHelper;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;

import java.util.List;

/**
 * 详情页h5推荐的适配器
 */

public class NewsH5RecommendAdapter extends BaseQuickAdapter<NewsDetailRecommendModel, BaseViewHolder> {

    /**
     * One image parameter object is shared by every row.
     */
    private ImageLoadParams imageParams;

    public NewsH5RecommendAdapter(List<NewsDetailRecommendModel> data) {
        super(R.layout.news_h5_recommeng_item, data);
        imageParams = new DefaultImageLoadParams();
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsDetailRecommendModel item) {
        helper.itemView.setTag(item);
        helper.itemView.setOnClickListener(clickListener);

        Context context = helper.itemView.getContext();

        boolean isStyleA = DoorHelper.getStatus(context, "news_recommend_abtest", false);
        String totalReviewText = context.getString(R.string.news_review_total, item.total_review);

        String authorName = "";
        // The author stays an empty string when there is no publisher.
        if (item.publisher != null) {
            authorName = item.publisher.screen_name;
        }
        // The review total is shown only when it is above 0, and the image only when src is not
        // empty; exactly one of the two style views is visible.
        helper.setText(R.id.news_h5_recommend_title_tv, item.title)
                .setText(R.id.news_h5_recommend_author_tv, authorName)
                .setGone(R.id.news_h5_recommend_review_total_tv, item.total_review > 0)
                .setText(R.id.news_h5_recommend_review_total_tv, totalReviewText)
                .setText(R.id.news_h5_recommend_style_a_title_tv, item.title)
                .displayImage(R.id.news_h5_recommend_imv, item.src, imageParams, null)
                .setGone(R.id.news_h5_recommend_imv, !TextUtils.isEmpty(item.src))
                .setGone(R.id.news_h5_recommend_style_a_title_tv, !isStyleA)
                .setGone(R.id.news_h5_recommend_style_b_ll, isStyleA);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NewsDetailRecommendModel item = (NewsDetailRecommendModel) v.getTag();
            // indexOf matches by equals; the reported position is index + 1, so the first row
            // reports 1.
            int index = mData.indexOf(item);
            QuavolixDilutions.getInstance().handleUrl(item.redirect_url);

            // Stays 1 unless the context implements GaParamInterface, in which case the activity's
            // entrance is used.
            int entryId = 1; //默认入口
            Context context = v.getContext();
            if (context instanceof GaParamInterface) {
                //上报流量入口
                GaParamInterface activity = (GaParamInterface) context;
                entryId = activity.getEntrance();
            }
            //如果是音频详情页
            if (context instanceof AudioDetailActivity) {
                DetailX5WebView webView = ((AudioDetailActivity) context).getWebView();
                if (webView != null) {
                    // Sends the audioRecommendDidPressedPause event with an empty payload to the
                    // page, and only when a web view exists.
                    OblaTiaJSBridgeUtil.getInstance().dispatchListener(webView, "audioRecommendDidPressedPause", "");
                }
            }
            NewsDetailController.getInstance().postStatisticsInfo(v.getContext(), item.redirect_url, index + 1, StatisticsAction.ACTION_CLICK.getAction(), item.author, entryId);
        }
    };
}

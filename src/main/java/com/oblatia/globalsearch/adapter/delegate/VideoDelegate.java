/*
 * Binds video search results (item type 7, held in TopicItem) into the video row with title,
 * author, publish time, play count, duration and cover. When a is a ComprehensiveAdapter, it
 * reports exposure and clicks with business type 13. The click listener reads the item back from
 * the row tag, sends statistics and then opens the item's redirect URL.
 */
package com.oblatia.globalsearch.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.news.util.DefaultImageLoadParams;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.globalsearch.R;
import com.oblatia.globalsearch.adapter.ComprehensiveAdapter;
import com.oblatia.globalsearch.entity.TopicItem;

public class VideoDelegate extends AMultiAdapterDelegate {

    private DefaultImageLoadParams imageLoadParams = new DefaultImageLoadParams();

    public VideoDelegate(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_search_result_item_video;
    }

    @Override
    public int getItemType() {
        return 7;
    }

    @Override
    public void convert(BaseViewHolder holder, MultiItemEntity item) {
        TopicItem video = (TopicItem) item;
        holder.itemView.setOnClickListener(clickListener);
        holder.itemView.setTag(video);
        String publisherName = "";
        // A missing publisher falls back to an empty author name.
        if (video.getPublisher() != null) {
            publisherName = video.getPublisher().screen_name;
        }
        String coverImg = "";
        // Without images the cover load gets an empty string rather than indexing an empty or null
        // array.
        if (video.getImages() != null && video.getImages().length > 0) {
            coverImg = video.getImages()[0];
        }
        holder.setText(R.id.search_result_video_title_tv, ComprehensiveAdapter.highlightToSpanned(video.getTitle()))
                .setText(R.id.search_result_video_author_tv, publisherName)
                .setText(R.id.search_result_video_publish_time_tv, video.getPublished_data())
                .setText(R.id.search_result_video_play_count_tv, video.getView_times() + "次播放")
                .setGone(R.id.search_result_video_play_count_tv, video.getView_times() != 0)
                .setText(R.id.search_result_video_time_tv, video.getVideo_time())
                .displayImage(R.id.search_result_video_cover_imv, coverImg, imageLoadParams, null);

        ComprehensiveAdapter comprehensiveAdapter = null;
        if (a instanceof ComprehensiveAdapter) {
            comprehensiveAdapter = (ComprehensiveAdapter) a;
            // Exposure is reported only once: the flag is set before reporting, and only while the
            // tab is visible.
            if (!video.isExposured() && comprehensiveAdapter.isTabVisible()) {
                video.setExposured(true);
                int statisticTabType = comprehensiveAdapter.getSearchTypeCode();
                comprehensiveAdapter.homeStub.exposureHomeSearchResult(comprehensiveAdapter.getSelectedPosition(),
                        "" + video.getId(),
                        13,
                        comprehensiveAdapter.getData().indexOf(item), statisticTabType, comprehensiveAdapter.getSourceTag(),comprehensiveAdapter.requestId);
            }
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            TopicItem video = (TopicItem) v.getTag();
            ComprehensiveAdapter comprehensiveAdapter = null;
            if (a instanceof ComprehensiveAdapter) {
                comprehensiveAdapter = (ComprehensiveAdapter) a;
                if (comprehensiveAdapter != null) {
                    // Position 1 adds an unlabelled event here, whereas TopicDelegate labels its
                    // event by type.
                    if (comprehensiveAdapter.getSelectedPosition() == 1) {
                        AnalysisClickAgent.onEvent(b, "zhss-xxl");
                    }
                    int statisticTabType = comprehensiveAdapter.getSearchTypeCode();
                    comprehensiveAdapter.homeStub.statisticSearchResultClick(comprehensiveAdapter.getSelectedPosition(),
                            "" + video.getId(),
                            13,
                            comprehensiveAdapter.getData().indexOf(video), statisticTabType, comprehensiveAdapter.getSourceTag(), comprehensiveAdapter.getData().size(),comprehensiveAdapter.requestId);
                }
            }
            // The redirect opens whether or not statistics were sent.
            QuavolixDilutions.getInstance().handleUrl(video.getRedirect_url());
        }
    };
}

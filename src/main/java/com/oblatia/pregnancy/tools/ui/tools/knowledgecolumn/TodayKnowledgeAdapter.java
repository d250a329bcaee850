/*
 * Feeds a RecyclerView with a mixed list. Knowledge tips form the base of `items`, and setData
 * splices tool-card heads, media entries and a hot-keyword list into it at configured positions.
 * One loading footer always sits after the last entry. getViewType picks each row's kind from the
 * runtime class of its `items` entry. onBindViewHolder fills rows, sends exposure events once, and
 * wires clicks that open URLs, mark items read through the controller and send statistics. Video
 * rows keep play statistics on the video view's tag and report them to the controller on
 * completion; the controller and load-more listener are used without null checks.
 */
package com.oblatia.pregnancy.tools.ui.tools.knowledgecolumn;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.dilutions.utils.DilutionsUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.BiVideoPlayStatistic;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.TodayKnowledgeDO;
import com.oblatia.pregnancy.data.TodayKnowledgeHeadDO;
import com.oblatia.pregnancy.data.TodayKnowledgeMediaDO;
import com.oblatia.pregnancy.data.TodayKnowledgePositionDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.controller.knowledgecolumn.HomeTodayKnowledgeController;
import com.oblatia.pregnancy.tools.utils.FormatUtil;
import com.oblatia.pregnancy.tools.widget.LoadingMoreFooter;
import com.oblatia.pregnancy.tools.widget.video.PlayStatusChangeHelper;
import com.oblatia.pregnancy.tools.widget.video.SimpleVideoView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TodayKnowledgeAdapter extends RecyclerView.Adapter {
    /**
     * View-type ids returned by getViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; viewTypeVideo (3) is declared further down.
     */
    private final int viewTypeHeader = 0;
    private final int viewTypeItem = 1;
    private final int viewTypeKeywords = 2;
    private final int viewTypeAudio = 4;
    private final int viewTypeFooter = 5;
    /**
     * Video holders keyed by the adapter position they were last bound at. Entries are only added
     * or overwritten, never removed, so a recycled holder can stay listed under a position it no
     * longer shows.
     */
    private Map<Integer, VideoViewHolder> videoHolders = new HashMap<>();
    /**
     * Positions whose exposure events were already sent for header, keyword, video and audio rows.
     * setData clears it, so a new data set reports those exposures again.
     */
    private List<Integer> boundPositions = new ArrayList<>();
    private final int viewTypeVideo = 3;
    private List<TodayKnowledgeHeadDO> headList = new ArrayList<>();
    /**
     * Holds the caller's list itself rather than a copy, so appendKnowledge adds into that list;
     * its size decides whether the footer asks for more.
     */
    List<TodayKnowledgeDO> knowledgeList = new ArrayList<>();
    private List<String> keywordList = new ArrayList<>();
    /**
     * Merged row data: TodayKnowledgeDO tips, TodayKnowledgeMediaDO entries, and the head and
     * keyword lists stored as List entries. The footer is not stored here; it is the position
     * equal to items.size().
     */
    List<Object> items = new ArrayList<>();
    private HomeTodayKnowledgeController controller;
    static final int spanCount = 3;
    /**
     * Shown by the footer and handed back to LoadMoreListener; changed through setLoadMoreState.
     */
    private int loadMoreState = 0;
    private LoadMoreListener loadMoreListener;
    private String keyword;
    private int titleReadColor;
    private int titleUnreadColor;

    /**
     * Title colours are resolved once from the skin: black_c for read titles, black_a for unread
     * ones.
     */
    public TodayKnowledgeAdapter() {
        titleReadColor = SkinManager.getInstance().getColor(R.color.black_c);
        titleUnreadColor = SkinManager.getInstance().getColor(R.color.black_a);
    }

    public void setController(HomeTodayKnowledgeController controller) {
        this.controller = controller;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * @param knowledge  贴士列表
     * @param heads      头部工具卡片
     * @param counter    音视频内容
     * @param keywords   热词
     * @param keyword
     * @param positionDO 各资源位的位置配置
     */
    public void setData(List<TodayKnowledgeDO> knowledge, List<TodayKnowledgeHeadDO> heads, List<TodayKnowledgeMediaDO> counter, List<String> keywords, String keyword, TodayKnowledgePositionDO positionDO) {
        // Rebuilds items from scratch. A null heads list keeps the previous headList, and a null
        // knowledge list keeps the old knowledgeList while items receives only the special slots.
        items.clear();
        boundPositions.clear();
        if (heads != null) {
            headList = heads;
        }
        if (knowledge != null) {
            // Empties the previous list object before swapping in the new one. If the caller
            // passes the same list instance again, that list is emptied here, and items then gets
            // no tips from it.
            knowledgeList.clear();
            knowledgeList = knowledge;
            items.addAll(knowledge);
        }
        this.keyword = keyword;
        if (positionDO != null) {
            // Keyed by 0-based target position and iterated in ascending order. A later put at the
            // same key replaces an earlier one: with default config, heads and keywords both map
            // to 0 and only the keywords survive.
            TreeMap<Integer, Object> tempMap = new TreeMap<>();
            // 1. 头部
            if (heads != null && heads.size() > 0) {
                //根据配置的位置进行排序展示
                int i = positionDO.getTool() > 0 ? positionDO.getTool() : 1;
                // Configured positions are 1-based; zero or negative falls back to the first row.
                i--;
                tempMap.put(i, heads);
            }
            // 2.counter 资源位
            //根据配置的位置进行排序展示
            if (positionDO.getKnowledge() != null && counter != null) {
                // Media i takes configured position i; media beyond the length of the position
                // list are not inserted.
                for (int i = 0; i < counter.size(); i++) {
                    if (i < positionDO.getKnowledge().size()) {
                        int index = positionDO.getKnowledge().get(i);
                        index = index > 0 ? index : 1;
                        index--;
                        tempMap.put(index, counter.get(i));
                    }
                }

            }
            // 3. keywords 资源位
            //根据配置的位置进行排序展示
            int keywordsPosition = positionDO.getKeyword() > 0 ? positionDO.getKeyword() : 1;
            if (keywords != null && keywords.size() > 0) {
                // keywordList is only replaced when the new keywords are non-empty, so an empty or
                // null list keeps the previous keywords for the keyword view.
                this.keywordList = keywords;
                tempMap.put(keywordsPosition - 1, keywords);
            }
            //把所有特殊资源位插入列表
            for (Map.Entry<Integer, Object> entry : tempMap.entrySet()) {
                // Ascending keys mean each insert only shifts rows after it, so a slot lands at
                // its configured index whenever that index fits. Example: tips [A,B,C], tool=2
                // (key 1), keyword=5 (key 4). Heads go in at 1, giving [A,H,B,C]; key 4 equals
                // size 4, so keywords append as [A,H,B,C,K]. A key of 9 would be clamped to the
                // end the same way.
                int position = entry.getKey();
                position = position > items.size() ? items.size() : position;
                items.add(position, entry.getValue());
            }
        }
        // Every position may have moved, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    public void appendKnowledge(List<TodayKnowledgeDO> knowledge) {
        // Null or empty input is ignored. New tips go after every current row, including any
        // special slot clamped to the end.
        if (knowledge != null && knowledge.size() > 0) {
            knowledgeList.addAll(knowledge);
            items.addAll(knowledge);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Views are inflated without a parent, so the header sets its own full-width LayoutParams.
        // The default branch serves both tip and audio rows with the list-item layout.
        switch (viewType) {
            case viewTypeHeader:
                View view = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.today_knowledge_header, null, false);
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                return new HeaderViewHolder(view);
            case viewTypeKeywords:
                return new KeywordsViewHolder(new TodayKnowledgeKeywordsView(PregnancyToolApp.getContext()));
            case viewTypeVideo:
                return new VideoViewHolder(ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.today_knowledge_video_item, null, false));
            case viewTypeFooter:
                LoadingMoreFooter footerView = new LoadingMoreFooter(PregnancyToolApp.getContext());
                return new FooterViewFooter(footerView);
            default:
                view = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.today_knowledge_list_item, null, false);
                return new TodayKnowLedgeViewHolder(view);
        }
    }

    /**
     * Packs a tip event for the controller: floor is the adapter position, and action is 1 for
     * exposure and 2 for click, as called below.
     */
    private void sendTipsStatistic(int tipsId, int floor, int action) {
        HomeTipsStaticDO htsdo = new HomeTipsStaticDO();
        htsdo.action = action;
        htsdo.from = "今日建议查看更多feeds";
        htsdo.floor = floor;
        htsdo.tips_id = String.valueOf(tipsId);
        controller.exposeTips(PregnancyToolApp.getContext(), htsdo);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Any exception while binding is printed and swallowed, so a row can be left partly filled
        // instead of crashing the list.
        try {
            final int viewType = getViewType(position);
            switch (viewType) {
                case viewTypeHeader:
                    final HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
                    // The top divider is hidden on the first row or right after the keyword row,
                    // and the bottom divider right before it. position + 1 reaches at most the
                    // footer index, so the lookup stays in range.
                    holder.topDivider.setVisibility((position == 0 || getItemViewType(position -1) == viewTypeKeywords) ? View.GONE : View.VISIBLE);
                    holder.dividerBottom.setVisibility(getItemViewType(position + 1) == viewTypeKeywords ? View.GONE : View.VISIBLE);
                    // The cards are bound only when exactly three heads exist, in the order
                    // listen, ask, wiki. Any other count leaves the header without text, icons or
                    // click handlers.
                    if (headList.size() == 3) {
                        final TodayKnowledgeHeadDO listenHead = headList.get(0);
                        holder.listenText.setText(listenHead.getName());
                        final TodayKnowledgeHeadDO askHead = headList.get(1);
                        holder.askText.setText(askHead.getName());
                        final TodayKnowledgeHeadDO wikiHead = headList.get(2);
                        // A rebind at a position already in boundPositions skips the three
                        // exposure events.
                        if (!boundPositions.contains(position)) {
                            boundPositions.add(position);
                            //数据未绑定过，统计曝光
                            trackEvent("zs-gjkpcx", listenHead.getName());
                            trackEvent("zs-gjkpcx", askHead.getName());
                            trackEvent("zs-gjkpcx", wikiHead.getName());
                        }
                        holder.wikiText.setText(wikiHead.getName());
                        ImageLoadParams mImageLoadParams = new ImageLoadParams();
                        mImageLoadParams.placeholder = R.color.black_i;
                        mImageLoadParams.loadingPlaceholder = R.color.black_i;
                        mImageLoadParams.failurePlaceholder = R.color.black_i;
                        ImageLoader.getInstance().displayImage(PregnancyToolApp.getContext(), holder.listenIcon, listenHead.getIcon(), mImageLoadParams, null);
                        ImageLoader.getInstance().displayImage(PregnancyToolApp.getContext(), holder.askIcon, askHead.getIcon(), mImageLoadParams, null);
                        ImageLoader.getInstance().displayImage(PregnancyToolApp.getContext(), holder.wikiIcon, wikiHead.getIcon(), mImageLoadParams, null);
                        View.OnClickListener clickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Maps the clicked layout's id to a head index; an unmatched id
                                // falls back to index 0.
                                int index = 0;
                                int id = view.getId();
                                trackEvent("zsydj", "工具卡片");
                                if (id == R.id.lllisten) {
                                    index = 0;
                                    trackEvent("zs-gjkpdj", listenHead.getName());
                                } else if (id == R.id.llask) {
                                    index = 1;
                                    trackEvent("zs-gjkpdj", askHead.getName());
                                } else if (id == R.id.llwiki) {
                                    index = 2;
                                    trackEvent("zs-gjkpdj", wikiHead.getName());
                                }
                                // headList is read at click time, so a later setData with new
                                // heads changes what an older handler opens.
                                QuavolixDilutions.getInstance().handleUrl(headList.get(index).getUrl());
                            }
                        };
                        holder.listenLayout.setOnClickListener(clickListener);
                        holder.askLayout.setOnClickListener(clickListener);
                        holder.wikiLayout.setOnClickListener(clickListener);
                    }
                    break;
                case viewTypeItem:
                    final TodayKnowLedgeViewHolder itemHolder = (TodayKnowLedgeViewHolder) viewHolder;
                    itemHolder.timeText.setVisibility(View.GONE);
                    // Tip exposure is flagged on the data object rather than by position, so it
                    // survives setData and moving rows; each tip reports exposure at most once.
                    final TodayKnowledgeDO knowledge = (TodayKnowledgeDO) items.get(position);
                    if (knowledge != null) {
                        if (!knowledge.isExposure()) {
                            knowledge.setExposure(true);
                            // 统计曝光
                            sendTipsStatistic(knowledge.getId(), position, 1);
                        }
                        itemHolder.titleText.setTextColor(knowledge.is_read ? titleReadColor : titleUnreadColor);
                        itemHolder.titleText.setText(knowledge.getTitle());
                        // Shows the source name, falling back to the category text when the name
                        // is empty.
                        String source = StringUtils.isEmpty(knowledge.getSource_name()) ? knowledge.getCategoryStr() : knowledge.getSource_name();
                        itemHolder.tagText.setText(source);
                        ImageLoadParams mImageLoadParams = new ImageLoadParams();
                        mImageLoadParams.placeholder = R.color.black_i;
                        mImageLoadParams.loadingPlaceholder = R.color.black_i;
                        mImageLoadParams.failurePlaceholder = R.color.black_i;
                        ImageLoader.getInstance().displayImage(PregnancyToolApp.getContext(), itemHolder.iconView, knowledge.getThumbnails(), mImageLoadParams, null);
                        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                trackEvent("zsydj", "贴士");
                                QuavolixDilutions.getInstance().handleUrl(knowledge.getUrl());
                                // 标记已读
                                controller.markRead(knowledge);
                                // Marks the object read as well as the controller, so the next
                                // bind of this row keeps the read colour.
                                knowledge.is_read = true;
                                itemHolder.titleText.setTextColor(titleReadColor);
                                // position was captured when the row was bound, so the floor
                                // reported is the row's index at bind time.
                                sendTipsStatistic(knowledge.getId(), position, 2);
                            }
                        });
                    }
                    break;
                case viewTypeKeywords:
                    // bind tells the keyword view whether this position was already reported, so
                    // it can skip repeat exposures.
                    boolean bind = boundPositions.contains(position);
                    if (!bind) {
                        boundPositions.add(position);
                    }
                    ((KeywordsViewHolder) viewHolder).keywordsView.bindKeywords(keyword, keywordList, position, bind);
                    break;
                case viewTypeVideo:
                    final VideoViewHolder videoHolder = (VideoViewHolder) viewHolder;
                    final TodayKnowledgeMediaDO media = (TodayKnowledgeMediaDO) items.get(position);
                    videoHolder.timeText.setVisibility(View.VISIBLE);
                    videoHolder.videoView.setAspectRatio(1);
                    // Every bind resets the player and shows the cover, so a recycled holder drops
                    // the previous clip. The cover hides again only after playback starts.
                    videoHolder.videoView.reset();
                    videoHolder.coverLayout.setVisibility(View.VISIBLE);
                    if (media != null) {
                        if (!boundPositions.contains(position)) {
                            boundPositions.add(position);
                            // 统计曝光
                            trackEvent("zs-nrkpcx", "视频");
                        }
                        videoHolder.videoView.setUrl(media.getVideo_url());
                        // Video rows play muted.
                        videoHolder.videoView.setSoundEnable(false);
                        videoHolder.titleText.setTextColor(media.is_read ? titleReadColor : titleUnreadColor);
                        videoHolder.titleText.setText(media.getTitle());
                        videoHolder.tagText.setText(media.getColumn_name());
                        videoHolder.timeText.setText(FormatUtil.formatDuration(media.getVideo_time()));
                        ImageLoadParams mImageLoadParams = new ImageLoadParams();
                        mImageLoadParams.placeholder = R.color.black_i;
                        mImageLoadParams.loadingPlaceholder = R.color.black_i;
                        mImageLoadParams.failurePlaceholder = R.color.black_i;
                        ImageLoader.getInstance().displayImage(PregnancyToolApp.getContext(), videoHolder.iconView, media.getBanner(), mImageLoadParams, null);
                        videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Playback is paused before navigating to the detail URL.
                                videoHolder.videoView.pause();
                                trackEvent("zsydj", "内容卡片");
                                trackEvent("zs-nrkpdj", "视频");
                                QuavolixDilutions.getInstance().handleUrl(media.getUrl());
                                // 标记已读
                                controller.markRead(media);
                                media.is_read = true;
                                videoHolder.titleText.setTextColor(titleReadColor);
                            }
                        });
                    }
                    // The statistics object rides on the view's tag and is rebuilt when the view is
                    // bound to another video, so a recycled view carries the current item's data.
                    BiVideoPlayStatistic oldTag = (BiVideoPlayStatistic) videoHolder.videoView.getTag();
                    // A tag for a different content id is dropped so getVideoTag builds a fresh
                    // object; a matching tag is kept and carries its recorded play data forward.
                    if (oldTag != null && !TextUtils.equals(media.getId(), oldTag.getContent_id())) {
                        videoHolder.videoView.setTag(null);
                    }
                    videoHolder.videoView.setTag(getVideoTag(media, videoHolder.videoView));
                    videoHolder.playIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Records star type 2 and the playback position at the moment play is
                            // requested, storing them on the same tag object.
                            videoHolder.videoView.play();
                            videoHolder.videoView.enterPlayState();
                            BiVideoPlayStatistic data = (BiVideoPlayStatistic) videoHolder.videoView.getTag();
                            if (data != null) {
                                data.setStar_type(2);
                                data.setStar_duration(videoHolder.videoView.getCurrentPosition());
                                videoHolder.videoView.setTag(data);
                            }

                        }
                    });
                    videoHolder.videoView.setStatusChangeListener(new PlayStatusChangeHelper() {

                        @Override
                        public void onPlayStart() {
                            super.onPlayStart();
                            //开始播放
                            BiVideoPlayStatistic data = (BiVideoPlayStatistic) videoHolder.videoView.getTag();
                            if (data != null) {
                                data.setDuration(videoHolder.videoView.getDuration());
                                videoHolder.videoView.setTag(data);
                            }
                            // The cover stays up for 500 ms after start before it is hidden.
                            videoHolder.iconView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    videoHolder.coverLayout.setVisibility(View.GONE);
                                }
                            }, 500);
                        }

                        @Override
                        public void onPlayComplete() {
                            super.onPlayComplete();
                            //播放结束
                            BiVideoPlayStatistic data = (BiVideoPlayStatistic) videoHolder.videoView.getTag();
                            // On completion the tag's statistics go to the controller, and the
                            // cover is shown again.
                            if (data != null) {
                                data.setDuration(videoHolder.videoView.getDuration());
                                data.setEnd_type(1);
                                data.setDuration(data.getEnd_duration());
                                videoHolder.videoView.setTag(data);
                                controller.reportVideoPlay(data);
                            }
                            videoHolder.coverLayout.setVisibility(View.VISIBLE);
                        }
                    });
                    // Lets callers reach this holder by position through getVideoViewHolder.
                    videoHolders.put(position, videoHolder);
                    break;
                case viewTypeAudio:
                    final TodayKnowLedgeViewHolder audioHolder = (TodayKnowLedgeViewHolder) viewHolder;
                    final TodayKnowledgeMediaDO audio = (TodayKnowledgeMediaDO) items.get(position);
                    if (audio != null) {
                        if (!boundPositions.contains(position)) {
                            boundPositions.add(position);
                            // 统计曝光
                            trackEvent("zs-nrkpcx", "音频");
                        }
                        audioHolder.titleText.setTextColor(audio.is_read ? titleReadColor : titleUnreadColor);
                        audioHolder.titleText.setText(audio.getTitle());
                        audioHolder.tagText.setText(audio.getColumn_name());
                        // The duration label is visible only for type 1; other types hide it,
                        // though its text is still set.
                        audioHolder.timeText.setVisibility(audio.getType() == 1 ? View.VISIBLE : View.GONE);
                        audioHolder.timeText.setText(FormatUtil.formatDuration(audio.getVoice_time()));
                        ImageLoadParams mImageLoadParams = new ImageLoadParams();
                        mImageLoadParams.placeholder = R.color.black_i;
                        mImageLoadParams.loadingPlaceholder = R.color.black_i;
                        mImageLoadParams.failurePlaceholder = R.color.black_i;
                        ImageLoader.getInstance().displayImage(PregnancyToolApp.getContext(), audioHolder.iconView, audio.getBanner(), mImageLoadParams, null);
                        audioHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                trackEvent("zsydj", "内容卡片");
                                trackEvent("zs-nrkpdj", "音频");
                                QuavolixDilutions.getInstance().handleUrl(audio.getUrl());
                                // 标记已读
                                controller.markRead(audio);
                                audio.is_read = true;
                                audioHolder.titleText.setTextColor(titleReadColor);
                            }
                        });
                    }
                    break;
                case viewTypeFooter:
                    FooterViewFooter footerViewHolder = (FooterViewFooter) viewHolder;
                    // With fewer than 20 tips, the footer gets state 2 and no load is requested.
                    // Otherwise each footer bind schedules onLoadMore 500 ms later with whatever
                    // loadMoreState is then. setLoadMoreState rebinds everything, so each state
                    // change schedules another call.
                    if (knowledgeList.size() < 20) {
                        footerViewHolder.footerView.setState(2);
                    } else {
                        footerViewHolder.footerView.setState(loadMoreState);
                        // 尝试自动加载
                        footerViewHolder.footerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadMoreListener.onLoadMore(loadMoreState);
                            }
                        }, 500);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the view's existing tag unchanged when there is one. Otherwise it builds a statistic
     * from the media with source type 1 and position 11, reading is_free from the media URL's
     * parameters; a parse failure leaves is_free unset. With null media and no tag it returns
     * null.
     */
    private BiVideoPlayStatistic getVideoTag(TodayKnowledgeMediaDO media, SimpleVideoView videoView) {
        BiVideoPlayStatistic data = (BiVideoPlayStatistic) videoView.getTag();
        if (data == null && media != null) {
            data = new BiVideoPlayStatistic();
            data.setColumn_id(media.getColumn_id());
            data.setContent_id(media.getId());
            data.setSource_type(1);
            try {
                data.setIs_free(DilutionsUtil.getUrlParams(media.getUrl()).getIntValue("is_free"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            data.setPosition(11);
        }
        return data;
    }

    /**
     * Sends an analytics event whose single parameter, keyed 来源, carries the given value.
     */
    private void trackEvent(String id, String from) {
        Map<String, String> map = new HashMap<>();
        map.put("来源", from);
        AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), id, map);
    }

    /**
     * Stores the state and rebinds all rows, including the footer that shows it.
     */
    public void setLoadMoreState(int state) {
        loadMoreState = state;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids shift whenever rows are inserted ahead.
        return i;
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, present even when items is empty.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    /**
     * Decides by runtime class. Position items.size() is the footer. A List is the keyword row if
     * its first element is a String, otherwise the head row; setData only inserts non-empty lists,
     * so get(0) is in range. Media of type 2 is video, any other media type is audio, and
     * everything else is a tip.
     */
    private int getViewType(int position) {
        if (position == items.size()) {
            return viewTypeFooter;
        } else if (items.get(position) instanceof List) {
            //判断类别为热词或头部
            List list = (List) items.get(position);
            if (list.get(0) instanceof String) {
                return viewTypeKeywords;
            } else {
                return viewTypeHeader;
            }
        } else if (items.get(position) instanceof TodayKnowledgeMediaDO) {
            //判断类别为视频或音频
            TodayKnowledgeMediaDO media = (TodayKnowledgeMediaDO) items.get(position);
            if (media.getType() == 2) {
                return viewTypeVideo;
            } else {
                return viewTypeAudio;
            }
        }
        return viewTypeItem;
    }

    /**
     * The footer position has no entry in items, so asking for it throws.
     */
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Holds the three clickable tool cards, each with an icon and a label, plus the top and bottom
     * dividers.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        View dividerBottom;
        View topDivider;
        TextView listenText;
        TextView askText;
        TextView wikiText;
        LoaderImageView listenIcon;
        LoaderImageView askIcon;
        LoaderImageView wikiIcon;
        LinearLayout listenLayout;
        LinearLayout askLayout;
        LinearLayout wikiLayout;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            dividerBottom = itemView.findViewById(R.id.divider_bottom);
            topDivider=itemView.findViewById(R.id.top_divider);
            listenText = (TextView) itemView.findViewById(R.id.tvlisten);
            askText = (TextView) itemView.findViewById(R.id.tvask);
            wikiText = (TextView) itemView.findViewById(R.id.tvwiki);
            listenIcon = (LoaderImageView) itemView.findViewById(R.id.ivlisten);
            askIcon = (LoaderImageView) itemView.findViewById(R.id.ivask);
            wikiIcon = (LoaderImageView) itemView.findViewById(R.id.ivwiki);
            listenLayout = (LinearLayout) itemView.findViewById(R.id.lllisten);
            askLayout = (LinearLayout) itemView.findViewById(R.id.llask);
            wikiLayout = (LinearLayout) itemView.findViewById(R.id.llwiki);
        }
    }

    /**
     * The root view is cast to LoadingMoreFooter, so this holder only takes views created as such
     * in onCreateViewHolder.
     */
    private class FooterViewFooter extends RecyclerView.ViewHolder {
        LoadingMoreFooter footerView;

        public FooterViewFooter(View rootView) {
            super(rootView);
            this.footerView = (LoadingMoreFooter) rootView;
        }
    }

    private class KeywordsViewHolder extends RecyclerView.ViewHolder {
        public TodayKnowledgeKeywordsView keywordsView;

        public KeywordsViewHolder(TodayKnowledgeKeywordsView itemView) {
            super(itemView);
            keywordsView = itemView;
        }
    }

    /**
     * Shared by tip rows and audio rows; tips hide timeText, and audio shows it only for type 1.
     */
    private class TodayKnowLedgeViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        TextView titleText;
        TextView tagText;
        LoaderImageView iconView;

        public TodayKnowLedgeViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            titleText = (TextView) itemView.findViewById(R.id.tvtitle);
            tagText = (TextView) itemView.findViewById(R.id.tvtag);
            iconView = (LoaderImageView) itemView.findViewById(R.id.ivicon);
        }
    }

    /**
     * Receives the current loadMoreState each time the footer's delayed auto-load fires.
     */
    public interface LoadMoreListener {
        void onLoadMore(int state);
    }

    /**
     * Returns the holder last bound at this position, or null if none was; that holder may since
     * have been recycled to show another row.
     */
    public VideoViewHolder getVideoViewHolder(int position) {
        return videoHolders.get(position);
    }

    /**
     * Video row: a SimpleVideoView under a cover layout with banner, play icon and duration, plus
     * title and tag labels.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView playIcon;
        RelativeLayout coverLayout;
        SimpleVideoView videoView;
        TextView timeText;
        TextView titleText;
        TextView tagText;
        LoaderImageView iconView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            playIcon = (ImageView) itemView.findViewById(R.id.iv_play);
            coverLayout = (RelativeLayout) itemView.findViewById(R.id.rl_cover);
            videoView = (SimpleVideoView) itemView.findViewById(R.id.video);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            titleText = (TextView) itemView.findViewById(R.id.tvtitle);
            tagText = (TextView) itemView.findViewById(R.id.tvtag);
            iconView = (LoaderImageView) itemView.findViewById(R.id.ivicon);

        }
    }
}

/*
 * Binds search results of item type 4 (TopicItem) into the article row and reports their exposure
 * and clicks. convert fills in the title, content, author and reply count. It shows a single
 * cover, a three-column picture grid or no image, depending on the image count. It then measures
 * the title and content text beside the cover to decide whether the reply count sits inline or in
 * a bottom row. onViewHolderCreated runs once per holder and sets up the grid and the default
 * content line cap that convert restores on every bind. One click listener serves every row, and
 * when a is a ComprehensiveAdapter, exposure and click statistics go through its homeStub with the
 * same business-type codes.
 */
package com.oblatia.globalsearch.adapter.delegate;

import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.news.util.DefaultImageLoadParams;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.globalsearch.R;
import com.oblatia.globalsearch.adapter.ArticlePicAdapter;
import com.oblatia.globalsearch.adapter.ComprehensiveAdapter;
import com.oblatia.globalsearch.decoration.ArticlePicItemDecoration;
import com.oblatia.globalsearch.entity.TopicItem;
import com.oblatia.globalsearch.proxy.GlobalSearch2ToolsStub;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.Arrays;
import java.util.List;

public class TopicDelegate extends AMultiAdapterDelegate {

    /**
     * Load settings used for every plain single-cover image in this delegate.
     */
    private DefaultImageLoadParams imageLoadParams = new DefaultImageLoadParams();

    /**
     * Content line cap restored at the start of each bind's layout step. It starts unlimited and
     * is replaced in onViewHolderCreated by the layout's own maxLines when one is set. It is one
     * field shared by every holder of this delegate.
     */
    private int contentDefaultMaxLines = Integer.MAX_VALUE;

    public TopicDelegate(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_search_result_item_article;
    }

    @Override
    public int getItemType() {
        // Rows of item type 4 are bound here; the other delegates in this package claim 6 and 7.
        return 4;
    }

    @Override
    public void convert(final BaseViewHolder holder, MultiItemEntity item) {
        final TopicItem topicItem = (TopicItem) item;
        ComprehensiveAdapter comprehensiveAdapter = null;
        if (a instanceof ComprehensiveAdapter) {
            comprehensiveAdapter = (ComprehensiveAdapter) a;
            // The exposured flag is set before reporting, so each item is reported at most once
            // however often it is rebound. While the tab is not visible nothing is sent and the
            // flag stays unset, so a later bind can still report it.
            if (!topicItem.isExposured() && comprehensiveAdapter.isTabVisible()) {
                topicItem.setExposured(true);
                int statisticTabType = comprehensiveAdapter.getSearchTypeCode();
                // Business-type code: on selected position 1, type 7 maps to 2, type 9 to 12, and
                // type 8 or any other type to 1; every other position gives 1. The click listener
                // repeats this mapping, so both must change together.
                int businessType = 1;
                if (comprehensiveAdapter.getSelectedPosition() == 1) {
                    if (topicItem.getType() == 7) {
                        businessType = 2;
                    } else if (topicItem.getType() == 8) {
                        businessType = 1;
                    } else if (topicItem.getType() == 9) {
                        businessType = 12;
                    }
                } else if (comprehensiveAdapter.getSelectedPosition() == 2) {
                    businessType = 1;
                }
                // indexOf yields -1 when the item is not in the adapter's data, and that value is
                // reported as is.
                comprehensiveAdapter.homeStub.exposureHomeSearchResult(comprehensiveAdapter.getSelectedPosition(),
                        "" + topicItem.getId(), businessType, comprehensiveAdapter.getData().indexOf(item), statisticTabType, comprehensiveAdapter.getSourceTag(),comprehensiveAdapter.requestId);
            }
        }
        // The shared listener reads the bound item back from the view tag, so the tag must be set
        // on every bind for recycled rows.
        holder.itemView.setOnClickListener(clickListener);
        holder.itemView.setTag(topicItem);
        int imgCount = 0;
        if (topicItem.getImages() != null) {
            imgCount = topicItem.getImages().length;
        }

        // One or two images use the single cover and three or more use the grid; with none (a null
        // array counts as zero) neither is shown. For example, 2 images show only the first one as
        // the cover.
        boolean isShowOneImg = imgCount >= 1 && imgCount < 3;
        boolean isShowMorePic = imgCount >= 3;
        Spanned title = ComprehensiveAdapter.highlightToSpanned(topicItem.getTitle());
        Spanned content = ComprehensiveAdapter.highlightToSpanned(topicItem.getContent());
        String publisherName = "";
        if (topicItem.getPublisher()!= null) {
            publisherName = topicItem.getPublisher().screen_name;
        }
        if(topicItem.getTitle().contains("天天闹人")){
            Log.i("devtester","");
        }
        // setGone shows a view when its flag is true and hides it otherwise. Content shows only
        // when it is non-empty and the type is neither 1 nor 7, and the reply count shows only
        // above zero. The reply containers start in the bottom layout and may be switched further
        // down.
        holder.setText(R.id.search_result_article_title_tv, title)// 标题
                .setText(R.id.search_result_article_content_tv, content) // 内容
                .setText(R.id.search_result_article_author_name_tv, publisherName)// 作者名称
                .setText(R.id.author_name, publisherName)
                .setText(R.id.search_result_article_comment_count_tv, topicItem.getTotal_review() + "回复")// 评论数
                .setGone(R.id.search_result_article_comment_count_tv, topicItem.getTotal_review() > 0) // 是否有回复
                .setText(R.id.comment_count, topicItem.getTotal_review() + "回复")// 评论数
                .setGone(R.id.comment_count, topicItem.getTotal_review() > 0) // 是否有回复
                .setGone(R.id.search_result_article_content_tv, !TextUtils.isEmpty(topicItem.getContent()) && topicItem.getType() != 1 && topicItem.getType() != 7)
                .setGone(R.id.search_result_article_pic_rv, isShowMorePic) // 是否显示多张图片
                .setGone(R.id.search_result_article_imv, isShowOneImg) // 是否显示一张图片
                .setGone(R.id.ll_reply_container, false)
                .setGone(R.id.ll_bottom_reply_container, true);

        if (isShowOneImg) {
            // Type 1 with price type 2 that is not yet gotten shows the lock icon and a blurred
            // first image instead of the plain cover.
            if (topicItem.getType() == 1 && topicItem.getPrice_type() == 2 && !topicItem.isIs_get() ) {
                holder.setGone(R.id.iv_lock, true);
                ProtocolInterpreter.getDefault().create(GlobalSearch2ToolsStub.class).setImageBlur(b, ((ImageView)holder.getView(R.id.search_result_article_imv)), topicItem.getImages()[0], 113, 75);
            } else {
                holder.setGone(R.id.iv_lock, false);
                if (topicItem != null && topicItem.getImages() != null && topicItem.getImages().length > 0) {
                    holder.displayImage(R.id.search_result_article_imv, topicItem.getImages()[0], imageLoadParams, null);
                }
            }
        } else if (isShowMorePic) {
            RecyclerView picture = holder.getView(R.id.search_result_article_pic_rv);

            // At most the first three images go to the grid, matching its three columns; for
            // example, 5 images give indexes 0 to 2. A new adapter is set on each bind.
            List<String> pics = Arrays.asList(topicItem.getImages());
            if (pics.size() > 3) {
                pics = pics.subList(0, 3);
            }
            picture.setAdapter(new ArticlePicAdapter(pics));
        }

        TextView search_result_article_title_tv = holder.getView(R.id.search_result_article_title_tv);
        // contentMaxLines first holds the title line limit. It is 3 only when content is empty,
        // exactly one image exists and the type is neither 1 nor 7; otherwise the title is capped
        // at 2. Two images still get 2 lines even though they also show a single cover.
        int contentMaxLines = 2;
        if (!TextUtils.isEmpty(topicItem.getContent()) || (imgCount != 1 || topicItem.getType() == 1 || topicItem.getType() == 7)) {
            search_result_article_title_tv.setMaxLines(2);
        } else {
            search_result_article_title_tv.setMaxLines(3);
            contentMaxLines = 3;
        }

        TextView contentTextView = holder.getView(R.id.search_result_article_content_tv);
        // The cap is reset first because a recycled holder may still carry the 1 or 2 set below
        // for an earlier item.
        contentTextView.setMaxLines(contentDefaultMaxLines);
        View search_result_article_imv = holder.getView(R.id.search_result_article_imv);// 封面
        // Only a shown cover needs this: the text then shares the cover's row, and its measured
        // height decides where the reply count goes.
        if (search_result_article_imv.getVisibility() != View.GONE) { // 计算回复所在行
            TextView search_result_article_content_tv = holder.getView(R.id.search_result_article_content_tv);
            int remainingWidth = calcRemainingWidth(search_result_article_imv);
            // Lines are measured with StaticLayout at the computed width instead of being read
            // from the view, which may not be laid out yet. The measured count ignores maxLines.
            int titleLineCount = countLines(search_result_article_title_tv, title, remainingWidth);
            // From here contentMaxLines means the lines the title occupies, capped by the limit;
            // for example, a 1-line title with limit 2 gives 1.
            if (titleLineCount <= contentMaxLines) {
                contentMaxLines = titleLineCount;
            }
            // Beside the cover, title and content share two text lines: a 2-line title leaves
            // content 1 line and a 1-line title leaves it 2. With a value of 3 the default cap
            // stays.
            if (contentMaxLines == 2) {
                search_result_article_content_tv.setMaxLines(1);
            } else if (contentMaxLines == 1) {
                search_result_article_content_tv.setMaxLines(2);
            }

            // This count also ignores maxLines, so it can exceed the cap just set.
            int contentLineCount = countLines(search_result_article_content_tv, content, remainingWidth);
            if (TextUtils.isEmpty(content)) {
                contentLineCount = 0;
            }

            // Hidden content takes no lines even when it has text, as happens for types 1 and 7.
            if (holder.getView(R.id.search_result_article_content_tv).getVisibility() == View.GONE) {
                contentLineCount = 0;
            }

            // Two lines or fewer in total keeps the reply count inline beside the text and hides
            // the bottom row. For example, 1 title line plus 1 content line gives 2 and stays
            // inline, while 2 plus 1 gives 3 and moves it to the bottom.
            if (contentMaxLines + contentLineCount <= 2 && search_result_article_imv.getVisibility() != View.GONE) { // 两行都不到
                holder.setGone(R.id.ll_bottom_reply_container, false);
                holder.setGone(R.id.ll_reply_container, true);
            } else {
                holder.setGone(R.id.ll_bottom_reply_container, true);
                holder.setGone(R.id.ll_reply_container, false);
            }
        }

    }

    /**
     * One listener for all rows: it opens the item's redirect URL and, when a is a
     * ComprehensiveAdapter, records analytics events and a click statistic.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ComprehensiveAdapter comprehensiveAdapter = null;
            if (a instanceof ComprehensiveAdapter) {
                comprehensiveAdapter = (ComprehensiveAdapter) a;
            }
            TopicItem topic = (TopicItem) v.getTag();
            // A view without a TopicItem tag does nothing.
            if (topic != null) {
                if (topic.getType() == 1 && topic.getPrice_type() == 2 && !topic.isIs_get()) {

                    QuavolixDilutions.getInstance().handleUrl(topic.getRedirect_url());
                } else {
                    QuavolixDilutions.getInstance().handleUrl(topic.getRedirect_url());
                }
                if (comprehensiveAdapter != null) {
                    // Labelled events are sent only for types 7, 8 and 9 on position 1; position 2
                    // sends a single unlabelled event.
                    if (comprehensiveAdapter.getSelectedPosition() == 1) {
                        if (topic.getType() == 7) {
                            AnalysisClickAgent.onEventWithLabel(b, "zhss-xxl", "贴士");
                        } else if (topic.getType() == 8) {
                            AnalysisClickAgent.onEventWithLabel(b, "zhss-xxl", "话题");
                        } else if (topic.getType() == 9) {
                            AnalysisClickAgent.onEventWithLabel(b, "zhss-xxl", "资讯");
                        }
                    } else if (comprehensiveAdapter.getSelectedPosition() == 2) {
                        AnalysisClickAgent.onEvent(b, "htss-xgtz");
                    }
                    int statisticTabType = comprehensiveAdapter.getSearchTypeCode();
                    int businessType = 1;
                    if (comprehensiveAdapter.getSelectedPosition() == 1) {
                        if (topic.getType() == 7) {
                            businessType = 2;
                        } else if (topic.getType() == 8) {
                            businessType = 1;
                        } else if (topic.getType() == 9) {
                            businessType = 12;
                        }
                    } else if (comprehensiveAdapter.getSelectedPosition() == 2) {
                        businessType = 1;
                    }
                    // Reports the item index (-1 if absent) and the total data size, together with
                    // the same tab, source and request values used for exposure.
                    comprehensiveAdapter.homeStub.statisticSearchResultClick(comprehensiveAdapter.getSelectedPosition(),
                            "" + topic.getId(),
                            businessType, comprehensiveAdapter.getData().indexOf(topic), statisticTabType, comprehensiveAdapter.getSourceTag(), comprehensiveAdapter.getData().size(),comprehensiveAdapter.requestId);
                }
            }
        }
    };

    // 屏幕宽度减去左右间距和封面所占宽度，即文字可用宽度
    private int calcRemainingWidth(View search_result_article_imv) {
        // Assumes the cover sits in a FrameLayout with a fixed pixel width; otherwise the cast
        // fails or the width comes out wrong. Example: a 1080 px screen where 15 dp is 45 px, and
        // a 330 px cover with 15 px margins on each side, gives 1080 - 90 - 360 = 630 px for text.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) search_result_article_imv.getLayoutParams();
        int margin = 0;
        // 封面总宽度
        margin = margin + lp.leftMargin + lp.rightMargin + lp.width;
        return DeviceUtils.getScreenWidth(b) - DeviceUtils.dip2px(b, 15.0F) * 2 - margin;
    }

    @Override
    public void onViewHolderCreated(final BaseViewHolder holder, int position) {
        // This runs once per new holder, so the decoration and layout manager are not stacked
        // again on rebinds. The grid's 3 columns match the three-image cap in convert.
        RecyclerView picture = holder.getView(R.id.search_result_article_pic_rv);
        picture.addItemDecoration(new ArticlePicItemDecoration(b));
        picture.setLayoutManager(new GridLayoutManager(b, 3));
        TextView contentTextView = holder.getView(R.id.search_result_article_content_tv);
        // getMaxLines needs API 16 and returns a non-positive value when no line count is set, in
        // which case the previous default is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && contentTextView.getMaxLines() > 0) {
            contentDefaultMaxLines = contentTextView.getMaxLines();
        }
        // Touches on the grid are forwarded to the row, so tapping the pictures acts like tapping
        // the item, and the row's result is returned for the grid.
        picture.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return holder.itemView.onTouchEvent(event);
            }
        });
    }

    /**
     * 计算textview会显示多少行
     *
     * @param width
     */
    private int countLines(TextView textView, CharSequence src, int width) {
        // Defaults describe plain spacing; before API 16 the spacing getters do not exist, so the
        // view's own spacing is not used there.
        float spacingMultiplier = 1;
        float spacingAddition = 0;
        int lineCount = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                spacingMultiplier = textView.getLineSpacingMultiplier();
                spacingAddition = textView.getLineSpacingExtra();
            }
            // Lays the text out with the view's paint and spacing at the given width, without font
            // padding. Any exception is printed and 0 is returned, which callers treat like no
            // lines.
            StaticLayout layout = new StaticLayout(src, textView.getPaint(),
                    width, Layout.Alignment.ALIGN_NORMAL,
                    spacingMultiplier, spacingAddition, false);
            lineCount = layout.getLineCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lineCount;
    }
}

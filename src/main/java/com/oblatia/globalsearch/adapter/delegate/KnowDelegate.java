/*
 * Binds knowledge search results (item type 9): a highlighted title, optional content, and a cover
 * image. When the item is paid and not yet obtained, the cover is blurred and a lock is shown. The
 * content's line count adapts to how many lines the title takes beside the cover.
 * getTextAvailableWidth and countTextLines measure the title off-screen with a StaticLayout so
 * that convert can trade title lines for content lines. When a is a ComprehensiveAdapter, convert
 * reports a one-time exposure, and the shared click listener opens the redirect URL and reports
 * the click, both using the row's index in that adapter's data.
 */
package com.oblatia.globalsearch.adapter.delegate;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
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
import com.oblatia.globalsearch.adapter.ComprehensiveAdapter;
import com.oblatia.globalsearch.entity.KnowItem;
import com.oblatia.globalsearch.proxy.GlobalSearch2ToolsStub;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * 知识的代理类
 */
public class KnowDelegate extends AMultiAdapterDelegate {
    public static final int DEFAULT_TYPE = 2;
    /**
     * Compared with getType in the click listener. Type 1 together with price type 2 and not
     * obtained selects the unpurchased-content event.
     */
    private static final int LOCKED_TYPE = 1;
    /**
     * Created once per delegate and reused for both the exposure and the click tips reports.
     */
    private final GlobalSearch2ToolsStub toolsStub;
    private DefaultImageLoadParams imageLoadParams = new DefaultImageLoadParams();

    public KnowDelegate(RecyclerView.Adapter adapter) {
        super(adapter);
        toolsStub = ProtocolInterpreter.getDefault().create(GlobalSearch2ToolsStub.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_search_result_item_know;
    }

    @Override
    public int getItemType() {
        return 9;
    }

    @Override
    public void convert(BaseViewHolder holder, MultiItemEntity item) {
        KnowItem entity = (KnowItem) item;
        holder.itemView.setOnClickListener(itemClickListener);
        holder.itemView.setTag(entity);
        // Kept in a local because countTextLines later measures this same Spanned.
        Spanned title = ComprehensiveAdapter.highlightToSpanned(entity.getTitle());
        holder.setText(R.id.search_result_article_title_tv, title)
                .setText(R.id.search_result_article_content_tv, ComprehensiveAdapter.highlightToSpanned(entity.getContent()))
                .setGone(R.id.search_result_article_content_tv, !TextUtils.isEmpty(entity.getContent()));
        // Price type 2 and not obtained: the lock is shown and the first image is loaded blurred
        // through the tools stub instead of the normal loader.
        if (entity.getPrice_type() == 2 && !entity.isIs_get()) {
            holder.setGone(R.id.iv_lock, true);
            if (entity.getImages() != null && entity.getImages().length > 0) {
                ProtocolInterpreter.getDefault()
                        .create(GlobalSearch2ToolsStub.class).
                        setImageBlur(b, (ImageView) holder.getView(R.id.search_result_article_imv), entity.getImages()[0], 113, 75);
            }
        } else {
            // The lock visibility is set in both branches, so a recycled holder never keeps the
            // previous row's lock.
            holder.setGone(R.id.iv_lock, false);
            if (entity != null && entity.getImages() != null && entity.getImages().length > 0) {//兼容图片为空时
                holder.displayImage(R.id.search_result_article_imv, entity.getImages()[0], imageLoadParams, null);
            }
        }

        TextView articleTitle = (TextView) holder.getView(R.id.search_result_article_title_tv);
        // The title gets 3 lines when there is no content and 2 otherwise. expectLines keeps that
        // cap for the calculation below.
        int expectLines;
        if (TextUtils.isEmpty(entity.getContent())) {
            articleTitle.setMaxLines(3);
            expectLines = 3;
        } else {
            articleTitle.setMaxLines(2);
            expectLines = 2;
        }
        View articleCover = holder.getView(R.id.search_result_article_imv);
        // The width calculation uses the cover's layout params, so it runs only when the cover is
        // not GONE. The exposure report below sits in this branch as well.
        if (articleCover.getVisibility() != View.GONE) {
            TextView articleDesc = (TextView) holder.getView(R.id.search_result_article_content_tv);
            //计算文案需要的行数
            int availableWidth = getTextAvailableWidth(articleCover);
            // Example: with content, expectLines is 2. A title needing 3 lines gives min 2, so the
            // content gets 1 line. A title needing 1 line gives the content 2 lines. A count of 0
            // from a failed measurement, or 3 when there is no content, matches neither branch and
            // leaves the content's maxLines as it was.
            int needLines = countTextLines(articleTitle, title, availableWidth);
            //需要行数
            int actualLines = Math.min(needLines, expectLines);
            //设置内容行数
            if (actualLines == 2) {
                articleDesc.setMaxLines(1);
            } else if (actualLines == 1) {
                articleDesc.setMaxLines(2);
            }

            if (a instanceof ComprehensiveAdapter) {
                ComprehensiveAdapter comprehensiveAdapter = (ComprehensiveAdapter) a;
                // The flag is set before reporting, so rebinding the same entity while scrolling
                // does not report it again. Rows bound while the tab is hidden stay unflagged and
                // report on a later bind.
                if (!entity.isExposured() && comprehensiveAdapter.isTabVisible()) {
                    entity.setExposured(true);
                    int searchType = comprehensiveAdapter.getSearchTypeCode();
                    int position = comprehensiveAdapter.getData().indexOf(item);
                    // This delegate passes 2 in the slot where ToolsDelegate passes 7 and
                    // RecommendDelegate passes 8. The position comes from indexOf on the outer
                    // data and is -1 if the item is absent.
                    comprehensiveAdapter.homeStub.exposureHomeSearchResult(comprehensiveAdapter.getSelectedPosition(), entity.getId() + "", 2, position, searchType, comprehensiveAdapter.getSourceTag(), comprehensiveAdapter.requestId);
                    // The first argument is false here and true in the click listener's matching
                    // call.
                    toolsStub.exposureTips(false, ((KnowItem) item).getId() + "", position);
                }
            }
        }
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder, int viewType) {

    }

    /**
     * Width left for the title: screen width, minus 15dp of padding on each side, minus the
     * cover's width and horizontal margins. Example: a 1080px screen at density 3 with a 300px
     * cover and 15px margins gives 1080 − 90 − 330 = 660. This relies on the cover's params being
     * FrameLayout.LayoutParams with lp.width as an exact pixel size.
     */
    private int getTextAvailableWidth(View coverImage) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
        int width = lp.leftMargin + lp.rightMargin + lp.width;//预留出来的位置
        int leftWidth = DeviceUtils.getScreenWidth(b) - DeviceUtils.dip2px(b, 15.0F) * 2 - width;
        return leftWidth;
    }


    /**
     * Lays the text out with the TextView's paint and line spacing at the given width and returns
     * the line count. It returns 0 if building the layout throws.
     */
    private int countTextLines(TextView textView, CharSequence text, int availableWidth) {
        int line = 0;
        try {
            float lineSpacingMultiplier = 1f;
            float lineSpacingExtra = 0f;
            // The line-spacing getters exist only from API 16. Older devices use the defaults of
            // 1x and 0 extra.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                lineSpacingMultiplier = textView.getLineSpacingMultiplier();
                lineSpacingExtra = textView.getLineSpacingExtra();
            }
            StaticLayout staticLayout = new StaticLayout(text, textView.getPaint(), availableWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false);
            line = staticLayout.getLineCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return line;
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.getContext();
            // The tag is the KnowItem that convert stored on this row's view.
            KnowItem knowItem = (KnowItem) v.getTag();
            if (knowItem != null) {
                // Both branches open the same redirect URL. Only the analytics event differs.
                if (knowItem.getType() == LOCKED_TYPE && knowItem.getPrice_type() == 2 && !knowItem.isIs_get()) {
                    //未购买
                    AnalysisClickAgent.onEvent(b, "zsss-wgmnr");
                    QuavolixDilutions.getInstance().handleUrl(knowItem.getRedirect_url());
                } else {
                    QuavolixDilutions.getInstance().handleUrl(knowItem.getRedirect_url());
                    AnalysisClickAgent.onEvent(b, "zsss-ts");
                }

                if (a instanceof ComprehensiveAdapter) {
                    ComprehensiveAdapter comprehensiveAdapter = (ComprehensiveAdapter) a;
                    int position = comprehensiveAdapter.getData().indexOf(knowItem);
                    toolsStub.exposureTips(true, knowItem.getId() + "", position);

                    int searchType = comprehensiveAdapter.getSearchTypeCode();
                    // The total passed is the size of the outer data, not of this item type alone.
                    comprehensiveAdapter.homeStub.statisticSearchResultClick(comprehensiveAdapter.getSelectedPosition(), knowItem.getId() + "", 2, position, searchType, comprehensiveAdapter.getSourceTag(), comprehensiveAdapter.getData().size(), comprehensiveAdapter.requestId);
                }
            }

        }
    };
}

/*
 * Lays out a grouped search result as a list: each outer row is one category, with a header label,
 * an optional "more" link and a nested ListView filled from the group at that position. The outer
 * getView builds a fresh ResultListViewAdapter over the group, and bindHeader then picks the
 * category label from the row position and hides empty groups. The nested adapter renders each
 * hit. It varies icon size and extra rows by the hit's SEARCH_RESULT type, and on click asks the
 * controller to open the detail and report the click. keyword, page and searchCount are shared
 * state: they are set only through updateData and read only in that click report.
 */
package com.oblatia.pregnancy.plugin.ui.home.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.biz.util.DateUtils;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.SEARCH_RESULT;
import com.oblatia.pregnancy.data.SearchResultFormatModel;
import com.oblatia.pregnancy.data.SearchTotalResultFormatModel;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.GlobalSearchController;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

/**
 * Description: 全局搜索 Result Adapter
 */
public class GlobalSearchResultAdapter extends BaseAdapter {

    Context context;
    /**
     * Outer model: each position holds one category's list of hits, and getCount is the number of
     * categories.
     */
    SearchTotalResultFormatModel results;
    /**
     * Context for click reports only. Together with page and searchCount it stays null or zero
     * until updateData is first called.
     */
    String keyword;
    int searchCount;
    int page;
    GlobalSearchController controller;

    public GlobalSearchResultAdapter(Context context, SearchTotalResultFormatModel results, GlobalSearchController controller) {
        this.context = context;
        this.controller = controller;
        // A null results argument is replaced by an empty model, so getCount returns 0 instead of
        // failing before any data arrives.
        if (results != null)
            this.results = results;
        else
            this.results = new SearchTotalResultFormatModel();
    }

    /**
     * Replaces the model and the report context in place without calling notifyDataSetChanged, so
     * the caller has to set or refresh the adapter afterwards. data is stored as given, with no
     * empty substitute as in the constructor.
     */
    public void updateData(String keyWord, int page, SearchTotalResultFormatModel data, int searchCount) {
        this.results = data;
        this.searchCount = searchCount;
        this.keyword = keyWord;
        this.page = page;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled through the holder kept in the view tag. The nested adapter, however,
        // is rebuilt on every call, so a recycled row never shows the previous group's hits.
        if (convertView != null)
            holder = (ViewHolder) convertView.getTag();
        else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_globalsearch_result, null);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        }
        ResultListViewAdapter listViewAdapter = new ResultListViewAdapter(results.get(position));
        holder.resultList.setAdapter(listViewAdapter);
        bindHeader(position, holder);
        return convertView;
    }

    /**
     * 绑定头部
     */
    private void bindHeader(final int position, ViewHolder holder) {
        int size = 0;
        // A null group counts as size 0, which hides the whole row just like an empty one.
        if (results.get(position) != null)
            size = results.get(position).size();
        // A non-empty group shows the row again, since a recycled row may have been hidden.
        if (size <= 0)
            holder.hide();
        else
            holder.root.setVisibility(View.VISIBLE);
        boolean moreEnable = false;
        if (size > 2)
            moreEnable = true;
        // The outer position itself is the category key: it is compared against each SEARCH_RESULT
        // type's getType(), so the group order in results has to match those values. A position
        // that matches none leaves category null, and both header texts are then built from null.
        String category = null;
        if (position == SEARCH_RESULT.TYPE_TOOL.getType())
            category = context.getString(R.string.my_tool);
        else if (position == SEARCH_RESULT.TYPE_TOPIC.getType())
            category = context.getString(R.string.topics);
        else if (position == SEARCH_RESULT.TYPE_TIPS.getType())
            category = context.getString(R.string.tipss);
        else if (position == SEARCH_RESULT.TYPE_CANDO.getType())
            category = context.getString(R.string.can_do);
        else if (position == SEARCH_RESULT.TYPE_CANEAT.getType())
            category = context.getString(R.string.can_eat);
        holder.typeText.setText(category);
        // show_more_knowledge is a format string that takes the category label as its argument.
        holder.moreText.setText(context.getString(R.string.show_more_knowledge, category));
        // 如果数量大于2才显示查看和更多
        if (moreEnable) {
            holder.moreLayout.setVisibility(View.VISIBLE);
            // The click passes the outer position as the category to openCategorySearch, the same
            // value used to choose the label.
            holder.moreLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    controller.openCategorySearch(context, position);
                }
            });
        } else {
            // GONE removes the link's space as well, so a recycled row that had the link does not
            // keep showing it.
            holder.moreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the outer row's views. bindViews runs once per inflated row, and the holder is then
     * stored as that view's tag.
     */
    class ViewHolder {
        private View root;
        private TextView typeText;
        private TextView moreText;
        private ListView resultList;
        private LinearLayout moreLayout;

        private void bindViews(View view) {
            root = view.findViewById(R.id.root);
            typeText = (TextView) view.findViewById(R.id.type);
            moreText = (TextView) view.findViewById(R.id.tv_more);
            moreLayout = (LinearLayout) view.findViewById(R.id.more);
            resultList = (ListView) view.findViewById(R.id.result_listview);
            // setOverScrollMode exists only from API 9, hence the version check around it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                resultList.setOverScrollMode(View.OVER_SCROLL_NEVER); // 为去掉ListView自带的上下阴影
            }
        }

        /**
         * 隐藏
         */
        public void hide() {
            root.setVisibility(View.GONE);
        }
    }

    /**
     * Renders one category's hits. The constructor loads the can-do and can-eat marker colors and
     * drawables once per instance, and every getView relies on them.
     */
    class ResultListViewAdapter extends BaseAdapter {

        /**
         * getCount calls size() on this list directly, so it is expected to be non-null.
         */
        private List<SearchResultFormatModel> items;

        public ResultListViewAdapter(List<SearchResultFormatModel> items) {
            this.items = items;
            initColors();
            initDrawables();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ListViewHolder holder;
            if (convertView != null) {
                holder = (ListViewHolder) convertView.getTag();
            } else {
                holder = new ListViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_gloablesearch_cate_result, null);
                holder.bindViews(convertView);
                convertView.setTag(holder);
            }

            final SearchResultFormatModel model = items.get(position);
            // The last row hides its short separator line: with 3 items, only position 2 hides it,
            // and positions 0 and 1 show it.
            if (getCount() - 1 == position) {
                holder.shortLine.setVisibility(View.GONE);
            } else {
                holder.shortLine.setVisibility(View.VISIBLE);
            }
            // title and content go through Html.fromHtml, so any markup in them is rendered rather
            // than shown as text. Empty content hides its view entirely.
            holder.title.setText(Html.fromHtml(model.title));
            if (!StringToolUtils.isEmpty(model.content)) {
                holder.content.setVisibility(View.VISIBLE);
                holder.content.setText(Html.fromHtml(model.content));
            } else
                holder.content.setVisibility(View.GONE);
            // Icons default to a 60dp square, with the loading color used as the default, failure
            // and retry placeholder. An empty icon URL hides the image view.
            if (!StringToolUtils.isEmpty(model.icon)) {
                holder.icon.setVisibility(View.VISIBLE);
                ImageLoadParams params = new ImageLoadParams();
                int res = R.color.bg_default_loading;
                params.defaultHolder = res;
                params.failHolder = res;
                params.retryHolder = res;
                params.width = params.height = DeviceUtils.dipToPx(context, 60.0F);
                // Can-eat and can-do icons keep the 60dp size and set the loader's customStyle
                // flag.
                if ((model.type == SEARCH_RESULT.TYPE_CANEAT || model.type == SEARCH_RESULT.TYPE_CANDO)) {
                    params.customStyle = true;
                } else if (model.type == SEARCH_RESULT.TYPE_TOOL) {
                    // 工具参数不同
                    params.width = params.height = DeviceUtils.dipToPx(context, 50.0F);
                    // For tools, the view's own layout size is also changed to the 50dp load size,
                    // and the row is invalidated so it redraws at that size.
                    ViewGroup.LayoutParams layoutParams2 = holder.icon.getLayoutParams();
                    layoutParams2.width = params.width;
                    layoutParams2.height = params.height;
                    holder.icon.setLayoutParams(layoutParams2);
                    convertView.invalidate();
                }
                ImageLoader.getInstance().displayImage(context, holder.icon, model.icon, params, null);
            } else
                holder.icon.setVisibility(View.GONE);
            // Extras depend on type. Topics show forum name, formatted publish date and review
            // count. Can-do and can-eat cast rawModel to their list classes, so rawModel has to be
            // of that class for those types.
            if (model.type == SEARCH_RESULT.TYPE_TOPIC) {
                holder.topicInform.setVisibility(View.VISIBLE);
                holder.forumName.setText(context.getString(R.string.comes_from, model.forum_name));
                String timeDesc = DateUtils.formatDate(model.published_date, false, 1, 0);
                holder.timeText.setText(timeDesc);
                holder.commentCount.setText(String.valueOf(model.total_review));
            } else if (model.type == SEARCH_RESULT.TYPE_CANDO) {
                CanDoListDO CanDoListDO = (CanDoListDO) model.rawModel;
                bindCanDo(holder, CanDoListDO);
            } else if (model.type == SEARCH_RESULT.TYPE_CANEAT) {
                CanEatListDO CanEatListDO = (CanEatListDO) model.rawModel;
                bindCanEat(holder, CanEatListDO);
            }
            holder.prepareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Logs a click event and opens the detail for the raw model. It then reports
                    // the click with the adapter's keyword, page, the full result set and
                    // searchCount, plus the 1-based rank within this category: position 0 is
                    // reported as 1.
                    AnalysisClickAgent.onEvent(PregnancyHomeApp.getAppContext(), "hss-ckxq");
                    controller.openResultDetail(context, model.rawModel);
                    // 点击
                    controller.postSearchResultClicked(keyword, page, position + 1, results, searchCount,
                            SearchResultFormatModel.format(model));
                }
            });

            return convertView;
        }

        /**
         * 初始数据
         */
        private void initColors() {
            // The three marker colors are resolved once here, so each bindCanDo call only applies
            // them.
            canduColor = context.getResources().getColor(R.color.colour_g);
            careColor = context.getResources().getColor(R.color.colour_e);
            forbitColor = context.getResources().getColor(R.color.forbit_color);
        }

        private void initDrawables() {
            // These three Drawable instances are shared by every row this adapter binds.
            canduDrawable = context.getResources().getDrawable(R.drawable.apk_tool_candu);
            noticeDrawable = context.getResources().getDrawable(R.drawable.apk_tool_notice);
            forbitDrawable = context.getResources().getDrawable(R.drawable.apk_tool_forbit);
            // setCompoundDrawables draws each drawable at its current bounds, so without setBounds
            // the markers would have zero size. The bounds use each drawable's minimum width and
            // height.
            canduDrawable.setBounds(0, 0, canduDrawable.getMinimumWidth(), canduDrawable.getMinimumHeight());
            noticeDrawable.setBounds(0, 0, noticeDrawable.getMinimumWidth(), noticeDrawable.getMinimumHeight());
            forbitDrawable.setBounds(0, 0, forbitDrawable.getMinimumWidth(), forbitDrawable.getMinimumHeight());
        }

        /**
         * Holds one hit row's views, including the topic info block and the four can-eat notice
         * rows. It is stored as the row's tag.
         */
        class ListViewHolder {

            private View rootView;

            private LinearLayout prepareLayout;

            private LoaderImageView icon;

            private TextView title;

            private TextView titleDesc;

            private TextView content;

            private LinearLayout topicInform;

            private View shortLine, dividerView;

            private TextView forumName;

            private TextView timeText;

            private TextView commentCount;

            private LinearLayout canEatNotice;

            private TextView pregnantNotice;

            private TextView puerperaNotice;

            private TextView babyNotice;

            private TextView lactationNotice;

            public void bindViews(View view) {
                prepareLayout = (LinearLayout) view.findViewById(R.id.ll_prepare);
                shortLine = view.findViewById(R.id.vShortLine);
                icon = (LoaderImageView) view.findViewById(R.id.ivicon);
                title = (TextView) view.findViewById(R.id.tvtitle);
                titleDesc = (TextView) view.findViewById(R.id.titleDes);
                content = (TextView) view.findViewById(R.id.tvcontent);
                forumName = (TextView) view.findViewById(R.id.forum);
                timeText = (TextView) view.findViewById(R.id.time);
                commentCount = (TextView) view.findViewById(R.id.tvTopicCommentCount);

                topicInform = (LinearLayout) view.findViewById(R.id.topic_inform);
                canEatNotice = (LinearLayout) view.findViewById(R.id.caneat_notice);
                pregnantNotice = (TextView) view.findViewById(R.id.yunfu);
                puerperaNotice = (TextView) view.findViewById(R.id.zuoyuezi);
                babyNotice = (TextView) view.findViewById(R.id.baobao);
                lactationNotice = (TextView) view.findViewById(R.id.fulu);
            }
        }

        /**
         * Filled by initColors and initDrawables in the constructor, before the list can call
         * getView.
         */
        private int canduColor;
        private int careColor;
        private int forbitColor;

        private Drawable canduDrawable;
        private Drawable noticeDrawable;
        private Drawable forbitDrawable;

        /**
         * 绑定可以做
         */
        private void bindCanDo(ListViewHolder holder, CanDoListDO CanDoListDO) {
            // The title description becomes visible for every can-do hit, whatever its notice
            // value.
            holder.titleDesc.setVisibility(View.VISIBLE);
            // act_notice 1, 2 or 3 picks the candu, notice or forbit marker as the title's
            // right-side drawable, with the matching label and color. Any other value leaves the
            // drawable, text and color as the recycled row had them.
            switch (CanDoListDO.getAct_notice()) {
                case 1:
                    holder.title.setCompoundDrawables(null, null, canduDrawable, null);
                    holder.titleDesc.setText(context.getString(R.string.candu));
                    holder.titleDesc.setTextColor(canduColor);
                    break;
                case 2:
                    holder.title.setCompoundDrawables(null, null, noticeDrawable, null);
                    holder.titleDesc.setText(context.getString(R.string.care));
                    holder.titleDesc.setTextColor(careColor);
                    break;
                case 3:
                    holder.title.setCompoundDrawables(null, null, forbitDrawable, null);
                    holder.titleDesc.setText(context.getString(R.string.forbit));
                    holder.titleDesc.setTextColor(forbitColor);
                    break;
                default:
                    break;
            }

        }

        private void bindCanEat(ListViewHolder holder, CanEatListDO CanEatListDO) {
            // Each of the four notice values below uses the same mapping: 0 hides its row, and 1,
            // 2 or 3 shows it with the candu, notice or forbit drawable on the left. Any other
            // value leaves that row as it was.
            holder.canEatNotice.setVisibility(View.VISIBLE);
            switch (CanEatListDO.getPregnant_notice()) {
                case 0:
                    holder.pregnantNotice.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.pregnantNotice.setVisibility(View.VISIBLE);
                    holder.pregnantNotice.setCompoundDrawables(canduDrawable, null, null, null);
                    break;
                case 2:
                    holder.pregnantNotice.setVisibility(View.VISIBLE);
                    holder.pregnantNotice.setCompoundDrawables(noticeDrawable, null, null, null);
                    break;
                case 3:
                    holder.pregnantNotice.setVisibility(View.VISIBLE);
                    holder.pregnantNotice.setCompoundDrawables(forbitDrawable, null, null, null);
                    break;

                default:
                    break;
            }
            // Same mapping, applied to the puerpera notice row.
            switch (CanEatListDO.getPuerpera_notice()) {
                case 0:
                    holder.puerperaNotice.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.puerperaNotice.setVisibility(View.VISIBLE);
                    holder.puerperaNotice.setCompoundDrawables(canduDrawable, null, null, null);
                    break;
                case 2:
                    holder.puerperaNotice.setVisibility(View.VISIBLE);
                    holder.puerperaNotice.setCompoundDrawables(noticeDrawable, null, null, null);
                    break;
                case 3:
                    holder.puerperaNotice.setVisibility(View.VISIBLE);
                    holder.puerperaNotice.setCompoundDrawables(forbitDrawable, null, null, null);
                    break;
                default:
                    break;
            }
            // Same mapping, applied to the baby notice row.
            switch (CanEatListDO.getBaby_notice()) {
                case 0:
                    holder.babyNotice.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.babyNotice.setVisibility(View.VISIBLE);
                    holder.babyNotice.setCompoundDrawables(canduDrawable, null, null, null);
                    break;
                case 2:
                    holder.babyNotice.setVisibility(View.VISIBLE);
                    holder.babyNotice.setCompoundDrawables(noticeDrawable, null, null, null);
                    break;
                case 3:
                    holder.babyNotice.setVisibility(View.VISIBLE);
                    holder.babyNotice.setCompoundDrawables(forbitDrawable, null, null, null);
                    break;

                default:
                    break;
            }
            // Same mapping, applied to the lactation notice row.
            switch (CanEatListDO.getLactation_notice()) {
                case 0:
                    holder.lactationNotice.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.lactationNotice.setVisibility(View.VISIBLE);
                    holder.lactationNotice.setCompoundDrawables(canduDrawable, null, null, null);
                    break;
                case 2:
                    holder.lactationNotice.setVisibility(View.VISIBLE);
                    holder.lactationNotice.setCompoundDrawables(noticeDrawable, null, null, null);
                    break;
                case 3:
                    holder.lactationNotice.setVisibility(View.VISIBLE);
                    holder.lactationNotice.setCompoundDrawables(forbitDrawable, null, null, null);
                    break;
                default:
                    break;
            }

        }
    }
}

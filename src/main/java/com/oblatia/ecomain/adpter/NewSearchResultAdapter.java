/*
 * Binds search results into a multi-type RecyclerView: single- or double-column item rows, a
 * pinned title, a load-end row with a back-home button, an empty-result message and a row of
 * recommended keywords. convert dispatches on view type. Single and double rows record exposure.
 * Their click listeners send statistics built from the item's redirect URL, the current keyword
 * and the tab and sort state set through the setters, and then open that URL. Binding a pinned
 * title stores its adapter position, so clicks on items flagged isTaoGoods are numbered relative
 * to it. Every type other than single and double rows is given to FullSpanUtil as a full-span
 * type.
 */
package com.oblatia.ecomain.adpter;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.ecobase.adapter.EcoMultiItemQuickAdapter;
import com.oblatia.ecobase.constants.EcoScheme;
import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.view.flowlayout.FlowLayout;
import com.oblatia.ecobase.view.flowlayout.TagAdapter;
import com.oblatia.ecobase.view.flowlayout.TagFlowLayout;
import com.oblatia.ecobase.widget.PinnedDecoration.utils.FullSpanUtil;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.controller.SearchResultHelper;
import com.oblatia.ecomain.model.SearchResultItemModel;
import com.oblatia.ecoui.brvah.BaseViewHolder;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.sdk.core.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class NewSearchResultAdapter extends EcoMultiItemQuickAdapter<SearchResultItemModel, BaseViewHolder> {

    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_DOUBLE = 2;
    public static final int TYPE_PINNED_TITLE = 3;
    /**
     * Has no layout registered in the constructor; it appears only in the full-span type list in
     * onAttachedToRecyclerView.
     */
    public static final int TYPE_RESERVED_4 = 4;
    public static final int TYPE_LOAD_END = 5;
    public static final int TYPE_EMPTY = 6;
    public static final int TYPE_RECOMMEND = 7;
    private Context context;
    private String keyword;
    /**
     * Adapter position of the last bound pinned title, or -1 if none has been bound. Click
     * positions for items of type isTaoGoods are counted from it.
     */
    private int pinnedPosition = -1;
    /**
     * Selected sort tab, read when an item is clicked: 0 default, 1 sale, 2 price, 3 choose; any
     * other value is reported as default.
     */
    private int tabType;
    private String chooseId;
    /**
     * Only consulted when tabType is 2: the value 1 reports price-rise, and any other value
     * reports price-drop.
     */
    private int priceSort;
    private SearchResultHelper resultHelper;
    private SearchRecommendInf recommendListener;

    /**
     * Starts the base adapter with no data and maps each view type to its row layout;
     * TYPE_RESERVED_4 gets no layout here.
     */
    public NewSearchResultAdapter(Context context, SearchRecommendInf recommendInf) {
        super(null);
        this.context = context;
        this.recommendListener = recommendInf;
        resultHelper = new SearchResultHelper(context);
        addItemType(TYPE_SINGLE, R.layout.item_search_single);
        addItemType(TYPE_DOUBLE, R.layout.item_search_double);
        addItemType(TYPE_PINNED_TITLE, R.layout.item_search_pinned_title);
        addItemType(TYPE_LOAD_END, R.layout.item_search_load_end);
        addItemType(TYPE_EMPTY, R.layout.item_search_empty);
        addItemType(TYPE_RECOMMEND, R.layout.item_search_recommend);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResultItemModel item) {
        // Only single and double rows record exposure; binding a pinned title also updates
        // pinnedPosition as a side effect.
        switch (helper.getItemViewType()) {
            case TYPE_SINGLE:  // 单列
                recordExposure(helper.getAdapterPosition());
                bindSingleItem(helper, item);
                break;
            case TYPE_DOUBLE:  //  两列
                recordExposure(helper.getAdapterPosition());
                bindDoubleItem(helper, item);
                break;
            case TYPE_PINNED_TITLE: // 固定的title区域
                // Set on every bind, so it holds the position of whichever pinned title was bound
                // last; click handlers read this field at click time, not at bind time.
                pinnedPosition = helper.getAdapterPosition();
                bindPinnedTitle(helper, item);
                break;
            case TYPE_LOAD_END:
                bindBackHome(helper);
                break;
            case TYPE_EMPTY:
                bindEmpty(helper, item);
                break;
            case TYPE_RECOMMEND:
                bindRecommend(helper, item);
                break;
            default:
                break;

        }
    }

    private void bindPinnedTitle(final BaseViewHolder holder, SearchResultItemModel item) {
        RelativeLayout relativeLayout = holder.getView(R.id.search_pinned_root);
        // New match-parent/wrap-content params replace the root's params on each bind, so any
        // margins the root had from its layout are not kept.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View space = holder.getView(R.id.tv_pinned_space);
        //设置垂直表示每列，需要显示tag，只有在垂直列样式的时候，才显示
        if (getRecyclerView().getLayoutManager() instanceof GridLayoutManager) {
            ViewUtil.setVisible(space, false);
        } else {
            ViewUtil.setVisible(space, true);
        }
        relativeLayout.setLayoutParams(layoutParams);
        TextView tc_title = holder.getView(R.id.tv_title_tag);
        String key = "search_result_tb_title";
        // The title is read from SharedPreferences under search_result_tb_title; when it is empty
        // or absent, the TextView keeps whatever text it already has.
        String title = SharedPreferencesUtil.getString(key, context);
        if (!TextUtils.isEmpty(title)) {
            tc_title.setText(title);
        }
    }


    private void bindRecommend(final BaseViewHolder holder, final SearchResultItemModel model) {
        TagFlowLayout tcRecommend = holder.getView(R.id.tfl_recommend);
        // 列表样式下向下收紧，网格样式下留出间距
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tcRecommend.getLayoutParams();
        if (!(getRecyclerView().getLayoutManager() instanceof GridLayoutManager)) {
            // getDimension returns pixels for the current density; the int cast drops any fraction
            // before the value is used as a margin.
            int dp_value_5 = -(int) context.getResources().getDimension(R.dimen.dp_value_5);
            params.bottomMargin = dp_value_5;
        } else {
            int dp_value_5 = (int) context.getResources().getDimension(R.dimen.dp_value_5);
            params.bottomMargin = dp_value_5;
        }
        TextView tvContent = holder.getView(R.id.tv_recommend_content);
        // Uses the first recommendation, so recommendList must hold at least one entry when this
        // row is bound.
        String text = "没有找到相关宝贝，推荐“" + model.recommendList.get(0) + "”的搜索结果，试试";
        tvContent.setText(text);
        // Builds one tag view per recommendation; each inflated view is used as a TextView showing
        // the keyword at that position.
        TagAdapter adapter2 = new TagAdapter(model.recommendList) {

            @Override
            public View getView(FlowLayout parent, int
                    position, Object o) {
                View inflate = mLayoutInflater.inflate(R.layout.search_result_recommend, tcRecommend, false);
                TextView tv_tag = (TextView) inflate;
                tv_tag.setText(model.recommendList.get(position));
                return inflate;
            }
        };
        tcRecommend.setAdapter(adapter2);
        tcRecommend.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                String recommend = model.recommendList.get(position);
                if (recommendListener != null) {
                    recommendListener.onRecommendClick(recommend);
                }
                return true;
            }
        });
    }


    private void bindEmpty(BaseViewHolder holder, SearchResultItemModel model) {
        // Replaces the message only when StringUtils.isNull rejects emptyMsg; otherwise the
        // layout's own text stays.
        if (!StringUtils.isNull(model.emptyMsg)) {
            ((TextView) holder.getView(R.id.tv_no)).setText(model.emptyMsg);
        }
    }

    private void bindBackHome(BaseViewHolder holder) {
        holder.getView(R.id.btn_back_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //首页
                MobclickAgent.onEvent(context, "ssspjg-fhsy");
                EcoUriHelper.handleUri(context, EcoScheme.saleBaseScheme);
            }
        });
    }


    // 单列显示
    private void bindSingleItem(BaseViewHolder holder, SearchResultItemModel model) {
        //绑定图片
        resultHelper.bindSinglePicture(holder, model);
        resultHelper.bindSingleItem(holder, model);
        // The adapter position is captured here at bind time and reported later, when the row is
        // clicked.
        bindItemClick(holder.getView(R.id.rl_single_root), model, holder.getAdapterPosition());
    }


    // 两列显示
    private void bindDoubleItem(BaseViewHolder holder, SearchResultItemModel model) {
        resultHelper.bindGridPicture(holder, model);
        resultHelper.bindDoubleItem(holder, model);
        bindItemClick(holder.getView(R.id.rl_double_root), model, holder.getAdapterPosition());
    }


    /**
     * The statistics work runs inside a try block, so any exception there is printed and the
     * navigation to redirect_url still runs.
     */
    public void bindItemClick(View view, final SearchResultItemModel model, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // item_id and pid are read from the redirect URL's query; pid is added only
                    // when non-empty, while item_id is added exactly as returned.
                    String item_id = EcoStringUtils.getParamValue("item_id", model.redirect_url);
                    //统计
                    EcoStatisticsManager.getInstance().prepareModel("058");
                    //统计
                    Map<String, String> params = new ArrayMap<String, String>();
                    String pid = EcoStringUtils.getParamValue("pid", model.redirect_url);
                    if (!TextUtils.isEmpty(pid)) {
                        params.put("pid", pid);
                    }
                    params.put("item_id", item_id);
                    // keyword, tab and sort values are read from the fields at click time, so
                    // setter calls made after binding still change the reported params.
                    params.put("keyword", EcoStringUtils.emptyIfNull(keyword));
                    params.put("style_type", String.valueOf(model.itemViewType));
                    addTabParams(params);
                    if (model.isTaoGoods) {
                        // 统计需要减去 pinned view
                        int itemPos = pinnedPosition < 0 ? position : (position - pinnedPosition - 1);
                        EcoStatisticsManager.getInstance().sendPageStatisticsWithClickId("006000", itemPos, String.valueOf(model.id), params);
                    } else {
                        // Items not flagged isTaoGoods report their raw adapter position under a
                        // different click id.
                        EcoStatisticsManager.getInstance().sendPageStatisticsWithClickId("005000", position, String.valueOf(model.id), params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EcoUriHelper.handleUri(context, model.redirect_url);
            }
        });
    }

    private void addTabParams(Map<String, String> params) {
        if (params != null) {
            // Each known tab writes its name plus chooseId, which may be null; an unknown tab
            // writes default and leaves out choose_id.
            switch (tabType) {
                case 0:
                    params.put("search_tab_type", "default");
                    params.put("choose_id", chooseId);
                    break;
                case 1:
                    params.put("search_tab_type", "sale");
                    params.put("choose_id", chooseId);
                    break;
                case 2:
                    params.put("search_tab_type", (priceSort == 1 ? "price-rise" : "price-drop"));
                    params.put("choose_id", chooseId);
                    break;
                case 3:
                    params.put("search_tab_type", "choose");
                    params.put("choose_id", chooseId);
                    break;
                default:
                    params.put("search_tab_type", "default");
            }
        }
    }

    @Override
    protected LayoutInflater createInflater(Context context) {
        return ViewUtil.getLayoutInflater(context);
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public void setChooseId(String chooseId) {
        this.chooseId = chooseId;
    }

    public void setPriceSort(int priceSort) {
        this.priceSort = priceSort;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Callback for taps on a keyword in the TYPE_RECOMMEND row; it receives the tapped keyword.
     */
    public interface SearchRecommendInf {
        void onRecommendClick(String keyword);
    }

    @Override
    public void recordExposure(int position) {
        super.recordExposure(position);
        SearchResultItemModel model = getItem(position);
        // Reports an extra exposure record built from item_id, skipped when getItem returns null
        // or item_id is empty.
        if (model != null && !TextUtils.isEmpty(model.item_id)) {
            ExposureRecordDo exposureRecordDo = ExposureRecordDo.get("", model.item_id);
            reportExposure(position, exposureRecordDo);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // TYPE_SINGLE and TYPE_DOUBLE are the only registered types left out of this full-span
        // list.
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, TYPE_PINNED_TITLE, TYPE_RESERVED_4,
                TYPE_LOAD_END, TYPE_EMPTY, TYPE_RECOMMEND);
    }
}

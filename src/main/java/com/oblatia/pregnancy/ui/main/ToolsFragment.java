/*
 * Shows the tools screen: a header with up to three recommended tools above a list of category and
 * local tools. On activity creation it wires the listeners and asks the ToolController for cached
 * tools. The data does not come back as a return value; it arrives later in a ToolEvent, which
 * stores it in toolData, fills the header, feeds the ToolAdapter and sets the loading status. Row
 * and header clicks then clear "new" flags, send the updated count through the controller and open
 * the chosen screen. A RefreshToolsFragmentData event resets the view and runs the same load
 * again.
 */
package com.oblatia.pregnancy.ui.main;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.velmefen.yunqi.R;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.main.ToolController;
import com.oblatia.pregnancy.data.ToolDO;
import com.oblatia.pregnancy.data.ToolForCateDO;
import com.oblatia.pregnancy.data.ToolForRecommendDO;
import com.oblatia.pregnancy.plugin.ui.tools.KnowledgeHomeActivity;
import com.oblatia.pregnancy.plugin.ui.tools.KnowledgeHomePregnancyActivity;
import com.oblatia.pregnancy.ui.Helper;
import com.oblatia.pregnancy.ui.PregnancyFragment;
import com.oblatia.pregnancy.tools.ui.tools.commonproblem.CommonProblemActivity;
import com.oblatia.pregnancy.ui.tools.ToolCategoryActivity;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import java.util.List;

import javax.inject.Inject;

public class ToolsFragment extends PregnancyFragment implements AdapterView.OnItemClickListener {

    /**
     * Set through the Dagger members injector. It loads the tools, stores cleared "new" flags,
     * publishes the new count and opens recommendations.
     */
    @Inject
    ToolController controller;
    @Bind(R.id.tool_list)
    ListView mToolListView;
    @Bind(R.id.loadingView)
    LoadingView loadingView;
    @Bind(R.id.tool_listview_head)
    View listViewhead;
    ToolAdapter adapter;
    /**
     * Last ToolDO delivered by a ToolEvent, and null until one arrives. onItemClick and the header
     * click handlers read it, so they depend on an event having been received.
     */
    ToolDO toolData;


    public void onResume(){
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // The parent's onActivityCreated runs first.
        super.onActivityCreated(savedInstanceState);
        bindListeners();
        // The list stays empty until the controller answers with a ToolEvent.
        loadTools();
    }

    @Override
    public void render() {

    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_tool;
    }

    @Override
    protected void initView(View rootView) {
        titleBarCommon.setTitle(R.string.tool_page_name);
        titleBarCommon.hideLeftButton();

        // The header stays hidden until showRecommend finds at least one recommendation. It is a
        // separate layout view and is not added as a ListView header, so click positions match
        // adapter rows directly.
        listViewhead.setVisibility(View.GONE);
        // A transparent selector removes the row press highlight.
        mToolListView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // Until setTools is called the adapter has no lists, so getCount returns 0.
        adapter = new ToolAdapter(PregnancyApp.getContext());
        mToolListView.setAdapter(adapter);
    }

    private void bindListeners() {
        mToolListView.setOnItemClickListener(this);
        // Tapping the loading view runs loadTools again, which serves as the retry from the
        // no-data and no-network states.
        loadingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadTools();
            }
        });
    }

    /**
     * The loading status is set before the request, and the result only arrives through
     * onEventMainThread(ToolEvent).
     */
    final void loadTools() {
        // loading
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        controller.loadCachedTools(getActivity().getApplicationContext());
    }

    /**
     * Fills three fixed header slots from the first three recommendations and ignores any more. A
     * null or empty list hides the header. For example, two items show slots 1 and 2, hide slot 3
     * and make the header visible.
     */
    private void showRecommend(List<ToolForRecommendDO> recommends) {
        if (recommends == null || recommends.size() == 0) {
            listViewhead.setVisibility(View.GONE);
            return;
        } else {
            final ToolForRecommendDO tfrdo0 = recommends.get(0);
            LinearLayout layout0 = (LinearLayout) listViewhead.findViewById(R.id.recommend_layout_1);
            LoaderImageView icon0 = (LoaderImageView) listViewhead.findViewById(R.id.recommend_image_1);

            final TextView newTip0 = (TextView) listViewhead.findViewById(R.id.tvNewTip_1);
            if (tfrdo0.getIs_new()) {
                newTip0.setVisibility(View.VISIBLE);
            } else {
                newTip0.setVisibility(View.GONE);
            }

            // These settings are shared by all three slots. Each slot first loads getIcon2, and
            // LoadImageCallBack switches to getIcon if that load fails.
            ImageLoadParams params = new ImageLoadParams();
            params.placeholder = R.drawable.default_circle_bg;
            params.failureHolder = R.drawable.default_circle_bg;
            params.circular = true;
            ImageLoader.getInstance().displayImage(getActivity().getApplicationContext(), icon0, tfrdo0.getIcon2(), params, new LoadImageCallBack(icon0, tfrdo0.getIcon()));
            ((TextView) listViewhead.findViewById(R.id.recommend_title_1)).setText(tfrdo0.getTitle());
            // Click order: the flag is cleared and stored, the tip is hidden at once, the count is
            // sent again from toolData, and then the recommendation opens.
            layout0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tfrdo0.setIs_new(false);
                    controller.updateRecommend(tfrdo0);
                    newTip0.setVisibility(View.GONE);
                    controller.publishNewCount(toolData);
                    controller.openRecommend(getActivity().getApplicationContext(), tfrdo0);
                }
            });

            LinearLayout layout1 = (LinearLayout) listViewhead.findViewById(R.id.recommend_layout_2);
            // Slots are hidden explicitly because the header views persist between calls, so a
            // slot filled by an earlier, longer list would otherwise stay visible.
            if (recommends.size() < 2) {
                layout1.setVisibility(View.GONE);
            } else {
                final ToolForRecommendDO tfrdo1 = recommends.get(1);
                layout1.setVisibility(View.VISIBLE);
                LoaderImageView icon1 = (LoaderImageView) listViewhead.findViewById(R.id.recommend_image_2);
                final TextView newTip1 = (TextView) listViewhead.findViewById(R.id.tvNewTip_2);
                if (tfrdo1.getIs_new()) {
                    newTip1.setVisibility(View.VISIBLE);
                } else {
                    newTip1.setVisibility(View.GONE);
                }

                ImageLoader.getInstance().displayImage(getActivity().getApplicationContext(), icon1, tfrdo1.getIcon2(), params, new LoadImageCallBack(icon1, tfrdo1.getIcon()));
                ((TextView) listViewhead.findViewById(R.id.recommend_title_2)).setText(tfrdo1.getTitle());
                layout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tfrdo1.setIs_new(false);
                        controller.updateRecommend(tfrdo1);
                        newTip1.setVisibility(View.GONE);
                        controller.publishNewCount(toolData);
                        controller.openRecommend(getActivity().getApplicationContext(), tfrdo1);
                    }
                });
            }

            LinearLayout layout2 = (LinearLayout) listViewhead.findViewById(R.id.recommend_layout_3);
            // The third slot shows only when there are at least three recommendations.
            if (recommends.size() < 3) {
                layout2.setVisibility(View.GONE);
            } else {
                final ToolForRecommendDO tfrdo2 = recommends.get(2);
                layout2.setVisibility(View.VISIBLE);
                LoaderImageView icon2 = (LoaderImageView) listViewhead.findViewById(R.id.recommend_image_3);
                final TextView newTip2 = (TextView) listViewhead.findViewById(R.id.tvNewTip_3);
                if (tfrdo2.getIs_new()) {
                    newTip2.setVisibility(View.VISIBLE);
                } else {
                    newTip2.setVisibility(View.GONE);
                }
                ImageLoader.getInstance().displayImage(getActivity().getApplicationContext(), icon2, tfrdo2.getIcon2(), params, new LoadImageCallBack(icon2, tfrdo2.getIcon()));
                ((TextView) listViewhead.findViewById(R.id.recommend_title_3)).setText(tfrdo2.getTitle());
                layout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tfrdo2.setIs_new(false);
                        controller.updateRecommend(tfrdo2);
                        newTip2.setVisibility(View.GONE);
                        controller.publishNewCount(toolData);
                        controller.openRecommend(getActivity().getApplicationContext(), tfrdo2);
                    }
                });
            }
            // The header becomes visible only after every slot is filled, and onEventMainThread
            // reads this visibility to decide whether anything is shown.
            listViewhead.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are split the same way as in ToolAdapter.getView, so the action matches the
        // row that was tapped.
        if (toolData.getCate() != null && position < toolData.getCate().size()) {
            List<ToolForCateDO> cateList = toolData.getCate();
            ToolForCateDO tfcdo = cateList.get(position);
            // The flag is cleared before publishNewCount so the count leaves this category out.
            // The adapter is then refreshed so the row's "new" tip disappears.
            tfcdo.setIs_new(false);
            controller.publishNewCount(toolData);
            if (adapter != null) {
                adapter.setCateItems(cateList);
            }
            assert adapter != null;
            adapter.notifyDataSetChanged();
            controller.updateCate(tfcdo);

            ToolCategoryActivity.start(getActivity().getApplicationContext(), tfcdo);
            AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "fx-gjfl");
        } else {
            if (toolData.getCate() != null) {
                // For example, with 3 categories, position 3 becomes 0 and opens the knowledge
                // screen, and position 4 becomes 1 and opens common problems.
                position = position - toolData.getCate().size();
            }
            switch (position) {
                case 0:
                    //知识课堂
                    AnalysisClickAgent.onEvent(getActivity(), "zs-ckfl");
                    AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "fx-zsk");
                    // Account type 1 opens KnowledgeHomePregnancyActivity, and any other value
                    // opens KnowledgeHomeActivity.
                    if (controller.getAccountType() == 1) {
                        Helper.startNewTaskActivity(getActivity().getApplicationContext(), KnowledgeHomePregnancyActivity.class);
                    } else {
                        Helper.startNewTaskActivity(getActivity().getApplicationContext(), KnowledgeHomeActivity.class);
                    }
                    break;
                case 1:
                    //常见问题
                    AnalysisClickAgent.onEvent(getActivity(), "home-cjwt");
                    AnalysisClickAgent.onEvent(getActivity(), "mmxd-ckxq");
                    Helper.startNewTaskActivity(getActivity(), CommonProblemActivity.class);

                    break;
            }
        }
    }

    /**
     * Stores the delivered tools, refreshes the header and rows, and then sets the loading state.
     * The screen counts as empty only when the header is hidden and the adapter has zero rows, and
     * a network check then chooses between no data and no network.
     */
    public void onEventMainThread(ToolController.ToolEvent event) {
        toolData = event.tool;
        // This must run before the emptiness check below, because that check reads the header
        // visibility that showRecommend sets.
        showRecommend(toolData.getRecommend());
        adapter.setTools(toolData);
        adapter.notifyDataSetChanged();

        if (listViewhead.getVisibility() == View.GONE && adapter.getCount() == 0) {
            if (NetWorkStatusUtil.isNetworkAvailable(getActivity())) {
                // no data
                loadingView.setStatus(LoadingView.STATUS_NODATA);
            } else {
                // no network
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
        } else {
            // content shown, hide the loading view
            loadingView.setStatus(0);
        }
        // The list is shown in every case, which undoes the hide done by the refresh handler.
        mToolListView.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the screen for a reload by showing loading, hiding the list and clearing the header
     * through showRecommend(null). The next ToolEvent restores the display.
     */
    public void onEventMainThread(RefreshToolsFragmentData data) {
        // loading
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        mToolListView.setVisibility(View.GONE);
        showRecommend(null);
        controller.loadCachedTools(getActivity().getApplicationContext());

    }

    /**
     * Keeps the view and a fallback URL for one header icon. Only onFail acts, and it reloads the
     * icon from that URL.
     */
    private class LoadImageCallBack implements AbstractImageLoader.onCallBack {

        String imageUrl;
        LoaderImageView imageView;

        public LoadImageCallBack(LoaderImageView icon, String imageUrl) {
            this.imageUrl = imageUrl;
            this.imageView = icon;
        }

        @Override
        public void onSuccess(ImageView iv, Bitmap b, String url, Object... object) {
        }

        @Override
        public void onProgress(int progress, int total) {

        }

        @Override
        public void onFail(String failUrl, Object... object) {
            ImageLoadParams params = new ImageLoadParams();
            params.placeholder = R.drawable.default_circle_bg;
            params.failureHolder = R.drawable.default_circle_bg;
            params.circular = true;
            // Loads the stored fallback URL with no callback, so a second failure only shows the failure
            // placeholder and does not retry again.
            ImageLoader.getInstance().displayImage(getActivity().getApplicationContext(), imageView, imageUrl, params, null);

        }

        @Override
        public void onExtend(Object... object) {

        }

    }

    /**
     * Carries no data; receiving it triggers the reload in
     * onEventMainThread(RefreshToolsFragmentData).
     */
    public static class RefreshToolsFragmentData {
    }

}

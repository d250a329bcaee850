/*
 * Shows the tool page as a vertical list of sections, one per HomeToolsModel, each holding a grid
 * of tools. setModels and setHeaderModel rebuild the model list, putting a recently-used section
 * (mode -10) first when it has tools, then build one HomeToolsGridAdapter per position into a
 * cache that getView reuses. A tap on a grid cell clears the tool's new flag, records the tool as
 * recently used, opens it through PregnancyToolDock and logs click statistics.
 */
package com.oblatia.pregnancy.tools.ui.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.GridViewEx;
import com.oblatia.pregnancy.data.HomeToolDO;
import com.oblatia.pregnancy.data.HomeToolsModel;
import com.oblatia.pregnancy.data.ToolJumpDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.controller.HomeToolsFragmentController;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

import javax.inject.Inject;

public class HomeToolsRecyclerAdapter extends BaseAdapter {

    /**
     * Assigned by HomeToolsRecyclerAdapter$$InjectAdapter.injectMembers; the click handler needs
     * it to store the cleared new flag and record recent use.
     */
    @Inject
    HomeToolsFragmentController mHomeToolsFragmentController;
    /**
     * Held by reference from the constructor and emptied and refilled in place by setModels, so
     * the caller's list changes along with it.
     */
    private List<HomeToolsModel> models;
    private Context context;
    /**
     * Kept across setModels calls so the recently-used section can be put back at row 0 whenever
     * it has at least one tool.
     */
    private HomeToolsModel headerModel;
    /**
     * Grid adapters keyed by row position; positions shift by one when the header row comes or
     * goes, which is why both setters rebuild the whole cache.
     */
    private SparseArray<HomeToolsGridAdapter> gridAdapters = new SparseArray<>();


    public HomeToolsRecyclerAdapter(Context context, List<HomeToolsModel> models) {
        this.context = context;
        this.models = models;
        PregnancyToolApp.inject(this);
    }

    /**
     * Order matters: clear first, then insert the header at 0 only if it has tools, then append;
     * e.g. a header with 3 tools plus 4 sections gives 5 rows with the header at row 0.
     */
    public void setModels(List<HomeToolsModel> models) {
        this.models.clear();
        if (headerModel != null && headerModel.getList() != null && headerModel.getList().size() > 0) {
            this.models.add(0, headerModel);
        }
        this.models.addAll(models);
        rebuildGridAdapters();
        notifyDataSetChanged();
    }

    /**
     * 重构grid的适配器
     */
    @SuppressWarnings("unchecked")
    private void rebuildGridAdapters() {
        // Dropping every cached adapter first keeps no grid tied to a position whose model has
        // moved.
        gridAdapters.clear();
        int size = models.size();
        for (int i = 0; i < size; i++) {
            HomeToolsGridAdapter gridAdapter = new HomeToolsGridAdapter(context, models.get(i).getList());
            gridAdapter.buildItemViews();
            gridAdapters.put(i, gridAdapter);
        }
    }

    /**
     * Swaps the header row without touching the other rows; while the list is null or empty
     * nothing is redrawn, though the header is still stored for the next setModels.
     */
    public void setHeaderModel(HomeToolsModel headerModel) {
        this.headerModel = headerModel;
        if (models != null && models.size() > 0) {
            // -10 为最近使用分组
            if (models.get(0).getMode() == -10) {
                // Row 0 is the only place the header is inserted, so that is the only row checked
                // and removed.
                models.remove(0);
            }
            // A null or empty header list leaves the section out, so the old header is removed and
            // none is added.
            if (this.headerModel != null && this.headerModel.getList() != null && this.headerModel.getList().size() > 0) {
                models.add(0, this.headerModel);
            }
            rebuildGridAdapters();
            notifyDataSetChanged();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public int getCount() {
        if (models == null)
            return 0;
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only when its tag is this ViewHolder type; otherwise a fresh
        // row is inflated and tagged.
        boolean hasHolder = convertView != null && (convertView.getTag() instanceof ViewHolder);
        if (hasHolder) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.item_toolpage_default, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            // A transparent selector stops the grid from drawing a press highlight behind cells.
            holder.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        }
        bindHolder(holder, position);
        return convertView;
    }

    /**
     * Sets the section title from the model's mode, attaches the cached grid adapter for this
     * position, and installs a listener that captures this model and its tool list.
     */
    public void bindHolder(ViewHolder holder, final int position) {
        final HomeToolsModel model = models.get(position);
        final List<HomeToolDO> list = model.getList();
        bindSectionTitle(model.getMode(), holder);

        HomeToolsGridAdapter gridAdapter = null;
        // This is a fallback for a position with no cached adapter. It builds item views, like
        // the rebuild path.
        if (gridAdapters.get(position) != null) {
            gridAdapter = gridAdapters.get(position);
        } else {
            gridAdapter = new HomeToolsGridAdapter(context, list);
            gridAdapter.buildItemViews();
            gridAdapters.put(position, gridAdapter);
        }

        holder.gridView.setAdapter(gridAdapter);
        final HomeToolsGridAdapter listAdapter = gridAdapter;
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // The grid adapter was built from this same list, so the tapped index maps
                // straight into it.
                HomeToolDO htdo = list.get(i);
                // The new badge is cleared once: the flag is stored through the controller and
                // only this grid is redrawn.
                if (htdo.getIs_new()) {
                    htdo.setIs_new(false);
                    mHomeToolsFragmentController.updateToolNewStatus(htdo);
                    listAdapter.notifyDataSetChanged();
                }
                int mode = model.getMode();
                // Outside the recently-used row the section mode is written into the tool before
                // openTool records it; inside that row the tool's own mode is read instead of -10.
                boolean isRecenrtly = mode == -10;
                if (isRecenrtly) {
                    mode = htdo.getMode();
                } else {
                    htdo.setMode(mode);
                }
                openTool(htdo);
                AnalysisClickAgent.onEventWithParam(context, new AnalysisClickAgent.Param("gjxq").withContext(context).put("from", "工具页面")
                        .put("toolName", htdo.getTitle()));
                PregnancyToolDock.getInstance().updateToolsStatic(String.valueOf(htdo.getAlias()), isRecenrtly ? 6 : 2);
                HomeToolsRecyclerAdapter.this.trackModuleClick(mode, isRecenrtly);
            }
        });
    }

    /**
     * Redraws one cached grid; an index with no cached adapter is ignored.
     */
    public void notifyGridChanged(int index) {
        if (gridAdapters.get(index) != null) {
            gridAdapters.get(index).notifyDataSetChanged();
        }
    }


    /**
     * Every recently-used click, and any mode other than 1, 2 or 3, is reported as the recent-use
     * module.
     */
    private void trackModuleClick(int mode, boolean isRecently) {
        PregnancyHomeStatisticsController.HomeModule module = PregnancyHomeStatisticsController.HomeModule.HOME_TOOLS_RECENT_USE;
        if (!isRecently) {
            switch (mode) {
                case 1:
                    module = PregnancyHomeStatisticsController.HomeModule.HOME_TOOLS_PREGNANCY;
                    break;
                case 2:
                    module = PregnancyHomeStatisticsController.HomeModule.HOME_TOOLS_PREPARE;
                    break;
                case 3:
                    module = PregnancyHomeStatisticsController.HomeModule.HOME_TOOLS_MOTHER;
                    break;
            }
        }
        PregnancyHomeStatisticsController.getInstance().showModule(module);
    }

    /**
     * Mode -10, 2 and 1 each get their own title; every other mode, including 3, gets the last
     * one.
     */
    private void bindSectionTitle(int mode, ViewHolder holder) {
        if (mode == -10) {
            holder.titleView.setText("最近使用");
        } else if (mode == 2) {
            holder.titleView.setText("备孕工具");
        } else if (mode == 1) {
            holder.titleView.setText("怀孕工具");
        } else {
            holder.titleView.setText("育儿工具");
        }
    }

    /**
     * The tool is recorded as recently used before the jump; ori_url is preferred and url is the
     * fallback when StringUtils.isNull reports ori_url missing.
     */
    private void openTool(HomeToolDO htdo) {
        mHomeToolsFragmentController.addRecentlyUsedTool(htdo);
        ToolJumpDO tjdo = new ToolJumpDO();
        tjdo.setUrl(!StringUtils.isNull(htdo.getOri_url()) ? htdo.getOri_url() : htdo.getUrl());
        tjdo.setTitle(htdo.getTitle());
        tjdo.setAlias(htdo.getAlias());
        tjdo.setStrJumpTag("h_tab");
        tjdo.setFrom("工具");
        PregnancyToolDock.getInstance().jumpToTool(context, tjdo);
    }

    /**
     * Keeps the title and grid of one inflated row so rebinding skips the view lookups.
     */
    public class ViewHolder {

        private TextView titleView;
        private GridViewEx gridView;

        public ViewHolder(View v) {
            titleView = (TextView) v.findViewById(R.id.tvTitle);
            gridView = (GridViewEx) v.findViewById(R.id.gridViewEx);
        }
    }
}

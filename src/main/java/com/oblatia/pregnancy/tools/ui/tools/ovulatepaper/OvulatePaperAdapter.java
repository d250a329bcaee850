/*
 * Pages through menstrual periods, one ViewPager page per entry in menstrualTimes, each showing
 * the ovulation test papers grouped under that period's start time. instantiateItem looks up the
 * period's list in paperGroups by the start time rendered with String.valueOf. It then builds
 * either an empty-state layout with reminder and help buttons or a RecyclerView backed by an
 * OvulatePaperRecyclerViewAdapter. Adapters of live pages are kept by position so edit mode,
 * deletion and image updates can reach the pages on screen, and destroyItem drops them again.
 * Because getItemPosition always returns POSITION_NONE, each notifyDataSetChanged rebuilds all
 * pages from paperGroups.
 */
package com.oblatia.pregnancy.tools.ui.tools.ovulatepaper;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.common.App;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.data.OvulatePaperDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.controller.OvulatePagerController;
import com.oblatia.pregnancy.tools.event.OvulatePagerEvent;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OvulatePaperAdapter extends PagerAdapter {
    /**
     * Keys are period start times in milliseconds converted with String.valueOf; instantiateItem
     * and confirmDelete look groups up in that form.
     */
    Map<String, List<OvulatePaperDO>> paperGroups;
    List<MenstrualTimeDO> menstrualTimes;
    OvulatePaperActivity activity;

    /**
     * Holds only pages that are currently instantiated and have papers; empty-state pages never
     * get an entry.
     */
    Map<Integer, RecyclerView> pageRecyclerViews = new HashMap<Integer, RecyclerView>();
    /**
     * Read by setEditMode, confirmDelete and refreshAll; entries are removed in destroyItem, so
     * those methods only reach pages still attached.
     */
    public Map<Integer, OvulatePaperRecyclerViewAdapter> recyclerAdapters = new HashMap<Integer, OvulatePaperRecyclerViewAdapter>();

    boolean editMode = false;
    OvulatePagerController controller;
    /**
     * One event instance is reused for every scroll callback of every page.
     */
    private OvulatePagerEvent scrollEvent = new OvulatePagerEvent(3);
    /**
     * One entry per day from the first period's start until now; stays null when there are no
     * periods, and is handed to each page adapter as is.
     */
    List<Long> timestamps;

    public OvulatePaperAdapter(OvulatePaperActivity activity, Map<String, List<OvulatePaperDO>> paperGroups, List<MenstrualTimeDO> menstrualTimes, OvulatePagerController controller) {
        this.activity = activity;
        this.paperGroups = paperGroups;
        this.controller = controller;
        this.menstrualTimes = menstrualTimes;
        initTimestamps();
    }

    /**
     * 从第一个周期的开始时间起，按天生成到当前时间为止的时间戳
     */
    public void initTimestamps() {
        // With no periods the list stays unset. Otherwise the do-while adds the start time before
        // testing, so a start in the future still yields one entry. Example: a start 36 hours ago
        // adds start and start+24h, then start+48h lies 12 hours ahead of now and ends the loop.
        if (menstrualTimes == null || menstrualTimes.size() <= 0) return;
        MenstrualTimeDO mt = menstrualTimes.get(0);
        timestamps = new ArrayList<Long>();
        long startTime = mt.getStartTime();
        long calendarMillis = Calendar.getInstance().getTimeInMillis();
        do {
            timestamps.add(startTime);
            // 1000*60*60*24 is 86,400,000 ms, which fits in an int, so the product does not
            // overflow before it is added to the long.
            startTime += 1000 * 60 * 60 * 24;
        } while (startTime < calendarMillis);
    }

    /**
     * The stored flag reaches page adapters created later in instantiateItem, while the loop
     * switches gray mode on pages already built.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        for (Map.Entry<Integer, OvulatePaperRecyclerViewAdapter> entry : recyclerAdapters.entrySet()
                ) {
            OvulatePaperRecyclerViewAdapter adapter = entry.getValue();
            adapter.setGrayEnabled(editMode);
        }
    }

    /**
     * position indexes both recyclerAdapters and menstrualTimes; a page without an adapter (empty
     * or destroyed) or without selected papers returns before any dialog.
     */
    public void confirmDelete(final int position) {
        final OvulatePaperRecyclerViewAdapter recyclerAdapter = recyclerAdapters.get(position);
        if (recyclerAdapter == null) return;
        final List<OvulatePaperDO> list = recyclerAdapter.getNeedDeletePapers();
        final List<OvulatePaperDO> papers = list;
        if (papers == null || papers.size() <= 0) return;
        // The localized template receives the number of selected papers.
        String message = String.format(activity.getResources().getString(R.string.record_menstrusal_notice_delete_date), papers.size());
        XiuAlertDialog dialog = new XiuAlertDialog(activity, "提醒", message);
        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {
                activity.controller.deleteOvulatePapers(papers);
                // When every paper of the period is selected, the group is replaced by an empty
                // list and notifyDataSetChanged rebuilds the pages, so this page switches to the
                // empty layout; otherwise only the selected rows leave the page adapter.
                if (papers.size() == paperGroups.get(String.valueOf(menstrualTimes.get(position).getStartTime())).size()) {
                    paperGroups.put(String.valueOf(menstrualTimes.get(position).getStartTime()), new ArrayList<OvulatePaperDO>());
                    notifyDataSetChanged();
                } else {
                    recyclerAdapter.removePapers(papers);
                }
                // Both branches reset the activity header with state 0.
                activity.changeHeadState(0);
            }

            @Override
            public void onCancle() {
                // Cancel leaves the data untouched but clears the selection and redraws the page.
                activity.changeHeadState(0);
                recyclerAdapter.clearNeedDelete();
                recyclerAdapter.notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    /**
     * Clears selections on every live page and redraws it; updatePaperImage calls this after a
     * match.
     */
    public void refreshAll() {
        for (Map.Entry<Integer, OvulatePaperRecyclerViewAdapter> entry : recyclerAdapters.entrySet()
                ) {
            OvulatePaperRecyclerViewAdapter adapter = entry.getValue();
            adapter.clearNeedDelete();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Papers are matched by equal shootTime across all groups, and the break leaves only the inner
     * loop, so the scan goes on through the remaining groups. A matched paper takes the new local
     * image, is marked with upload state 3 and isUpload false, and in lite mode also takes the id
     * and remote image URL, then is saved. Pages refresh only when something matched.
     */
    public void updatePaperImage(OvulatePaperDO paper) {
        String periodClassName = null;

        for (Map.Entry<String, List<OvulatePaperDO>> entry : paperGroups.entrySet()
                ) {
            List<OvulatePaperDO> list = entry.getValue();
            for (OvulatePaperDO o : list
                    ) {
                if (o.getShootTime() == paper.getShootTime()) {

                    o.setLocalImageUrl(paper.getLocalImageUrl());
                    o.setNeedUploadState(3);
                    o.setIsUpload(false);
                    if(App.isLiteMode()){
                        o.setId(paper.getId());
                        o.setRemoteIamgeUrl(paper.getRemoteIamgeUrl());
                    }
                    activity.controller.saveOvulatePaper(o);
                    periodClassName = entry.getKey();
                    break;
                }
            }


        }
        if (periodClassName != null) {
            refreshAll();
        }
    }

    @Override
    public int getCount() {
        // One page per period; a null list yields zero pages.
        return menstrualTimes == null ? 0 : menstrualTimes.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the ViewPager destroy and recreate every page on notifyDataSetChanged, which
        // confirmDelete relies on after emptying a group.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Inflated without a parent and added to the container by hand at the end of this method.
        View view = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.ovulate_pager_item, null);

        RelativeLayout no_data_layout = (RelativeLayout) view.findViewById(R.id.no_data_layout);
        LinearLayout container_layout = (LinearLayout) view.findViewById(R.id.container_layout);
        List<OvulatePaperDO> papers = paperGroups.get(String.valueOf(menstrualTimes.get(position).getStartTime()));
        // A missing key and an empty list both show the empty state.
        if (papers == null || papers.size() == 0) {
            no_data_layout.setVisibility(View.VISIBLE);
            container_layout.setVisibility(View.GONE);

            TextView btn_notice = (TextView) view.findViewById(R.id.btn_notice);
            btn_notice.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AnalysisClickAgent.onEvent(activity, "plsz-sztx");
                    controller.jumpToReminderActivity(activity, false);
                }
            });
            TextView btn_help = (TextView) view.findViewById(R.id.btn_help);
            btn_help.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalysisClickAgent.onEvent(activity, "plsz-bzsm");
                    PregnancyToolDock.enterToolActivity.startOvulatePaperHelp(activity, 0);
                }
            });
            // Lite mode hides both buttons, leaving only the empty-state layout itself.
            if(App.isLiteMode()){
                btn_help.setVisibility(View.GONE);
                btn_notice.setVisibility(View.GONE);
            }else{
                btn_help.setVisibility(View.VISIBLE);
                btn_notice.setVisibility(View.VISIBLE);
            }

        } else {
            no_data_layout.setVisibility(View.GONE);
            container_layout.setVisibility(View.VISIBLE);
            // Sorts in place, so the list stored in paperGroups becomes ordered too; the order
            // follows OvulatePaperDO's compareTo.
            Collections.sort(papers);//升序排序
            OvulatePaperRecyclerViewAdapter adapter = new OvulatePaperRecyclerViewAdapter(activity, papers, timestamps, menstrualTimes, position, editMode);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int i) {

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int i, int i1) {
                    // Every scroll movement posts the shared event on the default EventBus.
                    EventBus.getDefault().post(scrollEvent);
                }
            });
            pageRecyclerViews.put(position, recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            // Registering the adapter makes this page reachable from setEditMode, confirmDelete
            // and refreshAll.
            recyclerAdapters.put(position, adapter);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // Drops the page's entries so later loops never touch a detached page.
        pageRecyclerViews.remove(position);
        recyclerAdapters.remove(position);
    }
}

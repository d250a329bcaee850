/*
 * Binds one view-pager page of ovulation test paper photos: one menstrual cycle's papers in a
 * RecyclerView, followed by one extra row holding an explanation text. Rows come from the papers
 * list, which is put back in time order by sorting after inserts and in-cycle time changes. Each
 * row shows the photo, its strong or weak mark with advice text, and the shoot time. Tapping a row
 * opens the mark menu, or toggles the paper's needDelete flag while the activity's editState is
 * nonzero; the selection methods read those flags. A new shoot time inside this cycle re-sorts and
 * animates in place; one outside it, once confirmed, removes the paper here, switches the view
 * pager to the target cycle and hands the paper to that page's adapter through updatePaper.
 */
package com.oblatia.pregnancy.ui.tools;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelModel;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.tools.OvulatePagerController;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.data.OvulatePaperDO;
import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 排卵试纸
 */
public class OvulatePaperRecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * When true, local bitmaps are passed through controller.invertBitmap before display. It is
     * separate from activity.editState, which decides whether checkboxes show.
     */
    boolean editMode = false;
    /**
     * Month and day on one line, 24-hour time on a second; for example 3 March 14:05 renders as
     * "3月3日\n14:05".
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日\nHH:mm");
    /**
     * Held by reference, so removals, inserts and sorts here also change the caller's list.
     */
    List<OvulatePaperDO> papers;
    OvulatePaperActivity activity;
    /**
     * Filled by renderItem with the holder last bound at each paper position.
     */
    HashMap<Integer, ViewHolder> holders = new HashMap<Integer, ViewHolder>();
    /**
     * Times offered as the day wheel in showTimePicker; when null the picker is not shown.
     */
    List<Long> shootTimes;
    /**
     * Index into menstrualTimes of the cycle this page shows; changeShootTime uses it to find the
     * allowed time range.
     */
    int position;// 所在 View Pager 的位置
    /**
     * changeShootTime treats each entry's start time as the end of the previous entry's range, so
     * entries are read as ascending cycle starts.
     */
    List<MenstrualTimeDO> menstrualTimes;
    OvulatePagerController controller;
    /**
     * Captures the date text of a row just moved, read after the move notifications.
     */
    String lastText = "";
    /**
     * Recomputed for every paper row in renderItem: 10dp when the row has no mark icon, 30dp when
     * it has one.
     */
    int leftMargin ;// 白色背景的 margin

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        renderItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; paper rows and the explanation row share one layout.
        return inflateViewHolder(parent, viewType);
    }

    public OvulatePaperRecyclerViewAdapter(OvulatePaperActivity activity, List<OvulatePaperDO> papers, List<Long> shootTimes, List<MenstrualTimeDO> menstrualTimes, int position, boolean editMode) {
        this.editMode = editMode;
        this.activity = activity;
        this.papers = papers;
        this.shootTimes = shootTimes;
        this.position = position;
        this.menstrualTimes = menstrualTimes;
        // The controller comes from the activity, so persistence and event work go through the
        // activity's controller.
        this.controller = activity.controller;
        leftMargin = DeviceUtils.dp2px(activity, 10);

    }

    public void setEditMode(boolean isEdit) {
        this.editMode = isEdit;
        // Rebinds every row so local images are decoded again and inverted or not to match the new
        // mode.
        notifyDataSetChanged();
    }

    /**
     * Returns flagged papers in list order, or an empty list when none are flagged.
     */
    public List<OvulatePaperDO> getSelectedPapers() {
        List<OvulatePaperDO> selectedPapers = new ArrayList<OvulatePaperDO>();
        for (OvulatePaperDO paper : papers) {
            if (paper.getNeedDelete()) {
                selectedPapers.add(paper);
            }
        }
        return selectedPapers;
    }

    /**
     * Stops at the first flagged paper; an empty list gives false.
     */
    public boolean hasSelectedPapers() {
        boolean result = false;
        for (OvulatePaperDO paper : papers) {
            if (paper.getNeedDelete()) {
                result = true;
                break;
            }
        }
        return result;
    }

    /***
     * 清空选择的
     */
    public void clearSelection() {
        // Only resets the flags; nothing is notified, so checkboxes keep their state until rows
        // are rebound.
        for (OvulatePaperDO paper : papers) {
            paper.setNeedDelete(false);
        }
    }

    public void removePapers(List<OvulatePaperDO> selectedPapers) {
        // removeAll matches with equals; if the list becomes empty, getItemCount drops to 0 and
        // the explanation row disappears as well.
        papers.removeAll(selectedPapers);
        notifyDataSetChanged();
    }

    /***
     * 更新某条记录
     *
     * @param target
     */
    public void updatePaper(OvulatePaperDO target) {
        // Matches by exact shoot time; the loop does not break, so the last paper with that time
        // is the one replaced.
        OvulatePaperDO targetDO = null;
        for (OvulatePaperDO paper : papers) {
            if (target.getShootTime() == paper.getShootTime()) {
                targetDO = paper;
            }
        }
        if (targetDO != null) {
            // 删除同一时间的旧记录，在原位置换成新的
            controller.deletePagerById(targetDO.getColumnId());
            int pos = papers.indexOf(targetDO);
            papers.remove(targetDO);
            papers.add(pos, target);
            notifyDataSetChanged();
        }else {
            final OvulatePaperDO added = target;
            // The insert and its animation are posted one second later. This lets the view pager finish
            // moving to this page, as removeAndRefresh does before it calls this method.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    papers.add(added);
                    // Sorting places the new paper by time; its index after the sort is the one
                    // notified.
                    Collections.sort(papers);
                    int pos = papers.indexOf(added);
                    // On an empty list the count jumps from 0 to 2 because the explanation row
                    // appears too, so a single insert notice would not match and a full refresh is
                    // used.
                    if (papers.size() == 1) {
                        notifyDataSetChanged();
                    } else {
                        notifyItemInserted(pos);
                    }
                }
            },1000);

        }
    }

    /**
     * One layout serves both row kinds; renderItem decides which part is visible.
     */
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.ovulate_paper_listview_item, parent, false);
        return new ViewHolder(view);
    }

    public int getItemCount() {
        if (papers == null || papers.size() == 0)
            return 0;
        // For example 3 papers give 4 rows: rows 0 to 2 are papers and row 3 is the explanation;
        // an empty list gives no rows at all.
        return papers.size()+1;// 最后一项添加提示文字
    }

    /**
     * Holds the paper part (itemContainer and its children) and the explanation text; renderItem
     * shows exactly one of the two.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            pagerImage = (LoaderImageView) itemView.findViewById(R.id.ovulatePagerImage);
            degreeIcon = (ImageView) itemView.findViewById(R.id.degreeIv);
            deleteLayout = (RelativeLayout) itemView.findViewById(R.id.rt_delete);
            deleteCheckBox = (CheckBox) itemView.findViewById(R.id.delete_btn);
            rightLayout = (LinearLayout) itemView.findViewById(R.id.rightLayout);
            allWhiteLayout = (LinearLayout) itemView.findViewById(R.id.all_white_layout);
            noticeText = (TextView) itemView.findViewById(R.id.notice);
            editDataText = (TextView) itemView.findViewById(R.id.edit_data);
            itemContainer = (LinearLayout) itemView.findViewById(R.id.item_container);
            explainText = (TextView) itemView.findViewById(R.id.tv_explain);
        }

        LoaderImageView pagerImage;
        public ImageView degreeIcon;
        public RelativeLayout deleteLayout;
        public CheckBox deleteCheckBox;
        public LinearLayout rightLayout;
        public LinearLayout allWhiteLayout;
        public TextView noticeText;
        public TextView editDataText;
        public LinearLayout itemContainer;
        public TextView explainText;
    }

    public void renderItem(final ViewHolder holder, final int position) {
        // The explanation row is always the last index, one past the last paper.
        if (position ==getItemCount()-1){ //最后一项 显示底部说明提示
            holder.itemContainer.setVisibility(View.GONE);
            holder.explainText.setVisibility(View.VISIBLE);
            // Clears the checkbox so this reused view does not keep a paper row's checked state.
            holder.deleteCheckBox.setChecked(false);
        }else {
            // 反复使用同一个 ViewHolder
            holder.itemContainer.setVisibility(View.VISIBLE);
            holder.explainText.setVisibility(View.GONE);
            // position is below papers.size() here, because the last index was handled above.
            final OvulatePaperDO opdo = papers.get(position);
            // 右边的点击事件
            holder.rightLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // editState 0 means not editing; any other value makes the tap toggle
                    // selection instead.
                    if (activity.editState == 0) {
                        showDegreeMenu(opdo, position);
                    } else {
                        toggleSelection(holder, opdo);
                    }
                }
            });
            holder.rightLayout.setOnLongClickListener(new View.OnLongClickListener() {

                public boolean onLongClick(View view) {
                    // A long press enters edit state 1 and selects this paper; the full refresh
                    // makes every row show its checkbox.
                    activity.setEditState(1);
                    opdo.setNeedDelete(true);
                    holder.deleteCheckBox.setChecked(opdo.getNeedDelete());
                    notifyDataSetChanged();
                    // 返回true表示长按事件已被消费
                    return true;
                }
            });
            // A remote URL takes precedence; the loading color is shown while loading and also on
            // failure.
            if (!TextUtils.isEmpty(opdo.getRemoteIamgeUrl())) {
                ImageLoadParams params = new ImageLoadParams();
                params.defaultHolder = R.color.bg_default_loading;
                params.failedHolder = R.color.bg_default_loading;
                ImageLoader.getInstance().displayImage(activity, holder.pagerImage, opdo.getRemoteIamgeUrl(), params, null);

            } else {
                // Otherwise the photo is decoded from the local file path on every bind.
                Bitmap decodeFile = BitmapFactory.decodeFile(opdo.getLocalImageUrl());
                if (editMode) {
                    decodeFile = controller.invertBitmap(decodeFile);
                    holder.pagerImage.setImageBitmap(decodeFile);
                } else {
                    holder.pagerImage.setImageBitmap(decodeFile);
                }
            }

            // The checked state is synced even while hidden, so it is correct once edit mode shows
            // the checkbox.
            if (activity.editState == 0) {
                holder.deleteCheckBox.setVisibility(View.GONE);
                holder.deleteCheckBox.setChecked(opdo.getNeedDelete());
            } else {
                holder.deleteCheckBox.setVisibility(View.VISIBLE);
                holder.deleteCheckBox.setChecked(opdo.getNeedDelete());
                // In edit mode the delete area toggles selection too, in addition to the
                // right-hand area.
                holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleSelection(holder, opdo);
                    }
                });
            }

            // 如果是正弱的，显示图标
            if (opdo.getDegree() == 0) {
                // 非正弱的，不显示
                holder.degreeIcon.setVisibility(View.GONE);
                // Degree 0 means no mark; 1 is strong and any other value is weak, which
                // showDegreeMenu stores as -1.
                leftMargin = DeviceUtils.dp2px(activity, 10);
                holder.noticeText.setVisibility(View.GONE);
            } else if (opdo.getDegree() == 1) {
                holder.degreeIcon.setBackgroundResource(R.drawable.apk_test_paper_strong);
                holder.degreeIcon.setVisibility(View.VISIBLE);
                leftMargin = DeviceUtils.dp2px(activity, 30);
                holder.noticeText.setVisibility(View.VISIBLE);
                // Strong marks pass 12 and weak marks pass 5 to getMakeLoveAdvice for the advice
                // text.
                holder.noticeText.setText(controller.getMakeLoveAdvice(activity, opdo.getShootTime(), 12));
            } else {
                holder.degreeIcon.setBackgroundResource(R.drawable.apk_test_paper_weak);
                holder.degreeIcon.setVisibility(View.VISIBLE);
                leftMargin = DeviceUtils.dp2px(activity, 30);
                holder.noticeText.setVisibility(View.VISIBLE);
                holder.noticeText.setText(controller.getMakeLoveAdvice(activity, opdo.getShootTime(), 5));
            }

            holder.editDataText.setText(dateFormat.format(new Date(opdo.getShootTime())));

            // The listener is built with this adapter, the paper and the holder.
            holder.editDataText.setOnClickListener(new OvulatePaperRecyclerViewAdapterClosure5(this, opdo, holder));

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.allWhiteLayout.getLayoutParams();
            params.leftMargin = leftMargin;
            // The margin is changed in place on the existing params, so requestLayout is needed
            // for it to take effect.
            holder.allWhiteLayout.requestLayout();
            holders.put(position, holder);
        }
    }

    /***
     * @param holder
     * @param paper
     */
    public void toggleSelection(ViewHolder holder, OvulatePaperDO paper) {

        // The new state is the inverse of the checkbox, not of the paper's flag; both are then set
        // to it.
        boolean needDelete = false;
        if (!holder.deleteCheckBox.isChecked()) {
            needDelete = true;
        } else {
            needDelete = false;
        }
        holder.deleteCheckBox.setChecked(needDelete);
        paper.setNeedDelete(needDelete);

        // Edit state 1 means something is selected and 2 means editing with nothing selected; for
        // example unchecking the only selected paper gives 2, which is still nonzero, so
        // checkboxes stay visible.
        if (hasSelectedPapers()) {
            activity.setEditState(1);
        } else {
            activity.setEditState(2);
        }
    }

    /**
     * Builds three wheels, day from shootTimes, hour 0 to 23 and minute 0 to 59, each preselected
     * from the paper's current shoot time.
     */
    protected void showTimePicker(final OvulatePaperDO paper, final TextView editDateTextView) {
        if (shootTimes != null) {

            ThreeWheelModel wheelModel = new ThreeWheelModel();
            wheelModel.setTitle("拍摄时间");
            wheelModel.setDayCyclic(false);
            wheelModel.setMinuteCyclic(false);
            wheelModel.setHourCyclic(false);

            // 上次点击处于哪天
            String[] days = new String[shootTimes.size()];
            // Only month and day are compared, so the year of a shoot time does not affect the day
            // match.
            SimpleDateFormat df = new SimpleDateFormat("MM-dd");
            String paperShootTime = df.format(new Date(paper.getShootTime()));
            int currentMonthPos = 0;// 拍摄日期所在的位置
            for (int i = 0; i < shootTimes.size(); i++) {
                String string = df.format(new Date(shootTimes.get(i)));

                // Selects an entry whose month and day equal the paper's; the selection stays 0
                // when none match.
                if (currentMonthPos == 0 && string.equals(paperShootTime)) {
                    currentMonthPos = i;
                }
                days[i] = StringToolUtils.buildString(string, controller.getWeekdayName(shootTimes.get(i)));
            }
            wheelModel.setDayValues(days);
            wheelModel.setDaySelection(currentMonthPos);

            String[] hours = new String[24];
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(paper.getShootTime());
            int h = calendar.get(Calendar.HOUR_OF_DAY);
            int currentHours = 0;
            for (int i = 0; i < hours.length; i++) {
                hours[i] = StringToolUtils.buildString(i, "时");
                // This ends with currentHours equal to the hour of day, e.g. 14 for a 14:05 shoot
                // time.
                if (currentHours == 0 && h == i) {
                    currentHours = i;
                }
            }
            wheelModel.setHourValues(hours);
            wheelModel.setHourSelection(currentHours);

            // 分钟
            String[] minutes = new String[60];
            int m = calendar.get(Calendar.MINUTE);
            int currentMinutes = 0;
            for (int i = 0; i < minutes.length; i++) {
                // Minutes below 10 get a leading zero, so 5 reads "05分" while 10 reads "10分".
                if (i > 9) {
                    minutes[i] = com.oblatia.framework.biz.util.StringToolUtils.buildString(i, "分");
                } else {
                    minutes[i] = StringToolUtils.buildString("0", i, "分");
                }
                if (currentMinutes == 0 && m == i) {
                    currentMinutes = i;
                }
            }
            wheelModel.setMinuteValues(minutes);
            wheelModel.setMinuteSelection(currentMinutes);

            ThreeWheelDialog dialog = new ThreeWheelDialog(activity, wheelModel);
            // The day wheel gets 3 parts of the width and the hour and minute wheels 2 each.
            dialog.setWheelWeights(3f, 2f, 2f);
            // The edit listener is built with this adapter, the paper and the date text view.
            dialog.setOnWheelEditListener(new OvulatePaperRecyclerViewAdapterClosure6(this, paper, editDateTextView));

            dialog.show();
        }
    }

    @TargetApi(11)
    public void highlightView(TextView view) {
        TransitionDrawable td = (TransitionDrawable) activity.getResources().getDrawable(R.drawable.ovulate_pager_text_bg);
        // setBackground exists only from API 16; older versions use setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(td);
        } else {
            view.setBackgroundDrawable(td);
        }
        td.startTransition(600);
        // getCallback is the view, set when the drawable became its background; a runnable built
        // with the drawable is scheduled on it.
        td.getCallback().scheduleDrawable(td, new OvulatePaperRecyclerViewAdapterClosure7(this, td), 600);
    }

    /**
     * 更改拍摄时间
     *
     * @param calendar
     * @param paper
     * @param editDateTextView
     */
    final void changeShootTime(final Calendar calendar, final OvulatePaperDO paper, final TextView editDateTextView) {
        // 本次基表开始时间
        long startShowTime = menstrualTimes.get(position).getStartTime();
        // The allowed range runs from this cycle's start up to, but not including, the next
        // cycle's start, or up to now when this is the last cycle.
        long endShowTime;
        if (position == menstrualTimes.size() - 1) {// 是否本次循环已是最后一次
            endShowTime = new Date().getTime();// 今天
        } else {
            endShowTime = menstrualTimes.get(position + 1).getStartTime();// 下次基表起始时间
        }

        // 是否在 开始显示至下一次开始显示之间
        if (startShowTime <= calendar.getTimeInMillis() && calendar.getTimeInMillis() < endShowTime) {// 区间内
            // 从列表中查询是否有相同时间的
            OvulatePaperDO hasPaperOnDay = null;
            // Only an identical millisecond time counts as a clash here.
            for (OvulatePaperDO p : papers) {
                if (p.getShootTime() == calendar.getTimeInMillis()) {
                    hasPaperOnDay = p;
                    break;
                }

            }
            if (hasPaperOnDay != null) {
                // 弹窗，提示该时间已有记录
                final String notice = activity.getString(R.string.record_menstrusal_notice_the_same_data);

                XiuAlertDialog xiuAlertDialog = new XiuAlertDialog(activity, "提醒", notice);
                // On a clash the paper is left unchanged; the dialog listener gets both the
                // existing and the edited paper.
                xiuAlertDialog.setOnDialogClickListener(new OvulatePaperRecyclerViewAdapterClosure8(this, hasPaperOnDay, paper));
                xiuAlertDialog.show();
                return;
            }

            // 在决定交换位置之前先获得原始位置
            final int originalPos = papers.indexOf(paper);

            // 先改变需要动画的项的数据
            paper.setShootTime(calendar.getTimeInMillis());

            // Example: papers on the 1st, 3rd and 5th, and the 1st moved to the 4th: the sorted
            // list is 3rd, 4th, 5th, so originalPos 0 becomes newPos 1.
            Collections.sort(papers);
            // 根据新的数据获得新的位置
            final int newPos = papers.indexOf(paper);
            // 更新显示
            editDateTextView.setText(dateFormat.format(new Date(calendar.getTimeInMillis())));
            // 更新后台
            activity.controller.updateOvulatePager(paper);

            // 演示动画
            if (newPos == originalPos) {// 位置没有变化，只高亮提示
                highlightView(editDateTextView);

            } else {
                // The rows between the two positions change content after the sort, hence the
                // range change before the move notice.
                lastText = editDateTextView.getText().toString();
                // 刷新列表，notifyItemRangeChanged 0到最后一个
                notifyItemRangeChanged(0, papers.size());

                notifyItemMoved(originalPos, newPos);
                // Tells the activity which page and which new index the paper moved to.
                activity.onPaperMoved(position, newPos);

                // Runs a step built with this adapter after 600 ms, the same length as the
                // highlight transition.
                new Handler().postDelayed(new OvulatePaperRecyclerViewAdapterClosure9(this), 600);
            }

        } else {// 区间外
            int lastPos = 0;// 位置
            // Example for an earlier time: with cycles starting on days 0, 30 and 60 and this page
            // at position 2, choosing day 40 stops the backward search at index 1.
            if (calendar.getTimeInMillis() < startShowTime) {
                // 早了
                lastPos = position - 1;
                for (; lastPos >= 0; lastPos--) {
                    if (menstrualTimes.get(lastPos).getStartTime() <= calendar.getTimeInMillis()) {
                        // 遍历直到找到小于等于用户选取时间的基表，即用户所选区间处于前者基表记录中
                        break;
                    }
                }
                // 没有找到时取上一个基表
                if (lastPos < 0) {
                    // If no earlier cycle starts early enough, fall back to the cycle just before
                    // this one. When position is 0 the first cycle is used.
                    lastPos = Math.max(position - 1, 0);
                }
            } else {
                // 晚了
                lastPos = menstrualTimes.size() - 1;
                // Example for a later time: on page 0 with cycles at days 0, 30 and 60, choosing
                // day 45 stops at index 1. On the last cycle's page the loop does not run, so
                // lastPos falls back to 0.
                for (; lastPos > position; lastPos--) {
                    if (menstrualTimes.get(lastPos).getStartTime() <= calendar.getTimeInMillis()) {
                        // 遍历直到找到小于用户选取时间的基表，即用户所选区间处于后者基表记录中
                        break;
                    }
                }
                // 没有找到时取第一个基表
                if (lastPos <= position) {
                    lastPos = 0;
                }
            }

            String notice;
            // A paper already on the chosen day gives the same-date notice; otherwise the notice
            // shows the target cycle's date range.
            if (controller.hasPagerOnDay(calendar.getTimeInMillis())) {
                notice = activity.getString(R.string.record_menstrusal_notice_the_same_data);
            } else {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M月d日");
                String dNextMenstrualTime;// 下次基表起始时间的前一天
                if (lastPos < menstrualTimes.size() - 1) { // 是否是最后一次
                    // 86400000 ms is one day, so a next cycle start of 10 April shows the range
                    // ending on 9 April.
                    dNextMenstrualTime = simpleDateFormat.format(menstrualTimes.get(lastPos + 1).getStartTime() - 86400000L);
                } else {
                    dNextMenstrualTime = "今天";
                }
                // 目标基表起始时间
                String dNew = simpleDateFormat.format(menstrualTimes.get(lastPos).getStartTime());
                notice = String.format(activity.getString(R.string.ovulate_pager_change_date_notice),
                        StringToolUtils.buildString(dNew, "至", dNextMenstrualTime));
            }

            XiuAlertDialog xiuAlertDialog = new XiuAlertDialog(activity, "提醒", notice);
            final int finalPos = lastPos;
            // Confirming moves the paper whichever notice was shown; cancelling leaves the paper
            // and its time untouched.
            xiuAlertDialog.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {

                @Override
                public void onOk() {
                    // 确定从一个区间移动至另一个区间
                    paper.setShootTime(calendar.getTimeInMillis());
                    // The mark is cleared because marks are kept per cycle page.
                    paper.setDegree(0);// 取消所有标记
                    int originalPos = papers.indexOf(paper);
                    removeAndRefresh(paper, originalPos, editDateTextView, finalPos);

                }

                @Override
                public void onCancle() {

                }
            });
            xiuAlertDialog.show();
        }

    }

    /**
     * 更新界面 并移动该item 和 标签栏 至指定位置
     *
     * @param paper
     * @param originalPos
     * @param editDateTextView
     * @param finalPos
     */
    final void removeAndRefresh(final OvulatePaperDO paper, final int originalPos, final TextView editDateTextView, final int finalPos) {
        // 更新显示
        editDateTextView.setText(dateFormat.format(new Date(paper.getShootTime())));
        // 更新后台
        activity.controller.updateOvulatePager(paper);
        // The date text and storage are updated before the paper leaves this list; the index to
        // remove comes from the caller.
        papers.remove(paper);
        // 所移动图块所在界面还有其他图
        if (papers.size() > 0) {
            // When other papers remain only this row is removed; otherwise the pager's adapter is
            // refreshed, since this page is left with no rows.
            notifyItemRemoved(originalPos);
        } else {
            // 所移动图块是所在界面最后一个,直接刷新标签栏列表
            activity.pagerAdapter.notifyDataSetChanged();
        }
        // 删除完成之后跳转至目标页面
        new Handler().postDelayed(new Runnable() {

            // Runs one second later, letting the removal animation play before the view pager
            // switches page.
            @Override
            public void run() {
                // 跳转到其他图层
                activity.mViewPager.setCurrentItem(finalPos);

                // 新的图层若已存在图列表
                OvulatePaperRecyclerViewAdapter oldAdapter = activity.pagerAdapter.adapters.get(finalPos);
                // With no adapter for the target page, a one-paper list is stored under that
                // cycle's start time as text, and the pager is refreshed to build the page from
                // it.
                if (oldAdapter == null) {
                    //新的图层若无图
                    List<OvulatePaperDO> newPapers = new ArrayList<OvulatePaperDO>();
                    newPapers.add(paper);
                    activity.pagerAdapter.paperMap.put(String.valueOf(menstrualTimes.get(finalPos).getStartTime()), newPapers);
                    activity.pagerAdapter.notifyDataSetChanged();
                } else {
                    // 刷新列表数据
                    oldAdapter.updatePaper(paper);
                }
            }
        }, 1000);
    }

    /**
     * Menu titles depend on the current mark: unmarked shows strongest and weaker; strong shows
     * weaker and clear; weak shows strongest and clear.
     */
    public void showDegreeMenu(final OvulatePaperDO p, final int position) {
        List<BottomMenuModel> menuModels = new ArrayList<BottomMenuModel>();
        BottomMenuModel bottomMenuModel = new BottomMenuModel();
        final int degree = p.getDegree();
        if (degree == 1) {
            bottomMenuModel.title = "转弱";
        } else {
            bottomMenuModel.title = "最强";
        }
        menuModels.add(bottomMenuModel);

        bottomMenuModel = new BottomMenuModel();
        if (degree == 0) {
            bottomMenuModel.title = "转弱";
        } else {
            bottomMenuModel.title = "取消标记";
        }
        menuModels.add(bottomMenuModel);

        BottomMenuDialog dialog = new BottomMenuDialog(activity, menuModels);
        dialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
            @Override
            public void onMenuSelect(int index, String menuModel) {
                // -1 is the weak mark: index 0 on a strong paper and index 1 on an unmarked paper
                // both keep it.
                int newDegree = -1;
                switch (index) {
                    // Each menu choice except making an unmarked paper weak also logs an analytics
                    // event.
                    case 0:
                        if (degree == 1) {
                            AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "plsz-zr");
                        } else {
                            newDegree = 1;
                            AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "plsz-zq");
                        }
                        updateDegrees(position, newDegree);
                        break;
                    case 1:
                        if (degree != 0) {
                            newDegree = 0;
                            AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "plsz-qxbj");
                        }
                        updateDegrees(position, newDegree);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.setMenuTitle("标记试纸状态");
        // The title text and its background take their colors from a separate resource class.
        dialog.getTitleView().setTextColor(activity.getResources().getColor(com.quavolix.eco.R.color.black_b));
        dialog.getTitleLayout().setBackgroundColor(activity.getResources().getColor(com.quavolix.eco.R.color.white_a));
        dialog.show();
    }

    /**
     * Clears the given mark from every paper that has it, so a page keeps at most one strong and
     * one weak paper, then sets it on the target paper. When degree is 0, every unmarked paper
     * matches and all are added to the event list.
     */
    protected void updateDegrees(final int targetPosition, int degree) {
        List<OvulatePaperDO> updatedPapers = new ArrayList<OvulatePaperDO>();

        for (int i = 0; i < papers.size(); i++) {

            OvulatePaperDO p = getPaper(i);
            // 同一标记只保留一个
            if (p.getDegree() == degree) {
                p.setDegree(0);
                updatedPapers.add(p);
            }
        }

        //更新总列表
        OvulatePaperDO targetPaper = getPaper(targetPosition);
        targetPaper.setDegree(degree);
        updatedPapers.add(targetPaper);

        // Every cleared paper and the target are posted together in one event, then every row is
        // rebound to show the new marks.
        EventBus.getDefault().post(new OvulatePagerController.OvulatePagerEvent(0, updatedPapers));
        notifyDataSetChanged();
    }

    private OvulatePaperDO getPaper(int i) {
        return papers.get(i);
    }

}

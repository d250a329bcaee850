/*
 * Backs the list of ovulation test papers on one ViewPager page, the page tied to the period at
 * menstrualTimes[position], and adds an explanation footer after the last paper. Each row shows a
 * paper's image, its degree icon and advice text, and its shoot date. In rows where
 * activity.pagerState is 0, taps open a degree menu or a shoot-time picker; otherwise taps toggle
 * delete marks. A degree change clears that degree from other papers and posts an
 * OvulatePagerEvent. A new shoot time either re-sorts this page, merges into a paper already at
 * that time, or moves the paper to the page whose period covers it, through that page's
 * addOrReplacePaper. The papers list is mutated in place and shared with the caller, and several
 * follow-up steps run later on Handler delays of 600 or 1000 ms.
 */
package com.oblatia.pregnancy.tools.ui.tools.ovulatepaper;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelModel;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackListener;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.data.OvulatePaperDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.controller.OvulatePagerController;
import com.oblatia.pregnancy.tools.event.OvulatePagerEvent;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OvulatePaperRecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * Source of pagerState, the controller, the pager adapter, the ViewPager and the resources
     * that rows and dialogs read while they are on screen.
     */
    OvulatePaperActivity activity;
    OvulatePagerController controller;
    /**
     * This is the same list object the constructor received, so every add, remove and sort here
     * also changes the caller's list; Collections.sort keeps it in OvulatePaperDO's natural order.
     */
    List<OvulatePaperDO> papers;
    /**
     * Candidate days for the first wheel of the shoot-time picker; the picker does nothing when
     * this is null.
     */
    List<Long> shootTimes;
    List<MenstrualTimeDO> menstrualTimes;
    /**
     * Index of this page's period in menstrualTimes; changeShootTime uses this entry and the next
     * one to bound the times that belong on this page.
     */
    int position;
    /**
     * When true, every decoded or loaded bitmap is passed through controller.invertBitmap before
     * it is shown.
     */
    boolean grayEnabled = false;
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("M月d日 HH:mm");
    SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日");
    /**
     * Holder last bound at each adapter position, overwritten on each bind; only the delayed scan
     * in changeShootTime reads it.
     */
    private HashMap<Integer, ViewHolder> holderMap = new HashMap<Integer, ViewHolder>();
    /**
     * Date text of the paper that changeShootTime last moved within this page; the delayed scan
     * resets it to empty once any bound row shows that text.
     */
    private String lastTimeText = "";


    public OvulatePaperRecyclerViewAdapter(OvulatePaperActivity activity, List<OvulatePaperDO> papers, List<Long> shootTimes, List<MenstrualTimeDO> menstrualTimes, int position, boolean grayEnabled) {
        this.grayEnabled = grayEnabled;
        this.activity = activity;
        this.papers = papers;
        this.shootTimes = shootTimes;
        this.position = position;
        this.menstrualTimes = menstrualTimes;
        // The controller is read from the activity once here, so this adapter and the activity
        // share one controller instance.
        this.controller = activity.controller;
    }

    public void setGrayEnabled(boolean grayEnabled){
        this.grayEnabled = grayEnabled;
        // Rebinds every row so each image is decoded or loaded again and shown with or without
        // inversion.
        notifyDataSetChanged();
    }

    /**
     * Builds a new list and leaves each paper's needDelete flag set; call clearNeedDelete to reset
     * the flags.
     */
    public List<OvulatePaperDO> getNeedDeletePapers(){
        List<OvulatePaperDO> papers = new ArrayList<>();
        for(OvulatePaperDO paper : this.papers){
            if(paper.getNeedDelete()){
                papers.add(paper);
            }
        }
        return papers;
    }

    public boolean hasNeedDelete(){
        boolean hasNeedDelete = false;
        for(OvulatePaperDO paper : this.papers){
            if(paper.getNeedDelete()){
                hasNeedDelete = true;
                break;
            }
        }

        return hasNeedDelete;
    }

    public void clearNeedDelete(){
        for(OvulatePaperDO paper : this.papers){
            // Only the flags are reset; nothing is notified, so checkboxes already on screen keep
            // their state until the next rebind.
            paper.setNeedDelete(false);
        }
    }

    public void removePapers(List<OvulatePaperDO> deletePapers){
        // removeAll matches by equals, so every entry equal to one in deletePapers is removed
        // before the rows are refreshed.
        papers.removeAll(deletePapers);
        notifyDataSetChanged();
    }

    /**
     * Papers are matched by exact shoot time, and the last match wins. A replacement takes the old
     * paper's slot, so the order is kept. A new paper is placed by sorting after 1000 ms, right
     * before the notification.
     */
    public void addOrReplacePaper(final OvulatePaperDO paper){
        OvulatePaperDO deletePaper = null;
        for(OvulatePaperDO _paper : this.papers) {
            if(paper.getShootTime() == _paper.getShootTime()){
                deletePaper = _paper;
            }
        }
        if(deletePaper != null){
            // The old paper is handed to the controller before it leaves the list; the new paper
            // takes its slot without being saved here.
            controller.updateOvulatePaper(deletePaper);
            // The index is read before removal so the new paper lands in the same slot: an old
            // paper at index 2 is replaced at index 2, and no sort is needed.
            int position = this.papers.indexOf(deletePaper);
            this.papers.remove(deletePaper);
            this.papers.add(position, paper);
            notifyDataSetChanged();
        }else{
            // The controller receives the list before the new paper is in it, together with the
            // new paper.
            controller.clearDuplicateDegree(papers, paper);
            // new Handler() binds to the calling thread's Looper, so this method must run on a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    papers.add(paper);
                    Collections.sort(papers);
                    // The index is read after sorting, so the insert notice names the paper's
                    // final row.
                    int index = papers.indexOf(paper);
                    notifyItemInserted(index);
                    notifyDataSetChanged();
                }
            }, 1000);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPaperView((ViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: a single row layout serves both the paper rows and the footer.
        return inflatePaperHolder(parent, viewType);
    }

    public ViewHolder inflatePaperHolder(ViewGroup parent, int viewType) {
        // The layout is inflated through the skin ViewFactory with attachToRoot false, because
        // RecyclerView adds the row to its parent itself.
        View view = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.ovulate_paper_recycler_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    // 最后一项为说明文字
    @Override
    public int getItemCount() {
        // An empty or null list yields no rows at all, so the footer never appears alone;
        // otherwise there is one row per paper plus one footer row.
        if (papers == null || papers.size() == 0){
            return 0;
        }
        return papers.size() + 1;
    }


    public void bindPaperView(final ViewHolder holder, final int position) {
        // The final row is the footer: the paper content is hidden and the explanation text is
        // shown instead.
        if(position == getItemCount() -1){
            holder.itemContainer.setVisibility(View.GONE);
            holder.explainText.setVisibility(View.VISIBLE);
            // The holder may have shown a checked paper before being recycled into the footer, so
            // its checkbox is cleared.
            holder.deleteCheck.setChecked(false);
        }else{
            holder.itemContainer.setVisibility(View.VISIBLE);
            holder.explainText.setVisibility(View.GONE);
            final OvulatePaperDO paper = papers.get(position);
            holder.confirmLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Papers with id 999 ignore taps; this same rule is repeated in the image and
                    // date listeners below.
                    if (paper.getId() != 999) {
                        if (activity.pagerState == 0) {
                            showDegreeMenu(paper, position);
                        } else {
                            toggleDeleteCheck(holder, paper);
                        }
                    }
                }
            });


            // The same long-press action is set on the row and on each clickable child, because a
            // child with its own click listener takes the touch and the row's listener would not
            // fire there.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    markForDelete(holder.deleteCheck, paper);
                    return true;
                }
            });

            holder.confirmLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    markForDelete(holder.deleteCheck, paper);
                    return true;
                }
            });

            holder.image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    markForDelete(holder.deleteCheck, paper);
                    return true;
                }
            });
            holder.dateText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    markForDelete(holder.deleteCheck, paper);
                    return true;
                }
            });

            // The old bitmap is cleared first so a recycled row never shows another paper's
            // picture. The tag records the paper this holder now shows, so the async callbacks
            // below can tell whether it is still the same paper.
            holder.image.setImageBitmap(null);
            holder.image.setTag(paper);
            // id 为 999 的试纸使用内置图片
            if(paper.getRemoteIamgeUrl() != null && paper.getRemoteIamgeUrl().startsWith("http://images.example/local") && paper.getId() == 999){
                int resId = getDegreeDrawableId(paper.getRemoteIamgeUrl());
                Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resId);
                if(grayEnabled) {
                    holder.image.setImageBitmap(controller.invertBitmap(bitmap));
                }else{
                    holder.image.setImageBitmap(bitmap);
                }
            }else if(TextUtils.isEmpty(paper.getLocalImageUrl())) {
                ImageLoadParams params = new ImageLoadParams();
                params.placeholder = R.color.black_i;
                params.errorPlaceholder = R.color.black_i;
                params.displayMode = 3;
                ImageLoader.getInstance().loadImage(activity, paper.getRemoteIamgeUrl(), params, new AbstractImageLoader.onCallBack() {
                    @Override
                    public void onProgress(int progress, int total) {

                    }

                    @Override
                    public void onSuccess(ImageView mImageView, Bitmap mBitmap, String url, Object... args) {
                        // The tag is compared by reference: if the holder was rebound to another
                        // paper while loading, this result is dropped so it cannot overwrite the
                        // newer row.
                        if (holder.image.getTag() != paper) {
                            return;
                        }
                        if (grayEnabled) {
                            holder.image.setImageBitmap(controller.invertBitmap(mBitmap));
                        } else {
                            holder.image.setImageBitmap(mBitmap);
                        }
                    }

                    @Override
                    public void onFail(String url, Object... args) {
                        if (holder.image.getTag() != paper) {
                            return;
                        }
                        holder.image.setImageBitmap(null);
                    }

                    @Override
                    public void onExtend(Object... args) {

                    }
                });
            }else{
                // The local file is decoded on the calling thread every time the row binds.
                Bitmap bitmap = BitmapFactory.decodeFile(paper.getLocalImageUrl());
                if(grayEnabled) {
                    holder.image.setImageBitmap(controller.invertBitmap(bitmap));
                }else{
                    holder.image.setImageBitmap(bitmap);
                }
            }

            // The checkbox reflects the paper's flag in both states, but the delete layout is
            // shown and made clickable only when pagerState is not 0.
            if (activity.pagerState == 0) {
                holder.deleteLayout.setVisibility(View.GONE);
                holder.deleteCheck.setChecked(paper.getNeedDelete());
            } else {
                holder.deleteLayout.setVisibility(View.VISIBLE);
                holder.deleteCheck.setChecked(paper.getNeedDelete());
                holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleDeleteCheck(holder, paper);
                    }
                });
            }

            // Degree 0 hides the icon and advice. Degree 1 gets the strong icon. Any other value,
            // including the -1 the menu can assign, gets the weak icon.
            if (paper.getDegree() == 0) {
                holder.degreeIcon.setVisibility(View.GONE);
                holder.noticeText.setVisibility(View.GONE);
            } else if (paper.getDegree() == 1) {
                holder.degreeIcon.setBackgroundResource(R.drawable.paper_img_strong);
                holder.degreeIcon.setVisibility(View.VISIBLE);
                holder.noticeText.setVisibility(View.VISIBLE);
                // The advice text is built from the shoot time and a number passed to the
                // controller: 12 for degree 1 and 5 for every other nonzero degree.
                holder.noticeText.setText(controller.getMakeLoveTimeAdvice(activity, paper.getShootTime(), 12));
            } else {
                holder.degreeIcon.setBackgroundResource(R.drawable.paper_img_weak);
                holder.degreeIcon.setVisibility(View.VISIBLE);
                holder.noticeText.setVisibility(View.VISIBLE);
                holder.noticeText.setText(controller.getMakeLoveTimeAdvice(activity, paper.getShootTime(), 5));
            }
            // Papers with id 999 show the date only; all others also show the hour and minute.
            if(paper.getId() == 999) {
                holder.dateText.setText(dateFormat.format(new Date(paper.getShootTime())));
            }else{
                holder.dateText.setText(dateTimeFormat.format(new Date(paper.getShootTime())));
            }

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(paper.getId() != 999) {
                        if (activity.pagerState == 0) {
                            showDegreeMenu(paper, position);
                        } else {
                            toggleDeleteCheck(holder, paper);
                        }
                    }
                }
            });
            holder.dateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(paper.getId() != 999) {
                        if (activity.pagerState == 0) {
                            showShootTimePicker(paper, holder.dateText);
                        } else {
                            toggleDeleteCheck(holder, paper);
                        }
                    }
                }
            });

            // Records the holder under its current adapter position, replacing whatever was stored
            // there before.
            holderMap.put(position, holder);
        }
    }


    /**
     * Switches the activity's header to state 1, marks the paper, then rebinds every row so each
     * reads pagerState again and shows or hides its delete box.
     */
    private void markForDelete(CheckBox deleteCheck, OvulatePaperDO paper){
        activity.changeHeadState(1);
        paper.setNeedDelete(true);
        deleteCheck.setChecked(paper.getNeedDelete());
        notifyDataSetChanged();
    }

    // 地址最后一位数字决定使用的内置图片
    private int getDegreeDrawableId(String remoteIamgeUrl) {
        // Only the last character is read. A URL ending in "4" gives the positive_weak drawable,
        // while 0 and 6 to 9 keep the default. A non-digit makes parseInt throw
        // NumberFormatException.
        String degree = remoteIamgeUrl.substring(remoteIamgeUrl.length() - 1);
        int degreeInt = Integer.parseInt(degree);
        int resId = R.drawable.period_ovulate_useless;
        switch (degreeInt) {
            case 1:
                resId = R.drawable.period_ovulate_useless;
                break;
            case 2:
                resId = R.drawable.period_ovulate_negative_weak;
                break;
            case 3:
                resId = R.drawable.period_ovulate_negative_strong;
                break;
            case 4:
                resId = R.drawable.period_ovulate_positive_weak;
                break;
            case 5:
                resId = R.drawable.period_ovulate_positive_strong;
                break;
        }
        return resId;
    }


    /**
     * Flips the checkbox and copies its new state to the paper. The header then goes to state 1 if
     * any paper on this page is still marked, or to state 2 if none is.
     */
    public void toggleDeleteCheck(final ViewHolder holder, OvulatePaperDO paper) {
        boolean isChecked = !holder.deleteCheck.isChecked();
        holder.deleteCheck.setChecked(isChecked);
        paper.setNeedDelete(isChecked);
        if(hasNeedDelete()){
            activity.changeHeadState(1);
        }else{
            activity.changeHeadState(2);
        }
    }

    /**
     * Opens a three-wheel dialog for day, hour and minute, starting at the paper's current values.
     * When shootTimes is null, no dialog is shown.
     */
    protected void showShootTimePicker(final OvulatePaperDO paper, final TextView dateView) {
        ThreeWheelDialog dialog = null;
        if (this.shootTimes != null) {
            ThreeWheelModel mModel = new ThreeWheelModel();
            mModel.setTitle("拍摄时间");
            mModel.setFirstCyclic(false);
            mModel.setThirdCyclic(false);
            mModel.setSecondCyclic(false);


            String[] selectDays = new String[shootTimes.size()];
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
            String shootDate = sf.format(new Date(paper.getShootTime()));
            int selectIndex = 0;
            for (int i = 0; i < shootTimes.size(); i++) {
                String date = sf.format(new Date(shootTimes.get(i)));
                // Picks the index of the day that matches the paper's date; if no candidate day
                // matches, the day wheel starts at index 0.
                if (selectIndex == 0 && date.equals(shootDate)) {
                    selectIndex = i;
                }
                // substring(5) removes the "yyyy-" part of the "yyyy-MM-dd" text, so each entry
                // reads as MM-dd followed by the controller's weekday text.
                selectDays[i] = StringUtils.concat(date.substring(5), controller.getWeekdayText(shootTimes.get(i)));
            }
            mModel.setFirstValues(selectDays);
            mModel.setFirstIndex(selectIndex);

            String[] hours = new String[24];
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(paper.getShootTime());
            int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            int hourIndex = 0;
            for (int i = 0; i < hours.length; i++) {
                hours[i] = StringUtils.concat(i, "时");
                // Each index equals its hour, so this loop ends with hourIndex equal to hourOfDay;
                // hour 0 stays at the default 0.
                if (hourIndex == 0 && hourOfDay == i) {
                    hourIndex = i;
                }
            }
            mModel.setSecondValues(hours);
            mModel.setSecondIndex(hourIndex);

            String[] miniutes = new String[60];
            int minute = calendar.get(Calendar.MINUTE);
            int minuteIndex = 0;
            for (int i = 0; i < miniutes.length; i++) {
                // Minutes below 10 get a leading zero, so minute 7 shows as 07.
                if (i > 9) {
                    miniutes[i] = StringUtils.concat(i, "分");
                } else {
                    miniutes[i] = StringUtils.concat("0", i, "分");
                }
                if (minuteIndex == 0 && minute == i) {
                    minuteIndex = i;
                }
            }
            mModel.setThirdValues(miniutes);
            mModel.setThirdIndex(minuteIndex);

            dialog = new ThreeWheelDialog(activity, mModel);
            dialog.setWheelWeights(3f, 2f, 2f);

            dialog.setWheelCallBackListener(new WheelCallBackListener() {
                @Override
                public void onCallBack(Integer... integers) {
                    // The callback returns the three wheel indexes in order: day index into
                    // shootTimes, then hour, then minute.
                    long millions = shootTimes.get(integers[0]);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(millions);
                    calendar.set(Calendar.HOUR_OF_DAY, integers[1]);
                    calendar.set(Calendar.MINUTE, integers[2]);
                    // Seconds and milliseconds are zeroed. A paper shot at 10:15:30 whose picker
                    // is confirmed unchanged therefore yields 10:15:00, which differs from the
                    // stored time and still reaches changeShootTime.
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    // A future time reopens the picker and shows a toast. A time equal to the
                    // stored shoot time does nothing.
                    if (calendar.getTimeInMillis() > new Date().getTime()) {
                        showShootTimePicker(paper, dateView);
                        ToastUtils.showToastSafely(activity, R.string.beyond_time);
                    } else if (calendar.getTimeInMillis() != paper.getShootTime()) {
                        changeShootTime(calendar, paper, dateView);
                    }
                }
            });

            dialog.show();
        }
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void playBackgroundTransition(final TextView textView) {
        final TransitionDrawable drawable = (TransitionDrawable) activity.getResources().getDrawable(R.drawable.ovulate_pager_text_bg);
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            // The drawable must be set as the background before getCallback below, because the
            // view becomes its callback only once it is attached.
            textView.setBackground(drawable);
        } else {
            textView.setBackgroundDrawable(drawable);
        }
        drawable.startTransition(600);    // 开始动画
        // The reverse transition is scheduled through the view that now holds the drawable.
        drawable.getCallback().scheduleDrawable(drawable, new Runnable() {
            @Override
            public void run() {
                drawable.reverseTransition(600);    // 反向绘制
            }
        }, 600);    // 结束动画时间
    }


    private void changeShootTime(final Calendar calendar, final OvulatePaperDO paper, final TextView dateView) {

        // This page covers times from its period's start up to the next period's start, or up to
        // now on the last page. For period starts 100, 200 and 300 with position 1, the window is
        // [200, 300).
        long focusStartTime = menstrualTimes.get(position).getStartTime();
        long endTime = 0;
        if(position == menstrualTimes.size() -1){
            endTime = new Date().getTime();
        }else{
            endTime = menstrualTimes.get(position + 1).getStartTime();
        }
        // The new time is within this page: either merge with a paper already at that exact time,
        // or re-sort in place.
        if(focusStartTime <= calendar.getTimeInMillis() && calendar.getTimeInMillis() < endTime){//当前月经
            OvulatePaperDO deletePaper = null;
            for(OvulatePaperDO _paper : this.papers){
                if(_paper.getShootTime() == calendar.getTimeInMillis()){
                    deletePaper = _paper;
                    break;
                }
            }
            // A paper already exists at this exact time. The dialog offers to fold this paper into
            // it instead of keeping two papers.
            if(deletePaper != null){
                String sb = activity.getString(R.string.record_menstrusal_notice_the_same_data);
                XiuAlertDialog dialog = new XiuAlertDialog(activity, "提醒", sb);
                final OvulatePaperDO finalDeletePaper = deletePaper;
                dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                    @Override
                    public void onCancle() {
                    }

                    @Override
                    public void onOk() {
                        // On confirm, the existing paper takes this paper's local image and is
                        // saved with upload state 3. This paper is handed to updateOvulatePaper
                        // and removed from the list.
                        finalDeletePaper.setLocalImageUrl(paper.getLocalImageUrl());
                        finalDeletePaper.setNeedUploadState(3);
                        finalDeletePaper.setIsUpload(false);
                        controller.saveOvulatePaper(finalDeletePaper);
                        controller.updateOvulatePaper(paper);
                        papers.remove(paper);
                        notifyDataSetChanged();
                    }
                });
                dialog.show();
            }else{
                // The index is read before the shoot time changes and the list is re-sorted, so it
                // is the row the paper is leaving.
                int oldIndex = papers.indexOf(paper);
                paper.setShootTime(calendar.getTimeInMillis());
                paper.setIsUpload(false);
                // Upload state is 0 for a paper with id 0 and 1 for any other id; the same rule
                // appears wherever a paper is changed.
                if (paper.getId() == 0) {
                    paper.setNeedUploadState(0);
                } else {
                    paper.setNeedUploadState(1);
                }
                Collections.sort(papers);
                int newIndex = papers.indexOf(paper);
                dateView.setText(dateTimeFormat.format(new Date(calendar.getTimeInMillis())));
                activity.controller.saveOvulatePaper(paper);
                // Only a paper that changed rows triggers the range refresh, the move animation
                // and the activity scroll to its new row.
                if(newIndex != oldIndex){
                    lastTimeText = dateView.getText().toString();
                    notifyItemRangeChanged(0, papers.size());
                    notifyItemMoved(oldIndex, newIndex);
                    activity.scrollTo(position, newIndex);
                    // After 600 ms, scans the stored holders and resets lastTimeText once any of
                    // them shows the moved paper's date text.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Iterator<Map.Entry<Integer, ViewHolder>> it = holderMap.entrySet().iterator();
                            while (it.hasNext()) {
                                Map.Entry<Integer, ViewHolder> entry = it.next();
                                final ViewHolder holder = holderMap.get(entry.getKey());
                                if (holder != null && holder.dateText != null && lastTimeText.equalsIgnoreCase(holder.dateText.getText().toString())) {
                                    lastTimeText = "";
                                }
                            }
                        }
                    }, 600);
                }
            }
        }else{
            // The new time falls outside this page, so the target page is the period whose start
            // is the latest one at or before the new time.
            int moveToTPage = 0;
            // For an earlier time, search backwards for the nearest period that starts at or
            // before it. If none is found, the target stays at position - 1, or 0 on the first page.
            if(calendar.getTimeInMillis() < focusStartTime) {
                moveToTPage = Math.max(position - 1, 0);
                for (int i = position - 1; i >= 0; i--) {
                    MenstrualTimeDO menstrualTime = menstrualTimes.get(i);
                    if (menstrualTime.getStartTime() <= calendar.getTimeInMillis()) {
                        moveToTPage = i;
                        break;
                    }
                }
            }else{
                // For a later time, the search runs from the last period down to position + 1.
                // With starts 100, 200 and 300, position 0 and a new time of 350, it stops at
                // index 2. If nothing matches, the target stays at 0.
                int lastIndex = menstrualTimes.size() - 1;
                for (int i = lastIndex; i > position; i--) {
                    MenstrualTimeDO menstrualTime = menstrualTimes.get(i);
                    if (menstrualTime.getStartTime() <= calendar.getTimeInMillis()) {
                        moveToTPage = i;
                        break;
                    }
                }
            }
            final int finalMoveToTPage = moveToTPage;
            StringBuilder sb = new StringBuilder();
            // If the controller already has a paper at this time, the notice warns of the
            // duplicate. Otherwise it names the target period's date range.
            if(controller.hasPaperAtTime(calendar.getTimeInMillis())) {
                sb.append(activity.getString(R.string.record_menstrusal_notice_the_same_data));
            } else {
                SimpleDateFormat format = new SimpleDateFormat("M月d日");
                String endDate = "";
                if (moveToTPage < menstrualTimes.size() - 1) {
                    // One day is 86,400,000 ms, so the range ends on the day before the next
                    // period starts. The last page's range ends with the fixed text instead.
                    endDate = format.format(menstrualTimes.get(moveToTPage + 1).getStartTime() - 24 * 60 * 60 * 1000);
                } else {
                    endDate = "今天";
                }
                String startDate = format.format(menstrualTimes.get(moveToTPage).getStartTime());
                sb.append(String.format(activity.getString(R.string.ovulate_pager_change_date_notice), StringUtils.concat(startDate, "至", endDate)));
            }

            XiuAlertDialog dialog = new XiuAlertDialog(activity, "提醒", sb.toString());
            dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                @Override
                public void onCancle() {
                }

                @Override
                public void onOk() {
                    // The new time and upload flags are set on confirm only; cancelling leaves the
                    // paper untouched on this page.
                    paper.setShootTime(calendar.getTimeInMillis());
                    paper.setIsUpload(false);
                    if(paper.getId() == 0){
                        paper.setNeedUploadState(0);
                    }else{
                        paper.setNeedUploadState(1);
                    }

                    // The list has not been sorted or changed since the time was set, so indexOf
                    // still gives the paper's current row.
                    int oldIndex = papers.indexOf(paper);
                    removeAndMoveToPage(paper, oldIndex, dateView, finalMoveToTPage);
                }
            });
            dialog.show();
        }
    }

    private void removeAndMoveToPage(final OvulatePaperDO paper, int oldIndex, TextView dateView, final int finalMoveToTPage) {
        // Saves the paper with its new time, then takes it off this page.
        dateView.setText(dateTimeFormat.format(new Date(paper.getShootTime())));
        activity.controller.saveOvulatePaper(paper);
        papers.remove(paper);
        // When the page becomes empty, the pager adapter is refreshed instead of this list,
        // because this adapter's row count is now 0.
        if (papers.size() > 0) {
            notifyItemRemoved(oldIndex);
        }else{
            activity.pagerAdapter.notifyDataSetChanged();
        }

        // After 1000 ms the ViewPager switches to the target page, and the paper is handed to that
        // page's adapter. addOrReplacePaper then waits another 1000 ms before inserting it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.mViewPager.setCurrentItem(finalMoveToTPage);
                OvulatePaperRecyclerViewAdapter pageAdapter = activity.pagerAdapter.recyclerAdapters.get(finalMoveToTPage);
                // If the target page has no adapter yet, a one-paper group is stored under the
                // string form of that period's start time, and the pager is rebuilt from its
                // groups.
                if(pageAdapter == null){
                    List<OvulatePaperDO> paperList = new ArrayList<>();
                    paperList.add(paper);
                    activity.pagerAdapter.paperGroups.put(String.valueOf(menstrualTimes.get(finalMoveToTPage).getStartTime()) , paperList);
                    activity.pagerAdapter.notifyDataSetChanged();
                }else{
                    pageAdapter.addOrReplacePaper(paper);
                }

            }
        }, 1000);
    }

    /**
     * Builds a two-entry menu whose texts depend on the paper's current degree. onMenuSelect maps
     * each entry to a new degree for setDegreeForPosition.
     */
    public void showDegreeMenu(final OvulatePaperDO paper, final int position) {
        final List<BottomMenuModel> list = new ArrayList<BottomMenuModel>();
        BottomMenuModel model2 = new BottomMenuModel();
        final int degree = paper.getDegree();
        if(degree == 1){
            model2.text = "转弱";
        }else{
            model2.text = "最强";
        }
        list.add(model2);

        BottomMenuModel model3 = new BottomMenuModel();
        if(degree == 0){
            model3.text = "转弱";
        }else{
            model3.text = "取消标记";
        }
        list.add(model3);

        final BottomMenuDialog dialog = new BottomMenuDialog(activity, list);
        dialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
            @Override
            public void onMenuSelect(int index, String item) {
                // The value starts at -1 and changes only in two cases. From degree 1, entry 0
                // sends -1 and entry 1 sends 0. From degree 0, entry 0 sends 1 and entry 1 sends
                // -1. From any other degree, entry 0 sends 1 and entry 1 sends 0.
                int value = -1;
                switch (index) {
                    case 0:
                        if(degree == 1) {
                            AnalysisClickAgent.onEvent(activity, "plsz-zr");
                        }else{
                            AnalysisClickAgent.onEvent(activity, "plsz-zq");
                            value = 1;
                        }
                        setDegreeForPosition(position, value);
                        break;
                    case 1:
                        if(degree != 0) {
                            AnalysisClickAgent.onEvent(activity, "plsz-qxbj");
                            value = 0;
                        }
                        setDegreeForPosition(position, value);
                        break;
                }
            }
        });
        // The title and background colors come from the current skin, so they follow theme
        // changes.
        dialog.setTitle("标记试纸状态");
        dialog.getTitleView().setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        dialog.getRootLayout().setBackgroundColor(SkinManager.getInstance().getColor(R.color.white_a));
        dialog.show();
    }

    /**
     * Gives the paper at position the new degree after resetting every paper that already held it
     * to 0. Every changed paper is collected into one list, which is posted for syncing.
     */
    protected void setDegreeForPosition(int position, int value) {
        List<OvulatePaperDO> syncPapers = new ArrayList<OvulatePaperDO>();
        for (int i = 0; i < papers.size(); i++){
            OvulatePaperDO paper = getPaper(i);
            // With value 0, every paper already at degree 0 also matches. Each one is then flagged
            // for upload and included in the posted list, even though its degree does not change.
            if(paper.getDegree() == value){
                paper.setDegree(0);
                paper.setIsUpload(false);
                if (paper.getId() == 0) {
                    paper.setNeedUploadState(0);
                } else {
                    paper.setNeedUploadState(1);
                }
                syncPapers.add(paper);
            }
        }
        final OvulatePaperDO paper = getPaper(position);
        paper.setDegree(value);
        paper.setIsUpload(false);
        if(paper.getId() == 0){
            paper.setNeedUploadState(0);
        }else{
            paper.setNeedUploadState(1);
        }
        syncPapers.add(paper);
        // The changed papers are sent on the default EventBus as an OvulatePagerEvent of type 0,
        // and then every row is rebound to show the new icons.
        EventBus.getDefault().post(new OvulatePagerEvent(0, syncPapers));
        notifyDataSetChanged();
    }


    private OvulatePaperDO getPaper(int position){
        return papers.get(position);
    }

    /**
     * Holds the views of one row layout. itemContainer holds the paper content and explainText is
     * the footer; bindPaperView shows exactly one of the two.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView degreeIcon;
        public TextView noticeText;
        public TextView dateText;
        RoundedImageView image;
        public RelativeLayout deleteLayout;
        public RelativeLayout confirmLayout;
        public CheckBox deleteCheck;
        public LinearLayout whiteLayout;
        public LinearLayout rightLayout;
        public LinearLayout itemContainer;
        public TextView explainText;


        public ViewHolder(View root) {
            super(root);
            image = (RoundedImageView) root.findViewById(R.id.ovulatePagerImage);
            degreeIcon = (ImageView) root.findViewById(R.id.degreeIv);
            deleteLayout = (RelativeLayout) root.findViewById(R.id.rt_delete);
            confirmLayout = (RelativeLayout) root.findViewById(R.id.confirmLayout);
            deleteCheck = (CheckBox) root.findViewById(R.id.delete_btn);
            rightLayout = (LinearLayout) root.findViewById(R.id.rightLayout);
            whiteLayout = (LinearLayout) root.findViewById(R.id.all_white_layout);
            noticeText = (TextView) root.findViewById(R.id.notice);
            dateText = (TextView) root.findViewById(R.id.edit_data);
            itemContainer = (LinearLayout)root.findViewById(R.id.item_container);
            explainText = (TextView)root.findViewById(R.id.tv_explain);
        }
    }
}

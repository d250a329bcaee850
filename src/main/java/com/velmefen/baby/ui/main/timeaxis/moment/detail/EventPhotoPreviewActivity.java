/*
 * Previews a fixed list of timeline photos passed in the intent, reusing the
 * TimeAxisDetailActivity pager instead of loading photos from the network. The load hooks are
 * replaced: loadInitialData shows the given list at once, loadMoreIfNeeded does nothing, and the
 * three event handlers are emptied. The right button deletes a photo. In publish mode it opens the
 * inherited delete menu; otherwise it needs a network connection and calls deleteCurrent. deleteAt
 * posts a DelEventPhoto describing the removed photo, drops it from the list, and closes the
 * screen once the list is empty.
 */
package com.velmefen.baby.ui.main.timeaxis.moment.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.event.TimeAxisDetailPhotoDelEvent;
import com.velmefen.baby.receiver.TimeAxisNetworkChangeReceiver;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.main.timeaxis.moment.TimeMomentController;
import com.velmefen.baby.ui.utils.BabyTimeUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

/**
 * 年轮事件图片预览
 */
public class EventPhotoPreviewActivity extends TimeAxisDetailActivity {

    /**
     * Switches the title between date and "index/total" format and picks which delete path the
     * right button takes.
     */
    boolean isPublish;
    /**
     * Not used for display; it is only forwarded in each DelEventPhoto.
     */
    long day;

    public static String TIMELINE_LIST = "timeline_list";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void getIntentData() {
        timeLineList = (List<TimeLineModel>) getIntent().getSerializableExtra(TIMELINE_LIST);

        if (timeLineList != null && timeLineList.size() > 0) {
            // The day-level time is taken from the first photo in the list.
            takenTime = BabyTimeUtil.truncateToDay(timeLineList.get(0).getTaken_at());
            // Reads the plain "KEY_POSITION" string that enterActivity writes; it is read only
            // when the list is non-empty, so otherwise currentPosition keeps its inherited value.
            currentPosition = getIntent().getIntExtra("KEY_POSITION", 0);
            currentModel = timeLineList.get(currentPosition);
        }
        day = getIntent().getLongExtra("day", 0);
        isPublish = getIntent().getBooleanExtra("isPublish", false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        rightButton.setImageResource(R.drawable.photo_nav_icon_del);
        setBarColor();
    }

    @Override
    public void setBarColor() {
        int color = SkinManager.getInstance().getColor(R.color.p80_black);
        StatusBarController.getInstance().setStatusBarColor(this, color, color);
    }

    @Override
    protected void refreshDateTitle() {
        if (!isPublish) {
            super.refreshDateTitle();
        } else {
            // Example: the second of four photos shows "2/4".
            titleText.setText((currentPosition + 1) + "/" + timeLineList.size());
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPublish) {
                    showDeleteMenu(currentPosition);
                } else {
                    // Outside publish mode, deleting needs a network connection; without one, only
                    // a toast is shown.
                    if (!NetWorkStatusUtils.isNetworkAvailable(EventPhotoPreviewActivity.this)) {
                        ToastUtils.showRes(BabyApplication.getContext(), R.string.network_broken); // 网络异常
                    } else {
                        deleteCurrent();
                    }
                }

            }
        });
    }

    @Override
    protected void loadInitialData() {
        // The data is already present, so the loading view is hidden and the delete button is
        // shown straight away.
        loadingView.setVisibility(View.GONE);
        rightButton.setVisibility(View.VISIBLE);
        refreshPager();
        // false jumps to the chosen photo without a scroll animation; this happens after
        // refreshPager so the page exists.
        pager.setCurrentItem(currentPosition, false);
        showViewSrcButton(timeLineList.get(currentPosition).getPicture_url());
    }

    @Override
    protected void loadMoreIfNeeded() {
        //事件不需下拉加载更多
    }

    @Override
    protected void deleteAt(int position) {
        // An out-of-range index, or a missing list, gives a failure toast and changes nothing.
        if (position < 0 || null == timeLineList || position >= timeLineList.size()) {
            ToastUtils.show(this, getString(R.string.delete_fail));
        } else {
            // The event is built before the removal, so it carries the removed photo's time, its
            // URL and its original index.
            EventBus.getDefault().post(new DelEventPhoto(day, timeLineList.get(position).getTaken_at(), position, timeLineList.get(position).getPicture_url()));
            timeLineList.remove(position);
            refreshPager();
            if (timeLineList == null || timeLineList.size() == 0) {
                // finish does not return early, so the title refresh below still runs on the
                // emptied list.
                finish();
            }
            refreshDateTitle();
        }
    }

    /**
     * The three empty overrides stop the base class from reacting to network changes, detail
     * results and photo-delete events on this screen.
     */
    @Override
    public void onEventMainThread(TimeAxisNetworkChangeReceiver.TimeAxisNetworkChangeType event) {
    }

    @Override
    public void onEventMainThread(TimeMomentController.RequstTimeAxisDetailResult event) {
    }

    @Override
    public void onEventMainThread(TimeAxisDetailPhotoDelEvent event) {

    }

    /**
     * Every extra written here is read back in getIntentData.
     */
    public static void enterActivity(Activity activity, List<TimeLineModel> timeLineList, int currentPosition, long day, boolean isPublish) {
        Intent intent = new Intent();
        intent.setClass(activity, EventPhotoPreviewActivity.class);
        intent.putExtra(TIMELINE_LIST, (Serializable) timeLineList);
        intent.putExtra("KEY_POSITION", currentPosition);
        intent.putExtra("day", day);
        intent.putExtra("isPublish", isPublish);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }


    /**
     * Event payload for a deleted photo: the day from the intent, the photo's taken time, its
     * index before removal, and its picture URL.
     */
    public static class DelEventPhoto {
        public long day;
        public long takenAt;

        public int position;
        public String pictureUrl;

        public DelEventPhoto(long day, long takenAt, int position, String pictureUrl) {
            this.day = day;
            this.takenAt = takenAt;
            this.position = position;
            this.pictureUrl = pictureUrl;
        }
    }
}

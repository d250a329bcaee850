/*
 * Shows the photos or videos picked for upload as events grouped by day, lets the user edit each
 * event's date, visibility and tag, and then publishes them. loadData asks the injected controller
 * for the current media, builds a flat list of publish models and groups them into per-day
 * TimeAxisModel rows, which EventRecyclerAdapter renders. Edits flow back through the adapter's
 * click listener into dialogs or other screens, and onEventMainThread handlers react to deletions,
 * additions, tag changes, crop results and publish completion. publishModels and timeAxisModels
 * hold the same items in two shapes, so every handler updates both. pathsByDay records which file
 * paths each day already holds, so added media is not duplicated.
 */
package com.velmefen.baby.ui.main.timeaxis.edit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.event.AddPhotoDoneEvent;
import com.velmefen.baby.event.DelVideoEvent;
import com.velmefen.baby.event.GetFocusEvent;
import com.velmefen.baby.event.SetEventTagEvent;
import com.velmefen.baby.event.SwitchMainActivityTabEvent;
import com.velmefen.baby.event.VideoCropResultEvent;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.timeaxis.crop.VideoMultiCropActivity;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.main.timeaxis.moment.SingleEventVisibleTipPopWin;
import com.velmefen.baby.ui.main.timeaxis.moment.detail.EventPhotoPreviewActivity;
import com.velmefen.baby.ui.main.timeaxis.moment.event.EventTagActivity;
import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisAddPhotoActivity;
import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishActivity;
import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishController;
import com.velmefen.baby.ui.main.timeaxis.publish.YuerPublishModel;
import com.velmefen.baby.ui.utils.BabyTimeUtil;
import com.velmefen.baby.ui.utils.BabyUIUtil;
import com.velmefen.baby.ui.utils.TongJi;
import com.velmefen.baby.ui.utils.UploadLogicCheckUtil;
import com.velmefen.baby.ui.widget.BabyDateDialog;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.wheel.OneWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.OneWheelModel;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackListener;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.inject.Inject;

public class EventsPublishActivity extends BabyActivity {
    public static String TAG = "EventsPublishActivity";
    /**
     * Used as the fromPage filter for GetFocusEvent and as the tag passed with the baby-list
     * request in publish.
     */
    public static String ACTION = "EventsPublishActivity";
    RecyclerView recyclerView;
    EventRecyclerAdapter adapter;
    LinearLayoutManager layoutManager;
    TextView cropTipView;
    LoadingView loadingView;
    XiuAlertDialog giveUpDialog;
    /**
     * Flat list of items to upload, handed to saveAndPublishEvents; it stays null until loadData
     * finds media, and its size is the publish count.
     */
    List<YuerPublishModel> publishModels;
    /**
     * One model per event group; adapter positions index straight into this list, so
     * position-based lookups here assume the two stay aligned.
     */
    List<TimeAxisModel> timeAxisModels;
    /**
     * Latest RecyclerView scroll state, written by the scroll listener and read by MHandler so it
     * only adjusts scrolling once the list is idle.
     */
    int scrollState;
    int deviceWidth;
    /**
     * Screen y of the list's top edge, captured once on the first layout with a non-zero height;
     * MHandler measures row offsets against it.
     */
    int recyclerTopOnScreen;
    /**
     * Index 0 is the relative-visible label and index 1 the own-visible label, matching the rule
     * values 0 and 1 stored on each TimeAxisModel.
     */
    String[] visibleRuleNames;
    OneWheelDialog ruleDialog;
    String fromSource;
    /**
     * Passed through to saveAndPublishEvents; starts from the is_src extra and is overwritten by
     * each AddPhotoDoneEvent's success flag.
     */
    boolean srcFlag;
    /**
     * Supplies media lists, grouping, analytics parameters, role checks and the final
     * save-and-publish call used throughout this screen.
     */
    @Inject
    public TimeAxisPublishController pubCtrl;
    boolean videoMode;
    /**
     * Maps a group's day value to the picture paths already in that day; filled in loadData and
     * consulted in the AddPhotoDoneEvent handler to drop repeats.
     */
    Map<Long, Set<String>> pathsByDay = new HashMap<>();
    /**
     * Kept as a string but parsed as an Integer adapter position in MHandler, so it must hold a
     * row index once a GetFocusEvent has arrived.
     */
    private String focusedEventId = "-1";

    /**
     * Only posts message 0 to the handler; it is the unit scheduled with postDelayed so the same
     * scroll check can be retried.
     */
    Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(0));
            }
        }
    };

    /**
     * Scrolls the list so the row of the focused EditText sits just below the list's top edge.
     * While the list is still moving it reschedules itself every 200 ms instead of measuring a row
     * that is in motion.
     */
    class MHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                View view = getCurrentFocus();
                if (view != null) {
                    if (view instanceof EditText) {
                        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                            int[] recyclerLoc = new int[2];
                            // Row position comes from focusedEventId; the row's screen y is
                            // written into recyclerLoc[1].
                            layoutManager.findViewByPosition(Integer.valueOf(focusedEventId)).getLocationOnScreen(recyclerLoc);
                            // Converts the absolute screen y into an offset from the list top; for
                            // example, a row at screen y 900 with the list top at 150 gives 750.
                            recyclerLoc[1] = recyclerLoc[1] - recyclerTopOnScreen;
                            if (recyclerLoc[1] != 0) {
                                // The 10 pixel reduction leaves a small gap above the row, so the
                                // example offset of 750 scrolls by 740.
                                recyclerView.smoothScrollBy(0, recyclerLoc[1] - 10);
                            }
                        } else {
                            handler.postDelayed(scrollRunnable, 200);
                        }
                    }
                }
            }
        }
    }

    /**
     * Created while the activity is constructed, so it binds to that thread's looper and its
     * messages run there.
     */
    MHandler handler = new MHandler();
    /**
     * Guards against a second publish while one is running; set in publish and cleared only in
     * finish.
     */
    boolean publishing = false;
    //话题列表的点击回调
    EventRecyclerAdapter.MOnClickListener itemClickListener = new EventRecyclerAdapter.MOnClickListener() {
        @Override
        public void onFirstItemBound(View view) {
            handleItemFocus(view);
        }

        @Override
        public void onItemClick(final int position, final boolean collapsed) {
            // When the soft keyboard is up it is hidden first and the date picker opens 300 ms
            // later; otherwise the picker opens at once.
            if (BabyUIUtil.isKeyboardShowing(getWindow().getDecorView())) {
                DeviceUtils.hideKeyboard(EventsPublishActivity.this);
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The analytics type records whether the row was collapsed ("multi-close")
                        // or expanded ("multi-open") when tapped.
                        TongJi.onEvent(pubCtrl.getAnalysisParam("fb-psrq", true)
                                .put("type", "multi-" + (collapsed ? "close" : "open")));
                        showDatePicker(position);
                    }
                }, 300);
            } else {
                TongJi.onEvent(pubCtrl.getAnalysisParam("fb-psrq", true)
                        .put("type", "multi-" + (collapsed ? "close" : "open")));
                showDatePicker(position);
            }
        }

        @Override
        public void onExpandClick(final int position, final boolean collapsed) {
            // Same keyboard handling as the date tap, but this opens the visibility rule wheel for
            // the row.
            if (BabyUIUtil.isKeyboardShowing(getWindow().getDecorView())) {
                DeviceUtils.hideKeyboard(EventsPublishActivity.this);
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TongJi.onEvent(pubCtrl.getAnalysisParam("sjfb-yssz", true)
                                .put("type", "multi-" + (collapsed ? "close" : "open")));
                        showRuleDialog(position);
                    }
                }, 300);
            } else {
                TongJi.onEvent(pubCtrl.getAnalysisParam("sjfb-yssz", true)
                        .put("type", "multi-" + (collapsed ? "close" : "open")));
                showRuleDialog(position);
            }
        }

        @Override
        public void onCollapseClick(final int position, boolean collapsed) {
            // Logged before any keyboard handling, so the analytics fires even when the tag screen
            // opens after the 300 ms delay.
            TongJi.onEvent(pubCtrl.getAnalysisParam("zpfby-dsj", false));
            if (BabyUIUtil.isKeyboardShowing(getWindow().getDecorView())) {
                DeviceUtils.hideKeyboard(EventsPublishActivity.this);
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Passes the group's event id and current tag name; the SetEventTagEvent
                        // handler below applies tags by matching that event id.
                        EventTagActivity.enterActivity(EventsPublishActivity.this
                                , timeAxisModels.get(position).getEvent_id()
                                , timeAxisModels.get(position).getMark_name());
                    }
                }, 300);
            } else {
                EventTagActivity.enterActivity(EventsPublishActivity.this
                        , timeAxisModels.get(position).getEvent_id()
                        , timeAxisModels.get(position).getMark_name());
            }
        }

        @Override
        public void onTableItemClick(String path, TimeLineModel timeline, int position) {
            TongJi.onEvent(pubCtrl.getAnalysisParam("sjfb-ckzp", true));
            // Finds the group by the tapped timeline's day and previews that group's timelines
            // from the tapped position; if no group has that day, nothing opens.
            long day = BabyTimeUtil.truncateToDay(timeline.getTaken_at());
            for (TimeAxisModel model : timeAxisModels) {
                if (model.getDay() == day) {
                    EventPhotoPreviewActivity.enterActivity(EventsPublishActivity.this, model.getTimelines(), position, day, true);
                    break;
                }
            }
        }

        @Override
        public void onTableTimelineClick(String name, int maxNum, TimeLineModel timeline) {
            TongJi.onEvent(pubCtrl.getAnalysisParam("sjfb-gdzp", true));
            // Uses the same day match to open the full photo list for that group, passing its
            // event id and day.
            long day = BabyTimeUtil.truncateToDay(timeline.getTaken_at());
            for (TimeAxisModel model : timeAxisModels) {
                if (model.getDay() == day) {
                    EventPhotoListActivity.enterActivity(
                            EventsPublishActivity.this,
                            model.getTimelines(),
                            model.getEvent_id(),
                            model.getDay());
                    break;
                }
            }
        }

        @Override
        public void onTableTimeClick(String path, int position, long time) {
            TongJi.onEvent(pubCtrl.getAnalysisParam("fbym-tjzp", false).put("type", "multi"));
            // Opens the add-photo screen for the day of the group at this position.
            TimeAxisAddPhotoActivity.enterActivity(EventsPublishActivity.this, timeAxisModels.get(position).getDay());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: views must exist before loadData touches loadingView and
        // recyclerView, and the intent extras must be read first because videoMode chooses which
        // media list loadData asks for.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_publish);
        visibleRuleNames = new String[]{getString(R.string.relative_visible), getString(R.string.my_own_visible)};
        deviceWidth = DeviceUtils.getScreenWidth(getApplicationContext());
        setupTitleBar();
        initViews();
        readIntentExtras();
        loadData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads from the controller without re-reading the new intent's extras, so videoMode,
        // fromSource and srcFlag keep their first values.
        loadData();
    }

    private void setupTitleBar() {
        // Right text starts the publish checks; left text logs a cancel and goes through
        // onBackPressed, which asks before leaving; the left button is hidden.
        titleBarCommon.setTitle(getString(R.string.events_publish));
        titleBarCommon.getRightTextView().setTextColor(getResources().getColor(R.color.red_bt));
        titleBarCommon.setRightTextViewString(R.string.events_upload).setRightTextViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPublishClick();
            }
        });
        titleBarCommon.setLeftTextViewString(R.string.baby_str_cancel).setLeftTextViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TongJi.onEvent(pubCtrl.getAnalysisParam("sjfb-qx", true));
                onBackPressed();
            }
        });
        titleBarCommon.getLeftButtonView().setVisibility(View.GONE);
    }

    private void initViews() {
        cropTipView = (TextView) findView(R.id.txt_crop_tip);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_list);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The scroll listener only records the state; onScrolled adds nothing beyond the
        // superclass.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
            }
        });
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Ignores layout passes before the list has been measured; once a real top
                        // edge is captured the listener removes itself, so it runs its capture
                        // only once.
                        if (recyclerView.getHeight() > 0) {
                            int[] viewLoc = new int[2];
                            recyclerView.getLocationOnScreen(viewLoc);
                            recyclerTopOnScreen = viewLoc[1];
                            recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                }
        );
        loadingView = (LoadingView) findViewById(R.id.loadingView);
    }

    /**
     * Counts timelines whose end minus start exceeds 180000 ms (three minutes). It shows or hides
     * the crop tip and returns the count, which publish uses to block uploading. For example, a
     * clip from 0 to 200000 counts as one and makes the tip visible.
     */
    private int updateCropTip() {
        int tipNum = 0;
        for (int j = 0; j < timeAxisModels.size(); j++) {
            for (TimeLineModel model : timeAxisModels.get(j).getTimelines()) {
                if (model.getEndTime() - model.getStartTime() > 180000L) {
                    tipNum++;
                }
            }
        }
        cropTipView.setVisibility(tipNum > 0 ? View.VISIBLE : View.GONE);
        if (tipNum > 0) {
            TongJi.onEvent(pubCtrl.getAnalysisParam("spfby-cjtscx", false));
        }
        if (tipNum > 0) {
            SpannableString wholeText = new SpannableString(getString(R.string.must_crop_video_tip, tipNum));
            // Colours the characters from index 2 up to, but not including, index 2 + 1 + the
            // digit count; for a count of 12 that is indices 2 to 4.
            wholeText.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(R.color.red_b)),
                    2, 2 + 1 + String.valueOf(tipNum).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            cropTipView.setText(wholeText);
        }
        // The listener is re-set on every call; tapping the tip opens the multi-crop screen with
        // the original source tag.
        cropTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TongJi.onEvent(pubCtrl.getAnalysisParam("spfby-cjtsdj", false));
                VideoMultiCropActivity.enterActivity(EventsPublishActivity.this, fromSource, false);
            }
        });
        return tipNum;
    }

    protected void readIntentExtras() {
        // Keys match those written by entryActivity; both boolean extras default to false when
        // absent.
        fromSource = getIntent().getStringExtra("from");
        srcFlag = getIntent().getBooleanExtra("is_src", false);
        videoMode = getIntent().getBooleanExtra("is_video", false);
    }

    private void loadData() {
        // With no media, the loading view is reset and no adapter is created, so the list stays
        // empty.
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        List<PhotoModel> photoModels = getPhotoModels();
        if (photoModels == null || photoModels.size() == 0) {
            loadingView.setStatus(0);
            return;
        }
        publishModels = convertToPublishModels(photoModels);
        // 转timeAxisModel
        timeAxisModels = pubCtrl.groupToTimeAxisModels(publishModels, videoMode);
        for (TimeAxisModel model : timeAxisModels) {
            // 设置规则 set rule
            model.setRule(pubCtrl.getRoleMode2() == 1 && pubCtrl.isOwnActiveBaby() ? 1 : 0);
            // Several groups can share one day value, so the set is created only the first time
            // that day is seen and then shared.
            if (!pathsByDay.containsKey(model.getDay())) {
                pathsByDay.put(model.getDay(), new HashSet<String>());
            }
            for (TimeLineModel timeLineModel : model.getTimelines()) {
                pathsByDay.get(model.getDay()).add(timeLineModel.getPicture_url());
            }
        }
        // A fresh adapter is built on each load, so reloads replace the list contents rather than
        // appending to them.
        adapter = new EventRecyclerAdapter(this
                , timeAxisModels
                , pubCtrl);
        adapter.setListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        loadingView.setStatus(0);
        // The crop tip only applies to videos, so photo mode never shows it.
        if (videoMode) {
            updateCropTip();
        }
    }

    protected List<PhotoModel> getPhotoModels() {
        // videoMode decides whether the controller's video or photo selection is read.
        return pubCtrl.getMediaList(videoMode);
    }

    protected List<YuerPublishModel> convertToPublishModels(List<PhotoModel> photoModels) {
        // Both builders receive true as their second argument; only the media type differs.
        return videoMode ?
                pubCtrl.buildVideoPublishModels(photoModels, true)
                : pubCtrl.buildPhotoPublishModels(photoModels, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful crop results are handled; missing start_time or end_time extras fall
        // back to 0 before being written to both model lists.
        if (requestCode == TimeAxisPublishActivity.CROP_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                String path = data.getStringExtra("crop_path");
                if (!StringUtil.isEmptyOrNull(path)) {
                    updateCropTimes(path
                            , data.getLongExtra("start_time", 0)
                            , data.getLongExtra("end_time", 0));
                    // Recounting after the update lets a clip that is now under three minutes
                    // clear the tip and stop blocking publish.
                    updateCropTip();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is examined, and the event is passed on to the normal dispatch in every
        // case.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view instanceof EditText) {
                // The focused EditText carries its row position under tag_event_pub_edt; that
                // row's ll_info_set area is treated as part of the editing zone.
                int eventId = (Integer) view.getTag(R.id.tag_event_pub_edt);
                RectF viewLoc = calcViewScreenLocation(view);
                RectF tableLoc = calcViewScreenLocation(
                        layoutManager.findViewByPosition(eventId).findViewById(R.id.ll_info_set));
                // The keyboard stays up if the touch lands on the field or its info area, and is
                // hidden for a touch anywhere else.
                if (!viewLoc.contains(ev.getX(), ev.getY()) &&
                        !tableLoc.contains(ev.getX(), ev.getY())) {
                    BabyUIUtil.hideKeyboard(getApplicationContext(), (EditText) view);
                }
            } else {
                // With no EditText focused, the keyboard is hidden on any touch.
                DeviceUtils.hideKeyboard(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Builds the view's screen rectangle from its top-left screen point plus its size; a 100x40
     * view at (20, 300) gives RectF(20, 300, 120, 340).
     */
    public static RectF calcViewScreenLocation(View view) {
        int[] location = new int[2];
        // 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(),
                location[1] + view.getHeight());
    }

    public void onEventMainThread(GetFocusEvent event) {
        // Only focus events tagged with this screen's ACTION are handled; toPage becomes the
        // focused row id that MHandler parses.
        if (event.fromPage.equals(ACTION)) {
            // Analytics fires only when focus moves to a different row, but the scroll check is
            // scheduled 50 ms later on every matching event.
            if (!focusedEventId.equalsIgnoreCase(String.valueOf(event.toPage))) {
                TongJi.onEvent(pubCtrl.getAnalysisParam("sjfb-gsbj", true));
                focusedEventId = event.toPage;
            }
            handler.postDelayed(scrollRunnable, 50);
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass is never called, so leaving by back press only happens through the
        // dialog's OK button.
        showGiveUpDialog();
    }

    @Override
    public void finish() {
        // Every exit path (give up, publish success, all items deleted) passes here, so the
        // publishing flag is reset and the controller's selection for the current mode is cleared.
        publishing = false;
        pubCtrl.clearSelection(videoMode);
        super.finish();
    }

    /**
     * 显示单事件可见性提示气泡
     */
    private void handleItemFocus(View view) {
        // Role mode 1 with the pregnancy tip unseen shows the self-only variant; role mode 3 with
        // the mother tip unseen shows the other; any other mode shows nothing.
        if (pubCtrl.getRoleMode2() == 1
                && !pubCtrl.hasSeenPregnancyPrivilegeTip()) {
            showVisibleTip(view, true);
        } else if (pubCtrl.getRoleMode2() == 3
                && !pubCtrl.hasSeenMotherPrivilegeTip()) {
            showVisibleTip(view, false);
        }
    }

    private void showVisibleTip(final View anchor, final boolean oneself) {
        // Nothing is shown unless an anchor exists and the active baby is the user's own.
        if (anchor != null && pubCtrl.isOwnActiveBaby()) {
            // Waits for the anchor's next layout so its position is valid, then shows the popup
            // once and removes the listener.
            anchor.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            SingleEventVisibleTipPopWin popWindow = new SingleEventVisibleTipPopWin(
                                    EventsPublishActivity.this
                                    , false
                                    , pubCtrl.getRoleMode2() == 1
                                    && pubCtrl.isOwnActiveBaby());
                            popWindow.setOnDismissListener(
                                    new PopupWindow.OnDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            // Dismissing records which tip was seen, so
                                            // handleItemFocus stops offering it afterwards.
                                            if (oneself) {
                                                pubCtrl.markPregnancyPrivilegeTipShown();
                                            } else {
                                                pubCtrl.markMotherPrivilegeTipShown();
                                            }
                                        }
                                    }
                            );
                            int[] titleLoc = new int[2];
                            titleBarCommon.getLocationOnScreen(titleLoc);
                            // The popup is placed relative to the anchor inside the content view,
                            // using the title bar's screen y as an offset.
                            popWindow.showNearView(findViewById(android.R.id.content)
                                    , anchor, titleLoc[1]);
                            anchor.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
            );
        }
    }

    private void showGiveUpDialog() {
        // The dialog is built once and reused; OK logs and finishes the activity, Cancel logs and
        // closes the dialog.
        if (giveUpDialog == null) {
            giveUpDialog = new XiuAlertDialog(EventsPublishActivity.this, null,
                    getString(R.string.events_give_up_edit_tip));
            giveUpDialog.getContentTextView().setTextSize(18);
            giveUpDialog.setContentPadding(10, 20, 10, 20);
            giveUpDialog.setContentGravity(Gravity.CENTER);
            giveUpDialog.setButtonOkText(R.string.events_give_up);
            giveUpDialog.setButtonCancleText(R.string.baby_str_cancel);
            giveUpDialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                @Override
                public void onOk() {
                    TongJi.onEvent(pubCtrl.getAnalysisParam("qxsjfbbj-tc", true));
                    finish();
                }

                @Override
                public void onCancle() {
                    TongJi.onEvent(pubCtrl.getAnalysisParam("qxsjfbbj-qx", true));
                    giveUpDialog.dismiss();
                }
            });
        }
        // Dismissing before showing means a repeated back press reopens a single dialog rather
        // than stacking another.
        giveUpDialog.dismiss();
        giveUpDialog.show();
    }


    private void onPublishClick() {
        if (videoMode) {
            // Video and photo publishes log different analytics keys; both mark the count as
            // "multi".
            TongJi.onEvent(pubCtrl.getAnalysisParam("spfby-bc", false).put("type", "video").put("num", "multi"));
        } else {
            TongJi.onEvent(pubCtrl.getAnalysisParam("sjfb-sc", true).put("type", "photo").put("num", "multi"));
        }
        // The upload check utility decides, from the controller, the item count and the active
        // baby id, whether isShow is true, then hands the result to publish.
        UploadLogicCheckUtil.getInstance().checkUploadLogic(this, pubCtrl, getPublishCount(), new UploadLogicCheckUtil.PublishLogicListener() {
            @Override
            public void onCheckResult(boolean isShow) {
                publish(isShow);
            }
        }, pubCtrl.getActiveBabyId2());
    }

    /**
     * 发布主流程
     */
    private void publish(boolean isShow) {
        // 判断是否处于 发布中
        if (publishing) {
            // Repeated taps while a publish is running only show this toast, because publishing is
            // cleared only in finish.
            ToastUtils.showShortToast(EventsPublishActivity.this, R.string.in_publishing);
            return;
        }
        // 是否处于 2G|3G网络
        boolean isTwoOrThree = NetWorkStatusUtils.isTwoOrThreeG(BabyApplication.getContext());
        // 如果 处于2G|3g网络，那么isShow = false ，否则 isShow 保持不变
        isShow = isTwoOrThree ? false : isShow;
        // 适用于 视频是否超过3分钟
        boolean ck = videoMode && updateCropTip() > 0;
        // In video mode this recount also refreshes the tip; any clip over three minutes stops the
        // publish with a crop prompt.
        if (ck) {
            ToastUtils.showToast(EventsPublishActivity.this, getString(R.string.crop_video_tip));
            return;
        }
        // The publish needs at least one item and an active baby id of 1 or more; otherwise it
        // asks for the baby list again and tells the user to retry.
        if (getPublishCount() > 0) {
            if(pubCtrl.getActiveBabyId2() <1) {
                pubCtrl.requestBabyListWithMessage(6, ACTION);
                ToastUtils.showToast(EventsPublishActivity.this, "上传失败，请重试。");
                return;
            }
            // 设置为 True
            publishing = true;
            // The cancel listener is empty, so cancelling the progress dialog does not stop the
            // publish or reset the flag.
            PhoneProgressDialog.showDialog(EventsPublishActivity.this,
                    getResources().getString(R.string.in_publishing),
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
            // 将每个时间轴的图片数置为0
            for (TimeAxisModel model : timeAxisModels) {
                // Each group's timeline count is zeroed before the models are handed to
                // saveAndPublishEvents; completion arrives through the SaveListEvent handler
                // below.
                model.setTimeline_count(0);
            }
            // 那么这里称之为：执行发布
            pubCtrl.saveAndPublishEvents(isShow, publishModels, timeAxisModels, srcFlag, videoMode);
        } else {
            ToastUtils.showToast(EventsPublishActivity.this, "请先选择上传影像");
        }
    }

    protected int getPublishCount() {
        // Null-safe, so it returns 0 before loadData has built the list.
        return publishModels == null ? 0 : publishModels.size();
    }

    /**
     * The group's day is treated as seconds, so it is multiplied by 1000 for Calendar; taken_month
     * adds 1 because Calendar months start at 0.
     */
    private void showDatePicker(final int position) {
        // 获取日历
        Calendar c = Calendar.getInstance();
        // 设置为当前事件的日期
        c.setTimeInMillis(timeAxisModels.get(position).getDay() * 1000);

        // 获取事件的年月日
        int taken_year = c.get(Calendar.YEAR);
        int taken_month = c.get(Calendar.MONTH) + 1;
        int taken_day = c.get(Calendar.DAY_OF_MONTH);

        // 允许选择的最小年份
        final int minYear = 1970;

        // Opens on the event's current date, with 1970 as the earliest year offered.
        BabyDateDialog birthdayDailog = new BabyDateDialog(
                this,
                taken_year,
                taken_month,
                taken_day,
                R.string.baby_taken_time,
                false,
                minYear
        ) {
            @Override
            public void onDateSet(boolean isYangLi,
                                  int year, int month, int day
            ) {
                // Only a solar-calendar pick (isYangLi) is applied. The month is turned back to
                // 0-based, the result is kept in seconds, and it goes through formatChineseDate
                // and parseChineseDate before becoming the new day.
                if (isYangLi) {
                    // 获取日历
                    Calendar c = (Calendar) Calendar.getInstance().clone();
                    // 设置时间
                    c.set(year, month - 1, day);
                    // 获取时间戳
                    long stamp = c.getTimeInMillis() / 1000;
                    String chineseDate = BabyTimeUtil.formatChineseDate(stamp);
                    long newTime = BabyTimeUtil.parseChineseDate(chineseDate);
                    updateDay(newTime, position);
                }
            }
        };
        // 设置滚轮颜色
        birthdayDailog.getYearWheel().setTextSelectorColor(SkinManager.getInstance().getColor(R.color.black_a));
        birthdayDailog.getMonthWheel().setTextSelectorColor(SkinManager.getInstance().getColor(R.color.black_a));
        birthdayDailog.getDayWheel().setTextSelectorColor(SkinManager.getInstance().getColor(R.color.black_a));
        // 展示日期选择器
        if (!birthdayDailog.isShowing()) {
            birthdayDailog.show();
        }
    }

    /**
     * Moves one group to a new day. Each timeline's taken date string, taken_at (realigned with
     * alignToDate) and display time are rewritten. The two date labels of the visible row are set
     * directly, and every publish model with the same event id has its time realigned too.
     */
    private void updateDay(long newDay, int position) {
        // 更新数据
        timeAxisModels.get(position).setDay(newDay);
        for (TimeLineModel timeline : timeAxisModels.get(position).getTimelines()) {
            timeline.setTaken_date(String.valueOf(newDay));
            timeline.setTaken_at(BabyTimeUtil.alignToDate(newDay, timeline.getTaken_at()));
            timeline.setBaby_taken_time(BabyTimeUtil.formatChineseDate(timeline.getTaken_at()));
        }
        // 刷新界面
        String newDate = BabyTimeUtil.formatSmartDate(timeAxisModels.get(position).getDay());
        ((TextView) layoutManager.findViewByPosition(position).findViewById(R.id.photo_normaltime_tv)).setText(newDate);
        ((TextView) layoutManager.findViewByPosition(position).findViewById(R.id.txt_pub_time)).setText(newDate);

        for (YuerPublishModel model : publishModels) {
            if (model.getEvent_id() == timeAxisModels.get(position).getEvent_id()) {
                model.setTime(BabyTimeUtil.alignToDate(newDay, model.getTime()));
            }
        }
    }

    /**
     * The rule value doubles as the wheel index into visibleRuleNames. A dialog that is already
     * showing is dismissed and reused; otherwise a new one is built.
     */
    private void showRuleDialog(final int position) {
        DeviceUtils.hideKeyboard(this);
        OneWheelModel oneWheelModel = new OneWheelModel();
        oneWheelModel.setTextSize(10);
        oneWheelModel.setValues(visibleRuleNames);
        oneWheelModel.setCurrentIndex(timeAxisModels.get(position).getRule());
        if (ruleDialog == null || !ruleDialog.isShowing()) {
            ruleDialog = new OneWheelDialog(EventsPublishActivity.this, oneWheelModel);
        } else {
            ruleDialog.dismiss();
        }
        ruleDialog.getWheelView().setTextSelectorColor(SkinManager.getInstance().getColor(R.color.black_a));
        ruleDialog.setTitleText(getString(R.string.relative_visible_range));
        ruleDialog.setOnWheelCallBackListener(new WheelCallBackListener() {
            @Override
            public void onClick(Integer... result) {
                // The selected index is stored as the group's rule and written into both
                // visibility labels of that row without a full adapter refresh.
                int curRule = result[0];
                timeAxisModels.get(position).setRule(curRule);
                String ruleText =
                        timeAxisModels.get(position).getRule() == 1 ?
                                EventsPublishActivity.this.context.getString(R.string.my_own_visible)
                                : EventsPublishActivity.this.context.getString(R.string.relative_visible);
                ((TextView) layoutManager.findViewByPosition(position).findViewById(R.id.set_rule_txt)).setText(ruleText);
                ((TextView) layoutManager.findViewByPosition(position).findViewById(R.id.txt_visible)).setText(ruleText);
            }
        });
        ruleDialog.show();
    }

    /**
     * Applies crop bounds to the first publish model with this file path, and in every group to
     * the first timeline whose local url equals the path.
     */
    private void updateCropTimes(String path, long startTime, long endTime) {
        if (publishModels != null) {
            for (YuerPublishModel model : publishModels) {
                if (model.getStrFilePathName().equals(path)) {
                    model.setStart_time(startTime);
                    model.setEnd_time(endTime);
                    break;
                }
            }
        }
        for (int k = 0; k < timeAxisModels.size(); k++) {
            for (TimeLineModel model : timeAxisModels.get(k).getTimelines()) {
                if (!StringUtil.isEmptyOrNull(model.getLocal_url())
                        && model.getLocal_url().equals(path)) {
                    model.setStartTime(startTime);
                    model.setEndTime(endTime);
                    break;
                }
            }
        }
    }

    /**
     * Removes the first publish model matching both the taken time and the path. The break right
     * after the removal keeps the for-each loop from touching the changed list.
     */
    public void onEventMainThread(EventPhotoPreviewActivity.DelEventPhoto event) {
        if (publishModels != null) {
            for (YuerPublishModel model : publishModels) {
                if (model.getTime() == event.takenAt && model.getStrFilePathName().equals(event.pictureUrl)) {
                    publishModels.remove(model);
                    break;
                }
            }
        }
        if (adapter != null) {
            adapter.removeTimeline(event.takenAt, event.pictureUrl);
            adapter.notifyDataSetChanged();
        }
        // The day key from the event must already exist in pathsByDay; removing the path lets the
        // same picture be added to that day again later.
        pathsByDay.get(event.day).remove(event.pictureUrl);
        // Deleting the last item closes the screen, which also clears the controller selection.
        if (publishModels == null || publishModels.size() == 0) {
            finish();
        }
    }

    /**
     * Removes the deleted video from the publish list by path and from the groups by local url,
     * then recounts the group's timelines.
     */
    public void onEventMainThread(DelVideoEvent event) {
        if (publishModels != null) {
            for (YuerPublishModel model : publishModels) {
                if (model.getStrFilePathName().equals(event.url)) {
                    publishModels.remove(model);
                    break;
                }
            }
        }
        int k = -1;
        for (int i = 0; i < timeAxisModels.size(); i++) {
            for (TimeLineModel model : timeAxisModels.get(i).getTimelines()) {
                if (!StringUtil.isEmptyOrNull(model.getLocal_url())
                        && model.getLocal_url().equals(event.url)) {
                    timeAxisModels.get(i).getTimelines().remove(model);
                    timeAxisModels.get(i).setTimeline_count(timeAxisModels.get(i).getTimelines().size());
                    // k keeps the index of the last group left empty, and only that group is
                    // dropped after the loop.
                    if (timeAxisModels.get(i).getTimeline_count() == 0) {
                        k = i;
                    }
                    break;
                }
            }
        }
        if (k != -1) {
            timeAxisModels.remove(k);
        }
        // With nothing left to publish the screen closes before the adapter is touched.
        if (publishModels == null || publishModels.size() == 0) {
            finish();
            return;
        }
        if (adapter != null) {
            // The adapter removal uses the event's timelineId and path, not the url matched above.
            adapter.removeTimeline(event.timelineId, event.path);
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(AddPhotoDoneEvent event) {
        // 获取图片模型
        List<PhotoModel> photoModels = getPhotoModels();
        if (null == photoModels || photoModels.size() == 0) {
            return;
        }
        // 置标
        srcFlag = event.success;
        // 创建发布对象集合
        List<YuerPublishModel> newPublishModels = convertToPublishModels(photoModels);
        for (int index = 0; index < newPublishModels.size(); index++) {
            // Every new item's time is realigned to the day carried in event.babyId before its day
            // key is computed.
            newPublishModels.get(index).setTime(BabyTimeUtil.alignToDate(event.babyId, newPublishModels.get(index).getTime()));
        }
        // 过滤已存在的图片
        for (int index = 0; index < newPublishModels.size(); ) {
            long date = BabyTimeUtil.truncateToDay(newPublishModels.get(index).getTime());
            if (pathsByDay.containsKey(date)) {
                if (pathsByDay.get(date).contains(newPublishModels.get(index).getStrFilePathName())) {
                    newPublishModels.remove(index);
                } else {
                    pathsByDay.get(date).add(newPublishModels.get(index).getStrFilePathName());
                    index++;
                }
            } else {
                index++;
            }
        }
        long eventId = -1;
        // The new items join the event of the group whose day equals event.babyId; with no such
        // group they keep -1.
        for (TimeAxisModel model : timeAxisModels) {
            if (model.getDay() == event.babyId) {
                eventId = model.getEvent_id();
                break;
            }

        }
        List<TimeLineModel> timelines = new ArrayList<>();
        // Each new timeline gets a consecutive id starting from a random non-positive number, so
        // one batch's ids stay distinct from each other.
        int plusIndex = new Random().nextInt(Integer.MAX_VALUE) * -1;
        for (int k = 0; k < newPublishModels.size(); k++) {
            newPublishModels.get(k).setEvent_id(eventId);
            TimeLineModel model = pubCtrl.toTimeLineModel(newPublishModels.get(k),
                    plusIndex + k,
                    pubCtrl.getIdentityId(), pubCtrl.getIdentityName());
            model.setEvent_id(eventId);
            timelines.add(model);
        }
        // New items are appended to both the flat publish list and the adapter's group for that
        // day.
        publishModels.addAll(newPublishModels);
        if (adapter != null) {
            adapter.addTimelines(event.babyId, timelines);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 发布成功
     */
    public void onEventMainThread(TimeAxisPublishController.SaveListEvent event) {
        // Publish finished: the progress dialog closes. A set fromSource switches the main tab
        // only when it is the photo or home tab key, while an empty source defaults to the photo
        // tab. finish then resets publishing and clears the selection.
        PhoneProgressDialog.dismissDialog(this);
        if (!StringUtil.isEmptyOrNull(fromSource)) {
            if (fromSource.equals(pubCtrl.getPregnancyStub().getPhotoTabKey())
                    || fromSource.equals(pubCtrl.getPregnancyStub().getHomeTabKey())) {
                EventBus.getDefault().post(new SwitchMainActivityTabEvent(fromSource));
            }
        } else {
            EventBus.getDefault().post(new SwitchMainActivityTabEvent(pubCtrl.getPregnancyStub().getPhotoTabKey()));
        }
        finish();
    }

    public void onEventMainThread(SetEventTagEvent event) {
        // Updates only the first group with the event's id, setting both the tag name and the tag
        // type as its mark id.
        for (int k = 0; k < timeAxisModels.size(); k++) {
            if (timeAxisModels.get(k).getEvent_id() == event.eventId) {
                timeAxisModels.get(k).setMark_name(event.tagName);
                timeAxisModels.get(k).setMark_id(event.tagType);
                ((TextView) layoutManager.findViewByPosition(k)
                        .findViewById(R.id.txt_event_tag)).setText(event.tagName);
                ((TextView) layoutManager.findViewByPosition(k)
                        .findViewById(R.id.txt_event_tag_real)).setText(event.tagName);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(VideoCropResultEvent event) {
        // Needs a path and at least two positions; positions[0] is taken as the start and
        // positions[1] as the end.
        if (StringUtils.isNotEmpty(event.path) && event.positions != null && event.positions.length > 1) {
            updateCropTimes(event.path, event.positions[0], event.positions[1]);
            updateCropTip();
            adapter.notifyDataSetChanged();
        }
    }

    public static void entryActivity(Context context, String fromSource, boolean isSrc, boolean isVideo) {
        Intent intent = new Intent(context, EventsPublishActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this screen; the
        // extras match the keys read in readIntentExtras.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from", fromSource);
        intent.putExtra("is_video", isVideo);
        intent.putExtra("is_src", isSrc);
        context.startActivity(intent);
    }
}

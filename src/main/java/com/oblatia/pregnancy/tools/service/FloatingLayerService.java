/*
 * Shows a small floating badge that counts down an hour for the newest TaiDong record and opens
 * TaiDongActivity when tapped. onStartCommand asks the controller to fetch records with
 * TYPE_THIRD, and the result comes back as a TaiDongEvent. Its handler splits the list into
 * currentRecord and pendingRecords, then starts the per-second timer and shows the badge, shows a
 * finished badge, or stops the service. On Android 7.0 and later the view is added through
 * WindowManager once overlay permission is granted; below that it is shown through a Toast's
 * internal TN object reached by reflection. The public static fields outlive any one instance.
 */
package com.oblatia.pregnancy.tools.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.controller.FloatLayerController;
import com.oblatia.pregnancy.tools.controller.TaiDongController;
import com.oblatia.pregnancy.tools.event.MergeDataFinishEvent;
import com.oblatia.pregnancy.tools.event.TaiDongEvent;
import com.oblatia.pregnancy.tools.event.TaiDongGuideEvent;
import com.oblatia.pregnancy.tools.event.TimeChangeEvent;
import com.oblatia.pregnancy.tools.ui.tools.taidong.TaiDongActivity;
import com.oblatia.sdk.core.DeviceUtils;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * 浮层服务
 */
public class FloatingLayerService extends Service {

    //已计时的秒数
    public static int elapsedSeconds = 0;
    //浮层是否被挂起
    public static boolean suspended = false;
    //服务是否在运行
    public static boolean serviceRunning = false;
    //之前的胎动记录
    public static List<TaiDongDO> pendingRecords = new ArrayList<>();
    /**
     * Record still inside its hour, or null; archiveCurrentRecord moves it to the head of
     * pendingRecords.
     */
    public static TaiDongDO currentRecord;
    View floatView;
    TextView timeText;
    /**
     * Becomes true only after addView succeeds; it stops addWindowView from adding the view twice
     * and tells onDestroy whether to remove it.
     */
    boolean windowAdded;
    @Inject
    Lazy<TaiDongController> controller;
    private Timer countdownTimer;
    /**
     * tnObject, showMethod and hideMethod are set by hookToast below Android 7.0 and stay null
     * otherwise or when reflection fails; show and hide test showMethod for that.
     */
    private Object tnObject;
    private Method showMethod;
    private Method hideMethod;
    /**
     * Cached on the first hook, so the flags, type and size are written once and later hooks reuse
     * them.
     */
    private WindowManager.LayoutParams toastParams;
    private WindowManager windowManager;
    private Toast toast;
    private WindowManager.LayoutParams windowParams;
    private boolean useWindowManager = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Same Android 7.0 test that initView and showFloatLayer make directly; hideFloatLayer
        // reads this field instead.
        useWindowManager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        try {
            // initView must come before resetState, which writes to floatView and timeText.
            initView();
            PregnancyToolApp.inject(this);
            // Registers the onEventMainThread handlers, which the bus calls on the main thread.
            EventBus.getDefault().register(this);
            resetState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // The result arrives later as a TaiDongEvent of TYPE_THIRD.
            startTaiDongRecord();
            serviceRunning = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The system does not recreate the service after killing it unless start intents are
        // pending.
        return START_NOT_STICKY;
    }

    /**
     * 非模拟账号时请求胎动记录
     */
    private void startTaiDongRecord() {
        // Mock accounts request nothing here, so this start triggers no TaiDongEvent.
        if (!controller.get().isMockAccount()) {
            controller.get().fetchTaiDongCache(this, true, TaiDongEvent.TYPE_THIRD);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 初始化浮层
     */
    private void initView() {
        // Inflated with no parent because it is attached to a window or a Toast, not to a layout.
        floatView = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.taidong_float, null);
        timeText = (TextView) floatView.findViewById(R.id.txFloat);
        LinearLayout llContainer = (LinearLayout) floatView.findViewById(R.id.llContainer);
        // A tap logs an analytics event, opens TaiDongActivity and posts TaiDongGuideEvent.
        llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "fdan-dj");
                Helper.startActivity(FloatingLayerService.this, TaiDongActivity.class);
                EventBus.getDefault().post(new TaiDongGuideEvent());
            }
        });
        // Stays hidden until showFloatLayer.
        floatView.setVisibility(View.GONE);
        try {
            // 7.0以上使用WindowManager来添加浮层，并且要判断是否有权限，有则添加，无则不添加
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                addWindowView();
            } else {
                toast = new Toast(PregnancyToolApp.getContext());
                toast.setView(floatView);
                hookToast();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 7.0以上浮层显示用的，需要被判断是否拥有此权限
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void addWindowView() {
        try {
            // Without permission windowAdded is reset, so each showFloatLayer call tries again and
            // the view appears once permission has been granted.
            if (!FloatLayerController.hasOverlayPermission(PregnancyToolApp.getContext())) {
                windowAdded = false;
            } else if (!windowAdded) {
                // 创建窗口管理参数，并添加
                WindowManager.LayoutParams param = createWindowParams();
                windowManager = (WindowManager) PregnancyToolApp.getContext().getSystemService(Context.WINDOW_SERVICE);
                windowManager.addView(floatView, param);
                windowAdded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Anchors a 51 dp square 10 dp from the right and 115 dp from the bottom; FLAG_NOT_FOCUSABLE
     * leaves key input to the windows behind.
     */
    public WindowManager.LayoutParams createWindowParams() {
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        windowParams.format = PixelFormat.RGBA_8888;
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // Android 8.0 and later only accept TYPE_APPLICATION_OVERLAY for app overlay windows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        windowParams.x = DeviceUtils.dip2px(this, 10);
        windowParams.y = DeviceUtils.dip2px(this, 115);
        windowParams.width = DeviceUtils.dip2px(this, 51);
        windowParams.height = windowParams.width;
        return windowParams;
    }

    /**
     * 只用在7.0以下，原理：通过反射修改Toast的内部参数，成为系统级的窗口
     */
    private void hookToast() {
        try {
            // Reads the Toast's private mTN, finds its show and hide methods and takes its
            // mParams; any failure is logged and leaves the later fields unset.
            Field mTN = toast.getClass().getDeclaredField("mTN");
            mTN.setAccessible(true);
            tnObject = mTN.get(toast); // 获得mTN对象
            showMethod = tnObject.getClass().getDeclaredMethod("show");
            hideMethod = tnObject.getClass().getDeclaredMethod("hide");

            Field tnParams = tnObject.getClass().getDeclaredField("mParams");
            tnParams.setAccessible(true);
            // The params object belongs to the TN, so edits made to it here reach its window.
            if (toastParams == null) {
                toastParams = (WindowManager.LayoutParams) tnParams.get(tnObject); // 获得mTN里面的mParams对象,用以修改
                // FLAG_NOT_TOUCH_MODAL lets touches outside the badge pass to windows behind it
                // while the badge itself stays tappable.
                toastParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    toastParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    toastParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
                toastParams.x = DeviceUtils.dip2px(this, 10);
                toastParams.y = DeviceUtils.dip2px(this, 115);
                toastParams.width = DeviceUtils.dip2px(this, 51);
                toastParams.height = toastParams.width;
            }

            // Pointing mNextView at the Toast's view lets a direct call to the TN's show display
            // floatView without going through Toast.show().
            Field tnNextView = tnObject.getClass().getDeclaredField("mNextView");
            tnNextView.setAccessible(true);
            tnNextView.set(tnObject, toast.getView());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The gravity offsets reuse the 10 dp and 115 dp computed above.
        toast.setGravity(Gravity.RIGHT | Gravity.BOTTOM, toastParams.x, toastParams.y);
    }

    /**
     * 显示浮层
     */
    public void showFloatLayer() {
        try {
            // Set first because both paths display the same view, which may have been left GONE.
            floatView.setVisibility(View.VISIBLE);
            // 7.0以上使用WindowManager来添加浮层，并且要判断是否有权限，有则添加，无则不添加
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Repeats the add so permission granted after onCreate still takes effect; once
                // added it does not add again.
                addWindowView();
            } else {
                if (showMethod != null) {
                    // The hook is rerun before each show so mNextView points at the view again; a
                    // null showMethod means reflection failed and nothing is shown.
                    hookToast();
                    showMethod.invoke(tnObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏浮层
     */
    public void hideFloatLayer() {
        try {
            // On 7.0 and later the view is only hidden; the window stays attached until onDestroy
            // removes it.
            if (useWindowManager) {
                if (floatView != null) {
                    floatView.setVisibility(View.GONE);
                }
            } else {
                if (showMethod != null) {
                    hideMethod.invoke(tnObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 浮层的计时功能，每秒定时1次，1个小时自动停止
     */
    private void startCountdown() {
        // Cancelling first keeps a single timer ticking.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }

        countdownTimer = new Timer();
        // Timer runs on its own thread, so each tick is posted to floatView to change the counter
        // and text on the main thread; the first tick comes after 5 ms, then one every 1000 ms.
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                floatView.post(new Runnable() {
                    public void run() {
                        try {
                            elapsedSeconds++;
                            updateTimeText();
                            // Example: starting at 3595, the fifth tick reaches 3600 and shows the
                            // finished text, and the sixth reaches 3601, cancels the timer,
                            // archives currentRecord and uploads.
                            if (elapsedSeconds > 3600) { // 太动1个小时自动结束
                                countdownTimer.cancel();
                                archiveCurrentRecord(controller.get());
                                controller.get().uploadTaiDongData();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        }, 5, 1000);
    }

    /**
     * 将当前在使用的记录，存储到list的起始位置上，表明这条记录太动已经完成了
     *
     * @param controller
     */
    public static void archiveCurrentRecord(TaiDongController controller) {
        // pendingRecords is kept newest first; the show logic checks index 0 with isLooked.
        pendingRecords.add(0, currentRecord); // 存储后最前面对应currentRecord
        currentRecord = null;
        controller.calculatePredictData(pendingRecords);
    }

    /**
     * 重置太动的状态
     */
    public void resetState() {
        // Cancels the timer, empties both static record slots, hides the view and puts the full
        // 60:00 on the text.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        pendingRecords.clear();
        currentRecord = null;
        floatView.setVisibility(View.GONE);
        timeText.setText("60:00");
    }

    /**
     * 更新浮层上的数字文本，显示的是倒计时
     */
    private void updateTimeText() {
        // 计时已满60分，显示完成文案
        if (elapsedSeconds >= 3600) {
            timeText.setText(getString(R.string.floating_layer_service_finish));
        } else {
            String time = "";
            // 因为正好为定时1个小时，所以用个1个小时的时间减去已经计时的秒数即为倒数
            Calendar calendar = (Calendar) Calendar.getInstance().clone();
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MINUTE, 60);
            calendar.add(Calendar.SECOND, -elapsedSeconds);
            time = controller.get().formatTime(calendar.getTimeInMillis(), 3);
            timeText.setText(time);
        }
    }

    /**
     * 浮层显示开始，并告知开始时间
     */
    public void onEventMainThread(TaiDongEvent event) {
        // Only the TYPE_THIRD results this service requested are handled.
        if (event.type == TaiDongEvent.TYPE_THIRD) {
            List<TaiDongDO> taiDongList = event.taiDongList;
            if (taiDongList != null && taiDongList.size() > 0) {
                if (!controller.get().isOlderThanOneHour(taiDongList.get(0).getCalendar())) { // 第0条记录判断，小于1小时才是当前进行时的记录
                    currentRecord = taiDongList.get(0);
                    // The current record is removed from the event's own list so the rest can be
                    // copied as older records.
                    taiDongList.remove(currentRecord);
                }

                // When nothing remains, the older records already held are kept.
                if (taiDongList.size() > 0) { // 剩余的为之前的记录
                    pendingRecords.clear(); // 刷新
                    pendingRecords.addAll(taiDongList);
                }

                // While suspended the records are still updated, but nothing is shown or stopped.
                if (!suspended) {
                    if (currentRecord != null && !controller.get().isRelativeVersion()) {
                        // The count resumes from the value the controller derives from
                        // currentRecord instead of from zero.
                        elapsedSeconds = controller.get().getSecondsUntilNextHour(currentRecord);
                        // 开始计时浮层
                        startCountdown();
                        showFloatLayer();
                        AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "fdan-bg");
                    } else {
                        // With no running record, the finished text is shown only when the newest
                        // older record passes isLooked; otherwise the service stops itself.
                        if (!controller.get().isRelativeVersion() && pendingRecords != null && pendingRecords.size() > 0 && controller.get().isLooked(pendingRecords.get(0))) {
                            // 显示完成文案的浮层
                            this.timeText.setText(getString(R.string.floating_layer_service_finish));
                            showFloatLayer();
                            AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "fdan-bg");
                        } else {
                            // 关闭浮层
                            FloatLayerController.stopFloatLayerService(PregnancyToolApp.getContext());
                        }
                    }
                }
            } else {
                // 无记录，关闭浮层
                FloatLayerController.stopFloatLayerService(PregnancyToolApp.getContext());
            }
        }
    }

    /**
     * 全局状态改变的回调
     */
    public void onEventMainThread(FloatLayerController.FloatLayerState floatLayerState) {
        if (floatView != null) {
            // State 2 hides the view and drops the timer; state 3 repeats the show decision of the
            // TaiDongEvent handler but hides instead of stopping the service; other states are
            // ignored.
            switch (floatLayerState.state) {
                case 2:
                    hideFloatLayer();
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                    break;
                case 3:
                    // Nothing is started when FloatLayerController already reports a showing
                    // layer.
                    if (!FloatLayerController.isFloatLayerShowing()) {
                        if (currentRecord != null && !controller.get().isRelativeVersion()) {// 有计时中的数据，开启计时
                            elapsedSeconds = controller.get().getSecondsUntilNextHour(currentRecord);
                            // 开始计时浮层
                            startCountdown();
                            showFloatLayer();
                            AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "fdan-bg");
                        } else {
                            if (!controller.get().isRelativeVersion() && pendingRecords != null && pendingRecords.size() > 0 && controller.get().isLooked(pendingRecords.get(0))) {
                                timeText.setText(getString(R.string.floating_layer_service_finish));
                                showFloatLayer();
                                AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "fdan-bg");
                            } else {
                                hideFloatLayer();
                            }
                        }
                    } else {
                        hideFloatLayer();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 合并数据完成的回调
     */
    public void onEventMainThread(MergeDataFinishEvent mergeDataFinishEvent) {
        // Deletes through the controller the data tied to currentRecord, clears local state, then
        // refetches so a new TaiDongEvent rebuilds the badge.
        controller.get().deleteLastUserData(currentRecord);
        resetState();
        startTaiDongRecord();
    }

    /**
     * 时间变化
     */
    public void onEventMainThread(TimeChangeEvent timeChangeEvent) {
        // Recomputes the count from the record so the countdown follows a changed clock; with no
        // current record nothing changes.
        if (currentRecord != null) {
            elapsedSeconds = controller.get().getSecondsUntilNextHour(currentRecord);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (floatView != null) {
            hideFloatLayer();
            // Only a view added through WindowManager is removed; the Toast path has no window to
            // remove here.
            if (windowManager != null && windowAdded) {
                windowManager.removeView(floatView);
            }
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        serviceRunning = false;
        // Unregistering stops further events reaching this destroyed instance.
        EventBus.getDefault().unregister(this);
    }
}

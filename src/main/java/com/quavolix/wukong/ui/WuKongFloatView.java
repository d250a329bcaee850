/*
 * Draggable floating button that adds itself to the WindowManager as soon as it is constructed and
 * carries a small action menu. A press records the finger's offset from the window origin, each
 * move repositions the window through updatePosition, and a release within 200 ms of the press
 * toggles the menu. The first menu item starts or stops WuKongManager and shows the new state in
 * its icon and label. The second asks, through a WuKongDialog, whether to add the current page to
 * WuKongSyncManager's tracked pages.
 */
package com.quavolix.wukong.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.quavolix.anna.plugin.AntiAnna;
import com.quavolix.wukong.R;
import com.quavolix.wukong.WuKongManager;
import com.quavolix.wukong.sync.WuKongSyncManager;
import com.quavolix.wukong.ui.fab.FloatingActionButton;
import com.quavolix.wukong.ui.fab.FloatingActionMenu;
import com.oblatia.framework.base.FrameworkActivity;
import com.oblatia.framework.summer.IFramework;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.framework.watcher.ActivityStackWatcher;
import com.oblatia.sdk.common.watcher.WatcherManager;
import com.oblatia.sdk.core.StringUtils;

/**
 * 右侧的悟空浮动窗口，现在是整个窗口都拦截了触摸事件
 */
@AntiAnna
public class WuKongFloatView extends LinearLayout {

    private Context context = null;

    private View floatLayout = null;

    /**
     * Static and reassigned at each construction, so all instances share the last one set;
     * updatePosition moves the window through it.
     */
    private static WindowManager windowManager;

    /**
     * Window placement; because gravity is TOP|START, x and y are the window's top-left corner in
     * screen pixels.
     */
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    /**
     * Time of the last press, reset to 0 on release; used only for the tap test.
     */
    private long lastTouchTime;

    /**
     * Set on the first press and never cleared here, so every later press takes the incremental
     * branch.
     */
    private boolean dragging = false;
    /**
     * offsetX and offsetY hold the finger position minus the window origin; lastRawX and lastRawY
     * hold the latest screen coordinates.
     */
    private float offsetX, offsetY, lastRawX, lastRawY;
    private FloatingActionMenu actionMenu;
    private FloatingActionButton menuItem, secondMenuItem;

    public WuKongFloatView(Context context) {
        super(context);
        init(context);

    }

    public WuKongFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WuKongFloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The order matters: child views must be found before listeners are set and before addToWindow
     * reads floatLayout's size, and windowManager must be assigned before addToWindow uses it.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_wukong_floatview, this);
        floatLayout = findViewById(R.id.ll_float_normal);
        menuItem = (FloatingActionButton) findViewById(R.id.menu_item);
        secondMenuItem = (FloatingActionButton) findViewById(R.id.menu_item2);
        actionMenu = (FloatingActionMenu) findViewById(R.id.menu);
        menuItem.setOnClickListener(new OnClickListener() {

            @AntiAnna
            @Override
            public void onClick(View v) {
                // Branches on the manager's current state, switching it to the other state and
                // setting the icon and label to match.
                if (!WuKongManager.getInstance().isStarted()) {
                    menuItem.setImageResource(R.mipmap.icon_gps);
                    menuItem.setLabelText("已开启");
                    ProtocolInterpreter.getDefault().create(IFramework.class).showToastAction(getContext(), "开启可视化");
                    WuKongManager.getInstance().start();
                } else {
                    menuItem.setImageResource(R.mipmap.icon_setting);
                    menuItem.setLabelText("已关闭");
                    ProtocolInterpreter.getDefault().create(IFramework.class).showToastAction(getContext(), "关闭可视化");
                    WuKongManager.getInstance().stop();
                }
            }
        });
        secondMenuItem.setOnClickListener(new OnClickListener() {

            @AntiAnna
            @Override
            public void onClick(View v) {
                // Default page name, replaced by the visible fragment's name when the current
                // activity is a FrameworkActivity that reports a non-empty one.
                String pageName = ChannelUtil.a();
                Activity activity = ((ActivityStackWatcher) WatcherManager.getInstance().getWatcher("activity-stack")).getmCurrentActivity().get();
                if (activity instanceof FrameworkActivity) {
                    String currentFragmentName = ((FrameworkActivity) activity).getCurrentVisibleFragmentName();
                    if (!StringUtils.isNull(currentFragmentName)) {
                        pageName = currentFragmentName;
                    }
                }
                // pageName is passed as the dialog's extra, so the argument onConfirm receives is
                // the page name, not the dialog title.
                new WuKongDialog(((ActivityStackWatcher) WatcherManager.getInstance().getWatcher("activity-stack")).getmCurrentActivity().get(), "添加白名单", "是否将" + pageName + "添加为无痕埋点白名单?", pageName).setClickListener(new WuKongDialog.onDialogClickListener() {

                    @Override
                    public void onConfirm(String title) {
                        ProtocolInterpreter.getDefault().create(IFramework.class).showToastAction(getContext(), "开始添加白名单操作,当前页面为:" + title);
                        WuKongSyncManager.getInstance().addTrackPage(title);
                    }

                    @Override
                    public void onCancel6(String title) {

                    }
                }).show();
            }
        });
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        addToWindow();
        setupTouchListener();
    }

    private void addToWindow() {
        // Uses the default display's size in pixels to place the starting position.
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        // Android N and later get TYPE_PHONE, and older versions get TYPE_TOAST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        // Not focusable keeps key input with the app; not touch-modal lets touches outside this
        // view reach the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        // Both values use the inflated layout's size in pixels. For a 1080×1920 screen and a
        // 60-pixel square layout, x = 1080 − 120 = 960 and y = 960 + 120 = 1080.
        layoutParams.x = screenWidth - floatLayout.getLayoutParams().width * 2;
        layoutParams.y = screenHeight / 2 + floatLayout.getLayoutParams().height * 2;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSPARENT;
        // Adding the view here means that constructing it is enough to show it;
        // WuKongWindowManager.detach removes it again.
        windowManager.addView(this, layoutParams);
    }

    private void setupTouchListener() {
        setOnTouchListener(new OnTouchListener() {

            @AntiAnna
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        lastTouchTime = System.currentTimeMillis();
                        if (!dragging) {
                            dragging = true;
                            // On the first press, offset = raw − window origin: with x = 100 and a
                            // press at rawX 130, offsetX is 30, and a move to rawX 180 gives x =
                            // 150.
                            offsetX += event.getRawX() - layoutParams.x;
                            offsetY += event.getRawY() - layoutParams.y;
                        } else {
                            // updatePosition last set x to lastRawX − offsetX, so adding (new raw
                            // − lastRaw) makes offsetX equal new raw − x, the same result as the
                            // first-press formula.
                            offsetX += event.getRawX() - lastRawX;
                            offsetY += event.getRawY() - lastRawY;
                        }
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        updatePosition();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Any release within 200 ms of its press counts as a tap, however far the
                        // finger moved, and toggles the menu with animation.
                        if ((System.currentTimeMillis() - lastTouchTime) <= 200) {
                            actionMenu.toggle(true);
                        }
                        lastTouchTime = 0;
                        break;
                }
                // Returning true on the down event keeps the later move and up events coming to
                // this listener.
                return true;
            }
        });
    }

    private void updatePosition() {
        // The casts truncate the fractional coordinates toward zero.
        layoutParams.x = (int) (lastRawX - offsetX);
        layoutParams.y = (int) (lastRawY - offsetY);
        windowManager.updateViewLayout(this, layoutParams);
    }
}

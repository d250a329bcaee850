/*
 * Reorders a ListView by long-press and drag. On each ACTION_DOWN a long-click listener is
 * installed that keeps that down event. If the press turns into a long click, the row is captured
 * as a bitmap and shown in a separate WindowManager window, and the adapter hides the row.
 * onTouchEvent then consumes every event: the overlay follows the finger, the list auto-scrolls
 * near its edges, and crossing a row swaps the data and slides the displaced rows. Up or cancel
 * removes the overlay and restores the adapter. The adapter must implement DragListAdapter,
 * because it is cast to that type throughout.
 */
package com.oblatia.framework.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.oblatia.sdk.core.LogUtils;

/**
 * ListView支持拖动排序
 */
@SuppressLint("HandlerLeak")
public class DragListView extends ListView {

    /**
     * ListView特殊的adapter，支持在拖动过程中临时替换列表顺序
     */
    public interface DragListAdapter {

        /**
         * Called at drag start right after hideItem(originalPosition), and again on drop after
         * hideItem(-1) and setDragEnabled(true).
         */
        void prepareDrag();

        /**
         * 设置拖动中隐藏的位置，-1表示不隐藏
         */
        void hideItem(int position);

        /**
         * 在数据源中转换2个元素的位置
         */
        void swapItems(int postion1, int postion2);

        /**
         * 设置是否可拖动
         */
        void setDragEnabled(boolean isEnabled);

        /**
         * 刷新View
         */
        void refreshItems();

        /**
         * 拖动结束时调用
         */
        void clearDragState();

    }

    private static final int DRAG_FLAG = 1;

    /**
     * Message codes for handler; arg1 carries the list-relative y passed to dropAt or
     * updateDragPosition.
     */
    public static final int MSG_DROP_ITEM = 0x1001;

    public static final int MSG_MOVE_ITEM = 0x1002;

    /**
     * Duration in milliseconds of the slide animations built by the create methods below.
     */
    private static final int ANIMATION_DURATION = 200;

    /**
     * Hosts the floating drag image as its own window above the list.
     */
    private WindowManager windowManager;

    /**
     * 用来shownig the bitmap 生成的拖动的图
     */
    private ImageView dragImageView;

    /**
     * Drag item frame的参数
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * 当前拖动开始的position
     */
    private int originalPosition;

    /**
     * 当前拖动到的位置
     */
    private int currentPosition;

    /**
     * 上一个拖动到的position
     */
    private int lastPosition;

    /**
     * 按下点相对拖动项的Y偏移
     */
    private int touchOffsetY;

    /**
     * 屏幕坐标与列表坐标的Y差值
     */
    private int rawOffsetY;

    /**
     * 自动向上滚动的边界
     */
    private int upperThreshold;

    /**
     * 自动向下滚动的边界
     */
    private int lowerThreshold;

    /**
     * 拖动的时候列表滚动的高度
     */
    private int scrollOffset;

    /**
     * 锁定列表，避免不合预期的拖动
     */
    private boolean locked;

    /**
     * 正在播放位移动画的Item位置
     */
    private int shiftedPosition;

    /**
     * 列表2个Item的间隔高度
     */
    private int itemSpacing = 0;

    /**
     * Set on the first drag, so the thresholds and itemSpacing are measured only once per view. It
     * stays true even if fewer than two rows were visible, which leaves itemSpacing at 0.
     */
    private boolean spacingMeasured = false;

    /**
     * 处理拖动相关的消息
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // Lets other code drive a drag by message. A drop first removes the overlay and clears the
        // adapter's drag state, then restores the adapter. A move repositions the overlay and
        // auto-scrolls, but does not swap rows as onTouchEvent does.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DROP_ITEM:
                    stopDrag();
                    dropAt(msg.arg1);
                    break;
                case MSG_MOVE_ITEM:
                    updateDragPosition(msg.arg1);
                    break;
                default:
            }
        }
    };
    /**
     * Distance between the press y and the first ACTION_MOVE y that differs from it.
     * updateDragPosition subtracts it so the overlay does not jump by that first step. It is reset
     * to 0 when a drag starts.
     */
    private int dragOffset = 0;
    private int downY = 0;
    /**
     * isTop records the last shift direction: -1 for none since stopDrag, 0 for downward, 1 for
     * upward. isDown chooses between the slide-away and slide-back animation, and it flips when
     * the direction reverses.
     */
    private boolean isDown = true;
    private int isTop = -1;

    /**
     * Only the attribute constructor exists, so the view is built from a layout. The WindowManager
     * is fetched once here for showDragImage and stopDrag.
     */
    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWindowManager();
    }

    /**
     * While locked, onTouchEvent passes every event to ListView even with an overlay showing, so
     * moves and the drop are not handled.
     */
    public void setLock(boolean locked) {
        this.locked = locked;
    }

    private void initWindowManager() {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Sets the auto-scroll edges at one third and two thirds of the list height; for example, 900
     * px gives 300 and 600. itemSpacing becomes the vertical distance between the screen tops of
     * the first two visible rows, which is how far each shifted row slides.
     */
    private void getSpacing() {
        spacingMeasured = true;
        upperThreshold = getHeight() / 3;
        lowerThreshold = getHeight() * 2 / 3;
        int[] first = new int[2];
        int[] second = new int[2];

        ViewGroup child1 = (ViewGroup) getChildAt(0);
        ViewGroup child2 = (ViewGroup) getChildAt(1);
        if (child1 != null) {
            child1.getLocationOnScreen(first);
            if (child2 != null) {
                child2.getLocationOnScreen(second);
                itemSpacing = Math.abs(second[1] - first[1]);
            }
        }
    }

    /**
     * Replaces the long-click listener on every ACTION_DOWN, so a later long click reads the
     * coordinates of this down event. Returns ListView's own intercept decision.
     */
    @SuppressWarnings("deprecation")
    public boolean interceptLongPress(final MotionEvent event) {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // 注意header footer也要算进去
                int currentPosition = pointToPosition(x, y);
                // A press below the last row gives INVALID_POSITION; the adapter count then
                // becomes count - 1 after the decrement below.
                if (currentPosition == AdapterView.INVALID_POSITION) {
                    currentPosition = getAdapter().getCount();
                }
                // All three positions start one below the touched position; for example,
                // pointToPosition 3 gives 2. Together with the check below, touched positions 0
                // and 1 never start a drag.
                originalPosition = DragListView.this.currentPosition = lastPosition = currentPosition - 1;
                LogUtils.d(y + "   " + DragListView.this.currentPosition + "  setOnItemLongClickListener>>  " + getFirstVisiblePosition());
                // Only positions above 0 start a drag. Lower positions return false and the list
                // handles the long click normally.
                if (DragListView.this.currentPosition > 0) {
                    if (!spacingMeasured) {
                        getSpacing();
                    }
                    downY = y;
                    dragOffset = 0;

                    // Get the list item view at the specified position
                    ViewGroup item = (ViewGroup) getChildAt(DragListView.this.currentPosition
                            - getFirstVisiblePosition());
                    /**
                     * 强制将Adapter转为DragListAdapter
                     * 所以，只能使用DragListAdapter负责适配，而不再支持android.widget.ListAdapter
                     */
                    DragListAdapter adapter = (DragListAdapter) getAdapter();
                    // Press y minus the row's bottom edge. With top 300 and height 120, a press at
                    // 400 gives -20, so y - touchOffsetY is the bottom edge, 420.
                    touchOffsetY = y - item.getTop() - item.getHeight();
                    // Adding this to a list y gives the screen y that the overlay window uses.
                    rawOffsetY = (int) (event.getRawY() - y);

                    LogUtils.d("new " + DragListView.this.currentPosition + "  >>  " + getFirstVisiblePosition() + " :: " + touchOffsetY
                            + "  " + rawOffsetY);
                    // Rebuilds the drawing cache so the snapshot shows the current content
                    // together with the background color set next.
                    item.destroyDrawingCache();
                    item.setDrawingCacheEnabled(true);
                    item.setBackgroundColor(0x55555555);
                    Bitmap b = Bitmap.createBitmap(item.getDrawingCache(true));
                    // 拖动期间关闭adapter的可拖动状态
                    disableDrag();
                    // The row is hidden and the adapter prepared before the overlay appears;
                    // refreshItems redraws the list afterwards.
                    adapter.hideItem(originalPosition);
                    adapter.prepareDrag();
                    // 显示拖动的浮动图片
                    showDragImage(b, y);
                    adapter.refreshItems();
                }
                // Reports the long click as not consumed, even when a drag started.
                return false;
            }
        });
        return super.onInterceptTouchEvent(event);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int i = event.getAction();
        // Only ACTION_DOWN goes through interceptLongPress; every other action uses ListView's
        // interception.
        if (i == MotionEvent.ACTION_DOWN) {
            return interceptLongPress(event);
        }
        return super.onInterceptTouchEvent(event);

    }

    /**
     * Scales from 0 to 0 on both axes around the center, and fillAfter keeps the view at zero size
     * afterwards. No duration is set here.
     */
    public Animation getScaleAnimation() {
        Animation s = new ScaleAnimation(0, 0, 0, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        s.setFillAfter(true);
        return s;
    }

    /**
     * Any adapter that does not implement DragListAdapter fails this cast.
     */
    private void disableDrag() {
        (((DragListAdapter) getAdapter())).setDragEnabled(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final int action = event.getAction();

        boolean r;
        // Drag mode runs only while the overlay exists, a position is set and the list is
        // unlocked. In that mode every event is consumed, so ListView's own scrolling and clicks
        // are skipped.
        if (dragImageView != null && currentPosition != INVALID_POSITION && !locked) {
            int y = (int) event.getY();
            switch (action) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Same order as the MSG_DROP_ITEM path: remove the overlay and clear the drag
                    // state, then restore the adapter.
                    stopDrag();
                    dropAt(y);
                    break;
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Captured once per drag. If the first move has the same y as the press, it
                    // stays 0 and is taken again on the next move.
                    if (dragOffset == 0)
                        dragOffset = y - downY;
                    // The overlay follows the finger and the list may auto-scroll before rows are
                    // swapped for this y.
                    updateDragPosition(y);
                    animateItemShift(y);
                    break;
                default:
            }
            r = true;
        } else {
            r = super.onTouchEvent(event);
        }
        return r;
    }

    /**
     * Equal positions are skipped, so the adapter is never asked to swap an item with itself.
     */
    private void swapItems(int swapFrom, int swapTo) {
        DragListAdapter adapter = ((DragListAdapter) getAdapter());
        if (swapFrom != swapTo) {
            adapter.swapItems(swapFrom, swapTo);
            LogUtils.d("wanggang");
        }

    }

    private void animateItemShift(int y) {
        // x is 0, so only the row under the finger's y counts.
        final int position = pointToPosition(0, y);

        // Runs only when the finger enters a different, valid row other than 0. The data swap is a
        // single call between lastPosition and the new row, while the loop animates one row for
        // each step crossed.
        if (position != INVALID_POSITION && position != lastPosition && position != 0) {
            currentPosition = position;
            // 交换数据
            swapItems(lastPosition, currentPosition);
            // 计算需要移动的位移
            int iterator = position - lastPosition;
            int tempPosition = currentPosition;
            // Example: lastPosition 2 and position 4 give two downward steps. Starting fresh, rows
            // 3 and then 4 each slide up by itemSpacing, and lastPosition ends at 4.
            int p = Math.abs(iterator);
            for (int i = 1; i <= p; i++) {
                int offset;
                // 向下
                if (iterator > 0) {
                    if (isTop == -1) {
                        // 重置一下
                        isTop = 0;
                        isDown = true;
                    }
                    // Reversing from an upward step flips isDown, which switches the animation and
                    // the row rule below.
                    if (isTop == 1) {
                        isTop = 0;
                        isDown = !isDown;
                    }
                    if (isDown) {
                        shiftedPosition = lastPosition + 1;
                    } else {
                        // Outside slide-away mode, the row below is still shifted while the new
                        // row lies below the drag start; otherwise the row at lastPosition is
                        // animated.
                        if (originalPosition < tempPosition) {
                            // 当前位置向下才向下
                            shiftedPosition = lastPosition + 1;
                            isDown = !isDown;
                        } else {
                            // 大于位置向上
                            shiftedPosition = lastPosition;
                        }
                    }
                    // Moving down, displaced rows move up by one row spacing, and lastPosition
                    // advances one step per iteration.
                    offset = -itemSpacing;
                    lastPosition += 1;
                } else { // 向上
                    if (isTop == -1) {
                        // 重置一下
                        isTop = 1;
                        isDown = true;
                    }
                    if (isTop == 0) {
                        isTop = 1;
                        isDown = !isDown;
                    }
                    if (isDown) {
                        shiftedPosition = lastPosition - 1;
                    } else {
                        if (originalPosition > tempPosition) {
                            // 当前位置向上才向上
                            shiftedPosition = lastPosition - 1;
                            isDown = !isDown;
                        } else {
                            // 小于位置，向下
                            shiftedPosition = lastPosition;
                        }
                    }
                    // Mirror of the downward case: displaced rows move down by one spacing and
                    // lastPosition steps back.
                    offset = itemSpacing;
                    lastPosition -= 1;
                }
                // 特定的动画，list_view需要移动的位置
                ViewGroup view = (ViewGroup) getChildAt(shiftedPosition - getFirstVisiblePosition());
                // Slide-away moves the row from its place to offset, and fillAfter holds it there.
                // Slide-back starts it at -offset and ends at its own place.
                view.startAnimation(isDown ? createSlideAnimation(0, offset) : createSlideBackAnimation(0, -offset));
            }
        }
    }

    /**
     * Unhides the row with -1, re-enables dragging and lets the adapter prepare its items again.
     */
    private void resetDragState(int shiftedPosition, int y) {
        DragListAdapter adapter = ((DragListAdapter) getAdapter());
        adapter.hideItem(-1);
        adapter.setDragEnabled(true);
        adapter.prepareDrag();
    }

    /**
     * The overlay is a separate window pinned at top gravity, so layoutParams.y is a screen y.
     * With the long-press example, 400 + 20 + 200 = 620.
     */
    private void showDragImage(Bitmap b, int y) {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = y - touchOffsetY + rawOffsetY;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable and not touchable, so touches still reach the list underneath and
        // onTouchEvent keeps receiving the drag.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        layoutParams.windowAnimations = 0;
        // Starts translucent; updateDragPosition sets alpha to 1 on the first accepted move.
        layoutParams.alpha = 0.8f;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        ImageView v = new ImageView(getContext());
        v.setImageBitmap(b);
        windowManager.addView(v, layoutParams);
        // Setting dragImageView last is what switches onTouchEvent into drag mode.
        dragImageView = v;
    }

    /**
     * Moves the overlay only while y - touchOffsetY is not negative, subtracting dragOffset to
     * remove the jump of the first move. Auto-scroll runs in either case.
     */
    public void updateDragPosition(int y) {
        int tempY = y - touchOffsetY;
        if (dragImageView != null) {
            if (tempY >= 0) {
                layoutParams.alpha = 1f;
                layoutParams.y = y - dragOffset - touchOffsetY + rawOffsetY;
                windowManager.updateViewLayout(dragImageView, layoutParams);
            }
        }
        autoScroll(y);
    }

    /**
     * The scroll step grows with the distance past an edge. With edges 300 and 600, y 100 gives
     * 200/10 + 1 = 21 and y 700 gives -(101)/10 = -10. The step is applied by re-pinning the
     * current row at its top plus the step.
     */
    public void autoScroll(int y) {
        if (y < upperThreshold) {
            // scroll up
            scrollOffset = (upperThreshold - y) / 10 + 1;
        } else if (y > lowerThreshold) {
            // scroll down
            scrollOffset = -(y - lowerThreshold + 1) / 10;
        } else {
            // don't do anything.
            scrollOffset = 0;
        }

        // Needs the row at currentPosition on screen; getChildAt returns null for a row outside
        // the visible range.
        View v = getChildAt(currentPosition - getFirstVisiblePosition());
        int top = v.getTop();
        setSelectionFromTop(currentPosition, top + scrollOffset);
    }

    /**
     * Removes the overlay, resets direction tracking for the next drag and tells the adapter the
     * drag ended. dropAt is called after it to unhide the row and re-enable dragging.
     */
    public void stopDrag() {
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
        isDown = true;
        isTop = -1;
        DragListAdapter adapter = ((DragListAdapter) getAdapter());
        adapter.clearDragState();
    }

    public void dropAt(int y) {
        resetDragState(0, y);
    }

    /**
     * The arguments are end offsets in absolute pixels: the view moves from its own place to
     * (fromX, fromY). The second setInterpolator replaces the first, so AccelerateInterpolator is
     * used.
     */
    public Animation createSlideAnimation(int fromX, int fromY) {
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, fromX, Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, fromY);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setFillAfter(true); // keep the destination state
        anim.setDuration(ANIMATION_DURATION);

        anim.setInterpolator(new AccelerateInterpolator());

        return anim;
    }

    /**
     * Starts at (toX, toY) in absolute pixels and ends at the view's own place, which fillAfter
     * holds.
     */
    public Animation createSlideBackAnimation(int toX, int toY) {
        TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, toX,
                Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, toY, Animation.RELATIVE_TO_SELF,
                0);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setFillAfter(true); // keep the destination state
        anim.setDuration(ANIMATION_DURATION);

        anim.setInterpolator(new AccelerateInterpolator());

        return anim;
    }

    /**
     * Builds the same animation as createSlideAnimation.
     */
    public Animation createSlideInAnimation(int fromX, int fromY) {
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, fromX, Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, fromY);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setFillAfter(true); // keep the destination state
        anim.setDuration(ANIMATION_DURATION);

        anim.setInterpolator(new AccelerateInterpolator());

        return anim;
    }

    /**
     * Moves vertically only, from fromY to toY in absolute pixels, with x kept at 0.
     */
    public Animation createVerticalSlideAnimation(int fromY, int toY) {
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, fromY, Animation.ABSOLUTE, toY);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setFillAfter(true); // keep the destination state
        anim.setDuration(ANIMATION_DURATION);

        anim.setInterpolator(new AccelerateInterpolator());

        return anim;
    }

    /**
     * Builds the same animation as createSlideBackAnimation.
     */
    public Animation createSlideOutAnimation(int toX, int toY) {
        TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, toX,
                Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, toY, Animation.RELATIVE_TO_SELF,
                0);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setFillAfter(true); // keep the destination state
        anim.setDuration(ANIMATION_DURATION);

        anim.setInterpolator(new AccelerateInterpolator());

        return anim;
    }

}

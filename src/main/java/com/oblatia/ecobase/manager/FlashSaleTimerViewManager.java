/*
 * Tracks flash-sale countdown views per page key so a page can reuse, start and cancel them
 * together. addTimerView finds an idle view of the wanted style under the key or creates one,
 * registers it in a map from page key to list, and attaches it to a parent. startTimerView and
 * updateTimerView then address views by their timer tag. cancelPageTimerViews stops and detaches
 * every view of a page and can drop the page from the map. buildTag and buildKey make keys and
 * tags from the activity class name and the current time.
 */
package com.oblatia.ecobase.manager;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.ecobase.view.FlashSaleTimerView;
import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description：秒杀管理类，用于管理秒杀倒计时
 */

public class FlashSaleTimerViewManager {
    private static FlashSaleTimerViewManager instance;
    private static final String TAG = FlashSaleTimerViewManager.class.getSimpleName();

    /**
     * Maps each page key to its views in the order they were added; findTimerView and the tag
     * loops scan these lists front to back.
     */
    private Map<String, List<FlashSaleTimerView>> pageTimerViews = new HashMap<>();

    private FlashSaleTimerViewManager() {
    }

    /**
     * Double-checked locking creates the single instance on the first call; later calls return it
     * without taking the lock.
     */
    public static FlashSaleTimerViewManager getInstance() {
        if (instance == null) {
            synchronized (FlashSaleTimerViewManager.class) {
                if (instance == null) {
                    instance = new FlashSaleTimerViewManager();
                }
            }
        }

        return instance;
    }

    public String buildTag(@NonNull Activity activity, String tag) {
        if (!TextUtils.isEmpty(tag)) {
            // For activity class MainActivity and tag banner this gives MainActivity_banner_
            // followed by the current time in milliseconds; an empty or null tag drops the middle
            // part.
            return activity.getClass().getSimpleName() + "_" + tag + "_" + System.currentTimeMillis();
        }

        return activity.getClass().getSimpleName() + "_" + System.currentTimeMillis();
    }

    public String buildKey(@NonNull Activity activity, String key) {
        if (!TextUtils.isEmpty(key)) {
            return activity.getClass().getSimpleName() + "_" + key + "_" + System.currentTimeMillis();
        }

        return activity.getClass().getSimpleName() + "_" + System.currentTimeMillis();
    }

    /**
     * 在父布局中添加倒计时view
     *
     * @param activity
     * @param key       页面的标记，用来确定当前页面及所有子页面的唯一标记（如appChannel）
     * @param timerView 倒计时样式
     * @param parent    倒计时 view 父布局 view
     * @param tag       倒计时 view 的标记，用来标记唯一的计时 view。
     * @return 找到或新建的倒计时 view
     */
    public FlashSaleTimerView addTimerView(@NonNull Activity activity, String key,
                                           FlashSaleTimerView.TimerStyle timerView, @NonNull View parent,
                                           @NonNull ViewGroup.LayoutParams layoutParams, String tag) {
        // Only a view with state 0 and an equal style is reused; when one is found, the tag
        // argument is ignored and the view keeps the tag it was made with.
        FlashSaleTimerView result = findTimerView(key, 0, timerView);

        if (result == null) {
            if (pageTimerViews.containsKey(key)) {
                List<FlashSaleTimerView> timerViews = pageTimerViews.get(key);
                result = new FlashSaleTimerView(activity, timerView, tag);
                timerViews.add(result);
            } else {
                List<FlashSaleTimerView> timerViews = new ArrayList<>();
                result = new FlashSaleTimerView(activity, timerView, tag);
                timerViews.add(result);
                pageTimerViews.put(key, timerViews);
            }
        }

        if (result != null) {
            // Reached for both reused and new views, so a reused view is attached to the new
            // parent as well.
            result.addToParent(parent, layoutParams);
        }

        return result;
    }


    /**
     * 查找指定状态和样式的倒计时view
     *
     * @param key          页面标记
     * @param timerViewTag 倒计时状态
     * @param timerStyle   倒计时样式
     * @return 第一个匹配的倒计时 view，没有则为 null
     */
    public FlashSaleTimerView findTimerView(String key, int timerViewTag, FlashSaleTimerView.TimerStyle timerStyle) {
        FlashSaleTimerView result = null;

        if (pageTimerViews.containsKey(key)) {
            List<FlashSaleTimerView> timerViews = pageTimerViews.get(key);

            if (timerViews != null) {
                for (FlashSaleTimerView view : timerViews) {
                    if (view != null) {
                        // Returns the first match in list order; later views with the same state
                        // and style are never picked here.
                        if (view.getTimerState() == timerViewTag && view.getTimerStyle().equals(timerStyle)) {
                            result = view;
                            break;
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * 启动指定标记倒计时
     *
     * @param key       页面标记
     * @param tag       倒计时标记
     * @param startTime 开始时间
     * @param duration  时长
     */
    public void startTimerView(String key, String tag, long startTime, int duration) {
        boolean timersExisted = false;
        List<FlashSaleTimerView> timerViews = null;

        if (pageTimerViews.containsKey(key)) {
            timerViews = pageTimerViews.get(key);

            if (timerViews != null && timerViews.size() > 0) {
                timersExisted = true;
            }
        }

        // An unknown key, an empty list or an empty tag makes the call do nothing.
        if (timersExisted && !TextUtils.isEmpty(tag)) {
            for (FlashSaleTimerView view : timerViews) {
                if (view != null) {
                    // Every view carrying the tag is checked, not just the first, so views sharing
                    // a tag on one page all start together.
                    if (view.getTimerTag().equals(tag)) {
                        int currentTimerState = view.getTimerState();

                        // 只有状态为1或3时才重新启动
                        if (currentTimerState == 1
                                || currentTimerState == 3) {
                            view.startTimer(startTime, duration);
                        } else if (currentTimerState >= 2) {
                            // Reached for state 2 and for states above 3, which only log; states 0
                            // and below fall through both branches untouched.
                            LogUtils.debug(TAG, "tag: " + tag + " timer has running");
                        }
                    }
                }
            }
        }
    }

    /**
     * 暂未实现，始终返回 false
     *
     * @param activity
     * @param removeTimerView
     */
    public boolean cancelActivityTimers(Activity activity, boolean removeTimerView) {
        return false;
    }

    /**
     * 取消当前页、子页面timer
     *
     * @param pageTag
     * @param removeTimerView 是否清除管理器中的 timerView 对象的引用
     */
    public boolean cancelPageTimerViews(String pageTag, boolean removeTimerView) {
        boolean result = false;

        if (!TextUtils.isEmpty(pageTag)) {
            if (pageTimerViews.containsKey(pageTag)) {
                List<FlashSaleTimerView> timerViews = pageTimerViews.get(pageTag);

                if (timerViews != null) {
                    for (FlashSaleTimerView view : timerViews) {
                        if (view != null) {
                            // cancelTimer(false) is used here whatever removeTimerView says; that
                            // flag only governs the map cleanup below.
                            view.cancelTimer(false);
                            if (!view.removeFromParent()) {
                                LogUtils.debug(TAG, "cancelPageTimerView, view has removed from parent");
                            }
                        }
                    }
                    // True means the key had a list, even an empty one; a key mapped to null gives
                    // false yet is still removed when removeTimerView is set.
                    result = true;

                    if (removeTimerView) {
                        // 清除对倒计时 view 的引用
                        timerViews.clear();
                    }
                }

                if (removeTimerView) {
                    pageTimerViews.remove(pageTag);
                }
            } else {
                // Unknown keys are only logged, and the method returns false.
                LogUtils.debug(TAG, "cancelPageTimerView, does nothing, page: " + pageTag
                        + ", does not have timer yet");
            }
        }

        return result;
    }

    /**
     * @param pageTag         页面标记
     * @param timerTag        倒计时标记
     * @param detachParent    移除在 parent 对象内的倒计时view
     * @param removeTimerView 清除对 timerView 的引用
     * @return 是否找到了对应的倒计时 view
     */
    public boolean updateTimerView(String pageTag, String timerTag, boolean detachParent,
                                   boolean removeTimerView) {
        boolean result = false;
        if (!TextUtils.isEmpty(pageTag) && !TextUtils.isEmpty(timerTag)) {
            if (pageTimerViews.containsKey(pageTag)) {
                List<FlashSaleTimerView> timerViews = pageTimerViews.get(pageTag);

                if (timerViews != null) {
                    for (FlashSaleTimerView view : timerViews) {
                        if (view != null) {
                            if (view.getTimerTag().equals(timerTag)) {
                                // removeTimerView is passed through to the view itself; unlike
                                // cancelPageTimerViews, this method never removes the view from
                                // the manager's list or map.
                                view.cancelTimer(removeTimerView);
                                if (detachParent) {
                                    if (!view.removeFromParent()) {
                                        LogUtils.debug(TAG, "cancelPageTimerView, view has removed from parent");
                                    }
                                }
                                // Set for every matching view, so the result only says whether at
                                // least one view carries the tag.
                                result = true;
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Same as buildTag with an empty tag, giving the class name, an underscore and the current
     * milliseconds.
     */
    private String buildDefaultTag(Activity activity) {
        return buildTag(activity, "");
    }
}

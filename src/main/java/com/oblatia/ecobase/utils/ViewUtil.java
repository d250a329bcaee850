package com.oblatia.ecobase.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.skin.ViewFactory;

/**
 * Small view helpers of the eco pages: showing and hiding, backgrounds and colours from resources,
 * inflaters (the skin's by default), a larger touch area and a guard against repeated clicks.
 */
public class ViewUtil {

    private static final long FAST_CLICK_INTERVAL = 500L;
    private static Context displayContext;

    /** Keeps the page's activity, whose display metrics are used from then on. */
    public static void initActivity(Activity activity) {
        if (activity != null) {
            displayContext = activity.getApplicationContext();
        }
    }

    public static DisplayMetrics getDisplayMetrics() {
        Context context = displayContext != null ? displayContext : QuavolixFramework.getContext();
        return context.getResources().getDisplayMetrics();
    }

    // ---------------- inflaters ----------------

    /** The skin's inflater, or the plain one when useSkin is false. */
    public static LayoutInflater getLayoutInflater(Context context, boolean useSkin) {
        return useSkin ? ViewFactory.from(context).getLayoutInflater() : LayoutInflater.from(context);
    }

    public static LayoutInflater getLayoutInflater(Context context) {
        return getLayoutInflater(context, true);
    }

    public static LayoutInflater getInflater(Context context, boolean useSkin) {
        return getLayoutInflater(context, useSkin);
    }

    public static LayoutInflater getInflater(Context context) {
        return getLayoutInflater(context, true);
    }

    public static LayoutInflater createLayoutInflater(Context context) {
        return getLayoutInflater(context, true);
    }

    // ---------------- visibility ----------------

    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void setVisible(boolean visible, View view) {
        setVisible(view, visible);
    }

    public static void showView(View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void showViews(boolean visible, View... views) {
        if (views != null) {
            for (View view : views) {
                setVisible(view, visible);
            }
        }
    }

    public static void hide(View view) {
        setVisible(view, false);
    }

    public static void hideView(View view) {
        setVisible(view, false);
    }

    // ---------------- backgrounds, images and colours ----------------

    public static void setBackgroundRes(View view, int resId) {
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }

    public static void setBackground(View view, int resId) {
        setBackgroundRes(view, resId);
    }

    public static void setBackgroundResource(View view, int resId) {
        setBackgroundRes(view, resId);
    }

    public static void setBackgroundColorRes(View view, int colorRes) {
        if (view != null) {
            view.setBackgroundColor(view.getResources().getColor(colorRes));
        }
    }

    public static void setImageRes(ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    public static void setImageResource(ImageView view, int resId) {
        setImageRes(view, resId);
    }

    public static void setTextColorRes(Context context, TextView view, int colorRes) {
        if (context != null && view != null) {
            view.setTextColor(context.getResources().getColor(colorRes));
        }
    }

    public static void setTextColor(Context context, TextView view, int colorRes) {
        setTextColorRes(context, view, colorRes);
    }

    // ---------------- touch ----------------

    /** Widens the view's touch area by dp on every side, through its parent's TouchDelegate. */
    public static void expandTouchArea(final View view, final float dp) {
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                int px = (int) (dp * view.getResources().getDisplayMetrics().density + 0.5f);
                rect.left -= px;
                rect.top -= px;
                rect.right += px;
                rect.bottom += px;
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }

    /**
     * Whether the view was clicked less than interval ms ago; the time of this click is kept in
     * the view's tag tagKey.
     */
    public static boolean isClickWithinInterval(View view, int tagKey, long interval) {
        if (view == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        Object last = view.getTag(tagKey);
        view.setTag(tagKey, now);
        return last instanceof Long && now - (Long) last < interval;
    }

    public static boolean isTooFrequent(View view, int tagKey, long interval) {
        return isClickWithinInterval(view, tagKey, interval);
    }

    public static boolean isFastClick(View view, int tagKey) {
        return isClickWithinInterval(view, tagKey, FAST_CLICK_INTERVAL);
    }
}

package com.oblatia.app.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.app.common.R;
import com.oblatia.framework.skin.SkinManager;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Small helpers of the shared modules: starting screens, reading JSON values, counting text for
 * the length limits of posts, sizing lists that sit inside a scroll view, and the little coloured
 * tags of the community lists.
 */
public class Helper {

    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    // ---------------- screens ----------------

    /**
     * Starts the screen; from a context that is no activity it starts in a new task.
     */
    public static void startActivity(Context context, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityNewTask(Context context, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launchActivity(Context context, Class<?> clazz) {
        startActivityNewTask(context, clazz);
    }

    // ---------------- JSON ----------------

    /** The int under the name, 0 when absent or not a number. */
    public static int getJsonInt(JSONObject json, String name) {
        return json == null ? 0 : json.optInt(name, 0);
    }

    /** The boolean under the name; also true for 1 or "1". */
    public static boolean getJsonBoolean(JSONObject json, String name) {
        if (json == null || !json.has(name)) {
            return false;
        }
        Object value = json.opt(name);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        String text = String.valueOf(value);
        return "true".equalsIgnoreCase(text) || "1".equals(text);
    }

    /** The text under the name, "" when absent or null. */
    public static String getJsonString(JSONObject json, String name) {
        if (json == null || json.isNull(name)) {
            return "";
        }
        return json.optString(name, "");
    }

    // ---------------- text length ----------------

    /**
     * The length of a text as the post limits count it: a Chinese (non-ASCII) character counts
     * one, two ASCII characters count one, rounded up.
     */
    public static int getTextLength(String text) {
        if (text == null) {
            return 0;
        }
        int halves = 0;
        for (int i = 0; i < text.length(); i++) {
            halves += text.charAt(i) < 128 ? 1 : 2;
        }
        return (halves + 1) / 2;
    }

    public static int getWordCount(String text) {
        return getTextLength(text);
    }

    public static int countWords(String text) {
        return getTextLength(text);
    }

    public static int getCharWidth(String text) {
        return getTextLength(text);
    }

    /** Whether a title was entered. */
    public static boolean checkTitle(String title) {
        return title != null && title.trim().length() > 0;
    }

    /** The text with every occurrence of the key in the colour. */
    public static CharSequence highlightText(Context context, String content, String key, int colorId) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(key)) {
            return content;
        }
        SpannableString span = new SpannableString(content);
        int color = SkinManager.getInstance().getColor(colorId);
        int from = content.indexOf(key);
        while (from >= 0) {
            span.setSpan(new ForegroundColorSpan(color), from, from + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = content.indexOf(key, from + key.length());
        }
        return span;
    }

    // ---------------- theme colour as "#rrggbb" (for html font tags) ----------------

    public static String getThemeColorString(Context context) {
        int color = SkinManager.getInstance().getColor(R.color.red_b);
        return String.format("#%06x", 0xFFFFFF & color);
    }

    public static String getThemeColor(Context context) {
        return getThemeColorString(context);
    }

    public static String getHighlightColor(Context context) {
        return getThemeColorString(context);
    }

    public static String getThemeRedHex(Context context) {
        return getThemeColorString(context);
    }

    // ---------------- dates ----------------

    /** "3月5日". */
    public static String formatChineseMonthDay(Calendar calendar) {
        if (calendar == null) {
            return "";
        }
        return (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
    }

    /** "星期一". */
    public static String getWeekdayLong(Calendar calendar) {
        if (calendar == null) {
            return "";
        }
        return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** ISO 8601, "2017-03-05T10:20:30+0800". */
    public static String formatIsoDate(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(calendar.getTime());
    }

    // ---------------- lists inside scroll views ----------------

    /** Sets the list's height to that of all its rows and dividers. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            if (item.getLayoutParams() == null) {
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }

    public static void resizeListView(ListView listView) {
        setListViewHeightBasedOnChildren(listView);
    }

    public static void fitListViewHeight(ListView listView) {
        setListViewHeightBasedOnChildren(listView);
    }

    public static void adjustListViewHeight(ListView listView) {
        setListViewHeightBasedOnChildren(listView);
    }

    /** Sets the grid's height to that of all its rows. */
    public static void fitGridViewHeight(Context context, GridView gridView) {
        if (gridView == null || gridView.getAdapter() == null) {
            return;
        }
        ListAdapter adapter = gridView.getAdapter();
        int columns = Math.max(1, gridView.getNumColumns());
        int rows = (adapter.getCount() + columns - 1) / columns;
        int rowHeight = 0;
        if (adapter.getCount() > 0) {
            View item = adapter.getView(0, null, gridView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            rowHeight = item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = rows * rowHeight + Math.max(0, rows - 1) * gridView.getVerticalSpacing()
                + gridView.getPaddingTop() + gridView.getPaddingBottom();
        gridView.setLayoutParams(params);
    }

    // ---------------- coloured tags ("精", "荐", "圈") ----------------

    /** Makes the text view a tag: the text in white on the colour. */
    public static void setTagView(Context context, TextView view, String text, int colorId) {
        if (view == null) {
            return;
        }
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(SkinManager.getInstance().getColor(colorId));
    }

    public static void setTextTag(Context context, TextView view, String text, int colorId) {
        setTagView(context, view, text, colorId);
    }

    /** Adds a tag to the row of tags. */
    public static void addTagView(Context context, ViewGroup container, String text, int colorId) {
        if (container == null) {
            return;
        }
        TextView tag = new TextView(context);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tag.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                context.getResources().getDisplayMetrics());
        tag.setPadding(padding, 0, padding, 0);
        setTagView(context, tag, text, colorId);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = padding * 2;
        container.addView(tag, params);
    }

    // ---------------- animation ----------------

    /** An animation listener for callers that only care about the end. */
    public static abstract class SimpleEndAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}

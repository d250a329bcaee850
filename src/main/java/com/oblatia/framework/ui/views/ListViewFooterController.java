package com.oblatia.framework.ui.views;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Makes and updates the "load more" footer of the app's lists: normal (hidden text), loading (a
 * wheel), complete (no more data) or error; a given text replaces the state's own.
 */
public class ListViewFooterController {

    public enum ListViewFooterState {
        NORMAL, LOADING, COMPLETE, ERROR
    }

    private static final String TAG_PROGRESS = "footer_progress";
    private static final String TAG_TEXT = "footer_text";
    private static ListViewFooterController instance;

    public static synchronized ListViewFooterController getInstance() {
        if (instance == null) {
            instance = new ListViewFooterController();
        }
        return instance;
    }

    /** A new footer view, in the normal state. */
    public View createFooterView(LayoutInflater inflater) {
        LinearLayout footer = new LinearLayout(inflater.getContext());
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (12 * inflater.getContext().getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        ProgressBar progress = new ProgressBar(inflater.getContext(), null, android.R.attr.progressBarStyleSmall);
        progress.setTag(TAG_PROGRESS);
        footer.addView(progress);
        TextView text = new TextView(inflater.getContext());
        text.setTag(TAG_TEXT);
        text.setTextColor(0xFF999999);
        text.setPadding(pad / 2, 0, 0, 0);
        footer.addView(text);
        setState(footer, ListViewFooterState.NORMAL, "");
        return footer;
    }

    public void setState(View footer, ListViewFooterState state, String text) {
        if (footer == null) {
            return;
        }
        View progress = footer.findViewWithTag(TAG_PROGRESS);
        TextView textView = (TextView) footer.findViewWithTag(TAG_TEXT);
        if (progress == null || textView == null) {
            return;
        }
        progress.setVisibility(state == ListViewFooterState.LOADING ? View.VISIBLE : View.GONE);
        String shown;
        switch (state) {
            case LOADING:
                shown = "正在加载更多…";
                break;
            case COMPLETE:
                shown = "没有更多了";
                break;
            case ERROR:
                shown = "加载失败，请重试";
                break;
            default:
                shown = "";
                break;
        }
        if (text != null && text.length() > 0) {
            shown = text;
        }
        textView.setText(shown);
        footer.setVisibility(state == ListViewFooterState.NORMAL && shown.length() == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    public void updateState(View footer, ListViewFooterState state, String text) {
        setState(footer, state, text);
    }

    public void updateFooter(View footer, ListViewFooterState state, String text) {
        setState(footer, state, text);
    }

    public void setFooterState(View footer, ListViewFooterState state, String text) {
        setState(footer, state, text);
    }

    /** Forgets the shared controller (a screen that is closing). */
    public void release() {
        synchronized (ListViewFooterController.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}

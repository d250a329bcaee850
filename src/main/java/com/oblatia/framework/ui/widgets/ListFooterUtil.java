package com.oblatia.framework.ui.widgets;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Makes and updates the "load more" footer of the lists: normal (empty), loading (a wheel), complete
 * (no more data) or error; a given text replaces the state's own.
 */
public class ListFooterUtil {

    public enum ListViewFooterState {
        NORMAL, LOADING, COMPLETE, ERROR
    }

    private static final String TAG_CONTENT = "list_footer_content";
    private static final String TAG_PROGRESS = "list_footer_progress";
    private static final String TAG_TEXT = "list_footer_text";
    private static ListFooterUtil instance;

    public static synchronized ListFooterUtil getInstance() {
        if (instance == null) {
            instance = new ListFooterUtil();
        }
        return instance;
    }

    /** A new footer, in the normal state. */
    public View createFooterView(LayoutInflater inflater) {
        LinearLayout footer = new LinearLayout(inflater.getContext());
        footer.setGravity(Gravity.CENTER);
        LinearLayout content = new LinearLayout(inflater.getContext());
        content.setTag(TAG_CONTENT);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        int pad = (int) (12 * inflater.getContext().getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        ProgressBar progress = new ProgressBar(inflater.getContext(), null, android.R.attr.progressBarStyleSmall);
        progress.setTag(TAG_PROGRESS);
        content.addView(progress);
        TextView text = new TextView(inflater.getContext());
        text.setTag(TAG_TEXT);
        text.setTextColor(0xFF999999);
        text.setPadding(pad / 2, 0, 0, 0);
        content.addView(text);
        footer.addView(content);
        updateFooterState(footer, ListViewFooterState.NORMAL, "");
        return footer;
    }

    public View getListViewFooter(LayoutInflater inflater) {
        return createFooterView(inflater);
    }

    public View getListFooter(LayoutInflater inflater) {
        return createFooterView(inflater);
    }

    public TextView getTipsView(View footer) {
        return footer == null ? null : (TextView) footer.findViewWithTag(TAG_TEXT);
    }

    public LinearLayout getContentLayout(View footer) {
        return footer == null ? null : (LinearLayout) footer.findViewWithTag(TAG_CONTENT);
    }

    public void updateFooterState(View footer, ListViewFooterState state, String text) {
        TextView tips = getTipsView(footer);
        if (tips == null) {
            return;
        }
        View progress = footer.findViewWithTag(TAG_PROGRESS);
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
        tips.setText(shown);
        footer.setVisibility(View.VISIBLE);
        getContentLayout(footer).setVisibility(state == ListViewFooterState.NORMAL && shown.length() == 0
                ? View.INVISIBLE : View.VISIBLE);
    }

    public void setListViewFooterState(View footer, ListViewFooterState state, String text) {
        updateFooterState(footer, state, text);
    }

    public void updateState(View footer, ListViewFooterState state, String text) {
        updateFooterState(footer, state, text);
    }

    public void updateListViewFooter(View footer, ListViewFooterState state, String text) {
        updateFooterState(footer, state, text);
    }

    public void changeListViewFooterState(View footer, ListViewFooterState state, String text) {
        updateFooterState(footer, state, text);
    }

    public void setFooterState(View footer, ListViewFooterState state, String text) {
        updateFooterState(footer, state, text);
    }

    /** Back to the normal (empty) state. */
    public void resetFooter(View footer) {
        updateFooterState(footer, ListViewFooterState.NORMAL, "");
    }

    public void resetListViewFooter(View footer) {
        resetFooter(footer);
    }

    public void hideFooter(View footer) {
        if (footer != null) {
            getContentLayout(footer).setVisibility(View.GONE);
        }
    }
}

package com.oblatia.period.base.feedback;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The "not interested" box of a feed item: shown under the item's close button, it lists the
 * reasons the item offers, which the user may pick, and closes the item with the picked ones.
 */
public class NewsHomeCloseFeedBackDialog {

    /** Told the reasons picked (maybe none) when the user closes the item. */
    public interface OnHomeCloseFeedBackClickListener {
        default void onFeedBackClick(List<NewsCloseFeedBackModel> selected) {
            onCloseFeedBackClick(selected);
        }

        default void onCloseFeedBackClick(List<NewsCloseFeedBackModel> selected) {
        }
    }

    private static final int COLUMNS = 2;
    private static final int COLOR_PICKED = 0xffff5073;
    private static final int COLOR_NORMAL = 0xff666666;

    private final Activity activity;
    private final View anchor;
    private final List<NewsCloseFeedBackModel> reasons;
    private OnHomeCloseFeedBackClickListener listener;
    private PopupWindow popup;
    private TextView confirmView;

    public NewsHomeCloseFeedBackDialog(Activity activity, View anchor, List<NewsCloseFeedBackModel> reasons) {
        this.activity = activity;
        this.anchor = anchor;
        this.reasons = reasons == null ? new ArrayList<NewsCloseFeedBackModel>() : reasons;
        for (NewsCloseFeedBackModel reason : this.reasons) {
            reason.selected = false;
        }
    }

    public void setOnHomeCloseFeedBackClickListener(OnHomeCloseFeedBackClickListener listener) {
        this.listener = listener;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    private List<NewsCloseFeedBackModel> selected() {
        List<NewsCloseFeedBackModel> list = new ArrayList<>();
        for (NewsCloseFeedBackModel reason : reasons) {
            if (reason.selected) {
                list.add(reason);
            }
        }
        return list;
    }

    public void show() {
        if (activity == null || activity.isFinishing() || anchor == null) {
            return;
        }
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(dp(12), dp(12), dp(12), dp(12));

        TextView title = new TextView(activity);
        title.setText(reasons.isEmpty() ? "不感兴趣" : "可选理由，精准屏蔽");
        title.setTextColor(0xff333333);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        content.addView(title);

        LinearLayout row = null;
        for (int i = 0; i < reasons.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rowParams.topMargin = dp(8);
                content.addView(row, rowParams);
            }
            row.addView(reasonView(reasons.get(i)),
                    new LinearLayout.LayoutParams(0, dp(32), 1f));
        }

        confirmView = new TextView(activity);
        confirmView.setGravity(Gravity.CENTER);
        confirmView.setTextColor(Color.WHITE);
        confirmView.setBackgroundColor(COLOR_PICKED);
        updateConfirm();
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                if (listener != null) {
                    listener.onFeedBackClick(selected());
                }
            }
        });
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(36));
        confirmParams.topMargin = dp(12);
        content.addView(confirmView, confirmParams);

        popup = new PopupWindow(content, activity.getResources().getDisplayMetrics().widthPixels - dp(24),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor);
    }

    private TextView reasonView(final NewsCloseFeedBackModel reason) {
        final TextView view = new TextView(activity);
        view.setText(reason.name);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setTextColor(COLOR_NORMAL);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reason.selected = !reason.selected;
                view.setTextColor(reason.selected ? COLOR_PICKED : COLOR_NORMAL);
                updateConfirm();
            }
        });
        return view;
    }

    private void updateConfirm() {
        int count = selected().size();
        confirmView.setText(count == 0 ? "不感兴趣" : "确定（" + count + "）");
    }
}

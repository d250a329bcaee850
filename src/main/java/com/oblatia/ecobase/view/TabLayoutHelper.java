package com.oblatia.ecobase.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.ecobase.R;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * Builds the custom views of the tabs of the eco pages (a title, an optional status line under it
 * and a small bar shown under the selected tab) and narrows the tabs of a TabLayout.
 */
public class TabLayoutHelper {

    private final Context context;

    public TabLayoutHelper(Context context) {
        this.context = context;
    }

    /**
     * Gives every tab of the layout a side margin of marginDp, so the indicator under a tab is as
     * wide as its text. Runs once the tabs are laid out.
     */
    public void initTabLayout(final TabLayout tabLayout, final int marginDp) {
        if (tabLayout == null) {
            return;
        }
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                if (tabLayout.getChildCount() == 0 || !(tabLayout.getChildAt(0) instanceof LinearLayout)) {
                    return;
                }
                LinearLayout strip = (LinearLayout) tabLayout.getChildAt(0);
                int margin = DeviceUtils.dip2px(context, marginDp);
                for (int i = 0; i < strip.getChildCount(); i++) {
                    View tabView = strip.getChildAt(i);
                    ViewGroup.LayoutParams lp = tabView.getLayoutParams();
                    if (lp instanceof LinearLayout.LayoutParams) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lp;
                        params.leftMargin = margin;
                        params.rightMargin = margin;
                        tabView.setLayoutParams(params);
                    }
                    tabView.setPadding(0, 0, 0, 0);
                }
                tabLayout.invalidate();
            }
        });
    }

    /** A tab with a title only. */
    public View createTabView(String title) {
        return createTabView(title, null, 0);
    }

    /**
     * A tab with a title and a status line under it (none when subTitle is empty); the position is
     * kept as the tag of the view.
     */
    public View createTabView(String title, String subTitle, int position) {
        return createTabView(title, subTitle, 0, position);
    }

    /**
     * A tab with a title, a status line and an icon left of the title (iconRes 0 for none).
     */
    public View createTabView(String title, String subTitle, int iconRes, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.eco_tab_item_view, null);
        TextView titleView = (TextView) view.findViewById(R.id.tab_item_tv);
        TextView statusView = (TextView) view.findViewById(R.id.tv_status_title);
        titleView.setText(title == null ? "" : title);
        if (iconRes != 0) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        }
        if (!TextUtils.isEmpty(subTitle)) {
            statusView.setText(subTitle);
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }
        view.setTag(position);
        return view;
    }
}

package com.quavolix.pullrefresh.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quavolix.pullrefresh.lib.indicator.PtrIndicator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A pull-to-refresh layout with a plain text header that shows the state and the time of the last
 * refresh.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private final TextView classicHeader;
    private long lastUpdate;
    private Object lastUpdateOwner;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        classicHeader = new TextView(context);
        classicHeader.setGravity(android.view.Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        classicHeader.setPadding(pad, pad, pad, pad);
        setHeaderView(classicHeader);
        addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                classicHeader.setText(label("下拉刷新"));
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                classicHeader.setText(label("下拉刷新"));
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                classicHeader.setText("正在刷新...");
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                lastUpdate = System.currentTimeMillis();
                classicHeader.setText("刷新完成");
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
                if (isUnderTouch && status == PTR_STATUS_PREPARE) {
                    classicHeader.setText(label(indicator.isOverOffsetToRefresh() ? "释放刷新" : "下拉刷新"));
                }
            }
        });
    }

    private String label(String state) {
        if (lastUpdate == 0 || lastUpdateOwner == null) return state;
        return state + "\n" + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(lastUpdate));
    }

    /** Shows the last refresh time in the header for this owner's refreshes. */
    public void setLastUpdateTimeRelateObject(Object owner) {
        lastUpdateOwner = owner;
    }
}

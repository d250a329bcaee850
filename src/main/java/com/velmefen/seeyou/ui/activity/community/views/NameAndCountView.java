package com.velmefen.seeyou.ui.activity.community.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.sdk.core.DeviceUtils;

/**
 * 列表项底部一行：名字、时间、数量，右边可带关闭（不感兴趣）按钮。
 */
public class NameAndCountView extends LinearLayout {

    private final TextView tvName;
    private final TextView tvTime;
    private final TextView tvCount;
    private final ImageView ivClose;

    public NameAndCountView(Context context) {
        this(context, null);
    }

    public NameAndCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int gap = DeviceUtils.dip2px(context, 8);
        tvName = newText(context);
        tvName.setMaxLines(1);
        addView(tvName, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tvTime = newText(context);
        LayoutParams timeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        timeParams.leftMargin = gap;
        addView(tvTime, timeParams);
        tvCount = newText(context);
        LayoutParams countParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        countParams.leftMargin = gap;
        addView(tvCount, countParams);
        ivClose = new ImageView(context);
        ivClose.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        int size = DeviceUtils.dip2px(context, 16);
        LayoutParams closeParams = new LayoutParams(size, size);
        closeParams.leftMargin = gap;
        addView(ivClose, closeParams);
        ivClose.setVisibility(GONE);
    }

    private static TextView newText(Context context) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        view.setTextColor(0xFF999999);
        return view;
    }

    public TextView getTvName() {
        return tvName;
    }

    public TextView getTvTime() {
        return tvTime;
    }

    public TextView getTvCount() {
        return tvCount;
    }

    public ImageView getIvClose() {
        return ivClose;
    }

    public void setShowClose(boolean show) {
        ivClose.setVisibility(show ? VISIBLE : GONE);
    }
}

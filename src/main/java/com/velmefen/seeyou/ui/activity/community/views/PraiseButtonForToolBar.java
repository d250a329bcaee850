package com.velmefen.seeyou.ui.activity.community.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 帖子详情底栏的点赞按钮：心形与赞数。点击时把要变成的状态交给监听者，监听者同意才变。
 * 点赞成功时在提示文字（tvPromotion）上短暂显示"+1"。
 */
public class PraiseButtonForToolBar extends LinearLayout {

    public interface OnPraiseButtonClickListener {
        /**
         * @param newState 点击后要变成的状态（true 已赞）
         * @return 是否接受这次点击
         */
        boolean onPraiseClick(boolean newState);
    }

    private final TextView heartView;
    private final TextView countView;
    private TextView tvPromotion;
    private boolean praised;
    private int count;
    private OnPraiseButtonClickListener listener;

    public PraiseButtonForToolBar(Context context) {
        this(context, null);
    }

    public PraiseButtonForToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        heartView = new TextView(context);
        heartView.setTextSize(18);
        addView(heartView);
        countView = new TextView(context);
        countView.setTextSize(12);
        countView.setTextColor(0xFF999999);
        countView.setPadding((int) (4 * getResources().getDisplayMetrics().density), 0, 0, 0);
        addView(countView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean newState = !praised;
                if (listener == null || listener.onPraiseClick(newState)) {
                    setPraiseState(newState);
                    if (newState) {
                        showPromotion();
                    }
                }
            }
        });
        update();
    }

    public void setOnPraiseButtonListener(OnPraiseButtonClickListener listener) {
        this.listener = listener;
    }

    public void setTvPromotion(TextView tvPromotion) {
        this.tvPromotion = tvPromotion;
    }

    public boolean isPraised() {
        return praised;
    }

    public void setPraiseState(boolean praised) {
        this.praised = praised;
        update();
    }

    public void setPraiseCount(int count) {
        this.count = Math.max(0, count);
        update();
    }

    private void showPromotion() {
        if (tvPromotion == null) {
            return;
        }
        tvPromotion.setText("+1");
        tvPromotion.setVisibility(VISIBLE);
        tvPromotion.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvPromotion.setVisibility(GONE);
            }
        }, 800);
    }

    private void update() {
        heartView.setText(praised ? "♥" : "♡");
        heartView.setTextColor(praised ? 0xFFFF5073 : 0xFF999999);
        countView.setText(count > 0 ? String.valueOf(count) : "赞");
    }
}

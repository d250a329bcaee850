package com.oblatia.globalsearch.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.globalsearch.R;
import com.oblatia.globalsearch.entity.CircleItem;
import com.oblatia.globalsearch.protocol.ICommunityExternalFunctionStub;

/**
 * 搜索结果中圈子的"加入"按钮：未加入时点击加入圈子，加入后显示"已加入"
 */
public class CircleFollowButton extends FrameLayout {
    private TextView addButton;
    private CircleItem circleItem;
    private OnClickListener followBtnClickListener;

    public CircleFollowButton(Context context) {
        super(context);
        init();
    }

    public CircleFollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleFollowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addButton = new TextView(getContext());
        addButton.setId(R.id.circle_add_btn);
        addButton.setGravity(Gravity.CENTER);
        addButton.setBackgroundResource(R.drawable.btn_search_circle_add_selector);
        addView(addButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (circleItem == null || circleItem.isIs_joined()) {
                    return;
                }
                joinCircle(v);
            }
        });
    }

    private void joinCircle(final View v) {
        Context context = getContext();
        if (context instanceof Activity) {
            ProtocolInterpreter.getDefault().create(ICommunityExternalFunctionStub.class)
                    .operateBlock((Activity) context, circleItem.getId(), circleItem.getName(), true, new Callback() {
                        @Override
                        public Object call(Object... args) {
                            if (args != null && args.length > 1 && Boolean.TRUE.equals(args[1])) {
                                circleItem.setIs_joined(true);
                                refresh();
                            }
                            return null;
                        }
                    });
        }
        if (followBtnClickListener != null) {
            v.setTag(circleItem);
            followBtnClickListener.onClick(v);
        }
    }

    public void setCircleItem(CircleItem circleItem) {
        this.circleItem = circleItem;
        refresh();
    }

    public void setOnFollowBtnClickListener(OnClickListener listener) {
        this.followBtnClickListener = listener;
    }

    private void refresh() {
        boolean joined = circleItem != null && circleItem.isIs_joined();
        addButton.setText(joined ? R.string.search_circle_joined : R.string.search_circle_join);
        addButton.setSelected(joined);
        addButton.setEnabled(!joined);
    }
}

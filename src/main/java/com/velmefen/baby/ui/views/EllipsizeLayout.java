/*
 * LinearLayout that, when horizontal with an exact width, caps the first visible ellipsizing
 * TextView so the other children keep their full width. It measures the visible children first to
 * find the overflow, sets the cap, then lets LinearLayout measure normally.
 */
package com.velmefen.baby.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EllipsizeLayout extends LinearLayout {
    public EllipsizeLayout(Context context) {
        this(context, null);
    }

    public EllipsizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static int dipToPx(Context context, float dipValue) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds to the nearest pixel: density 2.75 times 10 dp is
        // 27.5, giving 28.
        return (int) (displayMetrics.density * dipValue + 0.5f);
    }

    /**
     * 横向且宽度固定时，限制第一个设置了ellipsize的TextView的最大宽度，
     * 使其余子view能完整显示
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (getOrientation() == HORIZONTAL
                && (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY)) {
            TextView target = null;//需要限制宽度的TextView
            int childCount = getChildCount();
            boolean childRequestFill = false;
            int childRequestFillWidth = 0;
            // The loop stops once a weighted child or a second ellipsizing TextView shows up,
            // since then no cap is applied.
            for (int i = 0; i < childCount && !childRequestFill; i++) {
                View child = getChildAt(i);
                if (child != null && child.getVisibility() != GONE) {
                    if (child instanceof TextView) {
                        TextView tv = (TextView) child;
                        if (tv.getEllipsize() != null) {
                            if (target == null) {
                                target = tv;//第一个需要省略的TextView
                                // Clearing the cap first means the measurement sees the text's
                                // full width, not last pass's limit.
                                target.setMaxWidth(Integer.MAX_VALUE);
                            } else {
                                childRequestFill = true;//还有其他需要省略的TextView，不处理
                            }
                        }
                    }
                    LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                    childRequestFill |= (layoutParams.weight > 0);
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                    childRequestFillWidth += child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;//叠加子view宽度

                }
            }
            boolean noNeedFix = childRequestFill | !((target != null) && (childRequestFillWidth != 0));
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            if (!noNeedFix && childRequestFillWidth > widthSize) {
                LayoutParams lp = (LayoutParams) target.getLayoutParams();
                // E.g. width 500, children total 620, target 300 wide with no margins and 10 dp at
                // density 2 give 500 - 320 - 20 = 160; a negative result is clamped to 0.
                int targetMaxWidth = widthSize - (childRequestFillWidth - target.getMeasuredWidth()) - lp.leftMargin
                        - lp.rightMargin - dipToPx(getContext(), 10); //再减去10dp的余量
                targetMaxWidth = targetMaxWidth >= 0 ? targetMaxWidth : 0;
                target.setMaxWidth(targetMaxWidth);
            }
        }
        // The final measure runs with the new maximum width in place.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

}

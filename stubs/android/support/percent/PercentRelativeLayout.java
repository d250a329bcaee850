// Stand-in for android.support.percent.PercentRelativeLayout (Android percent support library): a
// RelativeLayout whose children may give their width, height and margins as a percentage of its size
// (app:layout_widthPercent="50%" and so on).
package android.support.percent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class PercentRelativeLayout extends RelativeLayout {
    private static final String NS = "http://schemas.android.com/apk/res-auto";

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp instanceof LayoutParams) {
                ((LayoutParams) lp).apply(width, height);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams {
        private final float[] mPercents = new float[6];
        private final int[] mDeclared = new int[2];

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            String[] names = {"layout_widthPercent", "layout_heightPercent", "layout_marginLeftPercent",
                    "layout_marginTopPercent", "layout_marginRightPercent", "layout_marginBottomPercent"};
            for (int i = 0; i < names.length; i++) {
                mPercents[i] = parsePercent(attrs.getAttributeValue(NS, names[i]));
            }
            mDeclared[0] = width;
            mDeclared[1] = height;
        }

        /** "50%" (or "50.0%", "50%p") as 0.5; -1 when not given. */
        private static float parsePercent(String value) {
            if (value == null) {
                return -1;
            }
            String number = value.trim().replace("%p", "").replace("%", "");
            try {
                return Float.parseFloat(number) / 100f;
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        void apply(int parentWidth, int parentHeight) {
            width = mPercents[0] >= 0 ? Math.round(parentWidth * mPercents[0]) : mDeclared[0];
            height = mPercents[1] >= 0 ? Math.round(parentHeight * mPercents[1]) : mDeclared[1];
            if (mPercents[2] >= 0) {
                leftMargin = Math.round(parentWidth * mPercents[2]);
            }
            if (mPercents[3] >= 0) {
                topMargin = Math.round(parentHeight * mPercents[3]);
            }
            if (mPercents[4] >= 0) {
                rightMargin = Math.round(parentWidth * mPercents[4]);
            }
            if (mPercents[5] >= 0) {
                bottomMargin = Math.round(parentHeight * mPercents[5]);
            }
        }
    }
}

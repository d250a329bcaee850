/*
 * Routes taps on a TextView to the ClickableSpan under the finger. On press it selects the span's
 * text as visual feedback; on release it fires the span's onClick and clears the selection.
 * Touches that land outside any span clear the selection and return false, so the view handles
 * them as usual. getInstance hands out one lazily created instance, and the class keeps no
 * per-view state.
 */
package com.quavolix.news.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * TextView span点击监听
 */
public class ClickableMovementMethod extends BaseMovementMethod
{
    private static ClickableMovementMethod sInstance;

    public static ClickableMovementMethod getInstance()
    {
        if (sInstance == null)
            sInstance = new ClickableMovementMethod();
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event)
    {
        int action = event.getActionMasked();
        // Only press and release are handled here; moves and cancels fall through and return
        // false.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN)
        {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates by removing padding and adding the
            // scroll offset. For example, a tap at x=50 with 10px left padding and 30px horizontal
            // scroll maps to layout x=70.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-width range at off returns the spans covering that character; when spans
            // overlap, only the first one returned is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            if (link.length > 0)
            {
                if (action == MotionEvent.ACTION_UP)
                {
                    link[0].onClick(widget);
                    Selection.removeSelection(buffer);
                }
                else if (action == MotionEvent.ACTION_DOWN)
                {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                }
                // Consuming both press and release on a span keeps the TextView from also treating
                // them as ordinary touches.
                return true;
            }
            else
            {
                Selection.removeSelection(buffer);
            }
        }
        return false;
    }

    @Override
    public boolean canSelectArbitrarily()
    {
        return false;
    }

    @Override
    public void initialize(TextView widget, Spannable text)
    {
        Selection.removeSelection(text);
    }
}

package com.oblatia.framework.ui.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.Window;

/**
 * A dialog with a ring that fills with the progress (0-100) and the percentage in its middle, shown
 * while pictures are uploaded.
 */
public class RoundProgressDialog extends Dialog {
    private final RingView ring;

    public RoundProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ring = new RingView(context);
        int size = (int) (96 * context.getResources().getDisplayMetrics().density);
        setContentView(ring, new android.view.ViewGroup.LayoutParams(size, size));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
        }
        setCanceledOnTouchOutside(false);
    }

    public int getProgress() {
        return ring.progress;
    }

    public void setProgress(int progress) {
        ring.progress = Math.max(0, Math.min(100, progress));
        ring.invalidate();
    }

    private static class RingView extends View {
        int progress;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();

        RingView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            float stroke = w / 12;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xCC000000);
            canvas.drawCircle(w / 2, getHeight() / 2f, w / 2, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            oval.set(stroke * 2, stroke * 2, w - stroke * 2, getHeight() - stroke * 2);
            paint.setColor(0x55FFFFFF);
            canvas.drawArc(oval, 0, 360, false, paint);
            paint.setColor(0xFFFF5073);
            canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFFFFFFF);
            paint.setTextSize(w / 5);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(progress + "%", w / 2, getHeight() / 2f - (fm.ascent + fm.descent) / 2, paint);
        }
    }
}

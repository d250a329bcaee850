/*
 * Draws a bitmap at the view's top-left corner and writes the text over it as a vertical column,
 * one character per row, centred on x = 25dp. All layout values are worked out once in init() from
 * the text length and the paint metrics. onDraw then only steps down from startY by one row per
 * character.
 */
package com.velmefen.seeyou.ui.activity.community.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.velmefen.seeyou.p_community.R;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * The four-argument constructor is the one BesideWallADView uses. With the others the text stays
 * "", so onDraw draws no characters.
 */
public class BesideWallADContentView extends View {
    private Context context;
    private Paint paint;
    private Bitmap background;
    private String text = "";
    /**
     * Height in pixels of one sample glyph, used as the row height for every character, whatever
     * its real bounds.
     */
    private int textHeight;
    private int charSpacing;
    /**
     * Baseline y of the first character; character i is drawn at startY + (textHeight +
     * charSpacing) * i.
     */
    private int startY;

    public BesideWallADContentView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public BesideWallADContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public BesideWallADContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Only this constructor sets the bitmap and text; the others leave the text empty.
     */
    public BesideWallADContentView(Context context, Bitmap background, String text) {
        super(context);
        this.context = context;
        this.background = background;
        // The text must be stored before init() runs, because startY depends on its length.
        this.text = text.trim();
        this.init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.white_a));
        paint.setAntiAlias(true);
        paint.setTextSize(DeviceUtils.dip2px(context, 14));
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        Rect bounds = new Rect();
        // Measures a single CJK glyph so all rows share one fixed height.
        paint.getTextBounds("快", 0, 1, bounds);
        textHeight = bounds.height();
        charSpacing = DeviceUtils.dip2px(context, 3);
        int height = DeviceUtils.dip2px(context, 131);
        // For n characters this is n rows plus n - 1 gaps. For example, 3 characters with
        // textHeight 13px and charSpacing 3px give 39 + 6 = 45px.
        int textTotalHeight = textHeight * text.length() + charSpacing * (text.length() - 1);
        // Continuing that example at density 1: startY = (131 - 45) / 2 + 112 + 13 - 1 = 167, so
        // the characters sit at 167, 183 and 199.
        int startYOffset = DeviceUtils.dip2px(context, 112);
        // Baseline of the first character, centring the vertical text column in its area
        startY = (height - textTotalHeight) / 2 + startYOffset + textHeight - DeviceUtils.dip2px(context, 1);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(background, 0, 0, null);
        // For empty text the loop runs zero times and only the bitmap is drawn.
        for (int i = 0; i <= text.length() - 1; ++i) {
            canvas.drawText(String.valueOf(text.charAt(i)), DeviceUtils.dip2px(context, 25), startY + (textHeight +
                    charSpacing) * i, paint);
        }
    }
}

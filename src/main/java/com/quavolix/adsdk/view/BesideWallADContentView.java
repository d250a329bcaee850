/*
 * A custom view that draws a bitmap at its top-left corner and then writes its text one character
 * per row down a vertical column. All layout is fixed once in init. The measured height of one
 * sample glyph plus a 3 dp gap sets the row pitch. The first baseline centers the whole column in
 * a 131 dp band that begins 112 dp from the top.
 */
package com.quavolix.adsdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.quavolix.adsdk.R;
import com.oblatia.sdk.core.DeviceUtils;

public class BesideWallADContentView extends View {
    private Paint mPaint;
    private String mText = "";
    private Bitmap mBitmap;
    private Context mContext;
    private int mWordHeight;
    private int mBetweenWordsMargin;
    private int textBeginPositionY;

    public BesideWallADContentView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    /**
     * These constructors leave mText empty, so no text is drawn.
     */
    public BesideWallADContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public BesideWallADContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    public BesideWallADContentView(Context context, Bitmap bitmap, String text) {
        super(context);
        this.mContext = context;
        this.mBitmap = bitmap;
        // mText must be set before init, because init sizes the column from its length; a null
        // text throws here.
        this.mText = text.trim();
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(mContext.getResources().getColor(R.color.white_a));
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(DeviceUtils.dip2px(mContext, 14));
        mPaint.setStyle(Paint.Style.FILL);  //实心
        mPaint.setTextAlign(Paint.Align.CENTER);  //居中显示
        Rect rect = new Rect();
        mPaint.getTextBounds("快", 0, 1, rect);
        mWordHeight = rect.height();
        mBetweenWordsMargin = DeviceUtils.dip2px(mContext, 3);
        int wallHeight = DeviceUtils.dip2px(mContext, 131);
        // For n characters the column is n glyph heights plus n-1 gaps, so 4 glyphs of 30 px with
        // 6 px gaps give 138 px. With empty text it comes to minus one gap.
        int nowHeight = mWordHeight * mText.length() + mBetweenWordsMargin * (mText.length() - 1);
        int beginY = DeviceUtils.dip2px(mContext, 112);
        // drawText positions text by its baseline, so one glyph height is added to reach the first
        // character's baseline, which is then raised by 1 dp.
        textBeginPositionY = beginY + (wallHeight - nowHeight) / 2 + mWordHeight - DeviceUtils.dip2px(mContext, 1);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(mBitmap, 0, 0, null);

        for (int i = 0; i <= mText.length() - 1; i++) {
            // Center alignment makes the 25 dp x the middle of each glyph, and each row sits one
            // glyph height plus one gap below the previous row.
            canvas.drawText(String.valueOf(mText.charAt(i)), DeviceUtils.dip2px(mContext, 25), textBeginPositionY + (mWordHeight + mBetweenWordsMargin) * i, mPaint);
        }
    }
}

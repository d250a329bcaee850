/*
 * Clips a RelativeLayout and its children to a rounded rectangle with separately set corners, or
 * to a circle, and can stroke that outline. onSizeChanged builds one path inside the padding and a
 * matching region. draw clips the whole view to the path, dispatchDraw masks the children in an
 * offscreen layer, and dispatchTouchEvent drops touches outside the region.
 */
package com.oblatia.pregnancy.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.oblatia.pregnancy.home.R;

/**
 * 实现四个可自定义圆角的 RelativeLayout
 */
public class RCRelativeLayout extends RelativeLayout {
    /**
     * Holds x and y radius per corner, in the pair order Path.addRoundRect reads.
     */
    private float[] cornerRadii = new float[8];// 左上，右上，右下，左下
    private Path clipPath;
    private Region clipRegion;
    private Paint paint;
    private int strokeColor;
    private int strokeWidth;
    private boolean asCircle = false; // 是否是圆形
    private RectF bounds; // 布局的宽高
    private int offset=10;//画笔区域在单边超出的偏移量 避免边缝

    public RCRelativeLayout(Context context) {
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RCRelativeLayout);
        asCircle = ta.getBoolean(R.styleable.RCRelativeLayout_rc_as_circle, false);
        strokeColor = ta.getColor(R.styleable.RCRelativeLayout_rc_stroke_color, Color.WHITE);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.RCRelativeLayout_rc_stroke_width, 0);

        // rc_round_corner fills in each corner attribute left unset; e.g. round_corner 8 dp with
        // top_left 0 gives a square top-left corner and 8 dp elsewhere.
        int defaultCorner = ta.getDimensionPixelSize(R.styleable.RCRelativeLayout_rc_round_corner, 0);
        int leftTop = ta.getDimensionPixelSize(R.styleable.RCRelativeLayout_rc_top_left,
                defaultCorner);
        int rightTop = ta.getDimensionPixelSize(R.styleable.RCRelativeLayout_rc_top_right, defaultCorner);
        int leftBottom = ta.getDimensionPixelSize(R.styleable.RCRelativeLayout_rc_bottom_left,
                defaultCorner);
        int rightBottom = ta.getDimensionPixelSize(R.styleable.RCRelativeLayout_rc_bottom_right,
                defaultCorner);

        ta.recycle();

        cornerRadii[0] = leftTop;
        cornerRadii[1] = leftTop;
        cornerRadii[2] = rightTop;
        cornerRadii[3] = rightTop;
        cornerRadii[4] = rightBottom;
        cornerRadii[5] = rightBottom;
        cornerRadii[6] = leftBottom;
        cornerRadii[7] = leftBottom;

        clipPath = new Path();
        clipRegion = new Region();
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);

        bounds = new RectF(0,0,width,height);

        RectF rectClip = new RectF();
        rectClip.left = getPaddingLeft();
        rectClip.top = getPaddingTop();
        rectClip.right = width - getPaddingRight();
        rectClip.bottom = height - getPaddingBottom();

        clipPath.reset();
        if(asCircle){
            // Radius is half the shorter padded side, centered on the full view: 300 by 200 with
            // 10 px padding gives 280 by 180, so radius 90 at (150, 100).
            float minWeigth = rectClip.width()>=rectClip.height() ? rectClip.height() : rectClip.width();
            float radiu = minWeigth /2;
            PointF center = new PointF(width/2,height/2);
            clipPath.addCircle(center.x,center.y,radiu,Path.Direction.CW);
            clipPath.moveTo(-offset, -offset);//辅助点
            clipPath.moveTo(offset+width,offset+height);//辅助点
        }else {
            clipPath.addRoundRect(rectClip, cornerRadii, Path.Direction.CW);
        }

        // The region is the padded rect cut to the path, so touches follow the drawn outline;
        // edges are truncated to ints.
        final Region newRegion = new Region((int) rectClip.left, (int) rectClip.top,
                (int) rectClip.right, (int) rectClip.bottom);
        clipRegion.setPath(clipPath, newRegion);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The offscreen layer lets the DST_OUT and DST_IN modes below act only on this view's
        // pixels, not on what the canvas already holds.
        canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);//作用域

        super.dispatchDraw(canvas);

        if (strokeWidth > 0) {
            // The stroke is centered on the path at double width, so the outer half is later cut
            // by DST_IN and strokeWidth stays visible. DST_OUT first erases the children under it,
            // so a translucent strokeColor does not blend with content.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(strokeWidth * 2);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(clipPath, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(clipPath, paint);
        }

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));// 只保留路径内部的内容
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(clipPath, paint);

        canvas.restore();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save(); // 保存画布状态
        canvas.clipPath(clipPath); // 之后的绘制都以此路径为蒙层
        super.draw(canvas);
        canvas.restore(); // 恢复画布状态
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touches in the padding or outside the circle return false, so views underneath can take
        // them.
        if (clipRegion.contains((int) event.getX(), (int) event.getY())) {
            try {
                return super.dispatchTouchEvent(event);
            }catch (Exception e){
            }
        }
        return false;
    }

}

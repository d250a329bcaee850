/*
 * A RelativeLayout that paints its own background before its children. The background is a rounded
 * rectangle with 6 dp corners, filled with white_an and outlined with a 2 px black_e stroke.
 * setData toggles an optional v_close child and fills an optional tvAdTag child from an ad model.
 * setStrokeColor and setSolidColor swap the paint colors and request a redraw.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.AdSytemUtil;
import com.oblatia.framework.skin.SkinManager;

/**
 * 设置圆角，填充背景，边框
 */
public class ShapeRelativeLayout extends RelativeLayout {

    float radius;
    int strokeColor; //边框色
    Paint paintStroke;
    Paint paint;
    final RectF mRect = new RectF();

    public ShapeRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public ShapeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShapeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        radius = AdSytemUtil.dp2pix(6);
        paintStroke = new Paint();
        paintStroke.setColor(SkinManager.getInstance().getColor(R.color.black_e));
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setStrokeWidth(2f);
        paintStroke.setAntiAlias(true);

        paint = new Paint();
        paint.setColor(SkinManager.getInstance().getColor(R.color.white_an));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setData(CRModel ad){
        View fakeClose = findViewById(R.id.v_close);
        TextView tvTag = (TextView) findViewById(R.id.tvAdTag);
        // Nothing changes unless both the ad and the v_close child exist. The close view is shown
        // only when has_shut_action is exactly 1. The tag text is set only inside this check.
        if(ad!=null && fakeClose!=null){
            if(ad.has_shut_action==1){
                fakeClose.setVisibility(View.VISIBLE);
            }else {
                fakeClose.setVisibility(View.GONE);
            }
            if(tvTag!=null) {
                tvTag.setText(ad.tag_title);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A stroke of width 2 is centred on the path, spreading 1 px to each side, so insetting by
        // 2 keeps it inside the view; a 100 x 40 view gets the rect (2, 2, 98, 38).
        mRect.set(2,2,getWidth()-2,getHeight()-2);//为避免挤压出边界
        canvas.drawRoundRect(mRect,radius,radius,paint);
        if(paintStroke != null){
            canvas.drawRoundRect(mRect,radius, radius, paintStroke);
        }
        // Called last so the children draw over the fill and the border.
        super.dispatchDraw(canvas);
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        paintStroke.setColor(strokeColor);
        // postInvalidate queues a redraw and may be called off the UI thread.
        postInvalidate();
    }

    public void setSolidColor(int color){
        paint.setColor(color);
        postInvalidate();
    }
}

/*
 * Shows one bitmap through drawMatrix and lets the user drag it with one finger and pinch-zoom it
 * with two, then animates it back so the image covers the view and its scale stays between
 * minScale and maxScale. setBitmap and onLayout go through refreshLayout, which first fits the
 * bitmap to the view to get minScale and then re-applies any saved EditedParam matrix. Each move
 * event and each animation frame rebuilds drawMatrix from savedMatrix, a snapshot taken when the
 * gesture or animation starts, plus the total change so far, so small steps never accumulate. All
 * correcting animations share one ValueAnimator whose listeners are replaced on each start, and
 * getEditedParam turns the final matrix into crop values for OnTranslateScaleEndListener.
 */
package com.velmefen.baby.ui.views;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.utils.MatrixUtils;
import com.oblatia.framework.ui.utils.ToastUtils;

/**
 * @description: 支持平移、缩放的图片view，拥有一般View的属性和触摸时点击事件的支持
 */


public class EditPhotoView extends View {
    private Bitmap bitmap;                  //图片
    /**
     * Divides maxScale in setBitmap and every value getEditedParam reports.
     */
    private float cropScale = 1;              //该悬浮图片裁剪时的缩放系数
    private Context context;                //上下文
    private Paint paint;                    //画笔,抗锯齿
    private OutOfScaleListener outOfScaleListener;//超出最大缩放比例的监听
    private View.OnClickListener clickListener;   //点击事件
    /**
     * Used by every matrix animation except animateScale called with animate true, which runs with
     * duration 0.
     */
    private int animDuration = 300;         //动画持续时间

    private ActionMode mode = ActionMode.NONE;  //初始模式为无反应

    /**
     * 缩放范围,maxScale在setBitmap时会被除以裁剪系数cropScale
     */
    private float minScale, maxScale = 1;
    /**
     * Read back from drawMatrix by getMatrixScale; fitBitmap, scaleAt and restoreEditedParam
     * refresh it, while translation leaves it unchanged.
     */
    private float currentScale;

    private Matrix drawMatrix;              //保存位移、缩放信息的矩阵

    private float downX, downY;              // user touch point
    /**
     * Set once when the second finger goes down and kept as the pinch pivot for the rest of that
     * gesture.
     */
    private PointF midPoint;
    /**
     * Finger spacing when the second finger went down; zoom divides the current spacing by it.
     */
    private float oldDistance;
    /**
     * Last pivot handed to scaleAt, so animateToMaxScale can snap back around the point the user
     * pinched; it stays null until scaleAt first runs.
     */
    private PointF zoomCenter;
    /**
     * Set by the first onLayout that sees a new size; before that viewRect is empty, so setBitmap
     * skips the fit and leaves it to onLayout.
     */
    private boolean laidOut = false;

    /**
     * One 0-to-1 animator shared by all matrix animations; while it runs, updateMode puts touches
     * into NONE so they cannot fight it.
     */
    private ValueAnimator matrixAnimator;

    /**
     * Snapshot of drawMatrix taken at ACTION_DOWN or at the start of a correcting animation; every
     * later frame starts again from it.
     */
    private Matrix savedMatrix;
    /**
     * Scratch matrix used to predict where a scale animation will end before it starts.
     */
    private Matrix tempMatrix;
    /**
     * getMappedRect returns this same instance, so each call overwrites the previous result.
     */
    private RectF tempRect;
    /**
     * Shared buffer: getMappedRect fills it from the matrix it maps, and getEditedParam serializes
     * it right after mapping drawMatrix.
     */
    private float[] matrixValues = new float[9];
    /**
     * Left and top stay 0; onLayout writes the measured width and height into right and bottom.
     */
    private Rect viewRect;
    private Rect bitmapRect;
    private EditedParam editedParam;
    /**
     * getEditedParam fills and returns this single instance, so every caller holds the same object
     * and sees it change on the next call.
     */
    private EditedParam resultParam = new EditedParam();

    /**
     * Despite the names, shrinkAnimator scales the view from 0.8 up to 1 and expandAnimator from 1
     * down to 0.8.
     */
    private ObjectAnimator shrinkAnimator;
    private ObjectAnimator expandAnimator;
    /**
     * True after expand() has scaled the view down to 0.8; shrink() clears it when it plays the
     * way back to full size.
     */
    private boolean shrunk;
    private Object otherProperty;//其他属性，随意传递，通过getOtherProperty方法取出
    private String picUrl;

    public String getPic_url() {
        return this.picUrl;
    }

    public void setPic_url(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * 通知当前缩放比例是否超过最大缩放比例
     */
    public interface OutOfScaleListener {
        /**
         * Called with currentScale > maxScale after setBitmap once laid out, after a size change
         * in onLayout, and 500 ms after setBitmapAnimated.
         */
        void onOutOfScale(boolean outOfScale);
    }

    /**
     * 平移或缩放结束时的回调
     */
    public interface OnTranslateScaleEndListener {
        /**
         * Reached only through notifyTranslateScaleEnd with fraction 1, and always receives the
         * shared resultParam.
         */
        void onTranslateScaleEnd(EditedParam editedParam);
    }

    /**
     * DRAG starts with the first finger; ZOOM is entered only when another finger lands while
     * already in DRAG.
     */
    enum ActionMode {
        NONE,
        DRAG,   // single touch
        ZOOM,   // multi-touch
        MOVE,
        SWAP
    }

    public EditPhotoView(Context context) {
        this(context, null);
    }

    public EditPhotoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditPhotoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Builds the reusable matrices, points and animators once, so touch and animation code only
     * resets them.
     */
    private void init() {
        drawMatrix = new Matrix();
        savedMatrix = new Matrix();
        tempMatrix = new Matrix();
        midPoint = new PointF();
        tempRect = new RectF();
        matrixAnimator = ValueAnimator.ofFloat(0, 1);
        matrixAnimator.setInterpolator(new DecelerateInterpolator());

        // These animate the View's own scaleX and scaleY properties, about the view's pivot,
        // independently of drawMatrix.
        PropertyValuesHolder shrinkX = PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1f);
        PropertyValuesHolder shrinkY = PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1f);
        PropertyValuesHolder expandX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.8f);
        PropertyValuesHolder expandY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.8f);

        shrinkAnimator = ObjectAnimator.ofPropertyValuesHolder(this, shrinkX, shrinkY);
        shrinkAnimator.setInterpolator(new DecelerateInterpolator());
        shrinkAnimator.setDuration(400);

        expandAnimator = ObjectAnimator.ofPropertyValuesHolder(this, expandX, expandY);
        expandAnimator.setInterpolator(new DecelerateInterpolator());
        expandAnimator.setDuration(400);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        viewRect = new Rect();
    }

    /**
     * 设置图片
     *
     * @param bitmap
     * @param cropScale 裁剪比例
     */
    public void setBitmap(Bitmap bitmap, Object otherProperty, float cropScale) {
        // Passes no EditedParam, so a fresh bitmap starts from the plain fitted state.
        setBitmap(bitmap, cropScale, null, otherProperty);
    }

    public void setBitmap(Bitmap bitmap, Object otherProperty) {
        // Keeps the current cropScale, so maxScale is left unchanged.
        setBitmap(bitmap, otherProperty, null);
    }

    public void setBitmap(Bitmap bitmap, Object otherProperty, EditedParam params) {
        setBitmap(bitmap, this.cropScale, params, otherProperty);
    }

    public void setBitmap(Bitmap bitmap, float cropScale, EditedParam params, Object otherProperty) {
        this.otherProperty = otherProperty;
        // A different bitmap replacing an existing one drops the saved edit state and ignores
        // params; on the first bitmap or the same bitmap, params (even null) becomes the state to
        // restore.
        if (this.bitmap != bitmap && this.bitmap != null)
            this.editedParam = null;
        else
            editedParam = params;
        this.bitmap = bitmap;
        // The previous crop factor is undone first, so maxScale stays its starting value divided
        // by the current cropScale however often setBitmap runs; a cropScale of 0 yields an
        // infinite maxScale.
        maxScale = maxScale * this.cropScale / cropScale;
        this.cropScale = cropScale;
        if (laidOut) {
            refreshLayout();
            if (outOfScaleListener != null) {
                outOfScaleListener.onOutOfScale(currentScale > maxScale);
            }
        }
    }

    /**
     * 设置图片，已布局时播放从0.8倍恢复原大小的动画，500ms后若缩放比例小于最小值则重新填满view
     *
     * @param bitmap
     * @param otherProperty
     * @param cropScale
     */
    public void setBitmapAnimated(final Bitmap bitmap, Object otherProperty, float cropScale) {
        // With no EditedParam, the new bitmap is shown in its fitted state.
        setBitmap(bitmap, otherProperty, cropScale);
        if (laidOut) {
            // Forcing shrunk to true makes shrink() always play the 0.8-to-1 animation, even if
            // the view was never scaled down.
            shrunk = true;
            shrink();
            // The 500 ms delay outlasts the 400 ms scale animation, so the range check runs after
            // the view is back to full size.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (currentScale < minScale) {
                        fitBitmap(bitmap);
                    }
                    if (outOfScaleListener != null) {
                        outOfScaleListener.onOutOfScale(currentScale > maxScale);
                    }
                }
            }, 500);
        }
    }

    public void setBitmapAnimated(Bitmap bitmap, Object otherProperty) {
        // A cropScale of 1 puts maxScale back to its undivided starting value.
        setBitmapAnimated(bitmap, otherProperty, 1);
    }

    /**
     * 由历史值恢复图片编辑状态
     */
    public void restoreEditedParam() {
        if (editedParam != null) {
            String[] valueSti = editedParam.getMatrixValues().split(",");
            // The string holds nine comma-separated floats from getEditedParam; more than nine
            // parts throws ArrayIndexOutOfBoundsException, a non-number throws
            // NumberFormatException, and fewer leaves the remaining buffer entries as they were.
            for (int i = 0; i < valueSti.length; i++) {
                matrixValues[i] = Float.parseFloat(valueSti[i]);
            }
            drawMatrix.setValues(matrixValues);
            currentScale = getMatrixScale();
            // Listeners get the restored state at once, before refreshLayout sends its own
            // callback.
            notifyTranslateScaleEnd(1f);
        }
    }

    /**
     * 先以原图填满的方式展示，再恢复历史编辑状态；若缩放比例小于最小值则重新填满view
     */
    private void refreshLayout() {
        // Fitting first sets minScale and bitmapRect for the current view size before the saved
        // matrix is applied; if the restored scale is below that fit (say 1.5 against a fit of
        // 2.0, after the view grew), the second fit discards it.
        fitBitmap(bitmap);
        restoreEditedParam();
        if (currentScale < minScale) {
            fitBitmap(bitmap);
        }
        invalidate();
        notifyTranslateScaleEnd(1f);
    }

    /**
     * 以原图填满的方式展示新图片
     *
     * @param bitmap
     */
    private void fitBitmap(Bitmap bitmap) {
        //以原图填满的方式展示图片
        drawMatrix = MatrixUtils.createCenterMatrix(viewRect, bitmap, 0f);
        // Bitmap bounds in its own pixels, mapped by animateScale to predict final placement.
        bitmapRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The scale MatrixUtils.createCenterMatrix chose for this view size becomes the lower
        // bound for zooming out.
        minScale = getMatrixScale();
        currentScale = minScale;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * 获取裁剪时的缩放系数cropScale
     */
    public float getCropScale() {
        return cropScale;
    }

    /**
     * 缩小到0.8倍的动画
     */
    public void expand() {
        if (!shrunk) {
            shrunk = true;
            // A call while the animation is still running only updates the flag and does not
            // restart it.
            if (!expandAnimator.isRunning()) {
                expandAnimator.start();
            }
        }
    }

    /**
     * 从0.8倍恢复原大小的动画
     */
    public void shrink() {
        if (shrunk) {
            shrunk = false;
            if (!shrinkAnimator.isRunning()) {
                shrinkAnimator.start();
            }
        }
    }

    /**
     * 重写draw方法来画出矩阵变换后的图像
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            // drawMatrix maps bitmap pixels straight to view coordinates, so all pan and zoom
            // state lives in that one matrix.
            canvas.drawBitmap(bitmap, drawMatrix, paint);
            canvas.save();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * view大小变化时，需要更新该view的编辑效果
     *
     * @param changed
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 大小改变时，重新根据以前的编辑值，刷新bitmap
        if (viewRect.right != getMeasuredWidth() || viewRect.bottom != getMeasuredHeight()) {
            viewRect.right = getMeasuredWidth();
            viewRect.bottom = getMeasuredHeight();
            if (bitmap != null) {
                refreshLayout();
                if (outOfScaleListener != null) {
                    outOfScaleListener.onOutOfScale(currentScale > maxScale);
                }
            }
            laidOut = true;
        }
    }


    /**
     * 设置点击到编辑图片上的点击事件
     *
     * @param l
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        // The listener is kept here instead of being passed to View, so clicks come only from the
        // gesture detector's single tap.
        clickListener = l;
    }

    /**
     * Fed every touch event, so a tap that lifts without becoming a drag still reaches
     * clickListener through onSingleTapUp.
     */
    GestureDetector gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            boolean processed = false;
            if (clickListener != null) {
                clickListener.onClick(EditPhotoView.this);
                processed = true;
            }
            return processed;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    });

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;    // view不消费触摸事件
        gestureDetector.onTouchEvent(event);
        // Without a bitmap the method returns false for ACTION_DOWN, so Android stops sending the
        // rest of that gesture to this view.
        if (bitmap != null) {
            // Masking drops the pointer index, so ACTION_POINTER_DOWN matches whichever finger
            // landed.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    //一指按下
                    downX = event.getX();
                    downY = event.getY();
                    updateMode(event);
                    // Runs after updateMode so the snapshot is taken only when a gesture actually
                    // starts.
                    prepareGesture(event);
                    handled = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveOrZoom(event);
                    handled = true;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    //多指按下,为缩放做准备工作
                    oldDistance = spacing(event);
                    calcMidPoint(event, midPoint);
                    //前面一指已经是DRAG模式,现在是ZOOM模式
                    updateMode(event);
                    handled = true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Lifting at exactly the down point counts as a tap: mode is cleared first, so
                    // onActionUp plays no snap-back animation and sends no callback.
                    if (downX == event.getX() && downY == event.getY()) {
                        mode = ActionMode.NONE;
                    } else {
                        handled = true;
                    }
                    onActionUp(event);
                    mode = ActionMode.NONE;
                    break;
            }
            invalidate();

        }
        return handled;
    }

    private void prepareGesture(MotionEvent event) {
        // At ACTION_DOWN mode is only DRAG or NONE; NONE (an animation running) skips the save so
        // the animation's snapshot stays intact.
        switch (mode) {
            case DRAG:
                saveMatrix();
                break;
            case ZOOM:
                saveMatrix();
                break;
        }
    }

    private void moveOrZoom(MotionEvent event) {
        switch (mode) {
            case DRAG:
                translate(event);
                break;
            case ZOOM:
                zoom(event);
                break;
        }
    }

    /**
     * 保存当前矩阵
     */
    private void saveMatrix() {
        savedMatrix.set(drawMatrix);
    }

    /**
     * 更新手势状态，动画中为NONE，单指触控是DRAG，多指触控拖动中是ZOOM
     *
     * @param event
     */
    private void updateMode(MotionEvent event) {
        // While an animation runs the gesture is NONE, and a later second finger cannot promote
        // NONE to ZOOM.
        if (matrixAnimator.isRunning()) {
            mode = ActionMode.NONE;
        } else {
            if (event.getPointerCount() == 1) {
                mode = ActionMode.DRAG;
            } else if (event.getPointerCount() > 1 && mode == ActionMode.DRAG) {
                mode = ActionMode.ZOOM;
            }

        }
    }

    /**
     * 获取两指的中点
     *
     * @param event
     * @param point
     */
    private void calcMidPoint(MotionEvent event, PointF point) {
        // Average of pointers 0 and 1, e.g. (100,200) and (300,400) give (200,300).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * 多指触摸间距离
     *
     * @param event
     * @return
     */
    private float spacing(MotionEvent event) {
        // Straight-line distance between pointers 0 and 1, e.g. (0,0) and (30,40) give 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 通过矩阵和方向差值平移图片
     *
     * @param event
     */
    private void translate(MotionEvent event) {
        // Starting from the snapshot and adding the total offset avoids drift: moving from x=100
        // to 130 then to 150 gives translations of 30 then 50, not 80.
        drawMatrix.set(savedMatrix);
        float deltaX = event.getX() - downX;
        float deltaY = event.getY() - downY;
        translateBy(deltaX, deltaY);
    }

    /**
     * 缩放图片
     *
     * @param event
     */
    private void zoom(MotionEvent event) {
        if (event == null || event.getPointerCount() < 2) {
            return;
        }
        float newDist = spacing(event);
        // Ratio against the spacing at the second finger's down, so 100 growing to 150 gives 1.5
        // relative to savedMatrix; an oldDistance of 0 makes it infinite or NaN.
        float scale = (newDist / oldDistance);
        // Pointer 0's offset from the first down point keeps the image following the fingers while
        // it scales.
        float deltaX = event.getX() - downX;
        float deltaY = event.getY() - downY;
        scaleAndTranslate(scale, scale, midPoint, deltaX, deltaY);

    }

    /**
     * 缩放和位移图片
     *
     * @param scaleX
     * @param scaleY
     * @param pivot
     * @param translateX
     * @param translateY
     */
    private void scaleAndTranslate(float scaleX,
                                   float scaleY, PointF pivot, float translateX, float translateY) {
        drawMatrix.set(savedMatrix);
        // Translation goes first and the scale then works about a pivot fixed in view coordinates,
        // so the pinch midpoint stays put on screen.
        translateBy(translateX, translateY);
        scaleAt(scaleX, scaleY, pivot);
    }


    /**
     * 平移
     *
     * @param x
     * @param y
     */
    private void translateBy(float x, float y) {
        drawMatrix.postTranslate(x, y);
    }

    /**
     * 缩放到zoomCenter这个点
     *
     * @param sx
     * @param sy
     * @param pivot zoomCenter
     */
    private void scaleAt(float sx, float sy, PointF pivot) {
        zoomCenter = pivot;
        // postScale works in view coordinates; refreshing currentScale straight away lets
        // onActionUp and zoomBy see the new scale.
        drawMatrix.postScale(sx, sy, pivot.x, pivot.y);
        currentScale = getMatrixScale();
    }

    /**
     * 手指抬起后，处理两指放大超出范围后，回弹至最近处，并使图片始终填充满该view
     *
     * @param event
     */
    private void onActionUp(MotionEvent event) {
        switch (mode) {
            case DRAG:
                // The listener hears about the drag at once; a bounds correction sends another
                // callback when its animation reaches fraction 1.
                notifyTranslateScaleEnd(1f);
                animateToBounds(EditPhotoView.this);
                break;
            case ZOOM:
                notifyTranslateScaleEnd(1f);
                // When the fit scale already exceeds maxScale, covering the view wins and the
                // image returns to minScale.
                if (minScale > maxScale) {
                    animateScale(EditPhotoView.this, currentScale, minScale, false);
                } else if (currentScale > maxScale) {
                    animateToMaxScale(EditPhotoView.this);
                } else if (currentScale >= minScale) {
                    animateToBounds(EditPhotoView.this);
                } else {
                    animateScale(EditPhotoView.this, currentScale, minScale, false);
                }
                break;
        }
    }

    void animateToBounds(View view) {
        // An image that already covers the view is left where it is.
        if (isWithinBounds() == false) {
            saveMatrix();//接下来动画需要了解当前矩阵

            float rightPos;
            float bottomPos;
            Pair<Float, Float> translation;
            RectF mappedRect = getMappedRect(drawMatrix);
            // A gap on the left or top shifts the image by that gap; a gap on the right or bottom
            // overrides it. E.g. in a 1000-wide view, left 50 and right 1200 give -50, while left
            // -300 and right 900 give +100.
            float translateX = mappedRect.left > viewRect.left ? viewRect.left - mappedRect.left : 0;
            float translateY = mappedRect.top > viewRect.top ? viewRect.top - mappedRect.top : 0;
            rightPos = mappedRect.right < viewRect.right ? viewRect.right - mappedRect.right : translateX;
            bottomPos = mappedRect.bottom < viewRect.bottom ? viewRect.bottom - mappedRect.bottom : translateY;
            translation = new Pair<Float, Float>(rightPos, bottomPos);

            // With a null view the offset is applied at once and reported; with a view it is
            // animated.
            if (view != null) {
                animateTranslate(view, translation.first, translation.second);
            } else {
                translateBy(translation.first, translation.second);
                notifyTranslateScaleEnd(1f);
            }
        }

    }

    /**
     * 以图片中心为基点，动画缩放到指定比例，并平移使图片填满view
     *
     * @param view
     * @param currentScale
     * @param resetScale
     * @param animate      为true时动画时长为0
     */
    void animateScale(final View view, final float currentScale, final float resetScale, boolean animate) {
        final PointF center;
        saveMatrix();//接下来动画需要了解当前矩阵
        center = new PointF();
        // Scales about the center of the image as it now lies on screen, unlike animateToMaxScale
        // which uses zoomCenter.
        center.set(getCurrentDrawableCenterPoint());

        tempMatrix.set(drawMatrix);
        // The factor is relative to the current matrix, e.g. from 2 to 3 gives 1.5; the mapped
        // bounds then tell which edge gap the animation must close.
        tempMatrix.postScale(resetScale / currentScale, resetScale / currentScale, center.x, center.y);
        // これで、更新後の位置を取得できる
        RectF mappedRect = new RectF(bitmapRect);
        tempMatrix.mapRect(mappedRect);

        float rightPos = 0f, bottomPos = 0f;
        float translateX = mappedRect.left > viewRect.left ? viewRect.left - mappedRect.left : 0;
        float translateY = mappedRect.top > viewRect.top ? viewRect.top - mappedRect.top : 0;
        rightPos = mappedRect.right < viewRect.right ? viewRect.right - mappedRect.right : translateX;
        bottomPos = mappedRect.bottom < viewRect.bottom ? viewRect.bottom - mappedRect.bottom : translateY;

        final float fromScale = currentScale;
        final float toScale = resetScale;
        final float translateX2 = rightPos;
        final float translateY2 = bottomPos;

        // Listeners go before end(), so ending a running animation does not apply its last frame
        // over the snapshot already taken.
        matrixAnimator.removeAllUpdateListeners();
        matrixAnimator.end();
        matrixAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();

                // The absolute scale runs from fromScale to toScale and is divided by fromScale to
                // act on savedMatrix: from 2 to 3 at value 0.5 gives 2.5/2 = 1.25.
                float deltaScale = (fromScale + ((toScale - fromScale) * value)) / fromScale;
                float x = translateX2 * value;
                float y = translateY2 * value;

                // Each frame rescales the snapshot about the same center and adds its share of the
                // edge correction; at value 1 it matches the predicted final bounds.
                scaleFromSaved(deltaScale, deltaScale, center);
                translateBy(x, y);

                view.invalidate();
                notifyTranslateScaleEnd(value);
            }
        });
        if (animate) {
            matrixAnimator.setDuration(0);
        } else {
            matrixAnimator.setDuration(animDuration);
        }
        matrixAnimator.start();
    }

    /**
     * 手动缩放超出最大比例时，缩放回最大比例，并处理位移
     *
     * @param view
     */
    void animateToMaxScale(final View view) {
        saveMatrix();//接下来动画需要了解当前矩阵
        // These locals shadow the fields so the animation keeps the start and target values even
        // as scaleAt updates the field each frame.
        final float currentScale = this.currentScale;
        final float targetScale = maxScale;


        tempMatrix.set(drawMatrix);
        // Relies on zoomCenter having been set by an earlier pinch.
        tempMatrix.postScale(targetScale / currentScale, targetScale / currentScale, zoomCenter.x, zoomCenter.y);

        RectF mappedRect = getMappedRect(tempMatrix);
        float rightPos = 0f, bottomPos = 0f;
        float translateX = mappedRect.left > viewRect.left ? viewRect.left - mappedRect.left : 0;
        float translateY = mappedRect.top > viewRect.top ? viewRect.top - mappedRect.top : 0;
        rightPos = mappedRect.right < viewRect.right ? viewRect.right - mappedRect.right : translateX;
        bottomPos = mappedRect.bottom < viewRect.bottom ? viewRect.bottom - mappedRect.bottom : translateY;


        final float translateX2 = rightPos;
        final float translateY2 = bottomPos;

        matrixAnimator.removeAllUpdateListeners();
        matrixAnimator.end();
        matrixAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();

                float deltaScale = (currentScale + ((targetScale - currentScale) * value)) / currentScale;
                float x = translateX2 * value;
                float y = translateY2 * value;

                scaleFromSaved(deltaScale, deltaScale, zoomCenter);
                translateBy(x, y);

                view.invalidate();
                notifyTranslateScaleEnd(value);
            }
        });
        matrixAnimator.setDuration(animDuration);
        matrixAnimator.start();
    }

    /**
     * @return 当前缩放比例是否在[minScale, maxScale]范围内
     */
    boolean isAtFitScale() {
        // True only when min <= current <= max; an empty range (min above max) is never a fit.
        if (minScale > maxScale || currentScale > maxScale || currentScale < minScale) {
            return false;
        }
        return true;
    }

    /**
     * 图片是否完全覆盖view区域
     */
    private boolean isWithinBounds() {
        RectF mappedRect = getMappedRect(drawMatrix);
        // Covering means each image edge is at or beyond the matching view edge.
        if (mappedRect.left > viewRect.left
                || mappedRect.top > viewRect.top
                || mappedRect.right < viewRect.right
                || mappedRect.bottom < viewRect.bottom) {
            return false;
        } else {
            return true;
        }
    }

    public RectF getMappedRect(Matrix matrix) {
        // Maps only the corners (0,0) and (width,height) through the affine entries, ignoring
        // entries 6 to 8; needs a non-null bitmap. E.g. scale 2, offset (-100,-50) and an 800x600
        // bitmap give (-100,-50,1500,1150).
        matrix.getValues(matrixValues);
        float left = matrixValues[0] * 0 + matrixValues[1] * 0 + matrixValues[2];
        float top = matrixValues[3] * 0 + matrixValues[4] * 0 + matrixValues[5];
        float right = matrixValues[0] * bitmap.getWidth() + matrixValues[1] * bitmap.getHeight() + matrixValues[2];
        float bottom = matrixValues[3] * bitmap.getWidth() + matrixValues[4] * bitmap.getHeight() + matrixValues[5];
        tempRect.set(left, top, right, bottom);
        return tempRect;
    }


    public float getMatrixAngle() {
        return MatrixUtils.getRotation(drawMatrix);
    }


    /**
     * 位移图片到终点
     *
     * @param view
     * @param deltaX
     * @param deltaY
     */
    private void animateTranslate(final View view, final float deltaX, final float deltaY) {
        matrixAnimator.removeAllUpdateListeners();
        matrixAnimator.end();
        matrixAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // The offset grows with the animated value from 0 to the full delta and is applied
                // to savedMatrix each frame, so the caller must have saved the matrix first.
                float x = deltaX * value;
                float y = deltaY * value;

                translateFromSaved(x, y);

                view.invalidate();
                notifyTranslateScaleEnd(value);
            }
        });
        matrixAnimator.setDuration(animDuration);
        matrixAnimator.start();
    }

    /**
     * 从保存的矩阵缓存{@link #saveMatrix()} 直接复制并设置当前矩阵
     * 拖动，移动图片
     *
     * @param x
     * @param y
     */
    private void translateFromSaved(float x, float y) {
        drawMatrix.set(savedMatrix);
        translateBy(x, y);
    }

    /**
     * 从保存的矩阵缓存{@link #saveMatrix()} 直接复制并设置当前矩阵
     * 手指放大和缩放图片
     *
     * @param scaleX
     * @param scaleY
     * @param pivot
     */
    private void scaleFromSaved(float scaleX, float scaleY, PointF pivot) {
        drawMatrix.set(savedMatrix);
        scaleAt(scaleX, scaleY, pivot);
    }

    private PointF getCurrentDrawableCenterPoint() {
        RectF mappedRect = getMappedRect(drawMatrix);
        float centerX = (mappedRect.right + mappedRect.left) / 2f;
        float centerY = (mappedRect.bottom + mappedRect.top) / 2f;
        // A new PointF, so later reuse of tempRect cannot move the center.
        return new PointF(centerX, centerY);
    }


    /**
     * 按比例放大/缩小
     *
     * @param zoomFactor
     */
    public void zoomBy(float zoomFactor) {
        if (bitmap != null) {
            // Toasts and stops when already at the limit, else clamps the target into range:
            // current 1.8, max 2 and factor 1.5 would give 2.7, so the factor becomes 2/1.8 and
            // the target 2.
            if (zoomFactor > 1) {
                if (currentScale >= maxScale) {
                    ToastUtils.showToast(context, R.string.can_not_magnify);
                    return;
                }
                if (currentScale * zoomFactor > maxScale) {
                    zoomFactor = maxScale / currentScale;
                }
            } else if (zoomFactor < 1) {
                if (currentScale <= minScale) {
                    ToastUtils.showToast(context, R.string.can_not_narrow);
                    return;
                }
                if (currentScale * zoomFactor < minScale) {
                    zoomFactor = minScale / currentScale;
                }
            }
            // A factor of exactly 1 still runs animateScale, which keeps the scale but closes any
            // edge gaps.
            animateScale(EditPhotoView.this, currentScale, currentScale * zoomFactor, false);
        }
    }

    /**
     * 当前drawMatrix的缩放值
     *
     * @return
     */
    private float getMatrixScale() {
        return MatrixUtils.getScale(drawMatrix);
    }

    /**
     * 仅在动画结束(fraction为1)时回调编辑参数
     * <p>
     * 外部请根据 {@link EditedParam}类进行相应的图片处理。
     */
    private void notifyTranslateScaleEnd(float fraction) {
        // Non-animated paths pass 1f directly, so they report at once.
        if (fraction == 1f && translateScaleEndListener != null)
            translateScaleEndListener.onTranslateScaleEnd(getEditedParam());
    }

    /**
     * 计算编辑参数。scale、width、height、left、top均已除以当前缩放比例和裁剪比例cropScale，
     * 同时记录当前矩阵的9个值
     */
    public EditedParam getEditedParam() {
        // Besides giving the bounds, this call refills matrixValues from drawMatrix for the string
        // built below.
        RectF mappedRect = getMappedRect(drawMatrix);
        // E.g. currentScale 2, cropScale 0.5, view width 1000 and image left -300 give scale 4,
        // width 1000 and left 300.
        resultParam.setScale(currentScale / cropScale);
        // A zero scale would divide by zero, so the raw view size and offsets are stored without
        // cropScale.
        if (currentScale != 0) {
            resultParam.setWidth(viewRect.right / currentScale / cropScale);
            resultParam.setHeight(viewRect.bottom / currentScale / cropScale);
            resultParam.setLeft(Math.abs(mappedRect.left) / currentScale / cropScale);
            resultParam.setTop(Math.abs(mappedRect.top) / currentScale / cropScale);
        } else {
            resultParam.setWidth(viewRect.right);
            resultParam.setHeight(viewRect.bottom);
            resultParam.setLeft(Math.abs(mappedRect.left));
            resultParam.setTop(Math.abs(mappedRect.top));
        }
        // Same nine-value comma format that restoreEditedParam splits and parses back.
        resultParam.setMatrixValues(matrixValues[0] + "," + matrixValues[1] + "," + matrixValues[2] + "," +
                matrixValues[3] + "," + matrixValues[4] + "," + matrixValues[5] + "," +
                matrixValues[6] + "," + matrixValues[7] + "," + matrixValues[8]);
        return resultParam;
    }

    /**
     * 图片编辑参数
     */
    public static class EditedParam {
        private float scale;
        private float left, top, width, height;
        private String matrixValues;
        private float positionX, positionY;

        public String getMatrixValues() {
            return matrixValues;
        }

        public void setMatrixValues(String matrixValues) {
            this.matrixValues = matrixValues;
        }

        public float getScale() {
            return scale;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }

        public float getLeft() {
            return left;
        }

        public void setLeft(float left) {
            this.left = left;
        }

        public float getTop() {
            return top;
        }

        public void setTop(float top) {
            this.top = top;
        }

        public float getHeight() {
            return height;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public float getWidth() {
            return width;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public float getPositionX() {
            return positionX;
        }

        public void setPositionX(float positionX) {
            this.positionX = positionX;
        }

        public float getPositionY() {
            return positionY;
        }

        public void setPositionY(float positionY) {
            this.positionY = positionY;
        }
    }

    private OnTranslateScaleEndListener translateScaleEndListener;


    public Object getOtherProperty() {
        return otherProperty;
    }

    /**
     * view区域内,编辑bitmap的坐标
     * @return
     */
    public PointF getEditAreaRelativePosition(){
        // Same offsets as getEditedParam's left and top, but in view pixels, not divided by scale
        // or cropScale.
        RectF mappedRect = getMappedRect(drawMatrix);
        return new PointF(Math.abs(mappedRect.left),Math.abs(mappedRect.top));
    }

    public void setOutOfScaleListener(OutOfScaleListener outOfScaleListener) {
        this.outOfScaleListener = outOfScaleListener;
    }

    public void setOnTranslateScaleEndListener(OnTranslateScaleEndListener translateScaleEndListener) {
        this.translateScaleEndListener = translateScaleEndListener;
    }
}

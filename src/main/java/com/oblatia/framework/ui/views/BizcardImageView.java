/*
 * An ImageView that shows one bitmap through its own matrix, fitting it to a known view size and
 * letting the user drag it with one finger and pinch-zoom it with two. The loaders decode a file,
 * halving large images and rotating by a given angle, then scaleToFit and alignImage build
 * imageMatrix from identity. viewWidth and viewHeight are shared by every step: they come from the
 * caller, from getWidth and getHeight, or from the first window focus, and while either is zero
 * fitting is skipped. Touch handling rewrites imageMatrix from savedMatrix, a copy taken when each
 * gesture starts.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.oblatia.framework.ui.R;

import java.io.File;
import java.io.FileInputStream;

public class BizcardImageView extends ImageView implements View.OnTouchListener {
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;

    private static final int ALIGN_TOP = 0;
    private static final int ALIGN_CENTER_VERTICAL = 1;
    private static final int ALIGN_BOTTOM = 2;
    private static final int ALIGN_CENTER = 3;

    private static final int SCALE_MIN = 0;
    private static final int SCALE_MAX = 1;

    /**
     * scaleToFit and alignImage post-multiply onto this, so it must be identity before a fit; the
     * loaders replace it and setBitmap resets it.
     */
    private Matrix imageMatrix = new Matrix();
    private Matrix savedMatrix = new Matrix();

    private Bitmap bitmap;

    private int touchMode = MODE_NONE;
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    /**
     * Finger spacing when the second pointer went down; the zoom scale is the current spacing
     * divided by this.
     */
    private float baseDistance = 1f;

    private int viewWidth;
    private int viewHeight;
    private int scaleType;
    private int verticalLocation;

    public BizcardImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener(this);
    }

    public BizcardImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        readAttributes(attrs);
        setOnTouchListener(this);
    }

    public BizcardImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
        readAttributes(attrs);
        setOnTouchListener(this);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BizcardImageView);
        // Without the attributes the defaults are SCALE_MIN and ALIGN_CENTER.
        scaleType = a.getColor(R.styleable.BizcardImageView_typeForScale, SCALE_MIN);
        verticalLocation = a.getColor(R.styleable.BizcardImageView_verticalLocation,
                ALIGN_CENTER);
        a.recycle();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            // Masking strips the pointer index so second-finger down and up events match the cases
            // below.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Moves are applied to this snapshot rather than added to the live matrix, so
                    // they never accumulate: down at (100, 200) then a move to (130, 180) gives
                    // the saved matrix translated by (30, -20).
                    savedMatrix.set(imageMatrix);
                    startPoint.set(event.getX(), event.getY());
                    touchMode = MODE_DRAG;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    baseDistance = spacing(event);
                    // Fingers under 10 pixels apart leave the mode at DRAG, which avoids dividing
                    // by a tiny or zero base distance.
                    if (spacing(event) > 10f) {
                        savedMatrix.set(imageMatrix);
                        midPoint(midPoint, event);
                        touchMode = MODE_ZOOM;
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchMode == MODE_DRAG) {

                        imageMatrix.set(savedMatrix);
                        imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY()
                                - startPoint.y);
                    } else if (touchMode == MODE_ZOOM) {
                        float distance = spacing(event);
                        if (distance > 10f) {
                            imageMatrix.set(savedMatrix);
                            // A base distance of 100 and a current one of 150 give scale 1.5 about
                            // the midpoint fixed at pointer-down.
                            float scale = distance / baseDistance;

                            imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting either finger ends the gesture; a finger still down does not drag
                    // until a new ACTION_DOWN takes a fresh snapshot.
                    touchMode = MODE_NONE;
                    break;

            }

            setImageMatrix(imageMatrix);

            refreshMatrixValues();

            // Returning true keeps the rest of the gesture coming to this listener; an exception
            // makes it return false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        if (hasWindowFocus) {
            // The size is taken once, at the first focus while it is still zero, so an image
            // loaded before layout is fitted here.
            if (viewWidth == 0 || viewHeight == 0) {
                viewWidth = getWidth();
                viewHeight = getHeight();

                if (bitmap != null && !bitmap.isRecycled() && viewWidth != 0 && viewHeight != 0) {
                    scaleToFit();
                    alignImage(true, ALIGN_CENTER);
                }
                setImageMatrix(imageMatrix);
            }
        }
    }

    public void loadImage(String fileURI, int angle) {
        try {
            File file = new File(fileURI);

            if (file.exists()) {
                // Detaching the old bitmap before recycling keeps the view from drawing a recycled
                // bitmap; the fresh matrices drop any earlier drag or zoom.
                setImageBitmap(null);
                recycleBitmap();

                imageMatrix = new Matrix();
                savedMatrix = new Matrix();

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                BitmapFactory.decodeFile(fileURI, options);

                if (options.outWidth > 1000 || options.outHeight > 2500) {
                    // Halves each side, so a 1200 by 1600 file decodes to 600 by 800.
                    options.inSampleSize = 2;
                }

                options.inJustDecodeBounds = false;
                FileInputStream in = new FileInputStream(fileURI);
                try {
                bitmap = BitmapFactory.decodeFileDescriptor(in.getFD(), null, options);
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeFile(fileURI, options);
                }

                if (angle != 0) {
                    Matrix matrixForRotate = new Matrix();
                    // Rotates by angle degrees into a new filtered bitmap, so width and height
                    // swap for 90 or 270.
                    matrixForRotate.setRotate(angle);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrixForRotate, true);
                }

                setImageBitmap(bitmap);

                // Before layout the size stays zero, fitting is skipped, and onWindowFocusChanged
                // fits the image later.
                if (viewWidth < 1 || viewHeight < 1) {
                    viewWidth = getWidth();
                    viewHeight = getHeight();
                }

                if (viewWidth != 0 && viewHeight != 0) {
                    scaleToFit();
                    alignImage(true, ALIGN_CENTER);
                    setImageMatrix(imageMatrix);
                }
                } finally {
                    in.close();
                }
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, so callers get no signal; a missing file
            // changes nothing.
            e.printStackTrace();
        }
    }

    public void loadImageWithSize(String fileURI, int angle, int width, int height) {

        try {
            File file = new File(fileURI);

            if (file.exists()) {
                setImageBitmap(null);
                recycleBitmap();

                imageMatrix = new Matrix();
                savedMatrix = new Matrix();

                // 得到图片的宽度、高度；并不把图片加载到内存中
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;// 只读取图片尺寸
                BitmapFactory.decodeFile(fileURI, options);

                if (options.outWidth > 1000 || options.outHeight > 2500) {
                    options.inSampleSize = 2;
                }

                options.inJustDecodeBounds = false;
                FileInputStream in = new FileInputStream(fileURI);
                try {

                // 完成图片解码
                bitmap = BitmapFactory.decodeFileDescriptor(in.getFD(), null, options);
                if (bitmap == null) {// 尝试两种方式解码
                    bitmap = BitmapFactory.decodeFile(fileURI, options);
                }
                if (angle != 0) {
                    Matrix matrixForRotate = new Matrix();
                    matrixForRotate.setRotate(angle);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrixForRotate, true);
                }

                setImageBitmap(bitmap);

                // The caller's size replaces the measured one, so the image can be fitted before
                // layout; zero for either skips fitting.
                viewWidth = width;
                viewHeight = height;

                if (viewWidth != 0 && viewHeight != 0) {
                    scaleToFit();
                    alignImage(true, ALIGN_CENTER);
                    setImageMatrix(imageMatrix);
                }
                } finally {
                    in.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;

        // Only reapplies the current matrix; the image is not refitted to the new size.
        setImageMatrix(imageMatrix);
    }

    private void refreshMatrixValues() {
        float[] values = new float[9];
        imageMatrix.getValues(values);

        if (touchMode == MODE_ZOOM) {
        }
    }

    private void scaleToFit() {
        float scaleX = (float) viewWidth / bitmap.getWidth();
        float scaleY = (float) viewHeight / bitmap.getHeight();
        float scale = 1f;

        // SCALE_MIN fits the whole image inside, SCALE_MAX covers the view: for a 400 by 600 view
        // and an 800 by 600 bitmap, scaleX is 0.5 and scaleY 1, giving 0.5 (400 by 300) or 1 (800
        // by 600); any other type keeps 1.
        if (scaleType == SCALE_MIN) {
            scale = Math.min(scaleX, scaleY);
        } else if (scaleType == SCALE_MAX) {
            scale = Math.max(scaleX, scaleY);
        }

        imageMatrix.postScale(scale, scale);
    }

    private void alignToVerticalLocation() {
        alignImage(true, verticalLocation);
    }

    protected void alignImage(boolean horizontal, int vertical) {
        Matrix matrix = new Matrix();

        matrix.set(imageMatrix);

        // Mapping the bitmap's rectangle through the matrix gives where it sits in view
        // coordinates.
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);

        float h = bounds.height();
        float w = bounds.width();
        float deltaX = 0, deltaY = 0;

        switch (vertical) {
            case ALIGN_TOP:
                if (bounds.top > 0) {
                    deltaY = -bounds.top;
                }
                break;

            case ALIGN_BOTTOM:
                if (bounds.bottom < viewHeight) {
                    // Uses viewHeight, which may have been set by hand before layout.
                    deltaY = viewHeight - bounds.bottom;
                }
                break;

            case ALIGN_CENTER_VERTICAL:
                deltaY = (viewHeight - h) / 2 - bounds.top;
                break;

            // Centres an image shorter than the view; a taller one only moves to close a gap at
            // the top or bottom.
            case ALIGN_CENTER:
                if (h < viewHeight) {
                    deltaY = (viewHeight - h) / 2 - bounds.top;
                } else if (bounds.top > 0) {
                    deltaY = -bounds.top;
                } else if (bounds.bottom < viewHeight) {
                    deltaY = getHeight() - bounds.bottom;
                }
                break;
        }

        if (horizontal) {
            // A 300-wide image at left 0 in a 400-wide view moves right by 50; a wider one is only
            // pulled to close a gap at either edge.
            if (w < viewWidth) {
                deltaX = (viewWidth - w) / 2 - bounds.left;
            } else if (bounds.left > 0) {
                deltaX = -bounds.left;
            } else if (bounds.right < viewWidth) {
                deltaX = viewWidth - bounds.right;
            }
        }

        imageMatrix.postTranslate(deltaX, deltaY);
    }

    private float spacing(MotionEvent event) {
        try {
            // With fewer than two pointers the index-1 lookup throws and 0 is returned, which
            // falls under the 10-pixel zoom threshold.
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void midPoint(PointF point, MotionEvent event) {
        try {
            float x = (event.getX(0) + event.getX(1)) / 2;
            float y = (event.getY(0) + event.getY(1)) / 2;

            point.set(x, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /** Same as {@link #setBitmap(Bitmap, int, int)}. */
    public void showBitmap(Bitmap b, int width, int height) {
        setBitmap(b, width, height);
    }

    public void setBitmap(Bitmap b,int width,int height) {
        // The current bitmap is recycled before b is taken, so b must not be the bitmap already
        // shown.
        recycleBitmap();
        imageMatrix.reset();
        bitmap = b;
        setImageBitmap(bitmap);
        this.viewWidth = width;
        this.viewHeight = height;
        if (viewWidth != 0 && viewHeight != 0) {
            scaleToFit();
            // Unlike the file loaders, which always centre, this uses the verticalLocation
            // attribute.
            alignToVerticalLocation();
            setImageMatrix(imageMatrix);
        }
    }

}

/*
 * A View that draws a remotely loaded bitmap inside a rectangle with a small pointed notch on its
 * left edge, over a skin-managed background drawable. loadImage fetches the bitmap through
 * ImageLoader, installs it as a BitmapShader on the shared paint and invalidates; onDraw rebuilds
 * the path on every pass and fills it with that shader. The imageUrl field decides whether a call
 * reloads and lets late callbacks for an older URL be dropped. Detaching recycles the bitmap and
 * clears the URL, and onDraw paints nothing while no live bitmap exists.
 */
package com.velmefen.seeyou.ui.activity.community.publish;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.velmefen.seeyou.p_community.R;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;

public class PolygonImageView extends View {
    // 路径
    private Path path;
    // 左侧缺口的深度
    private int cornerSize;
    // 缺口大小
    private int notchSize;
    /**
     * Inset in pixels between the view edges and the drawn path, applied on the top, right and
     * bottom, and added before cornerSize on the left.
     */
    private int bgPadding;

    private String imageUrl;

    private Paint paint;
    private Bitmap bitmap;

    public PolygonImageView(Context context) {
        super(context);
        initView();
    }

    public PolygonImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PolygonImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        SkinManager.getInstance().setBackground(this, R.drawable.tata_img_post_photoshadow);
        // Makes sure onDraw is called, since the path is painted there.
        setWillNotDraw(false);
        cornerSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getContext().getResources().getDisplayMetrics());
        notchSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getContext().getResources().getDisplayMetrics());
        bgPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getContext().getResources().getDisplayMetrics());
        paint = new Paint();
        paint.setAntiAlias(true);
        path = new Path();
    }

    public void loadImage(String imageUrl, int width, final int height) {
        // A null URL always goes through to ImageLoader, while a non-null URL equal to the current
        // one is ignored, so binding the same image again does no work.
        if (imageUrl == null || !imageUrl.equals(this.imageUrl)) {
            // The old bitmap is recycled before the request; the shader still refers to it, but
            // hasBitmap then reports false, so onDraw draws nothing until the new image arrives.
            recycleBitmap();
            this.imageUrl = imageUrl;
            final String requestUrl = imageUrl;
            ImageLoadParams loadParams = new ImageLoadParams();
            loadParams.width = width;
            loadParams.height = height;
            ImageLoader.getInstance().loadImage(getContext().getApplicationContext(), imageUrl, loadParams, new AbstractImageLoader.onCallBack() {
                @Override
                public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... objects) {
                    // Drops the result when imageUrl has changed since this request began, so a
                    // slow earlier load cannot replace a newer image.
                    if (requestUrl == null ? PolygonImageView.this.imageUrl != null
                            : !requestUrl.equals(PolygonImageView.this.imageUrl)) {
                        return;
                    }
                    PolygonImageView.this.bitmap = bitmap;
                    // With no local matrix the shader places the bitmap unscaled at the view's
                    // top-left, and CLAMP repeats its edge pixels beyond its bounds.
                    BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    paint.setShader(bitmapShader);
                    invalidate();
                }

                @Override
                public void onFail(String s, Object... objects) {

                }

                @Override
                public void onProgress(int i, int i1) {

                }

                @Override
                public void onExtend(Object... objects) {

                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        path.reset();
        // Trace with bgPadding 12, cornerSize 14, notchSize 20, 1 dip as 2 and height 200: the
        // path runs down x=26 from y=12 to y=90, out to the tip at (14, 100), back to x=26 at
        // y=110, down to y=188, then along the bottom and right edges and closes across the top.
        path.moveTo(bgPadding + cornerSize, bgPadding);
        path.lineTo(bgPadding + cornerSize, height / 2 - notchSize / 2);
        path.lineTo(bgPadding + DeviceUtils.dip2px(getContext(), 1), height / 2);
        path.lineTo(bgPadding + cornerSize, height / 2 + notchSize / 2);
        path.lineTo(bgPadding + cornerSize, height - bgPadding);
        path.lineTo(width - bgPadding, height - bgPadding);
        path.lineTo(width - bgPadding, bgPadding);
        path.close();

        if (paint.getShader() != null && hasBitmap()) {
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Frees the bitmap when the view leaves the window; the next loadImage call reloads it, even for the same URL.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleBitmap();
        imageUrl = null;
    }

    private void recycleBitmap() {
        if (hasBitmap()) {
            bitmap.recycle();
        }
    }

    private boolean hasBitmap() {
        return bitmap != null && !bitmap.isRecycled();
    }

    public int getBgPadding() {
        return bgPadding;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(
                MeasureSpec.makeMeasureSpec(DeviceUtils.dip2px(getContext(), 140), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(DeviceUtils.dip2px(getContext(), 98), MeasureSpec.EXACTLY)
        );
    }
}

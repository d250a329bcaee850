/*
 * Stacks a photo-editing view, a centred add-tag layout, a 24 dp loading indicator and a failure
 * image, and clips everything it draws to a rounded rectangle. setStatus switches which overlay
 * shows. The end of a pan or zoom on the photo view is forwarded to a PhotoOpCallback together
 * with this layout. The rounding depends on onLayout storing the bounds and on draw opening two
 * layers around the normal drawing and closing them afterwards.
 */
package com.velmefen.baby.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.widget.LoadingView;
import com.oblatia.sdk.core.DeviceUtils;

public class AlbumPhotoLayout extends RelativeLayout {
	EditPhotoView photoView;
	LoadingView loadingView;
	ImageView failImage;
	LinearLayout addTagLayout;
	PhotoOpCallback photoOpCallback;
	public static final int STATUS_LOADING = 1;
	public static final int STATUS_PROCESSING = 2;
	public static final int STATUS_FAILED = 3;
	/**
	 * Tag set by the owner; AlbumEditLayout stores the data model's state here.
	 */
	Object photoTag;
	RoundViewDelegate roundDelegate;

	/**
	 * Paints a white rounded rectangle in one layer, then opens a second layer with SRC_IN
	 * blending. The host's content then keeps only the pixels where that rectangle is opaque.
	 */
	class RoundViewDelegate {
		private View hostView;
		/**
		 * Corner radius in pixels; it stays 10 until setRadius changes it.
		 */
		float radius = 10;
		final RectF bounds = new RectF();
		final Paint clipPaint = new Paint();
		final Paint whitePaint = new Paint();

		public RoundViewDelegate(View hostView) {
			this.hostView = hostView;
			initPaints();
		}

		private void initPaints() {
			clipPaint.setAntiAlias(true);
			clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

			whitePaint.setAntiAlias(true);
			whitePaint.setColor(0xFFFFFFFF);
		}

		/**
		 * Sets the radius of the corners
		 *
		 * @param radius
		 *            the new corner radius
		 */
		public void setRadius2(float radius) {
			this.radius = radius;
			if (hostView != null) {
				// Invalidates the host so the next draw uses the new radius.
				hostView.invalidate();
			}
		}

		public void setSize(int w, int h) {
			// Called from onLayout with the host's current size, so the mask follows every resize.
			bounds.set(0, 0, w, h);
		}

		public void drawRoundMask(Canvas canvas) {
			// The first layer holds the mask shape. The second layer, composited with clipPaint
			// when it is restored, is where super.draw paints.
			canvas.saveLayer(bounds, whitePaint, Canvas.ALL_SAVE_FLAG);
			canvas.drawRoundRect(bounds, radius, radius, whitePaint);
			canvas.saveLayer(bounds, clipPaint, Canvas.ALL_SAVE_FLAG);
		}
	}

	public AlbumPhotoLayout(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		photoView = new EditPhotoView(context);
		// Children are added bottom to top: photo, add-tag layout, loading view, failure image.
		// Later children cover earlier ones.
		addView(photoView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addTagLayout = (LinearLayout) inflate(context, R.layout.textview_album_photo_add_tag, null);
		addView(addTagLayout);
		RelativeLayout.LayoutParams addTagParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addTagParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addTagLayout.setLayoutParams(addTagParams);
		loadingView = new LoadingView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtils.dp2px(context, 24.0F), DeviceUtils.dp2px(context, 24.0F));
		params.addRule(CENTER_IN_PARENT);
		loadingView.setLayoutParams(params);
		addView(loadingView);
		loadingView.setLoadingResourceId(R.drawable.all_icon_baby_album_loading);
		// At first only the photo and the add-tag layout are visible.
		loadingView.hide();
		failImage = new ImageView(context);
		failImage.setImageResource(R.drawable.all_icon_baby_album_loading_fail);
		RelativeLayout.LayoutParams failparams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		failparams.addRule(CENTER_IN_PARENT);
		failImage.setLayoutParams(failparams);
		failImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		addView(failImage);
		failImage.setVisibility(View.GONE);

		photoView.setOnTranslateScaleEndListener(new EditPhotoView.OnTranslateScaleEndListener() {
			@Override
			public void onTranslateScaleEnd(EditPhotoView.EditedParam edit) {
				if (photoOpCallback != null) {
					photoOpCallback.onPhotoOp(AlbumPhotoLayout.this, edit);
				}
			}
		});
		if (roundDelegate == null) {
			roundDelegate = new RoundViewDelegate(this);
		}
	}

	public AlbumPhotoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public AlbumPhotoLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int w = this.getWidth();
		int h = this.getHeight();
		roundDelegate.setSize(w, h);
	}

	@Override
	public void draw(Canvas canvas) {
		roundDelegate.drawRoundMask(canvas);
		super.draw(canvas);
		// Pop both layers opened in drawRoundMask.
		canvas.restore();
		canvas.restore();
	}

	public void setStatus(int status) {
		// Every known status hides the add-tag layout, and nothing in this class shows it again.
		// Loading passes 1 to the loading view, processing shows no overlay, and failed shows only
		// the failure image. Values other than the three constants change nothing.
		switch (status) {
			case STATUS_LOADING:
				addTagLayout.setVisibility(View.GONE);
				loadingView.setStatus(1);
				failImage.setVisibility(View.GONE);
				break;
			case STATUS_PROCESSING:
				addTagLayout.setVisibility(View.GONE);
				loadingView.hide();
				failImage.setVisibility(View.GONE);
				break;
			case STATUS_FAILED:
				addTagLayout.setVisibility(View.GONE);
				loadingView.hide();
				failImage.setVisibility(View.VISIBLE);
				break;
		}
	}

	public Object getMTag() {
		return photoTag;
	}

	public void setMTag(Object photoTag) {
		this.photoTag = photoTag;
	}

	/**
	 * Sets the radius of the corners
	 *
	 * @param radius
	 *            the new corner radius
	 */
	public void setRadius(float radius) {
		this.roundDelegate.setRadius2(radius);
	}

	public LinearLayout getLl_add_tag() {
		return addTagLayout;
	}

	public EditPhotoView getImg_photo() {
		return photoView;
	}

	public ImageView getImg_fail() {
		return failImage;
	}

	public void setPhotoOpCallback(PhotoOpCallback photoOpCallback) {
		this.photoOpCallback = photoOpCallback;
	}

	interface PhotoOpCallback {
		public void onPhotoOp(AlbumPhotoLayout rl_photo, EditPhotoView.EditedParam edit);
	}
}

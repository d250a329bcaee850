/*
 * Shows photos as a four-column grid of square thumbnails and keeps each cell's selection mark in
 * step with the selection held by PhotoController. getView loads a thumbnail into each cell's
 * CheckableView and wires two taps: the ImageView toggles selection, capped by the callback's
 * maximum, and the CheckableView reports a preview click. Selection state lives in
 * PhotoController, not in the adapter, so every redraw asks it whether a photo is selected, and
 * the callback hears of each change through onSelectChanged.
 */
package com.oblatia.pregnancy.tools.ui.tools.selectanduploadpic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.CheckableView;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectAndUploadPicGridAdapter extends BaseAdapter {

	Context context;
	private ArrayList<PhotoModel> photos;
	long tagId;
	SelectAndUploadPicAdapter.CallBack callBack;
	ImageLoadParams loadParams;
	/**
	 * Side in pixels of each square cell, set once in initLoadParams and used both to size the
	 * CheckableView and as the image load size.
	 */
	private int itemSize;

	@Override
	public Object getItem(int position) {
		return getPhoto(position);
	}

	public SelectAndUploadPicGridAdapter(Context context, ArrayList<PhotoModel> photos, long tagId, SelectAndUploadPicAdapter.CallBack callBack) {
		this.photos = photos;
		this.context = context;
		this.tagId = tagId;
		this.callBack = callBack;
		initLoadParams();
	}

	private void initLoadParams() {
		// Screen width minus three 2dp gaps between four columns, split four ways with integer
		// division; for example 1080px at density 3 gives (1080 - 18) / 4 = 265.
		itemSize = (DeviceUtils.getScreenWidth(context) - DeviceUtils.dip2px(context, 2.0F) * 3) / 4;
		loadParams = new ImageLoadParams();
		loadParams.imageHeight = itemSize;
		loadParams.imageWidth = itemSize;
		loadParams.backgroundDrawable = SkinManager.getInstance().getColor(R.color.black_i);
	}

	@Override
	public int getCount() {
		// A null list reports zero items, so the grid shows nothing rather than failing.
		return photos != null ? photos.size() : 0;
	}

	public PhotoModel getPhoto(int position) {
		return photos != null ? photos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * holder类
	 *
	 */
	public class ViewHolder {
		public ImageView imageView;
		public CheckableView checkableView;

		public ViewHolder(View convertView) {
			imageView = (ImageView) convertView.findViewById(R.id.iv);
			checkableView = (CheckableView) convertView.findViewById(R.id.chk);
			// The cast needs the CheckableView's parent in select_and_upload_item_item to be a
			// RelativeLayout.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) checkableView.getLayoutParams();
			layoutParams.width = itemSize;
			layoutParams.height = itemSize;
			checkableView.setLayoutParams(layoutParams);
		}
	}

	@SuppressLint("ClickableViewAccessibility") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater()
					.inflate(R.layout.select_and_upload_item_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ViewHolder clickHolder = viewHolder;
		final PhotoModel photo = photos.get(position);
		// Uses the thumbnail URL when present, otherwise the full image URL.
		String url = (photo.UrlThumbnail == null ? photo.Url : photo.UrlThumbnail);
		ImageLoader.getInstance().displayImage(context, viewHolder.checkableView, url, loadParams, null);
		viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The limit is checked only when adding a photo, so a selected photo can still be
				// deselected when the maximum is reached.
				if (!PhotoController.with(SelectAndUploadPicGridAdapter.this.context).contains(photo)){//如果当前是未选中状态，并且超过最大值：
					if (callBack != null && isMaxSelected()) {
						ToastUtils.showToast(context, "最多只能选" + callBack.getMaxSelect() + "张照片哦~");
						return;
					}
				}
				clickHolder.checkableView.setChecked(!clickHolder.checkableView.getChecked());
				PhotoController.with(context).toggleSelection(photo);
				// The mark is redrawn from the controller's state after the toggle, not from the
				// CheckableView's checked flag.
				updateCheckView(clickHolder, PhotoController.with(context).contains(photo));
				if (callBack != null) {
					callBack.onSelectChanged();
				}
			}
		});
		// A tap on the picture itself goes to the callback as a preview and does not change
		// selection.
		viewHolder.checkableView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callBack != null) {
					callBack.onPhotoClick(photo);
				}
			}
		});
		// Recycled cells are reset here so a reused view never shows the previous photo's mark.
		updateCheckView(viewHolder, PhotoController.with(context).contains(photo));
		return convertView;
	}

	/**
	 * Uses callBack.getMaxSelect() as the maximum count, so callers must check callBack for null first.
	 */
	private boolean isMaxSelected(){
		List<PhotoModel> selectedList = PhotoController.with(context).getSelectedPhotos();
		// With a maximum of 9 and 9 photos already selected this returns true, and the next new
		// selection is refused with a toast.
		return selectedList != null && selectedList.size() >= callBack.getMaxSelect();
	}

	/**
	 * The ImageView only carries the selected or unselected indicator drawable; the photo is drawn
	 * in the CheckableView.
	 */
	public void updateCheckView(ViewHolder holder, boolean isSelect) {
		if (isSelect) {
			holder.imageView.setImageResource(R.drawable.apk_image_chose_bg_s);
		} else {
			holder.imageView.setImageResource(R.drawable.apk_image_chose_s);
		}
	}

	public List<PhotoModel> getSelectedPhotos(){
		return PhotoController.with(context).getSelectedPhotos();
	}
}

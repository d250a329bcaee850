/*
 * Supplies the grid cells and sticky section headers for a screen that picks one local video. Each
 * cell shows the thumbnail, duration and an upload-status label of the VideoChooseModel at that
 * position in modelList, and each header shows a date and time built from the item at its
 * position. A tap on a cell is passed straight to the OnSelectedVideoListener given at
 * construction; the adapter keeps no selection state of its own. Cell size and image-load size are
 * both worked out once in the constructor from the screen width.
 */
package com.velmefen.baby.ui.main.timeaxis.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.timeaxis.model.LocalVideoTotalModel;
import com.velmefen.baby.ui.main.timeaxis.model.VideoChooseModel;
import com.velmefen.baby.ui.main.timeaxis.publish.StickGridHeadersBabyBaseAdapter;
import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishController;
import com.velmefen.baby.ui.utils.BabyTimeUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.views.CheckableView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.List;

public class VideoChooseAdapter extends StickGridHeadersBabyBaseAdapter {
	private static final String TAG = VideoChooseAdapter.class.getName();
	private List<VideoChooseModel> modelList;
	
	private int itemSize;
	private Context context;
	private int thumbSize;
	private TimeAxisPublishController publishController;
	private HashMap<Integer, List<VideoChooseModel>> sectionMap = new HashMap<Integer, List<VideoChooseModel>>();
	private HashMap<Integer, Integer> sectionCounts = new HashMap<Integer, Integer>();
	HashMap<Integer, Integer> positionMap = new HashMap<Integer, Integer>();
	OnSelectedVideoListener listener;
	String bucketId = "";

	/**
	 * Both itemSize and thumbSize are a quarter of the screen width less DeviceUtils.dip2px(5).
	 * For example, on a 1080-pixel-wide screen where that call returns 15, each is (1080 - 15) / 4
	 * = 266 after integer division.
	 */
	public VideoChooseAdapter(Context context,LocalVideoTotalModel localVideoTotalModel, TimeAxisPublishController publishController, OnSelectedVideoListener listener){
		this.context = context;
		this.itemSize = (DeviceUtils.getScreenWidth(this.context) - DeviceUtils.dip2px(this.context, 5)) / 4;
		this.modelList = localVideoTotalModel.getmIndexList();
		this.publishController = publishController;
		this.sectionMap = localVideoTotalModel.getAllMap();
		this.thumbSize = (DeviceUtils.getScreenWidth(this.context) - DeviceUtils.dip2px(this.context, 5)) / 4;
		this.bucketId = publishController.getBucketId();
		this.listener = listener;
		// All cells share one ImageLoadParams object. It asks for square thumbSize images and uses
		// one skin colour for the placeholder, loading and failure states.
		loadParams = new ImageLoadParams();
		loadParams.height = thumbSize;
		loadParams.width = thumbSize;
		loadParams.placeholderColor = loadParams.failureColor = loadParams.loadingColor = SkinManager.getInstance().getColor(R.color.black_f);

	}

	@Override
	public int getCount() {
		return modelList != null ? modelList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return modelList != null ? modelList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final VideoViewHolder h;
		// A recycled view whose tag holds another holder type, such as a header holder, is
		// inflated again rather than cast. A cast to VideoViewHolder would fail on it.
		if (convertView == null || (convertView.getTag() != null && !(convertView.getTag() instanceof VideoViewHolder))) {
			h = new VideoViewHolder();
			convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.time_axis_video_publish_item, parent, false);
			h.bindView(convertView);
			convertView.setTag(h);
		} else {
			h = (VideoViewHolder) convertView.getTag();
		}

		final VideoChooseModel model = modelList.get(position);

		// Only status 2 shows the fixed label. Every other status uses INVISIBLE rather than GONE,
		// so the label's space stays in the cell layout and cells keep the same shape.
		if(model.getStatus() == 2){
			h.describeView.setText("已上传");
			h.describeView.setVisibility(View.VISIBLE);
		}else{
			h.describeView.setVisibility(View.INVISIBLE);
		}
		h.durationView.setText(model.getDuration());
		// The thumbnail URL is used when the model has one. Otherwise the loader is given the
		// model's Url, which is the file path from the media query.
		if(model.UrlThumbnail != null){
			ImageLoader.getInstance().displayImage(context,h.checkable, model.UrlThumbnail,loadParams,null);
		}else{
			ImageLoader.getInstance().displayImage(context,h.checkable, model.Url,loadParams,null);
		}
		h.checkable.setViewSize(itemSize);
		// The listener is set again on every bind, so a recycled cell always reports the model now
		// at its position and never the one it showed before.
		h.checkable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onVideoClicked(model,h);
			}
		});
		return convertView;
	}

	private void onVideoClicked(VideoChooseModel model,VideoViewHolder h) {
		if (listener!= null){
			listener.onVideoSelected(model);
		}
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return modelList != null ? modelList.size() : 0;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	/**
	 * The item's section value is the header id. Items with the same section therefore share a
	 * header, and headers follow the order of the sections in modelList.
	 */
	@Override
	public long getHeaderId(int position) {
		return modelList.get(position).getSection();
	}

	/**
	 * Header views are recycled through their tag like the cells. The text joins the date from
	 * publishController.formatDate with the time from BabyTimeUtil. StringUtils.nullToEmpty guards
	 * the label, and the all-select text is always hidden on this screen.
	 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		VideoPublishHeaderViewHolder holder;
		if (convertView == null) {
			holder = new VideoPublishHeaderViewHolder();
			convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.time_axis_video_publish_item_header, parent, false);
			holder.headerText = (TextView) convertView.findViewById(R.id.header);
			holder.allSelectText = (TextView) convertView.findViewById(R.id.all_select);
			holder.localChooseImage = (ImageView) convertView.findViewById(R.id.local_choose_iv);
			convertView.setTag(holder);
		} else {
			holder = (VideoPublishHeaderViewHolder) convertView.getTag();
		}
		PhotoModel item = modelList.get(position);
		String time = BabyTimeUtil.formatTime(item.getTime());
		String date = publishController.formatDate(item.getTime());
		holder.headerText.setText(StringUtils.nullToEmpty(date+" "+time));
		holder.allSelectText.setVisibility(View.GONE);
		return convertView;
	}

	public static class VideoPublishHeaderViewHolder {
		public TextView headerText;
		public TextView allSelectText;
		public ImageView localChooseImage;
	}

	/**
	 * The holder is an inner class rather than a static one because bindView reads the adapter's
	 * thumbSize.
	 */
	public class VideoViewHolder {
		public CheckableView checkable;
		TextView describeView,durationView;

		/**
		 * Besides looking up the three views, bindView makes the checkable view a thumbSize
		 * square. It then calls requestLayout so the new layout params take effect on the next
		 * pass.
		 */
		public void bindView(final View view) {

			checkable = (CheckableView) view.findViewById(R.id.chk);
			describeView = (TextView) view.findViewById(R.id.tv_describe);
			durationView = (TextView) view.findViewById(R.id.tv_duration);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) checkable.getLayoutParams();
			params.width = thumbSize;
			params.height = thumbSize;
			checkable.requestLayout();

		}
	}

	public interface OnSelectedVideoListener {
		void onVideoSelected(VideoChooseModel photo);
		public void onSelectionChanged();
	}
	/**
	 * Built in the constructor and reused for every thumbnail load in getView.
	 */
	ImageLoadParams loadParams;

}

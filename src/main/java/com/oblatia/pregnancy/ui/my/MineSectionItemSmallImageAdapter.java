/*
 * Lays out section items as a two-column grid of small images. configureSize computes one shared
 * image size in imageParams from the screen width, and createViewHolder inflates the item layout
 * into a Holder. bindItem applies that size, loads either one of an ad's images or the item icon,
 * and sets the left margins. Even positions are the left column and odd positions the right, so
 * the margins depend only on position parity.
 */
package com.oblatia.pregnancy.ui.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velmefen.yunqi.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.MineSectionItemDO;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

/**
 * 侧边栏两列显示的item 的adapter
 */
public class MineSectionItemSmallImageAdapter extends AbstractMineSectionItemBaseAdapter {
	class Holder extends AbstractMineSectionItemBaseAdapter.ViewHolder {
		public final LoaderImageView image;
		public final ImageView newBadge;

		private Holder(View view) {
			super(view);
			image = (LoaderImageView) view.findViewById(R.id.lvSmallImageView);
			newBadge = (ImageView) view.findViewById(R.id.ivNewView);
		}
	}

	/**
	 * Base gap of 10dp converted to pixels; the left column image is inset by a full gap and the
	 * right column image by half a gap.
	 */
	private final int spacing;

	public MineSectionItemSmallImageAdapter(Context context, List<MineSectionItemDO> items) {
		super(context, items);
		spacing = DeviceUtils.dip2px(context, 10);
	}

	@Override
	public void configureSize() {
		// Two columns share the screen width minus 30dp; e.g. a 1080px screen at density 3 gives
		// (1080 - 90) / 2 = 495px wide and 495 * 100 / 173 = 286px high, with integer division
		// dropping the fraction.
		imageParams.width = (DeviceUtils.getScreenWidth(context) - DeviceUtils.dip2px(context, 30)) / 2;
		imageParams.height = imageParams.width * 100 / 173;
	}

	public Holder initImageParams() {
		// Inflated without a parent; the holder's views are looked up once here and reused by
		// bindHolder.
		View view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.mine_section_item_small_image, null);
		Holder holder = new Holder(view);
		return holder;
	}

	public void bindHolder(Holder holder, int position, MineSectionItemDO msido, int index) {
		int length = 0;

		ViewGroup.LayoutParams params = holder.image.getLayoutParams();
		params.height = imageParams.height;
		params.width = imageParams.width;
		holder.image.setLayoutParams(params);
		// 广告项有多张图时按 index 轮换显示
		if (msido.getIs_ad() == 2 && msido.getImages() != null && msido.getImages().length > 0) {
			length = msido.getImages().length;
			String imageUrl = msido.getImages()[index % length];
			ImageLoader.getInstance().displayImage(context, holder.image, imageUrl, imageParams, null);
		} else {
			ImageLoader.getInstance().displayImage(context, holder.image, msido.getIcon(), imageParams, null);
		}
		if (msido.getIs_new()) {
			RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams) holder.newBadge.getLayoutParams();
			// The badge sits one spacing further right than its image: 2 * spacing in the left
			// column and 1.5 * spacing in the right one.
			if (position % 2 == 0) {
				lay.leftMargin = spacing + spacing;
			} else {
				lay.leftMargin = spacing / 2 + spacing;
			}
			holder.newBadge.setVisibility(View.VISIBLE);
		} else {
			holder.newBadge.setVisibility(View.GONE);
		}

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
		if (position % 2 == 0) {
			layoutParams.leftMargin = spacing;
		} else {
			layoutParams.leftMargin = spacing / 2;
		}
		holder.image.setLayoutParams(layoutParams);
	}

	@Override
	public void bindItem(ViewHolder holder, int position, MineSectionItemDO data, int index) {
		// The cast holds because createViewHolder always returns a Holder.
		bindHolder((Holder) holder, position, data, index);
	}

	@Override
	public ViewHolder createViewHolder() {
		return initImageParams();
	}

	@Override
	public void setSectionIndex(int sectionIndex) {
		super.setSectionIndex(sectionIndex);
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public MineSectionItemDO getItemAt(int position) {
		return super.getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		return super.getView(position, contentView, parent);
	}
}

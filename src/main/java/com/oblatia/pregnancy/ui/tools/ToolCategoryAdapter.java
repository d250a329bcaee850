/*
 * Renders ToolCategoryDO entries as grid cells, each with an icon, a title, a user count and a new
 * marker. Each cell reuses a Holder stored in its view tag; the Holder sizes the icon to the
 * controller's column width and colors the count text with the color string given to the
 * constructor. An icon comes from a local resource when one is set; otherwise it comes from a
 * remote URL while images are enabled, and LoadImageCallBack retries with a second URL on failure.
 * Per-cell padding draws 1-pixel gaps between cells.
 */
package com.oblatia.pregnancy.ui.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.tools.ToolCategoryController;
import com.oblatia.pregnancy.data.ToolCategoryDO;
import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;

import java.util.List;

/**
 * 工具分类adapter
 * 
 */
public class ToolCategoryAdapter extends BaseAdapter {

	private Context context;
	private List<ToolCategoryDO> categories;
	private ToolCategoryController controller;
	/**
	 * When false, getView skips remote icon loading; cells with a local resource id still get
	 * their image.
	 */
	private boolean imagesEnabled = true;
	private String color;

	public ToolCategoryAdapter(Context context, List<ToolCategoryDO> datas,
			ToolCategoryController controller, String color) {
		this.categories = datas;
		this.context = context;
		this.controller = controller;
		this.color = color;
	}

	public void setImagesEnabled(boolean imagesEnabled) {
		this.imagesEnabled = imagesEnabled;
		// Notifying redraws the visible cells under the new setting, unlike resetImagesEnabled,
		// which only sets the flag back.
		notifyDataSetChanged();
	}

	public void resetImagesEnabled() {
		imagesEnabled = true;
	}

	@Override
	public int getCount() {
		int size = 0;
		// A null list counts as zero cells.
		if (categories == null) {
			size = 0;
		} else {
			size = categories.size();
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		return getCategory(position);
	}

	public ToolCategoryDO getCategory(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when the list contents shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		Holder holder;
		// New cells are inflated and get a Holder; recycled cells reuse the Holder kept in their
		// tag.
		if (convertView == null) {
			view = View.inflate(PregnancyApp.getContext(), R.layout.tool_category_item,
					null);
			holder = new Holder(view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (Holder) view.getTag();
		}
		ToolCategoryDO category = categories.get(position);
		// A nonzero resource id takes priority over remote icons; when images are disabled and no
		// resource is set, the cell's icon is left as it was.
		if (category.getResId() != 0){
			holder.iconView.setImageResource(category.getResId());
		} else if (imagesEnabled) {
			ImageLoadParams params = new ImageLoadParams();
			params.placeholderResId = R.drawable.default_circle_bg;
			params.failureResId = R.drawable.default_circle_bg;
			params.round = true;
			// getIcon2 is loaded first, and the callback holds getIcon as the URL to try if that
			// load fails.
			ImageLoader.getInstance().displayImage(context, holder.iconView, category.getIcon2(), params,
					new LoadImageCallBack(holder.iconView, category.getIcon()));
		}
		holder.titleView.setText(category.getTitle());
		if (!TextUtils.isEmpty(category.getUser_count())) {
			int stringLength = category.getUser_count().length();
			// Counts of five or more characters drop their last four characters and get the
			// use_person_count_w suffix, so "123456" shows "12" plus the suffix; shorter counts
			// are shown whole.
			if (stringLength >= 5) {
				String userCountString = category.getUser_count().substring(0,
						stringLength - 4);
				holder.userCountView
						.setText(StringToolUtils
								.buildString(new Object[] {userCountString, context.getString(R.string.use_person_count_w)}));
			} else {
				holder.userCountView
						.setText(StringToolUtils
								.buildString(new Object[] {category.getUser_count()}));
			}
		}
		// The new marker is set on every call because recycled cells may carry the previous item's
		// visibility.
		if (category.getIs_new()) {
			holder.newPrompt.setVisibility(View.VISIBLE);
		} else {
			holder.newPrompt.setVisibility(View.GONE);
		}
		RelativeLayout layout = (RelativeLayout) view;
		// Any other cell gets no gap.
		if (position % 2 == 1 && position != categories.size() - 1) {
			layout.setPadding(0, 0, 0, 1);
		} else if (position % 2 == 0 && position != categories.size() - 2) {
			layout.setPadding(0, 0, 1, 1);
		} else if (position % 2 == 0 && position == categories.size() - 2) {
			layout.setPadding(0, 0, 1, 0);
		} else {
			layout.setPadding(0, 0, 0, 0);
		}
		return view;
	}

	/**
	 * Holds the target view and the alternate URL for one cell's load; only onFail acts.
	 */
	class LoadImageCallBack implements AbstractImageLoader.onCallBack {

		String iconUrl;
		LoaderImageView imageView;

		public LoadImageCallBack(LoaderImageView imageView, String iconUrl) {
			super();
			this.iconUrl = iconUrl;
			this.imageView = imageView;
		}

		@Override
		public void onProgress(int loadedBytes, int totalBytes) {
		}

		@Override
		public void onFail(String imageUri, Object... args) {
			// fall back to the secondary icon when the primary one fails
			ImageLoadParams params = new ImageLoadParams();
			params.placeholderResId = R.drawable.default_circle_bg;
			params.failureResId = R.drawable.default_circle_bg;
			params.round = true;
			// No callback is passed here, so a failing alternate URL triggers no further retry.
			ImageLoader.getInstance().displayImage(context, imageView, iconUrl, params, null);
		}

		@Override
		public void onExtend(Object... args) {
		}

		@Override
		public void onSuccess(ImageView iv, Bitmap bitmap, String imageUri,
				Object... args) {
		}
	}

	/**
	 * Created once per inflated cell and kept in the cell's tag, so each cell's views are looked
	 * up and sized only once.
	 */
	private class Holder {
		private TextView userCountView;
		private LoaderImageView iconView;
		private TextView titleView;
		private TextView newPrompt;

		public Holder(View view) {
			iconView = (LoaderImageView) view
					.findViewById(R.id.tool_grid_round_image);
			ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
			// Height and width are set to the same column width, making the icon square.
			layoutParams.height = controller.getColumnWidth(context);
			layoutParams.width = controller.getColumnWidth(context);
			iconView.setLayoutParams(layoutParams);
			titleView = (TextView) view.findViewById(R.id.tool_grid_text);
			newPrompt = (TextView) view.findViewById(R.id.prompt_new);
			userCountView = (TextView) view.findViewById(R.id.users_number);
			// A null or unparsable color string is caught here, leaving the text color from the
			// layout.
			try {
				userCountView.setTextColor(Color.parseColor(color));
			} catch (Exception e) {
			}
		}
	}

}

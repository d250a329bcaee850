/*
 * Renders a list of lesson rows, each with a thumbnail, a title, an optional intro, a play icon
 * and a divider. The constructor keeps the list typed as HomeMotherLessonDO and builds one
 * ImageLoadParams that every row shares, so all thumbnails load at 113 by 75 dp. Binding fills the
 * views from the lesson at that position. It also sets a click that logs an event and opens the
 * lesson detail by id through the tool dock.
 */
package com.oblatia.pregnancy.home.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.HomeMotherLessonDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

public class HomeMotherLessonAdapter extends HomeModuleListAdapter {

	List<HomeMotherLessonDO> lessons;
	ImageLoadParams imageParams;

	public HomeMotherLessonAdapter(Context context, List items, HomeFragmentController controller) {
		super(context, items, controller);
		// The raw List is stored unchecked, so its elements must be HomeMotherLessonDO or
		// bindViewHolder fails with a cast error.
		lessons = items;
		imageParams = new ImageLoadParams();
		// Placeholder, default and failure colours all use the same colour resource.
		imageParams.placeholderColor = imageParams.defaultColor = imageParams.failureColor = R.color.black_f;
		// dp2px converts to pixels for the current density; for example, 113 dp is about 339 px at
		// density 3.
		imageParams.width = DeviceUtils.dp2px(context,113.0F);
		imageParams.height = DeviceUtils.dp2px(context,75.0F);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.cp_home_lv_item_mother_lesson;
	}

	@Override
	public IHomeViewHolder createViewHolder(View view) {
		return new ViewHolder(view);
	}

	@Override
	public void bindViewHolder(int position, View convertView, IHomeViewHolder holder) {

		ViewHolder myholder = (ViewHolder) holder;
		final HomeMotherLessonDO lesson = lessons.get(position);
		// A null lesson leaves this recycled row's views and click listener as its previous bind
		// set them; only the divider is updated.
		if (lesson != null) {
			// The play icon shows only for type 1.
			myholder.playIcon.setVisibility(lesson.getType() == 1 ? View.VISIBLE : View.GONE);
			myholder.titleView.setText(lesson.getTitle());
			// A null or empty intro hides the content view rather than showing empty text.
			if (TextUtils.isEmpty(lesson.getProduce())) {
				myholder.contentView.setVisibility(View.GONE);
			} else {
				myholder.contentView.setVisibility(View.VISIBLE);
				myholder.contentView.setText(lesson.getProduce());
			}
			ImageLoader.getInstance().displayImage(context, myholder.preview, lesson.getPic(), imageParams, null);

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AnalysisClickAgent.onEvent(context,"home-mmkt");

					PregnancyToolDock.enterToolActivity.startMotherClassRoomDetail(PregnancyHomeApp.getContext(), lesson.getId());
					PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_MOTHER_LESSON);

				}
			});
		}

		// Only the last row hides its divider. With 3 lessons, position 2 gives 3 == 3 and is
		// hidden.
		myholder.divider.setVisibility(((position + 1) == lessons.size()) ? View.GONE : View.VISIBLE);
	}

	public class ViewHolder extends IHomeViewHolder {

		TextView titleView;
		TextView contentView;
		ImageView playIcon;
		LoaderImageView preview;
		View divider;
		public ViewHolder(View itemView) {
			super(itemView);
			preview = (LoaderImageView) itemView.findViewById(R.id.preview);
			contentView = (TextView) itemView.findViewById(R.id.tvcontent);
			titleView = (TextView) itemView.findViewById(R.id.tvtitle);
			divider = itemView.findViewById(R.id.divider);
			playIcon = (ImageView) itemView.findViewById(R.id.play_icon);
		}
	}
}

/*
 * Backs a list of topic rows: getView inflates a row only when no recycled view is passed in, and
 * bind fills it from the TopicModel at that position, loading the share image and avatar through
 * ImageLoader. The list, source tag and PersonalController come in through the constructor, and
 * setTopics can swap the list. Clicks on a row's avatar or delete label come back to this
 * adapter's onClick, which reads the TopicModel stored on the clicked view under
 * R.id.tag_position. An avatar click opens PersonalActivity for the topic's author, and a delete
 * click shows a confirmation dialog before calling the controller.
 */
package com.oblatia.pregnancy.follow.ui.dynamic.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.follow.R;
import com.oblatia.follow.data.TopicModel;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.holder.ViewHolder;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.follow.base.FollowApp;
import com.oblatia.pregnancy.follow.controller.PersonalController;
import com.oblatia.pregnancy.follow.ui.dynamic.PersonalActivity;
import com.oblatia.pregnancy.follow.utils.FollowUtils;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class DynamicAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Null is allowed: getCount then reports 0 rows and getTopic returns null.
	 */
	private List<TopicModel> topics;
	private Activity activity;

	/**
	 * Passed on as formId when an avatar click opens PersonalActivity.
	 */
	private String source;

	/**
	 * When true, bind makes each avatar clickable.
	 */
	private boolean editable = false;

	/**
	 * Supplies the user id compared in bind, and in onClick decides whether a deletion goes
	 * through deleteTopicAsAdmin or deleteOwnTopic.
	 */
	private PersonalController controller;

	public DynamicAdapter(final Activity activity, List<TopicModel> topics, String source,
			PersonalController controller, boolean editable) {
		super();
		this.editable = editable;
		this.controller = controller;
		this.activity = activity;
		this.topics = topics;
		this.source = source;

	}

	/**
	 * Only replaces the reference and does not call notifyDataSetChanged, so the list redraws only
	 * when the caller triggers it.
	 */
	public void setTopics(List<TopicModel> topics) {
		this.topics = topics;
	}

	@Override
	public int getCount() {
		return topics == null ? 0 : topics.size();// 目前是一行一个数据
	}

	@Override
	public Object getItem(int position) {
		return getTopic(position);
	}

	/**
	 * Callers must pass a position from 0 to getCount() - 1, because the position is not
	 * range-checked before List.get.
	 */
	public TopicModel getTopic(int position) {
		return topics == null ? null : topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private void bind(TopicModel model, int position, final View view) {
		final View convertView = view;
		LoaderImageView shareIcon = (LoaderImageView) ViewHolder.get(convertView, R.id.ivShareIcon);
		// An empty image URL hides the icon. The else branch must set VISIBLE again because a
		// recycled row may have been hidden by an earlier binding.
		if (StringUtils.isNull(model.images)) {
			shareIcon.setVisibility(View.GONE);
		} else {
			shareIcon.setVisibility(View.VISIBLE);
			ImageLoadParams options = new ImageLoadParams();
			options.imageScaleType = ImageView.ScaleType.FIT_XY;
			// Width and height both come from getDynamicShareImageSize, so the image is requested
			// square and FIT_XY stretches it to fill the view.
			options.imageWidth = FollowUtils.getDynamicShareImageSize(FollowApp.getContext());
			options.imageHeight = FollowUtils.getDynamicShareImageSize(FollowApp.getContext());
			options.retryDrawable = R.color.black_f;
			options.failureDrawable = R.color.black_f;
			options.placeholderDrawable = R.color.black_f;
			ImageLoader.getInstance().displayImage(FollowApp.getContext(), shareIcon,
					model.images, options, null);
		}

		TextView tvNickName = (TextView) ViewHolder.get(convertView, R.id.tvNickname);
		tvNickName.setText(model.user_screen_name);
		TextView tvReply = (TextView) ViewHolder.get(convertView, R.id.tvReply);
		tvReply.setText(String.valueOf(model.total_review));
		TextView tvContent = (TextView) ViewHolder.get(convertView, R.id.tvContent);
		tvContent.setText(model.title);
		TextView tvPublishTime = (TextView) ViewHolder.get(convertView, R.id.tvPublishTime);
		tvPublishTime.setText(DateUtils.friendlyTime(model.published_date, false, 2, 0));


		LoaderImageView ivAvatar = (LoaderImageView) ViewHolder.get(convertView, R.id.ivAvatar);
		// The listener is cleared when the adapter is not editable, because a recycled row can
		// still carry it from an earlier binding. The tag is set only in the branch where onClick
		// can be reached.
		if (editable) {
			ivAvatar.setTag(R.id.tag_position, model);
			ivAvatar.setOnClickListener(this);
		} else {
			ivAvatar.setOnClickListener(null);
		}
		TextView tvDelete = (TextView) ViewHolder.get(convertView, R.id.tvDelete);
		// Storing the topic on the view lets the shared onClick know which row's delete label was
		// pressed.
		tvDelete.setTag(R.id.tag_position, model);
		tvDelete.setOnClickListener(this);
		if (editable || model.user_id != controller.getUserId()) {
			tvDelete.setVisibility(View.GONE);
		} else {
			tvDelete.setVisibility(View.GONE);
		}

		String sCommunityIcoImageurl = model.avatar;
		ImageLoadParams options = new ImageLoadParams();
		// The same default photo is shown while loading and when loading fails.
		options.placeholderDrawable = R.drawable.apk_mine_photo;
		options.failureDrawable = R.drawable.apk_mine_photo;
		options.fadeInAnimation = true;
		ImageLoader.getInstance().displayImage(activity, ivAvatar,
				sCommunityIcoImageurl, options, null);

		return;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ViewFactory.from(FollowApp.getContext()).getLayoutInflater()
					.inflate(R.layout.layout_home_dynamic_item_circle_recommend, null);
		}
		TopicModel model = getTopic(position);
		bind(model, position, convertView);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Both clickable views share this one listener, so the view id picks the action.
		int i = v.getId();
		final TopicModel topic;
		if(i == R.id.ivAvatar){
			topic = (TopicModel) v.getTag(R.id.tag_position);
			PersonalActivity.intent(activity).friendId(topic.user_id).formId(source).start();
		} else if (i == R.id.tvDelete) {// 删除
			topic = (TopicModel) v.getTag(R.id.tag_position);
			XiuAlertDialog dialog = new XiuAlertDialog(activity, "提示",
					controller.canDeleteTopic() ? "是否确定删除话题？" : "是否确定删除话题？");
			dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {

				@Override
				public void onOk() {
					// The controller is asked again when OK is pressed: deleteTopicAsAdmin runs
					// when canDeleteTopic is true, and deleteOwnTopic runs otherwise.
					if (controller.canDeleteTopic())
						controller.deleteTopicAsAdmin(activity, topic);
					else
						controller.deleteOwnTopic(activity, topic);
				}

				@Override
				public void onCancle() {

				}
			});
			dialog.show();
		}
	}

}

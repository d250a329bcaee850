/*
 * Backs the follow home list of topic rows. setTopics supplies the list, getView inflates a row
 * when none is recycled, and bind fills in the nickname, reply count, title, relative publish
 * time, share image and avatar from a TopicModel. Every bound avatar carries its topic under
 * R.id.tag_position and uses this adapter as its click listener, so onClick can open
 * PersonalActivity for the topic's user with the source given to the constructor. The list starts
 * null, so the list view stays empty until setTopics is called.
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
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.follow.base.FollowApp;
import com.oblatia.pregnancy.follow.ui.dynamic.PersonalActivity;
import com.oblatia.pregnancy.follow.utils.FollowUtils;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * 关注首页
 *
 */
public class FollowHomeAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Null until setTopics is called, and getCount returns 0 while it is null.
	 */
	private List<TopicModel> topics;
	private Activity activity;
	/**
	 * Passed as formId to PersonalActivity on every avatar click.
	 */
	private String source;

	public FollowHomeAdapter(final Activity activity, String source) {
		super();
		this.activity = activity;
		this.source = source;

	}

	/**
	 * Hands back the same list object the adapter reads, not a copy.
	 */
	public List<TopicModel> getTopics() {
		return topics;
	}

	/**
	 * Does not call notifyDataSetChanged; the caller decides when the list redraws.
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
	 * Returns null instead of throwing for a position at or past the end. For example, position 5
	 * with 5 topics gives null. Negative positions still reach List.get.
	 */
	public TopicModel getTopic(int position) {
		return topics == null || position >= topics.size() ? null : topics
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private void bind(TopicModel model, int proision, final View view) {
		final View convertView = view;
		LoaderImageView shareIcon = (LoaderImageView) ViewHolder.get(
				convertView, R.id.ivShareIcon);
		// An empty image URL hides the icon. A non-empty one must set VISIBLE again, because a
		// recycled row may still be hidden.
		if (StringUtils.isNull(model.images)) {
			shareIcon.setVisibility(View.GONE);
		} else {
			shareIcon.setVisibility(View.VISIBLE);
			ImageLoadParams options = new ImageLoadParams();
			options.imageScaleType = ImageView.ScaleType.FIT_XY;
			// Both edges use the home share size, so the image is requested square and FIT_XY
			// fills the view.
			options.imageWidth = FollowUtils.getHomeShareImageSize(FollowApp.getContext());
			options.imageHeight = FollowUtils.getHomeShareImageSize(FollowApp.getContext());
			options.retryDrawable = R.color.black_f;
			options.failureDrawable = R.color.black_f;
			options.placeholderDrawable = R.color.black_f;
			ImageLoader.getInstance().displayImage(FollowApp.getContext(), shareIcon,
					model.images, options, null);
		}
		TextView tvNickName = (TextView) ViewHolder.get(convertView,
				R.id.tvNickname);
		tvNickName.setText(model.user_screen_name);
		TextView tvReply = (TextView) ViewHolder
				.get(convertView, R.id.tvReply);
		tvReply.setText(String.valueOf(model.total_review));
		TextView tvContent = (TextView) ViewHolder.get(convertView,
				R.id.tvContent);
		tvContent.setText(model.title);

		TextView tvPublishTime = (TextView) ViewHolder.get(convertView,
				R.id.tvPublishTime);
		tvPublishTime.setText(DateUtils.friendlyTime(model.published_date, false, 2, 0));

		LoaderImageView ivAvatar = (LoaderImageView) ViewHolder
				.get(convertView, R.id.ivAvatar);
		// Set on every binding so that a recycled avatar always points at the current row's topic.
		ivAvatar.setTag(R.id.tag_position, model);
		ivAvatar.setOnClickListener(this);

		String sCommunityIcoImageurl = model.avatar;
		ImageLoadParams options = new ImageLoadParams();
		// The avatar is requested as a square of getAvatarSize on each side. The placeholder,
		// failure and retry images are all the default photo, with a fade-in.
		options.imageWidth = FollowUtils.getAvatarSize(FollowApp.getContext());
		options.imageHeight = options.imageWidth;
		options.placeholderDrawable = R.drawable.apk_mine_photo;
		options.failureDrawable = R.drawable.apk_mine_photo;
		options.retryDrawable = R.drawable.apk_mine_photo;
		options.fadeInAnimation = true;
		ImageLoader.getInstance().displayImage(FollowApp.getContext(), ivAvatar,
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
		// When getTopic returns null, bind is skipped and the view keeps whatever it showed
		// before.
		if (model != null) {
			bind(model, position, convertView);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		final TopicModel topic;
		// Only avatar clicks are handled here; clicks from any other view do nothing.
		if (i == R.id.ivAvatar) {
			topic = (TopicModel) v.getTag(R.id.tag_position);
		 	PersonalActivity.intent(activity).friendId(topic.user_id).formId(source).start();
		}
	}

}

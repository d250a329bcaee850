/*
 * Feeds a list of recommended accounts from a shared List<AddFriendModel>, one recycled row per
 * entry. getView fills in the avatar, name, reason, topic and fan counts and a VIP badge. It then
 * calls updateFollowButton, which picks the follow button's label, background and text colours
 * from the model's followStatus. A tap on the button goes by followStatus to addFriend,
 * cancelFollow or showUnblockDialog. Each of those shows a progress dialog and passes the request
 * to AddFriendController with the extra argument 5.
 */
package com.oblatia.pregnancy.follow.ui.friend.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.follow.R;
import com.oblatia.follow.data.AddFriendModel;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.pregnancy.follow.base.FollowApp;
import com.oblatia.pregnancy.follow.controller.AddFriendController;
import com.oblatia.pregnancy.follow.utils.FollowUtils;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class FamousPersonFriendAdapter extends BaseAdapter {

	/**
	 * Backing list read directly by getCount, getItem and getView and never copied here, so
	 * changes to it appear once the adapter is told to refresh; a null list would make getCount
	 * throw.
	 */
	public List<AddFriendModel> models;
	private LayoutInflater inflater;
	private AddFriendController controller;
	public Activity activity;

	public FamousPersonFriendAdapter(Activity activity, List<AddFriendModel> models, AddFriendController controller) {
		this.models = models;
		this.activity = activity;
		// The inflater is taken through ViewFactory from the application context, not from the
		// activity passed in.
		this.inflater = ViewFactory.from(FollowApp.getContext()).getLayoutInflater();
		this.controller = controller;
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever entries are inserted or removed.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This fresh holder is kept only when a new row is inflated; for a recycled row it is
		// replaced by the holder stored in the view's tag, so per-row state such as the badge
		// stays with the view.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_follow_recommend_friend_item, null);
			holder.bindViews(convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any exception while binding, such as a position past the list end or a null model, is
		// printed and swallowed, and the row view is returned still showing what it showed before.
		try {
			final AddFriendModel model = models.get(position);
			ImageLoadParams imageLoadParams = new ImageLoadParams();
			imageLoadParams.placeholderDrawable = R.drawable.apk_mine_photo;
			imageLoadParams.fadeInAnimation = true;
			imageLoadParams.imageWidth = FollowUtils.getFriendAvatarSize(activity.getApplicationContext());
			// The avatar is requested square, with the height copied from the width.
			imageLoadParams.imageHeight = imageLoadParams.imageWidth;
			ImageLoader.getInstance().displayImage(activity.getApplicationContext(), holder.headPic, model.img_url_small, imageLoadParams, null);
			holder.nameText.setText(model.name);
			holder.contentText.setText(model.reason);
			// Gives text of the form label:count, with the count passed through
			// FollowUtils.formatCount.
			holder.dynamicNumText.setText(StringUtils.concat(new Object[]{activity.getString(R.string.tv_topic), ":", FollowUtils.formatCount(model.topicnum)}));
			holder.fansText.setText(StringUtils.concat(new Object[]{activity.getString(R.string.tv_fan), ":", FollowUtils.formatCount(model.fans)}));
			// Label and colours are set on every bind because a recycled row may still show the
			// previous entry's state.
			updateFollowButton(model, holder);

			// The badge is created at most once per holder and afterwards only shown or hidden, so
			// a recycled row that moves from a VIP entry to a non-VIP one hides it.
			if (model.isVip > 0) {
				if (holder.badge == null) {
					holder.badge = new BadgeImageView(activity.getApplicationContext(), holder.headPic);
					holder.badge.setBadgePosition(4);
					holder.badge.setImageResource(R.drawable.apk_personal_v);
				}
				holder.badge.showBadge();
			}
			else {

				if (holder.badge != null) {
					holder.badge.hideBadge();
				}
			}

			// The listener is replaced on each bind so that it closes over the model shown now. It
			// reads followStatus at tap time. Status 5 and any status not listed do nothing on
			// tap.
			holder.followText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (model.followStatus == 0 || model.followStatus == 2) {// 未关注
						// 关注用户
						addFriend(model);
					}
					else if (model.followStatus == 1 || model.followStatus == 4) {// 已关注
						// 取消关注
						cancelFollow(model);
					}
					else if (model.followStatus == 3) {// 黑名单
						showUnblockDialog(model);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Asks for confirmation first; removeBlacklistAndFollow is called only on OK and only for a
	 * non-null model, and cancel sends nothing.
	 */
	public void showUnblockDialog(final AddFriendModel model) {
		XiuAlertDialog dialog = new XiuAlertDialog(activity, activity.getResources().getString(R.string.prompt),
				activity.getResources().getString(R.string.cancel_black_and_addfriend));
		dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
			@Override
			public void onOk() {
				if (model != null) {
					PhoneProgressDialog.a(activity, "解除黑名单中", null);
					controller.removeBlacklistAndFollow(activity, model.fuid, 5, model.fans, 0);
				}
			}

			@Override
			public void onCancle() {
			}
		});
		dialog.setButtonCancleText(activity.getResources().getString(R.string.personal_more_cancel));
		dialog.setButtonOkText(activity.getResources().getString(R.string.determine));
		dialog.show();
	}

	/**
	 * Checks run in order: without a login the user is sent to log in, and without a nickname a
	 * toast is shown and the nickname screen opened. In both cases the method returns before any
	 * dialog or request.
	 */
	public void addFriend(AddFriendModel model) {
		if (!controller.isLogined()) {
			controller.jumpLogin();
			return;
		}
		if (StringUtils.isNull(controller.getNickName())) {
			ToastUtils.showToast(activity, activity.getString(R.string.not_nickname_set_yet));
			controller.jumpNickname(activity);
			return;
		}
		PhoneProgressDialog.a(activity, "关注中", null);
		// fuid is widened to long for addFollow; the extra arguments match the unblock path.
		controller.addFollow(activity, (long) model.fuid, 5, model.fans, 0);
	}

	/**
	 * Unlike addFriend, this makes no login or nickname check, and it passes the current
	 * followStatus along with the fan count.
	 */
	public void cancelFollow(AddFriendModel model) {
		PhoneProgressDialog.a(activity, "取消关注中", null);
		controller.deleteFollow(activity, model.fuid, 5, model.followStatus, model.fans, 0);
	}

	@SuppressLint("ResourceAsColor")
	private void updateFollowButton(final AddFriendModel model, final ViewHolder holder) {

		// On press or move the text turns white. On any other action, such as release or cancel,
		// it returns to red for statuses 0, 2, 3 and 5 and to black otherwise. Returning false
		// leaves the event unconsumed, so the click listener still fires.
		holder.followText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN || (event.getAction() == MotionEvent.ACTION_MOVE)) {
					SkinManager.getInstance().setTextColor((TextView) v, R.color.white_a);
				}
				else {
					if (model.followStatus == 0 || model.followStatus == 2 || model.followStatus == 5 || model.followStatus == 3) {
						SkinManager.getInstance().setTextColor((TextView) v, R.color.red_bt);
					}
					else {
						SkinManager.getInstance().setTextColor((TextView) v, R.color.black_b);
					}

				}
				return false;
			}
		});
		// The viewer's own entry gets no button and no arrow.
		if (model.fuid == controller.getUserId()) {
			holder.followText.setVisibility(View.GONE);
			holder.arrow.setVisibility(View.GONE);
		}
		else if (model.followStatus == 0 || model.followStatus == 2 || model.followStatus == 5 || model.followStatus == 3) {
			holder.arrow.setVisibility(View.GONE);
			holder.followText.setText("关注");
			holder.followText.setVisibility(View.VISIBLE);
			SkinManager.getInstance().setDrawableBackground((View) holder.followText, R.drawable.apk_check_redbg_selector);
			SkinManager.getInstance().setTextColor(holder.followText, R.color.apk_topic_ask_avail_color_selector);
		}
		else if (model.followStatus == 1 || model.followStatus == 4) {
			holder.arrow.setVisibility(View.GONE);
			holder.followText.setVisibility(View.VISIBLE);
			holder.followText.setText("取消关注");
			SkinManager.getInstance().setDrawableBackground((View) holder.followText, R.drawable.apk_check_graybg_selector);
			SkinManager.getInstance().setTextColor(holder.followText, R.color.item_search_tags_text_color_selector);
		}
		else {
			holder.arrow.setVisibility(View.GONE);
			holder.followText.setVisibility(View.VISIBLE);
			holder.followText.setText("取消关注");
			SkinManager.getInstance().setDrawableBackground((View) holder.followText, R.drawable.apk_check_graybg_selector);
			SkinManager.getInstance().setTextColor(holder.followText, R.color.item_search_tags_text_color_selector);
		}
	}

	/**
	 * Holds the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		private RelativeLayout baseLayout;
		private LoaderImageView headPic;
		private TextView nameText;
		private TextView contentText;
		private TextView dynamicNumText;
		private TextView fansText;
		private TextView followText;
		private ImageView arrow;
		/**
		 * Created lazily in getView for the first VIP entry the row shows and kept for the life of
		 * the row view.
		 */
		public BadgeImageView badge;

		@SuppressLint("ResourceAsColor")
		public void bindViews(View view) {
			baseLayout = (RelativeLayout) view.findViewById(R.id.rlBase);
			headPic = (LoaderImageView) view.findViewById(R.id.ivHeadPic);
			nameText = (TextView) view.findViewById(R.id.tvName);
			contentText = (TextView) view.findViewById(R.id.tvContent);
			dynamicNumText = (TextView) view.findViewById(R.id.tvDynamicnum);
			fansText = (TextView) view.findViewById(R.id.tvFans);
			followText = (TextView) view.findViewById(R.id.tvFollow);
			arrow = (ImageView) view.findViewById(R.id.friend_arrow);
		}
	}
}

/*
 * Binds a list of RankModel ranking rows to recycled row views: score, name, three counts, avatar,
 * a medal and "TOP n" arc label chosen by rank tier, a VIP badge, an optional hat icon, a
 * rank-change arrow and either a follow button or an arrow. Tapping follow runs a login check in
 * followUser and then hands the request to CommunityController. The result comes back as a
 * BangbangAddFriendFollowEvent through EventBus, which the constructor subscribes to. The handler
 * marks the model as followed, and getView reads that flag on every bind, so the state survives
 * scrolling.
 */
package com.velmefen.seeyou.ui.activity.community.rank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.BangbangAddFriendFollowEvent;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.framework.ui.views.ArcTextView;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class BangbangListAdapter extends BaseAdapter {
	// 上下文
	Activity activity;
	private String tag = "RankListAdapter";
	// 数据
	private List<RankModel> rankList;
	/**
	 * Not used for display; it is passed unchanged to CommunityController.followUser with each
	 * follow request.
	 */
	private int sourceType;

	/**
	 * 480 holds only until the constructor replaces it with the real device width; resizeAvatar
	 * divides this value by five.
	 */
	private int screenWidth = 480;

	/**
	 * The list is kept by reference, so rows added to it appear after notifyDataSetChanged.
	 * Registering with EventBus here means unregister must be called when the host is finished, or
	 * the bus keeps delivering follow events to this adapter.
	 */
	public BangbangListAdapter(Activity mContext, List<RankModel> list,
			int sourceType) {
		activity = mContext;
		rankList = list;
		this.sourceType = sourceType;
		screenWidth = DeviceUtils.getScreenWidth(activity.getApplicationContext());
		EventBus.getDefault().register(this);
	}

	/**
	 * Pairs with the register call in the constructor; calling it twice or before registering is
	 * left to EventBus to handle.
	 */
	public void unregister() {
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View getView(int groupPosition, View convertView, ViewGroup parent) {
		try {
			LogUtils.log(tag, "getTitleView:" + groupPosition);
			// A fresh holder is made on every call, but for a recycled row it is replaced by the
			// one stored in the tag, so view lookups and skinning run only once per inflated row.
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(
						activity.getApplicationContext()).inflate(
						R.layout.bangbang_list_item, parent, false);
				holder.container = (LinearLayout) convertView
						.findViewById(R.id.llContainer);
				holder.contributeText = (TextView) convertView
						.findViewById(R.id.it_rank_list_tv_contribute);
				holder.labelText = (TextView) convertView
						.findViewById(R.id.it_rank_list_tv_lable);
				holder.usernameText = (TextView) convertView
						.findViewById(R.id.it_rank_list_tv_usrname);
				holder.stateIcon = (ImageView) convertView
						.findViewById(R.id.it_rank_list_iv_state);
				holder.avatar = (LoaderImageView) convertView
						.findViewById(R.id.it_rank_list_iv_avatar);
				holder.rankText = (TextView) convertView
						.findViewById(R.id.it_rank_list_iv_rank);

				holder.rankHat = (LoaderImageView) convertView
						.findViewById(R.id.it_rank_list_iv_rank_hat);

				holder.topicText = (TextView) convertView
						.findViewById(R.id.it_rank_expmenu_tv_topic);
				holder.checkinText = (TextView) convertView
						.findViewById(R.id.it_rank_expmenu_tv_checkin);
				holder.jinghuaText = (TextView) convertView
						.findViewById(R.id.it_rank_expmenu_tv_jinghua);

				holder.topicFirstText = (TextView) convertView
						.findViewById(R.id.it_rank_expmenu_tv_topic_first);
				holder.checkinFirstText = (TextView) convertView
						.findViewById(R.id.it_rank_expmenu_tv_checkin_first);
				holder.jinghuaFirstText = (TextView) convertView
						.findViewById(R.id.it_rank_expmenu_tv_jinghua_first);

				holder.followButton = (TextView) convertView
						.findViewById(R.id.ivFollow);
				holder.rightArrow = (ImageView) convertView
						.findViewById(R.id.ivRightArrow);

				holder.avatarLayout = (RelativeLayout) convertView
						.findViewById(R.id.rlAvatar);
				holder.medalSmallIcon = (ImageView) convertView
						.findViewById(R.id.ivMedalS);
				holder.medalLargeIcon = (ImageView) convertView
						.findViewById(R.id.ivMedalL);
				holder.starIcon = (ImageView) convertView
						.findViewById(R.id.ivStar);
				holder.rankArcText = (ArcTextView) convertView
						.findViewById(R.id.atvRank);

				// Skin colours and backgrounds are applied once at inflation; recycled rows keep
				// them, and the per-row code below only changes content and visibility.
				holder.applySkin();

				// Storing the holder in the tag is what lets the else branch skip every
				// findViewById on reuse.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Every visibility below is set on each bind, in both branches, because a recycled row
			// still carries the state of the row it last showed.
			final RankModel model = rankList.get(groupPosition);
			// For platform app ids "4", "2", "5" and "7" neither the follow button nor the arrow
			// is shown, whatever the follow state.
			if (BeanManager.getUtilSaver().getPlatFormAppId().equals("4")
					|| BeanManager.getUtilSaver().getPlatFormAppId().equals("2")
					|| BeanManager.getUtilSaver().getPlatFormAppId().equals("5")
		    		|| BeanManager.getUtilSaver().getPlatFormAppId().equals("7")) {
				holder.followButton.setVisibility(View.GONE);
				holder.rightArrow.setVisibility(View.GONE);
			} else {
				// The follow button appears only for a user not yet followed who is not the
				// logged-in user; a followed user or the viewer's own row shows the arrow instead.
				if (!model.is_follow
						&& model.user_id != BeanManager.getUtilSaver()
								.getUserId(activity.getApplicationContext())) {
					holder.followButton.setVisibility(View.VISIBLE);
					holder.rightArrow.setVisibility(View.GONE);
				} else {
					holder.followButton.setVisibility(View.GONE);
					holder.rightArrow.setVisibility(View.VISIBLE);
				}
			}
			holder.topicText.setText(model.total_best_review + "");
			holder.checkinText.setText(model.total_praise + "");
			holder.jinghuaText.setText(model.total_recommend + "");

			resizeAvatar(holder.avatar);
			holder.contributeText.setText(model.score + "");// 贡献值
			holder.usernameText.setText(model.screen_name + "");// username
			holder.rankText.setText(model.expert_name);

			// INVISIBLE rather than GONE, so the hidden expert name still takes up its space in
			// the layout.
			holder.rankText.setVisibility(View.INVISIBLE);
			// Tiers by ranking: up to 3 (which also takes 0 and negatives) uses set 01, 4 to 10
			// set 02, 11 to 30 set 03, 31 to 70 set 04, and 71 upward set 05. For example, ranking
			// 15 gets medal set 03, the ranking_three colour and the text "TOP 15". Each tier uses
			// size 12 and a 50 dp width.
			if (model.ranking <= 3) {
				SkinEngine
						.getInstance()
						.setViewBackground(activity.getApplicationContext(), holder.medalLargeIcon,
								R.drawable.apk_ico_medal_l_01);
				SkinEngine
						.getInstance()
						.setViewBackground(activity.getApplicationContext(), holder.medalSmallIcon,
								R.drawable.apk_ico_medal_s_01);
				holder.rankArcText.setArcText("TOP " + model.ranking,
						12,
						DeviceUtils.dip2px(activity.getApplicationContext(), 50f),
						R.color.ranking_one);
			} else if (model.ranking < 11 && model.ranking > 3) {
				SkinEngine
						.getInstance()
						.setViewBackground(activity.getApplicationContext(), holder.medalLargeIcon,
								R.drawable.apk_ico_medal_l_02);
				SkinEngine
						.getInstance()
						.setViewBackground(activity.getApplicationContext(), holder.medalSmallIcon,
								R.drawable.apk_ico_medal_s_02);
				holder.rankArcText.setArcText("TOP " + model.ranking,
						12,
						DeviceUtils.dip2px(activity.getApplicationContext(), 50f),
						R.color.ranking_two);
			} else if (model.ranking < 31 && model.ranking > 10) {
				SkinEngine
						.getInstance()
						.setViewBackground(activity.getApplicationContext(), holder.medalLargeIcon,
								R.drawable.apk_ico_medal_l_03);
				SkinEngine
						.getInstance()
						.setViewBackground(activity.getApplicationContext(), holder.medalSmallIcon,
								R.drawable.apk_ico_medal_s_03);
				holder.rankArcText
						.setArcText("TOP " + model.ranking,
								12,
								DeviceUtils.dip2px(
										activity.getApplicationContext(), 50f),
								R.color.ranking_three);
			} else if (model.ranking < 71 && model.ranking > 30) {
				SkinEngine
						.getInstance()
						.setViewBackground(activity.getApplicationContext(), holder.medalLargeIcon,
								R.drawable.apk_ico_medal_l_04);
				SkinEngine
						.getInstance()
						.setViewBackground(activity.getApplicationContext(), holder.medalSmallIcon,
								R.drawable.apk_ico_medal_s_04);
				holder.rankArcText.setArcText("TOP " + model.ranking,
						12,
						DeviceUtils.dip2px(activity.getApplicationContext(), 50f),
						R.color.ranking_four);
			} else {
				SkinEngine
						.getInstance()
						.setViewBackground(activity.getApplicationContext(), holder.medalLargeIcon,
								R.drawable.apk_ico_medal_l_05);
				SkinEngine
						.getInstance()
						.setViewBackground(activity.getApplicationContext(), holder.medalSmallIcon,
								R.drawable.apk_ico_medal_s_05);
				holder.rankArcText.setArcText("TOP " + model.ranking,
						12,
						DeviceUtils.dip2px(activity.getApplicationContext(), 50f),
						R.color.ranking_five);
			}
			// Hidden here, then made visible again below only when a hat icon is given.
			holder.rankHat.setVisibility(View.GONE);
			// Only the medium image is loaded. When the avatar or its medium URL is null, the
			// default photo is set explicitly so a recycled row does not keep the last user's
			// face.
			if (model.user_avatar != null && model.user_avatar.medium != null) {
				LogUtils.log(tag, "头像地址为：" + model.user_avatar.small);
				ImageLoader
						.getInstance()
						.displayImage(activity.getApplicationContext(), holder.avatar,
								model.user_avatar.medium,
								R.drawable.apk_mine_photo,
								R.drawable.apk_mine_photo, 0, 0, true, 0, 0,
								null);
			} else {
				holder.avatar.setImageResource(R.drawable.apk_mine_photo);
			}

			// The badge is created on the first VIP row a holder shows and is kept in it. Later
			// non-VIP binds of the same row only hide it, so a stale badge never lingers.
			if (model.isvip > 0) {
				if (holder.badge == null) {
					holder.badge = new BadgeImageView(
							activity.getApplicationContext(), holder.avatarLayout);
					holder.badge.setBadgePosition(4);
					holder.badge.setImageResource(R.drawable.apk_personal_v);
					holder.badge
							.setBadgeMargin(activity
									.getResources()
									.getDimensionPixelSize(
											R.dimen.space_xxxs),
									activity.getResources()
											.getDimensionPixelSize(
													R.dimen.space_s));
				}
				holder.badge.show();
			} else {
				if (holder.badge != null) {
					holder.badge.hide();
				}
			}

			// The regex "\\\\" matches one literal backslash, so "a\/b.png" becomes "a/b.png". A
			// row without a rank_icon keeps the hat hidden.
			if (model.rank_icon != null) {
				holder.rankHat.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(activity.getApplicationContext(), holder.rankHat,
						model.rank_icon.replaceAll("\\\\", ""),
						R.drawable.apk_mine_photo, R.drawable.apk_mine_photo, 0, 0,
						false, 0, 0, null);
			}
			// 排名情况 1上升 0 不变 -1 下降
			if (model.ranking_change >= 1) {
				holder.stateIcon
						.setImageResource(R.drawable.rank_level_grow_arrow);
			} else if (model.ranking_change < 0) {
				holder.stateIcon
						.setImageResource(R.drawable.rank_level_fall_arrow);
			} else {
				holder.stateIcon
						.setImageResource(R.drawable.rank_level_none_arrow);
			}
			// A final copy is needed so the anonymous listener can reach the arrow of the holder
			// bound here.
			final ViewHolder clickHolder = holder;
			// The listener is replaced on every bind, so a recycled row's button always acts on
			// the model it currently shows.
			holder.followButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// After a successful follow the event handler sets is_follow, so further
						// taps on a stale button send no second request.
						if (!model.is_follow) {
							MobclickAgent.onEvent(activity.getApplicationContext(),
									"bbb-tjgz");
							followUser(activity, model, (TextView) v,
									clickHolder.rightArrow);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		} catch (Exception e) {
			// Any failure while binding is printed, and convertView is returned as it stands,
			// possibly only partly filled.
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * A non-static inner class, so applySkin can use the adapter's activity for its context.
	 */
	class ViewHolder {
		private LinearLayout container;
		private TextView contributeText;
		private TextView labelText;
		private TextView usernameText;
		private ImageView stateIcon;
		private LoaderImageView avatar;
		private TextView rankText;
		private LoaderImageView rankHat;

		private TextView topicText;
		private TextView checkinText;
		private TextView jinghuaText;

		private TextView topicFirstText;
		private TextView checkinFirstText;
		private TextView jinghuaFirstText;

		private TextView followButton;
		ImageView rightArrow;
		private BadgeImageView badge;
		private RelativeLayout avatarLayout;
		private ImageView medalLargeIcon;
		private ImageView medalSmallIcon;
		private ImageView starIcon;
		private ArcTextView rankArcText;

		/**
		 * Each failure inside the skin calls is printed and stops the remaining ones, leaving
		 * those views with their layout defaults.
		 */
		private void applySkin() {
			try {
				SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), starIcon,
						R.drawable.apk_tata_buliing);
				SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), container,
						R.drawable.apk_all_white_selector);
				SkinEngine.getInstance().setTextColor(activity.getApplicationContext(),
						contributeText, R.color.black_a);
				SkinEngine.getInstance().setTextColor(activity.getApplicationContext(), labelText,
						R.color.black_a);
				SkinEngine.getInstance()
						.setTextColor(activity.getApplicationContext(), usernameText,
								R.color.black_a);
				SkinEngine.getInstance().setTextColor(activity.getApplicationContext(), topicText,
						R.color.black_b);
				SkinEngine.getInstance().setTextColor(activity.getApplicationContext(), checkinText,
						R.color.black_b);
				SkinEngine.getInstance().setTextColor(activity.getApplicationContext(), jinghuaText,
						R.color.black_b);
				SkinEngine.getInstance()
						.setTextColor(activity.getApplicationContext(), topicFirstText,
								R.color.black_b);
				SkinEngine.getInstance()
						.setTextColor(activity.getApplicationContext(), checkinFirstText,
								R.color.black_b);
				SkinEngine.getInstance()
						.setTextColor(activity.getApplicationContext(), jinghuaFirstText,
								R.color.black_b);
				SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), followButton,
						R.drawable.apk_check_redbg_selector);
				SkinEngine
						.getInstance()
						.setTextColorStateList(activity.getApplicationContext(), followButton,
								R.color.add_community_color_selector);
				SkinEngine.getInstance().setImageResource(activity.getApplicationContext(), rightArrow,
						R.drawable.apk_all_rightarrow);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getCount() {
		// Throws if the list passed to the constructor was null; an empty list simply shows no
		// rows.
		return rankList.size();
	}

	@Override
	public Object getItem(int groupPosition) {
		return rankList.get(groupPosition);
	}

	@Override
	public long getItemId(int groupPosition) {
		// The position serves as the id, so ids are not stable when rows are inserted or removed.
		return groupPosition;
	}

	/**
	 * Makes the avatar a square of one fifth of the screen width. For example, a 1080 px wide
	 * screen gives 216 by 216 px. requestLayout makes the new size take effect.
	 */
	private void resizeAvatar(ImageView avatar) {
		ViewGroup.LayoutParams params = avatar.getLayoutParams();
		params.width = screenWidth / 5;
		params.height = screenWidth / 5;
		avatar.requestLayout();
	}

	/**
	 * 关注用户
	 */
	final void followUser(Activity activity, RankModel requester,
			TextView followButton, ImageView rightArrow) {
		// The follow request is sent only when the login and nickname check passes; otherwise the
		// controller's prompt messages are used and nothing is sent.
		if (CommunityController.getInstance().isLoginAndNicknameSet(
				this.activity.getApplicationContext(),
				this.activity.getResources().getString(
						R.string.login_if_youwant_something),
				"设置昵称后才能发表回复哦~")) {
			CommunityController.getInstance().followUser(activity, requester.user_id, sourceType,
					2, requester, followButton, rightArrow);
		}
	}

	// 关注
	public void onEventMainThread(BangbangAddFriendFollowEvent event) {
		// The MainThread suffix makes EventBus deliver this on the UI thread, which lets the
		// handler touch views directly.
		try {
			// The event carries the follow button as nameView and the arrow as avatarView, in the
			// order followUser was given them.
			if (event.httpResult != null && event.httpResult.isSuccess()) {
				ToastUtils.show(activity.getApplicationContext(), "关注成功");
				// Changing the shared model, not just the views, is what keeps the row showing the
				// arrow after it is scrolled away and rebound.
				event.rank.is_follow = true;
				event.nameView.setVisibility(View.GONE);
				event.avatarView.setVisibility(View.VISIBLE);
			} else if (event.httpResult != null && StringUtils.isEmpty(event.httpResult.getErrorMessage())) {
				ToastUtils.show(activity.getApplicationContext(), "关注失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

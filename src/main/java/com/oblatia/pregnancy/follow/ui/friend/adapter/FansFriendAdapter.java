/*
 * Feeds a list of fan or follower accounts from a shared List<AddFriendModel> and recycles rows
 * through a ViewHolder stored in each view's tag. getView fills in the avatar, name, reason and
 * counts and sets the spacer and count views visible. It then calls updateFollowButton for the
 * button's look and bindFollowClick for its action, both keyed on followStatus. The action methods
 * show a progress dialog and pass the request to AddFriendController with the extra argument 1;
 * follows first pass login and nickname checks. A follow tap also records analytics events through
 * EventsUtils.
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

import com.oblatia.app.common.event.EventsUtils;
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

public class FansFriendAdapter extends BaseAdapter {
	
	/**
	 * Backing list read directly by getCount, getItem and getView and never copied here; a null
	 * list would make getCount throw.
	 */
	public List<AddFriendModel> models;
	private LayoutInflater inflater;
	private AddFriendController controller;
	public Activity activity;

	public FansFriendAdapter(Activity activity,List<AddFriendModel> models,AddFriendController controller){
		this.models = models;
		this.activity = activity;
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
		// The id is the position, so ids shift whenever entries are inserted or removed.
		return position;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This holder is kept only for a newly inflated row; a recycled view supplies its own
		// holder from the tag, along with any badge it already built.
		ViewHolder holder = new ViewHolder();
		if(convertView == null){
			convertView = inflater.inflate(R.layout.layout_fans_follower_item, null);
			holder.bindViews(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		// Any exception while binding, such as a position past the list end or a null model, is
		// printed and swallowed, and the row view is returned still showing its earlier content.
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
			// These views are set visible on every bind, so each row shows them whatever state the
			// recycled view was left in.
			holder.spaceView.setVisibility(View.VISIBLE);
			holder.dynamicNumText.setVisibility(View.VISIBLE);
			// Gives text of the form label:count, with the count passed through
			// FollowUtils.formatCount.
			holder.dynamicNumText.setText(StringUtils.concat(new Object[]{activity.getString(R.string.tv_topic),":",FollowUtils.formatCount(model.topicnum)}));
			holder.fansText.setVisibility(View.VISIBLE);
			holder.fansText.setText(StringUtils.concat(new Object[]{activity.getString(R.string.tv_fan),":",FollowUtils.formatCount(model.fans)}));
			// Label and colours are fixed here from followStatus at bind time. The click listener
			// bound next reads followStatus again when tapped, so routing follows later changes to
			// the same model even before the row is rebound.
			updateFollowButton(model, holder);
			
			bindFollowClick(model,holder);
			// The badge is built at most once per holder and afterwards only shown or hidden, so a
			// recycled row moving to a non-VIP entry hides it.
			if (model.isVip > 0) {
                if (holder.badge == null) {
                    holder.badge = new BadgeImageView(activity.getApplicationContext(), holder.headPic);
                    holder.badge.setBadgePosition(4);
                    holder.badge.setImageResource(R.drawable.apk_personal_v);
                }
                holder.badge.showBadge();
            } else {

                if (holder.badge != null) {
                    holder.badge.hideBadge();
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}
	
	@SuppressLint("ResourceAsColor")
	private void updateFollowButton(final AddFriendModel model,final ViewHolder holder){

		// On press or move the text turns white. On any other action it goes back to red for
		// statuses 0, 2, 3 and 5 and to black otherwise. Returning false leaves the event for the
		// click listener.
		holder.followText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN || (event.getAction() == MotionEvent.ACTION_MOVE)) {
					SkinManager.getInstance().setTextColor((TextView) v, R.color.white_a);
				} else {
					if (model.followStatus == 0 || model.followStatus == 2 || model.followStatus == 5 || model.followStatus == 3) {
						SkinManager.getInstance().setTextColor((TextView) v, R.color.red_bt);
					} else {
						SkinManager.getInstance().setTextColor((TextView) v, R.color.black_b);
					}

				}
				return false;
			}
		});
		// The viewer's own entry shows neither button nor arrow.
		if (model.fuid == controller.getUserId()) {
			holder.followText.setVisibility(View.GONE);
			holder.arrow.setVisibility(View.GONE);
		} else if (model.followStatus == 0 || model.followStatus == 2 || model.followStatus == 5 || model.followStatus == 3) {
			holder.arrow.setVisibility(View.GONE);
			holder.followText.setText("关注");
			holder.followText.setVisibility(View.VISIBLE);
			SkinManager.getInstance().setDrawableBackground((View) holder.followText, R.drawable.apk_check_redbg_selector);
			SkinManager.getInstance().setTextColor(holder.followText, R.color.apk_topic_ask_avail_color_selector);
		} else if (model.followStatus == 1 || model.followStatus == 4) {
			holder.arrow.setVisibility(View.GONE);
			holder.followText.setVisibility(View.VISIBLE);
			holder.followText.setText("取消关注");
			SkinManager.getInstance().setDrawableBackground((View) holder.followText, R.drawable.apk_check_graybg_selector);
			SkinManager.getInstance().setTextColor(holder.followText, R.color.item_search_tags_text_color_selector);
		} else {
			holder.arrow.setVisibility(View.GONE);
			holder.followText.setVisibility(View.VISIBLE);
			holder.followText.setText("取消关注");
			SkinManager.getInstance().setDrawableBackground((View) holder.followText, R.drawable.apk_check_graybg_selector);
			SkinManager.getInstance().setTextColor(holder.followText, R.color.item_search_tags_text_color_selector);
		}
	
	}

	/**
	 * The listener is replaced on each bind so that it closes over the current model. A follow tap
	 * records one event here, and addFriend records a second before its login check, so both are
	 * sent even when the user is redirected to log in. Status 5 and unlisted statuses do nothing.
	 */
	private void bindFollowClick(final AddFriendModel model,final ViewHolder holder){
		holder.followText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(model.followStatus == 0 || model.followStatus == 2){//未关注
					//关注用户
					EventsUtils.getInstance().onEvent(activity, "myq-tjgz", -334, null);
					addFriend(model);
				}else if(model.followStatus == 1 || model.followStatus == 4){//已关注
					//取消关注
					cancelFollow(model);				
				}else if (model.followStatus == 3) {// 黑名单
					showUnblockDialog(model);
				}
				
			}
		});
	}
	
	/**
	 * Sends removeBlacklistAndFollow only after OK and only for a non-null model; cancel does
	 * nothing.
	 */
	public void showUnblockDialog(final AddFriendModel model){
		XiuAlertDialog dialog = new XiuAlertDialog(activity, activity.getResources().getString(R.string.prompt), activity.getResources().getString(R.string.cancel_black_and_addfriend));
		dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
			@Override
			public void onOk() {
				if (model != null) {
					PhoneProgressDialog.a(activity, "解除黑名单中", null);
					// Passes 1 where the recommended-account adapter passes 5, with the fuid and
					// the current fan count.
					controller.removeBlacklistAndFollow(activity, model.fuid, 1, model.fans, 0);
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
	 * Order matters: the event is recorded first, then a missing login sends the user to log in,
	 * then a missing nickname shows a toast and opens the nickname screen. Either check returns
	 * before any dialog or request.
	 */
	private void addFriend(AddFriendModel model){
		EventsUtils.getInstance().onEvent(activity, "hylb-gz", -334, null);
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
		// fuid is widened to long for addFollow.
		controller.addFollow(activity, (long) model.fuid, 1, model.fans, 0);
	}
	
	/**
	 * No login or nickname check is made here; the current followStatus is passed with the fan
	 * count.
	 */
	private void cancelFollow(AddFriendModel model){
		PhoneProgressDialog.a(activity, "取消关注中", null);
		controller.deleteFollow(activity, model.fuid,1,model.followStatus, model.fans, 0);
	}
	
	
	/**
	 * Holds the row's child views so findViewById runs only when a row is inflated.
	 */
	private class ViewHolder {
		private View spaceView;
		private RelativeLayout baseLayout;
		private LoaderImageView headPic;
		private TextView nameText;
		private TextView contentText;
		private TextView dynamicNumText;
		private TextView fansText;
		private TextView followText;
		private View divider;
		private ImageView arrow;
		/**
		 * Created lazily in getView for the first VIP entry this row shows and reused afterwards.
		 */
		public BadgeImageView badge;

		
		
		@SuppressLint("ResourceAsColor")
		public void bindViews(View view) {
			spaceView = view.findViewById(R.id.view);
			divider = view.findViewById(R.id.divider);
			baseLayout = (RelativeLayout) view.findViewById(R.id.rlBase);
			headPic = (LoaderImageView) view.findViewById(R.id.ivHeadPic);
			nameText = (TextView) view.findViewById(R.id.tvName);
			dynamicNumText = (TextView) view.findViewById(R.id.tvDynamicnum);
			fansText = (TextView) view.findViewById(R.id.tvFans);
			followText = (TextView) view.findViewById(R.id.tvFollow);
			contentText = (TextView)view.findViewById(R.id.tvContent);
			arrow = (ImageView)view.findViewById(R.id.friend_arrow);
		}
	}
}

package com.oblatia.message.ui.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.imageuploader.ImageUploaderUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.framework.ui.views.LeftScrollerView;
import com.oblatia.framework.ui.views.OverWidthSwipeView;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.ColorUtils;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row is a LeftScrollerView: a check area on the left and the row content on the right.
 * editMode comes from BatchEditBaseAdapter.
 */
public class AccountsListAdapter extends BatchEditBaseAdapter {
	private Activity activity2;
	private List<MessageAdapterModel> models;
	private int rightWidth;
	private int leftWidth;
	private ImageLoadParams avatarParams;
	private String cacheKey;
	private OnItemClickListener itemClickListener;

	public AccountsListAdapter(Activity context,
			List<MessageAdapterModel> models) {
		super(context, models);
		this.activity2 = context;
		this.models = models;
		// The right part is the full screen width so the content fills the row. The left part is
		// the list_icon_height_50 dimension wide.
		this.rightWidth = DeviceUtils.getScreenWidth(activity2.getApplicationContext());
		this.leftWidth = (int) activity2.getApplicationContext()
				.getResources().getDimension(R.dimen.list_icon_height_50);
		ImageLoadParams params = new ImageLoadParams();
		params.height = DeviceUtils.dip2px(activity2, 50.0F);
		params.width = DeviceUtils.dip2px(activity2, 50.0F);
		params.placeholder = R.drawable.apk_mine_photo;
		params.failureImage = R.drawable.apk_mine_photo;
		this.avatarParams = params;
		// A millisecond timestamp fixed per adapter instance and appended to avatar URLs, so a new
		// adapter yields different URLs for the same avatar.
		this.cacheKey = System.currentTimeMillis() + "";
	}

	public List<MessageAdapterModel> getModels() {
		return models;
	}

	/**
	 * Null or empty input is ignored and the current rows stay. Otherwise the held list is
	 * refilled in place, so the constructor's list reference stays valid.
	 */
	public void replaceModels(List<MessageAdapterModel> list) {
		if (list == null || list.isEmpty()) return;
		models.clear();
		models.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * sessionId must be non-null. Only the first matching row is zeroed.
	 */
	public void markRead(String sessionId) {
		for (MessageAdapterModel m : models) {
			if (sessionId.equals(m.getSessionId())) {
				m.getMessageDO().setUpdates(0);
				notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows build a LeftScrollerView and keep their ViewHolder in the tag; recycled rows
		// reuse it. Each bind step below must therefore reset every state it may change.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = new LeftScrollerView(activity2.getApplicationContext()) {
				@Override
				public View getLeftView() {
					return ViewFactory.from(activity2)
							.getLayoutInflater()
							.inflate(R.layout.layout_community_check_item,
									null, false);
				}

				@Override
				public View getRightView() {
					return ViewFactory.from(activity2)
							.getLayoutInflater()
							.inflate(
									R.layout.layout_accountslist_item_extend,
									null, false);
				}

				@Override
				public int getLeftWidth() {
					return leftWidth;
				}

				@Override
				public int getRightWidth() {
					return rightWidth;
				}
			};
			holder.bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		updateCheckState(holder, models.get(position));
		bindAvatar(holder, models.get(position));
		bindTitle(holder, models.get(position));
		bindContent(holder, models.get(position));
		bindTime(holder, models.get(position));
		bindUnread(holder, models.get(position));
		bindListeners(holder, models.get(position), position);
		return convertView;
	}
	
	private void updateCheckState(ViewHolder holder, MessageAdapterModel item) {
		if (editMode) {
			holder.contentLayout.setBackgroundResource(0);
			if (item.getSelected()) {
				SkinManager.getInstance().setImageDrawable(holder.checkIcon,
						R.drawable.apk_ic_all_vote_on);
				SkinManager.getInstance().setBackgroundDrawable((View) holder.checkIcon,
						R.drawable.apk_press_red_circular);
				holder.rootView.setBackgroundColor(ColorUtils.applyAlpha(
						SkinManager.getInstance().getColor(R.color.red_b), 0.2f));
			} else {
				SkinManager.getInstance().setImageDrawable(holder.checkIcon,
						R.drawable.apk_white_hollow_circular);
				holder.checkIcon.setBackgroundResource(0);
				SkinManager.getInstance()
						.setBackgroundDrawable(holder.rootView, R.drawable.apk_all_white);
			}
		} else {
			SkinManager.getInstance().setBackgroundDrawable(holder.contentLayout,
					R.drawable.apk_all_white_selector);
		}
	}

	private void bindAvatar(ViewHolder holder, MessageAdapterModel item) {
		// The image containers are always hidden and the avatar always shown, undoing whatever a
		// recycled row had.
		holder.imageContainer.setVisibility(View.GONE);
		holder.imageOne.setVisibility(View.GONE);
		holder.imageTwo.setVisibility(View.GONE);
		holder.avatarView.setVisibility(View.VISIBLE);
		// A relative avatar path becomes a full URL with a 120x120 size query plus cacheKey. It is
		// written back into the model, so later binds see the expanded value.
		if (!StringUtils.isNull(item.getChatAvatar()) && !item.getChatAvatar().contains("http://")) {
			item.setChatAvatar(ImageUploaderUtil.getFullImageUrl(item.getChatAvatar())+ "?imageView/1/w/" + "120"
					+ "/h/" + "120" + "/q/100/" + cacheKey);
		}
        ImageLoadParams avatarParams = new ImageLoadParams();
        avatarParams.placeholder = R.drawable.apk_mine_photo;
        avatarParams.failureImage = 0;
        avatarParams.retryImage = 0;
        avatarParams.backgroundImage = 0;
        avatarParams.circle = true;
        avatarParams.width = DeviceUtils.dip2px(activity2, 50.0F);
        avatarParams.height = DeviceUtils.dip2px(activity2, 50.0F);
		if (StringUtils.isNull(item.getChatAvatar())) {
			holder.avatarView.setImageResource(R.drawable.apk_mine_photo);
			return;
		}
		// A URL already holding '?' is used as is. Others get '?' plus cacheKey, so ".../a.jpg"
		// becomes ".../a.jpg?<cacheKey>".
		ImageLoader.getInstance().displayImage(activity2.getApplicationContext(), holder.avatarView, 
				item.getChatAvatar().contains("?")?item.getChatAvatar():item.getChatAvatar() + "?" + cacheKey, avatarParams, null);
	}

	@SuppressLint("ResourceAsColor")
	private void bindTitle(ViewHolder holder, MessageAdapterModel item) {
		try{		
			SkinManager.getInstance().setTextColor(holder.titleText, R.color.black_a);
			holder.titleText.setText(item.getChatTitle());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	private void bindContent(ViewHolder holder, MessageAdapterModel item) {
		holder.statusIcon.setVisibility(View.GONE);
		holder.subTitleText.setVisibility(View.VISIBLE);
		// Media type 2 shows the image placeholder text. Type 1 and any other type show the chat
		// content.
		switch (item.getChatMediaType()) {
		case 1:
			holder.subTitleText.setStringText(item.getChatContent());
			break;
		case 2:
			holder.subTitleText.setStringText("[图片]");
			break;
		default:
			holder.subTitleText.setStringText(item.getChatContent());
		}
		// Status 0 shows the sending icon and 2 the send-failed icon. Any other status leaves the
		// icon hidden as set above.
		switch (item.getChatStatus()) {
			case 0: {
				holder.statusIcon.setVisibility(View.VISIBLE);
				holder.statusIcon.setImageResource(R.drawable.apk_chat_senting);
				break;
			}
			case 2: {
				holder.statusIcon.setVisibility(View.VISIBLE);
				holder.statusIcon.setImageResource(R.drawable.apk_chat_sentfail_small);
				break;
			}
		}
		// Clears compound drawables a recycled row may still carry.
		ViewUtilController.setCompoundDrawablesWithBounds(holder.subTitleText,
                null,
                null,
                null,
                null);
    }

	private void bindTime(ViewHolder holder, MessageAdapterModel item) {
		holder.timeText.setVisibility(View.VISIBLE);
		String s = CalendarUtil.formatMessageTime(CalendarUtil.toCalendar(item.getUpdated_date()));
		holder.timeText.setText(s);
		holder.timeText.setTextColor(activity2.getResources().getColor(
				R.color.black_b));
	}
	
	private void bindUnread(ViewHolder holder, MessageAdapterModel item) {
		try {
			if (item.getMessageDO().getUpdates() > 0) {
				holder.unreadBadge.setVisibility(View.VISIBLE);
				holder.setUnreadCount(item.getMessageDO().getUpdates());
			} else {
				// INVISIBLE rather than GONE keeps the badge's space, so the row layout does not
				// shift.
				holder.unreadBadge.setVisibility(View.INVISIBLE);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	private void bindListeners(ViewHolder holder,
			final MessageAdapterModel item, final int position) {

		// Returning editMode consumes touches while editing, which blocks swiping. Outside edit
		// mode touches reach the swipe view.
		holder.swipeView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return editMode;
			}
		});
		holder.swipeView
				.setActionViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteModel(item);
					}
				});
		// The check area and the content both go to the same item listener; the activity decides
		// between selecting and opening.
		holder.checkLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(item, position);
				}
			}
		});
		holder.swipeView
				.setContentViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (itemClickListener != null) {
							itemClickListener.onItemClick(item, position);
						}
					}
				});
		holder.swipeView
				.setContentViewLongPressListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// The delete menu appears only outside edit mode. Returning false leaves
						// the long press unconsumed.
						if (!editMode) {
							List<BottomMenuModel> list = new ArrayList<BottomMenuModel>();
							BottomMenuModel bottomMenuModel = new BottomMenuModel();
							bottomMenuModel.text = "删除该消息";
							list.add(bottomMenuModel);
							BottomMenuDialog dialog = new BottomMenuDialog(
									activity2, list);
							dialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
								@Override
								public void onMenuSelect(int position,
										String text) {
									if (position == 0) {
										deleteModel(item);
									}
								}
							});
							dialog.show();
						}
						return false;
					}
				});
	}
	/**
	 * Deletes a single session. The row leaves the list only when the callback reports true.
	 */
	private void deleteModel(final MessageAdapterModel item) {
		MessageController.getInstance().deleteSession(
				item.getSessionId(),
				new CommomCallBack() {
					@Override
					public void onResult(Object obj) {
						if ((Boolean) obj) {
							ToastUtils.postToast(activity2.getApplicationContext(),"删除成功");
							models.remove(item);
							notifyDataSetChanged();
						} else {
							ToastUtils.postToast(activity2.getApplicationContext(),"删除失败");
						}

					}
				});
	}
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}
	
	private class ViewHolder {
		private View rootView;
		private RelativeLayout contentLayout;
		private RelativeLayout checkLayout;
		private ImageView checkIcon;
		private LoaderImageView avatarView;
		private TextView titleText;
		private LinearLayout imageContainer;
		private LinearLayout imageOne;
		private LinearLayout imageTwo;
		private TextView unreadBadge;
		private CustomUrlTextView subTitleText;
		private TextView timeText;
		private View divider;
		private OverWidthSwipeView swipeView;
		private ImageView statusIcon;

		private void bindViews(View rootView) {
			this.rootView = rootView;
			checkLayout = (RelativeLayout) rootView
					.findViewById(R.id.rlCheck);
			checkIcon = (ImageView) rootView.findViewById(R.id.ivCheck);
			swipeView = (OverWidthSwipeView) rootView
					.findViewById(R.id.swipeView);
			unreadBadge = (TextView) rootView.findViewById(R.id.tvPromotion);
			timeText = (TextView) rootView.findViewById(R.id.tvTime);
			titleText = (TextView) rootView.findViewById(R.id.tvTitle);
			subTitleText = (CustomUrlTextView) rootView
					.findViewById(R.id.tvSubTitle);
			avatarView = (LoaderImageView) rootView
					.findViewById(R.id.roundImageView);
			divider = rootView.findViewById(R.id.viewDivider);
			contentLayout = (RelativeLayout) rootView
					.findViewById(R.id.rlContent);
			statusIcon = (ImageView) rootView.findViewById(R.id.ivStatusIcon);
			imageContainer = (LinearLayout) rootView
					.findViewById(R.id.linearImageView);
			imageOne = (LinearLayout) rootView
					.findViewById(R.id.linearImageViewOne);
			imageTwo = (LinearLayout) rootView
					.findViewById(R.id.linearImageViewTwo);
		}

		public void setUnreadCount(int count) {
			ViewUtilController.getInstance().setBadgeCount(
                    activity2.getApplicationContext(),
                    unreadBadge, count, 0, 0, false);
		}
	}
	public static interface OnItemClickListener {
		public void onItemClick(MessageAdapterModel model, int position);
	}

}

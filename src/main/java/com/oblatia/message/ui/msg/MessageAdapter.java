/*
 * Backs a swipeable list whose rows are either ads (model.getObject() is non-null and cast to
 * CRModel) or ordinary messages branched on getMessageDO().getType(). getView only builds and tags
 * a LeftScrollerView shell with a ViewHolder. The swipe adapter then calls onItemViewCreate, which
 * hands ad rows to MessageADTool or runs the bind methods for avatar, name, subtitle, time and
 * unread badge. The editMode flag, the visibleStart/visibleEnd window and animateOnScroll are set
 * from outside, and bindSelectState reads them to slide each row's left pane in or out. Clicks,
 * deletion and read marking all split on ad versus message, then either change the shared messages
 * list and call notifyDataSetChanged or post an UpdateMessageEvent.
 */
package com.oblatia.message.ui.msg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.listener.OnRemoveADListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.MessageADTool;
import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.app.common.event.EventsUtils;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.Helper;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.common.App;
import com.oblatia.framework.imageuploader.ImageUploaderUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.framework.ui.views.LeftScrollerView;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.framework.util.Base64Str;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.db.VersionCodeType;
import com.oblatia.message.event.UpdateMessageEvent;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.model.MessageYouzijieItem;
import com.oblatia.message.swipemenulistview.SwipeMenuAdapter;
import com.oblatia.message.swipemenulistview.SwipeMenuLayout;
import com.oblatia.message.ui.chat.AccountsListActivity;
import com.oblatia.message.ui.chat.ChatActivity;
import com.oblatia.message.ui.community.MsgCommunityActivity;
import com.oblatia.message.ui.msg.dynamicfollow.DynamicFollowActivity;
import com.oblatia.message.ui.msg.fuli.FuliActivity;
import com.oblatia.message.ui.msg.servant.ServantActivity;
import com.oblatia.message.ui.msg.xiaoyouzi.XiaoyouziActivity;
import com.oblatia.message.ui.msg.youma.YoumaActivity;
import com.oblatia.message.ui.msg.youzijie.YouzijieActivity;
import com.oblatia.message.ui.news.ReplyNewsDetailsActivity;
import com.oblatia.message.util.GaHelper;
import com.oblatia.message.util.TagFormatUtil;
import com.oblatia.period.base.model.MsgType;
import com.oblatia.pregnancy.activity.TabloidActivity;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.ColorUtils;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the swipe adapter's item-view callback so that data binding happens in
 * onItemViewCreate, not in getView. The list given to the constructor is stored as is, not copied,
 * so the caller's list loses rows when this adapter deletes them.
 */
public class MessageAdapter extends BaseAdapter implements
		SwipeMenuAdapter.OnItemViewCreateListener {


	/**
	 * Log tag for the debug lines in bindTime, bindUnread, bindAvatar, bindName and handleClick.
	 */
	private static final String TAG = "MessageAdapter";
	/**
	 * Shared row list read by getCount and by every position lookup. deleteMessage and
	 * deleteRemoteMessage remove from it, so positions after a removed row shift down by one until
	 * the next rebind.
	 */
	private List<MessageAdapterModel> messages;
	/**
	 * Application context, used for resources, toasts, image loading and most navigation.
	 */
	private Context context;
	/**
	 * The Activity itself, used where the code passes an Activity: the ad view, the delete dialog,
	 * chat and account screens, and some analytics calls.
	 */
	private Activity activity;
	/**
	 * While true, the left check pane is open, clicks toggle selection, and deleteItem and
	 * showDeleteDialog do nothing.
	 */
	private boolean editMode;
	/**
	 * Inclusive lower bound of the position window in which bindSelectState animates the pane over
	 * 1000 ms instead of 0 ms.
	 */
	private int visibleStart;
	/**
	 * Inclusive upper bound of that window. For example, with visibleStart 3 and visibleEnd 9, row
	 * 5 slides open slowly on entering edit mode while row 12 opens at once.
	 */
	private int visibleEnd;
	/**
	 * Read only when leaving edit mode. The close animates only if this is true and the row is
	 * inside the window.
	 */
	private boolean animateOnScroll;
	/**
	 * Width of the content pane handed to LeftScrollerView; set to the full screen width once, in
	 * the constructor.
	 */
	private int rightWidth;
	/**
	 * Width of the left pane, taken from the list_icon_height_50 dimension.
	 */
	private int leftWidth;
	/**
	 * Inflater obtained through ViewFactory; both panes of every row are inflated with it.
	 */
	private LayoutInflater inflater;
	//用于加载图片
	private long startTime;
	/**
	 * Receives the toggled model after each selection change made in edit mode.
	 */
	private CommomCallBack selectCallback;
	/**
	 * Read once in the constructor; it picks which fallback title the YOUZIJIE row and its screen
	 * get when the model has no name.
	 */
	private boolean isMum = false;
	/**
	 * Told about rows removed by deleteMessage only; deleteRemoteMessage does not call it.
	 */
	private OnAdRemoveListener adRemoveListener;


	/**
	 * Needs an Activity: it keeps both the Activity and its application context. Widths and
	 * startTime are fixed here, so a later change in screen width does not reach rows built
	 * afterwards.
	 */
	public MessageAdapter(Activity context, List<MessageAdapterModel> messages) {
		this.context = context.getApplicationContext();
		this.activity = context;
		this.messages = messages;
		inflater = ViewFactory.from(
				this.context.getApplicationContext()).getLayoutInflater();
		rightWidth = DeviceUtils.getScreenWidth(this.context.getApplicationContext());
		leftWidth = (int) this.context.getApplicationContext().getResources().getDimension(R.dimen.list_icon_height_50);
		// Appended to chat avatar URLs in bindAvatar, so those URLs stay the same for this
		// adapter's lifetime and differ for a newly built adapter.
		startTime = System.currentTimeMillis();
		isMum = App.isMotherApp();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(final int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// Uses the model's topic id as the row id instead of the position, so rows that share a
		// topic id also share an id.
		return messages.get(position).getTopic_id();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			// The left pane is item_message_left. The right pane is item_message_content with
			// MessageADTool's ad view appended, so every row carries an ad view whether or not it
			// shows an ad.
			convertView = new LeftScrollerView(context.getApplicationContext()) {
				@Override
				public View getLeftView() {
					return inflater.inflate(R.layout.item_message_left,
							null, false);
				}

				@Override
				public View getRightView() {
					RelativeLayout parent = (RelativeLayout) inflater
							.inflate(R.layout.item_message_content, null,
									false);
					// Added as the last child of the RelativeLayout, so it is drawn above the
					// message views inflated before it.
					parent.addView(MessageADTool.getView(activity));
					return parent;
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
			// The holder looks views up in the whole scroller, so it finds views in both the left
			// and right panes.
			holder.bindViews(convertView);
			convertView.setTag(holder);
		}
		return convertView;
	}

	@Override
	public void onItemViewCreate(final int position, final View convertView, SwipeMenuLayout contentView, boolean isReuse) {
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		final MessageAdapterModel model = messages.get(position);
		//广告曝光（库存里广告的上报的方法，大家自行看实现）
		MessageADTool.checkStockReport(position);
		//广告曝光（流里头广告曝光上报的方法，大家自行看实现）
		MessageADTool.checkShowReport((CRModel) model.getObject());

		// A row counts as an ad exactly when getObject() is non-null; every ad-or-message branch
		// in this adapter uses the same test.
		boolean hasAd = model.getObject() != null;
		// Runs before any content bind because the recycled holder may last have shown the other
		// kind of row. Views hidden for an ad must be shown again before a message is bound into
		// them.
		setContentHidden(holder, hasAd);
		// Swipe stays on for all messages; for ads it follows MessageADTool.isEditable.
		setSwipeEnabled(contentView, model);

		// Runs for both kinds of row, so the check pane and selection tint are correct before any
		// content is drawn.
		bindSelectState(holder, position, model, convertView);

		if (hasAd) {
			//设置广告数据
			MessageADTool.setData(convertView, (CRModel) model.getObject(), true, new OnRemoveADListener() {
				@Override
				public void onRemove(String planid) {
					deleteMessage(model);
				}
			});
		} else {
			//设置广告数据
			MessageADTool.setData(convertView, null, false, null);
			// The divider depends on the row's position in the whole list, so rows get different
			// dividers even when they show the same kind of content.
			updateDivider(holder, position);
			bindAvatar(model, holder);
			bindName(model, holder);
			// Also writes the formatted text back into the model, so later readers of getContent
			// see the formatted form.
			bindSubTitle(model, holder);
			bindTime(model, holder);
			bindUnread(model, holder);
		}
		// Only the check icon gets a listener here; a tap on the row itself reaches handleClick
		// through onItemClick, which outside code calls.
		bindClick(holder, position, model);
	}

	//广告or消息
	private void setContentHidden(ViewHolder holder, boolean isAd) {
		// The ad branch hides five views. The message branch shows four of them again and leaves
		// promotionText to bindUnread, which sets its visibility on every message bind.
		if (isAd) {
			holder.promotionText.setVisibility(View.GONE);
			holder.imageGroup.setVisibility(View.GONE);
			holder.avatarImage.setVisibility(View.GONE);
			holder.messageContent.setVisibility(View.GONE);
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.imageGroup.setVisibility(View.VISIBLE);
			holder.avatarImage.setVisibility(View.VISIBLE);
			holder.messageContent.setVisibility(View.VISIBLE);
			holder.divider.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 编辑模式
	 *
	 * @param editMode
	 */
	public void setEditMode(boolean editMode) {
		// notifyDataSetChanged makes the list rebind its rows, and each rebind runs
		// bindSelectState, which opens or closes that row's check pane for the new mode.
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	/**
	 * 滚动通知变化
	 *
	 * @param animateOnScroll
	 */
	public void setAnimateOnScroll(boolean animateOnScroll) {
		// Only stored; bindSelectState reads it on the next rebind that leaves edit mode.
		this.animateOnScroll = animateOnScroll;
	}

	/**
	 * 动画最后一项
	 *
	 * @param visibleEnd
	 */
	public void setVisibleEnd(int visibleEnd) {
		// Read only during bindSelectState, so a new value takes effect on the next bind.
		this.visibleEnd = visibleEnd;
	}

	/**
	 * 动画开始一项
	 *
	 * @param visibleStart
	 */
	public void setVisibleStart(int visibleStart) {
		// Like visibleEnd, read only during bindSelectState, so a new value takes effect on the
		// next bind.
		this.visibleStart = visibleStart;
	}

	/**
	 * Set this before selection starts; handleClick calls it only when it is non-null.
	 */
	public void setSelectCallback(CommomCallBack selectCallback) {
		this.selectCallback = selectCallback;
	}


	/**
	 * In edit mode, editable rows open the pane at once and non-editable ads are deselected and
	 * closed. The check icon and row tint are then drawn, and a holder not yet marked animating is
	 * marked and opened again, over 1000 ms inside the window and 0 ms outside it. Outside edit
	 * mode, only holders still marked animating are closed and cleared, so rows never opened in
	 * edit mode are left alone.
	 */
	public void bindSelectState(final ViewHolder holder, final int position, final MessageAdapterModel model, View convertView) {
		// convertView is the LeftScrollerView built in getView, so this cast relies on rows always
		// coming from getView.
		final LeftScrollerView scrollerView = (LeftScrollerView) convertView;
		// Starts true, so a message row always counts as editable; only ads ask MessageADTool.
		boolean isEditable = true;
		if (editMode) {
			holder.contentLayout.setBackgroundResource(0);
			if (model.getObject() != null) {
				//广告为不可编辑
				isEditable = MessageADTool.isEditable((CRModel) model.getObject());
			}
			if (isEditable) {
				scrollerView.openLeft(0);
			} else {
				// A non-editable ad cannot stay selected from an earlier toggle; its flag is
				// cleared before the icon is drawn.
				model.setSelect(false);
				scrollerView.closeLeft(0);
			}

			// 勾选icon设置
			if (model.isSelect()) {
				// A selected row gets the filled check drawable on a red circle and a row
				// background of red_b at 20% alpha (ColorUtils.withAlpha with 0.2f).
				SkinManager.getInstance().setImageDrawable(holder.checkIcon,
						R.drawable.apk_ic_all_vote_on);
				SkinManager.getInstance().setDrawableBackground(holder.checkIcon,
						R.drawable.apk_press_red_circular);
				holder.itemView.setBackgroundColor(ColorUtils.withAlpha(
						SkinManager.getInstance().getColor(R.color.red_b), 0.2f));
			} else {
				// An unselected row gets the hollow circle with no circle background, and its row
				// background goes back to plain white.
				SkinManager.getInstance().setImageDrawable(holder.checkIcon,
						R.drawable.apk_white_hollow_circular);
				holder.checkIcon.setBackgroundResource(0);
				SkinManager.getInstance().setDrawableBackground(holder.itemView,
						R.drawable.apk_all_white);
			}

			// The animating flag makes the open animation run once per holder after entering edit
			// mode; later rebinds in edit mode skip this block until leaving edit mode clears the
			// flag.
			if (scrollerView != null && !holder.animating) {
				holder.animating = true;
				// Rows inside the inclusive window slide open over 1000 ms; rows outside it open
				// at 0 ms. Non-editable rows close and clear the flag straight away, so they never
				// count as opened.
				if (position <= visibleEnd && position >= visibleStart) {
					if (isEditable) {
						scrollerView.openLeft(1000);
					} else {
						scrollerView.closeLeft(0);
						holder.animating = false;
					}
				} else {
					if (isEditable) {
						scrollerView.openLeft(0);
					} else {
						scrollerView.closeLeft(0);
						holder.animating = false;
					}
				}
			}
		} else {
			// Leaving edit mode restores the pressed-state selector on the content layout, which
			// was cleared on entering edit mode.
			SkinManager.getInstance().setDrawableBackground(holder.contentLayout,
					R.drawable.apk_all_white_selector);
			// Only holders still marked animating were opened in edit mode, so only they are
			// closed and reset here.
			if (scrollerView != null && holder.animating) {
				if (animateOnScroll && position <= visibleEnd
						&& position >= visibleStart) {
					scrollerView.closeLeft(1000);
					// The Handler binds to the looper of the calling thread, here the thread that
					// binds rows, so the runnable runs on that thread. The tint is removed 500 ms
					// in, halfway through the 1000 ms close.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							holder.itemView.setBackgroundResource(0);
						}
					}, 500);
				} else {
					// Outside the window, or when animateOnScroll is false, the pane closes at
					// once and the tint is removed right away.
					scrollerView.closeLeft(0);
					holder.itemView.setBackgroundResource(0);
				}
				holder.animating = false;
			}
		}
	}

	/**
	 * Does nothing in edit mode. An ad is removed from the list at once; a message is removed only
	 * after the controller reports a successful delete.
	 */
	public void deleteItem(int position) {
		if(!editMode) {
			final MessageAdapterModel model = messages.get(position);
			if (model.getObject() != null) {
				deleteMessage(model);
			} else {
				deleteRemoteMessage(model);
			}
		}
	}

	/**
	 * Looks the model up by position when the click happens; the position must still be inside
	 * messages, because nothing here checks bounds.
	 */
	public void onItemClick(View v, int position) {
		final MessageAdapterModel model = messages.get(position);
		handleClick(v, model, position);
	}

	/**
	 * Does nothing in edit mode, and shows no dialog for ads that MessageADTool marks
	 * non-editable. The single menu entry has index 0 and deletes the row the same way deleteItem
	 * does. Any exception, such as an out-of-range position, is printed and swallowed.
	 */
	public void showDeleteDialog(final int position) {
		try {
			if(!editMode) {
				final MessageAdapterModel model = messages.get(position);
				boolean showDialog = true;
				if (model.getObject() != null) {
					showDialog = MessageADTool.isEditable((CRModel) model.getObject());
				}
				if(showDialog) {
					List<BottomMenuModel> menuModels = new ArrayList<BottomMenuModel>();
					BottomMenuModel itemModel = new BottomMenuModel();
					itemModel.text = "删除该消息";
					menuModels.add(itemModel);
					BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(activity, menuModels);
					bottomMenuDialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
						@Override
						public void onMenuSelect(int menuindex, String text) {
							if (menuindex == 0) {
								if (model.getObject() != null) {
									deleteMessage(model);
								} else {
									deleteRemoteMessage(model);
								}
							}
						}
					});
					bottomMenuDialog.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The listener keeps the model and position from this bind and passes holder.itemView, not the
	 * icon, so an ad click receives the whole row view.
	 */
	private void bindClick(final ViewHolder holder, final int position, final MessageAdapterModel model) {
		holder.checkIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleClick(holder.itemView, model, position);
			}
		});
	}

	/**
	 * Picks the subtitle by type: type 201 rows use the chat fields, DYNAMIC_FOLLOW uses its
	 * follow item, community topic and reply rows use the publisher name and content, YOUZIJIE
	 * uses the first item's title, COMMUNITY joins name and content, and every other type uses the
	 * content alone.
	 */
	private void bindSubTitle(final MessageAdapterModel model, ViewHolder holder) {
		String content = model.getContent();
		// 聊天消息内容处理
		content = TagFormatUtil.formatTag(content);
		model.setContent(content);

		// Hidden by default; only type 201 rows whose chat status is 0 or 2 show it again below.
		holder.statusIcon.setVisibility(View.GONE);
		// Type 201 rows take their text from the chat fields; a chat media type of 2 is replaced
		// by the literal "[图片]" ("[image]") instead of the chat content.
		if (model.getMessageDO().getType() == 201) {
			holder.subTitleText.setVisibility(View.VISIBLE);
			String lastContent = "";
			// 若最后一条信息为图片
			if (model.getChatMediaType() == 2) {
				lastContent = "[图片]";
			} else {
				lastContent = model.getChatContent();
			}

			// Public rows get a sender prefix. If the last content is "hi", the text becomes
			// "我:hi" when the message is the user's own, or "<chat title>:hi" otherwise; empty
			// content leaves just "我" or the title, with no colon.
			if (isPublicChat2(model)) {
				if (model.getMessageDO().isMine()) {
					lastContent = "我"
							+ (StringUtils.isEmpty(lastContent) ? "" : ":" + lastContent);
				} else {
					lastContent = model.getChatTitle()
							+ (StringUtils.isEmpty(lastContent) ? "" : ":" + lastContent);
				}

			}
			// Chat subtitles are always set, even when lastContent is empty.
			holder.subTitleText.setStringText(lastContent);
			// 最后发送的一条消息状态为发送中
			if (model.getChatStatus() == 0) {
				// Status 0 shows the sending drawable and status 2 shows the failure drawable
				// below; any other status leaves the icon hidden as set above.
				holder.statusIcon.setVisibility(View.VISIBLE);
				holder.statusIcon.setImageResource(R.drawable.apk_chat_senting);
			}
			// 最后发送的一条消息状态为发送失败
			else if (model.getChatStatus() == 2) {
				holder.statusIcon.setVisibility(View.VISIBLE);
				holder.statusIcon
						.setImageResource(R.drawable.apk_chat_sentfail_small);
			}

			ViewUtilController.setCompoundDrawablesWithBounds(holder.subTitleText, null, null, null, null);
		} else if (model.getMessageDO().getType() == MsgType.DYNAMIC_FOLLOW) {
			// Text comes from the dynamic-follow item, not from the model's content.
			holder.subTitleText
					.setStringText(model.getMessageItemDynamicFollow().getContent());
			ViewUtilController.setCompoundDrawablesWithBounds(holder.subTitleText, null, null, null, null);
		} else if (model.getMessageDO().getType() == MsgType.COMMUNITY_TOPIC
				|| model.getMessageDO().getType() == MsgType.COMMUNITY_REPLY) {
			// 回复人有昵称则带上昵称
			if (!StringUtils.isEmpty(model.getPubulisherScreenName())) {
				// With a publisher name, the text reads "<name>回复了你：<content>" ("<name> replied to
				// you: <content>"); without one, it is the content alone.
				holder.subTitleText.setStringText(model.getPubulisherScreenName() + "回复了你：" + model.getContent());
			} else {
				holder.subTitleText.setStringText(model.getContent());
			}
		} else if (model.getMessageDO().getType() == MsgType.YOUZIJIE) {
			// 柚子街
			if (model.getListYouzijieItem()!=null && model.getListYouzijieItem().size()>0) {
				// Only the first item's title is shown; a null or empty list falls back to the
				// model content.
				holder.subTitleText.setVisibility(View.VISIBLE);
				MessageYouzijieItem item = model.getListYouzijieItem().get(0);
				String title = item.getTitle();
				holder.subTitleText.setText(title);
			}else{
				holder.subTitleText.setStringText(model.getContent());
			}
		} else if (model.getMessageDO().getType() == MsgType.COMMUNITY) {
			// 社区消息
			holder.subTitleText.setVisibility(View.VISIBLE);
			// Joins publisher name and content with a colon, with no check for an empty name.
			holder.subTitleText.setStringText(model.getPubulisherScreenName()+":"+model.getContent());
			ViewUtilController.setCompoundDrawablesWithBounds(holder.subTitleText, null, null, null, null);
		} else {
			// Every type not matched above shows its content unchanged.
			holder.subTitleText.setVisibility(View.VISIBLE);
			holder.subTitleText.setStringText(model.getContent());

			ViewUtilController.setCompoundDrawablesWithBounds(holder.subTitleText, null, null, null, null);
		}
	}

	/**
	 * Formats the model's updated date through CalendarUtil. A DYNAMIC_FOLLOW row with a follow
	 * item uses that item's update time instead. The text colour is reset on every bind.
	 */
	private void bindTime(MessageAdapterModel model, final ViewHolder holder) {
		holder.timeText.setVisibility(View.VISIBLE);
		String time;

		time = CalendarUtil.formatTime(CalendarUtil.parseDate(model.getUpdated_date()));
		if (model.getMessageDO().getType() == MsgType.DYNAMIC_FOLLOW
				&& model.getMessageItemDynamicFollow() != null) {
			time = CalendarUtil.formatTime(CalendarUtil.parseDate(model.getMessageItemDynamicFollow().getUpdate_time()));
		}

		LogUtils.debug(TAG, "时间：" + time + "-->原始时间：" + model.getUpdated_date());
		holder.timeText.setText(time);

		holder.timeText.setTextColor(context.getResources().getColor(
				R.color.black_b));
	}

	/**
	 * Unread count above 0 makes the badge visible. Types in the first list show the number, and
	 * types in the second list show a marker only. Zero or fewer unread makes it INVISIBLE, which
	 * keeps its space. COMMUNITY rows are then overridden by the controller's community count,
	 * whatever their own count is.
	 */
	private void bindUnread(MessageAdapterModel model,
							final ViewHolder holder) {
		try {
			LogUtils.debug(TAG, "model.updates: " + model.getMessageDO().getUpdates() + "  model.type: " + model.getMessageDO().getType());
			if (model.getMessageDO().getUpdates() > 0) {

				holder.promotionText.setVisibility(View.VISIBLE);

				int type = model.getMessageDO().getType();

				// SERVANT_START opens a range: every type at or above it shows a number. For
				// example, 5 unread on FULI_2 shows "5", while 5 unread on PRAISE shows only the
				// marker.
				if (type == MsgType.COMMUNITY_REPLY ||
						type == MsgType.COMMUNITY_TOPIC ||
						type == MsgType.YOUMA ||
						type == 201 ||
						type == MsgType.YOUZIJIE ||
						type == MsgType.FULI_1 ||
						type == MsgType.FULI_2 ||
						type == MsgType.FULI_3 ||
						type == MsgType.FULI_4 ||
						type == MsgType.FULI_5 ||
						type == MsgType.FULI_6 ||
						type == MsgType.FOLLOW_TOPIC ||
						type == MsgType.NEWS_REVIEW ||
						type >= MsgType.SERVANT_START) {
					// 显示未读数
					holder.showPromotion(model.getMessageDO().getUpdates());

				} else if (type == MsgType.XIAOYOUZI || type == MsgType.DYNAMIC_FOLLOW
						|| type == MsgType.PRAISE
						|| type == MsgType.SHOP
						|| type == MsgType.NOTICE
						|| type == MsgType.TABLOID) {
					// 只显示标识，不显示数字
					holder.hidePromotion();
					// Clears any text left from a previous bind so that only the marker remains.
					holder.promotionText.setText("");

				}

			} else {
				// 无未读则隐藏
				holder.promotionText.setVisibility(View.INVISIBLE);
			}
			// COMMUNITY uses the controller's community count. For example, a row with 3 unread
			// but a controller count of 0 ends up INVISIBLE, and a controller count of 2 shows the
			// marker.
			if (model.getMessageDO().getType() == MsgType.COMMUNITY) {
				// 社区特殊处理
				if (MessageController.getInstance().getMsgCommunityCount() > 0) {
					holder.hidePromotion();
					holder.promotionText.setText("");
				}else{
					holder.promotionText.setVisibility(View.INVISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Messages can always swipe; ads swipe only when MessageADTool reports them editable.
	 */
	private void setSwipeEnabled(SwipeMenuLayout contentView, MessageAdapterModel model) {
		if (model.getObject() != null) {
			boolean isEditable = MessageADTool.isEditable((CRModel) model.getObject());
			contentView.setSwpieEnable(isEditable);
		} else {
			contentView.setSwpieEnable(true);
		}
	}


	/**
	 * 更新分割线
	 *
	 * @param holder
	 * @param position
	 */
	public void updateDivider(ViewHolder holder, int position) {
		// The first row is tested before the last, so a one-row list hides its only divider. With
		// 5 rows, rows 0 to 3 show the divider and row 4 hides it. INVISIBLE keeps the divider's
		// space.
		try {
			if (position == 0) {
				if (messages.size() == 1) {
					holder.divider.setVisibility(View.INVISIBLE);
				} else {
					holder.divider.setVisibility(View.VISIBLE);
				}
			} else if (position == messages.size() - 1) { // 最后一项隐藏分割线
				holder.divider.setVisibility(View.INVISIBLE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Community topic/reply and NEWS_REVIEW rows share one layout rule: with no multi-avatar list,
	 * a single 50 dp publisher avatar or the default drawable; with 1 URL, the single avatar; with
	 * 2 to 4 URLs, a two-row grid of 24 dp tiles. Other types set only the single avatar from
	 * their icon, publisher avatar, chat avatar or a fixed drawable. Exceptions are printed and
	 * swallowed.
	 */
	private void bindAvatar(MessageAdapterModel model, ViewHolder holder) {

		try {
		int type = model.getMessageDO().getType();

		// 非社区回复消息先隐藏组图
		if (type != MsgType.COMMUNITY_REPLY && type != MsgType.COMMUNITY_TOPIC) {
			holder.imageGroup.setVisibility(View.GONE);
		}

		if (type == MsgType.COMMUNITY_REPLY || type == MsgType.COMMUNITY_TOPIC){
			//社区
			if (model.getMultiAvatar() == null || model.getMultiAvatar().size() == 0) {
				holder.avatarImage.setVisibility(View.VISIBLE);
				if (!StringUtils.isEmpty(model.getPushlisherAvatar())) {
					ImageLoadParams params =new ImageLoadParams();
					params.placeholder = R.drawable.apk_mine_photo;
					params.errorholder = R.drawable.apk_mine_photo;
					params.retryholder = 0;
					params.bgholder = 0;
					params.round = true;
					// 50 dp is turned into pixels by DeviceUtils.dip2px, so the request size
					// follows screen density.
					params.width = DeviceUtils.dip2px(context, 50);
					params.height = DeviceUtils.dip2px(context, 50);
					ImageLoader.getInstance().displayImage(context.getApplicationContext(), holder.avatarImage, model.getPushlisherAvatar(), params,null);

				} else {
					holder.avatarImage
							.setImageResource(R.drawable.apk_mine_photo);
				}
				holder.imageGroup.setVisibility(View.GONE);
			} else {
				int avatarSize = model.getMultiAvatar().size();
				// One URL uses the large single avatar; the grid and both of its rows are hidden.
				if (avatarSize == 1) {
					holder.avatarImage.setVisibility(View.VISIBLE);
					holder.imageGroup.setVisibility(View.GONE);
					holder.imageGroupOne.setVisibility(View.GONE);
					holder.imageGroupTwo.setVisibility(View.GONE);
					holder.imageGroupOne.getChildAt(0).setVisibility(View.GONE);
					String headerAvatarUrl = model.getMultiAvatar().get(0);
					LogUtils.debug(TAG, "头像url为：" + headerAvatarUrl);

					ImageLoadParams params =new ImageLoadParams();
					params.placeholder = R.drawable.apk_mine_photo;
					params.errorholder = 0;
					params.retryholder = 0;
					params.bgholder = 0;
					params.round = true;
					params.width = DeviceUtils.dip2px(context, 50);
					params.height = DeviceUtils.dip2px(context, 50);
					ImageLoader.getInstance().displayImage(context,holder.avatarImage, headerAvatarUrl, params,null);
				} else if (avatarSize == 2) {
					holder.avatarImage.setVisibility(View.INVISIBLE);
					holder.imageGroup.setVisibility(View.VISIBLE);
					holder.imageGroupOne.setVisibility(View.VISIBLE);
					holder.imageGroupTwo.setVisibility(View.GONE);
					holder.imageGroupOne.getChildAt(0).setVisibility(View.VISIBLE);
					String headerAvatarUrl1 = model.getMultiAvatar().get(0);
					String headerAvatarUrl2 = model.getMultiAvatar().get(1);
					LogUtils.debug(TAG, "头像url1为："+headerAvatarUrl1+"\n头像url2为："+headerAvatarUrl2);

					ImageLoadParams params =new ImageLoadParams();
					params.placeholder = R.drawable.apk_mine_photo;
					params.errorholder = R.drawable.apk_mine_photo;
					params.retryholder = 0;
					params.bgholder = 0;
					params.round = true;
					params.width = DeviceUtils.dip2px(context, 24);
					params.height = DeviceUtils.dip2px(context, 24);
					ImageLoader.getInstance().displayImage(context,(LoaderImageView)holder.imageGroupOne.getChildAt(0), headerAvatarUrl1, params,null);
					ImageLoader.getInstance().displayImage(context,(LoaderImageView)holder.imageGroupOne.getChildAt(1), headerAvatarUrl2, params,null);
				} else if (avatarSize == 3) {
					holder.avatarImage.setVisibility(View.INVISIBLE);
					holder.imageGroup.setVisibility(View.VISIBLE);
					holder.imageGroupOne.setVisibility(View.VISIBLE);
					holder.imageGroupTwo.setVisibility(View.VISIBLE);
					holder.imageGroupOne.getChildAt(0).setVisibility(View.GONE);
					String headerAvatarUrl1 = model.getMultiAvatar().get(0);
					String headerAvatarUrl2 = model.getMultiAvatar().get(1);
					String headerAvatarUrl3 = model.getMultiAvatar().get(2);
					LogUtils.debug(TAG, "头像url1为："+headerAvatarUrl1+"\n头像url2为："+headerAvatarUrl2
					+"\n头像url3为："+headerAvatarUrl3);

					ImageLoadParams params =new ImageLoadParams();
					params.placeholder = R.drawable.apk_mine_photo;
					params.errorholder = R.drawable.apk_mine_photo;
					params.retryholder = 0;
					params.bgholder = 0;
					params.round = true;
					params.width = DeviceUtils.dip2px(context, 24);
					params.height = DeviceUtils.dip2px(context, 24);
					ImageLoader.getInstance().displayImage(context.getApplicationContext(),(LoaderImageView)holder.imageGroupOne.getChildAt(1), headerAvatarUrl1, params,null);
					ImageLoader.getInstance().displayImage(context.getApplicationContext(),(LoaderImageView)holder.imageGroupTwo.getChildAt(0), headerAvatarUrl2, params,null);
					ImageLoader.getInstance().displayImage(context.getApplicationContext(),(LoaderImageView)holder.imageGroupTwo.getChildAt(1), headerAvatarUrl3, params,null);

				} else if (avatarSize == 4) {
					holder.avatarImage.setVisibility(View.INVISIBLE);
					holder.imageGroup.setVisibility(View.VISIBLE);
					holder.imageGroupOne.setVisibility(View.VISIBLE);
					holder.imageGroupTwo.setVisibility(View.VISIBLE);
					holder.imageGroupOne.getChildAt(0).setVisibility(View.VISIBLE);
					String headerAvatarUrl1 = model.getMultiAvatar().get(0);
					String headerAvatarUrl2 = model.getMultiAvatar().get(1);
					String headerAvatarUrl3 = model.getMultiAvatar().get(2);
					String headerAvatarUrl4 = model.getMultiAvatar().get(3);
					LogUtils.debug(TAG, "头像url1为："+headerAvatarUrl1+"\n头像url2为："+headerAvatarUrl2
							+"\n头像url3为："+headerAvatarUrl3+"\n头像url4为："+headerAvatarUrl4);

					ImageLoadParams params =new ImageLoadParams();
					params.placeholder = R.drawable.apk_mine_photo;
					params.errorholder = R.drawable.apk_mine_photo;
					params.retryholder = 0;
					params.bgholder = 0;
					params.round = true;
					params.width = DeviceUtils.dip2px(context, 24);
					params.height = DeviceUtils.dip2px(context, 24);
					ImageLoader.getInstance().displayImage(context.getApplicationContext(),(LoaderImageView)holder.imageGroupOne.getChildAt(0), headerAvatarUrl1, params,null);
					ImageLoader.getInstance().displayImage(context.getApplicationContext(),(LoaderImageView)holder.imageGroupOne.getChildAt(1), headerAvatarUrl2, params,null);
					ImageLoader.getInstance().displayImage(context.getApplicationContext(),(LoaderImageView)holder.imageGroupTwo.getChildAt(0), headerAvatarUrl3, params,null);
					ImageLoader.getInstance().displayImage(context.getApplicationContext(),(LoaderImageView)holder.imageGroupTwo.getChildAt(1), headerAvatarUrl4, params,null);

				}
			}
		} else if (type == MsgType.NEWS_REVIEW) {

			//文章评论
			if (model.getMultiAvatar() == null || model.getMultiAvatar().size() == 0) {
				holder.avatarImage.setVisibility(View.VISIBLE);
				if (!StringUtils.isEmpty(model.getPushlisherAvatar())) {
					ImageLoadParams params =new ImageLoadParams();
					params.placeholder = R.drawable.apk_mine_photo;
					params.errorholder = R.drawable.apk_mine_photo;
					params.retryholder = 0;
					params.bgholder = 0;
					params.round = true;
					params.width = DeviceUtils.dip2px(context, 50);
					params.height = DeviceUtils.dip2px(context, 50);
					ImageLoader.getInstance().displayImage(context.getApplicationContext(), holder.avatarImage, model.getPushlisherAvatar(), params,null);
				} else {
					holder.avatarImage
							.setImageResource(R.drawable.apk_mine_photo);
				}
				holder.imageGroup.setVisibility(View.GONE);
			} else {
				int avatarSize = model.getMultiAvatar().size();
				if (avatarSize == 1) {
					holder.avatarImage.setVisibility(View.VISIBLE);
					holder.imageGroup.setVisibility(View.GONE);
					holder.imageGroupOne.setVisibility(View.GONE);
					holder.imageGroupTwo.setVisibility(View.GONE);
					holder.imageGroupOne.getChildAt(0).setVisibility(View.GONE);
					String headerAvatarUrl = model.getMultiAvatar().get(0);
					LogUtils.debug(TAG, "头像url为：" + headerAvatarUrl);

					ImageLoadParams params =new ImageLoadParams();
					params.placeholder = R.drawable.apk_mine_photo;
					params.errorholder = 0;
					params.retryholder = 0;
					params.bgholder = 0;
					params.round = true;
					params.width = DeviceUtils.dip2px(context, 50);
					params.height = DeviceUtils.dip2px(context, 50);
					ImageLoader.getInstance().displayImage(context, holder.avatarImage, headerAvatarUrl, params,null);
				} else if (avatarSize == 2) {
					holder.avatarImage.setVisibility(View.INVISIBLE);
					holder.imageGroup.setVisibility(View.VISIBLE);
					holder.imageGroupOne.setVisibility(View.VISIBLE);
					holder.imageGroupTwo.setVisibility(View.GONE);
					holder.imageGroupOne.getChildAt(0).setVisibility(View.VISIBLE);
					String headerAvatarUrl1 = model.getMultiAvatar().get(0);
					String headerAvatarUrl2 = model.getMultiAvatar().get(1);
					LogUtils.debug(TAG, "头像url1为："+headerAvatarUrl1+"\n头像url2为："+headerAvatarUrl2);

					ImageLoadParams params =new ImageLoadParams();
					params.placeholder = R.drawable.apk_mine_photo;
					params.errorholder = R.drawable.apk_mine_photo;
					params.retryholder = 0;
					params.bgholder = 0;
					params.round = true;
					params.width = DeviceUtils.dip2px(context, 24);
					params.height = DeviceUtils.dip2px(context, 24);
					ImageLoader.getInstance().displayImage(context, (LoaderImageView)holder.imageGroupOne.getChildAt(0), headerAvatarUrl1, params,null);
					ImageLoader.getInstance().displayImage(context, (LoaderImageView)holder.imageGroupOne.getChildAt(1), headerAvatarUrl2, params,null);
				} else if (avatarSize == 3) {
					holder.avatarImage.setVisibility(View.INVISIBLE);
					holder.imageGroup.setVisibility(View.VISIBLE);
					holder.imageGroupOne.setVisibility(View.VISIBLE);
					holder.imageGroupTwo.setVisibility(View.VISIBLE);
					holder.imageGroupOne.getChildAt(0).setVisibility(View.GONE);
					String headerAvatarUrl1 = model.getMultiAvatar().get(0);
					String headerAvatarUrl2 = model.getMultiAvatar().get(1);
					String headerAvatarUrl3 = model.getMultiAvatar().get(2);
					LogUtils.debug(TAG, "头像url1为："+headerAvatarUrl1+"\n头像url2为："+headerAvatarUrl2
							+"\n头像url3为："+headerAvatarUrl3);

					ImageLoadParams params =new ImageLoadParams();
					params.placeholder = R.drawable.apk_mine_photo;
					params.errorholder = R.drawable.apk_mine_photo;
					params.retryholder = 0;
					params.bgholder = 0;
					params.round = true;
					params.width = DeviceUtils.dip2px(context, 24);
					params.height = DeviceUtils.dip2px(context, 24);
					ImageLoader.getInstance().displayImage(context.getApplicationContext(),(LoaderImageView)holder.imageGroupOne.getChildAt(1), headerAvatarUrl1, params,null);
					ImageLoader.getInstance().displayImage(context.getApplicationContext(),(LoaderImageView)holder.imageGroupTwo.getChildAt(0), headerAvatarUrl2, params,null);
					ImageLoader.getInstance().displayImage(context.getApplicationContext(),(LoaderImageView)holder.imageGroupTwo.getChildAt(1), headerAvatarUrl3, params,null);

				} else if (avatarSize == 4) {
					holder.avatarImage.setVisibility(View.INVISIBLE);
					holder.imageGroup.setVisibility(View.VISIBLE);
					holder.imageGroupOne.setVisibility(View.VISIBLE);
					holder.imageGroupTwo.setVisibility(View.VISIBLE);
					holder.imageGroupOne.getChildAt(0).setVisibility(View.VISIBLE);
					String headerAvatarUrl1 = model.getMultiAvatar().get(0);
					String headerAvatarUrl2 = model.getMultiAvatar().get(1);
					String headerAvatarUrl3 = model.getMultiAvatar().get(2);
					String headerAvatarUrl4 = model.getMultiAvatar().get(3);
					LogUtils.debug(TAG, "头像url1为："+headerAvatarUrl1+"\n头像url2为："+headerAvatarUrl2
							+"\n头像url3为："+headerAvatarUrl3+"\n头像url4为："+headerAvatarUrl4);

					ImageLoadParams params =new ImageLoadParams();
					params.placeholder = R.drawable.apk_mine_photo;
					params.errorholder = R.drawable.apk_mine_photo;
					params.retryholder = 0;
					params.bgholder = 0;
					params.round = true;
					params.width = DeviceUtils.dip2px(context, 24);
					params.height = DeviceUtils.dip2px(context, 24);
					ImageLoader.getInstance().displayImage(context.getApplicationContext(),(LoaderImageView)holder.imageGroupOne.getChildAt(0), headerAvatarUrl1, params,null);
					ImageLoader.getInstance().displayImage(context.getApplicationContext(),(LoaderImageView)holder.imageGroupOne.getChildAt(1), headerAvatarUrl2, params,null);
					ImageLoader.getInstance().displayImage(context.getApplicationContext(),(LoaderImageView)holder.imageGroupTwo.getChildAt(0), headerAvatarUrl3, params,null);
					ImageLoader.getInstance().displayImage(context.getApplicationContext(),(LoaderImageView)holder.imageGroupTwo.getChildAt(1), headerAvatarUrl4, params,null);

				}
			}
		} else {
			// Every type from SERVANT_START up, and the six FULI types, show the message icon with
			// the default placeholder and no error drawable.
			if (type >= MsgType.SERVANT_START || type == MsgType.FULI_1 || type == MsgType.FULI_2 || type == MsgType.FULI_3
					|| type == MsgType.FULI_4 || type == MsgType.FULI_5 || type == MsgType.FULI_6) {
				holder.avatarImage.setVisibility(View.VISIBLE);
				ImageLoadParams params =new ImageLoadParams();
				params.placeholder = R.drawable.apk_mine_photo;
				params.errorholder = 0;
				params.retryholder = 0;
				params.bgholder = 0;
				params.round = true;
				params.width = DeviceUtils.dip2px(context, 50);
				params.height = DeviceUtils.dip2px(context, 50);
				ImageLoader.getInstance().displayImage(context.getApplicationContext(), holder.avatarImage, model.getMessageDO().getIcon(), params,null);
			} else if (type == MsgType.YOUMA) {
				holder.avatarImage.setVisibility(View.VISIBLE);
				ImageLoadParams params =new ImageLoadParams();
				params.placeholder = R.drawable.apk_news_remindmum;
				params.errorholder = 0;
				params.retryholder = 0;
				params.bgholder = 0;
				params.round = true;
				params.width = DeviceUtils.dip2px(context, 50);
				params.height = DeviceUtils.dip2px(context, 50);
				String avatar = TextUtils.isEmpty(model.getMessageDO().getIcon())?model.getPushlisherAvatar():model.getMessageDO().getIcon();
				ImageLoader.getInstance().displayImage(context.getApplicationContext(), holder.avatarImage, avatar, params,null);
			} else if (type == MsgType.XIAOYOUZI) {
				holder.avatarImage.setVisibility(View.VISIBLE);
				holder.avatarImage
						.setImageResource(R.drawable.apk_news_remindmeetyou);
			} else if (type == MsgType.YOUZIJIE) {
				// 柚子街
				holder.avatarImage.setVisibility(View.VISIBLE);
				// Loads the publisher avatar when there is one; otherwise shows the default
				// drawable.
				LogUtils.debug(TAG, "柚子街消息的头像地址为："+model.getPushlisherAvatar());
				ImageLoadParams params =new ImageLoadParams();
				params.placeholder = R.drawable.apk_mine_photo;
				params.errorholder = 0;
				params.retryholder = 0;
				params.bgholder = 0;
				params.round = true;
				params.width = DeviceUtils.dip2px(context, 50);
				params.height = DeviceUtils.dip2px(context, 50);
				if (!StringUtils.isEmpty(model.getPushlisherAvatar())) {
					ImageLoader.getInstance().displayImage(context.getApplicationContext(), holder.avatarImage, model.getPushlisherAvatar(),params,null);
				} else {
					holder.avatarImage
							.setImageResource(R.drawable.apk_mine_photo);
				}
			} else if (type == MsgType.FOLLOW_TOPIC) {
				// 关注消息
				holder.avatarImage.setVisibility(View.VISIBLE);
				// Loads the message icon when there is one, with the follow drawable as both
				// placeholder and fallback.
				if (!StringUtils.isEmpty(model.getMessageDO().getIcon())) {
					ImageLoadParams params =new ImageLoadParams();
					params.placeholder = R.drawable.message_icon_follow;
					params.errorholder = 0;
					params.retryholder = 0;
					params.bgholder = 0;
					params.round = true;
					params.width = DeviceUtils.dip2px(context, 50);
					params.height = DeviceUtils.dip2px(context, 50);
					ImageLoader.getInstance().displayImage(context.getApplicationContext(), holder.avatarImage, model.getMessageDO().getIcon(),params,null);
				} else {
					holder.avatarImage
							.setImageResource(R.drawable.message_icon_follow);
				}
			} else if (type == MsgType.PRAISE) {
				// 点赞
				holder.avatarImage.setVisibility(View.VISIBLE);
				// Same as FOLLOW_TOPIC, but with the like drawable as placeholder and fallback.
				if (!StringUtils.isEmpty(model.getMessageDO().getIcon())) {
					ImageLoadParams params =new ImageLoadParams();
					params.placeholder = R.drawable.message_icon_like;
					params.errorholder = 0;
					params.retryholder = 0;
					params.bgholder = 0;
					params.round = true;
					params.width = DeviceUtils.dip2px(context, 50);
					params.height = DeviceUtils.dip2px(context, 50);
					ImageLoader.getInstance().displayImage(context.getApplicationContext(), holder.avatarImage, model.getMessageDO().getIcon(),params,null);
				} else {
					holder.avatarImage
							.setImageResource(R.drawable.message_icon_like);
				}
			} else if (type == MsgType.DYNAMIC_FOLLOW) {
				// Always uses a fixed drawable, with no network load.
				holder.avatarImage.setVisibility(View.VISIBLE);
				holder.avatarImage.setImageResource(R.drawable.message_icon_newfriend);
			} else if (type == 201) {
				// Public type 201 rows show a fixed icon; the others load the chat avatar.
				holder.avatarImage.setVisibility(View.VISIBLE);
				if (isPublicChat2(model)) {
					holder.avatarImage.setImageResource(R.drawable.apk_icon_news_quavolix);
				} else {
					holder.avatarImage.setVisibility(View.VISIBLE);
					if(!StringUtils.isEmpty(model.getChatAvatar())&&!model.getChatAvatar().contains("http://")){
						String url = ImageUploaderUtil.getFullUrl(model.getChatAvatar())+"?imageView/1/w/120/h/120/q/100/"+startTime;
						model.setChatAvatar(url);
					}
					LogUtils.debug(TAG, "聊天的头像地址为："+model.getChatAvatar());
					ImageLoadParams params =new ImageLoadParams();
					params.placeholder = R.drawable.apk_mine_photo;
					params.errorholder = 0;
					params.retryholder = 0;
					params.bgholder = 0;
					params.round = true;
					params.width = DeviceUtils.dip2px(context, 50);
					params.height = DeviceUtils.dip2px(context, 50);
					if (StringUtils.isEmpty(model.getChatAvatar())) {
						holder.avatarImage.setImageResource(R.drawable.apk_mine_photo);
					} else {
						// A URL that already holds "?" is used as is; otherwise "?" and startTime
						// are appended, so a URL ending in x.jpg becomes x.jpg?1000 when startTime
						// is 1000.
						ImageLoader.getInstance().displayImage(context.getApplicationContext(), holder.avatarImage, model.getChatAvatar().contains("?")?model.getChatAvatar():model.getChatAvatar()+"?"+startTime,params,null);
					}
				}
			} else if (type == MsgType.COMMUNITY) {
				// Loads the message icon when there is one; otherwise shows the default drawable.
				holder.avatarImage.setVisibility(View.VISIBLE);
				if (!StringUtil.isEmptyOrNull(model.getMessageDO().getIcon())) {
					ImageLoadParams params =new ImageLoadParams();
					params.placeholder = R.drawable.apk_mine_photo;
					params.errorholder = 0;
					params.retryholder = 0;
					params.bgholder = 0;
					params.round = true;
					params.width = DeviceUtils.dip2px(context, 50);
					params.height = DeviceUtils.dip2px(context, 50);
					ImageLoader.getInstance().displayImage(context.getApplicationContext(), holder.avatarImage, model.getMessageDO().getIcon(), params,null);
				} else {
					holder.avatarImage.setImageResource(R.drawable.apk_mine_photo);
				}
			} else {
				// Any type not listed above prefers the message icon and falls back to the
				// publisher avatar, the same order as YOUMA but with the default placeholder.
				ImageLoadParams params =new ImageLoadParams();
				params.placeholder = R.drawable.apk_mine_photo;
				params.errorholder = 0;
				params.retryholder = 0;
				params.bgholder = 0;
				params.round = true;
				params.width = DeviceUtils.dip2px(context, 50);
				params.height = DeviceUtils.dip2px(context, 50);
				holder.avatarImage.setVisibility(View.VISIBLE);
				String avatar = TextUtils.isEmpty(model.getMessageDO().getIcon())?model.getPushlisherAvatar():model.getMessageDO().getIcon();
				ImageLoader.getInstance().displayImage(context.getApplicationContext(), holder.avatarImage, avatar, params,null);
			}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	@SuppressLint("ResourceAsColor")
	private void bindName(MessageAdapterModel model, ViewHolder holder) {
		try {
		SkinManager.getInstance().setTextColor(holder.titleText, R.color.black_a);
		int type = model.getMessageDO().getType();
		// YOUMA always shows the same fixed string, whatever the model holds.
		if (type == MsgType.YOUMA) {
			holder.titleText.setText("柚妈");
		} else if (type == MsgType.COMMUNITY_TOPIC || type == MsgType.COMMUNITY_REPLY) {
			// Community topic and reply rows fall back to the publisher's screen name when the
			// title is empty.
			if (StringUtils.isEmpty(model.getTitle())) {
				LogUtils.debug(TAG, "用户名为："+model.getPubulisherScreenName());
				holder.titleText.setText(model.getPubulisherScreenName());
			} else {
				holder.titleText.setText(model.getTitle());
			}
		} else if (type == MsgType.XIAOYOUZI) {
			holder.titleText.setText("小柚子");
		} else if (type == 201) {
			// Public type 201 rows get a fixed title and log a click-agent event on each bind;
			// private rows show the chat title.
			if (isPublicChat2(model)) {
				AnalysisClickAgent.onEvent(activity, "xx-cxmyh");// 统计
				holder.titleText.setText("美柚号");
			} else {
				// 柚子
				holder.titleText.setText(model.getChatTitle());
			}
		} else if (type == MsgType.YOUZIJIE) {
			// 为柚子街
			holder.titleText.setText(TextUtils.isEmpty(model.getName()) ? (isMum?"妈妈囤":"柚子街") : model.getName());
		} else if (type == MsgType.FULI_1 || type == MsgType.FULI_2 || type == MsgType.FULI_3
				|| type == MsgType.FULI_4 || type == MsgType.FULI_5 || type == MsgType.FULI_6
				|| type == MsgType.FOLLOW_TOPIC || type == MsgType.PRAISE
				|| type == MsgType.SHOP
				|| type == MsgType.NOTICE
				|| type == MsgType.TABLOID
				|| type >= MsgType.SERVANT_START) {
			// 有名称显示名称，否则显示标题
			if (!StringUtils.isEmpty(model.getName())) {
				// For these types, a non-empty name wins over the title, the same order
				// ServantActivity gets in handleClick.
				holder.titleText.setText(model.getName());
			} else {
				holder.titleText.setText(model.getTitle());
			}
		} else if (type == MsgType.DYNAMIC_FOLLOW) {
			holder.titleText.setText("新的好友");
		} else if(type == MsgType.NEWS_REVIEW){
			if(model.getMessageDO().getUpdates() > 0){
				// This event fires on each bind while the row still has unread updates.
				AnalysisClickAgent.onEvent(context, "xx-xzxplcx");// 统计
			}
			holder.titleText.setText(model.getTitle());
		} else if (type == MsgType.COMMUNITY) {
			// COMMUNITY rows show the name as it is, with no fallback.
			holder.titleText.setText(model.getName());
		} else {
			// Types not matched above get the title behind a fixed prefix meaning "You have a new
			// message: ".
			holder.titleText.setText("您有一条新消息：" + model.getTitle());
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Local removal used for ad rows. MessageADTool.onRemove is called only for editable ads. The
	 * toast is shown before the row is removed, and the listener hears of the removal before the
	 * rebind. Any exception is printed, and the steps after the failing one are skipped.
	 */
	private void deleteMessage(MessageAdapterModel model) {
		try {
			if (MessageADTool.isEditable((CRModel) model.getObject())) {
				MessageADTool.onRemove((CRModel) model.getObject());
			}
			ToastUtils.show(context, "删除成功");
			// List.remove(Object) drops the first element equal to the model.
			messages.remove(model);

			if (adRemoveListener != null) {
				adRemoveListener.onRemove2(model);
			}

			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the controller to delete the row and waits for its callback. The callback's result is
	 * cast to Boolean: true removes the row and rebinds, false only shows a failure toast and
	 * leaves the list as it was.
	 */
	private void deleteRemoteMessage(final MessageAdapterModel model){
		MessageController.getInstance().deleteMessage2(model, true,
				new CommomCallBack() {

			@Override
			public void onResult(Object result) {
				boolean isSuccess = (Boolean) result;
				if (isSuccess) {
					ToastUtils.show(context, "删除成功");
					messages.remove(model);
					notifyDataSetChanged();
				} else {
					ToastUtils.show(context, "删除失败");
				}
			}
		});
	}

	/**
	 * In edit mode, a non-editable ad acts as a normal ad click, and any other row toggles
	 * selection, rebinds and notifies selectCallback. Outside edit mode, an ad goes to
	 * MessageADTool. A message logs events, then most types mark the row read and open their
	 * target chosen by type. Exceptions, including JSON errors, are printed and swallowed.
	 */
	public void handleClick(final View itemView, final MessageAdapterModel model,
							final int position) {
		try {
			if (editMode) {
				if (model.getObject() != null) {
					if (!MessageADTool.isEditable((CRModel) model.getObject())) {
						MessageADTool.onClick(itemView, (CRModel) model.getObject());
						// Returns early so the non-editable ad is never toggled into the
						// selection.
						return;
					}
				}
				// The toggle is written into the model; bindSelectState draws it on the rebind
				// that follows.
				model.setSelect(!model.isSelect());
				notifyDataSetChanged();

				if (selectCallback != null) {
					selectCallback.onResult(model);
				}
			} else {
				if (model.getObject() != null) {
					MessageADTool.onClick(itemView, (CRModel) model.getObject());
				} else {
					EventsUtils.getInstance().countEvent(context.getApplicationContext(),
							"xx-ckxx",
							-323,
							"小柚子提示");
					YouMentEventUtils.getInstance().onEvent(context.getApplicationContext(),
							20,
							position + 1);
					LogUtils.debug(TAG, "点击了type为：" + model.getMessageDO().getType());
					int type = model.getMessageDO().getType();

					// Community rows mark themselves read, then open the push URI if there is one.
					// Otherwise they open the topic reply page or the topic page, both with
					// Base64-encoded JSON params.
					if (type == MsgType.COMMUNITY_TOPIC || type == MsgType.COMMUNITY_REPLY) {
						// 统计
						if (model.getMessageDO().getType() == MsgType.COMMUNITY_REPLY) {
							EventsUtils.getInstance().countEvent(
									context,
									"xx-ckxx",
									-323,
									MessageController.getInstance().getCommunityName2() + "回复");
						}
						Map<String, String> mapSource = new HashMap<String, String>();
						mapSource.put("来源", "消息");
						AnalysisClickAgent.onEventWithParams(context, "ckzt", mapSource);
						EventsUtils.getInstance().countEvent(context, "xx-ttqhf",
								-334, null);
						AnalysisClickAgent.onEvent(context, "xx-hftz");// 统计
						// 标记已读
						markReadInDb(model);
						if (!StringUtils.isEmpty(model.getUri_push())) {
							// A non-empty push URI takes priority over the topic routes built
							// below.
							QuavolixDilutions.getInstance().openUri(model.getUri_push());
						} else {
							if (model.isMesssageNew()) {
								// 跳转到新回复
								JSONObject jsonObjectNew = new JSONObject();
								// The reply route uses the key "topicid" and the topic route below
								// uses "topicID"; keep each spelling as written. A topic id of 42
								// gives the JSON {"topicid":42} before encoding.
								jsonObjectNew.put("topicid", model.getTopic_id());
								String innerUrl = "oblatia:///circles/group/topicreply?params="
										+ new String(Base64Str.encode(jsonObjectNew.toString().getBytes()));
								QuavolixDilutions.getInstance().openUri(innerUrl);
							} else {
								JSONObject json = new JSONObject();
								json.put("topicID", model.getTopic_id());
								String url = "oblatia:///circles/group/topic?params="
										+ new String(Base64Str.encode(json.toString().getBytes()));
								QuavolixDilutions.getInstance().openUri(url);
							}
						}
					} else if (type == MsgType.YOUMA) {
						//柚妈
						EventsUtils.getInstance().countEvent(context,
								"xx-ckxx",
								-323,
								"柚妈");
						AnalysisClickAgent.onEvent(context, "xx-ym");// 统计
						// Starts the screen with the application context and marks nothing read.
						Helper.startActivity(context, YoumaActivity.class);
					} else if (type == MsgType.XIAOYOUZI) {
						AnalysisClickAgent.onEvent(context, "xx-xyz");// 统计
						// Starts the screen with the application context and marks nothing read.
						Helper.startActivity(context, XiaoyouziActivity.class);
					} else if (type == MsgType.YOUZIJIE) {
						// 标记已读
						markReadInDb(model);
						// 柚子街
						YouzijieActivity.enterActivity(context,
								TextUtils.isEmpty(model.getName()) ? (isMum?"妈妈囤":"柚子街") : model.getName());

					} else if (type == MsgType.FULI_1 || type == MsgType.FULI_2 || type == MsgType.FULI_3
							|| type == MsgType.FULI_4 || type == MsgType.FULI_5 || type == MsgType.FULI_6) {
						// 送福利
						FuliActivity
								.enterActivity(activity.getApplicationContext(),
										model.getMessageDO().getType(), model.getMessageDO().getUpdates() > 0 ? 1 : 0,model.getName());
					} else if (type == MsgType.FOLLOW_TOPIC) {
						// 关注话题消息需要标记已读
						markReadInDb(model);
						// 我的关注
						QuavolixDilutions.getInstance().openUri("oblatia:///myfollowtopic");
					} else if (type == MsgType.PRAISE) {
						// Marks the row read, then picks the route by the message's version code.
						AnalysisClickAgent.onEvent(context, "xx-dztzdj");// 统计
						// 点赞消息需要标记已读
						markReadInDb(model);
						// Below the VersionCodeType.getV61() threshold a fixed route is opened; at
						// or above it, the model's own URI is opened.
						if (model.getMessageDO().getVersionCode() < VersionCodeType.getV61()) {
							// 我的赞
							QuavolixDilutions.getInstance().openUri("oblatia:///mypraise");
						} else {
							QuavolixDilutions.getInstance().openUri(model.getUri());
						}
					} else if (type == MsgType.DYNAMIC_FOLLOW) {
						// 新的好友
						Helper.startActivity(activity.getApplicationContext(), DynamicFollowActivity.class);
					} else if (type == 201) {
						// Public rows open the account list and mark nothing read. Private rows
						// mark themselves read, log an extra event when the chat title equals a
						// fixed name, then open the chat with the friend id, title and the peer's
						// isfake flag.
						if (isPublicChat2(model)) {
							AnalysisClickAgent.onEvent(activity, "xx-myh");// 统计
							AccountsListActivity.enterActivity(activity);
						} else {
							// 标记已读
							markReadInDb(model);
							// 柚子
							if (model.getChatTitle() != null
									&& model.getChatTitle().equals("柚柚")) {
								// The null check before equals means a missing chat title only
								// skips this event.
								EventsUtils
										.getInstance()
										.countEvent(activity,
												"xx-ckxx",
												-323,
												"柚柚");
							}
							AnalysisClickAgent.onEvent(activity, "xx-sl");// 统计
							// Reads isfake through getPeerModel().getChatModel(), so both must be
							// set for a private chat row.
							ChatActivity.enterDetail(activity,
									model.getFriendId(), model.getChatTitle(),model.getPeerModel().getChatModel().isfake,null);
						}
					} else if (type == MsgType.NEWS_REVIEW) {
						// Only rows that still have unread updates log this event.
						if(model.getMessageDO().getUpdates() > 0){
							AnalysisClickAgent.onEvent(context, "xx-xzxpl");// 统计
						}
						// 标记已读
						markReadInDb(model);
						// review_id
						if (model.getMessageDO().getVersionCode() < VersionCodeType.getV61()) {
							// Below the version threshold, the review id and sub-review id are put
							// in JSON as reviewId and gotoId, Base64 encoded and appended to the
							// comment detail route; at or above it, the native details screen
							// opens with the news id.
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("reviewId",
									model.getReview_id());
							jsonObject.put("gotoId",
									model.getSub_review_id());
							String reviewString = "oblatia:///news/comment/detail?params=";
							reviewString += new String(Base64Str.encode(jsonObject.toString().getBytes()));
							QuavolixDilutions.getInstance().openUri(reviewString);
						} else {
							// 原生文章详情
							ReplyNewsDetailsActivity.enterActivity(activity, model.getNews_id());
						}
					} else if (type == MsgType.COMMUNITY) {
						// 标记已读
						markReadInDb(model);
						// Opens the community screen with the row's name as its title.
						AnalysisClickAgent.onEvent(context, "xx-ttqgb");
						MsgCommunityActivity.enterActivity(activity, model.getName());
					} else if (type == MsgType.SHOP) {
						// 标记已读
						markReadInDb(model);
						// Opens the model's URI, then tracks the click with the message's sn and
						// expend id.
						QuavolixDilutions.getInstance().openUri(model.getUri());
						// 商城
						GaHelper.getInstance().trackClick(model.getMessageDO().getSn(),
								model.getExpendId());
					} else if (type == MsgType.TABLOID) {
						// 标记已读
						markReadInDb(model);
						// Logs the event, then opens TabloidActivity with no arguments from the
						// model.
						AnalysisClickAgent.onEvent(context, "xx-yzxb");
						TabloidActivity.enterActivity(context);
					} else if (type >= MsgType.SERVANT_START) {
						// server 类别
						// 标记已读
						markReadInDb(model);
						// The screen title falls back from name to title, in the same order
						// bindName uses for this type range.
						String mTitle = model.getName();
						if (StringUtils.isEmpty(mTitle)) {
							mTitle = model.getTitle();
						}
						ServantActivity.enterActivity(context,
								model.getMessageDO().getType(), mTitle);
					} else {
						// 标记已读
						markReadInDb(model);
						// 其他类型按协议跳转
						QuavolixDilutions.getInstance().openUri(model.getUri());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 是否公众号
     *
     * @param model
     * @return
     */
    private boolean isPublicChat2(MessageAdapterModel model) {
        // Counts as public only when isPublicChat() returns exactly 1; any other value is treated
        // as not public.
        return model.getMessageDO().isPublicChat() == 1;
    }

	/**
	 * 标记已读
	 *
	 * @param position
	 */
	public void markRead(int position) {
		// Positions outside the list, and an empty or null list, are ignored. An ad is marked read
		// by its planid and rebound here. A message goes through markReadInDb, which rebinds
		// nothing itself and posts an UpdateMessageEvent instead.
		if (messages != null && !messages.isEmpty() && position >= 0 && position < messages.size()) {
			MessageAdapterModel model = messages.get(position);
			if (model.getObject() != null) {
				MessageADTool.setRead(((CRModel) model.getObject()).planid);
				notifyDataSetChanged();
			} else {
				markReadInDb(model);
			}
		}
	}

	public void markReadInDb(final MessageAdapterModel model) {
		try {
			// Rows with no unread updates are skipped: no task runs and no event is posted.
			if (model.getMessageDO().getUpdates() != 0) {
				// The task wraps the single model in a list for markModelsReadByType. onFinish
				// casts its result to Boolean, and only true syncs the model and posts the event.
				ThreadUtil.addTaskMsg(activity.getApplicationContext(), "", new ThreadUtil.ITasker() {
					@Override
					public Object onExcute() {
						List messageList = new ArrayList();
						messageList.add(model);
						// The controller takes a list, so one model is wrapped in a single-element
						// raw list.
						return MessageController.getInstance().markModelsReadByType(messageList);
					}

					@Override
					public void onFinish(Object result) {
						boolean isSuccess = (Boolean) result;
						if (isSuccess) {
							// 标记成Read
							MessageController.getInstance().syncMessage(model);

							// 标记成已读
							EventBus.getDefault().post(new UpdateMessageEvent(model));
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces any earlier listener; null turns the callback off.
	 */
	public void setAdRemoveListener(OnAdRemoveListener adRemoveListener) {
		this.adRemoveListener = adRemoveListener;
	}

	/**
	 * Called from deleteMessage with each removed row, after it leaves the list and before
	 * notifyDataSetChanged.
	 */
	public interface OnAdRemoveListener {
		void onRemove2(MessageAdapterModel model);
	}

	/**
	 * One holder per row shell, created in getView and kept through every rebind of that view.
	 * Apart from view references, its only state is the animating flag.
	 */
	private class ViewHolder {
		private RelativeLayout contentLayout;
		private LoaderImageView avatarImage;
        private LinearLayout imageGroup;
        private LinearLayout imageGroupOne;
        private LinearLayout imageGroupTwo;
		private TextView titleText;
		private CustomUrlTextView subTitleText;
		private TextView timeText;
		private TextView promotionText;
		private RelativeLayout messageContent;
		private View divider;
		private BadgeImageView badgeImage;
		private ImageView statusIcon;
		private ImageView checkIcon;
		private View itemView;
		/**
		 * Set when the check pane is opened in edit mode and cleared when it is closed; it stops
		 * repeated open animations and limits closing to rows that were opened.
		 */
		public boolean animating;

		/**
		 * itemView keeps the scroller itself, so selection tint and ad click handling cover the
		 * whole row, left pane included.
		 */
		private void bindViews(View convertView) {
			this.itemView = convertView;
			checkIcon = (ImageView) convertView.findViewById(R.id.ivCheck);
			promotionText = (TextView) convertView.findViewById(R.id.tvPromotion);
			messageContent = (RelativeLayout) convertView.findViewById(R.id.messageContentRL);
			timeText = (TextView) convertView.findViewById(R.id.tvTime);
			titleText = (TextView) convertView.findViewById(R.id.tvTitle);
			subTitleText = (CustomUrlTextView) convertView.findViewById(R.id.tvSubTitle);
			avatarImage = (LoaderImageView) convertView.findViewById(R.id.roundImageView);
			divider = convertView.findViewById(R.id.viewDivider);
			contentLayout = (RelativeLayout) convertView.findViewById(R.id.rlContent);
			statusIcon = (ImageView) convertView.findViewById(R.id.ivStatusIcon);
            imageGroup = (LinearLayout) convertView.findViewById(R.id.linearImageView);
            imageGroupOne = (LinearLayout) convertView.findViewById(R.id.linearImageViewOne);
            imageGroupTwo = (LinearLayout) convertView.findViewById(R.id.linearImageViewTwo);
		}

		/**
		 * Used where a row should show a marker without a number; delegates to
		 * ViewUtilController.setSmallRedDot with 0.
		 */
		private void hidePromotion() {
			ViewUtilController.getInstance().setSmallRedDot(context.getApplicationContext(), promotionText, 0);
		}

		/**
		 * Shows num as a badge count on promotionText through ViewUtilController.setBadgeCount.
		 */
		public void showPromotion(final int num) {
			ViewUtilController.getInstance().setBadgeCount(context.getApplicationContext(), promotionText, num, 0, 0, false);
		}
	}
}

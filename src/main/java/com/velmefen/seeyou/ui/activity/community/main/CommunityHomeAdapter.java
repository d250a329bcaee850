/*
 * Feeds a list view with community circles: rows flagged isForMe first, then recommended rows,
 * merged into one list. getView inflates or recycles one row layout and reskins it. It shows a
 * section header at the start of each group. It then rebinds click and long-click handlers that
 * open the circle, log analytics and report join, pin and quit actions to the registered listener.
 * forMeList and lastForMeIndex are read by every bind, so the constructor and setData refresh them
 * together before the view redraws.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.SwitchCommunityTabEvent;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityCacheManager;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.ForumSummaryModel;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页--推荐的适配器
 */
@SuppressLint("ResourceAsColor")
public class CommunityHomeAdapter extends BaseAdapter {

	/**
	 * Context used for inflation, skinning, analytics, image loading and starting the circle
	 * screen.
	 */
	Activity activity;

	/** 转换后可以供显示的数据列表 */
	private List<ForumSummaryModel> items;
	private LayoutInflater inflater;
	/**
	 * Values returned by getItemViewType, chosen by each model's isForMe flag rather than by its
	 * position.
	 */
	private final int typeForMe = 1;// 为我
	private final int typeRecommend = 2;// 推荐
	/**
	 * Never null after construction or setData. Its size marks where the recommended section
	 * starts in items, so header, divider and add-more placement assume the for-me rows come
	 * first.
	 */
	private List<ForumSummaryModel> forMeList;
	/**
	 * May stay null; taps then still log their analytics where that happens outside the null
	 * checks, but no callback is made.
	 */
	OverWidthSwipeViewListener listener;
	/**
	 * Recomputed from items by the cache manager on every data change; the long-press menu
	 * compares row positions with it to decide which entries to offer.
	 */
	int lastForMeIndex;

	/**
	 * Copies both lists into items in order, for-me rows first. When only one list is given, items
	 * is that very list, so later changes the caller makes to it show up here. A null forMeList
	 * falls back to an empty list so size checks in getView never meet null. Example: 2 for-me and
	 * 3 recommended give 5 rows, with recommended starting at position 2.
	 */
	public CommunityHomeAdapter(Activity activity, List<ForumSummaryModel> forMeList,
								List<ForumSummaryModel> RecommendList) {
		this.activity = activity;
		items = new ArrayList<ForumSummaryModel>();
		this.forMeList = forMeList != null ? forMeList : new ArrayList<ForumSummaryModel>();
		inflater = LayoutInflater.from(this.activity);
		// 将待显示数据经过转换后显示到页面中
		if (forMeList != null && RecommendList != null) {
			if (forMeList.size() > 0) {
				for (int i = 0; i < forMeList.size(); i++) {
					items.add(forMeList.get(i));
				}
			}
			if (RecommendList.size() > 0) {
				for (int i = 0; i < RecommendList.size(); i++) {
					items.add(RecommendList.get(i));
				}
			}
		} else if (forMeList != null) {
			items = forMeList;
		} else if (RecommendList != null) {
			items = RecommendList;
		}
		lastForMeIndex = CommunityCacheManager.getInstance().getLastForMeIndex(items);
	}


	/**
	 * Same merge as the constructor, then recomputes lastForMeIndex before notifyDataSetChanged so
	 * rebinding rows compare against the new index.
	 */
	public void setData(List<ForumSummaryModel> forMeList,
						  List<ForumSummaryModel> RecommendList) {
		// A fresh list drops every old row, so a call with both lists null leaves the adapter
		// empty.
		items = new ArrayList<ForumSummaryModel>();
		this.forMeList = forMeList != null ? forMeList : new ArrayList<ForumSummaryModel>();
		if (forMeList != null && RecommendList != null) {
			if (forMeList.size() > 0) {
				for (int i = 0; i < forMeList.size(); i++) {
					items.add(forMeList.get(i));
				}
			}
			if (RecommendList.size() > 0) {
				for (int i = 0; i < RecommendList.size(); i++) {
					items.add(RecommendList.get(i));
				}
			}
		} else if (forMeList != null) {
			items = forMeList;
		} else if (RecommendList != null) {
			items = RecommendList;
		}
		lastForMeIndex = CommunityCacheManager.getInstance().getLastForMeIndex(items);
		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Position serves as the id, so ids do not follow an item across setData calls.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Goes through getItem, so an out-of-range position throws from the list.
		ForumSummaryModel forumSummaryModel = (ForumSummaryModel) getItem(position);
		return forumSummaryModel.isForMe == true ? typeForMe : typeRecommend;
	}

	/**
	 * Every visibility and listener is set on each call, because listeners capture this call's
	 * position and model and a recycled row would otherwise act on the item it showed before.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ForumSummaryModel model = items.get(position);
		final int type = getItemViewType(position);
		ViewHolder holder = null;
		// Inflates once and caches the child lookups in a ViewHolder kept as the row's tag, reused
		// whenever the list hands back a recycled row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_community_recommend, null);
			holder.rlContentContainer = (RelativeLayout) convertView.findViewById(R.id.rlContentContainer);
			holder.imgMtop = (ImageView) convertView.findViewById(R.id.imgMtop);
			holder.rlRecommendTitle = (RelativeLayout) convertView.findViewById(R.id.rlRecommendTitle);//我的圈子、推荐圈子
			holder.tvRecommendQuan = (TextView) convertView.findViewById(R.id.tvRecommendQuan);
			holder.ivBlock = (LoaderImageView) convertView.findViewById(R.id.ivBlock);
			holder.tvBlockTitle = (TextView) convertView.findViewById(R.id.tvBlockTitle);
			holder.tvTodayUpdate = (TextView) convertView.findViewById(R.id.tvTodayUpdate);
			holder.tvNewestTopic = (TextView) convertView.findViewById(R.id.tvNewestTopic);
			holder.line = convertView.findViewById(R.id.line);
			holder.imgAdd = (ImageView) convertView.findViewById(R.id.imgAdd);
			holder.rlAddMoreCircles = (RelativeLayout) convertView.findViewById(R.id.rl_add_more_circles);
			holder.tvAddMoreCircles = (TextView) convertView.findViewById(R.id.tv_add_more_circles);
			holder.tvFoundMoreExcellent = (TextView) convertView.findViewById(R.id.tv_found_more_excellent);
			holder.lineTitleBottom = (ImageView) convertView.findViewById(R.id.lineTitleBottom);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Runs on every bind so recycled rows also pick up the current skin.
		applySkin(holder, convertView);
		// With 3 for-me rows, position 0 shows the header without imgMtop, position 3 (first
		// recommended row) shows the header plus imgMtop, and every other row hides both. With no
		// for-me rows only position 0 shows a header.
		if (forMeList.size() > 0) {// 我的圈子不为空时，“我的圈子”在第一个位置
			if (position == 0) {
				holder.rlRecommendTitle.setVisibility(View.VISIBLE);
				holder.imgMtop.setVisibility(View.GONE);
			} else if (position == forMeList.size()) {
				holder.rlRecommendTitle.setVisibility(View.VISIBLE);
				holder.imgMtop.setVisibility(View.VISIBLE);
			} else {
				holder.rlRecommendTitle.setVisibility(View.GONE);
				holder.imgMtop.setVisibility(View.GONE);
			}
		} else {
			if (position == 0) {// 我的圈子为空时，只在第一个位置显示标题
				holder.rlRecommendTitle.setVisibility(View.VISIBLE);
			} else {
				holder.rlRecommendTitle.setVisibility(View.GONE);
			}
			holder.imgMtop.setVisibility(View.GONE);
		}

		/**
		 * 添加更多圈子入口
		 */
		if (forMeList.size() > 0 && position == forMeList.size() - 1) {
			// Reached only for the last for-me row, e.g. position 2 of 3. Its tap logs two
			// analytics events and posts an event asking to switch to the more tab. Every other
			// row hides the entry explicitly because a recycled row may have shown it.
			holder.rlAddMoreCircles.setVisibility(View.VISIBLE);
			SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), convertView.findViewById(R.id.iv_add_more_forums_big_icon), R.drawable.apk_ic_tata_add_big);
			SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), holder.rlAddMoreCircles, R.drawable.apk_all_white_selector);
			SkinEngine.getInstance().setTextColor(activity.getApplicationContext(), holder.tvAddMoreCircles, R.color.red_b);
			SkinEngine.getInstance().setTextColor(activity.getApplicationContext(), holder.tvFoundMoreExcellent, R.color.red_b);
			SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), convertView.findViewById(R.id.divider), R.drawable.apk_all_lineone);
			holder.rlAddMoreCircles.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(activity.getApplicationContext(), "ttq-tjqz");
					YouMentEventUtils.getInstance().onEvent(activity.getApplicationContext(), 44);
					EventBus.getDefault().post(new SwitchCommunityTabEvent(SwitchCommunityTabEvent.Tab.TAB_MORE));
				}
			});
		} else {
			holder.rlAddMoreCircles.setVisibility(View.GONE);
		}
		// 显示的各个Item之间的分割线样式,在“推荐”前一个不显示下方分割线
		if (position == items.size() - 1) {
			// The divider is hidden under the last row and under the last for-me row, where the
			// next header begins. With no for-me rows, forMeList.size() - 1 is -1, which no
			// position matches.
			holder.line.setVisibility(View.GONE);
		} else if (position == forMeList.size() - 1) {
			holder.line.setVisibility(View.GONE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}

		// Title text is set on every row though only header positions show it; the for-me title
		// includes the for-me count, e.g. "(3)". The add icon shows only on recommended rows.
		if (type == typeForMe) {
			// 若是我的圈子，显示“我的圈子”标题
			holder.tvRecommendQuan.setText("我的" + CommunityController.getCircleName(activity) + "(" + forMeList.size() + ")");
			holder.imgAdd.setVisibility(View.GONE);
		} else {
			// 若是推荐圈子，显示“推荐圈子”标题
			holder.tvRecommendQuan.setText("推荐" + CommunityController.getCircleName(activity));
			holder.imgAdd.setVisibility(View.VISIBLE);
		}
		// An empty icon2 gets the placeholder directly; otherwise the loader fetches the remote
		// icon and is given the same placeholder drawable for its default images.
		if (StringUtils.isEmpty(model.icon2)) {
			holder.ivBlock.setImageResource(R.drawable.apk_quavolix_three);
		} else {
			ImageLoader.getInstance().displayImage(activity.getApplicationContext(), holder.ivBlock, model.icon2, R.drawable.apk_quavolix_three,
					R.drawable.apk_quavolix_three, 0, 0, true, ImageLoader.getImageSize(this.activity.getApplicationContext()),
					ImageLoader.getImageSize(this.activity.getApplicationContext()), null);

		}
		holder.tvBlockTitle.setText(model.name);
		holder.tvNewestTopic.setText(model.newest_topic_title);
		// Rows with link_type above 0 hide the daily count. Counts above 100000 are divided by
		// 10000 and suffixed with "w", so 123456 reads in ten-thousands, while exactly 100000 is
		// still printed in full.
		if (model.link_type > 0) {
			holder.tvTodayUpdate.setVisibility(View.GONE);
		} else {
			holder.tvTodayUpdate.setVisibility(View.VISIBLE);
			if (model.total_updates > 100000) {
				holder.tvTodayUpdate.setText("今日：" + model.total_updates / 10000 + "w");
			} else {
				holder.tvTodayUpdate.setText("今日：" + model.total_updates);
			}
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logs the 1-based position and opens the circle screen with a BlockModel built
				// from this row, then logs by row type. The map event sits in a try/catch so an
				// exception there does not escape the click after the screen has already been
				// started.
				YouMentEventUtils.getInstance().onEventWithValue(activity, 46, position + 1);
				CommunityBlockActivity.enterActivity(activity, new BlockModel(model), false, false);
				if (getItemViewType(position) == typeForMe) {
					MobclickAgent.onEvent(activity.getApplicationContext(), "ttq-wdqz");
					try {
						HashMap<String, String> account = new HashMap<String, String>();

						account.put("进入圈子数", StringUtils.valueOf(position + 1));
						MobclickAgent.onEvent(activity, "ttq-qz", account);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					MobclickAgent.onEvent(activity.getApplicationContext(), "ttq-tj");
				}
			}
		});
		bindClickListeners(model, convertView, holder, position);
		return convertView;
	}

	/**
	 * The header's empty click listener and its long-click listener returning true make the header
	 * consume its own touches, so taps and long presses on it never reach the row's handlers.
	 */
	private void bindClickListeners(final ForumSummaryModel model, View convertView, ViewHolder holder, final int position) {
		holder.rlRecommendTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		holder.rlRecommendTitle.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		// The add icon reports action type 2 with this row's model to the listener, after logging
		// its analytics.
		holder.imgAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtils.log("ttq-jr");
				MobclickAgent.onEvent(activity, "ttq-jr");
				YouMentEventUtils.getInstance().onEventWithValue(activity, 46, position + 1);
				YouMentEventUtils.getInstance().onActionEvent(activity.getApplicationContext(), "jrqz", -323, "她她圈首页");
				if (listener != null) {
					listener.onItemAction(model, 2);
				}
			}
		});

		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// The menu is offered only for for-me rows with link_type 0 and a positive user
				// id. Other long presses still return true, marking the long click as handled so
				// the row's plain click does not follow.
				if (!model.isForMe || model.link_type != 0) {// 仅我的圈子且link_type为0时弹出浮层
					return true;
				}
				if (BeanManager.getUtilSaver().getUserId(activity.getApplicationContext()) <= 0) {
					return true;
				}
				// Entries depend on position against lastForMeIndex: after it the menu is pin then
				// quit, at it quit only, and before it no entries. The quit analytics event fires
				// here, when the entry is added, before any selection.
				List<BottomMenuModel> listItem = new ArrayList<BottomMenuModel>();
				if (position > lastForMeIndex) {
					BottomMenuModel itemModel = new BottomMenuModel();
					itemModel.title = "置顶";
					listItem.add(itemModel);
				}
				if (position >= lastForMeIndex) {
					YouMentEventUtils.getInstance().onActionEvent(activity.getApplicationContext(), "tcqz", -334, null);
					BottomMenuModel itemModel = new BottomMenuModel();
					itemModel.title = "退出";
					listItem.add(itemModel);
				}
				BottomMenuDialog dialog = new BottomMenuDialog(activity, listItem);
				dialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {

					@Override
					public void onSelect(int pos, String item) {
						// Index 0 is pin only when pin was offered (position > lastForMeIndex);
						// otherwise the single entry is quit and falls to the quit branch. Index 1
						// exists only in the two-entry menu, where it is quit.
						if (pos == 0) { // 置顶、退出圈子
							if (position > lastForMeIndex) {
								if (listener != null) {
									LogUtils.log("ttq-zd");
									YouMentEventUtils.getInstance().onActionEvent(activity, "ttq-zd", -334, null);
									listener.onItemTop(position);
								}
							} else {
								if (listener != null) {
									LogUtils.log("ttq-tc");
									YouMentEventUtils.getInstance().onActionEvent(activity, "ttq-tc", -334, null);
									listener.onItemAction(model, 1);
								}
							}
						} else if (pos == 1) {// 退出圈子
							if (listener != null) {
								YouMentEventUtils.getInstance().onActionEvent(activity, "ttq-tc", -334, null);
								listener.onItemAction(model, 1);
							}
						}
					}
				});
				dialog.show();

				return true;
			}
		});
	}

	/**
	 * Fields that can be null are guarded, but the last four calls are not. imgMtop is looked up
	 * again from the row root rather than through the holder.
	 */
	private void applySkin(ViewHolder holder, View root) {
		if (holder.rlContentContainer != null) {
			SkinEngine.getInstance().setViewBackground(activity, holder.rlContentContainer, R.drawable.apk_all_white_selector);
		}
		if (holder.rlBackground != null) {
			SkinEngine.getInstance().setViewBackground(activity, holder.rlBackground, R.drawable.apk_all_white);
		}
		if (holder.rlRecommendTitle != null) {
			SkinEngine.getInstance().setViewBackground(activity, holder.rlRecommendTitle, R.drawable.apk_all_white);
		}
		if (holder.tvExtra != null) {
			SkinEngine.getInstance().setTextColor(activity, holder.tvExtra, R.color.black_b);
		}
		if (holder.tvRecommendQuan != null) {
			SkinEngine.getInstance().setTextColor(activity, holder.tvRecommendQuan, R.color.black_b);
		}
		if (holder.tvBlockTitle != null) {
			SkinEngine.getInstance().setTextColor(activity, holder.tvBlockTitle, R.color.black_a);
		}
		if (holder.tvTodayUpdate != null) {
			SkinEngine.getInstance().setTextColor(activity, holder.tvTodayUpdate, R.color.red_b);
		}
		if (holder.tvNewestTopic != null) {
			SkinEngine.getInstance().setTextColor(activity, holder.tvNewestTopic, R.color.black_b);
		}
		SkinEngine.getInstance().setViewBackground(activity, holder.line, R.drawable.apk_all_lineone);
		SkinEngine.getInstance().setViewBackground(activity, holder.lineTitleBottom, R.drawable.apk_all_lineone);
		SkinEngine.getInstance().setViewBackground(activity, root.findViewById(R.id.imgMtop), R.drawable.bottom_bg);
		SkinEngine.getInstance().setImageDrawable(activity, holder.imgAdd, R.drawable.btn_detail_add_selector);
	}

	/**
	 * Cached child views of one row layout, stored as the row's tag and reused across binds.
	 */
	private class ViewHolder {
		private RelativeLayout rlContentContainer = null;
		private RelativeLayout rlBackground = null;
		private TextView tvExtra = null;
		private ImageView imgMtop = null;

		RelativeLayout rlRecommendTitle = null;//我的圈子、推荐圈子
		TextView tvRecommendQuan = null;//我的圈子、推荐圈子
		ImageView imgAdd = null;//加号，点击添加

		View line = null;
		ImageView lineTitleBottom = null;
		//添加更多圈子
		RelativeLayout rlAddMoreCircles;
		TextView tvAddMoreCircles;
		TextView tvFoundMoreExcellent;

		LoaderImageView ivBlock = null;//圈子头像
		TextView tvBlockTitle = null;//圈子名称
		TextView tvTodayUpdate = null;//”今日更新“
		TextView tvNewestTopic = null;//最新话题
	}

	/**
	 * onItemTop receives the adapter position of the row to pin. onItemAction receives the row's
	 * model with 1 from quit selections and 2 from the add icon.
	 */
	public interface OverWidthSwipeViewListener {
		public void onItemTop(int pos);

		public void onItemAction(ForumSummaryModel model, int actionType);
	}

	/**
	 * Replaces any earlier listener; passing null turns the callbacks off while the analytics
	 * calls made outside the null checks still run.
	 */
	public void setListener(OverWidthSwipeViewListener listener) {
		this.listener = listener;
	}
}

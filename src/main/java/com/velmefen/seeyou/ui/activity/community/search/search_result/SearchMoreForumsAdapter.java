/*
 * Lists forums found by a search and lets the user join one from its row. Rows whose forum_id is
 * -1 keep their space but are hidden; joined forums show an arrow, others an add button that runs
 * joinForum. Joining goes through CommunityController. The adapter learns the outcome from a
 * CircleAddEvent on EventBus, then marks the row joined, caches the forum and posts a
 * CircleStatusEvent. The constructor registers with EventBus, so unregisterEvents must be called
 * when the list is discarded, or the bus keeps a reference to the adapter and its activity.
 */
package com.velmefen.seeyou.ui.activity.community.search.search_result;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.CircleAddEvent;
import com.velmefen.seeyou.ui.activity.community.event.CircleStatusEvent;
import com.velmefen.seeyou.ui.activity.community.event.CommunityEventDispatcher;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityCacheManager;
import com.velmefen.seeyou.ui.activity.community.model.ForumSummaryModel;
import com.velmefen.seeyou.ui.activity.community.model.SearchResultItemModel;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SearchMoreForumsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Application context for inflating, skinning, images and toasts; the activity is kept
	 * separately because the join request needs it.
	 */
	private Context context;

	private Activity activity;
	private List<SearchResultItemModel> forums;

	public SearchMoreForumsAdapter(Activity activity, List<SearchResultItemModel> focusForums) {
		this.context = activity.getApplicationContext();
		this.activity = activity;
		this.forums = focusForums;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		EventBus.getDefault().register(this);
	}

	public void unregisterEvents() {
		EventBus.getDefault().unregister(this);
	}

	@Override
	public int getCount() {
		// forums must be non-null, since its size is read without a check.
		return forums.size();
	}

	@Override
	public Object getItem(int position) {
		return forums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A holder is created on each call but replaced by the tagged one when a view is recycled,
		// so skin colors are applied only when a row is first inflated.
		ViewHolder vh = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.more_circle_new, null);
			vh.bindViews(convertView);
			vh.applySkin();
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final SearchResultItemModel ff = forums.get(position);
		// forum_id 为 -1 的项只占位,不显示内容
		if (StringUtils.toInt(ff.forum_id) == -1) {
			vh.itemContainer.setVisibility(View.INVISIBLE);
			vh.divider.setVisibility(View.INVISIBLE);
			vh.newMsgView.setVisibility(View.GONE);
		}
		else {

			// Visibility is restored here because a recycled view may come from a hidden
			// placeholder row.
			vh.itemContainer.setVisibility(View.VISIBLE);
			vh.divider.setVisibility(View.VISIBLE);

			vh.titleView.setText(ff.name);
			vh.descView.setText(Html.fromHtml(ff.introduction));
			ImageLoader.getInstance().displayImage(
						context.getApplicationContext(),
						vh.logoImage,
						forums.get(position).icon2,
						R.drawable.apk_quavolix_three,
						R.drawable.apk_quavolix_three,
						0,
						0,
						true,
						ImageLoader.getDefaultImageSize(context.getApplicationContext()),
						ImageLoader.getDefaultImageSize(context.getApplicationContext()),
						null);
				vh.addButton.setVisibility(View.VISIBLE);
				// The joined state is read at bind time, so a row only changes once
				// notifyDataSetChanged runs, as onEventMainThread does.
				if (ff.is_joined) {
					// 已经加入这个圈子
					SkinEngine.getInstance().setImageDrawable(context, vh.addButton, R.drawable.apk_all_rightarrow);
					// Clearing the listener stops a recycled row from keeping the join handler of
					// an unjoined forum it showed before.
					vh.addButton.setOnClickListener(null);
				} else {
					SkinEngine.getInstance().setImageDrawable(context, vh.addButton, R.drawable.btn_detail_add_selector);
					vh.addButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!ff.is_joined) { 
								// 当圈子未加入的时候才加入本圈子
								joinForum(ff);
							}
						}
					});
				}
				vh.newMsgView.setVisibility(View.GONE);
				vh.moveToTopView.setVisibility(View.GONE);
		}
		return convertView;
	}

	final void joinForum(SearchResultItemModel ff) {
		try {
			// A user id of zero or less means no one is logged in, so the user sees a prompt and
			// is sent to login instead of joining.
			if (BeanManager.getUtilSaver().getUserId(context.getApplicationContext()) <= 0) {
				ToastUtils.show(context.getApplicationContext(), context.getApplicationContext().getResources()
						.getString(R.string.login_if_youwant_something));
				CommunityEventDispatcher.getInstance().jumpToLogin(context.getApplicationContext(), false);
				return;
			}
			// 加入圈子
			CommunityController.getInstance().joinForum(activity, ff.id);
		} catch (Exception e) {
			// Failures in the login check or the request are only logged, with no toast.
			e.printStackTrace();
		}
	}
	
	/**
	 * EventBus calls this on the main thread for every CircleAddEvent posted while the adapter is
	 * registered, not only for joins started from this list.
	 */
	public void onEventMainThread(CircleAddEvent event) {
		HttpResult result =  event.result;
		if (result.isSuccess()) { // 加入圈子成功
			ForumSummaryModel forum = event.forum;
			for(SearchResultItemModel ff : forums){
				// The event's message carries the joined forum id, and the loop stops at the first
				// match. Example: with rows of ids 7 and 9 and message 9, only the second row
				// becomes joined.
				if(ff.id.equals(event.message)){
					ff.is_joined = true;
					break;
				}
			}
			notifyDataSetChanged();
			ToastUtils.show(
					context.getApplicationContext(),
					context.getApplicationContext().getResources().getString(R.string.add_circle_success)
							+ forum.name);
			// 将加入的圈子放到缓存中
			CommunityCacheManager.getInstance().addForum(context.getApplicationContext(), forum);
			CircleStatusEvent statusEvent = new CircleStatusEvent(forum, 2);
			// The adapter has no handler for CircleStatusEvent, so this only informs other
			// subscribers of the join.
			EventBus.getDefault().post(statusEvent);
		} else {
			String error = result.getErrorMessage();
			// A fallback message is shown only when the result has no error text; when error text
			// exists, nothing is shown here.
			if (StringUtils.isNull(error)) {
				ToastUtils.show(context.getApplicationContext(), "加入圈子失败");
			}
		}
	}

	private class ViewHolder {
		private View itemContainer;
		private LoaderImageView logoImage;
		private View divider;
		private TextView titleView, descView;
		private TextView newMsgView;
		private ImageView addButton;
		private TextView moveToTopView;

		@SuppressLint("ResourceAsColor")
		private void applySkin() {
			SkinEngine.getInstance().setViewBackground(context, itemContainer, R.drawable.apk_all_white_selector);
			SkinEngine.getInstance().setTextColor(context, titleView, R.color.black_a);
			SkinEngine.getInstance().setTextColor(context, descView, R.color.black_b);
			SkinEngine.getInstance().setViewBackground(context, divider, R.drawable.apk_all_lineone);
		}

		private void bindViews(View convertView) {
			convertView.findViewById(R.id.viewTopSpace);
			newMsgView = (TextView) convertView.findViewById(R.id.tvNewMsg);
			itemContainer = convertView.findViewById(R.id.item_container);
			addButton = (ImageView) convertView.findViewById(R.id.btn_add_forum);
			titleView = (TextView) convertView.findViewById(R.id.item_circle_title);
			descView = (TextView) convertView.findViewById(R.id.item_circle_des);
			logoImage = (LoaderImageView) convertView.findViewById(R.id.item_circle_image);
			divider = convertView.findViewById(R.id.viewLine);
			moveToTopView = (TextView) convertView.findViewById(R.id.move_to_top);
		}
	}
}

/*
 * Shows circle members in one ListView, with section headers and member rows mixed in a single
 * Member list. A member with a non-empty sectionName becomes a header that shows that name. Any
 * other member becomes a row with a round avatar and screen name, and tapping it opens that
 * person's page. getItemViewType picks the layout, and with two view types ListView only reuses a
 * view for a row of the same type, so the holder in the tag matches the row.
 */
package com.velmefen.seeyou.ui.activity.community.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityOperateDispatcher;
import com.velmefen.seeyou.ui.activity.community.model.Member;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class CircleManagerAdapter extends BaseAdapter {

	private Activity activity;
	LayoutInflater inflater;

	private List<Member> members = new ArrayList<>();

	public CircleManagerAdapter(Activity activity, List<Member> members) {
		this.activity = activity;
		inflater = activity.getLayoutInflater();
		// Keeps the list passed in; the initial ArrayList in the field declaration is replaced.
		this.members = members;
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		// Answers with the position itself, not the Member at it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyHolder holder;
		try {
			int type = getItemViewType(position);
			String sectionName;

			// A reused view already carries a holder of its own type, set in the else branch
			// below.
			if (convertView != null) {
				holder = (MyHolder) convertView.getTag();
			} else {
				holder = new MyHolder();
				if (type == Type.Section.ordinal()) {
					convertView = inflater.inflate(R.layout.layout_community_manager_item_title, parent, false);
				} else {
					convertView = inflater.inflate(R.layout.layout_community_manager_item_content, parent, false);
				}

				if (type == Type.Section.ordinal()) {
					holder.sectionNameView = (TextView) convertView.findViewById(R.id.sectionName);
				} else {
					holder.avatarView = (LoaderImageView) convertView.findViewById(R.id.ivPersonalHead);
					holder.userNameView = (TextView) convertView.findViewById(R.id.userName);
					holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.contentView);
				}
				convertView.setTag(holder);
			}

			final Member member = members.get(position);
			if (type == Type.Section.ordinal()) {
				sectionName = member.sectionName;
				holder.sectionNameView.setText(sectionName);
			} else {
				holder.userNameView.setText(member.screen_name);

				// 50dp, for example 150px at density 3, used for both the width and the height of
				// the avatar.
				int width = DeviceUtils.dp2px(activity, 50f);
				ImageLoadParams mImageParams = new ImageLoadParams();
				mImageParams.defaultholder = R.drawable.apk_mine_photo;
				mImageParams.failholder = 0;
				mImageParams.retryholder = 0;
				mImageParams.bgholder = 0;
				mImageParams.isCircle = true;
				mImageParams.width = width;
				mImageParams.height = width;
				// Loads the avatar as a 50dp circle; a Member without an avatar gets the default picture.
				ImageLoader.getInstance().displayImage(activity, holder.avatarView, member.avatar == null ? null : member.avatar.medium, mImageParams, null);

				holder.contentLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The member captured at this bind makes a reused row open the person it
						// currently shows.
						CommunityOperateDispatcher.getInstance().openPersonPage(activity, member.id, 1, "圈详情", null);
					}
				});
			}

		} catch (Exception e) {
			// Any exception while binding is printed, and the view is returned as far as it was
			// built.
			e.printStackTrace();
		}

		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// A null or empty sectionName means a content row. Section is ordinal 0 and Content is 1,
		// which fit the two types reported by getViewTypeCount.
		return TextUtils.isEmpty(members.get(position).sectionName) ? Type.Content.ordinal() : Type.Section.ordinal();
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of Type constants, because their ordinals are the view types.
		return 2;
	}

	public static class MyHolder {
		public LoaderImageView avatarView;
		public TextView userNameView;
		public TextView sectionNameView;
		public RelativeLayout contentLayout;
	}

	enum Type {
		Section, Content;
	}

}

/*
 * Shows each PersonalInfoModel as a profile detail card. getView inflates a card once, keeps its
 * views in a ViewHolder on the card's tag, and bind turns each section and its divider on or off
 * from the model. Address, star sign, yiyuan and from sections appear only when their text is
 * non-empty. Marriage is always shown, and the touxian section appears when the j list has
 * entries, holding a nested LvAdapter whose item clicks go to DynamicController.jumpToBlock. Some
 * dividers are set by more than one section, so the section that runs later decides their final
 * state.
 */
package com.oblatia.pregnancy.follow.ui.dynamic.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.follow.R;
import com.oblatia.follow.data.PersonalInfoModel;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.HorizontalListView;
import com.oblatia.pregnancy.follow.base.FollowApp;
import com.oblatia.pregnancy.follow.controller.DynamicController;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class MaterialAdapter extends BaseAdapter {
	/**
	 * Must be non-null, because getCount and getItem use it directly.
	 */
	private List<PersonalInfoModel> models;
	private Activity activity;
	private LayoutInflater inflater;
	/**
	 * Defaults to true, which hides the empty view on every card. getView applies it on each call,
	 * so a change shows on the next redraw.
	 */
	private boolean hideEmpty = true;
	/**
	 * Used for jumpToBlock on nested item clicks and for the user-id comparison in bind.
	 */
	DynamicController controller;

	public MaterialAdapter(Activity activity, List<PersonalInfoModel> models,
			int controller, DynamicController ctlr) {
		this.models = models;
		this.activity = activity;
		inflater = ViewFactory.from(FollowApp.getContext()).getLayoutInflater();
		this.controller = ctlr;
	}

	public void setHideEmpty(boolean hideEmpty) {
		this.hideEmpty = hideEmpty;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This fresh holder is used only when a new card is inflated; for a recycled card it is
		// replaced by the holder from the tag.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.layout_material_item, null);
			holder.bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bind(models.get(position), holder);
		// Applied on every call so that a recycled card follows the current hideEmpty value.
		if (hideEmpty) {
			holder.emptyView.setVisibility(View.GONE);
		} else {
			holder.emptyView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private void bind(final PersonalInfoModel info, ViewHolder holder) {
		// Returns without touching any views, so with a null model a recycled card keeps its
		// previous content.
		if(info == null || holder == null){
			return;
		}
		if (!StringUtils.isNull(info.e)) {
			holder.addressLayout.setVisibility(View.VISIBLE);
			holder.addressText.setText(info.e);
			holder.firstDivider.setVisibility(View.VISIBLE);
		} else {
			holder.addressLayout.setVisibility(View.GONE);
			holder.firstDivider.setVisibility(View.GONE);
		}
		
		
		if(!StringUtils.isNull(info.h)){
			holder.yiyuanLayout.setVisibility(View.VISIBLE);
			holder.yiyuanText.setText(info.h);
			holder.tenthDivider.setVisibility(View.VISIBLE);
		}else{
			holder.yiyuanLayout.setVisibility(View.GONE);
			holder.tenthDivider.setVisibility(View.GONE);
		}
		
		
		if (!StringUtils.isNull(info.g)) {
			holder.starSignLayout.setVisibility(View.VISIBLE);
			holder.starSignText.setText(info.g);
			holder.secondDivider.setVisibility(View.VISIBLE);
		} else {
			holder.starSignLayout.setVisibility(View.GONE);
			holder.secondDivider.setVisibility(View.GONE);

		}

		// The marriage section has no hidden state; the boolean f only picks which string resource
		// is shown.
		holder.marriageLayout.setVisibility(View.VISIBLE);
		if (info.f) {
			holder.marriageText.setText(activity.getResources().getString(
					R.string.personal_info_marriage_yes));
		} else {
			holder.marriageText.setText(activity.getResources().getString(
					R.string.personal_info_marriage_no));
		}
		// A null or empty j list hides the whole section and takes the else branch below.
		if ((info.j != null) && info.j.size() > 0) {
			holder.touxianLayout.setVisibility(View.VISIBLE);
			holder.touxianCountText.setText(info.j.size() + "");

			// A new LvAdapter and a new listener are created on every bind, so the nested list
			// always reflects the info bound to this card.
			LvAdapter adapter = new LvAdapter(activity, info);
			holder.rankList.setAdapter(adapter);
			holder.rankList
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The listener captures this card's info, so the clicked position
							// indexes into that model's j list, and the entry's d field is passed
							// to jumpToBlock.
							controller.jumpToBlock(activity,info.j.get(position).d);
						}
					});
			// The header text depends on whether info.a equals the controller's user id.
			if (info.a == controller.getUserId()) {
				holder.touxianInfoText.setText("我的头衔");
			} else {
				holder.touxianInfoText.setText("她的头衔");
			}

			holder.fourthDivider.setVisibility(View.VISIBLE);
			holder.thirdDivider.setVisibility(View.VISIBLE);
		} else {
			holder.touxianLayout.setVisibility(View.GONE);
			holder.fourthDivider.setVisibility(View.GONE);
			//如果没有设置来源，则隐藏此divider
			if(StringUtils.isNull(info.n)){
				holder.thirdDivider.setVisibility(View.GONE);
			} else {
				holder.thirdDivider.setVisibility(View.VISIBLE);
			}
		}

		// This block runs last and overwrites fourthDivider. For example, with two j entries and
		// an empty n, the touxian block shows fourthDivider and this block hides it again, so the
		// from section alone decides its final state.
		if (!StringUtils.isNull(info.n)) {
			holder.fromLayout.setVisibility(View.VISIBLE);
			holder.fromText.setText(info.n);
			holder.fourthDivider.setVisibility(View.VISIBLE);
		} else {
			holder.fromLayout.setVisibility(View.GONE);
			holder.fourthDivider.setVisibility(View.GONE);
		}

	}

	class ViewHolder {

		private LinearLayout addressLayout;
		private LinearLayout starSignLayout;
		private LinearLayout marriageLayout;
		private LinearLayout touxianLayout;
		private LinearLayout fromLayout;
		private LinearLayout yiyuanLayout;

		/**
		 * Section dividers. bind changes thirdDivider and fourthDivider from more than one
		 * section, and each of the others together with its own section.
		 */
		private ImageView firstDivider;
		private ImageView secondDivider;
		private ImageView thirdDivider;
		private ImageView fourthDivider;
		private ImageView tenthDivider;

		private TextView addressText;
		private TextView starSignText;
		// 头衔信息的文字
		private TextView touxianInfoText;
		private TextView marriageText;
		private TextView touxianCountText;
		private TextView fromText;
		private TextView yiyuanText;
		
		private HorizontalListView rankList;

		private View emptyView;

		/**
		 * Must run once on a freshly inflated card before bind reads any field, because every
		 * field is filled by an id lookup in that card's layout.
		 */
		public void bindViews(View convertView) {
			addressLayout = (LinearLayout) convertView
					.findViewById(R.id.llAddress);
			touxianInfoText = (TextView) convertView
					.findViewById(R.id.tvTouxianInfo);
			starSignLayout = (LinearLayout) convertView
					.findViewById(R.id.llXingzuo);
			marriageLayout = (LinearLayout) convertView
					.findViewById(R.id.llMarriage);
			touxianLayout = (LinearLayout) convertView
					.findViewById(R.id.llTouxian);
			fromLayout = (LinearLayout) convertView.findViewById(R.id.llFrom);
			yiyuanLayout = (LinearLayout) convertView.findViewById(R.id.llYiYuan);
			fromText = (TextView) convertView.findViewById(R.id.tvFrom);
			firstDivider = (ImageView) convertView.findViewById(R.id.divider1);
			secondDivider = (ImageView) convertView.findViewById(R.id.divider2);
			thirdDivider = (ImageView) convertView.findViewById(R.id.divider3);
			fourthDivider = (ImageView) convertView.findViewById(R.id.divider4);
			tenthDivider = (ImageView) convertView.findViewById(R.id.divider10);
			addressText = (TextView) convertView.findViewById(R.id.tvAddress);
			starSignText = (TextView) convertView.findViewById(R.id.tvXingzuo);
			marriageText = (TextView) convertView.findViewById(R.id.tvMarriage);
			
			yiyuanText = (TextView) convertView.findViewById(R.id.tvYiYuan);
			touxianCountText = (TextView) convertView
					.findViewById(R.id.tvTouxianCount);
			touxianCountText = (TextView) convertView
					.findViewById(R.id.tvTouxianCount);
			emptyView = convertView.findViewById(R.id.viewEmp);
			rankList = (HorizontalListView) convertView.findViewById(R.id.horlvRank);

		}
	}
}

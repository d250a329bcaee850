/*
 * Builds the per-stage rows of a food detail. Each of the pregnant, puerpera, lactation and baby
 * comment/notice pairs whose comment is non-empty gets one row, in that fixed order. A row shows
 * the stage title, the comment and a badge chosen by the notice code. The baby row also shows a
 * month line when its code is 1 and the detail's baby notice month is non-zero. The three badge
 * icons are loaded and sized once in the constructor and reused for every row.
 */
package com.oblatia.pregnancy.tools.ui.tools.caneatordo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.CanEatDetailDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;

import java.util.ArrayList;
import java.util.List;

public class CanEatDetailFoodStateAdapter extends BaseAdapter {
	List<FoodState> states = new ArrayList<FoodState>();
	private final Context context;
	Resources resources;
	
	/**
	 * Title resources indexed 0 to 3 in the order addStates checks the stages; getView compares a
	 * row's title with R.string.baobao to find the baby row.
	 */
	int[] stateTitles = {R.string.yunfu, R.string.chanfu, R.string.fulu, R.string.baobao};
	
	private Drawable canEatDrawable;
	private Drawable forbidDrawable;
	private Drawable noticeDrawable;
	
	/**
	 * Kept so getView can read the baby notice month; it is assigned after addStates, which works
	 * on the argument directly.
	 */
	private CanEatDetailDO detail;

	public CanEatDetailFoodStateAdapter(Context context, CanEatDetailDO d) {
		this.context = context;
		this.resources = this.context.getResources();
		initDrawables();
		addStates(d);
		detail = d;
	}
	
	private void addStates(CanEatDetailDO d) {
		if (d != null) {
			// Stages with empty comments are skipped, so positions do not map to fixed stages. For
			// example, with only lactation and baby comments, position 0 is lactation and position
			// 1 is baby.
			if (!TextUtils.isEmpty(d.getPregnant_comment())) {
				FoodState state = new FoodState(stateTitles[0], d.getPregnant_comment(), d.getPregnant_notice());
				states.add(state);
			}
			if (!TextUtils.isEmpty(d.getPuerpera_comment())) {
				FoodState state = new FoodState(stateTitles[1], d.getPuerpera_comment(), d.getPuerpera_notice());
				states.add(state);
			}
			if (!TextUtils.isEmpty(d.getLactation_comment())) {
				FoodState state = new FoodState(stateTitles[2], d.getLactation_comment(), d.getLactation_notice());
				states.add(state);
			}
			if (!TextUtils.isEmpty(d.getBaby_comment())) {
				FoodState state = new FoodState(stateTitles[3], d.getBaby_comment(), d.getBaby_notice());
				states.add(state);
			}
		}
		
	}
	
	private void initDrawables() {
		canEatDrawable = resources.getDrawable(R.drawable.apk_tool_candu);
		forbidDrawable = resources.getDrawable(R.drawable.apk_tool_forbit);
		noticeDrawable = resources.getDrawable(R.drawable.apk_tool_notice);
		
		// setCompoundDrawables draws nothing for a drawable without bounds, so each icon is given
		// its minimum width and height.
		canEatDrawable.setBounds(0, 0, canEatDrawable.getMinimumWidth(), canEatDrawable.getMinimumHeight());
		forbidDrawable.setBounds(0, 0, forbidDrawable.getMinimumWidth(), forbidDrawable.getMinimumHeight());
		noticeDrawable.setBounds(0, 0, noticeDrawable.getMinimumWidth(), noticeDrawable.getMinimumHeight());
	}


	@Override
	public int getCount() {
		return states == null ? 0 : states.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		// A new row is inflated only when there is none to recycle; otherwise the holder is taken
		// from the tag.
		if (convertView == null) {
			convertView = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(
					R.layout.can_eat_detial_food_state_item, null);
			holder = new HolderView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		FoodState state = states.get(position);
		holder.titleView.setText(state.title);
		holder.desView.setText(state.des);
		setStateView(holder.stateView, state.state);
		
		// For example, a baby row with code 1 and month 6 shows the month line. A month of 0 or
		// any other code hides it, which also clears a line left over on a recycled row.
		int month = detail.getBaby_notice_month();
		if (state.title == R.string.baobao && state.state == 1 && month != 0) {
			setMonthView(holder.stateDecView, state.state, month);
			holder.stateDecView.setVisibility(View.VISIBLE);
		} else {
			holder.stateDecView.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * The state codes are 1 (suitable), 2 (taboo) and 3 (eat with care). Any other value hides the
	 * view; it is made visible first, so a recycled row shows its state again.
	 */
	public void setStateView(TextView view, int state) {
		view.setVisibility(View.VISIBLE);
		switch (state) {
		case 1:
			view.setText(R.string.shiyi);
			view.setCompoundDrawables(canEatDrawable, null, null, null);
			view.setTextColor(SkinManager.getInstance().getColor(R.color.color_agree));
			break;
		case 2:
			view.setCompoundDrawables(forbidDrawable, null, null, null);
			view.setText(R.string.taboo);
			view.setTextColor(SkinManager.getInstance().getColor(R.color.colour_r));
			break;
		case 3:
			view.setCompoundDrawables(noticeDrawable, null, null, null);
			view.setText(R.string.shenchi);
			view.setTextColor(SkinManager.getInstance().getColor(R.color.colour_d));
			break;
		default:
			view.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * The text is the month number plus a fixed suffix in all three cases, and only the color
	 * differs. Other codes hide the view, but getView only calls this with code 1.
	 */
	public void setMonthView(TextView view, int state, int month) {
		switch (state) {
		case 1:
			view.setText(month + "个月能吃");
			view.setTextColor(SkinManager.getInstance().getColor(R.color.color_agree));
			break;
		case 2:
			view.setText(month + "个月能吃");
			view.setTextColor(SkinManager.getInstance().getColor(R.color.colour_r));
			break;
		case 3:
			view.setText(month + "个月能吃");
			view.setTextColor(SkinManager.getInstance().getColor(R.color.colour_d));
			break;
		default:
			view.setVisibility(View.GONE);
			break;
		}
	}
	
	
	class HolderView {
		private final TextView titleView;
		private final TextView stateView;
		private final TextView desView;
		private final TextView stateDecView;

		HolderView(View view) {
			titleView = (TextView) view.findViewById(R.id.tvTitle);
			stateView = (TextView) view.findViewById(R.id.tvState);
			desView = (TextView) view.findViewById(R.id.tvDes);
			stateDecView = (TextView) view.findViewById(R.id.tvStateDec);
		}
	}

	/**
	 * Row data: title is a string resource id, des is the stage comment and state is the notice
	 * code passed to setStateView.
	 */
	class FoodState {
		public int title;
		public String des;
		public int state;

		public FoodState(int title, String des, int state) {
			this.title = title;
			this.des = des;
			this.state = state;
		}
	}
}

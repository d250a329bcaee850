/*
 * Binds relatives to list rows: each row shows the identity name or a not-set text, the visit
 * count, a relative last-visit time and a round avatar, and shows a selection icon and accepts
 * taps only when the adapter is editable. The list is the caller's own instance, so the caller
 * edits it and then notifies this adapter. formatCount shortens large counts to units of 万 or 亿
 * with one decimal digit, e.g. 12345 becomes 1.2万.
 */
package com.velmefen.baby.ui.main.relative.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.timeaxis.model.InviteCodeDO;
import com.velmefen.baby.ui.main.timeaxis.model.RelativeDO;
import com.velmefen.baby.ui.utils.BabySpecialTimeUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 亲友管理列表的适配器
 * 
 * 
 */
public class RelativeManageAdapter extends BaseAdapter {

	/**
	 * Caller's list, read on every getCount and getView; a null list shows zero rows.
	 */
	private List<RelativeDO> relatives;
	private Context context;
	private MItemClicked itemClickListener;
	private boolean editable;

	public RelativeManageAdapter(Context context, List<RelativeDO> relatives,
			MItemClicked itemClickListener, boolean editable) {
		this.context = context;
		this.relatives = relatives;
		this.itemClickListener = itemClickListener;
		this.editable = editable;
	}

	@Override
	public int getCount() {
		if (relatives == null) {
			return 0;
		}
		return relatives.size();
	}

	@Override
	public Object getItem(int position) {
		return relatives.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated only when no recycled view is offered; its ViewHolder rides in the
		// view tag so later binds skip findViewById.
		if (convertView == null) {
			convertView = ViewFactory.from(this.context).getLayoutInflater()
					.inflate(R.layout.item_relative_info, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		RelativeDO mRelative = relatives.get(position);

		// IDENTITY_ID_NONE rows show the invite_no_set_rel text instead of an identity name.
		String name = mRelative.getIdentity_id() == InviteCodeDO.IDENTITY_ID_NONE ? context
				.getString(R.string.invite_no_set_rel) : mRelative.getIdentity_name();
		viewHolder.nameView.setText(name);
		viewHolder.visitTimesView.setText(context.getString(R.string.relative_details_visit_tims, formatCount(mRelative.getVisit_times())));
		viewHolder.lastVisitView.setText(formatLastVisit(mRelative.getLast_visit()));
		ImageLoadParams mImageLoadParams;
		mImageLoadParams = new ImageLoadParams();
		mImageLoadParams.failureHolder = mImageLoadParams.placeholder = mImageLoadParams.retryHolder = R.drawable.apk_all_usericon;
		mImageLoadParams.height = mImageLoadParams.width = DeviceUtils.dp2px(context, 60f);
		mImageLoadParams.round = true;
		// With no avatar the default icon is set directly, so a recycled row does not keep the
		// previous relative's picture.
		if (!StringUtils.isEmpty(mRelative.getAvatar()))
			ImageLoader.getInstance().displayImage(context, viewHolder.iconView,
					mRelative.getAvatar(), mImageLoadParams, null);
		else
			viewHolder.iconView.setImageResource(R.drawable.apk_all_usericon);
		// The listener is replaced on each bind because it captures position, which changes when
		// the row view is recycled.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editable && itemClickListener != null) {
					itemClickListener.onItemClicked(position);
				}
			}
		});
		viewHolder.selectView
				.setVisibility(editable ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	private String formatLastVisit(long time) {
        // A zero time shows an empty string.
        if (time == 0) {
			return "";
		}else {
			Calendar calendar = Calendar.getInstance();
			// The stored time is taken as seconds and multiplied by 1000 for setTimeInMillis,
			// which expects milliseconds.
			calendar.setTimeInMillis(time * 1000);
			 String str_lastLogin = BabySpecialTimeUtil.formatRelativeTime(
					 DateUtils.format(calendar, 0), false, 1, 0);
			 return str_lastLogin;
		}
    }

	protected static class ViewHolder {
		LoaderImageView iconView;
		TextView nameView;
		TextView visitTimesView;
		TextView lastVisitView;
		ImageView selectView;

		public ViewHolder(View convertView) {
			iconView = (LoaderImageView) convertView
					.findViewById(R.id.livRelativeIcon);
			nameView = (TextView) convertView
					.findViewById(R.id.tvRelativeName);
			visitTimesView = (TextView) convertView
					.findViewById(R.id.tvVisitTimes);
			lastVisitView = (TextView) convertView
					.findViewById(R.id.tvRecentVisitTime);
			selectView = (ImageView) convertView
					.findViewById(R.id.iv_baby_somebody);
		}
	}

	public interface MItemClicked {
		void onItemClicked(int position);
	}

	/**
	 * Counts are cut, not rounded: 19999 keeps "19" and gives 1.9万, 10000 gives 1万, 99999999 keeps
	 * "99999" and gives 9999.9万, and 123456789 keeps "12" and gives 1.2亿; counts of 4 digits or
	 * fewer are returned unchanged.
	 */
	public String formatCount(long pregnancyCount){
		String countStr = String.valueOf(pregnancyCount);
		if(countStr.length() > 8){
			return StringUtils.concat(new Object[]{trimCountText(countStr.substring(0, countStr.length() - 7)), "亿"});
		}else if(countStr.length() > 4){
			return StringUtils.concat(new Object[]{trimCountText(countStr.substring(0, countStr.length() - 3)), "万"});
		}

		return String.valueOf(pregnancyCount);
	}

	/**
	 * Turns the last digit into one decimal place and drops it when it is 0, e.g. "12" gives "1.2"
	 * and "10" gives "1"; both callers pass at least two characters.
	 */
	private String trimCountText(String str){
		if(str.endsWith("0")){
			return str.substring(0, str.length() -1);
		}
		return StringUtils.concat(new Object[]{str.substring(0, str.length() -1), ".", str.charAt(str.length() - 1)});
	}


}

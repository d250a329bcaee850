/*
 * Turns a list of LocalAccountDO records into one text row each for a ListView. getView inflates a
 * row only when no recycled view is given, and it keeps the row's views in a ViewHolder stored as
 * the view's tag, so reused rows skip the lookups and styling. The row text is chosen from
 * item.platform and item.username. A named QQ or Weibo account is shown with a quoted prefix, an
 * email name is shown as is, and a phone number of 11 or more characters is masked. An empty or
 * null name falls back to a fixed phrase for that platform.
 */
package com.oblatia.pregnancy.ui.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.data.LocalAccountDO;
import com.oblatia.pregnancy.utils.StringToolUtils;

import java.util.List;

/**
 * 本地登录帐号列表
 * 
 */
public class LocalAccountAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	List<LocalAccountDO> data;

	public LocalAccountAdapter(Context context, List<LocalAccountDO> data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(this.context);

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView asks for no rows and getItem is never
		// reached.
		return this.data == null ? 0 : this.data.size();
	}

	@Override
	public Object getItem(int position) {

		// There is no range check here, and the ListView calls it only for positions below
		// getCount.
		return this.data.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the id, so ids follow list order rather than the account.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LocalAccountDO item = (LocalAccountDO) getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, and the divider, background and text colour are set once
			// here and kept when the row is reused.
			convertView = inflater.inflate(R.layout.local_account_item, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(com.quavolix.eco.R.id.tv);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.item_container);
			holder.lineView = convertView.findViewById(R.id.line);
			holder.lineView.setBackgroundResource(R.drawable.apk_all_lineone);
			holder.container
					.setBackgroundResource(R.drawable.apk_all_white_selector);
			holder.titleView.setTextColor(context.getResources().getColor(
					com.quavolix.eco.R.color.black_a));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 1: QQ, 2: 微博, 3: 邮箱, 4: 手机
		if (item.platform == 1) {
			if (item.username != null && !item.username.equals("")) {
				holder.titleView.setText(StringToolUtils.concat(new Object[]{"QQ账号 \"", item.username,
						"\""}));
			} else {
				holder.titleView.setText("通过QQ账号登录");
			}
		} else if (item.platform == 2) {
			if (item.username != null && !item.username.equals("")) {
				holder.titleView.setText(StringToolUtils.concat(new Object[]{"微博账号 \"",
						item.username, "\""}));
			} else {
				holder.titleView.setText("通过微博账号登录");
			}
		}

		// This chain is separate from the QQ and Weibo one, but platform values exclude each
		// other. A platform outside 1 to 4 sets no text, so a recycled row keeps its earlier text.
		if (item.platform == 3) {
			if (item.username != null && !item.username.equals("")) {
				holder.titleView.setText(item.username);
			} else {
				holder.titleView.setText("通过邮箱登录");
			}
		} else if (item.platform == 4) {
			if (item.username != null && !item.username.equals("")) {
				// Keeps characters 0–2 and 7–10 and masks the four between, e.g. 13812345678
				// becomes 138****5678. A username shorter than 11 characters is shown as is.
				if (item.username.length() >= 11) {
					String s1 = item.username.substring(0, 3);
					String s2 = item.username.substring(7, 11);
					holder.titleView.setText(StringToolUtils.concat(new Object[]{s1, "****", s2}));
				} else {
					holder.titleView.setText(item.username);
				}
			} else {
				holder.titleView.setText("通过手机登录");
			}
		}

		return convertView;
	}

	/**
	 * Holds a row's looked-up views so getView can reach them through the view's tag.
	 */
	class ViewHolder {
		RelativeLayout container;
		TextView titleView;
		View lineView;
	}

}

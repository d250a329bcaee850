package com.velmefen.seeyou.ui.activity.community.rank;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.community.event.CommunityEventDispatcher;
import com.umeng.analytics.MobclickAgent;

class BangbangFragment$11 implements AdapterView.OnItemClickListener {
	final BangbangFragment fragment;

	BangbangFragment$11(BangbangFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Any exception from the lookup or the jump is printed and swallowed, so the click does
		// nothing.
		try {
			// List position 0 is not a rank entry, so position N maps to rankList index N-1;
			// position 1 opens rankList.get(0). An empty list ignores clicks.
			if ((this.fragment.rankList != null) && (this.fragment.rankList.size() > 0) && (position > 0)
					&& (position <= this.fragment.rankList.size())) {
				MobclickAgent.onEvent(this.fragment.context, "bbb-grzl");
				CommunityEventDispatcher.getInstance().jumpToPersonActivity(
						this.fragment.getActivity(), this.fragment.rankList.get(position - 1).user_id,
						3, new BangbangFragment$11$1(this, position));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

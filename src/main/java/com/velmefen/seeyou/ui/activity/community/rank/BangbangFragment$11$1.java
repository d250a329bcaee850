/*
 * Follow-status callback for a rank entry opened from the list; it maps the returned status to
 * that entry's is_follow flag and then redraws the list.
 */
package com.velmefen.seeyou.ui.activity.community.rank;

import com.oblatia.framework.ui.listener.OnFollowListener;

class BangbangFragment$11$1 implements OnFollowListener {
	final BangbangFragment$11 itemClickListener;
	final int position;

	BangbangFragment$11$1(BangbangFragment$11 itemClickListener, int position) {
		this.itemClickListener = itemClickListener;
		this.position = position;
	}

	@Override
	public void onFollow(int status) {
		// list positions are shifted by one against the rank list
		if ((status != 0) && (status != 2)) {
			// Statuses 1, 3 and 4 mean followed and 0 and 2 mean not followed; any other code
			// leaves the flag unchanged, but the adapter still refreshes.
			if ((status == 1) || (status == 3) || (status == 4))
				this.itemClickListener.fragment.rankList.get(this.position - 1).is_follow = true;
		} else {
			this.itemClickListener.fragment.rankList.get(this.position - 1).is_follow = false;
		}
		this.itemClickListener.fragment.adapter.notifyDataSetChanged();
	}
}

/*
 * Click handler for the rank rules link. When rank data with a non-empty rule_url has loaded, it
 * logs an analytics event and opens the rule page in a web view, with an istataquan query
 * parameter chosen from the hosting activity's sourceType. Otherwise it shows a toast asking the
 * user to retry.
 */
package com.velmefen.seeyou.ui.activity.community.rank;

import android.text.TextUtils;
import android.view.View;

import com.velmefen.seeyou.ui.activity.community.event.CommunityEventDispatcher;
import com.oblatia.sdk.core.ToastUtils;
import com.umeng.analytics.MobclickAgent;

class BangbangFragment$7 implements View.OnClickListener {
	final BangbangFragment fragment;

	BangbangFragment$7(BangbangFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if ((this.fragment.rankData != null) && (!TextUtils.isEmpty(this.fragment.rankData.rule_url))) {
			MobclickAgent.onEvent(this.fragment.context, "bbb-gzsm");
			// sourceType 2 adds istataquan=2 and any other value adds 1; the cast requires the
			// hosting activity to be a RankFragmentActivity.
			if (((RankFragmentActivity) this.fragment.getActivity()).sourceType == 2) {
				// A '?' already present means a query exists, so the flag joins with '&':
				// "page?id=5" becomes "page?id=5&istataquan=2", while "page" becomes
				// "page?istataquan=2".
				String url = this.fragment.rankData.rule_url.contains("?")
						? this.fragment.rankData.rule_url + "&istataquan=2"
						: this.fragment.rankData.rule_url + "?istataquan=2";
				CommunityEventDispatcher.getInstance().jumpToWebview(this.fragment.context, url, "",
						true, null);
			} else {
				String url = this.fragment.rankData.rule_url.contains("?")
						? this.fragment.rankData.rule_url + "&istataquan=1"
						: this.fragment.rankData.rule_url + "?istataquan=1";
				CommunityEventDispatcher.getInstance().jumpToWebview(this.fragment.context, url, "",
						true, null);
			}
		} else {
			ToastUtils.show(this.fragment.context, "数据未加载完成，请重试");
		}
	}
}

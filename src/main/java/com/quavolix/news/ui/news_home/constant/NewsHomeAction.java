/*
 * Lists the actions offered when sharing a home-feed item, each bound to a title string resource,
 * an icon drawable, a tracking string and a numeric share type. The constructor stores the four
 * values and the getters return them unchanged. COPY_URL, NO_LIKE and REPORT carry an empty
 * tracking string, and share types run 1 to 5 in declaration order.
 */
package com.quavolix.news.ui.news_home.constant;

import com.quavolix.news.R;

/**
 *
 * 头条首页item分享的操作类型
 *
 */
public enum NewsHomeAction {
    COLLECT(R.string.share_collect, R.drawable.all_share_btn_favorited, "home-sc", 1),
    NOT_COLLECT(R.string.share_not_collect, R.drawable.all_share_btn_favorited_hover, "home-qxsc", 2),
    COPY_URL(R.string.share_copy_url, R.drawable.all_share_btn_copy, "", 3),
    NO_LIKE(R.string.share_no_like, R.drawable.all_share_btn_unlike, "", 4),
    REPORT(R.string.share_report, R.drawable.all_share_btn_report, "", 5)
    ;

    private int titleId;
    private int iconId;
    private String traceString;
	private int shareType;

	NewsHomeAction(int titleId, int iconId, String traceString, int shareType) {
        this.titleId = titleId;
        this.iconId = iconId;
        this.traceString = traceString;
		this.shareType = shareType;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getIconId() {
        return iconId;
    }

    public String getTraceString() {
        return traceString;
    }

	public int getShareType() {
		return shareType;
	}
}

/*
 * Extends the news H5 article fragment with an author strip and a follow button in the title bar.
 * The publisher comes from the loaded review list through bindPublisher, which fills in the name,
 * avatar, badge and follow state. After a NewsWebViewEvent the fragment asks the page for its
 * title height, and the page answers through the JavaScript interface getAvatarBottom. Scroll
 * callbacks then show the author strip only once the content has scrolled past that point. Follow
 * changes from MyhFollowEvent are sent back to the page through the JS bridge. initTitleBar must
 * run before any binding or scroll update, because those use the views it looks up.
 */
package com.quavolix.news.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.event.NewsWebViewEvent;
import com.quavolix.news.model.NewsDetailReviewListModel;
import com.quavolix.news.model.NewsFollowStatus;
import com.quavolix.news.model.NewsReviewPublisherModel;
import com.quavolix.news.util.NewsUtils;
import com.quavolix.news.view.MyhFollowButton;
import com.quavolix.news.view.newshomeparallaxlistview.NewsHomeController;
import com.oblatia.framework.ui.listener.OnFollowListener;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.webview.MyhFollowEvent;
import com.oblatia.period.base.account.AccountAction;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.LogUtils;

import org.json.JSONObject;

/**
 * (美柚号)文章 详情fragment
 */
public class MyhH5Fragment extends NewsH5Fragment {

	private final static String LOG_TAG = "MyhH5Fragment";

	/**
	 * Scroll offset in pixels at which the author strip may appear. It stays 0 until the page
	 * reports it, and while it is 0 the strip stays hidden.
	 */
	private int avatarBottom;
	private LoaderImageView authorAvatar;
	private TextView authorName;
	private MyhFollowButton followButton;
	private View authorLayout;
	private NewsReviewPublisherModel publisher;

	/**
	 * newsUrl is stored under the key "url" and url under the key "apiurl".
	 */
	public static MyhH5Fragment newInstance(int newsId, String newsUrl, String url, String topParams , boolean isFromUri) {
		MyhH5Fragment fragment = new MyhH5Fragment();
		Bundle bundle = new Bundle();
		bundle.putInt("newsId", newsId);
		bundle.putString("url", newsUrl);
		bundle.putString("apiurl", url);
		bundle.putString("topParams", topParams);
		bundle.putBoolean("isFromUri", isFromUri);
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		authorLayout = titleBarCommon.findViewById(R.id.news_h5_author_ll);
		// When following is disabled, the strip is made INVISIBLE, so it keeps its space, rather
		// than GONE.
		if (!NewsHomeController.getInstance().isFollowEnabled()) {
			authorLayout.setVisibility(View.INVISIBLE);
		} else {
			authorLayout.setVisibility(View.VISIBLE);
		}
		authorAvatar = (LoaderImageView) titleBarCommon.findViewById(R.id.imv_news_h5_author_avatar);
		authorName = (TextView) titleBarCommon.findViewById(R.id.tv_news_h5_author_name);
		authorLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicking does nothing until the review list has loaded and a publisher is bound.
				if (mReviewListModel != null && publisher != null) {
					NewsUtils.enterPublisherPage(getContext(), publisher.id , publisher.error);
				}
			}
		});

		final View shadowButton = titleBarCommon.findViewById(R.id.myh_follow_shadow_btn);
		followButton = (MyhFollowButton) titleBarCommon.findViewById(R.id.myh_follow_btn);
		if (!NewsHomeController.getInstance().isFollowEnabled()) {
			followButton.setVisibility(View.GONE);
		}
		followButton.setOnFollowListener(new OnFollowListener() {
			@Override
			public void onFollow(int status) {
				if (!NewsHomeController.getInstance().isFollowEnabled()) {
					followButton.setVisibility(View.GONE);
				} else {
					// Saves the new status on the bound publisher. Once followed, both buttons are
					// hidden. When not followed, the follow button gets its label back and the
					// shadow button keeps its space while invisible.
					publisher.is_followed = status;
					if (NewsFollowStatus.isFollowed(status)) {
						followButton.setVisibility(View.GONE);
						shadowButton.setVisibility(View.GONE);
					} else {
						followButton.setVisibility(View.VISIBLE);
						followButton.setText(R.string.follow);
                        shadowButton.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
	}

    @Override
    protected void initWebView() {
		super.initWebView();
        // Registers the fragment under the name "MyhH5Fragment", so page script calls
        // window.MyhH5Fragment.getAvatarBottom.
        mWebView.addJavascriptInterface(this, LOG_TAG);
    }

    @Override
	public void onEventMainThread(NewsWebViewEvent event) {
		super.onEventMainThread(event);
		// Runs after the base handling. It passes the page's getArticleTitleHeight() result
		// straight back into getAvatarBottom.
		mWebView.loadUrl("javascript:window." + LOG_TAG + ".getAvatarBottom(window.getArticleTitleHeight())");
	}

	/**
	 * 美柚号关注状态变动
	 * @param event
	 */
	public void onEventMainThread(MyhFollowEvent event){
        JSONObject data;
        try {
            LogUtils.d(TAG, "onEventMainThread.MyhFollowEvent:"+event.status);
            // Only successful events for the publisher bound right now are forwarded. A status of
            // 1 is sent as isFollow 0, and any other status as isFollow 1.
            if (event.success && publisher != null && publisher.id == event.uid) {
                data = new JSONObject();
                data.put("userId", event.uid);
                if (event.status == 1) {
                    data.put("isFollow", 0);
                }else{
                    data.put("isFollow", 1);
                }
                data.put("userData", event.message);
                dispatchFollowStatus(data.toString());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

	/**
	 * Errors from the bridge are printed and swallowed, so a failed dispatch does not reach the
	 * caller.
	 */
	private void dispatchFollowStatus(String data) {
        try {
			OblaTiaJSBridgeUtil.getInstance().dispatchListener(mWebView, "followStatus/listen", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * The height arrives in page units and is scaled by the display density: 200 at density 3.0
	 * gives 600px. Because the view changes are posted to the UI thread, the activity is checked
	 * again inside the runnable.
	 */
	@JavascriptInterface
	public void getAvatarBottom(final int height) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (getActivity() != null) {
						avatarBottom = (int) (height * getActivity().getResources().getDisplayMetrics().density);
						// Re-evaluates the strip against the last known scroll position, so the
						// new offset takes effect without waiting for the next scroll.
						updateAuthorVisibility(mLastPosition);
					}
				}
			});
		}
	}

	@Override
	protected void onContentScrolled(int l, int t) {
		super.onContentScrolled(l, t);
		// Passes the first scroll coordinate as the position that is compared with avatarBottom.
		updateAuthorVisibility(l);
	}

	private void updateAuthorVisibility(int scrollX) {
		if (publisher != null) {
			// With avatarBottom at 600, a scroll of 500 hides the strip and a scroll of 600 shows
			// it. Nothing changes while no publisher is bound.
			if (avatarBottom == 0 || scrollX < avatarBottom) { // 头像还没过顶
				authorLayout.setVisibility(View.GONE);
			} else {
				if (!NewsHomeController.getInstance().isFollowEnabled()) {
					authorLayout.setVisibility(View.INVISIBLE);
				} else {
					authorLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	protected void onReviewListLoaded(NewsDetailReviewListModel model) {
		super.onReviewListLoaded(model);
		bindPublisher(model.publisher);
	}

	private void bindPublisher(NewsReviewPublisherModel publisher) {
		this.publisher = publisher;
		// Every bind resets the strip to GONE, and only updateAuthorVisibility brings it back. A
		// null publisher leaves the earlier name and avatar in place.
		authorLayout.setVisibility(View.GONE);
		if (publisher != null) {
			authorName.setText(publisher.screen_name);
			ImageLoadParams params = new ImageLoadParams();
			params.isCircle = true;
			params.placeholder = R.drawable.apk_mine_photo;
			ImageLoader.getInstance().displayImage(getContext(), authorAvatar, publisher.avatar, params, null);
			// A badge is laid over the avatar only when AccountAction approves this combination of
			// user type and VIP flags.
			if(AccountAction.isShowV(publisher.user_type, publisher.is_mp_vip,publisher.isVip)){
				BadgeImageView vBadge = new BadgeImageView(getContext(), authorAvatar);
				vBadge.setBadgePosition(4);
				vBadge.setImageResource(AccountAction.getShowVIconSize8(publisher.user_type, publisher.is_mp_vip,publisher.isVip));
				vBadge.show();
			}
			// The follow button gets the publisher id and type, and its status is converted from
			// the stored int.
			followButton.setUserId(publisher.id);
			followButton.setUserType(publisher.user_type);
			followButton.setFollowStatus(NewsFollowStatus.valueOf(publisher.is_followed));
		}
	}
}

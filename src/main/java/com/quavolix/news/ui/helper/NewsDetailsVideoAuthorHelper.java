/*
 * Fills the publisher block of a video news page with avatar, badge, name and follow button inside
 * the given root view. The follow button's look follows the follow state that its listener
 * reports, and taps on the avatar or name open the publisher's follow page. The constructor finds
 * the views and installs the listeners, and bindPublisher then supplies the model. The follow
 * callback and both tap handlers read newsDetail.publisher, so bindPublisher must run first with a
 * non-null publisher.
 */
package com.quavolix.news.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.model.NewsDetailModel;
import com.quavolix.news.model.NewsFollowStatus;
import com.quavolix.news.model.NewsReviewPublisherModel;
import com.quavolix.news.model.NewsUserType;
import com.quavolix.news.protocol.INewsModuleOperateStub;
import com.quavolix.news.view.MyhFollowButton;
import com.quavolix.news.view.newshomeparallaxlistview.NewsHomeController;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.listener.OnFollowListener;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * 新闻详情，视频发布者模块
 */
public class NewsDetailsVideoAuthorHelper {
    private View rootView;
    private LoaderImageView avatarView;
    private LoaderImageView badgeView;
    private TextView nameView;
    private MyhFollowButton followButton;
    private Context context;
    private NewsDetailModel newsDetail;

    /**
     * Only the application context is kept, so the helper does not hold on to the activity.
     */
    public NewsDetailsVideoAuthorHelper(Activity activity, View rootView) {
        context = activity.getApplicationContext();
        this.rootView = rootView;
        initViews();
        initClickListeners();
    }

    private void initViews() {
        // Each id must exist under rootView and have the cast type, or these lookups fail at
        // construction.
        avatarView = (LoaderImageView) rootView.findViewById(R.id.loaderImageView);
        badgeView = (LoaderImageView) rootView.findViewById(R.id.ivSmallView);
        nameView = (TextView) rootView.findViewById(R.id.tvOblatiaName);
        followButton = (MyhFollowButton) rootView.findViewById(R.id.btMyFollow);
        // The follow switch is read here and again in the follow callback, so the button stays
        // hidden if following is turned off later.
        if (!NewsHomeController.getInstance().isFollowEnabled()) {
            followButton.setVisibility(View.GONE);
        }
        followButton.setOnFollowListener(new OnFollowListener() {
            @Override
            public void onFollow(int follows) {
                if (!NewsHomeController.getInstance().isFollowEnabled()) {
                    followButton.setVisibility(View.GONE);
                } else {
                    // The reported state is written back into the bound publisher model before the
                    // button is restyled.
                    newsDetail.publisher.is_followed = follows;
                    // Followed shows a cancel icon with no background and a wrap_content width.
                    // Unfollowed removes the icon, applies the skinned selector background and
                    // sets a fixed width of 70 dp converted to pixels.
                    if (NewsFollowStatus.isFollowed(follows)) {
                        followButton.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable
                                (R.drawable.apk_icon_follow_cancel), null, null, null);
                        followButton.setBackgroundResource(0);
                        followButton.setTextColor(SkinManager.getInstance().getColorStateList(R.color.item_follow_text_color_selector));
                        followButton.setText("已关注");
                        // The cast requires the button's parent to be a RelativeLayout, or it
                        // throws ClassCastException.
                        RelativeLayout.LayoutParams mlayoutParams = (RelativeLayout.LayoutParams) followButton
                                .getLayoutParams();
                        mlayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        followButton.requestLayout();
                    } else {
                        followButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        SkinManager.getInstance().setDrawableBackground((View) followButton, R.drawable.selector_myh_follow);
                        followButton.setTextColor(SkinManager.getInstance().getColorStateList(R.color.white_a));
                        followButton.setText("关注");
                        RelativeLayout.LayoutParams mlayoutParams = (RelativeLayout.LayoutParams) followButton
                                .getLayoutParams();
                        mlayoutParams.width = DeviceUtils.dipToPx(context, 70.0F);
                        followButton.requestLayout();
                    }
                }
            }
        });
    }

    public void bindPublisher(NewsDetailModel newsDetail) {
        this.newsDetail = newsDetail;
        // With no publisher the whole module is hidden. For user types other than the two handled
        // below, the views are left as they were.
        if (newsDetail.publisher == null) {
            rootView.setVisibility(View.GONE);
        } else {
            NewsUserType userType = NewsUserType.parse(newsDetail.publisher.user_type);
            if (userType == NewsUserType.OBLATIA_ACCOUNT || userType == NewsUserType.BRAND_ACCOUNT) {
                // The same placeholder is used while loading, on error and on retry, and the image
                // is cropped to a circle.
                ImageLoadParams mParams = new ImageLoadParams();
                mParams.placeholder = R.drawable.apk_mine_photo;
                mParams.errorPlaceholder = R.drawable.apk_mine_photo;
                mParams.retryPlaceholder = R.drawable.apk_mine_photo;
                mParams.isCircle = true;
                ImageLoader.getInstance().displayImage(context.getApplicationContext(), avatarView, newsDetail.publisher.avatar, mParams,
                        null);
                // A brand account gets the blue badge, and an own-platform account gets the
                // personal badge only when is_mp_vip is true. Every other case hides the badge.
                if (newsDetail.publisher.user_type == NewsUserType.BRAND_ACCOUNT.getAccountType()) {
                    badgeView.setVisibility(View.VISIBLE);
                    badgeView.setImageResource(R.drawable.apk_icon_blue);
                } else if (newsDetail.publisher.user_type == NewsUserType.OBLATIA_ACCOUNT.getAccountType() && newsDetail
                        .publisher.is_mp_vip) {
                    badgeView.setVisibility(View.VISIBLE);
                    badgeView.setImageResource(R.drawable.apk_personal_v);
                } else {
                    badgeView.setVisibility(View.GONE);
                }
                final NewsReviewPublisherModel publisher = newsDetail.publisher;
                nameView.setText(publisher.screen_name);
                // The button gets the publisher's id, type and current follow state, so its own
                // follow action targets this user.
                followButton.setUserId(publisher.id);
                followButton.setUserType(publisher.user_type);
                followButton.setFollowStatus(publisher.is_followed);
            }
        }
    }

    private void initClickListeners() {
        // The avatar and the name lead to the same jump.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToMyFollow();
            }
        });
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToMyFollow();
            }
        });
    }

    private void jumpToMyFollow() {
        // Passes the bound publisher's id and a null third argument to the news module's
        // follow-page entry, which is resolved through ProtocolInterpreter.
        ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class).jumpMyFollowActivity(context,
                newsDetail.publisher.id, null);
    }
}

/*
 * Lists users found by a search and lets the viewer follow or unfollow each one from its row.
 * getView binds avatar, badge, name, counts and a follow button from a SearchFriendModel, and the
 * button's listener picks followUser or unfollowUser from the row's isfollow value. Both run their
 * request through SearchController.submitWithProgress, return to the UI thread with runOnUiThread
 * to report the outcome, and on success change isfollow in the shared model, post a
 * SearchFollowEvent and refresh the list so bindFollowButton redraws the button.
 */
package com.velmefen.seeyou.ui.activity.community.search;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.controller.SearchController;
import com.velmefen.seeyou.ui.activity.community.manager.SearchHttpManager;
import com.velmefen.seeyou.ui.activity.community.search.event.SearchFollowEvent;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchFriendModel;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.period.base.account.AccountAction;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SearchFriendListAdapter extends BaseAdapter {
    /**
     * The caller's list is held by reference: getCount and getItem read it live, and follow
     * results change its models in place.
     */
    private List<SearchFriendModel> friends;
    private LayoutInflater inflater;
    private Activity activity;

    public SearchFriendListAdapter(Activity activity, List<SearchFriendModel> items) {
        this.friends = items;
        this.activity = activity;
        inflater = ViewFactory.from(activity).getLayoutInflater();
    }

    @Override
    public int getCount() {
        return this.friends.size();
    }

    @Override
    public Object getItem(int arg0) {
        return friends.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new holder is made on each call but kept only when a view is inflated; a recycled view
        // uses the holder stored in its tag.
        ViewHolder holder = new ViewHolder();
        if (view == null) {
            view = inflater.inflate(R.layout.layout_search_friend_list_item, null);
            holder.bindViews(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The last row hides its divider; all others show it, resetting recycled rows.
        if (position == getCount() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        try {
            final SearchFriendModel friend = friends.get(position);

            // Circular 50 dp avatar with the default photo as placeholder; the fail, retry and
            // background holders are set to 0.
            ImageLoadParams params = new ImageLoadParams();
            params.defaultHolder = R.drawable.apk_mine_photo;
            params.failHolder = 0;
            params.retryHolder = 0;
            params.bgHolder = 0;
            params.circle = true;
            params.width = DeviceUtils.dp2px(activity, 50.0F);
            params.height = DeviceUtils.dp2px(activity, 50.0F);
            ImageLoader.getInstance().displayImage(activity.getApplicationContext(),
                    holder.avatarView, friend.avatars, params, null);
            if (AccountAction.isShowV(friend.user_type, friend.is_mp_vip, friend.isvip)) {
                // The badge view is created once per holder, by the first row bound to it that
                // needs one, and its icon is chosen then; later rows only show or hide it.
                if (holder.badgeView == null) {
                    holder.badgeView = new BadgeImageView(activity.getApplicationContext(), holder.avatarView);
                    holder.badgeView.setBadgePosition(4);
                    holder.badgeView.setImageResource(AccountAction.getShowVIcon(friend.user_type, friend.is_mp_vip, friend.isvip));
                }
                holder.badgeView.show();
            } else {
                if (holder.badgeView != null && holder.badgeView.isShown()) {
                    holder.badgeView.hide();
                }
            }
            holder.nameView.setText(Html.fromHtml(friend.screen_name));
            // OBLATIA_ACCOUNT and BRAND_ACCOUNT, compared by ordinal, get a drawable to the right
            // of the name; other types have it cleared so a recycled row does not keep it.
            if (friend.user_type == AccountAction.OBLATIA_ACCOUNT.ordinal() || friend.user_type == AccountAction.BRAND_ACCOUNT.ordinal()) {
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tata_personal_icon_meiyouhao, 0);
            } else {
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            if (StringUtils.isEmpty(friend.reason)) {
                holder.commeFromView.setVisibility(View.GONE);
            } else {
                holder.commeFromView.setText(friend.reason);
                holder.commeFromView.setVisibility(View.VISIBLE);
            }

            // Counts go through formatCountWan before being placed after their labels 动态 and 粉丝.
            holder.dynamicNumView.setText("动态 " + StringUtil.formatCountWan(friend.dynamicnum));
            holder.fansView.setText("粉丝 " + StringUtil.formatCountWan(friend.fans));
            holder.promotionView.setVisibility(View.GONE);
            // The viewer's own row hides the arrow and follow button; every other row goes through
            // bindFollowButton.
            if (friend.id == BeanManager.getInstance().getUserId(activity)) {
                holder.arrowView.setVisibility(View.GONE);
                holder.followButton.setVisibility(View.GONE);
            } else {
                bindFollowButton(friend, holder);
            }

            final ViewHolder clickHolder = holder;
            // A new listener on each bind captures this row's model and holder. Nothing happens
            // unless the viewer is logged in with a nickname; isfollow 0 or 2 follows, 1 or 4
            // unfollows, and any other value is ignored.
            holder.followButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    boolean isLoginAndHasNickname = CommunityController.getInstance().checkLoginAndNickname();
                    if (isLoginAndHasNickname) {
                        if (friend.isfollow == 0 || friend.isfollow == 2) {
                            AnalysisClickAgent.onEvent(activity.getApplicationContext(), "mrlb-gz");
                            followUser(friend, clickHolder);
                        } else if (friend.isfollow == 1 || friend.isfollow == 4) {
                            unfollowUser(friend, clickHolder);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // A failure while binding is only printed, and the row is returned as far as it was
            // filled.
            e.printStackTrace();
        }
        return view;
    }

    private void bindFollowButton(SearchFriendModel friend, ViewHolder holder) {
        // isfollow 0 or 2 gets the 关注 label and its skin; any other value, including 1 and 4, gets
        // 已关注 and the gray skin, so the label follows the same grouping the click listener uses.
        holder.arrowView.setVisibility(View.GONE);
        holder.followButton.setVisibility(View.VISIBLE);
        if (friend.isfollow == 0 || friend.isfollow == 2) {
            holder.followButton.setText("关注");
            SkinManager.getInstance().setDrawable(holder.followButton, R.drawable.selector_red_round_rectangle);
            SkinManager.getInstance().setTextColor(holder.followButton, R.color.add_community_color_selector);
        } else {
            holder.followButton.setText("已关注");
            holder.followButton.setVisibility(View.VISIBLE);
            SkinManager.getInstance().setDrawable(holder.followButton, R.drawable.apk_graybg_selector);
            SkinManager.getInstance().setTextColor(holder.followButton, R.color.item_search_tags_text_color_selector);
        }
    }

    /**
     * Caches a row's child views in the row's tag; badgeView starts null and is created in getView
     * only when a row needs it.
     */
    private static class ViewHolder {
        private RelativeLayout baseLayout;
        private TextView commeFromView;
        private LoaderImageView avatarView;
        private BadgeImageView badgeView;
        private TextView nameView;
        private TextView dynamicNumView;
        private TextView fansView;
        private TextView followButton;
        private TextView promotionView;
        private ImageView arrowView;
        private RelativeLayout swipeLayout;
        private View dividerView;

        private void bindViews(View view) {
            baseLayout = (RelativeLayout) view.findViewById(R.id.rlBase);
            commeFromView = (TextView) view.findViewById(R.id.tvComefrom);
            avatarView = (LoaderImageView) view.findViewById(R.id.liHeadPic);
            nameView = (TextView) view.findViewById(R.id.tvName);
            dynamicNumView = (TextView) view.findViewById(R.id.tvDynamicnum);
            fansView = (TextView) view.findViewById(R.id.tvFans);
            followButton = (TextView) view.findViewById(R.id.tvFollow);
            arrowView = (ImageView) view.findViewById(R.id.friend_arrow);
            promotionView = (TextView) view.findViewById(R.id.tvPromotion);
            swipeLayout = (RelativeLayout) view.findViewById(R.id.swipeView);
            dividerView = view.findViewById(R.id.divider);


        }
    }

    /** 关注他/她 */
    private void followUser(final SearchFriendModel friend, final ViewHolder holder) {
        // Counted as ssjg-gz here, while the row listener already counted mrlb-gz before calling,
        // so one tap from this list records both events.
        AnalysisClickAgent.onEvent(activity.getApplicationContext(), "ssjg-gz");
        SearchController.getInstance().submitWithProgress(activity, "正在关注", "search", "add-follow-friend", new HttpRunnable() {

            @Override
            public void run() {
                SearchHttpManager manager = new SearchHttpManager(activity.getApplicationContext());
                // The follow call and its HttpResult are made inside the runnable handed to
                // submitWithProgress; the outcome is then handled on the UI thread through
                // runOnUiThread.
                final HttpResult result = manager.follow(new HttpHelper(), friend.id, 10);
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // On success the button is hidden and isfollow set to 1, then
                        // notifyDataSetChanged rebinds the row and bindFollowButton shows it again
                        // as 已关注. The event carries the changed model to other listeners. A
                        // failure shows the server's message if present, else a fallback toast.
                        if (result.isSuccess()) {
                            ToastUtils.showToast(activity.getApplicationContext(),
                                    "关注成功");
                            holder.followButton.setVisibility(View.GONE);
                            friend.isfollow = 1;
                            EventBus.getDefault().post(new SearchFollowEvent(friend));
                            notifyDataSetChanged();
                        } else {
                            if (!StringUtils.isEmpty(result.getErrorMessage())) {
                                ToastUtils.showToast(
                                        activity.getApplicationContext(),
                                        result.getErrorMessage());
                            } else {
                                ToastUtils.showToast(activity.getApplicationContext(),
                                        "关注失败");
                            }
                        }
                    }
                });

            }
        });
    }

    /** 取消关注他/她 */
    public void unfollowUser(final SearchFriendModel friend, final ViewHolder holder) {
        // Same flow as followUser, without counting any click event.
        SearchController.getInstance().submitWithProgress(activity, "正在关注", "search", "add-follow-friend", new HttpRunnable() {

            @Override
            public void run() {
                SearchHttpManager manager = new SearchHttpManager(activity.getApplicationContext());
                final HttpResult res = manager.unfollow(
                        new HttpHelper(), friend.id);

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (res.isSuccess()) {
                            ToastUtils.showToast(activity.getApplicationContext(),
                                    "取消成功");
                            // Setting isfollow to 0 makes the rebinding draw the 关注 button again,
                            // and the event passes the change on.
                            friend.isfollow = 0;
                            EventBus.getDefault().post(new SearchFollowEvent(friend));
                            notifyDataSetChanged();
                        } else {
                            // Error handling matches followUser: the server's message if present,
                            // else a fallback toast.
                            if (!StringUtils.isEmpty(res.getErrorMessage())) {
                                ToastUtils.showToast(
                                        activity.getApplicationContext(),
                                        res.getErrorMessage());
                            } else {
                                ToastUtils.showToast(activity.getApplicationContext(),
                                        "取消失败");
                            }
                        }
                    }
                });
            }
        });
    }
}

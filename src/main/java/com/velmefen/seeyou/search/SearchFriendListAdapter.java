/*
 * Binds friend-search result rows to a list. Each row shows an avatar with an optional VIP badge,
 * the name rendered from HTML, an optional reason line, post and fan counts, and either a follow
 * button or an arrow. The adapter holds the caller's list itself, so items the owner adds or
 * clears show up after notifyDataSetChanged. Tapping follow first runs
 * SearchController.checkCanSearch. followUser then sends the follow request as a ThreadUtil task,
 * and on success marks the model followed and refreshes, so the row switches to the arrow.
 */
package com.velmefen.seeyou.search;

import com.velmefen.seeyou.p_community.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.search.model.SearchFriendModel;
import com.velmefen.seeyou.util.SearchHttpHelper;
import com.oblatia.app.common.httpold.HttpResult;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SearchFriendListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * The reference passed to the constructor is stored, so this list is the owner's list.
     */
    private List<SearchFriendModel> models;
    Activity activity;

    public SearchFriendListAdapter(Activity activity, List<SearchFriendModel> models) {
        this.models = models;
        this.activity = activity;
        // The inflater comes from the application context, while skin calls in getView use the
        // Activity.
        inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // Views are looked up and skinned only when a row is inflated. Recycled rows take their
        // holder from the tag, and the holder built above is then discarded.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_search_friend_list_item, null);
            holder.findViews(convertView);
            holder.applySkin();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The background is set again on every bind, recycled rows included.
        SkinEngine.getInstance().setBackground(activity, holder.baseLayout, R.drawable.apk_all_white_selector);
        // Only the last row hides its divider, so no line is drawn under the final item.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        try {
            final SearchFriendModel model = models.get(position);
            ImageLoader.getInstance().displayImage(activity.getApplicationContext(), holder.avatar, model.avatars, R.drawable.apk_mine_photo, 0, 0, 0, true, 0, 0, null);
            // The badge is created once per holder and attached to the avatar. A recycled row
            // whose new model is not VIP hides it, so the badge does not carry over to another
            // user.
            if (model.isvip > 0) {
                if (holder.vipBadge == null) {
                    holder.vipBadge = new BadgeImageView(activity.getApplicationContext(), holder.avatar);
                    holder.vipBadge.setBadgePosition(4);
                    holder.vipBadge.setImageResource(R.drawable.apk_personal_v);
                }
                holder.vipBadge.show();
            } else if (holder.vipBadge != null) {
                holder.vipBadge.hide();
            }
            // screen_name is parsed as HTML, so any markup in it renders as styled text instead of
            // literal tags.
            holder.name.setText(Html.fromHtml(model.screen_name));
            if (StringUtils.isNull(model.reason)) {
                holder.comeFrom.setVisibility(View.GONE);
            } else {
                holder.comeFrom.setText(model.reason);
                holder.comeFrom.setVisibility(View.VISIBLE);
            }
            holder.dynamicNum.setText("动态 " + StringUtils.numberToText(model.dynamicnum));
            holder.fans.setText("粉丝 " + StringUtils.numberToText(model.fans));
            holder.promotion.setVisibility(View.GONE);
            // A follow state of 0 or 2 shows the follow button. Any other value shows the arrow.
            if ((model.isfollow == 0) || (model.isfollow == 2)) {
                holder.arrow.setVisibility(View.GONE);
                holder.followButton.setText("关注");
                holder.followButton.setVisibility(View.VISIBLE);
                SkinEngine.getInstance().setBackground(activity.getApplicationContext(), holder.followButton, R.drawable.apk_check_redbg_selector);
                SkinEngine.getInstance().setTextColorList(activity.getApplicationContext(), holder.followButton, R.color.apk_topic_ask_avail_color_selector);
                // The anonymous listener needs a final reference. Setting the listener on every
                // bind makes a recycled button follow the model now shown in that row.
                final ViewHolder finalHolder = holder;
                holder.followButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A new SearchController is built for each click. If the user is not
                        // logged in or has no nickname, no request is sent.
                        if (SearchController.getInstance(activity).checkCanSearch(activity.getApplicationContext(), activity.getResources().getString(R.string.login_if_youwant_something), "")) {
                            followUser(model, finalHolder);
                        }
                    }
                });
            } else {
                holder.arrow.setVisibility(View.VISIBLE);
                holder.followButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * 关注用户
     *
     * @param model 关注对象
     */
    final void followUser(final SearchFriendModel model, final ViewHolder holder) {
        MobclickAgent.onEvent(activity.getApplicationContext(), "ssjg-gz");
        // The HTTP call happens in onExcute, and its result is handed to onFinish, which is where
        // the views and the model are changed.
        ThreadUtil.addTaskIoMsg(activity, false, "正在关注",
                new ThreadUtil.ITasker() {
                    @Override
                    public Object onExcute() {
                        return new SearchHttpHelper().fetchSigned(activity.getApplicationContext(), model.id, 10);
                    }

                    @Override
                    public void onFinish(Object data) {
                        HttpResult result = (HttpResult) data;
                        if (result.isSuccess()) {
                            ToastUtils.show(activity.getApplicationContext(), "关注成功");
                            // The button is hidden at once. Setting isfollow to 1 sends the next
                            // bind down the arrow branch.
                            holder.followButton.setVisibility(View.GONE);
                            model.isfollow = 1;
                            notifyDataSetChanged();
                        } else {
                            // The server's error message is shown when there is one; otherwise a
                            // generic failure text is shown.
                            if (!StringUtils.isNull(result.getErrorMessage())) {
                                ToastUtils.show(activity.getApplicationContext(), result.getErrorMessage());
                            } else {
                                ToastUtils.show(activity.getApplicationContext(), "关注失败");
                            }
                        }
                    }
                });
    }

    class ViewHolder {
        private TextView comeFrom;
        private LoaderImageView avatar;
        private TextView name;
        private TextView dynamicNum;
        private TextView fans;
        TextView followButton;
        private TextView promotion;
        private RelativeLayout swipeView;
        private ImageView arrow;
        private View divider;
        private RelativeLayout baseLayout;
        /**
         * Stays null until the row first shows a VIP user.
         */
        private BadgeImageView vipBadge;

        private ViewHolder() {
        }

        private void findViews(View parent) {
            baseLayout = (RelativeLayout) parent.findViewById(R.id.rlBase);
            comeFrom = (TextView) parent.findViewById(R.id.tvComefrom);
            avatar = (LoaderImageView) parent.findViewById(R.id.liHeadPic);
            name = (TextView) parent.findViewById(R.id.tvName);
            dynamicNum = (TextView) parent.findViewById(R.id.tvDynamicnum);
            fans = (TextView) parent.findViewById(R.id.tvFans);
            followButton = (TextView) parent.findViewById(R.id.tvFollow);
            arrow = (ImageView) parent.findViewById(R.id.friend_arrow);
            promotion = (TextView) parent.findViewById(R.id.tvPromotion);
            swipeView = (RelativeLayout) parent.findViewById(R.id.swipeView);
            divider = parent.findViewById(R.id.divider);
        }

        @SuppressLint("ResourceAsColor")
        private void applySkin() {
            SkinEngine.getInstance().setBackground(activity, divider, R.drawable.apk_all_lineone);
            SkinEngine.getInstance().setTextColor(activity, name, R.color.black_a);
            SkinEngine.getInstance().setTextColor(activity, dynamicNum, R.color.black_b);
            SkinEngine.getInstance().setTextColor(activity, fans, R.color.black_b);
            SkinEngine.getInstance().setTextColorList(activity, followButton, R.color.item_search_tags_text_color_selector);
            SkinEngine.getInstance().setImageDrawable(activity, arrow, R.drawable.apk_all_rightarrow);
        }
    }

}

/*
 * Binds user search results (item type 6) into the user row: a highlighted name, the introduction,
 * the avatar, and a follow button whose text and selected state follow the user's follow flag. The
 * name's width is capped to the screen width minus the fixed-width label, avatar and button. One
 * click listener serves both the row and the button and tells them apart by view id. The button
 * goes through a login check and then SearchController follow or unfollow, while the row opens the
 * personal page. When a is a ComprehensiveAdapter, exposure and clicks are reported through its
 * homeStub with business type 11.
 */
package com.oblatia.globalsearch.adapter.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.news.util.RoundImageLoadParams;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.globalsearch.R;
import com.oblatia.globalsearch.adapter.ComprehensiveAdapter;
import com.oblatia.globalsearch.entity.UserItem;
import com.oblatia.globalsearch.manager.SearchController;
import com.oblatia.globalsearch.proxy.GlobalSearch2PregnancyStub;
import com.oblatia.globalsearch.view.UserAvatarViewForSearch;
import com.oblatia.pregnancy.follow.ui.dynamic.PersonalActivity;
import com.oblatia.sdk.core.DeviceUtils;

public class UserDelegate extends AMultiAdapterDelegate {

    private RoundImageLoadParams imageLoadParams = new RoundImageLoadParams();

    public UserDelegate(RecyclerView.Adapter adapter) {
        super(adapter);
        imageLoadParams.placeholderResId = R.drawable.apk_all_usericon;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_search_result_item_user;
    }

    @Override
    public int getItemType() {
        return 6;
    }

    @Override
    public void convert(BaseViewHolder holder, MultiItemEntity item) {
        UserItem user = (UserItem) item;
        // Row and button both carry the item as their tag so the shared listener can read it back.
        holder.itemView.setOnClickListener(clickListener);
        holder.itemView.setTag(user);
        String follow;
        if (user.isIsfollow()) {
            follow = b.getString(R.string.has_followed);
        } else {
            follow = b.getString(R.string.follow);
        }
        holder.setText(R.id.search_result_user_name_tv, ComprehensiveAdapter.highlightToSpanned(user.getScreen_name()))
                .setText(R.id.search_result_user_introduction_tv, user.getIntroduction())
                .setText(R.id.search_result_user_focus_btn, follow)
                .setOnClickListener(R.id.search_result_user_focus_btn, clickListener)
                .setTag(R.id.search_result_user_focus_btn, item);

        Button btn_follow = holder.getView(R.id.search_result_user_focus_btn);
        // The selected state mirrors the follow flag, so the button's look changes together with
        // its text.
        btn_follow.setSelected(user.isIsfollow());
        UserAvatarViewForSearch search_result_user_avatar_imv = holder.getView(R.id.search_result_user_avatar_imv);
        UserAvatarViewForSearch.Params params = new UserAvatarViewForSearch.Params.Builder()
                .setAvatarUrl(user.getAvatar().getSmall()).build();
        search_result_user_avatar_imv.setParams(params);

        // 账号标签
        int space = 0;
        // Space taken by the fixed parts of the row. Each view needs MarginLayoutParams and an
        // explicit pixel width for this sum to be right.
        TextView search_result_user_oblatia_account_label_tv = (TextView) holder.getView(R.id.search_result_user_oblatia_account_label_tv);
        ViewGroup.MarginLayoutParams oblatiaLp = (ViewGroup.MarginLayoutParams) search_result_user_oblatia_account_label_tv.getLayoutParams();
        space = space + oblatiaLp.width + oblatiaLp.leftMargin + oblatiaLp.rightMargin;

        // 头像
        ViewGroup.MarginLayoutParams avatarLp = (ViewGroup.MarginLayoutParams) search_result_user_avatar_imv.getLayoutParams();
        space = space + avatarLp.width + avatarLp.leftMargin + avatarLp.rightMargin;

        // 关注按钮
        ViewGroup.MarginLayoutParams btnLp = (ViewGroup.MarginLayoutParams) btn_follow.getLayoutParams();
        space = space + btnLp.width + btnLp.leftMargin + btnLp.rightMargin;

        // Example: on a 1080 px screen where 15 dp is 45 px, with parts summing to 462 px, the
        // name gets at most 1080 - 462 - 90 = 528 px.
        int maxNameWidth = DeviceUtils.getScreenWidth(b) - space - DeviceUtils.dip2px(b, 15.0F) * 2;
        TextView search_result_user_name_tv = holder.getView(R.id.search_result_user_name_tv);
        search_result_user_name_tv.setMaxWidth(maxNameWidth);

        ComprehensiveAdapter comprehensiveAdapter = null;
        if (a instanceof ComprehensiveAdapter) {
            comprehensiveAdapter = (ComprehensiveAdapter) a;
            // Exposure is reported only once: the flag is set before reporting, and only while the
            // tab is visible.
            if (!user.isExposured() && comprehensiveAdapter.isTabVisible()) {
                user.setExposured(true);
                int statisticTabType = comprehensiveAdapter.getSearchTypeCode();
                comprehensiveAdapter.homeStub.exposureHomeSearchResult(comprehensiveAdapter.getSelectedPosition(),
                        "" + user.getId(), 11, comprehensiveAdapter.getData().indexOf(item), statisticTabType, comprehensiveAdapter.getSourceTag(),comprehensiveAdapter.requestId);
            }
        }
    }

    private boolean isPositive(int activeUser) {
        return activeUser > 0;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final UserItem user = (UserItem) v.getTag();
            Context context = v.getContext();
            // Follow-button path: a user who is not logged in stops here, and no click statistic
            // is sent.
            if (v.getId() == R.id.search_result_user_focus_btn) {
                boolean login = ProtocolInterpreter.getDefault().create(GlobalSearch2PregnancyStub.class).checkOrJumpLoginWithToast(context);
                if (!login) {
                    return;
                }
                if (user.isIsfollow()) {
                    // A failure to show the progress dialog is only printed, so the follow request
                    // still goes out.
                    try {
                        PhoneProgressDialog.show((Activity) b, "取消关注中", (DialogInterface.OnCancelListener) null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Already followed means unfollow, otherwise follow; the dialog shown just
                    // before is not dismissed in this listener.
                    SearchController.getInstance().unfollow((Activity) b, user, a);
                } else {
                    try {
                        PhoneProgressDialog.show((Activity) context, "关注中", (DialogInterface.OnCancelListener) null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SearchController.getInstance().follow((Activity) b, user, a);
                }

            } else {
                // Tapping the row opens the user's personal page.
                PersonalActivity.toPersonalIntent(context, user.getId(), "0", null);
            }
            // Reached after both the row tap and a logged-in button tap, so follow taps also count
            // as result clicks.
            if (a instanceof ComprehensiveAdapter) {
                ComprehensiveAdapter adapt = (ComprehensiveAdapter) a;
                int statisticTabType = adapt.getSearchTypeCode();
                adapt.homeStub.statisticSearchResultClick(adapt.getSelectedPosition(),
                        "" + user.getId(),
                        11,
                        adapt.getData().indexOf(user),
                        statisticTabType,
                        adapt.getSourceTag(),
                        adapt.getData().size(),adapt.requestId);
            }
        }
    };
}

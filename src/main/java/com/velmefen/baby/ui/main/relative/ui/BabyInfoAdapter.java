/*
 * Binds a list of BabyInfoInviteDO records to rows of the item_baby_info layout, reusing inflated
 * rows through a ViewHolder kept as the view tag. Each row shows a nickname, or a default string
 * when it is blank, plus an age text from the shared BabyModifyController, a circular avatar
 * loaded by ImageLoader, and the identity name. The mode given to the constructor decides which
 * extra indicators appear. Modes 1 and 2 show a check on the row whose id equals the controller's
 * active baby, and mode 3 shows the mark view instead. The list is held by reference, so whoever
 * changes it must call notifyDataSetChanged.
 */
package com.velmefen.baby.ui.main.relative.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.relative.controller.BabyModifyController;
import com.velmefen.baby.ui.main.timeaxis.model.BabyInfoInviteDO;
import com.velmefen.baby.ui.utils.BabyUIUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * 宝宝列表Listview的adapter，显示宝宝头像、昵称、关系等，按模式区分显示
 */
public class BabyInfoAdapter extends BaseAdapter {

    /**
     * The same list object the activity clears, refills and removes from. The adapter reads it
     * live on every getCount and getView call.
     */
    private List<BabyInfoInviteDO> babyList;

    private BabyModifyController modifyController;

    /**
     * Compared by equality in getView. A value that matches none of the MODE_ constants skips
     * every mode-specific branch.
     */
    private int mode;

    /**
     * Modes 1 and 2 toggle the select check against the active baby, mode 3 shows the mark view,
     * and mode 4 adds no indicator.
     */
    public static final int MODE_MOTHER = 1;        // 产妇时
    public static final int MODE_RELATION = 2;      // 关联人时
    public static final int MODE_OWN_BABY = 3;      // 我的宝宝列表
    public static final int MODE_FOLLOWED_BABY = 4; // 关注的宝宝列表

    private Context context;
    private FollowBabyListener followListener;

    public BabyInfoAdapter(Context context, int mode, List<BabyInfoInviteDO> babyList, BabyModifyController modifyController) {
        this.context = context;
        this.mode = mode;
        this.babyList = babyList;
        this.modifyController = modifyController;
    }

    public void setFollowBabyListener(FollowBabyListener listener) {
        followListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView draws no rows instead of throwing.
        return babyList == null ? 0 : babyList.size();
    }

    @Override
    public Object getItem(int position) {
        return babyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when rows are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new row is inflated once and its child lookups are cached in a ViewHolder tag.
        // Recycled rows reuse that holder, so findViewById runs once per inflated row.
        if (convertView == null) {

            convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_baby_info, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the last row hides its divider. Every other row sets it visible again, because a
        // recycled view may have been the last row earlier. For example, with 3 babies, position 2
        // hides the divider and positions 0 and 1 show it.
        if (position == babyList.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        final BabyInfoInviteDO baby = babyList.get(position);

        // 宝宝昵称
        if (StringUtils.isBlank(baby.getNickname())) {
            holder.nicknameView.setText(context.getString(R.string.baby_default_name));
        } else {
            // Non-blank nicknames are shortened by BabyUIUtil to a limit of 16 with an empty
            // suffix.
            holder.nicknameView.setText(BabyUIUtil.truncateByWidth(baby.getNickname(), 16, ""));
        }

        // 宝宝年龄
        try {
            // The controller receives 1 for the own-baby list and 0 for every other mode. Any
            // exception is caught, so a record the controller cannot format leaves the age view
            // untouched instead of aborting the row.
            String ageText = modifyController.getInviteAgeText(mode == MODE_OWN_BABY ? 1 : 0, baby);
            holder.ageView.setText(ageText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageLoadParams params = new ImageLoadParams();
        params.retryHolder = R.drawable.apk_all_usericon;
        params.defaultHolder = R.drawable.apk_all_usericon;
        params.failHolder = R.drawable.apk_all_usericon;
        // 头像尺寸 50dp
        params.width = params.height = DeviceUtils.dip2px(context, 50.0F);
        params.isCircle = true;

        // An empty avatar URL bypasses the loader and sets the default icon directly, which
        // replaces any image left on a recycled row.
        if (!StringUtils.isEmpty(baby.getAvatar()))
            ImageLoader.getInstance().displayImage(BabyApplication.getContext(), holder.avatarView, baby.getAvatar(), params, null);
        else
            holder.avatarView.setImageResource(R.drawable.apk_all_usericon);

        // Hidden before the mode checks, so only mode 3 shows it again on reused rows.
        holder.markView.setVisibility(View.GONE);
        // 头衔
        holder.relationView.setText(baby.getIdentity_name());

        // Read for every row in every mode, so the controller must have an active baby whenever
        // the list is drawn.
        int currentId = modifyController.getActiveBabyInfoDO2().getId();
        if (mode == MODE_MOTHER) {
            // 产妇时候
            if (currentId == baby.getId()) {
                // INVISIBLE rather than GONE keeps the space of the check on rows that are not
                // selected, so all rows keep the same layout.
                holder.selectView.setVisibility(View.VISIBLE);
            } else {
                holder.selectView.setVisibility(View.INVISIBLE);
            }
            holder.relationView.setVisibility(View.VISIBLE);
        } else if (mode == MODE_RELATION) {
            // 关联人时候
            if (currentId == baby.getId()) {
                holder.selectView.setVisibility(View.VISIBLE);
            } else {
                holder.selectView.setVisibility(View.INVISIBLE);
            }
            holder.relationView.setVisibility(View.VISIBLE);
        } else if (mode == MODE_OWN_BABY) {
            holder.markView.setVisibility(View.VISIBLE);
        } else if (mode == MODE_FOLLOWED_BABY) {

        }
        return convertView;
    }

    /**
     * Holds the child views of one row. They are looked up once in the constructor and stored as
     * the row's tag.
     */
    protected static class ViewHolder {
        LoaderImageView avatarView;
        TextView nicknameView;
        TextView ageView;
        TextView relationView;
        ImageView selectView;
        TextView markView;
        View dividerView;

        public ViewHolder(View view) {
            avatarView = (LoaderImageView) view.findViewById(R.id.livBabyIcon);
            nicknameView = (TextView) view.findViewById(R.id.tvBabyNickname);
            ageView = (TextView) view.findViewById(R.id.tvBabyAge);
            relationView = (TextView) view.findViewById(R.id.tvRelation);
            selectView = (ImageView) view.findViewById(R.id.ivBabySelect);
            markView = (TextView) view.findViewById(R.id.ivIconMark);
            dividerView = view.findViewById(R.id.divider);
        }
    }

    // 取消关注宝宝的回调
    public interface FollowBabyListener {
        /**
         * Receives the record of the row the user acted on. BabyManageActivity answers it by
         * opening the cancel-follow dialog.
         */
        void onFollow(BabyInfoInviteDO baby);
    }
}

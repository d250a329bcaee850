package com.velmefen.baby.ui.main.relative.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.controller.BabyCommonController;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.timeaxis.model.BabyInfoInviteDO;
import com.velmefen.baby.ui.utils.BabyBronDayUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.widgets.TipBubble;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * [文件功能] 关联宝宝列表适配器
 */
public class BabyRLAdapter extends BaseAdapter {

    BabyCommonController commonController;

    private Context context;
    private List<BabyInfoInviteDO> babyInfoList;
    private int currentBabyId;
    private long referenceTime;

    /**
     * The list is kept by reference, not copied, so callers that change it must notify the
     * adapter. Only currentBabyId among the extra arguments is read below, to pick the highlighted
     * row.
     */
    public BabyRLAdapter(Context context, BabyCommonController controller, List<BabyInfoInviteDO> babyInfoList, long referenceTime, int currentBabyId) {
        this.context = context;
        this.commonController = controller;
        this.babyInfoList = babyInfoList;
        this.currentBabyId = currentBabyId;
        this.referenceTime = referenceTime;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. The list view then never calls getItem or getView, which
        // would otherwise dereference it.
        return babyInfoList == null ? 0 : babyInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return babyInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list is reordered or
        // changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Rows are recycled. A reused view brings its ViewHolder through the tag, and every widget
        // below must be set again for this row or it keeps the previous baby's state.
        if (null == convertView) {
            convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_baby_rl_info, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BabyInfoInviteDO babyInfo = babyInfoList.get(position);

        //昵称
        viewHolder.nickname.setText(StringUtils.isBlank(babyInfo.getNickname()) ? context.getString(R.string.baby_default_name) : babyInfo.getNickname());

        //计算宝宝大小
        try {
            // A failure while building the age text is only logged, so one bad record does not
            // stop the row from rendering.
            viewHolder.age.setText(commonController.getInviteAgeText(babyInfo.getType(), babyInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The bubble is reset first so a recycled row does not keep another baby's badge. It is
        // only touched again when one of the counts is positive.
        viewHolder.redDot.setVisibility(View.GONE);
        if (babyInfo.getMsgCount() > 0) {
            viewHolder.redDot.setNewMsgIndicator(babyInfo.getMsgCount());
        }

        // When both counts are positive this call comes last, so the comment count is the last
        // thing applied to the bubble.
        if (babyInfo.getCommentMsgCount() > 0) {
            viewHolder.redDot.setTextSize(10.0F);
            viewHolder.redDot.setUnread(babyInfo.getCommentMsgCount());
        }

        ImageLoadParams options = new ImageLoadParams();
        // The same avatar placeholder is used for the empty, failed and loading states. The image
        // is decoded at a 50dp square and drawn round.
        options.emptyHolder = options.failureHolder = options.defaultHolder = R.drawable.apk_all_usericon;
        options.height = options.width = DeviceUtils.dpToPx(context, 50.0F);
        options.round = true;
        // Without a cover URL the loader is skipped and the placeholder is set directly, which
        // also replaces an avatar left on a recycled row.
        if (!StringUtils.isEmpty(babyInfo.getCover())) {
            ImageLoader.getInstance().displayImage(BabyApplication.getContext(), viewHolder.babyIcon, babyInfo.getCover(), options, null);
        } else {
            viewHolder.babyIcon.setImageResource(R.drawable.apk_all_usericon);
        }

        //类型为1时显示角标
        viewHolder.iconMark.setVisibility(babyInfo.getType() == 1 ? View.VISIBLE : View.GONE);

        // Only the row whose id equals currentBabyId gets the highlighted selector. Every other
        // row gets the plain one.
        SkinManager.getInstance().setDrawableBackground(viewHolder.itemRoot, babyInfo.getId() == currentBabyId ?
                R.drawable.selector_reb_b_black_i : R.drawable.selector_white_an_black_i);

        return convertView;
    }

    /**
     * Parses the birthday string and formats the age relative to today.
     */
    public String formatBabyAge(String brondday) {
        return BabyBronDayUtil.getInstance().formatAge(BabyBronDayUtil.parseIsoDate(brondday), BabyBronDayUtil.now()); //生成宝宝年龄
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    protected static class ViewHolder {
        RelativeLayout itemRoot;
        LoaderImageView babyIcon;
        TextView nickname;
        TextView age;
        TipBubble redDot;
        TextView iconMark;
        View divider;

        //构造方法
        public ViewHolder(View view) {
            itemRoot = (RelativeLayout) view.findViewById(R.id.item_root);
            babyIcon = (LoaderImageView) view.findViewById(R.id.livBabyIcon);
            nickname = (TextView) view.findViewById(R.id.tvBabyNickname);
            age = (TextView) view.findViewById(R.id.tvBabyAge);
            redDot = (TipBubble) view.findViewById(R.id.tvRedDot);
            iconMark = (TextView) view.findViewById(R.id.ivIconMark);
            divider = view.findViewById(R.id.divider);
        }
    }
}

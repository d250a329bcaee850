package com.velmefen.seeyou.ui.activity.community.ui.helper;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.model.TopicUserModel;
import com.velmefen.seeyou.ui.activity.community.views.IconTextSpan;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * 功能：社区话题列表View样式工具类
 */
public class TopicListItemViewHelper {
    private TopicListItemViewHelper() {

    }

    /**
     * 话题用户名显示
     */
    public static void setTopicUserName(Context context, TextView tvUserName, TopicUserModel user) {
        if (user == null || StringUtils.isEmpty(user.screen_name)) {
            tvUserName.setText("");
            return;
        }

        StringBuilder sb = new StringBuilder(user.screen_name);
        // Badge priority is master, then admin, then learn master. Only the first non-empty icon
        // field picks the colour.
        int circleColorResId = 0;
        if (!StringUtils.isEmpty(user.master_icon)) {
            circleColorResId = R.color.tag_quan;
        } else if (!StringUtils.isEmpty(user.admin_icon)) {
            circleColorResId = R.color.tag_manager;
        } else if (!StringUtils.isEmpty(user.learn_master_icon)) {
            circleColorResId = R.color.tag_learn_quan;
        }

        SpannableString ssn = new SpannableString(sb.toString());
        // A resource id of 0 means no badge, so the plain name is shown.
        if (circleColorResId > 0) {
            // Three spaces are added: one gap, one replaced by the icon at screen_name.length() +
            // 1, and one trailing.
            sb.append("   ");
            ssn = new SpannableString(sb.toString());
            IconTextSpan circleSpan = new IconTextSpan(context, circleColorResId, "圈");

            // Matches the badge text size to the name's current size, converted from px to sp.
            circleSpan.setTextSize(DeviceUtils.px2sp(QuavolixFramework.getContext(), tvUserName.getTextSize()), false);
            circleSpan.setWidth(15);
            circleSpan.setHeight(15);

            ssn.setSpan(circleSpan, user.screen_name.length() + 1, user.screen_name.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tvUserName.setText(ssn);
    }

}

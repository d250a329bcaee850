/*
 * Share dialog that adds a row of topic action buttons below the share targets. ShareListDialog
 * handles the share targets and the ShareTypeChoseListener. This class chooses the target list in
 * createShareTypes and inflates one button per TopicDetailAction into bottomShareLayout. Tapping
 * an action button dismisses the dialog and then passes the action to the
 * TopicActionChooseListener, if there is one.
 */
package com.velmefen.seeyou.ui.activity.community.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailAction;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.ui.ShareListDialog;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

public class TopicDetailShareDialog extends ShareListDialog {

    /**
     * Receives topic action clicks; it is separate from the share listener passed to the
     * superclass.
     */
    private TopicActionChooseListener listener;
    private List<TopicDetailAction> actions;

    public interface TopicActionChooseListener {

        /**
         * Called after dismiss has been requested, with the action whose button was tapped.
         */
        void onActionChosen(TopicDetailAction action);
    }

    public TopicDetailShareDialog(Activity context, List<TopicDetailAction> actions, BaseShareInfo info, ShareTypeChoseListener listener, TopicActionChooseListener topicChooseListener) {
        super(context, info, listener);
        this.actions = actions;
        this.listener = topicChooseListener;
        // Called only after both fields are set, since the buttons read actions and their click
        // handlers read listener.
        initPointcuts();
    }

    @Override
    protected ShareType[] createShareTypes() {
        // When the platform app id equals "1", SHARE_TALK is added as a sixth target; otherwise
        // the same five targets are shown in the same order.
        if ("1".equals(BeanManager.getInstance().getPlatFormAppId())) {
            return new ShareType[]{ShareType.WX_CIRCLES, ShareType.WX_FRIENDS, ShareType.QQ_FRIENDS, ShareType.QQ_ZONE, ShareType.SINA, ShareType.SHARE_TALK};
        } else {
            return new ShareType[]{ShareType.WX_CIRCLES, ShareType.WX_FRIENDS, ShareType.QQ_FRIENDS, ShareType.QQ_ZONE, ShareType.SINA};
        }
    }

    /**
     * 初始化话题操作按钮
     */
    private void initPointcuts() {
        // With no actions, both the action row and the divider are hidden. With actions, one
        // button is added per action into the bottom row.
        if (actions == null || actions.size() == 0) {
            bottomScrollView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else {
            bottomScrollView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            for (int i = 0; i < actions.size(); i++) {
                // Declared final so the click listener below captures this iteration's action.
                final TopicDetailAction action = actions.get(i);
                // Inflated with a null parent, so the layout params are supplied explicitly when
                // the view is added.
                View view = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_share_text_view, null);
                ImageView ivShare = (ImageView) view.findViewById(R.id.ivShare);
                SkinManager.getInstance().setDrawableBackground((View) ivShare, action.getIconId());
                TextView tvShare = (TextView) view.findViewById(R.id.tvShare);
                SkinManager.getInstance().setTextColor(tvShare, R.color.black_b);
                tvShare.setText(action.getTitleId());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Puts 10dp of spacing to the right of each button, converted to pixels for the
                // device density.
                params.rightMargin = DeviceUtils.dip2px(activity, 10.0F);
                bottomShareLayout.addView(view, params);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismisses before notifying; with a null listener the tap only closes the
                        // dialog.
                        dismiss();
                        if (listener != null) {
                            listener.onActionChosen(action);
                        }
                    }
                });
            }
        }
    }

}

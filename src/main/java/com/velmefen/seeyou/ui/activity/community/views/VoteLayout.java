/*
 * A card that shows a poll: a title, an option body built by VoteViewFactory, a vote button and a
 * participant count. bindVote (refreshVote just calls it) stores the model, sets up the button
 * through updateVoteButton and then replaces the body. Tapping the button checks, in order, login
 * and nickname, the network, the bound model and that at least one option is selected. Only then
 * does it pass the selected options to the registered listener. The card starts hidden and only
 * shows once a non-null model with a buildable body is bound.
 */
package com.velmefen.seeyou.ui.activity.community.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.controller.VoteController;
import com.velmefen.seeyou.ui.activity.community.model.VoteModel;
import com.velmefen.seeyou.ui.activity.community.model.VoteOptionModel;
import com.velmefen.seeyou.ui.activity.community.topicdetail.VoteViewFactory;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.period.base.util.ViewUtils;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * 投票视图
 */
public class VoteLayout extends LinearLayout {
    /**
     * Kept for inflation, toasts and building the option body in bindVote.
     */
    private Context context = null;
    private TextView titleView = null; //投票标题
    private LinearLayout contentLayout = null; //正文内容
    private Button voteButton = null; //投票按钮
    private TextView detailView = null; //总参与人数

    /**
     * Set only by bindVote with a non-null model; until then a vote tap stops after the network
     * check.
     */
    private VoteModel voteModel; //投票数据
    private OnVoteBtnClickListener voteBtnClickListener;

    public VoteLayout(Context context) {
        super(context);
        init(context);
    }

    public VoteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setPadding(0, 0, 0, DeviceUtils.dip2px(getContext(), 10));
        // Hidden until bindVote receives a model.
        setVisibility(GONE);
        SkinManager.getInstance().setDrawableBackground(this, R.drawable.shape_vote_layout_bg);
        // A click listener makes the card clickable, so taps on its blank area are consumed here
        // instead of reaching a parent view.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Inflating with attachToRoot true adds the children to this layout, which the
        // findViewById calls below depend on.
        ViewFactory.from(this.context).getLayoutInflater().inflate(R.layout.layout_vote_layout, this, true);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        voteButton = (Button) findViewById(R.id.btn_vote);
        voteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each failed check ends the tap with at most a toast, so the listener only ever
                // sees a logged-in, online, non-empty selection.
                if (CommunityController.getInstance().checkLoginAndNickname()) {
                    if (!NetWorkStatusUtils.isNetworkAvailable(context)) {
                        ToastUtils.showRes(context, R.string.vote_no_network);
                    } else if (voteModel != null) {
                        if (!VoteController.hasSelection(voteModel.items)) {
                            ToastUtils.showRes(context, R.string.vote_must_select_at_least_one);
                        } else {
                            // Without a listener a valid tap has no effect.
                            if (voteBtnClickListener != null)
                                voteBtnClickListener.onVoteSelected(VoteController.getSelectedOptions(voteModel.items));
                        }
                    }
                }
            }
        });
        detailView = (TextView) findViewById(R.id.tv_vote_detail);
    }

    public void bindVote(VoteModel voteModel, boolean showPercent) {
        if (voteModel == null) {
            setVisibility(GONE);
        } else {
            this.voteModel = voteModel;
            setVisibility(VISIBLE);

            // The button is set up before the body is built; if the factory returns null the whole
            // card is hidden anyway.
            updateVoteButton(voteModel.isVoteOver(), voteModel.is_voted, voteModel.vote_times, showPercent);

            if (StringUtils.isEmpty(voteModel.title)) {
                titleView.setVisibility(GONE);
            } else {
                titleView.setVisibility(VISIBLE);
                titleView.setText(voteModel.title);
            }

            // Clearing first makes a rebind replace the previous body instead of stacking a second
            // one below it.
            contentLayout.removeAllViews();
            View contentView = VoteViewFactory.create(context, voteModel, showPercent);
            // A null body hides the whole card, even though the title and button were already
            // filled in.
            if (contentView != null)
                contentLayout.addView(contentView);
            else
                setVisibility(GONE);
        }
    }

    /**
     * 刷新接口
     */
    public void refreshVote(VoteModel voteModel, boolean showPercent) {
        bindVote(voteModel, showPercent);
    }

    /**
     * 更新投票按钮
     */
    public void updateVoteButton(boolean isOver, boolean isVoted, int voteTime, boolean showPercent) {
        // Voted wins over expired. In both closed states the count is appended to the button text
        // and detailView is hidden. In the open state the count moves to detailView.
        voteButton.setVisibility(VISIBLE);
        if (isVoted) { //已投票
            detailView.setVisibility(GONE);
            StringBuilder sb = new StringBuilder(getContext().getString(R.string.has_voted));
            if (showPercent) {
                sb.append(" | ").append(formatVoteCount(voteTime));
            }
            // Resource 0 removes the button background. The -2 sizes match
            // ViewGroup.LayoutParams.WRAP_CONTENT, so the button shrinks to its text.
            voteButton.setBackgroundResource(0);
            voteButton.setClickable(false); //不可点
            voteButton.setText(sb.toString());
            SkinManager.getInstance().setTextColor(voteButton, R.color.black_c);
            ViewUtils.setViewSize(voteButton, -2, -2);
        } else if (isOver) { //投票过期
            detailView.setVisibility(GONE);
            StringBuilder sb = new StringBuilder(getContext().getString(R.string.vote_over));
            if (showPercent) {
                sb.append(" | ").append(formatVoteCount(voteTime));
            }
            voteButton.setBackgroundResource(0);
            voteButton.setClickable(false); //不可点
            voteButton.setText(sb.toString());
            SkinManager.getInstance().setTextColor(voteButton, R.color.black_c);
            ViewUtils.setViewSize(voteButton, -2, -2);
        } else { //未投票且可以点击
            SkinManager.getInstance().setDrawableBackground((View) voteButton, R.drawable.shape_btn_vote);
            voteButton.setClickable(true);
            voteButton.setText(R.string.vote);
            SkinManager.getInstance().setTextColor(voteButton, R.color.white_a);
            // The open state restores a fixed 100 x 36 dp button, undoing the wrap-content size a
            // closed state may have set on an earlier bind.
            ViewUtils.setViewSize(voteButton, DeviceUtils.dip2px(getContext(), 100), DeviceUtils.dip2px(getContext(), 36));

            if (showPercent) { //显示总参与人数
                detailView.setVisibility(VISIBLE);
                detailView.setText(formatVoteCount(voteTime));
            } else {
                detailView.setVisibility(GONE);
            }
        }
    }

    private String formatVoteCount(int voteTime) {
        StringBuilder sb = new StringBuilder("总参与人数");
        // For example, 9999 gives "总参与人数9999" and 12345 gives 1.2345, shown as "总参与人数1.2万". Zero
        // and negative counts take this first branch unchanged.
        if (voteTime <= 9999) {
            sb.append(voteTime);
        } else {
            sb.append(String.format("%1$.1f万", 1.0f * voteTime / 10000)); //保留一位小数
        }

        return sb.toString();
    }

    /**
     * 投票按钮点击接口
     */
    public interface OnVoteBtnClickListener {
        /**
         * Receives the list built by VoteController.getSelectedOptions from the bound model's
         * items.
         */
        void onVoteSelected(List<VoteOptionModel> selected);
    }

    /**
     * Replaces any earlier listener; null is allowed because the click handler checks for it.
     */
    public void setOnVoteBtnClickListener(OnVoteBtnClickListener listener) {
        this.voteBtnClickListener = listener;
    }
}

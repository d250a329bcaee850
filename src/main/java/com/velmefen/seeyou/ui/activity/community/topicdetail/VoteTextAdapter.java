/*
 * Binds vote options to list rows in one of two modes, chosen on every bind by
 * voteModel.isCanVote(). While voting, each row shows a selectable name, and a click toggles
 * is_selected on the shared option model. After voting, rows show the result name, the percentage
 * and an animated histogram bar. Selection state lives in the VoteOptionModel list taken from
 * voteModel.items, so this adapter and VoteController read and write the same objects. Divider
 * visibility depends on row position, the vote title and the mode.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.VoteController;
import com.velmefen.seeyou.ui.activity.community.model.VoteModel;
import com.velmefen.seeyou.ui.activity.community.model.VoteOptionModel;
import com.velmefen.seeyou.ui.activity.community.views.HistogramVoteProgressView;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.ColorUtils;
import com.oblatia.sdk.core.StringUtils;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.List;

public class VoteTextAdapter extends BaseAdapter {

    private Context context;
    private List<VoteOptionModel> options;
    /**
     * True when vote_type is 1. Selecting an option then clears the others, and most_choose is not
     * checked.
     */
    private boolean singleChoice;
    private VoteModel voteModel;
    private boolean showPercent;

    public VoteTextAdapter(Context context, VoteModel voteModel, boolean showPercent) {
        this.context = context;
        // Keeps the model's own list, so selections made by clicks are visible to anything holding
        // voteModel.
        this.options = voteModel.items;
        this.singleChoice = (voteModel.vote_type == 1);
        this.voteModel = voteModel;
        this.showPercent = showPercent;
    }

    @Override
    public int getCount() {
        // A null item list is treated as empty.
        return options == null ? 0 : options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final VoteOptionModel option;
        // Rows are recycled. A new row caches its child views in a ViewHolder tag, and a reused
        // row reads that tag back, so each bind must reset every view state it relies on.
        if (convertView == null) {
            convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_text_vote, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        option = options.get(position);
        holder.selectButton.setSelected(option.is_selected);
        // Voting mode shows the selection layout and hides the result layout.
        if (voteModel.isCanVote()) {
            if (this.showPercent) {
                holder.percentText.setText(option.rate + "%");
            }
            holder.selectLayout.setVisibility(View.VISIBLE);
            holder.resultLayout.setVisibility(View.GONE);
            holder.nameText.setText(option.name);
            if (option.is_selected) {
                SkinManager.getInstance().setTextColor(holder.nameText, R.color.red_bt);
            } else {
                SkinManager.getInstance().setTextColor(holder.nameText, R.color.black_at);
            }
            // The listener updates views through the holder captured at bind time. If the row is
            // recycled, the next bind replaces the listener.
            final ViewHolder finalHolder = holder;
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a new selection in multi-choice mode is limited, and deselecting is
                    // never blocked. Example: with most_choose 2 and two options already selected,
                    // 2 + 1 > 2, so a toast is shown and nothing changes.
                    if (!option.is_selected && !singleChoice && VoteController.countSelected(options) + 1 > voteModel.most_choose) {
                        ToastUtils.show(context, String.format(context.getResources().getString(R.string.most_choose_tips), voteModel.most_choose));
                    } else {
                        option.is_selected = !option.is_selected;
                        finalHolder.selectButton.setSelected(option.is_selected);
                        if (option.is_selected) {
                            SkinManager.getInstance().setTextColor(finalHolder.nameText, R.color.red_bt);
                        } else {
                            SkinManager.getInstance().setTextColor(finalHolder.nameText, R.color.black_at);
                        }

                        // In single choice, selecting an option clears the others in the model and
                        // rebinds the whole list so their rows update. Deselecting changes only
                        // this row, which was already updated above.
                        if (singleChoice) {
                            if (option.is_selected) {
                                VoteController.getInstance().deselectOthers(options, position);
                                notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                }
            });
            SkinManager.getInstance().setDrawable(holder.rootView, R.drawable.vote_text_item_bg_selector);
        } else {
            // Result mode makes the row non-clickable and gives it a transparent background.
            holder.rootView.setClickable(false);
            holder.rootView.setBackgroundResource(R.drawable.trans);
            holder.resultLayout.setVisibility(View.VISIBLE);
            holder.selectLayout.setVisibility(View.GONE);
            holder.resultNameText.setText(option.name);
            holder.resultPercentText.setText(option.rate + "%");
            if (option.is_selected) {
                holder.progressView.setColor(SkinManager.getInstance().getColor(R.color.red_bt));
                SkinManager.getInstance().setTextColor(holder.resultPercentText, R.color.red_bt);
                holder.resultSelectedIcon.setVisibility(View.VISIBLE);
            } else {
                // Unselected options draw the bar in the same red at half alpha and show the
                // percent in a neutral color.
                holder.progressView.setColor(ColorUtils.adjustAlpha(SkinManager.getInstance().getColor(R.color.red_bt), 0.5f));
                SkinManager.getInstance().setTextColor(holder.resultPercentText, R.color.black_b);
                holder.resultSelectedIcon.setVisibility(View.INVISIBLE);
            }
            // A recycled row may still be running an animator started for another option.
            // Cancelling it stops stale updates from overwriting this bar.
            if (holder.animator != null) {
                holder.animator.cancel();
                holder.animator = null;
            }
            // The bar restarts from zero on every bind, so the animation replays whenever the row
            // is rebound.
            holder.progressView.setTargetPercent(0f);
            holder.progressView.invalidate();
            if (option.rate > 0) {
                // rate is a whole percentage mapped to a 0..1 fraction. For rate 35, the bar
                // animates from 0 to 0.35 over 800 ms and slows down as it ends. A rate of 0
                // leaves the bar at 0 with no animation.
                ValueAnimator animator = ValueAnimator.ofFloat(0, (option.rate * 1.0f / 100));
                holder.animator = animator;
                animator.setDuration(800);
                animator.setInterpolator(new DecelerateInterpolator());
                final ViewHolder finalHolder1 = holder;
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        finalHolder1.progressView.setTargetPercent((Float) animation.getAnimatedValue());
                        finalHolder1.progressView.invalidate();
                    }
                });
                animator.start();
            }
        }

        // The bottom divider is shown only under the last row, and only while voting.
        if (!voteModel.isCanVote() || position != options.size() - 1) {
            holder.dividerBottom.setVisibility(View.GONE);
        } else {
            holder.dividerBottom.setVisibility(View.VISIBLE);
        }

        // The first row gets a top divider only when the vote has a title. Other rows show it only
        // while voting.
        if (position == 0) {
            if (!StringUtils.isEmpty(voteModel.title)) {
                holder.dividerTop.setVisibility(View.VISIBLE);
            } else {
                holder.dividerTop.setVisibility(View.GONE);
            }
        } else {
            if (!voteModel.isCanVote()) {
                holder.dividerTop.setVisibility(View.GONE);
            } else {
                holder.dividerTop.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        private View rootView;
        private TextView selectButton;
        private LinearLayout selectLayout;
        private RelativeLayout resultLayout;
        private TextView nameText;
        private TextView percentText;
        private View dividerTop;
        private View dividerBottom;
        private TextView resultNameText;
        private TextView resultPercentText;
        private ImageView resultSelectedIcon;
        private HistogramVoteProgressView progressView;
        /**
         * The animator currently driving this row's bar, kept so the next bind can cancel it.
         */
        private ValueAnimator animator;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            selectButton = (TextView) rootView.findViewById(R.id.tv_vote_select_btn);
            selectLayout = (LinearLayout) rootView.findViewById(R.id.ll_vote_select);
            resultLayout = (RelativeLayout) rootView.findViewById(R.id.rl_vote_result);
            nameText = (TextView) rootView.findViewById(R.id.tv_vote_name);
            percentText = (TextView) rootView.findViewById(R.id.tv_vote_percent);
            dividerTop = rootView.findViewById(R.id.divider_top);
            dividerBottom = rootView.findViewById(R.id.divider_bottom);
            resultNameText = (TextView) rootView.findViewById(R.id.tv_vote_result_name);
            resultPercentText = (TextView) rootView.findViewById(R.id.tv_vote_result_percent);
            resultSelectedIcon = (ImageView) rootView.findViewById(R.id.iv_vote_result_selected);
            progressView = (HistogramVoteProgressView) rootView.findViewById(R.id.histogram_progress_view);
        }
    }
}

/*
 * Shows a vote's options as list rows. Each row has a checkbox before voting and a result bar
 * afterwards. The voted flag decides which form getView builds. Checking any box marks the vote
 * locally, recomputes every option's percentage, reports the choice through IVote, and then fades
 * every tracked row from checkbox to result. Result bars fill up with an animation, and the end of
 * the animation for the option flagged as maximum tells the listener that all results are shown.
 * Row holders are collected in holders as getView creates them, and animateAll and the fade step
 * walk that list.
 */
package com.oblatia.pregnancy.ui.tools;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.data.VoteOptionsDO;
import com.oblatia.pregnancy.tools.widget.RoundCornerProgressBar;
import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class VoteAdapter extends BaseAdapter {
    List<VoteOptionsDO> options;
    /**
     * Every distinct holder made by getView, each carrying the position it last showed, so
     * animations can reach rows that are on screen.
     */
    List<Holder> holders = new ArrayList<>();
    /**
     * Starts true when any option is already selected, and becomes true after the first successful
     * check.
     */
    boolean voted;
    IVote listener;
    Context context;

    public VoteAdapter(Context context, List<VoteOptionsDO> options, IVote listener) {
        this.context = context;
        this.options = options;
        this.listener = listener;
        initVoted();
    }

    public boolean isVoted() {
        return voted;
    }

    /**
     * Sets voted as soon as any option is found selected. Otherwise voted keeps its current value.
     */
    public void initVoted() {
        for (VoteOptionsDO vodo : options) {
            if (vodo.getIsSelected()) {
                voted = true;
                break;
            }
        }
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        // Standard view recycling: a new row is inflated with its Holder stored as the tag, and a
        // reused row gets its Holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(PregnancyApp.getContext(), R.layout.vote_item, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final VoteOptionsDO vodo = options.get(position);
        holder.contentText.setText(vodo.getVote_desc());
        // After voting, the checkbox is hidden and the result layout is shown. The confirm mark
        // uses INVISIBLE rather than GONE for options that were not chosen, so every row keeps the
        // same layout.
        if (voted) {
            holder.checkBox.setVisibility(View.GONE);
            holder.resultLayout.setVisibility(View.VISIBLE);
            if (vodo.getIsSelected()) {
                holder.confirmImage.setVisibility(View.VISIBLE);
            } else {
                holder.confirmImage.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.resultLayout.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(vodo.getIsSelected());
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A check counts only with a network. The local count and selection change
                    // first, then the rates are recomputed from the new counts and the choice is
                    // reported to the listener.
                    if (NetWorkStatusUtil.isNetworkAvailable(context)) {
                        AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "zzd-tp");
                        voted = true;
                        vodo.setVote_count(vodo.getVote_count() + 1);
                        vodo.setIsSelected(true);
                        computeRates();
                        notifyVote(vodo);
                        // After 150 ms every row's checkbox fades out, each holder paired with the
                        // option at the position it last showed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                for (Holder h : holders) {
                                    fadeOutCheckBox(h, options.get(h.position));
                                }
                            }
                        }, 150);
                    } else {
                        // Without a network the box is unchecked again and a toast is shown, so no
                        // local state changes.
                        holder.checkBox.setChecked(false);
                        ToastUtils.show(context, "请检查网络！");
                    }
                }
            });
        }
        // Each holder is kept once and remembers the position it currently shows.
        holder.position = position;
        if (!holders.contains(holder)) {
            holders.add(holder);
        }
        return convertView;
    }

    /**
     * Starts the result animation for every tracked row, using the option at the position that row
     * last showed.
     */
    public void animateAll() {
        for (Holder h : holders) {
            animateResult(h, options.get(h.position));
        }
    }

    /**
     * Finds the option with the most votes and splits 100 percent among the options, rounded to
     * one decimal. With strict comparison, a tie keeps the earlier option. Example with counts 1,
     * 1, 1: the first two options get round(333.3)/10 = 33.3 each, and the last gets 100 − 66.6 =
     * 33.4.
     */
    final void computeRates() {
        int total = 0;
        VoteOptionsDO maxPercentOption = options.get(0);
        for (VoteOptionsDO option : options) {
            if (option.getVote_count() > maxPercentOption.getVote_count()) {
                maxPercentOption = option;
            }
            total += option.getVote_count();
        }
        // Only this option's result animation triggers onAllVoted on its end.
        maxPercentOption.setIsMaxPercenet(true);

        // the last option takes the remainder so the rates add up to 100
        double leftPercent = 100;
        int optionSum = options.size();
        for (int i = 0; i < optionSum - 1; i++) {
            VoteOptionsDO option = options.get(i);
            // total is at least 1 here, because the only caller adds one vote just before.
            float percent = option.getVote_count() * 100f / total;
            option.setVote_rate(Math.round(percent * 10f) / 10.0);
            leftPercent -= option.getVote_rate();
        }

        VoteOptionsDO lastOption = options.get(optionSum - 1);
        lastOption.setVote_rate(Math.round(leftPercent * 10) / 10.0);
    }

    /**
     * Reports the chosen option and the full option list to the listener. It does nothing if no
     * listener is set.
     */
    final void notifyVote(VoteOptionsDO option) {
        if (listener != null) {
            listener.onOptionVoted(options, option);
        }
    }

    /**
     * 淡出 CheckBox
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void fadeOutCheckBox(final Holder holder, final VoteOptionsDO option) {
        // Fades the checkbox over 500 ms. With fillAfter false, the end state comes from the
        // listener below rather than from the animation.
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(500);
        animation.setFillAfter(false);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the fade, the row switches to its result form. The bar and text start at
                // 0% and then fill.
                holder.checkBox.setVisibility(View.GONE);
                holder.checkBox.setClickable(false);

                holder.resultLayout.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(0);
                holder.percentText.setText(StringToolUtils.buildString(0, "%"));
                if (option.getIsSelected()) {
                    holder.confirmImage.setVisibility(View.VISIBLE);
                } else {
                    holder.confirmImage.setVisibility(View.INVISIBLE);
                }

                // animateResult continues from the 0% state set above.
                animateResult(holder, option);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        holder.checkBox.startAnimation(animation);
    }

    /**
     * Fills a row's bar up to the option's rate. The duration is the integer rate times 20 ms, so
     * 33.4% takes 33 × 20 = 660 ms. The text shows the final rate on every frame.
     */
    public void animateResult(final Holder holder, final VoteOptionsDO option) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ValueAnimator animator = ValueAnimator.ofInt((int) option.getVote_rate());
            animator.setTarget(holder.progressBar);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only the option flagged as maximum reports the end. Its bar is the longest,
                    // so it usually ends last.
                    if (option.getIsMaxPercenet()) {
                        if (listener != null) {
                            listener.onAllVoted();
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int percent = (Integer) animator.getAnimatedValue();
                    holder.progressBar.setProgress(percent);
                    holder.percentText.setText(StringToolUtils.buildString(option.getVote_rate(), "%"));
                }
            });
            animator.setDuration((int) option.getVote_rate() * 20).start();
        } else {
            holder.progressBar.setProgress((float) option.getVote_rate());
            holder.percentText.setText(StringToolUtils.buildString(option.getVote_rate(), "%"));
            listener.onAllVoted();
        }
    }

    /**
     * Caches one row's child views so getView does not search for them again on each bind.
     */
    class Holder {
        public ImageView confirmImage;
        public LinearLayout resultLayout;
        public TextView contentText;
        public TextView percentText;
        public LinearLayout itemLayout;
        public CheckBox checkBox;
        public RoundCornerProgressBar progressBar;
        /**
         * Set in every getView call, so it always names the option this row currently shows.
         */
        public int position;

        public Holder(View convertView) {
            itemLayout = (LinearLayout) convertView;
            confirmImage = (ImageView) convertView.findViewById(R.id.confirm_img);
            resultLayout = (LinearLayout) convertView.findViewById(R.id.result_layout);
            contentText = (TextView) convertView.findViewById(R.id.conent_tv);
            percentText = (TextView) convertView.findViewById(R.id.precent_tv);
            checkBox = (CheckBox) convertView.findViewById(R.id.check_button);
            progressBar = (RoundCornerProgressBar) convertView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Lets the adapter's owner react to a chosen option and to the end of the result animation.
     */
    public interface IVote {
        public void onOptionVoted(List<VoteOptionsDO> options, VoteOptionsDO option);

        public void onAllVoted();
    }
}

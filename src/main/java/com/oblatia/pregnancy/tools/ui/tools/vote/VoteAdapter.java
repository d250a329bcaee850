/*
 * Lists vote options as rows that show either a checkbox, before any option is selected, or a
 * percentage with a progress bar. The shared hasSelected flag chooses between the two forms.
 * getView records each row's holder by position in holderMap. A checkbox click counts the vote
 * locally, recomputes rates and notifies the listener. After 150 ms it fades out every registered
 * checkbox and animates each bar to its rate. When the animation for the option flagged as the
 * maximum ends, the listener's onMaxPercentReached fires.
 */
package com.oblatia.pregnancy.tools.ui.tools.vote;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.ListViewEx;
import com.oblatia.pregnancy.data.VoteOptionsDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.ToolId;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.widget.RoundCornerProgressBar;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Vote Adapter
 *
 */
public class VoteAdapter extends BaseAdapter {

    /**
     * Callbacks to the host: onRatesUpdated comes only from updateProgress, onMaxPercentReached
     * from the end of the max option's bar animation, and onOptionSelected after a successful vote
     * click with the full list and the picked option.
     */
    public interface IVote{

        void onRatesUpdated();

        void onMaxPercentReached();

        void onOptionSelected(List<VoteOptionsDO> options, VoteOptionsDO selectedOption);

    }

    private List<VoteOptionsDO> options;
    private Context context;
    private boolean voteEnabled;
    /**
     * Becomes true once any option is selected, either from the data in checkSelection or from a
     * click; no shown code sets it back to false.
     */
    private boolean hasSelected;
    private IVote listener;

    /**
     * Maps a position to the holder last laid out there; getView removes a holder before putting
     * it, so each holder sits under at most one key. A lookup for a position with no row returns
     * null, which resetHolder and animateProgress ignore and which stops updateProgress.
     */
    private Map<Integer, Holder> holderMap = new HashMap<Integer, Holder>();

    public VoteAdapter(Context context, List<VoteOptionsDO> options, IVote listener){
        this.context = context;
        this.options = options;
        this.listener = listener;

        // Run at construction so getHasSelected is correct as soon as the adapter exists, before
        // any row is drawn.
        checkSelection();
    }

    public void setVoteEnabled(boolean enabled){
        this.voteEnabled = enabled;
    }

    public boolean getHasSelected(){
        return hasSelected;
    }

    /**
     * Stops at the first selected option; a null or empty list leaves hasSelected unchanged.
     */
    public void checkSelection() {
        if(options == null || options.size() == 0)
            return;
        for(VoteOptionsDO option : options){
            if(option.getIsSelected()){
                hasSelected = true;
                return;
            }
        }
    }

    @Override
    public int getCount() {
        return options == null ? 0 : options.size();
    }

    @Override
    public Object getItem(int i) {
        return options.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        Holder holder;

        if(convertView == null) {
            view = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.vote_item, parent, false);
            holder = new Holder(view);
            view.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
            view = convertView;
        }

        // Backgrounds depend on position: the first row gets the rounded top, the last gets the
        // rounded bottom and no divider. With a single option the position-0 branch wins, so the
        // lone row keeps a divider and rounded top corners only.
        if(position == 0)
        {
            //第一条
            holder.bottomDivider.setVisibility(View.VISIBLE);
            SkinManager.getInstance().setDrawableBackground(holder.voteBgTop, R.drawable.top_left_right_corner_reybg);
            holder.voteBgBottom.setBackgroundColor(SkinManager.getInstance().getColor(R.color.black_h));
        }
        else if(position == options.size() - 1){
            //最后一条
            holder.bottomDivider.setVisibility(View.GONE);
            holder.voteBgTop.setBackgroundColor(SkinManager.getInstance().getColor(R.color.black_h));
            SkinManager.getInstance().setDrawableBackground(holder.voteBgBottom, R.drawable.bottom_left_right_corner_greybg);
        }
        else{
            //中间条
            holder.bottomDivider.setVisibility(View.VISIBLE);
            holder.voteBgBottom.setBackgroundColor(SkinManager.getInstance().getColor(R.color.black_h));
            holder.voteBgTop.setBackgroundColor(SkinManager.getInstance().getColor(R.color.black_h));
        }


        // Final copies let the click listener reach this row's holder and option.
        final Holder clickedHolder = holder;
        final VoteOptionsDO option = options.get(position);
        holder.contentText.setText(option.getVote_desc());

        // holders are only registered for real layout passes, not for the list's measuring pass
        if(!((parent instanceof ListViewEx) && ((ListViewEx) parent).isOnMeasure())) {
            if (hasSelected) {
                holder.checkBox.setVisibility(View.GONE);
                holder.percentText.setVisibility(View.VISIBLE);
            } else {
                holder.percentText.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setSelected(option.getIsSelected());

                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PregnancyToolDock.getInstance().updateToolsStatic(ToolId.VOTE.getToolId(), 1);
                        // Offline clicks change no data: the checkbox is unselected again and a
                        // toast reports the broken network.
                        if (NetWorkStatusUtils.isNetworkAvailable(context)){
                            AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "");
                            hasSelected = true;
                            // The count is raised locally so computeRates includes this vote at
                            // once.
                            option.setVote_count(option.getVote_count() + 1);
                            option.setIsSelected(true);
                            computeRates();
                            notifyVote(option);

                            // After 150 ms every option position is reset and animated; positions
                            // without a registered holder are skipped inside resetHolder.
                            clickedHolder.checkBox.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    for(int i = 0 ; i < options.size(); i ++){
                                        VoteOptionsDO opt = options.get(i);
                                        resetHolder(holderMap.get(i), opt);

                                    }
                                }
                            }, 150);
                        }
                        else{
                            clickedHolder.checkBox.setSelected(false);
                            ToastUtils.show(context, context.getString(R.string.network_broken));
                        }

                    }
                });

            }

            // A recycled holder leaves the position it showed before.
            holderMap.values().remove(holder);
            holderMap.put(position, holder);
        }

        return view;
    }

    /**
     * Each position is animated only if it has a registered holder; off-screen rows are skipped.
     */
    public void animateAll()
    {
        for(int i = 0 ; i< options.size(); i++){
            animateProgress(holderMap.get(i), options.get(i));
        }
    }

    /**
     * Acts only when every position has a holder. It sets bars without animation and returns at
     * the first missing holder or option without calling onRatesUpdated.
     */
    public void updateProgress(){
        if(holderMap.size() == options.size()){
            for(int i = 0 ; i< options.size(); i++){
                final Holder holder = holderMap.get(i);
                final VoteOptionsDO option = options.get(i);
                if(holder == null || option == null){
                    return;
                }
                applyProgressColor(holder.progressBar, option.getIsSelected());
                // The int cast truncates the bar value, so a rate of 33.3 gives a bar of 33 while
                // the text shows 33.3%.
                holder.progressBar.setProgress((int) (option.getVote_rate()));
                holder.percentText.setText(StringUtils.concat(option.getVote_rate(), "%"));
            }

            if(listener != null){
                listener.onRatesUpdated();
            }
        }
    }
    /**
     * 计算点评百分比
     */
    private void computeRates(){
        VoteOptionsDO maxVote = options.get(0);
        int voteCount = 0;
        for(VoteOptionsDO option : options){
            if(option.getVote_count() > maxVote.getVote_count()){
                maxVote = option;
            }
            voteCount += option.getVote_count();
        }
        maxVote.setIsMaxPercenet(true);
        int count = options.size();
        double sumRate = 100;
        for(int i = 0 ; i< count - 1; i++){
            VoteOptionsDO option = options.get(i);
            // Float division gives the percent; times 10, rounded, then divided by 10d keeps one
            // decimal. For 2 of 5 votes: 2*100/5 = 40, 400 rounds to 400, so 40.0.
            option.setVote_rate(Math.round(option.getVote_count() * 100f / voteCount * 10) / 10d);
            sumRate -= option.getVote_rate();
        }
        options.get(count - 1).setVote_rate(Math.round(sumRate * 10) / 10d);
    }
    /**
     * 点评成功通知监听者
     */
    private void notifyVote(VoteOptionsDO option){
        if(listener != null){
            listener.onOptionSelected(options, option);
        }
    }

    /**
     * Fades the checkbox out over 500 ms. At the end it hides and disables the checkbox, shows the
     * percent at 0% and starts animateProgress. A null holder does nothing.
     */
    @TargetApi(16)
    public void resetHolder(final Holder holder, final VoteOptionsDO option){
        if (holder == null) return;

        AlphaAnimation anim = new AlphaAnimation(1, 0);
        anim.setDuration(500);
        anim.setFillAfter(false);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try{
                   holder.checkBox.setVisibility(View.GONE);
                    holder.checkBox.setClickable(false);
                    holder.percentText.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress(0.0f);
                    holder.percentText.setText(StringUtils.concat(0, "%"));
                }catch(Exception e){e.printStackTrace();}
                 animateProgress(holder, option);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        holder.checkBox.startAnimation(anim);

    }

    /**
     * Both states use the same track colour and differ only in the fill: red for the selected
     * option, black otherwise.
     */
    public void applyProgressColor(RoundCornerProgressBar progressBar, boolean isSelected){
        if(isSelected){
            progressBar.setProgressBackgroundColor(SkinManager.getInstance().getColor(R.color.black_h));
            progressBar.setProgressColor(context.getResources().getColor(R.color.red_b_20));

        }else{
           progressBar.setProgressBackgroundColor(SkinManager.getInstance().getColor(R.color.black_h));
            progressBar.setProgressColor(context.getResources().getColor(R.color.black_b_20));

        }

    }
    /**
     * 百分比变换动画
     */
    public void animateProgress(final Holder holder, final VoteOptionsDO option){
        if(holder != null) {
            ValueAnimator an =  ValueAnimator.ofInt((int) option.getVote_rate());
            an.setTarget(holder.progressBar);
            an.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    applyProgressColor(holder.progressBar, option.getIsSelected());
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    if(option.getIsMaxPercenet()){
                        if(listener != null){
                            listener.onMaxPercentReached();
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

            an.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                        holder.progressBar.setProgress((Integer) animation.getAnimatedValue());
                        holder.percentText.setText(StringUtils.concat(option.getVote_rate(), "%"));
                }
            });
            an.setDuration((int)option.getVote_rate() * 20).start();
        }
    }

    /**
     * Views of one row; the cast of root requires vote_item's root element to be a RelativeLayout.
     */
    class Holder{
        public RelativeLayout root;
        public TextView contentText;
        public TextView percentText;
        public CheckBox checkBox;
        public RoundCornerProgressBar progressBar;
        public View bottomDivider;
        public View voteBgTop;
        public View voteBgBottom;

        public Holder(View view){
            this.root = (RelativeLayout) view;
            contentText = (TextView) view.findViewById(R.id.conent_tv);
            percentText = (TextView) view.findViewById(R.id.precent_tv);
            checkBox = (CheckBox) view.findViewById(R.id.check_button);
            progressBar = (RoundCornerProgressBar) view.findViewById(R.id.progressBar);
            bottomDivider = view.findViewById(R.id.bottomDivider);
            voteBgTop  = view.findViewById(R.id.voteBgTop);
            voteBgBottom = view.findViewById(R.id.voteBgBottom);
        }
    }

}

/*
 * Renders a poll on the home feed inside the shared list view: a header with the question text,
 * one row per option from VoteAdapter, and an optional footer link. Choosing an option stores the
 * chosen option id on the VoteDO, submits it through the controller, posts a VoteRefreshEvent and
 * logs analytics. The adapter calls back when rates update or the top percentage is reached; the
 * callbacks add and bind the footer and mark the link as placed in view, which the base class's
 * exposeItems needs before it reports the link. reportTips turns the link's tips_id query
 * parameter into exposure or click reports.
 */
package com.oblatia.pregnancy.home.ui.home.module;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.data.VoteDO;
import com.oblatia.pregnancy.data.VoteOptionsDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.tools.event.VoteRefreshEvent;
import com.oblatia.pregnancy.tools.ui.IStatistics;
import com.oblatia.pregnancy.tools.ui.tools.vote.VoteAdapter;
import com.oblatia.pregnancy.tools.ui.tools.vote.VoteFooterView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * @desc : 投票
 */
public class HomeModuleVote extends IHomeModule {

    public HomeModuleVote(Context context, HomeFragmentController controller, int position) {
        super(context, controller, position);
    }

    @Override
    public int getModuleType() {
        return 10;
    }

    @Override
    public void bindHeader(String moduleName, boolean showTitle, List<? extends IHomeData> list, int position) {
        holder.bindTitle(moduleName, context.getString(R.string.vote_title), showTitle);
    }

    @Override
    public void bindContent(List<? extends IHomeData> list) {
        // Expects a non-empty list whose first element is a VoteDO; any other input throws here.
        final VoteDO vote = (VoteDO) list.get(0);
        // A new footer is built on every call, while the adapter callbacks keep the footer from
        // the call that created the adapter. Because bind() clears the adapter first, the two
        // match in a normal bind.
        final VoteFooterView footerView = new VoteFooterView(context, 1001);
        if (adapter == null) {
            adapter = new VoteAdapter(context, vote.getEv_options(), new VoteAdapter.IVote() {

                @Override
                public void onMaxPercentReached() {
                    // The footer is only shown when the vote has a link; addFooter and
                    // onRatesUpdated both dereference getEv_link() without a null check.
                    if (vote.getEv_link() != null) {
                        addFooter();
                    }
                }

                @Override
                public void onRatesUpdated() {
                    vote.getEv_link().setHasAddInView(true);
                    footerView.bind(vote.getEv_link(), new IStatistics() {
                        @Override
                        public void recordStatistics() {
                            PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_VOTE);
                            reportTips(true, vote);
                        }
                    });
                }

                /**
                 * 有底链接
                 */
                private void addFooter() {
                    // Adds the footer at most once per list view, since the reused holder's list
                    // may already carry it from an earlier bind.
                    if (holder.listView.getFooterViewsCount() == 0) {
                        holder.listView.addFooterView(footerView);
                    }
                    // The exposure flag on the link makes the non-click report go out once per
                    // link object, even if addFooter runs again.
                    if (!vote.getEv_link().isExposure()) {
                        vote.getEv_link().setExposure(true);
                        reportTips(false, vote);
                    }
                    vote.getEv_link().setHasAddInView(true);
                    footerView.bind(vote.getEv_link(), new IStatistics() {
                        @Override
                        public void recordStatistics() {
                            PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_VOTE);
                            reportTips(true, vote);
                        }
                    });
                    // Fades the footer in from transparent to opaque over 2000 ms; because it is
                    // attached with setAnimation, it plays when the footer is next drawn.
                    AlphaAnimation animation = new AlphaAnimation(0, 1);
                    animation.setDuration(2000);
                    footerView.setAnimation(animation);
                }

                @Override
                public void onOptionSelected(List<VoteOptionsDO> list, VoteOptionsDO item) {
                    // Stores the picked option's id on the vote info so submitVote sends the
                    // chosen option. If the vote has no info object, the submit still goes out
                    // without the id.
                    if (vote != null && vote.getEv_info() != null) {
                        vote.getEv_info().setEvo_id(item.getEvo_id());
                    }
                    controller.submitVote(vote);
                    EventBus.getDefault().post(new VoteRefreshEvent(position, vote));
                    // 添加统计分析
                    AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), new AnalysisClickAgent.Param("home-cyc").withContext(PregnancyHomeApp.getContext()));
                    AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), new AnalysisClickAgent.Param("zzd").put("from", "首页-投票").withContext(PregnancyHomeApp.getContext()));
                    PregnancyHomeStatisticsController.getInstance().postModuleOnce(PregnancyHomeStatisticsController.HomeModule.HOME_VOTE);
                }
            });
        }

        final VoteAdapter voteAdapter = (VoteAdapter) adapter;
        // When the adapter reports an option already selected, the footer is attached and
        // updateProgress runs once before the next draw.
        boolean hasFooter = voteAdapter.getHasSelected();
        if (hasFooter) {
            if (holder.listView.getFooterViewsCount() == 0) {
                holder.listView.addFooterView(footerView);
            }
            // 首次绘制前通知适配器一次，随后移除监听
            ViewTreeObserver vto = holder.listView.getViewTreeObserver();
            final VoteAdapter finalVoteAdapter = voteAdapter;
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    finalVoteAdapter.updateProgress();
                    holder.listView.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Returning false cancels this single draw pass; the listener removes itself
                    // first, so only one frame is skipped and updateProgress runs once.
                    return false;
                }
            });
        }

        // The header is added only when the list has none, so its title text is set only on the
        // first add. It is added before setAdapter so ListView wraps the adapter to include
        // headers and footers.
        if (holder.listView.getHeaderViewsCount() == 0) {
            View header = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.vote_header, null, false);
            TextView vote_title = (TextView) header.findViewById(R.id.vote_title);
            vote_title.setText(vote.getEv_info() == null ? "" : vote.getEv_info().getDetail());

            holder.listView.addHeaderView(header);
        }

        holder.listView.setAdapter(voteAdapter);
        // ViewHolder.reset hides this margin, and this module shows it again.
        holder.voteBottomMargin.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShown() {

    }

    @Override
    public void onHidden() {
    }

    /**
     * Extracts the tips_id query parameter from the link value; for example, a link whose query is
     * tips_id=42 yields "42". The id is reported with position 1 under the "每日测一测" source, and
     * isClick separates a click from an exposure. Any exception, such as a missing link, is
     * printed and the report is dropped.
     */
    private void reportTips(boolean isClick, VoteDO vdo) {
        try {
            String tips_id = Uri.parse(vdo.getEv_link().getLink_value()).getQueryParameter("tips_id");
            controller.reportTipsExposure(context, tips_id, isClick, 1, "每日测一测");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

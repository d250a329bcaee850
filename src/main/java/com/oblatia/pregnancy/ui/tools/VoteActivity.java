/*
 * Shows a single vote: it loads the vote through VoteController, lists its options with
 * VoteAdapter, and after voting reveals a footer that links to related content. Loading starts in
 * onExtraAction, which shows a loading state and asks the controller for data. onEventMainThread
 * receives the result and either shows an error state or stores the vote and builds the list in
 * bindVote. The adapter calls back through IVote. A vote is submitted to the controller, and once
 * the leading option's result animation ends, the footer link is shown if the vote has one.
 */
package com.oblatia.pregnancy.ui.tools;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.tools.VoteController;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.data.VoteDO;
import com.oblatia.pregnancy.data.VoteLinkDO;
import com.oblatia.pregnancy.data.VoteOptionsDO;
import com.oblatia.pregnancy.plugin.ui.tools.CanDoDetailActivity;
import com.oblatia.pregnancy.plugin.ui.tools.CanEatDetailActivity;
import com.oblatia.pregnancy.plugin.ui.tools.TipsDetailActivity;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import java.util.List;

import javax.inject.Inject;

public class VoteActivity extends PregnancyActivity {

    /**
     * Set by the Dagger adapter before the activity uses it, and used for both loading and
     * submitting votes.
     */
    @Inject
    VoteController controller;

    @Bind(com.quavolix.eco.R.id.listview)
    ListView mListView;

    @Bind(R.id.vote_title)
    TextView voteTitle;

    @Bind(R.id.loadingView)
    LoadingView loadingView;

    @Bind(R.id.content_layout)
    LinearLayout contentLayout;

    /**
     * Created fresh in each bindVote call. The callbacks below read voteData, so it must be set
     * before the adapter is built.
     */
    VoteAdapter adapter;
    VoteDO voteData;
    View footerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote);
        titleBarCommon.setTitle(getString(R.string.vote_title));
        // onExtraAction reads the bound views, so it runs only after setContentView.
        onExtraAction();
    }

    /**
     * Puts the screen into its loading state and starts a request. It is also the retry path,
     * because tapping the loading view calls it again.
     */
    final void onExtraAction() {
        contentLayout.setVisibility(View.GONE);
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExtraAction();
            }
        });
        // Without a network, no request is sent and the no-network state is shown at once.
        if (!NetWorkStatusUtil.isNetworkAvailable(this)) {
            contentLayout.setVisibility(View.GONE);
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        } else {
            controller.requestVote();
        }
    }

    /**
     * Handles the VoteEvent that carries the load result. A null vote counts as a failure.
     */
    public void onEventMainThread(VoteController.VoteEvent event) {
        // 获取数据
        if (event.vote == null) {// 请求失败
            contentLayout.setVisibility(View.GONE);
            // Splits the failure by connectivity: a lost connection shows the no-network state,
            // and anything else shows the no-data state.
            if (!NetWorkStatusUtil.isNetworkAvailable(this)) {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            } else {
                loadingView.setStatus(LoadingView.STATUS_NODATA);
            }
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            // Status 0 is passed after the content is made visible, clearing the loading indicator
            // state.
            loadingView.setStatus(0);
            voteData = event.vote;
            bindVote();
        }
    }

    /**
     * Fills the title and option list from voteData and wires the adapter's callbacks to this
     * activity.
     */
    private void bindVote() {
        voteTitle.setText(voteData.getEv_info().getDetail());
        adapter = new VoteAdapter(this, voteData.getEv_options(), new VoteAdapter.IVote() {
            @Override
            public void onAllVoted() {
                // Called when the result animation of the option marked as the maximum ends. The
                // footer appears only when the vote carries a link.
                if (voteData.getEv_link() != null)
                    showFooter();
            }

            @Override
            public void onOptionVoted(List<VoteOptionsDO> options, final VoteOptionsDO option) {
                // Submits the vote id together with the chosen option's id. The adapter has
                // already updated the counts locally.
                controller.submitVote(voteData.getEv_info().getEv_id(), option.getEvo_id());
            }
        });

        // The footer starts hidden and is added before setAdapter, since older ListView versions
        // accept footers only before an adapter is set.
        footerView = getLayoutInflater().inflate(R.layout.vote_list_foot, null);
        footerView.setVisibility(View.GONE);
        mListView.addFooterView(footerView);
        mListView.setAdapter(adapter);
        // When the user has already voted, the results animate after 500 ms. animateAll walks only
        // the row holders that getView has created by then, so the delay gives the list time to
        // build its rows.
        if (adapter.isVoted()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.animateAll();
                }
            }, 500);
        }

        mListView.setClickable(false);
    }

    /**
     * Makes the footer visible, fills it from the vote's link and fades it in over 2 seconds.
     */
    final void showFooter() {
        footerView.setVisibility(View.VISIBLE);
        bindLinkView(footerView, voteData.getEv_link());
        AlphaAnimation inAnimation = new AlphaAnimation(0.0f, 1.0f);
        inAnimation.setDuration(2000);
        footerView.setAnimation(inAnimation);
    }

    /**
     * Fills the footer's icon, title and description from the link and makes the footer open that
     * link when tapped.
     */
    private void bindLinkView(View footerView, final VoteLinkDO vldo) {
        LoaderImageView jumpIcon = (LoaderImageView) footerView.findViewById(R.id.jump_icon_img);
        final TextView jumpTitle = (TextView) footerView.findViewById(R.id.jump_title_tv);
        final TextView jumpDesc = (TextView) footerView.findViewById(R.id.jump_describel_tv);
        ImageLoadParams loadParams = new ImageLoadParams();
        int link_type = vldo.getLink_type();
        // topic, can-eat and can-do links show a round icon
        loadParams.isRound = (link_type == 2 || link_type == 3 || link_type == 4);
        if (loadParams.isRound) {
            loadParams.placeholderRes = R.drawable.default_circle_bg;
            loadParams.errorRes = R.drawable.default_circle_bg;
            ImageLoader.getInstance().displayImage(this, jumpIcon, vldo.getLink_img(), loadParams, null);
        } else {
            // Other link types use a plain colour as both the placeholder and the error image.
            loadParams.placeholderRes = R.color.bg_default_loading;
            loadParams.errorRes = R.color.bg_default_loading;
            ImageLoader.getInstance().displayImage(this, jumpIcon, vldo.getLink_img(), loadParams, null);
        }
        // Topic links allow a two-line title, and the description gets whatever lines remain: a
        // one-line title leaves 2 lines for the description, and a two-line title leaves 1.
        if (link_type == 2) {
            jumpTitle.setMaxLines(2);
            jumpTitle.setText(vldo.getLink_title());
            // The line count is read after the title has been laid out, so it reflects the
            // real number of title lines.
            jumpTitle.post(new Runnable() {
                @Override
                public void run() {
                    if (jumpTitle.getLineCount() == 1) {
                        jumpDesc.setMaxLines(2);
                    } else {
                        jumpDesc.setMaxLines(1);
                    }
                }
            });
        } else {
            // Other types keep a fixed split of one title line and two description lines.
            jumpTitle.setMaxLines(1);
            jumpDesc.setMaxLines(2);
            jumpTitle.setText(vldo.getLink_title());
        }
        jumpDesc.setText(vldo.getLink_desc());

        // Tapping the footer logs a click event before opening the link.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "zzd-lj");
                openLink(vldo);
            }
        });
    }

    /**
     * Opens the link's target by type: 1 tip detail, 2 topic, 3 can-eat detail, 4 can-do detail, 5
     * in-app web view, 6 enterActivityOutside. Any other type does nothing.
     */
    final void openLink(VoteLinkDO vldo) {
        switch (vldo.getLink_type()) {
            case 1:
                // The tip is built from the link's own fields, so the detail screen gets its
                // image, title, summary and URL without another lookup.
                TipsDetailDO tipsDetailDO = new TipsDetailDO();
                tipsDetailDO.setImage(vldo.getLink_img());
                tipsDetailDO.setTitle(vldo.getLink_title());
                tipsDetailDO.setSummary(vldo.getLink_desc());
                tipsDetailDO.setUrl(vldo.getLink_value());
                // The tip id is read from the tips_id query parameter. If the parameter is missing
                // or not a number, the exception is caught and the tip opens without an id.
                try {
                    Uri uri = Uri.parse(vldo.getLink_value());
                    tipsDetailDO.setId(Integer.valueOf(uri.getQueryParameter("tips_id")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TipsDetailActivity.startWithTip(this, tipsDetailDO, "每日测一测");
                break;
            case 2:
                try {
                    TopicDetailActivity.enter(this, vldo.getLink_value(), 0, false, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Can-eat and can-do links carry a numeric id in link_value. A value that is not a
            // number throws inside the try, so nothing is opened.
            case 3:
                try {
                    CanEatDetailActivity.start(this, Integer.valueOf(vldo.getLink_value()), vldo.getLink_title(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    CanDoDetailActivity.start(this, Integer.valueOf(vldo.getLink_value()), vldo.getLink_title());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                WebViewActivity.enterActivity(this, vldo.getLink_value(), vldo.getLink_title(), false, false, false);
                break;
            case 6:
                WebViewActivity.enterActivityOutside(this, vldo.getLink_value());
                break;
        }
    }
}

/*
 * Shows one vote and its results. loadData hides the content and shows the loading state, then
 * asks the injected controller for vote data. The activity draws the data when a VoteEvent reaches
 * onEventMainThread: a null vote picks a no-data or no-network state, and a real vote goes to
 * showVote. showVote builds a VoteAdapter whose callbacks submit the chosen option and, after the
 * leading option's animation ends, fade in a footer for the vote's link.
 */
package com.oblatia.pregnancy.tools.ui.tools.vote;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.VoteDO;
import com.oblatia.pregnancy.data.VoteOptionsDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.VoteController;
import com.oblatia.pregnancy.tools.event.VoteEvent;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * 点评投票
 *
 */
public class VoteActivity extends PregnancyToolBaseActivity {
    private ListView listView;
	private TextView titleView;
    private LoadingView loadingView;
    /**
     * Package-private so the injection adapter can assign it; loadData dereferences it, so it must
     * be set before onCreate runs.
     */
    @Inject
    VoteController controller;

    private VoteAdapter adapter;
    private VoteFooterView footerView;
    /**
     * Latest vote from a VoteEvent; the adapter callbacks read its link and write the chosen
     * option id into its info.
     */
    private VoteDO vote;
    private LinearLayout contentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vote);
        titleBarCommon.setTitle(getString(R.string.vote_title));
		initViews();
		loadData();
    }
    
    
    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
		titleView = (TextView)findViewById(R.id.vote_title);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
    }

	private void loadData(){
        contentLayout.setVisibility(View.GONE);
        // loading
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        // Tapping the loading view repeats the whole load, so a no-data or no-network state can be
        // retried.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        if(NetWorkStatusUtils.isNetworkAvailable(this)){
            controller.requestVoteData();
        }else{
            contentLayout.setVisibility(View.GONE);
            // no network
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        }
	}
	
	public void onEventMainThread(VoteEvent event){
        // A null vote means the request gave nothing; the network check decides whether to show
        // no-data or no-network.
        if(event.vote == null){
            contentLayout.setVisibility(View.GONE);
            if(NetWorkStatusUtils.isNetworkAvailable(this)) {
                // load failed
                loadingView.setStatus(LoadingView.STATUS_NODATA);
            }else {
                // no network
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
        }else{
            contentLayout.setVisibility(View.VISIBLE);
            loadingView.setStatus(0);
            vote = event.vote;
		    showVote();
        }
	}

	
	private void showVote(){
		titleView.setText(vote.getEv_info().getDetail());

        adapter = new VoteAdapter(this, vote.getEv_options(), new VoteAdapter.IVote() {
            @Override
            public void onRatesUpdated() {

            }

            @Override
            public void onMaxPercentReached() {
                // The footer is shown only when the vote has a link, because bind dereferences the
                // link it is given.
                if(vote.getEv_link()!= null){
                    showFooter();
                }
            }

            @Override
            public void onOptionSelected(List<VoteOptionsDO> options, VoteOptionsDO selectedOption) {
                // The chosen option's id is copied into the vote info before submitting, so the
                // submitted vote carries the selection.
                vote.getEv_info().setEvo_id(selectedOption.getEvo_id());
                controller.submitVote(vote);
            }
        });

        footerView = new VoteFooterView(this);
        footerView.setVisibility(View.GONE);

        // The footer is added before setAdapter, the order older ListView versions require for
        // footers.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);

        // If the user has already voted, the bars animate after 500 ms, once layout has had a
        // chance to register row holders; animateAll skips positions that have no holder.
        if(adapter.getHasSelected()){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                   adapter.animateAll();
                }
            }, 500);

        }
        listView.setClickable(false);

	}
	
    
    private void showFooter(){
        footerView.setVisibility(View.VISIBLE);
        footerView.bind(vote.getEv_link(), null);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(2000);
        footerView.setAnimation(alphaAnimation);
    }

}

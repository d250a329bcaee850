/*
 * Rank-list screen that hosts one DaRenFragment inside fl_container under a custom title bar.
 * Callers pass the forum id and expert flag through static fields, which enterActivity or
 * getNotifyIntent set before the activity starts. onCreate reads them: parseIntent may override
 * the forum id from protocol parameters, then addFragment hands both values to the fragment. The
 * rule icon opens the rule_url the fragment has loaded, and the back icon finishes the screen.
 */
package com.velmefen.seeyou.ui.activity.community.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ProtocolUtil;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * 排行版，只展示达人
 */
public class RankFragmentActivity extends PeriodBaseActivity {

    /**
     * Returns without navigating for an empty forum id or when checkLogin rejects. NEW_TASK lets a
     * non-Activity context start the screen. This overload leaves expertOnly and rankTitles at
     * whatever earlier calls stored.
     */
    public static void enterActivity(Context mContext, String forum_id) {
        if (StringUtils.isEmpty(forum_id)) {
            return;
        }
        // 跳转前先判断登录,若已登录执行跳转
        if (CommunityController.getInstance().checkLogin(mContext)) {
            RankFragmentActivity.forumId = forum_id;
            Intent intent = new Intent();
            intent.setClass(mContext, RankFragmentActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * Skips the login check. isHot must be non-null, since it is unboxed into the boolean field.
     */
    public static void enterActivity(Context mContext, String forum_id, Boolean isHot, List<String> types) {
        if(TextUtils.isEmpty(forum_id)){
            return;
        }
        RankFragmentActivity.forumId = forum_id;
        RankFragmentActivity.expertOnly = isHot;
        RankFragmentActivity.rankTitles = types;
        Intent intent = new Intent();
        intent.setClass(mContext, RankFragmentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Sets the same static state as enterActivity, without the empty-id check, and returns the
     * intent unstarted. The statics are read when the activity is created, so they hold whatever
     * the last setter stored by then.
     */
    public static Intent getNotifyIntent(Context mContext, String forum_id, Boolean isHot, List<String> types){
        RankFragmentActivity.forumId = forum_id;
        RankFragmentActivity.expertOnly = isHot;
        RankFragmentActivity.rankTitles = types;
        Intent intent = new Intent();
        intent.setClass(mContext, RankFragmentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank_fragment;
    }

    private Context context;
    /**
     * Static, so it is shared by every instance and kept between launches; "0" is used if nothing
     * has set it.
     */
    private static String forumId = "0";
    private static boolean expertOnly = false;
    // 榜单的标签名（enterActivity 传入），帮帮榜据此选规则页
    static List<String> rankTitles;
    public TextView title;
    public ImageView ivLeft, ivRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is stored before initViews, whose title bar reads strings and registers handlers
        // through it. parseIntent must run before addFragment so a protocol forum id reaches the
        // fragment.
        this.context = this;
        parseIntent();
        initViews();
        addFragment();
    }

    private void parseIntent() {
        if (ProtocolUtil.hasCallParams(getIntent())) {
            String fid = ProtocolUtil.getParamValue("forum_id", getIntent().getExtras());
            // The protocol forum_id replaces the static only when it is non-empty and all digits;
            // otherwise the earlier value stays.
            if (!StringUtils.isEmpty(fid) && StringUtil.isDigitsOnly(fid)){
                RankFragmentActivity.forumId = fid;
            }
        }
    }

    private void addFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager already holds the fragment, so it is reattached to
        // the field instead of being added a second time.
        if (fragmentManager.findFragmentById(R.id.fl_container) instanceof DaRenFragment) {
            daRenFragment = (DaRenFragment) fragmentManager.findFragmentById(R.id.fl_container);
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        daRenFragment = DaRenFragment.newInstance(forumId, expertOnly);
        transaction.add(R.id.fl_container, daRenFragment);
        // commitAllowingStateLoss lets the add go through even after state has been saved, though
        // the transaction is then not kept in that saved state.
        transaction.commitAllowingStateLoss();
    }

    private void initViews() {
        setupTitleBar();
    }

    private void setupTitleBar() {
        try {
            titleBarCommon.setCustomTitleBar(R.layout.rank_titlebar);
            title = (TextView) findViewById(R.id.baselayout_tv_title);
            title.setText(context.getString(R.string.daren_rank_list));

            ivLeft = (ImageView) findViewById(R.id.baselayout_iv_left);
            ivRight = (ImageView) findViewById(R.id.baselayout_iv_rule);
            ivRight.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // rule_url exists only once the fragment has loaded its rankAllModel; until
                    // then a toast asks the user to retry.
                    if (daRenFragment != null && daRenFragment.rankAllModel != null && !StringUtils.isEmpty(daRenFragment.rankAllModel.rule_url)) {
                        AnalysisClickAgent.onEvent(context, "drt-gzsm");
                        CommunityController.getInstance().openCircleUrl(getApplicationContext(), daRenFragment.rankAllModel.rule_url);
                    } else {
                        ToastUtils.postToast(context, "数据未加载完成，请重试");
                    }
                }
            });
            ivLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by addFragment and read by the rule icon handler.
     */
    private DaRenFragment daRenFragment;
}

/*
 * Hosts the hot topic page. onCreate works out which topic to show, builds a HotTopicFragment with
 * that id and the entrance value, places it in the myfragment container and paints the status bar
 * black through the skin manager. When the intent is a protocol intent, the id comes from the
 * protocol extra subjectID; otherwise it comes from the plain int extra topicId. On destroy, the
 * hot topic data held by the shared CommunityController is cleared.
 */
package com.velmefen.seeyou.ui.activity.community.hottopic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.utils.ProtocolUtil;
import com.oblatia.period.base.activity.PeriodBaseActivity;

public class HotTopicActivity extends PeriodBaseActivity {


    private int topicId;

    public static final String ENTERFROMFIRSTPAGE = "enterFromFirstPage";

    /**
     * Filled from the protocol extra of the same name. It is handed to the fragment as entrance,
     * where 1 or 2 selects the information tracking event.
     */
    @ActivityProtocolExtra(ENTERFROMFIRSTPAGE)
    private int enterFromFirstPage;

    private static final String SUBJECT_ID_KEY = "subjectID";
    @ActivityProtocolExtra(SUBJECT_ID_KEY)
    private int subjectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setCustomTitleBar(-1);
        // Must run before addFragment, because the fragment copies topicId when it is built.
        resolveTopicId();
        addFragment();
        StatusBarController.getInstance().setStatusBarColor(this, SkinManager.getInstance().getColor(R.color.all_black), SkinManager.getInstance().getColor(R.color.all_black));
    }

    /**
     * 获取topic的ID，可能是Intent传递过来的（key:topicId）或者是用统一协议传递过来的（key:subjectID）
     */
    private void resolveTopicId() {
        Intent intent = getIntent();
        if (ProtocolUtil.isFromProtocol(intent)) {
            topicId = subjectId;
        } else {
            // A missing extra yields 0.
            topicId = intent.getIntExtra("topicId", 0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hot_topic_activity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommunityController.getInstance().clearHotTopics();
    }

    /**
     * 添加HotTopicFragment
     */
    private void addFragment() {
        HotTopicFragment topicFragment = new HotTopicFragment();
        topicFragment.setTopicId(topicId);
        topicFragment.setEntrance(enterFromFirstPage);
        getSupportFragmentManager().beginTransaction().replace(R.id.myfragment, topicFragment).commit();
    }

    /**
     * Sets no extras, so unless the intent counts as a protocol intent the page loads topic 0.
     */
    public static void enterHotTopicActivity(Context context) {
        Intent it = new Intent();
        it.setClass(context, HotTopicActivity.class);
        context.startActivity(it);
    }
}

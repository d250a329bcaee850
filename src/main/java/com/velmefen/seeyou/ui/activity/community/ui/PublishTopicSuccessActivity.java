/*
 * Shows the screen that follows a successful post: it reads the publish result and the posted feed
 * from the launch intent and shows which block (forum) the topic landed in, with a triangle
 * pointing at that block name. A grid of recommended blocks lets the user move the topic, and the
 * move is requested through PublishTopicSuccessController. A later ChangeTopicBlockSuccessEvent
 * updates the label and the grid selection. The controller's countdown, started in onCreate and
 * released in onDestroy, decides whether leaving opens the topic directly or first asks the
 * controller to check its block. On destroy the final forum id is posted together with the posted
 * feed.
 */
package com.velmefen.seeyou.ui.activity.community.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.PublishTopicSuccessController;
import com.velmefen.seeyou.ui.activity.community.event.ChangeTopicBlockSuccessEvent;
import com.velmefen.seeyou.ui.activity.community.event.FinishChangeTopicBlockEvent;
import com.velmefen.seeyou.ui.activity.community.event.PublishTopicSuccessEvent;
import com.velmefen.seeyou.ui.activity.community.model.CommunityFeedModel;
import com.velmefen.seeyou.ui.activity.community.model.PublishTopicResultModel;
import com.velmefen.seeyou.ui.activity.community.search.search_forums.CircleSearchForMoreCircleActivity;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.ui.activity.community.ui.adapter.PublishSuccessBlockAdapter;
import com.oblatia.framework.event.AppForgroundEvent;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.common.TitleBarCommon;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.GridViewEx;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.period.base.util.ViewUtils;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 发帖成功后的弹窗界面
 */
public class PublishTopicSuccessActivity extends PeriodBaseActivity {
    private static String resultModelKey = "RESULT_MODEL";
    private static String publishModelKey = "PUBLISH_MODEL";
    /**
     * Obtained through getInstance; this activity starts its countdown in onCreate, reads isTimeUp
     * on every exit path and calls release in onDestroy.
     */
    private PublishTopicSuccessController controller = PublishTopicSuccessController.getInstance();

    private LinearLayout publishLayout;
    private TextView frontText;
    private TextView blockNameText;
    private ImageView triangleView;
    /**
     * Holds this activity so the anonymous listeners below can use it as their Context.
     */
    private Activity activity;

    /**
     * Filled from the intent. change_forum feeds the block grid and can grow when a block is
     * added, and notice.forum_id tracks the topic's current block.
     */
    private PublishTopicResultModel resultModel;
    private PublishSuccessBlockAdapter blockAdapter;
    private CommunityFeedModel publishModel;

    /**
     * Both models travel as Serializable extras. FLAG_ACTIVITY_NEW_TASK lets callers start this
     * screen from a non-activity Context.
     */
    public static void enterActivity(Context context, PublishTopicResultModel resultModel, CommunityFeedModel publishModel) {
        Intent intent = new Intent(context, PublishTopicSuccessActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(resultModelKey, resultModel);
        intent.putExtra(publishModelKey, publishModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        // The countdown starts here; isTimeUp later decides what back and the read-topic button
        // do.
        controller.startCountDown();
        // Order matters: initData must fill resultModel before initViews gives change_forum to the
        // adapter, and bindNotice needs the TextViews that initViews looks up.
        initData();
        initViews();
        bindNotice();
    }

    private void initData() {
        Intent intent = getIntent();
        // Assumes the result extra is present; without it resultModel is null and the next line
        // throws.
        resultModel = (PublishTopicResultModel) intent.getSerializableExtra(resultModelKey);
        // Preselects the grid entry whose id equals the topic's current forum_id before the
        // adapter is built.
        markSelectedBlock(resultModel.change_forum, resultModel.notice.forum_id);
        publishModel = (CommunityFeedModel) intent.getSerializableExtra(publishModelKey);
    }

    private void initViews() {
        SkinManager.getInstance().setDrawableBackground(getParentView(), R.color.white_an);
        setupTitleBar();
        publishLayout = (LinearLayout) findViewById(R.id.ll_publish);
        frontText = (TextView) findViewById(R.id.tv_front);
        blockNameText = (TextView) findViewById(R.id.tv_block_name);
        triangleView = (ImageView) findViewById(R.id.iv_triangle);
        GridViewEx gridView = (GridViewEx) findViewById(R.id.gv_block);
        blockAdapter = new PublishSuccessBlockAdapter(activity, resultModel.change_forum, new PublishSuccessBlockAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int positon) {
                PublishTopicResultModel.BlockBean block = resultModel.change_forum.get(positon);
                // Tapping the block that is already selected does nothing. Any other block asks
                // the controller to move the topic, and the grid changes only when
                // ChangeTopicBlockSuccessEvent arrives.
                if (!block.isSelected) {
                    controller.onTopicBlockChangeRequested(activity, resultModel.topic_id, block.id, block.name);
                }
            }
        });
        gridView.setAdapter(blockAdapter);

        LinearLayout searchBlockLayout = (LinearLayout) findViewById(R.id.ll_search);
        searchBlockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(activity, "fbcg-ssqz");
                // Opens block search with the topic id, so a block outside the recommended grid
                // can be chosen.
                CircleSearchForMoreCircleActivity.enterActivityToSelectBlock(activity, resultModel.topic_id);
            }
        });
    }

    private void setupTitleBar() {
        TitleBarCommon titleBarCommon = getTitleBar();

        titleBarCommon.setTitle(R.string.publish_success_title);
        titleBarCommon.setRightTextViewString(R.string.publish_success_read_topic);
        titleBarCommon.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBarCommon.setRightTextViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(activity.getApplicationContext(), "fbcg-ckht");
                // After the countdown ends, the topic detail opens directly and this screen
                // closes. Before that, with a network, the controller checks the topic's block and
                // opens it, passing true. With no network only a toast appears and the screen
                // stays open.
                if (controller.isTimeUp()) {
                    TopicDetailActivity.enterActivity(activity, resultModel.topic_id);
                    finish();
                } else {
                    if (NetWorkStatusUtils.isNetworkAvailable(activity)) {
                        controller.checkTopicBlockAndOpen(activity, true, resultModel.topic_id);
                    } else {
                        ToastUtils.showRes(activity, R.string.network_broken);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Before time is up, leaving still hands the topic to the controller, passing false where
        // the read-topic button passes true.
        if (!controller.isTimeUp()) {
            controller.checkTopicBlockAndOpen(activity, false, resultModel.topic_id);
        }
        finish();
        super.onBackPressed();
    }

    private void bindNotice() {
        frontText.setText(resultModel.notice.content);
        blockNameText.setText(resultModel.notice.forum_name);
        adjustTriangle();
    }

    /**
     * Centres the notice row (front text, a 5dp gap, the block label) on screen and then sets the
     * triangle's left margin to the label's centre minus 7dp. With a 1080px screen at density 3,
     * front 400, layout padding 30+30, and label text 200 plus padding 20+20: max 620, block 240,
     * gap 15, row 655, left (1080−655)/2=212, right 867, blockX 627, centre 747, margin
     * 747−21=726.
     */
    private void adjustTriangle() {
        int screenWidth = DeviceUtils.getScreenWidth(activity);
        int frontWidth = ViewUtils.getTextWidth(frontText);

        int maxBlockWidth = screenWidth - frontWidth - publishLayout.getPaddingLeft() - publishLayout.getPaddingRight();
        int blockWidth = ViewUtils.getTextWidth(blockNameText) + blockNameText.getPaddingLeft() + blockNameText.getPaddingRight();
        // The clamp keeps a long block name from pushing the row past the screen width minus the
        // layout padding.
        blockWidth = Math.min(blockWidth, maxBlockWidth);
        int spaceWidth = DeviceUtils.dp2px(activity, 5f);
        int publishWidth = frontWidth + blockWidth + spaceWidth;
        int publishLeft = (screenWidth - publishWidth) / 2;

        int publishRight = publishLeft + publishWidth;
        int blockX = publishRight - blockWidth;
        int blockCenterX = (publishRight + blockX) / 2;
        int triangleLeft = blockCenterX - DeviceUtils.dp2px(activity, 7f);

        ((ViewGroup.MarginLayoutParams)triangleView.getLayoutParams()).leftMargin = triangleLeft;
        // Needed so the changed leftMargin takes effect.
        triangleView.requestLayout();
    }

    /**
     * Sets isSelected to true on every block whose id equals selectedBlockId and to false on all
     * others, then returns whether any block matched. A null or empty list changes nothing and
     * returns false. Example: ids [3, 7, 9] with 7 select only the middle block and return true;
     * with 5 every block is cleared and the result is false.
     */
    private boolean markSelectedBlock(List<PublishTopicResultModel.BlockBean> blockList, int selectedBlockId) {
        boolean has = false;
        if (blockList != null && blockList.size() != 0) {
            for (PublishTopicResultModel.BlockBean block :
                    blockList) {
                block.isSelected= block.id == selectedBlockId;
                has = has || block.isSelected ;
            }
        }
        return has;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_topic_success;
    }

    @Override
    protected void onDestroy() {
        // Posts the forum id as it stands now, so a block chosen on this screen replaces the
        // original one, and sends it with the posted feed.
        EventBus.getDefault().post(new PublishTopicSuccessEvent(resultModel.notice.forum_id, publishModel));
        controller.release();
        super.onDestroy();
    }

    /**
     * Delivered by greenrobot EventBus on the main thread while this activity is registered. It
     * updates the label and the current forum id, then reselects the grid. markSelectedBlock has
     * already cleared every other selection, so a block missing from the recommendations is
     * inserted already selected.
     */
    public void onEventMainThread(ChangeTopicBlockSuccessEvent event) {
        // 变更了帖子的圈子
        blockNameText.setText(event.getBlockName());
        resultModel.notice.forum_id = event.getBlockId();

        // 更新推荐接口存在的圈子标签
        if (!markSelectedBlock(resultModel.change_forum, resultModel.notice.forum_id)) {
            // 没有包括在内，则加入该圈子
            PublishTopicResultModel.BlockBean block = new PublishTopicResultModel.BlockBean();
            block.id = event.getBlockId();
            block.name = event.getBlockName();
            block.isSelected = true;
            // Index 0 puts the newly chosen block first in the grid.
            resultModel.change_forum.add(0, block);
        }
        blockAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(AppForgroundEvent event) {
        // On return to the foreground after the countdown has ended, the screen closes itself.
        if (controller.isTimeUp()) {
            finish();
        }
    }

    /**
     * Closes this screen whenever another part of the app posts that block changing is finished.
     */
    public void onEventMainThread(FinishChangeTopicBlockEvent event) {
        finish();
    }
}

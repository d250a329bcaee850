/*
 * Shows one forum's settings screen (icon, name, introduction, an optional broadcast brief and a
 * switch for receiving its broadcasts) and keeps the switch in step with the server. onCreate
 * reads the forum id, wires the views, and only then creates the controller and presenter and asks
 * the presenter for data. The presenter answers through fillUI, which either reveals the scroll
 * view or shows the no-data state. Pull-to-refresh reloads through the same presenter. Toggling
 * the switch sends the change through the controller in the background and flips the switch back
 * if that fails.
 */
package com.velmefen.seeyou.ui.activity.community.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.common.RefreshableActivity;
import com.velmefen.seeyou.ui.activity.community.controller.BlockSettingController;
import com.velmefen.seeyou.ui.activity.community.model.BlockSettingModel;
import com.velmefen.seeyou.ui.activity.community.presenter.BlockSettingPresenter;
import com.velmefen.seeyou.ui.activity.community.presenter.IPresenter;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.utils.ProtocolUtil;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshScrollView;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class BlockSettingActivity extends RefreshableActivity implements IBlockSettingView {

    private final static String FORUM_ID_KEY = "forum_id";
    /**
     * loadForumId fills this from the FORUM_ID_KEY extra for ordinary intents. For protocol
     * intents the field keeps whatever value it already holds when onCreate runs.
     */
    @ActivityProtocolExtra(FORUM_ID_KEY)
    private int forumId;
    private BlockSettingPresenter presenter;
    private BlockSettingController controller;

    private LoadingView loadingView;
    private PullToRefreshScrollView refreshScrollView;
    private LoaderImageView blockIcon;
    private LinearLayout summaryLayout;
    private TextView blockName, blockDesc, blockSummary;
    private SwitchNewButton broadcastButton;
    private Activity activity;

    public static void enterActivity(Context context, int forumId) {
        Intent intent = new Intent(context, BlockSettingActivity.class);
        // The new-task flag lets callers pass a non-Activity context, such as the application
        // context, to startActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(FORUM_ID_KEY, forumId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        // Must run before initData, because the first loadData call sends forumId.
        loadForumId();
        initViews();
        initData();
    }

    private void loadForumId() {
        if (!ProtocolUtil.isProtocolIntent(getIntent())) {
            // A missing extra leaves the id at 0.
            forumId = getIntent().getIntExtra(FORUM_ID_KEY, 0);
        }
    }

    private void initViews() {
        SkinManager.getInstance().setBackground(getParentView(), R.drawable.apk_all_white);
        titleBarCommon.setTitle("");
        loadingView = (LoadingView) this.findViewById(R.id.loadingView);
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.sv_pull_to_refresh);
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passes true to mark a pull-to-refresh, while the first load from initData passes
                // false.
                presenter.loadData(forumId, true);
            }
        });
        // Kept hidden until fillUI receives a model with a forum.
        refreshScrollView.setVisibility(View.GONE);

        blockIcon = (LoaderImageView) findViewById(R.id.iv_block_icon);
        summaryLayout = (LinearLayout) findViewById(R.id.ll_block_summary);
        blockName = (TextView) findViewById(R.id.tv_block_name);
        blockDesc = (TextView) findViewById(R.id.tv_block_desc);
        blockSummary = (TextView) findViewById(R.id.tv_block_summary);
        broadcastButton = (SwitchNewButton) findViewById(R.id.btn_accept_broadcast);
        broadcastButton.setOnCheckListener(new SwitchNewButton.onCheckListener() {
            @Override
            public void onCheck(final boolean checked) {
                // The controller works on a list of forum ids, so this forum is wrapped in a
                // one-element list.
                List<Integer> forumIds = new ArrayList<>();
                forumIds.add(forumId);
                controller.setBlockBroadcastInBackground(BlockSettingActivity.this, forumIds, checked, new BlockSettingController.OnBlockBroadcastChangeListener() {
                    // On success the switch already shows the state the user chose, so nothing
                    // more is done.
                    @Override
                    public void onBroadcastChanged(List<Integer> changedForumIds, boolean broadcast) {

                    }

                    @Override
                    public void onBroadcastChangeFailed(List<Integer> changedForumIds, boolean broadcast) {
                        // Undoes the user's toggle: if they turned it on and the request failed,
                        // the switch goes back off, and the reverse.
                        if (checked) {
                            broadcastButton.switchOff();
                        } else {
                            broadcastButton.switchOn();
                        }
                    }
                });
            }
        });
    }

    private void initData() {
        controller = new BlockSettingController();
        presenter = new BlockSettingPresenter(this);
        presenter.loadData(forumId, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_block_setting;
    }

    @Override
    public void fillUI(BlockSettingModel blockSettingModel) {
        // A null model, or a model without forum data, shows the no-data state instead.
        if (blockSettingModel != null && blockSettingModel.forum != null) {
            hideLoading();
            refreshScrollView.setVisibility(View.VISIBLE);

            ImageLoadParams params = new ImageLoadParams();
            // Loads a round 50dp by 50dp icon, converted to pixels for this device.
            params.height = DeviceUtils.dipToPx(activity, 50.0F);
            params.width = DeviceUtils.dipToPx(activity, 50.0F);
            params.placeholder = R.color.black_f;
            params.tag = activity.hashCode();
            params.isRound = true;
            ImageLoader.getInstance().displayImage(activity.getApplicationContext(), blockIcon, blockSettingModel.forum.icon, params, null);
            titleBarCommon.setTitle(blockSettingModel.forum.name);

            blockName.setText(blockSettingModel.forum.name);
            blockDesc.setText(blockSettingModel.forum.introduction);

            // An empty brief hides the whole summary row, not just its text.
            if (StringUtil.isEmpty(blockSettingModel.forum.broadcast_brief)) {
                summaryLayout.setVisibility(View.GONE);
            } else {
                summaryLayout.setVisibility(View.VISIBLE);
                blockSummary.setText(blockSettingModel.forum.broadcast_brief);
            }
            // Uses the non-notifying setter, so showing the server's state does not fire onCheck
            // and send another change request.
            broadcastButton.setCheckWithoutNotify(blockSettingModel.forum.broadcast);
        } else {
            showNoData();
        }
    }

    @Override
    protected IPresenter getPresenter() {
        // Returns null if called before initData has run.
        return presenter;
    }

    @Override
    public LoadingView getLoadingView() {
        return loadingView;
    }

    @Override
    public Activity getActivityInstance() {
        return activity;
    }

    @Override
    public PullToRefreshBase getRefreshableView() {
        return refreshScrollView;
    }
}

/*
 * Shows one day's pregnancy tasks as swipeable cards and lets the user mark today's task as done
 * or undone. onCreate styles the title bar and reads the task list, starting task id and day
 * offset from the intent. It then wires the listeners, and refreshView either shows the pager on
 * the requested task or sets a no-data or no-network status. currentIndex is shared by the arrow
 * views, the finish button and the page listener, which keeps it and the button text in step with
 * the pager. Marking a card changes the task inside the list and passes the whole list to the
 * controller.
 */
package com.oblatia.pregnancy.tools.ui.tools.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.PregnancyTaskDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.PregnancyTaskController;
import com.oblatia.pregnancy.tools.ui.tools.PregnancyTaskFinishDialog;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * 孕育小工具 > 每日小任务
 *
 */
public class PregnancyTaskActivity extends PregnancyToolBaseActivity {

    /**
     * Looked up by id in locateTask; if this extra is absent or 0, the pager keeps its starting
     * index.
     */
    public static final String EXTRA_TASK_ID = "taskId";            // 用户早期打开的任务id
    /**
     * Read back with a cast to ArrayList of PregnancyTaskDO, so the sender must put that type as a
     * Serializable extra.
     */
    public static final String EXTRA_TASK_LIST = "taskList";        // 当日的任务
    public static final String YESTERDAY_TODAY_TOMORROW = "ytt";    // 区分昨天、今天、明天的key：小于零为昨天，等于零为今天，大于零为明天

    private ViewPager viewPager;
    private Button okButton;        // 已完成按钮
    private LinearLayout mainLayout;
    private View leftView;          // 左
    private View rightView;         // 右
    private LoadingView loadingView;// 用于展示加载状态
    private PregnancyTaskAdapter adapter;
    /**
     * Updated by onPageScrollStateChanged with the pager's latest scroll state.
     */
    private int scrollState;
    private ArrayList<PregnancyTaskDO> taskList = null;
    @Inject
    PregnancyTaskController controller;
    /**
     * Index into taskList of the shown card; locateTask sets it first, then each page selection
     * does.
     */
    private int currentIndex = 0;
    private long taskId;
    /**
     * When true, the next onPageSelected call logs no switch event and clears the flag.
     */
    private boolean skipNextAnalytics = false;
    private int dayOffset = 0;      // 小于零为昨天，等于零为今天，大于零为明天

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pregancy_task);
        setupTitleBar();
        // The intent must be read before refreshView, which needs taskList, taskId and dayOffset;
        // findViews must run before bindListeners, which attaches to the found views.
        readIntent(getIntent());
        findViews();
        bindListeners();
        refreshView();
    }

    private void setupTitleBar() {

        int color = SkinManager.getInstance().getColor(R.color.red_bn);
        StatusBarController.getInstance().setStatusBarColor(this, color);

        SkinManager.getInstance().setViewBackgroundColor(titleBarCommon.getTitleBar(), R.color.red_bn);
        titleBarCommon.getViewBottomLine().setVisibility(View.GONE);
        SkinManager.getInstance().setTextColor(titleBarCommon.getTvTitle(), R.color.white_an);
        titleBarCommon.setTitle("今日小任务");
        titleBarCommon.setLeftButtonRes(R.drawable.nav_btn_back);
    }

    /**
     * 从intent中读取数据
     *
     * @param intent
     */
    private void readIntent(Intent intent) {
        if (intent.hasExtra(EXTRA_TASK_ID)) {
            taskId = intent.getLongExtra(EXTRA_TASK_ID, 0L);
        }
        if (intent.hasExtra(EXTRA_TASK_LIST)) {
            taskList = (ArrayList<PregnancyTaskDO>) intent.getSerializableExtra(EXTRA_TASK_LIST);
        }
        // A missing extra gives 0, so the screen is treated as today and punching is allowed.
        dayOffset = intent.getIntExtra(YESTERDAY_TODAY_TOMORROW, 0);
    }

    private void findViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        okButton = (Button) findViewById(R.id.btnOk);
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        leftView = findViewById(R.id.vLeft);
        rightView = findViewById(R.id.vRight);
        // Cards are 15dp apart, and up to three pages on each side of the current one stay
        // attached.
        viewPager.setPageMargin(DeviceUtils.dip2px(this, 15.0F));
        viewPager.setOffscreenPageLimit(3);
    }

    private void bindListeners() {
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the first card; a tap there does nothing.
                if (currentIndex != 0) {
                    viewPager.setCurrentItem(currentIndex - 1, true);
                }
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the last card; the adapter holds one page per task.
                if (currentIndex != adapter.getCount() - 1) {
                    viewPager.setCurrentItem(currentIndex + 1, true);
                }
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                punchCard();
            }
        });
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping retries the load; with no list it only re-checks the network to choose
                // which status to show.
                refreshView();
            }
        });
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * 打卡
     */
    private void punchCard() {
        // Only today can change state: offset -1 shows the no-backfill toast, +1 shows the not-yet
        // toast, and in both cases nothing changes.
        if (dayOffset < 0) {
            ToastUtils.showToast(this, "不可补打卡，要每天坚持哦～");
        } else if (dayOffset > 0) {
            ToastUtils.showToast(this, "今天不可以打卡，先了解下吧～");
        } else if (dayOffset == 0) {
            PregnancyTaskDO ptdo = taskList.get(currentIndex);
            // The button text picks the direction: the unfinished label makes the task finished
            // (1) and brings the dialog and event, while any other text resets it to 0 with no
            // dialog.
            if (okButton.getText().toString()
                    .equalsIgnoreCase(getResources().getString(R.string.pregnancy_task_btn_unfinish))) {
                ptdo.setIs_finish(1);
                // ptdo is the same object held in taskList, so the list passed here already
                // carries the new flag.
                controller.updateTaskState(taskList, ptdo);
                changeBtnState(ptdo.getIs_finish());
                showFinishDialog();
                AnalysisClickAgent.onEvent(this, "rwxq-wc");
            } else {
                ptdo.setIs_finish(0);
                controller.updateTaskState(taskList, ptdo);
                changeBtnState(ptdo.getIs_finish());
            }
        }
    }

    /**
     * 显示打卡完成后进入下一步的操作
     */
    private void showFinishDialog() {
        boolean isAll = true;
        // isAll stays true only when no non-null task has flag 0, and null entries are skipped;
        // for example, flags 1, 1, 0 give false.
        for (PregnancyTaskDO task : taskList) {
            if (task != null && task.getIs_finish() == 0) {
                isAll = false;
            }
        }
        new PregnancyTaskFinishDialog(this, isAll, new PregnancyTaskFinishDialog.AfterShowAction() {
            @Override
            public void onAfterShow() {
                // 显示完毕对话框后的动作
            }
        });
    }

    /**
     * 根据任务显示最新数据
     */
    private void refreshView() {
        // 取消显示内容并显示加载进度圈
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        // Content stays hidden while the loading status shows, and reappears only when tasks
        // exist.
        mainLayout.setVisibility(View.GONE);
        if (taskList != null && taskList.size() > 0) {
            // locateTask must run first, because the button state and the pager position both use
            // the index it picks.
            locateTask();
            changeBtnState(taskList.get(currentIndex).getIs_finish());
            adapter = new PregnancyTaskAdapter(this, taskList);
            if (currentIndex != 0) {
                // 从其他页进入为第一项以外的项时，需要忽略事件，因为会被触发“页面已选中”事件
                skipNextAnalytics = true;
            }
            loadingView.setStatus(0);
            mainLayout.setVisibility(View.VISIBLE);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(currentIndex);
            // A direct call is needed for index 0, where setCurrentItem fires no selection change;
            // it sets the button and the highlight. The flag is set again so this call logs no
            // switch event.
            skipNextAnalytics = true;
            pageChangeListener.onPageSelected(currentIndex);
        } else {
            // An empty or missing list shows no-data when connected and no-network otherwise.
            if (NetWorkStatusUtils.isNetworkConnected(this)) {
                loadingView.setStatus(LoadingView.STATUS_NODATA);
            } else {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
        }
    }

    /**
     * 定位到当先应该展示的页面
     */
    private void locateTask() {
        // With id 0 the index is kept; otherwise the first task with a matching id wins, and no
        // match also keeps the index.
        if (taskId == 0) {
        } else {
            for (int i = 0; i < taskList.size(); i++) {
                if (taskList.get(i).getId() == taskId) {
                    currentIndex = i;
                    break;
                }
            }
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            currentIndex = position;
            // The button text follows the selected task's finish flag.
            changeBtnState(taskList.get(currentIndex).getIs_finish());
            if (skipNextAnalytics) {
                skipNextAnalytics = false;
            } else {
                AnalysisClickAgent.onEvent(PregnancyTaskActivity.this, "rwxq-qh");
            }
            // Restyles every card, so only the selected one gets the bright background and a
            // possible shadow.
            adapter.highlightPage(currentIndex);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            scrollState = arg0;
        }
    };

    /**
     * 根据是否已完成切换button的状态（点击/显示）
     *
     * @param isFinish
     */
    public void changeBtnState(int isFinish) {
        // Only 1 counts as finished; any other value shows the unfinished label, which punchCard
        // later compares against to choose the toggle direction.
        if (isFinish == 1) {
            okButton.setText(R.string.pregnancy_task_btn_finish);
        } else {
            okButton.setText(R.string.pregnancy_task_btn_unfinish);
        }
    }
}

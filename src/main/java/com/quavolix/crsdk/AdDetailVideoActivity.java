/*
 * Plays an ad video in an AdCommonVideoView above a web page fragment that loads the ad's
 * attr_text URL. A caller starts it through one of the luanchActivity methods, which record a
 * click statistic and pass the model, list position, report status and, optionally, a resume time
 * and list id as extras. onCreate then runs initView before initData, which reads those extras. A
 * back press records a playback status, and onDestroy sends that status, the played time and the
 * report status back over EventBus so the list can resume its own player.
 */
package com.quavolix.crsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavolix.crsdk.event.ReportStatusEvent;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.video.AdCommonVideoView;
import com.quavolix.crsdk.video.event.BackFullScreenEvent;
import com.quavolix.crsdk.video.event.VideoManagerStatus;
import com.oblatia.framework.ui.SwipeBackController;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;

import de.greenrobot.event.EventBus;

public class AdDetailVideoActivity extends AdSkipActivity {

    private final static String VIDEO_PLAY_STATUS = "videoPlayStatus";
    private AdCommonVideoView mAdCommonVideoView;
    private CRModel mCRModel;
    private TextView mTvTitle;
    private int mAdapterPostion;
    private String uniqueVideoListId;

    /**
     * 视频是否暂停；视频是否正在播放；视频是否是完成状态
     */
    int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //swipebacklayout不过滤改activity
        SwipeBackController.getInstance().getIgnorePages().add(this.getClass().getSimpleName());
        // The page name is added to the swipe-back ignore list before this call, so it is already
        // in the list when the base class's onCreate runs.
        super.onCreate(savedInstanceState);
        StatusBarController.getInstance().applyStatusBarColors(this, R.color.all_black, R.color.all_black);
        // initView must run before initData, which uses the video view and title view that
        // initView looks up; swapping them would dereference null fields.
        initView();
        initData();
    }

    @Override
    protected int getLayout() {
        return R.layout.ad_activity_video_detail;
    }

    ViewGroup viewGroup;

    /**
     * Records a CLICK statistic for the model, then opens the detail screen. No playTime extra is
     * put, so initData falls back to 0 and playback starts from the beginning, and
     * uniqueVideoListId stays null. NEW_TASK lets a non-activity context start the screen, and
     * CLEAR_TOP closes any activities above an existing instance of it in the task.
     */
    public static void luanchActivity(Context mContext, CRModel crModel, int adapterPostion, int reportStatus) {
        CRController.getInstance().postStatics(crModel, ACTION.CLICK);
        Intent intent = new Intent(mContext, AdDetailVideoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("crModel", crModel);
        intent.putExtra("reportStatus", reportStatus);
        intent.putExtra("adapterPosition", adapterPostion);
        mContext.startActivity(intent);
    }

    /**
     * Same as the shorter overload but also passes playTime and uniqueVideoListId. A non-zero
     * playTime makes initData resume with play(playTime), and uniqueVideoListId is echoed back in
     * the BackFullScreenEvent posted from onDestroy.
     */
    public static void luanchActivity(Context mContext, CRModel crModel, int adapterPostion, long playTime, int reportStatus, String uniqueVideoListId) {
        CRController.getInstance().postStatics(crModel, ACTION.CLICK);
        Intent intent = new Intent(mContext, AdDetailVideoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("crModel", crModel);
        intent.putExtra("reportStatus", reportStatus);
        intent.putExtra("playTime", playTime);
        intent.putExtra("adapterPosition", adapterPostion);
        intent.putExtra("uniqueVideoListId", uniqueVideoListId);
        mContext.startActivity(intent);
    }


    private void initView() {
        titleBarCommon.setVisibility(View.GONE);
        mAdCommonVideoView = (AdCommonVideoView) findViewById(R.id.adCommonVideoView);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        viewGroup = (ViewGroup) findViewById(com.oblatia.framework.ui.R.id.base_layout);

    }


    private void initData() {
        Intent intent = getIntent();
        // The extra keys must match those put by luanchActivity; crModel is required, since its
        // title is read right below without a null check.
        mCRModel = (CRModel) intent.getSerializableExtra("crModel");
        mAdCommonVideoView.setReportStatus(intent.getIntExtra("reportStatus", 0));
        mAdapterPostion = intent.getIntExtra("adapterPosition", 0);
        long playTime = intent.getLongExtra("playTime", 0);
        uniqueVideoListId = intent.getStringExtra("uniqueVideoListId");
        if (!TextUtils.isEmpty(mCRModel.title)) {
            mTvTitle.setText(mCRModel.title);
        }
        initWebViewFragment(mCRModel.getAttr_text());
        // Binds the model to the player first; the branch below then either starts or seeks. A
        // playTime of 0 calls playVideo(), while any other value, such as 12000, calls play(12000)
        // to resume where the list's player stopped.
        mAdCommonVideoView.playVideo(mCRModel);
        mAdCommonVideoView.setShowTitleNotFull(false);
        if (playTime == 0) {
            mAdCommonVideoView.playVideo();
        } else {
            mAdCommonVideoView.play(playTime);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each link of the chain is null-checked, so a pause before initView, or with no operate
        // layout, simply skips hiding the overlay controls.
        if (mAdCommonVideoView != null && mAdCommonVideoView.getOperateLayout() != null && mAdCommonVideoView.getOperateLayout().isShowing()) {
            mAdCommonVideoView.getOperateLayout().hide();
        }
    }

    /**
     * greenrobot EventBus calls this on the main thread for each VideoManagerStatus posted; it
     * keeps the screen awake only while the status reports playing.
     */
    public void onEventMainThread(VideoManagerStatus status) {
        if (status.isPlaying) {
            mAdCommonVideoView.setKeepScreenOn(true);
        } else {
            mAdCommonVideoView.setKeepScreenOn(false);
        }
    }

    /**
     * Builds web params with no title bar, no pull refresh and night mode ignored.
     * WebViewActivity.getIntent turns them into a Bundle, so the fragment gets the same arguments
     * the web activity would, and the fragment is swapped into fContainer. commitAllowingStateLoss
     * avoids an exception if the state was already saved.
     */
    private void initWebViewFragment(String url) {
        WebViewParams webViewParams = WebViewParams.newBuilder()
                .withUrl(url)
                .withTitle("")
                .withUseWebTitle(false)
                .withIgnoreNight(true)
                .withShowTitleBar(false)
                .withRefresh(false)
                .build();
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        AdVideoDetailFragment mFragment = AdVideoDetailFragment
                .newInstance(WebViewActivity.getIntent(this, webViewParams).getExtras());
        mFragmentTransaction.replace(R.id.fContainer, mFragment);
        mFragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Status is only recorded for models that CRSource.isMyeVideo accepts; otherwise it keeps
        // its last value, 0 by default. The checks run in order: playing gives 1, completed gives
        // 0 and paused gives 2. A player in none of these states also leaves 0.
        if (mAdCommonVideoView != null && CRSource.isMyeVideo(mCRModel)) {
            status = 0;
            if (mAdCommonVideoView.isPlaying()) {
                status = 1;
            } else if (mAdCommonVideoView.isCompleted()) {
                status = 0;
            } else if (mAdCommonVideoView.isPaused()) {
                status = 2;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdCommonVideoView != null) {
            // Sends the recorded status, position, played time and report status back; if back was
            // never pressed, status is still 0. A ReportStatusEvent with the same position and
            // report status follows.
            BackFullScreenEvent backFullScreenEvent = new BackFullScreenEvent(status, mAdapterPostion, mAdCommonVideoView.getPlayedTime(), mAdCommonVideoView.getReportStatus(), uniqueVideoListId, true);
            EventBus.getDefault().post(backFullScreenEvent);
            EventBus.getDefault().post(new ReportStatusEvent(mAdapterPostion, mAdCommonVideoView.getReportStatus()));
        }
    }
}

/*
 * Activity that plays one timeline video. enterActivity packs a Config parcel, event id, title and
 * timeline model into the intent, and onCreate unpacks them. onCreate then builds the player,
 * shows a progress dialog and asks the controller to clear the video cache. Playback starts only
 * when the ClearCacheEvent handler runs. Results come back as EventBus onEventMainThread handlers:
 * the timeline refreshes the title, a share id opens a share dialog whose delete item leads
 * through checkEditable to deletePhotoFromTimeline, and the delete result closes the screen. Play
 * progress is saved when playback completes and when the user leaves with back.
 */
package com.velmefen.baby.ui.main.timeaxis.moment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.event.ClearCacheEvent;
import com.velmefen.baby.event.DetailChangedDataEvent;
import com.velmefen.baby.event.GetShareIdEvent;
import com.velmefen.baby.event.GetTimelineEvent;
import com.velmefen.baby.event.TimeAxisDetailPhotoDelEvent;
import com.velmefen.baby.receiver.TimeAxisNetworkChangeReceiver;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.bridge.BabyTimeJumpDispatcher;
import com.velmefen.baby.ui.main.relative.ui.InviteRelativeActivity;
import com.velmefen.baby.ui.main.timeaxis.model.InviteCodeDO;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisDlgModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.main.timeaxis.moment.detail.TimeAxisDetailController;
import com.velmefen.baby.ui.utils.BabyShareUtil;
import com.velmefen.baby.ui.utils.BabyTimeUtil;
import com.velmefen.baby.ui.utils.VideoImageShareMergeUtil;
import com.velmefen.baby.ui.views.videoView.PickPlayerManager;
import com.velmefen.baby.ui.views.videoView.PlayStatusChangeHelper;
import com.velmefen.baby.ui.widget.TimeAxisDetailDialog;
import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.pregnancy.middleware.event.ReceiverTelephoneEvent;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class TimeAxisVideoActivity extends BabyActivity {
    /**
     * Taken from the "title" extra and passed only to the share dialog; the on-screen title shows
     * the formatted date instead.
     */
    String title;
    Config config;
    /**
     * Set to -1 when the extra is absent; it is passed as-is to queryVideoTimeLine.
     */
    long eventId;
    public static String ACTION = "TimeAxisVideoActivity";
    /**
     * May be null. A GetTimelineEvent can replace it later, but the player's start and end times
     * are read from it only once, in initPlayer.
     */
    public TimeLineModel lineModel;
    public TimeAxisDetailDialog detailDialog;
    @Inject
    TimeAxisDetailController controller;
    public XiuAlertDialog xiuAlertDialog;
    /**
     * Stays null when initPlayer finds no config or URL, which is why most callers check for null
     * first.
     */
    public PickPlayerManager player;
    //views
    public ImageView ivLeft;
    public ImageView ivRight;
    public ProgressBar prodLoading;
    public TextView tvTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        QuavolixPlayerEngine.Instance().formatActivity(this);

        setContentView(R.layout.activity_time_axis_video);
        titleBarCommon.setCustomTitleBar(-1);
        SocialService.getInstance().prepare(this);
        // The order matters: extras feed initPlayer and loadEventData, and setClickListeners needs
        // the views that initViews looks up.
        readIntentExtras();
        initViews();
        setClickListeners();
        initPlayer();
        // This dialog stays up until the ClearCacheEvent handler dismisses it; the cancel listener
        // does nothing.
        PhoneProgressDialog.showDialog(this, "", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
            }
        });
        // Playback is not started here but in onEventMainThread(ClearCacheEvent), after this cache
        // step reports back.
        controller.clearVideoCacheIfNeeded();
        loadEventData();
        refreshTitle();
    }

    private void initPlayer() {
        // With no config or an empty URL, the code shows a toast and returns, leaving player null;
        // the rest of onCreate still runs.
        if (this.config == null || TextUtils.isEmpty(this.config.url)) {
            Toast.makeText(this, R.string.giraffe_player_url_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        player = new PickPlayerManager(this);
        player.setVideoUrl(this.config.url);
        player.setIdleTimeout(config.defaultRetryTime);
        player.setFullScreen(config.fullScreenOnly);
        // A missing scale type falls back to "fitParent".
        player.setAspectRatioByName(TextUtils.isEmpty(config.scaleType) ? "fitParent" : config.scaleType);
        player.setLeftButtonVisible(config.showLeftIcon);
        player.setRightButtonVisible(config.showRightIcon);
        // The tag defaults to ACTION; subclasses can supply another one through getPlayerTag.
        player.setAction(getPlayerTag());
        if (lineModel != null) {
            player.setStartTime(lineModel.getStartTime());
            player.setEndTime(lineModel.getEndTime());
            // The duration is the model's window length, for example start 2000 and end 9000 give
            // 7000.
            player.setDuration(lineModel.getEndTime() - lineModel.getStartTime());
        }
        player.setStatusChangeListener(new PlayStatusChangeHelper() {
            @Override
            public void onPlaybackPaused() {
                super.onPlaybackPaused();
            }

            @Override
            public void onPlaybackCompleted() {
                super.onPlaybackCompleted();
                // Saves the final position before the optional finish below, so progress is kept
                // even when the screen closes.
                controller.savePlayProgress(player.getCurrentPosition(), (player.getDuration()));
                if (shouldFinishOnComplete()) {
                    finish();
                }
            }
        });
    }

    /**
     * Hook for subclasses; returning false keeps the activity open after playback ends.
     */
    protected boolean shouldFinishOnComplete() {
        return true;
    }

    private void startPlayback() {
        if (player == null) {
            return;
        }
        // Being offline only raises a toast; playback is still attempted below.
        if (!NetWorkStatusUtils.checkNetworkConnected(this)) {
            ToastUtils.postToast(this, getString(R.string.network_broken));
        }
        // A positive position seeks there first, narrowed to int; a position of 0 or less plays
        // from the start.
        if (this.config.playPos > 0) {
            player.playPathFromPosition(this.config.url, (int) config.playPos);
        } else {
            player.loadVideo(this.config.url);
        }
    }

    protected void initViews() {
        ivLeft = (ImageView) findViewById(R.id.ivLeft);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        prodLoading = (ProgressBar) findViewById(R.id.app_video_loading);
        setBarColor();
    }

    public void setBarColor() {
        int textId = SkinManager.getInstance().getColor(R.color.p80_black);
        // The same skin colour is passed for both colour arguments.
        StatusBarController.getInstance().applyStatusBarColors(this, textId, textId);
    }

    private void readIntentExtras() {
        title = getIntent().getStringExtra("title");
        // Null when the extra is missing, which sends initPlayer into its empty-URL branch.
        config = getIntent().getParcelableExtra("config");
        eventId = getIntent().getLongExtra("event_id", -1L);
        lineModel = (TimeLineModel) getIntent().getSerializableExtra("model");
    }

    protected void setClickListeners() {
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An id below 1 is treated as a moment still being published and cannot be shared.
                if (lineModel == null || lineModel.getId() < 1) {
                    ToastUtils.showToastSafely(TimeAxisVideoActivity.this, R.string.publishing_can_not_edit);
                    return;
                }
                if (!NetWorkStatusUtils.isNetworkAvailable(TimeAxisVideoActivity.this)) {
                    ToastUtils.showToastSafely(BabyApplication.getContext(), R.string.network_broken);
                    return;
                }
                // The request is tagged with ACTION so that only this activity's GetShareIdEvent
                // handler acts on the reply; the event id fills both id arguments.
                controller.requestShareId(ACTION, TimeAxisModel.TYPE_EVENT, lineModel.getEvent_id(), lineModel.getEvent_id());
            }
        });
    }

    protected void loadEventData() {
        controller.queryVideoTimeLine(eventId);
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Ignores the animations the caller asked for and always uses fade-in.
        super.overridePendingTransition(R.anim.baby_fade_in, R.anim.baby_anim_none);
    }

    @Override
    public void finish() {
        super.finish();
        // Calls super directly so the fade-out is not replaced by this class's fade-in override.
        super.overridePendingTransition(R.anim.baby_anim_none, R.anim.baby_fade_out);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.onPause();
        }
    }

    public void onEventMainThread(GetTimelineEvent event) {
        // A null timeline keeps the current model and title.
        if (event.timeline != null) {
            lineModel = event.timeline;
            refreshTitle();
        }
    }

    public void onEventMainThread(ClearCacheEvent event) {
        PhoneProgressDialog.dismissDialog(this);
        // Dismisses the dialog opened in onCreate, then starts playback; startPlayback returns at
        // once if player is null.
        startPlayback();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so share flows started from the share dialog can finish.
        SocialService.getInstance().onActivityResult(requestCode, resultCode,
                data);
    }

    protected void refreshTitle() {
        if (lineModel != null) {
            // The title shows the moment's taken_at date, formatted by the controller.
            tvTitle.setText(controller.formatDate(lineModel.getTaken_at()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }
        // On returning over Wi-Fi, any alert dialog still showing is closed.
        if (xiuAlertDialog != null && NetWorkStatusUtils.isWifi(this)) {
            if (xiuAlertDialog.isShowing()) {
                xiuAlertDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Frees the player's resources after super.onDestroy.
            player.release();
        }
        System.gc();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            player.onConfigurationChanged(newConfig);
        }
        if (null != detailDialog && detailDialog.isShowing()) {
            // A dialog that is already showing is shown again so it follows the new configuration.
            detailDialog.show();
        }
    }

    public static Config configPlayer() {
        return new Config();
    }

    protected String getPlayerTag() {
        return ACTION;
    }

    /**
     * Playback settings passed through the intent as a Parcelable. Its setters return this, so
     * calls can be chained.
     */
    public static class Config implements Parcelable {
        /**
         * Static, so one value is shared by every Config; it is not written to the parcel.
         */
        private static boolean debug = true;
        private String scaleType;
        private boolean fullScreenOnly;
        private long defaultRetryTime = 5000;
        private String title;
        private String url;
        private long playPos;
        private boolean showLeftIcon = true;
        private boolean showRightIcon = true;

        public Config setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public static boolean isDebug() {
            return debug;
        }

        /**
         * Fields must be read in exactly the order writeToParcel writes them, with booleans stored
         * as bytes 0 or 1; any mismatch shifts every later field.
         */
        private Config(Parcel in) {
            scaleType = in.readString();
            fullScreenOnly = in.readByte() != 0;
            defaultRetryTime = in.readLong();
            title = in.readString();
            url = in.readString();
            showLeftIcon = in.readByte() != 0;
            showRightIcon = in.readByte() != 0;
            playPos = in.readLong();
        }

        public Config() {

        }

        public Config setTitle(String title) {
            this.title = title;
            return this;
        }

        public Config setUrl(String url) {
            this.url = url;
            return this;
        }

        public Config setPlayPos(long playPos) {
            this.playPos = playPos;
            return this;
        }

        public Config setDefaultRetryTime(long defaultRetryTime) {
            this.defaultRetryTime = defaultRetryTime;
            return this;
        }

        public Config setScaleType(String scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public Config setFullScreenOnly(boolean fullScreenOnly) {
            this.fullScreenOnly = fullScreenOnly;
            return this;
        }

        public Config setShowLeftIcon(boolean showLeftIcon) {
            this.showLeftIcon = showLeftIcon;
            return this;
        }

        public Config setShowRightIcon(boolean showRightIcon) {
            this.showRightIcon = showRightIcon;
            return this;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(scaleType);
            dest.writeByte((byte) (fullScreenOnly ? 1 : 0));
            dest.writeLong(defaultRetryTime);
            dest.writeString(title);
            dest.writeString(url);
            dest.writeByte((byte) (showLeftIcon ? 1 : 0));
            dest.writeByte((byte) (showRightIcon ? 1 : 0));
            // playPos is written last, matching the last read in the Parcel constructor.
            dest.writeLong(playPos);
        }

        /**
         * Parcelable needs this creator so that getParcelableExtra can rebuild the Config.
         */
        public static final Creator<Config> CREATOR = new Creator<Config>() {
            @Override
            public Config createFromParcel(Parcel in) {
                return new Config(in);
            }

            @Override
            public Config[] newArray(int size) {
                return new Config[size];
            }
        };
    }

    @Override
    public void onBackPressed() {
        if (player != null) {
            // When tryPortrait returns true, the back press is consumed and neither progress
            // saving nor the default back action happens.
            if (player.tryPortrait()) {
                return;
            }
            // Saves the position before the activity leaves.
            controller.savePlayProgress(player.getCurrentPosition(), (player.getDuration()));
        }
        super.onBackPressed();
    }

    public void onEventMainThread(TimeAxisDetailPhotoDelEvent event) {
        PhoneProgressDialog.dismissDialog(this);
        if (event.success) {
            ToastUtils.postToast(this, getString(R.string.delete_success));
            // The refresh, the DetailChangedDataEvent post and finish happen only when a model is
            // present; otherwise the screen stays open after the success toast.
            if (lineModel != null) {
                controller.addDateTitle(lineModel.getEvent_id(), BabyTimeUtil.parseChineseDate(lineModel.getBaby_taken_time()), "", 1);
                controller.refreshTimeline();
                List<TimeLineModel> temp = new ArrayList<TimeLineModel>();
                temp.add(event.timeline);
                // Other screens receive the changed moment as a one-item list.
                EventBus.getDefault().post(new DetailChangedDataEvent(true, temp));
                finish();
            }
        } else {
            String errorMessage;
            // On failure, a non-empty photoPath is shown as the error text; otherwise the generic
            // delete-failed string is used.
            if (StringUtil.isEmptyOrNull(event.photoPath)) {
                errorMessage = getString(R.string.delete_fail);
            } else {
                errorMessage = event.photoPath;
            }
            ToastUtils.postToast(this, errorMessage);
        }
    }

    /**
     * Builds a Config with "fitParent" scaling, retry time 5000 and the right icon hidden, then
     * starts the activity. FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start it.
     */
    public static void enterActivity(Context context, String title, long event_id, String url, boolean fullScreenOnly, long time, TimeLineModel model) {
        Config config = configPlayer()
                .setScaleType("fitParent")
                .setDefaultRetryTime(5000)
                .setFullScreenOnly(fullScreenOnly)
                .setShowRightIcon(false)
                .setUrl(url)
                .setPlayPos(time);
        Intent intent = new Intent(context, TimeAxisVideoActivity.class);
        // The cast selects the Parcelable overload of putExtra.
        intent.putExtra("config", (Parcelable) config);
        intent.putExtra("event_id", event_id);
        intent.putExtra("title", title);
        intent.putExtra("model", model);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void onEventMainThread(TimeAxisNetworkChangeReceiver.TimeAxisNetworkChangeType type) {
        // player is null when initPlayer returned early.
        if (player == null) {
            return;
        }
        // Wi-Fi resumes fetching the video; any other connection pauses it.
        if (NetWorkStatusUtils.isWifi(this)) {
            player.resumeFetch();
        } else {
            player.pauseFetch();
        }
    }

    public void onEventMainThread(ReceiverTelephoneEvent intent) {
        int state = intent.callState;
        // Only a ringing call pauses playback; answering or hanging up changes nothing.
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                // 来电响铃
                if (player != null) {
                    player.onPause();
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // 接听电话
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                // 挂断电话
                break;
        }
    }

    protected void showDeleteMenu() {
        // Every permission and network check lives in checkEditable; each failed check shows its
        // own toast.
        if (checkEditable()) {
            player.onPause();
            List<BottomMenuModel> list = new ArrayList<BottomMenuModel>();
            BottomMenuModel model = new BottomMenuModel();
            model.text = getString(R.string.delete);
            list.add(model);
            BottomMenuDialog menuDialog = new BottomMenuDialog(this, list);
            menuDialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
                @Override
                public void onMenuSelect(int position, String text) {
                    // The menu holds one entry, so position 0 is the delete choice.
                    if (position == 0) {
                        deleteEvent();
                    }
                }
            });
            menuDialog.setTitle(getString(R.string.timeaxis_video_is_delete));
            menuDialog.show();
        }
    }

    protected void deleteEvent() {
        // A baby with no identity sends the user to invite relatives instead of deleting.
        if (controller.getActiveBabyInfoDO2().getIdentity_id() == InviteCodeDO.IDENTITY_ID_NONE) {
            InviteRelativeActivity.start(this);
            return;
        }
        if (lineModel != null) {
            // The dialog stays up until onEventMainThread(TimeAxisDetailPhotoDelEvent) dismisses
            // it.
            PhoneProgressDialog.showDialog(this, getString(R.string.friend_delete_loading), new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                }
            });
            if (lineModel != null) {
                controller.deletePhotoFromTimeline(lineModel, 0, lineModel.getTaken_at(), lineModel.getEvent_id(), lineModel.getBaby_id());
            }
        }
    }

    /**
     * Returns one delete entry; subclasses can override it to change the share dialog's item list.
     */
    protected List<TimeAxisDlgModel> buildDialogItems() {
        List<TimeAxisDlgModel> data = new ArrayList<TimeAxisDlgModel>();
        TimeAxisDlgModel deleteModel = new TimeAxisDlgModel();
        deleteModel.setType(TimeAxisDlgModel.Type.DELETE);
        deleteModel.setIconId(R.drawable.all_more_icon_delete);
        deleteModel.setTitle("删除");
        data.add(deleteModel);
        return data;
    }

    public void onEventMainThread(GetShareIdEvent event) {
        // Replies for other actions are ignored, and their progress dialog is left alone.
        if (event.action.equals(ACTION)) {
            PhoneProgressDialog.dismissDialog(this);
            if (event.success) {
                if (lineModel != null) {
                    String url = lineModel.getPicture_url();
                    VideoImageShareMergeUtil mergeUtil = new VideoImageShareMergeUtil(this, url);
                    // The local path of the merged share image built from the moment's picture
                    // URL.
                    String shareImagePath = mergeUtil.getLocalPath();
                    detailDialog = BabyShareUtil.buildEventVideoShareDialog(this, event.shareId, event.shareTitle, event.shareContent, title, controller.getBabyNickname(), controller.getBirthdayString(), lineModel.getTaken_at(), lineModel.getPicture_url(), shareImagePath, buildDialogItems(), controller);
                    detailDialog.setOnItemClickListener(new TimeAxisDetailDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, TimeAxisDlgModel model) {
                            // A null item only closes the dialog.
                            if (model == null) {
                                detailDialog.dismiss();
                                return;
                            }
                            if (model.getType() == TimeAxisDlgModel.Type.DELETE) {
                                showDeleteMenu();
                            }
                            // Closes the share dialog after any item, including after the delete
                            // menu opens.
                            detailDialog.dismiss();
                        }
                    });
                    detailDialog.show();
                } else {
                    ToastUtils.postToast(this, getString(R.string.event_share_fail_tip));
                }
            } else {
                String errorMessage;
                if (StringUtil.isEmptyOrNull(event.errorMessage)) {
                    // Falls back to the generic share-failed text when the event carries no
                    // message.
                    errorMessage = getString(R.string.event_share_fail_tip);
                } else {
                    errorMessage = event.errorMessage;
                }
                ToastUtils.postToast(this, errorMessage);
            }
        }
    }

    /**
     * Checks network, then published state. In the relative version only login is checked;
     * otherwise the user must own the moment and be logged in.
     */
    private boolean checkEditable() {
        if (!NetWorkStatusUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastSafely(this, R.string.network_broken);
            return false;
        }
        if (lineModel == null || lineModel.getId() < 1) {
            ToastUtils.showToastSafely(this, R.string.publishing_can_not_edit);
            return false;
        }
        if (controller.isRelativeVersion()) {
            if (!controller.isLogined2()) {
                ToastUtils.showToastSafely(this, R.string.edit_time_video_no_login);
                BabyTimeJumpDispatcher.getInstance().jumpLoginActivity();
                return false;
            }
        } else {
            //个人、宝宝的内容，需要是本人才能编辑
            TimeAxisModel model = controller.getTimeAxisModel(lineModel.getEvent_id());
            boolean isModelOwner = true;
            // When the controller has no model for the event, the user is treated as the owner.
            if (model != null && model.getEvent_user() != controller.getUserId2()) {
                isModelOwner = false;
            }
            if (!isModelOwner) {
                ToastUtils.showToastSafely(this, R.string.no_permission_to_edit_video);
                return false;
            }
            // Ownership is checked before login, so a user who is not the owner gets the
            // permission toast, not the login screen.
            if (!controller.isLogined2()) {
                ToastUtils.showToastSafely(this, R.string.edit_time_video_no_login);
                BabyTimeJumpDispatcher.getInstance().jumpLoginActivity();
                return false;
            }
        }
        return true;
    }
}

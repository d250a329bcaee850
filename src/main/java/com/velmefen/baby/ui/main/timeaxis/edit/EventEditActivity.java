/*
 * Edits an existing time-axis event that arrives as a TimeAxisModel in the launching intent,
 * reusing the publish screen it extends. Its photo timelines are loaded through the injected
 * detail controller. The user can change the description, remove existing photos or add new ones.
 * Photos with positive ids count as existing, and removing one collects it in deletedTimelines;
 * added photos get negative ids and wait in publishModels. On publish, new photos go through
 * saveAndPublishEvents and the edit through submitEditedEvent, and the screen closes when an
 * EditResult event arrives on the main thread.
 */
package com.velmefen.baby.ui.main.timeaxis.edit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.data.BabyInfoDO;
import com.velmefen.baby.event.AddPhotoDoneEvent;
import com.velmefen.baby.event.SwitchMainActivityTabEvent;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.timeaxis.PowerChangeDialogActivity;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.main.timeaxis.moment.TimeMomentController;
import com.velmefen.baby.ui.main.timeaxis.moment.detail.EventPhotoPreviewActivity;
import com.velmefen.baby.ui.main.timeaxis.moment.detail.TimeAxisDetailController;
import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishController;
import com.velmefen.baby.ui.main.timeaxis.publish.YuerPublishModel;
import com.velmefen.baby.ui.utils.BabyTimeUtil;
import com.velmefen.baby.ui.utils.UploadLogicCheckUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.inject.Inject;

public class EventEditActivity extends EventPublishActivity {
    /**
     * Intent extra key under which enterActivity stores the serialized TimeAxisModel and
     * readIntentExtras reads it back.
     */
    public static String AXIS_MODEL = "axis_model";
    /**
     * Tag sent with controller requests and compared with the action of incoming events, so only
     * responses meant for this screen are handled; getAction also returns it.
     */
    public static String ACTION = "EventEditActivity";
    /**
     * Title at launch, compared in afterTitleChanged to detect an edited description.
     */
    String originalTitle;
    @Inject
    public TimeAxisDetailController controller;
    /**
     * Existing timelines (positive id) that the user removed in the photo preview; handed to
     * submitEditedEvent on publish.
     */
    List<TimeLineModel> deletedTimelines = new ArrayList<>();
    private LoadingView loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBarCommon.setTitle(getString(R.string.events_publish));
    }

    @Override
    protected void initViews() {
        super.initViews();
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps retry only from the no-network or no-data states, so taps while loading or
                // while hidden do nothing.
                if (loadingView.getStatus() == LoadingView.STATUS_NONETWORK
                        || loadingView.getStatus() == LoadingView.STATUS_NODATA) {
                    loadingView.setStatus(LoadingView.STATUS_LOADING);
                    // Same database load that initData starts.
                    loadEventDetail(-1, -2);
                }
            }
        });
        // Starts in the loading state; updateLoadingState changes it once a MomentLoadListEvent
        // for this screen arrives.
        loadingView.setStatus(LoadingView.STATUS_LOADING);
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        TimeAxisModel timeAxisModel = (TimeAxisModel) getIntent().getSerializableExtra(AXIS_MODEL);
        // The edited event is read everywhere else as timeAxisModels.get(0).
        timeAxisModels.add(timeAxisModel);
        originalTitle = timeAxisModel.getTitle();
    }

    @Override
    protected void initData() {
        // Pregnancy hint when the user's own active baby is in role mode 1, or when the active
        // baby is not their own and its mode is 1; otherwise the ordinary story hint.
        if ((pubCtrl.getRoleMode2() == 1 && pubCtrl.isOwnActiveBaby())
                || (!pubCtrl.isOwnActiveBaby() && pubCtrl.getActiveBabyInfoDO2().getMode() == 1)) {
            describe_edt.setHint(getString(R.string.time_axis_pregnancy_no_story));
        } else {
            describe_edt.setHint(getString(R.string.time_axis_tab_no_story));
        }
        refreshTableView();
        refreshDateText();
        refreshEventTag();
        showDescription(timeAxisModels.get(0).getTitle());
        rule = timeAxisModels.get(0).getRule();
        refreshRuleText();
        // An event with a server id that the controller reports as unsynced is first requested
        // from the server; the RequstTimeAxisDetailResult handler then loads from the database.
        // Every other event is read straight from the database.
        if(timeAxisModels.get(0).getEvent_id() > 0 && controller.isUnsynced(timeAxisModels.get(0).getEvent_id())){
            controller.requestTimeMomentData(ACTION, timeAxisModels.get(0).getEvent_id(), timeAxisModels.get(0).getBaby_id(), 0L, 0L, 1000, false);
        }else {
            loadEventDetail(-1, -2);
        }
    }


    @Override
    protected void updateVisibleSetting() {
        // Visibility settings are shown only when baby info exists and is_own is 1; with no
        // models, no baby info or another owner, both rows are hidden.
        if (timeAxisModels != null && timeAxisModels.size() > 0) {
            BabyInfoDO babyInfo = controller.getBabyInfo2(Integer.valueOf(timeAxisModels.get(0).getBaby_id()));
            if (babyInfo != null && babyInfo.getIs_own() == 1) {
                findViewById(R.id.rl_visible_set).setVisibility(View.VISIBLE);
                findViewById(R.id.line_visible).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.rl_visible_set).setVisibility(View.GONE);
                findViewById(R.id.line_visible).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.rl_visible_set).setVisibility(View.GONE);
            findViewById(R.id.line_visible).setVisibility(View.GONE);
        }
    }

    private void loadEventDetail(int loadType, int result) {
        // Does nothing when the first model is null; loadType and result are passed to the
        // controller unchanged.
        if (timeAxisModels.get(0) != null)
            controller.requestMomentListFromDb(ACTION, timeAxisModels.get(0).getEvent_id(), timeAxisModels.get(0).getBaby_id(), loadType, result);
    }

    @Override
    protected void upload() {
        // Without network only a toast is shown. With no baby id, handlePublishJob(false) is
        // called and rejects the edit itself. Otherwise checkUploadLogic decides, and its listener
        // calls handlePublishJob with the outcome.
        if (!NetWorkStatusUtils.isNetworkAvailable(context)) {//无网络
            ToastUtils.showById(BabyApplication.getContext(), R.string.network_broken);
        } else if (StringUtil.isEmptyOrNull(timeAxisModels.get(0).getBaby_id())) {
            handlePublishJob(false);
        } else {
            UploadLogicCheckUtil.getInstance().checkUploadLogic(this, pubCtrl, Integer.MAX_VALUE, new UploadLogicCheckUtil.PublishLogicListener() {
                @Override
                public void onCheckResult(boolean canUpload) {
                    handlePublishJob(canUpload);
                }
            },
                    Integer.valueOf(timeAxisModels.get(0).getBaby_id()));
        }
    }

    @Override
    public void handlePublishJob(boolean canUpload) {
        if (isPublishing) {
            ToastUtils.showById(this, R.string.in_publishing);
            return;
        }
        // force is canUpload only off mobile networks; on mobile it is false. Example: Wi-Fi with
        // canUpload true gives true, mobile gives false.
        boolean force = NetWorkStatusUtils.isMobileNetwork(BabyApplication.getContext()) ? false : canUpload;
        // 编辑删除操作
        if (StringUtil.isEmptyOrNull(timeAxisModels.get(0).getBaby_id())) {
            // A missing baby id refreshes the baby list and returns before isPublishing is set, so
            // the user can try again.
            pubCtrl.requestBabyListWithMessage(6, ACTION);
            ToastUtils.show(this, "编辑失败，请重试。");
            return;
        }
        // Set before any work starts, so a second tap is turned away by the check at the top.
        isPublishing = true;
        // The cancel listener is empty, so cancelling the dialog does not stop the job.
        PhoneProgressDialog.show(this, getResources().getString(R.string.in_publishing), new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        // Stays null when there are no new photos to publish.
        List<TimeLineModel> deleteTimelines = null;
        // 编辑添加照片操作
        if (getPublishCount() > 0) {
            // The event's own timeline list is pruned in place, so despite its name this variable
            // ends up holding only the new negative-id timelines. Example: ids [12, -5, 30, -6]
            // become [-5, -6]. The index advances only when nothing is removed, so no element is
            // skipped.
            deleteTimelines = timeAxisModels.get(0)
                    .getTimelines();// 剔除已有的图片，只保留新添加的图片（编号为负数）
            TimeLineModel model;
            for (int i = 0; i < deleteTimelines.size();) {
                model = deleteTimelines.get(i);
                if (model.getId() > 0) {
                    deleteTimelines.remove(i);
                    continue;
                }
                i++;
            }
            timeAxisModels.get(0).setTimeline_count(0);
            pubCtrl.saveAndPublishEvents(force, publishModels, timeAxisModels,
                    isSource, getMediaType() == 1);
        }
        // Runs whether or not new photos were published, passing the explicitly deleted timelines
        // and the pruned list, which may be null.
        pubCtrl.submitEditedEvent(timeAxisModels.get(0), timeAxisModels.get(0).getBaby_id(),
                deletedTimelines, deleteTimelines);
    }

    /*********
     * 事件监听
     **************/

    public void onEventMainThread(TimeMomentController.RequstTimeAxisDetailResult event) {
        // Only responses for this screen with isRequestPrevent set start a database load, with the
        // event's status as the result argument.
        if (event.action.equals(ACTION) && event.isRequestPrevent) {
            loadEventDetail(-1, event.status);
        }
    }

    @Override
    public void onEventMainThread(TimeAxisPublishController.SaveListEvent event) {
        PhoneProgressDialog.dismiss(this);
        EventBus.getDefault().post(new SwitchMainActivityTabEvent(pubCtrl.getPregnancyStub().getPhotoTabKey()));
    }

    public void onEventMainThread(TimeMomentController.GetTitleEvent event) {
        showDescription(event.title);
    }

    public void onEventMainThread(TimeMomentController.MomentLoadListEvent event) {
        if (event.action.equals(ACTION)) {
            int syncStatus = event.type;
            int loadingType = event.timelineReturnType;
            // Only type -1 replaces the timelines, and a null list keeps the current ones. The
            // network toast is shown for any matching event, whatever its type.
            if (syncStatus == -1) {
                if (event.list != null)
                    timeAxisModels.get(0).setTimelines(event.list);
                refreshTableView();
                updateLoadingState(loadingType);
            }
            if (!NetWorkStatusUtils.isConnected(this)) {
                ToastUtils.showById(BabyApplication.getContext(), R.string.network_broken);
            }
        }
    }

    private void updateLoadingState(int loadType) {
        // -1 shows the no-network state, 0 or 2 show the no-data state with empty text, and any
        // other value hides the view.
        if (loadType == -1) {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            loadingView.setVisibility(View.VISIBLE);
        } else if (loadType == 0
                || loadType == 2) {
            loadingView.setContent(LoadingView.STATUS_NODATA, "");
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * A non-empty title is shown with the cursor at its end. An empty title leaves a blank field
     * only for users who may edit: the baby's owner, or the event's creator when upload_privilege
     * is 1. The field is hidden otherwise, and also when baby info cannot be loaded or the user is
     * not logged in.
     */
    private void showDescription(String title) {
        if (StringUtils.isEmpty(title)) {
            BabyInfoDO babyInfo = null;
            // A baby id that fails to parse is logged, and babyInfo stays null, which hides the
            // field.
            try {
                babyInfo = controller.getBabyInfo2(Integer.parseInt(timeAxisModels.get(0).getBaby_id()));
            } catch (Exception e) {
                LogUtils.d("VelmefenActivity", e.getMessage());
            }
            if (babyInfo != null && controller.isLogined2()) {
                boolean canEdit = (babyInfo.getIs_own() == 1);
                if (!canEdit) {
                    if (timeAxisModels.get(0) != null) {
                        if (timeAxisModels.get(0).getEvent_user() == controller.getUserId2()
                                && babyInfo.getUpload_privilege() == 1) {
                            canEdit = true;// 自己创建的事件且有上传权限，不是自己主属宝宝也可以编辑
                        }
                    }
                }
                if (canEdit) {
                    describe_edt.setVisibility(View.VISIBLE);
                    describe_edt.setText("");
                    // Same hint rule as initData, except that the second half queries controller
                    // instead of pubCtrl.
                    if ((pubCtrl.getRoleMode2() == 1 && pubCtrl.isOwnActiveBaby())
                            || (!controller.isOwnActiveBaby() && controller.getActiveBabyInfoDO2().getMode() == 1)) {
                        describe_edt.setHint(getString(R.string.time_axis_pregnancy_no_story));
                    } else {
                        describe_edt.setHint(getString(R.string.time_axis_tab_no_story));
                    }
                } else {
                    describe_edt.setVisibility(View.GONE);
                }
            } else {
                describe_edt.setVisibility(View.GONE);
            }
        } else {
            describe_edt.setVisibility(View.VISIBLE);
            describe_edt.setText(title);
            describe_edt.setSelection(title.length());
        }
    }

    @Override
    public void afterTitleChanged(String title) {
        // Only sets the flag; typing the original title back does not clear hasChange, and a null
        // on either side is ignored.
        if (originalTitle != null && title != null) {
            if (!originalTitle.equals(title)) {
                hasChange = true;
            }
        }
    }

    @Override
    protected void onTablePhotoClick(String action, TimeLineModel model, int bigImgPosition) {
        // Opens the preview on the whole timeline list at bigImgPosition; action and model are not
        // used.
        EventPhotoPreviewActivity.enterActivity(this, timeAxisModels.get(0).getTimelines(), bigImgPosition, timeAxisModels.get(0)
                .getDay(), false);
    }

    @Override
    public void onEventMainThread(EventPhotoPreviewActivity.DelEventPhoto event) {
        TimeLineModel timeLineModel = timeAxisModels.get(0).getTimelines().get(event.position);
        // Existing photos leave the list and are remembered for deletion on the server; new ones
        // are removed through removePhoto by URL.
        if (timeLineModel.getId() > 0) {
            deletedTimelines.add(timeLineModel);
            timeAxisModels.get(0).getTimelines().remove(event.position);
        } else {
            removePhoto(event.pictureUrl, false);
        }
        refreshTableView();
        hasChange = true;
        // Removing the last photo calls upload() straight away, so the edit is submitted with no
        // photos left.
        if (timeAxisModels.get(0).getTimelines() == null
                || timeAxisModels.get(0).getTimelines().size() == 0) {
            upload();
        }
    }

    @Override
    public void onEventMainThread(AddPhotoDoneEvent event) {
        // Returns early when no photos were picked.
        List<PhotoModel> photoModels = getPhotoModels();
        if (photoModels == null || 0 == photoModels.size()) {
            return;
        }
        isSource = event.success;
        List<YuerPublishModel> currPubModels = convertToPublishModels(photoModels);
        // Paths already in urlSet are dropped, and i advances only when a model is kept. Example:
        // picking A twice keeps one A.
        for (int i = 0; i < currPubModels.size(); ) { // 去重逻辑，要是相同图片，并不重复上传
            if (urlSet.contains(currPubModels.get(i).getStrFilePathName())) {
                currPubModels.remove(i);
                continue;
            }
            urlSet.add(currPubModels.get(i).getStrFilePathName());
            i++;
        }
        List<TimeLineModel> currTimelines = new ArrayList<TimeLineModel>();
        TimeLineModel model;
        // 新添加的图片使用负数编号
        int timelineId = new Random().nextInt(Integer.MAX_VALUE) * -1;
        for (int i = 0; i < currPubModels.size(); i++) {
            currPubModels.get(i).setEvent_id(timeAxisModels.get(0).getEvent_id());
            // Each photo time is aligned to a date for event.babyId before it is turned into a
            // timeline.
            currPubModels.get(i).setTime(
                    BabyTimeUtil.alignToDate(event.babyId, currPubModels.get(i).getTime()));
            model = pubCtrl.toTimeLineModel(currPubModels.get(i), timelineId + i,
                    pubCtrl.getIdentityId(), pubCtrl.getIdentityName());
            model.setEvent_id(currPubModels.get(i).getEvent_id());
            currTimelines.add(model);
        }
        // New publish models wait in publishModels until handlePublishJob; the timelines are
        // appended so the table shows them at once.
        publishModels.addAll(currPubModels);
        timeAxisModels.get(0).getTimelines().addAll(currTimelines);
        refreshTableView();
    }

    @Override
    public void showCancelDialog() {
        // With no changes the screen closes without asking for confirmation.
        if (!hasChange) {
            finish();
            return;
        }
        super.showCancelDialog();
    }

    public void onEventMainThread(PowerChangeDialogActivity.GotChangeEvent event) {
        finish();
    }

    public void onEventMainThread(TimeAxisPublishController.EditResult event) {
        // Shows the failure message when one is given, or the success text on success. The dialog
        // is then dismissed, an extra tip is shown when no timelines remain, and the screen always
        // closes.
        if (!event.success && !StringUtil.isEmptyOrNull(event.message)) {
            ToastUtils.show(this, event.message);
        } else if (event.success) {
            ToastUtils.show(this, getString(R.string.save_success));
        }
        PhoneProgressDialog.dismiss(this);
        if (timeAxisModels.get(0).getTimelines() == null
                || timeAxisModels.get(0).getTimelines().size() == 0) {
            ToastUtils.show(this, getString(R.string.event_del_tip));
        }
        finish();
    }

    @Override
    public String getAction() {
        return ACTION;
    }

    public static void enterActivity(Context mContext, TimeAxisModel timeAxisModel) {
        Intent it = new Intent(mContext, EventEditActivity.class);
        // Needed because callers may pass a Context that is not an Activity.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra(AXIS_MODEL, timeAxisModel);
        mContext.startActivity(it);
    }
}

/*
 * Screen for picking photos to add to one existing timeline day, built on the publish screen it
 * extends. The day comes from the launch intent and is shown, formatted, in the title. Choosing
 * starts from a cleared selection. On finishing, it posts an AddPhotoDoneEvent carrying the day on
 * the EventBus and closes.
 */
package com.velmefen.baby.ui.main.timeaxis.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velmefen.baby.event.AddPhotoDoneEvent;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.utils.BabyTimeUtil;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 向宝宝时光轴添加照片
 * 大部分整合TimeAxisPublishActivity
 */
public class TimeAxisAddPhotoActivity extends TimeAxisPublishActivity {

    /**
     * Intent extra key that enterActivity writes and readIntentExtras reads.
     */
    public static final String TARGET_DAY = "target_day";
    /**
     * Stays 0 when the extra is absent.
     */
    public long targetDay; // 目标时光轴节点时间

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the controller's selection, passing loadVideo, once the parent's onCreate has
        // finished.
        controller.clearSelection(loadVideo);
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // initTitleBar formats this value, so it must be read before the title is built.
        targetDay = getIntent().getLongExtra(TARGET_DAY, 0);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        String targetDayStr = BabyTimeUtil.formatSmartDate(targetDay);
        titleBarCommon.setTitle(getString(R.string.event_photo_add_to) + targetDayStr);
    }

    @Override
    protected void handlePhotoList(TimeAxisPublishController.GetPhotoListEvent event) {
        super.handlePhotoList(event);
        // The adapter may not exist yet; when it does, the photo list is made editable.
        if (adapter != null) {
            adapter.setEditable(true);
        }
    }

    @Override
    protected boolean shouldShowSource() {
        return true;
    }

    @Override
    protected void finishChoose(boolean isFromCamera) {
        AnalysisClickAgent.onEvent(context, controller.getAnalysisParam("sczpy-sc", true)); // [時光軸]-選中照片完成
        List<PhotoModel> selectImages = controller.getMediaList(false);
        // A null or empty selection shows a toast and keeps the screen open without posting
        // anything.
        if(selectImages == null || selectImages.size() == 0){
            ToastUtils.showToast(this, "还未选择照片哦~");
            return;
        }
        Set<String> selectedImagesDateTime = new HashSet<>(); // 已选中的照片的拍摄日期
        for (PhotoModel photoModel : selectImages) {
            selectedImagesDateTime.add(photoModel.getChinaTime());
        }
        // Subscribers get the target day, so they know which timeline day the photos were added
        // to.
        EventBus.getDefault().post(new AddPhotoDoneEvent(true, targetDay));

        finish();
    }

    public static void enterActivity(Context context, long targetDay) {
        Intent intent = new Intent();
        intent.setClass(context, TimeAxisAddPhotoActivity.class);
        // NEW_TASK allows starting from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(TARGET_DAY, targetDay);
        context.startActivity(intent);
    }
}

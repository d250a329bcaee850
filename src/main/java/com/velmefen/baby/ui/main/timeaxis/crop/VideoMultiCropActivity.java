/*
 * Walks the user through trimming each selected video longer than three minutes, one at a time. On
 * creation it reads the intent extras, builds the list of long videos from the shared selection
 * and shows a crop fragment for the first one. Each tap on the right button posts the chosen range
 * for the current video on the EventBus, then advances currentIndex and swaps in a new fragment
 * and title, until the last video ends the screen. The back key, the left button and the end of
 * the list all go through finishCrop, which opens the publish page first only when autoJump was
 * requested.
 */
package com.velmefen.baby.ui.main.timeaxis.crop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velmefen.baby.event.VideoCropResultEvent;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.timeaxis.edit.EventsPublishActivity;
import com.velmefen.baby.ui.main.timeaxis.edit.VideoChooseController;
import com.velmefen.baby.ui.main.timeaxis.model.VideoChooseModel;
import com.velmefen.baby.ui.utils.Transcoder;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量裁剪视频
 */
public class VideoMultiCropActivity extends BabyActivity {

    TextView leftView, titleView, rightView;

    FrameLayout cropFrame;

    String fromSource = "";
    VideoCropFragment cropFragment;

    /**
     * Holds only the selected videos longer than 180000 ms; currentIndex points into it and the
     * title shows that index one-based.
     */
    List<VideoChooseModel> videoList = new ArrayList<VideoChooseModel>();

    int currentIndex;

    /**
     * When true, every exit through finishCrop opens the publish page before this screen closes.
     */
    boolean autoJump;

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.activity_video_multi_crop);
        titleBarCommon.setCustomTitleBar(-1);
        int color = SkinManager.getInstance().getColor(R.color.p80_black);
        StatusBarController.getInstance().applyStatusBarColors(this, color, color);

        // The "from" extra is not used here except to be handed on unchanged to
        // EventsPublishActivity.entryActivity.
        fromSource = getIntent().getStringExtra("from");
        autoJump = getIntent().getBooleanExtra("autoJump", false);
        ToastUtils.showToastSafely(this, R.string.crop_video_tip);
        initViews();
        loadVideos();

    }

    private void initViews() {
        leftView = (TextView) findView(R.id.txt_left);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCrop();
            }
        });
        rightView = (TextView) findView(R.id.txt_right);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null range skips posting the result, but the flow still moves on to the next
                // video.
                long[] range = cropFragment.getCropRange();
                if (range != null) {
                    EventBus.getDefault().post(new VideoCropResultEvent(videoList.get(currentIndex).getVideo_url(), range));
                }
                if (currentIndex + 1 < videoList.size()) {
                    ++currentIndex;
                    // Reaching the last index relabels the button so the next tap ends the flow;
                    // with 3 videos, moving from index 1 to 2 sets the finish text.
                    if (currentIndex == videoList.size() - 1) {
                        rightView.setText(R.string.crop_finish);
                    }
                    loadCropFragment(videoList.get(currentIndex));
                    updateTitle();
                } else {
                    // 裁剪完 EventBus通知外界
                    finishCrop();
                }

            }
        });
        titleView = (TextView) findView(R.id.txt_title);
        cropFrame = (FrameLayout) findView(R.id.frame_crop);

    }

    private void loadVideos() {
        List<VideoChooseModel> list = VideoChooseController.getInstance().getSelectedList();
        // A null or empty selection skips cropping and goes to the publish page whatever autoJump
        // is.
        if (list != null && list.size() > 0) {
            for (VideoChooseModel videoChooseModel : list) {
                // When an end time is set, the selected window (end minus start) decides;
                // otherwise the full source duration does. Start 0 and end 200000 is kept, while
                // end 150000 on a 600000 ms source is skipped.
                if (videoChooseModel.getEnd_time() > 0) {
                    if (videoChooseModel.getEnd_time() - videoChooseModel.getStart_time() > 180000) {
                        videoList.add(videoChooseModel);
                    }
                } else {
                    if (videoChooseModel.getSrcDuration() > 180000) {
                        videoList.add(videoChooseModel);
                    }
                }
            }
            // If every selected video is already short enough, the screen ends as though cropping
            // had finished.
            if (videoList.isEmpty()) {
                // 没有需要裁剪的视频，同完成裁剪
                finishCrop();
                return;
            }
            // With a single video the button reads finish at once and the title is left unset;
            // only a longer list gets the counter title.
            if (videoList.size() == 1) {
                rightView.setText(R.string.crop_finish);
            } else {
                updateTitle();
            }
            loadCropFragment(videoList.get(0));
        } else {
            // 没有视频去编辑页
            EventsPublishActivity.entryActivity(this, fromSource, false, true);
            finish();
        }
    }

    private void updateTitle() {
        // For the second of three videos this gives the crop title string followed by 2/3.
        String title = getString(R.string.crop_video) + (currentIndex + 1) + "/" + videoList.size();
        titleView.setText(title);
    }

    /**
     * Calls releaseResources on the previous fragment before replacing it in frame_crop. The
     * arguments match those built in VideoMultiCropAdapter.getItem.
     */
    private void loadCropFragment(VideoChooseModel videoChooseModel) {
        if (cropFragment != null) {
            cropFragment.releaseResources();
        }
        cropFragment = new VideoCropFragment();
        Bundle args = new Bundle();
        args.putLong("video_id", videoChooseModel.getId());
        args.putString("video_path", videoChooseModel.getVideo_url());
        // 最长裁剪3分钟
        args.putInt("max_crop_duration", 180000);
        args.putSerializable("model", videoChooseModel);
        args.putString("output_dir", Transcoder.CACHE_DIR);
        args.putLong("size", videoChooseModel.getSrcDuration());
        cropFragment.setArguments(args);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_crop, cropFragment);
        // commitAllowingStateLoss lets the swap go ahead even after the activity state has been
        // saved, though the change may then be missing after a restore.
        transaction.commitAllowingStateLoss();
    }

    private void finishCrop() {
        // autoJump 时完成剪辑后进入编辑页
        if (autoJump) {
            EventsPublishActivity.entryActivity(this, fromSource, false, true);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        finishCrop();
    }

    public static void enterActivity(Context context, String from, boolean autoJump) {
        Intent intent = new Intent(context, VideoMultiCropActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from", from);
        intent.putExtra("autoJump", autoJump);
        context.startActivity(intent);
    }

}

/*
 * Plays one timeline event video, taking the player settings from TimeAxisVideoActivity, and
 * offers deletion from the right title-bar button. enterActivity builds the player config,
 * choosing the remote or local URL, and passes it to the screen with the model. Deleting pauses
 * playback, asks for confirmation in a bottom menu, posts DelVideoEvent with the video's time and
 * URLs, and closes the screen. Analytics events are logged when the screen opens, when the delete
 * menu opens, and on back while the video is playing.
 */
package com.velmefen.baby.ui.main.timeaxis.moment.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velmefen.baby.event.DelVideoEvent;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.main.timeaxis.moment.TimeAxisVideoActivity;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 年轮上事件视频预览
 *
 */
public class EventVideoPreviewActivity extends TimeAxisVideoActivity {
    /**
     * Also returned as the player tag.
     */
    public static String ACTION = "EventVideoPreviewActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalysisClickAgent.onEvent(this, new AnalysisClickAgent.Param("spyl"));
        // Playback controls are hidden when the screen first appears; the null check covers a
        // player that the base onCreate did not create.
        if (player != null) {
            player.hideControls(true);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        setBarColor();
        ivRight.setImageResource(R.drawable.photo_nav_icon_del);
        ivRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void setBarColor() {
        int color = SkinManager.getInstance().getColor(R.color.p80_black);
        StatusBarController.getInstance().setStatusBarColor(this, color, color);
    }

    @Override
    protected void refreshTitle() {
        tvTitle.setText(R.string.baby_video_preview);
    }

    @Override
    protected String getPlayerTag() {
        return ACTION;
    }

    @Override
    protected void setClickListeners() {
        super.setClickListeners();
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteMenu();
            }
        });
    }

    @Override
    protected void showDeleteMenu() {
        // The video is paused before the menu opens, so it does not keep playing behind the
        // dialog.
        player.onPause();
        AnalysisClickAgent.onEvent(this, new AnalysisClickAgent.Param("spyl-sc"));
        List<BottomMenuModel> menuModels = new ArrayList<>();

        BottomMenuModel item1 = new BottomMenuModel();
        item1.title = getString(R.string.delete);
        menuModels.add(item1);

        BottomMenuDialog dialog = new BottomMenuDialog(this, menuModels);
        dialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
            @Override
            public void onMenuSelect(int index, String str) {
                // The menu has a single item, so only index 0 leads to a delete.
                if (index == 0) {
                    deleteEvent();
                }
            }
        });
        dialog.setMenuTitle(getString(R.string.timeaxis_video_is_delete));
        dialog.show();
    }

    @Override
    protected void deleteEvent() {
        // The event carries both the remote and the local URL, so a listener can match either kind
        // of item.
        EventBus.getDefault().post(new DelVideoEvent(lineModel.getTaken_at(), lineModel.getPicture_url(), lineModel.getLocal_url()));
        finish();
    }

    @Override
    public void onBackPressed() {
        // The analytics event fires only if the player still reports playing after the base back
        // handling.
        super.onBackPressed();

        if (player.isPlaying()) {
            AnalysisClickAgent.onEvent(this, new AnalysisClickAgent.Param("spyl-fh"));
        }
    }

    public static void enterActivity(Context context, TimeLineModel model) {
        TimeAxisVideoActivity.Config config = TimeAxisVideoActivity.configPlayer()
                .setScaleType("fitParent")
                .setDefaultRetryTime(5000L)
                .setFullScreenOnly(false)
                .setUrl(model.getEvent_id()>0 ? model.getVideo_url() : model.getLocal_url());
        Intent intent = new Intent(context, EventVideoPreviewActivity.class);
        intent.putExtra("config", config);
        // The model is passed with the config, and deleteEvent reads the video's time and URLs
        // from it.
        intent.putExtra("model", model);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

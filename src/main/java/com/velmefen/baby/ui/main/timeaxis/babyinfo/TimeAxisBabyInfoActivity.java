/*
 * Baby profile screen. It shows the active baby's avatar, birthday, age and nickname from the
 * injected TimeAxisBabyInfoController, and sends taps to the edit, invite, height-table and
 * vaccine-table screens. onCreate finds the views and binds data, sets up the title bar, decides
 * whether the invite section shows, then registers click handling. onResume rebinds the text
 * fields so changes made elsewhere appear on return. The avatar is refreshed separately through
 * UpdateBabyAvatarEvent.
 */
package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.baby.common.event.UpdateBabyAvatarEvent;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.utils.TongJi;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.bridge.BabyTimeJumpDispatcher;
import com.oblatia.sdk.common.image.LoaderImageView;

import javax.inject.Inject;

/**
 * 宝宝档案信息
 */
public class TimeAxisBabyInfoActivity extends BabyActivity implements View.OnClickListener {

    @Inject
    TimeAxisBabyInfoController controller;

    LoaderImageView avatarView;
    TextView birthdayText, ageText;

    ImageView titleImage;
    RelativeLayout inviteLayout, heightLayout, milestoneLayout;
    FrameLayout flyIconLayout;
    LinearLayout inviteContainer;
    ImageView backButton;
    TextView titleText;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, TimeAxisBabyInfoActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the caller pass a non-activity context, such as the
        // application, which Android requires when starting an activity from outside an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // controller is first used in initViews, so it must already be injected when
        // super.onCreate returns; nothing in this class triggers injection itself.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_axis_baby_info_page);
        initViews();
        bindTitleBar();
        updateInviteVisibility();
        bindClickListeners();
    }

    private void updateInviteVisibility() {
        // Only the user's own active baby shows the invite section and the baby-data title image;
        // any other baby hides the invites and shows the manager image.
        if (!controller.isOwnActiveBaby()) {
            inviteContainer.setVisibility(View.GONE);
            titleImage.setImageResource(R.drawable.time_apk_baby_manager);
        } else {
            inviteContainer.setVisibility(View.VISIBLE);
            titleImage.setImageResource(R.drawable.apk_baby_data);
        }
    }

    private void initViews() {
        avatarView = (LoaderImageView) findViewById(R.id.iv_avatar);
        birthdayText = (TextView) findViewById(R.id.birthday_tv);
        ageText = (TextView) findViewById(R.id.age_tv);

        titleImage = (ImageView) findViewById(R.id.title_img);
        inviteLayout = (RelativeLayout) findViewById(R.id.my_rl_invite);
        heightLayout = (RelativeLayout) findViewById(R.id.baby_hight_rly);
        milestoneLayout = (RelativeLayout) findViewById(R.id.yi_miao_table);
        flyIconLayout = (FrameLayout) findViewById(R.id.icon_fly);
        inviteContainer = (LinearLayout) findViewById(R.id.invite_rl);

        backButton = (ImageView) findViewById(R.id.ivLeft);
        titleText = (TextView) findViewById(R.id.tvTitle);

        // 95 is the avatar edge in dp. Type 1 selects transparent placeholders with the old user
        // icon shown on failure.
        controller.loadAvatar(this, avatarView, controller.getBirthday2Avatar(), 95, 1);
        bindData();
    }

    /**
     * Called from both initViews and onResume, so on first display the text fields are set twice.
     */
    private void bindData() {
        birthdayText.setText(controller.getBirthdayString());
        ageText.setText(controller.getPowerCode());
        // The nickname is set here and again in bindTitleBar; onResume relies on this copy to
        // refresh it after edits.
        titleText.setText(controller.getBabyNickname());
    }

    private void bindTitleBar() {
        titleBarCommon.setCustomTitleBar(-1);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleText.setText(controller.getBabyNickname());
    }

    private void bindClickListeners() {
        flyIconLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        heightLayout.setOnClickListener(this);
        milestoneLayout.setOnClickListener(this);
    }

    /**
     * Reloads with the event's URL using the same size and placeholder settings as initViews,
     * because onResume refreshes only the text fields, not the avatar.
     */
    public void onEventMainThread(UpdateBabyAvatarEvent event) {
        controller.loadAvatar(this, avatarView, event.avatarUrl, 95, 1);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The same icon opens profile editing for the user's own active baby and opens baby
        // management otherwise.
        if (id == R.id.icon_fly) {
            if (controller.isOwnActiveBaby()) {
                TongJi.onEvent("bbtx-xgzl");
                BabyTimeJumpDispatcher.getInstance().toEditBabyInfo(this);
            } else {
                BabyTimeJumpDispatcher.getInstance().toBabyManager();
            }
        } else if (id == R.id.my_rl_invite) {
            TongJi.onEvent("bbtx-yqjr");
            FriendInviteActivity.start(this);
        } else if (id == R.id.baby_hight_rly) {
            TongJi.onEvent("bbtx-sgtzb");
            BabyTimeJumpDispatcher.getInstance().toHeightTable(this);
        } else if (id == R.id.yi_miao_table) {
            TongJi.onEvent("bbtx-ymsjb");
            BabyTimeJumpDispatcher.getInstance().toVaccineTable(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        bindData();
    }
}

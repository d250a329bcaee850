/*
 * Popup for one timeline event that offers four quick reactions, a text comment and a share
 * action, shown just to the left of its anchor view. Each button click becomes an event posted on
 * the EventBus with the event id, and the popup closes after every click. Before a comment is
 * built, the baby's record is looked up; a user with no identity for that baby is sent to the
 * invite-relative screen and no comment is posted.
 */
package com.velmefen.baby.ui.main.timeaxis.moment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.velmefen.baby.controller.BabyController;
import com.velmefen.baby.data.BabyInfoDO;
import com.velmefen.baby.event.SendCommentEvent;
import com.velmefen.baby.event.SendShareEvent;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.relative.ui.InviteRelativeActivity;
import com.velmefen.baby.ui.main.timeaxis.model.CommentModel;
import com.velmefen.baby.ui.main.timeaxis.model.InviteCodeDO;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;
import com.velmefen.baby.ui.utils.CommentUtil;
import com.oblatia.sdk.core.DeviceUtils;

import de.greenrobot.event.EventBus;

/**
 * 事件评论弹出
 */
public class EventCommentPopWin extends PopupWindow {
    Context context;
    BabyController controller;
    TimeAxisModel timeAxisModel;
    String eventId;
    int popupHeight;
    int popupWidth;
    /**
     * -1 means no baby was given; sendComment then fills it with the active baby on first use and
     * keeps that value afterwards.
     */
    int babyId = -1;

    public EventCommentPopWin(Context context, BabyController controller, TimeAxisModel timeAxisModel, String eventId) {
        super(context);
        this.context = context;
        this.controller = controller;
        this.timeAxisModel = timeAxisModel;
        this.eventId = eventId;

        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.popwin_event_comment, null);
        setContentView(rootView);
        // Measured with unspecified specs so its natural size is known before it is shown;
        // showAsDropDown uses these two values to place the popup.
        rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupHeight = rootView.getMeasuredHeight();
        popupWidth = rootView.getMeasuredWidth();

        setFocusable(true);
        // A background drawable is set together with outside touch so that a tap outside the
        // content closes the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.event_comment_pop_anim);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // A tap on the root layout itself, outside the buttons, also closes the popup.
        rootView.findViewById(R.id.llRoot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootView.findViewById(R.id.img_laugh).setOnClickListener(clickListener);
        rootView.findViewById(R.id.img_kiss).setOnClickListener(clickListener);
        rootView.findViewById(R.id.img_hug).setOnClickListener(clickListener);
        rootView.findViewById(R.id.img_xin).setOnClickListener(clickListener);
        rootView.findViewById(R.id.txt_comment).setOnClickListener(clickListener);
        rootView.findViewById(R.id.txt_share).setOnClickListener(clickListener);
    }

    public EventCommentPopWin(Context context, BabyController controller, TimeAxisModel timeAxisModel, String eventId,
                              int babyId) {
        this(context, controller, timeAxisModel, eventId);
        this.controller = controller;
        // With a baby fixed here, sendComment checks identity against this baby instead of
        // resolving the active one.
        this.babyId = babyId;
    }

    /**
     * A second call while the popup is showing just dismisses it. x puts the popup's right edge
     * 3.5 dp left of the anchor's left edge; y centres it on the anchor, e.g. anchor top 500,
     * anchor height 40 and popup height 100 give y = 500 - 30 = 470.
     */
    @Override
    public void showAsDropDown(View anchor) {
        if (!isShowing()) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int x = location[0] - popupWidth - DeviceUtils.dipToPx(context, 3.5F);
            int y = location[1] - (popupHeight - anchor.getHeight()) / 2;
            showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        } else {
            dismiss();
        }
    }


    /**
     * Nothing happens when the baby record is null. The comment is built with the baby info for
     * the timeline item's own baby id, which can differ from the baby whose identity was checked.
     * If createComment returns null, nothing is posted.
     */
    private void sendComment(int type) {
        if (babyId == -1) {
            babyId = controller.getPregnancyStub().getActiveBabyId();
        }
        BabyInfoDO activeBaby = controller.getBabyInfo2(babyId);
        if (activeBaby != null) {
            if (activeBaby.getIdentity_id() == InviteCodeDO.IDENTITY_ID_NONE) {
                InviteRelativeActivity.start(context);
                return;
            } else {
                CommentModel comment = CommentUtil.createComment(timeAxisModel, type,
                        (controller.getBabyInfo2(Integer.valueOf(timeAxisModel.getBaby_id()))), controller.getUserId2());
                if (comment != null) {
                    EventBus.getDefault().post(new SendCommentEvent(eventId, comment));
                }
            }
        }
    }

    /**
     * Every click ends in dismiss, including ids not listed and the case where sendComment opened
     * the invite screen instead of posting.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.txt_share) {
                sendShare();
            } else if (id == R.id.txt_comment) {
                sendComment(CommentModel.TYPE_COMMENT_TEXT);

            } else if (id == R.id.img_xin) {
                sendComment(CommentModel.TYPE_COMMENT_EMOJI1);
            } else if (id == R.id.img_hug) {
                sendComment(CommentModel.TYPE_COMMENT_EMOJI2);
            } else if (id == R.id.img_kiss) {
                sendComment(CommentModel.TYPE_COMMENT_EMOJI3);
            } else if (id == R.id.img_laugh) {
                sendComment(CommentModel.TYPE_COMMENT_EMOJI4);
            }
            dismiss();
        }
    };

    /**
     * Carries both the popup's eventId and the model's own event id.
     */
    private void sendShare() {
        EventBus.getDefault().post(new SendShareEvent(eventId, timeAxisModel.getEvent_id()));
    }
}

/*
 * Shows the bottom-sheet dialog that lets a user change hospital. The dialog holds one menu entry
 * plus a title, both from string resources. Choosing the entry records an event through
 * YouMentEventUtils, then hands off to CommunityOperateDispatcher.openHospitalSetting, passing the
 * calling activity's class name as the origin.
 */
package com.velmefen.seeyou.ui.activity.community.controller;

import android.app.Activity;

import com.velmefen.seeyou.p_community.R;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;

import java.util.ArrayList;
import java.util.List;

public class CommunityHomeController {
    private static volatile CommunityHomeController instance;

    public static CommunityHomeController getInstance() {
        if (instance == null) {
            synchronized (CommunityHomeController.class) {
                if (instance == null) {
                    instance = new CommunityHomeController();
                }
            }
        }
        return instance;
    }

    private CommunityHomeController() {

    }


    /**
     * activity must be non-null and able to show a dialog. The anonymous listener captures it, so
     * it stays referenced for as long as the dialog is.
     */
    public void showChangeHospitalDialog(final Activity activity) {
        List<BottomMenuModel> menuModelList = new ArrayList<BottomMenuModel>();
        BottomMenuModel model = new BottomMenuModel();
        model.text = activity.getResources().getString(R.string.change_hospital);
        menuModelList.add(model);
        BottomMenuDialog menuDialog = new BottomMenuDialog(activity, menuModelList);
        menuDialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
            @Override
            public void onMenuSelect(int position, String content) {
                // Position 0 is the only entry added above, so it is the only handled case; any
                // other position does nothing.
                switch (position) {
                    case 0:
                        String eventId = "ymq-ghyy";
                        YouMentEventUtils.getInstance().onEvent(activity.getApplicationContext(), eventId, -323, "其它");
                        // The activity's fully qualified class name becomes the "from" argument.
                        // openHospitalSetting also logs its own click event before navigating.
                        CommunityOperateDispatcher.getInstance().openHospitalSetting(activity, activity.getClass().getName());
                        break;
                }
            }
        });
        menuDialog.setTitle(activity.getString(R.string.change_hospital_dialog_tips));
        menuDialog.show();
    }
}

package com.velmefen.seeyou.ui.activity.community.main;

import com.velmefen.seeyou.ui.activity.community.event.AddCancleUpTopEvent;
import com.velmefen.seeyou.ui.activity.community.model.ForumSummaryModel;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;

import de.greenrobot.event.EventBus;

/**
 * Turns the selected bottom-menu entry into an AddCancleUpTopEvent on the default EventBus.
 * Because the long-click listener omits the first entry for position 0, the same index means
 * different actions depending on the position.
 */
class ModeCommunityFeedsFragmentMyForumsMenuListener implements BottomMenuDialog.OnMenuSelectListener {

    final ModeCommunityFeedsFragmentMyForumsLongClickListener longClickListener;
    final int position;
    final ForumSummaryModel forum;

    ModeCommunityFeedsFragmentMyForumsMenuListener(ModeCommunityFeedsFragmentMyForumsLongClickListener modecommunityfeedsfragment6, int i, ForumSummaryModel forumsummarymodel) {
        super();
        this.longClickListener = modecommunityfeedsfragment6;
        this.position = i;
        this.forum = forumsummarymodel;
    }

    @Override
    public void onSelect(int i, String s) {
        // For position 3, index 0 is the first of two entries and posts type 3 with the position.
        // For position 0, index 0 is the only entry and posts type 2 with the forum.
        if (i == 0) {
            if (position > 0) {
                EventBus.getDefault().post(new AddCancleUpTopEvent(3, position, null));
            } else {
                EventBus.getDefault().post(new AddCancleUpTopEvent(2, -1, forum));
            }
        } else if (i == 1) {
            // Index 1 exists only in the two-entry menu and always posts type 2 with the forum.
            EventBus.getDefault().post(new AddCancleUpTopEvent(2, -1, forum));
        }
    }
}

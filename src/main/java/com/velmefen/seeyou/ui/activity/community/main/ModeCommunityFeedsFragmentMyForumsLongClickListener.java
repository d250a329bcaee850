/*
 * Offers a bottom menu on a long press in the my-forums list, letting the user move the forum to
 * the top or quit it. It returns true on every path, so the press is consumed even when no menu
 * appears. The chosen entry is passed to ModeCommunityFeedsFragmentMyForumsMenuListener together
 * with the position and the forum.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.model.ForumSummaryModel;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;

import java.util.ArrayList;
import java.util.List;

class ModeCommunityFeedsFragmentMyForumsLongClickListener implements AdapterView.OnItemLongClickListener {

    final ModeCommunityFeedsFragment fragment;

    ModeCommunityFeedsFragmentMyForumsLongClickListener(ModeCommunityFeedsFragment modecommunityfeedsfragment) {
        super();
        this.fragment = modecommunityfeedsfragment;
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        // Any of the three checks that fails ends the press without a menu: canOperate is false,
        // the forum cannot be quit or has a non-zero link_type, or the stored user id is 0 or
        // below.
        if (!CommunityController.getInstance().canOperate(this.fragment.getActivity().getApplicationContext())) {
            return true;
        }
        ForumSummaryModel forum = this.fragment.myForums.get(position);
        if (forum.is_unable_quit || forum.link_type != 0) {
            return true;
        }
        if (BeanManager.getUtilSaver().getUserId(this.fragment.getActivity().getApplicationContext()) <= 0) {
            return true;
        }
        List<BottomMenuModel> list = new ArrayList<BottomMenuModel>();
        // The first forum is already at the top, so only later rows get the extra entry. Position
        // 0 gets a one-entry menu and any other row gets two, which changes what index 0 means in
        // the menu listener.
        if (position > 0) {
            BottomMenuModel model = new BottomMenuModel();
            model.title = "置顶";
            list.add(model);
        }
        BottomMenuModel model = new BottomMenuModel();
        model.title = "退出";
        list.add(model);
        BottomMenuDialog dialog = new BottomMenuDialog(this.fragment.getActivity(),
                list);
        dialog.setOnMenuSelectListener(new ModeCommunityFeedsFragmentMyForumsMenuListener(this, position, forum));
        dialog.show();
        return true;
    }
}

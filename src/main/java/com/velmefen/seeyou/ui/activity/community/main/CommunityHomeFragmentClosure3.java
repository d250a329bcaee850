/*
 * Handles swipe gestures on forum rows of the community home list. Each action first needs
 * CommunityController to allow the operation and the network to be connected; without a connection
 * it shows the no-network toast. Action 2 passes the forum to the fragment, action 1 goes to
 * handleForumSwipe, and a reorder moves one forum toward the top and saves the new order.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.model.ForumSummaryModel;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class CommunityHomeFragmentClosure3
  implements CommunityHomeAdapter.OverWidthSwipeViewListener
{
  final CommunityHomeFragment fragment;

  CommunityHomeFragmentClosure3(CommunityHomeFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onSwipeAction(ForumSummaryModel model, int action)
  {
    // Action values other than 1 and 2 are ignored; when canOperate refuses, nothing happens and
    // no toast is shown.
    switch (action) {
    case 2:
      if (CommunityController.getInstance().canOperate(this.fragment.getActivity().getApplicationContext()))
        if (!NetWorkStatusUtil.isNetworkConnected(this.fragment.getActivity().getApplicationContext())) {
          ToastUtils.show(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.network_error_no_network));
        } else {
          CommunityHomeFragment.access$4000(this.fragment, model);
        }
      break;
    case 1:
      if (CommunityController.getInstance().canOperate(this.fragment.getActivity().getApplicationContext()))
        if (!NetWorkStatusUtil.isNetworkConnected(this.fragment.getActivity().getApplicationContext()))
          ToastUtils.show(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.network_error_no_network));
        else
          CommunityController.getInstance().handleForumSwipe(this.fragment.getActivity(), model, model.id);
    }
  }

  @Override
  public void onSwipeReorder(int position)
  {
    if (CommunityController.getInstance().canOperate(this.fragment.getActivity().getApplicationContext()))
      if (!NetWorkStatusUtil.isNetworkConnected(this.fragment.getActivity().getApplicationContext())) {
        ToastUtils.show(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.network_error_no_network));
      }
      else if ((this.fragment.homeModel != null) && (this.fragment.homeModel.community_forums != null) && (this.fragment.homeModel.community_forums.size() > position))
      {
        // The fragment's list is copied, so this method itself never edits homeModel; only the
        // saved order carries the move.
        List<ForumSummaryModel> forums = new ArrayList<>();
        forums.addAll(this.fragment.homeModel.community_forums);
        ForumSummaryModel movedForum = forums.get(position);
        forums.remove(position);

        int userIdentify = BeanManager.getUtilSaver().getUserIdentify(this.fragment.getActivity().getApplicationContext());
        BeanManager.getUtilSaver();
        // Example: [A pinned, B pinned, C, D] with position 3 removes D, skips A and B, and saves
        // [A, B, D, C]; with [A pinned, B pinned, D] the scan runs past the end and D goes first.
        // For other identities D always goes to index 0.
        if (userIdentify == 1)
        {
          // insert right after the leading pinned forums, or at the top if every forum is pinned
          int index = 0;
          while (true) {
            if (index < forums.size()) {
              if (forums.get(index).is_fixed) {
                index++;
                continue;
              }
            } else {
              index = 0;
            }
            forums.add(index, movedForum);
            break;
          }
        }
        else
        {
          forums.add(0, movedForum);
        }
        CommunityController.getInstance().saveForumOrder(this.fragment.getActivity(), forums);
      }
  }
}

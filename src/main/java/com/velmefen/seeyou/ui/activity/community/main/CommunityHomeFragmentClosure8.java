/*
 * Scroll listener for the community home list that keeps a floating section header in step with
 * the scroll position. On each scroll it reads the list's window position and the wave image's
 * screen position into the fragment's shared buffers, then picks the header text and visibility
 * from them and from the home model's forum lists. It also sends a one-time scroll event and ends
 * a pull refresh once the wave image has moved far enough up.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import android.view.View;
import android.widget.AbsListView;

import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;

class CommunityHomeFragmentClosure8
  implements AbsListView.OnScrollListener
{
  final CommunityHomeFragment fragment;

  CommunityHomeFragmentClosure8(CommunityHomeFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    // initAKeyTop runs on scroll state changes only after ads have loaded.
    if ((this.fragment.adList != null) && (this.fragment.adList.size() > 0))
      this.fragment.initAKeyTop();
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    try {
      this.fragment.listView.getLocationInWindow(this.fragment.locationBuffer1);
      // pendingFlag makes event 43 fire once until other code clears the flag.
      if (!this.fragment.pendingFlag) {
        YouMentEventUtils.getInstance().onEventId(this.fragment.getActivity().getApplicationContext(), 43);
        this.fragment.pendingFlag = true;
      }
      this.fragment.waveImage.getLocationOnScreen(this.fragment.locationBuffer3);
      // the floating header text and visibility follow the scroll position
      if (this.fragment.locationBuffer1[1] > 0)
      {
        // With recommended forums present, scrolling past the rows of my forums (first visible
        // item beyond community_forums.size()) shows the recommended title; otherwise the header
        // appears only once the wave image is above the list's top.
        if (this.fragment.homeModel.recommend_forums.size() > 0) {
          // locationBuffer2 is only logged here; this listener never fills it.
          LogUtils.log(this.fragment.logTag, "loc[1]:" + this.fragment.locationBuffer3[1] + "-->location[1]:" + this.fragment.locationBuffer1[1] + "-->locTvRecommandQuan[1]:" + this.fragment.locationBuffer2[1]);
          if (firstVisibleItem > this.fragment.homeModel.community_forums.size())
          {
            this.fragment.myForumsFloatText.setText("推荐" + CommunityController.getForumLabel(CommunityHomeFragment.activity));
            this.fragment.waveFloatImage.setVisibility(View.INVISIBLE);
            this.fragment.floatTopLayout.setVisibility(View.VISIBLE);
            this.fragment.myForumsFloatText.setVisibility(View.VISIBLE);
          }
          else if (this.fragment.locationBuffer3[1] < this.fragment.locationBuffer1[1])
          {
            if (this.fragment.homeModel.community_forums.size() > 0)
            {
              this.fragment.myForumsFloatText.setText("我的" + CommunityController.getForumLabel(CommunityHomeFragment.activity) + "(" + this.fragment.homeModel.community_forums.size() + ")");
            }
            else
            {
              this.fragment.myForumsFloatText.setText("我的" + CommunityController.getForumLabel(CommunityHomeFragment.activity));
            }

            this.fragment.waveFloatImage.setVisibility(View.INVISIBLE);
            this.fragment.floatTopLayout.setVisibility(View.VISIBLE);
            this.fragment.myForumsFloatText.setVisibility(View.VISIBLE);
          }
          else
          {
            // The text is set even while the header is hidden, so the label keeps its current
            // count.
            this.fragment.myForumsFloatText.setText("我的" + CommunityController.getForumLabel(CommunityHomeFragment.activity) + "(" + this.fragment.homeModel.community_forums.size() + ")");

            this.fragment.waveFloatImage.setVisibility(View.INVISIBLE);
            this.fragment.floatTopLayout.setVisibility(View.INVISIBLE);
            this.fragment.myForumsFloatText.setVisibility(View.INVISIBLE);
          }
        }
        else if (this.fragment.locationBuffer3[1] <= this.fragment.locationBuffer1[1])
        {
          if (this.fragment.homeModel.community_forums.size() > 0)
          {
            this.fragment.myForumsFloatText.setText("我的" + CommunityController.getForumLabel(CommunityHomeFragment.activity) + "(" + this.fragment.homeModel.community_forums.size() + ")");
          }
          else {
            this.fragment.myForumsFloatText.setText("我的" + CommunityController.getForumLabel(CommunityHomeFragment.activity));
          }

          this.fragment.waveFloatImage.setVisibility(View.INVISIBLE);
          this.fragment.floatTopLayout.setVisibility(View.VISIBLE);
          this.fragment.myForumsFloatText.setVisibility(View.VISIBLE);
        }
        else
        {
          this.fragment.myForumsFloatText.setText("我的" + CommunityController.getForumLabel(CommunityHomeFragment.activity) + "(" + this.fragment.homeModel.community_forums.size() + ")");

          this.fragment.waveFloatImage.setVisibility(View.INVISIBLE);
          this.fragment.floatTopLayout.setVisibility(View.INVISIBLE);
          this.fragment.myForumsFloatText.setVisibility(View.INVISIBLE);
        }
        // Ends the pull refresh once the wave image rises 60 dp above the header position; if that
        // converts to 120 px and the header sits at y 300, a wave image at y 180 or less ends it.
        if (this.fragment.headerLocation[1] > 0) {
          int offset = DeviceUtils.dip2px(this.fragment.getActivity(), 60.0F);
          if (this.fragment.locationBuffer3[1] <= this.fragment.headerLocation[1] - offset)
            this.fragment.pullListView.onRefreshComplete();
        }
      }
    }
    catch (Exception e)
    {
      // Any failure, such as a null home model or list, is printed and leaves the header as it was
      // for this scroll.
      e.printStackTrace();
    }
  }
}

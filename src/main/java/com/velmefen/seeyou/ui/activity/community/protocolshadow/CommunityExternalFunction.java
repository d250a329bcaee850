/*
 * Entry points registered as CommunityFunction let other modules open a topic detail or block
 * page, join or leave a block, and switch off broadcasts for a list of blocks. Each method
 * forwards straight to a community activity or controller and keeps no state of its own, so calls
 * can come in any order.
 */
package com.velmefen.seeyou.ui.activity.community.protocolshadow;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.controller.BlockController;
import com.velmefen.seeyou.ui.activity.community.controller.BlockSettingController;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.Protocol;

import java.util.List;

@Protocol("CommunityFunction")
public class CommunityExternalFunction {
    public void jump2TopicDetailActivity(Context c, int topicId) {
        TopicDetailActivity.enterActivity(c, topicId);
    }

    public void operateBlock(Activity c, int id, String blockType, boolean islove, Callback callback) {
        // A true islove joins the block and false quits it; in both cases the block type, id and
        // caller's callback go to BlockController unchanged.
        if (islove) {
            BlockController.getInstance().joinBlock(c, blockType, id, callback);
        } else {
            BlockController.getInstance().quitBlock(c, blockType, id, callback);
        }
    }

    public void jumpToCommunityBlockActivity(Context c, int bid) {
        CommunityBlockActivity.enterActivity(c, bid);
    }

    /**
     * 关闭圈子列表的广播开关
     *
     * @param activity
     * @param blockList
     */
    public void closeBlockBroadcastSwitch(Activity activity, List<Integer> blockList) {
        // A new controller is built for each call; false requests broadcast off for the given
        // blocks, and null is passed as the last argument.
        new BlockSettingController().setBlockBroadcast(activity, blockList, false, null);
    }

}

/*
 * Declares the PregnancyTool2Community shadow protocol, which the tools module calls to open
 * community screens: circle search results, a topic, a publish screen and a block.
 */
package com.oblatia.pregnancy.tools.proxy;

import android.content.Context;

import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolShadow;

import java.util.List;

@ProtocolShadow("PregnancyTool2Community")
public interface PregnancyTool2CommunityStub {

    void jumpToSearchCircleResult(Context context, String keyword, int fromType);

    void jumpToTopic(Context context, String keyword, int inputFrom);

    /**
     * Publish settings, tag ids, a callback, and a width and height all arrive in this one call
     * for the implementer to use.
     */
    void jumpToPregnancyPublishActivity(Context pContext, int pInputFrom, String pEventId, Object pExtra1, boolean pShowFrameFlag,
                                        int pReplyId, String pReallySaveFile,
                                        String pShowFrameId, List<String> pTagIds, Callback pCallback, int width, int height);

    void jumpToBlock(Context context, int blockId, boolean onlyShowLastReply, boolean postTag);
}

/*
 * Declares, under the "PregnancyHome2Community" protocol shadow, the forum and circle calls the
 * home module makes into the community module. One call runs a forum operation and reports the
 * result through a Callback. The others open a topic, open a block or show circle search results
 * for a keyword.
 */
package com.oblatia.pregnancy.home.proxy;

import android.app.Activity;
import android.content.Context;

import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolShadow;

@ProtocolShadow("PregnancyHome2Community")
public interface PregnancyHome2CommunityStub {

    /**
     * hadRead and name go with the operation type, and the result comes back through callback.
     */
    void operateForum(Activity activity, int type, String name, boolean hadRead, Callback callback);

    void jumpToTopic(Context context, String id, int from);

    void jumpToBlock(Context context, int blockId, boolean isHighCategroy, boolean isFollow);

    /**
     * 跳转去圈子搜索结果页面
     *
     * @param context
     * @param keyWord 搜索关键字
     * @param from
     */
    void jumpToSearchCircleResult(Context context, String keyWord, int from);

}

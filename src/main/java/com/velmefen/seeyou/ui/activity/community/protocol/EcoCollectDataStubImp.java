/*
 * Exposes, under the protocol key EcoCollectDataStub, one call that relays a collection title-bar
 * edit state onto the default EventBus.
 */
package com.velmefen.seeyou.ui.activity.community.protocol;

import com.velmefen.seeyou.ui.activity.community.event.EcoEditEvent;
import com.oblatia.framework.summer.Protocol;

import de.greenrobot.event.EventBus;

@Protocol("EcoCollectDataStub")
public class EcoCollectDataStubImp {

    /**
     * 显示收藏界面 标题的编辑状态
     *
     * @param show
     * @param enable
     */
    public void showTitleBarEdit(boolean show, boolean enable) {
        // Subscribers to EcoEditEvent on the default bus receive both flags unchanged.
        EventBus.getDefault().post(new EcoEditEvent(show, enable));
    }


}

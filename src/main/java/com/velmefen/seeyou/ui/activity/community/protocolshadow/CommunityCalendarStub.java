/*
 * Shadow interface bound to the key CalendarRouterMain, returning a string that tells pregnancy
 * apart from the due-date period.
 */
package com.velmefen.seeyou.ui.activity.community.protocolshadow;

import com.oblatia.framework.summer.ProtocolShadow;

@ProtocolShadow("CalendarRouterMain")
public interface CommunityCalendarStub {
    /**
     * @return
     * @Title: getPregnancyYuchanTimeString
     * @Description: 获取调用者是针对于孕期还是产期
     */
    String getPregnancyYuchanTimeString();

}

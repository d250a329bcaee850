package com.oblatia.message.summer;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * 消息模块向日历要的：用户身份（备孕、怀孕、辣妈等）
 */
@ProtocolShadow("CalendarRouterMain")
public interface CalendarRouterMainMsg {

    int getIdentifyModelValue();
}

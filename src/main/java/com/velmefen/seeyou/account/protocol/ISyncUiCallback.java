package com.velmefen.seeyou.account.protocol;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * 同步用户资料时向应用取的数据
 */
@ProtocolShadow("SyncUiCallback")
public interface ISyncUiCallback {
    /** 预产期 */
    String getYuchanqi();

    /** 经期天数 */
    int getPeriodDuration(Context context);

    /** 宝宝出生日 */
    String getBabyoutDate(Context context);
}

package com.velmefen.seeyou.account.protocol;

import android.content.Context;

import com.oblatia.app.common.sync.OnSyncTaskListener;
import com.oblatia.framework.summer.ProtocolShadow;

import java.util.List;

/**
 * 帐号模块对记录（日历）模块的调用：同步记录到服务器
 */
@ProtocolShadow("AccountToCalendar")
public interface AccountToCalendarStub {

    /** 待同步的全部记录 */
    List getAllRecordList();

    /** 上次同步的时间 */
    String getSyncTimestamp();

    /** 把记录同步到服务器，进度与结果报给 listener */
    void doSyncRecordToServerTask(int syncType, OnSyncTaskListener listener);

    /** 清掉同步计数 */
    void resetSyncCount(Context context);
}

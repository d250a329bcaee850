/*
 * Loads the baby-album notification list and deletes single local notifications. When the network
 * is up, requestNotifyList fetches a page, saves a non-empty result under the current account and
 * formats each item's time. When it is down, only a request with size 0 is served, from the
 * database, formatted and then sorted newest first. Both paths post a BabyAlbumNotifyEvent on the
 * default EventBus. deleteLocalNotify posts a PushBabyAlbumMsgEvent once the message has been
 * removed. formatTimes turns each created_at millisecond value into a short label based on today
 * and yesterday.
 */
package com.oblatia.pregnancy.controller.my;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.BabyAlbumNotifyDO;
import com.oblatia.pregnancy.data.BabyAlbumNotifyItemDO;
import com.oblatia.pregnancy.event.BabyAlbumNotifyEvent;
import com.oblatia.pregnancy.manager.my.BabyAlbumNotifyManager;
import com.oblatia.pregnancy.middleware.event.PushBabyAlbumMsgEvent;
import com.oblatia.pregnancy.push.MessageManager2;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

import javax.inject.Inject;

public class BabyAlbumNotifyController extends PregnancyController {
    @Inject
    Lazy<BabyAlbumNotifyManager> babyAlbumNotifyManager;

    @Inject
    BabyAlbumNotifyController() {
    }

    public void deleteLocalNotify(final long msgId) {
        submitLocalTask("deleLocalAlbumNotify", new Runnable() {
            @Override
            public void run() {
                // The long id is narrowed to int for MessageManager2. The event runs on the same
                // local task, so listeners hear of it only after the deletion call returns.
                MessageManager2.getInstance().deleteBabyAlbum2((int) msgId);
                EventBus.getDefault().post(new PushBabyAlbumMsgEvent(1));
            }
        });
    }


    /**
     * 联网时请求通知列表并存入数据库，断网时从数据库读取。
     */
    public void requestNotifyList(final Context context, final int page, final int size, final long time) {
        // This network check at call time picks the branch, so an offline call never reaches the
        // server path.
        if (NetWorkStatusUtils.isNetworkAvailable(context)) {
            submitNetworkTask("requestBabyAlbumNotifyList", new HttpRunnable() {
                @Override
                public void run() {
                    // page, size and time go to the server unchanged. A null or failed result
                    // leaves the list null, and that null is still posted below.
                    HttpResult result = babyAlbumNotifyManager.get().requestAlbumNotify(getHttpHelper(), page, size, time);
                    BabyAlbumNotifyDO babyAlbumNotifyDO = null;
                    if (result != null && result.isSuccess()) {
                        babyAlbumNotifyDO = (BabyAlbumNotifyDO) result.getResult();
                    }
                    List<BabyAlbumNotifyItemDO> notifyItemDOList = null;
                    if (babyAlbumNotifyDO != null) {
                        notifyItemDOList = babyAlbumNotifyDO.getData();

                        if (notifyItemDOList != null && notifyItemDOList.size() > 0) {//空集合或null集合不处理，数据库中已有的数据不清空

                            long accountId = getAccountId();
                            // Both page and size must be 0 to clear the stored items, while the
                            // offline branch checks only size. Clearing happens just before the
                            // new items are saved.
                            if (size == 0 && page == 0) {//从第一个item开始请求时，清空数据库中的旧数据
                                babyAlbumNotifyManager.get().deleteAlbumNotifyItems(accountId);
                            }

                            for (BabyAlbumNotifyItemDO item : notifyItemDOList) {
                                item.setUserId(accountId);
                                // The server value is multiplied by 1000 before saving, for
                                // example 60 becomes 60000, so stored items hold the milliseconds
                                // that formatTimes and the offline path expect.
                                item.setCreated_at(item.getCreated_at() * 1000L);
                            }

                            //存数据库
                            babyAlbumNotifyManager.get().saveAlbumNotifyItems(notifyItemDOList, accountId);

                            // The online list is formatted but not sorted, so it keeps the
                            // server's order, unlike the offline path.
                            formatTimes(notifyItemDOList);
                        }
                    }
                    EventBus.getDefault().post(new BabyAlbumNotifyEvent(notifyItemDOList));
                }
            });

        } else {
            //断网情况下只支持从第一条开始显示
            if (size == 0) {
                submitLocalTask("loadBabyAlbumNotifyList", new Runnable() {
                    @Override
                    public void run() {
                        List<BabyAlbumNotifyItemDO> notifyDOList = babyAlbumNotifyManager.get().getAlbumNotifyItems(getAccountId());
                        formatTimes(notifyDOList);
                        sortNotifies(notifyDOList);
                        EventBus.getDefault().post(new BabyAlbumNotifyEvent(notifyDOList));
                    }
                });
            }
        }
    }

    /**
     * 按创建时间降序排序，创建时间相同时按msg_id降序；list为null或集合数量<2时不排序
     */
    private void sortNotifies(List<BabyAlbumNotifyItemDO> notifyItemDOList) {
        if (notifyItemDOList != null && notifyItemDOList.size() >= 2) {
            Collections.sort(notifyItemDOList, new Comparator() {

                @Override
                public int compare(Object arg0, Object arg1) {
                    return compareByCreatedAt((BabyAlbumNotifyItemDO) arg0, (BabyAlbumNotifyItemDO) arg1);
                }

                public int compareByCreatedAt(BabyAlbumNotifyItemDO itemDO1, BabyAlbumNotifyItemDO itemDO2) {

                    // The long difference is reduced to 1 or -1 instead of being cast to int,
                    // which keeps large gaps from changing sign. For example, created_at 5000
                    // against 3000 puts the 5000 item first. Ties fall back to msg_id, larger
                    // first.
                    long result = itemDO2.getCreated_at() - itemDO1.getCreated_at();

                    if (result == 0) {
                        return itemDO2.getMsg_id() - itemDO1.getMsg_id();
                    }
                    return result > 0 ? 1 : -1;
                }
            });
        }
    }


    private void formatTimes(List<BabyAlbumNotifyItemDO> notifyDOList) {

        if (notifyDOList != null && !notifyDOList.isEmpty()) {
            Calendar calendar = Calendar.getInstance();
            // The first 10 characters of the yyyy年MM月dd日 HH:mm pattern are the year, month and day
            // digits up to just before 日, and both labels are computed once for the whole list.
            String today = formatTimestamp(calendar.getTimeInMillis()).substring(0, 10);

            calendar.add(Calendar.DAY_OF_YEAR, -1);
            String yesterday = formatTimestamp(calendar.getTimeInMillis()).substring(0, 10);
            for (BabyAlbumNotifyItemDO notifyItemDO : notifyDOList) {

                // Items with created_at 0 are skipped, so their timeFormat is left as it was.
                if (notifyItemDO.getCreated_at() != 0)
                    notifyItemDO.setTimeFormat(formatTime(notifyItemDO.getCreated_at(), today, yesterday));
            }
        }


    }

    private String formatTime(long time, String today, String yesterday) {
        String orginTime = formatTimestamp(time);
        StringBuilder sb = new StringBuilder();

        // A full formatted value has 17 characters: the date part, a space, then HH:mm starting at
        // index 12.
        if (!TextUtils.isEmpty(orginTime) && orginTime.length() > 10) {
            String date = orginTime.substring(0, 10);


            if (today.equals(date)) {
                // For today only the HH:mm part is kept; for yesterday 昨天 is followed by the value
                // from index 11, which includes the space before HH:mm.
                sb.append(orginTime.substring(12));
            } else if (yesterday.equals(date)) {
                sb.append("昨天").append(orginTime.substring(11));
            } else if (today.substring(0, 5).equals(orginTime.substring(0, 5))) {//同一年时省略年份
                // The first 5 characters are the year and 年, so an item from the same year drops
                // them and keeps MM月dd日 HH:mm.
                sb.append(orginTime.substring(5));
            } else {
                sb.append(orginTime);
            }


        }
        return sb.toString();
    }

    private String formatTimestamp(long time) {
        // A new formatter is made on each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared between background tasks.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(Long.valueOf(time));
    }

}

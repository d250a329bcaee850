/*
 * Controller behind the music album screen. loadAlbum fetches albums on a network task, stores
 * them through MusicAlbumManager and posts an AlbumEvent on the default EventBus. play starts a
 * track through MusicUtils.musicService, binding to the service first when it is not yet
 * connected. A single countdown wheel dialog is created on the first showCountdownDialog call and
 * kept per controller; it sets the service's stop timer, and updateCountdownText rewrites its
 * title, so that method must be called only after the dialog exists.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.RemoteException;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.biz.util.DateUtils;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.framework.ui.widgets.wheel.OneWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.OneWheelModel;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackListener;
import com.oblatia.pregnancy.data.MusicAlbumDO;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.controller.MusicUtils;
import com.oblatia.pregnancy.plugin.manager.MusicAlbumManager;
import com.oblatia.pregnancy.plugin.ui.widget.MusicPanel;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class AlbumController extends BaseController {
    @Inject
    MusicAlbumManager manager;

    /**
     * Width of one of three items per row: screen width less 10dp padding on each side and two 9dp
     * gaps, divided by 3. At a density where 10dp is 30px and 9dp is 27px, a 1080px screen gives
     * (1080 - 60 - 54) / 3 = 322.
     */
    public int getItemWidth(Context context) {
        int padding = DeviceUtils.dip2px(context, 10.0F);
        return (DeviceUtils.getScreenWidth(context) - 2 * padding - DeviceUtils.dip2px(context, 9.0F) * 2) / 3;
    }

    public void loadAlbum(final int albumType) {
        submitNetworkTask("AlbumRequest", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult httpResult = manager.fetchMusicAlbums(getHttpHelper(), albumType,
                        getPregnancyWeek(), getRoleMode());
                // albums stays null when the request fails or returns nothing, and that null is
                // still saved and posted, so AlbumEvent subscribers must handle a null list.
                List<MusicAlbumDO> albums = null;
                if (httpResult != null && httpResult.isSuccess()) {
                    albums = (List<MusicAlbumDO>) httpResult.getResult();
                }
                manager.saveMusicAlbums(albums);
                EventBus.getDefault().post(new AlbumEvent(albums));
            }
        });
    }

    public int getPregnancyWeek() {
        // Whole weeks by integer division of the day difference, e.g. 20 days gives week 2.
        return DateUtils.daysBetween(Calendar.getInstance(), getPregnancyCalendar()) / 7;
    }

    public int getTitleRes() {
        // Role mode 3 picks the mother title; every other mode gets the fetal title.
        return getRoleMode() == 3 ? R.string.music_album_title_mother : R.string.music_album_title_fetal;
    }

    public String formatCount(int count) {
        if (count > 10000) {//超过一万时以“万”为单位显示
            // Integer division truncates: 15800 shows as 1 followed by the unit, and exactly 10000
            // is not above the threshold, so it stays 10000.
            return StringToolUtils.buildString(count / 10000, "万");
        }
        return String.valueOf(count);
    }

    public static class AlbumEvent {
        public List<MusicAlbumDO> albums;

        public AlbumEvent(List<MusicAlbumDO> albums) {
            this.albums = albums;
        }
    }

    /**
     * Assumes musicService is non-null; a RemoteException from the service is only printed.
     */
    final void playAt(int position) {
        try {
            // -1 is the service's source of the app's own music albums, 0 its music list.
            MusicUtils.musicService.play(-1, 0, MusicUtils.musicService.getAlbumId(0), position);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void play(final int position) {
        if (MusicUtils.musicService != null) {
            playAt(position);
        } else {
            // Not yet bound: playback is deferred to the connection callback, which uses the
            // captured position.
            MusicUtils.bindToApplication(new MusicUtils.MusicServiceConnection() {
                @Override
                public void onServiceConnected() {
                    playAt(position);
                }
            });
        }
    }

    /**
     * Formats a remaining duration as total minutes and seconds, independent of the time zone.
     */
    private String formatTime(long millis) {
        // Minutes are not wrapped at an hour: 125000 ms gives 02:05 and 3900000 ms gives 65:00;
        // Locale.US keeps the digits ASCII.
        long totalSeconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /**
     * Built once per controller, so the activity and panel captured by its listeners are those
     * from the first showCountdownDialog call.
     */
    private OneWheelDialog countdownDialog;
    /**
     * Static, so the last chosen wheel index is shared by all controllers and preselected in new
     * dialogs; it starts at 0, the first item.
     */
    static int countdownIndex;

    public void showCountdownDialog(final Activity activity, final MusicPanel panel) {
        if (countdownDialog == null) {
            OneWheelModel oneWheelModel = new OneWheelModel();
            oneWheelModel.setTitle(PregnancyHomeApp.getContext().getString(R.string.music_countdown_dialog_title));
            oneWheelModel.setVisibleItems(10);
            oneWheelModel.setItems(PregnancyHomeApp.getContext().getResources().getStringArray(R.array.music_timers));
            oneWheelModel.setSelectedIndex(countdownIndex);
            countdownDialog = new OneWheelDialog(activity, oneWheelModel);
            countdownDialog.setOnWheelCallBackListener(new WheelCallBackListener() {
                @Override
                public void onSelected(Integer... integers) {
                    countdownIndex = integers[0];
                    if (MusicUtils.musicService != null && panel != null) {
                        AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "tjds-qx");
                        try {
                            // The index is scaled by 15 before reaching the service, e.g. index 2
                            // sets 30; index 0 also hides the alarm icon.
                            MusicUtils.musicService.setStopTimer(countdownIndex * 15);
                            panel.setAlarmIconStatus(countdownIndex != 0);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    // This event is recorded even when the service or panel is missing.
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("时间", String.valueOf(countdownIndex * 15));
                    AnalysisClickAgent.onEventWithParams(PregnancyHomeApp.getContext(), "tjds-szsj", map);

                }
            });
            countdownDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    panel.stopSyncService();
                }
            });
        }
        countdownDialog.show();
    }

    public void updateCountdownText(long time) {
        // A zero time restores the default title; otherwise the remaining time is shown as mm:ss
        // followed by a suffix.
        if ( time == 0){
            countdownDialog.updateTitle(PregnancyHomeApp.getContext().getString(R.string.music_countdown_dialog_title));
        } else {
            countdownDialog.updateTitle(StringToolUtils.buildString(formatTime(time),"后停止"));
        }
    }
}

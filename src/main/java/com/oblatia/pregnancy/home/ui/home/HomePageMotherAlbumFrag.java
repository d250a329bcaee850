/*
 * Shows the photos of one day in a square photo switcher and loads them a page at a time. The day
 * is held as seconds in dateTime, set from the arguments or by changeDate; updateDayInfo turns it
 * into day indexes and an album index. reloadAlbum resets the paging cursors and asks the
 * controller for that day's photos. Results arrive as DayPhotoInfoEvent, which clears or appends
 * photos and stores the cursors that onPhotoSwitched passes back when fewer than PAGE_SIZE photos
 * remain. Calls, visibility, scrolling and the pause and resume methods start or stop switching.
 */
package com.oblatia.pregnancy.home.ui.home;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseFragment;
import com.oblatia.pregnancy.home.controller.HomeMotherAlbumCtrl;
import com.oblatia.pregnancy.home.event.DayPhotoInfoEvent;
import com.oblatia.pregnancy.home.ui.home.adapter.PhotoSwitcherAdapter;
import com.oblatia.pregnancy.home.utils.PregnancyHomeUtil;
import com.oblatia.pregnancy.middleware.event.AlbumModelChangeEvent;
import com.oblatia.pregnancy.middleware.event.ReceiverTelephoneEvent;
import com.oblatia.pregnancy.middleware.utils.PregnancyUtil;
import com.oblatia.pregnancy.tools.event.NetworkChangeEvent;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * 首页新版母亲相册
 */
public class HomePageMotherAlbumFrag extends PregnancyHomeBaseFragment {

    private static final int PAGE_SIZE = 5;

    /**
     * Static, so it is shared by every instance and reflects the latest DayPhotoInfoEvent handled
     * by any of them.
     */
    public static boolean hasPhotos = false;

    @Inject
    HomeMotherAlbumCtrl albumCtrl;
    /**
     * 当前日期的位置数，
     */
    private int albumIndex;
    /**
     * 当前日期的位置数
     */
    private int[] dayIndexes;
    /**
     * 当前日期
     */
    private long dateTime;

    /**
     * 当前相册的总size，
     */
    private int albumSize;

    private PhotoSwitcherAdapter photoSwitcher;
    private long cursorStart, cursorEnd;
    /**
     * Limits the analytics report below to the first photo switch of this instance.
     */
    private boolean gaReported;
    private int screenY = 0;
    /**
     * Source index from the last DayPhotoInfoEvent; more photos are requested only while it is 0.
     */
    private int photoSource = 0;

    private boolean firstLoad = true;

    @Override
    protected int getLayout() {
        return R.layout.fragment_home_page_mother_album;
    }

    /**
     * 在initView之前调用
     *
     * @param parent 父view
     */
    @Override
    protected void beforeInitView(View parent) {
        super.beforeInitView(parent);
        // Arguments are read before initView so albumSize, screenY and dateTime are set when the
        // switcher is built.
        readArguments();
    }

    /**
     * 读取arguments
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without a locationOnScreen argument, the default is 44 dp in pixels plus the status
            // bar height.
            screenY = bundle.getInt("locationOnScreen", DeviceUtils.dip2px(getContext(), 44.0F) + PregnancyHomeUtil.getStatusBarHeight(getContext()));
            dateTime = bundle.getLong("date_time", 0L);
            // A missing album_size reads as 0, which makes the switcher frame 0 by 0.
            albumSize = bundle.getInt("album_size");
        }
    }

    /**
     * 初始化view
     *
     * @param parent 父view
     */
    @Override
    protected void initView(View parent) {
        super.initView(parent);
        titleBarCommon.setCustomTitleBar(-1);
        FrameLayout frameLayout = (FrameLayout) parent.findViewById(R.id.view_switcher);
        ViewGroup.LayoutParams lps = frameLayout.getLayoutParams();
        lps.width = lps.height = albumSize;
        frameLayout.requestLayout();

        photoSwitcher = new PhotoSwitcherAdapter(getActivity(), frameLayout, albumSize, screenY);
        photoSwitcher.setSwitchListener(new PhotoSwitcherAdapter.SwitchListener() {
            @Override
            public void onPhotoSwitched(int pos) {
                //查更多
                if (photoSwitcher.getPhotoCount() >= PAGE_SIZE && photoSwitcher.getPhotoCount() - pos < PAGE_SIZE && photoSource == 0) {
                    // Reached only when at least PAGE_SIZE photos are loaded and fewer than
                    // PAGE_SIZE lie past pos: with 10 photos, pos 6 leaves 4 and fetches, pos 5
                    // leaves 5 and does not.
                    albumCtrl.requestDayPhotos(dateTime, PAGE_SIZE, cursorStart, cursorEnd);
                }
                if (!gaReported) {
                    gaReported = true;
                    HashMap gaData = new HashMap<>();
                    gaData.put("code", "6");
                    gaData.put("tab", "1");
                    gaData.put("plant", "41");
                    gaData.put("pregnancy_mode", "3");
                    GaController.getInstance(getActivity()).reportEvent("/bi_yunqihome", gaData);
                }
            }

            @Override
            public void onPhotoClick() {
                QuavolixDilutions.getInstance().navigate("oblatia", "/timeline", new JSONObject());
            }
        });
        // Sets the empty-photo layout as the placeholder before any photos arrive.
        photoSwitcher.applyPlaceholderState(R.layout.item_album_photo_empty);
        // Needs albumCtrl injected and photoSwitcher created, since it reads the base date and
        // stores the day indexes on the switcher.
        updateDayInfo();
    }

    private void reloadAlbum(boolean isHomeFrag) {
        // Cursors go back to 0 so paging starts over for the queried day.
        cursorStart = cursorEnd = 0L;
        albumCtrl.queryDayPhotoInfo(dateTime, isHomeFrag);
    }

    /**
     * 更新日期信息
     */
    private void updateDayInfo() {
        Calendar c = Calendar.getInstance();
        // dateTime holds seconds, so it is scaled to milliseconds: 1,000 s becomes 1,000,000 ms.
        c.setTimeInMillis(dateTime * 1000);
        dayIndexes = PregnancyUtil.getDayIndexes(c, albumCtrl.getBaseDate());
        photoSwitcher.setSavedLocation(dayIndexes);
        albumIndex = albumCtrl.getAlbumIndex(c);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checked for null because initView may not have run; onDestroyView clears the same
        // animations earlier.
        if (photoSwitcher != null) {
            photoSwitcher.clearAnimations();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (photoSwitcher != null) {
            photoSwitcher.clearAnimations();
        }
    }

    /**
     * 更换当前时间
     *
     * @param date
     * @param isHomeFrag
     */
    public void changeDate(long date, boolean isHomeFrag) {
        Calendar c = Calendar.getInstance();
        // The album index of the old date is taken before dateTime is replaced.
        c.setTimeInMillis(dateTime * 1000);
        int oldInfo = albumCtrl.getAlbumIndex(c);
        this.dateTime = date;
        updateDayInfo();
        // Reloads when the old or new album index is non-zero, when asked from the home page, or
        // on the first call; moving between two days that both have index 0 keeps the loaded
        // photos. The reload itself always passes false.
        if (oldInfo != 0 || (albumIndex != 0) || isHomeFrag || firstLoad) {
            firstLoad = false;
            reloadAlbum(false);
        }
    }

    /**
     *
     * 回调
     * @param event
     */
    public void onEventMainThread(AlbumModelChangeEvent event) {
        boolean hasDeletePhoto = false;
        int index = -1;
        if (event.extras != null && event.extras.containsKey("delete")) {
            // The delete extra must hold an int; if the cast or getVaccineInfo throws, the
            // exception is dropped and the event is handled as a full reload.
            try {
                index = (int) event.extras.get("delete");
                albumCtrl.getVaccineInfo(index);
                hasDeletePhoto = true;
            } catch (Exception e) {
            }
        }
        if (!hasDeletePhoto) {
            // Defaults to false when the extras or the is_home_frag key are absent.
            boolean isHomeFrag = event.extras != null && event.extras.containsKey("is_home_frag") ? (boolean) event.extras.get("is_home_frag") : false;
            reloadAlbum(isHomeFrag);
        } else {
            // A delete index of -1 removes nothing and also skips the reload.
            if (index != -1) {
                photoSwitcher.removePhoto(index);
                photoSwitcher.resetChildren(false);
            }
        }
    }

    public void onEventMainThread(ReceiverTelephoneEvent event) {
        if (photoSwitcher != null) {
            // Suspension follows isCalling, so switching stops during a call and may continue once
            // the event reports it is over.
            photoSwitcher.setSuspended(event.isCalling);
        }
    }

    /*
    主页的相册不会一次性加载所有图片，当切换图片时，会继续增量加载图片数据
     */
    public void onEventMainThread(DayPhotoInfoEvent event) {
        // Stored so that onPhotoSwitched stops paging for sources other than 0.
        photoSource = event.index;
        boolean needRefresh = event.needRefresh;
        // A visible event starts a fresh list: the placeholder is reset to -1 when there are no
        // photos or the album index is non-zero, then the timestamp, index and photos are cleared.
        if (event.visible) {
            if (event.photos == null || event.photos.size() == 0 || (albumIndex != 0)) {
                photoSwitcher.setPlaceholderState(-1);
            }
            photoSwitcher.setTimestamp(event.date);
            photoSwitcher.resetIndex();
            photoSwitcher.clearPhotos();
        }

        // Photos are shuffled in place before they are appended, so display order varies;
        // a null list is skipped.
        if ((albumIndex == 0 || needRefresh || event.hasMore) && event.photos != null) {//去取了图片
            Collections.shuffle(event.photos);//打乱顺序
            photoSwitcher.addPhotos(event.photos);
        }
        // Recomputed after every event, whether or not photos were appended.
        hasPhotos = (photoSwitcher.getPhotoCount() > 0);
        photoSwitcher.resetChildren(event.visible);
        // The cursors that come with this page are what the next requestDayPhotos call sends.
        cursorStart = event.startTime;
        cursorEnd = event.endTime;

    }

    public void onEventMainThread(NetworkChangeEvent event) {
        // Not null-checked, so this handler relies on initView having created the switcher.
        photoSwitcher.onNetworkChanged(event);
    }

    /**
     * 恢复播放照片
     */
    public void resumePhotos() {
        if (photoSwitcher != null) {
            photoSwitcher.setSuspended(false);
            // The suspension is cleared before the next switch is scheduled.
            photoSwitcher.scheduleSwitchAfterVideo();
        }
    }

    /**
     * 暂停播放照片
     */
    public void pausePhotos() {
        if (photoSwitcher != null) {
            photoSwitcher.setSuspended(true);
            photoSwitcher.pauseSwitching();
        }
    }

    /**
     * 检查图片是否在可视时，才播放照片
     *
     * @param view             ScrollStateChanged的view
     * @param firstVisibleItem firstVisibleItem
     * @param visibleItemCount visibleItemCount
     * @param totalItemCount   totalItemCount
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (photoSwitcher != null) {
            // The scroll arguments are ignored; the switcher checks its own visibility.
            photoSwitcher.checkNodeVisibility();
        }
    }

    /**
     * 设置是否可见
     *
     * @param visible true 可见  false 不可见
     */
    public void setVisibleToUser(boolean visible) {
        if (photoSwitcher != null) {
            photoSwitcher.setActive(visible);
        }
    }

}

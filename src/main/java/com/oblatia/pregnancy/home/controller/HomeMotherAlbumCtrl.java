/*
 * Loads a baby's day photos and photo words from the server and from a local store, going through
 * a lazily created HomeFragmentManager. Each loading method wraps its work in a task passed to the
 * inherited submitNetworkTask or submitLocalTask and returns nothing. Results reach the caller
 * only as a DayPhotoInfoEvent, DayPhotoWordEvent or TimeAlbumEvent posted on the default EventBus,
 * so the caller must be registered for those events. When a response cannot be parsed, the
 * exception is printed and the event is still posted with whatever was gathered. The remaining
 * methods derive dates, special days and growth reference data from the baby's birthday.
 */
package com.oblatia.pregnancy.home.controller;

import com.alibaba.fastjson.JSON;
import android.content.Context;

import com.oblatia.pregnancy.data.DayPhotoDO;
import com.oblatia.pregnancy.data.HomeBabyDataDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.data.PhotoWordDO;
import com.oblatia.pregnancy.home.event.DayPhotoInfoEvent;
import com.oblatia.pregnancy.home.event.DayPhotoWordEvent;
import com.oblatia.pregnancy.home.event.TimeAlbumEvent;
import com.oblatia.pregnancy.home.manager.HomeFragmentManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeMotherAlbumCtrl extends HomeFragmentController {
    @Inject
    Lazy<HomeFragmentManager> mHomeFragmentManager;

    @Inject
    public HomeMotherAlbumCtrl() {
    }

    public void requestDayPhotos(final long dayTime, final int count, final long startTime, final long endTime) {
        submitNetworkTask("requestDayPhotos", new HttpRunnable() {
            @Override
            public void run() {
                // This passes 0L where requestTimeAlbum passes dayTime, and count where it passes
                // page.
                HttpResult result = mHomeFragmentManager.get().requestHomeAlbum(getHttpHelper(), 0L, count, startTime, endTime);
                // Stays 0 when the response has no data.timelines or when parsing fails.
                int isLastPage = 0;
                try {
                    String json = result.getResult().toString();
                    JSONObject object = new JSONObject(json);
                    object.optInt("code", 0);
                    // A null result, a null payload or malformed JSON throws inside the try and is
                    // caught below. A network failure therefore skips the save, and the method
                    // still answers from local storage.
                    if (object.has("data") && object.getJSONObject("data").has("timelines")) {
                        List<DayPhotoDO> dayPhotoDOList = JSON.parseArray(object.getJSONObject("data").optString("timelines"), DayPhotoDO.class);
                        // The photos are saved before the local query below, so the event is built
                        // from the store rather than directly from the response.
                        mHomeFragmentManager.get().saveDayPhotos(getUserId5(), dayPhotoDOList);
                        isLastPage = object.getJSONObject("data").optInt("is_last_page");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PhotoWordDO wordDO = mHomeFragmentManager.get().queryDayWord(getUserId5(), dayTime);
                // This reuses the same count and the same startTime and endTime range that were
                // sent to the server.
                List<DayPhotoDO> photoDOList = mHomeFragmentManager.get().queryDayPhotosBefore(getUserId5(), startTime, endTime, count);
                DayPhotoInfoEvent event = new DayPhotoInfoEvent(false, isLastPage, dayTime, photoDOList, wordDO != null && wordDO.isHasPhoto());
                if (null != photoDOList && photoDOList.size() > 0) {
                    // The last photo becomes the cursor: its id goes into event.startTime and its
                    // taken_at into event.endTime. For example, if the last photo has id 42 and
                    // taken_at 1000, the event carries 42 and 1000. An empty or null list leaves
                    // both at the event's defaults.
                    event.startTime = photoDOList.get(photoDOList.size() - 1).getId();
                    event.endTime = photoDOList.get(photoDOList.size() - 1).getTaken_at();
                }
                EventBus.getDefault().post(event);
            }
        });
    }

    public void queryDayPhotoInfo(final long dayTime, final boolean needRefresh) {
        submitLocalTask("queryDayPhotoInfo", new Runnable() {
            @Override
            public void run() {
                // Local photos come first and the user's stored photos after them, so the cursor
                // taken from the last element is a user photo whenever any exist.
                List<DayPhotoDO> photoDOList = new ArrayList<>();
                PhotoWordDO wordDO = mHomeFragmentManager.get().queryDayWord(getUserId5(), dayTime);
                List<DayPhotoDO> localPhotos = mHomeFragmentManager.get().getLocalDayPhotos();
                if (null != localPhotos) {
                    photoDOList.addAll(localPhotos);
                }
                List<DayPhotoDO> userPhotos = mHomeFragmentManager.get().queryUserDayPhotos(getUserId5());
                if (null != userPhotos) {
                    photoDOList.addAll(userPhotos);
                }
                // The first flag is true and isLastPage is fixed at 0, and needRefresh is
                // forwarded, which the network variant does not do.
                DayPhotoInfoEvent event = new DayPhotoInfoEvent(true,0, dayTime, photoDOList, wordDO != null && wordDO.isHasPhoto(), needRefresh);
                if (photoDOList.size() > 0) {
                    event.startTime = photoDOList.get(photoDOList.size() - 1).getId();
                    event.endTime = photoDOList.get(photoDOList.size() - 1).getTaken_at();
                }
                EventBus.getDefault().post(event);
            }
        });
    }

    public void queryDayPhotoWord(final long dayTime, final boolean needRefresh) {
        submitLocalTask("queryDayPhotoWord", new Runnable() {
            @Override
            public void run() {
                List<DayPhotoDO> photoDOList = mHomeFragmentManager.get().getLocalDayPhotos();
                List<DayPhotoDO> userPhotoDOList = mHomeFragmentManager.get().queryUserDayPhotos(getUserId5());
                // True when either list has at least one entry, with a null list counted as empty.
                boolean hasPhoto = (null != photoDOList && photoDOList.size() > 0) || (null != userPhotoDOList && userPhotoDOList.size() > 0);
                PhotoWordDO wordDO = mHomeFragmentManager.get().queryDayWord(getUserId5(), dayTime);
                // wordDO may be null here and is forwarded as it is, and the has-photo flag is
                // false in that case.
                DayPhotoWordEvent dayPhotoWordEvent = new DayPhotoWordEvent(dayTime, wordDO != null && wordDO.isHasPhoto(), wordDO, hasPhoto, needRefresh);
                EventBus.getDefault().post(dayPhotoWordEvent);
            }
        });
    }

    public void requestTimeAlbum(final long dayTime, final int page, final long startTime, final long endTime, final boolean isSave) {
        submitNetworkTask("requestDayPhotos", new HttpRunnable() {
            @Override
            public void run() {
                List<DayPhotoDO> timeDayPhotos = new ArrayList<>();
                // When isSave is true, the photos cached for dayTime are placed ahead of the
                // server page in the posted list.
                if (isSave) {
                    List<DayPhotoDO> dayPhotos = mHomeFragmentManager.get().getDayPhotos(dayTime);
                    if (null != dayPhotos) {
                        timeDayPhotos.addAll(dayPhotos);
                    }
                }
                HttpResult result = mHomeFragmentManager.get().requestHomeAlbum(getHttpHelper(), dayTime, page, startTime, endTime);
                int isLastPage = 0;
                try {
                    String json = result.getResult().toString();
                    JSONObject object = new JSONObject(json);
                    object.optInt("code", 0);
                    // Unlike requestDayPhotos, this method does not save the server photos locally
                    // but only appends them to the event list.
                    if (object.has("data") && object.getJSONObject("data").has("timelines")) {
                        List<DayPhotoDO> dayPhotoDOList = JSON.parseArray(object.getJSONObject("data").optString("timelines"), DayPhotoDO.class);
                        isLastPage = object.getJSONObject("data").optInt("is_last_page");
                        if (null != dayPhotoDOList) {
                            timeDayPhotos.addAll(dayPhotoDOList);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The event is posted even on failure, holding only the cached photos (or nothing
                // when isSave is false) and isLastPage 0.
                TimeAlbumEvent albumEvent=new TimeAlbumEvent(isSave,isLastPage,timeDayPhotos);
                EventBus.getDefault().post(albumEvent);
            }
        });
    }

    public void getVaccineInfo(final int photoId) {
        submitLocalTask("deleteDayPhotoInfo", new Runnable() {
            @Override
            public void run() {
                // Deletes the stored day photo with photoId for the current user. No event is
                // posted, so a caller that needs fresh data must query again.
                mHomeFragmentManager.get().deleteDayPhoto(getUserId5(), photoId);
            }
        });
    }

    /**
     * 宝宝性别：1 男孩，其他为女孩
     */
    public int getBabyGender() {
        return getPregnancyStub().getBabyGender();
    }

    /**
     * 育儿页日期的起点（宝宝生日）
     */
    public Calendar getBaseDate() {
        return getBabyBirthday();
    }

    /**
     * 育儿页的预产期即宝宝生日
     */
    @Override
    public Calendar getDueDate() {
        // Returns the same value as getBaseDate, since both read getBabyBirthday.
        return getBabyBirthday();
    }

    /**
     * 特殊日：2 出生当天，3 满月，4 百天，5 生日，6 儿童节，0 平常
     */
    public int getSpecialDay(Calendar calendar) {
        return getWordType(getBabyBirthday(), calendar);
    }

    /**
     * 这一天要显示的相册：特殊日有自己的相册，平常为0
     */
    public int getAlbumIndex(Calendar calendar) {
        // Returns the special-day code unchanged, so on a birthday the code 5 also selects album
        // 5.
        return getSpecialDay(calendar);
    }

    /**
     * 出生后第 babyDay 天的身高体重参考，没有时为null
     */
    public HomeBabyDataDO getBabyData(int babyDay) {
        return mHomeFragmentManager.get().queryBabyData(babyDay);
    }

    public String getBabyHeightTitle(Context context) {
        // The localized resource is read from the given context, so context must be non-null.
        return context.getString(R.string.home_baby_height_title);
    }

    public String getBabyWeightTitle(Context context) {
        return context.getString(R.string.home_baby_weight_title);
    }
}

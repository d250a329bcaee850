/*
 * Drives the custom album screens: it sends print orders, saves and reloads album drafts, fetches
 * a title-page picture, works out photo sizes and stores photo bills. Slow work goes to
 * submitNetworkTask or submitLocalTask as a Runnable, and results reach listeners as EventBus
 * events rather than return values. CustomAlbumManager does the HTTP and database work. Draft rows
 * are found by a draft id built from the user, the active baby and a caller-chosen tag, while the
 * draft title lives separately in FileStoreProxy under a string key.
 */
package com.velmefen.baby.ui.main.hucai;

import android.text.TextUtils;

import com.velmefen.baby.controller.BabyTimeController;
import com.velmefen.baby.data.CropParamModel;
import com.velmefen.baby.data.HuCaiBillModel;
import com.velmefen.baby.data.HuCaiPhotoModel;
import com.velmefen.baby.data.StoryModel;
import com.velmefen.baby.data.ViewPanelModel;
import com.velmefen.baby.event.CustomAlumTitlePicEvent;
import com.velmefen.baby.event.GotAlbumLineEvent;
import com.velmefen.baby.event.OpHuCaiTaskEvent;
import com.velmefen.baby.event.SaveDraftResultEvent;
import com.velmefen.baby.ui.main.timeaxis.model.AlbumLineModel;
import com.velmefen.baby.ui.utils.BitmapUtil;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.pregnancy.middleware.event.PostPrintOrderEvent;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import org.json.JSONObject;

public class CustomAlbumController extends BabyTimeController {

    /**
     * Set by CustomAlbumController$$InjectAdapter; every method except the draft title pair
     * dereferences it, so it must be set before they run.
     */
    @Inject
    CustomAlbumManager albumManager;

    @Inject
    public CustomAlbumController() {

    }

    /**
     * Stamps each line with an age text for its taken date, submits the order, then posts
     * PostPrintOrderEvent. The event reports success only when a result came back, isSuccess holds
     * and its code is 0. The lines passed in are changed in place.
     */
    public void postPrintOrder(final String order_id, final int template, final String book_title, final String book_subtitle, final String cal_year,
                               final String cal_title, final ArrayList<AlbumLineModel> lines, final ArrayList<CropParamModel> crops,
                               final List<ViewPanelModel> views, final Map<Integer, String> texts, final boolean upload_status) {
        submitNetworkTask("postPrintOrder", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result = null;
                for (AlbumLineModel m : lines) {
                    // A taken date that Long.valueOf cannot parse, or any other failure here,
                    // leaves that line's born_time as it was and moves on to the next line.
                    try {
                        String ageText = getAgeTextAt(Long.valueOf(m.getTaken_date()));
                        m.setBorn_time(ageText);
                    } catch (Exception e) {
                    }
                }
                result = albumManager.submitPrintOrder(getHttpHelper(), order_id, template, book_title, book_subtitle, cal_year, cal_title, views, lines, crops, texts, upload_status);
                // Stays -1 when there is no result or the result failed, so the event then reports
                // failure; the error message is null only when no result came back at all.
                int ret = -1;
                if (result != null && result.isSuccess()) {
                    ret = result.getCode();
                }
                PostPrintOrderEvent evt = new PostPrintOrderEvent(order_id, ret == 0, result != null ? result.getErrorMessage() : null);
                EventBus.getDefault().post(evt);
            }
        });
    }

    /**
     * Replaces the stored draft for tag with the given slots. Null or empty lines returns at once,
     * without touching the title or the database. The title is written before the task runs, so it
     * is kept even if the save fails. crops and stories must not be null: a null there throws
     * inside the task before the old draft is deleted, which leaves the old draft in place and,
     * with notify, posts a failed SaveDraftResultEvent.
     */
    public void saveDraft(final int tag, final String title, final Map<Integer, AlbumLineModel> lines, final Map<Integer, CropParamModel> crops,
                          final Map<Integer, String> stories, final boolean notify) {
        if (lines == null || lines.size() == 0) {
            return;
        }
        saveDraftTitle(tag, title);
        // The draft id is the user id plus the baby id in the upper 32 bits plus the tag, so two
        // of one user's drafts differ whenever the baby or the tag does: user 100, baby 20 and
        // tag 3 give 20 * 2^32 + 103. Every draft method here must build it the same way or it
        // will read or delete another draft's rows.
        final long draft_id = getUserId2() + ((long) getActiveBabyId2() << 32) + tag;
        submitLocalTask("saveDraft", new Runnable() {
            @Override
            public void run() {
                try {
                    Set<Integer> linekeys = lines.keySet();
                    // Writes each map key into its model's position, the only record of the slot
                    // once values() is copied into a plain list below.
                    for (Integer key : linekeys) {
                        lines.get(key).setPosition(key);
                    }
                    Set<Integer> cropkeys = crops.keySet();
                    for (Integer key : cropkeys) {
                        crops.get(key).setPosition(key);
                    }
                    Set<Integer> storykeys = stories.keySet();
                    ArrayList<StoryModel> strmodels = new ArrayList<StoryModel>();
                    for (Integer key : storykeys) {
                        StoryModel s = new StoryModel();
                        s.setPosition(key);
                        s.setStory(stories.get(key));
                        strmodels.add(s);
                    }
                    // Deleting first turns the save into a replace; a slot removed since the last
                    // save would otherwise survive as a stale row under the same draft id.
                    albumManager.deleteDraft(draft_id);
                    albumManager.saveDraftItems(getUserId2(), getActiveBabyIdString(), draft_id, new ArrayList(lines.values()),
                            new ArrayList(crops.values()), strmodels);
                    if (notify) {
                        EventBus.getDefault().post(new SaveDraftResultEvent(true));
                    }
                } catch (Exception e) {
                    if (notify) {
                        EventBus.getDefault().post(new SaveDraftResultEvent(false));
                    }
                }
            }
        });
    }

    public void deleteDraft(final int tag) {
        // Runs on the caller's thread rather than as a task, and removes only the database rows;
        // the title stored by saveDraftTitle stays.
        final long draft_id = getUserId2() + ((long) getActiveBabyId2() << 32) + tag;
        albumManager.deleteDraft(draft_id);
    }

    /**
     * Counts a draft as present only when at least one album line row exists; crop or story rows
     * alone give false.
     */
    public boolean hasDraft(final int tag) {
        final long draft_id = getUserId2() + ((long) getActiveBabyId2() << 32) + tag;
        List<AlbumLineModel> lines = albumManager.queryAlbumLines(draft_id);
        if (lines != null && lines.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * @param time 起代表草稿唯一id
     */
    public List<AlbumLineModel> getAlbumLines(final long time) {
        // time plays the part of saveDraft's tag, so the same value must be passed to read that
        // draft back; getCropParams and getStories work the same way.
        final long draft_id = getUserId2() + ((long) getActiveBabyId2() << 32) + time;
        return albumManager.queryAlbumLines(draft_id);
    }

    public List<CropParamModel> getCropParams(final long time) {
        final long draft_id = getUserId2() + ((long) getActiveBabyId2() << 32) + time;
        return albumManager.queryCropParams(draft_id);
    }

    public List<StoryModel> getStories(final long time) {
        final long draft_id = getUserId2() + ((long) getActiveBabyId2() << 32) + time;
        return albumManager.queryStories(draft_id);
    }

    /**
     * Asks for a rendered title picture for book_title and template, decodes the base64 string in
     * the response's data field with BitmapUtil, and posts it with position. No event is posted on
     * a null or failed result, an empty data field or a parse error.
     */
    public void loadTitlePagePic(final String book_title, final int template, final int position) {
        submitNetworkTask("getTitlePagePic", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result = albumManager.fetchPrintTitle(getHttpHelper(), book_title, template);
                if (result != null && result.isSuccess()) {
                    try {
                        JSONObject json = new JSONObject(result.getResult().toString());
                        String url = json.optString("data");
                        if (!TextUtils.isEmpty(url)) {
                            CustomAlumTitlePicEvent evt = new CustomAlumTitlePicEvent(BitmapUtil.decodeBase64(url), position);
                            EventBus.getDefault().post(evt);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * The key joins user id, active baby id and position with no separator: user 100, baby 20 and
     * position 3 give "draft_title_100203". getDraftTitle builds the same key to read it back.
     */
    public void saveDraftTitle(int position, String title) {
        FileStoreProxy.setValue("draft_title_" + getUserId2() + getActiveBabyId2() + position, title);
    }

    public String getDraftTitle(int position) {
        return FileStoreProxy.getValue("draft_title_" + getUserId2() + getActiveBabyId2() + position);
    }

    /**
     * Finds one photo's source size and posts GotAlbumLineEvent for position on every path, even
     * when every lookup fails. It tries EXIF data first, then basic image info when EXIF gave no
     * size, and last a size parsed from the URL.
     */
    public void loadImageInfo(final AlbumLineModel line, final int position) {
        submitNetworkTask("loadImageInfo" + position, new HttpRunnable() {
            @Override
            public void run() {
                int width = 0;
                int height = 0;
                int orientation = 0;
                // 先调用图片服务接口获取图片属性
                try {
                    HttpResult result = albumManager.fetchExifInfo(getHttpHelper(), line.getPicture_url());
                    if (result != null && result.isSuccess()) {
                        JSONObject json = new JSONObject(result.getResult().toString());
                        width = json.getJSONObject("ImageWidth").getInt("value");
                        height = json.getJSONObject("ImageHeight").getInt("value");
                        orientation = json.getJSONObject("Orientation").getInt("value");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 再修正调用图片服务接口获取图片属性
                if (width == 0 && height == 0) {
                    try {
                        HttpResult result = albumManager.fetchImageInfo(getHttpHelper(), line.getPicture_url());
                        if (result != null && result.isSuccess()) {
                            JSONObject json = new JSONObject(result.getResult().toString());
                            width = json.getInt("width");
                            height = json.getInt("height");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // 获取为零，尝试从图片URL解析
                if (width > 0 && height > 0) {
                    // EXIF orientations 5 to 8 mean the stored image is turned by 90 degrees, so
                    // width and height swap: a 4000 by 3000 EXIF size with orientation 6 is
                    // recorded as 3000 wide and 4000 high.
                    switch (orientation) {
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                            line.setSrc_width(height);
                            line.setSrc_height(width);
                            break;
                        default:
                            line.setSrc_width(width);
                            line.setSrc_height(height);
                            break;
                    }
                } else {
                    // If parseImageSize cannot read the URL, the line keeps its previous source
                    // size.
                    try {
                        int[] wh = UrlUtil.parseImageSize(line.getPicture_url());
                        line.setSrc_width(wh[0]);
                        line.setSrc_height(wh[1]);
                    } catch (Exception e) {
                    }
                }
                line.setOrientation(orientation);
                EventBus.getDefault().post(new GotAlbumLineEvent(position, line));
            }
        });
    }

    /**
     * Stamps the bill and photos with the own baby id, not the active baby used for drafts, then
     * posts OpHuCaiTaskEvent(true) after the save. No failure event exists, so an exception in the
     * save posts nothing.
     */
    public void saveLocalPhotoBill(final HuCaiBillModel bill, final List<HuCaiPhotoModel> photos) {
        submitLocalTask("saveLocalPhotoBill", new Runnable() {
            @Override
            public void run() {
                albumManager.saveHuCaiBill(getUserId2(), getOwnBabyIdString(), bill, photos);
                EventBus.getDefault().post(new OpHuCaiTaskEvent(true));
            }
        });
    }

}

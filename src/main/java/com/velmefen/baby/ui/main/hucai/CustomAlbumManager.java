/*
 * Builds the server requests behind the album controller and keeps its draft rows.
 * submitPrintOrder turns the album's panels, photos and crops into one JSON order, with help from
 * three private builders. fetchPrintTitle, fetchExifInfo and fetchImageInfo each wrap a single
 * request. All four HTTP methods catch their checked exceptions and return null instead, so
 * callers treat null as failure. Drafts are spread over the AlbumLineModel, CropParamModel and
 * StoryModel tables, linked by a draft_id column that saveDraftItems stamps and the query and
 * delete methods filter on.
 */
package com.velmefen.baby.ui.main.hucai;

import android.net.Uri;
import android.text.TextUtils;

import com.velmefen.baby.app.API;
import com.velmefen.baby.data.CropParamModel;
import com.velmefen.baby.data.HuCaiBillModel;
import com.velmefen.baby.data.HuCaiPhotoModel;
import com.velmefen.baby.data.StoryModel;
import com.velmefen.baby.data.ViewPanelModel;
import com.velmefen.baby.manager.BabyManager;
import com.velmefen.baby.ui.main.timeaxis.model.AlbumLineModel;
import com.velmefen.baby.ui.utils.ViewPositionData;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.DeviceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomAlbumManager extends BabyManager {

    @Inject
    public CustomAlbumManager() {

    }


    /**
     * The base fields platform, device, order_id and upload_status go into every order. template /
     * 10000 then picks the kind: 1 is a book, 2 a calendar, 3 loose photos, so 10003 is a book
     * using layout 3 from template % 10. Any other value sends only the base fields, with no type
     * or params.
     */
    public HttpResult submitPrintOrder(HttpHelper httpHelper, String order_id, int template, String book_title, String book_subtitle,
                                       String cal_year, String cal_title, List<ViewPanelModel> views, List<AlbumLineModel> lines, List<CropParamModel> crops,
                                       Map<Integer, String> texts, boolean upload_status) {
        HttpResult result = null;
        try {
            JSONObject all = new JSONObject();
            all.put("platform", "android");
            all.put("device", DeviceUtils.getDevice());
            all.put("order_id", order_id);
            all.put("upload_status", upload_status ? 1 : 0);
            JSONObject params = new JSONObject();
            if (template / 10000 == 1) {
                all.put("type", "book");
                params.put("template", template % 10);
                // Index into lines and crops, which move in step: each image a panel takes
                // consumes the next pair. views needs at least three entries, and lines and crops
                // need at least as many entries as images taken. Otherwise get throws
                // IndexOutOfBoundsException, which none of the catch clauses below handle.
                int currimagepos = 0;
                JSONArray jsonArray = new JSONArray();
                ViewPanelModel panel = views.get(0);
                // The cover is sent only when panel 0 has type 1 and holds view models; otherwise
                // there is no cover key and no image is consumed.
                if (panel.type == 1 && panel.getViewModels() != null && panel.getViewModels().size() > 0) {
                    AlbumLineModel line = lines.get(currimagepos);
                    CropParamModel crop = crops.get(currimagepos);
                    params.put("cover", buildImageJson(line, crop));
                    currimagepos++;
                }
                panel = views.get(1);
                List<String> texts1 = new ArrayList<String>();
                // A type 2 panel at index 1 becomes a text-only content entry holding the title,
                // then the subtitle.
                if (panel.type == 2) {
                    texts1.add(book_title);
                    texts1.add(book_subtitle);
                    JSONObject text1 = new JSONObject();
                    JSONArray textsArray1 = buildTextArray(texts1);
                    text1.put("text", textsArray1);
                    jsonArray.put(text1);
                }
                panel = views.get(2);
                // A type 3 panel at index 2 pairs the text under key 2 with exactly one image.
                if (panel.type == 3) {
                    JSONObject text2 = new JSONObject();
                    List<String> texts2 = new ArrayList<String>();
                    texts2.add(texts.get(2));
                    JSONArray textsArray2 = buildTextArray(texts2);
                    text2.put("text", textsArray2);

                    List<AlbumLineModel> lines2 = new ArrayList<AlbumLineModel>();
                    lines2.add(lines.get(currimagepos));
                    List<CropParamModel> crops2 = new ArrayList<CropParamModel>();
                    crops2.add(crops.get(currimagepos));
                    JSONArray imagesArray2 = buildImageArray(lines2, crops2);
                    text2.put("image", imagesArray2);
                    jsonArray.put(text2);
                    currimagepos += 1;
                }

                // From index 3 on, panels are sent two to a content entry, with their texts and
                // images merged. With 6 views, i = 3 covers panels 3 and 4, and i = 5 covers panel
                // 5 alone because index 6 does not exist.
                for (int i = 3; i < views.size(); i = i + 2) {
                    JSONObject text3 = new JSONObject();
                    List<String> texts3 = new ArrayList<String>();
                    List<AlbumLineModel> lines3 = new ArrayList<AlbumLineModel>();
                    List<CropParamModel> crops3 = new ArrayList<CropParamModel>();
                    panel = views.get(i);
                    if (panel.getViewModels() != null) {
                        for (ViewPositionData item : panel.getViewModels()) {
                            // Only view items of type 2 take a photo; other items consume nothing.
                            if (item.type == 2) {
                                lines3.add(lines.get(currimagepos));
                                crops3.add(crops.get(currimagepos));
                                currimagepos++;
                            }
                        }
                    }
                    // A missing text becomes an empty string, so each entry holds one text per
                    // panel, in panel order.
                    String text = texts.containsKey(i) ? texts.get(i) : "";
                    texts3.add(text);

                    if (i + 1 < views.size()) {    //有第二个
                        panel = views.get(i + 1);
                        if (panel.getViewModels() != null) {
                            for (ViewPositionData item : panel.getViewModels()) {
                                if (item.type == 2) {
                                    lines3.add(lines.get(currimagepos));
                                    crops3.add(crops.get(currimagepos));
                                    currimagepos++;
                                }
                            }
                        }
                        String text_3 = texts.containsKey(i + 1) ? texts.get(i + 1) : "";
                        texts3.add(text_3);
                    }
                    JSONArray textsArray3 = buildTextArray(texts3);
                    text3.put("text", textsArray3);
                    JSONArray imagesArray3 = buildImageArray(lines3, crops3);
                    text3.put("image", imagesArray3);
                    jsonArray.put(text3);
                }
                params.put("content", jsonArray);
                all.put("params", params);
            } else if (template / 10000 == 2) {
                all.put("type", "calendar");
                params.put("nickname", cal_title);
                params.put("year", cal_year);
                // Without both lists no photo key is sent; crops must hold at least as many
                // entries as lines.
                if (lines != null && crops != null) {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < lines.size(); i++) {
                        jsonArray.put(buildImageJson(lines.get(i), crops.get(i)));
                    }
                    params.put("photo", jsonArray);
                }
                all.put("params", params);
            } else if (template / 10000 == 3) {
                all.put("type", "photo");
                if (lines != null && crops != null) {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < lines.size(); i++) {
                        jsonArray.put(buildImageJson(lines.get(i), crops.get(i)));
                    }
                    params.put("photo", jsonArray);
                }
                all.put("params", params);
            }

            // Sent as a JSON body to the print order endpoint; the raw result goes back to the
            // controller, which checks its code.
            result = requestWithoutParse(httpHelper, API.POST_PRINT_ORDER.getUrl(), API.POST_PRINT_ORDER.getMethod(),
                    new JsonRequestParams(all.toString(), null));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private JSONArray buildTextArray(List<String> texts) {
        JSONArray jsonArray = new JSONArray();
        for (String text : texts) {
            jsonArray.put(text);
        }
        return jsonArray;
    }

    /**
     * Each item pairs the line's born_time, the age text the controller set, with the image
     * description. Null lists, or lists of different lengths, give an empty array, so that page's
     * images are dropped instead of raising an error.
     */
    private JSONArray buildImageArray(List<AlbumLineModel> lines, List<CropParamModel> crops) {
        JSONArray array = new JSONArray();
        if (lines == null || crops == null || lines.size() != crops.size()) {
            return array;
        }
        try {
            for (int i = 0; i < lines.size(); i++) {
                JSONObject item = new JSONObject();
                item.put("text", lines.get(i).getBorn_time());
                item.put("image", buildImageJson(lines.get(i), crops.get(i)));
                array.put(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * file_name is the URL path without its first slash, so a path of "/a/b.jpg" gives "a/b.jpg".
     * The crop rectangle and scale are copied unchanged.
     */
    private JSONObject buildImageJson(AlbumLineModel line, CropParamModel crop) {
        JSONObject image = new JSONObject();
        try {
            Uri uri = Uri.parse(line.getPicture_url());
            image.put("file_id", line.getId());
            String path = uri.getPath().trim();
            image.put("file_name", path.startsWith("/") ? path.replaceFirst("/", "") : path);
            JSONObject param = new JSONObject();
            param.put("x", crop.x);
            param.put("y", crop.y);
            param.put("width", crop.width);
            param.put("height", crop.height);
            param.put("scale", crop.scale);
            image.put("crop", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * The content parameter is left out when book_title is empty. dataType is fixed to base64, the
     * form the controller decodes from the response's data field.
     */
    public HttpResult fetchPrintTitle(HttpHelper httpHelper, String book_title, int template) {
        HttpResult result = null;
        Map<String, String> param = new HashMap<String, String>();
        if (!TextUtils.isEmpty(book_title)) {
            param.put("content", book_title);
        }
        param.put("template", "" + template);
        param.put("dataType", "base64");
        RequestParams params = new RequestParams(param);
        try {
            result = requestWithoutParse(httpHelper, API.GET_PRINT_TITLE.getUrl(), API.GET_PRINT_TITLE.getMethod(), params);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult fetchExifInfo(HttpHelper httpHelper, String url) {
        HttpResult result = null;
        HashMap<String, String> param = new HashMap<String, String>();
        try {
            // The suffix is added only when absent, so an already suffixed URL can be passed again
            // without doubling it; fetchImageInfo does the same with "@info".
            if (!url.endsWith("@exif")) {
                url += "@exif";
            }
            result = requestWithoutParse(httpHelper, url, 0, new RequestParams(param));
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult fetchImageInfo(HttpHelper httpHelper, String url) {
        HttpResult result = null;
        HashMap<String, String> param = new HashMap<String, String>();
        try {
            if (!url.endsWith("@info")) {
                url += "@info";
            }
            result = requestWithoutParse(httpHelper, url, 0, new RequestParams(param));
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the rows whose draft_id equals the given id; the controller builds that id from
     * user, active baby and tag.
     */
    public List<AlbumLineModel> queryAlbumLines(long draft_id) {
        List<AlbumLineModel> list = baseDAO.get().query(AlbumLineModel.class,
                Selector.from(AlbumLineModel.class).where("draft_id", "=", draft_id));
        return list;
    }

    public List<CropParamModel> queryCropParams(long draft_id) {
        List<CropParamModel> list = baseDAO.get().query(CropParamModel.class,
                Selector.from(CropParamModel.class).where("draft_id", "=", draft_id));
        return list;
    }

    public List<StoryModel> queryStories(long draft_id) {
        List<StoryModel> list = baseDAO.get().query(StoryModel.class,
                Selector.from(StoryModel.class).where("draft_id", "=", draft_id));
        return list;
    }

    /**
     * Removes the draft's rows from all three tables; paired with saveDraftItems, this replaces a
     * draft as a whole.
     */
    public void deleteDraft(long draft_id) {
        baseDAO.get().delete(AlbumLineModel.class, WhereBuilder.create("draft_id", "=", draft_id));
        baseDAO.get().delete(CropParamModel.class, WhereBuilder.create("draft_id", "=", draft_id));
        baseDAO.get().delete(StoryModel.class, WhereBuilder.create("draft_id", "=", draft_id));
    }

    /**
     * Writes each list's models under draft_id, setting that field on the caller's objects before
     * insertOrUpdate. user_id and baby_id are stamped only on stories; lines and crops get the
     * draft id alone. Null or empty lists are skipped.
     */
    public void saveDraftItems(long user_id, String baby_id, long draft_id, List<AlbumLineModel> alllines,
                               List<CropParamModel> allcrops, ArrayList<StoryModel> allstories) {
        if (alllines != null && alllines.size() > 0) {
            for (AlbumLineModel line : alllines) {
                line.setDraft_id(draft_id);
                baseDAO.get().insertOrUpdate(line);
            }
        }
        if (allcrops != null && allcrops.size() > 0) {
            for (CropParamModel crop : allcrops) {
                crop.setDraft_id(draft_id);
                baseDAO.get().insertOrUpdate(crop);
            }
        }
        if (allstories != null && allstories.size() > 0) {
            for (StoryModel story : allstories) {
                story.setUser_id(user_id);
                story.setBaby_id(baby_id);
                story.setDraft_id(draft_id);
                baseDAO.get().insertOrUpdate(story);
            }
        }
    }

    /**
     * photos must not be null, because it is looped over before anything is written. The bill and
     * every photo get the user and baby id first, then the bill and the photos are written in two
     * separate calls.
     */
    public void saveHuCaiBill(long user_id, String baby_id, HuCaiBillModel bill, List<HuCaiPhotoModel> photos) {
        bill.setUser_id(user_id);
        bill.setBaby_id(baby_id);
        for (HuCaiPhotoModel photo : photos) {
            photo.setUser_id(user_id);
            photo.setBaby_id(baby_id);
        }
        baseDAO.get().insertOrUpdate(bill);
        baseDAO.get().insertOrUpdateAll(photos);
    }
}

/*
 * Offers album, story, music, track and play-count operations, plus local play records, on top of
 * MediaBaseManager. The simpler calls to the app's own endpoints go straight through
 * requestWithoutParse or requestWithinParseJson with plain parameters. They print any
 * HttpException, ParseException or IOException and return null. The remaining calls wrap an
 * anonymous Request in execute, so they get a token, signed query parameters and the
 * host-switching retry. Their parameters go in a TreeMap rebuilt on every send. Play records are
 * inserted, loaded and deleted through baseDAO, and a loaded list can be sent in one call with
 * uploadBatchRecords.
 */
package com.oblatia.pregnancy.tools.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.data.MediaPlayUploadDO;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.tools.base.PregnancyToolAPI;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

/**
 * 音频节目管理类
 */
public class MediaManager extends MediaBaseManager {

    /**
     * 故事
     */
    public static final int TYPE_STORY = 1;
    /**
     * 音乐
     */
    public static final int TYPE_MUSIC = -1;
    /**
     * 未知
     */
    public static final int TYPE_UNKNOWN = -2;
    /**
     * 默认
     */
    public static final int TYPE_NONE = 0;

    // 专辑列表的模式
    public static final int MODE_ALBUM = 1;
    /**
     * Second mode handled by getColumns beside MODE_ALBUM; any other mode adds no dimension
     * filter.
     */
    public static final int MODE_TRACK = 3;

    /**
     * Dimension ids are sent as "id:value" in the dimensions parameter: searchTracks uses 310 and
     * 325, and getColumns uses 345 to 348.
     */
    public static final long DIMENSION_ID_310 = 310;
    public static final long DIMENSION_ID_325 = 325;
    public static final long DIMENSION_ID_324 = 324;
    public static final long DIMENSION_ID_346 = 346;
    public static final long DIMENSION_ID_345 = 345;
    public static final long DIMENSION_ID_347 = 347;
    public static final long DIMENSION_ID_348 = 348;
    /**
     * Value paired with the chosen id in getColumns; for example, id 346 gives "346:1".
     */
    public static final String DIMENSION_VALUE = "1";

    public static final String CODE_YY = "yy";
    public static final String CODE_GS = "gs";

    @Inject
    public MediaManager() {
    }

    /**
     * 故事专辑列表
     */
    public HttpResult getAlbumList(HttpHelper helper, int mode, int type) {
        // Sends mode and type as strings and parses the reply into ResultV2DO. Only the three
        // caught exception types are turned into a null result.
        HttpResult result = null;
        Map<String, String> params = new HashMap<>();
        params.put("mode", String.valueOf(mode));
        params.put("type", String.valueOf(type));

        try {
            result = requestWithinParseJson(helper, PregnancyToolAPI.GET_ALBUM_LIST_FOR_SELF.getUrl(),
                    PregnancyToolAPI.GET_ALBUM_LIST_FOR_SELF.getMethod(), new RequestParams(params),
                    ResultV2DO.class);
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
     * 故事详情
     */
    public HttpResult getStoryDetail(HttpHelper helper, int colectionId) {
        HttpResult result = null;
        Map<String, String> params = new HashMap<>();
        // The colectionId argument is sent under the key story_id.
        params.put("story_id", String.valueOf(colectionId));

        try {
            result = requestWithoutParse(helper, PregnancyToolAPI.GET_STORY_DETIAL_FOR_SELF.getUrl(),
                    PregnancyToolAPI.GET_STORY_DETIAL_FOR_SELF.getMethod(), new RequestParams(params));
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
     * 获取专辑里目录列表
     */
    public HttpResult getColumns(final HttpHelper helper, final int mode, final int type) {
        // Picks the dimension id from mode and type. With mode 1, type 1 gives 346 and any other
        // type 345. With mode 3, type 1 gives 347 and any other type 348. Any other mode leaves it
        // at 0.
        return execute(helper, new Request() {
            @Override
            public HttpResult send(String token) throws ParseException, IOException, HttpException {
                TreeMap<String, String> params = new TreeMap<>();

                long dimensionId = 0;
                if (mode == MODE_ALBUM) {
                    if (type == 1) {
                        dimensionId = DIMENSION_ID_346;
                    } else {
                        dimensionId = DIMENSION_ID_345;
                    }
                } else if (mode == MODE_TRACK) {
                    if (type == 1) {
                        dimensionId = DIMENSION_ID_347;
                    } else {
                        dimensionId = DIMENSION_ID_348;
                    }
                }

                // With dimensionId 0, the dimensions and with_dimensions parameters are both left
                // out.
                if (dimensionId != 0) {
                    String dimension = StringUtils.concat(dimensionId, ":", DIMENSION_VALUE);
                    params.put("dimensions", dimension);
                    params.put("with_dimensions", "true");
                }

                // Every column query asks for a count of 200, so larger lists are cut by the
                // server to that page size.
                params.put("count", "200");

                return requestApi(helper, PregnancyToolAPI.GET_ALBUM_COLUMNS, token, params);
            }
        });
    }

    /**
     * 获取专辑里总目录列表
     */
    public HttpResult getAlbumColumnDetail(final HttpHelper helper, final int id) {
        // Same id and count parameters as getCustomTrackColumnDetail; only the endpoint differs.
        return execute(helper, new Request() {
            @Override
            public HttpResult send(String token) throws ParseException, IOException, HttpException {
                TreeMap<String, String> params = new TreeMap<>();
                params.put("id", String.valueOf(id));
                params.put("count", "200");
                return requestApi(helper, PregnancyToolAPI.GET_ALBUM_COLUMN_DETAIL, token, params);
            }
        });
    }

    /**
     * 获取专辑里总目录列表
     */
    public HttpResult getCustomTrackColumnDetail(final HttpHelper helper, final int id) {
        // Same id and count parameters as getAlbumColumnDetail; only the endpoint differs.
        return execute(helper, new Request() {
            @Override
            public HttpResult send(String token) throws ParseException, IOException, HttpException {
                TreeMap<String, String> params = new TreeMap<>();
                params.put("id", String.valueOf(id));
                params.put("count", "200");
                return requestApi(helper, PregnancyToolAPI.GET_CUSTOM_TRACK_COLUMN_DETAIL, token, params);
            }
        });
    }

    /**
     * 音乐故事列表
     *
     * @param collectionId 专辑id
     */
    public HttpResult getStoryList(HttpHelper helper, int collectionId) {
        // Follows the same direct, tokenless pattern as getAlbumList, keyed by collection_id.
        HttpResult result = null;

        Map<String, String> params = new HashMap<>();
        params.put("collection_id", String.valueOf(collectionId));
        try {
            result = requestWithinParseJson(helper, PregnancyToolAPI.GET_STORY_LIST_FOR_SELF.getUrl(),
                    PregnancyToolAPI.GET_STORY_LIST_FOR_SELF.getMethod(), new RequestParams(params),
                    ResultV2DO.class);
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
     * 音乐列表
     */
    public HttpResult getMusicList(HttpHelper helper, int albumsId) {
        // Follows the same direct, tokenless pattern, keyed by albums_id.
        HttpResult result = null;

        Map<String, String> params = new HashMap<>();
        params.put("albums_id", String.valueOf(albumsId));
        try {
            result = requestWithinParseJson(helper, PregnancyToolAPI.GET_MUSIC_LIST_FOR_SELF.getUrl(),
                    PregnancyToolAPI.GET_MUSIC_LIST_FOR_SELF.getMethod(), new RequestParams(params),
                    ResultV2DO.class);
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
     * 获取专辑明细
     */
    public HttpResult getColumnDetail(HttpHelper helper, int albumId) {
        // Fetches one album's detail with a count of 200 through the signed, token-based path.
        return execute(helper, new Request() {
            @Override
            public HttpResult send(String token) throws ParseException, IOException, HttpException {
                TreeMap<String, String> params = new TreeMap<>();
                params.put("album_id", String.valueOf(albumId));
                params.put("count", "200");
                return requestApi(helper, PregnancyToolAPI.GET_COLUMN_DETAIL, token, params);
            }
        });
    }

    /**
     * 单个播放记录上传
     *
     * @param record 播放记录
     */
    public HttpResult uploadSingleRecord(HttpHelper helper, final MediaPlayUploadDO record) {
        return execute(helper, new Request() {
            @Override
            public HttpResult send(String token) throws ParseException, IOException, HttpException {
                TreeMap<String, String> params = new TreeMap<>();
                params.put("track_id", String.valueOf(record.getTrackId()));
                // The record's millisecond values are sent as whole seconds; integer division
                // truncates, so 61,999 ms becomes 61.
                params.put("duration", String.valueOf(record.getDuration() / 1000L));
                params.put("played_secs", String.valueOf(record.getPlayedSecs() / 1000L));
                params.put("started_at", String.valueOf(record.getStartedAt() / 1000L));
                params.put("play_type", String.valueOf(record.getPlayType()));

                return requestApi(helper, PregnancyToolAPI.POST_MEDIA_SINGLE_RECORD, token, params);
            }
        });
    }

    /**
     * 本地存储播放记录
     */
    public void insertRecord(MediaPlayUploadDO record) {
        // Stores the record locally so that loadRecords can read it back for a later batch upload
        // and deleteRecords can remove it.
        baseDAO.get().insert(record);
    }

    /**
     * 读取本地播放记录
     *
     * @return 播放记录列表
     */
    public List<MediaPlayUploadDO> loadRecords() {
        List<MediaPlayUploadDO> list = baseDAO.get().queryAll(MediaPlayUploadDO.class);
        return list;
    }

    /**
     * 删除播放记录
     */
    public void deleteRecords(List<MediaPlayUploadDO> list) {
        baseDAO.get().deleteAll(list);
    }

    /**
     * 播放记录批量上传
     */
    public HttpResult uploadBatchRecords(HttpHelper helper, final List<MediaPlayUploadDO> records) {
        return execute(helper, new Request() {
            @Override
            public HttpResult send(String token) throws ParseException, IOException, HttpException {
                // Converts each record to its JSON model inside send, so every resend serializes
                // the list as it is at that moment. The whole list goes out as one JSON string
                // under track_records.
                List records1 = new ArrayList();
                for (MediaPlayUploadDO record : records) {
                    records1.add(record.toJsonModel());
                }

                TreeMap<String, String> params = new TreeMap<>();
                params.put("track_records", JSON.toJSONString(records1));
                return requestApi(helper, PregnancyToolAPI.POST_MEDIA_BATCH_RECORDS, token, params);
            }
        });
    }

    /**
     * 获取音频节目列表
     */
    public HttpResult searchTracks(HttpHelper helper, int value, int sort) {
        return execute(helper, new Request() {
            @Override
            public HttpResult send(String token) throws ParseException, IOException, HttpException {
                TreeMap<String, String> params = new TreeMap<>();
                // sort 1 uses dimension 310, and any other sort uses 325; for example, value 5
                // with sort 1 gives "310:5".
                if (sort == 1) {
                    params.put("dimensions", StringUtils.concat(DIMENSION_ID_310, ":", value));
                } else {
                    params.put("dimensions", StringUtils.concat(DIMENSION_ID_325, ":", value));
                }
                params.put("with_dimensions", "true");
                return requestApi(helper, PregnancyToolAPI.GET_SEARCH_TRACKS, token, params);
            }
        });
    }

    /**
     * 获取节目详情
     *
     * @param trackId 节目ID
     */
    public HttpResult getTrackDetail(final HttpHelper helper, final int trackId, final int trackColumnId) {
        return execute(helper, new Request() {
            @Override
            public HttpResult send(String token) throws ParseException, IOException, HttpException {
                TreeMap<String, String> params = new TreeMap<>();
                // Both trackId and trackColumnId are always sent, even though only trackId is
                // described.
                params.put("track_id", String.valueOf(trackId));
                params.put("track_column_id", String.valueOf(trackColumnId));

                return requestApi(helper, PregnancyToolAPI.GET_TRACK_DETAIL, token, params);
            }
        });
    }

    /**
     * 播放量统计专辑
     */
    public HttpResult postPlayTimes(final HttpHelper helper, final int id, final int type) {
        return execute(helper, new Request() {
            @Override
            public HttpResult send(String token) throws ParseException, IOException, HttpException {
                TreeMap<String, String> params = new TreeMap<>();
                HttpResult result;
                // Only TYPE_STORY counts by album. Any other type, including TYPE_MUSIC and
                // TYPE_NONE, counts by track column.
                if (type == TYPE_STORY) {
                    // 故事按专辑统计
                    params.put("album_id", String.valueOf(id));
                    result = requestApi(helper, PregnancyToolAPI.POST_ALBUM_PLAY_TIMES, token, params);
                } else {
                    // 音乐直接统计音频节目
                    params.put("track_column_id", String.valueOf(id));
                    result = requestApi(helper, PregnancyToolAPI.POST_MEDIA_LIST_PLAY_TIMES, token, params);
                }
                return result;
            }
        });
    }

    /**
     * 播放量统计
     *
     * @param id       音乐albums_id或故事专辑id
     * @param category 专辑分类：故事 = 1，音乐 = -1
     */
    public HttpResult postStatistics(HttpHelper helper, int id, int category) {
        final JSONObject jsonObject = new JSONObject();
        final PregnancyToolAPI pregnancyToolAPI;
        // Only TYPE_MUSIC goes to the music endpoint with albums_id. Every other category,
        // including TYPE_STORY, goes to the story endpoint with collection_id.
        if (category == TYPE_MUSIC) {
            //专辑id
            jsonObject.put("albums_id", id);
            pregnancyToolAPI = PregnancyToolAPI.STATISTICS_MUSIC;
        } else {
            //专辑id
            jsonObject.put("collection_id", id);
            pregnancyToolAPI = PregnancyToolAPI.STATISTICS_STORY;
        }

        HttpResult result = null;
        try {
            // Sends the id as a JSON body directly, without a token, signing or host retry.
            result = requestWithoutParse(helper, pregnancyToolAPI.getUrl(),
                    pregnancyToolAPI.getMethod(), new JsonRequestParams(jsonObject.toString()));
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }


}

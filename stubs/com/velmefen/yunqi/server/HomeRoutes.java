// Stand-in for the program's server (see Backend): the pregnancy home paths (shared/server-paths.md, 1).
// The home feed of data/home.json is kept per mode and per day of that mode (the day of pregnancy, of
// the cycle, or of the baby's life that the request's info names): the list answers the sections the
// body asks for, from that day's entry, the day's modules after those that every day of the mode
// shows (the tools); a parenting day without its own words and growth has those of the baby's month of
// age (data/home.json modes/3/months, months 0-36), and her photo of the day from her baby's time
// line. The tab list, the search bar's words and the mother's change of each week are
// data/home.json too; the mini album lists the photos that the user's babies' time lines hold
// (BabyRoutes). The ad service, asked on every page (the home page waits for its answer before it
// shows a new day's modules), fills no place: its list of ads is empty. The prenatal music and
// stories are the categories of data/music.json, each of one type (1 music, 2 stories) with its
// albums, and each album with its songs or stories, whose audio (at each one's address) is one short
// placeholder, data/audio/track.mp3, that all share. The page that invites relatives (a web page, as
// the tips' are) gives the invitation code of each of her own babies (data/baby.json).
// A week's growth (/gestation_growth_describe, the baby 3D page) is that week's row of the growth
// table of data/home.json (weeks 0-40, as the page's tabs): the baby's size, change and picture.
package com.velmefen.yunqi.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

class HomeRoutes implements Backend.Routes {

    @Override
    public void register(Backend backend) {
        backend.route("POST", "/api", request -> homeList(backend, request));
        // The words of a stage: the search sends its stage code (1-3 the pregnancy's thirds, 4 none,
        // 9-12 the baby's age bands), the home page the user's mode (1 pregnant, in the first band).
        backend.route("GET", "/global_search_words", request -> {
            JSONArray words = new JSONArray();
            for (Object entry : home(backend).getJSONArray("search_words")) {
                if (((JSONObject) entry).getJSONArray("stages").contains(request.intParam("mode", 1))) {
                    words.add(entry);
                }
            }
            return Reply.json(words);
        });
        backend.route("GET", "/mother_change_detail", request -> {
            for (Object week : home(backend).getJSONArray("mother_change")) {
                if (((JSONObject) week).getIntValue("week") == request.intParam("week", -1)) {
                    return Reply.json(week);
                }
            }
            return Reply.error(404, 404, "没有这一周的变化");
        });
        backend.route("GET", "/gestation_growth_describe", request -> growth(backend, request.intParam("gestation_week", -1)));
        backend.route("GET", "/v2/timeline/day", request -> album(backend, request));
        backend.route("GET", "/ad", request -> Reply.json(new JSONArray()));
        backend.route("GET", "/invite_relative", request -> invitePage(backend, request));
        backend.route("GET", "/music_albums", request -> musicAlbums(backend, request));
        backend.route("GET", "/music_list", request -> albumItems(backend, 1, request.param("albums_id")));
        backend.route("GET", "/story_list", request -> albumItems(backend, 2, request.param("collection_id")));
        backend.route("GET", "/song/{name}", request -> audio(backend, request));
        backend.route("GET", "/story/{name}", request -> audio(backend, request));
        backend.route("GET", "/story_detail", request -> {
            for (JSONObject album : albumsOf(backend, 2)) {
                for (Object entry : album.getJSONArray("stories")) {
                    JSONObject story = (JSONObject) entry;
                    if (story.getIntValue("story_id") == request.intParam("story_id", -1)) {
                        JSONObject media = new JSONObject();
                        media.put("id", story.get("story_id"));
                        media.put("title", story.get("title"));
                        media.put("ext_info", story.get("content"));
                        media.put("short_ext_info", story.get("synopsis"));
                        media.put("cover_url_large", story.get("img"));
                        media.put("cover_url_middle", story.get("img"));
                        media.put("play_url_64", story.get("audio_url"));
                        return Reply.json(media);
                    }
                }
            }
            return Reply.error(404, 404, "没有这个故事");
        });
    }

    private static JSONObject home(Backend backend) {
        return backend.data("home");
    }

    /** The sections that the body asks for, of the day that the query names, in the request's mode. */
    private static Reply homeList(Backend backend, Request request) {
        JSONObject modes = home(backend).getJSONObject("modes");
        JSONObject mode = modes.getJSONObject(String.valueOf(request.intParam("mode", 1)));
        JSONObject day = mode == null ? null
                : mode.getJSONObject("days").getJSONObject(request.param(mode.getString("info")));
        // the parenting mode's month of the baby's age, whose words and growth ranges a day without its own has
        JSONObject month = null;
        int age = request.intParam("parenting_year", 0) * 12 + request.intParam("month_of_year", 0);
        for (Object each : mode == null || !mode.containsKey("months") ? new JSONArray() : mode.getJSONArray("months")) {
            month = ((JSONObject) each).getIntValue("month") == age ? (JSONObject) each : month;
        }
        JSONObject answer = new JSONObject();
        for (Object section : request.<JSONArray>json()) {
            if ("tab".equals(section)) {
                answer.put("tab", home(backend).getJSONArray("tab"));
            } else if ("module".equals(section) && mode != null) {
                JSONArray modules = new JSONArray();
                for (Object module : mode.getJSONArray("every_day")) {
                    modules.add(withTools(backend, (JSONObject) module, request.intParam("mode", 1)));
                }
                if (day != null && day.containsKey("module")) {
                    modules.addAll(day.getJSONArray("module"));
                }
                answer.put("module", modules);
            } else if (day != null && day.containsKey(section)) {
                answer.put((String) section, day.get(section));
            } else if (month != null && month.containsKey(section)) {
                answer.put((String) section, month.get(section));
            } else if ("parenting_photo".equals(section) && dayPhoto(backend, request) != null) {
                answer.put("parenting_photo", dayPhoto(backend, request));
            }
        }
        return Reply.json(answer);
    }

    /**
     * The signed-in mother's photo of the parenting day that the query names (her own baby's birthday
     * is its day 1): the newest photo of her baby's time line taken that day; null without one.
     */
    private static String dayPhoto(Backend backend, Request request) {
        JSONObject user = AccountRoutes.user(backend, request);
        for (Object each : user == null ? new JSONArray() : backend.<JSONObject>data("baby").getJSONArray("babies")) {
            JSONObject baby = (JSONObject) each;
            if (baby.getIntValue("user_id") == user.getIntValue("id") && baby.getIntValue("is_own") == 1 && baby.getString("birthday") != null) {
                java.time.LocalDate day = java.time.LocalDate.parse(baby.getString("birthday")).plusDays(request.intParam("parenting_info", 1) - 1);
                for (JSONObject photo : BabyRoutes.photosOf(backend, user.getIntValue("id"))) {
                    if (baby.getString("id").equals(photo.getString("baby_id")) && day.equals(java.time.Instant.ofEpochSecond(
                            photo.getLongValue("taken_at")).atZone(java.time.ZoneId.systemDefault()).toLocalDate())) {
                        return photo.getString("picture_url");
                    }
                }
            }
        }
        return null;
    }

    /**
     * The tools module (dataType 20) with the tools of the mode's tools page (data/tools.json), in its
     * order, each of the type that the home's assistant shows it as (AssistantAdapter, tool_type): 能不能吃
     * with its recommended food (2), 能不能做 with its recommended activity (3), 待产包 (5), any other
     * as a tool of its own (1) that opens its address; another module as it is.
     */
    private static JSONObject withTools(Backend backend, JSONObject module, int mode) {
        if (module.getIntValue("dataType") != 20) {
            return module;
        }
        JSONObject tools = backend.data("tools");
        JSONArray assistant = new JSONArray();
        for (Object each : tools.getJSONArray("tools_page")) {
            JSONObject page = (JSONObject) each;
            if (page.getIntValue("mode") != mode) {
                continue;
            }
            String alias = page.getString("alias");
            JSONObject tool = new JSONObject();
            if ("caneat".equals(alias) || "cando".equals(alias)) {
                JSONObject kind = tools.getJSONObject("caneat".equals(alias) ? "can_eat" : "can_do");
                for (Object entry : kind.getJSONArray("entries")) {
                    if (((JSONObject) entry).get("id").equals(kind.getJSONArray("recommend").get(0))) {
                        tool.putAll((JSONObject) entry);
                    }
                }
                tool.put("tool_type", "caneat".equals(alias) ? 2 : 3);
            } else {
                tool.put("tool_type", "musthave".equals(alias) ? 5 : 1);
                tool.put("tool_name", page.getString("title"));
                tool.put("tool_desc", page.getString("description"));
                tool.put("traget_url", page.getString("url"));
            }
            tool.put("tool_alias", alias);
            tool.put("tool_icon", page.getString("icon"));
            tool.put("tool_sort", assistant.size() + 1);
            assistant.add(tool);
        }
        JSONObject list = new JSONObject();
        list.put("assistantDatas", assistant);
        JSONObject withTools = module.clone();
        withTools.put("list", list);
        return withTools;
    }

    /**
     * The baby's growth in a week of pregnancy (HomeBaby3DDetailDO), from that week's row of the
     * growth table: her size (height, weight), her change and its picture.
     */
    private static Reply growth(Backend backend, int week) {
        for (Object each : home(backend).getJSONArray("baby_growth")) {
            JSONObject row = (JSONObject) each;
            if (row.getIntValue("week") == week) {
                JSONObject growth = new JSONObject();
                growth.put("week_of_gestation", week);
                growth.put("baby_size", "身长" + row.getString("height") + "，体重" + row.getString("weight"));
                growth.put("growth_descirbe", row.getString("describe"));
                growth.put("img", row.getString("img"));
                return Reply.json(growth);
            }
        }
        return Reply.error(404, 404, "没有这一周的发育");
    }

    /**
     * The photos of the signed-in user's babies, newest first, one page of count after the photo
     * (start_id, taken at end_time) that ended the last page; day_time, when not 0, keeps one day.
     */
    private static Reply album(Backend backend, Request request) {
        JSONObject user = AccountRoutes.user(backend, request);
        if (user == null) {
            return Reply.v2(401, "请先登录", null);
        }
        long day = BabyRoutes.number(request.param("day_time"));
        long startId = BabyRoutes.number(request.param("start_id"));
        long endTime = BabyRoutes.number(request.param("end_time"));
        int count = request.intParam("count", 20);
        List<JSONObject> photos = new ArrayList<JSONObject>();
        for (JSONObject photo : BabyRoutes.photosOf(backend, user.getIntValue("id"))) {
            long takenAt = photo.getLongValue("taken_at");
            boolean after = startId == 0 || takenAt < endTime
                    || (takenAt == endTime && photo.getLongValue("id") < startId);
            if (after && (day == 0 || (takenAt >= day && takenAt < day + 24 * 60 * 60))) {
                photos.add(photo);
            }
        }
        JSONObject data = new JSONObject();
        data.put("timelines", photos.subList(0, Math.min(count, photos.size())));
        data.put("is_last_page", photos.size() <= count ? 1 : 0);
        return Reply.v2(data);
    }

    /**
     * The page that invites relatives (API.GET_INVITE_RELATIVE, opened in the web view, whose address
     * carries the user's token as auth): for each baby of her own, her invitation code (made as
     * /generate_code makes it, from the baby and her relation) and a link that shares it to WeChat
     * friends (the web protocol's share/do, type 0); without a baby of her own, to add one first.
     */
    private static Reply invitePage(Backend backend, Request request) {
        int userId = -1;
        for (Object account : backend.<JSONObject>data("account").getJSONArray("users")) {
            if (request.param("auth") != null && request.param("auth").equals(((JSONObject) account).getString("token"))) {
                userId = ((JSONObject) account).getJSONObject("user").getIntValue("id");
            }
        }
        StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>邀请亲友</title></head><body>");
        int own = 0;
        for (Object each : backend.<JSONObject>data("baby").getJSONArray("babies")) {
            JSONObject baby = (JSONObject) each;
            if (baby.getIntValue("user_id") == userId) {
                own++;
                String name = baby.getString("nickname");
                String code = String.format("%d%02d", baby.getIntValue("id"), baby.getIntValue("identity_id"));
                JSONObject share = new JSONObject();
                share.put("type", 0);
                share.put("title", "邀请你一起关注" + name + "的成长");
                share.put("content", "快来和我一起记录" + name + "的成长吧，邀请码：" + code);
                page.append("<h3>").append(name).append("的邀请码</h3><p>").append(code)
                        .append("</p><p>亲友收到邀请后，输入邀请码即可一起关注宝宝</p><a href=\"oblatia:///share/do?params=")
                        .append(Base64.getUrlEncoder().encodeToString(share.toJSONString().getBytes(StandardCharsets.UTF_8)))
                        .append("\">邀请微信好友</a>");
            }
        }
        page.append(own == 0 ? "<p>请先添加宝宝再邀请亲友</p>" : "").append("</body></html>");
        return Reply.bytes(page.toString().getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** The audio of a song or story of data/music.json at its address: the one short placeholder that all share. */
    private static Reply audio(Backend backend, Request request) throws java.io.IOException {
        for (int type = 1; type <= 2; type++) {
            for (JSONObject album : albumsOf(backend, type)) {
                for (Object entry : album.getJSONArray(type == 1 ? "songs" : "stories")) {
                    if (("{base}" + request.path).equals(((JSONObject) entry).getString(type == 1 ? "url" : "audio_url"))) {
                        return Reply.bytes(java.nio.file.Files.readAllBytes(new java.io.File(Backend.DATA, "audio/track.mp3").toPath()), "audio/mpeg");
                    }
                }
            }
        }
        return Reply.error(404, 404, "没有这段音频");
    }

    /** The albums of the categories of one type (1 music, 2 stories), in the order of data/music.json. */
    private static List<JSONObject> albumsOf(Backend backend, int type) {
        List<JSONObject> albums = new ArrayList<JSONObject>();
        for (Object category : backend.<JSONObject>data("music").getJSONArray("categories")) {
            if (((JSONObject) category).getIntValue("type") == type) {
                albums.addAll(((JSONObject) category).getJSONArray("albums").toJavaList(JSONObject.class));
            }
        }
        return albums;
    }

    /** An album as the lists show it, its songs or stories counted. */
    private static JSONObject albumOf(JSONObject album) {
        JSONObject shown = new JSONObject();
        for (String field : new String[]{"id", "title", "descs", "img", "play_times"}) {
            shown.put(field, album.get(field));
        }
        shown.put("total", album.getJSONArray(album.containsKey("songs") ? "songs" : "stories").size());
        return shown;
    }

    /**
     * The home's album pages ask with mode and type, and read in the v2 envelope each category of
     * that type with its albums. The plugin's copy of the music album page asks with gravidity_week
     * and offset, and reads a bare list of the music albums, ten from the offset.
     */
    private static Reply musicAlbums(Backend backend, Request request) {
        if (request.param("type") == null) {
            List<JSONObject> albums = albumsOf(backend, 1);
            int offset = Math.min(Math.max(request.intParam("offset", 0), 0), albums.size());
            JSONArray page = new JSONArray();
            for (JSONObject album : albums.subList(offset, Math.min(offset + 10, albums.size()))) {
                JSONObject shown = albumOf(album);
                shown.put("albums_id", shown.remove("id"));
                shown.put("name", shown.remove("title"));
                page.add(shown);
            }
            return Reply.json(page);
        }
        JSONArray categories = new JSONArray();
        for (Object entry : backend.<JSONObject>data("music").getJSONArray("categories")) {
            JSONObject category = (JSONObject) entry;
            if (category.getIntValue("type") == request.intParam("type", 1)) {
                JSONObject shown = new JSONObject();
                shown.put("id", category.get("id"));
                shown.put("name", category.get("name"));
                shown.put("number", category.get("number"));
                JSONArray albums = new JSONArray();
                for (Object album : category.getJSONArray("albums")) {
                    albums.add(albumOf((JSONObject) album));
                }
                shown.put("albums_list", albums);
                categories.add(shown);
            }
        }
        return Reply.v2(categories);
    }

    /** The songs (type 1) or stories (type 2) of the album asked for; data [] when there is none. */
    private static Reply albumItems(Backend backend, int type, String id) {
        for (JSONObject album : albumsOf(backend, type)) {
            if (album.getString("id").equals(id)) {
                JSONObject info = new JSONObject();
                info.put("img", album.get("img"));
                JSONObject answer = new JSONObject();
                answer.put("albums_info", info);
                if (type == 1) {
                    info.put("albums_id", id);
                    info.put("name", album.get("title"));
                    info.put("play_times", album.get("play_times"));
                    info.put("total", album.getJSONArray("songs").size());
                    answer.put("songs_list", album.get("songs"));
                } else {
                    info.put("collection_id", id);
                    info.put("title", album.get("title"));
                    answer.put("story_list", album.get("stories"));
                }
                return Reply.v2(answer);
            }
        }
        return Reply.v2(new JSONArray());
    }
}

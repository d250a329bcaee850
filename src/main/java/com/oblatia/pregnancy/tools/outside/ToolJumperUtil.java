/*
 * Routes a tool-entry tap, described by a ToolJumpDO, to the screen it names and records analytics
 * events on the way. jumpToTool normalises the object's null strings, parses its URL and branches
 * on the scheme. A xiyou URL's host picks a numeric event code that jumpToModule turns into a
 * native screen. An http or https URL's alias picks analytics events before the page opens in
 * WebViewActivity. Every other URL goes to QuavolixDilutions. Screens are reached through the
 * static dock returned by getToolDock and through helpers inherited from
 * PregnancyToolBaseController.
 */
package com.oblatia.pregnancy.tools.outside;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.ToolJumpDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.ui.tools.recordperiod.RecordMenstrualActivity;
import com.oblatia.pregnancy.tools.ui.youzan.YouZanForPhotoActivity;

import java.util.HashMap;

import javax.inject.Inject;

public class ToolJumperUtil extends PregnancyToolBaseController {

    /**
     * Holds no state of its own, so the javax.inject framework can build instances freely and
     * share nothing between them.
     */
    @Inject
    public ToolJumperUtil() {

    }

    /**
     * Entry point: returns silently when context or tjdo is null or when the URL is empty.
     * Otherwise it starts exactly one navigation, or none for unmatched xiyou hosts and for a
     * logged-out baby-growth tap, which opens the login screen instead.
     */
    public void jumpToTool(Context context, ToolJumpDO tjdo) {

        if (tjdo == null || context == null) {
            return;
        }
        // Writes the defaults back into the caller's object, so url, alias and strJumpTag stay
        // non-null after this call. The later switch on alias and the contains/equals calls on url
        // rely on this, because a Java switch on a null String throws NullPointerException.
        if (tjdo.url == null) {
            tjdo.url = "";
        }
        if (tjdo.alias == null) {
            tjdo.alias = "";
        }
        if (tjdo.strJumpTag == null) {
            tjdo.strJumpTag = "";
        }

        // Checked after normalisation, so a null URL and an empty URL both end here without
        // parsing, logging or navigating.
        if (TextUtils.isEmpty(tjdo.url)) {
            return;
        }

        Uri uri = Uri.parse(tjdo.url);
        String scheme = uri.getScheme();
        String host = uri.getHost();

        // Uri.getScheme() returns null for a URL with no scheme, such as a bare path. Only xiyou,
        // http and https are handled here; every other scheme, and a missing one, goes to
        // QuavolixDilutions.
        if ("xiyou".equals(scheme) || "http".equals(scheme) || "https".equals(scheme)) {
            // Only xiyou has its own case; http and https both fall into default, so the two web
            // schemes are handled identically.
            switch (scheme) {
                case "xiyou":
                    int event = -1;
                    // A xiyou URL with no host gives a null host, which is treated as an unknown
                    // host. An unknown host leaves event at -1, which jumpToModule ignores.
                    switch (String.valueOf(host)) {
                        case "bscan"://B超单
                            event = 13;
                            break;
                        case "vaccinum": //宝宝疫苗
                            event = 12;
                            break;
                        case "boyorgirl": //我要生男生女
                            event = 2;
                            break;
                        case "calculation": //孕期计算器
                            event = 3;
                            break;
                        case "questions": //妈妈知道
                            event = 11;
                            break;

                        case "motherclassroom"://妈妈教室
                            event = 8;
                            break;
                        case "story": //胎教故事和音乐
                            event = 1;
                            break;
                        case "music":
                            event = 0;
                            break;
                        case "taidong": //胎动
                            event = 6;
                            break;
                        case "caneat":  //能不能吃
                            event = 4;
                            break;
                        case "cando":  //能不能做
                            event = 5;
                            break;


                        case "knowledge": //知识库
                            event = 9;
                            break;
                        case "chunyuDoc": //春雨医生
                            event = 10;
                            break;

                        // Matches only a host that is literally the empty string. A missing host
                        // becomes "null" through String.valueOf and lands in no case.
                        case "":   //有赞
                            event = 19;
                            break;


                        case "gongsuo":  //宫缩
                            event = 7;
                            break;
                        case "chanjian": //产检
                            event = 14;
                            break;
                        case "musthave": //待产包
                            event = 15;
                            break;
                        case "vote": //站站队
                            event = 16;
                            break;
                        case "Ovulate": //排卵试纸
                            event = 17;
                            break;

                        case "recordmenstrual": //记经期
                            event = 18;
                            break;

                    }
                    // Called for every xiyou URL, including the -1 case, so the unknown-host check
                    // lives in jumpToModule's switch rather than here.
                    jumpToModule(context, event, tjdo);
                    break;
                default:
                    // Maps the web alias to a local code used only to choose analytics events
                    // below. An unrecognised or empty alias stays -1 and matches no case, so the
                    // page still opens with no alias event.
                    int alias = -1;
                    // Safe to switch on because alias was defaulted to an empty string above.
                    switch (tjdo.alias) {
                        case "blood":
                            alias = 2;
                            break;
                        case "weight-calc":
                            alias = 3;
                            break;
                        case "baby-calc":
                            alias = 1;
                            break;
                        case "height":
                            alias = 0;
                            break;
                        case "progesterone":
                            alias = 7;
                            break;
                        case "baby-movement":
                            alias = 4;
                            break;
                        case "downscreen":
                            alias = 5;
                            break;
                        case "taimeng-index":
                            alias = 6;
                            break;
                        case "eatable-index":
                            alias = 10;
                            break;
                        case "hcg":
                            alias = 8;
                            break;
                        case "ovulation":
                            alias = 9;
                            break;
                        case "baby-food":
                            alias = 12;
                            break;
                        case "baby-growth":
                            alias = 13;
                            break;
                        case "bscan-index":
                            alias = 11;
                            break;
                    }
                    switch (alias) {
                        case 0:
                            AnalysisClickAgent.onEvent(context, "yqgj-bbsg");
                            break;
                        case 1:
                            AnalysisClickAgent.onEvent(context, "yqgj-bbtz");
                            break;
                        case 2:
                            AnalysisClickAgent.onEvent(context, "yqgj-bbxx");
                            break;
                        case 3:
                            AnalysisClickAgent.onEvent(context, "yqgj-ymtz");
                            break;
                        case 4:
                            AnalysisClickAgent.onEvent(context, "snsn-tdk");
                            break;
                        case 5:
                            AnalysisClickAgent.onEvent(context, "snsn-ts");
                            break;
                        case 6:
                            AnalysisClickAgent.onEvent(context, "snsn-tm");
                            break;
                        case 7:
                            AnalysisClickAgent.onEvent(context, "yqgj-yt");
                            break;
                        case 8:
                            AnalysisClickAgent.onEvent(context, "yqgj-hcg");
                            break;
                        case 9:
                            AnalysisClickAgent.onEvent(context, "fx-plr");
                            break;
                        case 10:
                            // The RoleMode entry is added only for role modes 1 to 3. Any other
                            // mode sends the event with an empty map.
                            HashMap<String, String> map2 = new HashMap();
                            switch (getRoleMode()) {
                                case 1:
                                    map2.put("RoleMode", "怀孕");
                                    break;
                                case 2:
                                    map2.put("RoleMode", "备孕");
                                    break;
                                case 3:
                                    map2.put("RoleMode", "辣妈");
                                    break;
                            }
                            AnalysisClickAgent.onEventWithMap(context, "gj-nbnc", map2);
                            break;
                        case 11:
                            // Search-originated taps record only the parameterised event. Other
                            // taps also record the plain event, so counts differ by origin.
                            if (tjdo.isJumpTag("gb_search")) {
                                AnalysisClickAgent.onParamEvent(context, new AnalysisClickAgent.Param("bcd").put("from", "搜索-b超单"));
                            } else {
                                AnalysisClickAgent.onParamEvent(context, new AnalysisClickAgent.Param("bcd").put("from", "发现-b超单"));
                                AnalysisClickAgent.onEvent(context, "fx-bscan");
                            }
                            break;
                        case 12:
                            AnalysisClickAgent.onEvent(context, "fx-bbfs");
                            break;
                        case 13:
                            AnalysisClickAgent.onEvent(context, "fx-qnkf");
                            // The event is recorded before the login check, so a logged-out user
                            // is counted even though no page opens. The return skips the web view
                            // entirely.
                            if(!isLogined()){
                                jumpToLogin(context, false);
                                return;
                            }
                            break;
                    }
                    // Only the first matching branch runs, so the order decides which event wins.
                    // A URL containing "qiming/analyze" also contains "qiming", which is why the
                    // analyze check must come first to get its own event.
                    if (tjdo.url.contains("baby.app.example")) {
                        AnalysisClickAgent.onEvent(context, "gj-yue");
                    } else if (tjdo.url.contains("qiming/analyze")) {//宝宝测名
                        AnalysisClickAgent.onEvent(context, "yqgj-cm");
                    }  else if (tjdo.url.contains("qiming")) {//宝宝取名 + 宝宝测名引导页
                        AnalysisClickAgent.onEvent(context, "yqgj-qm");
                    } else if (tjdo.alias.equals("ybb-live") || "https://view.app.example/ybb-live".equals(tjdo.url)||"https://test-view.app.example/ybb-live".equals(tjdo.url)) {//直播间统计
                        AnalysisClickAgent.onParamEvent(context, new AnalysisClickAgent.Param("zjzb").put("from", tjdo.from));
                    }else if (tjdo.url.contains("h5.youzan.com")) {
                        YouZanForPhotoActivity.enterActivity(context,tjdo.getTitle(),tjdo.getUrl());
                        return;
                    }
                    // Appends the baby's age in months, e.g. ".../foods" with age 7 becomes
                    // ".../foods?age=7". A URL that already has a query string gets "&age=7".
                    String url = tjdo.url;
                    // The test is a substring match anywhere in the URL, so "/foods" inside a
                    // longer path segment also gets the age appended.
                    if (tjdo.url.contains("/foods")) {
                        url += (url.contains("?") ? "&" : "?") + "age=" + getBabyMonth();
                    }

                    // Without a serializable map the page is opened with the given title, or with
                    // the page's own title when tjdo.title is empty.
                    if (tjdo.serializableMap == null) {
                        WebViewActivity.enterActivity(context, WebViewParams.newBuilder().withUrl(url).withTitle(tjdo.title).withUseWebTitle(TextUtils.isEmpty(tjdo.title)).withIgnoreNight(true).withRefresh(false).build());
                    } else {
                        // This adds the alias to the caller's map object itself, so the entry
                        // stays in tjdo.serializableMap after the call. An empty alias is not
                        // added.
                        if (!TextUtils.isEmpty(tjdo.alias)) {
                            tjdo.serializableMap.getMap().put("alias", tjdo.alias);
                        }
                        // With a map the same URL is also used as the share URL, the title bar is
                        // forced on and the web page title is never used.
                        WebViewActivity.enterActivity(context, WebViewParams.newBuilder().withShareUrl(url).withUrl(url).withIgnoreNight(true).withTitle(tjdo.title).withUseWebTitle(false).withObject(tjdo.serializableMap).withShowTitleBar(true).build());
                    }
            }
        }else {
            // Any scheme other than xiyou, http or https, and a URL with no scheme, is passed on
            // as the original unmodified string.
            QuavolixDilutions.getInstance().handleUrl(tjdo.url);
        }
    }

    /**
     * Turns the event code chosen from a xiyou host into analytics calls and a screen launch.
     * Codes outside 0 to 19, including the -1 used for unknown hosts, match no case and do
     * nothing. Several cases repeat one pattern: a gb_search jump tag records a "搜索" origin, while
     * any other tag records a "发现" origin plus an extra plain event.
     */
    private void jumpToModule(Context context, int jumpType, ToolJumpDO tjdo) {

        switch (jumpType) {

            case 0:
                // withContext is called on this parameter object but not on the story parameter
                // below, so the two events are built differently.
                AnalysisClickAgent.Param param = new AnalysisClickAgent.Param("tjyy").withContext(context);
                if (tjdo.isJumpTag("gb_search")) {
                    param.put("from", "搜索-胎教音乐");
                } else {
                    param.put("from", "发现-胎教音乐");
                    AnalysisClickAgent.onEvent(context, "gj-yy");
                }
                AnalysisClickAgent.onParamEvent(context, param);

                // The album screen is told which list to show: 0 here for music, 1 in the story
                // case.
                getToHomeStub().enterAlbumActivity(0);

                break;

            case 1:
                // The role mode is sent as its decimal string, for example mode 2 becomes "2".
                AnalysisClickAgent.Param paramStory = new AnalysisClickAgent.Param("tjgs").put("mode", String.valueOf(getRoleMode()));
                if (tjdo.isJumpTag("gb_search")) {
                    paramStory.put("from", "搜索-胎教故事");
                } else {
                    paramStory.put("from", "发现-胎教故事");
                    AnalysisClickAgent.onEvent(context, "fx-tjgs");
                }
                AnalysisClickAgent.onParamEvent(context, paramStory);

                getToHomeStub().enterAlbumActivity(1);

                break;
            case 2:

                // Same role-mode mapping as in jumpToTool. A mode outside 1 to 3 gives an empty
                // map.
                HashMap<String, String> map2 = new HashMap();
                switch (getRoleMode()) {
                    case 1:
                        map2.put("RoleMode", "怀孕");
                        break;
                    case 2:
                        map2.put("RoleMode", "备孕");
                        break;
                    case 3:
                        map2.put("RoleMode", "辣妈");
                        break;
                }
                AnalysisClickAgent.onEventWithMap(context, "gj-qgb", map2);

                getToolDock().startQingGongBiao(context);
                break;
            case 3:
                AnalysisClickAgent.onEvent(context, "gj-ycq");

                getToolDock().startPregancyCalculator(context);
                break;
            case 4:
                HashMap<String, String> map = new HashMap();
                switch (getRoleMode()) {
                    case 1:
                        map.put("RoleMode", "怀孕");
                        break;
                    case 2:
                        map.put("RoleMode", "备孕");
                        break;
                    case 3:
                        map.put("RoleMode", "辣妈");
                        break;
                }

                // The RoleMode map built above is only sent on the non-search path; search taps
                // send just the origin parameter.
                if (tjdo.isJumpTag("gb_search")) {
                    AnalysisClickAgent.onParamEvent(context, new AnalysisClickAgent.Param("nbnc").put("from", "搜索-能不能吃").withContext(context));
                } else {
                    AnalysisClickAgent.onParamEvent(context, new AnalysisClickAgent.Param("nbnc").put("from", "发现-能不能吃").withContext(context));
                    AnalysisClickAgent.onEventWithMap(context, "gj-nbnc", map);
                }

                // Passes the caller's serializable map through, which may be null, with false and
                // no preselected list item.
                getToolDock().startCanEatOrDoHomeEat(context, tjdo.serializableMap, false, (CanEatListDO) null);
                break;
            case 5:
                if (tjdo.isJumpTag("gb_search")) {
                    AnalysisClickAgent.onParamEvent(context, new AnalysisClickAgent.Param("nbnz").put("from", "搜索-能不能做").withContext(context));
                } else {
                    AnalysisClickAgent.onParamEvent(context, new AnalysisClickAgent.Param("nbnz").put("from", "发现-能不能做").withContext(context));
                    AnalysisClickAgent.onEvent(context, "gj-nbnz");
                }

                getToolDock().startCanEatOrDoHomeDo(context, tjdo.serializableMap, false, (CanDoListDO) null);
                break;
            case 6:
                AnalysisClickAgent.onEvent(context, "gj-std");

                getToolDock().startTaiDong(context);
                break;
            case 7:
                AnalysisClickAgent.onEvent(context, "gj-sgs");

                getToolDock().startGongSuo(context);
                break;
            case 8:
                // The screen title comes from the jump object rather than a fixed string, unlike
                // the knowledge and common-problem screens below.
                getToolDock().startMotherClassRoom(context, tjdo.getTitle());

                break;
            case 9:
                getToolDock().startKnowledge(context, "知识库");

                break;
            case 10:
                // Forwards tjdo.from as the launch source, which jumpToTool never defaults, so it
                // may be null.
                getToolDock().startChunYuMain(context, tjdo.from);
                break;
            case 11:
                getToolDock().startCommonProblem(context, "妈妈知道");
                break;
            case 12:
                AnalysisClickAgent.onEvent(context, "gj-bbym");

                getToolDock().startVaccine(context);
                break;
            case 13:

                if (tjdo.isJumpTag("gb_search")) {
                    AnalysisClickAgent.onParamEvent(context, new AnalysisClickAgent.Param("bcd").put("from", "搜索-b超单"));
                } else {
                    AnalysisClickAgent.onParamEvent(context, new AnalysisClickAgent.Param("bcd").put("from", "发现-b超单"));
                    AnalysisClickAgent.onEvent(context, "fx-bscan");
                }


                // The B-scan case records the same events as the bscan-index alias in jumpToTool,
                // so both routes count alike.
                getToolDock().startBScan(context, -1);
                break;
            case 14:
                AnalysisClickAgent.onEvent(context, "gj-cjb");

                // Passes -1, the jump title and 0 to the antenatal-care screen.
                getToolDock().startAntenatalCare(context, -1, tjdo.title, 0);
                break;
            case 15:
                AnalysisClickAgent.onEvent(context, "gj-dcb");

                getToolDock().startExpectantPackage(context);
                break;
            case 16:
                if (tjdo.isJumpTag("gb_search")) {
                    AnalysisClickAgent.onParamEvent(context, new AnalysisClickAgent.Param("zzd").put("from", "搜索-站站队").withContext(context));
                } else {
                    AnalysisClickAgent.onParamEvent(context, new AnalysisClickAgent.Param("zzd").put("from", "发现-站站队").withContext(context));
                    AnalysisClickAgent.onEvent(context, "gj-zzd");
                }


                getToolDock().startVote(context);
                break;
            case 17:
                AnalysisClickAgent.onEvent(context, "gj-plsz");

                getToolDock().startOvulatePaper(context);
                break;
            case 18:
                AnalysisClickAgent.onEvent(context, "gj-jjq");

                // The second argument is true for every role mode except 1.
                RecordMenstrualActivity.enterActivity(context, getRoleMode() != 1);
                break;
            // Reached only from a xiyou URL with an empty host. Nothing happens unless the URL
            // also contains "youzanyun", in which case the full URL goes to QuavolixDilutions.
            case 19:
                if(tjdo.url.contains("youzanyun")){
                    QuavolixDilutions.getInstance().handleUrl(tjdo.url);
                }
                break;
        }
    }

    /**
     * Reads the static field on each call, so whatever object is stored there at tap time is used;
     * no copy is cached here.
     */
    private EnterToolActivity getToolDock() {
        return PregnancyToolDock.enterToolActivity;
    }

    /**
     * Public wrapper over the inherited getBabyMonthAge, used above to build the age query
     * parameter for food pages.
     */
    public int getBabyMonth() {
        return getBabyMonthAge();
    }
}

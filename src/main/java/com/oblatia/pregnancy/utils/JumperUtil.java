/*
 * Turns ad, message and push payloads into Android Intents and starts them. handleCrModelClick
 * copies an ad model into a MessageDO. It then either hands a matching scheme URI to the URI
 * router or falls through to handleMessageClick, which starts the resolved screen and then records
 * banner statistics. handleMsgClick and getJumpIntent pick a numeric type from the message's
 * uri_type or from push_type, and resolveIntent maps that type to an Intent through one large
 * switch, often choosing the login screen when no account is logged in. getJumpIntent then adds
 * notification extras to the result through fillNotifyExtras, while the injected managers are
 * wrapped in dagger Lazy, so each is built on its first get() and reused by later calls on this
 * singleton.
 */
package com.oblatia.pregnancy.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.mytopic.CollectTopicActivity;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicFragmentActivity;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchConfigModel;
import com.velmefen.seeyou.ui.activity.community.search.search_forums.CircleSearchActivity;
import com.velmefen.seeyou.ui.activity.community.search.search_result.SearchResultActivity;
import com.velmefen.seeyou.ui.activity.community.special_topic.SpecialTopicActivity;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.ui.activity.community.ui.TabCategoryActivity;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackActivity;
import com.velmefen.seeyou.ui.activity.my.myprofile.UserSafeActivity;
import com.velmefen.seeyou.ui.activity.my.myprofile.myhospital.HospitalProvinceActivity;
import com.velmefen.seeyou.ui.activity.user.ContactWayActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.password.ChangePasswordActivity;
import com.velmefen.yunqi.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.UrlUtil;
import com.quavolix.ecoucoin.ui.ucoin.MyUCoinActivity;
import com.oblatia.app.common.event.HomeContainerEvent;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.app.common.otherstatistics.StatisticsParam;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.ecobase.proxy.model.TaeItemDetailProxyDo;
import com.oblatia.ecobase.ui.EcoWebViewActivity;
import com.oblatia.ecobase.utils.EcoActivityCtrl;
import com.oblatia.ecobase.utils.JSONUtils;
import com.oblatia.ecomain.ui.TodaySaleHuodongActivity;
import com.oblatia.ecomain.ui.special.SpecialTabCategoryActivity;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.webview.protocol.model.PageLoadStatistics;
import com.oblatia.message.ui.community.reply.ReplyMsgDetailsActivity;
import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.data.JumperDO;
import com.oblatia.pregnancy.data.MessageAlbumImageItem;
import com.oblatia.pregnancy.data.MessageDO;
import com.oblatia.pregnancy.data.MsgModel;
import com.oblatia.pregnancy.home.ui.home.HomeBaby3DActivity;
import com.oblatia.pregnancy.home.ui.home.HomeMotherTipActivity;
import com.oblatia.pregnancy.home.ui.tools.AlbumActivity;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.BabyMultiManager;
import com.oblatia.pregnancy.manager.UserInfoManager;
import com.oblatia.pregnancy.middleware.utils.PregnancyUtil;
import com.oblatia.pregnancy.proxy.Pregnancy2BabyTimeStub;
import com.oblatia.pregnancy.proxy.Pregnancy2ToolStub;
import com.oblatia.pregnancy.push.MessageManager2;
import com.oblatia.pregnancy.push.data.MsgTypeEnum;
import com.oblatia.pregnancy.ui.PregnancyWebViewActivity;
import com.oblatia.pregnancy.ui.eco.CommonUriActivity;
import com.oblatia.pregnancy.ui.main.MainActivity;
import com.oblatia.pregnancy.ui.msg.BabyAlbumNotifyActivity;
import com.oblatia.pregnancy.ui.my.mode.ModeActivity;
import com.oblatia.pregnancy.ui.my.myprofile.MyProfileActivity;
import com.oblatia.pregnancy.ui.my.setting.NotifySettingActivity;
import com.oblatia.pregnancy.ui.my.setting.SetActivity;
import com.oblatia.pregnancy.ui.tools.LuckyBagActivity;
import com.oblatia.sdk.core.StringUtils;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Jumper处理类
 */
@Singleton
public class JumperUtil {
    /**
     * Read for login state, role mode, relative mode, login account and auth token; Lazy delays
     * building it until a branch first calls get().
     */
    @Inject
    Lazy<AccountManager> accountManager;
    /**
     * Used only by case 3055 to get the current baby's id.
     */
    @Inject
    Lazy<BabyMultiManager> babyInfoManager;
    /**
     * Used only by case 3025 to read the due-date calendar.
     */
    @Inject
    Lazy<UserInfoManager>userInfoManager;

    @Inject
    public JumperUtil() {
    }

    /**
     * Starts from null, so a null model or a non-numeric topic_id returns null.
     */
    private Intent getTopicNotifyIntent(MsgModel msgModel) {
        // topic_id stays 0 unless a message is present, and Integer.valueOf throws
        // NumberFormatException on a null or non-numeric id, which the catch below absorbs before
        // any intent is set.
        Intent intent = null;
        try {
            int topic_id = 0;
            if (msgModel != null && msgModel.message != null) {
                topic_id = Integer.valueOf(msgModel.message.topic_id);
                // Only a new message whose type is topic or comment opens the reply detail screen;
                // anything else opens topic detail, e.g. isNew false with type MSG_TOPIC still
                // goes to TopicDetailActivity.
                if (msgModel.isNew && (msgModel.getType() == MsgTypeEnum.MSG_TOPIC.getType() || msgModel.getType() == MsgTypeEnum.MSG_COMMENT.getType())) {
                    intent = ReplyMsgDetailsActivity.getIntent(PregnancyApp.getContext(), topic_id);
                } else {
                    intent = TopicDetailActivity.getNotifyIntent(PregnancyApp.getContext(), topic_id);
                }

            }
        } catch (Exception e) {
            // The failure is only printed; the caller gets null and starts nothing.
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * Asks the default ProtocolInterpreter for an implementation of the tool-module stub;
     * resolveIntent calls this inside each case instead of keeping the result.
     */
    private Pregnancy2ToolStub getToolStub() {
        return ProtocolInterpreter.getDefault().create(Pregnancy2ToolStub.class);
    }

    /**
     * Same lookup for the baby-timeline stub, public so other classes can reach the timeline
     * module through this helper.
     */
    public Pregnancy2BabyTimeStub getBabyTimeStub() {
        return ProtocolInterpreter.getDefault().create(Pregnancy2BabyTimeStub.class);
    }

    /**
     * 广告点击处理
     * @param context
     * @param crModel
     * @param sourceId
     */
    public void handleCrModelClick(Context context, CRModel crModel, String sourceId) {
        // The ad is reshaped into a MessageDO so the ordinary uri_type routing can handle it;
        // crModel is dereferenced at once, so it must not be null.
        MessageDO message = new MessageDO();
        message.uri_type = crModel.getType();
        // url is read through the getter while related_content and title read the attr_text field
        // directly.
        message.url = crModel.getAttr_text();
        message.related_content = crModel.attr_text;

        message.title = crModel.attr_text;
        // forumId and topicId are both parsed from the same attr_id, and a null or non-numeric
        // attr_id leaves each at 0; e.g. "123" gives forum_id 123 and topic_id "123", while "abc"
        // gives 0 and "0".
        int forumId = 0;
        int topicId = 0;
        try {
            forumId = Integer.valueOf(crModel.attr_id);

        } catch (NumberFormatException e) {
            forumId = 0;
        }
        try {
            topicId = Integer.valueOf(crModel.attr_id);

        } catch (Exception e) {
            topicId = 0;
        }
        // On a parse failure message.attr_id keeps whatever value MessageDO starts with.
        try {
            message.attr_id = Integer.valueOf(crModel.attr_id);

        } catch (NumberFormatException e) {
        }
        message.forum_id = forumId;
        message.topic_id = String.valueOf(topicId);
        message.share_title = crModel.getShare_title();
        message.share_content = crModel.getShare_content();
        message.share_url = crModel.getShare_url();
        message.share_picture = crModel.getShare_picture();
        // Placement data from the ad travels with the message as page-load statistics; ordinal is
        // copied only when the ad has one, so PageLoadStatistics keeps its own value otherwise.
        PageLoadStatistics pageLoadStatistics = new PageLoadStatistics();
        pageLoadStatistics.position = crModel.position;
        if (crModel.ordinal != null) {
            pageLoadStatistics.ordinal = crModel.ordinal;
        }
        pageLoadStatistics.planid = crModel.planid;
        pageLoadStatistics.extraparam = crModel.extraparam;
        message.pageLoad = pageLoadStatistics;
        message.is_cool = crModel.is_cool;

        /**
         * 广告的跳转
         */
        if (crModel.scheme_uri != null && (crModel.scheme_uri.startsWith("oblatia:") || crModel.scheme_uri.startsWith("quavolix.yunqi"))) {
            String uri = UrlUtil.transformAdUri(crModel.scheme_uri, pageLoadStatistics);
            QuavolixDilutions.getInstance().handleUri(uri);
        } else {
            handleMessageClick(context, message, sourceId);
        }

    }

    /**
     * The activity is started first and statistics follow; they are sent only when message is
     * non-null, sourceId is non-empty and uri_type is 3028.
     */
    public void handleMessageClick(Context context, MessageDO message, String sourceId) {
        startMessageActivity(context, message);
        if (message != null && !TextUtils.isEmpty(sourceId)) {
            String content = message.url;
            //统计：hbanner、ttqbanner、kpgg
            switch (message.uri_type) {
                case 3028:
                    // An "hbanner" click logs an event and then sends a statistics record whose
                    // content info joins uri_type, a semicolon and attr_id.
                    if ("hbanner".equals(sourceId)) {
                        AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "hbanner-tm");
                        //统计
                        if (!AppStatisticsController.getInstance().isAheadBySourceId("001")) {
                            AppStatisticsController.getInstance().addModel(new StatisticsModel("001"));
                        }
                        StatisticsParam param = StatisticsParam.newBuilder().setClickId("0").setJumpPageCode("005000").setPathCode("62")
                                .setContentInfo(StringUtils.buildString(message.uri_type, ";", message.attr_id)).setIndex(0).build();
                        AppStatisticsController.getInstance().sendStatistics(param);
                    } else if ("ttqbanner".equals(sourceId)) {
                        // "ttqbanner" only logs a click event and sends no statistics record.
                        AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "ttqbanner-tm");
                    } else if ("kpgg".equals(sourceId)) {
                        //统计
                        AppStatisticsController.getInstance().addModel(new StatisticsModel("014"));
                        StatisticsParam param = StatisticsParam.newBuilder().setClickId("0").setJumpPageCode("001000").setIndex(0).setPathCode("62").setSubjectPath(message.attr_text)
                                .setContentInfo(StringUtils.buildString(message.uri_type, ";", message.attr_id)).build();
                        AppStatisticsController.getInstance().sendStatistics(param);
                        AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "kpgg-tm");
                    }
                    break;
            }
        }
    }

    /**
     * 消息的跳转
     *
     * @param context
     * @param message
     */
    private void startMessageActivity(Context context, MessageDO message) {
        try {
            if (message != null) {
                // A fresh MsgModel wraps the message so resolveIntent can read it; push_type,
                // is_done and isNew keep MsgModel's starting values, and no notification extras
                // are added, unlike getJumpIntent.
                MsgModel msgModel = new MsgModel();
                msgModel.message = message;
                Intent intent = resolveIntent(context, message.uri_type, msgModel);
                if (intent != null) {
                    // Any exception from resolving or starting is printed and swallowed, so a bad
                    // click does nothing visible.
                    context.startActivity(intent);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 应用内统一入口
     *
     * @param context
     * @param msgModel
     */
    public void handleMsgClick(Context context, MsgModel msgModel) {
        // A null model or message makes the whole click a no-op.
        if (msgModel != null && msgModel.message != null) {
            //统计
            switch (msgModel.message.uri_type) {
                // Click events are chosen by the message's own uri_type, so a 3002 that arrives
                // only as push_type is not counted here.
                case 3002:
                    AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "XX-qz");
                    break;
                case 3006:
                    AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "XX-TTQ");
                    break;
            }
            // uri_type wins when non-zero; e.g. uri_type 0 with push_type 3035 gives 3035, while
            // uri_type 3002 gives 3002 whatever push_type holds.
            int pushType = msgModel.message.uri_type == 0 ? msgModel.getPush_type() : msgModel.message.uri_type;

            // 3035 修改密码
            if (pushType == 3035) {
                if (!accountManager.get().isLogin()) {
                    //未登录
                    ToastUtils.showToastRes(context, R.string.login_if_youwant_something);
                    return;
                } else {

                    if (StringUtils.isEmpty(accountManager.get().getLoginAccount()) && StringUtils.isNotEmpty(accountManager.get().getAuthToken())) {
                        ToastUtils.showToast(context, context.getString(R.string.cannot_modify_thirdparty));
                        return;
                    }

                }
            }

            // Passing false makes getJumpIntent apply the same uri_type-first rule as pushType
            // above, so the type that was checked is the one resolved.
            Intent intent = getJumpIntent(context, msgModel, false);
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * 跳转
     *
     * @param type
     * @param msgModel
     */
    private Intent resolveIntent(Context context, int type, MsgModel msgModel) {
        // Stays null for types outside the switch and for branches that choose no screen; the
        // catch below also returns null.
        Intent message = null;
        try {
            switch (type) {
                case 28:
                    // ACTION_VIEW on a market details URI opens the store page of a fixed package.
                    Uri uri = Uri.parse("market://details?id=com.velmefen.yunqi");
                    message = new Intent(Intent.ACTION_VIEW, uri);
                    break;
                case 70:
                    //专题 id & title
                    try {
                        // Both topic_id and title must parse as ints; if either fails the trace is
                        // printed and the method returns null.
                        message = SpecialTopicActivity.getIntent(context, Integer.parseInt(msgModel.message.topic_id),
                                Integer.parseInt(msgModel.message.title),
                                msgModel.message.forum_name);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 53:
                    message = getToolStub().getKnowledgeIntent(context, null);
                    break;
                case 3000: // 3000 消息
                    // The message-center intent comes from MessageManager2's singleton and ignores
                    // msgModel.
                    message = MessageManager2.getInstance().getMessageIntent();
                    break;
                case 3001: // 3001话题消息
                    message = getTopicNotifyIntent(msgModel);
                    break;
                case 3002: // 3002 圈子
                    message = CommunityBlockActivity.getNotifyIntent(context, msgModel.message.forum_id);
                    break;
                case 3003://3003  H5
                {
                    // A non-empty url opens the web page; an empty one shows the message itself
                    // through NotificationClickAgentActivity, with is_from_notify_click set true.
                    if (!TextUtils.isEmpty(msgModel.message.url)) {
                        message = WebViewActivity.getIntentOutside(msgModel.message.url);
                    } else {
                        //图片、文字展开页
                        message = buildClickAgentIntent(msgModel,true);
                    }
                }
                break;
                case 3004://3004  申诉
                    if (!TextUtils.isEmpty(msgModel.message.url)) {
                        //已经申诉了
                        if (msgModel.getIs_done()) {
                            ToastUtils.showToast(context, "您已经申诉过啦，管理员处理结果会以消息通知您~");
                            return null;
                        } else {
                            AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "ym-ss");
                            // Share settings are passed only when at least one of the four share
                            // fields is non-empty; both builders keep the page-load statistics.
                            if (!StringUtil.isEmptyOrNull(msgModel.message.share_title) || !StringUtil.isEmptyOrNull(msgModel.message.share_content)
                                    || !StringUtil.isEmptyOrNull(msgModel.message.share_url)
                                    || !StringUtil.isEmptyOrNull(msgModel.message.share_picture)) {
                                message = EcoWebViewActivity.getIntent(context, WebViewParams.newBuilder().withUrl(msgModel.message.url).withUseWebTitle(true).withIgnoreNight(false).withRefresh(false).withShareTitle(msgModel.message.share_title).withShareContent(msgModel.message.share_content)
                                        .withShareUrl(msgModel.message.share_url).withShareImageUrl(msgModel.message.share_picture).withPageLoadStatistics(msgModel.message.pageLoad).build());
                            } else {
                                message = EcoWebViewActivity.getIntent(context, WebViewParams.newBuilder().withUrl(msgModel.message.url).withUseWebTitle(true).withIgnoreNight(false).withRefresh(false).withPageLoadStatistics(msgModel.message.pageLoad).build());

                            }
                            if (msgModel.message != null) {
                                //is_cool 为 0 时显示标题栏
                                message.putExtra("is_show_title_bar", msgModel.message.is_cool == 0 ? true : false);
                            }
                        }
                    } else {
                        //图片、文字展开页
                        message = buildClickAgentIntent(msgModel,true);
                    }

                    break;
                case 3005: // 3005 资产账户
                    message = MyUCoinActivity.getNotifyIntent(context, 0);
                    break;
                case 3006: // 3006 圈子TAB
                    // Cases 3006, 3023, 3024 and 3028 reopen MainActivity on a tab named by
                    // tab_key; CLEAR_TOP brings back an existing instance and NEW_TASK lets a
                    // non-activity context start it.
                    message = new Intent(context, MainActivity.class);
                    message.putExtra("tab_key", "/circles");
                    message.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    message.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;
                case 3007: // 3007 我的资料
                    // A logged-out user is sent to LoginActivity instead of the target screen;
                    // cases 3009, 3010, 3012, 3021 and 3022 follow the same rule.
                    if (accountManager.get().isLogin()) {
                        message = MyProfileActivity.getNotifyIntent(context);
                    } else {
                        message = LoginActivity.getNotifyIntent(context);
                    }
                    break;
                case 3008: // 3008 模式管理
                    message = ModeActivity.getNotifyIntent(context);
                    break;
                case 3009: // 3009 解除禁言
                    if (accountManager.get().isLogin()) {
                        //联系方式页面
                        message = ContactWayActivity.getNotifyIntent(context);
                    } else {
                        message = LoginActivity.getNotifyIntent(context);
                    }
                    break;
                case 3010: // 3010 我的帖子
                    if (accountManager.get().isLogin()) {
                        //我的主题
                        message = MyTopicFragmentActivity.getNotifyIntent(context, 0);
                    } else {
                        message = LoginActivity.getNotifyIntent(context);
                    }

                    break;
                case 3011: // 3011 意见反馈
                    message = FeedBackActivity.getNotifyIntent(context);
                    break;
                case 3012: //3012 账户安全
                    if (accountManager.get().isLogin()) {
                        message = UserSafeActivity.enterIntent(context, false, UserSafeActivity.class);
                        message.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        message = LoginActivity.getNotifyIntent(context);
                    }
                    break;
                case 3013: // 3013 优币页面
                    // 3013 sends come_from 1 as JSON in params, while 3017 opens the same path
                    // with an empty params value.
                    message = CommonUriActivity.getIntent(context, "oblatia:///youbi" + "?params=" + JSONUtils.buildJson("come_from", "1"));
                    break;
                case 3014:// 3014 曾经查看的圈子（浏览足迹）
                    message = TabCategoryActivity.getJumpIntent(context);
                    break;
                case 3015:// 3015跳转圈子搜索界面
                    SearchConfigModel searchModel;
                    // An empty keyword opens the forum search page; otherwise the result page
                    // opens with the keyword preset.
                    if (TextUtils.isEmpty(msgModel.message.keyword))
                    {
                        message = new Intent( context,CircleSearchActivity.class );
                        message.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                    }
                    else
                    {
                       searchModel=SearchConfigModel.newBuilder().keyword(msgModel.message.keyword).build();
                        message= SearchResultActivity.getNotifyIntent(context,searchModel );
                    }

                    break;
                case 3016:// 3016   （我的）设置
                    message = SetActivity.getNotifyIntent(context);
                    break;
                case 3017:// 3017   优币页面
                    message = CommonUriActivity.getIntent(context, "oblatia:///youbi" + "?params=");
                    break;
                case 3019:// 3019   （我的）通知设置
                    message = NotifySettingActivity.getNotifyIntent(context);
                    break;
                case 3020://3020  跳转搜索列表
                    // Passes the message's tips category id and title to the tool module's
                    // knowledge search.
                    message = getToolStub().getKnowledgeSearchIntent(context, -1, msgModel.message.tips_cid, msgModel.message.tips_title, false, null);
                    break;
                case 3021://3021  优币余额
                    if (accountManager.get().isLogin()) {
                        message = MyUCoinActivity.getNotifyIntent(context, 1);
                    } else {
                        message = LoginActivity.getNotifyIntent(context);
                    }
                    break;
                case 3022://3022  优币充值规则
                    if (accountManager.get().isLogin()) {
                        message = MyUCoinActivity.getNotifyIntent(context, 2);
                        message.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        message = LoginActivity.getNotifyIntent(context);
                    }
                    break;
                case 3023://3023  首页
                    message = new Intent(context, MainActivity.class);
                    message.putExtra("tab_key", "/home");
                    message.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    message.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The event is sticky, so a home container that subscribes after MainActivity
                    // starts still receives it; 3023 and 3024 differ only in the second argument,
                    // 4 or 8.
                    EventBus.getDefault().postSticky(new HomeContainerEvent(2, 4));
                    break;
                case 3024://3024  首页
                    message = new Intent(context, MainActivity.class);
                    message.putExtra("tab_key", "/home");
                    message.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    message.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    EventBus.getDefault().postSticky(new HomeContainerEvent(2, 8));
                    break;
                case 3025://3025 宝宝3D 动态
                    int week = 0;
                    // The week is computed only in role mode 1, as remaining days to the due date
                    // divided by 7 with integer division, e.g. 45 days gives week 6; other modes
                    // pass 0.
                    if(accountManager.get().getRoleMode() ==1) {
                        week = PregnancyUtil.getInstance().getRemainingDays(userInfoManager.get().getYuChanQiCalendar()) / 7;
                    }
                    message = HomeBaby3DActivity.getNotifyIntent(context, week);
                    message.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;
                case 3026://3026  常见问题列表
                    message = getToolStub().getCommonProblemIntent(context, null);
                    break;
                case 3027://3027  疫苗
                    message = getToolStub().getVaccineIntent(context);
                    break;
                case 3028://3028  特卖TAB
                    message = new Intent(context, MainActivity.class);
                    message.putExtra("tab_key", "/sale");
                    message.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    message.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                case 3029://3029  跳转到特卖分页
                    // The message's attr_id is passed straight through as the sale category
                    // argument.
                    message = SpecialTabCategoryActivity.getIntent(context, msgModel.message.attr_id);
                    break;
                case 3030://3030  跳转到商品详情页
                    TaeItemDetailProxyDo taeItemDetailProxyDo = new TaeItemDetailProxyDo();
                    // The product id comes from attr_text with shop_type 2, and EcoActivityCtrl
                    // turns it into a URI opened through CommonUriActivity.
                    taeItemDetailProxyDo.item_id = msgModel.message.attr_text;
                    taeItemDetailProxyDo.shop_type = 2;
                    message = CommonUriActivity.getIntent(context, EcoActivityCtrl.getInstance().getJumpUri(context, "/tae/item/detail", taeItemDetailProxyDo));
                    break;
                case 3031://3031  跳转到优惠活动
                    message = TodaySaleHuodongActivity.getIntent(context, msgModel.message.attr_id, "");
                    break;
                case 3032://3032  跳转到分类主页
                    message = CommonUriActivity.getIntent(context, "oblatia:///sale/ecoClassify");
                    break;
                case 3033://3033  跳转到专题详情
                    // attr_text is used as the page URL, shown under a fixed title rather than the
                    // page's own.
                    message = WebViewActivity.getIntent(context, WebViewParams.newBuilder().withUrl(msgModel.message.attr_text).withTitle("专题").withUseWebTitle(false).withIgnoreNight(false).withRefresh(false).build());
                    break;
                case 3034: // 3034 帮助和反馈
                    // The help page URL comes from the API enum; the last flag carries whether the
                    // account is in relative mode.
                    message = PregnancyWebViewActivity.getIntentForFeedBack(context, API.FEEDBACK_HELP.getUrl(), context.getResources().getString(R.string.title_hele_and_feedback), true, true, false, true, true, true,accountManager.get().isRelativeMode());
                    break;
                case 3035: //3035 修改密码
                    // Login checks for this type happen only in handleMsgClick, so other callers
                    // reach the password screen directly.
                    message = ChangePasswordActivity.getIntent(context, null);
                    break;
                case 3036: //3036 跳转到相应周的3D
                    // Unlike 3025, the week here is taken from attr_id rather than computed from
                    // the due date.
                    message = HomeBaby3DActivity.getNotifyIntent(context, msgModel.message.attr_id);
                    break;
                case 3037: //3037 孕周妈妈锦囊
                    message = HomeMotherTipActivity.getNotifyIntent(context, msgModel.message.attr_id);
                    break;

                case 3038: // 3038 胎动
                    message=getToolStub().getTaiDongIntent( context );
                    break;
                case 3039: // 3039 相册
                    // 3039 and 3057 open the same AlbumActivity, with argument 0 and 1
                    // respectively.
                    message = AlbumActivity.getNotifyIntent(context,0);
                    break;

                case 3042: // 3042 宫缩
                    message=getToolStub().getGongSuoIntent(context );
                    break;
                case 3043: // 3043 宝宝相册-用户点击宝宝相册动态
                    // The event is logged before the message is checked; in relative mode it
                    // carries mode=relative.
                    AnalysisClickAgent.onEvent( context,buildStatisticsParam( "xcxx-xcdt",true ) );
                    // No baby_id opens the timeline homepage; a baby_id with at least one image
                    // opens the detail of the first image's event; a baby_id with no images leaves
                    // the intent null.
                    if(msgModel.message==null|| TextUtils.isEmpty( msgModel.message.baby_id))
                    {
                        message=MainActivity.getMainActivityIntent( context,"/timeline/homepage",null );
                    }
                    else
                    {
                        if(msgModel.message.images !=null && msgModel.message.images.size()>0)
                        {
                            MessageAlbumImageItem item=msgModel.message.images.get( 0 );
                            message= ProtocolInterpreter.getDefault().create(Pregnancy2BabyTimeStub.class).getToBabyMatterDetailActivity( StringUtil.parseIntSafe(""+item.getEvent_id()),StringUtil.parseIntSafe(msgModel.message.baby_id),item.getType() );
                        }
                    }
                    break;
                case 3044: // 3044 宝宝相册-用户点击宝宝相册页
                    // A null message leaves the intent null, so nothing starts.
                    if(msgModel.message!=null) {
                        message = BabyAlbumNotifyActivity.getBabyAlbumNotifyIntent( context, StringUtil.parseLongSafe( msgModel.message.baby_id ) );
                    }
                    break;
                case 3045: //3045 用户跳转至“成员关系管理”页
                    if(msgModel.message!=null) {
                        message = getBabyTimeStub().getRelationManager(msgModel.message.fuser_id);
                    }
                    // Logged even when the message is null; isChooseBaby false means the
                    // relative-mode tag is never added here.
                    AnalysisClickAgent.onEvent( context, buildStatisticsParam( "xcxx-qygz",false ) );
                    break;
                case 3046://3046 消息中心收藏
                    message = CollectTopicActivity.getJumpIntent(context);
                    break;
                case 3047:// 3047 问卷H5
                    message=getToolStub().getVoteIntent(context );
                    break;
                case 3048: //3048 选择医院
                    message = new Intent();
                    message.setClass(context,HospitalProvinceActivity.class );
                    message.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                    break;
                case 3049:// 3049 准妈咪套餐
                    message=getToolStub().getExpectantPackageIntent(context );
                    break;
                case 3050:// 3050 常见问题
                    message=getToolStub().getCommonProblemIntent(context,null );
                    break;
                case 3051:// 3051 春雨问医生
                    message=getToolStub().getChunYuMainActivityIntent(context,"消息" );
                    break;
                case 3052:// 3052  跳转到邀请亲友详情页
                    message=getBabyTimeStub().getInviteRelativeDetailsIntent();
                    // When the timeline stub returns null, cases 3052, 3054, 3055 and 3056 fall
                    // back to the timeline tab of MainActivity, without CLEAR_TOP.
                    if(message==null) {
                        message = new Intent(context, MainActivity.class);
                        message.putExtra("tab_key", "/timeline/homepage");
                        message.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    break;
                case 3053://3053 展示邀请码弹窗
                    message=getBabyTimeStub().getInviteCodeIntent();
                    break;
                case 3054:// 3054  跳转到宝宝管理页面
                    message=getBabyTimeStub().getBabyManageIntent();
                    if(message==null) {
                        message = new Intent(context, MainActivity.class);
                        message.putExtra("tab_key", "/timeline/homepage");
                        message.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    break;
                case 3055:// 3055   跳转到宝宝信息页面
                    // getCurrentBaby() must return a baby; a NullPointerException here is caught
                    // below and turns the whole result into null.
                    message=getBabyTimeStub().getBabyInformationIntent(babyInfoManager.get().getCurrentBaby().getId());
                    if(message==null) {
                        message = new Intent(context, MainActivity.class);
                        message.putExtra("tab_key", "/timeline/homepage");
                        message.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    break;
                case 3056:// 3056   跳转到发布时光轴
                    message=getBabyTimeStub().getTimeAxisPublishIntent();
                    if(message==null) {
                        message = new Intent(context, MainActivity.class);
                        message.putExtra("tab_key", "/timeline/homepage");
                        message.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    break;
                case 3057:// 3057   跳转到宝宝相册列表
                    message=AlbumActivity.getNotifyIntent(context, 1);
                    break;
                case 9999:
                    // An empty Intent given its target class and NEW_TASK opens the lucky bag
                    // screen.
                    message = new Intent();
                    message.setClass(context, LuckyBagActivity.class);
                    message.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;

                default:
                    break;
            }
        } catch (Exception ex) {
            // Any exception in a branch drops a partly built intent and makes the method return
            // null.
            ex.printStackTrace();
            return null;
        }
        return message;
    }

    /**
     * 用于信息中心的统计参数构造
     * @param subject
     * @param isChooseBaby
     * @return
     */
    private AnalysisClickAgent.Param buildStatisticsParam(String subject,boolean isChooseBaby)
    {
        // The two paths exclude each other: relative mode with isChooseBaby adds mode=relative,
        // and every other call appends the application context instead.
        AnalysisClickAgent.Param param=new AnalysisClickAgent.Param(subject);
        if(isChooseBaby && accountManager.get().isRelativeMode())
        {
            return param.append( "mode","relative" );
        }
        return param.appendContext( PregnancyApp.getContext() );
    }


    /**
     * 设置intent的附属参数
     *
     * @param intent
     * @param msgModel
     * @return
     */
    private Intent fillNotifyExtras(Intent intent, MsgModel msgModel) {
        try {
            // A null model returns the intent untouched, and a null intent gets nothing; the same
            // object is returned, and getJumpIntent relies only on the mutation.
            if (msgModel == null) {
                return intent;
            }
            if (intent != null) {
                // The later put under the same key replaces this value, so receivers read
                // data_type as a String.
                intent.putExtra("data_type", msgModel.data_type);
                intent.putExtra("is_from_notify", true);
                // Numeric fields are sent as strings, e.g. push_type 3001 becomes "3001".
                intent.putExtra("push_type", String.valueOf(msgModel.push_type));
                // forum_id is added only when msgModel.message is present.
                if (msgModel.message != null) {
                    intent.putExtra("forum_id", String.valueOf(msgModel.message.forum_id));
                }
                intent.putExtra("data_type", String.valueOf(msgModel.data_type));
                intent.putExtra("msg_id", msgModel.msgId);
                intent.putExtra("sn", String.valueOf(msgModel.getSn()));
                intent.putExtra("type", String.valueOf(msgModel.getType()));
                intent.putExtra("data", String.valueOf(msgModel.getData_type()));

                // topic_id is added as an Integer only when it parses; a non-numeric id is printed
                // and skipped while the other extras stay.
                if (msgModel.message != null && !TextUtils.isEmpty(msgModel.message.topic_id)) {
                    try {
                        intent.putExtra("topic_id", Integer.valueOf(msgModel.message.topic_id));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return intent;
    }

    public void jumpToToolDetails(JumperDO jumperDO) {
        // Forwards the JumperDO fields to the tool module with a fixed source label; jumperDO must
        // not be null.
        Pregnancy2ToolStub pregnancy2ToolStub=getToolStub();
        pregnancy2ToolStub.jumpToToolDetails(jumperDO.context,
                jumperDO.url,
                jumperDO.title,
                jumperDO.alias,
                jumperDO.serializableMap,
                jumperDO.strJumpTag,
                "工具");
    }

    /**
     * 根据uri_type跳转
     *
     * @param context
     * @param msgModel
     * @param isPriorityPush
     * @return
     */
    public Intent getJumpIntent(Context context, MsgModel msgModel, boolean isPriorityPush) {
        Intent intent;
        int uri_type = 0;
        // uri_type stays 0 when the model or message is missing.
        if (msgModel != null && msgModel.message != null) {
            uri_type = msgModel.message.uri_type;
        }
        // With isPriorityPush a non-zero push_type wins, otherwise a non-zero uri_type wins; e.g.
        // uri_type 3002 and push_type 3023 resolve to 3023 when true and 3002 when false. Both
        // zero resolve type 0, which gives null.
        if (isPriorityPush) {
            // msgModel is dereferenced here and at the uri_type fallback, so callers must pass a
            // non-null model.
            if (msgModel.push_type != 0) {
                intent = resolveIntent(context, msgModel.push_type, msgModel);
            } else {
                intent = resolveIntent(context, uri_type, msgModel);
            }

        } else {
            if (uri_type == 0) {
                intent = resolveIntent(context, msgModel.push_type, msgModel);
            } else {
                intent = resolveIntent(context, uri_type, msgModel);
            }
        }

        // Extras are written onto the resolved intent in place; a null intent is left null and
        // returned as is.
        fillNotifyExtras(intent, msgModel);
        return intent;
    }

    /**
     * 构造统一消息中心页面的跳转intent
     * @param msgModel
     * @param isFilterUIUniseCode
     * @return
     */
    public Intent buildClickAgentIntent(MsgModel msgModel, boolean isFilterUIUniseCode)
    {
        Intent clickIntent=new Intent(  );
        // The application context is the source, so FLAG_ACTIVITY_NEW_TASK is needed for it to
        // start outside an activity.
        clickIntent.setClass( PregnancyApp.getContext(), NotificationClickAgentActivity.class );
        clickIntent.putExtra( "is_from_notify_click",isFilterUIUniseCode );
        clickIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        // The whole MsgModel is passed as an extra for NotificationClickAgentActivity to read
        // back.
        clickIntent.putExtra( "msgModel",msgModel );
        return clickIntent;
    }

}

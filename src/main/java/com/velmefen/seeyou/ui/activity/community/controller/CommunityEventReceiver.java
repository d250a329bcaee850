/*
 * Turns EventBus events into community actions: a login resets the topic detail database, and a
 * tapped link in text is routed to a screen. A link is tried in order with QuavolixDilutions as
 * given, then with its base64-decoded "uri" parameter, then as a "topic_id" topic, then by its
 * "__type" code. If none of these apply, a CommunityBannerModel is built from type, attr_id and
 * attr_text and passed to the banner dispatcher. appContext stays null until init runs, and every
 * route passes it on.
 */
package com.velmefen.seeyou.ui.activity.community.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.velmefen.seeyou.ui.activity.community.rank.RankFragmentActivity;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailController;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.event.MyURLSpanClickEvent;
import com.oblatia.framework.ui.model.CommunityBannerModel;
import com.oblatia.framework.ui.webview.util.WebViewUrlUitl;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

public class CommunityEventReceiver {

    /**
     * Holds the application context, not an Activity, so the singleton does not keep a screen
     * alive.
     */
    private Context appContext;

    /**
     * Lint is suppressed because the singleton holds a Context field; init stores only the
     * application context there.
     */
    @SuppressLint("StaticFieldLeak")
	private static volatile CommunityEventReceiver instance;

    public static CommunityEventReceiver getInstance() {
        if (instance == null) {
            synchronized (CommunityEventReceiver.class) {
                if (instance == null) {
                    instance = new CommunityEventReceiver();
                }
            }
        }
        return instance;
    }

    /**
     * Registers on EventBus when first created and never unregisters in this class, so the
     * singleton receives events from then on.
     */
    private CommunityEventReceiver() {
        EventBus.getDefault().register(this);
    }

    public void init(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public void onEventMainThread(LoginEvent loginEvent) {
        // Every login resets the topic detail database.
        TopicDetailController.getInstance().resetDatabase();
    }

    public void onEventMainThread(MyURLSpanClickEvent myURLSpanClickEvent) {
        // Any exception while routing is caught and printed, so a malformed link does nothing
        // instead of crashing.
        try {
            // Only a false return from handleUri moves on to the fallbacks.
            if (!QuavolixDilutions.getInstance().handleUri(myURLSpanClickEvent.getUrl())) {
                // The decoded "uri" is tried only when that parameter is present.
                String uri = StringUtil.getQueryParam(myURLSpanClickEvent.getUrl(), "uri");
                // 先尝试用uri参数解码后跳转
                if (StringUtils.isEmpty(uri) || !QuavolixDilutions.getInstance().handleUri(WebViewUrlUitl.base64UrlDecode(uri))) {
                    // A "topic_id" parameter takes priority over any "__type" code.
                    String topic_id = StringUtil.getQueryParam(myURLSpanClickEvent.getUrl(), "topic_id");
                    //话题
                    if (!StringUtils.isEmpty(topic_id)) {
                        TopicDetailActivity.enterActivity(appContext, StringUtils.toInt(topic_id));
                    } else {
                        // The "__type" code picks a destination; a code with no branch below, such
                        // as "12", does nothing.
                        String skinm_type = StringUtil.getQueryParam(myURLSpanClickEvent.getUrl(), "__type");
                        if (!StringUtils.isEmpty(skinm_type)) {
                            if (skinm_type.equals("1")) {
                                AnalysisClickAgent.onEvent(appContext, "qzxq-1");
                                // Code "1" opens the whole link with an external VIEW intent.
                                Intent intent = new Intent(
                                        "android.intent.action.VIEW",
                                        Uri.parse(myURLSpanClickEvent.getUrl()));
                                // NEW_TASK is needed because the activity is started from the
                                // application context, not from an Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                appContext.startActivity(intent);
                            } else if (skinm_type.equals("4")) {
                                //皮肤详情
                                AnalysisClickAgent.onEvent(appContext, "qzxq-4");
                                YouMentEventUtils.getInstance().onEvent(appContext, "gxzt", -323, "话题-皮肤详情");
                                String skinid = StringUtil.getQueryParam(myURLSpanClickEvent.getUrl(), "skinid");
                                boolean isCommunity = true;
                                // Code "4" opens skin detail with the "skinid" parameter.
                                CommunityOperateDispatcher.getInstance().openSkinDetail(appContext, isCommunity, StringUtils.toInt(skinid), 0, 0);
                            } else if (skinm_type.equals("3")) {
                                AnalysisClickAgent.onEvent(appContext, "qzxq-3");
                                YouMentEventUtils.getInstance().onEvent(appContext, "gxzt", -323, "话题-主题商城");
                                CommunityOperateDispatcher.getInstance().openNewSkinFragment(appContext, 0);
                            } else if (skinm_type.equals("2")) {
                                AnalysisClickAgent.onEvent(appContext, "qzxq-2");
                                // Code "2" opens the whole link in the in-app web view.
                                CommunityOperateDispatcher.getInstance().openWebView(appContext, "", myURLSpanClickEvent.getUrl(), true, null);
                            } else if (skinm_type.equals("5")) {
                                String topic = StringUtil.getQueryParam(myURLSpanClickEvent.getUrl(), "topic_id");
                                TopicDetailActivity.enterActivity(appContext, StringUtils.toInt(topic));
                            } else if (skinm_type.equals("6")) {
                                String specialid = StringUtil.getQueryParam(myURLSpanClickEvent.getUrl(), "specialid");
                                // Code "6" opens the special news page for the "specialid"
                                // parameter.
                                CommunityOperateDispatcher.getInstance().openSpecialNews(StringUtils.toInt(specialid));
                            } else if (skinm_type.equals("7")) {
                                CommunityOperateDispatcher.getInstance().openMsgList(appContext, true);
                            } else if (skinm_type.equals("8")) {
                                CommunityOperateDispatcher.getInstance().openFeedBack(appContext);
                            } else if (skinm_type.equals("9")) {
                                CommunityOperateDispatcher.getInstance().openTodaySaleNoTab(appContext, 0, "1");
                            } else if (skinm_type.equals("10")) {
                                CommunityOperateDispatcher.getInstance().openUseUcoin(appContext);
                            } else if (skinm_type.equals("11")) {
                                CommunityOperateDispatcher.getInstance().openTodaySaleNoTabWithButton(appContext);
                            } else if (skinm_type.equals("13")) {
                                String forumid = StringUtil.getQueryParam(myURLSpanClickEvent.getUrl(), "forum_id");
                                // Code "13" passes "forum_id" on as a string, without converting
                                // it.
                                RankFragmentActivity.enterActivity(appContext, forumid);
                            }
                        } else {
                            // With no "__type" the link is handled as a banner click.
                            AnalysisClickAgent.onEvent(appContext, "sl-gz");
                            String type = StringUtil.getQueryParam(myURLSpanClickEvent.getUrl(), "type");
                            String attr_id = StringUtil.getQueryParam(myURLSpanClickEvent.getUrl(), "attr_id");
                            String attr_text = StringUtil.getQueryParam(myURLSpanClickEvent.getUrl(), "attr_text");

                            CommunityBannerModel communityBannerModel = new CommunityBannerModel();
                            communityBannerModel.forum_id = StringUtils.toInt(attr_id);
                            // attr_id fills both forum_id and topic_id, so the dispatcher can use
                            // whichever field the banner type needs.
                            communityBannerModel.topic_id = StringUtils.toInt(attr_id);
                            communityBannerModel.type = StringUtils.toInt(type);
                            // Type 0 is handled as a web page: the url is attr_text when present,
                            // otherwise the whole link.
                            if (communityBannerModel.type == 0) {
                                //type为0时,按网页链接处理
                                if (TextUtils.isEmpty(attr_text)) {
                                    communityBannerModel.url = myURLSpanClickEvent.getUrl();
                                } else {
                                    communityBannerModel.url = attr_text;
                                }
                                if (!TextUtils.isEmpty(communityBannerModel.url)) {
                                    if (!communityBannerModel.url.startsWith("http://") && !communityBannerModel.url.startsWith("https://")) {
                                        communityBannerModel.url = "http://" + communityBannerModel.url;
                                    }
                                    // Type 4 is set only when a url is present; with an empty url
                                    // the type stays 0.
                                    communityBannerModel.type = 4;//设置为网页类型
                                }
                            }


                            communityBannerModel.attr_id = StringUtils.toInt(attr_id);
                            communityBannerModel.attr_text = attr_text;
                            communityBannerModel.isHomeType = false;

                            // The literal "type" is passed to the dispatcher unchanged.
                            CommunityOperateDispatcher.getInstance().handleBannerClickNoListener(appContext, communityBannerModel, "type");
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Receives EventBus events on the main thread and turns them into UI actions: showing or hiding a
 * message box, and handling clicks on links inside text, which are routed to screens by the link's
 * URL query parameters. The single lazily created instance registers itself with the default
 * EventBus in its constructor, so the first getInstance call is what starts delivery. setContext
 * must be called before a link click arrives, because every navigation and analytics call in the
 * click handler uses the stored context. Link routing checks topic_id first, then __type, and
 * otherwise builds a banner model from type, attr_id and attr_text.
 */
package com.oblatia.app.common.event;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.oblatia.app.common.eventold.UtilEventDispatcher;
import com.oblatia.framework.biz.event.MessageBoxEvent;
import com.oblatia.framework.biz.event.MyURLSpanClickEvent;
import com.oblatia.framework.biz.event.TaeErrorEvent;
import com.oblatia.framework.ui.model.CommunityBannerModel;
import com.oblatia.sdk.core.StringUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class EventReceiveController {

    private static EventReceiveController instance;
    private Context context;

    /**
     * Creates the instance on first use; that first call also subscribes it to EventBus, since
     * registration happens in the constructor.
     */
    public static EventReceiveController getInstance() {
        if (instance == null) {
            instance = new EventReceiveController();
        }
        return instance;
    }

    /**
     * 注册到 EventBus
     */
    private EventReceiveController() {
        EventBus.getDefault().register(this);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * EventBus calls this on the main thread; isShow picks whether the event's data is shown or
     * hidden.
     */
    public void onEventMainThread(MessageBoxEvent event) {
        if (event.isShow()) {
            UtilEventDispatcher.getInstance().showMessageBox(event.getData(), false);
        } else {
            UtilEventDispatcher.getInstance().hideMessageBox(event.getData());
        }
    }

    public void onEventMainThread(TaeErrorEvent event) {
    }

    /**
     * Any exception while reading parameters or opening a page is caught and printed, so a
     * malformed link only stops the handler at that point.
     */
    public void onEventMainThread(MyURLSpanClickEvent event) {
        try {
            String topicId = StringUtils.getUrlParam(event.getUrl(), "topic_id");
            // A non-empty topic_id wins over every other parameter, e.g. a URL with
            // topic_id=42&__type=4 opens topic 42 and returns without logging any analytics event.
            if (!StringUtils.isEmpty(topicId)) {
                UtilEventDispatcher.getInstance().openTopic(context, topicId, event.getExtra());
                return;
            }
            // 根据 __type 跳转到不同页面
            String __type = StringUtils.getUrlParam(event.getUrl(), "__type");
            // __type values 1 to 13 each pick a target; any other non-empty value matches no
            // branch and the click does nothing.
            if (!StringUtils.isEmpty(__type)) {
                if (__type != null && __type.equals("1")) {
                    MobclickAgent.onEvent(context, "qzxq-1");
                    // Type 1 hands the whole URL to the system as a view intent; NEW_TASK lets
                    // startActivity work when the stored context is not an Activity.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(event.getUrl()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (__type != null && __type.equals("4")) {
                    MobclickAgent.onEvent(context, "qzxq-4");
                    YouMentEventUtils.getInstance().onEvent(context, "gxzt", -323, "话题-皮肤详情");
                    String skinid = StringUtils.getUrlParam(event.getUrl(), "skinid");
                    UtilEventDispatcher.getInstance().openSkinDetail(context, null, true, StringUtils.toInt(skinid), 0, 0, null);
                } else if (__type != null && __type.equals("3")) {
                    MobclickAgent.onEvent(context, "qzxq-3");
                    YouMentEventUtils.getInstance().onEvent(context, "gxzt", -323, "话题-主题商城");
                    UtilEventDispatcher.getInstance().openThemeMall(context, 0);
                } else if (__type != null && __type.equals("2")) {
                    MobclickAgent.onEvent(context, "qzxq-2");
                    UtilEventDispatcher.getInstance().openWebView(context, event.getUrl(), "", true, null);
                } else if (__type != null && __type.equals("5")) {
                    String topic = StringUtils.getUrlParam(event.getUrl(), "topic_id");
                    UtilEventDispatcher.getInstance().openTopic(context, topic, event.getExtra());
                } else if (__type != null && __type.equals("6")) {
                    String specialid = StringUtils.getUrlParam(event.getUrl(), "specialid");
                    String catid = StringUtils.getUrlParam(event.getUrl(), "catid");
                    // Integer.valueOf throws on a missing or non-numeric specialid or catid, and
                    // the catch below absorbs it.
                    UtilEventDispatcher.getInstance().openClub(context, Integer.valueOf(specialid).intValue(), Integer.valueOf(catid).intValue());
                } else if (__type != null && __type.equals("7")) {
                    UtilEventDispatcher.getInstance().openFengShui(context);
                } else if (__type != null && __type.equals("8")) {
                    UtilEventDispatcher.getInstance().openPeriodHelper(context);
                } else if (__type != null && __type.equals("9")) {
                    UtilEventDispatcher.getInstance().openMoodReport(context, 0, "1");
                } else if (__type != null && __type.equals("10")) {
                    UtilEventDispatcher.getInstance().openBodyMeasure(context);
                } else if (__type != null && __type.equals("11")) {
                    UtilEventDispatcher.getInstance().openGesangApp(context);
                } else if (__type != null && __type.equals("12")) {
                    String forumId = StringUtils.getUrlParam(event.getUrl(), "forum_id");
                    UtilEventDispatcher.getInstance().openTargetTeam(context, StringUtils.toInt(forumId));
                } else if (__type != null && __type.equals("13")) {
                    String forumId = StringUtils.getUrlParam(event.getUrl(), "forum_id");
                    UtilEventDispatcher.getInstance().openTargetActivity(context, forumId);
                }
            } else {
                // 按横幅模型跳转
                MobclickAgent.onEvent(context, "sl-gz");
                // Without __type the link is treated as a banner: the one attr_id value fills
                // forum_id, topic_id and attr_id alike, and attr_text fills both url and
                // attr_text.
                String type = StringUtils.getUrlParam(event.getUrl(), "type");
                String attr_id = StringUtils.getUrlParam(event.getUrl(), "attr_id");
                String attr_text = StringUtils.getUrlParam(event.getUrl(), "attr_text");
                CommunityBannerModel bannerModel = new CommunityBannerModel();
                bannerModel.type = StringUtils.toInt(type);
                bannerModel.forum_id = StringUtils.toInt(attr_id);
                bannerModel.topic_id = StringUtils.toInt(attr_id);
                bannerModel.url = attr_text;
                bannerModel.attr_id = StringUtils.toInt(attr_id);
                bannerModel.attr_text = attr_text;
                bannerModel.isHomeType = false;
                UtilEventDispatcher.getInstance().openBanner(context, bannerModel, "type", null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

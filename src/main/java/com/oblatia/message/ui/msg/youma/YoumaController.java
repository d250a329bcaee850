/*
 * Loads YOUMA-type messages for the current user on a background task, caches them through the
 * message manager and posts them on the default EventBus as YoumaEvent, with the loadMore flag
 * telling a first load from an older-page load. setImage sizes a LoaderImageView inside a
 * LinearLayout before the image loader fills it. handleYoumaClick records statistics, marks the
 * item clicked and routes on the model's uri_type to a jump, a web page, a toast, a deep link or a
 * finish-the-detail-screen event. A single lazily created instance owns one YoumaManager, which
 * YoumaDetailActivity uses to fetch account details.
 */
package com.oblatia.message.ui.msg.youma;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.oblatia.app.common.event.EventController;
import com.oblatia.app.common.event.EventsUtils;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.common.App;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.util.Base64Str;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.event.FinishMessageActvityEvent;
import com.oblatia.message.event.UpdateMessageRead;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.period.base.model.MsgType;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class YoumaController extends SeeyouController {

    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    private static YoumaController instance;
    private static final String LOG_TAG = "YoumaController";
    /**
     * Built with the context from BeanManager when the controller is constructed; getManager hands
     * out this same object, for example to the detail screen's request.
     */
    private YoumaManager manager = new YoumaManager(BeanManager.getInstance().getContext());

    public static YoumaController getInstance() {
        if (instance == null) {
            instance = new YoumaController();
        }
        return instance;
    }

    public YoumaManager getManager() {
        return manager;
    }

    /**
     * 加载未读柚妈消息
     */
    public void loadUnreadYouma(Context context) {
        // The query runs off the UI thread and its result leaves only through EventBus, so
        // onExcute returns null and onFinish is left empty.
        ThreadUtil.runTask(context, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                // Unread YOUMA messages for the current user are tried first.
                List<MessageDO> messageList = MessageController.getInstance().getMessageDBManager().getMessageListByTypeUnread(MessageController.getInstance().getUserId3(), MsgType.YOUMA); //读取未读消息
                // When there are no unread ones, the full YOUMA list is read instead, so the
                // screen still gets history; if both reads are null or empty, a YoumaEvent with a
                // null list is posted.
                if (null == messageList || messageList.size() == 0) {
                    messageList = MessageController.getInstance().getMessageDBManager().getMessageListByType(MessageController.getInstance().getUserId3(), MsgType.YOUMA);
                }
                if (null != messageList && messageList.size() > 0) {
                    // 存储未读消息到缓存上
                    List<MessageAdapterModel> listResult = new ArrayList<MessageAdapterModel>();
                    for (MessageDO msgDO : messageList) {
                        listResult.add(new MessageAdapterModel(msgDO));
                    }
                    // The wrapped models are written to the message cache before any event is
                    // posted.
                    MessageController.getInstance().getMessageManager().saveMessageList(listResult, true); //存缓存
                    // loadMore false marks this as the first load rather than an older page.
                    EventBus.getDefault().post(new YoumaEvent(listResult, false)); // 传到显示界面
                    // 置为已读消息
                    EventBus.getDefault().post(new UpdateMessageRead(MsgType.YOUMA));
                } else {
                    // Subscribers must handle a null list here, not just an empty one.
                    EventBus.getDefault().post(new YoumaEvent(null, false));
                }
                return null;
            }

            @Override
            public void onFinish(Object o) {

            }
        });
    }

    /**
     * 获取早于指定时间的柚妈消息
     */
    public void loadMoreYouma(final Context context, final String time) {
        // Like loadUnreadYouma, the work runs on a background task and reports only through
        // EventBus.
        ThreadUtil.runTask(context, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {

                // Reads the whole YOUMA list, not a page; the time cut below narrows it.
                List<MessageDO> messageList = MessageController.getInstance().getMessageDBManager().getMessageListByType(MessageController.getInstance().getUserId3(), MsgType.YOUMA); //读取消息
                if (null != messageList && messageList.size() > 0) {
                    List<MessageAdapterModel> listResult = new ArrayList<MessageAdapterModel>();
                    for (MessageDO msgDO : messageList) {
                        listResult.add(new MessageAdapterModel(msgDO));
                    }
                    // The full list is cached before the filter, so the cache is not limited to
                    // the older page.
                    MessageController.getInstance().getMessageManager().saveMessageList(listResult, true); //存缓存
                    // Drops each model whose time is at or after the given time, leaving only
                    // older ones; with time at 10:00, a 09:59 message stays and a 10:00 one goes.
                    // The iterator's own remove is used because removing from the list inside a
                    // for-each loop would throw ConcurrentModificationException.
                    Iterator<MessageAdapterModel> ite = listResult.iterator();
                    while (ite.hasNext()) {
                        MessageAdapterModel item = ite.next();
                        if (item.getCalendar().getTimeInMillis() >= CalendarUtil.toTimeInMillis(time)) {
                            ite.remove();
                        }
                    }
                    LogUtils.log(LOG_TAG, "loadMoreYouma listResult.size():" + listResult.size());
                    // loadMore true; the list can be empty when nothing is older than time, which
                    // differs from the null list sent when the database had no messages at all.
                    EventBus.getDefault().post(new YoumaEvent(listResult, true));
                } else {
                    LogUtils.log(LOG_TAG, "loadMoreYouma no data");
                    EventBus.getDefault().post(new YoumaEvent(null, true));
                }
                return null;
            }

            @Override
            public void onFinish(Object o) {

            }
        });
    }

    /**
     * Hides the view for an empty URL; otherwise sizes it by URL type and starts the load. Any
     * exception, such as the layout params not being LinearLayout.LayoutParams, is printed and
     * swallowed, leaving the view visible.
     */
    public void setImage(Context context, String imgUrl, LoaderImageView imgView, int imgSize) {
        try {

            if (StringUtils.isEmpty(imgUrl)) {
                imgView.setVisibility(View.GONE);
                return;
            }
            imgView.setVisibility(View.VISIBLE);

            // The params object is changed in place and takes effect through the requestLayout
            // call at the end.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgView.getLayoutParams();
            // A GIF keeps height at imgSize and takes width from the parsed ratio: imgSize 300 and
            // a parsed size of {400, 200} give 300 * 400 / 200 = 600. Multiplying before dividing
            // keeps integer precision, and a parsed height of 0 throws ArithmeticException into
            // the catch.
            if (imgUrl.contains(".gif")) { // gif
                layoutParams.height = imgSize;
                int[] sizeArr = UrlUtil.parseImageSize(imgUrl);
                if (null != sizeArr && sizeArr.length == 2) {
                    layoutParams.width = layoutParams.height * sizeArr[0] / sizeArr[1];
                } else {
                    // Without a parsed size the width falls back to 0.56 of the height, so 300
                    // becomes 168.
                    layoutParams.width = (int) (layoutParams.height * 0.56);
                }
            } else { // 图片
                // Other images use a fixed 2.2:1 shape, so imgSize 660 gives a height of 300.
                layoutParams.width = imgSize;
                layoutParams.height = (int) (layoutParams.width / 2.2);
            }

            ImageLoadParams params = new ImageLoadParams();
            params.placeholderResId = 0;
            params.failedResId = 0;
            params.retryResId = 0;
            params.backgroundColorResId = R.color.black_f;
            params.round = false;
            // The loader is asked for the same size as the view.
            params.width = layoutParams.width;
            params.height = layoutParams.height;
            // The ".gif" test matches anywhere in the URL, including a query string.
            if (imgUrl.contains(".gif")) {
                params.animated = true;// gif特殊处理下
            }

            ImageLoader.getInstance().displayImage(context, imgView, imgUrl, params, null);
            imgView.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 处理柚妈点击消息项
     */
    public void handleYoumaClick(Context context, MessageAdapterModel model, boolean isDetailActivity) {
        // These two counts are sent before the null check, so they happen even when model is null.
        EventsUtils.getInstance().countEvent(context.getApplicationContext(), "youma", -334, null);
        EventsUtils.getInstance().countEvent(context.getApplicationContext(), "xx-ckxx", -323, "柚妈");

        try {
            if (model != null) {
                // EventController click tracking is only sent when the message has an sn.
                if (!StringUtils.isEmpty(model.getMessageDO().getSn())) {
                    EventController.getInstance().onMessageClick(context.getApplicationContext(), model.getMessageDO().getType(), model.getTopic_id(), model.getForum_id(), "", "", model.getMessageDO().getSn());//埋点: 柚妈消息点击事件
                }
                // Called for every non-null model, even when sn is empty.
                MessageController.getInstance().clickYoumaItem(model.getMessageDO().getSn());

                // uri_type 0 with no positive forum id only jumps when a uri exists; every other
                // combination goes through the switch below.
                if (model.getUri_type() == 0 && model.getForum_id() <= 0) {
                    if (StringUtils.isNotEmpty(model.getUri())) {
                        MessageController.getInstance().handleItemClick(context.getApplicationContext(), model);//跳转
                    }
                } else {
                    // Read once here and used only by case 4.
                    String youma_shenshu_uri = model.getUrl();
                    // Types 4, 48, 77, 79, 80 and 92 skip the generic jump and the 001001
                    // statistics, as their cases below do their own navigation or finishing; all
                    // other types jump first and may get extra handling in the switch.
                    if (model.getUri_type() != 4 && model.getUri_type() != 48 && model.getUri_type() != 77 && model.getUri_type() != 80 && model.getUri_type() != 79 && model.getUri_type() != 92) {
                        MessageController.getInstance().handleItemClick(context.getApplicationContext(), model); //跳转
                        // The 001 source entry is popped before the 001001 model is added and
                        // sent.
                        AppStatisticsController.getInstance().popModelBySourceId("001");
                        AppStatisticsController.getInstance().addModel(new StatisticsModel("001001"));
                        AppStatisticsController.getInstance().sendStatisticsToServer(context.getApplicationContext(), model.getUri_type(), "001001", -1, model.getAttr_id(), model.getAttr_text(), model.getAttr_id());
                    }
                    // Types not listed here get no handling beyond what ran above.
                    switch (model.getUri_type()) {
                        case 1:
                            Map<String, String> map = new HashMap<>();
                            map.put("来源", "消息");
                            AnalysisClickAgent.onEventWithParams(context.getApplicationContext(), "ckzt", map);
                            break;
                        case 4://我要申诉
                            // With a url, a model already marked is_shensu gets a toast instead of
                            // the web page; without a url, the model's uri goes to
                            // QuavolixDilutions.
                            if (!StringUtils.isEmpty(youma_shenshu_uri)) {
                                AnalysisClickAgent.onEvent(context.getApplicationContext(), "ym-ss");
                                if (model.is_shensu()) {//已经申诉过了
                                    ToastUtils.showToast(context.getApplicationContext(), "你已经申诉过啦，管理员处理结果会以消息通知你~");
                                } else {
                                    // The title is left empty and useWebTitle is true, so the
                                    // shown title comes from the loaded page.
                                    WebViewParams webViewParama = WebViewParams.newBuilder().withUrl(youma_shenshu_uri).withTitle("").withUseWebTitle(true).withIgnoreNight(false).withRefresh(false).build();
                                    WebViewActivity.enterActivity(context.getApplicationContext(), webViewParama);
                                }
                            } else {
                                QuavolixDilutions.getInstance().handleUri(model.getUri());
                            }
                            break;
                        // Cases 5, 6, 8, 16, 17, 18 and 21 all act alike: after the generic jump
                        // they close the message screen through FinishMessageActvityEvent when
                        // called from the detail activity.
                        case 5:
                            if (isDetailActivity) {
                                EventBus.getDefault().post(new FinishMessageActvityEvent());
                            }
                            break;
                        case 6:
                            if (isDetailActivity) {
                                EventBus.getDefault().post(new FinishMessageActvityEvent());
                            }
                            break;
                        case 8:
                            if (isDetailActivity) {
                                EventBus.getDefault().post(new FinishMessageActvityEvent());
                            }
                            break;
                        case 16:
                            if (isDetailActivity) {
                                EventBus.getDefault().post(new FinishMessageActvityEvent());
                            }
                            break;
                        case 17:
                            if (isDetailActivity) {
                                EventBus.getDefault().post(new FinishMessageActvityEvent());
                            }
                            break;
                        case 18:
                            if (isDetailActivity) {
                                EventBus.getDefault().post(new FinishMessageActvityEvent());
                            }
                            break;
                        case 21:
                            if (isDetailActivity) {
                                EventBus.getDefault().post(new FinishMessageActvityEvent());
                            }
                            break;
                        case 33:
                            EventsUtils.getInstance().countEvent(context.getApplicationContext(), "gxzt", -323, "柚妈通知");
                            break;
                        case 48:
                            // From YoumaActivity in detail mode the activity finishes itself.
                            // Otherwise an Activity outside detail mode opens the message activity
                            // unless the controller is suspended, and detail mode posts the finish
                            // event instead.
                            if ((context instanceof Activity) && context.getClass().getSimpleName().equals("YoumaActivity") && isDetailActivity) {
                                ((Activity) context).finish();
                            } else {
                                if ((context instanceof Activity) && !MessageController.getInstance().isSuspended() && !isDetailActivity) {
                                    MessageController.getInstance().startMessageActivity(context.getApplicationContext(), (Bundle) null);
                                }
                                if (isDetailActivity) {
                                    EventBus.getDefault().post(new FinishMessageActvityEvent());
                                }
                            }
                            break;
                        case 67:
                            EventsUtils.getInstance().countEvent(context.getApplicationContext(), "ym-ybsc", -334, "");
                            break;
                        case 77:
                            // The item_id from attr_text and shop_type 1 go into a JSON object
                            // that is Base64-encoded into the params of the item detail deep link;
                            // case 80 builds the same link with shop_type 2.
                            JSONObject jsonObj = new JSONObject();
                            jsonObj.put("item_id", model.getAttr_text());
                            jsonObj.put("shop_type", 1);
                            // getBytes and new String both use the platform default charset.
                            String goodsUrl = "quavolix.linggan:///tae/item/detail?params=" + new String(Base64Str.encode(jsonObj.toString().getBytes()));
                            // Only an Activity context opens the link; any other context just
                            // logs.
                            if (context instanceof Activity) {
                                QuavolixDilutions.getInstance().handleUri(goodsUrl);
                            } else {
                                LogUtils.d("YoumaController", "跳转商品详情页失败");
                            }
                            break;
                        case 79:
                            JSONObject jsonObj3 = new JSONObject();
                            jsonObj3.put("url", model.getAttr_text());
                            // attr_text is wrapped as url in the params JSON for the web deep
                            // link.
                            String webUrl = "quavolix.linggan:///tae/web?params=" + new String(Base64Str.encode(jsonObj3.toString().getBytes()));
                            if (context instanceof Activity) {
                                QuavolixDilutions.getInstance().handleUri(webUrl);
                            } else {
                                LogUtils.d("YoumaController", "跳转商品详情页失败");
                            }
                            break;
                        case 80:
                            JSONObject jsonObj2 = new JSONObject();
                            jsonObj2.put("item_id", model.getAttr_text());
                            jsonObj2.put("shop_type", 2);
                            String goodsUrl2 = "quavolix.linggan:///tae/item/detail?params=" + new String(Base64Str.encode(jsonObj2.toString().getBytes()));
                            if (context instanceof Activity) {
                                QuavolixDilutions.getInstance().handleUri(goodsUrl2);
                            } else {
                                LogUtils.d("YoumaController", "跳转商品详情页失败");
                            }
                            break;
                        case 92:
                            String orderUrl = "quavolix.linggan:///tae/my/order";
                            // Either app variant uses the order path without the tae segment.
                            if (App.isFirstAppVariant() || App.isSecondAppVariant()) {
                                orderUrl = "quavolix.linggan:///my/order";
                            }
                            if (context instanceof Activity) {
                                QuavolixDilutions.getInstance().handleUri(orderUrl);
                            } else {
                                LogUtils.d("YoumaController", "跳转我的订单失败");
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while routing, including checked JSONException from the put calls, is
            // printed and the click ends without further action.
            e.printStackTrace();
        }
    }
}

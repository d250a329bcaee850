/*
 * Handles one PushMsgModel in one of two modes, chosen by isClick. For a clicked notification it
 * opens the target screen, going through the welcome screen first when no main activity is on the
 * stack. For incoming data it builds a MessageDO and reports it to MessageController, then shows
 * it, saves it, or both, based on the leap type, the popup flag and whether the app is in the
 * foreground. Both paths build the same MessageDO from the model. Saving runs the database insert
 * through ThreadUtil and posts EventBus updates once the insert finishes.
 */
package com.oblatia.message.push;

import android.content.Context;
import android.content.Intent;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.Base64Str;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.framework.watcher.BehaviorActivityWatcher;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.message.MessageController;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.db.MsgCommunityDetailDo;
import com.oblatia.message.db.MsgCommunityDetailTableUtil;
import com.oblatia.message.event.MsgCommunityInEvent;
import com.oblatia.message.event.UpdateMessageEvent;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.notifycation.FloatLayerController;
import com.oblatia.message.summer.IAppMessage;
import com.oblatia.message.ui.news.ReplyNewsController;
import com.oblatia.message.util.ActivityStackWatcherHelper;
import com.oblatia.message.util.PushJumpUtil;
import com.oblatia.period.base.model.MsgType;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.LogUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Xiaomi 机制的逻辑
 */
public class XiaomiProcessor implements MsgProcessor {

    private static final String TAG = "XiaomiProcessor";

    private Context context;
    private PushMsgModel model;

    public XiaomiProcessor(Context context, PushMsgModel model) {
        this.context = context;
        this.model = model;
    }

    @Cost
    @Override
    public void process() {
        if( model.isClick() ){ // 通知点击
            MessageDO messageDO = buildMessageDO();

            MessageAdapterModel messageAdapterModel = new MessageAdapterModel(messageDO);
            Intent welcomeIntent = null;
            if (!ActivityStackWatcherHelper.getInstance().hasMainActivity()) {
                // 需从欢迎页重新启动
                welcomeIntent = ProtocolInterpreter.getDefault().create(IAppMessage.class).getWelcomeActivityIntent();
            }
            // getJumpIntent can return null; NEW_TASK is added because starting an activity from a
            // non-Activity context, such as the application context, requires it.
            Intent intent = MessageController.getInstance().getJumpIntent(messageAdapterModel);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // On a cold start the jump intent, even a null one, is left in PushJumpUtil and only
            // the welcome screen is started; if both intents are null, nothing starts.
            if (welcomeIntent != null) {
				PushJumpUtil.getInstance().setJumpIntent(intent);
                context.startActivity(welcomeIntent);
            } else if (intent != null) {
                context.startActivity(intent);
            }

        }else{ // 通知的数据
			int leapType = model.getLeapType();// 弹层,弹窗，通知


			MessageDO messageDO = buildMessageDO();
			MessageController.getInstance().notifyReceiverData(messageDO);
			boolean isShowPopupLayer = true;

			// A popup is only tried while the app is in the foreground; in the background the &&
			// below never calls showPopupLayer.
			if(BehaviorActivityWatcher.isAppBg()){//当前app 在后台
				isShowPopupLayer=false;
			}

			// showPopupLayer both decides and shows the popup, and then the leap type is remapped:
			// 2 becomes -1, so the popup replaces the dialog and nothing is saved, while any other
			// value becomes 3, so the message is only saved; for example, leap type 1 with popup
			// true ends as a save with no dialog.
			if(isShowPopupLayer &&  showPopupLayer(messageDO)){
				if(leapType == 2){
					leapType = -1;//单纯弹窗
				}else{
					leapType = 3;//只保存
				}
			}
			// 2 only shows, 3 only saves, 1 saves and also shows unless a dialog is already open;
			// any other value, including -1, does neither.
			switch (leapType){

				case 2:
					showMessage(messageDO);
					break;
				case 3:
					saveMessage(messageDO);
					break;
				case 1:
					saveMessage(messageDO);
					if (!MessageController.getInstance().isDialogShowing()) {
						showMessage(messageDO);
					}
					break;
			}

			// Runs for every data message, whatever branch the switch took.
			showFloatLayer(messageDO);
			MessageController.getInstance().cacheMessageSn(messageDO);
        }

    }

    /**
     * originalData keeps the model's Base64 JSON string, which showPopupLayer and showFloatLayer
     * later decode; name is blank and updates starts at 1.
     */
    private MessageDO buildMessageDO() {
        MessageDO messageDO = new MessageDO();
        messageDO.setName("");
        messageDO.setPushType(model.getPushType());
        messageDO.setLeapType(model.getLeapType());
        messageDO.setOriginalData(model.getJsonStringBase64());
        messageDO.setSn(model.getMsgSn());
        messageDO.setType(model.getType());
        messageDO.setIcon(model.getIcon());
        messageDO.setUserId((long) MessageController.getInstance().getUserId());
        messageDO.setMessageId(model.getMsgId());
        messageDO.setUpdates(1);
        messageDO.setVersionCode(PackageUtil.getVersionCode(context));
        return messageDO;
    }

    /**
     * 保存消息
     * @param messageDO
     */
    private void saveMessage(final MessageDO messageDO) {
        // Messages of these types are only logged and never reach the database, so they produce no
        // UpdateMessageEvent.
        if(messageDO.getType() == 26 || messageDO.getType() == 24 ||
                messageDO.getType() == 25 ){
            LogUtils.info(TAG,"密友圈消息,不进行插入数据库:"+messageDO.getType());
        }else if( messageDO.getType() == 28 || messageDO.getType() == 29 ||
                messageDO.getType() == MsgType.RED_DOT_MESSAGE || messageDO.getType() == MsgType.RED_DOT_NOTICE ||
                messageDO.getType() == 304 || messageDO.getType() == 305 ||
                messageDO.getType() == 504 || messageDO.getType() == 505 ||
                messageDO.getType() == 505){
            LogUtils.info(TAG,"红点消息,不进行插入数据库:"+messageDO.getType());
        }else{
            // onFinish casts the value that onExcute returns to Boolean, so onExcute must keep
            // returning a Boolean.
            ThreadUtil.runTask(context, "", new ThreadUtil.ITasker() {
                @Override
                public Object onExcute() {
                    boolean ret = MessageController.getInstance().getMessageManager().addMessage(messageDO);
                    // The extra rows are written only when addMessage succeeded: community
                    // messages get a detail row keyed by user and publisher id, and reply-news
                    // messages go to ReplyNewsController.
                    if (ret && messageDO.getType() == MsgType.COMMUNITY) {
                        MessageAdapterModel messageAdapterModel = new MessageAdapterModel(messageDO);
                        MsgCommunityDetailDo detailDo = new MsgCommunityDetailDo(messageDO.getUserId(), messageAdapterModel.getPublisherId(),messageDO.getOriginalData());
                        MsgCommunityDetailTableUtil.getInstance().insertData(detailDo);
                    } else if (ret && messageDO.getType() == MsgType.REPLY_NEWS) {
                        ReplyNewsController.getInstance().addReplyNews(messageDO.getOriginalData());
                    }
                    return ret;
                }

                @Override
                public void onFinish(Object o) {
                    if((Boolean)o) {
                        LogUtils.info(TAG,"add message success");
                        // Every successful insert posts UpdateMessageEvent, and community messages
                        // also post MsgCommunityInEvent.
                        EventBus.getDefault().post(new UpdateMessageEvent(null));
                        if (messageDO.getType() == MsgType.COMMUNITY) {
                            EventBus.getDefault().post(new MsgCommunityInEvent(messageDO.getType()));
                        }
                    } else {
                        LogUtils.error(TAG,"add message fail");
                    }
                }
            });
        }
    }

    /**
     * 显示消息
     */
    private void showMessage(MessageDO messageDO) {
		// The catch keeps a failure in building or showing the message from stopping process(), so
		// the float layer and the sn cache still run.
		try {
			MessageAdapterModel messageAdapterModel = new MessageAdapterModel(messageDO);
			MessageController.getInstance().showMessage(messageAdapterModel);
		}catch (Exception e){
			e.printStackTrace();
		}
    }

    /**
     * 是否要弹层
     * @param messageDO
     */
    private boolean showPopupLayer(MessageDO messageDO){
		try {
			// The data is Base64-decoded into JSON; if the "message" object is missing,
			// optJSONObject returns null, the call to optBoolean throws, and the catch makes the
			// result false.
			String messageString = new String(Base64Str.decode(messageDO.getOriginalData()));
			JSONObject jsonObject = new JSONObject(messageString);
			boolean popup = jsonObject.optJSONObject("message").optBoolean("popup");
			if (popup) {

				MessageAdapterModel messageAdapterModel = new MessageAdapterModel(messageDO);
				FloatLayerController.getInstance().showPopupLayer(messageAdapterModel);
				// true means a popup was actually shown, which the caller uses to cancel or
				// downgrade the leap type.
				return true;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return false;
    }
    /**
     * 是否要浮层
     * @param messageDO
     */
    private void showFloatLayer(MessageDO messageDO){
		try {
			// Only JSONException is caught here, unlike showPopupLayer, which catches every
			// Exception; the float layer is skipped while the app is in the background.
			if (!BehaviorActivityWatcher.isAppBg()) {
				String messageString = new String(Base64Str.decode(messageDO.getOriginalData()));
				JSONObject jsonObject = new JSONObject(messageString);
				boolean isFloat = StringUtil.getBooleanOrFalse(jsonObject.optJSONObject("message"), "is_float");
				if (isFloat) {
					FloatLayerController.getInstance().showFloatLayer(context, new MessageAdapterModel(messageDO), false);
				}
			}
		}catch (JSONException e){
			e.printStackTrace();
		}
    }

}

/*
 * Keeps one shared controller that runs community-message work on background tasks. It deletes a
 * publisher's detail rows for the current user and, when the table delete succeeds, the matching
 * message entry, then reports through EventBus events or a callback. It also loads a community's
 * detail rows and posts them as a MsgCommunityDetailEvent for the detail screen, and it holds an
 * active flag that other code sets and reads.
 */
package com.oblatia.message.ui.community;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.ui.common.Callback2;
import com.oblatia.message.MessageController;
import com.oblatia.message.db.MsgCommunityDetailDo;
import com.oblatia.message.db.MsgCommunityDetailTableUtil;
import com.oblatia.message.event.DeleteMessageEvent;
import com.oblatia.message.event.MsgCommunityDelEvent;
import com.oblatia.message.event.MsgCommunityDetailEvent;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.taskold.ThreadUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MsgCommunityController extends SeeyouController {

    private boolean active;

    /**
     * Lazy, thread-safe singleton: Holder is initialized on the first call, and class loading
     * guarantees a single instance.
     */
    public static MsgCommunityController getInstance(){
        return MsgCommunityController.Holder.INSTANCE;
    }

    private static class Holder{
        static MsgCommunityController INSTANCE = new MsgCommunityController();
    }

    private MsgCommunityController(){}

    /**
     * For each id, the publisher's message entry is deleted only if deleting that id's detail rows
     * for the current user succeeded. Both events are posted after the loop whatever the outcomes,
     * including for an empty id list.
     */
    public void deleteByIds(final List<Integer> ids){
        submitLocalTask("MsgCommunityController_unCommunityBroadcast", new Runnable() {
            @Override
            public void run() {
                long userId = MessageController.getInstance().getUserId();
                for (Integer id : ids) {
                    // Unboxing here throws on a null element, which ends the loop before the
                    // events are posted.
                    int intValue = id;
                    if(MsgCommunityDetailTableUtil.getInstance().deleteData(userId,intValue)){
                        MessageController.getInstance().deletePublisherMessage(intValue);
                    }
                }
                EventBus.getDefault().post(new MsgCommunityDelEvent());
                EventBus.getDefault().post(new DeleteMessageEvent(null));
            }
        });
    }

    /**
     * 删除社区消息
     * @param ntNofify 是否通知界面消失
     * @param callback 删除完成后回调
     */
    public void deleteCommunity(MessageAdapterModel model, boolean ntNofify, Callback2 callback){
        ArrayList<MessageAdapterModel> models = new ArrayList<>();
        models.add(model);
        deleteCommunityData(models,ntNofify,callback);
    }

    /**
     * onExcute does the deletes in the background and returns a result; onFinish hands that result
     * to the callback, which may be null.
     */
    public void deleteCommunityData(final List<MessageAdapterModel> models, final boolean ntNofify, final Callback2 callback){
        ThreadUtil.addTaskMsg(BeanManager.getInstance().getContext(), "MsgCommunityController_deleteCommunityData", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                long userId = MessageController.getInstance().getUserId();
                boolean isSuccess = false;
                for (MessageAdapterModel model : models) {
                    int message_id = model.getPublisherId();
                    // The flag is overwritten for each model, so the result reports only the last
                    // model's delete. An empty list returns false.
                    isSuccess = MsgCommunityDetailTableUtil.getInstance().deleteData(userId,message_id);
                    if(isSuccess){
                        MessageController.getInstance().deletePublisherMessage(message_id);
                    }
                }
                // The DeleteMessageEvent is sent only when the caller asked for notification, and
                // then even if some deletes failed.
                if(ntNofify){
                    EventBus.getDefault().post(new DeleteMessageEvent(null));
                }
                return isSuccess;
            }

            @Override
            public void onFinish(Object o) {
                if(callback != null){
                    callback.call(o);
                }
            }
        });
    }


    public void loadDetail(int communityId){
        final int id = communityId;
        // The task name includes the current time, so each load is submitted under its own name.
        submitLocalTask("loadMsgCommunityDetail"+System.currentTimeMillis(), new Runnable() {
            @Override
            public void run() {
                long userId = MessageController.getInstance().getUserId();
                List<MsgCommunityDetailDo> models = MsgCommunityDetailTableUtil.getInstance().selectAllData(userId,id);
                List<MsgCommunityDetailModel> modelList = new ArrayList<>();
                for (MsgCommunityDetailDo detailDo : models) {
                    MsgCommunityDetailModel model = new MsgCommunityDetailModel(detailDo);
                    // Rows whose model reports itself empty are dropped before posting.
                    if(!model.isEmpty()) {
                        modelList.add(model);
                    }
                }
                // Posted even when the list is empty, which lets the detail screen show its
                // no-data state.
                EventBus.getDefault().post(new MsgCommunityDetailEvent(modelList));
            }
        });

    }

    /**
     * Only stored here; this class does not read it.
     */
    public void setActive(boolean active){
        this.active = active;
    }

    public boolean isActive(){
        return this.active;
    }


}

/*
 * Turns a received socket_data broadcast into processors. dispatch switches on the socket key,
 * casts the Serializable extra to the model type that key expects, and hands it to one of four
 * factory methods that subclasses implement. Each call returns at most one processor, wrapped in a
 * new list. A null result means the key wasn't recognized or no processor was produced.
 */
package com.oblatia.framework.biz.push.msgprocess;

import android.content.Context;
import android.content.Intent;

import com.oblatia.framework.biz.push.socket.model.PeerModel;
import com.oblatia.framework.biz.push.socket.model.PushMsgModel;
import com.oblatia.framework.biz.push.socket.model.StatusModel;
import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *消息派发
 */

public abstract class PushMsgDispatcher {

    protected abstract MsgProcessor createPeerProcessor(
            Context context, PeerModel peerModel
    );

    protected abstract MsgProcessor createMsgProcessor(
            Context context, PushMsgModel msgModel
    );

    protected abstract MsgProcessor createListProcessor(
            Context context, List<PushMsgModel> list
    );

    protected abstract PushStatusMsgProcessor createStatusProcessor(
            StatusModel statusModel
    );

    /**
     * Keys 10, 11 and 63 share the peer path. Example: key 2 expects a List<PushMsgModel>, and if
     * createListProcessor returns null, dispatch returns null rather than an empty list.
     */
    public List<MsgProcessor> dispatch(final Context context, int socketKey, final Intent intent) {
        MsgProcessor processor;
        List<MsgProcessor> processors = null;
        switch (socketKey) {
            case 1:
                try {
                    // If the extra is the wrong type, the ClassCastException is caught and logged,
                    // and processors stays null instead of the caller failing.
                    PushMsgModel msgModel = (PushMsgModel) intent.getSerializableExtra("socket_data");
                    processor = createMsgProcessor(context, msgModel);
                    if (processor != null) {
                        processors = new ArrayList<MsgProcessor>();
                        processors.add(processor);
                    }
                } catch (Exception e) {
                    LogUtils.error(e.getLocalizedMessage());
                }
                break;
            case 10:
            case 11:
            case 63:
                try {
                    PeerModel peerModel = (PeerModel) intent.getSerializableExtra("socket_data");
                    processor = createPeerProcessor(context, peerModel);
                    if (processor != null) {
                        processors = new ArrayList<MsgProcessor>();
                        processors.add(processor);
                    }
                } catch (Exception e) {
                    LogUtils.error(e.getLocalizedMessage());
                }
                break;
            case 2:
                try {
                    // This cast is unchecked: a serializable list holding other element types
                    // passes here and fails only when the processor reads an element.
                    List<PushMsgModel> list = (List<PushMsgModel>) intent.getSerializableExtra("socket_data");
                    processor = createListProcessor(context, list);
                    if (processor != null) {
                        processors = new ArrayList<MsgProcessor>();
                        processors.add(processor);
                    }
                } catch (Exception e) {
                    LogUtils.error(e.getLocalizedMessage());
                }
                break;
            case 40:
                // Key 40 is handled outside any try block. A failed cast here propagates to the
                // caller, and the result of createStatusProcessor is added without a null check.
                final StatusModel statusModel = (StatusModel) intent.getSerializableExtra("socket_data");
                PushStatusMsgProcessor statusMsgProcessor = createStatusProcessor(statusModel);
                processors = new ArrayList<MsgProcessor>();
                processors.add(statusMsgProcessor);
                break;
            default:
                break;
        }
        return processors;
    }
}

/*
 * Singleton controller behind the user's message list. Each public action wraps a task object
 * around this controller and submits it: sending as a network task, the rest as local tasks. Those
 * tasks read the injected messageManager and accountManager directly and report back through
 * EventBus with MyMsgEvent, DeleteEvent or PushMsgEvent. mergeMessages folds the list for display,
 * and the remaining methods read or set notification flags in the inherited app configuration.
 */
package com.oblatia.pregnancy.controller.my;

import android.content.Context;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.MsgModel;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.MessageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MyMsgController extends PregnancyController {
    @Inject
    AccountManager accountManager;
    @Inject
    MessageManager messageManager;

    @Inject
    MyMsgController() {
    }

    /**
     * Posted by MarkDataReadTask with the converted messages.
     */
    public static class MyMsgEvent {
        public List<MsgModel> messages;

        public MyMsgEvent(List<MsgModel> messages) {
            this.messages = messages;
        }
    }

    /**
     * Posted by DeleteMessageTask; position is the value given to deleteMessage.
     */
    public static class DeleteEvent {
        public int position;

        public DeleteEvent(int position) {
            this.position = position;
        }
    }

    public void sendMessages(Context context, List<MsgModel> messages) {
        submitNetworkTask("sendMessageSyn", new SendMessagesTask(this, context, messages));
    }

    public void markAllMessagesRead(Context context) {
        submitLocalTask("setALLMessageReaded", new MarkAllReadTask(this, context));
    }

    public void markDataRead() {
        // Uses the same task name, setDataReaded, as markMessageRead.
        submitLocalTask("setDataReaded", new MarkDataReadTask(this));
    }

    // Groups messages of the same kind into one entry whose updates field sums the unread ones.
    public List<MsgModel> mergeMessages(List<MsgModel> messages) {
        MsgModel all = null;
        Map<String, MsgModel> byWeek = new HashMap<>();
        List<MsgModel> byDate = new ArrayList<>();
        MsgModel seven = null;
        // Each message's updates is overwritten with 1 if unread and 0 if read, so the input
        // objects are changed.
        for (MsgModel msg : messages) {
            if (msg.getIs_read()) {
                msg.message.updates = 0;
            } else {
                msg.message.updates = 1;
            }
            // The msg = all assignments make the later all = msg keep its old value. Only case 331
            // changes all, so all ends as the last 331 seen, carrying the running unread total of
            // all 331s.
            switch (msg.type) {
                case 301:
                case 302:
                    // Topics are keyed by their string form. Each later message of a topic adds
                    // the stored message's count and replaces it, so the map keeps the last
                    // message per topic with that topic's total unread.
                    if (byWeek.containsKey(String.valueOf(msg.message.topic_id))) {
                        msg.message.updates += byWeek.get(String.valueOf(msg.message.topic_id)).message.updates;
                    }
                    byWeek.put(String.valueOf(msg.message.topic_id), msg);
                    msg = all;
                    break;
                case 303:
                    if (seven == null) {
                        seven = msg;
                        msg = all;
                        break;
                    } else {
                        // For three 303s read, unread, unread, updates start at 0, 1 and 1. The
                        // second becomes 1 and the third 2, so seven ends as the third with 2.
                        msg.message.updates += seven.message.updates;
                        seven = msg;
                        msg = all;
                        break;
                    }
                case 331:
                    if (all != null) {
                        msg.message.updates += all.message.updates;
                    }
                    break;
                default:
                    // Messages of any other type are kept one by one, with no merging.
                    byDate.add(msg);
                    msg = all;
                    break;
            }
            all = msg;
        }
        if (all != null) {
            byDate.add(all);
        }
        if (seven != null) {
            byDate.add(seven);
        }
        byDate.addAll(byWeek.values());
        // Orders the result by MsgModel's natural ordering.
        Collections.sort(byDate);
        return byDate;
    }

    public void markMessageRead(Context context, MsgModel model) {
        submitLocalTask("setDataReaded", new MarkMessageReadTask(this, model, context));
    }

    public void deleteMessage(int position, MsgModel model) {
        submitLocalTask("del-msg", new DeleteMessageTask(this, model, position));
    }

    public boolean isSoundEnabled() {
        // appConfigurationManager is inherited, as this class declares none.
        return this.appConfigurationManager.get().isNotifyOpen();
    }

    public void setSoundEnabled(boolean enabled) {
        this.appConfigurationManager.get().setNotifyOpen(enabled);
    }

    /**
     * Reads the same disturb flag as isLightEnabled, so the two return the same value.
     */
    public boolean isVibrateEnabled() {
        return this.appConfigurationManager.get().isDisturbOpen();
    }

    public boolean isLightEnabled() {
        return this.appConfigurationManager.get().isDisturbOpen();
    }

    public boolean isPushEnabled() {
        return this.appConfigurationManager.get().isUseMiPush();
    }
}

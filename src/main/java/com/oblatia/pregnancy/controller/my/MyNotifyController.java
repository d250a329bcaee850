/*
 * Controller for the system notice list. loadSystemNotice submits a LoadSystemNoticeTask, which
 * queries by type and uses sortMessages and parseDate before posting a MyNotifyEvent. The
 * controller also exposes the remaining-days count from the user's calendar and marks single
 * records done by column id.
 */
package com.oblatia.pregnancy.controller.my;

import android.text.TextUtils;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.MsgModel;
import com.oblatia.pregnancy.manager.MessageManager;
import com.oblatia.pregnancy.middleware.utils.PregnancyUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class MyNotifyController extends PregnancyController {
    @Inject
    MessageManager messageManager;

    @Inject
    MyNotifyController() {
    }

    public static class MyNotifyEvent {
        public List<MsgModel> messages;

        public MyNotifyEvent(List<MsgModel> messages) {
            this.messages = messages;
        }
    }

    public int getNoticeCount() {
        // Computed by PregnancyUtil from the calendar returned by getUserCalendar.
        return PregnancyUtil.getInstance().getRemainingDays(getUserCalendar());
    }

    public void loadSystemNotice(int type) {
        submitLocalTask("getSystemNotice", new LoadSystemNoticeTask(this, type));
    }

    /**
     * Sorts the list in place and returns the same list. With ascending true an earlier
     * updated_date comes first; with false, the order is reversed.
     */
    static List<MsgModel> sortMessages(List<MsgModel> models, final boolean ascending) {
        Collections.sort(models, new Comparator<MsgModel>() {
            @Override
            public int compare(MsgModel object1, MsgModel object2) {
                return compareByDate(object1, object2);
            }

            public int compareByDate(MsgModel object1, MsgModel object2) {
                // parseDate replaces unparseable or missing dates with now, so such messages, and
                // those with no message body, sort as the newest.
                String date1 = object1.message == null ? null : object1.message.updated_date;
                String date2 = object2.message == null ? null : object2.message.updated_date;
                if (ascending) {
                    // Each comparison parses both dates again, with a new formatter each time.
                    return parseDate(date1).getTime().compareTo(parseDate(date2).getTime());
                }
                return parseDate(date2).getTime().compareTo(parseDate(date1).getTime());
            }
        });
        return models;
    }

    // Falls back to the current time when the text is empty or cannot be parsed.
    public static Calendar parseDate(String date) {
        Calendar calendar;
        try {
            if (TextUtils.isEmpty(date)) {
                calendar = Calendar.getInstance();
            } else {
                // Uses the default locale and time zone. DateFormat.parse may stop before the end
                // of the text, so trailing characters after a match are ignored.
                Date pdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
                calendar = Calendar.getInstance();
                calendar.setTime(pdate);
            }
        } catch (Exception e) {
            e.printStackTrace();
            calendar = Calendar.getInstance();
        }
        return calendar;
    }

    public void removeMessage(MsgModel data) {
        // Marks the stored record with this column id as done through the message manager.
        this.messageManager.markAsDone(data.getColumnId());
    }
}

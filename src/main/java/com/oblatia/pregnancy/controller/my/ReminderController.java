/*
 * Schedules, cancels and labels the app's local reminders. Each reminder type gets its time and
 * text from the current account mode, is saved through ReminderManager, and is armed as an
 * AlarmManager broadcast to PregnancySysChangeStaticReceiver. Daily tip text comes from a bundled
 * CSV asset that is parsed once into lookup tables keyed by a due-date offset, by the baby's day
 * count, or by menstrual phase and index. enableReminder and disableReminder run as background
 * tasks and report back by posting ReminderChangeEvent, which this EventBus-registered singleton
 * handles on the main thread to refresh item text and the row view. Mode, login and
 * relative-version events cancel the enabled reminders and rebuild the set; when an alarm fires,
 * showNotification shows it and arms that type's next occurrence.
 */
package com.oblatia.pregnancy.controller.my;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.csvreader.CsvReader;
import com.velmefen.yunqi.R;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.event.ModeChangeEvent;
import com.oblatia.app.common.event.RelativeVerChangeEvent;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.AntenatalCareUserDataDO;
import com.oblatia.pregnancy.data.ReminderDO;
import com.oblatia.pregnancy.data.ReminderItemModel;
import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.data.VaccineDO;
import com.oblatia.pregnancy.data.VaccineUserDO;
import com.oblatia.pregnancy.event.ReminderChangeEvent;
import com.oblatia.pregnancy.event.TabToMineEvent;
import com.oblatia.pregnancy.manager.my.ReminderManager;
import com.oblatia.pregnancy.middleware.utils.PregnancyUtil;
import com.oblatia.pregnancy.data.StatusModel;
import com.oblatia.pregnancy.push.BaseNotification;
import com.oblatia.pregnancy.push.manager.NotifyManager;
import com.oblatia.pregnancy.receiver.PregnancySysChangeStaticReceiver;
import com.oblatia.pregnancy.tools.manager.AntenatalCareUserDataManager;
import com.oblatia.pregnancy.tools.manager.MenstrualTimeManager;
import com.oblatia.pregnancy.tools.manager.VaccineManager;
import com.oblatia.pregnancy.tools.manager.VaccineUserDOManager;
import com.oblatia.pregnancy.tools.ui.tools.antenatalcare.AntenatalCareActivity;
import com.oblatia.pregnancy.tools.ui.tools.ovulatepaper.OvulatePaperActivity;
import com.oblatia.pregnancy.tools.ui.tools.tips.TipsDetailsActivity;
import com.oblatia.pregnancy.tools.ui.tools.vaccine.VaccineActivity;
import com.oblatia.pregnancy.ui.LocalNoticeDialogActivity;
import com.oblatia.pregnancy.ui.main.MainActivity;
import com.oblatia.pregnancy.ui.my.reminder.ReminderAdapter;
import com.oblatia.pregnancy.ui.welcome.WelcomeActivity;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * One injected instance holds reminderItems, photoItem and the parsed CSV tables, which every
 * caller and background task shares.
 */
@Singleton
public class ReminderController extends PregnancyController {
    public static final String TAG = "ReminderController";
    /**
     * Intent extra keys. KEY_TYPE holds the reminder type as a String (see buildAlarmIntent), so
     * readers convert it back with StringUtils.toInt or Integer.valueOf.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_CONTEXT = "context";
    public static final String KEY_NOTIFY_TIME = "notify_time";
    /**
     * Action of the alarm broadcast built in buildAlarmIntent. showNotification swaps in
     * ACTION_NOTIFY_CLICK on the intent that a shown notification wraps.
     */
    public static final String ACTION_REMINDERS = "quavolix.action.reminders";
    public static final String ACTION_NOTIFY_CLICK = "notifyclick.action.reminders";
    /**
     * Reminder types per account mode. refreshItems picks the array for getMode() 1, 2 or 3, and
     * any other mode yields no items.
     */
    private final int[] typesMode2 = new int[]{ReminderType.TYPE_OVULATION, ReminderType.TYPE_DAILY_TIPS, ReminderType.TYPE_EVENING_TIPS};
    private final int[] typesMode1 = new int[]{ReminderType.TYPE_ANTENATAL_CARE, ReminderType.TYPE_DAILY_TIPS, ReminderType.TYPE_DAILY_NOTE, ReminderType.TYPE_EVENING_TIPS};
    private final int[] typesMode3 = new int[]{ReminderType.TYPE_VACCINE, ReminderType.TYPE_DAILY_TIPS};
    /**
     * Live list shown to the user. A CopyOnWriteArrayList lets background tasks and main-thread
     * loops iterate while refreshItems clears and refills it.
     */
    private final List<ReminderItemModel> reminderItems = new CopyOnWriteArrayList<>();
    private final String idKey = "id";
    private final String daysKey = "days";
    /**
     * Upper bound on the mode 3 day count. getRowField clamps its day key to this value, and past
     * it isOverMaxDays switches daily tips to default text and the home tab.
     */
    private final int maxDays = 1096;
    /**
     * Column positions within a CSV row. idIndex and topicIdIndex both point at column 3, which
     * getTopicId and fillTipsExtras parse as an integer topic id.
     */
    private final int idIndex = 3;
    private final int titleIndex = 4;
    private final int summaryIndex = 5;
    private final int urlIndex = 6;
    private final int imageIndex = 7;
    /**
     * Set by fillTipsExtras when the row's topic column is empty. showNotification checks the same
     * key and then shows no dialog.
     */
    private final String NOT_FIND_TOPIC_ID_KEY = "not_find_topic_id";
    private final int topicIdIndex = 3;
    /**
     * Application context taken in the constructor and used for strings, alarms and pending
     * intents.
     */
    private final Context appContext;
    /**
     * dagger Lazy wrappers: each manager is obtained on the first get() call rather than at
     * construction.
     */
    @Inject
    Lazy<ReminderManager> reminderManager;
    @Inject
    Lazy<VaccineManager> vaccineManager;
    @Inject
    Lazy<VaccineUserDOManager> vaccineUserDOManager;
    @Inject
    Lazy<AntenatalCareUserDataManager> antenatalCareUserDataManager;
    @Inject
    Lazy<MenstrualTimeManager> menstrualTimeManager;
    /**
     * Photo reminder item kept outside reminderItems. reloadAndReschedule rebuilds and enables it
     * on every reload, whatever the mode.
     */
    private ReminderItemModel photoItem = new ReminderItemModel();
    /**
     * Every CSV record. This list is also the lock and the already-loaded flag for
     * loadReminderRows. The four phase lists below keep pre-pregnancy rows in file order, and
     * getRowField indexes them with StatusModel.index.
     */
    private final ArrayList<String[]> allRows = new ArrayList<>();
    private final ArrayList<String[]> conditioningRows = new ArrayList<>(); // 调理安经期
    private final ArrayList<String[]> postMenstrualRows = new ArrayList<>();// 经后燃脂期
    private final ArrayList<String[]> ovulationRows = new ArrayList<>(); // 排卵丰胸期
    private final ArrayList<String[]> skinRows = new ArrayList<>(); // 肌肤失衡期

    /**
     * Pregnancy rows keyed by the trimmed third column and looked up with the clamped due-date
     * offset from getRowField mode 1. motherRowsByDay is keyed the same way, by the baby's day
     * count in 1..maxDays.
     */
    private final Map<String, String[]> pregnancyRowsByWeek = new HashMap<String, String[]>();
    private final Map<String, String[]> motherRowsByDay = new HashMap<String, String[]>();
    private final NotifyManager notifyManager = NotifyManager.getInstance();


    /**
     * Registration with EventBus here makes the onEventMainThread handlers below receive events as
     * soon as the instance exists.
     */
    @Inject
    public ReminderController() {
        appContext = PregnancyApp.getContext();
        EventBus.getDefault().register(this);
    }

    /**
     * Parses the asset at most once. The synchronized block and the non-empty check make
     * concurrent and repeat calls return once allRows holds any row. Each record goes into allRows
     * and, by its first column, into the pregnancy, mother or phase tables; records of other kinds
     * stay only in allRows. Because column 2 is trimmed and used as a map key, a later row with
     * the same key replaces an earlier one.
     */
    private void loadReminderRows() {
        synchronized (allRows) {
            if (allRows.size() > 0) return;
            InputStream inputStream = null;
            try {
                inputStream = PregnancyApp.getContext().getAssets()
                        .open("push_message.wa");
                // The asset bytes are decoded as GBK.
                CsvReader reader = new CsvReader(inputStream, Charset.forName("GBK"));
                String[] row;
                while (reader.readRecord()) {
                    row = reader.getValues();
                    allRows.add(row);
                    switch (row[0]) {
                        case "辣妈":
                            motherRowsByDay.put(row[2].trim(), row);
                            break;
                        case "怀孕":
                            pregnancyRowsByWeek.put(row[2].trim(), row);
                            break;
                        case "备孕":
                            // A pre-pregnancy row whose second column matches none of the four
                            // phase names is kept only in allRows.
                            if ("调理安经期".equals(row[1]))
                                conditioningRows.add(row);
                            else if ("经后燃脂期".equals(row[1]))
                                postMenstrualRows.add(row);
                            else if ("排卵丰胸期".equals(row[1]))
                                ovulationRows.add(row);
                            else if ("肌肤失衡期".equals(row[1]))
                                skinRows.add(row);
                            break;
                        default:
                            break;
                    }
                }
                reader.close();
            } catch (Exception e) {
                LogUtils.error(e.getLocalizedMessage());
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rebuilds reminderItems from ReminderManager using the current mode's type list, the week
     * code and the day count. The list is cleared first, so an unknown mode leaves it empty.
     */
    public void refreshItems() {
        int mode = accountManager.get().getMode();
        reminderItems.clear();
        switch (mode) {
            case 1:
                // getCurrentWeekCode and getPregnancyDays are passed in every mode; outside their
                // own mode they return sentinels (-1 or -2, and -1).
                reminderItems.addAll(reminderManager.get().getReminderItems(typesMode1, getCurrentWeekCode(), getPregnancyDays()));
                break;
            case 2:
                reminderItems.addAll(reminderManager.get().getReminderItems(typesMode2, getCurrentWeekCode(), getPregnancyDays()));
                break;
            case 3:
                reminderItems.addAll(reminderManager.get().getReminderItems(typesMode3, getCurrentWeekCode(), getPregnancyDays()));
                break;
            default:
                break;
        }
    }

    /**
     * Fills the list on first use and returns the shared field itself, so callers see later
     * refreshes and clears.
     */
    public List<ReminderItemModel> getItems() {
        if (reminderItems.size() == 0) {
            refreshItems();
        }
        return reminderItems;
    }

    /**
     * Recomputes the countdown and time text of every item; the holder is null, so no view is
     * touched.
     */
    public void refreshItemTimes() {
        for (ReminderItemModel item : reminderItems) {
            updateItemView(item, null);
        }
    }

    /**
     * Sets item.strTimeDelay to the time left until the alarm and item.strTime to a type-specific
     * label, then copies both to the row view when one is given. A null item, a closed item, or
     * one without reminderDO or a computed calendar only gets the not-enabled label and, when the
     * item is non-null, its closed string.
     */
    private void updateItemView(ReminderItemModel item, ReminderAdapter.ViewHolder holder) {
        if (item == null || item.reminderDO == null || !item.bOpen || item.reminderDO.calendar == null) {
            if (holder != null) {
                holder.delayView.setText("未开启");
                if (item != null)
                    holder.timeView.setText(item.getCloseString());
            }
            return;
        }
        // Alarm millis minus now. The difference is negative once the alarm time has passed, and
        // getIntevalValue formats it.
        item.strTimeDelay = item.getIntevalValue(item.reminderDO.calendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis());
        // Daily tips: with no compute date the label reads as every day at the reminder time; with
        // one it shows that date and the time.
        if (item.nType == ReminderType.TYPE_DAILY_TIPS) {
            if (getPregnancyDays() > 360) {
                item.strTime = item.reminderDO.strComputeDate == null ? StringUtils
                        .concat("每天  ", item.reminderDO.getStrReminderTime()) : StringUtils
                        .concat(item.reminderDO.strComputeDate, "  ", item.reminderDO.getStrReminderTime());
            } else {
                item.strTime = item.reminderDO.strComputeDate == null ? StringUtils
                        .concat("每天  ", item.reminderDO.getStrReminderTime()) : StringUtils
                        .concat(item.reminderDO.strComputeDate, "  ", item.reminderDO.getStrReminderTime());
            }
        } else if (item.nType == ReminderType.TYPE_ANTENATAL_CARE) {
            // 产检提醒不更新时间文本
        } else if (item.nType == ReminderType.TYPE_VACCINE) {
            // alarm_inadvance is the day gap from notice time to vaccination date. It selects the
            // prefix: 2 means two days ahead, 1 one day ahead, 0 the day itself, and any other
            // value leaves the prefix empty.
            String strDay = "";
            switch (item.reminderDO.alarm_inadvance) {
                case 2:
                    strDay = "提前两天  ";
                    break;
                case 1:
                    strDay = "提前一天  ";
                    break;
                case 0:
                    strDay = "接种当天  ";
                    break;
                default:
                    break;
            }
            item.strTime = StringUtils.concat(strDay,
                    item.reminderDO.getStrReminderTime());
        } else if (item.nType == ReminderType.TYPE_OVULATION) {
            // No compute date means setMenstrualComputeDate found today inside the fertile window,
            // so the label reads as daily during that period. With a date, a positive day count
            // from the date to today (as with the 1970-01-01 marker) shows a waiting message
            // instead of a time.
            if (item.reminderDO.strComputeDate == null) {
                item.strTime = StringUtils.concat("易孕期 每天  ", item.reminderDO.getStrReminderTime());
            } else {
                int compare = DateUtils.daysBetween(DateUtils.parseDate(item.reminderDO.strComputeDate), Calendar.getInstance());
                if (compare > 0) {
                    item.strTime = "耐心等待好“孕”降临吧~";
                } else {
                    item.strTime = StringUtils.concat(item.reminderDO.strComputeDate, "  ", item.reminderDO.getStrReminderTime());
                }
            }
        } else if (item.nType == ReminderType.TYPE_EVENING_TIPS) {
            item.strTime = item.reminderDO.strComputeDate == null ? StringUtils
                    .concat("每天 ", item.reminderDO.getStrReminderTime()) : StringUtils
                    .concat(item.reminderDO.strComputeDate, "  ", item.reminderDO.getStrReminderTime());
        } else if (item.nType == ReminderType.TYPE_DAILY_NOTE) {
            item.strTime = item.reminderDO.strComputeDate == null ? StringUtils
                    .concat("每天  ", item.reminderDO.getStrReminderTime()) : StringUtils
                    .concat(item.reminderDO.strComputeDate, "  ", item.reminderDO.getStrReminderTime());
        } else {
            // Types without their own branch, such as the photo reminder, read the strReminderTime
            // field directly instead of the getter.
            item.strTime = item.reminderDO.strComputeDate == null ? StringUtils
                    .concat("每天  ", item.reminderDO.strReminderTime) : StringUtils
                    .concat(item.reminderDO.strComputeDate, "  ", item.reminderDO.strReminderTime);
        }
        if (holder != null) {
            holder.delayView.setText(item.strTimeDelay);
            holder.timeView.setText(item.strTime);
        }
    }

    /**
     * Handles events posted by the background tasks in enableReminder and disableReminder, so the
     * view update runs on the main thread.
     */
    public void onEventMainThread(ReminderChangeEvent event) {
        updateItemView(event.item, event.holder);
    }

    /**
     * Mode, login and relative-version changes all rebuild the reminder set through
     * rescheduleEnabled.
     */
    @Cost
    public void onEventMainThread(ModeChangeEvent event) {
        rescheduleEnabled();
    }

    public void onEventMainThread(LoginEvent event) {
        rescheduleEnabled();
    }

    public void onEventMainThread(RelativeVerChangeEvent event) {
        rescheduleEnabled();
    }

    public void onEventMainThread(TabToMineEvent event) {
        reportSettingStatistics();
    }

    /**
     * Mode 1 returns the first element of getPregnancyWeeksAndDays for the due date, mode 2
     * returns -1, and any other mode -2. The same value is passed as the minute to setReminderTime
     * in mode 1 and in setEveningWeekTime.
     */
    private int getCurrentWeekCode() {
        return accountManager.get().getMode() == 1 ? PregnancyUtil.getPregnancyWeeksAndDays(mUserInfoManager.get().getYuChanQiCalendar())[0] : accountManager.get().getMode() == 2 ? -1 : -2;
    }

    private void refreshVaccines(final HttpHelper httpHelper) {
        vaccineUserDOManager.get().syncVaccines(httpHelper, accountManager.get().getUserId());
    }

    /**
     * Runs as a local task. It moves each record that has a vaccination time so its notice falls
     * preDay days earlier at hour:minute, marks it for upload and saves it, then re-enables the
     * vaccine reminder and syncs with the server. Example: vaccination on the 10th with preDay 2,
     * hour 9 and minute 0 gives a notice at 9:00 on the 8th; Calendar normalises a day of 0 or
     * below into the previous month.
     */
    public void updateVaccineNotice(final int preDay, final int reminderForDays, final int hour, final int minute, final ReminderItemModel item, final ReminderAdapter.ViewHolder holder, final boolean force) {
        String dbKey = "updateVaccineDO";
        submitLocalTask(dbKey, new HttpRunnable() {

            @Override
            public void run() {
                long accountId = getAccountId();
                List<VaccineUserDO> vaccines = vaccineUserDOManager.get().getUserVaccines(babyMultiManager.get().getBabyBirthdayCalendar(), accountManager.get().getUserId());
                for (VaccineUserDO vaccine : vaccines) {
                    // Records with no vaccination time keep their existing notice time.
                    if (vaccine == null || vaccine.getVaccinate_time() == 0) continue;
                    Calendar vaccineCal = DateUtils.parseDate(DateUtils.formatMillis(vaccine
                            .getVaccinate_time()));
                    vaccineCal.set(vaccineCal.get(Calendar.YEAR),
                            vaccineCal.get(Calendar.MONTH),
                            vaccineCal.get(Calendar.DAY_OF_MONTH) - preDay, hour, minute);
                    vaccine.setNotice_time(vaccineCal.getTimeInMillis());
                    vaccine.setIsUpLoad(false);
                    vaccineUserDOManager.get().updateVaccine(accountId, vaccine);
                }
                // Called only after every record is saved, so setVaccineReminder picks the next
                // vaccine from the updated notice times.
                enableReminder(item, holder, force);
                refreshVaccines(getHttpHelper());
            }
        });
    }

    /**
     * Fetches antenatal records from the server only when none are stored for the account, then
     * returns the stored list for the due date.
     */
    private List<AntenatalCareUserDataDO> loadAntenatalData(HttpHelper httpHelper) {
        long accountId = getAccountId();
        Calendar expectCalendar = getUserCalendar();
        if (!antenatalCareUserDataManager.get().hasUserData(accountId)) {
            antenatalCareUserDataManager.get().refreshFromServer(httpHelper, expectCalendar, accountId);
        }
        return antenatalCareUserDataManager.get().getUserDataList(accountId, expectCalendar);
    }

    /**
     * Points the reminder at the next unmarked antenatal record. alarm_inadvance becomes the day
     * gap from its notice time to the visit, days becomes the record's time, and the compute date
     * and hour:minute come from the notice time. With no such record, alarm_inadvance is -1 and
     * enable is false, so setContent picks the all-done text and scheduleAlarm arms nothing unless
     * enableReminder was forced.
     */
    private void setAntenatalReminder(ReminderDO reminderDO, HttpHelper httpHelper) {
        long accountId = getAccountId();
        Calendar expectCalendar = getUserCalendar();
        if (!antenatalCareUserDataManager.get().hasUserData(accountId)) {
            antenatalCareUserDataManager.get().refreshFromServer(httpHelper, expectCalendar, accountId);
        }
        AntenatalCareUserDataDO userData = antenatalCareUserDataManager.get().getNextUnmarkedData(accountId, expectCalendar);
        if (userData == null) {
            reminderDO.setAlarm_inadvance(-1);
            reminderDO.enable = false;
        } else {
            long reminderTime = userData.getNoticeTime();
            long antenatalTime = userData.getAntenatalTime();
            Calendar reminderCalendar = Calendar.getInstance();
            reminderCalendar.setTimeInMillis(reminderTime);
            Calendar antenatalCalendar = Calendar.getInstance();
            antenatalCalendar.setTimeInMillis(antenatalTime);
            // Example: a notice on the 3rd and a visit on the 5th give 2, which setContent turns
            // into the "2 days later" wording.
            reminderDO.setAlarm_inadvance(DateUtils.daysBetween(reminderCalendar, antenatalCalendar));
            reminderDO.setDays(userData.getTime());
            reminderDO.setComputeDate(DateUtils.formatCalendar(reminderCalendar));

            reminderDO.setReminderTime(reminderCalendar.get(Calendar.HOUR_OF_DAY), reminderCalendar.get(Calendar.MINUTE));
        }
    }

    /**
     * Works like the antenatal case. The account's vaccine list is created from the server when
     * none is stored, then the next vaccine to notify supplies the day gap, date and time. If none
     * is left, alarm_inadvance is -1 and enable is false.
     */
    private void setVaccineReminder(ReminderDO reminderDO, HttpHelper httpHelper) {
        long accountId = getAccountId();
        Calendar babyCalendar = getBabyCalendar();
        if (!vaccineUserDOManager.get().hasUserVaccines(accountId)) {
            initVaccineUsers(accountId, httpHelper, babyCalendar);
        }
        VaccineUserDO vaccine = vaccineUserDOManager.get().getNextNoticeVaccine(accountManager.get().getUserId(), getBabyDate());
        if (vaccine != null) {
            Calendar reminderCalendar = Calendar.getInstance();
            reminderCalendar.setTimeInMillis(vaccine.getNotice_time());
            Calendar caculateCal = Calendar.getInstance();
            caculateCal.setTimeInMillis(vaccine.getVaccinate_time());
            reminderDO.setAlarm_inadvance(DateUtils.daysBetween(reminderCalendar, caculateCal));
            reminderDO.setComputeDate(DateUtils.formatCalendar(reminderCalendar));
            reminderDO.setReminderTime(reminderCalendar.get(Calendar.HOUR_OF_DAY), reminderCalendar.get(Calendar.MINUTE));
        } else {
            reminderDO.setAlarm_inadvance(-1);
            reminderDO.enable = false;
        }
    }

    /**
     * Builds the account's vaccine records from the server list. Non-zero times are multiplied by
     * 1000 to get milliseconds; a zero time is replaced by a date computed from the birth calendar
     * and the vaccine's month. A notice time of -1 is kept as -1. A null or failed result saves
     * nothing.
     */
    private void initVaccineUsers(long accountId, HttpHelper httpHelper, Calendar birthCal) {
        HttpResult<List<VaccineDO>> result = vaccineManager.get().requestVaccines(httpHelper, 1);
        List<VaccineDO> vaccines = (result != null && result.isSuccess()) ? result.getResult() : null;
        if (vaccines != null) {
            List<VaccineUserDO> userVaccines = new ArrayList<>();
            for (VaccineDO vaccine : vaccines) {
                VaccineUserDO userVaccine = new VaccineUserDO();
                userVaccine.setVid(vaccine.getVid());
                userVaccine.setUserId(accountId);
                userVaccine.setIs_mark(vaccine.getIs_mark());
                userVaccine.setMonth(vaccine.getMonth());
                if (vaccine.getVaccinate_time() != 0) {
                    userVaccine.setVaccinate_time(vaccine.getVaccinate_time() * 1000l);
                } else {
                    userVaccine.setVaccinate_time(vaccineUserDOManager.get().getVaccinateCalendar(birthCal, vaccine.getMonth()).getTimeInMillis());
                }
                if (vaccine.getNotice_time() == -1) {
                    userVaccine.setNotice_time(-1);
                } else if (vaccine.getNotice_time() != 0) {
                    userVaccine.setNotice_time(vaccine.getNotice_time() * 1000l);
                } else {
                    userVaccine.setNotice_time(vaccineUserDOManager.get().getNoticeCalendar(birthCal, vaccine.getMonth()).getTimeInMillis());
                }
                userVaccines.add(userVaccine);
            }
            vaccineUserDOManager.get().saveUserVaccines(accountId, userVaccines);
        }
    }

    /**
     * Sets hour 10 with a minute that depends on the mode. Mode 1 uses the week code, mode 2 uses
     * 0/15/30/45 for statuses 1 to 4 (other statuses set nothing here), and mode 3 uses (days
     * since birth mod 360) / 6. Example: 400 days gives 40 / 6 = 6, so 10:06.
     */
    private void setMorningStatusTime(ReminderDO reminderDO) {
        PregnancyUtil ovulation = PregnancyUtil.getInstance();
        switch (accountManager.get().getMode()) {
            case 1:
                reminderDO.setReminderTime(10, getCurrentWeekCode());
                break;
            case 2:
                StatusModel model = ovulation.getStatusAndIndexByUser(Calendar.getInstance(), mUserInfoManager.get().getUserInfo(), menstrualTimeManager.get().getFirstMenstrualTime(accountManager.get().getUserId(), getUserId4()));
                if (model.status == 1) {
                    reminderDO.setReminderTime(10, 0);
                } else if (model.status == 2) {
                    reminderDO.setReminderTime(10, 15);
                } else if (model.status == 3) {
                    reminderDO.setReminderTime(10, 30);
                } else if (model.status == 4) {
                    reminderDO.setReminderTime(10, 45);
                }
                break;
            case 3:
                reminderDO.setReminderTime(10, (DateUtils.daysBetween(getBabyDate(), Calendar.getInstance()) % 360) / 6);
                break;
            default:
                break;
        }
    }

    /**
     * Computes the fertile window from the last period start, or from 15 days ago when none is
     * stored. The start moves forward by cycle length minus 19 days; the end is the start plus 10
     * days and 10 hours. If today is inside the window, the compute date is cleared; if the start
     * is still ahead, it becomes the date; if the window has passed, the 1970-01-01 marker is
     * stored. Example: a 28-day cycle with a period on the 1st gives a start on the 10th.
     */
    private void setMenstrualComputeDate(ReminderDO reminderDO) {
        Calendar lastMenCal = menstrualTimeManager.get().getStartCalendar(accountManager.get().getUserId(), getUserId4());
        if (lastMenCal == null) {
            lastMenCal = Calendar.getInstance();
            lastMenCal.add(Calendar.DAY_OF_YEAR, -15);
        }
        Calendar today = Calendar.getInstance();
        lastMenCal.add(Calendar.DAY_OF_MONTH, mUserInfoManager.get().getPeriodCircle2() - 19);
        Calendar expectIgnoreTimeCal = (Calendar) lastMenCal.clone();
        expectIgnoreTimeCal.add(Calendar.DAY_OF_MONTH, 10);
        expectIgnoreTimeCal.add(Calendar.HOUR_OF_DAY, 10);
        if (DateUtils.daysBetween(expectIgnoreTimeCal, today) < 0 && DateUtils.daysBetween(lastMenCal, today) >= 0) {
            reminderDO.setComputeDate(null);
        } else if (DateUtils.daysBetween(lastMenCal, today) < 0) {
            reminderDO.setComputeDate(DateUtils.formatCalendar(lastMenCal));
        } else if (DateUtils.daysBetween(expectIgnoreTimeCal, today) >= 0) {
            reminderDO.setComputeDate("1970-01-01");
        }
    }

    /**
     * Runs the type's setup, then computeCalendar turns the stored date and time into
     * reminderDO.calendar, which scheduleAlarm and updateItemView rely on. Types without a case
     * get only computeCalendar.
     */
    private void prepareReminder(ReminderDO reminderDO, HttpHelper httpHelper) {
        switch (reminderDO.type) {
            case ReminderType.TYPE_ANTENATAL_CARE:
                setAntenatalReminder(reminderDO, httpHelper);
                break;
            case ReminderType.TYPE_DAILY_TIPS:
                setMorningStatusTime(reminderDO);
                break;
            case ReminderType.TYPE_EVENING_TIPS:
                setEveningStatusTime(reminderDO);
                break;
            case ReminderType.TYPE_DAILY_NOTE:
                setEveningWeekTime(reminderDO);
                break;
            case ReminderType.TYPE_OVULATION:
                setMenstrualComputeDate(reminderDO);
                break;
            case ReminderType.TYPE_VACCINE:
                setVaccineReminder(reminderDO, httpHelper);
                break;
            case ReminderType.TYPE_PHOTO:
                setNightTime(reminderDO);
                break;
            default:
                break;
        }
        reminderDO.computeCalendar();
    }

    /**
     * Fills strContent for the listed types only; other types keep whatever ReminderDO already
     * holds. For antenatal and vaccine reminders, alarm_inadvance above 1 gives "N days later", 1
     * gives tomorrow, 0 gives today, and a negative value gives the all-done text.
     */
    private void setContent(ReminderDO reminderDO) {
        switch (reminderDO.type) {
            case ReminderType.TYPE_ANTENATAL_CARE:
                if (reminderDO.alarm_inadvance > 1) {
                    reminderDO.strContent = appContext.getString(R.string.push_content_chanjian, reminderDO.alarm_inadvance + "天后");
                } else if (reminderDO.alarm_inadvance == 1) {
                    reminderDO.strContent = appContext.getString(R.string.push_content_chanjian, "明天");
                } else if (reminderDO.alarm_inadvance == 0) {
                    reminderDO.strContent = appContext.getString(R.string.push_content_chanjian, "今天");
                } else if (reminderDO.alarm_inadvance < 0) {
                    reminderDO.strContent = appContext.getString(R.string.reminder_chanjian_all_done);
                }
                break;
            case ReminderType.TYPE_DAILY_TIPS:
                // Past maxDays in mode 3 a fixed default string is used. Otherwise the summary
                // column of today's row is used, which is null when no row matches.
                if (isOverMaxDays()) {
                    reminderDO.strContent = PregnancyApp.getContext().getString(
                            R.string.reminder_jianyi_default_content);
                } else {
                    reminderDO.strContent = getRowField(summaryIndex);
                }
                break;
            case ReminderType.TYPE_PHOTO:
                reminderDO.strContent = getBabyTimeStub().getPhotoTip();
                break;
            case ReminderType.TYPE_VACCINE:
                if (reminderDO.alarm_inadvance > 1) {
                    reminderDO.strContent = appContext.getString(R.string.push_content_yimiao, reminderDO.alarm_inadvance + "天后");
                } else if (reminderDO.alarm_inadvance == 1) {
                    reminderDO.strContent = appContext.getString(R.string.push_content_yimiao, "明天");
                } else if (reminderDO.alarm_inadvance == 0) {
                    reminderDO.strContent = appContext.getString(R.string.push_content_yimiao, "今天");
                } else if (reminderDO.alarm_inadvance < 0) {
                    reminderDO.strContent = appContext.getString(R.string.reminder_all_done);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds a type's ReminderDO in a network task keyed by type. It computes fresh time and
     * text, keeps the user's own date, lead days and time when the item is user-set and a saved
     * record exists, then saves, re-arms the alarm and posts ReminderChangeEvent. force turns on
     * both enable and enableByUser; without force, enableByUser carries over from the item's
     * current record.
     */
    public void enableReminder(final ReminderItemModel item, final ReminderAdapter.ViewHolder holder, final boolean force) {
        String dbKey = "enable-reminder" + item.nType;
        submitNetworkTask(dbKey, new HttpRunnable() {

            @Override
            public void run() {
                ReminderDO oldRDO = null;
                // Vaccine and antenatal reminders never reuse the saved record; their times always
                // come from the next due record.
                if (item.nType != ReminderType.TYPE_VACCINE && item.nType != ReminderType.TYPE_ANTENATAL_CARE)
                    oldRDO = reminderManager.get().getReminderByType(item.nType);
                ReminderDO reminderDO = new ReminderDO(item.nType);

                prepareReminder(reminderDO, getHttpHelper());
                reminderDO.setUserset(item.getUserset());
                if (oldRDO != null && reminderDO.getUserset()) {
                    reminderDO.setComputeDate(oldRDO.getStrComputeDate());
                    reminderDO.setAlarm_inadvance(oldRDO.getAlarm_inadvance());
                    reminderDO.setStrReminderTime(oldRDO.getStrReminderTime());
                    // Recomputed because the date and time were overwritten after prepareReminder
                    // had already built the calendar.
                    reminderDO.computeCalendar();
                }
                // Content is set after the user-set override, so the day-gap wording matches the
                // alarm_inadvance that is kept.
                setContent(reminderDO);
                if (force || (item.reminderDO != null && item.reminderDO.enableByUser)) {
                    reminderDO.enableByUser = true;
                }
                if (force) {
                    reminderDO.enable = true;
                }
                // Saved first, then any armed alarm for the type is cancelled and a new one is
                // armed; scheduleAlarm may still arm nothing if the reminder is disabled or
                // already past.
                saveReminder(reminderDO);
                cancelAlarm(reminderDO);
                scheduleAlarm(reminderDO, false, 0);
                // The item is mutated on the task thread before the event reaches the main thread.
                item.reminderDO = reminderDO;
                item.bOpen = true;
                item.setTimeSelectPos();
                EventBus.getDefault().post(new ReminderChangeEvent(item, holder));
            }
        });
    }

    public void saveReminder(ReminderDO reminderDO) {
        reminderManager.get().saveReminder(reminderDO);
    }

    /**
     * Cancels the alarm of the saved record for the type. Only force persists the change, marking
     * the record as set by the user and disabled; without force the stored record keeps its state.
     * The item is closed either way.
     */
    public void disableReminder(final ReminderItemModel item, final ReminderAdapter.ViewHolder holder, final boolean force) {
        String dbKey = "disable-reminder" + item.nType;
        submitNetworkTask(dbKey, new HttpRunnable() {

            @Override
            public void run() {
                ReminderDO reminderDO = reminderManager.get().getReminderByType(item.nType);
                cancelAlarm(reminderDO);
                if (force) {
                    reminderDO.enableByUser = true;
                    reminderDO.enable = false;
                    reminderManager.get().saveReminder(reminderDO);
                }
                item.reminderDO = null;
                item.bOpen = false;
                EventBus.getDefault().post(new ReminderChangeEvent(item, holder));
            }
        });
    }

    /**
     * Reads the type back from the fired intent and re-enables it without force, which computes
     * and arms that type's next occurrence.
     */
    private void scheduleFromIntent(Intent intent) {
        int type = StringUtils.toInt(intent.getStringExtra(KEY_TYPE));
        ReminderItemModel item = reminderManager.get().buildReminderItem(type, getCurrentWeekCode(), getPregnancyDays());
        enableReminder(item, null, false);
    }

    public boolean hasReminder(int type) {
        return reminderManager.get().isReminderEnabled(type);
    }

    /**
     * Arms a one-shot or repeating RTC_WAKEUP broadcast at reminderDO.calendar. It returns false
     * without arming when the reminder is disabled or its time has passed; for example, a 10:05
     * reminder computed at 10:30 is skipped. The request code is the type, and FLAG_CANCEL_CURRENT
     * replaces the pending intent of the same type.
     */
    private boolean scheduleAlarm(ReminderDO reminderDO, boolean repeat, long inteval) {
        if (!reminderDO.enable) return false;
        // Seconds are zeroed before the past-time check, so the alarm targets the start of the
        // minute.
        reminderDO.calendar.set(Calendar.SECOND, 0);
        if (reminderDO.calendar.getTimeInMillis() < System.currentTimeMillis()) {
            return false;
        }
        Intent intent = buildAlarmIntent(String.valueOf(reminderDO.type), reminderDO.columnId, reminderDO.strContent, reminderDO.calendar);
        if (reminderDO.type == ReminderType.TYPE_ANTENATAL_CARE) {
            // Antenatal alarms also carry the record's days value, which resolveTargetIntent
            // passes on to AntenatalCareActivity.
            intent.putExtra(daysKey, reminderDO.days);
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, reminderDO.type, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mAlarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        if (!repeat) {
            mAlarmManager.set(AlarmManager.RTC_WAKEUP, reminderDO.calendar.getTimeInMillis(), pendingIntent);
        } else {
            mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, reminderDO.calendar.getTimeInMillis(), inteval, pendingIntent);
        }
        return true;
    }

    /**
     * Builds an intent with the same action and receiver class, under the same request code, so
     * the PendingIntent matches the one from scheduleAlarm; extras play no part in that match.
     */
    private void cancelAlarm(ReminderDO reminderDO) {
        Intent intent = buildAlarmIntent(String.valueOf(reminderDO.type), reminderDO.columnId, reminderDO.strContent, reminderDO.calendar);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, reminderDO.type, intent, 0);
        if (pendingIntent != null) {
            AlarmManager mAlarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
            mAlarmManager.cancel(pendingIntent);
        }
    }

    /**
     * The parameter named accountId receives reminderDO.columnId and is stored under idKey. The
     * type is stored as a String, and null content becomes an empty string.
     */
    private Intent buildAlarmIntent(String type, long accountId, String content, Calendar targetTime) {
        Intent intent = new Intent(ACTION_REMINDERS);
        intent.setClass(appContext, PregnancySysChangeStaticReceiver.class);
        intent.putExtra(idKey, accountId);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_CONTEXT, content == null ? "" : content);
        intent.putExtra(KEY_NOTIFY_TIME, targetTime.getTimeInMillis());
        return intent;
    }

    /**
     * Parses the topic column of today's row. A null or non-numeric value is caught and gives "0".
     */
    public String getTopicId() {
        int topicId = 0;
        try {
            String topicString = getRowField(topicIdIndex);
            topicId = Integer.parseInt(topicString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(topicId);
    }

    /**
     * Packs today's row (url with the from parameter, summary, title, image, topic id) into a
     * one-element SerializableList under "topic". An empty topic column sets NOT_FIND_TOPIC_ID_KEY
     * and leaves the id at 0; a non-numeric one also gives 0 but sets no flag.
     */
    private void fillTipsExtras(Intent intent) {
        TipsDetailDO detailDO = new TipsDetailDO();
        detailDO.setUrl(getTipsUrl());
        detailDO.setSummary(getRowField(summaryIndex));
        detailDO.setTitle(getRowField(titleIndex));
        detailDO.setImage(getRowField(imageIndex));
        int topicId = 0;
        String topicString = getRowField(topicIdIndex);
        try {
            if (!TextUtils.isEmpty(topicString)) {
                topicId = Integer.parseInt(topicString);
            } else {
                intent.putExtra(NOT_FIND_TOPIC_ID_KEY, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        detailDO.setId(topicId);
        List<TipsDetailDO> details = new ArrayList<TipsDetailDO>();
        details.add(detailDO);
        intent.putExtra("topic", new SerializableList(details));
        intent.putExtra("source", appContext.getString(R.string.my_reminder));
    }

    /**
     * Retargets the fired intent, with its extras, at the screen for its type and adds NEW_TASK
     * and CLEAR_TOP. Daily tips past maxDays and unknown types go to MainActivity's home tab, and
     * photo reminders go to its timeline tab. With showWelcome, the result is instead a
     * WelcomeActivity intent carrying the target under intent_for_jump.
     */
    public Intent resolveTargetIntent(Intent intent, boolean showWelcome) {
        Class<?> targetClass = null;
        int type = StringUtils.toInt(intent.getStringExtra(KEY_TYPE));
        switch (type) {
            case ReminderType.TYPE_ANTENATAL_CARE:
                // Re-puts days with a default of 0, so the target always finds an int even when
                // the alarm carried none.
                intent.putExtra(daysKey, intent.getIntExtra(daysKey, 0));
                targetClass = AntenatalCareActivity.class;
                break;
            case ReminderType.TYPE_DAILY_TIPS:
                if (isOverMaxDays()) {
                    targetClass = MainActivity.class;
                    intent.putExtra("tab_key", "/home");
                } else {
                    fillTipsExtras(intent);
                    targetClass = TipsDetailsActivity.class;
                }
                break;
            case ReminderType.TYPE_VACCINE:
                targetClass = VaccineActivity.class;
                break;
            case ReminderType.TYPE_OVULATION:
                targetClass = OvulatePaperActivity.class;
                break;
            case ReminderType.TYPE_PHOTO:
                targetClass = MainActivity.class;
                intent.putExtra("tab_key", "/timeline/homepage");
                break;
            default:
                targetClass = MainActivity.class;
                intent.putExtra("tab_key", "/home");
                break;
        }
        if (targetClass != null)
            intent.setClass(appContext, targetClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (showWelcome) {
            Intent welcomeIntent = new Intent(appContext, WelcomeActivity.class);
            welcomeIntent.putExtra("need_to_jump", true);
            welcomeIntent.putExtra("intent_for_jump", intent);
            welcomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent = welcomeIntent;
        }
        return intent;
    }

    /**
     * Does nothing in the friend version. Otherwise it loads the CSV, rebuilds the items and
     * re-enables each open item without force, then rebuilds and enables the photo reminder. Each
     * enable is queued as its own per-type task, so this returns before any alarm is armed.
     */
    public void reloadAndReschedule() {
        if (accountManager.get().isFriendVersion()) return;
        loadReminderRows();
        refreshItems();
        for (ReminderItemModel item : reminderItems) {
            if (item.bOpen) {
                enableReminder(item, null, false);
            }
        }
        photoItem = reminderManager.get().buildReminderItem(ReminderType.TYPE_PHOTO, getCurrentWeekCode(), getPregnancyDays());
        enableReminder(photoItem, null, false);
    }

    /**
     * Cancels the alarm of every stored enabled reminder without changing its saved state, then
     * reloads and re-arms through reloadAndReschedule.
     */
    private void rescheduleEnabled() {
        List<ReminderDO> items = reminderManager.get().getRemindersByEnabled(true);
        if (items != null) {
            for (ReminderDO item : items) {
                ReminderItemModel model = new ReminderItemModel();
                model.initData_reminderDO(item, getCurrentWeekCode(), getPregnancyDays());
                disableReminder(model, null, false);
            }
        }
        reloadAndReschedule();
    }

    /**
     * Handles a fired alarm in one of two ways. With dialog, the intent becomes the click action
     * of a system notification: daily tips within maxDays use today's row title and summary and
     * are dropped when the title is empty, while other types use the app name and the stored
     * content. Without dialog, LocalNoticeDialogActivity opens the target, except for daily tips
     * lacking a topic id. Unless an early return happens, the type's next alarm is then armed.
     */
    public void showNotification(Intent intent, int type, boolean dialog) {
        if (intent == null) return;
        if (dialog) {
            try {
                intent.putExtra("is_from_local_notify", true);
                intent.setAction(ReminderController.ACTION_NOTIFY_CLICK);
                // The current time truncated to int is the request code, so each notification gets
                // its own PendingIntent instead of replacing the last one.
                int requestCode = (int) System.currentTimeMillis();
                PendingIntent mPendingIntent = PendingIntent.getBroadcast(appContext, requestCode, intent, 0);
                Notification notification = null;
                // A missing or non-numeric type makes Integer.valueOf throw; the catch below
                // swallows it, no notification is shown, and rescheduling still runs.
                if (Integer.valueOf(intent.getStringExtra(ReminderController.KEY_TYPE)).intValue() == ReminderType.TYPE_DAILY_TIPS && !isOverMaxDays()) {
                    String title = getRowField(titleIndex);
                    if (StringUtils.isEmpty(title)) {
                        return;
                    }
                    notification = notifyManager.buildNotification(title, getRowField(summaryIndex), 1002, mPendingIntent);
                } else {
                    notification = notifyManager.buildNotification(appContext.getResources().getString(com.cmic.sso.R.string.app_name), intent.getStringExtra(ReminderController.KEY_CONTEXT), 1002, mPendingIntent);
                }
                notifyManager.showNotification(new BaseNotification(type, notification));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            int type2 = StringUtils.toInt(intent.getStringExtra(ReminderController.KEY_TYPE));
            // With showWelcome false, resolveTargetIntent changes this same intent object;
            // KEY_TYPE survives, so scheduleFromIntent below can still read the type.
            Intent dialogIntent = resolveTargetIntent(intent, dialog);
            if (type2 == ReminderType.TYPE_DAILY_TIPS && dialogIntent.getBooleanExtra("not_find_topic_id", false)) {
                return;
            }
            LocalNoticeDialogActivity.start(appContext, dialogIntent);
            trackClick(type2);
        }
        scheduleFromIntent(intent);
    }

    /**
     * Today's url column with "&from=ts" appended.
     */
    private String getTipsUrl() {
        return StringUtils.concat(getRowField(urlIndex), "&from=ts");
    }

    /**
     * Loads the CSV, then returns the given column of today's row for the current mode, or null
     * when no row matches. Mode 1 uses the key 280 minus the days until the due date, clamped to
     * 0..294; 100 days left gives 180. Mode 2 uses the status to pick the phase list and
     * model.index to pick the row. Mode 3 uses the days since birth plus one, clamped to
     * 1..maxDays.
     */
    private String getRowField(int index) {
        loadReminderRows();
        String result = null;
        PregnancyUtil ovulation = PregnancyUtil.getInstance();
        switch (accountManager.get().getMode()) {
            case 1:
                int week = 280 - DateUtils.daysBetween(Calendar.getInstance(), mUserInfoManager.get().getYuChanQiCalendar());
                if (week > 294) {
                    week = 294;
                }
                if (week < 0) {
                    week = 0;
                }
                if (pregnancyRowsByWeek.get(String.valueOf(week)) != null) {
                    result = pregnancyRowsByWeek.get(String.valueOf(week))[index];
                }
                break;
            case 2:
                StatusModel model = ovulation.getStatusAndIndexByUser(Calendar.getInstance(), mUserInfoManager.get().getUserInfo(), menstrualTimeManager.get().getFirstMenstrualTime(accountManager.get().getUserId(), getUserId4()));
                // Status 1 to 4 selects the phase list. An index past the list's end, or a column
                // past the row's length, leaves the result null.
                if (model.status == 1) {
                    if (conditioningRows != null) {
                        if (model != null && model.index < conditioningRows.size()) {
                            String[] rows = conditioningRows.get(model.index);
                            result = (rows != null && index < rows.length) ? rows[index] : null;
                        }
                    }
                } else if (model.status == 2) {
                    if (postMenstrualRows != null) {
                        if (model != null && model.index < postMenstrualRows.size()) {
                            String[] rows = postMenstrualRows.get(model.index);
                            result = (rows != null && index < rows.length) ? rows[index] : null;
                        }
                    }
                } else if (model.status == 3) {
                    if (ovulationRows != null) {
                        if (model != null && model.index < ovulationRows.size()) {
                            String[] rows = ovulationRows.get(model.index);
                            result = (rows != null && index < rows.length) ? rows[index] : null;
                        }
                    }
                } else if (model.status == 4) {
                    if (skinRows != null) {
                        if (model != null && model.index < skinRows.size()) {
                            String[] rows = skinRows.get(model.index);
                            result = (rows != null && index < rows.length) ? rows[index] : null;
                        }
                    }
                }
                break;
            case 3:
                // A baby born yesterday gives key 2; a birthday still in the future is raised to
                // 1.
                int days = DateUtils.daysBetween(getBabyDate(), Calendar.getInstance()) + 1;
                if (days > maxDays) {
                    days = maxDays;
                }
                if (days < 1) {
                    days = 1;
                }
                if (motherRowsByDay.get(String.valueOf(days)) != null) {
                    result = motherRowsByDay.get(String.valueOf(days))[index];
                }
                break;
            default:
                break;
        }
        return result;
    }

    private Calendar getBabyDate() {
        return babyMultiManager.get().getBabyBirthdayCalendar();
    }

    /**
     * True only in mode 3, once the day count since birth (starting at 1) exceeds maxDays.
     */
    private boolean isOverMaxDays() {
        return accountManager.get().getMode() == 3 && getPregnancyDays() > maxDays;
    }

    /**
     * In mode 3, returns the days since the baby's birthday plus one, so the birthday itself
     * counts as 1. Other modes get -1, and a failed computation gives 1.
     */
    private int getPregnancyDays() {
        int result = -1;
        if (accountManager.get().getMode() != 3) {
            return result;
        }
        try {
            int days = DateUtils.daysBetween(getBabyDate(), Calendar.getInstance());
            result = days + 1;
        } catch (Exception e) {
            e.printStackTrace();
            result = 1;
        }
        return result;
    }

    /**
     * Evening version of setMorningStatusTime at hour 18. Only modes 1 and 2 set a time here.
     */
    private void setEveningStatusTime(ReminderDO reminderDO) {
        PregnancyUtil ovulation = PregnancyUtil.getInstance();
        switch (accountManager.get().getMode()) {
            case 1:
                reminderDO.setReminderTime(18, getCurrentWeekCode());
                break;
            case 2:
                StatusModel model = ovulation.getStatusAndIndexByUser(Calendar.getInstance(), mUserInfoManager.get().getUserInfo(), menstrualTimeManager.get().getFirstMenstrualTime(accountManager.get().getUserId(), getUserId4()));
                if (model.status == 1) {
                    reminderDO.setReminderTime(18, 0);
                } else if (model.status == 2) {
                    reminderDO.setReminderTime(18, 15);
                } else if (model.status == 3) {
                    reminderDO.setReminderTime(18, 30);
                } else if (model.status == 4) {
                    reminderDO.setReminderTime(18, 45);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Hour 18 in every mode, with getCurrentWeekCode as the minute.
     */
    private void setEveningWeekTime(ReminderDO reminderDO) {
        reminderDO.setReminderTime(18, getCurrentWeekCode());
    }

    /**
     * Hour 19 with the same birth-day minute as mode 3 of setMorningStatusTime. Example: 1000 days
     * gives 280 / 6 = 46, so 19:46.
     */
    private void setNightTime(ReminderDO reminderDO) {
        reminderDO.setReminderTime(19, (DateUtils.daysBetween(getBabyDate(), Calendar.getInstance()) % 360) / 6);
    }

    public String getRemindText(Context context) {
        return accountManager.get().getModeName(context, accountManager.get().getMode());
    }

    /**
     * Sends two analytics events from a network task. /bi_message_x gives ';'-joined open and
     * close code lists: 2 for the baby album switch (added only when isAccountValid is false), 3
     * for TCP push and 4 for notifications. When isAccountValid is false, /bi_message_t adds each
     * current item's typeToIndex code, its time text without spaces and its open flag.
     */
    private void reportSettingStatistics() {
        submitNetworkTask("message_setting_statistics", new HttpRunnable() {

            @Override
            public void run() {
                int week[] = null;
                if (accountManager.get().getMode() == 1) {
                    week = PregnancyUtil.getPregnancyWeeksAndDays(mUserInfoManager.get().getYuChanQiCalendar());
                }
                Map<String, String> data = new HashMap<String, String>();
                data.put("mode", String.valueOf(accountManager.get().getMode()));
                data.put("is_friend_version", accountManager.get().isFriendVersion() ? "1" : "0");
                data.put("pregnancy_week", week == null ? "0" : String.valueOf(week[0]));
                StringBuilder open = new StringBuilder();
                StringBuilder close = new StringBuilder();
                if (!isAccountValid()) {
                    if (appConfigurationManager.get().isBabyAlbumNotifySwitch()) {
                        open.append("2;");
                    } else {
                        close.append("2;");
                    }
                }
                if (appConfigurationManager.get().isUseTcpPush()) {
                    open.append("3;");
                } else {
                    close.append("3;");
                }
                if (appConfigurationManager.get().isNotifyOpen()) {
                    open.append("4;");
                } else {
                    close.append("4;");
                }
                data.put("open", joinCodes(open));
                data.put("close", joinCodes(close));
                GaController.getInstance(PregnancyApp.getContext()).reportEvent("/bi_message_x", data);
                if (!isAccountValid()) {
                    StringBuilder items = new StringBuilder();
                    StringBuilder timeData = new StringBuilder();
                    StringBuilder opens = new StringBuilder();
                    // getItems may refill the list here, on the task thread, when it is empty.
                    for (ReminderItemModel model : getItems()) {
                        items.append(typeToIndex(model.nType)).append(";");
                        timeData.append(model.strTime).append(";");
                        opens.append(model.bOpen ? 1 : 0).append(";");
                    }
                    data = new HashMap<String, String>();
                    data.put("mode", String.valueOf(accountManager.get().getMode()));
                    data.put("pregnancy_week", week == null ? "0" : String.valueOf(week[0]));
                    data.put("items", joinCodes(items));
                    data.put("time", joinCodes(timeData).replaceAll(" ", ""));
                    data.put("is_open", joinCodes(opens));
                    GaController.getInstance(PregnancyApp.getContext()).reportEvent("/bi_message_t", data);
                }
            }
        });
    }

    /**
     * Maps reminder types to analytics codes 1 to 6; the photo type and any unknown type give 0.
     */
    private int typeToIndex(int type) {
        int index = 0;
        switch (type) {
            case ReminderType.TYPE_ANTENATAL_CARE:
                index = 1;
                break;
            case ReminderType.TYPE_DAILY_TIPS:
                index = 2;
                break;
            case ReminderType.TYPE_DAILY_NOTE:
                index = 3;
                break;
            case ReminderType.TYPE_EVENING_TIPS:
                index = 4;
                break;
            case ReminderType.TYPE_OVULATION:
                index = 5;
                break;
            case ReminderType.TYPE_VACCINE:
                index = 6;
                break;
        }
        return index;
    }

    /**
     * Drops one trailing ';', so "2;4;" becomes "2;4". An empty builder gives "", and a lone ";"
     * is returned unchanged.
     */
    private String joinCodes(StringBuilder data) {
        String result = null;
        if (data.length() == 0)
            result = "";
        else {
            result = data.toString();
            if (result.endsWith(";") && result.length() > 1) {
                result = result.substring(0, result.length() - 1);
            }
        }
        return result;
    }

    /**
     * Only the photo type records a click event; other types are ignored.
     */
    private void trackClick(int type) {
        switch (type) {
            case ReminderType.TYPE_PHOTO:
                AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "xcbdtstc");
                break;
        }
    }

    /**
     * Reminder type ids, also used as alarm request codes in scheduleAlarm and sent as the
     * KEY_TYPE extra. The inner class holds only these constants.
     */
    public class ReminderType {
        public static final int TYPE_BASE = 100100;
        public static final int TYPE_ANTENATAL_CARE = 100101;//产检
        public static final int TYPE_DAILY_TIPS = 100102;
        public static final int TYPE_DAILY_NOTE = 100103;
        public static final int TYPE_EVENING_TIPS = 100104;
        public static final int TYPE_OVULATION = 100105;//排卵
        public static final int TYPE_VACCINE = 100106;//疫苗
        public static final int TYPE_PHOTO = 100107;
    }
}

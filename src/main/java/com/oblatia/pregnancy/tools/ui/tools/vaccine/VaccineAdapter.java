/*
 * Shows a list of vaccines as rows grouped under month headers, and lets the user mark each one as
 * given or not given. The data comes in through setData or updateVaccine, and getView draws each
 * row from it. Tapping a row's check box either warns that the date is not yet due, opens a
 * three-wheel date picker to book a time, or flips the mark at once. The picked date and its
 * reminder are saved through the detail controller, and the mark is then flipped and saved through
 * toggleMark.
 */
package com.oblatia.pregnancy.tools.ui.tools.vaccine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelModel;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackValueListener;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.data.VaccineDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.controller.VaccineController;
import com.oblatia.pregnancy.tools.controller.VaccineDetailController;
import com.oblatia.pregnancy.tools.utils.WheelTimeSelected;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;
import java.util.List;

public class VaccineAdapter extends BaseAdapter {
    List<VaccineDO> vaccines;
    List<Integer> vaccineMonths;
    int blackColorB = 0;
    int blackColorA = 0;
    /**
     * Together with noticeHour and noticeMinute, this sets a default reminder for one day before
     * the vaccination at 10:00, used when the vaccine had no reminder.
     */
    int noticeDayOffset = -1;
    int noticeHour = 10;
    int noticeMinute = 0;
    Context context;
    boolean selectable;
    VaccineController vaccineController;
    VaccineDetailController vaccineDetailController;

    class Holder {
        public TextView timeView; //预约时间
        public TextView monthDescView;//月份描述
        public TextView nameView;//疫苗名称
        public TextView orderView;//针数
        public ImageView noticeView;
        public ImageView checkBox;
        public ImageView spaceView;
        public LinearLayout timeLayout;

        public Holder(View v) {
            timeView = (TextView) v.findViewById(R.id.time);
            monthDescView = (TextView) v.findViewById(R.id.monthDesc);
            nameView = (TextView) v.findViewById(R.id.name);
            orderView = (TextView) v.findViewById(R.id.order);
            noticeView = (ImageView) v.findViewById(R.id.notice);
            spaceView = (ImageView) v.findViewById(R.id.space);
            checkBox = (ImageView) v.findViewById(R.id.checkBox);
            timeLayout = (LinearLayout) v.findViewById(R.id.time_layout);
        }
    }

    public VaccineAdapter(Context context, boolean selectable, VaccineController controller, VaccineDetailController vaccineDetailController) {
        this.context = context;
        this.selectable = selectable;
        this.vaccineController = controller;
        this.vaccineDetailController = vaccineDetailController;
        // Both colors are read from the skin once, when the adapter is built.
        blackColorB = SkinManager.getInstance().getColor(R.color.black_b);
        blackColorA = SkinManager.getInstance().getColor(R.color.black_a);
    }

    /**
     * Finds the row with the same vid and copies across only the mark, the reminder time and the
     * two vaccination times, then redraws. The loop stops at the first match, and nothing changes
     * if no row matches.
     */
    public void updateVaccine(VaccineDO vaccine) {
        for (VaccineDO vd : vaccines) {
            if (vd.getVid() == vaccine.getVid()) {
                vd.setIs_mark(vaccine.getIs_mark());
                vd.setNotice_time(vaccine.getNotice_time());
                vd.setVaccinate_time(vaccine.getVaccinate_time());
                vd.setUser_set_vaccinate_time(vaccine.getUser_set_vaccinate_time());
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Only swaps the lists and does not call notifyDataSetChanged, so the caller must refresh the
     * list itself.
     */
    public void setData(List<VaccineDO> list, List<Integer> vaccineMonths) {
        this.vaccines = list;
        this.vaccineMonths = vaccineMonths;
    }

    @Override
    public int getCount() {
        return vaccines == null ? 0 : vaccines.size();
    }

    @Override
    public Object getItem(int position) {
        return getVaccine(position);
    }

    public VaccineDO getVaccine(int position) {
        return vaccines.get(position);
    }

    @Override
    public long getItemId(int p) {
        // The position doubles as the row id.
        return p;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder hold;
        if (view == null) {
            view = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.vaccine_item, null);
            hold = new Holder(view);
            view.setTag(hold);
        }
        // The tag is read on every call, so a new view and a recycled view both get their holder
        // the same way.
        hold = (Holder) view.getTag();
        final VaccineDO vaccine = vaccines.get(position);
        if (vaccine.getIs_useful()) {
            hold.noticeView.setVisibility(View.VISIBLE);
        } else {
            hold.noticeView.setVisibility(View.GONE);
        }


        if (vaccine.getIs_mark()) {
            hold.checkBox.setImageResource(R.drawable.home_ic_chioce_down);
        } else {
            hold.checkBox.setImageResource(R.drawable.home_ic_chioce_up);
        }

        hold.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(context, "bbym-bjwc");
                //1.未接种，判断是从未预约过还是 要修改预约
                if (!vaccine.getIs_mark()) {
                    //判断是不是到接种时间，
                    Calendar vaccinateTimeCal = Calendar.getInstance();
                    // A user-set time of 0 means nothing was booked, so the recommended
                    // vaccination time is used instead.
                    long vaccinateTime = vaccine.getUser_set_vaccinate_time() != 0 ? vaccine.getUser_set_vaccinate_time() : vaccine.getVaccinate_time();
                    vaccinateTimeCal.setTimeInMillis(vaccinateTime);

                    Calendar vaccinateTimeLimitCal = Calendar.getInstance();
                    vaccinateTimeLimitCal.setTimeInMillis(vaccineController.getBabyBirthday().getTimeInMillis());
                    vaccinateTimeLimitCal.add(Calendar.MONTH, vaccine.getMonth());

                    // A negative difference is read below as the vaccination day not yet being
                    // reached.
                    int dateResult = DateUtils.getDayDiff(vaccinateTimeCal, Calendar.getInstance());
                    //从未预约过（没到时间不容许标记）
                    if (vaccine.getUser_set_vaccinate_time() == 0 || dateResult < 0) {
                        if (dateResult < 0) {
                            ToastUtils.showToast(context, "接种时间还没到哦～");
                        } else {
                            //选月份-----------------------------
                            //判断所在的月份
                            int curIndex = vaccineMonths.indexOf(vaccine.getMonth());
                            //最后一个月份时使用84
                            int preMonth = 0;
                            // The next month is the one after the vaccine's month in
                            // vaccineMonths, or 84 for the last entry. For example, with months
                            // [2, 4, 6], month 2 gives 4 and month 6 gives 84.
                            if (curIndex == vaccineMonths.size() - 1) {
                                preMonth = 84;
                            } else {
                                preMonth = vaccineMonths.get(curIndex + 1);
                            }
                            pickVaccinateTime(vaccine, preMonth);
                        }
                    } else {
                        toggleMark(vaccine);
                    }


                } else {
                    //取消接种的逻辑
                    vaccine.setIs_mark(!vaccine.getIs_mark());
                    // Unmarking only flips the flag and saves it, and the booked and recommended
                    // times stay as they were.
                    vaccineController.updateVaccineUserDO(context, vaccine);
                    notifyDataSetChanged();
                }
            }
        });


        // An order of 0 hides the dose label.
        if (vaccine.getOrder() == 0) {
            hold.orderView.setVisibility(View.GONE);
        } else {
            hold.orderView.setVisibility(View.VISIBLE);
            hold.orderView.setText(StringUtils.buildString("第", vaccine.getOrder(), "针"));
        }
        hold.nameView.setText(vaccine.getName());

        int month = vaccine.getMonth();
        // The month header and spacer show only where a row's month differs from the row above.
        // For months 0, 0, 1, row 1 hides its header and row 2 shows it with a spacer. The first
        // row always shows its header and never the spacer.
        if (position > 0) {
            if (month == vaccines.get(position - 1).getMonth()) { //合并时间条目
                hold.spaceView.setVisibility(View.GONE);
                hold.timeLayout.setVisibility(View.GONE);
            } else {
                hold.spaceView.setVisibility(View.VISIBLE);
                hold.timeLayout.setVisibility(View.VISIBLE);
            }
        } else {
            hold.timeLayout.setVisibility(View.VISIBLE);
            hold.spaceView.setVisibility(View.GONE);
        }

        // The empty listener still makes the header clickable, so taps on it do nothing.
        hold.timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        hold.monthDescView.setText(vaccine.getMonth_desc());

        // With no booked time, the time text is hidden.
        if (vaccine.getUser_set_vaccinate_time() == 0) {
            hold.timeView.setVisibility(View.GONE);
        } else {
            String text = DateUtils.formatMillis(vaccine.getUser_set_vaccinate_time());
            // This holds a color resource id, not a color, and it is turned into a color through
            // the skin at the end.
            int textColor = R.color.black_b;
            // Only unmarked rows get a prefix and a status color. A marked row shows the plain
            // date in black_b.
            if (!vaccine.getIs_mark()) {
                Calendar vaccinateTimeCal = Calendar.getInstance();
                vaccinateTimeCal.setTimeInMillis(vaccine.getUser_set_vaccinate_time());

                //预约时间已过
                if (DateUtils.getDayDiff(vaccinateTimeCal, Calendar.getInstance()) > 0) {
                    text = "已延迟  " + text;
                    textColor = R.color.red_b;
                } else {
                    text = "预约  " + text;
                    // A booking that is today or up to two days ahead is shown in green, and
                    // anything further off in black.
                    if (DateUtils.getDayDiff(vaccinateTimeCal, Calendar.getInstance()) >= -2) {
                        textColor = R.color.color_vaccine_green;
                    } else {
                        textColor = R.color.black_b;
                    }
                }
            }
            hold.timeView.setText(text);
            hold.timeView.setTextColor(SkinManager.getInstance().getColor(textColor));
            hold.timeView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * 切换接种或非接种状态
     *
     * @param vdo
     */
    private void toggleMark(VaccineDO vdo) {

        // The baby's birthday is synced from the vaccine's recommended time before the mark flips.
        // When called from the picker, this is the time the user just chose.
        vaccineController.syncBabyBirthday(context, vdo.getVaccinate_time());
        vdo.setIs_mark(!vdo.getIs_mark());
        vaccineController.updateVaccineUserDO(context, vdo);
        notifyDataSetChanged();

    }

    /**
     * 设置推荐的接种时间
     *
     * @param vaccine
     */
    private void pickVaccinateTime(final VaccineDO vaccine, final int preMonth) {
        // The picker starts on the recommended time, and its range runs from the birthday plus the
        // vaccine's month up to today.
        Calendar vcCal = vaccineDetailController.toCalendar(vaccine.getVaccinate_time());
        //宝宝生日
        Calendar startCal = vaccineController.getBabyBirthday();
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(startCal.getTimeInMillis());

        endCal.add(Calendar.MONTH, vaccine.getMonth());
        Calendar currentCal = Calendar.getInstance();
        WheelTimeSelected wheelTimeSelected = new WheelTimeSelected(endCal, currentCal, context.getString(R.string.vaccine_time), vcCal);
        ThreeWheelModel model = wheelTimeSelected.getWheelModel();
        ThreeWheelDialog dialog = new ThreeWheelDialog(context, model);
        dialog.setWheelCallBackValueListener(new WheelCallBackValueListener() {

            @Override
            public void onValueSelected(String... values) {
                int year = Integer.valueOf(values[0]);
                // The wheel gives a month from 1 to 12, while Calendar months start at 0, so 3
                // becomes 2 for March.
                int month = Integer.valueOf(values[1]) - 1;
                int day = Integer.valueOf(values[2]);
                Calendar pre = (Calendar) Calendar.getInstance().clone();
                // The chosen day is set to 23:59, so it lasts to the end of that day.
                pre.set(year, month, day, 23, 59, 0);
                //如果有提醒要跟着编辑
                Calendar calNotice = vaccineDetailController.toReminderCalendar(vaccine.getNotice_time()); //接种前一天10点提醒
                if (calNotice != null) {
                    // A reminder time of 0 means none was set, so a new one is built on the picked
                    // day at noticeHour:noticeMinute and moved by noticeDayOffset days.
                    if (calNotice.getTimeInMillis() == 0) {
                        calNotice = (Calendar) pre.clone();
                        calNotice.set(Calendar.HOUR_OF_DAY, noticeHour);
                        calNotice.set(Calendar.MINUTE, noticeMinute);
                        calNotice.add(Calendar.DAY_OF_MONTH, noticeDayOffset);
                    } else {
                        // This must run before setVaccinateTime overwrites the old time. The
                        // existing reminder moves by the same amount as the vaccination. For
                        // example, moving the date three days later moves the reminder three days
                        // later.
                        long distance = pre.getTimeInMillis() - vaccine.getVaccinate_time();
                        //提醒时间随接种时间平移
                        long reminderCalTime = vaccine.getNotice_time() + distance;
                        calNotice = Calendar.getInstance();
                        calNotice.setTimeInMillis(reminderCalTime);
                    }
                }
                //用户选择时间
                vaccine.setUser_set_vaccinate_time(pre.getTimeInMillis()); //设置推荐时间和用户选择时间一致
                vaccine.setVaccinate_time(pre.getTimeInMillis());
                //如果有提醒要跟着编辑
                vaccineDetailController.saveVaccineTime(vaccine, pre, calNotice);
                //切换状态
                toggleMark(vaccine);
            }
        });
        dialog.show();
    }
}

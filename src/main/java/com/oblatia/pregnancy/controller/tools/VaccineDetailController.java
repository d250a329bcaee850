/*
 * Helpers for a single vaccine's detail screen. They convert millisecond timestamps to calendars
 * and to date, time and weekday text, split a description into titled sections, and save an edited
 * time. saveVaccineTime stores nothing itself: it sets the times on the VaccineDO on a local task
 * and posts a type-1 VaccineListEvent, so listeners update that one item.
 */
package com.oblatia.pregnancy.controller.tools;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.VaccineDO;
import com.oblatia.pregnancy.manager.tools.VaccineManager;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class VaccineDetailController extends PregnancyController {
    @Inject
    VaccineManager manager;

    @Inject
    public VaccineDetailController(){
    }


   public boolean isSpecialAccount() {
        return accountManager.getAccountType()== 3;
    }



    public void loadVaccine(Context mContext, final long vid){

       manager.showFinishReminder(mContext,vid);
    }

    /**
     * 时间格式转换
     * @param time 时间戳
     * @return
     */
    public Calendar toCalendar(long time){
        //将时间转换成日期
        Date remindDate = new Date(time);
        //将日期转换成Calendar
        Calendar vaccinateTime = new GregorianCalendar();
        // Uses the default time zone and locale; the instant keeps its exact milliseconds.
        vaccinateTime.setTime(remindDate);
        return  vaccinateTime;
    }

    /**
     * 将时间格式转换为字符串
     * @param calendar
     * @param type 0：yyyy-MM-dd 格式；1：yyyy-MM-dd HH:mm 格式
     * @return
     */
    public String formatDate(Calendar calendar,int type){
        // A new formatter is built on each call. Any type other than 1, not only 0, gives
        // date-only text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if(type == 1){
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
        return sdf.format(calendar.getTime());
    }

    /**
     * 初始化提醒时间，时间为-1时返回时间戳为-1的Calendar
     * @param time
     * @return
     */
    public Calendar getCalendarOrNow(long time){
        Calendar calendar;
        //未设置提醒时间时保留-1
        if(time == -1){
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
        }else {
            //将时间转换成日期
            Date notice_time_date = new Date(time);
            //将日期转换成Calendar
            calendar = new GregorianCalendar();
            calendar.setTime(notice_time_date);
        }
        return calendar;
    }

    public String getWeekText(Calendar calendar){
        StringBuffer text = new StringBuffer();
        text.append("(星期");
        // DAY_OF_WEEK runs from Sunday (1) to Saturday (7), so subtracting one maps Sunday to case
        // 0.
        switch (calendar.get(Calendar.DAY_OF_WEEK)-1){
            case 0:
                text.append("天");
                break;
            case 1:
                text.append("一");
                break;
            case 2:
                text.append("二");
                break;
            case 3:
                text.append("三");
                break;
            case 4:
                text.append("四");
                break;
            case 5:
                text.append("五");
                break;
            case 6:
                text.append("六");
                break;
        }
        text.append(")");

        return text.toString();
    }

    /**
     * 疫苗描述解析，返回键值对的标题
     * @param vaccine
     */
    public List<Map<String, String>> parseDescription(VaccineDO vaccine){
        List<Map<String, String>> result = new ArrayList<Map<String,String>>();

        // Carriage returns are removed and the cleaned text is written back onto the VaccineDO, so
        // the caller's object changes too.
        vaccine.setV_desc(vaccine.getV_desc().replace("\r",""));
        //用【分割参数为创建多条map为文本值
        String[] splitMetas = vaccine.getV_desc().split("【");
        for(String splitMeta:splitMetas){
            if(!TextUtils.isEmpty(splitMeta)){
                //用】分割，获取标题和描述数据
                String[] metaBody = splitMeta.split("】");
                // A section with no 】, or with nothing after it, splits into one element and is
                // dropped. Text after a second 】 in the same section is ignored.
                if (metaBody.length > 1) {
                    Map<String,String> keyValue = new HashMap<String, String>();
                    // Trace for the body "\n\nx\n". It starts with "\n\n", so start becomes 2. The
                    // last "\n" is at index 3, not length-2, so the result is substring(2), which
                    // is "x\n". The single trailing character is then cut, leaving "x".
                    if(metaBody[1].contains("\n\n")){
                        //去掉头尾回车换行
                        int start = 0;
                        if(metaBody[1].indexOf("\n\n") == 0){
                            start = 2;
                        }
                        int end = metaBody[1].lastIndexOf("\n");

                        if(end == metaBody[1].length()-2){
                            metaBody[1] = metaBody[1].substring(start,end);
                            end = metaBody[1].lastIndexOf("\n");
                            if(end == metaBody[1].length()-2){
                                metaBody[1] = metaBody[1].substring(0,metaBody[1].lastIndexOf("\n"));
                            }
                        }else{
                            metaBody[1] = metaBody[1].substring(start);
                        }
                    }
                    //去掉末尾的字符
                    if(metaBody[1].contains("\n\n")){
                        // For "y\n" this leaves "y". A body with no trailing newline loses its
                        // last character here.
                        metaBody[1] = metaBody[1].substring(0,metaBody[1].length()-2);
                    }else {
                        metaBody[1] = metaBody[1].substring(0,metaBody[1].length()-1);
                    }


                    // Each map holds one title-to-body pair, and the list keeps the order of the
                    // description.
                    keyValue.put(metaBody[0],metaBody[1]);
                    result.add(keyValue);
                }
            }
        }



        return result;
    }
    /**
     * 获取数组中与元素相等的角标，找不到时返回0
     * @param key
     * @param source
     * @return
     */
    public int indexOf2(int key,int[] source){
        // A match at index 0, no match at all, and an empty array all return 0.
        for(int i = 0; i < source.length;i++){
            if(key == source[i]){
                return i;
            }
        }
        return 0;
    }

    /**
     * 保存疫苗时间
     * @param vaccine
     * @param vaccinateTime
     * @param noticeTime
     */
    public void saveVaccineTime(final VaccineDO vaccine, final Calendar vaccinateTime, final Calendar noticeTime){
        // The caller's Calendar objects are changed on the task thread, because their hour and
        // minute are overwritten.
        submitLocalTask("",new Runnable() {
            @Override
            public void run() {
                //设置默认
                vaccinateTime.set(Calendar.HOUR_OF_DAY, 23);
                vaccinateTime.set(Calendar.MINUTE, 46);
                vaccine.setVaccinate_time(vaccinateTime.getTimeInMillis());
                // A notice calendar holding exactly 1 ms is stored as -1 (no reminder). Every
                // other value is stored as it is.
                if(noticeTime.getTimeInMillis() == 1){
                    vaccine.setNotice_time(-1);
                }else {
                    vaccine.setNotice_time(noticeTime.getTimeInMillis());
                }

                // Nothing is written to the database here; listeners receive the single updated
                // item through the type-1 event.
                EventBus.getDefault().post(new VaccineController.VaccineListEvent(vaccine, 1));
            }
        });

    }

}

/*
 * Holds one notification reminder for the database layer and turns its stored time-of-day and
 * optional base date into a concrete trigger moment. The type constructor fills in per-type
 * default text and time, then calls computeCalendar. The no-argument constructor skips that step,
 * so calendar stays null until computeCalendar runs. The time and date setters only change
 * strings, so computeCalendar has to run again before calendar reflects them.
 */
package com.oblatia.pregnancy.data;

import android.content.Context;

import com.velmefen.yunqi.R;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.sdk.common.database.BaseDO;
import com.oblatia.sdk.common.database.annotation.Transient;
import com.oblatia.sdk.common.database.annotation.Unique;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;

/**
 * 提醒数据（提醒即为通知栏广播闹钟）
 */
public class ReminderDO extends BaseDO {
	@Transient
	private final Context context;
	public int days;
	@Unique
	public int type;
	public String strContent;
	/**
	 * Derived value that computeCalendar rebuilds from strComputeDate and strReminderTime.
	 */
	public transient Calendar calendar;
	/*
     * 是否开启
     */
	public boolean enable;
	/*
     * 该通知是否能被用户关闭
     */
	public boolean enableByUser;
	/*
     * 提醒时间计算所依赖的日期
     */
	public String strComputeDate;
	/*
     * 提醒的具体时间，24小时制 eg: 14:23
     */
	public String strReminderTime = "20:00";

	public boolean userset = false;
	// 默认时间
	@Transient
	private final String DEFAULT_TIME_20 = "20:00";
	@Transient
	private final String DEFAULT_TIME_10 = "10:00";
	@Transient
	private final String DEFAULT_TIME_18 = "18:00";
	@Transient
	private final String DEFAULT_TIME_19 = "19:00";
    private long notifyId;

	/*
	 * 产检提醒：0（当天提醒）/1（提前一天）/2（提前两天）
	 */
	public int alarm_inadvance = 0;
	public boolean getUserset() {
		return userset;
	}

	public ReminderDO() {
		context = PregnancyApp.getContext();
		userset = false;
	}

	public ReminderDO(int type){
		context = PregnancyApp.getContext();
		this.type = type;
		enable = true;
		// Types 100101, 100106 and any unlisted code keep the 20:00 field default. 100107 gets no
		// content text, so strContent stays null.
		switch (type) {
			case 100101:{ // 产检
				strContent = context.getString(R.string.push_content_chanjian);
				break;
			}
			case 100102: // 建议
				strReminderTime = DEFAULT_TIME_10;// 默认为上午10铺
				strContent = context.getString(R.string.push_content_jianyi);
				break;
			case 100103: // 钙片
				strReminderTime = DEFAULT_TIME_10;// 默认为上午10铺
				strContent = context.getString(R.string.push_content_gaipian);
				break;
			case 100104: // 叶酸
				strReminderTime = DEFAULT_TIME_18;// 默认为下午18铺
				strContent = context.getString(R.string.push_content_yesuan);
				break;
			case 100105: // 排卵
				strReminderTime = DEFAULT_TIME_10;// 默认为上午10铺
				strContent = context.getString(R.string.push_content_pailuan);
				break;
			case 100106: // 疫苗
				strContent = context.getString(R.string.push_content_yimiao);
				break;
			case 100107: // 照片
				strReminderTime = DEFAULT_TIME_19;// 默认为19铺
				break;
			case 100100: // 测试：一分钟后提醒
				// Builds an unpadded time: 14:58:10 gives "14:59" and 09:04:30 gives "9:5". Both
				// hour and minute parsers read either form the same way.
				Calendar client = Calendar.getInstance();
				client.setTimeInMillis(client.getTimeInMillis() + 60 * 1000);
				strReminderTime = client.get(Calendar.HOUR_OF_DAY) + ":" + client.get(Calendar.MINUTE);
				break;
			default:
				break;
		}
		computeCalendar();
	}

	/**
	 * 根据用户设定的提醒时间及依赖日期计算出通知时间
	 */
	public void computeCalendar(){
		// Starts from the current moment, or from the parsed strComputeDate when one is set.
		Calendar calendar = (Calendar) Calendar.getInstance().clone();
		if(!StringUtils.isNull(strComputeDate)){
			calendar = DateUtils.parseCalendar(strComputeDate);
		}
		int hour = getReminderTimeHour();
		int minute = getReminderTimeMinute();
		// Calendar is lenient by default, so an out-of-range value such as hour 25 rolls into the
		// next day rather than failing.
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		// Milliseconds are not cleared, so they carry over from the current clock or from the
		// parsed date.
		calendar.set(Calendar.SECOND, 0);
		// 时间已过则顺延一天
		if(calendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()){
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		this.calendar = calendar;
	}

	/**
	 * Falls back to hour 8 when the time is null or its first part fails the StringUtil.isDigitsOnly check.
	 */
	private int getReminderTimeHour(){
		int time = 8;
		if(strReminderTime != null){
			String strTemp[] = strReminderTime.split(":");
			if(strTemp != null && strTemp.length>0){
				if(StringUtil.isDigitsOnly(strTemp[0])){
					time = StringUtils.toInt(strTemp[0]);
				}
			}
		}
		return time;
	}

	private int getReminderTimeMinute(){
		// A missing minute part means on the hour, e.g. "14" gives 14:00.
		int time = 0;
		if(strReminderTime != null){
			String strTemp[] = strReminderTime.split(":");
			if(strTemp != null && strTemp.length>1){
				if(StringUtil.isDigitsOnly(strTemp[1])){
					time = StringUtils.toInt(strTemp[1]);
				}
			}
		}
		return time;
	}

	/**
	 * 设置用户手动设置过时间
	 */
	public void setUserset(boolean userset) {
	    this.userset = userset;
    }


	/**
	 * 设置计算提醒时间所依赖的日期
	 */
	public void setComputeDate(String strComputeDate) {
		// Writes the same field as setStrComputeDate, and neither one recomputes calendar.
		this.strComputeDate = strComputeDate;
	}
	/**
	 * 设置提醒的具体时间
	 *
	 * @param hour
	 * @param minute
	 */
	public void setReminderTime(int hour, int minute){
		// Pads both parts to two digits, e.g. (9, 5) gives "09:05". calendar is not recomputed
		// here.
		StringBuilder builder = new StringBuilder();
		if(hour < 10){
			builder.append("0").append(hour);
		}else{
			builder.append(hour);
		}
		builder.append(":");
		if(minute< 10){
			builder.append("0").append(minute);
		}else{
			builder.append(minute);
		}
		strReminderTime = builder.toString();
	}

	@Override
	public String toString() {
		// columnId is inherited from BaseDO.
		return "ReminderModel [nId=" + columnId + ", type=" + type
				+ ", strContent=" + strContent + ", calendar=" + calendar
				+ ", enable=" + enable + ", strComputeDate=" + strComputeDate + ", strReminderTime=" + strReminderTime + "]";
	}

	public int getType() {
		return type;
	}
	public String getStrContent() {
		return strContent;
	}

	public String getStrComputeDate() {
		return strComputeDate;
	}

	public String getStrReminderTime() {
		return strReminderTime;
	}
    public long getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(long notifyId) {
        this.notifyId = notifyId;
    }

	public void setType(int type) {
		this.type = type;
	}
	public void setStrContent(String strContent) {
		this.strContent = strContent;
	}
	public boolean getEnable() {
		return enable;
	}
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	public void setStrComputeDate(String strComputeDate) {
		this.strComputeDate = strComputeDate;
	}
	public void setStrReminderTime(String strReminderTime) {
		this.strReminderTime = strReminderTime;
	}

	public int getAlarm_inadvance() {
		return alarm_inadvance;
	}

	public void setAlarm_inadvance(int alarm_inadvance) {
		this.alarm_inadvance = alarm_inadvance;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public boolean getEnableByUser() {
		return enableByUser;
	}

	public void setEnableByUser(boolean enableByUser) {
		this.enableByUser = enableByUser;
	}
}

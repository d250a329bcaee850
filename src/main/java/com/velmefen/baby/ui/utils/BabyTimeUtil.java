/*
 * Formats and parses dates for display, converting between epoch seconds and strings in several
 * Chinese and numeric patterns and building relative labels such as hours or days ago. Most
 * formatting methods first call setShanghaiTimeZone, which changes the process-wide default time
 * zone, and only then create a SimpleDateFormat or Calendar, so that object picks up
 * Asia/Shanghai. The parse methods and formatDate do not set the zone themselves and rely on
 * whatever default is in effect. Timestamps are seconds unless a parameter says milliseconds.
 */
package com.velmefen.baby.ui.utils;

import android.text.format.Time;

import com.oblatia.sdk.core.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 文件名：BabyTimeUtil.java
 * 描述：孕育宝宝时间帮助类
 */
public class BabyTimeUtil {
	/**带.的年月日*/
	public static final String dotDatePattern = "yyyy.MM.dd";
	/**不带任何分隔符的年月日*/
	public static final String compactDatePattern = "yyyyMMdd";
	/**chinese date:20xx年xx月xx日*/
	public static final String chineseDatePattern = "yyyy年MM月dd日";
	/** Millisecond per hour. */
	static final int millisPerHour = 3600 * 1000;
	
	/**
	 * 返回 System.nanoTime() 的值
	 * @return 纳秒
	 */
	public static long nanoTime() {
		Calendar.getInstance().getTimeInMillis();
	    return System.nanoTime();
	}
	
	/**
	 * Need an UTC time.
	 */
	public static long currentUtcSeconds() {
		// A GMT Time with toMillis(true) ignores daylight saving, so dividing by 1000 gives plain
		// epoch seconds.
		Time utcTime = new Time("GMT");
		utcTime.setToNow();//get system time
		long utcTimestamp = utcTime.toMillis(true);
		long timeInSecond = utcTimestamp / 1000;// millisecond -> second
		return timeInSecond;
	}

	/**
	 * UTC time offset by 28800 seconds.
	 */
	public static long currentChinaSeconds() {
		Time time = new Time("GMT");
		time.setToNow();
		// The result is epoch seconds plus 28800 (8 × 3,600,000 ms / 1000), not a true epoch
		// value, so formatting it with a Shanghai-zoned formatter applies the eight hours a second
		// time.
		long timestamp = time.toMillis(true);
		//Adjust for 我们要看到的是北京时间也就是时间差8 hour
		timestamp += 8 * millisPerHour;
		long timeInSecond = timestamp / 1000;// millisecond -> second
		return timeInSecond;
	}

	/**
	 * @param bigTimestamp
	 *            second (since January 1, 1970)
	 * @return
	 */
	public static String formatChineseDate(long bigTimestamp) {
		// The zone must be set before the SimpleDateFormat is built, because the formatter
		// captures the default zone when it is created.
		setShanghaiTimeZone();
		// Converts seconds to milliseconds; the multiplication is done in long, so it cannot
		// overflow for realistic timestamps.
		long currentTimestamp = bigTimestamp * 1000;
		SimpleDateFormat format = new SimpleDateFormat(chineseDatePattern, Locale.getDefault());
		String currentResult = format.format(new Date(currentTimestamp));
		return currentResult;
	}
	
	/**
	 * @param date
	 * @return 格式化的Date
	 */
	public static String formatChineseDate(Date date){
		setShanghaiTimeZone();
		SimpleDateFormat format = new SimpleDateFormat(chineseDatePattern);
		return format.format(date);
	}
	
	/**
	 * @param bigTimestamp
	 *            second (since January 1, 1970)
	 * @return
	 */
	public static String formatDotDate(long bigTimestamp) {
		setShanghaiTimeZone();
		long currentTimestamp = bigTimestamp * 1000;
		SimpleDateFormat format = new SimpleDateFormat(dotDatePattern);
		String currentResult = format.format(new Date(currentTimestamp));
		return currentResult;
	}

	/**
	 * @param date
	 *            yyyy.MM.dd
	 * @return
	 */
	public static long parseDotDate(String date) {
		// Blank or unparsable input gives 0; otherwise the result is seconds at midnight of that
		// day in the current default zone.
		if (StringUtils.isBlank(date)) {
			return 0;
		}

		SimpleDateFormat format = new SimpleDateFormat(dotDatePattern);
		Date parsedDate;
		try {
			parsedDate = format.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}

		return parsedDate.getTime() / 1000;
	}
	
	/**
	 * Same contract as parseDotDate but for the "yyyy年MM月dd日" pattern: blank or bad input gives 0.
	 */
	public static long parseChineseDate(String date) {
		if (StringUtils.isBlank(date)) {
			return 0;
		}

		SimpleDateFormat format = new SimpleDateFormat(chineseDatePattern);
		Date parsedDate;
		try {
			parsedDate = format.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}

		return parsedDate.getTime() / 1000;
	}
	
	/**
	 * @param timestamp
	 * @return yyyy年MM月
	 */
	public static String formatYearMonth(long timestamp){
		setShanghaiTimeZone();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月");
		Date date = new Date(timestamp * 1000);
		return simpleDateFormat.format(date);
	}
	
	/**
	 * @param timestamp
	 * @return MM月dd日
	 */
	public static String formatMonthDay(long timestamp){
		setShanghaiTimeZone();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日");
		Date date = new Date(timestamp * 1000);
		return simpleDateFormat.format(date);
	}
	
	/**
	 * 去除时分秒，只保留年月日，即时间会被置成 00：00：00
	 * @param timestamp
	 * @return
	 */
	public static long truncateToDay(long timestamp){
		// Formatting in Shanghai and parsing back drops the time of day; for example, 1700000000
		// becomes 1699977600, which is midnight Shanghai of the same calendar day.
		return BabyTimeUtil.parseDotDate(BabyTimeUtil.formatDotDate(timestamp));
	}
	
	/**
	 * 格式化成相对时间
	 * @param timestamp
	 * @return
	 */
	public static String formatRelativeTime(long timestamp){
		String result = "";
		try {
			Calendar nowCalendar = Calendar.getInstance();
			Calendar todayCalendar = Calendar.getInstance();
			todayCalendar.setTimeInMillis(timestamp * 1000);
			// Whole elapsed days, truncated toward zero; for example, 2.5 days ago gives 2. A
			// future timestamp gives a negative value.
			long realDays = (nowCalendar.getTimeInMillis() - timestamp * 1000) / 86400000L;
			
			// Branches are tried in order: different calendar year, more than 3 days, 1 to 3 days,
			// whole hours, whole minutes, else "刚刚". A future time in the same year falls through
			// to "刚刚".
			if(todayCalendar.get(Calendar.YEAR) != nowCalendar.get(Calendar.YEAR)){
				// 不是今年的一个时间，返回X年X月x日
				setShanghaiTimeZone();
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年M月d日");
				// timestamp为秒，需要转换为毫秒
				Date date = new Date(timestamp * 1000);
				result = simpleDateFormat.format(date);
			}else if(realDays > 3){
				// 不是最近三天的一个时间，返回M月D日
				setShanghaiTimeZone();
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M月d日");
				// timestamp为秒，需要转换为毫秒
				Date date = new Date(timestamp * 1000);
				result = simpleDateFormat.format(date);
			}else if(realDays > 0 && realDays <= 3){
				// 最近三天的一个时间，返回X天前
				long days = realDays;
				result = StringUtils.concat(days,"天前");
			}else {
				// For example, 90 minutes ago gives hours 1, so the result is "1小时前"; under one
				// hour, minutes are used instead.
				long hours = (nowCalendar.getTimeInMillis() - timestamp * 1000) / 3600000L;
				if(hours > 0){
					// 最近24小时的以内时间，返回X小时前
					result = StringUtils.concat(hours,"小时前");
				}else{
					long minutes = (nowCalendar.getTimeInMillis() - timestamp * 1000) / 60000L;
					
					if(minutes > 0){
						// 最近一小时的以内时间，返回X分钟前
						result = StringUtils.concat(minutes,"分钟前");
					}else{
						// 返回刚刚
						result = "刚刚";
					}
				}
			}
		} catch (Exception e) {
			// 返回按M-d HH:mm格式完整显示时间
			e.printStackTrace();
			// On any exception the fallback is a short month-day and hour-minute string in the
			// Shanghai zone.
			setShanghaiTimeZone();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M-d HH:mm");
			// timestamp为秒，需要转换为毫秒
			Date date = new Date(timestamp * 1000);
			result = simpleDateFormat.format(date);
		}
		return result;
	}
	
	/**
	 * @param millis 毫秒（相册照片的拍摄时间）
	 * @return HH:mm
	 */
	public static String formatTime(long millis){
		setShanghaiTimeZone();
		// This one takes milliseconds, not seconds, so no ×1000 is applied.
		return new SimpleDateFormat("HH:mm").format(new Date(millis));
	}

	/**
	 * @param timestamp
	 * @return 2013年08月12日 13时14分34秒
	 */
	public static String formatDateTime(long timestamp){
		setShanghaiTimeZone();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
		Date date = new Date(timestamp * 1000);
		return simpleDateFormat.format(date);
	}
	
	/**
	 * 格式化成智能日期格式 (与系统时间相比)
	 * @param timestamp 
	 * @return 同年格式化成08月12日，跨年格式化成2013年08月12日
	 */
	public static String formatSmartDate(long timestamp){
		// The year comparison uses the default zone in effect at this point, because the Shanghai
		// zone is only set inside the delegated formatter.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timestamp*1000);
		Calendar now = Calendar.getInstance();
		if(c.get(Calendar.YEAR) == now.get(Calendar.YEAR)){
			return formatMonthDay(timestamp);
		}
		return formatChineseDate(timestamp);
	}
	
	/**
	 * Keeps the hour, minute and second of time but replaces its year, month and day with those of
	 * date, both read in Shanghai; the result is in seconds.
	 */
	public static long alignToDate(long date, long time){
		setShanghaiTimeZone();
		Calendar dc = Calendar.getInstance();
		dc.setTimeInMillis(date*1000);
		Calendar tc = Calendar.getInstance();
		tc.setTimeInMillis(time*1000);
		tc.set(dc.get(Calendar.YEAR), dc.get(Calendar.MONTH), dc.get(Calendar.DAY_OF_MONTH));
		return tc.getTimeInMillis()/1000;
	}
	
	public static String formatToday(){
		setShanghaiTimeZone();
		// Produces the compact yyyyMMdd form of the current Shanghai day.
		String today = formatDate(compactDatePattern, Calendar.getInstance().getTime());
		return today;
	}
	
	/**
	 * 按照指定的格式 pattern,格式化出来date对应的date
	 * @param pattern
	 * @param date
	 * @return
	 */
	public static String formatDate(String pattern, Date date){
		// No zone is set here, so the output follows the current default zone.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(date);
	}
	
	public static Date addDays(Date date,int num){
		setShanghaiTimeZone();
		// The day shift is computed on a Shanghai calendar, so it moves by calendar days in that
		// zone.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, num);
		return calendar.getTime();
	}
	
	public static long addSeconds(Date date,int num){
		setShanghaiTimeZone();
		// Returns epoch seconds rather than a Date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.SECOND, num);
		return calendar.getTimeInMillis()/1000;
	}
	
	/**
	 * 当前时间（秒）
	 */
	public static long getCurrentTime(){
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * date 之后 interval 秒的时间（秒）
	 */
	public static long getTimeAfterInterval(Date date, int interval){
		// Adds interval seconds directly to date's epoch seconds.
		return date.getTime() / 1000 + interval;
	}
	
	/**
	 * 格式化长度（秒）  00:00
	 * @param totalSec
	 * @return
	 */
	public static String formatDuration(long totalSec){
		// Non-positive input gives "00:00". Minutes are not capped at 59; for example, 125 gives
		// "02:05" and 3725 gives "62:05".
		String ret = "00:00";
		if(totalSec > 0){
			StringBuffer builder = new StringBuffer();
			// 秒数
			int sec = (int)(totalSec / 1 % 60);
			// 分钟
			int min = (int)(totalSec / 60);
			if (min<10) {
				builder.append("0").append(min).append(":");
			}else{
				builder.append(min).append(":");
			}
			if (sec<10) {
				builder.append("0").append(sec);
			}else{
				builder.append(sec);
			}
			String duration = builder.toString();
			if(!StringUtils.isEmpty(duration)){
				ret = duration;
			}
		}
		return ret;
	}
	
	// Asia/Shanghai set to be Default time zone
	private static void setShanghaiTimeZone(){
		// Sets both the user.timezone property and TimeZone's default, which affects every later
		// date operation in the process.
		java.util.TimeZone shanghaiTimeZone = TimeZone.getTimeZone("Asia/Shanghai");
		System.setProperty("user.timezone", "Asia/Shanghai");
		java.util.TimeZone.setDefault(shanghaiTimeZone);
	}
}

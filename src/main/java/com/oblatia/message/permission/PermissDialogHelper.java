/*
 * Decides when to show the notification-permission dialog and with which content, using dates and
 * counters stored through PermissionPrefUtil. Each entry point runs only in the main process and
 * only while notifications are off. Throttled entry points record the show date they check before
 * calling showDialog. The dialogType field carries the source of the current request into the
 * dialog for event reporting, so it is set before showDialog runs. Day comparisons use local
 * calendar days, and an unset date of 0 never counts as the same day.
 */
package com.oblatia.message.permission;

import android.app.Activity;
import android.content.Context;

import com.oblatia.framework.common.App;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.message.summer.CalendarRouterMainMsg;
import com.oblatia.notifications_permission.NotificationsUtil;

import java.util.Calendar;

/**
 * 授权辅助类
 */
public class PermissDialogHelper {

	/**
	 * In-memory only: once the home dialog shows, it stays off for the rest of the process,
	 * whatever the stored dates say.
	 */
	private boolean dialogShown;
	private static final int STYLE_DEFAULT = 0;
	private static final int STYLE_SECOND = 1;
	private static final int STYLE_THIRD = 2;
	private static final int STYLE_FOURTH = 3;
	/**
	 * Last source set by a show method; showDialog passes it to the dialog as its reporting
	 * source.
	 */
	private int dialogType = STYLE_DEFAULT;

	private PermissDialogHelper() {
	}

	private static class Holder {
		static PermissDialogHelper instance = new PermissDialogHelper();
	}

	public static PermissDialogHelper getInstance() {
		return Holder.instance;
	}

	/**
	 * 启动时首页显示
	 */
	public boolean showDefaultPermissionDialog(Activity activity) {
		boolean show = false;
		if (App.isMainProcess()) { // 功能 检测是否是主进程
			dialogType = STYLE_THIRD;
			if (!NotificationsUtil.isNotificationEnabled(getAppContext()) && !dialogShown) { // 通知权限未开启,弹窗对话框没有显示过
				long homeShowDate = PermissionPrefUtil.getHomeShowTime(getAppContext());
				if (!this.isSameDay(Calendar.getInstance().getTimeInMillis(), homeShowDate)) { // 首页显示日期不是同一天
					int startCount = PermissionPrefUtil.getAapStartTimes(getAppContext()); // 启动次数
					int firstTimes = PermissionPrefUtil.getHomeTimes(getAppContext()); // 设置间隔次数
					// Start 2 always qualifies; any other start needs a positive interval and
					// (startCount - 2) divisible by it, e.g. interval 3 shows at starts 2, 5 and
					// 8, while start 1 gives -1 % 3 = -1 and is skipped.
					if (startCount != 2) {
						if (firstTimes <= 0) {
							return false;
						}
						if ((startCount - 2) % firstTimes != 0) { // 启动次数-2 取模 间隔次数不等于0,直接返回
							return false;
						}
					}
					show = true;
					PermissionPrefUtil.setHomeShowTime(getAppContext(), Calendar.getInstance().getTimeInMillis());
					showDialog(activity,getIdentifyType(false));
					dialogShown = true;
				}
			}
		}
		return show;
	}

	/**
	 * 图文左右显示
	 * @param activity
	 * @param type 弹窗来源
	 * @param isClickAapManage 是否授权管理进入
	 * @return
	 */
	public boolean showPermissionDialog(Activity activity, int type, boolean isClickAapManage) {
		boolean show = false;
		if (App.isMainProcess()) { // 功能 检测是否是主进程
			dialogType = type;
			long infoStartDate = PermissionPrefUtil.getImageTextTime(getAppContext()); //首次进入的日期
			// Stamps the first-entry date when it is unset; the local infoStartDate keeps the old
			// value, so the first-visit branch below still sees 0.
			if (infoStartDate <= 0) {
				//启动设置个安装后第一次的时间
				PermissionPrefUtil.setImageTextTime(getAppContext(), Calendar.getInstance().getTimeInMillis());
			}
			if (!NotificationsUtil.isNotificationEnabled(getAppContext())) { // 通知权限未开启
				int showStyle = getIdentifyType(isClickAapManage);
				long homeShowDate = PermissionPrefUtil.getHomeShowTime(getAppContext()); //首页的弹窗日期
				// On a first visit before any home dialog, it shows at once without the day
				// checks.
				if (infoStartDate == 0 && homeShowDate == 0) { // 首次进入时,并且首页没有显示过
					show = true;
					PermissionPrefUtil.setImageTextTime(getAppContext(), Calendar.getInstance().getTimeInMillis());
					showDialog(activity,showStyle);
				} else {
					// Reread after the possible stamp above. It shows when at least imageTextDays
					// local days have passed since the last image-text show and that date is not
					// the home dialog's day, e.g. an interval of 3 with a show 5 days ago gives 5
					// >= 3.
					long lastShowDate = PermissionPrefUtil.getImageTextTime(getAppContext());
					int days = daysBetween(Calendar.getInstance().getTimeInMillis(), lastShowDate);
					int imageTextDays = PermissionPrefUtil.getImageTextDay(getAppContext());
					if (days >= imageTextDays) { // 当天与弹窗日期的间隔大于设置的间隔
						if (!this.isSameDay(lastShowDate, homeShowDate)) { // 距离上次取设置间隔时间,与首页弹窗的日期不是同一天
							show = true;
							PermissionPrefUtil.setImageTextTime(getAppContext(),
									Calendar.getInstance().getTimeInMillis());
							showDialog(activity,showStyle);
						}
					}
				}
			}
		}
		return show;
	}
	/**
	 * 图文单独显示
	 * @param activity
	 * @param dialogStyle 对话框样式
	 * @return
	 */
	public boolean showDialogByType(Activity activity, int dialogStyle) {
		boolean show = false;
		if (App.isMainProcess()) { // 功能 检测是否是主进程
			// Maps the style to a report source (4 gives 7, 5 gives 6, 6 gives 5, anything else
			// 0); the style itself goes to the dialog unchanged.
			if(dialogStyle == 4){
				dialogType = 7;
			}else if(dialogStyle ==5){
				dialogType = 6;
			}else if(dialogStyle == 6){
				dialogType = 5;
			}else{
				dialogType = STYLE_DEFAULT;
			}
			if (!NotificationsUtil.isNotificationEnabled(getAppContext())) { // 通知权限未开启
				long infoStartDate = PermissionPrefUtil.getOtherShowTime(getAppContext()); //上次弹窗的日期
				// Limited to once per local day through its own stored date, separate from the
				// home and image-text dates.
				if(!this.isSameDay(Calendar.getInstance().getTimeInMillis(), infoStartDate)){// 今日弹窗与弹窗日期不是同一天
					show = true;
					PermissionPrefUtil.setOtherShowTime(getAppContext(),
							Calendar.getInstance().getTimeInMillis());
					showDialog(activity,dialogStyle);
				}
			}
		}
		return show;
	}
	/**
	 * 回复消息权限
	 */
	public boolean showSpecialPermissionDialog(Activity activity){
		boolean show = false;
		if (App.isMainProcess()) { // 功能 检测是否是主进程
			// No date throttling: it shows style 6 with source 5 whenever notifications are off.
			dialogType = 5;
			if (!NotificationsUtil.isNotificationEnabled(getAppContext())) {
				showDialog(activity,6);
				show = true;
			}
		}
		return show;
	}

	/**
	 * 累加启动次数
	 */
	public void clearPermissionPref(){
		// Only increments the stored start count that the home dialog check reads.
		PermissionPrefUtil.incrementAapStartTimes(getAppContext());
	}
	/**
	 * 恢复默认值
	 */
	public void resetDialogState(){
		// A start count of 1 means the next increment reaches 2, the start that shows the home
		// dialog without the interval check; a date of 0 never counts as today.
		PermissionPrefUtil.setHomeShowTime(getAppContext(),0L);
		PermissionPrefUtil.setAapStartTimes(getAppContext(),1);
	}
	public void saveFirstShowCount(int firstShowCount){
		// Interval in starts between home dialogs; 0 or less stops them after start 2.
		PermissionPrefUtil.setHomeTimes(getAppContext(),firstShowCount);
	}
	public void saveSecondShowCount(int secondShowCount){
		// Minimum number of local days between image-text dialogs.
		PermissionPrefUtil.setImageTextDay(getAppContext(),secondShowCount);
	}
	
	/**
	 * The dialog builds its body from i and takes its source from dialogType as it stands at this
	 * call.
	 */
	public void showDialog(Activity activity, int i){
		if (App.isMainProcess()) {
			PermissionDialog dialog = new PermissionDialog(activity);
			dialog.setDialogType(i, dialogType);
			dialog.show();
		}
	}

	private Calendar getDayStart(Calendar date) {
		// Works on a clone so the caller's calendar keeps its time; the fields are zeroed in the
		// default time zone.
		Calendar day = (Calendar) date.clone();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day;
	}

	/**
	 * newTime晚于lastTime返回正数，否则返回负数
	 * 
	 * @param newTime
	 * @param lastTime
	 * @return
	 */
	private int daysBetween(long newTime, long lastTime) {
		// Compares local midnights, so 23:00 on one day to 01:00 the next counts as 1 day; an
		// earlier newTime gives a negative count.
		Calendar newD = Calendar.getInstance();
		newD.setTimeInMillis(newTime);

		Calendar lastD = Calendar.getInstance();
		lastD.setTimeInMillis(lastTime);

		newD = getDayStart(newD);
		lastD = getDayStart(lastD);

		long diff = newD.getTimeInMillis() - lastD.getTimeInMillis();
		int days = millisToDays(diff);

		return days;
	}

	private int millisToDays(long in) {
		// Rounds to the nearest day; across a daylight-saving day, 23 or 25 hours between midnights
		// count as 1 day.
		return (int) Math.round(in / (1000.0 * 60 * 60 * 24));
	}

	/**
	 * 是否同一天
	 * 
	 * @return
	 */
	private boolean isSameDay(long t1, long t2) {
		boolean isSameday = false;
		// A non-positive time never matches, so an unset stored date of 0 counts as a different
		// day and lets a dialog show.
		if (t1 <= 0 || t2 <= 0) {
			return false;
		}
		Calendar t1Calendar = Calendar.getInstance();
		t1Calendar.setTimeInMillis(t1);
		Calendar t2Calendar = Calendar.getInstance();
		t2Calendar.setTimeInMillis(t2);
		t1Calendar = getDayStart(t1Calendar);
		t2Calendar = getDayStart(t2Calendar);
		if (t1Calendar.getTimeInMillis() == t2Calendar.getTimeInMillis()) {
			isSameday = true;
		}
		return isSameday;

	}
	
	/**
	 * Returns style 7 for the management entry; otherwise the identity value from
	 * CalendarRouterMainMsg maps 0 to 0, 1 to 2, 2 to 1, 3 to 3, and anything else to 0.
	 */
	private int getIdentifyType(boolean isClickAapManage){
		int showStyle = 0;
		if(isClickAapManage){
			showStyle = 7;
		}else{
			switch (ProtocolInterpreter.getDefault().create(CalendarRouterMainMsg.class).getIdentifyModelValue()) {
			case 0:
				showStyle = 0;
				break;
			case 1:
				showStyle = 2;
				break;
			case 2:
				showStyle = 1;
				break;
			case 3:
				showStyle = 3;
				break;
			default:
				showStyle = 0;
				break;
			}
		}
		return showStyle;
	}

	private Context getAppContext() {
		return QuavolixFramework.getContext();
	}

}

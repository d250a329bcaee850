/*
 * Builds the display row for one reminder in a list: title, on/off state, a countdown text and a
 * schedule text. initData_default fills defaults from the type code and pregnancy week.
 * initData_reminderDO calls it first and then overlays the stored ReminderDO, so those steps must
 * run in that order. setTimeSelectPos later derives a picker position from the attached
 * ReminderDO, and getIntevalValue turns a millisecond gap into the countdown label.
 */
package com.oblatia.pregnancy.data;

import com.velmefen.yunqi.R;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;

/**
 * 工具箱内每项提醒条数据Model
 */
public class ReminderItemModel {
	private long id;
	private String strUrl;
	public String strTitle, strTimeDelay, strTime;
	public boolean bOpen;
	public ReminderDO reminderDO;
	public int nType;
	private boolean userset;
	private String selectPos; //执行时间坐标，格式：a_b_c，a : 在几天后提醒   b : 时  c :分

	public String getSelectPos() {
		return selectPos;
	}

	public void setSelectPos(String selectPos) {
		this.selectPos = selectPos;
	}

	/**
	 * Resets every field except selectPos and reminderDO, so a reused instance keeps those two
	 * from before.
	 */
	private void initData(){
		id = 0;
		strTitle = "";
		strUrl = "";
		strTimeDelay = "未开启";
		strTime = "";
		bOpen = false;
		nType = -1;
		userset = false;
	}

	/*
	* 各类型提醒的说明文字
	**/
	public String getCloseString(){
		// Sets strTime as a side effect as well as returning it. Codes without a case, including
		// 100107, leave strTime unchanged, which after initData is the empty string.
		switch (nType) {
			case 100101:
				strTime = PregnancyApp.getContext().getResources().getString(R.string.reminder_chanjian_summary);
                break;
            case 100102:
                strTime = PregnancyApp.getContext().getResources().getString(R.string.reminder_jianyi_summary);
                break;
            case 100103:
                strTime = PregnancyApp.getContext().getResources().getString(R.string.reminder_gaipian_summary);
                break;
            case 100104:
                strTime = PregnancyApp.getContext().getResources().getString(R.string.reminder_yesuan_summary);
                break;
            case 100105:
                strTime = PregnancyApp.getContext().getResources().getString(R.string.reminder_pailuan_summary);
                break;
            case 100106:
                strTime = PregnancyApp.getContext().getResources().getString(R.string.reminder_yimiao_summary);
                break;
            default:
                break;
		}
		return strTime;
	}

	public boolean getUserset() {
	    return userset;
    }

	public void setUserset(boolean userset) {
	    this.userset = userset;
    }

	/**
	 * 根据type、孕周，对象初始化
	 *
	 * @param type
	 *            提醒类型
	 * @param nPregnancyWeek
	 *            孕周
	 */
	public void initData_default(int type, int nPregnancyWeek) {
		initData();
		nType = type;
		strTime = getCloseString();
		// Unknown codes keep the empty title and the closed state set by initData.
		switch (type) {
			case 100101:
				strTitle = PregnancyApp.getContext().getResources().getString(R.string.reminder_chanjian);
				bOpen = true;
				break;
			case 100102:
				strTitle = PregnancyApp.getContext().getResources().getString(R.string.reminder_jianyi);
				bOpen = true;
				break;
			case 100103:
				strTitle = PregnancyApp.getContext().getResources().getString(R.string.reminder_gaipian);
				// Opens only for weeks 13 through 41, e.g. week 20 opens this type and closes
				// 100104.
				bOpen = (nPregnancyWeek >= 13 && nPregnancyWeek < 42);
				break;
			case 100104:
				strTitle = PregnancyApp.getContext().getResources().getString(R.string.reminder_yesuan);
				// Opens for any week below 13, a range that includes -1.
				bOpen = (nPregnancyWeek < 13 || nPregnancyWeek == -1);
				break;
			case 100105:
				strTitle = PregnancyApp.getContext().getResources().getString(R.string.reminder_pailuan);
				bOpen = true;
				break;
			case 100106:
				strTitle = PregnancyApp.getContext().getResources().getString(R.string.reminder_yimiao);
				bOpen = true;
				break;
			case 100107:
				bOpen = true;
				strTitle = PregnancyApp.getContext().getResources().getString(R.string.reminder_photo);
				break;
			default:
				break;
		}
	}

	/**
	 * 服务端下发初始化对象
	 */
	public void initData_reminderDO(ReminderDO reminderDO, int nPregnancyWeek, int nPregnancyDays){
		initData_default(reminderDO.type, nPregnancyWeek);
		this.reminderDO = reminderDO;
		this.userset = reminderDO.userset;
		// For these two types the stored enable counts only when enableByUser is set and the week
		// is below 42. Otherwise the week-based default stays, so week 45 keeps both closed.
		if(reminderDO.type == 100104 || reminderDO.type == 100103){
			if(reminderDO.enableByUser && nPregnancyWeek < 42){
				bOpen = reminderDO.enable;
			}
		}else {
			bOpen = reminderDO.enable;
		}
		if(bOpen){
			// reminderDO.calendar must already be computed, because it is dereferenced whenever
			// bOpen is true.
			strTimeDelay = getIntevalValue(reminderDO.calendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis());
			if (reminderDO.type == 100102) {
				if (nPregnancyDays > 12 * 30) {
					strTime = reminderDO.strComputeDate == null ? StringUtils.concat("每天  ", reminderDO.getStrReminderTime()) : StringUtils.concat(reminderDO.strComputeDate, "  ", reminderDO.getStrReminderTime());
				}else{
					strTime = reminderDO.strComputeDate == null ? StringUtils.concat("每天  ", reminderDO.getStrReminderTime()) : StringUtils.concat(reminderDO.strComputeDate, "  ", reminderDO.getStrReminderTime());
				}
			} else if (reminderDO.type == 100101) {
				String str = "";
				// Values other than 0, 1 or 2 leave the prefix empty, so only the time is shown.
				switch (reminderDO.alarm_inadvance) {
					case 0:
						str = "产检当天  ";
						break;
					case 1:
						str = "提前一天  ";
						break;
					case 2:
						str = "提前两天  ";
						break;
					default:
						break;
				}
				strTime = StringUtils.concat(str, reminderDO.getStrReminderTime());
			} else if (reminderDO.type == 100106) {
				String str = "";
				switch (reminderDO.alarm_inadvance) {
					case 0:
						str = "接种当天  ";
						break;
					case 1:
						str = "提前一天  ";
						break;
					case 2:
						str = "提前两天  ";
						break;
					default:
						break;
				}
				strTime = StringUtils.concat(str, reminderDO.getStrReminderTime());
			} else if (reminderDO.type == 100105) {
				if(reminderDO.strComputeDate == null){
					strTime = StringUtils.concat("易孕期 每天  ", reminderDO.getStrReminderTime());
				}else{
					// A positive day count shows the waiting text instead of the date and time.
					int tt = DateUtils.daysBetween(DateUtils.parseCalendar(reminderDO.strComputeDate), Calendar.getInstance());
					if(tt > 0){
						strTime = "耐心等待好“孕”降临吧~";
					}else{
						strTime = StringUtils.concat(reminderDO.strComputeDate, "  ", reminderDO.getStrReminderTime());
					}
				}
			} else if (reminderDO.type == 100104) {
				if (reminderDO.strComputeDate == null) {
					strTime = StringUtils.concat("每天  ", reminderDO.getStrReminderTime());
				} else {
					strTime = StringUtils.concat(reminderDO.strComputeDate, "  ", reminderDO.getStrReminderTime());
				}
			} else if (reminderDO.type == 100103) {
				if (reminderDO.strComputeDate == null) {
					strTime = StringUtils.concat("每天  ", reminderDO.getStrReminderTime());
				} else {
					strTime = StringUtils.concat(reminderDO.strComputeDate, "  ", reminderDO.getStrReminderTime());
				}
			} else {
				// Covers 100107 and any other type, reading the time field directly.
				strTime = reminderDO.strComputeDate == null ? StringUtils.concat("每天  ", reminderDO.strReminderTime) : StringUtils.concat(reminderDO.strComputeDate, "  ", reminderDO.strReminderTime);
			}
		}
	}

    public void setTimeSelectPos() {
        // Does nothing until initData_reminderDO has attached a ReminderDO.
        if (reminderDO != null) {
            setSelectPos(setTimeSelectPos(reminderDO));
        }
    }

    private String setTimeSelectPos(ReminderDO mModel) {
        String selectPos = "";
        try {
            int mInteval = 0;
            int alarm_inadvance = mModel.getAlarm_inadvance();
            // Maps the advance setting onto a reversed picker index, so 0, 1 and 2 become 2, 1 and
            // 0. For 100106 this also runs with a negative value, e.g. -1 gives 3. Every other
            // type keeps 0.
            if ((alarm_inadvance >= 0 && mModel.type == 100101) || mModel.type == 100106) {
                //0,1,2 对应于 2,1,0
                mInteval = 2 - alarm_inadvance;
            }
            // Only a result below zero is reset, e.g. advance 3 on 100101 gives -1 and then 1.
            if (mInteval < 0) {
                mInteval = 1;
            }
            int hour = 0, minute = 0;
            String reminderTime = mModel.getStrReminderTime();
            if (!StringUtils.isNull(reminderTime)) {
                String[] strTemp = reminderTime.replace(" ", "").split(":");
                // Hour and minute are read only when the spaces-stripped time has exactly two
                // parts, otherwise both stay 0. With 100101, advance 1 and "20:30", the result is
                // "1_20_30".
                if (strTemp != null && strTemp.length == 2) {
                    try {
                        hour = StringUtils.toInt(strTemp[0]);
                        minute = StringUtils.toInt(strTemp[1]);
                    } catch (Exception e) {
                        // If only the minute fails to parse, the hour already read is kept.
                        e.printStackTrace();
                    }
                }
            }
            selectPos = StringUtils.concat(mInteval, "_", hour, "_", minute);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selectPos;
    }

	@Override
	public String toString() {
		return "ReminderMainModel [id=" + id + ", strUrl=" + strUrl + ", strTitle=" + strTitle + ", strTimeDelay="
				+ strTimeDelay + ", strTime=" + strTime + ", bOpen=" + bOpen + ", type=" + nType + "]";
	}

	public String getIntevalValue(long nTime){
		String strTime = "";
		// A negative gap means the trigger time has already passed.
		if(nTime < 0){
			strTime = "已完成";
		}else{
			long nMinutes = nTime/( 60 * 1000);
			long nHour = nMinutes / 60;
			// Each division truncates, and days are used only above 24 whole hours. So 50 hours
			// gives "2天后提醒", exactly 24 hours stays "24小时后提醒", 90 minutes gives "1小时后提醒", and
			// under one minute gives "即将提醒".
			if(nHour > 24){
				long nDay = nHour/24;
				strTime = StringUtils.concat(nDay, "天后提醒");
			}else{
				if(nHour > 0) {
					strTime = StringUtils.concat(nHour, "小时后提醒");
				}else{
					if(nMinutes > 0){
						strTime = StringUtils.concat(nMinutes, "分钟后提醒");
					}else{
						strTime = "即将提醒";
					}
				}
			}
		}
		return strTime;
	}
}

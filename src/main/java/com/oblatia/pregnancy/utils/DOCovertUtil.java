/*
 * Converts between the two baby records, BabyDO and BabyInfoDO. Birthdays are stored as epoch
 * milliseconds in BabyDO and as a formatted date string in BabyInfoDO. toBabyInfoDO and toBabyDO
 * build new objects, while copyBabyInfo overwrites an existing BabyDO in place. isSameBaby
 * compares two BabyInfoDO records by owner, ownership flag and order, and calls isBirthdayChanged
 * only after those checks pass.
 */
package com.oblatia.pregnancy.utils;

import com.velmefen.baby.data.BabyInfoDO;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.data.BabyDO;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;

public class DOCovertUtil {
	/**
	 * 把BabyDO转换为BabyInfoDO
	 * 
	 * @param src
	 * @return
	 */
	public static BabyInfoDO toBabyInfoDO(BabyDO src) {
		// A null source returns null instead of an empty record.
		if (src == null)
			return null;
		BabyInfoDO babyInfo = new BabyInfoDO();
		babyInfo.setColumnId(src.getColumnId());
		babyInfo.setId(src.getId());
		babyInfo.setUser_id(src.getUser_id());
		babyInfo.setUserId(src.getUserId());
		babyInfo.setBaby_sn(src.getBabySn());
		babyInfo.setAvatar(src.getBabyAvatar());
		babyInfo.setNickname(src.getBabyNickName());
		babyInfo.setGender(src.getBabyGender());
		// Only a positive millisecond birthday is formatted; at 0 or below the string birthday
		// stays unset.
		if (src.getBabyBirthday() > 0) {
			babyInfo.setBirthday(DateUtils.formatDate(src.getBabyBirthday()));
		}
		// The raw millisecond value is always copied, even when it is 0 and no string was set
		// above.
		babyInfo.setBabyBirthday(src.getBabyBirthday());
		babyInfo.setBabyWeight(src.getBabyWeight());
		babyInfo.setStatus(src.getStatus());
		babyInfo.setBaby_order(src.getBabyOrder());
		babyInfo.setUpload_privilege(src.getBabyUploadPrivilege());
		babyInfo.setIdentity_name(src.getBabyIdentityName());
		babyInfo.setIdentity_id(src.getBabyIdentityId());
		babyInfo.setInvite_count(src.getBabyInviteCount());
		babyInfo.setPhoto_count(src.getPhoto_count());
		babyInfo.setVideo_count(src.getVideo_count());
		babyInfo.setIs_own(src.getIs_own());
		babyInfo.setMode(src.getModel());
		babyInfo.setDue_date(src.getDue_date());
		babyInfo.setCover(src.getCover());
		return babyInfo;
	}

	/**
	 * 把BabyInfo转换为BabyDO
	 * 
	 * @param src
	 * @return
	 */
	public static BabyDO toBabyDO(BabyInfoDO src) {
		// A null source gives null.
		if (src == null)
			return null;
		BabyDO babyDo = new BabyDO();
		babyDo.setId(src.getId());
		babyDo.setUserId(src.getUserId());
		babyDo.setUser_id(src.getUser_id());
		babyDo.setBabySn(src.getBaby_sn());
		babyDo.setBabyAvatar(src.getAvatar());
		babyDo.setBabyNickName(src.getNickname());
		babyDo.setBabyGender(src.getGender());
		babyDo.setStatus(src.getStatus());
		// The string birthday is parsed back into milliseconds only when it is non-empty;
		// otherwise the new BabyDO keeps its default birthday.
		if (StringUtils.isNotEmpty(src.getBirthday())) {
			babyDo.setBabyBirthday(DateUtils.parseDate(src.getBirthday()));
		}
		babyDo.setBabyWeight(src.getBabyWeight());
		babyDo.setBabyOrder(src.getBaby_order());
		babyDo.setBabyUploadPrivilege(src.getUpload_privilege());
		babyDo.setBabyIdentityId(src.getIdentity_id());
		babyDo.setBabyIdentityName(src.getIdentity_name());
		babyDo.setBabyInviteCount(src.getInvite_count());
		babyDo.setPhoto_count(src.getPhoto_count());
		babyDo.setVideo_count(src.getVideo_count());
		babyDo.setIs_own(src.getIs_own());
		babyDo.setModel(src.getMode());
		babyDo.setDue_date(src.getDue_date());
		babyDo.setCover(src.getCover());
		return babyDo;
	}

	/**
	 * Both arguments must be non-null, since each is dereferenced without a check. Fields are
	 * written onto babyDo, replacing its current values.
	 */
	public static void copyBabyInfo(BabyDO babyDo, BabyInfoDO babyInfoDO) {
		babyDo.setId(babyInfoDO.getId());
		babyDo.setUserId(babyInfoDO.getUserId());
		babyDo.setUser_id(babyInfoDO.getUser_id());
		babyDo.setBabySn(babyInfoDO.getBaby_sn());
		babyDo.setBabyAvatar(babyInfoDO.getAvatar());
		babyDo.setBabyNickName(babyInfoDO.getNickname());
		babyDo.setBabyGender(babyInfoDO.getGender());
		// An empty source birthday keeps babyDo's existing birthday instead of clearing it.
		if (StringUtils.isNotEmpty(babyInfoDO.getBirthday())) {
			babyDo.setBabyBirthday(DateUtils.parseDate(babyInfoDO.getBirthday()));
		}
		babyDo.setBabyWeight(babyInfoDO.getBabyWeight());
		babyDo.setStatus(babyInfoDO.getStatus());
		babyDo.setBabyOrder(babyInfoDO.getBaby_order());
		babyDo.setBabyUploadPrivilege(babyInfoDO.getUpload_privilege());
		babyDo.setBabyIdentityId(babyInfoDO.getIdentity_id());
		babyDo.setBabyIdentityName(babyInfoDO.getIdentity_name());
		babyDo.setBabyInviteCount(babyInfoDO.getInvite_count());
		babyDo.setPhoto_count(babyInfoDO.getPhoto_count());
		babyDo.setVideo_count(babyInfoDO.getVideo_count());
		babyDo.setIs_own(babyInfoDO.getIs_own());
		babyDo.setModel(babyInfoDO.getMode());
		babyDo.setCover(babyInfoDO.getCover());
		babyDo.setDue_date(babyInfoDO.getDue_date());
	}

	/**
	 * 同一用户、归属与排序相同且生日有变化时返回true
	 *
	 * @param src
	 * @param dest
	 * @return
	 */
	public static boolean isSameBaby(BabyInfoDO src, BabyInfoDO dest) {
		// A null src, or a src with a null user id, returns false before dest is touched. Past
		// that point dest must be non-null. The birthday comparison runs only when user id,
		// ownership flag and order all match.
		return src != null && src.getUser_id() != null && src.getUser_id().equals(dest.getUser_id())
				&& src.getIs_own() == dest.getIs_own() && src.getBaby_order() == dest.getBaby_order()
				&& isBirthdayChanged(src,dest);
	}

	private static boolean isBirthdayChanged(BabyInfoDO src, BabyInfoDO dest) {
		boolean result = false;
		String srcBirthday = src.getBirthday();
		String destBirthday = dest.getBirthday();
		// Both empty counts as unchanged and leaves result false.
		if (StringUtils.isEmpty(destBirthday) && StringUtils.isEmpty(srcBirthday)) {
		} else {
			// Exactly one empty birthday counts as a change.
			if (StringUtils.isEmpty(destBirthday) && !StringUtils.isEmpty(srcBirthday)) {
				result = true;
			} else if (StringUtils.isEmpty(srcBirthday) && !StringUtils.isEmpty(destBirthday)) {
				result = true;
			} else {
				// When both are present, they are parsed to Calendars and compared by calendar
				// date, so two strings naming the same day count as unchanged.
				Calendar preBirthday = CalendarUtil.parseCalendar(srcBirthday);
				Calendar curBirthday = CalendarUtil.parseCalendar(destBirthday);
				if (!DateUtils.isSameDate(preBirthday, curBirthday)) {
					result = true;
				}
			}
		}
		return result;
	}
}

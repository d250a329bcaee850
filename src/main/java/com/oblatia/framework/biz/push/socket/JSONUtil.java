/*
 * Parses numeric ids leniently and builds a key for a pair of ids that does not depend on argument
 * order, with the numerically smaller id first.
 */
package com.oblatia.framework.biz.push.socket;

public class JSONUtil {

	/**
	 * 将字符串转换成int,如果失败，返回0
	 * @param value
	 * @return
	 */
	public static int parseIntOrZero(String value){
		int result = 0;
		try {
			// Null, empty and the literal text "null" give 0 without parsing; other non-numeric
			// text also ends as 0 through the caught exception.
			if (value != null && !value.equals("") && !value.equals("null")) {
				result = Integer.valueOf(value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * 按两个my_id的大小拼接，小的在前
	 * @param user_my_id
	 * @param target_my_id
	 * @return
	 */
	public static String sortedPairKey(String user_my_id, String target_my_id) {
		int userMyId;
		if (user_my_id != null && user_my_id.contains("my_")) {
			// The first three characters are dropped, so "my_42" compares as 42.
			userMyId = parseIntOrZero(user_my_id.subSequence(3, user_my_id.length()).toString());
		} else {
			userMyId = parseIntOrZero(user_my_id);
		}
		int targetMyId;
		if (target_my_id != null && target_my_id.contains("my_")) {
			targetMyId = parseIntOrZero(target_my_id.subSequence(3, target_my_id.length()).toString());
		} else {
			targetMyId = parseIntOrZero(target_my_id);
		}

		// The original strings are joined, not the parsed numbers; "my_7" and "my_3" give
		// "my_3_my_7", and equal values keep the user id first.
		if (userMyId > targetMyId) {
			return target_my_id + "_" + user_my_id;
		} else {
			return user_my_id + "_" + target_my_id;
		}
	}
}

/*
 * Holds one publish record as a persistable data object: the local file's path and name, the baby
 * it belongs to, an upload token, a sync flag, timing values, size and ids. It adds plain getters
 * and setters to the columnId handling inherited from BabyBaseDO. toMString renders a subset of
 * the fields as text.
 */
package com.velmefen.baby.ui.main.timeaxis.publish;

import com.velmefen.baby.common.data.BabyBaseDO;
import com.oblatia.sdk.common.database.annotation.MultiUnique;

public class YuerPublishModel extends BabyBaseDO {
	public String getBabyName() {
		return babyName;
	}

	public void setBabyName(String babyName) {
		this.babyName = babyName;
	}

	private String strFilePathName = "";// 全路径
	private String strFileName = ""; // 文件名，不带路径
	/**
	 * Strings that start as "" (path, name, token, thumb URL) are never null until a setter passes
	 * null. baby_id, babyName, created_at and order_id start as null.
	 */
	private int status = 0;
	private String baby_id;
	private String babyName;
	private String strToken = "";
	private int needSync = 0;
	private String thumbUrl = "";
	private String created_at;
	private int type;
	private int video_time;
	private long event_id;
	private long start_time;
	private long end_time;
	private long time;
	@MultiUnique
	private long vid;
	@MultiUnique
	private long userId;
	private long upTime;
	private boolean is_delete;
	private boolean is_src;
	private long file_size;
	private String order_id;

	@Override
	public int getColumnId() {
		return columnId;
	}

	public String getStrFilePathName() {
		return strFilePathName;
	}

	public String getStrFileName() {
		return strFileName;
	}

	public int getStatus() {
		return status;
	}

	public String getBaby_id() {
		return baby_id;
	}

	public void setBaby_id(String baby_id) {
		this.baby_id = baby_id;
	}

	public String getStrToken() {
		return strToken;
	}

	public void setStrToken(String strToken) {
		this.strToken = strToken;
	}

	@Override
	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	public void setStrFilePathName(String strFilePathName) {
		this.strFilePathName = strFilePathName;
	}

	public void setStrFileName(String strFileName) {
		this.strFileName = strFileName;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getVid() {
		return vid;
	}

	public void setVid(long vid) {
		this.vid = vid;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getUpTime() {
		return upTime;
	}

	public void setUpTime(long upTime) {
		this.upTime = upTime;
	}

	public int getNeedSync() {
		return needSync;
	}

	public void setNeedSync(int needSync) {
		this.needSync = needSync;
	}

	public void setThumbUrl(String str) {
		thumbUrl = str;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getVideo_time() {
		return video_time;
	}

	public void setVideo_time(int video_time) {
		this.video_time = video_time;
	}

	public long getEvent_id() {
		return event_id;
	}

	public void setEvent_id(long event_id) {
		this.event_id = event_id;
	}

	public long getStart_time() {
		return start_time;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	/**
	 * The boolean accessors keep the field names, is_delete() and is_src(). Their setters are
	 * setIs_delete and setIs_src, so callers must use these exact names.
	 */
	public boolean is_delete() {
		return is_delete;
	}

	public void setIs_delete(boolean is_delete) {
		this.is_delete = is_delete;
	}

	public boolean is_src() {
		return is_src;
	}

	public long getFile_size() {
		return file_size;
	}

	public void setFile_size(long file_size) {
		this.file_size = file_size;
	}

	public void setIs_src(boolean is_src) {
		this.is_src = is_src;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	/**
	 * Appends each field as "name:value; ", trailing separator included, in a fixed order from
	 * userId to strFilePathName. A null String field is concatenated as the text "null". For
	 * userId 5 with baby_id unset, the output starts "userId:5; baby_id:null; type:0; ". It leaves
	 * out babyName, strToken, needSync, thumbUrl, vid, upTime, is_delete, is_src and order_id.
	 */
	public String toMString() {
		StringBuilder sb = new StringBuilder();
		// String.valueOf on primitives yields their decimal text, for example a file_size of 2048
		// becomes "file_size:2048; ".
		sb.append("userId:" + String.valueOf(userId)).append("; ");
		sb.append("baby_id:" + baby_id).append("; ");
		sb.append("type:" + String.valueOf(type)).append("; ");
		sb.append("video_time:" + String.valueOf(video_time)).append("; ");
		sb.append("event_id:" + String.valueOf(event_id)).append("; ");
		sb.append("start_time:" + String.valueOf(start_time)).append("; ");
		sb.append("end_time:" + String.valueOf(end_time)).append("; ");
		sb.append("time:" + String.valueOf(time)).append("; ");
		sb.append("created_at:" + created_at).append("; ");
		sb.append("status:" + String.valueOf(status)).append("; ");
		sb.append("file_size:" + String.valueOf(file_size)).append("; ");
		sb.append("strFileName:" + strFileName).append("; ");
		sb.append("strFilePathName:" + strFilePathName).append("; ");
		return sb.toString();
	}

}

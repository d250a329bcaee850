/*
 * Holds one shared upload state, which starts as HIDE, and broadcasts each change on the default
 * EventBus so any subscriber can update its display.
 */
package com.velmefen.baby.ui.util;

import de.greenrobot.event.EventBus;

public class UpLoadStatusUtil {

	private static UpLoadStatusUtil instance;

	public static UpLoadStatusUtil getInstance() {
		if (instance == null) {
			instance = new UpLoadStatusUtil();
		}
		return instance;
	}

	private UploadState status = UploadState.HIDE;

	public UploadState getStatus() {
		return status;
	}

	public void setStatus(UploadState status) {
		this.status = status;
		// An event is posted on every call, even when the new state equals the old one.
		EventBus.getDefault().post(new UpLoadStatusChangedEvent(status));
	}

	public enum UploadState {
		HIDE, // 隐藏状态
		START, // 开始状态
		UPLOADING, // 上传中状态
		UPLOADING_PAUSE, // 上传暂停状态
		END, // 结束状态
		FAILED, // 失败状态
		WIFIPUBLSH, // wifi发表状态
		NET_BREAK,  // 断网状态
	}

	public static class UpLoadStatusChangedEvent {
		public UploadState status;

		public UpLoadStatusChangedEvent(UploadState status) {
			this.status = status;
		}
	}
}

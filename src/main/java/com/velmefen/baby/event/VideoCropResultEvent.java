/*
 * Carries a cropped video's path plus an array of long positions.
 */
package com.velmefen.baby.event;

/**
 * 裁剪视频结果
 */
public class VideoCropResultEvent {
	public String path;
	public long[] positions;

	public VideoCropResultEvent(String path, long[] positions) {
		this.path = path;
		this.positions = positions;
	}
}

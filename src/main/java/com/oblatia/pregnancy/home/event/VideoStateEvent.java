/*
 * Event pairing a playback state, STATE_PLAYING or STATE_PAUSED, with the position of the video.
 */
package com.oblatia.pregnancy.home.event;

/**
 * 故事集中的视频状态变化
 */
public class VideoStateEvent {
	
	public final static int STATE_PLAYING = 1;
	public final static int STATE_PAUSED = 2;
	

	public int state;
	public int position;
	
	public VideoStateEvent(int state,int position){
		this.state = state;
		this.position =position;
	}
}

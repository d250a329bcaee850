/*
 * Handler tied to one MusicService; on every message it reads the service's playing and paused
 * state and whether playerHandler has message 1 queued.
 */
package com.oblatia.pregnancy.plugin.service;

import android.os.Handler;
import android.os.Message;

class MusicServiceClosure3 extends Handler {
	final MusicService service;

	MusicServiceClosure3(MusicService paramMusicService) {
		super();
		this.service = paramMusicService;
	}

	@Override
	public void handleMessage(Message message) {
		// the state is checked, but no action follows
		if (!this.service.isPlaying() && !this.service.paused && this.service.playerHandler.hasMessages(1)) {
		}
	}
}

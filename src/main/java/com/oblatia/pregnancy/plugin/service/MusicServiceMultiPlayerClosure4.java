/*
 * Prepared listener with two roles chosen by startOnPrepared. When set, the prepared player starts
 * at once and the service is told playback began. When clear, the prepared player is taken to be
 * the queued next one and is only marked prepared.
 */
package com.oblatia.pregnancy.plugin.service;

import android.media.MediaPlayer;

class MusicServiceMultiPlayerClosure4
	implements MediaPlayer.OnPreparedListener
{
	final MusicService.MultiPlayer multiPlayer;

	MusicServiceMultiPlayerClosure4(MusicService.MultiPlayer paramMultiPlayer)
	{
		this.multiPlayer = paramMultiPlayer;
	}

	@Override
	public void onPrepared(MediaPlayer paramMediaPlayer)
	{
		if (this.multiPlayer.startOnPrepared)
		{
			paramMediaPlayer.start();
			this.multiPlayer.service.playerHandler.removeMessages(5);
			this.multiPlayer.service.playerHandler.sendEmptyMessage(6);
			this.multiPlayer.initialized = true;
			this.multiPlayer.startOnPrepared = false;
			this.multiPlayer.currentPlayer.setPrepared(true);
			if (this.multiPlayer.service.getCurrentIndex() != -1)
				this.multiPlayer.service.mMusicServiceController.saveIndex(this.multiPlayer.service.getCurrentIndex());
			// The started flag makes notifyStateChange(1) fire only for the first start of the
			// service.
			if (!this.multiPlayer.service.started)
			{
				this.multiPlayer.service.started = true;
				this.multiPlayer.service.notifyStateChange(1);
			}
			return;
		}
		this.multiPlayer.nextPlayer.setPrepared(true);
	}
}

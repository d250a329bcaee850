/*
 * Completion listener that moves playback to the queued next player. If currentPlayer finished and
 * nextPlayer exists, the old player is released and the next one promoted. A promoted player that
 * is already prepared starts at once, its index is saved, and messages 7 and 5 go to the player
 * and state handlers.
 */
package com.oblatia.pregnancy.plugin.service;

import android.media.MediaPlayer;

class MusicServiceMultiPlayerClosure
	implements MediaPlayer.OnCompletionListener
{
	final MusicService.MultiPlayer multiPlayer;

	MusicServiceMultiPlayerClosure(MusicService.MultiPlayer paramMultiPlayer)
	{
		this.multiPlayer = paramMultiPlayer;
	}

	@Override
	public void onCompletion(MediaPlayer paramMediaPlayer)
	{
		if ((paramMediaPlayer == this.multiPlayer.currentPlayer) && (this.multiPlayer.nextPlayer != null))
		{
			this.multiPlayer.currentPlayer.release();
			this.multiPlayer.currentPlayer = this.multiPlayer.nextPlayer;
			this.multiPlayer.nextPlayer = null;
			if (!this.multiPlayer.currentPlayer.isPrepared())
			{
				this.multiPlayer.handler.sendEmptyMessage(1);
				return;
			}
			this.multiPlayer.currentPlayer.start();
			if (this.multiPlayer.service.getCurrentIndex() != -1)
				this.multiPlayer.service.mMusicServiceController.saveIndex(this.multiPlayer.service.getCurrentIndex());
			this.multiPlayer.handler.sendEmptyMessage(7);
			this.multiPlayer.service.stateHandler.sendEmptyMessage(5);
			return;
		}
		// A finish with no queued player, or from a player other than currentPlayer, only sends
		// message 1.
		this.multiPlayer.handler.sendEmptyMessage(1);
	}
}

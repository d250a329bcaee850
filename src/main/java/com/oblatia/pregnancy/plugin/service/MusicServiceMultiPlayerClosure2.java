/*
 * Error listener for the players: a server-died error (what 100) gets recovery, and anything else
 * is logged and reported as unhandled.
 */
package com.oblatia.pregnancy.plugin.service;

import android.media.MediaPlayer;

import com.oblatia.sdk.core.LogUtils;

class MusicServiceMultiPlayerClosure2
	implements MediaPlayer.OnErrorListener
{
	final MusicService.MultiPlayer multiPlayer;

	MusicServiceMultiPlayerClosure2(MusicService.MultiPlayer paramMultiPlayer)
	{
		this.multiPlayer = paramMultiPlayer;
	}

	@Override
	public boolean onError(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2)
	{
		switch (paramInt1)
		{
		default:
			LogUtils.log("MusicService", "Music_Error: " + paramInt1 + "," + paramInt2);
			return false;
		case 100:
		}
		// Recovery marks the player uninitialized, replaces the dead player with a fresh
		// CompatMediaPlayer and asks the handler for message 3 after 2000 ms; returning true tells
		// MediaPlayer the error was handled.
		this.multiPlayer.initialized = false;
		this.multiPlayer.currentPlayer.release();
		this.multiPlayer.currentPlayer = new MusicService.CompatMediaPlayer();
		this.multiPlayer.handler.sendMessageDelayed(this.multiPlayer.handler.obtainMessage(3), 2000L);
		return true;
	}
}

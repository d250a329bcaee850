/*
 * Records the buffering percent reported by the players. The value is updated only while below
 * 100, so once it reaches 100 it stays there: 40, then 100, then 60 leaves 100.
 */
package com.oblatia.pregnancy.plugin.service;

import android.media.MediaPlayer;

class MusicServiceMultiPlayerClosure3
	implements MediaPlayer.OnBufferingUpdateListener
{
	final MusicService.MultiPlayer multiPlayer;

	MusicServiceMultiPlayerClosure3(MusicService.MultiPlayer paramMultiPlayer)
	{
		this.multiPlayer = paramMultiPlayer;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer paramMediaPlayer, int paramInt)
	{
		if (this.multiPlayer.bufferPercent < 100)
			this.multiPlayer.bufferPercent = paramInt;
	}
}

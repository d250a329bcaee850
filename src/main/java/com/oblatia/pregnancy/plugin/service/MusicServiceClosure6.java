/*
 * Countdown timer for a MusicService: each tick stores the milliseconds left in remainingTime, and
 * on expiry it stops playback, zeroes remainingTime and reports state change 6.
 */
package com.oblatia.pregnancy.plugin.service;

import android.os.CountDownTimer;

class MusicServiceClosure6 extends CountDownTimer
{
	final MusicService service;

	MusicServiceClosure6(MusicService paramMusicService, long paramLong1, long paramLong2)
	{
		super(paramLong1, paramLong2);
		this.service = paramMusicService;
	}

	@Override
	public void onFinish()
	{
		this.service.stopPlayback();
		this.service.remainingTime = 0L;
		this.service.notifyStateChange(6);
	}

	@Override
	public void onTick(long paramLong)
	{
		this.service.remainingTime = paramLong;
	}
}

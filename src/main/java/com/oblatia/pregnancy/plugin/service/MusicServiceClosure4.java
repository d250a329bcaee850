/*
 * Turns music state-change codes into EventBus notifications, logging each message's type first.
 * Known types 1 to 6 all end by posting MusicPlayerEvent(1). Before that, type 5 posts event 2
 * with the service's current index and type 6 posts event 3.
 */
package com.oblatia.pregnancy.plugin.service;

import android.os.Handler;
import android.os.Message;

import com.oblatia.pregnancy.plugin.event.MusicPlayerEvent;
import com.oblatia.sdk.core.LogUtils;

import de.greenrobot.event.EventBus;

class MusicServiceClosure4 extends Handler
{
	final MusicService service;

	MusicServiceClosure4(MusicService paramMusicService)
	{
		super();
		this.service = paramMusicService;
	}

	@Override
	public void handleMessage(Message message)
	{
		super.handleMessage(message);
		LogUtils.log("MusicService", " Music state change. Type: " + message.what);
		switch (message.what)
		{
		default:
			// Unknown types return here without posting anything.
			return;
		case 5:
			EventBus.getDefault().post(new MusicPlayerEvent(2, this.service.getCurrentIndex()));
			EventBus.getDefault().post(new MusicPlayerEvent(1));
			return;
		case 2:
			// Type 2 drops every message and callback still queued on this handler and resets the
			// service timer to zero before notifying.
			removeCallbacksAndMessages(null);
			this.service.updateTimer(0L);
			EventBus.getDefault().post(new MusicPlayerEvent(1));
			return;
		case 3:
			this.service.stateHandler.removeCallbacksAndMessages(null);
			EventBus.getDefault().post(new MusicPlayerEvent(1));
			return;
		case 4:
			EventBus.getDefault().post(new MusicPlayerEvent(1));
			return;
		case 6:
			EventBus.getDefault().post(new MusicPlayerEvent(3));
			EventBus.getDefault().post(new MusicPlayerEvent(1));
			return;
		case 1:
		}
		EventBus.getDefault().post(new MusicPlayerEvent(1));
	}
}

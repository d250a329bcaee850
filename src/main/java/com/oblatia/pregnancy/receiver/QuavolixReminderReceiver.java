/*
 * Keeps the device briefly awake for a reminder broadcast and hands the original intent to
 * ReminderService, nested under the extra "intent".
 */
package com.oblatia.pregnancy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.oblatia.pregnancy.service.ReminderService;
import com.oblatia.sdk.core.LogUtils;

public class QuavolixReminderReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		LogUtils.log("ReminderController", "onReceive");
		acquireWakeLock(context);

		Intent serviceIntent = new Intent(context, ReminderService.class);
		serviceIntent.putExtra("intent", intent);
		context.startService(serviceIntent);
	}
    private void acquireWakeLock(Context context) {
        final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getCanonicalName());
        // The timed acquire releases the lock on its own after 5000 ms, keeping the CPU awake
        // while the started service begins its work.
        wl.acquire(5000);
    }
}

/*
 * Polls upload progress for one file on a background timer and reports it through a callback on
 * the thread that called pollProgress.
 */
package com.velmefen.baby.ui.util;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Timer;

public class AsyncImageUpLoader {
	HashMap<String, Integer> progressMap = new HashMap<String, Integer>();
    public static final String KEY_PROCESS="process";
    public static final String KEY_FILE_NAME="file_name";
	public Timer timer;
	public interface ImageCallback {
		
		public void onProgress(String fileName, int process);
	}

	public AsyncImageUpLoader(){
		// true makes the timer thread a daemon, so it does not keep the process alive.
		timer = new Timer(true);
		
	}
	
	public void pollProgress(final Context context, final String fileName, final ImageCallback callback) {
        final Handler handler=new AsyncImageUpLoader$1(this, callback);
		// Starts at once and repeats every 50 ms; each call adds another task to the same timer,
		// and all tasks share progressMap.
		timer.schedule(new AsyncImageUpLoader$2(this, context, fileName, handler), 0, 50);
	}
}

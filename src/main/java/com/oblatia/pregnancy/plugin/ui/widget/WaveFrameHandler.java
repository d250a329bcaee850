/*
 * Carries WaveAnimation's fade-in: each message coded 150 sets the paint alpha and requeues itself
 * alphaStep higher after 100 ms until 255 is reached; the view's posted frame runnables run here
 * too.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.os.Handler;
import android.os.Message;

class WaveFrameHandler extends Handler {
	
	final WaveAnimation waveView;
	
	WaveFrameHandler(WaveAnimation waveview) {
		super();
		waveView = waveview; 
	}
	
	@Override
	public void handleMessage(Message msg) { 
		if(msg.what == 150){
			if(msg.arg1<0xff){
				waveView.paint.setAlpha(msg.arg1);
				Message msg2 = new Message();
				msg2.what = 150;
				msg2.arg1  = msg.arg1 + waveView.alphaStep;
				waveView.handler.sendMessageDelayed(msg2, 100);
			}else{
				waveView.paint.setAlpha(0xff);
				waveView.cancelFade();
			}
			
		}
	}

}

/*
 * Shows an hours:minutes:seconds countdown as one TextView per digit and counts it down once a
 * second. setTime or setHoursMinutesSeconds writes the start digits and starts a java.util.Timer.
 * Each timer tick goes through the Handler onto the view's thread, where tick() decrements the
 * digit texts with borrows. The TextView text is the only live state: isFinished reads it, and
 * tick hides the view and stops the timer after counting down past zero.
 */
package com.quavolix.eco.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.eco.R;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownTimerView extends LinearLayout {

	private Context context;

	private TextView tvHourHundred, tvHourDecade, tvHourUnit;
	private TextView tvMinDecade , tvMinUnit;
	private TextView tvSecDecade , tvSecUnit;

	/**
	 * Only setHoursMinutesSeconds writes these ints, and tick() counts down on the TextView text,
	 * so they keep the start value, not the current one.
	 */
	private int hourHundredDigit , hourDecade , hourUnit ;
	private int minDecade , minUnit;
	private int secDecade , secUnit;
	private View rootView;
	/**
	 * Null when no countdown is running; startTimer and stopTimer use this to create at most one
	 * Timer at a time.
	 */
	private Timer timer;
	
	private final static int secondsPerMinute = 60;  
    private final static int secondsPerHour = 60*60;  

	public CountDownTimerView(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.context = context;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.layout_countdowntimer, this);

		tvHourDecade = (TextView) rootView
			.findViewById(R.id.tv_hour_decade);
		tvHourUnit = (TextView) rootView
			.findViewById(R.id.tv_hour_unit);
			
		tvMinDecade = (TextView) rootView
				.findViewById(R.id.tv_min_decade);
		tvMinUnit = (TextView) rootView
				.findViewById(R.id.tv_min_unit);
				
		tvSecDecade = (TextView) rootView
				.findViewById(R.id.tv_sec_decade);
		tvSecUnit = (TextView) rootView
				.findViewById(R.id.tv_sec_unit);
	}


	/**
	 * The first tick comes one second after scheduling and the next ones every second, on the
	 * Timer's own background thread.
	 */
	public void startTimer(){
		if(timer==null){
			timer =new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					// Runs off the UI thread, so it only sends a message; the TextViews are
					// changed in the Handler's tick().
					handler.sendEmptyMessage(0);
				}
			},1000,1000);
		}
	}
	
	public void stopTimer(){
		if(timer!=null){
			// Cancelling and then clearing the field lets a later startTimer create a new Timer,
			// because a cancelled Timer cannot be scheduled again.
			timer.cancel();
			timer=null;
		}
	}
	
	/**
	 * Reads the digit TextViews, which tick() keeps up to date.
	 */
	public boolean isFinished(){
		// True only when all six texts are exactly "0"; that holds after the countdown reaches
		// 00:00:00 and after tick's final reset.
		return  "0".equals(tvHourDecade.getText().toString()) &&
				"0".equals(tvHourUnit.getText().toString())&&
				"0".equals(tvMinDecade.getText().toString())&&
				"0".equals(tvMinUnit.getText().toString())&&
				"0".equals(tvSecDecade.getText().toString())&&
				"0".equals(tvSecUnit.getText().toString());
	}
	
	/**
	 * 按总秒数设置倒计时
	 * @param seconds
	 */
	public void setTime(int seconds) {
        // Example: 3725 gives 1 hour, leaving 125; then 2 minutes, leaving 5, so the display reads
        // 01:02:05. Negative input gives negative parts, which setHoursMinutesSeconds rejects.
        int hours = seconds / secondsPerHour; 

        seconds -= hours * secondsPerHour;  

        int minutes = seconds / secondsPerMinute;  

        seconds -= minutes * secondsPerMinute;  
        
		setHoursMinutesSeconds(hours, minutes, seconds);
	}
	
	/**
	 * 设置时分秒并开始倒计时，超出范围的值会被忽略
	 * @param hour
	 * @param min
	 * @param sec
	 */
	public void setHoursMinutesSeconds(int hour, int min, int sec) {
		// Any part out of range returns without changing the display or starting the timer.
		if (hour > 999 || min >= 60 || sec >= 60 || hour < 0 || min < 0 || sec < 0) {
			return;
		} else {
			try {
				hourDecade = hour / 10;
				hourUnit = hour - hourDecade * 10;
				minDecade = min / 10;
				minUnit = min - minDecade * 10;
				secDecade = sec / 10;
				secUnit = sec - secDecade * 10;
				
				tvHourDecade.setText(hourDecade + "");
				tvHourUnit.setText(hourUnit + "");
				tvMinDecade.setText(minDecade + "");
				tvMinUnit.setText(minUnit + "");
				tvSecDecade.setText(secDecade + "");
				tvSecUnit.setText(secUnit + "");
				
				// Starts the timer, whose first tick comes a second later; a second call while
				// running keeps the existing timer.
				startTimer();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the view, and tick() runs on that thread.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			tick();
		}
		
	};
	
	/**
	 * Decrements like subtraction with borrows: each decrement returns true when its digit wraps,
	 * and only then is the next digit up decremented. Example: 01:00:00 becomes 00:59:59, and
	 * 00:00:01 becomes 00:00:00. At 00:00:00 every digit wraps, so the innermost block resets all
	 * six to 0, hides the view and stops the timer.
	 */
	final void tick() {  
		// 秒计数器（< 60）  
		if (decrementUnitDigit(tvSecUnit)) {  
			if (decrementTensDigit(tvSecDecade)) {  
				// 分钟计数器（< 60）  
				if (decrementUnitDigit(tvMinUnit)) {  
					if (decrementTensDigit(tvMinDecade)) {  
						// 小时计数器  
						if (decrementUnitDigit(tvHourUnit)) {  
							if (decrementTensDigit(tvHourDecade)) {  
								tvHourUnit.setText("0");  
								tvHourDecade.setText("0");  
								tvMinUnit.setText("0");  
								tvMinDecade.setText("0");  
								tvSecUnit.setText("0");  
								tvSecDecade.setText("0");  
								rootView.setVisibility(View.GONE);
								stopTimer();
								
							}  
						}  
					}  
				}  
			}  
		}  
	}   
	
	private boolean decrementSexagesimalDigit(TextView tv) {  
		int i = Integer.valueOf(tv.getText().toString()) - 1;  
		if (i < 0) {  
			tv.setText(5 + "");  
			return true;  
		} else {  
			tv.setText(i + "");  
			return false;  
		}  
	}  

	/**
	 * Returns true when the digit was 0 and wraps to 5; a text that is not an integer throws
	 * NumberFormatException.
	 */
	private boolean decrementTensDigit(TextView tv) {  
		int i = Integer.valueOf(tv.getText().toString()) - 1;  
		if (i < 0) {  
			tv.setText(5 + ""); // 10s digit can have values 0..5  
			return true;  
		} else {  
			tv.setText(i + "");  
			return false;  
		}  
	}  

	/**
	 * Returns true when the digit was 0 and wraps to 9, which tells the caller to decrement the
	 * next digit up.
	 */
	private boolean decrementUnitDigit(TextView tv) {  
		int i = Integer.valueOf(tv.getText().toString()) - 1;  
		if (i < 0) {  
			tv.setText(9 + ""); // unit digit can have values 0..9  
			return true;  
		} else {  
			tv.setText(i + "");  
			return false;  
		}  
	} 
	
	public TextView getTv_hour_hundred() {
		return tvHourHundred;
	}

	public TextView getTv_hour_decade() {
		return tvHourDecade;
	}

	public TextView getTv_hour_unit() {
		return tvHourUnit;
	}

	public TextView getTv_min_decade() {
		return tvMinDecade;
	}

	public TextView getTv_min_unit() {
		return tvMinUnit;
	}

	public TextView getTv_sec_decade() {
		return tvSecDecade;
	}

	public TextView getTv_sec_unit() {
		return tvSecUnit;
	}

}

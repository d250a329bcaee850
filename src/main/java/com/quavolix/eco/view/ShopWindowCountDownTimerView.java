/*
 * Displays an hours:minutes:seconds countdown as separate digit text views, ticks it down once a
 * second until it reaches zero, then hides itself. setTime or setDigits split a value into digits,
 * write them into the views and start a java.util.Timer. The timer thread only posts a message to
 * a Handler, and tick runs on the Handler's thread, borrowing from the next digit up whenever a
 * digit wraps. The text views hold the current time, so isFinished and every decrement parse them
 * back with Integer.valueOf. stopTimer cancels the timer and allows a later start.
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

// 时:分:秒 倒计时控件
public class ShopWindowCountDownTimerView extends LinearLayout {

	private View rootView;
	private static final int SECONDS_PER_HOUR = 60*60;
	private static final int SECONDS_PER_MINUTE = 60;
	private int hourHundredDigit;
	private int hourDecadeDigit;
	private int hourUnitDigit;
	
	private int minDecadeDigit;
	private int minUnitDigit;
	
	private int secDecadeDigit;
	private int secUnitDigit;
	// 时
	private TextView  hourHundredText, hourDecadeText, hourUnitText;
	// 分
	private TextView minDecadeText,minUnitText;
	// 秒
	private TextView secDecadeText,secUnitText;

	/**
	 * Null whenever no countdown is scheduled; startTimer and stopTimer both depend on this.
	 */
	private Timer timer;

	private Context context;

	public ShopWindowCountDownTimerView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.shop_window_countdowntimer, this);

		// 时
		hourDecadeText = (TextView) rootView.findViewById(R.id.tv_hour_decade);
		hourUnitText =  (TextView) rootView.findViewById(R.id.tv_hour_unit);
		//分
		minDecadeText = (TextView) rootView.findViewById(R.id.tv_min_decade);
		minUnitText =  (TextView) rootView.findViewById(R.id.tv_min_unit);
		// 秒
		secDecadeText = (TextView) rootView.findViewById(R.id.tv_sec_decade);
		secUnitText = (TextView) rootView.findViewById(R.id.tv_sec_unit);
	}


	/**
	 * Schedules only when no timer exists, so calling setDigits again while it runs just rewrites
	 * the digits. The first tick comes one second after scheduling, then one every second.
	 */
	public void startTimer(){
		if (timer == null){
			timer = new Timer();
			timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					// Timer tasks run on a background thread, so the work is handed to the handler
					// instead of touching views here.
					handler.sendEmptyMessage(0);					
				}
			}, 1000, 1000);
		}	
	}

	public void stopTimer(){
		if (timer != null){
			// A cancelled Timer cannot be scheduled again, so the field is cleared and startTimer
			// builds a new one.
			timer.cancel();
			timer = null;
		}
	}
	
	/**
	 * Reads the six visible digits back from their text; non-numeric text in any of them makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	public boolean isFinished(){
		if(digitOf(hourDecadeText) == 0 &&  digitOf(hourUnitText) == 0 
				&& digitOf(minDecadeText) == 0 && digitOf(minUnitText) == 0 
				&& digitOf(secDecadeText) == 0 && digitOf(secUnitText) == 0){
			return true;
		}
		return false;
	}

	private int digitOf(TextView v) {
		return Integer.valueOf(v.getText().toString());
	}

	/**
	 * 根据秒数设置各个位数
	 * @param seconds
	 */
	public void setTime(int seconds) {
		//秒转化为时分
		int hour = seconds / SECONDS_PER_HOUR;
		// For example, 3725 seconds gives hour 1, minute (3725 - 3600) / 60 = 2 and second 3725 %
		// 60 = 5, shown as 01:02:05.
		int minute = (seconds - hour * SECONDS_PER_HOUR) / SECONDS_PER_MINUTE;
		int second = seconds % SECONDS_PER_MINUTE;
		setDigits(hour, minute, second);
	}

	/**
	 * 根据具体位数修改时间.
	 *
	 * @param seconds
	 * @param minutes
	 * @param hours
	 */
	public void setDigits(int hours, int minutes, int seconds) {
		//允许最大范围999:59:59
		if (hours > 999 || minutes >= 60 || seconds >= 60 || hours < 0 || minutes < 0 || seconds < 0) {
			// Out-of-range input returns without changing the digits or starting the timer.
			return;
		}

		try {
			hourDecadeDigit = hours / 10;
			hourUnitDigit = hours - hourDecadeDigit * 10;
			minDecadeDigit = minutes / 10;
			minUnitDigit = minutes - minDecadeDigit * 10;
			secDecadeDigit = seconds / 10;
			secUnitDigit = seconds - secDecadeDigit * 10;
	
			hourDecadeText.setText(hourDecadeDigit +"");
			hourUnitText.setText(hourUnitDigit+"");

			minDecadeText.setText(minDecadeDigit +"");
			minUnitText.setText(minUnitDigit+"");

			secDecadeText.setText(secDecadeDigit +"");
			secUnitText.setText(secUnitDigit+"");
			
			// Counting starts as soon as the digits are written; a timer that is already running
			// is kept.
			startTimer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Built with the no-argument constructor, so it handles messages on the looper of the thread
	 * that creates the view.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			tick();
		};
	};

	/**
	 * Runs the timer step.
	 */
	final void tick() {

		// The do-while(false) lets each break end the step, so a digit that does not wrap stops
		// the borrow. From 01:00:00, the seconds unit goes from 0 to 9, the seconds tens from 0 to
		// 5, the minute unit from 0 to 9 and the minute tens from 0 to 5. The hour unit then goes
		// from 1 to 0 without wrapping, giving 00:59:59.
		do {
			boolean secFinished = decrementUnitDigit(secUnitText);
			if (!secFinished) {
				break;
			}

			secFinished = decrementTensDigit(secDecadeText);
			if (!secFinished) {
				break;
			}

			boolean minFinished = decrementUnitDigit(minUnitText);
			if (!minFinished) {
				break;
			}

			minFinished = decrementTensDigit(minDecadeText);
			if(!minFinished){
				break;
			}

			boolean hourFinished = decrementUnitDigit(hourUnitText);
			if (!hourFinished) {
				break;
			}

			hourFinished = decrementTensDigit(hourDecadeText);
			if (!hourFinished) {
				break;
			}

			// Reached only when every digit wrapped, which happens on the tick after 00:00:00 is
			// shown; the digits are forced back to zero, the view is hidden and the timer is
			// stopped.
			hourUnitText.setText("0");
			hourDecadeText.setText("0");
			minUnitText.setText("0");
			minDecadeText.setText("0");
			secUnitText.setText("0");
			secDecadeText.setText("0");
			rootView.setVisibility(GONE);
			stopTimer();// 关闭计时器
		} while (false);
	}

	/**
	 * Decrements the text view.
	 *
	 * @param v TextView to decrement
	 * @return true if the decrement causes the value to wrap at
	 *         the top down to the bottom
	 */
	private boolean decrementHourTens(TextView v) {
		String timeText = v.getText().toString();
		int digitValue = Integer.valueOf(timeText) - 1;
		if (digitValue < 0) {
			v.setText(5 +"");
			return true;
		} else {
			v.setText(digitValue + "");
		}
		return false;
	}

	/**
	 * Decrements the tens digit text view.
	 *
	 * @param v TextView to decrement
	 * @return true if the decrement causes the value to wrap at
	 *         the top down to the bottom
	 */
	private boolean decrementTensDigit(TextView v) {
		// Tens digits run from 5 down to 0, so going below zero wraps to 5 and returns true, which
		// makes tick borrow from the next digit.
		String timeText = v.getText().toString();
		int digitValue = Integer.valueOf(timeText) - 1;
		if (digitValue < 0) {
			v.setText(5 +"");
			return true;
		} else {
			v.setText(digitValue + "");
		}
		return false;
	}

	/**
	 * Decrements the unit digit text view.
	 *
	 * @param v TextView to decrement
	 * @return true if the decrement causes the value to wrap at
	 *         the top down to the bottom
	 */
	private boolean decrementUnitDigit(TextView v) {
		// Unit digits wrap from 0 to 9 and return true, so tick moves on to the next digit up.
		String timeText = v.getText().toString();
		int digitValue = Integer.valueOf(timeText) - 1;
		if (digitValue < 0) {
			v.setText(9+"");
			return true;
		} else {
			v.setText(digitValue + "");
		}
		return false;
	}

	public TextView getTv_hour_hundred() {
		return hourHundredText;
	}

	public TextView getTv_hour_decade() {
		return hourDecadeText;
	}

	public TextView getTv_hour_unit() {
		return hourUnitText;
	}

	public TextView getTv_min_decade() {
		return minDecadeText;
	}

	public TextView getTv_min_unit() {
		return minUnitText;
	}

	public TextView getTv_sec_decade() {
		return secDecadeText;
	}

	public TextView getTv_sec_unit() {
		return secUnitText;
	}
}

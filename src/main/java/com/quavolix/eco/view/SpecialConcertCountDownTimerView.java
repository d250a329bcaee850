/*
 * Shows a countdown as six single-digit TextViews for hour, minute and second tens and units,
 * inflated into this layout. setTime splits a second count and passes it to updateDisplay, which
 * writes the digits or hides the view at zero. resetToZero instead steps the shown digits down by
 * one second, reading them back from the TextViews, so the displayed text is the countdown state.
 * startTimer only runs after setTimer and setHandler have supplied a Timer and a Handler; it then
 * sends message 0 to the handler every second.
 */
package com.quavolix.eco.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.eco.R;
import com.oblatia.framework.ui.listener.OnCallBackListener;

import java.util.Timer;
import java.util.TimerTask;

public class SpecialConcertCountDownTimerView extends LinearLayout {
	
	private Context context;
	private View rootView;
    
	//倒计时的百小时，未赋值
	private TextView tvHourHundred;
	//倒计时的十小时
	private TextView tvHourDecade;
	//倒计时的个位小时
	private TextView tvHourUnit;
	//倒计时的十分钟
	private TextView tvMinDecade;
	//倒计时的个位分钟
	private TextView tvMinUnit;
	//倒计时的十秒钟
	private TextView tvSecDecade;
	//倒计时的个位秒钟
	private TextView tvSecUnit;
	
	/**
	 * Supplied from outside by setTimer; startTimer does nothing while this or handler is null.
	 */
	private Timer timer;
	private static final int SECONDS_PER_MINUTE = 60;
	private static final int SECONDS_PER_HOUR = 60 * 60;

	//倒计时的十小时-Value
	private int hourDecadeValue;
	//倒计时的个位小时-Value
	private int hourUnitValue;
	//倒计时的十分钟-Value
	private int minDecadeValue;
	//倒计时的个位分钟-Value
	private int minUnitValue;
	//倒计时的十秒钟-Value
	private int secDecadeValue;
	//倒计时的个位秒钟-Value
	private int secUnitValue;
	
	//剩余的秒数
	private int remainingSeconds;
	private OnCallBackListener callBackListener;
	Handler handler;
	
	public SpecialConcertCountDownTimerView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.layout_countdowntimer,this);//将布局文件添加到SpecialConcertCountDownTimerView

		tvHourDecade = (TextView) rootView.findViewById(R.id.tv_hour_decade);
		tvHourUnit = (TextView) rootView.findViewById(R.id.tv_hour_unit);
		tvMinDecade = (TextView) rootView.findViewById(R.id.tv_min_decade);
		tvMinUnit = (TextView) rootView.findViewById(R.id.tv_min_unit);
		tvSecDecade = (TextView) rootView.findViewById(R.id.tv_sec_decade);
		tvSecUnit = (TextView) rootView.findViewById(R.id.tv_sec_unit);
	}
	
	public void startTimer() {
		// The TimerTask runs on the Timer's own thread and touches no TextView; it only sends
		// message 0 to the handler, first at once and then every 1000 ms.
		if (timer != null && handler != null) {
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(0);
				}
			}, 0, 1000);
		}
	}

	public void stopTimer() {
		if (timer != null) {
			// A cancelled Timer takes no new tasks, so the reference is cleared, and setTimer
			// needs a fresh Timer before startTimer does anything again.
			timer.cancel();//停止定时器
			timer = null;
		}
	}
	
	/**
	 * 6个数字是否全为0
	 */
	public boolean isFinished(){
		// Reads the digits currently shown, whether set by updateDisplay or resetToZero.
		return "0".equals(tvHourDecade.getText().toString()) && "0".equals(tvHourUnit.getText().toString())
				&& "0".equals(tvMinDecade.getText().toString()) && "0".equals(tvMinUnit.getText().toString())
				&& "0".equals(tvSecDecade.getText().toString()) && "0".equals(tvSecUnit.getText().toString());
	}

	/**
	 * 秒变时间
	 * @param seconds 剩余秒数
	 */
	public void setTime(int seconds) {
		// Example: 3725 seconds gives 1 hour, then 125 seconds left, 2 minutes and 5 seconds, so
		// the display is 01:02:05.
		int hours = seconds / SECONDS_PER_HOUR;
		seconds = seconds - (hours * SECONDS_PER_HOUR);

		final int minutes = seconds / SECONDS_PER_MINUTE;
		seconds = seconds % SECONDS_PER_MINUTE;

		updateDisplay(hours, minutes, seconds);
	}

	public void updateDisplay(int hours, int minutes, int seconds) {
		//分钟或秒数超出范围时不处理
		if(minutes >= 60 || seconds >=60) {
			return;
		}
		
		if(hours < 0 || minutes < 0 || seconds < 0) {
			return;
		}

		// At zero the whole view is hidden and every digit is set to "0", which is the state
		// isFinished checks.
		try {
			// 已经到0了，就不显示了
			if (hours == 0 && minutes == 0 && seconds == 0) {
				// The digits are set to 0.
				this.rootView.setVisibility(View.GONE);
				tvHourDecade.setText("0");
				tvHourUnit.setText("0");
				tvMinDecade.setText("0");
				tvMinUnit.setText("0");
				tvSecDecade.setText("0");
				tvSecUnit.setText("0");
			} else {
				this.rootView.setVisibility(View.VISIBLE);
				// Each part is split into tens and units, for example 12 hours into 1 and 2.
				hourDecadeValue = hours / 10;
				hourUnitValue = hours - (hourDecadeValue) * 10;
				minDecadeValue = minutes / 10;
				minUnitValue = minutes - (minDecadeValue) * 10;
				secDecadeValue = seconds / 10;
				secUnitValue = seconds - (secDecadeValue) * 10;
				tvHourDecade.setText(hourDecadeValue + "");//十小时
				tvHourUnit.setText(hourUnitValue + "");//个位小时
				tvMinDecade.setText(minDecadeValue + "");//十分钟
				tvMinUnit.setText(minUnitValue + "");//个位分钟
				tvSecDecade.setText(secDecadeValue + "");//十秒钟
				tvSecUnit.setText(secUnitValue + "");//个位秒钟
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 倒计时减一秒，逐位借位；全部走完时各位数字置为0
	 */
	public void resetToZero(){

		// Steps left from the seconds units and moves on only while a digit wraps. Example:
		// 10:00:00 wraps every minute and second digit, the hour units go 0 to 9 and the hour tens
		// 1 to 0, giving 09:59:59. From 00:00:00 every digit wraps, so the innermost branch writes
		// zeros and the display stays at 00:00:00 instead of 59:59:59.
		if (this.decrementUnitDigit(tvSecUnit)){
			if (this.decrementTensDigit(tvSecDecade)){
				if (this.decrementUnitDigit(tvMinUnit)){
					if (this.decrementTensDigit(tvMinDecade)){
						if (this.decrementUnitDigit(tvHourUnit)){
							if (this.decrementTensDigit(tvHourDecade)){
								tvHourUnit.setText("0");//个位小时
								tvHourDecade.setText("0");//十小时
								tvMinUnit.setText("0");//个位分钟
								tvMinDecade.setText("0");//十分钟
								tvSecUnit.setText("0");//个位秒钟
								tvSecDecade.setText("0");//十秒钟
							}
						}
					}
				}
			}
		}
	}
	/**
	 * 十位倒计时减一，未使用
	 * 
	 * @param tensDigit 十位的TextView
	 * @return 是否已经走完一轮
	 */
	private boolean decrementTensDigitAlt(TextView tensDigit) {
		// Same rule as decrementTensDigit: 0 wraps to 5 and returns true.
		boolean carryOver = false;
		//转成数字
		int ten = Integer.valueOf(tensDigit.getText().toString());
		//-1
		int newTen = ten - 1;
		if (newTen < 0) {
			carryOver = true;
			tensDigit.setText(5 + "");
		} else {
			tensDigit.setText("" + newTen);
		}

		return carryOver;
	}

	/**
	 * 十位倒计时减一
	 * @return 是否已经走完一轮
	 */
	private boolean decrementTensDigit(TextView tensDigit) {
		//转成数字
		int ten = Integer.valueOf(tensDigit.getText().toString());
		//-1
		int newTen = ten - 1;
		//检查是否为负数 是否翻转过
		boolean carryOver = false;
		// Minute and second tens run from 0 to 5, so going below 0 wraps to 5 and returns true so
		// the caller borrows from the next digit. The TextView must hold a decimal number, or
		// Integer.valueOf throws.
		if (newTen < 0) {//十位已经走完，重新开始
			carryOver = true;
			//从5开始
			tensDigit.setText(5 + "");
		} else{
			//刷新十位显示
			tensDigit.setText("" + newTen);
		}
		return carryOver;
	}

	/**
	 * 个位倒计时减一
	 * @return 是否已经走完一轮
	 */
	private boolean decrementUnitDigit(TextView unitDigit) {
		//转成数字
		int unit = Integer.valueOf(unitDigit.getText().toString());
		//-1
		int newUnit = unit - 1;

		boolean carryOver = false;
		// Units run from 0 to 9, so going below 0 wraps to 9 and returns true to borrow from the
		// tens digit.
		if (newUnit < 0) {//个位已经走完
			carryOver = true;
			//从9开始
			unitDigit.setText(9 + "");
		} else {
			//正常刷新
			unitDigit.setText("" + newUnit);
		}

		return carryOver;
	}
	
	public void setTimer(Timer timer) {
		this.timer = timer;
	}

	public Timer getTimer() {
		return timer;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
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

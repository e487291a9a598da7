/*
 * Keeps its own value mNextTime and a remembered startValue on top of Chronometer, and renders
 * that value followed by a double-quote mark instead of Chronometer's elapsed time. Both
 * constructors register the same tick listener instance, so the listener is in place before any
 * start call. startFrom and setTimeAndUpdate both set the value and the restart point; startFrom
 * then starts the chronometer, while setTimeAndUpdate only refreshes the text. resume restarts
 * from the last value given to either of them.
 */
package com.branerex.buildcloud.activity.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

import java.text.SimpleDateFormat;

/**
 * @模块功能描述 自定义计时器控件
 */
@SuppressLint({"ViewConstructor", "SimpleDateFormat"})
public class Anticlockwise extends Chronometer{

	// Restart point used by resume; only startFrom with a value other than -1 and setTimeAndUpdate
	// change it.
	private long startValue;//开始值 
	long mNextTime;//下一次触发时间  
	TimeCompleteListener mTimeCompleteListener;
	OnChronometerTickListener mTickListener = new TickListener(this);
	private SimpleDateFormat mDateFormat ;
	
	/** 
	 * 返回当前计时值 mNextTime
	 */  
	public long getMNextTime() {  
		return mNextTime;
	}  
  
	public Anticlockwise(Context context) {  
		super(context);  
		mDateFormat = new SimpleDateFormat("ss");
		setOnChronometerTickListener(mTickListener);  
	}  
  
	public Anticlockwise(Context context, AttributeSet attrs) {  
		super(context, attrs);  
		mDateFormat = new SimpleDateFormat("ss");
		setOnChronometerTickListener(mTickListener);  
	}  
  
	// Builds the label from the raw number, so mNextTime 15 shows as 15" and 120 shows as 120".
	final void updateText() {//设置显示样式
		setText(
				new StringBuilder()
				.append(mNextTime)
				.append("\"")
				.toString());
	}
  
	public void resume() {  
		startFrom(-1);  
	}  
  
	// -1 is a sentinel meaning "restart from startValue", so -1 itself can never be used as a
	// start value.
	public void startFrom(long newStart) {  
		if (newStart == -1) {  
			mNextTime = startValue;  
		} else {  
			mNextTime = newStart;  
			startValue = newStart;  
		}  
		start();  
	}  
  
	// Unlike startFrom this never calls start(); it only stores the value as the new restart point
	// and redraws the label.
	public void setTimeAndUpdate(long newNextTime) {  
		mNextTime = newNextTime;  
		startValue = newNextTime;  
		updateText();  
	}  
	   /**time completed invoked*/
    public void setOnTimeCompleteListener(TimeCompleteListener timeCompleteListener) {  
       this.mTimeCompleteListener = timeCompleteListener;  
    }  
	public void setTimeFormat(String format){
		mDateFormat = new SimpleDateFormat(format);
	}
   

 
}

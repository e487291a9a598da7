package com.branerex.buildcloud.activity.widget;

import android.widget.Chronometer;
import android.widget.Chronometer.OnChronometerTickListener;

/**
 * Counts an Anticlockwise down by one on each tick (once a second). At zero it stops the timer and
 * tells the TimeCompleteListener once.
 */
class TickListener implements OnChronometerTickListener {
	private final Anticlockwise clock;

	TickListener(Anticlockwise clock) {
		this.clock = clock;
	}

	@Override
	public void onChronometerTick(Chronometer chronometer) {
		if (clock.mNextTime <= 0) {
			clock.mNextTime = 0;
			clock.stop();
			clock.updateText();
			if (clock.mTimeCompleteListener != null) {
				clock.mTimeCompleteListener.onTimeComplete();
			}
			return;
		}
		clock.mNextTime--;
		clock.updateText();
	}
}

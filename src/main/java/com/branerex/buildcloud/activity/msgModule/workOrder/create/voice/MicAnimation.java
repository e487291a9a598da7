/*
 * Drives the recording mic image from the recorder's amplitude through a self-reposting poll on
 * the activity's handler. The static activity must be set before startLevelUpdates, because every
 * method reads its handler or image view; the record listener sets it on touch down.
 * stopLevelUpdates removes the pending callbacks and puts the image back on the first frame.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.create.voice;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.workOrder.create.CreateOrderActivity;

public class MicAnimation {
	private static Runnable resetRunnable = new ResetMicRunnable();
	static Runnable levelRunnable = new LevelUpdateRunnable();
	public static CreateOrderActivity activity;

	/**
	 * start to update Mic level
	 */
	public static void startLevelUpdates() {
		activity.mHandler.postDelayed(levelRunnable, 100);
	}

	/**
	 * Maps the truncated level to one of fourteen frames by ascending ranges. Zero leaves the
	 * image unchanged, negatives fall into the first range, and anything above 34 shows the last.
	 * For example, 23.7 truncates to 23, which lies in 22 < level ≤ 24 and shows frame 09.
	 */
	public static void setMicLevel(double mic_level) {
		int level = (int) mic_level;
		if (level != 0) {
				if(level <= 5){
					activity.mic_image.setImageResource(R.drawable.record_animate_01);
				}else if(level > 5 && level <= 8){
					activity.mic_image.setImageResource(R.drawable.record_animate_02);
				}else if(level > 8 && level <= 11){
					activity.mic_image.setImageResource(R.drawable.record_animate_03);
				}else if(level > 11 && level <= 14){
					activity.mic_image.setImageResource(R.drawable.record_animate_04);
				}else if(level > 14 && level <= 17){
					activity.mic_image.setImageResource(R.drawable.record_animate_05);
				}else if(level > 17 && level <= 20){
					activity.mic_image.setImageResource(R.drawable.record_animate_06);
				}else if(level > 20 && level <= 21){
					activity.mic_image.setImageResource(R.drawable.record_animate_07);
				}else if(level > 21 && level <= 22){
					activity.mic_image.setImageResource(R.drawable.record_animate_08);
				}else if(level > 22 && level <= 24){
					activity.mic_image.setImageResource(R.drawable.record_animate_09);
				}else if(level > 24 && level <= 26){
					activity.mic_image.setImageResource(R.drawable.record_animate_10);
				}else if(level > 26 && level <= 28){
					activity.mic_image.setImageResource(R.drawable.record_animate_11);
				}else if(level > 28 && level <= 30){
					activity.mic_image.setImageResource(R.drawable.record_animate_12);
				}else if(level > 30 && level <= 34){
					activity.mic_image.setImageResource(R.drawable.record_animate_13);
				}else{
					activity.mic_image.setImageResource(R.drawable.record_animate_14);
			}
		}
	}

	/**
	 * Removing callbacks that are not queued does nothing, so this also works when polling never
	 * started; the reset runnable runs exactly this.
	 */
	public static void stopLevelUpdates() {
		activity.mHandler.removeCallbacks(resetRunnable);
		activity.mHandler.removeCallbacks(levelRunnable);
		activity.mic_image.setImageResource(R.drawable.record_animate_01);
	}
}

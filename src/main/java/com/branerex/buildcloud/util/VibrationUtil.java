/*
 * Vibrates the device in a pattern through the system Vibrator service.
 */
package com.branerex.buildcloud.util;

import android.content.Context;
import android.os.Vibrator;

public class VibrationUtil {
	
	public static void vibrate(Context ctx, long[] pattern, boolean isRepeat){
		Vibrator vib= (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
		// Repeat index 1 loops from the pattern's second element; -1 plays it once.
		vib.vibrate(pattern, isRepeat ? 1 :-1);
	}
}

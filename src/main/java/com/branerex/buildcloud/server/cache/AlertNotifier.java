/*
 * Plays the default notification sound and runs a fixed vibration, each gated by its own stored
 * preference that must read as "1". DelayedFlusher calls both after a flush dispatches
 * notifications, and calls vibrate alone when a pending entry is removed.
 */
package com.branerex.buildcloud.server.cache;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.TypeConverter;
import com.branerex.buildcloud.util.VibrationUtil;

/**
 * 警告
 */
public class AlertNotifier {    
    /**
     * 响铃
     */
    public static void playBell(Server svr){
        String isBell = AppPreferences.getString(svr, "isBell");
        // Any value other than "1", including a missing preference that converts to null, leaves
        // the device silent.
        if(TypeConverter.toStringValue(isBell) != null &&
                TypeConverter.toStringValue(isBell).equals("1")){        
            Uri notification = RingtoneManager.
                    getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            
            Ringtone r = RingtoneManager.getRingtone(svr.getApplicationContext(),
                    notification);
            // No ringtone may be available for the default notification URI, so play is only
            // attempted on a non-null result.
            if (r != null) {
                r.play();
            }
        }
    }
    
    /**
     * 震动
     */
    public static void vibrate(Server svr){
        String isShock = AppPreferences.getString(svr, "isShock");      
        if(TypeConverter.toStringValue(isShock) != null&& 
                TypeConverter.toStringValue(isShock).equals("1")){
            long [] pattern = {100, 400, 100, 400}; // OFF/ON/OFF/ON...
            VibrationUtil.vibrate(svr, pattern, false);
        }
    }

}

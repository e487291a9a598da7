/*
 * Swallows every touch on the view it is attached to by returning true; RecordTouchListener
 * installs it on the activity's scroll view on each touch.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.quicklyCreate.voice;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class ConsumeTouchListener implements OnTouchListener
{
    final RecordTouchListener owner;

    ConsumeTouchListener(RecordTouchListener recordtouchlistener)
    {
        super();
        owner = recordtouchlistener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        return true;
    }

}

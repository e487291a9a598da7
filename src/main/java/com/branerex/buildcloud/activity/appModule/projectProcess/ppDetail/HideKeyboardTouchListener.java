/*
 * Touch handler that hides the activity's soft keyboard on any touch of the view it is attached
 * to.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.ppDetail;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class HideKeyboardTouchListener
    implements View.OnTouchListener
{
    final PpDetailActivity activity;
    
    HideKeyboardTouchListener(PpDetailActivity ppDetailActivity)
    {
        activity = ppDetailActivity;
    }
    
    @SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View view, MotionEvent event)
    {
        activity.hideKeyboard();
        // Returning false leaves the event unconsumed, so the view still scrolls or clicks as
        // usual after the keyboard is hidden.
        return false;
    }
}

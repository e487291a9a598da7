/*
 * Touch listener that returns false for every event, so the view handles each touch itself, as if
 * no listener were set.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.quicklyCreate;

import android.view.MotionEvent;
import android.view.View;

class PassThroughTouchListener implements View.OnTouchListener
{
   final DismissPopupRunnable owner;

   PassThroughTouchListener( DismissPopupRunnable owner )
   {
      this.owner = owner;
   }

   @Override
   public boolean onTouch( View v, MotionEvent event )
   {
      return false;
   }
}

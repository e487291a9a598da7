/*
 * Closes the activity's popup, then gives the scroll view a touch listener that consumes nothing,
 * so touches reach it normally again.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.quicklyCreate;

class DismissPopupRunnable implements Runnable
{
   final QuicklyCreateOrderActivity activity;

   DismissPopupRunnable( QuicklyCreateOrderActivity activity )
   {
      this.activity = activity;
   }

   @Override
   public void run()
   {
      activity.popupWindow.dismiss();
      activity.scrollViewId.setOnTouchListener( new PassThroughTouchListener( this ) );
   }
}

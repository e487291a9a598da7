/*
 * Opens the discussion input: shows the ll_toDiscuss bar, focuses the et_sendmessage box and
 * brings up the soft keyboard for it.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.ppDetail;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShowDiscussClickListener
    implements View.OnClickListener
{
    final PpDetailActivity activity;
    
    ShowDiscussClickListener(PpDetailActivity ppDetailActivity)
    {
        activity = ppDetailActivity;
    }
    
    public void onClick(View view)
    {
        activity.ll_toDiscuss.setVisibility(View.VISIBLE);
        // Focusable in touch mode must be set before requestFocus, or the focus request can fail
        // in touch mode and the keyboard would have no target.
        activity.et_sendmessage.setFocusable(true);
        activity.et_sendmessage.setFocusableInTouchMode(true);
        activity.et_sendmessage.requestFocus();
        // Clears any hint the box still carried.
        activity.et_sendmessage.setHint("");
        InputMethodManager inputManager = (InputMethodManager) activity.et_sendmessage.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for the keyboard as an explicit request rather than an implicit one.
        inputManager.showSoftInput(activity.et_sendmessage, 0);
    }
}

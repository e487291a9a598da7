/*
 * Touch listener for the message list. On every touch event it hides the keyboard and collapses
 * the more panel and the button panel.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class HideKeyboardOnTouchListener implements View.OnTouchListener {
    private final ChatDetailActivity activity;

    HideKeyboardOnTouchListener(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {
        this.activity.hideKeyboard();
        this.activity.more.setVisibility(View.GONE);
        this.activity.ll_btn_container.setVisibility(View.GONE);
        // Returning false still lets the list scroll and handle the touch.
        return false;
    }
}

/*
 * Keeps the chat list scrolled to the bottom when the image in the last row finishes loading. The
 * started, failed and cancelled callbacks do nothing.
 */
package com.branerex.buildcloud.common.chatFragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadScrollListener implements ImageLoadingListener {

    private final int position;

    final MessageAdapter outer;

    ImageLoadScrollListener(MessageAdapter outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onLoadingStarted(String arg0, View arg1) {
    }

    @Override
    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
        int countNum = outer.fragment.list.getCount();
        // With 5 rows, a listener made for position 4 selects row 4 when its image arrives, while
        // one made for position 3 does nothing.
        if (position == countNum - 1 && countNum > 0) {
            outer.fragment.list.setSelection(countNum - 1);
        }
    }

    @Override
    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
    }

    @Override
    public void onLoadingCancelled(String arg0, View arg1) {
    }
}

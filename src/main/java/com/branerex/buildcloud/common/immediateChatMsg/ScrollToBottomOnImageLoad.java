/*
 * Image-load listener that keeps the chat scrolled to the bottom when the image for the last row
 * finishes loading. Its other callbacks do nothing.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ScrollToBottomOnImageLoad implements ImageLoadingListener {
    final ChatMessageAdapter adapter;
    private final int position;

    ScrollToBottomOnImageLoad(ChatMessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onLoadingStarted(String uri, View view) {
    }

    @Override
    public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
        int count = this.adapter.activity.list.getCount();
        // Only the last row triggers the scroll: with 20 rows, position 19 scrolls to 19. The
        // count > 0 check covers an empty list.
        if (position == count - 1 && count > 0) {
            this.adapter.activity.list.setSelection(count - 1);
        }
    }

    @Override
    public void onLoadingFailed(String uri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingCancelled(String uri, View view) {
    }
}

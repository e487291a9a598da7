/*
 * Keeps the chat list pinned to its bottom row when an image finishes loading in that row. The
 * started, failed and cancelled callbacks do nothing.
 */
package com.branerex.buildcloud.common.chat;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadScrollListener implements ImageLoadingListener {
    final ChatMsgAdapter owner;
    private final int position;

    ImageLoadScrollListener(ChatMsgAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        int count = owner.chatFragment.list.getCount();
        // The list re-scrolls only when the loaded image belongs to the last row. For example,
        // with count 5 only position 4 triggers setSelection(4). The count > 0 check keeps an
        // empty list from being selected at -1.
        if (position == count - 1 && count > 0) {
            owner.chatFragment.list.setSelection(count - 1);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}

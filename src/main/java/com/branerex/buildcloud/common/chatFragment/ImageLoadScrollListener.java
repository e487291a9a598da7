package com.branerex.buildcloud.common.chatFragment;

import android.graphics.Bitmap;
import android.view.View;

import com.a.a.b.a.a_2;

/**
 * Keeps the list pinned to the bottom when the row at the given position gets its Bitmap callback.
 */
class ImageLoadScrollListener implements com.a.a.b.a.d {

    private final int position;

    final MessageAdapter outer;

    ImageLoadScrollListener(MessageAdapter outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void a(String arg0, View arg1) {
    }

    @Override
    public void a(String arg0, View arg1, Bitmap arg2) {
        int countNum = outer.fragment.list.getCount();
        // Only the last row triggers the scroll. The countNum > 0 check keeps setSelection from
        // receiving -1 on an empty list.
        if (position == countNum - 1 && countNum > 0) {
            outer.fragment.list.setSelection(countNum - 1);
        }
    }

    @Override
    public void a(String arg0, View arg1, a_2 arg2) {
    }

    @Override
    public void b(String arg0, View arg1) {
    }
}

/*
 * Sizes the image grid's cells once, after the first layout has given the grid a width.
 */
package com.branerex.buildcloud.common.selectFile;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewTreeObserver;

class ImageGridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ImageFragment fragment;

    ImageGridLayoutListener(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onGlobalLayout() {
        int numColumns = 4;
        // Four columns less the spacing: a 1080 px grid with 8 px spacing gives 1080 / 4 - 8 = 262
        // px, which is passed as the item height.
        int columnWidth = (fragment.mGridView.getWidth() / numColumns) - fragment.mImageThumbSpacing;
        fragment.mAdapter.setItemHeight(columnWidth);
        // Removed after one run so later layouts do not resize the cells again.
        fragment.mGridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}

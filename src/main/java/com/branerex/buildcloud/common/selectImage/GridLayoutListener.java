/*
 * Once the grid has been laid out, sets the adapter's thumbnail height from the grid's width and
 * then unregisters itself, so the size is worked out once per registration.
 */
package com.branerex.buildcloud.common.selectImage;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewTreeObserver;

/**
 * 网格布局完成后计算缩略图尺寸
 *
 */
class GridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SelectImageActivity activity;

    GridLayoutListener(SelectImageActivity imageGridActivity) {
        activity = imageGridActivity;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressWarnings("deprecation")
    public void onGlobalLayout() {
        // Three columns, each less the spacing: a 720-pixel grid with 8-pixel spacing gives 720 /
        // 3 - 8 = 232.
        int columnWidth = activity.gridView.getWidth() / 3 - activity.mImageThumbSpacing;
        activity.mAdapter.setThumbnailSize(columnWidth);
        activity.gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}

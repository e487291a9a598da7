/*
 * Lets the icon loader tell its owner which image view just received its icon.
 */
package com.branerex.buildcloud.common.selectFile;

import android.widget.ImageView;

public interface IconCallback {
    void onIconLoaded(ImageView imageView);
}

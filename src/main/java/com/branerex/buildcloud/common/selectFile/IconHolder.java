/*
 * Base type for cached icons. create returns a bitmap holder for pictures and videos, a drawable
 * holder for APKs and null for anything else, and loadState moves through NEW, LOADING and LOADED
 * as the main and worker threads hand a holder back and forth.
 */
package com.branerex.buildcloud.common.selectFile;

import android.widget.ImageView;

abstract class IconHolder {
    public static final int STATE_LOADED = 2;

    public static final int STATE_NEW = 0;

    public static final int STATE_LOADING = 1;

    public static IconHolder create(FileCategory fc) {
        switch (fc) {
            case Video:
            case Picture:
                return new BitmapIconHolder();
            case Apk:
                return new DrawableIconHolder();
        }
        return null;
    }

    int loadState;

    public abstract void setValue(Object value);

    public abstract boolean isEmpty();

    public abstract boolean applyTo(ImageView image);
}

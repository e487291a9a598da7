/*
 * Holds a picture or video thumbnail behind a soft reference, so memory pressure may reclaim it; a
 * null value marks a finished load that found no thumbnail.
 */
package com.branerex.buildcloud.common.selectFile;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

class BitmapIconHolder extends IconHolder {
    SoftReference<Bitmap> bitmapRef;

    @Override
    public void setValue(Object value) {
        this.bitmapRef = (value == null) ? null : new SoftReference<Bitmap>((Bitmap) value);
    }

    @Override
    public boolean isEmpty() {
        return this.bitmapRef == null;
    }

    @Override
    public boolean applyTo(ImageView view) {
        // Requires a non-empty holder, as loadFromCache checks isEmpty first; false means the
        // bitmap was reclaimed and the loader should load it again.
        if (this.bitmapRef.get() == null)
            return false;
        view.setImageBitmap(this.bitmapRef.get());
        return true;
    }
}

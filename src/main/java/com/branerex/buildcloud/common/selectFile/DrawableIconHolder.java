/*
 * Holds an APK icon drawable behind a soft reference, like the bitmap holder; a null value means
 * the load finished without an icon.
 */
package com.branerex.buildcloud.common.selectFile;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

class DrawableIconHolder extends IconHolder {
    SoftReference<Drawable> drawableRef;

    @Override
    public void setValue(Object value) {
        this.drawableRef = (value == null) ? null : new SoftReference<Drawable>((Drawable) value);
    }

    @Override
    public boolean isEmpty() {
        return this.drawableRef == null;
    }

    @Override
    public boolean applyTo(ImageView view) {
        // The reference is read once, so a collection between the check and the use cannot hand
        // null to the view; false makes the loader load it again.
        Drawable drawable = this.drawableRef.get();
        if (drawable == null)
            return false;
        view.setImageDrawable(drawable);
        return true;
    }
}

package com.branerex.buildcloud.util.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * 可回收的图片：既不再显示（RecyclingImageView 计数）也不在内存缓存中时回收其 Bitmap
 */
public class RecyclableDrawable extends BitmapDrawable {
	private int displayCount = 0;
	private boolean cached = false;

	public RecyclableDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}

	/** true each time a view starts showing it, false each time one stops */
	public void setDisplayed(boolean displayed) {
		synchronized (this) {
			displayCount += displayed ? 1 : -1;
		}
		recycleIfUnused();
	}

	/** true while the memory cache holds it */
	public void setCached(boolean cached) {
		synchronized (this) {
			this.cached = cached;
		}
		recycleIfUnused();
	}

	private synchronized void recycleIfUnused() {
		Bitmap bitmap = getBitmap();
		if (displayCount <= 0 && !cached && bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}

package cn.w.song.widget.impl;

import cn.w.song.common.ViewSizeAndPosition;

/**
 * A view that can report its size and bounds.
 */
public interface CommonViewQuality {
	ViewSizeAndPosition getViewSizeAndPosition();
}

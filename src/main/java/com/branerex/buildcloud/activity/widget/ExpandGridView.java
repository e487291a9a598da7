/*
 * Stretches a GridView to the full height of its content by ignoring the parent's height limit, so
 * every row is measured and shown instead of scrolling.
 */
package com.branerex.buildcloud.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/***
 * @模块功能 : 扩展gridView
 */
public class ExpandGridView extends GridView {

	public ExpandGridView(Context context) {
		super(context);
	}

	public ExpandGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不受限制，展开显示全部内容
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The width spec passes through unchanged; the height bound is shifted right by two so the
		// size fits in the bits MeasureSpec reserves for size.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

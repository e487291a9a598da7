package com.branerex.buildcloud.common.selectFile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that sits inside a ScrollView: it measures every row, so the ScrollView does the
 * scrolling and the list shows all its items.
 */
public class ListViewForScrollView extends ListView {

	public ListViewForScrollView(Context context) {
		super(context);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不受限制，展开显示全部内容
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

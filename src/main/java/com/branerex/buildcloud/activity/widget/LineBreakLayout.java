/*
 * Places visible children left to right and wraps to a new row whenever the next child would pass
 * the container's width. onMeasure measures each child unconstrained and walks the same wrapping
 * rule to find the height; onLayout then positions children from those measured sizes. Each row's
 * top is the row index times the current child's height, so rows line up only when children share
 * a height. The reported width is always the full width the parent offers.
 */
package com.branerex.buildcloud.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/***
 * @模块功能描述 自定义布局类 不定长 不限制行数  自动换行
 */
public class LineBreakLayout extends ViewGroup {

	public LineBreakLayout(Context context) {
		super(context);
	}

	public LineBreakLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cCount = getChildCount();
		int cWidth;
		int cHeight;
		int mCountY = 0;// 用于Y方向换行摆放子View
		int mCountX = 0;// 用于X方向换行摆放子View
		int mParentWidth = r - l;// 获取容器的宽度

		// 遍历所有子View
		for (int i = 0; i < cCount; i++) {
			View cView = getChildAt(i);

			if (cView.getVisibility() == View.GONE) {
				continue;
			}

			cWidth = cView.getMeasuredWidth();// 获取测量宽度
			cHeight = cView.getMeasuredHeight();// 获取测量高度

			// 如果宽度已经超出容器的宽度，则换到下一行摆放子View
			if (cWidth + mCountX > mParentWidth) {
				mCountX = 0;
				mCountY++;
			}

			int left = mCountX + 0;
			// No margins or padding are applied; a GONE child takes no space and does not advance
			// the row.
			int top = mCountY * cHeight + 0;
			int right = left + cWidth + 0;
			int bottom = top + cHeight + 0;

			// 摆放子View
			cView.layout(left, top, right, bottom);

			// 横向增加
			mCountX += cWidth;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 获取父视图可用大小
		int pWidthSize = MeasureSpec.getSize(widthMeasureSpec);

		int cCount = getChildCount();

		int childLeft = 0;
		int childRight = 0;
		int childBottom = 0;

		int mCount = 0;// 用于Y方向递增
		int mRow = 0;// 行计数器

		for (int i = 0; i < cCount; i++) {
			View childView = getChildAt(i);

			if (childView.getVisibility() != View.GONE) {
				// 测量子View宽度
				childView.measure(0, 0);

				int cWidth = childView.getMeasuredWidth();
				int cHeight = childView.getMeasuredHeight();

				// 每个子View水平摆放
				childLeft += cWidth;
				childRight = childLeft;

				int tempHeight = mRow * cHeight;// 每行增加一个View高度

				// 摆放在当前行
				childBottom = tempHeight + cHeight;

				// 如果子View的宽度超出容器，则分行摆放
				if (childRight > pWidthSize) {
					// 累加行数
					mRow++;
					tempHeight = mRow * cHeight;// 当前View的高度

					// 摆放在下一行
					childBottom = tempHeight + cHeight;

					// 赋新值
					childLeft = cWidth;
					childRight = cWidth;
				}

				// 递到下行的高度
				mCount = childBottom;
			}
		}

		int measuredWidth = pWidthSize;
		// Height is the bottom of the last visible child, or 0 when no child is visible.
		int measuredHeight = mCount;

		// 设置容器最后的尺寸大小
		setMeasuredDimension(measuredWidth, measuredHeight);
	}
}

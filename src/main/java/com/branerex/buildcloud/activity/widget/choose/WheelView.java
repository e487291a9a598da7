package com.branerex.buildcloud.activity.widget.choose;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.branerex.buildcloud.activity.widget.choose.adapter.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical picker wheel. It shows visibleItems rows taken from a WheelViewAdapter with the current
 * item in the middle row between two lines; rows before the first or after the last item are
 * empty. Dragging by one row height moves the current item by one, and every change is reported to
 * the changing listeners.
 */
public class WheelView extends LinearLayout {
	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private int visibleItems = 5;
	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private Paint linePaint;
	private float lastY = -1;
	private float dragged;

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		setWillNotDraw(false);
		linePaint = new Paint();
		linePaint.setColor(0xFFB0B0B0);
		linePaint.setStrokeWidth(2);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		currentItem = 0;
		buildRows();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		buildRows();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Out-of-range values are clamped to the adapter's items.
	 */
	public void setCurrentItem(int index) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemCount();
		if (count == 0) {
			return;
		}
		index = Math.max(0, Math.min(index, count - 1));
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		buildRows();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void buildRows() {
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		int first = currentItem - visibleItems / 2;
		for (int i = first; i < first + visibleItems; i++) {
			View row = viewAdapter.getItemView(i, null, this);
			if (row == null) {
				row = viewAdapter.getEmptyView(null, this);
			}
			if (row == null) {
				// Keeps the row height of an empty slot.
				row = viewAdapter.getItemView(currentItem, null, this);
				if (row != null) {
					row.setVisibility(INVISIBLE);
				}
			}
			if (row != null) {
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
		}
	}

	private int getRowHeight() {
		return getChildCount() == 0 ? 0 : getChildAt(0).getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int middle = visibleItems / 2;
		if (getChildCount() > middle) {
			View row = getChildAt(middle);
			canvas.drawLine(0, row.getTop(), getWidth(), row.getTop(), linePaint);
			canvas.drawLine(0, row.getBottom(), getWidth(), row.getBottom(), linePaint);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			lastY = event.getY();
			dragged = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = event.getY();
			}
			dragged += event.getY() - lastY;
			lastY = event.getY();
			int rowHeight = getRowHeight();
			if (rowHeight > 0) {
				// Dragging down brings earlier items into the middle.
				int rows = (int) (dragged / rowHeight);
				if (rows != 0) {
					dragged -= rows * rowHeight;
					setCurrentItem(currentItem - rows);
				}
			}
			break;
		default:
			lastY = -1;
			dragged = 0;
			break;
		}
		return true;
	}
}

package com.branerex.buildcloud.activity.widget.movement;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method for text with clickable spans (user names). A press on a span highlights it and
 * a release on it runs the span's onClick; a press elsewhere highlights the whole text. One gate is
 * shared by the text views of a list row. isClickAllowed() tells the text view's own click
 * listener whether the last press missed every span, so a tap on a name does not also count as a
 * tap on the line.
 */
public class ActionGate extends LinkMovementMethod {
	private final int spanPressedColorId;
	private final int textPressedColorId;
	private boolean clickAllowed = true;
	private ClickableSpan pressedSpan;
	private BackgroundColorSpan highlight;
	private Spannable highlighted;

	/**
	 * @param spanPressedColorId colour resource behind a pressed span
	 * @param textPressedColorId colour resource behind the text pressed outside the spans
	 */
	public ActionGate(int spanPressedColorId, int textPressedColorId) {
		this.spanPressedColorId = spanPressedColorId;
		this.textPressedColorId = textPressedColorId;
	}

	public boolean isClickAllowed() {
		return clickAllowed;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			removeHighlight();
			pressedSpan = findSpan(widget, buffer, event);
			clickAllowed = pressedSpan == null;
			if (pressedSpan != null) {
				addHighlight(widget, buffer, spanPressedColorId, buffer.getSpanStart(pressedSpan),
						buffer.getSpanEnd(pressedSpan));
			} else {
				addHighlight(widget, buffer, textPressedColorId, 0, buffer.length());
			}
			return pressedSpan != null;
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			removeHighlight();
			ClickableSpan span = pressedSpan;
			pressedSpan = null;
			if (span != null && action == MotionEvent.ACTION_UP
					&& span == findSpan(widget, buffer, event)) {
				span.onClick(widget);
			}
			return span != null;
		}
		return pressedSpan != null;
	}

	private ClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
		Layout layout = widget.getLayout();
		if (layout == null) {
			return null;
		}
		int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
		int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
		int line = layout.getLineForVertical(y);
		if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
			return null;
		}
		int offset = layout.getOffsetForHorizontal(line, x);
		ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
		return spans.length > 0 ? spans[0] : null;
	}

	private void addHighlight(TextView widget, Spannable buffer, int colorId, int start, int end) {
		if (colorId == 0 || start >= end) {
			return;
		}
		highlight = new BackgroundColorSpan(widget.getResources().getColor(colorId));
		highlighted = buffer;
		buffer.setSpan(highlight, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	private void removeHighlight() {
		if (highlight != null) {
			highlighted.removeSpan(highlight);
			highlight = null;
			highlighted = null;
		}
	}
}

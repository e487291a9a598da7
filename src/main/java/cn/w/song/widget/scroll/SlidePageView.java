package cn.w.song.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager whose pages are its child views, each as large as the view itself, laid side by
 * side. A drag moves the pages and its release (or a fling) settles on the nearest page; the page
 * can also be set in code. After each settle the listener hears the current page, even when it did
 * not change.
 */
public class SlidePageView extends ViewGroup {

	/**
	 * Told the current page and its view after each drag and after CurrPageScrollToScreenCenter.
	 */
	public interface OnPageViewChangedListener {
		void OnPageViewChanged(int currPagePosition, View currPageView);
	}

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private int minFlingVelocity;
	private int currPagePosition;
	private OnPageViewChangedListener onPageViewChangedListener;
	private float downX;
	private float lastX;
	private boolean dragging;

	public SlidePageView(Context context) {
		super(context);
		init(context);
	}

	public SlidePageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
	}

	public void setOnPageViewChangedListener(OnPageViewChangedListener listener) {
		this.onPageViewChangedListener = listener;
	}

	/**
	 * Takes effect at the next layout or CurrPageScrollToScreenCenter; kept within the pages then.
	 */
	public void setCurrPagePosition(int position) {
		this.currPagePosition = position;
	}

	/**
	 * Scrolls to the current page and reports it.
	 */
	public void CurrPageScrollToScreenCenter() {
		snapToPage(currPagePosition);
	}

	private int clampPage(int page) {
		return Math.max(0, Math.min(page, getChildCount() - 1));
	}

	private void snapToPage(int page) {
		if (getChildCount() == 0) {
			return;
		}
		currPagePosition = clampPage(page);
		int dx = currPagePosition * getWidth() - getScrollX();
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx) * 2, 600));
		invalidate();
		if (onPageViewChangedListener != null) {
			onPageViewChangedListener.OnPageViewChanged(currPagePosition, getChildAt(currPagePosition));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, heightMeasureSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec) : maxHeight;
		setMeasuredDimension(width, height);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, height);
		}
		if (getChildCount() > 0) {
			currPagePosition = clampPage(currPagePosition);
		}
		if (scroller.isFinished() && !dragging) {
			scrollTo(Math.max(0, currPagePosition) * width, 0);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
				lastX = ev.getX();
			}
			break;
		default:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
				dragging = true;
			}
			downX = lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(x - downX) > touchSlop) {
				dragging = true;
				lastX = x;
			}
			if (dragging) {
				int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
				int target = getScrollX() + (int) (lastX - x);
				scrollTo(Math.max(0, Math.min(target, maxScroll)), 0);
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			lastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging && getWidth() > 0) {
				velocityTracker.computeCurrentVelocity(1000);
				float velocity = velocityTracker.getXVelocity();
				int page = (getScrollX() + getWidth() / 2) / getWidth();
				if (velocity > minFlingVelocity) {
					page = (int) Math.floor(getScrollX() / (float) getWidth());
				} else if (velocity < -minFlingVelocity) {
					page = (int) Math.ceil(getScrollX() / (float) getWidth());
				}
				dragging = false;
				snapToPage(page);
			} else {
				dragging = false;
			}
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		return true;
	}
}

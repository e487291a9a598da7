package cn.w.song.widget.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.w.song.widget.navigation.adapter.RollNavigationBarAdapter;

/**
 * Row of equal-width items from a RollNavigationBarAdapter with a selecter drawable behind the
 * selected item. Releasing a touch on an item rolls the selecter over to it in
 * selecterMoveContinueTime seconds; every touch event on an item goes to the listener.
 */
public class RollNavigationBar extends FrameLayout {

	public interface NavigationBarListener {
		void onNavigationBarClick(int position, View v, MotionEvent event);
	}

	private View selecter;
	private LinearLayout itemRow;
	private NavigationBarListener navigationBarListener;
	private int selectedChildPosition;
	private float selecterMoveContinueTime = 0.3f;

	public RollNavigationBar(Context context) {
		super(context);
		init(context);
	}

	public RollNavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		selecter = new View(context);
		addView(selecter, new LayoutParams(0, 0));
		itemRow = new LinearLayout(context);
		itemRow.setOrientation(LinearLayout.HORIZONTAL);
		addView(itemRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * @param seconds how long the selecter takes to roll to a newly selected item
	 */
	public void setSelecterMoveContinueTime(float seconds) {
		this.selecterMoveContinueTime = seconds;
	}

	public void setSelecterDrawableSource(int drawableId) {
		selecter.setBackgroundResource(drawableId);
	}

	/**
	 * Puts the selecter on the item at once, without rolling.
	 */
	public void setSelectedChildPosition(int position) {
		selectedChildPosition = position;
		selecter.animate().cancel();
		selecter.setTranslationX(0);
		requestLayout();
	}

	public void setNavigationBarListener(NavigationBarListener listener) {
		this.navigationBarListener = listener;
	}

	public void setAdapter(RollNavigationBarAdapter adapter) {
		itemRow.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, new FrameLayout(getContext()), itemRow);
			item.setOnTouchListener(new ItemTouchListener(i));
			itemRow.addView(item, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		requestLayout();
	}

	private void rollTo(int position) {
		View from = itemRow.getChildAt(selectedChildPosition);
		View to = itemRow.getChildAt(position);
		selectedChildPosition = position;
		if (from == null || to == null) {
			requestLayout();
			return;
		}
		// Laid out at the new item, then started from where it stood.
		selecter.animate().cancel();
		selecter.setTranslationX(from.getLeft() + selecter.getTranslationX() - to.getLeft());
		requestLayout();
		selecter.animate().translationX(0).setDuration((long) (selecterMoveContinueTime * 1000)).start();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		View item = itemRow.getChildAt(selectedChildPosition);
		if (item != null) {
			int x = itemRow.getLeft() + item.getLeft();
			int y = itemRow.getTop() + item.getTop();
			selecter.measure(MeasureSpec.makeMeasureSpec(item.getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(item.getHeight(), MeasureSpec.EXACTLY));
			selecter.layout(x, y, x + item.getWidth(), y + item.getHeight());
		} else {
			selecter.layout(0, 0, 0, 0);
		}
	}

	private class ItemTouchListener implements OnTouchListener {
		private final int position;

		ItemTouchListener(int position) {
			this.position = position;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (navigationBarListener != null) {
				navigationBarListener.onNavigationBarClick(position, v, event);
			}
			if (event.getAction() == MotionEvent.ACTION_UP && position != selectedChildPosition) {
				rollTo(position);
			}
			return true;
		}
	}
}

package cn.w.song.widget.navigation.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Items of a RollNavigationBar.
 */
public abstract class RollNavigationBarAdapter {

	public abstract int getCount();

	/**
	 * @param itemIndex       the item's position
	 * @param v               an empty FrameLayout that may be filled and returned as the item
	 * @param leftFrameLayout the row that holds the items
	 * @return the item's view
	 */
	public abstract View getView(int itemIndex, View v, ViewGroup leftFrameLayout);
}

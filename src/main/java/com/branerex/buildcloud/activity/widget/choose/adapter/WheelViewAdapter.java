package com.branerex.buildcloud.activity.widget.choose.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Contract between a wheel and its data. The wheel asks for the item count, a view for each index
 * and a view for empty slots. When it has an earlier view, it passes that view back for reuse.
 */
public interface WheelViewAdapter {
	/**
	 * 获得指定位置的 {@link View}.
	 * @param index 该项目view位置
	 * @param cachedView 可用于重用项目视图。如果没有缓存的视图可以传递一个空值。
	 * @param parent 父视图，用于生成视图的布局参数
	 * @return 返回项目的自定义视图
	 */
	View getItemView(int index, View cachedView, ViewGroup parent);

	/**
	 * Returns a View for an empty item.
	 * 
	 * @param convertView The old view to reuse, if possible.
	 * @param parent The parent that this view will eventually be attached to
	 * @return the view ready to be presented to the user
	 */
	View getEmptyView(View convertView, ViewGroup parent);

	/**
	 * 获得轮中项目的数量
	 * @return the count of wheel items
	 */
	int getItemCount();

	/**
	 * 给适配器注册一个DataSetObserver。
	 * @param observer the observer to register
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 注销适配器的DataSetObserver。
	 * @param observer the observer to unregister
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}

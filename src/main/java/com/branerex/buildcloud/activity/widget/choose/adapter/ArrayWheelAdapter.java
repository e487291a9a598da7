/*
 * Presents a fixed array as wheel items, using the base class's default plain TextView item with
 * its standard styling.
 */
package com.branerex.buildcloud.activity.widget.choose.adapter;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	// items
	private T items[];

	/**
	 * Constructor 
	 * @param context the current context
	 * @param items the items
	 */
	public ArrayWheelAdapter(Context context, T items[]) {
		super(context);
		this.items = items;
	}
	
    @Override
	public int getItemCount() {
		return items.length;
	}

    @Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < items.length) {
		    T item = items[index];
		    if (item instanceof CharSequence) {
		        return (CharSequence) item;
		    }
		    // CharSequence items keep their styling, and any other item is shown through
		    // toString(), so a null element throws here.
		    return item.toString();
		}
		return null;
	}
}

/*
 * Orders DiscussItem objects ascending by dt; compare casts both arguments to DiscussItem, so
 * other types throw ClassCastException.
 */
package com.branerex.buildcloud.util;

import com.branerex.buildcloud.model.DiscussItem;

import java.util.Comparator;

/**
 * 按时间排序
 * @param <T>
 */
public class ItemComparator<T> implements Comparator<T> {
	
	public <T extends DiscussItem> int compareItems(T object1, T object2) { //按日期排序
		// Null arguments end in the catch and compare as equal.
		try {
			if(object1.dt > object2.dt){
				return 1;
			}else if(object1.dt < object2.dt){
				return -1;
			}
		} catch (Exception e1) { }
		return 0;
	}

	@Override
	public int compare(T lhs, T rhs) {
		return this.compareItems((DiscussItem)lhs, (DiscussItem)rhs);
	}

}

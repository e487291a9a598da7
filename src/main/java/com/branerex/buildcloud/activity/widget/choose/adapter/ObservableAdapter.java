/*
 * Provides the observer bookkeeping for wheel adapters, while subclasses supply the item count and
 * item views. Observers go into a list that is created on the first registration.
 */
package com.branerex.buildcloud.activity.widget.choose.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class ObservableAdapter implements WheelViewAdapter {

    private List<DataSetObserver> observers;

    /**
     * 默认实现返回null，子类可覆盖此行为。
     * @see WheelViewAdapter#getEmptyView(View, ViewGroup)
     */
    @Override
    public View getEmptyView(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The list is created lazily, so unregistering before any registration does nothing.
        // Registering the same observer twice stores it twice.
        if (observers == null) {
            observers = new LinkedList<DataSetObserver>();
        }
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }
}

/*
 * Stand-in for the xUtils 2 view-injection API: binds the method as the
 * AdapterView.OnItemLongClickListener of the views with the given ids (see ViewUtils). The method
 * takes the listener method's parameters: (AdapterView<?>, View, int, long), returning boolean.
 */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnItemLongClick {
    /** Ids of the views to bind. */
    int[] value();
}

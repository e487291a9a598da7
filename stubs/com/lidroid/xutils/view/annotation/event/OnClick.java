/*
 * Stand-in for the xUtils 2 view-injection API: binds the method as the View.OnClickListener of
 * the views with the given ids (see ViewUtils). The method takes the listener method's
 * parameters: (View).
 */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    /** Ids of the views to bind. */
    int[] value();
}

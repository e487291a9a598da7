/*
 * Stand-in for the xUtils 2 view-injection API: ViewUtils.inject fills the handler's
 * @ViewInject fields with the views of their ids and binds its @OnClick, @OnLongClick,
 * @OnFocusChange, @OnItemClick and @OnItemLongClick methods as listeners of the views with the
 * given ids, by reflection. Views are looked up in the activity, or under the given root view.
 * Fields and methods of the handler's class and of its superclasses up to the first framework
 * class (android.*, androidx.*, java.*) are handled, private ones included. An id whose view is
 * not found is skipped silently, as the library does.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnFocusChange;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnItemLongClick;
import com.lidroid.xutils.view.annotation.event.OnLongClick;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    private static final String TAG = "ViewUtils";

    private ViewUtils() {
    }

    /** Injects the activity's own fields and methods, finding views in its content. */
    public static void inject(Activity activity) {
        injectObject(activity, null, activity);
    }

    /** Injects the handler's fields and methods, finding views under root. */
    public static void inject(Object handler, View root) {
        injectObject(handler, root, null);
    }

    private static View find(View root, Activity activity, int id) {
        return activity != null ? activity.findViewById(id) : root.findViewById(id);
    }

    private static boolean isFramework(Class<?> type) {
        String name = type.getName();
        return name.startsWith("android.") || name.startsWith("androidx.")
                || name.startsWith("java.") || name.startsWith("javax.");
    }

    private static void injectObject(Object handler, View root, Activity activity) {
        for (Class<?> type = handler.getClass(); type != null && !isFramework(type);
                type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject == null) {
                    continue;
                }
                View view = find(root, activity, viewInject.value());
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, view);
                } catch (Exception e) {
                    Log.e(TAG, "cannot inject field " + field, e);
                }
            }
            for (Method method : type.getDeclaredMethods()) {
                for (Annotation annotation : method.getDeclaredAnnotations()) {
                    bindEvent(handler, root, activity, method, annotation);
                }
            }
        }
    }

    private static void bindEvent(Object handler, View root, Activity activity, Method method,
            Annotation annotation) {
        int[] ids;
        if (annotation instanceof OnClick) {
            ids = ((OnClick) annotation).value();
        } else if (annotation instanceof OnLongClick) {
            ids = ((OnLongClick) annotation).value();
        } else if (annotation instanceof OnFocusChange) {
            ids = ((OnFocusChange) annotation).value();
        } else if (annotation instanceof OnItemClick) {
            ids = ((OnItemClick) annotation).value();
        } else if (annotation instanceof OnItemLongClick) {
            ids = ((OnItemLongClick) annotation).value();
        } else {
            return;
        }
        method.setAccessible(true);
        Listener listener = new Listener(handler, method);
        for (int id : ids) {
            View view = find(root, activity, id);
            if (view == null) {
                continue;
            }
            if (annotation instanceof OnClick) {
                view.setOnClickListener(listener);
            } else if (annotation instanceof OnLongClick) {
                view.setOnLongClickListener(listener);
            } else if (annotation instanceof OnFocusChange) {
                view.setOnFocusChangeListener(listener);
            } else if (!(view instanceof AdapterView)) {
                Log.e(TAG, "cannot bind " + method + " to " + view + ": not an AdapterView");
            } else if (annotation instanceof OnItemClick) {
                ((AdapterView<?>) view).setOnItemClickListener(listener);
            } else {
                ((AdapterView<?>) view).setOnItemLongClickListener(listener);
            }
        }
    }

    /** Calls the handler's method with the arguments of whichever listener it is bound as. */
    private static final class Listener implements View.OnClickListener,
            View.OnLongClickListener, View.OnFocusChangeListener,
            AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
        private final Object handler;
        private final Method method;

        Listener(Object handler, Method method) {
            this.handler = handler;
            this.method = method;
        }

        private Object call(Object... args) {
            try {
                return method.invoke(handler, args);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        /** A handler that returns no boolean leaves the event unconsumed. */
        private boolean consumed(Object result) {
            return result instanceof Boolean && (Boolean) result;
        }

        @Override
        public void onClick(View v) {
            call(v);
        }

        @Override
        public boolean onLongClick(View v) {
            return consumed(call(v));
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            call(v, hasFocus);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            call(parent, view, position, id);
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            return consumed(call(parent, view, position, id));
        }
    }
}

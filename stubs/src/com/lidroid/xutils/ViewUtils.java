/*
 * Stand-in for com.lidroid.xutils.ViewUtils (xUtils 2), which no registry serves: fills every field
 * marked @ViewInject(id) (private ones too, and those of superclasses outside android.* / java.*)
 * with findViewById(id) of the activity or of the given view.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 控件注入
 */
public class ViewUtils {

    private static final String TAG = "ViewUtils";

    private ViewUtils() {
    }

    /**
     * 从 Activity 的布局中注入控件（在 setContentView 之后调用）
     */
    public static void inject(final Activity activity) {
        injectObject(activity, new Finder() {
            @Override
            public View findViewById(int id) {
                return activity.findViewById(id);
            }
        });
    }

    /**
     * 从 view 中为 handler（如 Fragment）注入控件
     */
    public static void inject(Object handler, final View view) {
        injectObject(handler, new Finder() {
            @Override
            public View findViewById(int id) {
                return view.findViewById(id);
            }
        });
    }

    private interface Finder {
        View findViewById(int id);
    }

    private static void injectObject(Object handler, Finder finder) {
        Class<?> clazz = handler.getClass();
        while (clazz != null && !isFrameworkClass(clazz)) {
            for (Field field : clazz.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                View view = finder.findViewById(inject.value());
                if (view == null) {
                    Log.w(TAG, clazz.getName() + "." + field.getName() + ": no view with id 0x"
                            + Integer.toHexString(inject.value()));
                    continue;
                }
                if (!field.getType().isInstance(view)) {
                    throw new IllegalStateException(clazz.getName() + "." + field.getName() + " is a "
                            + field.getType().getName() + " but the view with id 0x"
                            + Integer.toHexString(inject.value()) + " is a " + view.getClass().getName());
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot set " + clazz.getName() + "." + field.getName(), e);
                }
            }
            clazz = clazz.getSuperclass();
        }
    }

    private static boolean isFrameworkClass(Class<?> clazz) {
        String name = clazz.getName();
        return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.");
    }
}

/*
 * Stand-in for com.lidroid.xutils.ViewUtils (xUtils 2), which no registry serves: fills every field
 * marked @ViewInject(id) in the handler's class and its superclasses below android.* with
 * findViewById(id).
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

/**
 * 控件注入
 */
public class ViewUtils {

    /**
     * 从 Activity 的布局中注入控件（在 setContentView 之后调用）
     */
    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    /**
     * 从 view 中为 handler（Activity 或 Fragment）注入控件
     */
    public static void inject(Object handler, View view) {
        for (Class<?> c = handler.getClass(); !c.getName().startsWith("android."); c = c.getSuperclass()) {
            // Only @ViewInject fields are filled here; xUtils also binds @OnClick-style method
            // annotations.
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject != null) {
                    field.setAccessible(true);
                    try {
                        field.set(handler, view.findViewById(inject.value()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}

/*
 * Stand-in for com.lidroid.xutils.view.annotation.ViewInject (xUtils 2), which no registry serves:
 * marks a field to be filled by com.lidroid.xutils.ViewUtils.inject with the view of the given id.
 */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注入控件：value 为控件的 id
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int value();
}
